/*
 * Shows drying-rack buttons and forwards each press as a command to the hosting
 * DeviceSmartHomeActivity's getSwitchInfo. setUpData loads the function bean from MMKV. Each click
 * then passes the bean's remote id, a command code from the enum, the bean id as a string, a mode
 * from getType and the constant 0x1. Every click casts getActivity() to DeviceSmartHomeActivity,
 * so the fragment only works inside that activity.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;

public class SmartDryingRackFragment extends BaseFragment {


    /**
     * Null until setUpData runs, and every button handler reads it.
     */
    private DeviceFunListResoponse funBean;

    /**
     * Maps each button to the command code sent to getSwitchInfo; for example Down sends 3 and
     * Drying sends 7. No button sends Default (0).
     */
    enum SmartHomeClothesRail {
        Default(0),
        UP(1),
        Stop(2),
        Down(3),
        Light(4),
        Disinfect(5),
        FengGan(6),
        Drying(7),
        ;
        private int type;

        public int getType() {
            return type;
        }

        SmartHomeClothesRail(int type) {
            this.type = type;
        }
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_drying_rack;
    }


    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        MMKV iotFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
        funBean = iotFun.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
    }

    /**
     * 右侧按钮可见时返回1，否则返回20
     *
     * @return
     */
    private int getType() {
        // Any visibility other than VISIBLE yields 20, INVISIBLE as well as GONE.
        return ((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility()==View.VISIBLE?1:20;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({R.id.iv_btn_up, R.id.iv_btn_down, R.id.iv_btn_pause, R.id.iv_btn_light, R.id.iv_btn_disinfect, R.id.iv_btn_air_dry, R.id.iv_btn_drying})
    public void onClick(View view) {
        // The seven cases differ only in the enum value; a tap on pause, for example, sends Stop's
        // code 2 with the same remote id, bean id, mode and 0x1.
        switch (view.getId()) {
            case R.id.iv_btn_up:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeClothesRail.UP.getType(),""+funBean.getId(), getType(),0x1);

                break;
            case R.id.iv_btn_down:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),  SmartHomeClothesRail.Down.getType(),""+funBean.getId(), getType(),0x1);

                break;
            case R.id.iv_btn_pause:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),  SmartHomeClothesRail.Stop.getType(),""+funBean.getId(), getType(),0x1);

                break;
            //补光
            case R.id.iv_btn_light:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),  SmartHomeClothesRail.Light.getType(),""+funBean.getId(), getType(),0x1);

                break;

            case R.id.iv_btn_disinfect:
                //消毒
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),  SmartHomeClothesRail.Disinfect.getType(),""+funBean.getId(), getType(),0x1);

                break;
            case R.id.iv_btn_air_dry:
                //风干
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),  SmartHomeClothesRail.FengGan.getType(),""+funBean.getId(), getType(),0x1);

                break;
            case R.id.iv_btn_drying:
                ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeClothesRail.Drying.getType(),""+funBean.getId(), getType(),0x1);

                break;


        }
    }
}
