/*
 * Shows an on/off panel for a smart light and turns taps on its two image buttons into switch
 * commands sent through the hosting DeviceSmartHomeActivity's getSwitchInfo. setUpData reads the
 * current device item and the function item from MMKV stores. Every command takes its remote id
 * and function id from that function item, so it must be loaded before any tap. When the
 * activity's right button is hidden, a tap first opens a popup where the user picks one of two
 * copy modes, passed on as the last argument, 1 or 2. Control results come back as AliControlsBean
 * events on the main thread. They are shown as a progress message only when they match the stored
 * user and the current device.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class SmartLightFragment extends BaseFragment {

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

    /**
     * Popup built by showPop and kept in a field so both of its button listeners can dismiss it;
     * each showPop call replaces it with a new popup.
     */
    private QuickPopup addControlWindow;
    /**
     * Current device item loaded by setUpData; incoming events are matched against its details id
     * and did.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Function item loaded by setUpData; it supplies the rcId and id sent with every command.
     */
    private DeviceFunListResoponse funBean;

    /**
     * Picks the mode argument for getSwitchInfo from the host activity's right button: 1 when it
     * is visible, 20 otherwise. The host must be a DeviceSmartHomeActivity, or the cast throws
     * ClassCastException. onClick also uses a result of 1 to decide whether to send at once or ask
     * for a copy mode first.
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
    }

    @Override
    protected void setUpData() {
        // Both reads use MULTI_PROCESS_MODE, so values written by another process of the app are
        // seen here.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
    }

    /**
     * Maps the on and off image buttons to the Open (1) and Close (2) codes. For example, tapping
     * iv_btn_on while the right button is visible sends getSwitchInfo(rcId, 1, id as a string, 1,
     * 1). With the button hidden, showPop(1) opens instead, and the code is sent only after a copy
     * mode is chosen.
     */
    @OnClick({R.id.iv_btn_off, R.id.iv_btn_on})
    public void onClick(View view) {
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (view.getId()) {
            case R.id.iv_btn_on:
                if (getType() == 1) {
                    ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Open.getType(), "" + funBean.getId(), getType(), 1);
                } else {
                    showPop(SmartHomeLight.Open.getType());
                }
                break;
            case R.id.iv_btn_off:
                if (getType() == 1) {
                    ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), SmartHomeLight.Close.getType(), "" + funBean.getId(), getType(), 1);
                } else {
                    showPop(SmartHomeLight.Close.getType());
                }
                break;
        }
    }

    /**
     * Reuses the dialog_add_control layout as a centered two-choice popup. The name field is
     * hidden, the title becomes the copy-mode prompt, and the two buttons get the infrared-copy
     * and RF-copy labels. Both listeners capture num. The infrared choice sends it with a last
     * argument of 1 and the RF choice with 2, and either one dismisses the popup after sending.
     */
    private void showPop(int num) {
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
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), num, "" + funBean.getId(), getType(), 1);
                addControlWindow.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), num, "" + funBean.getId(), getType(), 2);
                addControlWindow.dismiss();
            }
        });
    }

    //开启接受数据通道
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean bean) {
        // Drops events whose user id matches neither the stored userId nor the stored
        // Aliyun_DeviceName; either lookup yields an empty string when its key is missing.
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // Then keeps only events for the current device, matched either by the numeric details id
        // turned into a string or by its did; itemsBean must already be loaded here.
        if (!bean.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        } else {
            // Only type 99 events carrying an sh payload are shown. The nested status value 1, 2
            // or 3 selects the success, failure or not-copied message, and any other value shows
            // nothing.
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
        return R.layout.fragment_smart_info_light;
    }


    /**
     * Gives each light command the integer code passed as the second argument of getSwitchInfo.
     */
    enum SmartHomeLight {
        Default(0),
        Open(1),//打开
        Close(2),//关闭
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
