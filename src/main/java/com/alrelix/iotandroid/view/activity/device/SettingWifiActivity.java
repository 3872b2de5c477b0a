/*
 * Drives the screen for moving a networked camera onto a Wi-Fi network, and in AP-add mode also
 * registers it with the server afterwards. onCreate loads the current device from the shared MMKV
 * store into SystemValue, and onResume either connects to the camera and asks it for its status
 * and parameters, or first checks that the phone has joined the camera's own hotspot. EventBus
 * handlers take the camera's replies: its current Wi-Fi config, scan results, connection state and
 * the result of a Wi-Fi change. Picking a scanned network opens a password popup that sends the
 * new config. In AP-add mode, success leads to a bind dialog and a server add call with a timed
 * start and limited retries.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.WifiScanAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.WifiBean;
import com.alrelix.iotandroid.bean.WifiScanBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.NewKCEvent;
import com.alrelix.iotandroid.bean.domain.event.SetSystemParamResultEvent;
import com.alrelix.iotandroid.bean.domain.event.WifICallBackParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.WifiCallBackScanResultEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.StartCameraPPPPUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.SystemValue;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import vstc2.nativecaller.NativeCaller;

public class SettingWifiActivity extends BaseActivity {

    @BindView(R.id.tv_connect_state)
    TextView tvWifiState;

    @BindView(R.id.tv_now_wifi_info)
    TextView tvNowWifiSSID;

    @BindView(R.id.group_wifi_setting)
    Group groupSetting;

    @BindView(R.id.group_wifi_help)
    Group groupHelp;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built once in initAdapter over mListDate, so later changes to that list only need a notify
     * call to show.
     */
    private WifiScanAdapter mAdapter;
    /**
     * Password popup, created on the first item tap and reused after that; its click listeners are
     * wired only on that first build.
     */
    private QuickPopup addControlWindow;
    /**
     * Device record read from the MMKV store in doInOnCreate; every device id, password and serial
     * used here comes from its details.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean detailsBean;
    private boolean changeWifiFlag = false;
    /**
     * 扫描到的WiFi列表
     */
    private ArrayList<WifiScanBean> mListDate;
    /**
     * True when the screen was opened with the isApAdd extra: the phone must join the camera's
     * hotspot first, and success ends in the bind dialog instead of going back to main.
     */
    private boolean isApAdd;
    /**
     * Config sent by the popup's connect button; the params event builds it, and a list tap then
     * overwrites only SSID, auth type, channel and signal.
     */
    private WifiBean wifiBean;
    /**
     * Bind dialog currently shown, kept so a new one can dismiss the old one first.
     */
    private AlertDialog dialog;
    /**
     * Subscription of the timed start in addDevice; bound to the DESTROY event, so it ends if the
     * screen is destroyed.
     */
    private Disposable mDisposable;
    /**
     * How many times a failed server add has been retried; AddException allows two retries.
     */
    private int addResumeNum = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_setting;
    }

    @Override
    public void doInOnCreate() {
        // The record must already be stored under nowDeviceItem; if it is missing, itemsBean is
        // null and the calls below throw.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        isApAdd = getIntent().getBooleanExtra("isApAdd", false);
        if (isApAdd) {
            SystemValue.deviceName = itemsBean.getDetails().getPnpAccount();
            SystemValue.deviceId = itemsBean.getDetails().getDid();
            // The password falls back to a fixed default when none is stored for this did.
            SystemValue.devicePass = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + itemsBean.getDetails().getDid(), "888888");
            // The read above comes before this write, so this session keeps the earlier stored
            // value and the record's P2P password is saved for later reads.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + itemsBean.getDetails().getDid(), itemsBean.getDetails().getPnpPassword());
            // Shows the help group first; isWifiOpened switches to the settings group once the
            // phone is on the camera's hotspot.
            groupSetting.setVisibility(View.GONE);
            groupHelp.setVisibility(View.VISIBLE);
        } else {

            SystemValue.deviceName = itemsBean.getDetails().getPnpAccount();
            SystemValue.deviceId = itemsBean.getDetails().getDid();
            SystemValue.devicePass = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + itemsBean.getDetails().getDid(), "888888");
        }

        detailsBean = itemsBean.getDetails();
        initAdapter();
        initRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the system Wi-Fi settings opened by the
        // buttons, so the hotspot check repeats each time.
        if (isApAdd) {
            isWifiOpened();
            LogUtils.e("info ok");

        } else {
            try {
                // The thread waits about 200 ms in total before connecting, while the commands
                // below go out at once on the main thread.
                new Thread(new StartPPPPThread()).start();
                LogUtils.e("info ip start");
                String cmd = "get_status.cgi?loginuse=admin&loginpas=" + detailsBean.getPnpPassword() + "&user=admin&pwd=" +
                        detailsBean.getPnpPassword();
                NativeCaller.TransferMessage(detailsBean.getDid(), cmd, 1);
                NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 4);
                NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 22);
            } catch (Exception e) {
                ToastUtils.show(mContext, getString(R.string.pppp_dev_type_unknown));
            }
        }
    }

    private void startCameraPPPP()

    {
        try {
            // Runs on the StartPPPPThread worker, so this pause blocks that thread and not the UI.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        //连接
        StartCameraPPPPUtils.startWifi();
    }

    /**
     * Runs on an EventBus background thread, so the blocking native call stays off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAliControlsBeanInfo(NewKCEvent bean) {
        //设置登陆参数
        int vuidStatus = NativeCaller.StartVUID("0", bean.pwd, 1, "", "",
                0, bean.did, 0);
        Log.e("vst", "vuidStatus" + vuidStatus);
    }

    /**
     * Runnable used to start the connection off the main thread; any exception, including an
     * interrupt, is swallowed.
     */
    class StartPPPPThread implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                startCameraPPPP();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化扫描WiFi
     */
    private void initScanWifi() {

        // The spinner is shown only if none is up, the settings group is visible and no server add
        // is running; the bEnd message of a scan or a connection state change dismisses it.
        if (!dialogUtils.isShow() && groupSetting.getVisibility() == View.VISIBLE && !isAddDeviceInfo) {
            dialogUtils.showProgress(mContext); //加载框
        }
        // Clears the same list object the adapter holds, so rows from the last scan go away before
        // new scan events arrive.
        if (mListDate != null) {
            mListDate.clear();
        } else {
            mListDate = new ArrayList<>();
        }
        mAdapter.notifyDataSetChanged();
        // The request goes to the current device; scan results come back one by one through the
        // WifiCallBackScanResultEvent handler.
        NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 20);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        if (mListDate == null) {
            mListDate = new ArrayList<>();
        }
        mAdapter = new WifiScanAdapter(R.layout.layout_wifi_scan_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WifiScanBean mWifiBean = mAdapter.getData().get(position);
                changeWifiFlag = true;
                // Reuses the config from the last params event when there is one, so did, enable,
                // mode and key fields stay as the device reported them.
                if (mWifiBean != null) {
                    if (wifiBean == null) {
                        wifiBean = new WifiBean();
                    }
                    // The empty-string join turns a null SSID into the text null instead of
                    // passing null on.
                    wifiBean.setSsid("" + mWifiBean.getSsid());
                    wifiBean.setAuthtype(mWifiBean.getSecurity());
                    wifiBean.setChannel(mWifiBean.getChannel());
                    wifiBean.setDbm0(mWifiBean.getDbm0());
                    showAddDialog(mWifiBean);
                }

            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the pull animation after 2 s no matter when the scan finishes; the list
                // then fills in as results arrive.
                refreshlayout.finishRefresh(2000);
                initScanWifi();
            }
        });
        //关闭加载更多
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 判断Wifi的连接状态并动态设置提示
     */
    private boolean isWifiOpened() {
        // This first block strips the quotes the platform puts around a named SSID, such as "Home"
        // becoming Home.
        WifiManager localWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager != null) {
            WifiInfo wifiInfo = localWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }

        String ssid = null;
        WifiInfo wifiInfo = localWifiManager.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        wifiInfo.getBSSID();
        // An IPv4 address of 0 means no address yet, so the hotspot logic below needs Wi-Fi both
        // on and holding an address.
        int ip_int = wifiInfo.getIpAddress();
        LogUtils.e("info ip:" + ip_int);
        String ip = StringUtils.intToIp(ip_int);
        LogUtils.e("info ip:" + ip);
        boolean isBeyond5G = false;
        if (localWifiManager.isWifiEnabled() && ip_int != 0) {
            LogUtils.e("wifiManager.isWifiEnabled():" + ip);

            if (isApAdd) {
                // Only SSIDs starting with IPC- or @IPC- count as the camera hotspot; any other
                // network keeps the help text shown.
                if (!ssid.startsWith("IPC-") && !ssid.startsWith("@IPC-")) {
                    tvNowWifiSSID.setText(getString(R.string.add_ipc_help));
                    ToastUtils.show(mContext, getString(R.string.add_ipc_help));
                } else {
                    groupHelp.setVisibility(View.GONE);
                    groupSetting.setVisibility(View.VISIBLE);
                    try {
                        //初始化
                        LogUtils.e("info ip:" + isApAdd);
                        dialogUtils.showProgress(mContext);
                        // The connect and status requests run after a 100 ms delay scheduled
                        // through RxTimeUtils, with the spinner already up.
                        RxTimeUtils.timerToOthoer(100, tick -> {
                            new Thread(new StartPPPPThread()).start();
                            String cmd = "get_status.cgi?loginuse=admin&loginpas=" + detailsBean.getPnpPassword() + "&user=admin&pwd=" +
                                    detailsBean.getPnpPassword();
                            LogUtils.e("info ip start：get_status.cgi");
                            NativeCaller.TransferMessage(detailsBean.getDid(), cmd, 1);
                            NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 4);
                            NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 22);
                        });
                    } catch (Exception e) {
                        ToastUtils.show(mContext, getString(R.string.pppp_dev_type_unknown));
                    }

                }
            }


        }


        // getFrequency exists from API 21; it returns MHz, so for example 5180 falls in the 4900
        // to 5900 range and counts as 5 GHz, while 2412 does not.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            int frequency = wifiInfo.getFrequency();
            if (frequency > 4900 && frequency < 5900) {
                isBeyond5G = true;
            }
        }
        // A 5 GHz link shows a warning and returns false even when Wi-Fi is on; otherwise the
        // result is just whether Wi-Fi is on.
        if (isBeyond5G) {
            ToastUtils.show(mContext, getString(R.string.add_device_wifi_help_5g));
            return false;
        }
        return localWifiManager.isWifiEnabled();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.btn_next, R.id.btn_wifi_setting})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                //帮助
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "wificonfig");
                startActivity(new Intent(mContext, WebViewActivity.class));
                break;
            case R.id.btn_wifi_setting:
                String mBrand = Build.MANUFACTURER;
                // The switch holds only a default branch, so every manufacturer gets the same
                // system Wi-Fi settings screen.
                switch (mBrand) {
                    default:
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivityForResult(intent, BaseConstant.NET_COOD_WIFI_INFO);
                        break;
                }


                break;
            case R.id.btn_next:
                // Same action and request code as btn_wifi_setting.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, BaseConstant.NET_COOD_WIFI_INFO);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifICallBackParamsEvent event) {
        Log.d("tag", "did:" + event.did + " enable:" + event.enable + " ssid:"
                + event.ssid + " channel:" + event.channel + " authtype:"
                + event.authtype + " encryp:" + event.encryp);
        // Only replies for this screen's device fill wifiBean; zeros and empty strings go in the
        // fields this flow does not use.
        if (event.did.equals(detailsBean.getDid())) {
            wifiBean = new WifiBean();
            wifiBean.setDid(event.did);
            wifiBean.setEnable(1);
            wifiBean.setSsid(event.ssid);
            wifiBean.setChannel(event.channel);
            wifiBean.setMode(0);
            wifiBean.setAuthtype(event.authtype);
            wifiBean.setEncryp(0);
            wifiBean.setKeyformat(0);
            wifiBean.setDefkey(0);
            wifiBean.setKey1(event.key1);
            wifiBean.setKey2("");
            wifiBean.setKey3("");
            wifiBean.setKey4("");
            wifiBean.setKey1_bits(0);
            wifiBean.setKey2_bits(0);
            wifiBean.setKey3_bits(0);
            wifiBean.setKey4_bits(0);
            wifiBean.setWpa_psk(event.wpa_psk);
            // enable is set to 1 just above, so the connected labels are the ones shown.
            if (wifiBean.getEnable() == 1) {
                tvNowWifiSSID.setText(getString(R.string.ConnectedNetwork) + ":" + wifiBean.getSsid());
                tvWifiState.setText(getString(R.string.Connected));
                tvWifiState.setBackgroundResource(R.drawable.btn_bg_blue_center_sp_top);
            } else {
                tvNowWifiSSID.setText("None");
                tvWifiState.setText(getString(R.string.Unconnected));
                tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
            }

        }
        // Starts a fresh scan after every params reply.
        initScanWifi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WifiCallBackScanResultEvent event) {
        Log.d("scan_list", "ssid:" + event.ssid + " mac:"
                + event.mac + " security:" + event.security + " dbm0" + event.dbm0
                + " dbm1:" + event.dbm1 + " mode:" + event.mode + " channel:"
                + event.channel + " bEnd:" + event.bEnd);
        Log.d("scan_list", "bEnd=" + event.bEnd);
        if (event.did.equals(detailsBean.getDid())) {
            // A bEnd of 1 marks the end of a scan and carries no network; any other value is one
            // network row.
            if (event.bEnd == 1) {
                dialogUtils.dismissProgress();
            } else {
                Log.d("scan_list", "");
                WifiScanBean bean = new WifiScanBean();
                bean.setDid(event.did);
                bean.setSsid(event.ssid);
                bean.setChannel(event.channel);
                bean.setSecurity(event.security);
                bean.setDbm0(event.dbm0);
                bean.setMac(event.mac);
                bean.setMode(event.mode);
                bean.setDbm1(event.dbm1);
                // Skips a row equal to one already listed, going by WifiScanBean's equals through
                // List.contains.
                if (!mAdapter.getData().contains(bean)) {
                    mAdapter.addData(bean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetSystemParamResultEvent event) {
        Log.d("tag", "result:" + event.result);
        if (event.did.equals(detailsBean.getDid())) {
            // A result of 1 makes the device reboot so it joins the new network, then the flow
            // goes on; a result of 0 only shows failure, and other values are ignored.
            if (event.result == 1) {
                Log.d("tag", "over");
                NativeCaller.PPPPRebootDevice(detailsBean.getDid());
                ToastUtils.show(mContext, getString(R.string.WiFiSetSuccessfully));
                if (isApAdd) {
                    initDialog();
                } else {
                    BaseApp.returnToMain();
                }

            } else if (event.result == 0) {
                ToastUtils.show(mContext, getString(R.string.WiFiSetFailed));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgNotifyDataEvent event) {
        // PPPPMsgUtils.getType turns the raw type and param into the state code the switch below
        // handles.
        LogUtils.e("BSMsgNotifyDataEvent:" + event.did + ":" + PPPPMsgUtils.getType(event.type, event.param));
        if (event.did.equals(detailsBean.getDid())) {

            switch (PPPPMsgUtils.getType(event.type, event.param)) {
                case 0:
                    tvWifiState.setText(getString(R.string.Unconnected));
                    tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
                    break;
                // While connecting, the old scan rows are cleared so stale networks are not shown.
                case 1:
                    tvWifiState.setText(getString(R.string.In_connection));
                    tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
                    if (mListDate != null) {
                        mListDate.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Once connected, the config and parameters are asked for again and a new scan
                // starts, which refills the list.
                case 2:
                    dialogUtils.dismissProgress();
                    tvWifiState.setText(getString(R.string.Connected));
                    tvWifiState.setBackgroundResource(R.drawable.btn_bg_blue_center_sp_top);
                    NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 4);
                    NativeCaller.PPPPGetSystemParams(detailsBean.getDid(), 22);
                    initScanWifi();
                    break;
                case 3:
                    dialogUtils.dismissProgress();
                    tvWifiState.setText(getString(R.string.Unconnected));
                    tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
                    break;
                case 4:
                    dialogUtils.dismissProgress();
                    tvWifiState.setText(getString(R.string.pppp_status_pwd_error));
                    tvWifiState.setBackgroundResource(R.drawable.btn_bg_gray_center_sp_top);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出Wifi连接选择框
     */
    private void showAddDialog(WifiScanBean mWifiBean) {
        if (addControlWindow == null) {
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_wifi_layout)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER)
                    )
                    .show();
            View view = addControlWindow.getContentView();
            final EditText ssidEt = view.findViewById(R.id.title_ssid);
            Group group = view.findViewById(R.id.group_ssid);
            // An SSID containing 0x is taken as hex: every 0x is removed, the rest is decoded with
            // GsonUtils.hexStringToString and placed in an editable field, and the keyboard goes
            // to that field instead of the password.
            boolean isHave = !TextUtils.isEmpty(mWifiBean.getSsid()) && mWifiBean.getSsid().contains("0x");
            group.setVisibility(isHave ? View.VISIBLE : View.GONE);
            if (isHave) {
                ssidEt.setText("" + GsonUtils.hexStringToString(mWifiBean.getSsid().replace("0x", "")));

                ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
                addControlWindow.setAutoShowInputMethod(ssidEt, true);
            }

            final EditText editText = view.findViewById(R.id.edit_name);
            editText.setText("");
            editText.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(editText, !isHave);
            TextView titleTv = view.findViewById(R.id.title_name);
            titleTv.setText(getString(R.string.Connect) + ":" + mWifiBean.getSsid());
            TextView okView = view.findViewById(R.id.textView_ok);
            okView.setText(getString(R.string.Connect));
            view.findViewById(R.id.textView_delect).setVisibility(View.GONE);
            TextView cancel = view.findViewById(R.id.textView_cancle);
            // These listeners use the views found on this first build; later calls change text on
            // the same content view, so they still read the current input.
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = editText.getText().toString();

                    // Mirrors the isHave test: for a hex SSID, the text the user edited in the
                    // SSID field replaces the raw value before sending.
                    if (!TextUtils.isEmpty(wifiBean.getSsid()) && wifiBean.getSsid().contains("0x")) {
                        String ssid = ssidEt.getText().toString();
                        wifiBean.setSsid("" + ssid);

                    }
                    // 0: 无加密, 1: WEP, 其他: WPA
                    if (wifiBean.getAuthtype() == 0) {
                        wifiBean.setWpa_psk("");
                        wifiBean.setKey1("");
                    } else {
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.show(mContext, getString(R.string.WiFiPasswordCannotBeNull));
                            // Returns before the try, so the popup stays open for the user to type
                            // a password.
                            return;
                        } else {
                            if (wifiBean.getAuthtype() == 1) {
                                wifiBean.setKey1(password);
                            } else {
                                wifiBean.setWpa_psk(password);
                            }
                        }
                    }
                    try {
                        LogUtils.e("WRZ..");
                        wifiBean.toString();
                        LogUtils.e("ssid:" + wifiBean.getSsid());
                        // Sends the whole config in one native call; the reply comes back as a
                        // SetSystemParamResultEvent.
                        NativeCaller.PPPPWifiSetting(wifiBean.getDid(), wifiBean.getEnable(), wifiBean.getSsid(),
                                wifiBean.getChannel(), wifiBean.getMode(), wifiBean.getAuthtype(), wifiBean.getEncryp(),
                                wifiBean.getKeyformat(), wifiBean.getDefkey(), wifiBean.getKey1(),
                                wifiBean.getKey2(), wifiBean.getKey3(), wifiBean.getKey4(),
                                wifiBean.getKey1_bits(), wifiBean.getKey2_bits(), wifiBean.getKey3_bits(),
                                wifiBean.getKey4_bits(), wifiBean.getWpa_psk());
                    } catch (Exception e) {
                        ToastUtils.show(mContext, getString(R.string.WiFiSetFailed));
                        e.printStackTrace();
                    } finally {
                        // The popup closes whether or not the native call threw.
                        addControlWindow.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.getText();
                    addControlWindow.dismiss();
                }
            });
        } else {
            // Reused popup: only the SSID field, password field and title are refreshed for the
            // newly tapped network.
            View view = addControlWindow.getContentView();
            final EditText ssidEt = view.findViewById(R.id.title_ssid);
            Group group = view.findViewById(R.id.group_ssid);
            boolean isHave = !TextUtils.isEmpty(mWifiBean.getSsid()) && mWifiBean.getSsid().contains("0x");
            group.setVisibility(isHave ? View.VISIBLE : View.GONE);
            if (isHave) {
                ssidEt.setText("" + GsonUtils.hexStringToString(mWifiBean.getSsid().replace("0x", "")));

                ssidEt.setHint(getString(R.string.PleaseEnterWiFiPassword));
                addControlWindow.setAutoShowInputMethod(ssidEt, true);
            }
            final EditText editText = view.findViewById(R.id.edit_name);
            editText.setText("");
            editText.setHint(getString(R.string.PleaseEnterWiFiPassword));
            addControlWindow.setAutoShowInputMethod(editText, !isHave);
            TextView titleTv = view.findViewById(R.id.title_name);
            titleTv.setText(getString(R.string.Connect) + ":" + mWifiBean.getSsid());
        }
        //显示窗口
        addControlWindow.showPopupWindow();
    }

    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        View bindDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);

        EditText mac_et = bindDialog.findViewById(R.id.et_did);
        EditText code_et = bindDialog.findViewById(R.id.et_code);
        // Fields start with the record's serial and verify code, and the user can edit both before
        // confirming.
        mac_et.setText(detailsBean.getSerialNum());
        code_et.setText(detailsBean.getVerifyCode());
        ImageView cancel = bindDialog.findViewById(R.id.iv_close);
        TextView scan = bindDialog.findViewById(R.id.btn_scan);
        scan.setText(R.string.cancel); //设为取消
        TextView sure = bindDialog.findViewById(R.id.btn_sure);


        // Dismisses any earlier bind dialog so only one is open, for example when AddException
        // reopens it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        // The custom layout is set after show() because the dialog window is built then; the
        // content view replaces the default dialog content.
        dialog.getWindow().setContentView(bindDialog);
        // Clearing this flag lets the EditTexts in the custom layout bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RxView.clicks(scan)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                    }
                });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; the values are copied into fields because initNet
                // reads them later, after the timer.
                if (TextUtils.isEmpty(code_et.getText()) || TextUtils.isEmpty(mac_et.getText())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    return;
                }
                addSerialNum = mac_et.getText().toString();
                addVerifyCode = code_et.getText().toString();
                addDevice();
                dialog.dismiss();
            }
        });
    }

    /*
     * 添加设备功能
     * */
    private void addDevice() {
        dialogUtils.showProgress(mContext);
        // Emits 0, 1 and 2 at 0, 1 and 2 seconds and then completes, so the server call starts
        // about two seconds after the spinner appears.
        mDisposable = Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        initNet();//添加设备服务器接口
                    }
                }).subscribe();
    }

    private boolean isAddDeviceInfo = false;
    private String addSerialNum;
    private String addVerifyCode;

    private void initNet() {
        // Set before the request so initScanWifi does not add its own spinner while the add is
        // running.
        isAddDeviceInfo = true;
        // The session token comes from the separate userInfo store and is empty if none is saved.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().addDevice(token, addSerialNum, addVerifyCode)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    dialogUtils.dismissProgress();
                    isAddDeviceInfo = false;
                    if (body != null) {
                        try {
                            BasicResponse response = GsonUtils.getInstance().fromJson(body.string(), BasicResponse.class);
                            // Any code other than 200 shows the server message, including 9999,
                            // which is still handled as success below.
                            if (response.getCode() != 200) {
                                ToastUtils.show(mContext, response.getMsg());
                            }
                            switch (response.getCode()) {
                                case 200:
                                case 9999:
                                    //添加成功
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                    // On success the P2P session keyed by the serial is stopped,
                                    // the device list refresh event is posted, and the app goes
                                    // back to main.
                                    NativeCaller.StopPPPP(detailsBean.getSerialNum());
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                    BaseApp.returnToMain();
                                    break;
                                // Other server codes only show the message above; the progress was
                                // already dismissed and no retry happens.
                                default:

                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An unreadable body counts as a failure and goes into the same retry
                            // path as a network error.
                            AddException(e);
                        }
                    }
                }, this::AddException);
    }

    /*
     * 添加失败捕获
     * */
    private void AddException(Throwable throwable) {
        // With the count starting at 0, the first two failures each restart addDevice (0 to 1,
        // then 1 to 2), and the third shows the failure toast and reopens the bind dialog.
        if (addResumeNum < 2) {
            addResumeNum += 1;
            addDevice();
        } else {
            ToastUtils.show(mContext, getString(R.string.AddFailure));
            initDialog();
            dialogUtils.dismissProgress();
            isAddDeviceInfo = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown; the delayed connection start in isWifiOpened was scheduled
        // through this same utility.
        RxTimeUtils.cancel();
    }
}
