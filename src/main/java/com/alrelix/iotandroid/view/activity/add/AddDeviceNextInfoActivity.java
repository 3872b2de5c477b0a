/*
 * Walks the user through attaching a new device to the account and handing it network settings, in
 * up to four on-screen steps tracked by showViewNum. Flags in a multi-process MMKV store pick one
 * of three routes: the phone joins a Wi‑Fi network whose SSID starts with a fixed prefix and talks
 * UDP, a Bluetooth LE link carries the configuration, or an EspTouch broadcast pushes the Wi‑Fi
 * details before UDP takes over. Device details are fetched from the server, turned into a
 * MyConfigStatus JSON message and sent to the device. A later status reply or EventBus string
 * triggers the server add call and then a restart message. Progress text travels as EventBus
 * events into tvHintShow, and the timers held in Disposable and CountDownTimer fields are torn
 * down in onDestroy.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.request.AddP2PConfige;
import com.alrelix.iotandroid.bean.response.DeviceInfoResoponse;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.bean.udp.MyInitUdpInfo;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.service.EsptouchAsyncTask4;
import com.alrelix.iotandroid.service.UDPBuild;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class AddDeviceNextInfoActivity extends BaseActivity {
    /**
     * Identifier of the multi-process MMKV store used throughout. This class reads IsAP, IsBle,
     * nowDeviceType, nowSerialNum and nowVerifyCode from it. It writes AddDeviceId, AP_NOW_STRING
     * and one "<SSID>_wifi_pwd" entry per network.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.tv_show_info)
    TextView tvShowInfo;
    @BindView(R.id.tv_wifi_frequency)
    TextView tvWifiFrequency;
    @BindView(R.id.iv_scan_img)
    ImageView ivScanImg;
    @BindView(R.id.tv_hint_show)
    public TextView tvHintShow;
    @BindView(R.id.ev_wifi_pwd)
    EditText etWifiPwd;
    @BindView(R.id.ev_wifi_name)
    EditText etWifiName;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_show_ble_help)
    TextView tvShowBleHelp;
    @BindView(R.id.tv_show_ble_help2)
    TextView tvShowBleHelp2;
    @BindView(R.id.tv_connect_time)
    TextView tvConnectTime;
    @BindView(R.id.tv_user_net_click)
    TextView tvNetClick;
    @BindView(R.id.btn_refresh)
    ImageButton btn_refresh;
    @BindView(R.id.tv_btn_refresh_word)
    TextView tvBtnRefreshWord;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    private CountDownTimer countDownTimer;
    private Disposable retryDisposable;
    /**
     * True only while the BLE countdown runs. The retry interval checks it before each send, and
     * btn_refresh ignores taps while it is set.
     */
    private boolean isCountingDown = false;
    @BindView(R.id.layout_show)
    View vShow;
    @BindView(R.id.layout_show_two)
    View vShow2;
    @BindView(R.id.layout_show_three)
    View vShow3;
    @BindView(R.id.layout_ap)
    View vApShow;
    /**
     * Shared by two countdowns: the 60-second EspTouch timer and the 11-tick wait after status
     * 44805 in AP mode. dissDialog and each new start dispose the previous subscription first.
     */
    public Disposable mDisposable;
    /**
     * The 10-second udp_init poll started by initUdp. It is disposed when the device reports
     * progress, when addDevice starts, in BLE mode on a connection_failed event, and in onDestroy.
     */
    public Disposable mUdpDisposable;
    /**
     * Current step, 0 to 3. Step 0 shows layout_show, step 1 layout_show_two with the Wi‑Fi form,
     * step 2 layout_ap, and step 3 layout_show_three. Only AP mode stops at step 2; the other
     * modes jump from 1 to 3.
     */
    int showViewNum = 0;
    private boolean isAp = false;
    private boolean isBle = false;
    /**
     * Set when the wired-link button is tapped. It lets step 1 pass with empty Wi‑Fi fields and
     * makes sendDeviceId send fixed strings for the network name and password.
     */
    private boolean isLineNet = false;
    /**
     * Current EspTouch task. It is cancelled before a replacement starts and in onDestroy.
     */
    public EsptouchAsyncTask4 mTask;
    /**
     * Stays null until initUdp runs. sendDeviceId checks it to choose between a UDP send, a BLE
     * write, or storing the message in AP_NOW_STRING.
     */
    private UDPBuild udpBuild;
    private boolean isSendingStarted = false; // 防止重复启动蓝牙配网
    // 缓存的 DeviceInfoResoponse，避免重复请求
    private DeviceInfoResoponse cachedDeviceInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_add_device_next;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivRightBtn.setVisibility(isAp ? View.VISIBLE : View.GONE);
        // Runs on every return to the screen, including coming back from the system Wi‑Fi settings
        // opened at step 2. This lets isWifiOpened notice the newly joined network and move the AP
        // flow on.
        isWifiOpened();
        // BLE uses tv_countdown and the refresh button, while the other flows use tvConnectTime.
        // Each mode hides the widgets it does not use.
        if (isBle) {
            tvConnectTime.setVisibility(View.GONE);
        } else {
            tv_countdown.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
            tvBtnRefreshWord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // RxTimeUtils2 is the helper getNetDeviceInfo uses to schedule its delayed second lookup.
        // That pending call is cancelled whenever the screen leaves the foreground.
        RxTimeUtils2.cancel();
    }

    @Override
    public void doInOnCreate() {
        // Step 0 is drawn before the mode flags are read. Case 0 of showView does not consult
        // them.
        showView();
        etWifiName.setEnabled(true);
        isAp = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getBoolean("IsAP", false);
        isBle = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getBoolean("IsBle", false);

        // 从 Intent 中获取缓存的 DeviceInfoResoponse
        String deviceInfoJson = getIntent().getStringExtra("deviceInfoJson");
        if (!TextUtils.isEmpty(deviceInfoJson)) {
            // Device details passed in as JSON let the flow skip the server lookup.
            // getNetDeviceInfo and sendConfigData use this object whenever it is present.
            cachedDeviceInfo = GsonUtils.getInstance().fromJson(deviceInfoJson, DeviceInfoResoponse.class);
        }

        // nowDeviceType defaults to 101 when unset. Type 101 only chooses between the AP and
        // quick-connect help texts. Every other type also gets a Bluetooth variant with its own
        // icon and two extra help lines.
        if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == 101) {
            if (isAp) {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp1) + getString(R.string.AddDeviceHelp5));
            } else {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp0) + getString(R.string.AddDeviceHelp5));
            }
        } else if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) != 101) {
            if (isBle) {
                ivScanImg.setImageResource(R.mipmap.ic_bluetooth);
                tvShowInfo.setText(getString(R.string.AddDeviceHelp2) + getString(R.string.AddDeviceHelp5));
                tvShowBleHelp.setVisibility(View.VISIBLE);
                tvShowBleHelp2.setVisibility(View.VISIBLE);
                etWifiName.setEnabled(true);
            } else if (isAp) {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp4) + getString(R.string.AddDeviceHelp5));
            } else {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp3) + getString(R.string.AddDeviceHelp5));
            }
        }
        // Only the NET2 device type gets the wired-link option, which onClick handles through
        // isLineNet.
        if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == AddDeviceUtils.HOME_SCM_IOT_TYPE_NET2) {
            tvNetClick.setVisibility(View.VISIBLE);
        }

        if (isAp) {
            // AP mode fetches device details up front, before any UDP socket exists. When
            // sendDeviceId runs here with udpBuild null and BLE off, it stores the message in
            // AP_NOW_STRING so the first udp_init can send it.
            getNetDeviceInfo(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""), MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AP_NOW_STRING", "");
        }
        if (isBle) {
            // From API 31 (SDK_INT above 30), Bluetooth calls need runtime permission. The old
            // connection is dropped only if the Bluetooth group is granted; older versions
            // disconnect unconditionally.
            if (Build.VERSION.SDK_INT > 30) {
                if (XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                    DeviceConnetcitonUtls.getInstance().onDisconnect();
                }
            } else {
                DeviceConnetcitonUtls.getInstance().onDisconnect();
            }
            tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
        }
    }

    /**
     * Entry point for the BLE link. It is reached from step 3, the refresh button and the return
     * from the Bluetooth enable screen. On API 31+ it first requests scan, connect and advertise
     * permissions. It goes on to linkBle only when all three are granted or were already held.
     */
    @SuppressLint("CheckResult")
    public void initBle() {
        if (Build.VERSION.SDK_INT > 30) {
            if (!XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                XXPermissions.with(this)
                        .permission(Permission.BLUETOOTH_SCAN,
                                Permission.BLUETOOTH_CONNECT,
                                Permission.BLUETOOTH_ADVERTISE
                        )
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // With only some permissions granted, a progress dialog with the
                                // Bluetooth hint is shown and no connection is attempted.
                                if (!all) {
                                    dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                    return;
                                }
                                linkBle();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Only a permanent denial reacts: a toast appears and the app's
                                // permission page opens. A plain denial does nothing, so the user
                                // must tap refresh to try again.
                                if (never) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }
                            }
                        });
            } else {
                linkBle();
            }
        } else {
            linkBle();
        }
    }

    public void linkBle() {
        // When Bluetooth is off, the system enable screen is started with NET_COOD_BLE_INFO, and
        // onActivityResult calls initBle again when it returns. Otherwise the connection helper is
        // torn down with onDestroy and re-initialised with the current serial number before
        // connecting.
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, BaseConstant.NET_COOD_BLE_INFO);
            ToastUtils.show(BaseApplication.getApp(), getString(R.string.ble_net_toast));
        } else {
            String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");

            DeviceConnetcitonUtls.getInstance().onDestroy();
            DeviceConnetcitonUtls.getInstance().init(mContext, serialNum);
            // Removes any entry stored under this serial number in the second MMKV store, the same
            // store sendDeviceId reads the admin value from.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove(serialNum).commit();
            // Both callbacks switch to the UI thread before touching views. onReady starts the
            // 60-second send cycle. onFailed hides the countdown and shows the refresh button so
            // the user can reconnect.
            DeviceConnetcitonUtls.getInstance().connect(new DeviceConnetcitonUtls.ConnectCallback() {
                @Override
                public void onReady() {
                    runOnUiThread(() -> {
                        dialogUtils.dismissProgress();
                        startCountdownAndRetry();
                    });
                }

                @Override
                public void onFailed(String msg) {
                    runOnUiThread(() -> {
                        dialogUtils.dismissProgress();
                        ToastUtils.show(mContext, msg);
                        tv_countdown.setVisibility(View.GONE);
                        btn_refresh.setVisibility(View.VISIBLE);
                        tvBtnRefreshWord.setVisibility(View.VISIBLE);
                    });
                }
            });
        }
    }

    public void showView() {
        // Shows exactly one of the four layouts for showViewNum and sets the button and title
        // text. Step 2 keeps the previous title, and values outside 0–3 change nothing. Every call
        // with showViewNum 3 in BLE mode also runs initBle, so redrawing step 3 starts a new
        // Bluetooth link.
        switch (showViewNum) {
            case 0:
                vApShow.setVisibility(View.GONE);
                vShow.setVisibility(View.VISIBLE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info));
                break;

            case 1:
                vApShow.setVisibility(View.GONE);
                vShow.setVisibility(View.GONE);
                vShow2.setVisibility(View.VISIBLE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info_wifi));
                break;

            case 2:
                vApShow.setVisibility(View.VISIBLE);
                vShow.setVisibility(View.GONE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.add_device_info_wifi));
                break;

            case 3:
                vApShow.setVisibility(View.GONE);
                vShow.setVisibility(View.GONE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.return_home));
                tvTitleName.setText(getString(R.string.add_device_info_add));
                if (isBle) {
                    initBle();
                }
                break;
        }

    }

    private boolean isWifiOpened() {
        // Reads the current Wi‑Fi connection and either drives the AP flow or prefills the form.
        // It returns false for a 5 GHz link on device type 101. Otherwise it returns whether Wi‑Fi
        // is enabled.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo connectionInfo = wifi.getConnectionInfo();
            if (connectionInfo != null) {
                String ssid = connectionInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
                    ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        WifiInfo info = wifi.getConnectionInfo();
        String name = info.getSSID();
        // Android reports SSIDs wrapped in double quotes. Stripping them gives the plain name that
        // is shown and used as the saved-password key.
        if (name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        String bssid = info.getBSSID();
        // A value of 0 means no address is assigned. The AP check below treats that as not
        // connected yet.
        int ip_int = info.getIpAddress();
        LogUtils.e("info ip:" + ip_int);
        String ip = StringUtils.intToIp(ip_int);
        LogUtils.e("info ip:" + ip);
        // At AP step 2, a live Wi‑Fi link with an address on a network whose SSID starts with
        // JH-iDoor moves to step 3. It then fires the next button, and clickNext starts initUdp.
        // Any other network only shows a hint toast.
        if (isAp && showViewNum == 2) {

            if (wifi.isWifiEnabled() && ip_int != 0) {
                if (name.startsWith("JH-iDoor")) {
                    showViewNum++;
                    showView();
                    btnNext.performClick();
                } else {
                    ToastUtils.show(mContext, getString(R.string.add_device_wifi_help_info));
                }
            }
        } else {
            // The unknown-SSID marker becomes an empty field. The password comes from the key SSID
            // + "_wifi_pwd"; for example, network Home reads Home_wifi_pwd, which clickNext saved
            // earlier.
            etWifiName.setText(name.equals(WifiManager.UNKNOWN_SSID) ? "" : name);
            etWifiName.setTag(bssid);
            etWifiPwd.setText(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString(etWifiName.getText().toString() + "_wifi_pwd", ""));
            etWifiPwd.setTag(ip);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            int frequency = info.getFrequency();
            // getFrequency reports MHz, so 4901–5899 covers the 5 GHz band. Such links show a
            // warning, and for type 101 the method returns false right away.
            if (frequency > 4900 && frequency < 5900) {
                tvWifiFrequency.setText(getString(R.string.add_device_wifi_help_5g));
                tvWifiFrequency.setVisibility(View.VISIBLE);
                if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == 101) {
                    return false;
                }
            } else {
                tvWifiFrequency.setVisibility(View.GONE);
            }
        }
        if (wifi.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    private void getNetDeviceInfo(String serialNum, String verifyCode) {
        // With cached details, the message is built and sent at once. Otherwise the server is
        // asked now and again after 20 s (10000 * 2 ms). Any earlier delayed call is cancelled
        // first, so repeated calls keep only one pending. The delayed lookup runs whether or not
        // the first one succeeded, unless onPause cancels it.
        if (cachedDeviceInfo != null) {
            // AddDeviceId is cleared here because sendDeviceId writes the fresh id right after.
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
            String jsonString = GsonUtils.getInstance().toJson(cachedDeviceInfo);
            sendDeviceId(GsonUtils.getInstance().fromJson(jsonString, DeviceInfoResoponse.class));
        } else {
            gotoNetDevice(serialNum, verifyCode);
            RxTimeUtils2.cancel();
            /** 20秒后再尝试一次 */
            RxTimeUtils2.timer(10000 * 2, l -> {
                gotoNetDevice(serialNum, verifyCode);
            });
        }
    }

    public void gotoNetDevice(String serialNum, String verifyCode) {
        // Looks up device details by serial number and verify code, using the token from the
        // userInfo store. The request is bound to the activity lifecycle, so a closed screen drops
        // the reply.
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.getDeviceInfo)));
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .getDetailsForSerialNumAndCode(serialNum, verifyCode, token)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    try {
                        BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), DeviceInfoResoponse.class);
                        // A 200 code caches the details, so the BLE retry cycle and later sends
                        // skip the server. Any other code shows the server message in a toast and
                        // in the hint line, and closes the progress dialog.
                        if (basicResponse.getCode() == 200) {
                            cachedDeviceInfo = (DeviceInfoResoponse) basicResponse.getData();
                            String jsonString = GsonUtils.getInstance().toJson(basicResponse.getData());
                            sendDeviceId(GsonUtils.getInstance().fromJson(jsonString, DeviceInfoResoponse.class));
                        } else {
                            ToastUtils.show(mContext, basicResponse.getMsg());
                            EventBus.getDefault().post(ActionEvent.getInstance(basicResponse.getMsg()));
                            dialogUtils.dismissProgress();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        DeviceNetError(e);
                    }
                }, this::DeviceNetError);
    }

    /**
     * Posts the deviceNetError text, which sentText puts into tvHintShow. Tapping the hint then
     * calls getNetDeviceInfo again.
     */
    private void DeviceNetError(Throwable e) {
        dialogUtils.dismissProgress();
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.deviceNetError)));
    }

    /**
     * Registers the device to the account on the server. It is reached after status 44805 over
     * UDP, after Ble_Add_Device_Successful, or from a tap on the hint line.
     */
    public void addDevice(String serialNum, String verifyCode) {
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.AddDevice)));
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        // The UDP poll stops before the request, since no more udp_init messages are needed once
        // the add starts.
        if (mUdpDisposable != null) {
            mUdpDisposable.dispose();
        }
        RetrofitHelper.getApiService()
                .addDevice(token, serialNum, verifyCode)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    if (body != null) {
                        try {
                            String str = body.string();
                            BasicResponse basicResponse = GsonUtils.getInstance().fromJson(str, BasicResponse.class);
                            // A failed code is shown in a toast and in tvHintShow. Flow still
                            // continues to the restart message below.
                            if (basicResponse.getCode() != 200) {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                                tvHintShow.setText(basicResponse.getMsg());
                                basicResponse.getCode();
                            } else {
                                ToastUtils.show(mContext, getString(R.string.AddDeviceComplete));
                                // The raw body is parsed again with fastjson to read data.id. That
                                // record id is stored as AddDeviceId for restartDevice and the AP
                                // confirmation message.
                                JSONObject jsonObject = JSON.parseObject(str);
                                if (jsonObject.containsKey("data")) {
                                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                                    if (jsonObject1.containsKey("id")) {
                                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", jsonObject1.getString("id"));
                                    }
                                }
                                if (mUdpDisposable != null) {
                                    mUdpDisposable.dispose();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.e("我是addOver 发送 udp_config_return");
                    // Posted after any response, including a failed code, a null body or a read
                    // error, so the device is always told to restart. Only a transport failure
                    // goes to addError instead.
                    EventBus.getDefault().post("udp_config_return");
                }, this::addError);
    }

    /**
     * Posts device_add_resume, which sentText puts into tvHintShow. Tapping the hint then calls
     * addDevice again with the stored serial number and code.
     */
    private void addError(Throwable e) {
        LogUtils.e(e.getLocalizedMessage());
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.device_add_resume)));
    }

    public void clickNext() {
        // Acts while showViewNum is below 3, or at AP step 3 before UDP has started. Otherwise the
        // button finishes the screen with RESULT_OK. Example for quick-connect: at step 1 with a
        // filled form, showViewNum goes from 1 to 3. The password is saved under the SSID key,
        // initEspWifiSmart starts, and showView draws step 3.
        if (showViewNum < 3 || (isAp && showViewNum == 3 && !isUdpSend)) {
            if (showViewNum == 1) {
                // The wired flow skips this check because sendDeviceId does not use the form
                // values for it.
                if ((TextUtils.isEmpty(etWifiName.getText()) || TextUtils.isEmpty(etWifiPwd.getText())) && !isLineNet) {
                    ToastUtils.show(mContext, getString(R.string.WiFiPasswordCannotBeNull));
                    return;
                }
            }

            // Two increments skip step 2, which only AP mode uses.
            if (!isAp && showViewNum == 1) {
                showViewNum++;
                showViewNum++;
            } else if (isAp && showViewNum == 2) {
                // AP step 2 does not advance here. It opens system Wi‑Fi settings, and
                // isWifiOpened in onResume moves on once the expected network is joined.
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivityForResult(intent, BaseConstant.NET_COOD_WIFI_INFO);
            } else if (isAp && showViewNum == 3) {
            } else {
                showViewNum++;
            }

            if (showViewNum >= 3) {
                String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");

                // Saves the password under "<SSID>_wifi_pwd" so isWifiOpened can prefill it next
                // time this network is connected.
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString(etWifiName.getText().toString() + "_wifi_pwd", etWifiPwd.getText().toString());
                if (isAp) {
                    initUdp();
                } else if (isBle) {
                    if (mUdpDisposable != null) mUdpDisposable.dispose();
                    startBleAddProcess();
                } else {
                    initEspWifiSmart();
                }
            }
            showView();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.iv_left_btn, R.id.tv_connect_time, R.id.tv_hint_show, R.id.tv_user_net_click, R.id.btn_next, R.id.btn_refresh, 2131362461})
    public void onClick(View view) {
        // A true result from AntiShake.check drops the click, so a repeated tap does not run the
        // handler twice.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next:
                clickNext();
                break;
            case R.id.tv_user_net_click:
                // The wired-link button marks isLineNet before clickNext, so the empty-field check
                // at step 1 is skipped.
                isLineNet = true;
                clickNext();
                break;
            case R.id.iv_left_btn:
                // Back leaves the screen at step 0 and in BLE mode. AP mode steps back one and
                // clears isUdpSend so UDP can start again. Quick-connect at step 3 returns to step
                // 1, because step 2 was skipped on the way in.
                if (showViewNum == 0) {
                    finish();
                } else {
                    if (isBle) {
                        finish();
                    } else {
                        if (isAp) {
                            showViewNum--;
                            isUdpSend = false;
                        } else {
                            if (showViewNum > 2) {
                                showViewNum = 1;
                            } else {
                                showViewNum--;
                            }
                        }
                        showView();
                    }
                }
                break;
            case R.id.tv_connect_time:
                String timeStr = tvConnectTime.getText().toString();
                // tvConnectTime turns into a retry button once its countdown ends or dissDialog
                // runs. BLE retries the detail lookup, while quick-connect restarts the EspTouch
                // broadcast after stopping the UDP poll.
                if (timeStr.equals(getString(R.string.retry))) {
                    if (isBle) {
                        getNetDeviceInfo(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""), MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));
                    } else {
                        if (mUdpDisposable != null) mUdpDisposable.dispose();
                        initEspWifiSmart();
                    }
                } else if (timeStr.equals(getString(R.string.Refresh))) {
                    if (isBle) {
                        getNetDeviceInfo(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""), MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));
                    }
                }
                break;
            case R.id.tv_hint_show:
                String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                // What a tap on the hint line does depends on the last status text: after an add
                // failure it retries addDevice, and after a lookup failure it retries
                // getNetDeviceInfo. Any other text does nothing.
                if (tvHintShow.getText().equals(getString(R.string.device_add_resume))) {
                    addDevice(serialNum, verifyCode);
                } else if (tvHintShow.getText().equals(getString(R.string.deviceNetError))) {
                    getNetDeviceInfo(serialNum, verifyCode);
                }
                break;
            case R.id.btn_refresh:
                // Refresh is ignored while the BLE countdown runs. Otherwise it clears the timers
                // and reconnects from the permission check.
                if (!isCountingDown) {
                    stopAllTasks();
                    initBle();
                }
                break;
        }
    }

    private void initEspWifiSmart() {
        // Quick-connect starts only once fine location permission is granted. A denial just shows
        // a toast.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            startEspWifiSmart();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            startEspWifiSmart();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.show(mContext, "需要位置权限才能进行配网");
                        }
                    });
        }
    }

    private void startEspWifiSmart() {
        // Resets isUdpSend so this attempt can open UDP again. The ticks run 0 to 59, one per
        // second starting at once, so the label counts 60 down to 1, and completion about 59 s
        // later shows the retry text.
        isUdpSend = false;
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // At tick 30, about 30 s in, UDP listening starts even if EspTouch has not
                    // reported. Together with the initUdp guard, whichever of this and onSuccess
                    // comes first opens the socket.
                    if (aLong == 30) {
                        initUdp();
                    }
                    tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 10));
                    tvConnectTime.setText(String.valueOf(60 - aLong));
                })
                .doOnComplete(() -> {
                    tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
                    tvConnectTime.setText(getString(R.string.retry));
                    ToastUtils.show(mContext, getString(R.string.TheCountdownIsOver));
                }).subscribe();

        try {
            // EspTouch gets the SSID and password bytes, the BSSID bytes (null when unavailable),
            // a device count of "1" and a one-byte broadcast flag. Any exception while building
            // them only shows a toast, and the countdown keeps running.
            byte[] ssid = ByteUtil.getBytesByString(etWifiName.getText().toString());
            byte[] password = ByteUtil.getBytesByString(etWifiPwd.getText().toString());
            byte[] bssid = getValidBssidBytes((String) etWifiName.getTag());
            byte[] deviceCount = "1".getBytes();
            byte[] broadcast = {(byte) 1};

            tvHintShow.setText(getString(R.string.AddDeviceHelpInfo1));
            // A running broadcast is cancelled before the replacement task starts, so only one
            // EspTouch task is active.
            if (mTask != null) {
                mTask.cancelEsptouch();
            }
            mTask = new EsptouchAsyncTask4(this);
            mTask.setCallback(new EsptouchAsyncTask4.Callback() {
                @Override
                public void onSuccess(List<IEsptouchResult> results) {
                    Log.d("Esptouch", "配网成功，设备 IP: " + results.get(0).getInetAddress().getHostAddress());
                    initUdp();
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(mContext, getString(R.string.configure_result_failed) + error);
                }
            });
            mTask.execute(ssid, bssid, password, deviceCount, broadcast);
        } catch (Exception e) {
            ToastUtils.show(mContext, getString(R.string.add_device_help_info2));
        }
    }

    /**
     * Returns null for an empty tag, for the string "02:00:00:00:00:00", or when parsing fails.
     * The EspTouch task then receives no BSSID bytes instead of this method throwing.
     */
    private byte[] getValidBssidBytes(String bssid) {
        if (TextUtils.isEmpty(bssid) || "02:00:00:00:00:00".equals(bssid)) {
            return null;
        }
        try {
            return TouchNetUtil.parseBssid2bytes(bssid);
        } catch (Exception e) {
            return null;
        }
    }

    public void initUdp() {
        // Outside AP mode, isUdpSend lets only the first call through. AP mode can run it again,
        // for example after the user steps back and forward. It takes the shared UDPBuild
        // instance, starts its socket and sets the receive handler, replacing any earlier one.
        if (!isAp && isUdpSend) return;
        isUdpSend = true;

        udpBuild = UDPBuild.getUdpBuild();
        udpBuild.startUDPSocket();

        udpBuild.setUdpReceiveCallback(new UDPBuild.OnUDPReceiveCallbackBlock() {
            @Override
            public void onParserComplete(DatagramPacket receive) {
                // Decodes only the received length, using the platform default charset. Empty
                // payloads are ignored.
                String message = new String(receive.getData(), 0, receive.getLength());
                if (TextUtils.isEmpty(message)) return;

                try {
                    org.json.JSONObject data = new org.json.JSONObject(message);
                    // Messages missing any of connectionStatus, addMode or statusType are ignored.
                    // Malformed JSON is only logged.
                    if (data.has("connectionStatus") && data.has("addMode") && data.has("statusType")) {
                        int status = data.getInt("statusType");
                        String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                        String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");

                        switch (status) {
                            case 44802:
                                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.SetFails)));
                                break;
                            // Status 44803 stops the countdown and the poll, then fetches device
                            // details. Since udpBuild is now set, sendDeviceId sends them back
                            // over this socket.
                            case 44803:
                                if (mDisposable != null) dissDialog();
                                if (mUdpDisposable != null) mUdpDisposable.dispose();
                                getNetDeviceInfo(serialNum, verifyCode);
                                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.VerifyInCloudData)));
                                break;
                            // Status 44805 leads to the add request. In AP mode it first waits
                            // through 11 one-second ticks, 0 to 10. At tick 1 it sends a
                            // MyInitUdpInfo carrying AddDeviceId, and completion about 10 s in
                            // calls addDevice. Other modes call addDevice at once.
                            case 44805:
                                if (mDisposable != null) dissDialog();
                                if (mUdpDisposable != null) mUdpDisposable.dispose();
                                if (isAp) {
                                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.getDeviceInfo)));
                                    mDisposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                            .doOnNext(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    if (aLong == 1) {
                                                        MyInitUdpInfo userInfoBean = new MyInitUdpInfo(0, 44802, 0, 44802);
                                                        userInfoBean.setDetailsId(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", ""));
                                                        String json = GsonUtils.getInstance().toJson(userInfoBean);
                                                        LogUtils.e("IS ap send:" + json);
                                                        EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.ap_net_hint_apok)));
                                                        udpBuild.sendDeviceMessage(json);
                                                    }
                                                }
                                            })
                                            .doOnComplete(new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.AddDevice)));
                                                    LogUtils.e("Ble_Add_Device_Successful 倒计时完毕 设备写入成功准备添加设备");
                                                    addDevice(serialNum, verifyCode);
                                                }
                                            })
                                            .subscribe();
                                } else {
                                    LogUtils.e("Ble_Add_Device_Successful 倒计时完毕 设备写入成功准备添加设备");
                                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.AddDevice)));
                                    addDevice(serialNum, verifyCode);
                                }
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The first udp_init post sends the init message to the device immediately, in every mode.
        EventBus.getDefault().post("udp_init");
        if (mUdpDisposable != null) mUdpDisposable.dispose();
        // Ticks arrive at 0, 10, 20, 30 and 40 s and are mapped to counts 1 to 5; count 5 disposes
        // the subscription. Outside AP mode each tick posts udp_init, giving five more sends after
        // the one above. AP mode relies on that single post.
        mUdpDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        if (!isAp) {
                            EventBus.getDefault().post("udp_init");
                        }
                        if (count == 5 && mUdpDisposable != null) {
                            mUdpDisposable.dispose();
                        }

                    }
                });
    }

    /**
     * Guard shared by initUdp, clickNext and the back button. It is set when UDP first starts and
     * reset by startEspWifiSmart and by stepping back in AP mode. At AP step 3 it decides whether
     * next starts UDP or finishes the screen.
     */
    boolean isUdpSend = false;

    public void dissDialog() {
        // Stops whichever countdown mDisposable holds. It then sets tvConnectTime to the retry
        // text through runOnUiThread, so callers on any thread can use it.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        //提交到UI线程
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
                tvConnectTime.setText(getString(R.string.retry));
            }
        });
    }

    public void sendDeviceId(DeviceInfoResoponse mDeviceInfoResoponse) {
        // Builds the full configuration message for the device from the server details and the
        // form. Wi‑Fi verification is turned off, and the status fields are fixed numbers.
        MyConfigStatus myConfigStatus = new MyConfigStatus();
        myConfigStatus.setWifiVerify(0);
        // addMode is 44801 only in AP mode. BLE and quick-connect both use 44802, and BLE also
        // sets type 666, the same marker restartDevice adds for BLE writes.
        if (isAp) {  //Ap+快连
            myConfigStatus.setAddMode(44801);
        } else if (isBle) {
            myConfigStatus.setAddMode(44802);
            myConfigStatus.setType(666);
            EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.send_device_details_to_device)));
        } else { // 快连
            myConfigStatus.setAddMode(44802);
        }
        String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        myConfigStatus.setSerialNum(serialNum);
        myConfigStatus.setVerifyCode(verifyCode);
        myConfigStatus.setStatusType(44804);
        myConfigStatus.setConnectionStatus(44801);
        myConfigStatus.setApp(BaseConstant.PUBLICINDEX);//APP分类
        // The wired flow sends the fixed string "123" as both network name and password, ignoring
        // the form.
        if (isLineNet) {
            myConfigStatus.setWifiPassword("123");
            myConfigStatus.setWifiName("123");
        } else {
            myConfigStatus.setWifiPassword(etWifiPwd.getText().toString());
            myConfigStatus.setWifiName(etWifiName.getText().toString());
        }
        myConfigStatus.setDetailsId("" + mDeviceInfoResoponse.getId());
        // CSR id and switch count are copied only when non-zero, so zero values are left unset in
        // the message.
        if (mDeviceInfoResoponse.getCsrId() != 0) {
            myConfigStatus.setCsrId(mDeviceInfoResoponse.getCsrId());
        }
        if (mDeviceInfoResoponse.getSwitchNum() != 0) {
            myConfigStatus.setSwitchNum(mDeviceInfoResoponse.getSwitchNum());
        }
        // 设置设备绑定者
        String aliyunDeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // A non-zero superUserId becomes the admin value. Otherwise the Aliyun_DeviceName entry
        // from the second store is used, with clearUids set to true.
        if (mDeviceInfoResoponse.getSuperUserId() != 0) {
            myConfigStatus.setAdmin(mDeviceInfoResoponse.getSuperUserId() + "");
        } else {
            myConfigStatus.setAdmin(aliyunDeviceName);
            myConfigStatus.setClearUids(true);
        }
        // Stores the record id so later AP confirmation and restart messages can carry it as
        // detailsId.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "" + mDeviceInfoResoponse.getId());
        // Cloud credentials are added only when the details include that block, and P2P settings
        // only when a non-empty DID is present.
        if (mDeviceInfoResoponse.getAliyun() != null) {
            myConfigStatus.setDeviceSecret(mDeviceInfoResoponse.getAliyun().getDeviceSecret());
            myConfigStatus.setPorductKey(mDeviceInfoResoponse.getAliyun().getAliyunArea().getProductKey());
            myConfigStatus.setDeviceName(mDeviceInfoResoponse.getAliyun().getDeviceName());
            myConfigStatus.setBaseUrl(mDeviceInfoResoponse.getAliyun().getAliyunArea().getBaseUrl());
        }
        if (mDeviceInfoResoponse.getP2pDetails() != null && !TextUtils.isEmpty(mDeviceInfoResoponse.getP2pDetails().getDid())) {
            myConfigStatus.setP2p(new AddP2PConfige(mDeviceInfoResoponse.getP2pDetails().getServer().getCrckey(),
                    mDeviceInfoResoponse.getP2pDetails().getServer().getInitString(),
                    mDeviceInfoResoponse.getP2pDetails().getDid(), mDeviceInfoResoponse.getP2pDetails().getApiLicense()));
        }
        myConfigStatus.setProductId(mDeviceInfoResoponse.getProductId());//设置产品ID
        if (mDeviceInfoResoponse.getMcuId() != null) {
            myConfigStatus.setmId(mDeviceInfoResoponse.getMcuId());
            LogUtils.e("设置数据了");
        }
        if (mDeviceInfoResoponse.getScmMode() != null) {
            myConfigStatus.setScmMode(mDeviceInfoResoponse.getScmMode());
        }

        String wifiIp = (String) etWifiPwd.getTag();
        if (wifiIp != null) {
            if (wifiIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                // 再按"."分割，.需要转译
                StringBuffer Ip32 = new StringBuffer();
                String[] ips = wifiIp.split("\\.");
                int[] IntIpArrays = new int[ips.length];
                for (int i = 0; i < ips.length; i++) {
                    int part = Integer.parseInt(ips[i]);
                    IntIpArrays[i] = part;
                }

                for (int i = 0; i < IntIpArrays.length; i++) {
                    int binary = (Integer.parseInt(Integer.toBinaryString(IntIpArrays[i])));
                    Ip32.append(String.format("%08d", binary));
                }
                LogUtils.e("info 获取Ip32位成功", wifiIp + "==" + Ip32);
            }
        }
        String msg = GsonUtils.getInstance().toJson(myConfigStatus);
        LogUtils.e("info 获取云端数据成功,写入设备");
        // An open UDP socket takes priority. Without one, BLE writes the message over the link,
        // and AP mode stores it in AP_NOW_STRING for the next udp_init.
        if (udpBuild != null) {
            LogUtils.e("info 获取云端数据成功,udpBuild写入设备");
            udpBuild.sendDeviceMessage(msg);
        } else if (isBle) {
            LogUtils.e("info 获取云端数据成功,isBle写入设备");
            DeviceConnetcitonUtls.getInstance().bleNetWriteIsAdd(msg);
        } else {
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AP_NOW_STRING", msg);
        }
    }

    public String restartDevice() {
        // Sends a fixed restart message and returns the JSON that was sent. BLE adds the stored
        // AddDeviceId and type 666 and writes over the link. Other modes send over UDP.
        MyInitUdpInfo myConfigStatus = new MyInitUdpInfo(0, 44802, 0, 44801);
        String msg = "";
        if (isBle) {
            myConfigStatus.setDetailsId(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", ""));
            myConfigStatus.setType(666);
            msg = GsonUtils.getInstance().toJson(myConfigStatus);
            DeviceConnetcitonUtls.getInstance().bleNetWrite(msg);
        } else {
            msg = GsonUtils.getInstance().toJson(myConfigStatus);
            udpBuild.sendDeviceMessage(msg);
        }
        return msg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sentText(ActionEvent myevent) {
        // Receives progress ActionEvents. The listed control actions are ignored here. Any other
        // action string is treated as display text and copied into tvHintShow. In BLE mode, a
        // connection_failed text also stops the UDP poll.
        if (myevent.getAction().equals("isNewNotify")) {  //通知警告通知
        } else if (myevent.getAction().equals("isNewUserInfo")) {        //新用户邀请通知
        } else if (myevent.getAction().equals("startBleSwitch")) { //重启蓝牙重新连接
        } else if (myevent.getAction().equals("isChoiceDialogAliyun")) {       //是否切换阿里云设备
        } else if (myevent.getAction().equals("onResumeDevice")) {  //切换设备
        } else if (myevent.getAction().equals("Ble_Add_Device_Successful")) {//设备写入成功准备添加设备
        } else {
            if (myevent.getAction().equals(mContext.getString(R.string.connection_failed))) {
                if (isBle) {
                    if (mUdpDisposable != null) {
                        mUdpDisposable.dispose();
                    }
                }
            } else if (myevent.getAction().equals(mContext.getString(R.string.connection_failed))) {

            } else if (myevent.getAction().equals(mContext.getString(R.string.ble_scan_ok))) {

            }
            tvHintShow.setText(myevent.getAction());
        }
    }

    // 倒计时结束后是否继续重试（如果失败了，用户手动点刷新）
    private void startCountdownAndRetry() {
        // Starts the BLE send cycle once the link is ready. It first clears any earlier cycle, so
        // a second start from startBleAddProcess or onReady replaces the running timer and
        // interval instead of adding to them. It then shows 60 on tv_countdown.
        stopAllTasks(); // 安全清理旧任务

        runOnUiThread(() -> {
            tv_countdown.setVisibility(View.VISIBLE);
            btn_refresh.setVisibility(View.GONE);
            tvBtnRefreshWord.setVisibility(View.GONE);
            tv_countdown.setText("60");
            tv_countdown.setEnabled(false);
        });

        // 启动倒计时
        countDownTimer = new CountDownTimer(60_000, 1000) {
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                tv_countdown.setText(String.valueOf(seconds));
            }

            public void onFinish() {
                isCountingDown = false;
                // ✅ 倒计时结束：显示刷新按钮
                tv_countdown.setVisibility(View.GONE);
                btn_refresh.setVisibility(View.VISIBLE);
                tvBtnRefreshWord.setVisibility(View.VISIBLE);

                tvHintShow.setText(R.string.configure_result_failed);

                // 如果还在重试中，强制取消
                if (retryDisposable != null && !retryDisposable.isDisposed()) {
                    retryDisposable.dispose();
                }
            }
        }.start();

        // The flag is set before the first send so the interval's check passes. stopAllTasks above
        // had cleared it.
        isCountingDown = true;
        sendConfigData(); // 第一次立即发送

        // 启动循环重试（每 10 秒），只要 isCountingDown 为 true 且未被取消
        retryDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            // The first tick comes 10 s after start, so sends happen at 0 s and
                            // then every 10 s while the countdown runs. A tick that finds the flag
                            // cleared disposes the interval.
                            if (isCountingDown) {
                                sendConfigData();
                            } else {
                                retryDisposable.dispose();
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    private void sendConfigData() {
        // Without cached details, this send only triggers the lookup; a successful reply sends and
        // caches the details, so later ticks send from the cache.
        if (cachedDeviceInfo == null) {
            getNetDeviceInfo(
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""),
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "")
            );
            return;
        }

        sendDeviceId(cachedDeviceInfo);
    }

    // 清理所有任务
    private void stopAllTasks() {
        // Cancels the BLE countdown and retry interval and clears the hint line. It also resets
        // isSendingStarted, so startBleAddProcess can run again after any restart of the cycle.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }
        isCountingDown = false;
        isSendingStarted = false;
        if (tvHintShow != null) {
            tvHintShow.setText("");
        }
    }

// --- BLE 配网流程 ---

    private void startBleAddProcess() {
        // Called from clickNext in BLE mode just before showView starts initBle. If the link is
        // already up, the send cycle starts here; otherwise onReady from linkBle starts it.
        if (isSendingStarted) return; // 防止重复触发
        isSendingStarted = true;

        // 确保 BLE 连接和配置工具函数就绪
        if (DeviceConnetcitonUtls.getInstance().isReady()) {
            startCountdownAndRetry(); // 设备已准备好，立即开始倒计时和重试
        } else {
            // 设备还未准备好，等待连接成功事件...
            LogUtils.d("蓝牙未就绪，等待连接成功事件...");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Empty strings are ignored. The strings handled here are posted by initUdp, by addDevice
        // and, for the Ble_ values, by the Bluetooth side.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if ("udp_init".equals(msg)) {
            // The init message carries the phone's IP from the password field's tag, plus the
            // serial number and verify code.
            MyInitUdpInfo myConfigStatus = new MyInitUdpInfo(0, 44802, 0, 44800, (String) etWifiPwd.getTag());
            String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");

            myConfigStatus.setSerialNum(serialNum);
            myConfigStatus.setVerifyCode(verifyCode);


            String getMassage = GsonUtils.getInstance().toJson(myConfigStatus);
            String msgMassage = "";
            LogUtils.e("info 获取设备信息:" + getMassage);
            // AP mode sends the stored configuration message when sendDeviceId has left one;
            // otherwise it sends the init message. Other modes always send the init message.
            if (isAp) {
                msgMassage = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AP_NOW_STRING", "");
                LogUtils.e("发送设备信息");
                udpBuild.sendDeviceMessage(TextUtils.isEmpty(msgMassage) ? getMassage : msgMassage);
            } else {
                udpBuild.sendDeviceMessage(getMassage);
            }
            EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.getDeviceInfo)));
        } else if ("udp_config_return".equals(msg)) {         //用户配网不管有无添加到服务器 都重启设备
            LogUtils.e(" DeviceUserConfigStatusType_Successful = 0xAF01,//配置成功  重启设备");
            // The restart message goes out once here. BLE sends it again 3 s later, then closes
            // the dialog and returns to the main screen. Other modes send it a second time at once
            // before returning.
            restartDevice();
            if (isBle) {
                RxTimeUtils.timer(3000, l -> {
                    Log.e("info 配置成功重启设备 我是三秒后发送数据", "");
                    restartDevice();
                    dialogUtils.dismissProgress();
                    BaseApp.returnToMain();
                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.DeviceIsRebooting)));
                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                });
            } else {
                restartDevice();
                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.DeviceIsRebooting)));
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            }
            Log.e("info 配置成功重启设备", "");
        } else if ("Ble_Add_Device_Successful".equals(msg)) {//设备写入成功准备添加设备
            LogUtils.e("Ble_Add_Device_Successful 设备写入成功准备添加设备");
            String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String verifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            // In BLE mode the device confirmed the written configuration, so the device is now
            // added on the server.
            addDevice(serialNum, verifyCode);
        } else if ("Ble_Add_Device_NotifySuccessful".equals(msg)) {// BLE 通知成功事件
            LogUtils.d("收到蓝牙连接成功事件，当前showViewNum=" + showViewNum + ", isSendingStarted=" + isSendingStarted);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(final BleScanToInfoEvent myEvent) {
        if ("scanBleOne".equals(myEvent.getAction())) {
            // Concatenating with "" turns a null device name into the text "null" rather than
            // throwing, so such devices just fail the comparison.
            String name = "" + myEvent.getBleDevice().getName();
            String serialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            // Only a device advertising the current serial number as its name starts the connect
            // step through the connection helper.
            if (name.equals(serialNum)) {
                LogUtils.e("开始尝试连接" + serialNum);
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                //停止扫描去连接
                DeviceConnetcitonUtls.getInstance().setSerialNum(serialNum);
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }
        } else if ("scanBleOk".equals(myEvent.getAction())) {
            LogUtils.e("我是扫描Application 回来了执行工具方法");
            DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(final MyConfigStatus myEvent) {
        if (666 == myEvent.getType()) {
            int statusType = myEvent.getStatusType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAllTasks(); // 清理所有定时器和订阅
        cachedDeviceInfo = null; // 清理缓存对象
        if (mDisposable != null) mDisposable.dispose();
        if (mUdpDisposable != null) mUdpDisposable.dispose();
        if (mTask != null) mTask.cancelEsptouch();
        if (udpBuild != null) udpBuild.stopUDPSocket();
        if (dialogUtils != null) dialogUtils.dismissProgress();

        RxTimeUtils.cancel();
        RxTimeUtils2.cancel();

        if (isBle) { // 断开蓝牙
            DeviceConnetcitonUtls.getInstance().onDisconnect();
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseConstant.NET_COOD_WIFI_INFO) {
        } else if (requestCode == BaseConstant.NET_COOD_BLE_INFO) {
            initBle();
        }
    }
}
