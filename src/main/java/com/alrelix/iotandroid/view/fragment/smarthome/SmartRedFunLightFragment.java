/*
 * Controls a multi-function light through a round directional menu and seven text buttons. Each
 * one becomes a command code sent through the hosting DeviceSmartHomeActivity's getSwitchInfo,
 * using the rcId and id of the function item that setUpData reads from MMKV. Unlike the plain
 * on/off panel, every button except tv_btn_change sends at once with a last argument of 1.
 * tv_btn_change opens a copy-mode popup that sends Open with 1 or 2. Control results arrive as
 * AliControlsBean events on the main thread and show a progress message only for the stored user
 * and the current device.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * 带红外的灯
 */
public class SmartRedFunLightFragment extends BaseFragment {

    @BindView(R.id.roundMenuView)
    DLRoundMenuView roundMenuView;

    /**
     * Popup created by showPop and kept in a field so its listeners can dismiss it; each showPop
     * call overwrites it.
     */
    private QuickPopup addControlWindow;
    /**
     * Current device item from setUpData; toViewBeanChange compares incoming events against its
     * details id and did.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Function item from setUpData that supplies the rcId and id for every command, so it must be
     * loaded before any menu or button tap.
     */
    private DeviceFunListResoponse funBean;

    /**
     * Returns 1 when the host activity's right button is visible and 20 otherwise. The value is
     * passed to getSwitchInfo as the mode argument; a host that is not a DeviceSmartHomeActivity
     * makes the cast throw.
     */
    private int getType() {
        if (((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE) {
            return 1;
        } else {
            return 20;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setUpView() {
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);

        // The menu reports the tapped sector as an index. -1 sends Light_light (8), and 0, 1, 2
        // and 3 send Light_Up (4), Light_Right (7), Light_Down (5) and Light_Left (6). Any other
        // index sends nothing. Each index is logged at error level before dispatch.
        roundMenuView.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int index) {
                LogUtils.e("" + index);
                switch (index) {
                    case -1:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_light.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 0:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Up.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 1:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Right.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 2:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Down.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 3:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Left.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                }
            }
        });

    }

    @Override
    protected void setUpData() {
        // Both stores are opened in MULTI_PROCESS_MODE, so entries written by another process of
        // the app are read here.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
    }

    /**
     * Maps each text button to a fixed code: on 1, off 2, sup 9, night 3, up 4, down 5. All of
     * these send getType() as the mode and 1 as the last argument. For example, tv_btn_night with
     * the right button hidden sends getSwitchInfo(rcId, 3, id as a string, 20, 1). tv_btn_change
     * sends nothing itself and opens the copy-mode popup.
     */
    @OnClick({R.id.tv_btn_on, R.id.tv_btn_off, R.id.tv_btn_sup, R.id.tv_btn_up, R.id.tv_btn_down, R.id.tv_btn_night, R.id.tv_btn_change})
    public void onClick(View view) {
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (view.getId()) {
            case R.id.tv_btn_on:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Open.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_off:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Close.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_sup:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Sup.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_night:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Night.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_up:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Up.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_down:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Light_Down.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.tv_btn_change:
                showPop();
                break;
        }
    }

    /**
     * Builds a centered two-choice popup from dialog_add_control, hiding the name field and
     * setting the copy-mode title and the infrared and RF labels. Both choices send the Open code
     * (1): the infrared one with a last argument of 1, the RF one with 2. Each choice then
     * dismisses the popup.
     */
    private void showPop() {
        addControlWindow = QuickPopupBuilder.with(getActivity())
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editName = (EditText) contentView.findViewById(R.id.edit_name);
        editName.setVisibility(View.GONE);
        TextView titleName = (TextView) contentView.findViewById(R.id.title_name);
        titleName.setText(R.string.title_Select_Copy_Mode);
        TextView btnOk = (TextView) contentView.findViewById(R.id.textView_ok);
        TextView btnCancle = (TextView) contentView.findViewById(R.id.textView_cancle);
        btnOk.setText(R.string.hint_Infrared_copy);
        btnCancle.setText(R.string.hint_RF_Copy);
        btnCancle.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Open.getType(), "" + funBean.getId(), getType(), 1);
                addControlWindow.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Open.getType(), "" + funBean.getId(), getType(), 2);
                addControlWindow.dismiss();
            }
        });
    }

    //开启接受数据通道
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean bean) {
        // Ignores events whose user id equals neither the stored userId nor the stored
        // Aliyun_DeviceName; missing keys read as empty strings.
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // Accepts an event for this device if its details id matches either the numeric details id
        // turned into a string or the did.
        if (!bean.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        } else {
            // Only type 99 events with a non-null sh are shown. Status 1 shows the success
            // message, 2 the failure message and 3 the not-copied message, while other values are
            // ignored.
            if (bean.getType() == 99 && bean.getSh() != null) {
                switch (bean.getSh().getS().getS()) {
                    case 1:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success), 2);
                        break;
                    case 2:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_fail), 4);
                        break;
                    case 3:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 4);
                        break;
                }
            }
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_red_light;
    }


    /**
     * Integer codes for each command this fragment sends; the menu, the buttons and the popup pass
     * getType() of one of them as the command argument.
     */
    enum SmartHomeLight {
        Default(0),
        Open(1),//打开
        Close(2),//关闭
        Night(3),
        Light_Up(4),
        Light_Down(5),
        Light_Left(6),
        Light_Right(7),
        Light_light(8),
        Light_Sup(9),
        ;
        private int type;

        public int getType() {
            return type;
        }

        SmartHomeLight(int code) {
            this.type = code;
        }
    }
}
