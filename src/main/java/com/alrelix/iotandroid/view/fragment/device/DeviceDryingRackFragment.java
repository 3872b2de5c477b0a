/*
 * Shows the drying-rack control layout and turns each of eleven button presses into a command sent
 * through the host DeviceIotActivity.getSwitchInfo. Each command uses a fixed IotByteUtils
 * constant plus a type value that depends on whether the activity's ivRightBtn is currently
 * visible. setUpView and setUpData do nothing; click wiring comes from the @OnClick annotation and
 * its binding class.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;

import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;

public class DeviceDryingRackFragment extends BaseFragment {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_drying_rack;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the activity's ivRightBtn at click time and returns 1 if it is VISIBLE, or 20 if it is
     * INVISIBLE or GONE. The fragment must be attached to a DeviceIotActivity, because the cast
     * fails for any other host.
     */
    private int getType() {
        boolean isCloud = ((DeviceIotActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE;

        return isCloud ? 1 : 20;
    }


    /**
     * The ids in this annotation decide which views get a listener, and the switch decides what
     * each one sends, so the two lists must stay in step. Every case passes getType() and 1 and
     * differs only in the command constant. For example, tapping iv_btn_light_close while
     * ivRightBtn is visible calls getSwitchInfo(1, DRY_LIGHT_CLOSE, 1).
     */
    @OnClick({R.id.iv_btn_up, R.id.iv_btn_down, R.id.iv_btn_light, R.id.iv_btn_disinfect, R.id.iv_btn_air_dry,
            R.id.iv_btn_drying, R.id.iv_btn_pause,
            R.id.iv_btn_light_close, R.id.iv_btn_disinfect_close, R.id.iv_btn_air_dry_close,
            R.id.iv_btn_drying_close
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_up:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_UP_UP, 1);
                break;

            case R.id.iv_btn_down:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_DOWN_DOWN, 1);
                break;
            case R.id.iv_btn_pause:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_STOP, 1);
                break;

            case R.id.iv_btn_light:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_LIGHT_OPEN, 1);
                break;
            case R.id.iv_btn_disinfect:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_DISINFECT_OPEN, 1);
                break;
            case R.id.iv_btn_air_dry:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_WINDY_OPEN, 1);
                break;

            case R.id.iv_btn_drying:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_DRYING_OPEN, 1);
                break;


            case R.id.iv_btn_light_close:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_LIGHT_CLOSE, 1);
                break;
            case R.id.iv_btn_disinfect_close:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_DISINFECT_CLOSE, 1);
                break;
            case R.id.iv_btn_air_dry_close:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_WINDY_CLOSE, 1);
                break;

            case R.id.iv_btn_drying_close:
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DRY_DRYING_CLOSE, 1);
                break;
        }
    }
}
