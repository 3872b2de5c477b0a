/*
 * Runs a Bluetooth LE unbind of the device whose serial number and verify code are held in a
 * shared MMKV store, within a 60-second countdown. Once DeviceConnetcitonUtls reports a ready
 * link, the activity writes a JSON unbind command at once and then every 10 seconds while the
 * countdown lasts. When an EventBus status event carries the expected reply, all timers stop and
 * the server's configRemoveTheBinding call is made. A 200 answer posts "udp_config_return", which
 * writes a follow-up command and calls BaseApp.returnToMain after 3 seconds. The text shown in
 * tvHintShow serves as the screen's state, and the buttons pick their action by comparing it with
 * string resources.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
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
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.udp.MyConfigStatus;
import com.alrelix.iotandroid.bean.udp.MyInitUdpInfo;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UntieActivity extends BaseActivity {
    /**
     * This is the MMKV store id that holds "nowSerialNum", "nowVerifyCode" and "AddDeviceId", and
     * every read opens it in multi-process mode.
     */
    public static  String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    @BindView(R.id.tv_hint_show)
    TextView tvHintShow;
    @BindView(R.id.tv_hint_unitie)
    TextView tvHintUnithie;
    @BindView(R.id.btn_refresh)
    ImageButton btnRefresh;
    @BindView(R.id.tv_btn_refresh_word)
    TextView tvBtnRefreshWord;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_connect_time)
    TextView tvConnectTime;

    // 状态管理
    private boolean isSendingStarted = false;
    /**
     * This flag is true only from startCountdown until the timer ends or stopCountdown runs. Each
     * retry tick checks it and ends the loop once it is false.
     */
    private boolean isCountingDown = false;
    /**
     * This holds the last accepted unbind reply, so that handleActionButton can resubmit the
     * server request with the same ra, rb and rc after a failure.
     */
    private MyConfigStatus nowEvent;

    // 资源管理
    private Disposable netRequestDisposable;
    /**
     * This subscription is disposed but never nulled, so checks must test isDisposed as well as
     * null.
     */
    private Disposable retryDisposable;
    private CountDownTimer countDownTimer;

    /**
     * The whole first help string is colored and the second is appended without color. The screen
     * is then set to countdown mode, and the countdown starts before the connection attempt.
     */
    @Override
    public void doInOnCreate() {
        String data = getString(R.string.UnBindinSettingHelp3);
        SpannableString mSpan = new SpannableString(data);
        mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4081")), 0, data.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString mHSpan = new SpannableString(getString(R.string.UnBindinSettingHelp4));

        tvHintUnithie.append(mSpan);
        tvHintUnithie.append(mHSpan);

        // 初始状态设置
        tvConnectTime.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tvBtnRefreshWord.setVisibility(View.GONE);
        tvCountdown.setVisibility(View.VISIBLE);

        startCountdown();
        initBle();
    }

    private void initBle() {
        // Build.VERSION.SDK_INT > 30 means API 31 and later, where scanning and connecting need
        // runtime permissions. If Bluetooth is off or a permission is missing, control goes to the
        // enable flow, which comes back here through onActivityResult.
        if(!BleManager.getInstance().isBlueEnable() || (Build.VERSION.SDK_INT > 30
                && !XXPermissions.isGranted(this, Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT))){
            gotoOpenBlePermission();
            return;
        }else {
            String nowSerialNum= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum","");
            String nowVerifyCode= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode","");
            // Any earlier connection is torn down before init, so a refresh or a repeated scan
            // event starts from a new link for the current serial number.
            DeviceConnetcitonUtls.getInstance().onDestroy();
            DeviceConnetcitonUtls.getInstance().init(mContext, nowSerialNum);
            MMKV.mmkvWithID("juhuico",MMKV.MULTI_PROCESS_MODE).remove(nowSerialNum).commit();
            DeviceConnetcitonUtls.getInstance().connect(new DeviceConnetcitonUtls.ConnectCallback() {
                @Override
                public void onReady() {
                    // Both callbacks post to the UI thread before touching views or the dialog, so
                    // they work whichever thread the helper calls them on.
                    runOnUiThread(() -> {
                        dialogUtils.dismissProgress();
                        tvHintShow.setText(R.string.UnBindinSettingHelp1);
                        // A ready link leads straight into sending, and startUnbindProcess ignores
                        // the call if a send loop is already running.
                        startUnbindProcess();
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    runOnUiThread(() -> {
                        dialogUtils.dismissProgress();
                        ToastUtils.show(mContext,errMsg);
                        showRetryButton();
                    });
                }
            });
            dialogUtils.showProgress(mContext,"Scanning", true);
        }
    }

    // 开始解绑流程
    private void startUnbindProcess() {
        // This guard keeps a second ready callback, scan event or button press from starting a
        // parallel loop. stopAllTasks, onFinish and showRetryButton reset it.
        if (isSendingStarted) return;

        isSendingStarted = true;
        sendDeviceId(); // 立即发送第一次

        // 每10秒重试一次
        retryDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isCountingDown) {
                        sendDeviceId();
                    } else {
                        retryDisposable.dispose();
                    }
                }, Throwable::printStackTrace);


    }
    /**
     * The command is built anew for each send, so every retry reads the current serial number and
     * verify code and carries a new timestamp.
     */
    private void sendDeviceId(){
        //发送清绑指令
        MyConfigStatus myConfigStatus = new MyConfigStatus();
        myConfigStatus.setWifiVerify(0);
        myConfigStatus.setAddMode(44802);
        myConfigStatus.setType(666);

        String nowSerialNum= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum","");
        String nowVerifyCode= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode","");

        myConfigStatus.setSerialNum(nowSerialNum);
        myConfigStatus.setVerifyCode(nowVerifyCode);
        myConfigStatus.setStatusType(44804);
        myConfigStatus.setConnectionStatus(44801);
        myConfigStatus.setAdmin("");
        myConfigStatus.setClearUids(true);
        myConfigStatus.setRv(true);
        myConfigStatus.setProductId(99996);
        // rc is the Unix time in whole seconds as a string: for example, 1,234,567 ms gives
        // "1234".
        myConfigStatus.setRc(""+System.currentTimeMillis()/1000);
        String json= GsonUtils.getInstance().toJson(myConfigStatus);
        LogUtils.e("info 解绑指令写入设备");
        DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
    }

    /**
     * Any running timer is cancelled first, so two timers never both update the label or both fire
     * onFinish.
     */
    private void startCountdown() {
        stopCountdown();

        runOnUiThread(() -> {
            tvCountdown.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
            tvBtnRefreshWord.setVisibility(View.GONE);
            tvCountdown.setText("60");
            tvCountdown.setEnabled(false);
        });

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,800 ms left shows as 59.
                int seconds = (int) (millisUntilFinished / 1000);
                tvCountdown.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // When the window closes, the retry loop is stopped so no more commands are sent.
                // The failure hint is shown, and isSendingStarted is reset so that refresh can
                // start a new loop.
                isCountingDown = false;
                runOnUiThread(() -> {
                    tvCountdown.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                    tvBtnRefreshWord.setVisibility(View.VISIBLE);
                    tvHintShow.setText(R.string.SetFails);
                });

                // 停止所有解绑流程
                if (retryDisposable != null && !retryDisposable.isDisposed()) {
                    retryDisposable.dispose();
                }
                isSendingStarted = false;
            }
        }.start();

        isCountingDown = true;
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isCountingDown = false;
    }

    /**
     * This method stops the countdown, the retry loop and any server request, and leaves the BLE
     * link and the dialog alone.
     */
    private void stopAllTasks() {
        stopCountdown();

        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }

        if (netRequestDisposable != null && !netRequestDisposable.isDisposed()) {
            netRequestDisposable.dispose();
        }

        isSendingStarted = false;
    }

    /**
     * The method shows the refresh button with the not-found hint. Callers that want another hint
     * set it afterwards, and because runOnUiThread calls from one thread run in order, the last
     * text wins.
     */
    private void showRetryButton() {
        runOnUiThread(() -> {
            tvCountdown.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            tvBtnRefreshWord.setVisibility(View.VISIBLE);
            tvHintShow.setText(R.string.not_find_ble);
        });
        isSendingStarted = false;
    }

    @OnClick({R.id.btn_next, R.id.btn_refresh, R.id.iv_left_btn, R.id.tv_connect_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_next:
            case R.id.tv_connect_time:
                handleActionButton();
                break;
            case R.id.btn_refresh:
                // Refresh stops leftover work, restarts the countdown and reconnects.
                stopAllTasks();
                // stopAllTasks clears isSendingStarted so a new loop is not blocked, and the
                // countdown restarts before the reconnect so a fresh window is already open when
                // the link is ready.
                startCountdown();
                initBle();
                break;
        }
    }

    /**
     * The current hint text decides the action. The connected hint starts sending, the not-found
     * or WifiSettingHelp3 hint reconnects, and the reply hint resubmits the server request. Any
     * other hint makes the press do nothing.
     */
    private void handleActionButton() {
        String currentHint = tvHintShow.getText().toString();
        if (currentHint.equals(getString(R.string.UnBindinSettingHelp1))) {
            if(!isSendingStarted){
                startUnbindProcess();
            }
        }else if(currentHint.equals(getString(R.string.not_find_ble))||currentHint.equals(getString(R.string.WifiSettingHelp3))){
            initBle();
        }else if(currentHint.equals(getString(R.string.UnBindinSettingHelp2))){
            // Both result handlers null netRequestDisposable, so only one request runs at a time.
            // A disposed subscription also counts as free.
            if (netRequestDisposable == null || netRequestDisposable.isDisposed()) {
                String nowSerialNum= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum","");
                String nowVerifyCode= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode","");
                // nowEvent stays null until an accepted reply has arrived, so a press before then
                // only shows a toast.
                if(nowEvent!=null){
                    addDevice(nowSerialNum, nowVerifyCode,nowEvent);
                }else {
                    ToastUtils.show(mContext,getString(R.string.fragment_btn_net_info));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent){
        String action=myEvent.getAction();
        if(mContext.getString(R.string.On_line).equals(action)){
            tvHintShow.setText(R.string.UnBindinSettingHelp1);
            if (!isSendingStarted) {
                startUnbindProcess();
            }
        }else if(BaseApplication.app.getString(R.string.not_find_ble).equals(action)){
            tvHintShow.setText(R.string.not_find_ble);
            showRetryButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myEvent) {
        // A scan result counts only if the device name equals the stored serial number. A
        // reconnect happens only when the helper does not report a ready link, so repeated scan
        // results leave a working connection alone.
        if ("scanBleOne".equals(myEvent.getAction())) {
            String nameS=myEvent.getBleDevice().getName();
            String nowSerialNum= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum","");
            if(nameS!=null&&nameS.equals(nowSerialNum)) {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                if(!DeviceConnetcitonUtls.getInstance().isReady()){
                    initBle();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(MyConfigStatus myEvent) {
        int nowType=myEvent.getType();
        // Only a status event with type 666 and status type 44805 is handled here. Every other
        // status event is ignored.
        if (666 == nowType) {
            int nowConnectionStatus=myEvent.getStatusType();
            if(44805==nowConnectionStatus) {
                // The countdown and retries stop before the network call, so no more unbind
                // commands are sent once the device has answered.
                stopAllTasks();
                tvHintShow.setText(R.string.UnBindinSettingHelp2);

                String nowSerialNum= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum","");
                String nowVerifyCode= MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY,MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode","");
                this.nowEvent =myEvent;
                addDevice(nowSerialNum, nowVerifyCode,myEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("udp_config_return".equals(event)) {
            LogUtils.e("解绑成功，重启设备");
            MyInitUdpInfo myInitUdpInfo = new MyInitUdpInfo(0, 44802,0,44801);
            String addDeviceId = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("AddDeviceId", "");
            myInitUdpInfo.setDetailsId(addDeviceId);
            myInitUdpInfo.setType(666);
            String json = GsonUtils.getInstance().toJson(myInitUdpInfo);
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
            dialogUtils.dismissProgress();
            RxTimeUtils.timer(3000, aLong -> {
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            });
        }
    }

    /**
     * The same configTime, in whole seconds, is used both for the verify string and for the
     * request, so the two always match. The subscription is kept in netRequestDisposable until a
     * result handler nulls it.
     */
    public void addDevice(String id, String code, MyConfigStatus myConfigStatus) {

        String nowToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        long configTime=System.currentTimeMillis()/1000;
        String timeVerifyWithConfigRemoveTheBinding = getTimeVerifyWithConfigRemoveTheBinding(nowToken, configTime, id, code);

        // TextUtils.isEmpty is true for both null and "". A reply without rb therefore uses the
        // shorter call, and otherwise ra and rb are sent as strings together with rc.
        if(TextUtils.isEmpty(myConfigStatus.getRb())) {
            netRequestDisposable = RetrofitHelper.getApiService().configRemoveTheBinding(nowToken,
                            id, code,
                            timeVerifyWithConfigRemoveTheBinding,configTime)
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(responseBody -> {
                        handleAddResponse(responseBody);
                    }, this::addError);
        }else {
            netRequestDisposable = RetrofitHelper.getApiService().configRemoveTheBinding(nowToken,
                            id, code,
                            timeVerifyWithConfigRemoveTheBinding, configTime,"" + myConfigStatus.getRa(), "" + myConfigStatus.getRb(), myConfigStatus.getRc())
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(responseBody -> {
                        handleAddResponse(responseBody);
                    }, this::addError);
        }
    }

    /**
     * A non-200 code shows the server message and then takes the failure path. On that path a read
     * error or a null body does the same without the toast. Every outcome ends by clearing
     * netRequestDisposable so that a new request can start.
     */
    private void handleAddResponse(okhttp3.ResponseBody responseBody) {
        dialogUtils.dismissProgress();
        if (responseBody != null) {
            try {
                String json = responseBody.string();
                BasicResponse res = GsonUtils.getInstance().fromJson(json, BasicResponse.class);
                if (res.getCode() != 200) {
                    ToastUtils.show(mContext, res.getMsg());
                    showRetryButton();
                    // This runs after the hint update from showRetryButton, so the final hint is
                    // UnBindinSettingHelp2. That keeps the next press on the resubmit branch of
                    // handleActionButton.
                    runOnUiThread(() -> tvHintShow.setText(R.string.UnBindinSettingHelp2));
                } else {
                    EventBus.getDefault().post("udp_config_return");
                }
            } catch (IOException e) {
                e.printStackTrace();
                showRetryButton();
                runOnUiThread(() -> tvHintShow.setText(R.string.UnBindinSettingHelp2));
            }
        } else {
            showRetryButton();
            runOnUiThread(() -> tvHintShow.setText(R.string.UnBindinSettingHelp2));
        }
        netRequestDisposable = null;
    }

    /**
     * An error from the request stream follows the same failure path as a non-200 code.
     */
    private void addError(Throwable t) {
        dialogUtils.dismissProgress();
        LogUtils.e(t.getLocalizedMessage());
        showRetryButton();
        runOnUiThread(() -> tvHintShow.setText(R.string.UnBindinSettingHelp2));
        netRequestDisposable = null;
    }

    /**
     *  设备配置开始，清绑
     */
    public static String getTimeVerifyWithConfigRemoveTheBinding(String token, long nowTime, String deviceId, String code) {
        // The input is code, the first 8 token characters, nowTime, the rest of the token and
        // deviceId, in that order, and characters 8 to 15 of the encoded result are kept. For code
        // "C", token "abcdefghXYZ", time 100 and id "D", the input is "Cabcdefgh100XYZD".
        // substring throws if the token is shorter than 8 characters or the encoded result is
        // shorter than 16.
        String s = MD5Utils.encode(code + token.substring(0, 8) + nowTime
                + token.substring(8) + deviceId);
        return s.substring(8, 16);
    }


    /**
     * On API 31 and later, Bluetooth is enabled only when all three permissions are granted, and
     * request code 1 is the one onActivityResult matches. A partial grant shows the Bluetooth hint
     * dialog, and a permanent denial opens the permission settings.
     */
    private void gotoOpenBlePermission() {
        if (Build.VERSION.SDK_INT > 30) {
            XXPermissions.with(this)
                    .permission(Permission.BLUETOOTH_SCAN,
                            Permission.BLUETOOTH_CONNECT,
                            Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                return;
                            }
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intent,1);
                            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        }else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(intent,1);
            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
        }
    }

    @Override
    protected void onDestroy() {
        // Timers and the request stop first, then the delayed return is cancelled and the BLE link
        // is closed, all before super.onDestroy.
        stopAllTasks();
        if (dialogUtils != null) {
            dialogUtils.dismissProgress();
        }
        RxTimeUtils.cancel();
        DeviceConnetcitonUtls.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // initBle runs whatever resultCode comes back, so it checks the adapter and the
        // permissions again and, if Bluetooth is still off, asks again.
        if(requestCode==1){
            initBle();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_unitie_device;
    }
}
