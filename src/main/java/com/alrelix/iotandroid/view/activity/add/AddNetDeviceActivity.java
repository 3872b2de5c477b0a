/*
 * Drives adding a device over Bluetooth LE: get Bluetooth enabled and permitted, scan for the
 * device whose name equals the stored serial number, push it a configuration built from cloud
 * details, register it with the server, then tell it to restart. Control moves almost entirely
 * through EventBus events around the shared DeviceConnetcitonUtls connection and through delayed
 * RxTimeUtils callbacks. The serial number, verify code and device id are shared through the MMKV
 * store named by MMKV_ADD_DEVICE_KEY. The text in tvHintShow doubles as the flow's state, and
 * onClick reads it to choose between rescanning, resending the configuration and retrying
 * registration. The restart message needs the AddDeviceId that is saved while the configuration is
 * built.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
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
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNetDeviceActivity extends BaseActivity {

    /**
     * Id of the multi-process MMKV store shared by every step here. This class only reads
     * nowSerialNum and nowVerifyCode from it, while it blanks and then sets AddDeviceId.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";


    /**
     * Status text that the event handlers set and onClick compares with string resources; if it
     * shows a text that matches none of them, both buttons do nothing.
     */
    @BindView(R.id.tv_hint_show)
    TextView tvHintShow;
    @BindView(R.id.tv_hint_unitie)
    TextView tvHintUnithie;


    @Override
    public int getLayout() {
        return R.layout.activity_130net_device;
    }

    @Override
    public void doInOnCreate() {
        String s = getString(R.string.UnBindinSettingHelp3);
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4081"));
        spannableString.setSpan(colorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Entry point of the whole flow: every later step follows from events and clicks that this
        // call sets going.
        initBle();
    }
    /**
     * Either starts the permission and enable flow or resets the shared connection and starts
     * scanning. It is re-entered from the permission callback, the buttons and onActivityResult,
     * so each call starts again from a fresh connection.
     */
    public void initBle() {
        // The permission and enable flow runs while Bluetooth is off or its permissions are
        // missing. Scanning starts only from the else branch.
        if (!BleManager.getInstance().isBlueEnable() || (Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                && !XXPermissions.isGranted(this, Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT))) {
            gotoOpenBlePermission();
        } else {

            // This serial number is what onBleScanEvent(BleScanToInfoEvent) compares with each
            // scanned device's name.
            final String nowSerialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            final String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            // The shared singleton is torn down first so that state from an earlier attempt does
            // not carry over; init then ties it to the current serial number.
            DeviceConnetcitonUtls.getInstance().onDestroy();
            DeviceConnetcitonUtls.getInstance().init(mContext, nowSerialNum);

            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove(nowSerialNum).commit();
            DeviceConnetcitonUtls.getInstance().initBleScanAndConnect();


            // The scanBleOk handler checks this dialog's visibility and resumes connecting only
            // while it is still shown.
            this.dialogUtils.showProgress(mContext, "Scanning", true);
        }
    }

    private void gotoOpenBlePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // 高于 API 30 时需要动态申请蓝牙权限
            XXPermissions.with(this)
                    .permission(Permission.BLUETOOTH_SCAN
                            , Permission.BLUETOOTH_CONNECT,
                            Permission.BLUETOOTH_ADVERTISE
                    )
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant stops here with a message and does not re-enter
                            // initBle, so scanning waits for the user to act again.
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                return;
                            }
                            // With every permission granted and Bluetooth already on, initBle's
                            // test now passes and it goes straight to scanning.
                            if (BleManager.getInstance().isBlueEnable()) {
                                initBle();
                                return;
                            }
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intent, 1);
                            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A plain denial does nothing. Only a permanent one shows a toast,
                            // when the Bluetooth permission group is still missing, and opens the
                            // permission settings page.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });

        } else {
            // Below API 31, initBle reaches this method only with Bluetooth off, because its
            // permission test applies only above API 30, so this branch just asks the user to
            // enable Bluetooth.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
        }
    }


    /**
     * Fetches the device's cloud details by serial number and verify code and passes them to
     * sendDeviceId(DeviceInfoResoponse) for the Bluetooth write. It runs 500 ms after the device
     * reports online, or when the user retries from the buttons.
     */
    public void sendDeviceId() {
        final String nowSerialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        final String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        // AddDeviceId is blanked before the request, so if this lookup fails the restart message
        // later carries no id left over from an earlier device.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        final String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(nowSerialNum,nowVerifyCode,token)
                .compose(this.<ResponseBody>bindToLifecycle())
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, false))
                .subscribe(body -> {
                            try {
                                // body.string() reads the whole response and can throw
                                // IOException, which is handled below by DeviceNetError.
                                BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), DeviceInfoResoponse.class);
                                if (basicResponse.getCode() == 200) {
                                    // The data part becomes a DeviceInfoResoponse by being
                                    // serialized back to JSON and parsed again as that class.
                                    String data = GsonUtils.getInstance().toJson(basicResponse.getData());
                                    DeviceInfoResoponse domain = GsonUtils.getInstance().fromJson(data, DeviceInfoResoponse.class);
                                    sendDeviceId(domain);
                                } else {
                                    ToastUtils.show(mContext,basicResponse.getMsg());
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
     * Shared failure path for the details request: it closes the progress dialog and posts the
     * deviceNetError text as an ActionEvent for any subscriber.
     */
    private void DeviceNetError(Throwable throwable) {
        dialogUtils.dismissProgress();
        EventBus.getDefault().post(ActionEvent.getInstance(getString(R.string.deviceNetError)));
    }

    /**
     * 根据云端设备信息生成配置并通过蓝牙写入设备
     */
    public void sendDeviceId(DeviceInfoResoponse resultDomain) {

        // Fixed protocol fields are set first. The type 0x0000029a is 666 in decimal, the same
        // value that onBleScanEvent(MyConfigStatus) checks for in the device's reply.
        MyConfigStatus myConfigStatus = new MyConfigStatus();
        myConfigStatus.setWifiVerify(0);
        myConfigStatus.setAddMode(0xAF02);
        myConfigStatus.setType(0x0000029a);
        final String nowSerialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        final String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        myConfigStatus.setSerialNum(nowSerialNum);
        myConfigStatus.setVerifyCode(nowVerifyCode);
        myConfigStatus.setStatusType(0xAF04);
        myConfigStatus.setConnectionStatus(0xAF01);
        myConfigStatus.setWifiPassword("123");
        myConfigStatus.setWifiName("123");
        myConfigStatus.setDetailsId(resultDomain.getId() + "");

        // Zero counts as absent for csrId and switchNum, so in that case those fields keep
        // whatever MyConfigStatus holds by default.
        if (resultDomain.getCsrId() != 0) {
            myConfigStatus.setCsrId(resultDomain.getCsrId());
        }

        if (resultDomain.getSwitchNum() != 0) {
            myConfigStatus.setSwitchNum(resultDomain.getSwitchNum());
        }


        String userPingBanName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // A nonzero superUserId becomes the admin. Otherwise the name stored as Aliyun_DeviceName
        // in the juhuico store is used and clearUids is set.
        if (resultDomain.getSuperUserId() != 0) {
            myConfigStatus.setAdmin(resultDomain.getSuperUserId() + "");
        } else {
            myConfigStatus.setAdmin(userPingBanName);
            myConfigStatus.setClearUids(true);
        }
        // Saved here because onMessageEvent reads AddDeviceId to build the restart message after
        // registration succeeds.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", resultDomain.getId() + "");
        // Inside this block getAliyunArea() is read without its own null check, so it is expected
        // to be present whenever getAliyun() is.
        if (resultDomain.getAliyun() != null) {
            myConfigStatus.setDeviceSecret(resultDomain.getAliyun().getDeviceSecret());
            myConfigStatus.setPorductKey(resultDomain.getAliyun().getAliyunArea().getProductKey());
            myConfigStatus.setDeviceName(resultDomain.getAliyun().getDeviceName());
            myConfigStatus.setBaseUrl(resultDomain.getAliyun().getAliyunArea().getBaseUrl());
        }

        // P2P settings are added only when a non-empty did is present, and they take the crckey
        // and init string from getServer().
        if (resultDomain.getP2pDetails() != null && !TextUtils.isEmpty(resultDomain.getP2pDetails().getDid())) {
            myConfigStatus.setP2p(new AddP2PConfige(resultDomain.getP2pDetails().getServer().getCrckey()
                    , resultDomain.getP2pDetails().getServer().getInitString()
                    , resultDomain.getP2pDetails().getDid(), resultDomain.getP2pDetails().getApiLicense()
            ));
        }
        myConfigStatus.setProductId(resultDomain.getProductId());

        if (resultDomain.getMcuId() != null) {
            myConfigStatus.setmId(resultDomain.getMcuId());
            LogUtils.e("设置数据了");
        }
        // The whole object goes to the device as one Gson JSON string. The flow continues when a
        // MyConfigStatus event with type 666 and status 0xAF05 is received.
        String s = GsonUtils.getInstance().toJson(myConfigStatus);
        LogUtils.e("info 获取云端数据成功,写入设备");

        DeviceConnetcitonUtls.getInstance().bleNetWrite(s);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the delayed steps scheduled through RxTimeUtils.timer in this
        // class are cancelled from here.
        RxTimeUtils.cancel();
        RxTimeDeviceUtils.cancel();// 取消订阅
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dialogUtils is checked for null before dismissing, and the shared connection is then
        // torn down along with the screen.
        if (this.dialogUtils != null) {
            this.dialogUtils.dismissProgress();
        }
        DeviceConnetcitonUtls.getInstance().onDestroy();

    }


    /**
     * btn_next and tv_connect_time both branch on tvHintShow's text. UnBindinSettingHelp1 (device
     * online) resends the configuration after 500 ms, and not_find_ble or WifiSettingHelp3
     * restarts the scan. Only btn_next also handles UnBindinSettingHelp2, where it retries
     * registration.
     */
    @OnClick({R.id.tv_connect_time, R.id.btn_next, R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_next: // 按钮根据 文字来定

                String btnStr = tvHintShow.getText().toString();

                if (btnStr.equals(getString(R.string.UnBindinSettingHelp1))) {
                    RxTimeUtils.timer(500L, tick -> sendDeviceId());
                } else if (btnStr.equals(getString(R.string.not_find_ble)) || btnStr.equals(getString(R.string.WifiSettingHelp3))) {

                    initBle();
                } else if (btnStr.equals(getString(R.string.UnBindinSettingHelp2))) {
                    String nowSerialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
                    String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");

                    // nowEvent is set only by the MyConfigStatus reply handler, so before that
                    // reply arrives this branch just shows a toast.
                    if (null != nowEvent) {
                        addDevice(nowSerialNum, nowVerifyCode, nowEvent);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.fragment_btn_net_info));
                    }
                }

                break;
            case R.id.tv_connect_time:

                String tvStr = tvHintShow.getText().toString();

                if (tvStr.equals(getString(R.string.UnBindinSettingHelp1))) {
                    RxTimeUtils.timer(500L, tick -> sendDeviceId());
                } else if (tvStr.equals(getString(R.string.not_find_ble)) || tvStr.equals(getString(R.string.WifiSettingHelp3))) {
                    initBle();
                }
                break;
        }
    }


    /**
     * On_line puts tvHintShow into the resend state and schedules the configuration fetch 500 ms
     * later. not_find_ble switches the buttons to the rescan branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {

        if ("scanBleOk".equals(myEvent.getAction())) {

        } else if (mContext.getString(R.string.On_line).equals(myEvent.getAction())) {

            //更新界面 显示 在线
            tvHintShow.setText(R.string.UnBindinSettingHelp1);
            RxTimeUtils.timer(500L, tick -> sendDeviceId());

        } else if (BaseApplication.app.getString(R.string.not_find_ble).equals(myEvent.getAction())) {

            tvHintShow.setText(R.string.not_find_ble);

        } else if ("Ble_Add_Device_Successful".equals(myEvent.getAction())) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myEvent) {

        if ("scanBleOne".equals(myEvent.getAction())) {//扫描到了蓝牙
            // Prefixing an empty string makes a null device name compare as the text null instead
            // of throwing. Only a device whose name equals the stored serial number triggers a
            // connection.
            if((""+myEvent.getBleDevice().getName()).equals(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", ""))){

                //找到对应设备，开始连接
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }

        } else if ("scanBleOk".equals(myEvent.getAction())) {
            // Connecting resumes only while the progress dialog from initBle is still showing, so
            // an attempt that has already been dismissed does not reconnect.
            if (dialogUtils.isShow()) {
                LogUtils.e("我是扫描Application 回来了执行工具方法");
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(MyConfigStatus myEvent) {

        // 666 equals the 0x29a type written in sendDeviceId(DeviceInfoResoponse). Together with
        // status 0xAF05, this reply moves the flow to server registration.
        if ((666 == myEvent.getType()) && (0XAF05 == myEvent.getStatusType())) {
            tvHintShow.setText(R.string.UnBindinSettingHelp2);
            String nowSerialNum = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
            String nowVerifyCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
            // Kept so that the btn_next retry can call addDevice again with the same reply.
            nowEvent = myEvent;
            addDevice(nowSerialNum, nowVerifyCode, myEvent);
        }
    }

    /**
     * Registers the device with the server using the user token, serial number and verify code. A
     * 200 code posts the udp_config_return string that onMessageEvent turns into the restart step.
     * A 9999 code does the same after toasting its message, and any other code only shows the
     * message.
     */
    public void addDevice(String did, String code, MyConfigStatus myEvent) {
        final String userToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        getTimeVerifyWithConfigRemoveTheBinding(userToken, System.currentTimeMillis() / 1000L, did, code);
        RetrofitHelper.getApiService().addDevice(userToken,did,code)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(body -> {
                    // The progress dialog closes on every response, before the body is examined.
                    dialogUtils.dismissProgress();
                    if (body != null) {
                        try {
                            String tempStr = body.string();
                            BasicResponse device_manage_bean = GsonUtils.getInstance().fromJson(tempStr, BasicResponse.class);
                            if (device_manage_bean.getCode() == 200) {
                                EventBus.getDefault().post("udp_config_return");
                            } else {
                                ToastUtils.show(mContext,device_manage_bean.getMsg());
                                if (device_manage_bean.getCode() == 9999) {
                                    EventBus.getDefault().post("udp_config_return");
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext, getString(R.string.deviceNetError));
                        }
                    }
                }, this::addError);

    }

    /**
     * Network errors close the dialog and only log the message, which leaves tvHintShow at
     * UnBindinSettingHelp2 so btn_next can retry.
     */
    private void addError(Throwable throwable) {
        dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
    }

    /**
     * Latest MyConfigStatus reply that started registration; it is null until one arrives.
     */
    private MyConfigStatus nowEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String mac) {
        // Receives every String posted on the bus and acts only on udp_config_return. It writes a
        // restart message carrying the AddDeviceId saved in sendDeviceId(DeviceInfoResoponse),
        // then 3 seconds later posts onResumeDevice and returns to the main screen.
        if (!TextUtils.isEmpty(mac)) {

            if ("udp_config_return".equals(mac)) {

                // 配置成功，通知设备重启
                LogUtils.e(" DeviceUserConfigStatusType_Successful = 0xAF01,//配置成功  重启设备");
                MyInitUdpInfo myInitBleId = new MyInitUdpInfo(0, 0xAF02, 0, 0xAF01);
                final String deviceID = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", "");
                myInitBleId.setDetailsId(deviceID);
                myInitBleId.setType(0x0000029a);
                String s1 = GsonUtils.getInstance().toJson(myInitBleId);

                DeviceConnetcitonUtls.getInstance().bleNetWrite(s1);
                Log.e("info 配置成功重启设备", s1);
                dialogUtils.dismissProgress();

                RxTimeUtils.timer(3000L, aLong -> {
                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                    BaseApp.returnToMain();
                });
            }

        }
    }

    /**
     * 获取配置超时signature：md5(verifyCode + token[0:8] + time + token[8:] + serialNum) 的第 8~16 位
     */
    public static String getTimeVerifyWithConfigRemoveTheBinding(String token, long time, String serialNum, String verifyCode) {

        // token needs at least 8 characters or substring throws StringIndexOutOfBoundsException.
        // Example: token "abcdefghij", time 1000, serialNum "S1" and verifyCode "V9" give the sign
        // "V9abcdefgh1000ijS1".
        String userToken1 = token.substring(0, 8);
        String userToken2 = token.substring(8);
        String sign = verifyCode + userToken1 + time + userToken2 + serialNum;

        String md5Sign = MD5Utils.encode(sign);

        // Keeps characters 8 through 15 of the encoded digest, so MD5Utils.encode must return at
        // least 16 characters.
        md5Sign = md5Sign.substring(8,16);

        return md5Sign;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only NET_COOD_BLE_INFO re-enters initBle, which re-checks Bluetooth state and
        // permissions; other request codes do nothing here.
        if (requestCode == BaseConstant.NET_COOD_WIFI_INFO) {
        } else if (requestCode == BaseConstant.NET_COOD_BLE_INFO) {
            initBle();

        }

    }


}
