/*
 * Binds each DeviceFunListResoponse to a row with the control name and a push switch. The switch
 * is checked only when the item's p value equals 2. For rows with an rc object, the switch is
 * registered as a child click view so the adapter's owner receives the tap. A checked-change
 * listener undoes any toggle caused by a press, so the switch changes only when convert binds new
 * data.
 */
package com.alrelix.iotandroid.view.activity.smart.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;

import java.util.List;

public class DeviceIotPushListAdapter extends BaseQuickAdapter<DeviceFunListResoponse, BaseViewHolder> {

    int RcType_SH_KongTiao = 52; //空调
    int RcType_SH_DianShi = 53; //电视
    int RcType_SH_JiDingHe = 54; //机顶盒
    int RcType_SH_FengShan = 55; //风扇
    int RcType_SH_Deng_IR = 56; //灯红外
    int RcType_SH_Deng_Simple = 59; // 简单灯
    int RcType_SH_Fan_Light = 60; // 灯加风扇
    int RcType_SH_Universal_RC = 61; // 通用遥控器

    public DeviceIotPushListAdapter(int layoutResId, List<DeviceFunListResoponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFunListResoponse item) {
        // Rows without rc only get their name and an unchecked switch, so a reused view does
        // not keep the previous row's text and switch state.
        if (item.getRc() != null) {
            helper.setText(R.id.tv_device_msg, item.getControlName());
            helper.addOnClickListener(R.id.switch_push);
            Switch stView = helper.getView(R.id.switch_push);
            // Setting a new listener on each bind replaces the one left on a reused view, so the
            // callback always refers to the current row's switch.
            stView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // a user tap must not change the state itself; it is set from the item data
                    if (buttonView.isPressed()) {
                        stView.setChecked(!isChecked);
                    }
                }
            });

            // A p of null or any value other than 2 leaves the switch unchecked. For example, p =
            // 2 is checked, while p = 1 or null is not. These setChecked calls run while the view
            // is not pressed, so the listener above does not undo them.
            if (item.getP() != null) {
                if (item.getP() == 2) {
                    stView.setChecked(true);
                } else {
                    stView.setChecked(false);
                }
            } else {
                stView.setChecked(false);
            }

        } else {
            helper.setText(R.id.tv_device_msg, item.getControlName());
            // This branch leaves the listener from an earlier bind in place. setChecked(false) is
            // not a press, so that listener does not undo it.
            Switch stView = helper.getView(R.id.switch_push);
            stView.setChecked(false);
        }
    }

    public String getResString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Accepts the same eight ids as the fun list adapter: 52 to 56 and 59 to 61.
     */
    public boolean isRcId(int id) {
        return id == RcType_SH_KongTiao
                || id == RcType_SH_DianShi
                || id == RcType_SH_JiDingHe
                || id == RcType_SH_FengShan
                || id == RcType_SH_Deng_IR
                || id == RcType_SH_Deng_Simple
                || id == RcType_SH_Fan_Light
                || id == RcType_SH_Universal_RC;
    }
}
