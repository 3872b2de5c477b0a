/*
 * Shows the TV number pad, reached from the main remote screen. Each tapped digit, one of six
 * extra buttons or the power key sends its key code through the hosting DeviceSmartHomeActivity's
 * getSwitchInfo. The remote id and function id come from funBean, which setUpData reads from the
 * same MMKV store and key as the main screen, so both screens control the same function. No
 * listeners are set up in setUpView; every click arrives through the @OnClick handler. This class
 * handles no command results.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;

public class SmartTvNumFragment extends BaseFragment {
    /**
     * Function record from setUpData; each click reads its rcId and its id, so it must be set
     * before the first tap.
     */
    private DeviceFunListResoponse funBean;

    @Override
    protected void setUpView() {
    }


    @Override
    protected void setUpData() {
        // Same "iotFun" store and "iotFunItem" key as SmartTvFragment, so both screens send
        // commands for the same function.
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

    }

    /**
     * Same rule as the main screen: 1 while the activity's ivRightBtn is visible, otherwise 20,
     * checked each time a key is sent.
     */
    private int getType() {
        return ((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 1 : 20;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_tv_num;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Key codes for this screen. Digits 1 to 9 map to 16 to 24 and digit 0 maps to 25, after 9
     * rather than before 1. The buttons Btn1 to Btn6 map to 26 to 31.
     */
    enum IotType {
        TV_Default(0),             // 默认值为零
        TV_Open_Close(1),           //开关机
        TV_Voice_Up(2),             //音量加
        TV_Voice_Down(3),           //音量减
        TV_Voice_Close(4),          //静音
        TV_Channel_Up(5),           //频道加
        TV_Channel_Down(6),         //频道减
        TV_Home(7),                 //家
        TV_Source(8),               //信号源
        TV_Return(9),               //返回

        TV_UP(10),               //UP
        TV_Right(11),               //Right
        TV_Down(12),               //Down
        TV_Left(13),               //Left

        TV_Determine(14),               //Determine
        TV_Menu(15),               //Menu
        TV_Num1(16),
        TV_Num2(17),
        TV_Num3(18),
        TV_Num4(19),
        TV_Num5(20),
        TV_Num6(21),
        TV_Num7(22),
        TV_Num8(23),
        TV_Num9(24),
        TV_Num0(25),

        TV_Btn1(26),
        TV_Btn2(27),
        TV_Btn3(28),
        TV_Btn4(29),
        TV_Btn5(30),
        TV_Btn6(31),

        TV_Num_Menu_Click(60000);
        private int type;

        public int getType() {
            return type;
        }

        IotType(int mType) {
            this.type = mType;
        }

    }

    /**
     * Seventeen ids: the power key, six extra buttons and ten digits. Each one sends a key code
     * and none of them navigates.
     */
    @OnClick({R.id.iv_switch_ele, R.id.iv_Btn_1, R.id.iv_Btn_2, R.id.iv_Btn_3, R.id.iv_Btn_4
            , R.id.iv_Btn_5,  R.id.iv_Btn_6, R.id.iv_switch_1, R.id.iv_switch_2, R.id.iv_switch_3, R.id.iv_switch_4, R.id.iv_switch_5, R.id.iv_switch_6, R.id.iv_switch_7, R.id.iv_switch_8, R.id.iv_switch_9, R.id.iv_switch_0})
    public void onClick(View view) {
        switch (view.getId()) {
            // Power sends code 1, the same code the main remote sends for its power key.
            case R.id.iv_switch_ele:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Open_Close.getType(), "" + funBean.getId(), getType(), 1);
                break;
            // Zero is handled before the other digits, but it sends TV_Num0, whose code 25 follows
            // digit 9.
            case R.id.iv_switch_0:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num0.getType(), "" + funBean.getId(), getType(), 1);
                break;
            // For digits 1 to 9, the code is 15 plus the digit; for example, digit 3 sends TV_Num3
            // (18).
            case R.id.iv_switch_1:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num1.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_2:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num2.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_3:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num3.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_4:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num4.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_5:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num5.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_6:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num6.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_7:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num7.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_8:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num8.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_9:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Num9.getType(), "" + funBean.getId(), getType(), 1);
                break;
            // For buttons 1 to 6, the code is 25 plus the button number; for example, iv_Btn_4
            // sends TV_Btn4 (29).
            case R.id.iv_Btn_1:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn1.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_Btn_2:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn2.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_Btn_3:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn3.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_Btn_4:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn4.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_Btn_5:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn5.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_Btn_6:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Btn6.getType(), "" + funBean.getId(), getType(), 1);
                // Any id not listed in @OnClick never reaches this switch, so no default case is
                // needed.
                break;
        }
    }
}
