/*
 * Binds each DeviceFunResponse item to a row showing its name and a type icon chosen from its id.
 * The ids fall into two groups, 1 to 10 and 51 to 61, and most ids of one group map to the same
 * icon as some id of the other, so items from either numbering render with the same pictures. The
 * string helper only reads a resource through the adapter's context and takes no part in binding.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;

import java.util.List;

public  class DeviceIotFunAdapter extends BaseQuickAdapter<DeviceFunResponse.ItemsBean, BaseViewHolder> {


    public DeviceIotFunAdapter(int layoutResId, List<DeviceFunResponse.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFunResponse.ItemsBean item) {
        helper.setText(R.id.tv_name,item.getName());
        // There is no default branch, so an id outside these cases, for example 0 or 62, leaves
        // iv_type_img with whatever image it already holds, which on a recycled row is the icon of
        // the item bound there before.
        switch (item.getId()){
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
            // The 1 to 10 group reuses the icons of the other group, but not in the same order: 1
            // matches 52, 2 matches 53, 3 matches 55 and 4 matches 54, while 5, 6, 9 and 10 all
            // give the light icon like 56 and 59.
            case 1:
                helper.setImageResource(R.id.iv_type_img,R.mipmap.ic_iotinfo_air);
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


    /**
     * Returns the text of a string resource id through the base adapter's mContext.
     */
    public String getResString(int id){
        return mContext.getString(id);
    }


}
