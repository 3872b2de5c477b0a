/*
 * Binds each DeviceFunListResoponse to a list row that shows the control name, a caption and a
 * type icon. The caption comes from the item's nested rc object. For the remote-control ids that
 * isRcId accepts, the caption gains an IR channel line when the item has a c value. The icon is
 * picked from rcId by the switch in convert. Taps on the name text and name image are registered
 * as child clicks, so the adapter's owner can react to them through the adapter's child click
 * listener.
 */
package com.alrelix.iotandroid.view.activity.smart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;

import java.util.List;

public class DeviceIotFunListAdapter extends BaseQuickAdapter<DeviceFunListResoponse, BaseViewHolder> {

    /**
     * Instance ints read only by isRcId; they are the eight rcId values treated as remote-control
     * types, and 57 and 58 are not among them.
     */
    int RcType_SH_KongTiao = 52; //空调
    int RcType_SH_DianShi = 53; //电视
    int RcType_SH_JiDingHe = 54; //机顶盒
    int RcType_SH_FengShan = 55; //风扇
    int RcType_SH_Deng_IR = 56; //灯红外
    int RcType_SH_Deng_Simple = 59; // 简单灯
    int RcType_SH_Fan_Light = 60; // 灯加风扇
    int RcType_SH_Universal_RC = 61; // 通用遥控器

    public DeviceIotFunListAdapter(int layoutResId, List<DeviceFunListResoponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFunListResoponse item) {
        // Without an rc object the name is set and tv_type is cleared.
        if (item.getRc() != null) {
            helper.setText(R.id.tv_name, item.getControlName());
            // Both checks must hold: for example, rcId 52, c = 3 and an rc named Living gives
            // "Living" and then "(IR channel:3)" on a second line. rcId 2 with any c gives only
            // "Living".
            if (isRcId(item.getRcId()) && item.getC() != null) {
                helper.setText(R.id.tv_type, item.getRc().getName() + "\n(IR channel:" + item.getC() + ")");
            } else {
                helper.setText(R.id.tv_type, item.getRc().getName());
            }
        } else {
            helper.setText(R.id.tv_name, item.getControlName());
            helper.setText(R.id.tv_type, "");
        }

        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.iv_name);


        //1.物理按键  2.电视  3.风扇  4.网络储存   5.灯  6.LED  7.窗帘  8.抽送装置  9.类型1 10.智能插座  51.门铃
        helper.setImageResource(R.id.iv_type_img, 0);
        // The icon was reset to 0 just above, so a recycled row whose new rcId sets no icon does
        // not keep the previous row's image.
        switch (item.getRcId()) {
            // rcId 1 and any unlisted id set no icon, so the view stays cleared.
            case 1:
                break;
            case 2:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_tv);
                break;
            case 3:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_fan);
                break;
            case 4:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_net);
                break;
            // Ids 5, 6, 9, 10, 56 and 59 all share the same light icon.
            case 5:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light); //灯
                break;
            case 6:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light); // LED
                break;
            case 7:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_curtain);//窗帘
                break;
            case 8:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_bg_drying_rack);//抽送装置
                break;
            case 9:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light); // 类型1
                break;
            case 10:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light);//智能插座
                break;
            case 51:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_door);//门铃
                break;
            // Ids 52 to 61 are the remote-control types. Several of them reuse the icons of ids 2
            // to 8: 53 uses the same icon as 2, 54 as 4, and 55 as 3.
            case 52:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_air);//空调
                break;
            case 53:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_tv);//电视
                break;
            case 54:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_net);//机顶盒
                break;
            case 55:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_fan);//风扇
                break;
            case 56:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light);//灯红外
                break;
            // Ids 57 and 58 get icons here, but they have no named constant and isRcId rejects
            // them, so their caption never shows an IR channel.
            case 57:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_curtain);
                break;
            case 58:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_bg_drying_rack);
                break;
            case 59:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light);//简单灯
                break;
            case 60:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_light_fan);//灯+风扇
                break;
            case 61:
                helper.setImageResource(R.id.iv_type_img, R.mipmap.ic_iotinfo_common);//通用遥控设备
                break;
            default:
                break;
        }
    }

    /**
     * Resolves a string resource through the mContext field that BaseQuickAdapter holds.
     */
    public String getResString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * True exactly for 52, 53, 54, 55, 56, 59, 60 and 61. For example, 55 gives true, while 57 or
     * 1 gives false.
     */
    public boolean isRcId(int id){
        return  id == RcType_SH_KongTiao
                || id == RcType_SH_DianShi
                || id == RcType_SH_JiDingHe
                || id == RcType_SH_FengShan
                || id == RcType_SH_Deng_IR
                || id == RcType_SH_Deng_Simple
                || id == RcType_SH_Fan_Light
                || id == RcType_SH_Universal_RC;
    }
}
