/*
 * Lists the control buttons of the current device, each with its name, an optional number suffix
 * and an arrow whose visibility follows isModeTwo. convert reads the selected device from the
 * shared MMKV store on each bind, and taps on the arrow go to the hosting screen as child clicks.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class DoorDeviceSettingBtnAdapter extends BaseQuickAdapter<UserForControlResponse, BaseViewHolder> {

    /**
     * This flag is read on every bind, so a change affects only rows bound after it. The arrow
     * shows when it is true and is removed when it is false.
     */
    public boolean isModeTwo;

    public DoorDeviceSettingBtnAdapter(int layoutResId, @Nullable List<UserForControlResponse> data) {
        super(layoutResId, data);
    }

    public boolean isModeTwo() {
        return isModeTwo;
    }

    public void setModeTwo(boolean modeTwo) {
        isModeTwo = modeTwo;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserForControlResponse item) {
        String num = "";
        DeviceListResponse.ItemsBean nowDeviceRespon = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Only devices with csrId 101 show the control number, formatted like "(3)". Others remove
        // the number view and leave its text empty.
        if (nowDeviceRespon.getDetails().getCsrId() == 101) {
            num = "(" + item.getControlNum() + ")";
            helper.setGone(R.id.tv_num, true);
        } else {
            helper.setGone(R.id.tv_num, false);
        }
        helper.setText(R.id.tv_name, item.getControlName())
                .setText(R.id.tv_num, num);

        helper.setGone(R.id.tv_name, true);
        helper.setGone(R.id.iv_arrow_1, isModeTwo);
        helper.addOnClickListener(R.id.iv_arrow_1);
    }
}
