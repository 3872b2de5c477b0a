/*
 * Binds each DeviceFunListResoponse to a row with the control name, a type line built from its Rc
 * record, and an icon picked from its rcId. isRcId decides which rcIds also show the IR channel
 * value c in the type line. The name text and name image are registered as child click targets so
 * the host list can react to taps on them.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;

import java.util.List;

public  class DeviceIotFunListAdapter extends BaseQuickAdapter<DeviceFunListResoponse, BaseViewHolder> {
    /**
     * Type ids accepted by isRcId; 57 and 58 are left out, so those ids never show the channel
     * even when c is set.
     */
    int RcType_SH_KongTiao = 52;

    int RcType_SH_DianShi = 53;
    int RcType_SH_JiDingHe = 54;
    int RcType_SH_FengShan = 55;
    int RcType_SH_Deng_IR = 56;
    int RcType_SH_Deng_Simple = 59;
    int RcType_SH_Fan_Light = 60;
    int RcType_SH_Universal_RC = 61;   // 通用遥控

    public DeviceIotFunListAdapter(int layoutResId, List<DeviceFunListResoponse> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DeviceFunListResoponse item) {
        // When getRc() is null, tv_type is cleared, so a recycled row does not keep the type text of
        // its earlier item.
        if(item.getRc() != null){
            helper.setText(R.id.tv_name,item.getControlName());
            // Both conditions are needed: for rcId 52 with c equal to 2 the line becomes the Rc
            // name followed by "(IR channe:2)", while a null c or an rcId such as 57 shows the Rc
            // name alone.
            if(isRcId(item.getRcId()) && item.getC() != null){
                helper.setText(R.id.tv_type,item.getRc().getName()+"(IR channe:"+item.getC()+ ")");
            }else{
                helper.setText(R.id.tv_type,item.getRc().getName());
            }
        }else {
            helper.setText(R.id.tv_name,item.getControlName());
            helper.setText(R.id.tv_type,"");
        }
        // Registering both views on every bind lets the adapter's item child click listener be
        // called for taps on tv_name and iv_name in this row.
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.iv_name);
        // Same id-to-icon table as the function adapter's, but with no case for 1 and no default,
        // so rcId 1 or any other unlisted id leaves iv_type_img showing whatever image the
        // recycled view already had.
        switch (item.getRcId()){
            case 52:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_air);
                break;
            case 53:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_tv);
                break;
            case 54:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_net);
                break;
            case 55:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_fan);
                break;
            case 56:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 57:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_curtain);
                break;
            case 58:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_bg_drying_rack);
                break;
            case 59:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 60:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light_fan);
                break;
            case 61:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_common);
                break;
            case 2:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_tv);
                break;
            case 3:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_fan);
                break;
            case 4:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_net);
                break;
            case 5:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 6:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 7:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_curtain);
                break;
            case 8:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_bg_drying_rack);
                break;
            case 9:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 10:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_light);
                break;
            case 51:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_door);
                break;

        }

    }


    public String getResString(int id){
        return mContext.getString(id);
    }


    /**
     * Returns true for exactly the eight ids held in the fields above, 52 to 56 and 59 to 61; the
     * checks run pairwise and return at the first match, so 57, 58 and every other id fall through
     * to false.
     */
    public boolean isRcId(int id){
        if(id == RcType_SH_KongTiao || id == RcType_SH_DianShi){
            return true;
        }
        if(id == RcType_SH_JiDingHe || id == RcType_SH_FengShan){
            return true;
        }
        if(id == RcType_SH_Deng_IR || id == RcType_SH_Deng_Simple){
            return true;
        }
        if(id == RcType_SH_Fan_Light || id == RcType_SH_Universal_RC) {
            return true;
        }

        return false;
    }
}
