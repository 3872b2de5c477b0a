/*
 * Runs the add-device setup screen. It loads the last scanned device record from MMKV and picks
 * which pairing rows (main, AP, network cable, Bluetooth, add-WiFi, scan-WiFi) to show for the
 * device type. The user's choice is kept in the isAp/isBle/isNet/isAddWifi/isScanWifi flags, and
 * the first three are mirrored into the MMKV_ADD_DEVICE_KEY store. Tapping next opens the QR
 * scanner when the serial number or verify code is missing; otherwise initDialogFun checks WiFi
 * and queries the server for the device. Each later step goes through a numbered permission
 * request that returns in requestResult, which stores the serial number, code and type in MMKV and
 * starts the next setup activity. Any child started with ADD_DEVICE that returns RESULT_OK makes
 * this screen finish with RESULT_OK as well.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.ScanDeviceInfo;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.AddDeviceInfoResoponse;
import com.alrelix.iotandroid.bean.response.DeviceInfoResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.device.SettingWifiActivity;
import com.alrelix.iotandroid.view.dialog.ToUnbindPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on the inherited startRequest and the overridden requestResult for the runtime-permission
 * steps; every code passed to apllyPermission has a matching branch in requestResult.
 */
public class AddCameraInfoActivity extends BasePermissionActivity {
    /**
     * Request code handed to ScanUtil.startScan; onActivityResult matches it to read the scanned
     * text.
     */
    static int SCAN_CODE = 4590;
    /**
     * Request code for every child setup activity; a RESULT_OK from any of them ends this screen
     * with RESULT_OK too.
     */
    static int ADD_DEVICE = 5999;
    /**
     * Request code used only when opening AddWifiModelActivity from gotoAddWifiToLocalInfo.
     */
    static int ADD_DEVICE_WIFI = 6000;

    /**
     * Assigned only when a dialog_add_layout view is inflated, in initDialogFun or initDialog, and
     * null before that; getNetDeviceInfoNewInit and getNetDeviceInfo check for null, but other
     * readers such as addDevice, getNetWifiApDeviceInfo and the requestResult branches assume it
     * is already set.
     */
    EditText etDid;
    EditText etCode;
    @BindView(R.id.iv_scan_img)
    ImageView ivScanImg;
    @BindView(R.id.iv_scan_img_5)
    ImageView ivScanImg5;
    @BindView(R.id.tv_tv_top)
    TextView tvTitleTop;
    @BindView(R.id.tv_tv_top_5)
    TextView tvTitleTop5;
    @BindView(R.id.tv_show_info)
    TextView tvShowInfo;
    @BindView(R.id.btn_next)
    TextView btnNext;
    /**
     * One check-mark image per pairing option; in every branch of showView exactly one of these
     * six shows ic_checke.
     */
    @BindView(R.id.iv_iv_1)
    ImageView ivImageMain;
    @BindView(R.id.iv_iv_2)
    ImageView ivImageIotAp;
    @BindView(R.id.iv_iv_3)
    ImageView ivImageIotBle;
    @BindView(R.id.iv_iv_5)
    ImageView ivImageIotNet;
    @BindView(R.id.iv_iv_6)
    ImageView ivImageAddWifiModel;
    @BindView(R.id.iv_iv_7)
    ImageView ivImageScanWifiModel;
    /**
     * Tappable option rows: initTypeShowView sets their visibility and onClick maps each one to a
     * mode flag.
     */
    @BindView(R.id.layout_show_add_camera)
    ConstraintLayout layoutShowAddWifiModel;
    @BindView(R.id.layout_show)
    ConstraintLayout layoutShow;
    @BindView(R.id.layout_show_scanWifi)
    ConstraintLayout layoutScanWifi;
    @BindView(R.id.layout_show_ble)
    ConstraintLayout layoutShowBle;

    @BindView(R.id.layout_show_ap)
    ConstraintLayout layoutShowAp;
    @BindView(R.id.layout_show_net)
    ConstraintLayout layoutShowNet;
    //app存save内容使用
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";


    /**
     * Title of the AP row; it is only rewritten when AddDeviceUtils.getIsBleType returns 1.
     */
    @BindView(R.id.tv_tv_top_2)
    TextView tvTitleTop2;


    /**
     * Scanned device record: read from MMKV under "scanCode" in doInOnCreate, replaced by a fresh
     * scan in onActivityResult, and swapped in initTypeShowView for the object parsed from its own
     * netjson when that object has a WiFi value.
     */
    private ScanDeviceInfo info;
    /**
     * Data from the last successful lookup; requestResult serializes it into the
     * AddDeviceNextInfoActivity intent. It stays null until a lookup returns code 200 with data.
     */
    private DeviceInfoResoponse cachedDeviceInfo;
    /**
     * Copied from info; when both this and verifyCode are non-empty, btn_next moves on instead of
     * opening the scanner.
     */
    private String serialNum;
    private String verifyCode;
    /**
     * Created only by initDialog; dismissed before a replacement is built and again in onDestroy.
     */
    Dialog dialog = null;
    /**
     * Mode flags. onClick clears the others when it sets one, and showView reads them in the order
     * isAp, isBle, isNet, isAddWifi, isScanWifi, so the first true flag decides what is checked.
     */
    private boolean isAp = false;
    private boolean isBle = false;

    private boolean isNet = false;
    private boolean isAddWifi = false;
    private boolean isScanWifi = false;
    /**
     * Product id from the "type" extra (0 when absent), replaced by the scanned product id after a
     * successful scan.
     */
    private int deviceType = 0;
    /**
     * Layout variant picked in initTypeShowView: 1 for the AP layout, 2 for the cable-plus-AP
     * layout, 0 otherwise (Bluetooth). initDialogFun handles 0 and 2 the same way.
     */
    int showType = 0;

    /**
     * Message set by isWifiOpened; initDialogFun toasts it when the WiFi check fails.
     */
    private String msgWifi;

    @Override
    public int getLayout() {
        return R.layout.activity_add_device_scan_first;
    }

    @Override
    public void doInOnCreate() {
        // A new empty ScanDeviceInfo is the default, so info is not null even when nothing was
        // saved under "scanCode".
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        info = mmkv.decodeParcelable("scanCode", ScanDeviceInfo.class, new ScanDeviceInfo());
        deviceType = getIntent().getIntExtra("type", 0);
        serialNum = info.getSerialNum();
        verifyCode = info.getVerifyCode();
        // The three fields are still false here, so these writes overwrite whatever mode an
        // earlier run left in the shared store.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", isAp);
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", isNet);
        // The first layout pass uses the intent's type; getNetDeviceInfoNewInit runs it again
        // after putting the device's "wv" value into the intent.
        initTypeShowView();


        getNetDeviceInfoNewInit();
        // Paints the check marks from the flags that initTypeShowView may have set, such as isBle
        // in its default branch or isAp from a WiFi value of "21" or "23".
        showView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Lays out the option rows for deviceType and may change isBle, isAp, showType and info. It
     * can run several times: at start-up, after a scan, and after a successful lookup.
     */
    public void initTypeShowView() {
        // For example, a return of 1 gives the AP layout with showType 1, 2 gives the cable layout
        // with the AP row hidden, and any other value gives the Bluetooth layout.
        int tempType = AddDeviceUtils.getShowType(deviceType);

        switch (tempType) {
            case 1:
                //AP
                ivScanImg.setImageResource(R.mipmap.ic_add_device);

                tvTitleTop.setText(getString(R.string.network_cable_inserted));
                tvShowInfo.setText(getString(R.string.PleaseScanTheDeviceQRCode));
                showType = 1;
                layoutShowAp.setVisibility(View.VISIBLE);
                layoutShowAddWifiModel.setVisibility(View.VISIBLE);
                break;
            case 2:
                //网线连接AP连接
                layoutShowNet.setVisibility(View.VISIBLE);
                layoutShowAp.setVisibility(View.GONE);
                layoutShowAddWifiModel.setVisibility(View.VISIBLE);
                tvTitleTop.setText(getString(R.string.SmartDistributionNet));
                tvTitleTop5.setText(getString(R.string.network_cable_inserted));
                ivScanImg.setImageResource(R.mipmap.ic_scan_img);
                ivScanImg5.setImageResource(R.mipmap.ic_add_device);
                tvShowInfo.setText(getString(R.string.PleaseScanTheDeviceQRCode));
                showType = 2;

                break;
            default:
                // Bluetooth layout: Bluetooth becomes the preselected mode and is saved at once.
                layoutShowBle.setVisibility(View.VISIBLE);
                layoutShowAp.setVisibility(View.GONE);
                layoutShowNet.setVisibility(View.GONE);
                layoutShow.setVisibility(View.GONE);
                isBle = true;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
                showType = 0;
                break;
        }
        // Version string put into the intent by getNetDeviceInfoNewInit after a lookup; it is
        // empty on the first pass unless the caller supplied it.
        String preWifi = getIntent().getStringExtra("wv");
        // With no version known, the scan-WiFi row is hidden only for types 135, 150, 151 and 152.
        if (TextUtils.isEmpty(preWifi)) {
            if (deviceType == 135 || deviceType == 150 || deviceType == 151 || deviceType == 152) {
                layoutScanWifi.setVisibility(View.GONE);
            }
        } else {
            // When AppUtils.getVersionType gives a positive result for this version against
            // "1.3.2", the row is hidden for types above 125 except 161; for example, 130 hides it
            // while 125 and 161 keep it.
            int next = AppUtils.getVersionType(preWifi, "1.3.2");
            if (next > 0) {

                if (deviceType > 125 && deviceType != 161) {
                    layoutScanWifi.setVisibility(View.GONE);
                }
            }

        }


        // A result of 1 overrides the layout chosen above: the main and AP rows come back,
        // Bluetooth is hidden and isBle is cleared in memory and in MMKV.
        int isBleAddDevice = AddDeviceUtils.getIsBleType(deviceType);

        if (isBleAddDevice == 1) {
            layoutShowAp.setVisibility(View.VISIBLE);
            layoutShow.setVisibility(View.VISIBLE);
            ivScanImg.setImageResource(R.mipmap.ic_ap_esp);
            tvTitleTop.setText(getString(R.string.adddevice_smart));
            tvShowInfo.setText(getString(R.string.OneClickHelp));
            tvTitleTop2.setText(getString(R.string.access_point_ap_device));
            isBle = false;
            layoutShowBle.setVisibility(View.GONE);
            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
        }

        // Type 130 also shows the cable row, whatever showType is.
        if (deviceType == 130) {
            layoutShowNet.setVisibility(View.VISIBLE);
        }
        // netjson holds the raw scanned JSON; it is parsed again so its WiFi value can preselect
        // AP mode ("21" or "23").
        ScanDeviceInfo netInfo = GsonUtils.getInstance().fromJson(info.getNetjson(), ScanDeviceInfo.class);
        if (netInfo != null && netInfo.getWiFi() != null && !TextUtils.isEmpty(netInfo.getWiFi())) {
            if ("21".equals(netInfo.getWiFi())) {
                isAp = true;
            }
            if ("23".equals(netInfo.getWiFi())) {
                isAp = true;
            }
            // The raw JSON is carried over only when the parsed copy already has a non-empty
            // netjson. Otherwise info becomes a copy whose netjson stays empty, and the code-80
            // branch of requestResult then uses info.getWiFi() instead.
            if (!TextUtils.isEmpty(netInfo.getNetjson())) {
                netInfo.setNetjson(info.getNetjson());
            }
            info = netInfo;
        }
    }

    @OnClick({R.id.btn_next, R.id.iv_left_btn,
            R.id.layout_show,
            R.id.layout_show_net,
            R.id.layout_show_ap,
            R.id.layout_show_ble,
            R.id.layout_show_scanWifi,
            R.id.layout_show_add_camera})
    public void onClick(View view) {
        // Only btn_next, iv_left_btn and layout_show_scanWifi go through the AntiShake repeat-tap
        // check; the other option rows react to every tap.
        if (view.getId() != R.id.layout_show && view.getId() != R.id.layout_show_net && view.getId() != R.id.layout_show_ap && view.getId() != R.id.layout_show_ble && view.getId() != R.id.layout_show_add_camera) {
            if (AntiShake.check(view.getId())) {     //判断是否多次点击
                return;
            }
        }
        switch (view.getId()) {
            case R.id.btn_next:
                // Either value missing sends the user to the scanner; onActivityResult fills both
                // from the QR content.
                if ((TextUtils.isEmpty(serialNum) || (TextUtils.isEmpty(verifyCode)))) {
                    openScan();
                } else {
                    initDialogFun();
                }
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.layout_show:
                // Main option: clears four flags and saves the three MMKV flags as false.
                isNet = false;
                isBle = false;
                isAp = false;
                isAddWifi = false;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", isAp);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", isNet);
                showView();
                break;
            case R.id.layout_show_ap:
                // A second tap on the AP row deselects it, and showView then checks whichever flag
                // is next in its order, or the main row.
                if (isAp) {
                    isAp = false;
                } else {
                    isAp = true;
                }

                isNet = false;
                isBle = false;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", isAp);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", false);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", false);
                showView();
                break;
            case R.id.layout_show_ble:
                // Both branches set true, so tapping the Bluetooth row always selects it and never
                // deselects it.
                if (isBle) {
                    isBle = true;
                } else {
                    isBle = true;
                }

                isNet = false;
                isAp = false;
                isAddWifi = false;
                isScanWifi = false;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", false);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", false);

                showView();
                break;
            case R.id.layout_show_net:
                // The cable row toggles the same way as the AP row.
                if (isNet) {
                    isNet = false;
                } else {
                    isNet = true;
                }
                isBle = false;
                isAp = false;
                isAddWifi = false;

                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", isNet);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", false);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", false);
                showView();

                break;
            case R.id.layout_show_add_camera:
                // Add-WiFi has no MMKV key, so all three stored flags become false.
                isNet = false;
                isBle = false;
                isAp = false;
                isAddWifi = true;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", false);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", false);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", false);

                showView();
                break;

            case R.id.layout_show_scanWifi:
                // Scan-WiFi saves the three MMKV flags as false; initDialogFun later sends this
                // mode straight to AddWifiScanActivity.
                isNet = false;
                isBle = false;
                isAp = false;
                isAddWifi = false;
                isScanWifi = true;
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsAP", isAp);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsBle", isBle);
                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putBoolean("IsNet", isNet);
                showView();
                break;
        }
    }

    /**
     * Applies the flag priority to the six check images; for example, with isAp and isScanWifi
     * both true, only the AP image is checked, and with no flag set, the main image is.
     */
    private void showView() {


        if (isAp) {
            ivImageIotAp.setImageResource(R.mipmap.ic_checke);
            ivImageMain.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_un_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_un_checke);
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_un_checke);

        } else if (isBle) {
            ivImageIotAp.setImageResource(R.mipmap.ic_un_checke);
            ivImageMain.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_un_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_un_checke);
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_un_checke);

        } else if (isNet) {
            ivImageIotAp.setImageResource(R.mipmap.ic_un_checke);
            ivImageMain.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_un_checke);
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_un_checke);

        } else if (isAddWifi) {
            ivImageIotAp.setImageResource(R.mipmap.ic_un_checke);
            ivImageMain.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_un_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_checke);
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_un_checke);

        } else if (isScanWifi) {
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_checke);
            ivImageIotAp.setImageResource(R.mipmap.ic_un_checke);
            ivImageMain.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_un_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_un_checke);
        } else {
            ivImageIotAp.setImageResource(R.mipmap.ic_un_checke);
            ivImageMain.setImageResource(R.mipmap.ic_checke);
            ivImageIotBle.setImageResource(R.mipmap.ic_un_checke);
            ivImageIotNet.setImageResource(R.mipmap.ic_un_checke);
            ivImageAddWifiModel.setImageResource(R.mipmap.ic_un_checke);
            ivImageScanWifiModel.setImageResource(R.mipmap.ic_un_checke);

        }
    }

    /**
     * Retry counter for addDevice failures, used by AddException. It is never reset, so each
     * activity instance allows two retries in total.
     */
    private int addResumeNum = 0;


    /**
     * Bluetooth mode passes without checking WiFi. Otherwise it returns true for a 5 GHz
     * connection (after a hint toast) or whether the WiFi radio is on, and false only when no
     * WifiManager is available.
     */
    private boolean isWifiOpened() {
        if (isBle) {
            return true;
        }
        // Cleared first, so a disabled radio leaves msgWifi empty rather than holding an older
        // message.
        msgWifi = "";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String rawSsid = connectionInfo.getSSID();
            String ssid = rawSsid;

            // Android reports the SSID wrapped in double quotes; for example, "\"Home\"" becomes
            // Home.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            String bssid = connectionInfo.getBSSID();
            if (Build.VERSION.SDK_INT >= 21) {
                // Frequency is in MHz. A value such as 5180 lies inside the 4900–5900 window, so
                // the 5 GHz hint is toasted and the flow still continues with true.
                int freRssi = connectionInfo.getFrequency();
                // 5G频段
                if (freRssi > 4900 && freRssi < 5900) {
                    msgWifi = getString(R.string.wifi5g_hint);
                    ToastUtils.show(mContext, msgWifi);
                    return true;
                }
            }
            // Outside that band, the result is simply whether WiFi is enabled.
            return wifiManager.isWifiEnabled();
        }
        // Reached only when the system returns no WifiManager.
        msgWifi = getString(R.string.add_device_help_info2);
        return false;
    }

    /**
     * Routes the confirmed serial number and code to the next step. For showType 0 or 2 the
     * routing depends on the mode after a WiFi check; for showType 1, AP mode goes to permission
     * 80, add-WiFi to permission 90 and anything else to addDevice.
     */
    public void initDialogFun() {
        // This view is never attached to a window; it only supplies etDid and etCode, which later
        // steps read the serial number and code from.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);
        etDid = (EditText) view.findViewById(R.id.et_did);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etDid.setText(serialNum);
        etCode.setText(verifyCode);

        // Both values are required; an empty one stops here with a toast.
        if (TextUtils.isEmpty(serialNum) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (showType == 2 || showType == 0) {
                // Scan-WiFi starts the lookup and, without waiting for it, stores the serial
                // number, code and type in MMKV and opens AddWifiScanActivity.
                if (isScanWifi) {
                    getNetDeviceInfo();
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", serialNum);
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", verifyCode);
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowDeviceType", deviceType);
                    startActivityForResult(new Intent(mContext, AddWifiScanActivity.class), ADD_DEVICE);
                } else if (isWifiOpened() || isNet) {

                    // Reached when isWifiOpened passes or cable mode is on; Bluetooth always
                    // passes isWifiOpened.
                    if (isBle) {
                        openWifiState();
                    } else {
                        if (isNet) {
                            // Type 130 in cable mode still goes through the lookup; with showType
                            // 0 that ends in AddNetDeviceActivity via permission 20.
                            if (deviceType == 130) {
                                openWifiState();
                            } else {
                                addDevice();
                            }

                        } else if (isAddWifi) {
                            gotoAddWifi();
                        } else {
                            openWifiState();

                        }
                        if (dialog != null)
                            dialog.dismiss();
                    }
                } else {
                    // WiFi check failed: show msgWifi and open the system WiFi settings.
                    ToastUtils.show(mContext, msgWifi);
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            } else {
                // AP layout (showType 1) skips the WiFi check and branches on the mode alone.
                if (isAp) {
                    apllyPermission(80);
                } else if (isAddWifi) {
                    gotoAddWifi();
                } else {
                    addDevice();
                }

            }


        }
    }

    /**
     * Shows an editable dialog with the serial number and code prefilled. Scan reopens the QR
     * scanner and confirm re-enters initDialogFun; requestResult opens it for codes 20 and 50 when
     * showType is not 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);
        etDid = (EditText) view.findViewById(R.id.et_did);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etDid.setText(serialNum);
        etCode.setText(verifyCode);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView btnScan = view.findViewById(R.id.btn_scan);
        TextView btnSrue = view.findViewById(R.id.btn_sure);
        // Only one dialog is kept: any visible one is closed before the field is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();


        // The custom view is set after show(), because AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditTexts bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // throttleFirst drops any further scan taps within one second of the first.
        RxView.clicks(btnScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        openScan();
                    }
                }
        );
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogFun();
            }
        });
    }

    /**
     * Called from the code-90 branch of requestResult once location permission is granted and
     * location is on.
     */
    public void gotoAddWifiToLocalInfo() {
        startActivityForResult(new Intent(mContext, AddWifiModelActivity.class), ADD_DEVICE_WIFI);
    }

    /**
     * Add-WiFi needs location permission first; requestResult code 90 continues in
     * gotoAddWifiToLocalInfo.
     */
    public void gotoAddWifi() {
        apllyPermission(90);
    }

    /**
     * Builds a device item from info, saves it as "nowDeviceItem" in MMKV and opens
     * AddToScanActivity with isApAdd set. The did falls back to the serial number and the password
     * to "888888".
     */
    public void gotoScanCamera() {

        Intent intent = new Intent(mContext, AddToScanActivity.class);
        DeviceListResponse.ItemsBean item = new DeviceListResponse.ItemsBean();
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setSerialNum(info.getSerialNum());
        details.setVerifyCode(info.getVerifyCode());
        details.setDid(TextUtils.isEmpty(info.getDid()) ? info.getSerialNum() : info.getDid());
        details.setPnpAccount("admin");
        //C18S C38S摄像头的默认密码为888888
        details.setPnpPassword(TextUtils.isEmpty(info.getPassword()) ? "888888" : info.getPassword());

        // gotoAddCamare compares this same password field against the same strings to choose a
        // flow.
        if (details.getPnpPassword().equals("C18S") ||
                details.getPnpPassword().equals("C38S")) {
            details.setPnpPassword("888888");
        }
        item.setDetails(details);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", item);
        // This local shadows the field and reads the dialog EditText, so initDialogFun must have
        // inflated it first.
        String serialNum = etDid.getText().toString();
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", serialNum + "");
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", info.getVerifyCode());
        // When the caller gave no itemJson, string concatenation turns null into the text "null".
        intent.putExtra("itemJson", getIntent().getStringExtra("itemJson") + "");
        intent.putExtra("isApAdd", true);
        startActivityForResult(intent, ADD_DEVICE);
    }


    /**
     * Same device item as gotoScanCamera, but it opens SettingWifiActivity and does not write
     * nowSerialNum or nowVerifyCode to MMKV.
     */
    public void gotoAPCamera() {

        Intent intent = new Intent(mContext, SettingWifiActivity.class);
        DeviceListResponse.ItemsBean item = new DeviceListResponse.ItemsBean();
        DeviceListResponse.ItemsBean.DetailsBean details = new DeviceListResponse.ItemsBean.DetailsBean();
        details.setSerialNum(info.getSerialNum());
        details.setVerifyCode(info.getVerifyCode());
        details.setDid(TextUtils.isEmpty(info.getDid()) ? info.getSerialNum() : info.getDid());

        details.setPnpAccount("admin");
        details.setPnpPassword(TextUtils.isEmpty(info.getPassword()) ? "888888" : info.getPassword());
        if (details.getPnpPassword().equals("C18S") ||
                details.getPnpPassword().equals("C38S")) {
            details.setPnpPassword("888888");
        }
        item.setDetails(details);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", item);
        intent.putExtra("itemJson", getIntent().getStringExtra("itemJson") + "");
        intent.putExtra("isApAdd", true);
        startActivityForResult(intent, ADD_DEVICE);
    }


    public void openScan() {
        // Camera permission first; the code-30 branch of requestResult launches the HMS scanner.
        apllyPermission(30);
    }

    /**
     * showType 0 uses the lookup that parses DeviceInfoResoponse; the other layouts use the one
     * that reads scmMode from AddDeviceInfoResoponse.
     */
    public void openWifiState() {
        if (showType == 0) {
            getNetDeviceInfo();
        } else {
            getNetWifiApDeviceInfo();
        }
    }

    /**
     * Start-up lookup: clears AddDeviceId, sends the serial number and code with the stored token,
     * caches the result and re-runs initTypeShowView for the owner. It uses the dialog's values
     * when that view exists and info's otherwise.
     */
    private void getNetDeviceInfoNewInit() {
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String useSerialNum = info.getSerialNum();
        String useCode = info.getVerifyCode();
        if (etDid != null) {
            useSerialNum = etDid.getText().toString().trim();
            useCode = etCode.getText().toString().trim();
        }
        // bindToLifecycle ties the request to the activity, so the callback is not delivered once
        // the activity is gone.
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(
                useSerialNum, useCode, token).compose(bindToLifecycle()).compose(RxUtil.rxSchedulerHelper(this, false)).subscribe(bodyResponseBody -> {
            try {
                // string() reads the body once and may throw the IOException caught below.
                String body = bodyResponseBody.string();
                BasicResponse<DeviceInfoResoponse> response = GsonUtils.fromJsonObject(body, DeviceInfoResoponse.class);
                if (response.getCode() == 200) {

                    if (response.getData() != null) {
                        cachedDeviceInfo = response.getData();
                        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        String userId = mmkv.getString("userId", "");
                        // A superUserId of 0 is handled like a match. For example, 42 with stored
                        // userId "42" re-lays out the screen, while 42 with "7" shows the
                        // not-admin notice.
                        if (0 != response.getData().getSuperUserId()) {
                            String tempMasterId = "" + response.getData().getSuperUserId();
                            if (tempMasterId.equals(userId)) {
                                //是管理员
                                getIntent().putExtra("wv", response.getData().getWv());
                                // initTypeShowView reads "wv" back with getStringExtra, so writing
                                // it into this activity's own intent is how the version reaches
                                // it.
                                initTypeShowView();
                            } else {
                                //不是管理员
                                dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                            }
                        } else {
                            //是管理员
                            getIntent().putExtra("wv", response.getData().getWv());
                            initTypeShowView();
                        }
                    }
                } else {
                    // Non-200 codes show the server message through dialogUtils.
                    dialogUtils.showProgress(mContext, response.getMsg(), 3);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }, throwable -> {
            // Any transport or parsing error ends in the shared network-error toast.
            DeviceNetError(throwable);
        });

    }

    /**
     * Same lookup as at start-up, but on success it continues the flow. A non-owner stops early,
     * Bluetooth type 3 in Bluetooth mode asks for permission 50, scan-WiFi checks the version, and
     * anything else asks for permission 20.
     */
    private void getNetDeviceInfo() {
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String useSerialNum = info.getSerialNum();
        String useCode = info.getVerifyCode();
        if (etDid != null) {
            useSerialNum = etDid.getText().toString().trim();
            useCode = etCode.getText().toString().trim();
        }
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(
                useSerialNum, useCode, token).compose(bindToLifecycle()).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(bodyResponseBody -> {
            try {
                String body = bodyResponseBody.string();
                BasicResponse<DeviceInfoResoponse> response = GsonUtils.fromJsonObject(body, DeviceInfoResoponse.class);
                if (response.getCode() == 200) {

                    if (response.getData() != null) {
                        cachedDeviceInfo = response.getData();
                        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        String userId = mmkv.getString("userId", "");
                        if (0 != response.getData().getSuperUserId()) {
                            String tempMasterId = "" + response.getData().getSuperUserId();
                            if (tempMasterId.equals(userId)) {
                                //是管理员
                            } else {
                                //不是管理员
                                dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                                // Returning here leaves the flow stopped, with only the not-admin
                                // notice shown.
                                return;
                            }
                        }
                    }


                    int bleType = AddDeviceUtils.getIsBleType(deviceType);
                    if (bleType == 3 && isBle) {
                        apllyPermission(50);
                    } else {
                        if (isScanWifi) {
                            // With no data the result is 0, so scan-WiFi is refused with the
                            // not-supported notice.
                            int next = response.getData() != null ? AppUtils.getVersionType(response.getData().getWv(), "1.3.2") : 0;
                            if (next > 0) {
                                // etDid is null only if no dialog layout has been inflated yet;
                                // MMKV then keeps whatever serial number and code it already held.
                                if (etDid != null) {
                                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", etDid.getText().toString());
                                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString());
                                }
                                MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowDeviceType", deviceType);
                                startActivityForResult(new Intent(mContext, AddWifiScanActivity.class), ADD_DEVICE);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_not_support), 3);
                            }

                        } else {
                            apllyPermission(20);
                        }

                    }
                } else {
                    dialogUtils.showProgress(mContext, response.getMsg(), 3);
                    // Code 995 also offers the unbind popup, after the server message.
                    if (response.getCode() == 995) {
                        showUnBind("" + response.getMsg());
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }, throwable -> {
            DeviceNetError(throwable);
        });

    }

    /**
     * Shared by all three lookups and by AddException after its retries: toasts a generic network
     * error and closes any progress dialog.
     */
    private void DeviceNetError(Throwable throwable) {
        ToastUtils.show(mContext, getString(R.string.smscode615));
        dialogUtils.dismissProgress();
    }

    /**
     * Lookup for the AP layouts. A scmMode of 150 leads to permission 60; any other mode, or a
     * non-200 reply, falls through to gotoAddCamare, which picks a flow from the scanned info.
     */
    private void getNetWifiApDeviceInfo() {
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Reads the dialog EditTexts directly; openWifiState is only reached after initDialogFun
        // has inflated them.
        String useSerialNum = String.valueOf(etDid.getText().toString().trim());
        String useCode = String.valueOf(etCode.getText().toString().trim());
        RetrofitHelper.getApiService().getDetailsForSerialNumAndCode(
                useSerialNum, useCode, token).compose(bindToLifecycle()).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(bodyResponseBody -> {
            try {
                String body = bodyResponseBody.string();
                BasicResponse<AddDeviceInfoResoponse> response = GsonUtils.fromJsonObject(body, AddDeviceInfoResoponse.class);
                if (response.getCode() == 200) {
                    int bleType = AddDeviceUtils.getIsBleType(deviceType);
                    if (bleType == 3 && isBle) {
                        apllyPermission(50);
                    } else {
                        switch (showType) {
                            case 0:
                                response.getData().getScmMode();
                                apllyPermission(20);
                                break;
                            default:
                                // Mode 150 leads to AddDeviceOneKeyActivity with nowPlay 1 through
                                // the code-60 branch.
                                if (150 == response.getData().getScmMode()) {
                                    apllyPermission(60);
                                } else {
                                    gotoAddCamare();
                                }
                                break;
                        }
                    }

                } else {
                    dialogUtils.showProgress(mContext, response.getMsg(), 3);
                    // A failed lookup still continues with the scanned info after showing the
                    // message.
                    gotoAddCamare();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }, throwable -> {
            DeviceNetError(throwable);
        });

    }


    /**
     * isDestroyOnDismiss releases the popup when it closes; an item whose data is Integer 1 opens
     * the unbind screen.
     */
    public void showUnBind(String msg) {
        new XPopup.Builder(mContext).
                isDestroyOnDismiss(true)
                .asCustom(new ToUnbindPopupView(mContext, 1, msg).setCallBack(new ToUnbindPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String clickName) {
                        //提示是否要解绑
                        Object isDefult = adapter.getData().get(position);
                        if (isDefult instanceof Integer) {
                            if (((Integer) isDefult) == 1) {
                                GoTounBindActivity();
                            }
                        }
                    }
                })).show();
    }

    /**
     * Writes info back under "scanCode" and stores its serial number and code in MMKV before
     * opening UntieActivity with the product id as "type".
     */
    public void GoTounBindActivity() {
        Intent intent = new Intent(mContext, UntieActivity.class);
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        mmkv.encode("scanCode", info);
        intent.putExtra("type", info.getProductId());
        intent.putExtra("serialNum", info.getSerialNum());
        intent.putExtra("verifyCode", info.getVerifyCode());
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", info.getSerialNum());
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", info.getVerifyCode());

        startActivityForResult(intent, ADD_DEVICE);
    }

    /**
     * Picks the setup flow from info's password and WiFi fields: permission 60 leads to nowPlay 1
     * and permission 40 to nowPlay 0. For example, "KS29" gives 60, "C38S" gives 40, WiFi "19"
     * gives 60 and WiFi "2" gives 40; any other WiFi value starts nothing.
     */
    public void gotoAddCamare() {
        if ("TS55".equals(info.getPassword())
                || "KS55".equals(info.getPassword())
                ||
                "KS29".equals(info.getPassword())
                ||
                "KS43".equals(info.getPassword())

        ) {
            apllyPermission(60);
        } else {
            if ("C18S".equals(info.getPassword()) || "C38S".equals(info.getPassword())) {
                apllyPermission(40);
            } else {
                //WiFi
                if ("0".equals(info.getWiFi()) || "1".equals(info.getWiFi()) || "18".equals(info.getWiFi()) || "19".equals(info.getWiFi())) {
                    apllyPermission(60);
                } else if ("2".equals(info.getWiFi())) {
                    apllyPermission(40);
                }
            }
        }

    }


    /**
     * Direct binding runs only for the AP layout or cable mode; every other case goes back through
     * openWifiState.
     */
    public void addDevice() {
        if (showType == 1 || isNet) {
            String useSerialNum = etDid.getText().toString().trim();
            String useCode = etCode.getText().toString().trim();
            String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
            RetrofitHelper.getApiService().addDevice(token, useSerialNum, useCode).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(
                    bodyResponseBody -> {
                        // Codes other than 200 toast the server message; 9999 is toasted too but
                        // still counts as success, posting onResumeDevice and finishing with
                        // RESULT_OK.
                        if (bodyResponseBody != null) {
                            try {
                                String body = bodyResponseBody.string();
                                BasicResponse response = GsonUtils.getInstance().fromJson(body, BasicResponse.class);
                                String msg = response.getMsg();
                                if (response.getCode() != 200) {
                                    ToastUtils.show(mContext, response.getMsg());
                                }
                                if (response.getCode() == 200 || response.getCode() == 9999) {
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                    setResult(Activity.RESULT_OK);
                                    finish();

                                }
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }, throwable -> {
                        // Failures retry through AddException before giving up.
                        AddException(throwable);
                    }
            );
        } else {
            openWifiState();
        }
    }

    /**
     * Worked count: the first failure raises the counter 0→1 and retries, the second 1→2 and
     * retries, and the third shows the error, so there are three attempts at most.
     */
    private void AddException(Throwable throwable) {
        if (addResumeNum < 2) {
            addResumeNum = addResumeNum + 1;
            addDevice();
        } else {
            DeviceNetError(throwable);
        }
    }


    /**
     * Codes 20, 40, 60, 80 and 90 ask for fine and coarse location, plus NEARBY_WIFI_DEVICES from
     * Android 13 (TIRAMISU); 30 asks for the camera and 50 for Bluetooth plus location. Any other
     * code requests nothing.
     */
    public void apllyPermission(int code) {
        switch (code) {
            case 20:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startRequest(20, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(20, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case 30://扫描二维码
                startRequest(30, getString(R.string.Apply_for_camera_permission), Manifest.permission.CAMERA);
                break;
            case 40:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    startRequest(40, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(40, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case 50://蓝牙权限

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startRequest(50, "BLUETOOTH", Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(50, "BLUETOOTH", Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case 60:
                //添加设备
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startRequest(60, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(60, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case 80:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startRequest(80, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(80, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case 90:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startRequest(90, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    startRequest(90, getString(R.string.ApplyForGpsGetWifi), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
        }

    }

    @Override
    public void requestResult(@NonNull List<String> grantedList, @NonNull List<String> deniedList, int _requestCode) {
        if (_requestCode == 30) {
            if (deniedList.isEmpty()) {
                // Recognizes QR and DataMatrix codes; the result comes back through
                // onActivityResult under SCAN_CODE.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                        HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).setViewType(1).setErrorCheck(true).create();
                ScanUtil.startScan(mContext, SCAN_CODE, options);
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
            }
        }

        // Codes 20 and 50 share this branch. With showType 0 the serial number, code and type go
        // to MMKV and the next screen opens; with any other layout the editable dialog is shown
        // instead.
        if (_requestCode == 20 || _requestCode == 50) {
            if (deniedList.isEmpty()) {
                if (AppUtils.isLocationEnable(BaseApplication.getApp())) {
                    if (showType == 0) {
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", etDid.getText().toString() + "");
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString() + "");
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowDeviceType", deviceType);
                        if (deviceType == 130 && isNet) {
                            startActivityForResult(new Intent(mContext, AddNetDeviceActivity.class), ADD_DEVICE);
                        } else {
                            // Gson writes a null cachedDeviceInfo as the text "null", so the next
                            // screen receives that when no lookup has succeeded.
                            String jsonDevice = GsonUtils.getInstance().toJson(cachedDeviceInfo);
                            Intent intent = new Intent(mContext, AddDeviceNextInfoActivity.class);
                            intent.putExtra("deviceInfoJson", jsonDevice);
                            intent.putExtra("isAp", isAp);
                            intent.putExtra("isBle", isBle);
                            startActivityForResult(intent, ADD_DEVICE);
                        }
                    } else {
                        initDialog();
                    }
                } else {
                    // onActivityResult re-runs openWifiState for request code 2 once location is
                    // on.
                    setLocationService();
                }
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
            }
        }

        // Code 40 opens the one-key setup with nowScmModle and nowPlay at 0. MMKV gets the
        // EditText values, while the intent gets the serialNum and verifyCode fields.
        if (_requestCode == 40) {
            if (deniedList.isEmpty()) {
                if (AppUtils.isLocationEnable(BaseApplication.getApp())) {
                    Intent intent = new Intent(mContext, AddDeviceOneKeyActivity.class);
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", etDid.getText().toString() + "");
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString() + "");
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowScmModle", 0);
                    intent.putExtra("nowSerialNum", serialNum);
                    intent.putExtra("nowVerifyCode", verifyCode);
                    intent.putExtra("nowPlay", 0);
                    startActivityForResult(intent, ADD_DEVICE);
                } else {
                    setLocationService();
                }
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
            }
        }

        // Code 60 is the same as code 40 with nowScmModle and nowPlay set to 1.
        if (_requestCode == 60) {
            if (deniedList.isEmpty()) {
                if (AppUtils.isLocationEnable(BaseApplication.getApp())) {
                    Intent intent = new Intent(mContext, AddDeviceOneKeyActivity.class);
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", etDid.getText().toString());
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString());
                    MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowScmModle", 1);
                    intent.putExtra("nowSerialNum", serialNum);
                    intent.putExtra("nowVerifyCode", verifyCode);
                    intent.putExtra("nowPlay", 1);
                    startActivityForResult(intent, ADD_DEVICE);
                } else {
                    setLocationService();
                }
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
            }
        }

        // Code 80 picks AddToScanActivity for WiFi values "21" or "23" and SettingWifiActivity for
        // anything else. It reads the raw scanned JSON when present and info itself otherwise.
        if (_requestCode == 80) {
            if (deniedList.isEmpty()) {
                if (AppUtils.isLocationEnable(BaseApplication.getApp())) {
                    if (!TextUtils.isEmpty(info.getNetjson())) {
                        ScanDeviceInfo netDeviceInfo = GsonUtils.getInstance().fromJson(info.getNetjson(), ScanDeviceInfo.class);
                        if ("21".equals(netDeviceInfo.getWiFi())) {
                            gotoScanCamera();
                        } else if ("23".equals(netDeviceInfo.getWiFi())) {
                            gotoScanCamera();
                        } else {
                            gotoAPCamera();
                        }
                    } else {
                        if (info != null && "21".equals(info.getWiFi())) {
                            gotoScanCamera();
                        } else if (info != null && "23".equals(info.getWiFi())) {
                            gotoScanCamera();
                        } else {
                            gotoAPCamera();
                        }

                    }


                } else {
                    setLocationService();
                }
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
            }
        }

        // Code 90 ends in AddWifiModelActivity.
        if (_requestCode == 90) {
            if (deniedList.isEmpty()) {
                if (AppUtils.isLocationEnable(BaseApplication.getApp())) {
                    gotoAddWifiToLocalInfo();
                } else {
                    setLocationService();
                }
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_CODE) {
                // The HmsScan is read only when the result-code extra is 0, which is also the
                // default when the extra is absent; otherwise scanStr stays empty and fails the
                // JSON check.
                int errorCode = data.getIntExtra("SCAN_RESULT_CODE", 0);
                String scanStr = "";
                if (errorCode == 0) {
                    Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                    if (obj != null && obj instanceof HmsScan) {
                        scanStr = ((HmsScan) obj).getShowResult();
                    }
                }
                // Text that is not JSON only shows the scan prompt.
                if (GsonUtils.validate(scanStr)) {
                    JsonParser parser = new JsonParser();
                    JsonObject result = (JsonObject) parser.parse(scanStr);
                    info = GsonUtils.getInstance().fromJson(scanStr, ScanDeviceInfo.class);
                    // The raw text is kept so initTypeShowView and the code-80 branch can read the
                    // WiFi value from it later.
                    info.setNetjson(scanStr);
                    if (info != null) {
                        // A product id of 0 means the QR content is rejected as an unsupported
                        // product.
                        if (info.getProductId() == 0) {
                            ToastUtils.show(mContext, getString(R.string.NotSupportProduct));
                        } else {
                            // The scanned values replace the current ones, and the dialog fields
                            // are updated when they exist, so the lookup below sends the new pair.
                            serialNum = info.getSerialNum();
                            verifyCode = info.getVerifyCode();
                            deviceType = info.getProductId();
                            if (etDid != null) {
                                etDid.setText(info.getSerialNum());
                                etCode.setText(info.getVerifyCode());
                            }
                            // The lookup is asynchronous, so initTypeShowView runs now with the
                            // current "wv" extra and again when the lookup succeeds.
                            getNetDeviceInfoNewInit();
                            initTypeShowView();
                        }
                    } else {
                        ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                }
            } else if (requestCode == ADD_DEVICE) {
                // A child setup screen reported success, so this screen passes the result on and
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == BaseConstant.NET_COOD_WIFI_INFO) {
            }
        }
        // Checked whatever the result code is, because only whether location services are now on
        // matters here.
        if (requestCode == 2) {
            if (AppUtils.isLocationEnable(this)) {
                openWifiState();
            } else {
                ToastUtils.show(mContext, getString(R.string.add_device_help_3));
            }
        }
    }

}
