/*
 * Adds a device over Bluetooth and hands it Wi‑Fi credentials. The Next button starts a BLE scan
 * and connection through the shared DeviceConnetcitonUtls singleton, and EventBus events chain the
 * rest of the steps. A notify-success event triggers a server lookup by serial number and verify
 * code; the result is kept in nowBean and answered with a JSON write over BLE. The nearby Wi‑Fi
 * list arrives as an event and fills the list, and picking a network opens a dialog whose Connect
 * button writes the credentials. A later add-success event registers the device with the server,
 * and udp_config_return sends restart commands and returns to the main screen, with serial, verify
 * code and added device id shared through the MMKV store named by MMKV_ADD_DEVICE_KEY.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.WifiListScanAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.WifiScanListBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceInfoResoponse;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.bean.udp.MyInitUdpInfo;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class AddWifiScanActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private WifiListScanAdapter mAdapter;
    /**
     * Handed to the adapter at construction while still unassigned; list contents later come only
     * through setNewData.
     */
    private ArrayList<WifiScanListBean.WsBean.LsBean> mListDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.group1)
    Group scanGroup;
    @BindView(R.id.layout_show)
    ConstraintLayout layoutShow;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_connect_state)
    TextView tvWifiState;
    /**
     * Page index of the two-page flow: 0 shows layoutShow and 1 shows the scan group. Next
     * increments it and the back arrow decrements it or finishes at 0; setShowView changes
     * visibility only for 0 and 1.
     */
    int showViewNum = 0;
    /**
     * Dialog window built on the first showAddDialog call and reused afterwards, so its button
     * listeners are attached only once.
     */
    private QuickPopup addControlWindow;
    @BindView(R.id.tv_wifi_pwd_info)
    TextView tvWifiPwdInfo;

    /**
     * MMKV store id for the add flow, holding nowSerialNum, nowVerifyCode and AddDeviceId; every
     * access here opens it in multi-process mode.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    /**
     * Server record of the device being added, set by initIotSubscribe; setWifiPwdAndWn
     * dereferences it, and onAliControlsBean drops events while it is null.
     */
    private DeviceInfoResoponse nowBean;
    /**
     * Cached device status read back by setShowView, or null when nothing usable is stored.
     */
    private AliControlsBean aliBean;

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_add_scan;
    }


    @Override
    public void doInOnCreate() {
        initAdapter();
        // Runs while nowBean is still null, so the cached status lookup in setShowView ends in its
        // catch and no Wi‑Fi text is set.
        setShowView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection helper is a shared singleton, so its session is torn down here rather
        // than left running after the screen closes.
        DeviceConnetcitonUtls.getInstance().onDestroy();
    }

    private void initAdapter() {


        mAdapter = new WifiListScanAdapter(R.layout.layout_wifi_scan_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, which each scan result replaces through
                // setNewData, so position indexes the latest list.
                WifiScanListBean.WsBean.LsBean lsBean = mAdapter.getData().get(position);

                // Entries with an empty or null SSID ignore the tap.
                if (TextUtils.isEmpty(lsBean.getS())) {
                    return;
                }
                // When getE is present only the codes 3, 4 and 7 open the dialog, and any other
                // code shows the unsupported message; a null getE is treated like a supported
                // entry.
                if (lsBean.getE() != null) {
                    int e = lsBean.getE();
                    if (e == 3 || e == 4 || e == 7) {
                        showAddDialog(lsBean.getS());
                    } else {
                        dialogUtils.showProgress(AddWifiScanActivity.this, getString(R.string.AddWifiscanUnsupported), 4);
                    }
                } else {
                    showAddDialog(lsBean.getS());
                }

            }
        });

    }

    private void initBleScanAndConnect() {
        // With Bluetooth off this runs the permission and enable flow instead of scanning.
        if (!BleManager.getInstance().isBlueEnable()) {
            gotoOpenBlePermission();
            return;
        }

        String s1 = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        // Clears any previous session before init so the new scan and connection are bound only to
        // this serial number.
        DeviceConnetcitonUtls.getInstance().onDestroy();
        DeviceConnetcitonUtls.getInstance().init(mContext, s1);

        // Drops any entry cached under this serial number in the shared store before connecting
        // again.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove(s1).commit();
        DeviceConnetcitonUtls.getInstance().initBleScanAndConnect();
        // This progress is dismissed when a Wi‑Fi list arrives through case 107 or the
        // WifiScanListBean event.
        dialogUtils.showProgress(mContext, "Scanning", true);
    }

    private void gotoOpenBlePermission() {
        // Asks for the Android 12 Bluetooth runtime permissions before prompting the user to
        // enable Bluetooth.
        XXPermissions.with(this)
                .permission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant shows a message and stops; only a full grant launches
                        // the system enable-Bluetooth prompt with request code 1.
                        if (!all) {
                            dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                            return;
                        }
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                        ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial that is not permanent does nothing further.
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    private void getNetDeviceInfo(String serialNumber, String verifyCode) {


        // Clears AddDeviceId before the lookup so restartDevice does not send an id from an
        // earlier attempt; setWifiPwdAndWn and addDevice set it again.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");

        // Token from the userInfo store; an empty string is sent when none is saved.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(serialNumber, verifyCode, token)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(responseBodyBasicResponse -> {
                    try {
                        // Parses the raw body into a BasicResponse carrying a DeviceInfoResoponse.
                        // Code 200 is success; any other code shows the server message, posts it
                        // as an ActionEvent and dismisses the progress.
                        BasicResponse deviceResponse = GsonUtils.fromJsonObject(responseBodyBasicResponse.string(), DeviceInfoResoponse.class);
                        if (deviceResponse.getCode() != 200) {
                            ToastUtils.show(mContext, deviceResponse.getMsg());
                            EventBus.getDefault().post(ActionEvent.getInstance(deviceResponse.getMsg()));
                            dialogUtils.dismissProgress();
                        } else {

                            // 17 is the only value initIotSubscribe acts on.
                            initIotSubscribe(17, (DeviceInfoResoponse) deviceResponse.getData());

                        }
                    } catch (IOException e) {
                        // A failed body read is only printed, so any open progress stays visible.
                        e.printStackTrace();
                    }
                }, this::DeviceNetError);
    }

    /**
     * Network failure of the lookup: dismisses the progress, shows the message and posts the
     * localized error as an ActionEvent for the state label.
     */
    private void DeviceNetError(Throwable throwable) {
        dialogUtils.dismissProgress();
        ToastUtils.show(mContext, "" + throwable.getMessage());
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.deviceNetError)));
    }

    private void initIotSubscribe(int what, DeviceInfoResoponse bean) {
        //准备订阅主机
        WifiIotRequest wifiIotRequest;
        // Any value other than 17 leaves nowBean and the device untouched.
        if (what == 17) {
            dialogUtils.showProgress(mContext);
            // Must be set before the Wi‑Fi dialog is used, since setWifiPwdAndWn reads its
            // credentials from here.
            nowBean = bean;
            wifiIotRequest = new WifiIotRequest();
            wifiIotRequest.setType(666);
            wifiIotRequest.setSerialNum(bean.getSerialNum());
            wifiIotRequest.setVerifyCode(bean.getVerifyCode());
            // getMyVerify receives the record id as text and the device name from the shared
            // store, or an empty string if none is stored.
            wifiIotRequest.getMyVerify(bean.getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("Aliyun_DeviceName", ""));
            wifiIotRequest.setStatusType(0xAF07);
            // Serialized with Gson and written through the shared BLE connection.
            DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));

        }

    }

    /**
     * The first call builds the dialog and attaches its listeners; later calls reuse the same
     * window and only refill its fields. Only the reuse branch makes group_ssid visible and sets
     * the title to the Connect label plus the network name.
     */
    private void showAddDialog(String wifiName) {
        QuickPopup control;
        TextView title_name;
        EditText title_ssid;
        TextView textView_ok;
        TextView textView_delect;
        TextView textView_cancle;
        Group group_ssid;

        if (addControlWindow == null) {
            control = QuickPopupBuilder.with(mContext).contentView(R.layout.dialog_add_wifi_scan_layout)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER)
                    ).show();
            addControlWindow = control;
            View layout = control.getContentView();
            title_ssid = layout.findViewById(R.id.title_ssid);
            // The SSID is prefilled with the tapped name but stays editable, and the password
            // field is cleared on every open.
            title_ssid.setText(wifiName);
            title_ssid.setHint(getString(R.string.PleaseEnterWiFiName));
            control.setAutoShowInputMethod(title_ssid, true);//设置需要输入法 传入editv开启自动打开输入法
            EditText edit_name = layout.findViewById(R.id.edit_name);
            edit_name.setText("");
            edit_name.setHint(getString(R.string.PleaseEnterWiFiPassword));
            control.setAutoShowInputMethod(edit_name, true);//设置需要输入法 传入editv开启自动打开输入法
            title_name = layout.findViewById(R.id.title_name);
            textView_ok = layout.findViewById(R.id.textView_ok);

            textView_ok.setText(getString(R.string.Connect));
            textView_delect = layout.findViewById(R.id.textView_delect);
            textView_delect.setVisibility(View.GONE);
            textView_cancle = layout.findViewById(R.id.textView_cancle);
            // Reads both fields at click time, so a name edited in the dialog wins over the tapped
            // one, then writes the credentials and closes.
            textView_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String wifiNameInfo = title_ssid.getText().toString();
                    String wifiPwdInfo = edit_name.getText().toString();
                    setWifiPwdAndWn(wifiNameInfo, wifiPwdInfo);
                    addControlWindow.dismiss();
                }
            });
            // Cancel only closes the dialog; nothing is written to the device.
            textView_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_name.getText();
                    addControlWindow.dismiss();
                }
            });
        } else {
            View layout = addControlWindow.getContentView();
            title_ssid = layout.findViewById(R.id.title_ssid);
            group_ssid = layout.findViewById(R.id.group_ssid);
            group_ssid.setVisibility(View.VISIBLE);
            title_ssid.setText(wifiName);
            title_ssid.setHint(getString(R.string.PleaseEnterWiFiName));
            addControlWindow.setAutoShowInputMethod(title_ssid, true);//设置需要输入法 传入editv开启自动打开输入法
            EditText edit_name = layout.findViewById(R.id.edit_name);
            edit_name.setText("");
            edit_name.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(edit_name, false);
            title_name = layout.findViewById(R.id.title_name);
            title_name.setText(getString(R.string.Connect) + ":" + wifiName);
        }
        addControlWindow.showPopupWindow();
    }


    /**
     * Builds the configuration payload from the stored serial and verify code, the entered Wi‑Fi
     * name and password, and the server record in nowBean, then sends it with the add-mode BLE
     * write. It needs nowBean, so it only works after initIotSubscribe has stored a lookup result.
     */
    private void setWifiPwdAndWn(String wifiNameInfo, String wifiPwdInfo) {
        MyConfigStatus myInitUdpInfo = new MyConfigStatus();
        myInitUdpInfo.setWifiVerify(0);//wifi加密方式
        myInitUdpInfo.setAddMode(0xAF02);
        myInitUdpInfo.setType(666);
        String s = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        myInitUdpInfo.setSerialNum(s);
        myInitUdpInfo.setVerifyCode(nowVerifyCode);
        myInitUdpInfo.setWifiPassword(wifiPwdInfo);//Wifi密码
        myInitUdpInfo.setWifiName(wifiNameInfo);//Wifi名称
        myInitUdpInfo.setStatusType(0xAF04);
        myInitUdpInfo.setConnectionStatus(0xAF01);
        myInitUdpInfo.setPorductKey(nowBean.getAliyun().getAliyunArea().getProductKey());
        myInitUdpInfo.setDeviceName(nowBean.getAliyun().getDeviceName());
        myInitUdpInfo.setDetailsId("" + nowBean.getId());
        // Csr id and switch count are copied only when non-zero; otherwise the payload keeps its
        // own defaults.
        if (nowBean.getCsrId() != 0) {
            myInitUdpInfo.setCsrId(nowBean.getCsrId());
        }
        if (nowBean.getSwitchNum() != 0) {
            myInitUdpInfo.setSwitchNum(nowBean.getSwitchNum());
        }
        String aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // A record with a super user id, for example 12, sends "12" as admin. With 0 it sends the
        // stored device name instead and also sets clear-uids to true.
        if (nowBean.getSuperUserId() != 0) {
            myInitUdpInfo.setAdmin("" + nowBean.getSuperUserId());
        } else {
            myInitUdpInfo.setAdmin("" + aliyun_DeviceName);
            myInitUdpInfo.setClearUids(true);
        }
        // Stores the id now so restartDevice can address the device even before addDevice saves
        // the id the server returns.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", nowBean.getId() + "");
        myInitUdpInfo.setDeviceSecret(nowBean.getAliyun().getDeviceSecret());
        myInitUdpInfo.setProductId(nowBean.getProductId());
        myInitUdpInfo.setBaseUrl(nowBean.getAliyun().getAliyunArea().getBaseUrl());
        String content = GsonUtils.getInstance().toJson(myInitUdpInfo);
        LogUtils.e("info 获取云端数据成功,写入设备");
        DeviceConnetcitonUtls.getInstance().bleNetWriteIsAdd(content);
        // Reuses the 4 form of showProgress seen elsewhere in this activity.
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);
    }


    /**
     * Accepts an event only if its user id equals the stored userId or the stored device name. Its
     * details id must also match nowBean's id as text or nowBean's did, so with id 25 an event
     * detailsId of "25" passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean myEvent) {
        //如果不是自己的就不处理

        if (!myEvent.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("userId", "")) && !myEvent.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("Aliyun_DeviceName", "")))
            return;
        if (nowBean == null || (!myEvent.getDetailsId().equals(nowBean.getId() + "") && !myEvent.getDetailsId().equals(nowBean.getDid()))) {
            return;
        }

        switch (myEvent.getType()) {
            case 97://直连 接收到 os网关 上传数据 信息和配网状态

                LogUtils.e(" LinkKit Received wrz 97");
                // Sets the deviceSwitchCode flag to 1 in the shared store.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);

                // Saves the whole event as JSON under DeviceInfo plus the record id, for example
                // DeviceInfo25; setShowView reads it back right after to show the SSID and
                // password.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + nowBean.getId(), GsonUtils.getInstance().toJson(myEvent));
                setShowView();

                break;
            case 107://获取附近wifi

                dialogUtils.dismissProgress();

                // Replaces the list with the networks the device reported and ends the scanning
                // progress started in initBleScanAndConnect.
                mAdapter.setNewData(myEvent.getWs().getLs());
                break;
        }
    }


    /**
     * A second source of the Wi‑Fi list arriving as its own event type, handled the same way as
     * case 107.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiScanListBean myEvent) {
        dialogUtils.dismissProgress();
        mAdapter.setNewData(myEvent.getWs().getLs());
    }

    /**
     * Applies the visibility for the current page, then shows the cached Wi‑Fi name and password
     * if any are stored.
     */
    private void setShowView() {

        switch (showViewNum) {
            case 0:

                scanGroup.setVisibility(View.GONE);
                layoutShow.setVisibility(View.VISIBLE);
                break;
            case 1:
                scanGroup.setVisibility(View.VISIBLE);
                layoutShow.setVisibility(View.GONE);
                break;
        }
        aliBean = null;
        try {
            // An empty stored string gives null. A bad JSON string, or nowBean still being null,
            // ends in the catch; in every one of these cases aliBean ends up null.
            aliBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("DeviceInfo" + nowBean.getId(), ""), AliControlsBean.class);
        } catch (Exception e) {
            aliBean = null;
        }
        if (aliBean != null) {

            // Without Wi‑Fi info the labels keep their previous text.
            if (aliBean.getWifi() != null) {

                tvWifiName.setText(aliBean.getWifi().getSsid());
                tvWifiPwdInfo.setText(aliBean.getWifi().getPwd());
            }

        }

    }

    /**
     * Registers the device with the server. A non-200 code shows the message and, only for 9999,
     * also posts udp_config_return. Success shows a toast, saves data.id as AddDeviceId when
     * present and posts udp_config_return, which starts the restart sequence.
     */
    public void addDevice(String nowSerialNum, String nowVerifyCode) {


        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().addDevice(token, nowSerialNum, nowVerifyCode)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(treeBeans -> {
                    // A null body is ignored, with no message or event.
                    if (treeBeans != null) {
                        try {
                            String sp = treeBeans.string();
                            BasicResponse basicResponse = GsonUtils.getInstance().fromJson(sp, BasicResponse.class);
                            if (basicResponse.getCode() != 200) {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                                if (basicResponse.getCode() == 9999) {
                                    EventBus.getDefault().post("udp_config_return");
                                }
                            } else {
                                ToastUtils.show(mContext, getString(R.string.AddDeviceComplete));
                                // Reads data.id from the raw text with fastjson, so
                                // {"code":200,"data":{"id":"42"}} stores "42"; if either key is
                                // missing the earlier AddDeviceId stays.
                                JSONObject object = JSON.parseObject(sp);
                                if (object.containsKey("data")) {
                                    JSONObject object2 = JSON.parseObject(object.getString("data"));
                                    if (object2.containsKey("id")) {
                                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", object2.getString("id"));
                                    }
                                }
                                EventBus.getDefault().post("udp_config_return");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, this::addError);

    }

    /**
     * Logs the failure and posts the localized retry message as an ActionEvent, which
     * onBleScanEvent shows as the state text.
     */
    private void addError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.device_add_resume)));
    }


    @OnClick({R.id.btn_scan, R.id.btn_next, R.id.iv_left_btn})
    public void onClick(View v) {
        // Serial and verify code are read once up front for the branches that call
        // getNetDeviceInfo.
        String s = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        switch (v.getId()) {
            case R.id.iv_left_btn:

                // The back arrow steps back one page, and finishes the activity only from page 0.
                if (showViewNum <= 0) {
                    finish();
                } else {
                    showViewNum--;
                    setShowView();
                }
                break;
            case R.id.btn_scan:

                getNetDeviceInfo(s, nowVerifyCode);
                break;
            case R.id.tv_connect_state:

                getNetDeviceInfo(s, nowVerifyCode);
                break;
            case R.id.btn_next:
                // Bluetooth must be on before moving to the scan page; otherwise the page stays
                // and the permission flow runs.
                if (!BleManager.getInstance().isBlueEnable()) {
                    gotoOpenBlePermission();
                    return;
                }
                // Switches to the scan page directly here rather than through setShowView.
                showViewNum++;
                scanGroup.setVisibility(View.VISIBLE);
                layoutShow.setVisibility(View.GONE);
                initBleScanAndConnect();
                break;
        }
    }

    /**
     * scanBleOk moves from scanning on to the add connection. Any other action text, including the
     * error and rebooting messages this activity posts itself, becomes the state label: blue when
     * it equals the localized On_line string, gray otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if ("scanBleOk".equals(myEvent.getAction())) {
            DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnectAdd();
        } else {
            if (BaseApp.getContext().getString(R.string.On_line).equals(myEvent.getAction())) {
                tvWifiState.setBackgroundResource(R.drawable.btn_bg_blue_center_sp_top);
            } else {
                tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
            }

            tvWifiState.setText(myEvent.getAction());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String myEvent) {
        // Empty or null strings are ignored before any comparison.
        if (TextUtils.isEmpty(myEvent)) return;
        if ("udp_config_return".equals(myEvent)) {

            LogUtils.e(" DeviceUserConfigStatusType_Successful = 0xAF01,//配置成功" +
                    "  重启设备");
            new MyInitUdpInfo(0, 0xAF02, 0, 0xAF01);
            // Sends the restart command at once and again 3 * 1000L = 3000 ms later. It then
            // dismisses the progress, posts the rebooting and onResumeDevice events and returns to
            // the main screen.
            restartDevice();
            RxTimeUtils.timer(3 * 1000L, aLong -> {
                Log.e("info 配置成功重启设备", "");
                dialogUtils.dismissProgress();
                restartDevice();
                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.DeviceIsRebooting)));
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            });
        } else if ("Ble_Add_Device_Successful".equals(myEvent)) {
            // On the device's add-success event, registers the device with the server using the
            // stored serial number and verify code.
            addDevice(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""),
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));

        } else if ("Ble_Add_Device_NotifySuccessful".equals(myEvent)) {
            // On the notify-success event, fetches the server record, which leads to the BLE
            // request in initIotSubscribe.
            getNetDeviceInfo(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""),
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));

        }
    }


    /**
     * Builds a MyInitUdpInfo from four fixed codes and attaches the stored AddDeviceId, or an
     * empty string if none is set, plus type 666. It writes the JSON over BLE and returns the same
     * text.
     */
    public String restartDevice() {
        MyInitUdpInfo myInitUdpInfo = new MyInitUdpInfo(0, 0xAF02, 0, 0xAF01);
        myInitUdpInfo.setDetailsId(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", ""));
        myInitUdpInfo.setType(666);
        String content = GsonUtils.getInstance().toJson(myInitUdpInfo);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(content);
        return content;
    }
}
