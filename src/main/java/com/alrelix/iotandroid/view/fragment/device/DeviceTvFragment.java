/*
 * TV remote screen. Each of eight buttons sends a fixed IotByteUtils command through the host
 * DeviceIotActivity's getSwitchInfo, always with 1 as the first and third arguments.
 * DeviceTvFragment_ViewBinding routes all eight clicks into the one onClick method.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;

import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;

/**
 * 电视
 */
public class DeviceTvFragment extends BaseFragment {
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_tv;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }

    /**
     * Returns 1 when the activity's ivRightBtn is visible and 20 when it is GONE or INVISIBLE. The
     * initial 1 is overwritten on both branches.
     */
    private int getType() {
        int type = 1;
        if (((DeviceIotActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE) {
            type = 1;
        } else {
            type = 20;
        }
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The ids listed here must match the ones the generated binding attaches listeners to. Those
     * are the only clicks that reach this method.
     */
    @OnClick({R.id.iv_switch_ele, R.id.iv_switch_home, R.id.iv_switch_mute, R.id.iv_switch_add, R.id.iv_switch_less, R.id.iv_switch_return, R.id.iv_switch_up, R.id.iv_switch_down})
    public void onClick(View view) {
        // The clicked view's id selects the command. An id with no case sends nothing.
        switch (view.getId()) {
            case R.id.iv_switch_down://下一个
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_MATCH_NEXT, 1);
                break;
            case R.id.iv_switch_ele://关电视
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_TURN_OFF, 1);
                break;
            case R.id.iv_switch_home://开电视
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_TURN_ON, 1);
                break;
            case R.id.iv_switch_less://减少音量
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_MATCH_VOLUME_DWON, 1);
                break;
            case R.id.iv_switch_mute://静音
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_MATCH_VOLUME_MUTE, 1);
                break;
            case R.id.iv_switch_return://返回
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.LIGHT_BIG_1MIN, 1);
                break;
            case R.id.iv_switch_up://上一个
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_MATCH_PREVIOUS, 1);
                break;
            case R.id.iv_switch_add://调高音量
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.TV_MATCH_VOLUME_UP, 1);
                break;
        }
    }
}
