/*
 * Duct-fan control screen that can be hosted by DeviceIotActivity or DeviceSmartHomeActivity.
 * setUpData reads the current device item from the "juhuico" MMKV store and the selected function
 * from the "iotFun" store, which the function list writes when a row is tapped. Commands go either
 * to the IoT activity's getSwitchInfo or, through controlFun, to the smart-home activity with the
 * function's rcId and id. The power button's on/off state is held only by whether objAnimator
 * exists: on starts an endless spin of ivSwitchHome, off cancels it. onPause and onResume pause
 * and continue that spin.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;

/**
 * 风管
 */
public class DeviceWindyFragment extends BaseFragment {
    /**
     * Icon that spins while the fan is shown as on; bound by DeviceWindyFragment_ViewBinding.
     */
    @BindView(R.id.iv_switch_home)
    ImageView ivSwitchHome;
    /**
     * Non-null means the on state with a running or paused spin. Null means off.
     */
    private ObjectAnimator objAnimator;
    private DeviceListResponse.ItemsBean itemsBean;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_windy;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // The power button reads this item's productId to choose how commands are sent.
        itemsBean = com.tencent.mmkv.MMKV.mmkvWithID("juhuico", com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // controlFun reads the rcId and id of this item when sending through the smart-home
        // activity.
        funBean = com.tencent.mmkv.MMKV.mmkvWithID("iotFun", com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the off state, where no animator exists. Pausing keeps the current
        // angle so resume continues from it.
        if (objAnimator != null) {
            objAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (objAnimator != null) {
            objAnimator.resume();
        }
    }

    /**
     * Same 1-or-20 rule as the TV screen, based on whether the host's ivRightBtn is visible. Any
     * host that is not DeviceSmartHomeActivity is cast to DeviceIotActivity.
     */
    private int getType() {
        int type = 1;
        // the IoT screen and the smart-home hub's screen (nav_smart_home) both host this fragment
        View ivRightBtn = getActivity() instanceof DeviceSmartHomeActivity ? ((DeviceSmartHomeActivity) getActivity()).ivRightBtn : ((DeviceIotActivity) getActivity()).ivRightBtn;
        if (ivRightBtn.getVisibility() == View.VISIBLE) {
            type = 1;
        } else {
            type = 20;
        }
        return type;
    }

    @OnClick({R.id.iv_btn_open, R.id.btn_windy_updown, R.id.btn_windy_updown_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_windy_updown://摆头
                swing(IotByteUtils.FAN_OPEN_SHAKING);
                break;
            case R.id.btn_windy_updown_close://停止摆头
                swing(IotByteUtils.FAN_CLOSE_SHAKING);
                break;
            case R.id.iv_btn_open:
                // Off path. The animator is cancelled and nulled before the command is sent, so
                // the next tap takes the on path.
                if (objAnimator != null) {
                    objAnimator.cancel();
                    objAnimator = null;
                    // productId decides the route. IOT_TYPE sends through DeviceIotActivity, and
                    // any other product goes through controlFun, which casts the host to
                    // DeviceSmartHomeActivity.
                    if (itemsBean.getDetails().getProductId() == AddDeviceUtils.IOT_TYPE) {
                        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), 1, 1);
                    } else {
                        controlFun(IotByteUtils.FAN_CLOSE,getType());
                    }
                } else {
                    // One clockwise turn every 5000 ms at constant speed, repeating until
                    // cancelled.
                    objAnimator = getRotateAnimation(ivSwitchHome, true, 5000, true);
                    objAnimator.start();
                    if (itemsBean.getDetails().getProductId() == AddDeviceUtils.IOT_TYPE) {
                        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), 1, 1);
                    } else {
                        controlFun(1,getType());

                    }
                }
                break;
        }
    }

    public static ObjectAnimator getRotateAnimation(View pView, boolean pClockwise, long pDuration, boolean isRepeat) {
        // Animates "rotation" from 0 to 360, or to -360 when pClockwise is false. Without isRepeat
        // it plays a single turn.
        ObjectAnimator droplet_anim = ObjectAnimator.ofFloat(pView, "rotation", 0f, pClockwise ? 360 : -360);
        droplet_anim.setDuration(pDuration);
        droplet_anim.setInterpolator(new LinearInterpolator());
        if (isRepeat)
            droplet_anim.setRepeatCount(ObjectAnimator.INFINITE);
        return droplet_anim;
    }
    /** The hub sends the remote's command with its rcId (controlFun); the IoT screen sends it to its device. */
    private void swing(int state) {
        // getType is evaluated at tap time, so the right button's visibility at that moment
        // decides whether 1 or 20 is sent.
        if (getActivity() instanceof DeviceSmartHomeActivity) {
            controlFun(state, getType());
        } else {
            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), state, 1);
        }
    }

    /**
     * Assigned in setUpData from the "iotFun" store; controlFun reads it.
     */
    private DeviceFunListResoponse funBean;
    /**
     * Sends the function's rcId, the state, the function id as a string (id 12 becomes "12"), the
     * type from getType and 1.
     */
    private void controlFun(int state, int inotType) {
        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(),state, funBean.getId() + "", inotType, 1);

    }

}
