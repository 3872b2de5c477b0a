/*
 * Lets the user set a new admin password for the device stored under "nowDeviceItem" and sends it
 * by whichever channel that device uses. doInOnCreate loads the device; the confirm button checks
 * the length and calls changeAdmin. changeAdmin picks one of three routes: the HTTP API (postNet),
 * an Aliyun LinkKit RPC on the device topic (sendIot), or a Bluetooth write for change-password
 * type 3. Results come back as EventBus events, and showDialogInfo turns them into dialogs. After
 * success, the camera gets the password through NativeCaller, is rebooted, and the app returns to
 * the main screen. For type 3, the Bluetooth link is set up in onResume and torn down in onPause
 * and onDestroy.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.SetSysUserResultEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.CameraConnectionManager;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.Log;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class SettingUserActivity extends BaseActivity {

    @BindView(R.id.tv_login_pwd)
    EditText etPassWord;

    /**
     * Device record read from MMKV in doInOnCreate; every later step reads its id, did and product
     * from here.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    private BleDevice mBleDevice;
    private String serviceUuid;
    private String characteristicUuid;
    private boolean isBleOk = true;

    /**
     * Shortcut to itemsBean.getDetails(), so it is set only after doInOnCreate has run.
     */
    private DeviceListResponse.ItemsBean.DetailsBean detailsBean;

    @Override
    public int getLayout() {
        return R.layout.activity_pwd_change;
    }

    @Override
    public void doInOnCreate() {
        // Both this screen and the rest of the app read the current device and session values from
        // this multi-process store.
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        detailsBean = itemsBean.getDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only change-password type 3 uses Bluetooth, so the scan and connect are started on each
        // resume.
        if (AddDeviceUtils.getChangePwdType(detailsBean.getProduct().getId()) == 3) {
            initBleScanAndConnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // The link is kept open when the "isDeviceSwitch" extra is true, so the caller can go on
        // using the connection.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 && !getIntent().getBooleanExtra("isDeviceSwitch", false)) {
            deviceConnetcitonUtls.onDisconnect();
        }
        // Stops the timer helpers used by setPnpPwd, setPnpReStart and the delayed Bluetooth scan.
        RxTimeUtils.cancel();
        RxTimeDeviceUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        // Same condition as onPause: Bluetooth-type devices opened without "isDeviceSwitch"
        // release the shared connection helper here.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 && !getIntent().getBooleanExtra("isDeviceSwitch", false)) {
            deviceConnetcitonUtls.onDestroy();
            LogUtils.e("onDestroy()");
            // Only logs any devices still connected after cleanup; nothing is changed.
            List<BleDevice> list = BleManager.getInstance().getAllConnectedDevice();
            for (int i = 0; i < list.size(); i++) {
                LogUtils.e("onDestroy  no life:" + list.get(i).getName());
            }
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_login,  R.id.iv_left_btn, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // Tells WebViewActivity which help page to show before it is started.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "changepassword");
                startActivity(new Intent(mContext, WebViewActivity.class));
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(etPassWord.getText())) {
                    ToastUtils.show(mContext, getString(R.string.NewPwdCannotBeEmpty));
                } else {
                    // Accepts 6 to 31 characters of any kind, but no line breaks. For example,
                    // "abc12" (5 characters) fails and "abc123" passes.
                    String TestPwd = "^.{6,31}$";

                    String password = etPassWord.getText().toString();
                    Pattern pas = Pattern.compile(TestPwd);
                    Matcher matcher = pas.matcher(password);
                    if (matcher.find()) {
                        changeAdmin();
                    } else {
                        ToastUtils.show(mContext, getString(R.string.Password_length_is_incorrect));

                    }
                }
                break;
        }
    }

    /**
     * Trimmed password captured by changeAdmin for the IoT and Bluetooth payloads.
     */
    String nowPassWord;

    /**
     * Chooses the channel: WSDK devices always use the HTTP API. Otherwise the product's
     * change-password type decides: 1 uses IoT or HTTP, 2 uses HTTP, 3 uses Bluetooth, and any
     * other type sends nothing.
     */
    public void changeAdmin() {
        nowPassWord = etPassWord.getText().toString().trim();
        if (itemsBean.isWSDK()) {
            postNet();
        } else {
            switch (AddDeviceUtils.getChangePwdType(detailsBean.getProduct().getId())) {
                case 1: {
                    // The IoT route is taken only when the device has neither a did nor a PnP
                    // password; any device with one of them goes through the HTTP API.
                    if (TextUtils.isEmpty(detailsBean.getDid()) && TextUtils.isEmpty(detailsBean.getPnpPassword())) {
                        WifiIotRequest request = new WifiIotRequest();
                        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                            request.setsM(101);
                        }
                        // Fills the request's verification data from the details id and the stored
                        // Aliyun device name.
                        request.getMyVerify("" + itemsBean.getDetails().getId(), MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).
                                getString("Aliyun_DeviceName", ""));
                        // Type 8 is the same value onAliControlsBean waits for in the reply, so
                        // the two must stay in step.
                        request.setType(8);
                        request.setPassword(nowPassWord);
                        request.setIsSuper(1);
                        // The topic is "/" + product key + "/" + device name +
                        // BaseConstant.DeviceIotSwitch, with empty segments if the keys are not
                        // stored.
                        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                                .getString("Aliyun_ProductKey", "")
                                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                                .getString("Aliyun_DeviceName",
                                        "")
                                + BaseConstant.DeviceIotSwitch;
                        String jsonStr = GsonUtils.getInstance().toJson(request);
                        try {
                            // toAsciiJson leaves only characters below 0x80, so this UTF-8 to
                            // US-ASCII round trip keeps the text unchanged.
                            jsonStr = new String(toAsciiJson(jsonStr).getBytes("UTF-8"), "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        sendIot(jsonStr, topic);
                    } else {
                        postNet();
                    }
                }
                break;
                case 3: {

                    BlueteoothSend sendBean = new BlueteoothSend();
                    // Bluetooth payload using the same type 8, with the details id and the new
                    // password; the reply is awaited as an event, not returned here.
                    sendBean.setBodyInfo(new BluetoothIDControl(8, 1, "" + detailsBean.getId(), nowPassWord,
                            0, 0, 0));
                    deviceConnetcitonUtls.bleTestWrite(mBleDevice, serviceUuid, characteristicUuid, sendBean);
                }
                break;
                case 2: {
                    postNet();
                }
                default:
                    break;

            }
        }
    }

    /**
     * Second step after the server accepts the password: writes it to the camera itself through
     * the P2P native layer.
     */
    private void setPnpPwd(final String pwd) {
        // An empty PnP account falls back to "admin", and the record is updated in memory so later
        // calls use the same name.
        if (TextUtils.isEmpty(detailsBean.getPnpAccount())) {
            detailsBean.setPnpAccount("admin");
        }
        NativeCaller.PPPPUserSetting(detailsBean.getDid(), "","","","",detailsBean.getPnpAccount(),pwd);
        dialogUtils.showProgress(mContext);
        // Stores the new password under "OK" + did, the key setPnpReStart also writes.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + detailsBean.getDid(), pwd);
        // Gives the camera 5 seconds to apply the setting. It then stops the P2P session, reboots
        // the device, returns to the main screen and asks device screens to refresh.
        RxTimeUtils.timer(5000L, aLong -> {
            dialogUtils.dismissProgress();
            NativeCaller.StopPPPP(detailsBean.getDid());
            NativeCaller.PPPPRebootDevice(detailsBean.getDid());
            BaseApp.returnToMain();
            EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
        });
    }

    private static String toAsciiJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Sends the JSON over LinkKit. Success is only logged here; the device's answer comes back
     * later as an AliControlsBean event.
     */
    private void sendIot(String jsonStr, String topic) {
        LogUtils.e("LinkKit send：" + jsonStr);
        BaseApplication.isRPC(topic, jsonStr, new IDemoCallback() {
            @Override
            public void onInitDone(Object data) {
                LogUtils.i("LinkKit onInitDone sendIot" + data.toString());
            }

            @Override
            public void onError(AError error) {
                LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                // Each listed error code shows its own message. Code 517 also re-initialises the
                // IoT connection, and any other code shows the generic IoT error.
                switch (error.getCode()) {
                    case 4101:
                        ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                        break;
                    case 517:
                        ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                        BaseApplication.getApp().initIot();
                        break;
                    case -33:
                        ToastUtils.show(getApplicationContext(), error.getSubMsg());
                        break;

                    default:
                        ToastUtils.show(getApplicationContext(), getString(R.string.error_iot));
                        break;
                }
            }
        });
    }

    /**
     * Sends the password as typed in the field, not the trimmed nowPassWord, to the
     * change-camera-password API with the session token.
     */
    private void postNet() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .changeCameraPassword(token, detailsBean.getId(), etPassWord.getText().toString())
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody netResult) {
                        String netInfo = null;
                        try {
                            netInfo = netResult.string();
                            BasicResponse response = GsonUtils.getInstance().fromJson(netInfo, BasicResponse.class);
                            // The HTTP status alone is not enough: only a body code of 200 counts
                            // as success and goes on to setPnpPwd; otherwise the server's message
                            // is shown.
                            if (response.getCode() == 200) {
                                ToastUtils.show(mContext, getString(R.string.CarmerePwdChangeHint));
                                setPnpPwd(etPassWord.getText().toString());
                            } else {
                                ToastUtils.show(mContext, response.getMsg());
                            }
                            Log.e("netInfo", netInfo);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext, getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }
                });
    }

    /**
     * Sets up the shared connection helper for this device, then starts scanning 500 ms later on
     * the same singleton.
     */
    private void initBleScanAndConnect() {
        deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
        deviceConnetcitonUtls.init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, aLong -> DeviceConnetcitonUtls.getInstance().initBleScanAndConnect());
        isBleOk = true;
    }

    /**
     * Maps the reported result: 0 and 2 show two different failure dialogs, and 1 shows success.
     * Any other value is ignored.
     */
    private void showDialogInfo(int result) {
        switch (result) {
            case 0:
                dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit), 3);
                break;
            case 1:
                dialogUtils.showProgress(mContext, getString(R.string.Successfully_modified), 2);
                // Asks device screens to refresh. WSDK devices then go through the camera restart
                // and do not close this screen here.
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                if (itemsBean.isWSDK()) { //WSDK修改密码
                    setPnpReStart();
                    return;
                }
                finish();
                break;
            case 2:
                dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit_2), 4);
                break;
            default:
                break;
        }
    }

    /**
     * WSDK success path: reboots the camera, resets its connection state, stores the password and
     * marks it offline (0).
     */
    public void setPnpReStart() {
        EventBus.getDefault().post("test");
        final String pwd = etPassWord.getText().toString();
        NativeCaller.PPPPRebootDevice(detailsBean.getDid());
        CameraConnectionManager.getInstance().resetState(detailsBean.getDid());
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + detailsBean.getDid(), pwd);
        BaseApplication.getApp().getOnLineState().put(detailsBean.getDid(), 0);
        // After 3 seconds, sends the new credentials by broadcast to this app's own package. It
        // then stops the P2P session and returns to the main screen.
        RxTimeUtils.timer(3000, aLong -> {
            dialogUtils.dismissProgress();
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_name", detailsBean.getPnpAccount());
            intent.putExtra("cameraid", detailsBean.getDid());
            intent.putExtra("camera_user", detailsBean.getPnpAccount());
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("camera_old_id", detailsBean.getDid());
            intent.putExtra("camera_option", 3);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            NativeCaller.StopPPPP(detailsBean.getDid());
            BaseApp.returnToMain();
        });
    }

    /**
     * Delivers a result on the main thread straight to showDialogInfo, with no filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(SetSysUserResultEvent event) {
        showDialogInfo(event.result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean bean) {
        // Ignores the event unless its user id equals either the stored userId or the stored
        // Aliyun device name.
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")))
            if (!bean.getUserId().equals(
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
                return;
            }
        // Also requires the event to name this device, either by numeric details id or by did.
        if (!bean.getDetailsId().equals("" + itemsBean.getDetails().getId())
                && !bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        // Only type 8, matching the password-change requests sent above, is handled; other control
        // events are dropped.
        if (bean.getType() == 8) {
            LogUtils.e("wrz 97");
            showDialogInfo(bean.getState());
        }
    }
}
