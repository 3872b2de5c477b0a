/*
 * Gives on and off controls, plus a delayed-off seek bar, for several light kinds. Each action
 * reads the device id from the multi-process MMKV store "iotFun" and picks the matching
 * IotByteUtils command for ids 5, 6, 9 or 10. It then sends that command through the host
 * DeviceIotActivity's getSwitchInfo, together with a type from getType and a final argument of 1.
 * setUpView shows the seek bar and its hint only for ids 5 and 6, the only ids with delayed-off
 * commands, and installs the listener that sends those commands when a drag ends. The host must be
 * a DeviceIotActivity, since every send casts getActivity() to it.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

/**
 * 灯操作界面
 */
public class DeviceLightFragment extends BaseFragment {

    /**
     * Views are bound by DeviceLightFragment_ViewBinding, which must have run before setUpView or
     * onClick touches them.
     */
    @BindView(R.id.iv_switch_home)
    ImageView ivSwitchHome;
    @BindView(R.id.iv_btn_on)
    ImageView ivBtnOn;
    @BindView(R.id.iv_btn_off)
    ImageView ivBtnOff;
    @BindView(R.id.tv_btn_on)
    TextView tvBtnOn;
    @BindView(R.id.tv_btn_off)
    TextView tvBtnOff;
    @BindView(R.id.tv_light_hint_time)
    TextView tvLightHintTime;
    @BindView(R.id.sb_steps_3)
    RangeSeekBar sbSteps3;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_light;
    }

    @Override
    protected void setUpData() {
    }

    /**
     * Chooses the first argument for getSwitchInfo from the host's right-hand button: 1 while
     * ivRightBtn is visible, 20 when it is invisible or gone. It is evaluated at each send, so it
     * follows the button's current state.
     */
    private int getType() {
        return ((DeviceIotActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 1 : 20;
    }

    /**
     * Both buttons reach this method through the debounced listeners set up by the binding class.
     * The id is read at click time. For an id outside 5, 6, 9 and 10, such as the default 0, a
     * click sends nothing.
     */
    @OnClick({R.id.iv_btn_on, R.id.iv_btn_off})
    public void onClick(View view) {
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (view.getId()) {
            case R.id.iv_btn_on:
                if (iotFunId == 5) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.LIGHT_BIG_TRUN_ON, 1);
                } else if (iotFunId == 6) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DOWNLIGHT_TURN_ON, 1);
                } else if (iotFunId == 9) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.OPEN_GALLERY_LIGHTS, 1);
                } else if (iotFunId == 10) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.OPEN_INVISIBLE_LIGHT, 1);
                }
                break;
            case R.id.iv_btn_off:
                if (iotFunId == 5) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.LIGHT_BIG_CLOSE, 1);
                } else if (iotFunId == 6) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DOWNLIGHT_CLOSE, 1);
                } else if (iotFunId == 9) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CLOSE_GALLERY_LIGHTS, 1);
                } else if (iotFunId == 10) {
                    ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CLOSE_INVISIBLE_LIGHT, 1);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setUpView() {
        // Read once here only to decide visibility, and the listener below reads it again on its
        // own.
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);

        // Only ids 5 and 6 keep the hint text and seek bar. Every other id hides both with GONE,
        // so they take no layout space.
        if (iotFunId == 5 || iotFunId == 6) {
            tvLightHintTime.setVisibility(View.VISIBLE);
            sbSteps3.setVisibility(View.VISIBLE);
        } else {
            tvLightHintTime.setVisibility(View.GONE);
            sbSteps3.setVisibility(View.GONE);
        }


        // The listener is attached for every id. A GONE bar cannot be dragged, though, so
        // delayed-off commands are sent only for ids 5 and 6.
        sbSteps3.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Fires on every change while dragging and only logs values. Commands wait for
                // onStopTrackingTouch, so one drag sends at most one command.
                LogUtils.e(view.getLeftSeekBar().getProgress() + "  " + rightValue + "-");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeftThumb) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeftThumb) {
                // The left thumb's progress is truncated by intValue, so 2.0 and 2.7 both become
                // 2. Steps 1, 2 and 3 send the 1MIN, 2MIN and 5MIN constants for the current
                // light, and any other value, such as 0, sends nothing.
                Float left = view.getLeftSeekBar().getProgress();
                LogUtils.e(left.intValue() + "  " + isLeftThumb);
                // Read again here instead of captured from setUpView, so the id in effect when the
                // drag ends is the one used.
                int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);

                switch (left.intValue()) {

                    case 1:
                        if (iotFunId == 5) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.LIGHT_BIG_1MIN, 1);
                        } else if (iotFunId == 6) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DOWNLIGHT_1MINN, 1);
                        }
                        break;
                    case 2:
                        if (iotFunId == 5) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.LIGHT_BIG_2MIN, 1);
                        } else if (iotFunId == 6) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DOWNLIGHT_2MINN, 1);
                        }
                        break;
                    case 3:
                        if (iotFunId == 5) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.LIGHT_BIG_5MIN, 1);
                        } else if (iotFunId == 6) {
                            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.DOWNLIGHT_5MINN, 1);
                        }
                        break;
                }
            }
        });
    }
}
