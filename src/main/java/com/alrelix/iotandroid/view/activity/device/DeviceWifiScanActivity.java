/*
 * Shows the Wi-Fi networks seen by the current device and sends it a chosen network's name and
 * password. On create it loads the selected device record from the shared MMKV store, wires the
 * list and pull-to-refresh, and shows the stored SSID and password. Scan requests of type 17 go
 * out on resume, on refresh, from the scan button and after a type 97 reply. Replies arrive as
 * EventBus events on the main thread and replace the list. Picking a row opens a popup whose
 * Connect button sends a type 10 request over Bluetooth or to a topic.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.WifiListScanAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.WifiScanListBean;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class DeviceWifiScanActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Starts with the mListDate reference; replies later swap its contents through setNewData.
     */
    private WifiListScanAdapter mAdapter;
    private ArrayList<WifiScanListBean.WsBean.LsBean> mListDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Device record loaded in doInOnCreate; nearly every method dereferences it and its details,
     * so it must be loaded before any request or event is handled.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_hint_wifi_pwd_info)
    TextView tvHintWifiPwdInfo;
    @BindView(R.id.tv_wifi_pwd_info)
    TextView tvWifiPwdInfo;
    /**
     * Last device info parsed from the store; setShowView resets it to null and rebuilds it each
     * time.
     */
    private AliControlsBean aliBean;
    /**
     * Built on the first pick and reused afterwards, so its listeners keep the fields found at
     * that first build.
     */
    private QuickPopup addControlWindow;
    /**
     * Set to true only when a reply arrives while isBle() holds; it is never set back to false
     * here. setWifiPwdAndWn writes over Bluetooth only once this is true.
     */
    private boolean isBle;

    @Override
    public void doInOnCreate() {
        // Every MMKV read and write in this class uses this same multi-process store id.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        initAdapter();
        setShowView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground asks for a fresh scan and shows the progress dialog.
        initIotSubscribe(17);
    }

    private void initAdapter() {
        mAdapter = new WifiListScanAdapter(R.layout.layout_wifi_scan_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiScanListBean.WsBean.LsBean item = mAdapter.getData().get(position);
                // Rows without an SSID cannot be joined, so taps on them do nothing.
                if (TextUtils.isEmpty(item.getS())) {
                    return;
                }
                // Only encryption types 3, 4 and 7 (or an unknown type) may be joined
                if (item.getE() != null) {
                    int v = item.getE();
                    if (v != 3 && v != 4 && v != 7) {
                        // Rejected rows show a hint through the progress dialog instead of opening
                        // the popup.
                        dialogUtils.showProgress(mContext, getString(R.string.AddWifiscanHint), 4);
                        return;
                    }
                }
                showAddDialog(item.getS());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh indicator after 2000 ms whether or not a reply has come; the
                // list itself is filled later by the event subscribers.
                refreshlayout.finishRefresh(2000);
                initIotSubscribe(17);
            }
        });
    }


    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, l -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });

    }

    /**
     * Only type 17 shows a progress dialog here; the reply handlers dismiss it. Own cameras get a
     * JSON request posted as a P2P send event, and other devices go through the LinkKit helper.
     */
    private void initIotSubscribe(int type) {
        if (type == 17) {
            dialogUtils.showProgress(mContext);
        }
        if (itemsBean.isMyCamera()) {
            WifiIotRequest wifiIotRequest = new WifiIotRequest();
            // Checking for null first stops the unboxing of a missing scm mode from throwing; mode
            // 101 is copied into the request.
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                wifiIotRequest.setsM(101);
            }
            // The device id is passed as a string, together with the stored device name or an
            // empty string when none is stored.
            wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            wifiIotRequest.setType(type);
            String weatherJson = GsonUtils.getInstance().toJson(wifiIotRequest);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(weatherJson));
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, DeviceConnetcitonUtls.getInstance());
        }
    }


    /**
     * The first call builds the popup and wires its buttons. Later calls refill the SSID and
     * password fields, make the SSID group visible and show the same window again.
     */
    private void showAddDialog(String wifiName) {
        if (addControlWindow == null) {
            // show() already displays the new popup; showPopupWindow at the end of the method then
            // runs for both paths.
            addControlWindow = QuickPopupBuilder.with(mContext).contentView(R.layout.dialog_add_wifi_scan_layout).config(new QuickPopupConfig().gravity(Gravity.CENTER)).show();
            View mInputView = addControlWindow.getContentView();
            EditText ssidEt = mInputView.findViewById(R.id.title_ssid);
            ssidEt.setText(wifiName);
            ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(ssidEt, true);
            EditText titleEt = mInputView.findViewById(R.id.edit_name);
            titleEt.setText("");
            titleEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(titleEt, true);
            TextView title = mInputView.findViewById(R.id.title_name);
            title.setText(getString(R.string.Connect) + ":" + wifiName);
            // The view with id textView_ok is relabelled Connect and sends the credentials, while
            // the view with id textView_cancle only dismisses.
            TextView cancleTextView = mInputView.findViewById(R.id.textView_ok);
            cancleTextView.setText(getString(R.string.Connect));
            TextView delect = mInputView.findViewById(R.id.textView_delect);
            delect.setVisibility(View.GONE);
            TextView sureTextView = mInputView.findViewById(R.id.textView_cancle);
            cancleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The SSID comes from the editable field, so any edits the user makes to the
                    // name are sent. An empty password is sent as an empty string.
                    String wN = ssidEt.getText().toString();
                    String wP = titleEt.getText().toString();
                    setWifiPwdAndWn(wN, wP);
                    addControlWindow.dismiss();
                }
            });
            sureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = titleEt.getText().toString();
                    addControlWindow.dismiss();
                }
            });
        } else {
            View mInputView = addControlWindow.getContentView();
            EditText ssidEt = mInputView.findViewById(R.id.title_ssid);
            Group ssidG = mInputView.findViewById(R.id.group_ssid);
            ssidG.setVisibility(View.VISIBLE);
            ssidEt.setText(wifiName);
            ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(ssidEt, true);
            EditText titleEt = mInputView.findViewById(R.id.edit_name);
            titleEt.setText("");
            titleEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(titleEt, false);
            TextView title = mInputView.findViewById(R.id.title_name);
            title.setText(getString(R.string.Connect) + ":" + wifiName);

        }
        addControlWindow.showPopupWindow();
    }

    /**
     * Builds a type 10 request whose setup item has sType 4 and carries the SSID and password. The
     * topic joins "/" + product key + "/" + device name + the switch suffix constant, so product
     * key "pk" and name "dn" give "/pk/dn" followed by that constant.
     */
    private void setWifiPwdAndWn(String wN, String wP) {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(10);
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            wifiIotRequest.setsM(101);
        }
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;

        AliControlsBean aliControlsBaselocal = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        AliyunPushSingleChipSettingItem aliyunPushSingleChipSettingItem = new AliyunPushSingleChipSettingItem();
        aliyunPushSingleChipSettingItem.setsType(4);
        aliyunPushSingleChipSettingItem.setwN(wN);
        aliyunPushSingleChipSettingItem.setwP(wP);
        wifiIotRequest.setSetup(aliyunPushSingleChipSettingItem);
        // Bluetooth devices are written to only after a scan reply has set isBle; until then a
        // toast is shown and nothing is sent. Other devices are sent to the topic over LinkKit.
        // The progress dialog appears in all three cases.
        if (isBle()) {
            if (isBle) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
            } else {
                ToastUtils.show(mContext, getString(R.string.ble_no_connection));
            }
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(GsonUtils.getInstance().toJson(wifiIotRequest), topic);
        }
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);
    }

    /**
     * True when the product's change-password type is 3, or when the per-device key
     * "DeviceId_<id>" holds 1; that key reads as 0 when it is absent.
     */
    private boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Drops events whose user id matches neither the stored userId nor the stored device name.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !(aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))) {
            return;
        }
        // Accepts the event if it names this device by its numeric id, written as a string, or by
        // its did.
        if (aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "") || aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            switch (aliControlsBean.getType()) {
                // A scan result: the list is replaced with the networks in the reply.
                case 107:
                    if (isBle()) {
                        isBle = true;
                    }
                    dialogUtils.dismissProgress();
                    mAdapter.setNewData(aliControlsBean.getWs().getLs());
                    break;
                // After the device confirms its settings, the whole reply is stored as this
                // device's info. Because of that, setShowView can show the new SSID and password,
                // and a fresh scan is then requested.
                case 97:
                    LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));
                    if (isBle()) {
                        isBle = true;
                    }
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                    setShowView();
                    dialogUtils.dismissProgress();
                    initIotSubscribe(17);
                    break;
            }
        }

    }

    /**
     * Unlike onAliControlsBean, this matches only the numeric device id and does no user check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiScanListBean wifiScanListBean) {
        if (wifiScanListBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
            dialogUtils.dismissProgress();
            if (isBle()) {
                isBle = true;
            }
            mAdapter.setNewData(wifiScanListBean.getWs().getLs());
        }

    }

    private void setShowView() {
        aliBean = null;
        // Any parse error is swallowed and aliBean stays null; the name and password labels then
        // keep their earlier text.
        try {
            aliBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        } catch (Exception e) {
        }
        if (aliBean != null && aliBean.getWifi() != null) {
            tvWifiName.setText(aliBean.getWifi().getSsid());
            tvWifiPwdInfo.setText(aliBean.getWifi().getPwd());
        }
        // The hint is always set to the Bluetooth text, whatever the connection type.
        tvHintWifiPwdInfo.setText(getString(R.string.hint_wifi_scan_info_ble));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_scan;
    }


    @OnClick({R.id.btn_scan, R.id.iv_left_btn})
    public void onClick(View view) {
        // The back icon closes the screen, and the scan button sends a new type 17 request with
        // progress shown.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_scan:
                initIotSubscribe(17);
                break;
        }
    }
}
