/*
 * Shows the status report of one WiFi or Bluetooth IoT device and sends setting commands back to
 * it. The device item is read from MMKV at creation. onStart opens a BLE link and retries a type 7
 * request for BLE devices, while onResume polls with type 7 through the P2P or DeviceLinkKitUtils
 * path for the others. A type 97 AliControlsBean delivered on the main thread stops both loops, is
 * cached under the DeviceInfo key, kept in aliBean and rendered by setShowView. Clicks and popups
 * build WifiIotRequest or SCMIotRequest JSON, and sendIot routes it to BLE, P2P or
 * DeviceLinkKitUtils depending on isBle() and whether the item is a camera.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.SCMIotRequest;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils3;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.smart.RelayInfoActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartWifiSettingActivity;
import com.alrelix.iotandroid.view.dialog.IpRestartPopupView;
import com.alrelix.iotandroid.view.dialog.ToUnbindPopupView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class DeviceWifiInfoActivity extends BaseActivity implements View.OnClickListener {

    //wifi设备数据
    @BindView(R.id.rl_wifi_version)
    RelativeLayout rlWifiVersion;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout rlWifiName;
    @BindView(R.id.rl_wifi_pwd)
    RelativeLayout rlWifiPwd;
    @BindView(R.id.rl_rstStorage)
    RelativeLayout rlRstStorage;
    @BindView(R.id.rl_copy_info)
    RelativeLayout rlCopyInfo;
    @BindView(R.id.rl_ip_restart_info)
    RelativeLayout rlIpRestartInfo;
    /**
     * setShowView only ever sets the IP, MAC, Ethernet, IC, SDK, cache-mode, LED, storage,
     * IP-restart, copy and relay rows to VISIBLE and never hides them again. A row revealed by one
     * report therefore stays visible for the life of the screen.
     */
    @BindView(R.id.rl_wifi_ip)
    RelativeLayout rlWifiIp;
    @BindView(R.id.rl_wifi_mac)
    RelativeLayout rlWifiMac;
    @BindView(R.id.rl_Eth_IP)
    RelativeLayout rlEthIp;
    @BindView(R.id.rl_Eth_MAC)
    RelativeLayout rlEthMAC;
    @BindView(R.id.rl_led_info)
    RelativeLayout rlLedInfo;
    @BindView(R.id.tv_is_control_btn)
    TextView tvControlBtn;
    @BindView(R.id.tv_rst)
    TextView tvRST;
    @BindView(R.id.tv_only_bt)
    TextView tvOnlyBT;
    @BindView(R.id.tv_Relay_voltage)
    TextView tvRelayVoltage;
    @BindView(R.id.iv_wifi_version)
    TextView ivWifiVersion;
    @BindView(R.id.iv_wifi_name)
    TextView ivWifiName;
    @BindView(R.id.iv_wifi_pwd_info)
    TextView ivWifiPwdInfo;
    @BindView(R.id.iv_Clouds_id)
    TextView ivCloudsId;
    @BindView(R.id.iv_Details_id)
    TextView ivDetailsId;
    @BindView(R.id.tv_rstStorage)
    TextView tvRstStorage;
    @BindView(R.id.tv_serial_number)
    TextView tvSerialNumber;
    @BindView(R.id.tv_Details_id)
    TextView tvDetailsId;
    @BindView(R.id.tv_Clouds_id)
    TextView tvCloudsId;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_wifi_pwd_info)
    TextView tvWifiPwdInfo;
    @BindView(R.id.tv_wifi_version)
    TextView tvWifiVersion;
    @BindView(R.id.tv_wifi_status)
    TextView tvWifiStatus;
    @BindView(R.id.tv_wifi_strength)
    TextView tvWifiStrength;
    @BindView(R.id.tv_mqtt_status)
    TextView tvMqttStatus;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.tv_wifi_ip)
    TextView tvWifiIP;
    /**
     * setShowView makes this arrow VISIBLE only when ipC equals 3. That is the same condition
     * onClick checks before opening DeviceSetIpActivity.
     */
    @BindView(R.id.iv_arrow_19)
    ImageView ivArrow19;

    @BindView(R.id.tv_Eth_IP)
    TextView tvEthIP;
    @BindView(R.id.tv_Eth_MAC)

    TextView tvEthMac;
    /**
     * This arrow beside the Ethernet IP row follows the same ipC == 3 rule, which onClick also
     * requires before opening DeviceSetEthIpActivity.
     */
    @BindView(R.id.iv_arrow_50)
    ImageView ivArrow50;
    @BindView(R.id.tv_wifi_mac)
    TextView tvWifiMac;
    @BindView(R.id.rl_ic_info)
    RelativeLayout rlICInfo;
    @BindView(R.id.tv_ic_info)
    TextView tvICInfo;
    @BindView(R.id.rl_sdk_info)
    RelativeLayout rlSDKInfo;
    @BindView(R.id.tv_led_info)
    TextView tvLedState;
    @BindView(R.id.tv_sdk_info)
    TextView tvSDKInfo;
    @BindView(R.id.rl_wifi_modle_info)
    RelativeLayout rlWifiModleInfo;
    @BindView(R.id.tv_wifi_modle_info)
    TextView tvWifiModleInfo;
    @BindView(R.id.tv_wfirmware_type)
    TextView tv_wFirmware_type;
    @BindView(R.id.rl_relay_info)
    RelativeLayout rlRelayInfo;
    /**
     * initNormalPopupIfNeed builds this cache-mode sheet on first use and then reshows it
     * unchanged. qmuiBottomSheet2 plays the same role for the LED sheet.
     */
    QMUIBottomSheet qmuiBottomSheet;
    QMUIBottomSheet qmuiBottomSheet2;

    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.rl_serial_number)
    RelativeLayout rlSerialNumber;
    @BindView(R.id.iv_left_btn)
    ImageView ivLeftBtn;


    @BindView(R.id.btn_next)
    TextView btnNext;

    @BindView(R.id.iv_aliyun_info)
    TextView ivAliyunInfo;
    @BindView(R.id.btn_scan)
    TextView btnScan;
    @BindView(R.id.btn_no_return)
    TextView tvNoSCMReturn;
    @BindView(R.id.rl_Details_id)
    RelativeLayout rlDetailsId;
    @BindView(R.id.rl_Clouds_id)
    RelativeLayout rlCloudsId;
    /**
     * 判断设备是否有从板
     */
    @BindView(R.id.group_SCM)
    Group groupSCM;
    /**
     * 判断设备是否是P125
     */
    @BindView(R.id.group_Relay)
    Group groupRelay;

    /**
     * Shared by showAddDialog, which uses dialog_add_wifi_layout, and editPopouwindow, which uses
     * dialog_add_control. showAddDialog tells them apart by looking for R.id.title_ssid and
     * rebuilds when it is absent. editPopouwindow always replaces it.
     */
    private QuickPopup addControlWindow;
    /**
     * The current device, decoded once in doInOnCreate from the nowDeviceItem entry. It is read
     * throughout for the details id, product, scmMode and isSuper flag.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Holds the three-tick restart countdown started by btn_next. It is bound to the DESTROY
     * event, so it ends with the activity.
     */
    private Disposable mUdpDisposable;
    /**
     * The last type 97 report. It is null until one arrives and is reset to null by onResume on
     * the polling path. setShowView and several click handlers depend on it.
     */
    private AliControlsBean aliBean;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;


    @Override
    public int getLayout() {
        return R.layout.activity_device_wifi_info;
    }

    /**
     * Starts the BLE connection and the request retry each time the screen becomes visible.
     * Devices that isBle() rejects do nothing here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initBleScanAndConnect();
    }

    @Override
    public void doInOnCreate() {
        // Uses the multi-process MMKV instance. This is the same store the rest of the class reads
        // for the device name, product key, per-device flags and the cached report.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // An mcuId above 1000 shows groupSCM. For example, 1001 shows it and 1000 hides it.
        int mcuId = itemsBean.getDetails().getMcuId();
        //判断设备是否是从板设备
        if (itemsBean != null && mcuId > 1000) {
            groupSCM.setVisibility(View.VISIBLE);
        } else {
            groupSCM.setVisibility(View.GONE);
        }
    }

    /**
     * Renders aliBean into the rows and is called only from the type 97 handler. Texts are
     * overwritten on each report, but rows are only revealed. A field that is empty in a later
     * report therefore leaves its row and its earlier text on screen.
     */
    private void setShowView() {
        //wifi设备数据
        if (aliBean != null && aliBean.getWifi() != null) {
            tvWifiVersion.setText(aliBean.getWifi().getV());
            tvWifiName.setText(aliBean.getWifi().getSsid());
            // The password goes through getNoNull, which masks it for users who are not super.
            tvWifiPwdInfo.setText(getNoNull(aliBean.getWifi().getPwd()));
            tvSerialNumber.setText(aliBean.getWifi().getSn());
            tvCloudsId.setText(aliBean.getWifi().getDn());
            // The details id comes from the stored device item, not from the report.
            tvDetailsId.setText("" + itemsBean.getDetails().getId());

            // wl and ml share a three-way mapping. 0 shows version_109, 1 shows Connected, and any
            // other value, such as 2, shows Unconnected.
            String status = aliBean.getWifi().getWl() == 0 ? getString(R.string.version_109) : aliBean.getWifi().getWl() == 1 ? getString(R.string.Connected) : getString(R.string.Unconnected);
            tvWifiStatus.setText("" + status);
            // An rssi of exactly 0 is shown as Unconnected. Any other value goes through
            // getQuality, so -60 gets the wifi_quality_3 text.
            String rssi = aliBean.getWifi().getRssi() == 0 ? getString(R.string.Unconnected) : "" + getQuality(aliBean.getWifi().getRssi());
            tvWifiStrength.setText(rssi);
            String mt = aliBean.getWifi().getMl() == 0 ? getString(R.string.version_109) : aliBean.getWifi().getMl() == 1 ? getString(R.string.Connected) : getString(R.string.Unconnected);
            tvMqttStatus.setText("" + mt);

            // With a non-zero pid, pid is shown unless m is 0. With pid 0, m itself is shown, or
            // version_110 when m is also 0. For example, pid 5 with m 2 shows 5, and pid 0 with m
            // 2 shows 2.
            if(aliBean.getWifi().getPid()!=0){
                tv_wFirmware_type.setText("" + (aliBean.getWifi().getM() == 0 ? getString(R.string.version_110) : aliBean.getWifi().getPid()));
            }else{
                tv_wFirmware_type.setText("" + (aliBean.getWifi().getM() == 0 ? getString(R.string.version_110) : aliBean.getWifi().getM()));
            }

            // The WiFi IP row appears only when the report carries a non-empty IP. The arrow then
            // follows ipC: shown for 3, and otherwise hidden but still taking its space
            // (INVISIBLE).
            if (!TextUtils.isEmpty(aliBean.getWifi().getIp())) {
                rlWifiIp.setVisibility(View.VISIBLE);
                tvWifiIP.setText("" + aliBean.getWifi().getIp());
                if(aliBean.getWifi().getIpC()!=null&&aliBean.getWifi().getIpC()==3){
                    ivArrow19.setVisibility(View.VISIBLE);
                }else{
                    ivArrow19.setVisibility(View.INVISIBLE);
                }

            }
            if (!TextUtils.isEmpty(aliBean.getWifi().getMac())) {
                rlWifiMac.setVisibility(View.VISIBLE);
                tvWifiMac.setText(aliBean.getWifi().getMac());
            }
            // An Ethernet IP reveals both Ethernet rows together, so the Ethernet MAC row is shown
            // even when lmac is empty.
            if (!TextUtils.isEmpty(aliBean.getWifi().getEthIp())) {
                rlEthIp.setVisibility(View.VISIBLE);
                tvEthIP.setText(aliBean.getWifi().getEthIp());
                rlEthMAC.setVisibility(View.VISIBLE);
                tvEthMac.setText(aliBean.getWifi().getLmac());
                if(aliBean.getWifi().getIpC()!=null&&aliBean.getWifi().getIpC()==3){
                    ivArrow50.setVisibility(View.VISIBLE);
                }else{
                    ivArrow50.setVisibility(View.INVISIBLE);
                }
            }
            // lM values 0, 1 and 2 map to the default, clear and keep cache texts. Any other value
            // leaves an empty label on a visible row.
            int hh = 0;

            if (aliBean.getWifi() != null && aliBean.getWifi().getlM() != null) {
                rlWifiModleInfo.setVisibility(View.VISIBLE);
                try {
                    hh = aliBean.getWifi().getlM().intValue();
                    String text = "";
                    switch (hh) {
                        case 0:
                            text = getResources().getString(R.string.default_cache);
                            break;
                        case 1:
                            text = getResources().getString(R.string.Clear_cache);
                            break;
                        case 2:
                            text = getResources().getString(R.string.Keep_cache);
                            break;
                    }
                    tvWifiModleInfo.setText(text);

                } catch (Exception e) {
                }
            }

            if (aliBean.getWifi() != null && !TextUtils.isEmpty(aliBean.getWifi().getcV())) {
                rlICInfo.setVisibility(View.VISIBLE);
                tvICInfo.setText(aliBean.getWifi().getcV());
            }
            if (aliBean.getWifi() != null && !TextUtils.isEmpty(aliBean.getWifi().getSdk())) {
                rlSDKInfo.setVisibility(View.VISIBLE);
                tvSDKInfo.setText(aliBean.getWifi().getSdk());
            }

            // For P125 products, rst is reported in milliseconds and shown in whole seconds by
            // long division. So 30000 becomes 30S and 1500 becomes 1S.
            if (AddDeviceUtils.isP125(itemsBean.getDetails().getProductId())) {
                //判断P125
                groupRelay.setVisibility(View.VISIBLE);
                tvRST.setText(aliBean.getWifi().getRst() / 1000L + "S");
                tvOnlyBT.setText(aliBean.getWifi().isOnlyBT() ? "YES" : "NO");
                tvControlBtn.setText(aliBean.getWifi().isHaveBtn() ? "YES" : "NO");
                tvRelayVoltage.setText(aliBean.getWifi().getVol() + "");

            }

            // The scan button appears only when ws is 1. onClick still opens
            // DeviceWifiScanActivity only for super users.
            if(aliBean.getWifi()!=null&&aliBean.getWifi().getWs()==1){
                btnScan.setVisibility(View.VISIBLE);
            }
            // P130 products show uF and tF joined with a slash, for example 3/10. Tapping this row
            // opens SmartWifiSettingActivity.
            if (AddDeviceUtils.isP130(itemsBean.getDetails().getProductId())) {
                rlRstStorage.setVisibility(View.VISIBLE);
                String uf = aliBean.getWifi().getuF() + "";
                String tf = aliBean.getWifi().gettF() + "";
                String Rst = uf + "/" + tf;
                tvRstStorage.setText(Rst);

                // The LED row is offered only to super users. led values 0 to 4 use the same texts
                // in the same order as the LED bottom sheet, and any other value leaves the label
                // as it was.
                if (aliBean.getWifi() != null && itemsBean.isIsSuper()) {
                    rlLedInfo.setVisibility(View.VISIBLE);
                    int resText = aliBean.getWifi().getLed();
                    switch (resText) {
                        case 0:
                            //初始化
                            tvLedState.setText(getString(R.string.default_cache));
                            break;
                        case 1:
                            //关灯
                            tvLedState.setText(getString(R.string.Led_All_Close));
                            break;
                        case 2:
                            tvLedState.setText(getString(R.string.LED_BlueClose));
                            break;
                        case 3:
                            tvLedState.setText(getString(R.string.LEDState_RedClose));
                            break;

                        case 4:
                            tvLedState.setText(getString(R.string.LEDState_AllOpen));
                            break;
                    }
                }
            }


            // ipC equal to 3 is the one condition behind this row, the two arrows and both static
            // IP screens.
            if (aliBean.getWifi() != null && aliBean.getWifi().getIpC()!=null&&aliBean.getWifi().getIpC() == 3) {
                rlIpRestartInfo.setVisibility(View.VISIBLE);
            }

            // scmMode is boxed, so it is null-checked before comparing, and the WiFi97 check below
            // still runs when it is null.
            try {
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                    rlCopyInfo.setVisibility(View.VISIBLE);
                }
                if(aliBean.getWifi().getWiFi97()){
                    tvNoSCMReturn.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
            }
        }
        // The relay row depends only on the realy section, so it can appear even when the wifi
        // section is absent.
        if (aliBean != null && aliBean.getRealy() != null) {
            rlRelayInfo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取空判断
     */
    private String getNoNull(String text) {
        String textInfo = "";
        if (TextUtils.isEmpty(text)) {
            return textInfo;
        }
        // Non-empty values are masked as six asterisks for users who are not super, so only super
        // users see the real text. Empty input returns an empty string for everyone.
        if (!itemsBean.isIsSuper()) {
            return "******";
        }
        return text;
    }


    /**
     * Maps rssi to one of four bands with integer division on (100 + quality) * 4 / 45. -60 gives
     * 3, -70 gives 2 and -80 gives 1. -55 and above reach the top band, and -78 and below,
     * including values under -100 that make seg negative, fall to wifi_quality_1. The chosen
     * string is passed to String.format with the raw value.
     */
    private String getQuality(int quality) {
        int seg = (100 + quality) * 4 / 45;
        if (seg >= 4) {
            String title = getString(R.string.wifi_quality_4);
            return String.format(title, quality);
        } else if (seg == 3) {
            String title = getString(R.string.wifi_quality_3);
            return String.format(title, quality);
        } else if (seg == 2) {
            String title = getString(R.string.wifi_quality_2);
            return String.format(title, quality);
        } else {
            String title = getString(R.string.wifi_quality_1);
            return String.format(title, quality);
        }
    }

    /**
     * The popup is built and wired once, and again whenever the shared field holds the limit-time
     * popup. Later calls reuse it and just refresh the SSID and password fields, so the OK and
     * cancel listeners from the last build stay in place.
     */
    private void showAddDialog() {
        if (addControlWindow == null || addControlWindow.getContentView().findViewById(R.id.title_ssid) == null) {
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_wifi_layout)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER)
                    )
                    .show();
            View contentView = addControlWindow.getContentView();
            EditText ssidEt = contentView.findViewById(R.id.title_ssid);
            // The SSID field is prefilled from the latest report, so the user edits the current
            // network name rather than typing it from scratch.
            ssidEt.setText(aliBean.getWifi().getSsid());
            ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(ssidEt, true);
            EditText editText = contentView.findViewById(R.id.edit_name);
            editText.setText("");
            editText.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(editText, true);
            TextView tvName = contentView.findViewById(R.id.title_name);
            try {
                tvName.setText(getString(R.string.Connect) + ":" + aliBean.getWifi().getSsid());
            } catch (Exception e) {
            }
            // The password field is first cleared and then filled with the reported password. Only
            // super users reach this dialog, and they also see the unmasked password in the row.
            editText.setText(aliBean.getWifi().getPwd());
            TextView tvOk = contentView.findViewById(R.id.textView_ok);
            tvOk.setText(getString(R.string.Connect));
            TextView tvDel = contentView.findViewById(R.id.textView_delect);
            tvDel.setVisibility(View.GONE);
            TextView tvCancle = contentView.findViewById(R.id.textView_cancle);
            // Both fields are read at click time. After a reuse refresh, whatever the user edited
            // is what gets sent.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = ssidEt.getText().toString();
                    String text = editText.getText().toString();
                    //修改wifi名称和密码
                    setWifiPwdAndWn(name, text);
                    addControlWindow.dismiss();
                }
            });
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = editText.getText();
                    addControlWindow.dismiss();
                }
            });
        } else {
            // In the reuse path, group_ssid is forced visible and both fields are refilled from
            // the current report. The listeners from the first build stay attached.
            View contentView = addControlWindow.getContentView();
            EditText ssidEt = contentView.findViewById(R.id.title_ssid);
            Group group = contentView.findViewById(R.id.group_ssid);
            group.setVisibility(View.VISIBLE);
            ssidEt.setText(aliBean.getWifi().getSsid());
            ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(ssidEt, true);
            EditText editText = contentView.findViewById(R.id.edit_name);
            editText.setText("");
            editText.setHint(getString(R.string.PleaseEnterWiFiPassword));
            editText.setText(aliBean.getWifi().getPwd());
            addControlWindow.setAutoShowInputMethod(editText, false);
            TextView tvName = contentView.findViewById(R.id.title_name);
            tvName.setText(getString(R.string.Connect) + ":" + aliBean.getWifi().getSsid());
        }
        addControlWindow.showPopupWindow();
    }

    /**
     * 设置wifi名称和密码
     */
    private void setWifiPwdAndWn(String ssid, String wifiPwd) {
        // Shared by the setters: verification from the details id and stored device name, type 10,
        // sM only when scmMode is positive, then one setup item. Here sType 4 carries the new SSID
        // in wN and the password in wP.
        WifiIotRequest myWifiRequest = new WifiIotRequest();
        myWifiRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        myWifiRequest.setType(10);
        Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
        if (detailsId != null && detailsId > 0) {
            myWifiRequest.setsM(detailsId);
        }
        // The topic is a slash, the stored product key, a slash, the stored device name, then
        // BaseConstant.DeviceIotSwitch. sendIot passes it on only on the DeviceLinkKitUtils path.
        String myTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        String jsonItemBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(jsonItemBean, AliControlsBean.class);
        AliyunPushSingleChipSettingItem isApSet = new AliyunPushSingleChipSettingItem();
        isApSet.setsType(4);//wifi名称和密码设置
        isApSet.setwN(ssid);//新wifi名称
        isApSet.setwP(wifiPwd);//新wifi密码
        myWifiRequest.setSetup(isApSet);
        String jsonSignIn = GsonUtils.getInstance().toJson(myWifiRequest);
        //发送指令到设备
        sendIot(jsonSignIn, myTopic);

        // The progress text is shown right after sendIot returns, whichever branch it took.
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);

    }

    /**
     * @param wifiType 设置类型
     */
    public void setChangeWifiModle(int wifiType) {
        // Sends a type 10 setup carrying only sType. The cache sheet passes 7, 8 or 9, and the IP
        // restart popup passes 28.
        WifiIotRequest wifiModleRequest = new WifiIotRequest();
        wifiModleRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiModleRequest.setType(10);
        Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
        if (detailsId != null && detailsId > 0) {
            wifiModleRequest.setsM(detailsId);
        }
        String myTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        String jsonItemBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(jsonItemBean, AliControlsBean.class);
        AliyunPushSingleChipSettingItem isApSet = new AliyunPushSingleChipSettingItem();
        isApSet.setsType(wifiType);
        wifiModleRequest.setSetup(isApSet);
        String jsonSignIn = GsonUtils.getInstance().toJson(wifiModleRequest);
        //发送指令到设备
        sendIot(jsonSignIn, myTopic);
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);
    }

    /**
     * The sheet order is Keep, Clear, Default, which sends sType 7, 8 and 9. setShowView instead
     * maps the reported lM values 0, 1 and 2 to Default, Clear and Keep, so sheet positions do not
     * match reported values.
     */
    private void initNormalPopupIfNeed() {
        if (qmuiBottomSheet != null) {
            qmuiBottomSheet.show();
            return;
        }
        qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                .addItem(getString(R.string.Keep_cache))
                .addItem(getString(R.string.Clear_cache))
                .addItem(getString(R.string.default_cache))
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    if (position == 0) {
                        //保存缓存
                        setChangeWifiModle(7);
                    } else if (position == 1) {
                        //清空缓存
                        setChangeWifiModle(8);
                    } else if (position == 2) {
                        //默认缓存
                        setChangeWifiModle(9);
                    }
                    dialog.dismiss();
                })
                .build();
        qmuiBottomSheet.show();

    }

    /**
     * @param state led状态值，0-4
     */
    public void setChangeLedState(int state) {
        // Builds the same request as the cache setter but with sType 29 and the LED value in
        // state. The LED sheet passes its position directly.
        WifiIotRequest wifiModleRequest = new WifiIotRequest();
        wifiModleRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiModleRequest.setType(10);
        Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
        if (detailsId != null && detailsId > 0) {
            wifiModleRequest.setsM(detailsId);
        }
        String myTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        String jsonItemBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(jsonItemBean, AliControlsBean.class);
        AliyunPushSingleChipSettingItem isApSet = new AliyunPushSingleChipSettingItem();
        isApSet.setsType(29);//led状态
        isApSet.setState(state);
        wifiModleRequest.setSetup(isApSet);
        String jsonSignIn = GsonUtils.getInstance().toJson(wifiModleRequest);
        //发送指令到设备
        sendIot(jsonSignIn, myTopic);
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);
    }

    private void initNormalPopupIfNeed2() {
        if (qmuiBottomSheet2 != null) {
            qmuiBottomSheet2.show();
            return;
        }
        // The sheet order matches setShowView's led mapping, so position n sends state n. For
        // example, the second item, Led_All_Close, sends 1.
        qmuiBottomSheet2 = new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                //列表位置即led状态值
                .addItem(getString(R.string.default_cache))
                .addItem(getString(R.string.Led_All_Close))
                .addItem(getString(R.string.LED_BlueClose))
                .addItem(getString(R.string.LEDState_RedClose))
                .addItem(getString(R.string.LEDState_AllOpen))
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    if (position == 0) {
                        setChangeLedState(0);
                    } else if (position == 1) {
                        setChangeLedState(1);
                    } else if (position == 2) {
                        setChangeLedState(2);
                    } else if (position == 3) {
                        setChangeLedState(3);
                    } else if (position == 4) {
                        setChangeLedState(4);
                    }
                    dialog.dismiss();
                })
                .build();
        qmuiBottomSheet2.show();
    }

    /**
     * Runs its checks in order and stops at the first failure: location permission, Bluetooth
     * enabled, the Bluetooth permission group on API levels above R (31 and up), then the location
     * service. Permission and adapter failures post a startBleSwitch ActionEvent for an EventBus
     * subscriber. A disabled location service opens the system settings instead. Returns true only
     * when every check passes.
     */
    public boolean openBle() {
        if (XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            //有权限
            if (!BleManager.getInstance().isBlueEnable()) {
                //提示开启
                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                return false;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                //是否有附近设备权限
                boolean bluetoothAccess = XXPermissions.isGranted(mContext, Permission.Group.BLUETOOTH);
                if (!bluetoothAccess) {
                    //提示授权
                    EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                    return false;
                }
            }
            //定位服务是否开启
            if (!AppUtils.isLocationEnable(BaseApplication.getApp())) {
                setLocationService();
                return false;
            }
            return true;
        } else {
            //提示授权
            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
            return false;
        }
    }

    private void setLocationService() {
        ToastUtils.show(mContext, getResources().getString(R.string.wifi_info_gps));
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings screen with request code 2.
        startActivityForResult(locationIntent, 2);
    }

    /**
     * @return 判断是否是蓝牙设备或者是临时切换功能
     */
    private boolean isBle() {
        // True when the product's change-password type is 3 or the per-device DeviceId_ flag is 1.
        // onResume skips polling under these same two conditions, and gotoScanInfo is the place
        // that sets the flag.
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * 蓝牙可用时进入扫描页面，WIFI设备先提示切换到蓝牙
     */
    private void gotoScanInfo() {
        // BLE devices open DeviceScanInfoActivity once openBle passes. WiFi devices first get a
        // confirm popup. Choosing the item whose data is Integer 1 stores the DeviceId_ flag,
        // which makes isBle() true, before trying the same open.
        if (isBle()) {
            //蓝牙设备
            boolean isSCM = openBle();
            if(isSCM){
                startActivity(new Intent(mContext, DeviceScanInfoActivity.class));
            }

        } else {
            //WIFI设备
            //进行提示一下
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ToUnbindPopupView(mContext, 2,
                            getString(R.string.ble_no_connection),
                            getString(R.string.hint_change_toBle)).setCallBack(new ToUnbindPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String imei) {
                            Object obj = adapter.getData().get(position);
                            if (obj instanceof Integer && (int) obj == 1) {
                                //跳转页面
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + itemsBean.getDetails().getId(), 1);
                                boolean isSCM = openBle();
                                if(isSCM){
                                    startActivity(new Intent(mContext, DeviceScanInfoActivity.class));
                                }

                            }
                        }
                    })).show();
        }
    }

    @Override
    @OnClick({R.id.rl_wifi_update, R.id.btn_next, R.id.rl_ip_restart_info, R.id.rl_copy_info, R.id.rl_scm_restart, R.id.rl_wifi_modle_info, R.id.rl_scm_update, R.id.iv_left_btn, R.id.rl_relay_info, R.id.rl_wifi_pwd, R.id.rl_wifi_name, R.id.rl_rstStorage, R.id.rl_rst, R.id.rl_led_info, R.id.btn_scan,R.id.rl_wifi_ip,R.id.rl_Eth_IP})
    public void onClick(View view) {
        // AntiShake.check flags a repeated tap on the same view id, and the tap is then dropped
        // before any command is built.
        if (AntiShake.check(view.getId())) {
            //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.rl_rst:
                // Opens the numeric entry popup. The value is in seconds and is sent as
                // milliseconds through the three-argument initIotSubscribe with type 10 and sType
                // 3.
                editPopouwindow(getString(R.string.Device_limit_timet_setting), "", getString(R.string.please_enter_the_limit_time_of_the_device));
                break;
            case R.id.btn_next:
                //直接按钮重启
                initIotSubscribe(12);
                // After sending type 12, interval emits 0, 1 and 2 one second apart. map shows the
                // restart progress on the first tick and turns the ticks into 1, 2 and 3. At 3,
                // about two seconds after the tap, BaseApp.returnToMain is called.
                mUdpDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(3)
                        .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                if(aLong==0){
                                    dialogUtils.showProgress(mContext,getString(R.string.wifi_restart));
                                }
                                return aLong + 1;
                            }
                        }).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long value) throws Exception {
                                if (value == 3) {
                                    BaseApp.returnToMain();
                                }
                            }
                        });
                break;
            case R.id.rl_led_info:
                initNormalPopupIfNeed2();
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_scm_restart:
                //重启mcu
                dialogUtils.showProgress(mContext, getString(R.string.MTURestart));
                // Type 1000 with OTA state 23. A later type 1000 reply whose mcuOta status is 11
                // shows McuOtaState_11.
                initSCMList(23);
                break;
            // MCU update needs a report whose ml and wl are both 1. A missing report or any other
            // pair shows the hint_dialog_net_error message instead.
            case R.id.rl_scm_update:
                //更新mcu
                if (aliBean == null || aliBean.getWifi() == null) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_dialog_net_error), 4);
                    return;
                }
                if (aliBean.getWifi().getMl() == 1 && aliBean.getWifi().getWl() == 1) {
                    startActivity(new Intent(mContext, SCMUpdateActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_dialog_net_error), 4);
                }
                break;
            // The name and password rows share one dialog. It opens only for super users and only
            // when the report's wM is 1; otherwise the tap does nothing.
            case R.id.rl_wifi_pwd:
            case R.id.rl_wifi_name:
                //Wm为1时可修改wifi密码
                if (itemsBean.isIsSuper()) {
                    if (aliBean != null && aliBean.getWifi() != null && aliBean.getWifi().getwM() == 1)
                        showAddDialog();
                }

                break;
            // Without a report, products 151 and 152 show wifiota_hint and all others show
            // wifiinforeturn. With a report, every product opens WifiUpdateActivity.
            case R.id.rl_wifi_update:
                // 判断是不是p1,P2的是的话 需要特殊处理
                if (itemsBean.getDetails().getProductId() == 151 || itemsBean.getDetails().getProductId() == 152) {
                    if (aliBean != null && aliBean.getWifi() != null) {
                        int type = AppUtils.getVersionType("1.5.0", aliBean.getWifi().getV());
                        if (type > 0) {
                            startActivity(new Intent(mContext, WifiUpdateActivity.class));
                        } else {
                            startActivity(new Intent(mContext, WifiUpdateActivity.class));

                        }
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.wifiota_hint), 4);
                    }
                } else {
                    if (aliBean != null && aliBean.getWifi() != null) {
                        startActivity(new Intent(mContext, WifiUpdateActivity.class));
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.wifiinforeturn), 4);
                    }
                }
                break;
            // Super users only. Confirming the popup item whose data is Integer 1 sends sType 28
            // through setChangeWifiModle and then shows the ap_share_hint message.
            case R.id.rl_ip_restart_info:

                //是否管理员
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    return;
                }

                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(new IpRestartPopupView(mContext, 2,
                                getString(R.string.ip_restart_default), getString(R.string.ip_mac_change_btn)).setCallBack(new IpRestartPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String imei) {
                                Object obj = adapter.getData().get(position);
                                if (obj instanceof Integer && (int) obj == 1) {
                                    setChangeWifiModle(28);
                                    dialogUtils.showProgress(mContext, getString(R.string.ap_share_hint), 4);
                                }
                            }
                        })).show();

                break;
            case R.id.rl_copy_info:
                gotoScanInfo();
                break;
            case R.id.rl_wifi_modle_info:
                initNormalPopupIfNeed();
                break;
            case R.id.rl_relay_info:
                startActivity(new Intent(mContext, RelayInfoActivity.class));
                break;
            case R.id.rl_rstStorage:
                startActivity(new Intent(mContext, SmartWifiSettingActivity.class));
                break;
            case R.id.btn_scan:
                if(itemsBean.isIsSuper()){
                    startActivity(new Intent(mContext, DeviceWifiScanActivity.class));
                }
                break;
            // The static IP screen needs a super user, a report and ipC equal to 3. Each failed
            // check shows the same hint_control_help message.
            case R.id.rl_wifi_ip:
                //WIFI设置静态IP
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    return;
                }
                if (aliBean == null || aliBean.getWifi() == null) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    return;
                }

                if (aliBean.getWifi().getIpC() != null && aliBean.getWifi().getIpC() == 3) {
                    startActivity(new Intent(mContext,DeviceSetIpActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                }
                break;
            // Applies the same three checks as the WiFi IP row but opens DeviceSetEthIpActivity.
            case R.id.rl_Eth_IP:
                //有线设置静态IP
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    return;
                }
                if (aliBean == null || aliBean.getWifi() == null) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    return;
                }

                if (aliBean.getWifi().getIpC() != null && aliBean.getWifi().getIpC() == 3) {
                    startActivity(new Intent(mContext,DeviceSetEthIpActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                }
                break;
        }
    }


    /**
     * Holds the BLE retry chain. clear disposes the current chain but leaves the container usable
     * for the next start.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private static final long RETRY_INTERVAL = 3000; // 每次 retry 间隔（毫秒）
    private static final int MAX_RETRY = 3; // 最大重试次数

    /**
     * Tick counter for onResume's polling. It is reset to 0 at each start and after the fourth
     * tick.
     */
    private int iot97Num = 0;

    /**
     * Builds the bare type 7 request, with sM when scmMode is positive. It writes the request
     * straight to BLE and so bypasses sendIot and its isBle field check.
     */
    private void sendDeviceInfoRequest() {
        WifiIotRequest iotRequest = new WifiIotRequest();
        iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotRequest.setType(7);
        Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
        if (detailsId != null && detailsId > 0) {
            iotRequest.setsM(detailsId);
        }
        String jsonSignIn = GsonUtils.getInstance().toJson(iotRequest);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(jsonSignIn);
    }

    /**
     * With a 3000 ms period and take(4), counts 0 to 3 arrive at 0, 3, 6 and 9 seconds. Counts 0
     * to 2 send the request and count 3 only completes the chain, so at most three requests go
     * out. Clearing first stops a repeated onStart from running two chains at once.
     */
    private void startRetryForDeviceInfo() {
        disposable.clear(); // 清除旧任务
        disposable.add(Observable.interval(0, RETRY_INTERVAL, TimeUnit.MILLISECONDS)
                .take(MAX_RETRY + 1)
                .subscribe(count -> {
                    if (count < MAX_RETRY) {
                        sendDeviceInfoRequest();
                    }
                }, Throwable::printStackTrace)
        );
    }

    private void stopRetry() {
        disposable.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs for non-BLE devices only, using the same two conditions as isBle(). aliBean is
        // cleared so commands wait for a fresh report, and type 7 is sent at once. The timer
        // callback resends it on ticks 1 to 3, then on tick 4 stops and closes the progress
        // dialog, for four sends at most. A type 97 report or onPause cancels it earlier.
        int iotCode = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        if (iotCode != 3) {
            int code = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0);
            if (code != 1) {
                aliBean = null;
                initIotSubscribe(7);
                iot97Num = 0;
                // Cancels any timer left from an earlier resume before starting a new one.
                RxTimeUtils3.cancel();
                RxTimeUtils3.interval(3000L, l -> {
                    iot97Num++;
                    if (iot97Num > 3) {
                        RxTimeUtils3.cancel();
                        dialogUtils.dismissProgress();
                        iot97Num = 0;
                    } else {
                        initIotSubscribe(7);
                    }
                });
            }
        }
    }

    /**
     * Runs from onStart for BLE devices. If the shared connection is already ready, the retry
     * starts at once; otherwise it starts from the connect callback once the link is ready. A
     * failed connection starts nothing and shows no message.
     */
    private void initBleScanAndConnect() {
        if (isBle()) {
            DeviceConnetcitonUtls utls = DeviceConnetcitonUtls.getInstance();
            utls.init(this, itemsBean);

            if (utls.isReady()) {
                // 已连接，立即开启请求 retry
                startRetryForDeviceInfo();
            } else {
                DeviceConnetcitonUtls.getInstance().init(this, itemsBean);
                // 等待连接成功后，再开始 retry 任务
                DeviceConnetcitonUtls.getInstance().connect(new DeviceConnetcitonUtls.ConnectCallback() {
                    @Override
                    public void onReady() {
                        // 连接成功了，开启请求 retry
                        startRetryForDeviceInfo();
                    }

                    @Override
                    public void onFailed(String reason) {
                    }
                });
            }
        }
    }

    /**
     * Sends a bare request of the given type and never takes the BLE branch of sendIot. Camera
     * items get a P2P JSON event with verification and optional sM. Other items hand the type and
     * item to DeviceLinkKitUtils together with the shared connection helper.
     */
    private void initIotSubscribe(int iotCode) {
        if (itemsBean.isMyCamera()) {
            WifiIotRequest iotRequest = new WifiIotRequest();

            //判斷是從那塊MCU
            Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
            if (detailsId != null && detailsId > 0) {
                iotRequest.setsM(detailsId);
            }
            iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            iotRequest.setType(iotCode);
            String jsonSignIn = GsonUtils.getInstance().toJson(iotRequest);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(jsonSignIn));
        } else {
            DeviceLinkKitUtils utils = DeviceLinkKitUtils.getInstance();
            utils.initIotSubscribe(iotCode, itemsBean, DeviceConnetcitonUtls.getInstance());
        }
    }

    /**
     * Builds a type iotCode request whose setup carries setupType, the reported AP share state and
     * AP password, and rst. time is parsed with Long.valueOf and scaled by 1000, so "45" becomes
     * 45000. Without a report, it only shows wifiinforeturn and sends nothing.
     */
    private void initIotSubscribe(int iotCode, int setupType, String time) {
        WifiIotRequest iotRequest = new WifiIotRequest();
        iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotRequest.setType(iotCode);
        Integer detailsId = itemsBean.getDetails().getScmMode();//从板ID
        if (detailsId != null && detailsId > 0) {
            iotRequest.setsM(detailsId);
        }
        String myTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        String jsonItemBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(jsonItemBean, AliControlsBean.class);
        AliyunPushSingleChipSettingItem isApSet = new AliyunPushSingleChipSettingItem();

        if (aliBean == null || aliBean.getWifi() == null) {
            dialogUtils.showProgress(mContext, getString(R.string.wifiinforeturn), 4);
            return;
        }
        isApSet.setIsApShare(aliBean.getWifi().getIsApS());//apshare状态
        isApSet.setApPassword(aliBean.getWifi().getApPwd());//apshare密码
        isApSet.setsType(setupType);
        isApSet.setRst(Long.valueOf(time) * 1000L);//rst
        iotRequest.setSetup(isApSet);
        String jsonSignIn = GsonUtils.getInstance().toJson(iotRequest);
        sendIot(jsonSignIn, myTopic);
    }

    /**
     * For BLE devices, the JSON is written only after the isBle field has been set by a type 97
     * report that arrived while isBle() held. Until then a toast is shown and nothing is sent.
     * Otherwise camera items go out as a P2P event and the rest through DeviceLinkKitUtils with
     * the topic, which the other two paths ignore.
     */
    private void sendIot(String jsonSignIn, String myTopic) {
        if (isBle()) {
            if (isBle) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(jsonSignIn);
            } else {
                ToastUtils.show(mContext, getString(R.string.ble_no_connection));

            }
        } else {
            if (itemsBean.isMyCamera()) {
                EventBus.getDefault().post(P2PSendJsonEvent.getInstance(jsonSignIn));
            } else {
                DeviceLinkKitUtils utils = DeviceLinkKitUtils.getInstance();
                utils.sendIot(jsonSignIn, myTopic);
            }
        }
    }

    /**
     * The MCU command uses SCMIotRequest instead. The user id is the stored device name, detailsId
     * is the item id, type is 1000, and the state goes into an OtaBean.
     */
    private void initSCMList(int state) {
        SCMIotRequest scmIotRequest = new SCMIotRequest();
        scmIotRequest.setUserId(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        scmIotRequest.setDetailsId(itemsBean.getDetails().getId() + "");
        scmIotRequest.setType(1000);
        String myTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        SCMIotRequest.OtaBean otaBean = new SCMIotRequest.OtaBean(state);
        scmIotRequest.setMcuOta(otaBean);
        String jsonSignIn = GsonUtils.getInstance().toJson(scmIotRequest);
        //发送指令到设备
        sendIot(jsonSignIn, myTopic);

    }

    /**
     * Always builds a fresh dialog_add_control popup into the shared addControlWindow, which makes
     * the next showAddDialog rebuild its own layout. Input is limited to six digits. An empty
     * submit shows Not_to_be_empty and closes the popup without sending.
     */
    private void editPopouwindow(String hintText, String text, String title) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                )
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editText = contentView.findViewById(R.id.edit_name);
        editText.setHint(hintText);
        editText.setText(text);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        TextView tvDel = contentView.findViewById(R.id.textView_delect);
        tvDel.setVisibility(View.GONE);
        TextView tvCancle = contentView.findViewById(R.id.textView_cancle);
        TextView tvOk = contentView.findViewById(R.id.textView_ok);
        TextView tvName = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        tvName.setText(title);
        tvOk.setText(getString(R.string.submit));
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = editText.getText();
                if (text == null || text.length() <= 0) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                } else {
                    //去设置rst值
                    initIotSubscribe(10, 3, text.toString());
                    addControlWindow.dismiss();
                }
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    @Override
    protected void onPause() {
        // Stops both timers when the screen is paused, and onResume restarts the polling. The BLE
        // retry chain keeps running until a type 97 report or onDestroy.
        super.onPause();
        RxTimeDeviceUtils.cancel();
        RxTimeUtils3.cancel();
    }


    @Override
    protected void onDestroy() {
        // Ends the BLE retry and blanks the cached DeviceInfo entry written by the type 97
        // handler. The cached report is therefore not kept in MMKV after this screen closes.
        super.onDestroy();
        stopRetry();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), "");
    }

    /**
     * Set to true by a type 97 report while isBle() holds, and never reset in this class.
     * sendIot's BLE branch requires it.
     */
    private boolean isBle = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Two filters drop reports for other users or devices. userId must equal the stored userId
        // or the stored device name, and detailsId must equal the numeric item id or its did.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) &&
                !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) &&
                !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        int type = aliControlsBean.getType();
        switch (type) {
            case 97:
                // Stops both request loops, stores deviceSwitchCode as 1, caches the report as
                // JSON under DeviceInfo plus the id, then renders it. isBle is set after
                // rendering, so only later sends use the BLE write.
                RxTimeUtils3.cancel();
                stopRetry();
                LogUtils.e(" LinkKit Received wrz 97");
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                aliBean = aliControlsBean;
                setShowView();
                if (isBle()) {
                    isBle = true;
                }
                break;
            case 99:
                if (aliControlsBean.getSetup() != null) {
                    AliControlsBean.SmartSetUpBean setup = aliControlsBean.getSetup();
                    int sTye = setup.getSType();
                }
                break;
            case 1000:
                // Only mcuOta status 11 produces a message; every other status is ignored here.
                if (aliControlsBean.getMcuOta() != null) {
                    switch (aliControlsBean.getMcuOta().getStatus()) {
                        case 11:
                            dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_11), 2);
                            break;
                    }
                }
                break;
        }
    }
}
