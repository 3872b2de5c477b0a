/*
 * Walks the user through a three-page flow that puts a device onto the phone's Wi-Fi and then
 * registers it to the account. On resume it reads the connected network's SSID and BSSID, fills
 * the Wi-Fi fields and derives sendMac from the router BSSID. Moving to page 2 saves the password
 * in MMKV and calls onekeyWifi, which plays an audio-encoded payload and, seven seconds later
 * through rHandler, starts a boThread that calls Cooee.send in a loop. In the newer sound mode,
 * timed EventBus events start and stop NativeCaller searches, and a search result that matches the
 * stored serial number opens the confirmation dialog, whose confirm button lets addDevice post the
 * serial and code to the server. mDisposable, boThread and rHandler are shared by these paths and
 * are torn down in onStop and onDestroy.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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

import com.broadcom.cooee.Cooee;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BackSearchResultDataEvnet;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.VoicePlayerUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.widget.RaderView;
import com.mediatek.demo.smartconnection.JniLoader;
import com.p2p.Util.LogUtil;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import voice.encoder.DataEncoder;

import voice2.encoder.VoicePlayer;

import vstc2.nativecaller.NativeCaller;

public class AddDeviceOneKeyActivity extends BaseActivity {

    private JniLoader loader;

    /**
     * Request code passed to startActivityForResult when the dialog's scan button opens
     * AddWifiModelActivity.
     */
    static int ADD_DEVICE_WIFI = 6000;
    /**
     * ID of the MMKV instance, opened in multi-process mode, that holds the per-SSID passwords,
     * "wifi_pwd", nowSerialNum, nowVerifyCode and nowScmModle.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ev_wifi_name)
    EditText etWifiName;
    @BindView(R.id.layout_show)
    View vShow1;
    @BindView(R.id.layout_show_two)
    View vShow2;
    @BindView(R.id.layout_show_three)
    View vShow3;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_connect_time)
    TextView tvConnectTime;
    @BindView(R.id.loading_iv)
    RaderView raderView;
    @BindView(R.id.ev_wifi_pwd)
    EditText etWifiPwd;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvHintWifi)
    TextView tvHintWifi;
    /**
     * Current page index, 0 to 2. onClick changes it and then calls showView to apply it.
     */
    int showViewNum = 0;
    private Thread boThread;
    private int mLocalIp;
    private AlertDialog dialog;
    /**
     * Rebound to the views of the newly inflated dialog each time initDialog runs.
     */
    EditText etDid, etCode;
    /**
     * Holds only the most recently started countdown, whether from the old or the new sound path,
     * so dispose calls reach that one.
     */
    private Disposable mDisposable;

    /**
     * Shows exactly one of the three layouts for showViewNum and sets the button text and title.
     * Landing on page 1, forward from 0 or back from 2, stops the playing sound and any running
     * boThread. Page 2 starts the radar animation.
     */
    public void showView() {
        switch (showViewNum) {
            case 0:
                vShow1.setVisibility(View.VISIBLE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info));
                break;
            case 1:
                vShow1.setVisibility(View.GONE);
                vShow2.setVisibility(View.VISIBLE);
                vShow3.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                tvTitleName.setText(getString(R.string.add_device_info_wifi));
                stopNewSound();
                if (boThread != null && boThread.isAlive()) {
                    boThread.interrupt();
                }
                break;
            case 2:
                vShow1.setVisibility(View.GONE);
                vShow2.setVisibility(View.GONE);
                vShow3.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.return_bind));
                tvTitleName.setText(getString(R.string.add_device_info_add));
                raderView.start();
                break;
        }

        // Runs on every showView call, whatever the page: it loads the native library again,
        // replaces loader with a new instance that rHandler later uses to stop smart connection,
        // and logs the protocol and library versions.
        JniLoader.LoadLib();
        loader = new JniLoader();
        int protoVersion = loader.GetProtoVersion();
        Log.e("SmartConnection", "proV ：" + protoVersion);
        int libVersion = loader.GetLibVersion();
        Log.e("SmartConnection", "libV ：" + libVersion);
        String version = "V" + protoVersion + "." + libVersion;
    }

    @OnClick({R.id.btn_next, R.id.tvHint, R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                // Back on the first page closes the screen. On any other page it steps back one
                // page instead.
                if (showViewNum == 0) {
                    finish();
                } else {
                    showViewNum = showViewNum - 1;
                    showView();
                }
                break;
            case R.id.btn_next:
                if (showViewNum < 2) {
                    // Only leaving page 1 requires both a Wi-Fi name and a password. Page 0 passes
                    // straight through.
                    if (showViewNum == 1) {
                        if (TextUtils.isEmpty(etWifiName.getText()) || TextUtils.isEmpty(etWifiPwd.getText())) {
                            ToastUtils.show(mContext, getString(R.string.WiFiPasswordCannotBeNull));
                            return;
                        }
                    }
                    showViewNum++;
                    showView();
                    // The password is stored under the SSID plus "_wifi_pwd", so isWifiOpened can
                    // refill it the next time that network is connected. For example, network Home
                    // uses the key Home_wifi_pwd.
                    if (showViewNum == 2) {
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString(etWifiName.getText() + "_wifi_pwd", etWifiPwd.getText().toString());
                        onekeyWifi();
                    }
                } else if (showViewNum == 2) {  //确定添加设备弹框
                    initDialog();
                }
                break;
            case R.id.tvHint:  //点击重试
                // Retry acts only while the hint shows the Click_Retry text, which countdown
                // completion and onStop set. It restores the normal hint and sends again.
                if (tvHint.getText().equals(getString(R.string.Click_Retry))) {
                    tvHint.setText(getString(R.string.wifi_onekey_hint));
                    onekeyWifi();
                }
                break;
        }
    }


    /**
     * Returns without doing anything until getWifi has derived a sendMac. Otherwise it stores the
     * password under "wifi_pwd", plays the sound through sendSonic, and schedules what 1 on
     * rHandler 7000 ms later, which starts boThread.
     */
    public void onekeyWifi() {

        if (TextUtils.isEmpty(sendMac)) {
            return;
        }
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("wifi_pwd", etWifiPwd.getText().toString());
        String pwd = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("wifi_pwd", "");
        Log.e("SmartConnection", "init return retValue=" + 0);
        Log.e("SmartConnection", "Start Smart SSID=" + etWifiName.getText().toString() +
                ", Custom=sendMac" + sendMac);
        sendSonic(sendMac, etWifiPwd.getText().toString());

        rHandler.sendEmptyMessageDelayed(1, 7000);
    }

    /*
    添加设备
     */

    public void addDevice() {
        // The serial and verification code are read from the MMKV entries that initDialog also
        // displays. The token comes from the separate "userInfo" MMKV instance.
        String nowSerialNum = MMKV.mmkvWithID(AddDeviceOneKeyActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowVerifyCode = MMKV.mmkvWithID(AddDeviceOneKeyActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .addDevice(token, nowSerialNum, nowVerifyCode)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    if (responseBody != null) {
                        try {
                            // The raw body is parsed as BasicResponse. Any code other than 200
                            // shows its message. Codes 200 and 9999 both count as success: the
                            // screen posts onResumeDevice, returns RESULT_OK, stops boThread and
                            // finishes, so 9999 shows its message and still closes.
                            BasicResponse basicResponse = GsonUtils.getInstance().fromJson(responseBody.string(), BasicResponse.class);
                            if (basicResponse.getCode() != 200) {
                                dialogUtils.showProgress(mContext, basicResponse.getMsg(), 3);
                            }
                            if (basicResponse.getCode() == 200 || basicResponse.getCode() == 9999) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                AddDeviceOneKeyActivity.this.setResult(RESULT_OK);
                                if (boThread != null) {
                                    boThread.interrupt();
                                }
                                finish();
                            }

                        } catch (IOException e) {
                            // A failure while reading the body is only printed, and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                }, this::AddException);
    }

    /**
     * Any error is reported, and a new attempt is left to the user.
     */
    private void AddException(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(mContext, getString(R.string.Click_Retry));
    }

    private boolean isWifiOpened() {
        // msgWifi and the band hint are cleared first, so the message from an earlier resume does
        // not persist.
        msgWifi = "";
        tvHintWifi.setText(msgWifi + "");
        WifiManager wifiManager;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // getWifi runs before the fields are filled and may itself call finish() when no BSSID
            // can be found.
            getWifi();
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            String ssid = wifiinfo.getSSID();
            mLocalIp = wifiinfo.getIpAddress();
            // WifiInfo.getSSID returns the name wrapped in double quotes when it decodes as UTF-8.
            // The quotes are stripped here, for example "\"Home\"" becomes Home, so the name
            // matches the password key.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // getFrequency needs API 21. A frequency between 4900 and 5900 MHz means the 5 GHz
            // band, for which the warning hint is shown.
            if (Build.VERSION.SDK_INT >= 21) {
                int frequency = wifiinfo.getFrequency();
                if (frequency > 4900 && frequency < 5900) {
                    // 当前使用的频段为5G频段
                    tvHintWifi.setText(R.string.wifi5g_hint);
                }
            }

            if (!wifiinfo.getSSID().isEmpty()) {
                String bssid = wifiinfo.getBSSID();
                etWifiName.setText(ssid);
                // The BSSID is kept as the EditText's tag next to the displayed name.
                etWifiName.setTag(bssid);

            }
            // Refills the password saved for this SSID in onClick, or an empty string if none was
            // saved.
            etWifiPwd.setText(MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString(ssid + "_wifi_pwd", ""));
        } else {
            // onResume shows this message as a toast when Wi-Fi is off.
            msgWifi = getString(R.string.please_open_wifi);
        }
        return wifiManager.isWifiEnabled();
    }

    private String wifiName;
    /**
     * currentBssid holds the router BSSID used for sending, normally a non-5 GHz one.
     * currentBssid2 holds a 5 GHz BSSID kept as a fallback.
     */
    private String currentBssid, currentBssid2;

    /**
     * Uses the connection info and the scan results to pick a router BSSID, preferring one that is
     * not on 5 GHz, and then derives sendMac from its last octets.
     */
    private void getWifi() {
        WifiManager wifiManager;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        mLocalIp = wifiinfo.getIpAddress();
        wifiName = wifiinfo.getSSID().toString();
        if (wifiName.length() > 2
                && wifiName.charAt(0) == '"'
                && wifiName.charAt(wifiName.length() - 1) == '"') {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        List<ScanResult> list = wifiManager.getScanResults();
        // Every scanned BSSID is copied here, then filtered below to the ones that share the
        // chosen BSSID's last octet.
        ArrayList<String> wifiBssid = new ArrayList<String>();
        wifiBssid.clear();
        for (int i = 0; i < list.size(); i++) {
            wifiBssid.add(list.get(i).BSSID.toString());
            Log.e("print", "wifiBssid-list0:" + list.get(i).BSSID.toString() + "ssid-" + list.get(i).SSID.toString());
        }
        currentBssid = "";
        currentBssid2 = "";
        // The connected BSSID goes into currentBssid2 if its frequency is 4900 to 5900 MHz,
        // otherwise into currentBssid. If reading it throws, the toast is shown and both stay
        // empty.
        try {
            int fre = wifiinfo.getFrequency();
            if (fre > 4900 && fre < 5900) {
                // 当前使用的频段为5G频段
                currentBssid2 = "" + wifiinfo.getBSSID().toString();
            } else {
                currentBssid = "" + wifiinfo.getBSSID().toString();
            }
        } catch (Exception e) {
            ToastUtils.show(mContext, "Bssid null");
        }
        Log.e("print", "currentBssid" + currentBssid + "mac ：" + wifiinfo.getMacAddress());
        // When no non-5 GHz BSSID was found, every scan entry with the same SSID is checked. The
        // last match in each band overwrites the earlier ones.
        if (TextUtils.isEmpty(currentBssid)) {
            // 无法获取手机的BSSID时候，用SSID判断是否5G
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).SSID.toString().equals(wifiName)) {
                    if (list.get(i).frequency > 4900 && list.get(i).frequency < 5900) {
                        currentBssid2 = "" + list.get(i).BSSID.toString();
                    } else {
                        currentBssid = "" + list.get(i).BSSID.toString();
                        Log.e("print", "wifiBssid-list" + list.get(i).BSSID.toString());
                    }
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            // 无效的BSSID时，取第一个同名的设备
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).SSID.toString().equals(wifiName)) {
                    if (list.get(i).frequency > 4900 && list.get(i).frequency < 5900) {
                        currentBssid2 = "" + list.get(i).BSSID.toString();
                        break;
                    } else {
                        currentBssid = "" + list.get(i).BSSID.toString();
                        Log.e("print", "wifiBssid-list" + list.get(i).BSSID.toString());
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(currentBssid) && TextUtils.isEmpty(currentBssid2)) {  //如果2.4和5Ghz都没读取到

            // finish() only schedules closing the activity, so the rest of this method still runs
            // with empty BSSIDs.
            finish();
        }
        if (TextUtils.isEmpty(currentBssid) && !TextUtils.isEmpty(currentBssid2)) {  //如果2.4Ghz没读取到，直接使用 5Ghz 进行添加
            // With only a 5 GHz BSSID found, it is used anyway and a Wi-Fi settings help message
            // is shown.
            currentBssid = currentBssid2;
            dialogUtils.showProgress(mContext, getString(R.string.WifiSettingHelp), 3);
        }
        Log.e("vst", "currentBssid" + currentBssid);
        //生波
        try {
            // A standard BSSID such as 12:34:56:78:9a:bc splits into six parts, giving i = 5. Any
            // exception in this block is swallowed, leaving sendMac as it was.
            String[] splitStr = currentBssid.split(":");
            int i = splitStr.length - 1;
            if (i > -1) {
                // The list is walked from the end so that remove(j) does not shift entries not yet
                // visited. It drops every other BSSID whose part at index i differs from the
                // current BSSID's last part.
                for (int j = wifiBssid.size() - 1; j > -1; j--) {
                    // 只保留末段与当前BSSID相同的设备
                    if (!currentBssid.equals(wifiBssid.get(j))) {
                        String[] sttt1 = wifiBssid.get(j).split(":");
                        if (!splitStr[i].equals(sttt1[i])) {
                            wifiBssid.remove(j);
                        }
                    }
                }
                // 根据当前BSSID计算MAC后两位
                if (wifiBssid.size() == 1 || wifiBssid.size() == 0) {
                    // With one or no matching entry and a six-part BSSID, sendMac is the last two
                    // octets joined, for example 12:34:56:78:9a:bc gives 9abc.
                    if (i == 5) {
                        sendMac = splitStr[i - 1].toString() + splitStr[i].toString();
                    } else if (i == 4) {
                        sendMac = splitStr[i].toString() + splitStr[i + 1].toString();
                    } else if (i == 3) {
                        sendMac = splitStr[i].toString() + splitStr[i + 1].toString()
                                + splitStr[i + 2].toString();
                    } else if (i == 2) {
                        sendMac = splitStr[i].toString() + splitStr[i + 1].toString()
                                + splitStr[i + 2].toString() + splitStr[i + 3].toString();
                    } else if (i == 1) {
                        sendMac = splitStr[i].toString() + splitStr[i + 1].toString()
                                + splitStr[i + 2].toString() + splitStr[i + 3].toString()
                                + splitStr[i + 4].toString();
                    } else {
                        sendMac = splitStr[i].toString() + splitStr[i + 1].toString()
                                + splitStr[i + 2].toString() + splitStr[i + 3].toString()
                                + splitStr[i + 4].toString() + splitStr[i + 5].toString();
                    }
                } else {
                    // When several BSSIDs share the last octet, octets 4 and 5 are still used, the
                    // same value as the six-part case above.
                    sendMac = splitStr[4].toString() + splitStr[5].toString();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Hex text of the trailing router BSSID octets. It is null until getWifi sets it, and
     * onekeyWifi does nothing while it is empty.
     */
    private String sendMac = null;


    private void sendSonic(final String mac, final String pass) {
        // nowScmModle equal to 1 selects the new encoder. Any other value, including the default 0
        // when the key is missing, selects the old encoder that sends sendMac bytes.
        boolean userOldWifi = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowScmModle", 0) != 1;
        if (userOldWifi) {
            LogUtil.e("我是旧生波");
            byte[] sendMacValue = null;
            Log.e("sendSonic", "mac:" + mac);
            byte[] buf1 = null;
            try {
                buf1 = VoicePlayerUtils.HexString2Bytes(mac);
                VoicePlayerUtils.printHexString(buf1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Byte counts from 1 to 6 are copied into sendMacValue. More than 6 bytes shows "no
            // support" and plays nothing.
            if (buf1.length > 6) {
                ToastUtils.show(mContext, "no support");
                return;
            } else if (buf1.length == 2) {
                sendMacValue = new byte[]{buf1[0], buf1[1]};
            } else if (buf1.length == 3) {
                sendMacValue = new byte[]{buf1[0], buf1[1], buf1[2]};
            } else if (buf1.length == 4) {
                sendMacValue = new byte[]{buf1[0], buf1[1], buf1[2], buf1[3]};
            } else if (buf1.length == 5) {
                sendMacValue = new byte[]{buf1[0], buf1[1], buf1[2], buf1[3], buf1[4]};
            } else if (buf1.length == 6) {
                sendMacValue = new byte[]{buf1[0], buf1[1], buf1[2], buf1[3], buf1[4], buf1[5]};
            } else if (buf1.length == 1) {
                sendMacValue = new byte[]{buf1[0]};
            }
            // Nineteen tones starting at 6500 and rising by 200 each: 6500, 6700, and so on up to
            // 6500 + 18 × 200 = 10100.
            int[] freqs = new int[19];
            freqs[0] = 6500;
            for (int i = 0; i < 18; i++) {
                freqs[i + 1] = freqs[i] + 200;
            }
            player.setFreqs(freqs);
            player.play(DataEncoder.encodeMacWiFi(sendMacValue, pass.trim()), 20, 1000);
            // Emits 30 ticks one second apart, the first immediately. After the last tick, about
            // 29 seconds in, completion stops the sound and boThread and shows Click_Retry, so the
            // user can send again.
            mDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            stopNewSound();
                            if (boThread != null && boThread.isAlive()) {
                                boThread.interrupt();
                            }
                            tvHint.setText(getResources().getString(R.string.Click_Retry));
                            if (null != mDisposable) {
                                mDisposable.dispose();
                            }
                        }
                    })
                    .subscribe();
        } else {
            LogUtil.e("我是新生波");
            // The new encoder gets the full current BSSID with colons removed, not sendMac.
            startNewSound("10000", currentBssid.replace(":", ""), pass);
        }
    }


    /*---------------新生波相关--------------*/
    private VoicePlayer newplayer = new VoicePlayer();

    static {
        try {
            // Runs once when the class is initialized, before any instance uses newplayer. The
            // load result is only logged.
            System.loadLibrary("voiceRecog2");//动态加载声音编码库文件
            Log.d("voice_camera_config", "load library success");
        } catch (Exception ex) {
            Log.d("voice_camera_config", "load library failed!!!! ex=" + ex);
        }
    }

    /**
     * 通过声波发送信息：路由器MAC、userid和wifi密码
     */
    private void startNewSound(String userid, String mac, String pwd) {
        Log.d("voice_camera_config", "2 send sound：mac=" + mac + ", userid=" + userid);
        int[] freqs = new int[19];
        // Nineteen tones from 6500 in steps of 150, ending at 6500 + 18 × 150 = 9200.
        for (int i = 0; i < freqs.length; ++i) {
            freqs[i] = 6500 + i * 150;
        }

        try {
            newplayer.setFreqs(freqs);
            // The payload is the BSSID hex followed by the user id, for example aabbccddeeff with
            // 10000 gives aabbccddeeff10000.
            String sendStr = mac.replace(":", "") + userid;
            Log.d("voice_camera_config", "2 send sound：sendStr=" + sendStr);
            newplayer.play(voice2.encoder.DataEncoder.encodeSSIDWiFi(sendStr, pwd), 60, 1000);

            // Sixty ticks one second apart. Each StartSearchNativeCaller post makes
            // onIsNativeCallerSearch schedule its own stop 15 seconds later, so the four searches
            // run back to back until about 62 seconds.
            mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (aLong == 1) {//第1秒先停止之前的搜索
                                NativeCaller.StopSearch();
                            }
                            if (aLong == 2 || aLong == 17 || aLong == 32 || aLong == 47) { //从第2秒起每15秒开始一次搜索
                                EventBus.getDefault().post(ActionEvent.getInstance("StartSearchNativeCaller"));
                            }

                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Unlike the old path's completion, this one does not interrupt
                            // boThread.
                            stopNewSound();
                            tvHint.setText(getResources().getString(R.string.Click_Retry));
                            if (null != mDisposable) {
                                mDisposable.dispose();
                            }
                        }
                    })
                    .subscribe();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("voice_camera_config", "2 send sound：e=" + e);
        }
    }

    private void stopNewSound() {
        // Reads nowScmModle again to stop the same player that sendSonic chose, which holds as
        // long as the stored value has not changed in between.
        boolean userOldWifi = MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getInt("nowScmModle", 0) != 1;
        if (userOldWifi) {
            if (player != null) {
                player.stop();
            }
        } else {
            if (newplayer != null) {
                newplayer.stop();
            }
        }
    }

    /**
     * Player for the old encoder, created together with the activity.
     */
    private voice.encoder.VoicePlayer player = new voice.encoder.VoicePlayer();

    /**
     * Builds the confirmation dialog, showing the stored serial as read-only and the verification
     * code as editable. Any dialog still showing is dismissed first, so only one is open at a
     * time.
     */
    public void initDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_add_layout, null
        );
        etDid = view.findViewById(R.id.et_did);
        etCode = view.findViewById(R.id.et_code);

        String nowSerialNum = MMKV.mmkvWithID(AddDeviceOneKeyActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        String nowVerifyCode = MMKV.mmkvWithID(AddDeviceOneKeyActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowVerifyCode", "");
        etDid.setText(nowSerialNum);
        etCode.setText(nowVerifyCode);
        etDid.setEnabled(false);
        etCode.setEnabled(true);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView btnScan = view.findViewById(R.id.btn_scan);
        TextView btnSure = view.findViewById(R.id.btn_sure);
        btnScan.setText(R.string.binding_wifi_model);
        btnScan.setVisibility(View.VISIBLE);

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        // The custom layout is set as the window content after show(). Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText fields bring up the soft keyboard.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // throttleFirst ignores further taps within one second of the first, so
        // AddWifiModelActivity is started only once per burst of taps.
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
                // Both dialog fields must be non-empty. addDevice itself then reads the serial and
                // code from MMKV.
                if (TextUtils.isEmpty(etCode.getText()) || TextUtils.isEmpty(etDid.getText())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    return;
                }
                dialog.dismiss();
                addDevice();
            }
        });
    }


    /**
     * Runs on the main thread. Each start request schedules its own stop 15000 ms later through
     * RxTimeUtils2 and then starts the NativeCaller search at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsNativeCallerSearch(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("StartSearchNativeCaller".equals(action)) {//新生波 通过P2P的NativeCaller周期15秒开始轮训搜索设备  配置成功后停止搜索

            RxTimeUtils2.timer(15000L,
                    aLong -> EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller")));
            NativeCaller.StartSearch();

        } else if ("StopSearchNativeCaller".equals(action)) {
            NativeCaller.StopSearch();
        }


    }


    /**
     * Acts only when the found device ID equals the stored nowSerialNum. Disposing the countdown
     * first keeps its completion from switching the hint back to Click_Retry after success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //使用P2P的NativeCaller搜索到设备后返回给 app  app调用添加设备的接口
    public void onMessageEvent(BackSearchResultDataEvnet event) {
        String nowSerialNum = MMKV.mmkvWithID(AddDeviceOneKeyActivity.MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).getString("nowSerialNum", "");
        if (event.strDeviceID.equals(nowSerialNum)) {
            tvHint.setText(R.string.configure_net_result_success);
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            initDialog();
            stopNewSound();
            NativeCaller.StopSearch();
            EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller"));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_device_onkey;
    }

    @Override
    public void doInOnCreate() {
        showView();
        etWifiName.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isWifiOpened()) {
            ToastUtils.show(mContext, msgWifi);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        tvHint.setText(getResources().getString(R.string.Click_Retry));
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        stopNewSound();
        rHandler.removeMessages(1);
        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
        EventBus.getDefault().post(ActionEvent.getInstance("StopSearchNativeCaller"));
    }

    @Override
    protected void onDestroy() {
        // Also drops every pending rHandler message, stops the radar, cancels RxTimeUtils2 timers
        // and stops the search.
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        rHandler.removeCallbacksAndMessages(null);
        if (boThread != null && boThread.isAlive()) {
            boThread.interrupt();
        }
        if (null != raderView) {
            raderView.stop();
        }
        RxTimeUtils2.cancel();
        NativeCaller.StopSearch();
    }

    private String msgWifi;

    /**
     * Created without a Looper argument, so it is tied to the looper of the thread building the
     * activity. Message 1 stops smart connection through loader and replaces any running boThread
     * with a new one, using the current SSID, the trimmed password and mLocalIp.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (loader != null) {
                    loader.StopSmartConnection();
                }
                String ssid = etWifiName.getText().toString();
                String pwd = etWifiPwd.getText().toString();
                if (boThread != null && boThread.isAlive()) {
                    boThread.interrupt();
                }
                boThread = new boThread(ssid, pwd.trim(), mLocalIp, true);
                boThread.start();
            }
        }
    };

    /**
     * Repeats Cooee.send with one SSID, password and IP while isRun is true. interrupt is the only
     * way the code stops it.
     */
    private class boThread extends Thread {
        private String mssid;
        private String mpwd;
        private int mip;
        private boolean isRun;

        private boThread(String ssid, String pwd, int ip, boolean isRun) {
            mssid = ssid;
            mpwd = pwd;
            mip = ip;
            this.isRun = isRun;
        }

        @Override
        public void interrupt() {
            super.interrupt();
            // Clearing isRun is what ends the loop. The loop notices it only after the current
            // Cooee.send call returns.
            isRun = false;
            Log.e("api", "cooee");
        }

        @Override
        public void run() {
            super.run();
            // Sends continuously with no pause between calls until interrupt clears isRun.
            while (isRun) {
                Log.e("api", "cooee");
                Cooee.send(mssid, mpwd, mip);
            }
        }
    }

}
