/*
 * Shows curtain and gauze-shade controls and turns each button press into a command sent through
 * the hosting DeviceSmartHomeActivity. setUpData reads a stored DeviceFunListResoponse from a
 * multi-process MMKV store. onClick maps the pressed button's id to an IotType code and passes
 * that code to getSwitchInfo, along with the bean's rcId and id, a mode value from getType and a
 * fixed 1. getType depends on the visibility of the host activity's ivRightBtn. Clicks therefore
 * rely on setUpData having run and on the fragment being attached to that activity.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;

public class SmartCurtainFragment extends BaseFragment {

    /**
     * These fields are filled by ButterKnife from the matching ids in the layout returned by
     * setLayoutResourceID.
     */
    @BindView(R.id.iv_btn_open_windows)
    ImageView ivBtnOpenWindows;
    @BindView(R.id.iv_btn_pause_window)
    ImageView ivBtnPauseWindow;
    @BindView(R.id.iv_btn_close_windows)
    ImageView ivBtnCloseWindows;
    @BindView(R.id.iv_switch_home)
    ImageView ivSwitchHome;
    @BindView(R.id.iv_btn_open_curtain)
    ImageView ivBtnOpenCurtain;
    @BindView(R.id.iv_btn_pause_curtain)
    ImageView ivBtnPauseCurtain;
    @BindView(R.id.iv_btn_close_curtain)
    ImageView ivBtnCloseCurtain;
    @BindView(R.id.tv_hint_curtain)
    TextView tvHintCurtain;
    @BindView(R.id.tv_hint_windows)
    TextView tvHintWindows;
    @BindView(R.id.iv_btn_open_Left)
    ImageView ivBtnOpenLeft;
    @BindView(R.id.iv_btn_open_right)
    ImageView ivBtnOpenRight;
    @BindView(R.id.iv_btn_close_left)
    ImageView ivBtnCloseLeft;
    @BindView(R.id.iv_btn_close_right)
    ImageView ivBtnCloseRight;
    @BindView(R.id.iv_btn_open_Left_windows)
    ImageView ivBtnOpenLeftWindows;
    @BindView(R.id.iv_btn_open_right_windows)
    ImageView ivBtnOpenRightWindows;
    @BindView(R.id.iv_btn_close_left_windows)
    ImageView ivBtnCloseLeftWindows;
    @BindView(R.id.iv_btn_close_right_windows)
    ImageView ivBtnCloseRightWindows;
    /**
     * Device function record loaded in setUpData; its rcId and id go into every command that
     * onClick sends.
     */
    private DeviceFunListResoponse funBean;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_curtain_now;
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {
        // Reads the parcelable stored under key iotFunItem in the MMKV instance iotFun;
        // multi-process mode lets it see a value written by another process of the app.
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

    }
    /**
     * Returns 1 when the host's ivRightBtn is VISIBLE and 20 when it is INVISIBLE or GONE; it is
     * evaluated on every click, so it reflects the visibility at that moment.
     */
    private int getType(){
        // The cast requires the host activity to be a DeviceSmartHomeActivity; any other host
        // raises ClassCastException.
        return ((DeviceSmartHomeActivity)getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 1:20;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * ButterKnife attaches click handling only to the ids listed here, all routed to this one
     * method.
     */
    @OnClick({R.id.iv_btn_open_windows, R.id.iv_btn_close_windows, R.id.iv_btn_pause_window, R.id.iv_btn_open_curtain, R.id.iv_btn_pause_curtain, R.id.iv_btn_close_curtain,
            R.id.iv_btn_open_Left_windows, R.id.iv_btn_close_left_windows, R.id.iv_btn_open_right_windows, R.id.iv_btn_close_right_windows,
            R.id.iv_btn_open_Left, R.id.iv_btn_close_left,
            R.id.iv_btn_open_right, R.id.iv_btn_close_right})
    public void onClick(View view) {
        // Every branch sends the same call shape and differs only in the IotType code; for
        // example, iv_btn_close_left with the right button visible sends getSwitchInfo(rcId, 5, id
        // as text, 1, 1).
        switch (view.getId()) {

            case R.id.iv_btn_open_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_pause_window:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Stop.getType(),funBean.getId()+"",getType(),1);
                break;
            // Falls through to the same close command as iv_btn_close_windows.
            case R.id.iv_btn_close_window:
            case R.id.iv_btn_close_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Close.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_open_curtain:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_pause_curtain:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Stop.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_close_curtain:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Close.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_open_Left:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Left_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_close_left:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Left_Close.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_open_right:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Right_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_close_right:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Curtain_Right_Close.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_open_Left_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Left_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_close_left_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Left_Close.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_open_right_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Right_Open.getType(),funBean.getId()+"",getType(),1);
                break;
            case R.id.iv_btn_close_right_windows:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),IotType.SmartHome_Gauze_Shade_Right_Close.getType(),funBean.getId()+"",getType(),1);
                break;
        }
    }

    /**
     * Numeric command codes sent to getSwitchInfo: curtain actions use 0 to 7, gauze-shade actions
     * use 11 to 17, and the A and B gauze-shade variants use 20 to 25.
     */
    enum IotType {
        SmartHome_Curtain_Default(0),
        SmartHome_Curtain_Stop(1),
        SmartHome_Curtain_Open(2),
        SmartHome_Curtain_Close(3),
        SmartHome_Curtain_Left_Open(4),
        SmartHome_Curtain_Left_Close(5),
        SmartHome_Curtain_Right_Open(6),
        SmartHome_Curtain_Right_Close(7),
        SmartHome_Gauze_Shade_Stop(11),
        SmartHome_Gauze_Shade_Open(12),
        SmartHome_Gauze_Shade_Close(13),
        SmartHome_Gauze_Shade_Left_Open(14),
        SmartHome_Gauze_Shade_Left_Close(15),
        SmartHome_Gauze_Shade_Right_Open(16),
        SmartHome_Gauze_Shade_Right_Close(17),
        SmartHome_Gauze_Shade_Left_Open_A(20),
        SmartHome_Gauze_Shade_Left_Stop_A(21),
        SmartHome_Gauze_Shade_Left_Close_A(22),
        SmartHome_Gauze_Shade_Right_Open_B(23),
        SmartHome_Gauze_Shade_Right_Stop_B(24),
        SmartHome_Gauze_Shade_Right_Close_B(25),
        ;


        /**
         * Wire code for the constant, set once by the constructor and returned by getType.
         */
        private int type;

        public int getType() {
            return type;
        }


        IotType(int type) {
            this.type = type;
        }
    }

}
