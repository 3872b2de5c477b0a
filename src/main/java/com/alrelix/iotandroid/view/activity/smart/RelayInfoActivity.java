/*
 * Shows and edits two numeric settings of a relay device, using the record cached as JSON in the
 * "juhuico" MMKV store. On create it loads the current device item, and setShowView parses the
 * cached "DeviceInfo<id>" record and reveals each row only when its value exists. Tapping a row
 * opens a numeric input popup. A confirmed value goes through setWifiPwdAndWn, which sends a
 * type-10 setup request over BLE, the P2P event bus or LinkKit, then asks for type 7 state 500 ms
 * later through initIotSubscribe. Replies arrive as AliControlsBean events: type 97 re-caches the
 * record and redraws it, and type 99 reports the outcome and asks for state again on success.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelayInfoActivity extends BaseActivity {
    @BindView(R.id.rl_auto_close)
    RelativeLayout rlAutoClose;
    @BindView(R.id.rl_cpl)
    RelativeLayout rlCpl;
    @BindView(R.id.tv_auto_close)
    TextView tvAutoClose;
    @BindView(R.id.tv_cpl)
    TextView tvCpl;
    /**
     * Last parsed relay record, replaced on each setShowView call.
     */
    private AliControlsBean aliBean;
    /**
     * Current device, read from "nowDeviceItem" on create; the other methods read its details
     * directly, so it must be loaded before any of them run.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        setShowView();
    }

    private void setShowView() {
        // Re-reads the cached record each time, so the screen shows whatever the type 97 handler
        // last stored.
        aliBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        // With no record or no relay section, both rows are left exactly as the layout defines
        // them.
        if (aliBean == null || aliBean.getRealy() == null) {
            return;
        }
        aliBean.getRealy().getRm();
        // Each row is revealed only for a non-null value; a null value leaves that row's
        // visibility untouched.
        if (aliBean.getRealy().getT() != null) {
            rlCpl.setVisibility(View.VISIBLE);
            tvCpl.setText(String.valueOf(aliBean.getRealy().getT()));
        }
        if (aliBean.getRealy().getAc() != null) {
            rlAutoClose.setVisibility(View.VISIBLE);
            tvAutoClose.setText(String.valueOf(aliBean.getRealy().getAc()));
        }
    }

    /**
     * Builds and sends one setup command, where type is the sType chosen by the tapped row and rst
     * is the number typed in. For example, tapping rl_cpl and entering 30 sends a type-10 request
     * whose setup has sType 6 and rst 30.
     */
    private void setWifiPwdAndWn(int type, long rst) {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(10);
        // sM is set to 101 only when scmMode is present and equals 101; otherwise it stays unset.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) wifiIotRequest.setsM(101);
        // Topic built from the stored product key and device name plus the switch suffix; only the
        // LinkKit branch uses it.
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        AliControlsBean aliControlsBean =
                GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        AliyunPushSingleChipSettingItem setupBean = new AliyunPushSingleChipSettingItem();
        setupBean.setsType(type);
        setupBean.setRst(rst);
        wifiIotRequest.setSetup(setupBean);
        // Route order: BLE first, then the P2P event for camera items, otherwise LinkKit with the
        // topic.
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
        } else {
            if (itemsBean.isMyCamera()) {
                EventBus.getDefault().post(P2PSendJsonEvent.getInstance(GsonUtils.getInstance().toJson(wifiIotRequest)));
            } else
                DeviceLinkKitUtils.getInstance().sendIot(GsonUtils.getInstance().toJson(wifiIotRequest), topic);
        }
        // After 500 ms, requests type 7 so the device's reply refreshes the cached record; onPause
        // calls RxTimeUtils.cancel through the same helper.
        RxTimeUtils.timer(500, aLong -> {
            initIotSubscribe(7);
        });
    }

    /**
     * True when the product's change-password type is 3 or the per-device "DeviceId_<id>" flag is
     * 1; a missing flag reads as 0.
     */
    private boolean isBle() {
        return (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3)
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * The callback acts only when the picked item is the Integer 1 and the typed text is
     * non-empty. Empty text shows a toast, and text that Integer.valueOf cannot parse sends
     * nothing. type is forwarded unchanged as the sType.
     */
    private void editPopouwindow(String hit, String content, String title, int type) {
        AddBtnControlPopupView addBtnControlPopupView = new AddBtnControlPopupView(mContext, hit, content, title, 8
        ).setCallBack((position, adapter, name) -> {
            if (adapter.getData().get(position) instanceof Integer) {
                if ((int) adapter.getData().get(position) == 1) {
                    if (name != null && name.toString().length() > 0) {
                        try {
                            setWifiPwdAndWn(type, Integer.valueOf(name.toString()));
                        } catch (Exception e) {
                        }
                    } else {
                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    }
                }

            }
        });
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(addBtnControlPopupView)
                .show();
    }

    @OnClick({R.id.iv_left_btn, R.id.rl_auto_close, R.id.rl_cpl})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            //判断是否多次点击
            return;
        }

        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_cpl:
                // 6 for rl_cpl and 5 for rl_auto_close become the sType of the setup command.
                editPopouwindow(getString(R.string.path_learning_hint), "", getString(R.string.path_learning_t), 6);
                break;
            case R.id.rl_auto_close:
                editPopouwindow(getString(R.string.automatic_closing_hint), "", getString(R.string.automatic_closing_t), 5);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        RxTimeUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Camera items get a JSON request of the given type posted for the P2P channel. Other items
     * delegate to DeviceLinkKitUtils together with the shared connection helper.
     */
    private void initIotSubscribe(int type) {
        if (itemsBean.isMyCamera()) {
            WifiIotRequest wifiIotRequest = new WifiIotRequest();
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) wifiIotRequest.setsM(101);
            wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            wifiIotRequest.setType(type);
            String r = GsonUtils.getInstance().toJson(wifiIotRequest);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(r));
        } else
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, DeviceConnetcitonUtls.getInstance());
    }

    /**
     * Handles replies on the main thread. A reply is ignored unless its userId matches the stored
     * userId or the device name, and its detailsId matches the numeric details id or the did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (aliControlsBean.getType()) {
            case 97:
                // Type 97 carries the full record: sets deviceSwitchCode to 1, overwrites the
                // cached DeviceInfo<id> JSON and redraws from it.
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                setShowView();
                break;
            case 99:
                if (aliControlsBean.getSh() != null) {
                    // Status 3 and 2 show failure messages. Status 1 shows success and requests
                    // fresh type 7 state. Any other value does nothing.
                    switch (aliControlsBean.getSh().getS().getS()) {
                        case 3:
                            dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);
                            break;
                        case 2:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 4);
                            break;
                        case 1:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success), 2);
                            initIotSubscribe(7);
                            break;
                    }

                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_relay_info;
    }
}
