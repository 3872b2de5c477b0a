/*
 * Runs a multi-step screen that sends Wi-Fi credentials and cloud registration data to a new
 * device and then registers that device with the server. It uses one of three transports, chosen
 * by flags read from MMKV: a device hotspot reached over UDP, Bluetooth LE, or an EspTouch
 * broadcast followed by UDP. The step counter showViewNum decides which layout showView displays,
 * and clickNext and the back button move it. Device details fetched by getNetDeviceInfo go to
 * sendDeviceId, which writes a config payload to the device; device replies and EventBus strings
 * then lead to addDevice and a final reboot command. Timers, the EspTouch task, the UDP socket and
 * the BLE link are shared fields released in onDestroy, and serial number, verify code, saved
 * passwords and the new device id pass between methods through the MMKV store.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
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
import com.alrelix.iotandroid.bean.response.DeviceInfoResoponse;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.bean.udp.MyInitUdpInfo;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.service.EsptouchAsyncTask4;
import com.alrelix.iotandroid.service.UDPBuild;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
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
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 添加设备下一步信息界面
 */
public class AddDeviceNextInfoActivityTwo extends BaseActivity {

    /**
     * MMKV store id for the add-device flow, always opened in multi-process mode. The code reads
     * IsAP, IsBle, nowDeviceType, nowSerialNum and nowVerifyCode from it, and writes AddDeviceId,
     * AP_NOW_STRING and one saved password per SSID under the key "<ssid>_wifi_pwd".
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";

    @BindView(R.id.btn_next)
    TextView btnNext;

    /**
     * Serves both as the EspTouch countdown label and as a button. onClick compares its current
     * text with the retry and Refresh strings to decide what to run again.
     */
    @BindView(R.id.tv_connect_time)
    TextView tvConnectTime;

    /**
     * Besides the typed password, its tag holds the phone's IP string set by isWifiOpened. That
     * tag is read back for the UDP query in onMessageEvent and for the binary IP log in
     * sendDeviceId.
     */
    @BindView(R.id.ev_wifi_pwd)
    EditText etWifiPwd;

    /**
     * Its tag carries the BSSID of the current Wi-Fi, set by isWifiOpened and parsed into bytes
     * for EspTouch in initEspWifiSmart.
     */
    @BindView(R.id.ev_wifi_name)
    EditText etWifiName;

    /**
     * vShow, vShow2, vApShow and vShow3 are the layouts for steps 0, 1, 2 and 3; each case of
     * showView makes exactly one of them visible.
     */
    @BindView(R.id.layout_show)
    View vShow;

    @BindView(R.id.layout_show_two)
    View vShow2;

    @BindView(R.id.layout_show_three)
    View vShow3;

    @BindView(R.id.layout_ap)
    View vApShow;

    @BindView(R.id.tv_show_info)
    TextView tvShowInfo;

    @BindView(R.id.iv_scan_img)
    ImageView ivScanImg;

    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;

    /**
     * Shows the latest status text posted as an ActionEvent (see sentText). When it reads
     * device_add_resume, a tap calls addDevice again; when it reads deviceNetError, a tap calls
     * getNetDeviceInfo again.
     */
    @BindView(R.id.tv_hint_show)
    public TextView tvHintShow;

    /**
     * Made visible only for device type 153. Tapping it sets isLineNet, so step 1 may go on
     * without a Wi-Fi name or password.
     */
    @BindView(R.id.tv_user_net_click)
    TextView tvNetClick;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.tv_show_ble_help)
    TextView tvShowBleHelp;

    /**
     * Handle of the current one-shot timer: either the 60-second EspTouch countdown or the
     * 11-second AP finishing sequence. It is disposed before being reassigned, so only one runs at
     * a time.
     */
    public Disposable mDisposable;
    /**
     * EspTouch broadcast task; an earlier one is cancelled before a new one is created, and
     * onDestroy cancels it.
     */
    public EsptouchAsyncTask4 mTask;
    /**
     * Handle of the 10-second polling loop: repeated UDP queries from initUdp, or repeated cloud
     * lookups in BLE mode. Every start disposes the previous loop, and addDevice disposes it
     * before registering.
     */
    public Disposable mUdpDisposable;

    /**
     * Current step, 0 to 3. Step 1 collects the Wi-Fi name and password, step 2 is used only in AP
     * mode to join the device hotspot, and step 3 is where a transport runs. clickNext finishes
     * the activity from step 3 when allowed.
     */
    int showViewNum = 0;
    /**
     * Transport flags loaded once in doInOnCreate. isAp selects the hotspot UDP path and isBle the
     * Bluetooth path; when both are false, EspTouch is used.
     */
    private boolean isAp = false;
    private boolean isBle = false;
    /**
     * Set only by the tv_user_net_click link; it lets clickNext skip the check for empty Wi-Fi
     * fields at step 1.
     */
    private boolean isLineNet = false;
    /**
     * Set once initUdp has run. In AP mode, clickNext at step 3 finishes only after this is true;
     * going back in AP mode clears it, so the next arrival at step 3 starts UDP again.
     */
    private boolean isUdpSend = false;

    @Override
    public int getLayout() {
        return R.layout.activity_add_device_next;
    }

    @Override
    protected void onResume() {
        // onResume also runs when the user returns from the system Wi-Fi settings opened at step
        // 2. This is how the AP path moves forward: isWifiOpened checks the joined network and
        // advances the step.
        super.onResume();
        ivRightBtn.setVisibility(isAp ? View.VISIBLE : View.GONE);
        isWifiOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every resource the flow may have created: both timers, the EspTouch task, the
        // UDP socket, the progress dialog and the RxTimeUtils timer.
        if (mDisposable != null) mDisposable.dispose();
        if (mUdpDisposable != null) mUdpDisposable.dispose();
        if (mTask != null) mTask.cancelEsptouch();
        if (udpBuild != null) udpBuild.stopUDPSocket();
        if (dialogUtils != null) dialogUtils.dismissProgress();
        RxTimeUtils.cancel();
        // The Bluetooth link is opened only in BLE mode, so it is closed only then.
        if (isBle) {
            DeviceConnetcitonUtls.getInstance().onDisconnect();
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
    }

    @Override
    public void doInOnCreate() {
        // showView runs before the flags are read; this works because case 0 does not use isAp or
        // isBle.
        showView();
        etWifiName.setEnabled(true);
        isAp = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getBoolean("IsAP", false);
        isBle = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getBoolean("IsBle", false);
        //记录当前选择的类型
        if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == 101) {
            // Device type 101, which is also the default when nothing is stored, picks its help
            // text by isAp alone. Other types choose among three texts, checking isBle before
            // isAp.
            if (isAp)
                tvShowInfo.setText(getString(R.string.AddDeviceHelp1) + getString(R.string.AddDeviceHelp5));
            else
                tvShowInfo.setText(getString(R.string.AddDeviceHelp0) + getString(R.string.AddDeviceHelp5));
        } else if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) != 101) {
            //ui 设置事宜
            if (isBle) {
                // BLE devices get the Bluetooth image and the extra help link.
                ivScanImg.setImageResource(R.mipmap.ic_bluetooth);
                tvShowInfo.setText(getString(R.string.AddDeviceHelp2) + getString(R.string.AddDeviceHelp5));
                tvShowBleHelp.setVisibility(View.VISIBLE);
                etWifiName.setEnabled(true);
            } else if (isAp) {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp4) + getString(R.string.AddDeviceHelp5));
            } else {
                tvShowInfo.setText(getString(R.string.AddDeviceHelp3) + getString(R.string.AddDeviceHelp5));
            }

        }
        // Type 153 also shows the wired-network link that bypasses Wi-Fi entry.
        if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == 153) {
            tvNetClick.setVisibility(View.VISIBLE);
        }
        if (isAp) {
            // In AP mode the cloud lookup starts here, before any UDP socket exists. Its success
            // path sendDeviceId therefore stores the payload in AP_NOW_STRING instead of sending
            // it.
            getNetDeviceInfo(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""), MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", ""));
            // Resetting AP_NOW_STRING to empty makes the udp_init handler send the plain query
            // until a payload is stored.
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AP_NOW_STRING", "");
        }
        if (isBle) {
            // On API levels above 30, Bluetooth calls need the runtime Bluetooth permissions. So
            // any existing link is dropped only if those permissions are granted; older versions
            // disconnect unconditionally.
            if (Build.VERSION.SDK_INT > 30) {
                if (XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                    DeviceConnetcitonUtls.getInstance().onDisconnect();
                }
            } else {
                DeviceConnetcitonUtls.getInstance().onDisconnect();
            }
            // BLE mode starts the label at the smaller size that is also used for the retry text.
            tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
        }
    }

    /**
     * Makes sure the Bluetooth permissions are granted on API levels above 30 before calling
     * linkBle; lower levels go straight to linkBle. It is called when step 1 is shown in BLE mode
     * and again after the enable-Bluetooth screen returns.
     */
    public void initBle() {
        if (Build.VERSION.SDK_INT > 30) {
            if (!XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                XXPermissions.with(this)
                        .permission(Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_ADVERTISE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // On a partial grant, it shows a progress dialog with the
                                // Bluetooth hint and stops, so scanning starts only when all three
                                // permissions are granted.
                                if (!all) {
                                    dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                    return;
                                }
                                linkBle();

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Only a permanent denial sends the user to the permission
                                // settings; an ordinary denial does nothing more.
                                if (never) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }

                            }
                        });
            } else
                linkBle();
        } else
            linkBle();
    }

    // 开启蓝牙后扫描并连接设备
    public void linkBle() {
        // If Bluetooth is off, asks the system to turn it on. The result comes back to
        // onActivityResult with NET_COOD_BLE_INFO, which calls initBle and so reaches this method
        // a second time.
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, BaseConstant.NET_COOD_BLE_INFO);
            ToastUtils.show(BaseApplication.getApp(), getString(R.string.ble_net_toast));
        } else {
            // The stored serial number is the name passed to the connection helper for the scan.
            String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            // Order: the helper is torn down, set up again with the serial, the serial's entry in
            // the juhuico store is removed, and only then does scanning start with a progress
            // dialog.
            DeviceConnetcitonUtls.getInstance().onDestroy();
            DeviceConnetcitonUtls.getInstance().init(mContext, BleName);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove(BleName).commit();
            DeviceConnetcitonUtls.getInstance().initBleScanAndConnect();
            dialogUtils.showProgress(mContext, "Scanning", true);
        }
    }

    /**
     * Maps showViewNum to one visible layout plus the button and title text; values outside 0 to 3
     * change nothing. Step 2 keeps the previous title. Case 1 also calls initBle, so every entry
     * into step 1 in BLE mode scans again.
     */
    public void showView() {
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
                if (isBle) {
                    initBle();
                }
                vApShow.setVisibility(View.GONE);
                vShow.setVisibility(View.GONE);
                vShow2.setVisibility(View.VISIBLE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info_wifi));
                break;
            case 2: //去连接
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
                break;

        }
    }

    /**
     * 获取数据
     */
    private void getNetDeviceInfo(String BleName, String newBleName) {
        // Clears AddDeviceId first, so a failed lookup leaves no old id behind. The lookup uses
        // the serial, the verify code and the token from the userInfo store. A 200 code passes the
        // data to sendDeviceId; other codes toast the server message, post it for tvHintShow and
        // close the dialog. It is called at start-up in AP mode, by the BLE poll, after UDP status
        // 44803, and by the retry taps.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String tokenString = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(BleName, newBleName, tokenString)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(basicResponseResponseBody -> {
                    // Reading the response body can throw IOException, which is handled the same
                    // way as a network failure.
                    try {
                        BasicResponse<DeviceInfoResoponse> resoponse = GsonUtils.fromJsonObject(basicResponseResponseBody.string(), DeviceInfoResoponse.class);
                        if (resoponse.getCode() == 200) {
                            sendDeviceId(resoponse.getData());
                        } else {
                            ToastUtils.show(mContext, resoponse.getMsg());
                            EventBus.getDefault().post(ActionEvent.getInstance(resoponse.getMsg()));
                            dialogUtils.dismissProgress();
                        }
                    } catch (IOException e) {
                        DeviceNetError(e);
                    }
                }, this::DeviceNetError);
    }

    /**
     * Closes the dialog and posts the deviceNetError text. sentText puts that text into
     * tvHintShow, where a tap runs getNetDeviceInfo again.
     */
    private void DeviceNetError(Throwable throwable) {
        dialogUtils.dismissProgress();
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.deviceNetError)));
    }

    /**
     * 添加设备
     */

    public void addDevice(String BleName, String newBleName) {
        // Registers the device for the user. The polling loop is stopped first, so no further
        // queries or lookups go out while registration is running.
        String tokenString = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (mUdpDisposable != null)
            mUdpDisposable.dispose();
        RetrofitHelper.getApiService().addDevice(tokenString, BleName, newBleName)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(resoponse -> {
                    if (resoponse != null) {
                        try {
                            String result = resoponse.string();
                            // The body is read once and parsed twice: as a BasicResponse for the
                            // code and message, and with fastjson to pull out data.id.
                            BasicResponse<String> basicResponse = GsonUtils.getInstance().fromJson(result, BasicResponse.class);
                            if (basicResponse.getCode() != 200) {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                                tvHintShow.setText(basicResponse.getMsg());
                                // Code 9999 still posts udp_config_return, so the device gets the
                                // final command and the screen returns to the main screen, just as
                                // on success.
                                if (basicResponse.getCode() == 9999)
                                    EventBus.getDefault().post("udp_config_return");

                            } else {
                                ToastUtils.show(mContext, getString(R.string.AddDeviceComplete));
                                JSONObject jSONObject = JSON.parseObject(result);
                                if (jSONObject.containsKey("data")) {
                                    JSONObject data = JSON.parseObject(jSONObject.getString("data"));
                                    if (data.containsKey("id")) {
                                        // Stores the id of the new device; the BLE reboot command
                                        // and the AP finishing message send it as the details id.
                                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", data.getString("id"));
                                    }
                                }
                                if (mUdpDisposable != null)
                                    mUdpDisposable.dispose();
                                EventBus.getDefault().post("udp_config_return");
                            }


                        } catch (IOException e) {
                            addError(e);
                        }
                    }
                }, this::addError);

    }

    /**
     * Logs the error and posts device_add_resume. Once that text is shown in tvHintShow, a tap
     * calls addDevice again with the stored serial and code.
     */
    private void addError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.device_add_resume)));
    }

    /**
     * Finishes past step 3, or at step 3 unless AP mode has not started UDP yet. In that AP case
     * the call falls through instead, so the automatic click from isWifiOpened starts UDP.
     */
    public void clickNext() {
        if (showViewNum > 3 || ((!isAp || isUdpSend) && showViewNum == 3)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // Step 1 needs both Wi-Fi fields, unless the wired-network link has set isLineNet.
            if (showViewNum == 1 && (TextUtils.isEmpty(etWifiName.getText()) || TextUtils.isEmpty(etWifiPwd.getText())) && !isLineNet) {
                ToastUtils.show(mContext, getString(R.string.WiFiPasswordCannotBeNull));
                return;
            }
            // Flows other than AP skip the hotspot step, so step 1 becomes 3. In AP mode, step 2
            // opens the system Wi-Fi settings without advancing, and step 3 stays at 3. Every
            // other case adds one, for example 0 becomes 1.
            if (!isAp && showViewNum == 1)
                showViewNum = showViewNum + 1 + 1;
            else if (isAp && showViewNum == 2) {
                //可以直接唤起配置
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, BaseConstant.NET_COOD_WIFI_INFO);
            } else if (isAp && showViewNum == 3) {
            } else
                showViewNum++;
            // From step 3 onward the transport starts: UDP for AP, repeated cloud lookups for BLE,
            // EspTouch otherwise.
            if (showViewNum >= 3) {
                String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                // Saves the password under the current SSID's key, so isWifiOpened can fill it in
                // the next time that network is connected.
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString(etWifiName.getText().toString() + "_wifi_pwd", etWifiPwd.getText().toString());
                //下一步
                if (isAp) {
                    initUdp();
                } else if (isBle) {
                    //连接信息
                    //查询设备信息
                    if (mUdpDisposable != null)
                        mUdpDisposable.dispose();
                    // interval emits 0, 1, 2 and so on every 10 seconds, starting now, and map
                    // turns them into 1, 2, 3 and so on. A lookup runs on every value, and the
                    // loop is disposed after the value 5 at about 40 seconds, so there are at most
                    // five lookups.
                    mUdpDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                            .map(new Function<Long, Long>() {
                                @Override
                                public Long apply(@NonNull Long aLong) throws Exception {
                                    return aLong + 1;
                                }
                            })
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(@NonNull Long aLong) throws Exception {
                                    getNetDeviceInfo(BleName, NewBleName);
                                    if (aLong == 5) {
                                        if (mUdpDisposable != null)
                                            mUdpDisposable.dispose();
                                    }
                                }
                            });
                } else {
                    initEspWifiSmart();
                }
            }
            // Redraws even when the step did not change, such as when AP mode opens the Wi-Fi
            // settings.
            showView();
        }
    }

    @OnClick({R.id.iv_left_btn,
            R.id.btn_next,
            R.id.tv_connect_time
            , R.id.tv_hint_show, R.id.tv_user_net_click, R.id.tv_show_ble_help})
    public void onClick(View view) {
        // AntiShake drops quick repeated taps on the same view id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_left_btn:
                // Back: step 0 and every BLE step close the screen. In AP mode it goes back one
                // step and clears isUdpSend, so UDP starts again at step 3. Other flows go from
                // step 3 to step 1, because step 2 was skipped on the way forward; otherwise they
                // go back one step.
                if (showViewNum == 0)
                    finish();
                else {
                    if (isBle)
                        finish();
                    else if (isAp) {
                        showViewNum--;
                        isUdpSend = false;
                        showView();
                    } else {
                        if (showViewNum > 2)
                            showViewNum = 1;
                        else
                            showViewNum--;
                        showView();
                    }

                }
                break;
            case R.id.btn_next:
                clickNext();
                break;
            case R.id.tv_connect_time:
                // The label's own text decides the action. The retry text runs the BLE lookup
                // again, or in any other mode stops polling and restarts EspTouch. Refresh runs
                // the lookup again only in BLE mode. A countdown number does nothing.
                String showText = tvConnectTime.getText().toString();
                if (showText.equals(getString(R.string.retry))) {
                    if (isBle) {
                        String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                        String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                        getNetDeviceInfo(BleName, NewBleName);
                    } else {
                        if (mUdpDisposable != null)
                            mUdpDisposable.dispose();
                        initEspWifiSmart();
                    }
                } else if (showText.equals(getString(R.string.Refresh)) && isBle) {
                    String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                    String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                    getNetDeviceInfo(BleName, NewBleName);
                }
                break;
            case R.id.tv_hint_show:
                String what_for_the = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                String VerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                // The retry action depends on which failure text is currently shown; any other
                // text makes the tap do nothing.
                if (tvHintShow.getText().equals(getString(R.string.device_add_resume))) {
                    addDevice(what_for_the, VerifyCode);
                } else if (tvHintShow.getText().equals(getString(R.string.deviceNetError))) {
                    getNetDeviceInfo(what_for_the, VerifyCode);
                }
                break;
            case R.id.tv_user_net_click:
                // Marks the wired-network path, so clickNext lets step 1 pass with empty fields.
                isLineNet = true;
                clickNext();
                break;
        }
    }

    /**
     * EspTouch 配网，60 秒倒计时，第 30 秒开启 udp 通信
     */
    private void initEspWifiSmart() {
        // intervalRange emits 0 to 59 one second apart, so the label shows 60 down to 1. At value
        // 30, UDP querying starts alongside EspTouch. On completion the label turns into the retry
        // text, which the tv_connect_time tap uses to run this method again.
        if (mDisposable != null)
            mDisposable.dispose();
        mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (aLong == 30) {
                            initUdp();
                        }
                        tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 10));
                        tvConnectTime
                                .setText(String.valueOf(60 - aLong));
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
                        tvConnectTime
                                .setText(getString(R.string.retry));
                        ToastUtils.show(mContext, getString(R.string.TheCountdownIsOver));
                    }
                }).subscribe();

        try {
            // 1.准备EspTouchTask所需的参数
            byte[] apSsidData = ByteUtil.getBytesByString(etWifiName.getText().toString());

            byte[] apPassword = ByteUtil.getBytesByString(etWifiPwd.getText().toString());

            // The BSSID comes from the tag that isWifiOpened put on the SSID field. A missing tag
            // throws here and ends up in the catch below.
            byte[] apBssid = TouchNetUtil.parseBssid2bytes("" + etWifiName.getTag().toString());
            // Asks EspTouch for a single device result.
            byte[] deviceCountData = "1".getBytes();

            byte[] broadcastData = new byte[1];
            broadcastData[0] = 1;//  1 广播  0 多播

            // 2.用一个AsyncTask异步执行EspTouchTask
            if (mTask != null)
                mTask.cancelEsptouch();
            tvHintShow.setText(getString(R.string.AddDeviceHelpInfo1));
            mTask = new EsptouchAsyncTask4(AddDeviceNextInfoActivityTwo.this);
            mTask.execute(apSsidData, apBssid, apPassword, deviceCountData, broadcastData);

        } catch (Exception e) {
            ToastUtils.show(mContext, getString(R.string.add_device_help_info2));
        }
    }

    /**
     * Shared UDP helper from UDPBuild.getUdpBuild(). It is null until initUdp runs; sendDeviceId
     * uses that to pick UDP delivery, and onDestroy uses it to decide whether to stop the socket.
     */
    private UDPBuild udpBuild;

    /**
     * 开启udp通信
     */
    public void initUdp() {
        // Opens the UDP socket, installs the reply handler, sends a first query through the
        // udp_init event and then starts a polling loop; isUdpSend is set first.
        isUdpSend = true;
        udpBuild = UDPBuild.getUdpBuild();
        udpBuild.startUDPSocket();
        udpBuild.setUdpReceiveCallback(new UDPBuild.OnUDPReceiveCallbackBlock() {
            @Override
            public void onParserComplete(DatagramPacket datagramPacket) {
                // Decodes only the received length of the packet buffer, not the whole buffer.
                String rsp = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
                //判断是不是为空
                if (!TextUtils.isEmpty(rsp)) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(rsp);
                        // Acts only on replies that carry connectionStatus, addMode and
                        // statusType, and within those only on statusType 44802, 44803 and 44805.
                        // Other values are ignored, and malformed JSON is only printed.
                        if (jsonObject.has("connectionStatus")
                                && jsonObject.has("addMode")
                                && jsonObject.has("statusType")) {
                            int wtype = jsonObject.getInt("statusType");
                            String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                            String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                            switch (wtype) {
                                case 44802:
                                    /**
                                     * 配置出错
                                     */
                                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.SetFails)));
                                    break;
                                // 44803 stops the countdown (dissDialog also shows the retry text)
                                // and the polling, then fetches the cloud data. Because udpBuild
                                // is set, sendDeviceId then sends the configuration over this
                                // socket.
                                case 44803:
                                    /**
                                     *  去增加设备
                                     */
                                    if (mDisposable != null)
                                        dissDialog();
                                    if (mUdpDisposable != null)
                                        mUdpDisposable.dispose();
                                    getNetDeviceInfo(BleName, NewBleName);
                                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.VerifyInCloudData)));
                                    break;
                                case 44805:
                                    /**
                                     *  去增加设备  连接到有规则的wifi
                                     */
                                    if (mDisposable != null)
                                        dissDialog();
                                    if (mUdpDisposable != null)
                                        mUdpDisposable.dispose();
                                    // In AP mode an 11-value timer runs, one value per second (0
                                    // to 10). At value 1 it sends status 44802 with the stored
                                    // AddDeviceId, and when the timer completes about ten seconds
                                    // later it registers the device. Other modes register at once.
                                    if (isAp) {
                                        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.getDeviceInfo)));
                                        mDisposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(AddDeviceNextInfoActivityTwo.this.bindUntilEvent(ActivityEvent.DESTROY))
                                                .doOnNext(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        if (aLong == 1) {
                                                            MyInitUdpInfo myInitUdpInfo = new MyInitUdpInfo(0,
                                                                    44802,
                                                                    0,
                                                                    44802);
                                                            myInitUdpInfo.setDetailsId(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", ""));
                                                            String upString = GsonUtils.getInstance().toJson(myInitUdpInfo);
                                                            LogUtils.e("IS ap send:" + upString);
                                                            EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.ap_net_hint_apok)));
                                                            udpBuild.sendDeviceMessage(upString);
                                                        }
                                                    }
                                                })
                                                .doOnComplete(new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.AddDevice)));
                                                        addDevice(BleName, NewBleName);
                                                    }
                                                })
                                                .subscribe();
                                        break;
                                    } else {
                                        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.AddDevice)));
                                        addDevice(BleName, NewBleName);
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // One query goes out at once. The loop then posts udp_init on values 1 to 5, one every 10
        // seconds starting at time zero, but only outside AP mode. So a non-AP flow sends up to
        // six queries, and an AP flow sends one.
        EventBus.getDefault().post("udp_init");
        if (mUdpDisposable != null)
            mUdpDisposable.dispose();
        mUdpDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (!isAp)
                            EventBus.getDefault().post("udp_init");
                        if (aLong == 5) {
                            if (mUdpDisposable != null)
                                mUdpDisposable.dispose();
                        }
                    }
                });
    }


    /**
     * 扫描当前连接的wifi
     */
    private boolean isWifiOpened() {
        // In AP mode at step 2, moves on once the phone has joined the device hotspot; in every
        // other case it fills the Wi-Fi fields from the current connection. onResume calls it.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                // 获取连接的Wifi的名字
                String ssid = info.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // Android reports a known SSID wrapped in double quotes, so the quotes are removed before
        // the name is compared or shown.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        String bssid = wifiInfo.getBSSID();
        // The IP comes as an int, and 0 means no address has been assigned yet.
        // StringUtils.intToIp gives the string form, which is logged and stored as the password
        // field's tag.
        int ipAddress = wifiInfo.getIpAddress();
        LogUtils.e("info ip:" + ipAddress);
        String host = StringUtils.intToIp(ipAddress);
        LogUtils.e("info ip:" + host);
        // The AP return path needs Wi-Fi turned on, an assigned address and an SSID with the
        // expected hotspot prefix. Then step 2 becomes 3 and performClick runs clickNext, which
        // starts UDP. Without an address nothing happens and the screen stays at step 2.
        if (isAp && showViewNum == 2) {
            if (wifiManager.isWifiEnabled() && ipAddress != 0) {

                //如果是ap 并且是设置界面回调过来的
                if (ssid.startsWith("JH-iDoor")) {
                    showViewNum++;
                    showView();
                    btnNext.performClick();
                } else {
                    ToastUtils.show(mContext, getString(R.string.add_device_wifi_help_info));
                }
            }
        } else {
            // The system reports "<unknown ssid>" when it will not give the name; in that case the
            // field is left empty and no saved password matches it.
            etWifiName.setText(ssid.equals("<unknown ssid>") ? "" : ssid);
            etWifiName.setTag(bssid);
            //获取以前连接过的wifi密码
            etWifiPwd.setText(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString(etWifiName.getText().toString() + "_wifi_pwd", ""));
            //ip
            etWifiPwd.setTag(host);
        }
        //5g频率  wifi频率
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // A frequency between 4900 and 5900 MHz is the 5 GHz band. Every device type gets a
            // warning; device type 101 (the default) also makes the method return false.
            int wifiFrequency = wifiInfo.getFrequency();
            if (wifiFrequency > 4900 && wifiFrequency < 5900) {
                // Wifi的频段是5GHz
                ToastUtils.show(mContext, getString(R.string.add_device_wifi_help_5g));
                if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowDeviceType", 101) == 101) {
                    return false;
                }
            }
        }

        return wifiManager.isWifiEnabled();
    }

    /**
     * Stops the countdown and posts the label change to the main thread, so callers that are not
     * on the main thread can use it.
     */
    public void dissDialog() {
        if (mDisposable != null)
            mDisposable.dispose();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvConnectTime.setTextSize(ScreenUtils.dip2px(mContext, 6));
                tvConnectTime
                        .setText(getString(R.string.retry));
            }
        });
    }


    /**
     * 设备发送通配指令
     *
     * @param addDeviceInfo
     */


    public void sendDeviceId(DeviceInfoResoponse addDeviceInfo) {

        // Builds the configuration payload from the mode, the stored serial and code, the Wi-Fi
        // fields and the cloud data, and delivers it over the first channel that is available.
        MyConfigStatus udpRawOrJaonStatus = new MyConfigStatus();
        udpRawOrJaonStatus.setWifiVerify(0);
        // addMode is 44801 for AP and 44802 otherwise; BLE also sets type 666.
        if (isAp) {
            udpRawOrJaonStatus
                    .setAddMode(44801);
        } else if (isBle) {
            udpRawOrJaonStatus
                    .setAddMode(44802);
            udpRawOrJaonStatus
                    .setType(666);
        } else {
            udpRawOrJaonStatus
                    .setAddMode(44802);
        }
        String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        udpRawOrJaonStatus.setSerialNum(BleName);
        udpRawOrJaonStatus.setVerifyCode(NewBleName);

        udpRawOrJaonStatus.setStatusType(44804);
        udpRawOrJaonStatus
                .setConnectionStatus(44801);

        if (isLineNet) {
            udpRawOrJaonStatus.setWifiPassword(etWifiPwd.getText().toString() + "");
            udpRawOrJaonStatus.setWifiName(etWifiName.getText().toString() + "");
        } else {
            udpRawOrJaonStatus.setWifiPassword(etWifiPwd.getText().toString());
            udpRawOrJaonStatus.setWifiName(etWifiName.getText().toString());
        }
        //ble查询  写入设备信息JSON
        udpRawOrJaonStatus.setPorductKey(addDeviceInfo.getAliyun().getAliyunArea().getProductKey());
        // Device name, product key, base URL and secret all come from the cloud object in the
        // lookup response.
        udpRawOrJaonStatus.setDeviceName(addDeviceInfo.getAliyun().getDeviceName());
        udpRawOrJaonStatus.setDetailsId("" + addDeviceInfo.getId());
        //增加csr id 判断是否有绑定新的
        if (addDeviceInfo.getCsrId() != 0) {
            udpRawOrJaonStatus.setCsrId(addDeviceInfo.getCsrId());
        }
        if (addDeviceInfo.getSwitchNum() != 0) {
            udpRawOrJaonStatus.setSwitchNum(addDeviceInfo.getSwitchNum());
        }
        String adminID = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // Without a super user id, the admin falls back to the Aliyun_DeviceName value stored in
        // the juhuico store, and clearUids is set.
        if (addDeviceInfo.getSuperUserId() != 0) {
            udpRawOrJaonStatus.setAdmin(addDeviceInfo.getSuperUserId() + "");
        } else {
            udpRawOrJaonStatus.setAdmin(adminID);
            udpRawOrJaonStatus.setClearUids(true);
        }
        //保存id
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", addDeviceInfo.getId() + "");

        //ble查询  写入设备信息JSON
        udpRawOrJaonStatus.setDeviceSecret(addDeviceInfo.getAliyun().getDeviceSecret());

        //可能会为空 判断值
        udpRawOrJaonStatus.setProductId(addDeviceInfo.getProductId());
        // The MCU id is copied only when the response has one.
        if (addDeviceInfo.getMcuId() != null) {
            udpRawOrJaonStatus.setmId(addDeviceInfo.getMcuId());
            LogUtils.e("设置数据了");
        }
        String ipString = (String) etWifiPwd.getTag();
        if (ipString.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            StringBuffer sb = new StringBuffer();
            //ip
            String[] ippoint = ipString.split("\\.");
            int[] ip10 = new int[ippoint.length];
            for (int i = 0; i < ippoint.length; i++) {
                ip10[i] = Integer.parseInt(ippoint[i]);
            }
            for (int j = 0; j < ip10.length; j++) {
                int ipby = ip10[j];
                String ip2 = Integer.toBinaryString(ipby);
                // toBinaryString gives "101" for 5; parsing that as a decimal number and
                // formatting with %08d pads it to "00000101".
                ip2 = String.format("%08d", Integer.parseInt(ip2));
                sb.append(ip2);
            }
            LogUtils.e("info 获取Ip32位成功", ipString + "==" + sb);
        }
        String baseUrl = "\\" + udpRawOrJaonStatus.getPorductKey() + "\\" + udpRawOrJaonStatus.getDeviceName();
        udpRawOrJaonStatus.setBaseUrl(addDeviceInfo.getAliyun().getAliyunArea().getBaseUrl());
        String sm = GsonUtils.getInstance().toJson(udpRawOrJaonStatus);
        LogUtils.e("info 获取云端数据成功,写入设备", udpRawOrJaonStatus.getDeviceName());
        // Delivery order: UDP whenever a socket exists, otherwise a BLE write in BLE mode.
        if (udpBuild != null) {
            LogUtils.e("info 获取云端数据成功,写入设备", udpRawOrJaonStatus.getDeviceName());
            udpBuild.sendDeviceMessage(sm);
        } else if (isBle) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(sm);
        } else {
            // With neither UDP nor BLE, the payload waits in AP_NOW_STRING until the udp_init
            // handler sends it.
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AP_NOW_STRING", sm);
        }
    }

    /**
     * Every ActionEvent reaches this method and onBleScanEvent. Actions in the fixed list are
     * ignored; every other action, status strings included, becomes tvHintShow's text. In BLE
     * mode, the connection_failed text also stops the polling loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sentText(ActionEvent actionEvent) {
        if (actionEvent.getAction().equals("isNewNotify") ||
                actionEvent.getAction().equals("isNewUserInfo") ||
                actionEvent.getAction().equals("startBleSwitch") ||
                actionEvent.getAction().equals("isChoiceDialogAliyun") ||
                actionEvent.getAction().equals("onResumeDevice") ||
                actionEvent.getAction().equals("Ble_Add_Device_Successful")
        ) {

        } else {
            if (actionEvent.getAction().equals(mContext.getString(R.string.connection_failed))) {
                //失败了断开
                if (isBle) {
                    if (mUdpDisposable != null)
                        mUdpDisposable.dispose();
                }
            } else if (actionEvent.getAction().equals(mContext.getString(R.string.connection_failed))) {

            }
            tvHintShow.setText(actionEvent.getAction());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String myString) {
        if (TextUtils.isEmpty(myString)) return;
        // udp_init is posted only from initUdp, after udpBuild is set. It builds a query with
        // status 44800, the phone IP from the password field's tag, and the serial and verify
        // code.
        if ("udp_init".equals(myString)) {
            //初始化查询
            MyInitUdpInfo myInitUdpInfo = new MyInitUdpInfo(0,
                    44802,
                    0,
                    44800, (String) etWifiPwd.getTag());


            String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            myInitUdpInfo.setSerialNum(BleName);
            myInitUdpInfo.setVerifyCode(NewBleName);
            String upString = GsonUtils.getInstance().toJson(myInitUdpInfo);
            LogUtils.e("info 获取设备信息:" + upString);
            // In AP mode, a payload stored in AP_NOW_STRING by sendDeviceId is sent in place of
            // the plain query.
            if (isAp) {
                String oldDate = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AP_NOW_STRING", "");
                LogUtils.e("发送设备信息 ：" + (TextUtils.isEmpty(oldDate) ? upString : "AP_NOW_STRING"));
                udpBuild.sendDeviceMessage(TextUtils.isEmpty(oldDate) ? upString : oldDate);
            } else
                udpBuild.sendDeviceMessage(upString);
            EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.getDeviceInfo)));
        } else if ("udp_config_return".equals(myString)) {
            //配置完毕
            LogUtils.e(" DeviceUserConfigStatusType_Successful = 0xAF01,//配置成功  重启设备");
            // The final status 44801 goes out over BLE with the details id and type 666, or over
            // UDP otherwise.
            MyInitUdpInfo myInitUdpInfo = new MyInitUdpInfo(0,
                    44802,
                    0,
                    44801);
            String upString;
            if (isBle) {
                myInitUdpInfo.setDetailsId(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", ""));
                myInitUdpInfo.setType(666);
                upString = GsonUtils.getInstance().toJson(myInitUdpInfo);
                DeviceConnetcitonUtls.getInstance().bleNetWrite(upString);
            } else {
                upString = GsonUtils.getInstance().toJson(myInitUdpInfo);
                udpBuild.sendDeviceMessage(upString);
            }
            Log.e("info 配置成功重启设备", upString);
            // BLE repeats the same write after 2 seconds before closing the dialog and returning
            // to the main screen; UDP posts the reboot messages and returns at once.
            if (isBle) {
                RxTimeUtils.timer(2000L, l -> {
                    DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(myInitUdpInfo));
                    dialogUtils.dismissProgress();
                    EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.DeviceIsRebooting)));
                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                    BaseApp.returnToMain();
                });
            } else {
                EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.DeviceIsRebooting)));
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            }


        } else if ("Ble_Add_Device_Successful".equals(myString)) {
            // Ble_Add_Device_Successful registers the device directly with the stored serial and
            // code.
            String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            addDevice(BleName, NewBleName);
        } else if ("Ble_Add_Device_NotifySuccessful".equals(myString)) {
            //蓝牙
            if (showViewNum >= 3) {
                // Runs the lookup only once step 3 has been reached; with no UDP socket in BLE
                // mode, sendDeviceId then writes the payload over BLE.
                String BleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                String NewBleName = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
                getNetDeviceInfo(BleName, NewBleName);
            }
        }

    }

    /**
     * 扫描条件 发送连接条件
     *
     * @param myEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // scanBleOk starts the helper's add-mode scan and connect. The same event also reaches
        // sentText.
        if ("scanBleOk".equals(myEvent.getAction())) {
            //开启蓝牙
            DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnectAdd();
        }
    }

    /**
     * 其他界面的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The AP path moves forward after the Wi-Fi settings screen through onResume and
        // isWifiOpened, not here.
        if (requestCode == BaseConstant.NET_COOD_WIFI_INFO) {
            // 从 WiFi 设置返回时不处理
        } else if (requestCode == BaseConstant.NET_COOD_BLE_INFO) {
            // 蓝牙开启界面返回后重新初始化
            initBle();
        }
    }

}
