/*
 * Guides the user through three screens: an intro, Wi-Fi credentials, and a QR code that carries
 * those credentials. onResume reads the connected network's SSID and BSSID, and prefills a saved
 * password for that SSID. On reaching the third step, the BSSID without colons, the password and
 * the SSID are serialized to JSON and drawn as a QR code. Every 5 seconds an EventBus event then
 * triggers a native LAN search that is stopped 3 seconds later. When a search result's device ID
 * equals the stored serial number, the timers and sound stop and a bind dialog sends the
 * add-device request. showViewNum, mDisposable and the MMKV store named by MMKV_ADD_DEVICE_KEY are
 * the state these steps share.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BackSearchResultDataEvnet;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.mediatek.demo.smartconnection.JniLoader;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.widget.QuickPopup;

import voice2.encoder.VoicePlayer;

import vstc2.nativecaller.NativeCaller;

/**
 * 二维码扫描配网和声波配网
 */
public class AddToScanActivity extends BaseActivity {
    /**
     * MMKV store ID used for every add-device value here: "<ssid>_wifi_pwd", "wifi_pwd",
     * "nowSerialNum", "nowVerifyCode" and "nowScmModle"; it is public static so onMessageEvent
     * reads it through the class name.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    /**
     * Request code passed to startActivityForResult when the bind dialog opens
     * AddWifiModelActivity.
     */
    static int ADD_DEVICE_WIFI = 6000;


    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvHintWifi)
    TextView tvHintWifi;
    @BindView(R.id.ev_wifi_name)
    EditText etWifiName;
    @BindView(R.id.ev_wifi_pwd)
    EditText etWifiPwd;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.layout_show)
    View vShow1;
    @BindView(R.id.layout_show_two)
    View vShow2;
    @BindView(R.id.layout_show_three)
    View vShow3;
    @BindView(R.id.loading_iv)
    ImageView loading_iv;

    @BindView(R.id.tv_connect_time)
    TextView tvConnectTime;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Reassigned by initDialog on every call, because each dialog inflates a fresh layout; the
     * confirm listener reads these two fields.
     */
    EditText etDid, etCode;
    /**
     * Current step, 0 to 2; onClick keeps it in range by decrementing only above 0 and
     * incrementing only below 2, and showView switches on it.
     */
    int showViewNum = 0;


    /**
     * Holds whichever Rx subscription is active, either the 5-second search interval or the
     * 30-second countdown; onMessageEvent, onStop and onDestroy dispose it through this one field.
     */
    private Disposable mDisposable;


    /**
     * 弹出的窗体
     */
    private QuickPopup mNormalPopup;
    private AlertDialog dialog;

    /**
     * Two encoder players; stopNewSound picks one by the stored "nowScmModle" value.
     */
    private VoicePlayer newplayer = new VoicePlayer();
    private voice.encoder.VoicePlayer player = new voice.encoder.VoicePlayer();

    static {
        try {
            System.loadLibrary("voiceRecog2");
            Log.d("voice_camera_config", "load library success");
        } catch (Exception e) {
            Log.d("voice_camera_config", "load library failed!!!! ex=" + e);
        }
    }

    /**
     * Replaced by a new instance on every showView call.
     */
    private JniLoader loader;


    /**
     * SSID with surrounding quotes removed, set by getWifi.
     */
    private String wifiName;
    private String currentBssid;
    /**
     * BSSID with colons removed; while it is null or empty, onekeyWifi returns without drawing a
     * QR code or starting the search.
     */
    private String sendMac = null;
    private String msgWifi;
    private int mLocalIp;

    @Override
    public void doInOnCreate() {
        // Keeps the screen on while the QR code is shown; onDestroy clears the flag.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showView();
        // The SSID field is filled from the connection info and cannot be edited.
        etWifiName.setEnabled(false);
    }

    /**
     * 显示不同的UI
     */
    public void showView() {
        // Each case shows exactly one of the three layouts and sets the button and title text for
        // that step.
        switch (showViewNum) {
            case 0: {
                vShow1.setVisibility(View.VISIBLE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info));
                break;
            }
            case 1: {
                vShow1.setVisibility(View.GONE);
                vShow2.setVisibility(View.VISIBLE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info_wifi));
                //结束播放声波
                stopNewSound();
                if (boThread != null && boThread.isAlive()) {
                    boThread.interrupt();
                }
                break;
            }
            case 2: {
                vShow1.setVisibility(View.GONE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.return_bind));
                tvTitleName.setText(getString(R.string.add_device_info_add));
                break;
            }
        }
        // Runs after every step change, loading the native library and creating a new loader; the
        // versions are only logged and joined into a local string.
        JniLoader.LoadLib();
        loader = new JniLoader();

        int protoVersion = loader.GetProtoVersion();
        Log.e("SmartConnection", "proV ：" + protoVersion);
        int libVersion = loader.GetLibVersion();
        Log.e("SmartConnection", "libV ：" + libVersion);
        String ver = "V" + protoVersion + "." + libVersion;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_device_scan;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_left_btn, R.id.btn_next, R.id.tvHint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                // Back on the first step closes the activity; on later steps it goes back one
                // step.
                if (showViewNum == 0) {
                    finish();
                } else {
                    showViewNum--;
                    showView();
                }
                break;
            case R.id.btn_next:
                if (showViewNum < 2) {
                    // Leaving step 1 requires both SSID and password to be non-empty.
                    if (showViewNum == 1) {
                        if (TextUtils.isEmpty(etWifiName.getText()) || TextUtils.isEmpty(etWifiPwd.getText())) {
                            ToastUtils.show(mContext, getString(R.string.WiFiPasswordCannotBeNull));
                            return;
                        }
                    }
                    showViewNum++;
                    showView();
                    // The password is saved under "<ssid>_wifi_pwd", the key isWifiOpened reads to
                    // prefill it; e.g. SSID "Home" uses key "Home_wifi_pwd".
                    if (showViewNum == 2) {    // 进入第三步界面
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString(etWifiName.getText() + "_wifi_pwd", etWifiPwd.getText().toString());
                        onekeyWifi(); //生成配网二维码
                    }
                } else {
                    // On the last step the button opens the bind dialog instead of advancing.
                    if (showViewNum == 2) {
                        initDialog();
                    }
                }


                break;
            case R.id.tvHint:
                // Retry works only while the hint shows the retry text, which onStop and the
                // countdown's completion set.
                if (tvHint.getText().equals(getString(R.string.Click_Retry))) {
                    tvHint.setText(getString(R.string.wifi_onekey_hint));
                    //重新生成配网二维码
                    onekeyWifi();
                }
                break;
        }
    }


    /**
     * 一键触发
     */
    public void onekeyWifi() {
        // No BSSID from getWifi means no QR code and no search loop.
        if (TextUtils.isEmpty(sendMac)) {
            return;
        }
        //存储密码
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("wifi_pwd", etWifiPwd.getText().toString());
        String wifi_pwd = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("wifi_pwd", "");

        //拼接
        MyScanBean bean = new MyScanBean();
        bean.setBS(sendMac);
        bean.setP(wifi_pwd);
        bean.setRS(etWifiName.getText().toString());
        bean.setU("");
        String bBean = GsonUtils.getInstance().toJson(bean);
        //显示二维码
        initNormalPopupIfNeed(bBean);
    }


    /**
     * Payload encoded in the QR code, with the JSON keys BS, P, U and RS; the parsing helpers
     * create a new Gson on each call.
     */
    public class MyScanBean {

        @SerializedName("BS")
        private String BS;  //bssid
        @SerializedName("P")
        private String P;
        @SerializedName("U")
        private String U;
        @SerializedName("RS")
        private String RS;

        public MyScanBean objectFromData(String str) {

            return new Gson().fromJson(str, MyScanBean.class);
        }

        /**
         * Parses the string stored under key in an outer JSON object; a missing key or malformed
         * JSON gives null.
         */
        public MyScanBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MyScanBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Uses a TypeToken so Gson builds an ArrayList of this type instead of generic maps.
         */
        public List<MyScanBean> arrayMyScanBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MyScanBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Unlike the single-object variant, a parse failure returns an empty list, not null.
         */
        public List<MyScanBean> arrayMyScanBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MyScanBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<MyScanBean>();
        }

        public String getBS() {
            return BS;
        }

        public void setBS(String BS) {
            this.BS = BS;
        }

        public String getP() {
            return P;
        }

        public void setP(String P) {
            this.P = P;
        }

        public String getU() {
            return U;
        }

        public void setU(String U) {
            this.U = U;
        }

        public String getRS() {
            return RS;
        }

        public void setRS(String RS) {
            this.RS = RS;
        }
    }

    /**
     * 初始化 二维码界面
     *
     * @param pwd 二维码内容
     */
    private void initNormalPopupIfNeed(String pwd) {
        //生成二维码像素点
        try {
            // 400 dp is converted to pixels and used for both width and height, with a 1-unit
            // margin.
            int codeSize = QMUIDisplayHelper.dp2px(mContext, 400);
            Bitmap qrCodeBitmap = ScanUtil.buildBitmap(pwd,
                    HmsScan.QRCODE_SCAN_TYPE, codeSize, codeSize, new HmsBuildBitmapOption.Creator().setBitmapMargin(1).create());
            Glide.with(mContext)
                    .load(qrCodeBitmap)
                    .into(loading_iv);
        } catch (WriterException e) {
            Log.w("buildBitmap", e);
        }


        //发射搜索设备的指令
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // First tick after 5 s, then every 5 s; each posted event makes onIsNativeCallerSearch
        // start a search and post a stop 3 s later, so the search runs about 3 s of each 5 s
        // window.
        Observable.interval(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                EventBus.getDefault().post(ActionEvent.getInstance("StartSearchNativeCaller"));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加设备到账号中
     */
    public void addDevice() {
        // The verify code defaults to the literal "888888" when none is stored; the token comes
        // from the separate "userInfo" store.
        String nowDid = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowSecurityCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "888888");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().addDevice(token, nowDid, nowSecurityCode)
                .compose(RxUtil.rxSchedulerHelper(AddToScanActivity.this, true))
                .subscribe(responseBody -> {
                    if (responseBody != null) {
                        try {
                            BasicResponse baseResponse = GsonUtils.getInstance().fromJson(responseBody.string(), BasicResponse.class);
                            // Any code other than 200 shows the server message; 200 and 9999 both
                            // refresh the device list, return RESULT_OK and close, so 9999 shows
                            // its message and still finishes.
                            if (baseResponse.getCode() != 200) {
                                dialogUtils.showProgress(mContext, baseResponse.getMsg(), 3);
                            }
                            if (baseResponse.getCode() == 200 || baseResponse.getCode() == 9999) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, this::AddException);
    }

    /**
     * A request error is logged. The user can send the request again from the bind dialog.
     */
    private void AddException(Throwable throwable) {
        Log.w("addDevice", throwable);
        ToastUtils.show(mContext, getString(R.string.deviceNetError));
    }

    // 获取wifi开关状态
    private boolean isWifiOpened() {
        // Clears the hint on each call, so a previous warning disappears when Wi-Fi is back on.
        msgWifi = "";
        tvHintWifi.setText("" + msgWifi);
        WifiManager mWifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // getWifi runs first so sendMac is ready before the QR step; the SSID is then unquoted,
        // e.g. "\"Home\"" becomes "Home".
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {

            //获取wifi名称
            getWifi();

            //获取wifi连接信息
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

            String ssid = wifiInfo.getSSID();

            mLocalIp = wifiInfo.getIpAddress();//intValue of local ip

            //检测SSID是否规范，然后对SSID进行处理
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            //处理5g，2.4g显示
            if (Build.VERSION.SDK_INT >= 21) {
                int freq = wifiInfo.getFrequency();
                if (freq > 4900 && freq < 5900) {
                    tvHintWifi.setText(R.string.wifi5g_hint);
                }
            }

            // The check uses the raw SSID, while the field gets the unquoted one and the BSSID is
            // stored as the view's tag.
            if (!wifiInfo.getSSID().isEmpty()) {
                String bssid = wifiInfo.getBSSID();
                etWifiName.setText(ssid);
                etWifiName.setTag(bssid);
            }

            // Prefills the password saved for this unquoted SSID in step 2, or an empty string.
            String nwPWD = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString(ssid + "_wifi_pwd", "");
            etWifiPwd.setText(nwPWD);
        } else {
            // onResume shows this message as a toast when false is returned.
            msgWifi = getString(R.string.please_open_wifi);
        }
        return mWifiManager.isWifiEnabled();
    }

    private void getWifi() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress();
        wifiName = wifiInfo.getSSID().toString();

        // Quotes are stripped only when the name is longer than 2 characters.
        if (wifiName.length() > 2 && wifiName.charAt(0) == '"' && wifiName.charAt(wifiName.length() - 1) == '"') {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }

        // The BSSIDs from the last scan are collected here only for logging.
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<String> list = new ArrayList<String>();
        list.clear();

        for (int i = 0; i < scanResults.size(); i++) {
            list.add(scanResults.get(i).BSSID.toString());
            Log.e("print", "wifiBssid-list0:" + scanResults.get(i).BSSID.toString() + "ssid-" + scanResults.get(i).SSID.toString());
        }

        // Starts empty; an exception from reading the BSSID is caught with a toast and leaves it
        // empty.
        currentBssid = "";
        try {
            currentBssid = "" + wifiInfo.getBSSID().toString();
        } catch (Exception e) {
            ToastUtils.show(mContext, "Bssid null");
        }

        Log.e("print", "currentBssid" + currentBssid + "mac ：" + wifiInfo.getMacAddress());

        if (currentBssid == null) {
            for (int j = 0; j < scanResults.size(); j++) {
                if (scanResults.get(j).SSID.toString().equals(wifiName)) {
                    currentBssid = scanResults.get(j).BSSID.toString();
                    Log.e("print", "wifiBssid-list" + scanResults.get(j).BSSID.toString());
                    break;
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            for (int j = 0; j < scanResults.size(); j++) {
                if (scanResults.get(j).SSID.toString().equals(wifiName)) {
                    currentBssid = scanResults.get(j).BSSID.toString();
                    Log.e("print", "wifiBssid-list2" + scanResults.get(j).BSSID.toString());
                    break;
                }
            }
        }

        if (currentBssid == null) {
            finish();
        }

        Log.e("vst", "currentBssid:" + currentBssid);//bssid


        try {
            // Joins the colon-separated parts, e.g. "12:34:56:78:9a:bc" gives "123456789abc"; an
            // empty BSSID splits to one empty part, so sendMac becomes "" and onekeyWifi stops.
            String[] Macbssid = currentBssid.split(":");
            if (Macbssid.length != 0) {
                sendMac = "";
                for (String mac : Macbssid) {
                    sendMac = sendMac + mac;
                }

            }
            Log.e("vst", "sendMac" + sendMac);
        } catch (Exception e) {
        }
    }

    /**
     * Interrupted when step 1 is shown and in onDestroy.
     */
    private Thread boThread;//声波发送线程

    /**
     * 播放声波
     */
    private void startNewSound() {

        //30s 倒计时
        mDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 1) {
                            NativeCaller.StopSearch();
                        }
                        if (aLong == 2) {
                            EventBus.getDefault().post(ActionEvent.getInstance("StartSearchNativeCaller"));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        tvHint.setText(AddToScanActivity.this.getResources().getString(R.string.Click_Retry));
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                    }
                })
                .subscribe();

    }

    private void stopNewSound() {
        // Mode 1 stops the newer player; any other value, including the default 0, stops the older
        // one.
        if (MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowScmModle", 0) == 1) {
            if (newplayer != null) newplayer.stop();
        } else {
            if (player != null) player.stop();
        }
    }


    /**
     * 初始化dialog
     */
    public void initDialog() {
        // Each call builds a new view and dialog and dismisses a showing previous one, so only one
        // bind dialog is visible.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);
        etDid = view.findViewById(R.id.et_did);
        etCode = view.findViewById(R.id.et_code);

        String nowDid = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowSecurityCode = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "888888");
        etDid.setText(nowDid);
        etCode.setText(nowSecurityCode);
        // The serial number is shown read-only; only the verify code can be edited.
        etDid.setEnabled(false);
        etCode.setEnabled(true);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView btnScan = view.findViewById(R.id.btn_scan);
        TextView btnSure = view.findViewById(R.id.btn_sure);
        btnScan.setText(R.string.binding_wifi_model);
        btnScan.setVisibility(View.VISIBLE);

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Clearing this flag lets the dialog's EditText fields bring up the soft keyboard after
        // setContentView.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // throttleFirst ignores extra taps within 1 s; the dialog closes before
        // AddWifiModelActivity opens.
        RxView.clicks(btnScan)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, AddWifiModelActivity.class);
                        startActivityForResult(intent, ADD_DEVICE_WIFI);
                    }
                });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited code is saved to storage before addDevice runs, because addDevice
                // reads it from there and not from the field.
                if (TextUtils.isEmpty(etCode.getText()) || TextUtils.isEmpty(etDid.getText())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                } else {
                    dialog.dismiss();
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString());
                    addDevice();
                }
            }
        });
    }


    /**
     * 循环发出搜索设备指令
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsNativeCallerSearch(ActionEvent event) {
        // Handles both the start and stop actions this activity posts; other actions are ignored.
        String action = event.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("StartSearchNativeCaller".equals(action)) {
                //添加计时器停止搜索
                RxTimeUtils2.timer(3000, l -> {
                    EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller"));
                });
                // StartSearch runs on a new thread for every start event, off the main thread.
                Thread discoverThread = new Thread(new AddToScanActivity.SearchThread());
                discoverThread.start();
            } else if ("StopSearchNativeCaller".equals(action)) {
                NativeCaller.StopSearch();
            }
        }

    }

    private class SearchThread implements Runnable {
        @Override
        public void run() {
            Log.d("tag", "startSearch");
            NativeCaller.StartSearch();
        }
    }

    //收到搜索结果，匹配到当前设备即配网成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackSearchResultDataEvnet event) {
        String nowSerialNum = MMKV.mmkvWithID(AddToScanActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");


        // Results for any other device ID are ignored and the search loop continues.
        if (event.strDeviceID.equals(nowSerialNum)) {
            tvHint.setText(R.string.configure_net_result_success);
            //配网成功停止播放
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            initDialog();
            stopNewSound();
            //配网成功停止搜索
            NativeCaller.StopSearch();
            EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system Wi-Fi settings refreshes the SSID,
        // BSSID and prefilled password.
        if (!isWifiOpened()) {
            ToastUtils.show(mContext, msgWifi);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Sets the retry text so that, after returning, a tap on the hint redraws the QR code and
        // restarts the search loop.
        tvHint.setText(getResources().getString(R.string.Click_Retry));
        //停止播放
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        stopNewSound();
        EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on flag set in doInOnCreate, then stops every timer, thread and
        // native search this screen started.
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
        RxTimeUtils2.cancel();
        NativeCaller.StopSearch();
    }
}
