/*
 * Drives the control screen of one saved device, which it reads from the MMKV store "juhuico"
 * under "nowDeviceItem". It builds tabs of DeviceBtnFragment pages, shows a status line and, for
 * isHKWS devices, a live-view WebView. Status is requested over BLE through DeviceConnetcitonUtls
 * or over the IoT link through DeviceLinkKitUtils and DeviceIotUtils, and timers resend the
 * request until a reply arrives. Replies come back as EventBus events: ActionEvent strings set the
 * status text, and AliControlsBean messages report status, control counts and results.
 * getSwitchInfo sends commands over BLE, an IoT topic or P2P depending on the device type, and
 * most shared state lives in MMKV keys built from the device details id.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceBottomBtnAdapter;
import com.alrelix.iotandroid.adpter.AddDeviceBtnAdapter;
import com.alrelix.iotandroid.adpter.HistoryTypeAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.DeviceSimpleListResoponse;
import com.alrelix.iotandroid.bean.response.UpDateAlertResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.bean.response.Ys7AutoResoponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils3;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.dialog.UpScmVersionPopupView;
import com.alrelix.iotandroid.view.fragment.device.DeviceBtnFragment;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.tangxiaolv.tablayout.SlidingTabLayout;
import com.tangxiaolv.tablayout.listener.OnTabSelectListener;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSwitchActivity extends BasePermissionActivity implements CustomAdapt {
    private View customView;
    /**
     * Both the fullscreen container and the video view placed inside it use these match-parent
     * params, so together they cover the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set in showCustomView together with customView and fullscreenContainer, and called in
     * hideCustomView so the page knows that fullscreen playback has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null only while fullscreen video is showing; hideCustomView removes it from the decor
     * view and sets it back to null.
     */
    private FullscreenHolder fullscreenContainer;
    /**
     * Reloaded from MMKV "nowDeviceItem" by initSwitchData, initViewpageData and onResumeIot.
     * deviceDetails is kept equal to itemsBean.getDetails() after each reload.
     */
    public DeviceListResponse.ItemsBean itemsBean;
    public DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    @BindView(R.id.iv_switch_bg)
    ImageView ivSwitchBG;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_btn_add)
    ImageView ivBtnAdd;
    @BindView(R.id.iv_btn_ble)
    ImageView ivBtnBle;
    @BindView(R.id.tv_btn_add_word)
    TextView tvBtnAddWord;
    @BindView(R.id.tv_btn_ble_word)
    TextView tvBtnBleWord;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;
    public AddDeviceBtnAdapter mAdapter;
    public AddDeviceBottomBtnAdapter mBtnAdapter;
    private List<UserForControlResponse> mListDate;
    private List<AddDeviceItem> mBtnState;
    private String deviceDetailsId;
    private String deviceDid;  //物联网设备的Did
    private String devicePwd;
    /**
     * Counts network retries of initNetuserForControl. onError only calls it again while the count
     * is below 2, and a successful fetch with known control states sets it back to 0.
     */
    private int rutrunNum = 0;
    /**
     * Counts the extra type-7 status requests that getDeviceState sends every 3 seconds. It
     * returns to 0 when a type-97 report arrives or when polling gives up after the fourth tick.
     */
    private int iot97Num = 0;
    private String characteristicUuid;
    private String serviceUuid;
    private BleDevice mBleDevice;
    /**
     * Control list taken from the last type-93 report. initNetuserForControl uses it to copy each
     * control's state into the fetched buttons by matching control numbers.
     */
    private List<ControlsBean> myControlsList;
    private boolean isLongClick;
    private Fragment nowFragment;
    @BindView(R.id.tabSegment)
    SlidingTabLayout mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager2 mContentViewPager;
    private HistoryTypeAdapter historyViewAdapter;
    private ArrayList<String> historyStringList = new ArrayList<>();
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.tv_net_onclick)
    TextView tvNetOnclick;
    private PopupWindow addControlWindow;
    private boolean isShowProgress = false;//是否显示了IOT进度
    /**
     * Prefix for a per-device MMKV boolean keyed by the device did. In a mode-0 report it chooses
     * the visible or not-visible icon on btnInvisible, and it defaults to true, which shows the
     * visible icon.
     */
    private final static String goneKey = "Gone:";
    /**
     * Request code for both settings screens opened from the right button. onActivityResult sets
     * isBleOk back to true when this code returns, whatever the result code.
     */
    private static int OK_RETURN = 20;
    private int BleDeviceStatus;//当前蓝牙状态

    /**
     * Read by getDeviceState, which shows the "linking" progress dialog only while this is false.
     * onPause resets it to false, so after each pause the next status query shows the progress
     * again.
     */
    public boolean isOnline() {
        return this.isOnline;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    private boolean isOnline = false;

    /**
     * All branches return true, so the adaptation always scales by screen width, in landscape as
     * well as portrait.
     */
    @Override
    public boolean isBaseOnWidth() {
        int mOrientation = getResources().getConfiguration().orientation;//获取屏幕方向
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                return true;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
            case Configuration.ORIENTATION_UNDEFINED:
                return true;//宽度
        }
        return true;
    }

    /**
     * The design width in dp is 736 in landscape and 414 in portrait or an undefined orientation.
     * Because isBaseOnWidth is true, a portrait screen of any physical width is laid out as if it
     * were 414 dp wide.
     */
    @Override
    public float getSizeInDp() {
        int mOrientation = getResources().getConfiguration().orientation;//获取屏幕方向
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                return 736;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                return 414;
            case Configuration.ORIENTATION_UNDEFINED:
                return 414;
        }
        return 414;
    }

    /** 重试配置 */
    private static final int MAX_RETRY = 3;          // 最大重试次数
    /**
     * Time between the BLE status requests sent by startRetryForDeviceInfo, and also the delay
     * before the timeout hint is shown after the last request.
     */
    private static final long RETRY_INTERVAL = 3000; // 重试间隔（毫秒）
    /**
     * Holds only the retry timer. It is cleared before each new run and on stop, so at most one
     * retry sequence is alive at a time.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /** 开始重试逻辑 */
    private void startRetryForDeviceInfo() {
        // Clearing first means that calling this again, for example after a tap on the
        // network-retry text, restarts the count at zero instead of running a second timer next to
        // the first.
        disposable.clear();

        // interval emits 0, 1, 2, 3 at 0 s, 3 s, 6 s and 9 s, and take(4) stops it after that.
        // Ticks 0 to 2 send a status request, and tick 3 shows the retry hint. If no type-97
        // report calls stopRetry within 9 s, the hint appears. The ticks run on a background
        // scheduler, which is why the view update is posted with runOnUiThread.
        disposable.add(Observable.interval(0, RETRY_INTERVAL, TimeUnit.MILLISECONDS)
                .take(MAX_RETRY + 1) // 发送3次 + 1次超时检查 = 4次
                .subscribe(aLong -> {
                            if (aLong < MAX_RETRY) {
                                sendDeviceInfoRequest();
                            } else {
                                // 达到最大重试次数，显示超时提示
                                if (!isFinishing() && !isDestroyed()) {
                                    // 恢复网络重试按钮
                                    runOnUiThread(() -> {
                                        tvNetOnclick.setVisibility(View.VISIBLE);
                                        tvNetOnclick.setText(R.string.ys7_hint);
                                    });
                                }
                            }
                        },
                        Throwable::printStackTrace));
    }

    /** 停止重试 */
    private void stopRetry() {
        disposable.clear();
    }

    /**
     * Runs each time the screen becomes visible, for example after returning from a settings
     * screen, so a BLE device gets its link and status request set up again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initBleScanAndConnect();
    }

    private boolean isBleOk = true;

    /**
     * Does nothing for non-BLE devices. If the shared BLE helper already reports a connected link
     * with discovered services, the status retry starts at once. Otherwise the retry waits for the
     * connect callback, and a failure shows the retry hint instead.
     */
    private void initBleScanAndConnect() {
        if (isBle()) {
            DeviceConnetcitonUtls deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
            // The singleton is given this activity and the current item before any ready check or
            // connect, so later writes and callbacks refer to this device.
            deviceConnetcitonUtls.init(this, itemsBean);
            // 1. 先判断是否已ready（连接+发现服务都完成了）
            if (deviceConnetcitonUtls.isReady()) {
                // 2. 已连接 + 已发现服务，直接发送请求
                startRetryForDeviceInfo();

                // The retry text is hidden as soon as requests start; startRetryForDeviceInfo or a
                // failure event shows it again.
                if (!isFinishing() && !isDestroyed()) {
                    // 隐藏网络重试按钮
                    tvNetOnclick.setVisibility(View.GONE);
                }
            } else {
                // 3. 未就绪，等待连接回调后再发送
                deviceConnetcitonUtls.connect(new DeviceConnetcitonUtls.ConnectCallback() {
                    @Override
                    public void onReady() {
                        // The callback may arrive after the screen is closing and off the main
                        // thread, so it checks liveness and then posts the timer start and the
                        // view change to the UI thread.
                        if (!isFinishing() && !isDestroyed()) {
                            // 在 UI 线程中安全更新
                            runOnUiThread(() -> {
                                startRetryForDeviceInfo();

                                tvNetOnclick.setVisibility(View.GONE);
                            });
                        }

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // On a connect failure no status request is sent. Only the retry hint is
                        // shown, and a tap on it calls initBleScanAndConnect again.
                        if (!isFinishing() && !isDestroyed()) {
                            runOnUiThread(() -> {
                                tvNetOnclick.setVisibility(View.VISIBLE);
                                tvNetOnclick.setText(R.string.ys7_hint);
                                // 恢复网络重试按钮
                            });
                        }
                    }
                });
            }
            isBleOk = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a type-7 WifiIotRequest from the details id and the stored "Aliyun_DeviceName", turns
     * it into JSON and writes it over the BLE link. A type-97 report is the reply that stops the
     * retries.
     */
    private void sendDeviceInfoRequest() {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify("" + itemsBean.getDetails().getId(), MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(7);
        Integer scmMode = itemsBean.getDetails().getScmMode();
        // sM is set only for a positive scmMode. A null, zero or negative mode sends the request
        // without it.
        if (scmMode != null) {
            if (scmMode > 0) { //scm模式
                wifiIotRequest.setsM(scmMode);
            }
        }
        String wifiInfo = GsonUtils.getInstance().toJson(wifiIotRequest);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(wifiInfo);
    }

    /**
     * The order matters. initSwitchData loads the item and calls finish when it is missing, but
     * finish does not stop this method, so the null check returns before the pager and tab setup
     * would dereference the item.
     */
    @Override
    public void doInOnCreate() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initSwitchData();
        if (itemsBean == null) {
            return;
        }
        initSwitchAdapter();
        initViewpageData();
        initTabAndPager();

        //设备详情是上下控，就获取设备action
        if (deviceDetails.getMode() == 5 || deviceDetails.getMode() == 6) {
            gotosimpleList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("  onResume ");
        // Status is queried on every resume, not only on creation, because onPause cancels all
        // polling timers.
        onResumeIot();
    }

    /**
     * Refreshes deviceDetails, reloading the item from MMKV when the field is null, and records
     * the current device id and BLE flag on the application. For non-BLE devices of item type 1
     * whose change-password type is neither 0 nor 4, a WSDK item gets a type-7 DoorControlStruct
     * over P2P carrying the stored userId, and any other item that is not isMyCamera calls
     * getDeviceState. Every other non-BLE device calls getDeviceState. BLE devices get their
     * status from initBleScanAndConnect in onStart instead.
     */
    public void onResumeIot() {
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        BaseApplication.getApp().setCurrentDeviceId(itemsBean.getDetails().getId());
        BaseApplication.getApp().setCurrentDeviceIsBle(isBle());
        if (!isBle()) {
            if (itemsBean.getItemType() == 1 &&
                    (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0
                            && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4)) {

                if (itemsBean.isWSDK()) {
                    String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                    DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userId);
                    DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
                } else if (!itemsBean.isMyCamera()) {
                    getDeviceState();
                } // 摄像头不需要查询状态
            } else {

                LogUtils.e("onResumeIot()");
                getDeviceState();
            }
        }

        // Only the visible WebView of an isHKWS device is resumed. The call is made by reflection,
        // and any failure is printed and ignored.
        if (webView != null) {
            if (webView.getVisibility() == View.VISIBLE) {
                try {
                    Method onResume = webView.getClass().getMethod("onResume");
                    onResume.invoke(webView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("device switch onPause()");
        // Empties the whole "juhuicoPwdOk" store, so anything kept there lasts only while this
        // screen is in the foreground.
        MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE).clearAll();
        // All three polling timers are cancelled so no status requests go out while paused, and
        // isOnline is reset so the next resume shows the linking progress again.
        RxTimeDeviceUtils.cancel();
        RxTimeUtils2.cancel();
        RxTimeUtils3.cancel();
        setOnline(false);

        isBle();
        // Pauses the live-view page the same way onResumeIot resumes it, by reflection and only
        // when the WebView is visible.
        if (webView != null) {
            if (webView.getVisibility() == View.VISIBLE) {
                try {
                    Method onPause = webView.getClass().getMethod("onPause");
                    onPause.invoke(webView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the product's change-password type is 3, or when the per-device MMKV flag
     * "DeviceId_<details id>" equals 1. For example, a product of type 0 with the flag set to 1
     * still counts as BLE. itemsBean must be loaded before this is called.
     */
    public boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onDestroy()   onNewIntent");
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismiss the dialog, stop the BLE retry timer, release the shared BLE
        // helper for BLE devices, dispose of the WebView, then clear the cached report.
        dialogUtils.dismissProgress();
        LogUtils.e("onDestroy()");

        // 释放RxJava定时任务（避免内存泄漏）
        stopRetry();

        if (itemsBean != null && isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        if (webView != null) {
            if (webView.getVisibility() == View.VISIBLE) {
                // Loading an empty page stops any playing stream. The view is then cleared,
                // detached from its parent and stripped of its clients before destroy, and the
                // field is set to null so later calls skip it.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        }

        if (itemsBean != null) {
            // Blanking "DeviceInfo<id>" makes initUpdateAlerts fall back to the details wifi
            // version until a fresh type-97 report is cached again.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        }
        Glide.get(this).clearMemory();// 清除内存缓存
        super.onDestroy();
    }

    /**
     * Reloads the item and builds the pager content. For scmMode 101, one tab and one
     * DeviceBtnFragment are created per control cached as JSON under "Btn_id<id>". When that cache
     * is empty, "[]" or "null", initNetuserForControl fetches the list and then calls this method
     * again. Every other mode gets a single tab titled show_sd_card whose fragment is built with
     * id 0.
     */
    private void initViewpageData() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
            ivBtnAdd.setVisibility(View.VISIBLE);
            tvBtnAddWord.setVisibility(View.VISIBLE);
            mTabSegment.setVisibility(View.VISIBLE);
            String Btn_id_data = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + deviceDetails.getId(), "");
            // The literal strings "[]" and "null" count as empty, because an empty list or a null
            // value written with toJson would be stored in that form.
            if (!TextUtils.isEmpty(Btn_id_data) && !"[]".equals(Btn_id_data) && !"null".equals(Btn_id_data)) {
                Type type = new TypeToken<List<UserForControlResponse>>() {
                }.getType();
                List<UserForControlResponse> listRoot = GsonUtils.getInstance().fromJson(Btn_id_data, type);
                historyStringList.clear();
                historyTypeFragmentList.clear();
                if (listRoot != null) {
                    for (UserForControlResponse mUserForControlResponse : listRoot) {
                        historyStringList.add(mUserForControlResponse.getControlName());
                        RxFragment frag = DeviceBtnFragment.getInstance(mUserForControlResponse.getId());
                        historyTypeFragmentList.add(frag);
                    }
                }
            } else {
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    initNetuserForControl();
                }
            }
        } else {
            historyStringList.clear();
            historyTypeFragmentList.clear();
            String showName = getString(R.string.show_sd_card);
            historyStringList.add(showName);
            RxFragment frag = DeviceBtnFragment.getInstance(0);
            if (historyTypeFragmentList.contains(frag)) {
                historyTypeFragmentList.add(frag);
            } else {

                historyTypeFragmentList.add(frag);
            }
        }
        // A new adapter is built on every call, because this method runs a second time after the
        // control list arrives from the server.
        historyViewAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        historyViewAdapter.setmFragmentList(historyTypeFragmentList);
        mContentViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Every page is kept alive off screen. An empty list uses 1, because ViewPager2 rejects a
        // limit of 0.
        mContentViewPager.setOffscreenPageLimit(historyStringList.size() == 0 ? 1 : historyStringList.size());
        mContentViewPager.setUserInputEnabled(true);
        // With saving disabled, the pager does not restore old page state, so the pages always
        // come from the fragment list built above.
        mContentViewPager.setSaveEnabled(false);
        mContentViewPager.setAdapter(historyViewAdapter);
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the shortest gap between two update-alert checks.
     */
    private static final long MILLISECONDS_24_HOURS = 24 * 60 * 60 * 1000;

    //更新提示
    private void initUpdateAlerts() {
        if (AntiShake.check("initUpdateAlerts()")) {
            //防抖处理
            return;
        }
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String Lastime = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("updateAlerts" + itemsBean.getId(), "");
        int num = 0;
        long time = 0;
        if (!TextUtils.isEmpty(Lastime)) {
            String[] split = Lastime.split("#");
            if (split.length == 2) {
                num = Integer.valueOf(split[0]);
                time = Long.valueOf(split[1]);
            }
        }
        if (time - System.currentTimeMillis() > -MILLISECONDS_24_HOURS) {
            return;
        }
        // The count is saved under a second key so that showAlertsDialog, which runs after the
        // asynchronous reply, compares against the count read here.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("updateAlertsNum" + itemsBean.getId(), num);

        HashMap<String, Object> mHash = new HashMap<>();
        mHash.put("token", token);
        // The server only gets "CN" or "EN"; every other app language is sent as "EN".
        String language = AppUtils.getLanguage().equals("CN") ? "CN" : "EN";
        mHash.put("language", language);
        mHash.put("productId", "" + itemsBean.getDetails().getProductId());
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        // The Wi-Fi version from the last cached type-97 report takes priority. Without a cache
        // entry or a wifi block, the version stored in the device details is sent.
        if (aliControlsBean != null && aliControlsBean.getWifi() != null) {
            String wv = aliControlsBean.getWifi().getV();
            mHash.put("version", wv);
        } else {
            String wv = itemsBean.getDetails().getWv();
            mHash.put("version", wv);
        }
        mHash.put("type", "1");
        mHash.put("SN", itemsBean.getDetails().getSerialNum());
        RetrofitHelper.getApiService()
                .updateAlerts(mHash)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            // When the reply has no data, showAlertsDialog gets null and 0, which
                            // only refreshes the stored timestamp. A parse exception is dropped,
                            // and the "updateAlerts" entry is then left unchanged, so the next
                            // call is not held back by the 24-hour rule.
                            BasicResponse<UpDateAlertResponse> mResponse = GsonUtils.fromJsonObject(body.string(), UpDateAlertResponse.class);
                            if (mResponse.getData() != null) {
                                showAlertsDialog(mResponse.getData(), mResponse.getData().getAlertNum());
                            } else {
                                showAlertsDialog(null, 0);
                            }
                        } catch (Exception e) {

                        }
                        // 请求成功.
                    }


                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Null data forces the count to 0. A popup appears only while the stored count is below
     * alertNum, and the count is then stored plus one with the current time. For example, with
     * alertNum 3 and a stored 1, the popup shows and "2#now" is saved. Once 3 is reached, only the
     * timestamp is refreshed. A device therefore sees at most alertNum popups, at most one per 24
     * hours.
     */
    private void showAlertsDialog(UpDateAlertResponse data, int alertNum) {
        int num = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("updateAlertsNum" + itemsBean.getId(), 0);
        num = data != null ? num : 0;
        if (num < alertNum) {
            //显示Dialog
            String sum = (num + 1) + "#" + System.currentTimeMillis();
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("updateAlerts" + itemsBean.getId(), sum);
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new UpScmVersionPopupView(mContext, data).setCallBack(new UpScmVersionPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String changeList) {
                            // The popup list holds Integer action ids. 666 opens the help page in
                            // WebViewActivity, and 667 opens WifiUpdateActivity; other ids and
                            // non-Integer rows do nothing.
                            if (adapter.getData().get(position) instanceof Integer) {
                                int id = (int) adapter.getData().get(position);
                                switch (id) {
                                    case 666:
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "isToUrl");
                                        // Help URLs containing this page name are replaced by a
                                        // fixed page address. Any other URL is stored as given
                                        // before WebViewActivity is started.
                                        if (data.getHelpUrl().contains("changeNewService.html")) {
                                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelpUrl", "https://api.vendor.example/help/all/changeNewService.html");
                                        } else {
                                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelpUrl", data.getHelpUrl());
                                        }
                                        startActivity(new Intent(mContext, WebViewActivity.class));

                                        break;
                                    case 667:
                                        //复位后第一次进入更新界面，需要等待下WiFi版本信息返回，需要使用进度条来代替连接WiFi动画
                                        if (itemsBean.getDetails().getProductId() == 151 || itemsBean.getDetails().getProductId() == 152) {
                                            dialogUtils.showProgress(mContext, getString(R.string.wifiinforeturn), 4);
                                            startActivity(new Intent(mContext, WifiUpdateActivity.class));
                                        } else {
                                            startActivity(new Intent(mContext, WifiUpdateActivity.class));
                                        }
                                        break;
                                }
                            }
                        }

                    }))
                    .show();


        } else {
            String sum = num + "#" + System.currentTimeMillis();
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("updateAlerts" + itemsBean.getId(), sum);
        }
    }

    /**
     * The tab listener is set first, so it works even when there are no titles yet. With an empty
     * list the method returns, because there is nothing to bind, and it runs again after
     * initNetuserForControl rebuilds the pages. The pager's page-change callback then keeps the
     * selected tab in step, and page 0 is shown first.
     */
    private void initTabAndPager() {
        mTabSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mContentViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        if (historyStringList.size() == 0) {
            return;
        }
        mTabSegment.setViewPager(mContentViewPager, historyStringList.toArray(new String[historyStringList.size()]));
        mContentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabSegment.setCurrentTab(position);
            }
        });
        mContentViewPager.setCurrentItem(0);
    }

    private void initSwitchAdapter() {

    }

    /**
     * Loads the item, fills the id, did and password fields and prepares the header and
     * background. A missing item finishes the activity; the caller checks the null itemsBean and
     * stops its own setup. The rest of the method depends on the permission flags, the BLE flag,
     * the item type and isHKWS.
     */
    private void initSwitchData() {

        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        tvDeviceName.setText(deviceDetails.getDefaultName());

        if (deviceDetails != null) {
            deviceDetailsId = "" + deviceDetails.getId();
            deviceDid = deviceDetails.getDid();
            devicePwd = deviceDetails.getPnpPassword();
        } else {
            deviceDetailsId = getIntent().getStringExtra("deviceDetailsId");
            deviceDid = getIntent().getStringExtra("did");
            devicePwd = getIntent().getStringExtra("pwd");
        }
        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();
        // A csrId other than 1 offers COPY, AMC and SEED CODE; csrId 1 offers COPY only.
        if (deviceDetails.getCsrId() != 1) {
            mBtnState.add(new AddDeviceItem("COPY", 4));
            mBtnState.add(new AddDeviceItem("AMC", 2));
            mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
        } else {
            mBtnState.add(new AddDeviceItem("COPY", 4));
        }
        //根据权限显示隐藏的控件
        Boolean[] state = AddDeviceUtils.toShowView(itemsBean);
        if (state[0]) {//添加按钮功能
            ivBtnAdd.setVisibility(View.VISIBLE);
            tvBtnAddWord.setVisibility(View.VISIBLE);
        } else {
            ivBtnAdd.setVisibility(View.GONE);
            tvBtnAddWord.setVisibility(View.GONE);
        }

        // The BLE flag only chooses the status background. Super users get the BLE/Wi-Fi info
        // button on both paths.
        if (isBle()) {
            tvState.setBackground(getResources().getDrawable(R.drawable.bg_blueccffffff_center_sp, null));
            if (itemsBean.isIsSuper()) {
                ivBtnBle.setVisibility(View.VISIBLE);
                tvBtnBleWord.setVisibility(View.VISIBLE);
            }
        } else {
            tvState.setBackground(getResources().getDrawable(R.drawable.bg_black55_center_sp, null));
            if (itemsBean.isIsSuper()) {
                ivBtnBle.setVisibility(View.VISIBLE);
                tvBtnBleWord.setVisibility(View.VISIBLE);
            }
        }

        // Item type 2 has no status line. isHKWS devices show the WebView live view instead of a
        // background image, and the rest get an image and the "In connection" text until a status
        // event arrives.
        if (itemsBean.getItemType() == 2) {
            tvState.setVisibility(View.GONE);
        } else {
            if (itemsBean.isHKWS()) {
                //海康威视如果需要显示背景图 不显示就处理这里
                initWebView();

                tvState.setVisibility(View.GONE);
            } else {
                int bg = R.drawable.bg_play_main;
                // Products whose info type is not 1 use the home-cell drawable as their
                // placeholder and error image.
                if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
                    bg = R.mipmap.ic_home_cell_bg;
                }
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(bg)
                        .error(bg)
                        .skipMemoryCache(false);
                // Typed as Object so Glide can load either the drawable resource id or the stored
                // request URL.
                Object urlBack = bg;
                if (itemsBean.getOssFile() != null) {
                    urlBack = itemsBean.getOssFile().getRequestUrl();
                }
                Glide.with(mContext)
                        .load(urlBack)
                        .apply(requestOptions)
                        .into(ivSwitchBG);
                tvState.setText(getString(R.string.In_connection));
                tvState.setVisibility(View.VISIBLE);
            }
        }


        // The retry text stays hidden until a failure event or the retry timeout shows it.
        tvNetOnclick.setVisibility(View.GONE);
    }

    /**
     * Enables JavaScript and disables caching, keeps all navigation inside this WebView, turns
     * page alerts into toasts and handles fullscreen video. The live-view URL is then loaded. The
     * access token comes from the MMKV parcel "accessToken<device serial>", or from the details
     * when that parcel is missing. The password comes from "ys7pwd<details id>".
     */
    public void initWebView() {
        webView.setVisibility(View.VISIBLE);
        tvNetOnclick.setVisibility(View.GONE);
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
//设置自适应屏幕，两者合用
//将图片调整到适合webView的大小
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.setWebChromeClient(wvcc);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                tvNetOnclick.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback overload also reports failed sub-resources, so any failed request
                // on the page shows the retry hint; a later successful page finish hides it again.
                super.onReceivedError(view, request, error);
                tvNetOnclick.setVisibility(View.VISIBLE);
                tvNetOnclick.setText(R.string.ys7_hint);
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {//访问视频时需要的进度条的view
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {//当h5页面出现全屏的按钮时，会调用的方法。让页面可以自适应屏幕。
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {//退出全屏时，会调用的方法。
                hideCustomView();
            }

            //将内核的alert替换成Toast
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                ToastUtils.show(mContext, message);
                result.confirm();
                return true;
            }

        });


        Ys7AutoResoponse ys7 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("accessToken" + deviceDetails.getYs7().getDeviceSerial(), Ys7AutoResoponse.class);

        String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("ys7pwd" + itemsBean.getDetails().getId(), "");
        // An empty password only shows the hint; the page still loads with an empty password
        // before "@".
        if (TextUtils.isEmpty(pwd)) {//ys7密码为空
            dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
        }
        // Without a stored token parcel, the token in the details is used, and an empty one shows
        // the hint first.
        if (ys7 == null) {
            String accessToken = deviceDetails.getYs7().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
            }
            // The password plus "@" is placed directly before the host in the ezopen address,
            // followed by the device serial and "/1.hd.live". The language code is sent in lower
            // case.
            pwd = pwd + "@";
            accessToken = deviceDetails.getYs7().getAccessToken();
            String str = deviceDetails.getYs7().getDeviceSerial();
            String lanuage = AppUtils.getLanguage().toLowerCase();
            String HCWSURL = "https://ez.vendor.example/" + "/" + lanuage + "/ezui-voice.html?accessToken=" + accessToken + "&ezopen=ezopen://" + pwd + "open.ys7.com/" + str + "/1.hd.live";
            webView.loadUrl(HCWSURL);
        } else {
            String accessToken = ys7.getAccessToken();
            // An expired stored token (expire time earlier than now) still gets loaded; only the
            // hint dialog is shown.
            if (ys7.getExpireTime() < System.currentTimeMillis()) {
                dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
            }
            pwd = pwd + "@";
            String str = deviceDetails.getYs7().getDeviceSerial();
            String lanuage = AppUtils.getLanguage().toLowerCase();
            String HCWSURL = "https://ez.vendor.example/" + "/" + lanuage + "/ezui-voice.html?accessToken=" + accessToken + "&ezopen=ezopen://" + pwd + "open.ys7.com/" + str + "/1.hd.live";
            webView.loadUrl(HCWSURL);
        }
    }


    /**
     * Only one fullscreen view is allowed. A second request is ended at once through its own
     * callback. Otherwise the status bar is hidden, the screen turns to landscape, the WebView is
     * hidden, and the page's view is wrapped in a black FullscreenHolder on top of the decor view.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        setStatusBarVisibility(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility(View.INVISIBLE);
        // Add the custom view to its container.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mContext);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // Finally show the custom view container.
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Does nothing when not in fullscreen. Otherwise it restores the status bar and portrait
     * orientation and applies the adapted density again, because the orientation change can reset
     * it. It then removes the container and ends the page's fullscreen through the saved callback.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());

        // Hide the custom view.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The fields are cleared before the callback, so a fullscreen request that arrives from
        // the page during this call is not rejected as a duplicate.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding the bar and clears it
     * when showing the bar, leaving all other window flags as they are.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 全屏容器
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Back first leaves fullscreen video, then steps back in web history, and only then closes the
     * screen. For BLE devices the shared BLE helper is released on every back press, even when the
     * press only left fullscreen or went back a page.
     */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            hideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
        if (isBle()) {
            //蓝牙串口
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
    }

    //获取功能按钮
    public void initNetuserForControl() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().userForControl(token, "" + deviceDetails.getId())
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> userForControlResponses) {
                        if (myControlsList != null && myControlsList.size() != 0) {
                            rutrunNum = 0;
                            //赋值一下设备状态
                            for (UserForControlResponse mUserForControlResponse : userForControlResponses) {
                                for (ControlsBean bean : myControlsList) {
                                    if (mUserForControlResponse.getControlNum() == bean.getNum()) {//根据序号赋值
                                        mUserForControlResponse.setState(bean.getType());
                                    }
                                }
                            }
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(userForControlResponses));
                        } else {

                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(userForControlResponses));
                        }
                        initViewpageData();
                        initTabAndPager();
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ConnectException
                                || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof SSLHandshakeException) {
                            // The counter is read before the new request and increased after it,
                            // so counts 0 and 1 retry and count 2 stops.
                            if (rutrunNum < 2) {
                                initNetuserForControl();
                                rutrunNum++;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //获取动作序号
    public void simpleList() {
        // Called when a status report says mode 5 or 6. It fetches only when the stored details
        // mode is not already 5 or 6, since doInOnCreate fetches the list for those modes on
        // entry.
        String string = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("SimpleId" + deviceDetails.getId(), "");
        if (deviceDetails.getMode() != 5 && deviceDetails.getMode() != 6) {
            gotosimpleList();
        }
    }

    /**
     * Requests page 1 with 10 entries of the device's action list. On code 200 the whole parsed
     * response is cached as JSON under "SimpleId<id>", rewritten only when it differs from the
     * cached string. Case 65 reads this back to map a key number to a user name. Errors go to
     * loginError, which shows a toast.
     */
    public void gotosimpleList() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().simpleList(token, "" + deviceDetails.getId(), 1, 10)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    BasicResponse<List<DeviceSimpleListResoponse.DataBean>> mResponse = GsonUtils.fromJsonArray(body.string(), DeviceSimpleListResoponse.DataBean.class);
                    if (mResponse.getCode() == 200) {
                        //获取存在本地的字符串
                        String local = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("SimpleId" + deviceDetails.getId(), "");
                        if (!local.equals(GsonUtils.getInstance().toJson(mResponse))) {
                            //数据存在本地
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("SimpleId" + deviceDetails.getId(), GsonUtils.getInstance().toJson(mResponse));
                        }
                    }
                }, this::loginError);
    }

    @Override
    public void setAreaInfo() {
        super.setAreaInfo();
    }

    @Override
    public void setAreaChange() {
        super.setAreaChange();
        EventBus.getDefault().post(ActionEvent.getInstance("onResumeAliyunInfo"));
        setAreaInfo();
    }

    //获取状态
    public void getDeviceState() {
        LogUtils.e(" //获取非摄像头 设备在线状态");
        if (deviceDetails.getAliyun() != null &&
                deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {

            if (BaseApplication.getApp().isMqttSubscribe()) {
                LogUtils.e("当前App连接物联网服务器" + BaseApplication.getApp().isMqttSubscribe());
                initIotSubscribe(7);
                // The previous poll is cancelled first so only one timer runs. Ticks at 3, 6 and 9
                // s send again (count 1 to 3), and the tick at 12 s makes the count 4, which is
                // greater than 3, so polling stops and the dialog closes. That is four requests in
                // all unless a type-97 report arrives first.
                RxTimeUtils3.cancel();
                RxTimeUtils3.interval(3000, aLong -> {
                    iot97Num++;
                    if (iot97Num > 3) {
                        RxTimeUtils3.cancel();
                        dialogUtils.dismissProgress();
                        iot97Num = 0;
                    } else {
                        initIotSubscribe(7);
                    }
                });
                if (!isOnline()) {
                    dialogUtils.showProgress(mContext, getString(R.string.hint_iot_linking), true);
                }
            } else {
                // Without an IoT subscription no request is sent. The status shows the failure
                // text and the retry text appears, and a tap on it runs onResumeIot again.
                LogUtils.e("当前App未连接物联网服务器" + BaseApplication.getApp().isMqttSubscribe());
                tvState.setText(getString(R.string.connection_failed) + ": " + getString(R.string.iot_state_hint));
                tvNetOnclick.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));

            if (!itemsBean.isMyCamera()) {//不是本社摄像头
                if (!isBle()) {
                    getAliyunLocal(false);
                }
            }
        }


    }

    //添加自定义按钮名称
    public void showAddDialog() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_add_control, null);
// 创建PopupWindow对象
        TextView textView_ok, textView_delect, textView_cancle;
        EditText edit_name;
        TextView title_name;
        title_name = popupView.findViewById(R.id.title_name);
        edit_name = popupView.findViewById(R.id.edit_name);
        textView_ok = popupView.findViewById(R.id.textView_ok);
        textView_delect = popupView.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.GONE);
        textView_cancle = popupView.findViewById(R.id.textView_cancle);
        title_name.setText((getIsMoreDoor()) ? getString(R.string.title_add_doorname) : getString(R.string.dialog_string_title));
        edit_name.setHint((getIsMoreDoor()) ? getString(R.string.title_add_doorname) : getString(R.string.dialog_string_title));
        addControlWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
// 设置点击空白处时,该窗体自动隐藏
        addControlWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        addControlWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addControlWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
// 设置该窗体是可以自动隐藏的
        addControlWindow.setOutsideTouchable(true);
        addControlWindow.setFocusable(true);

// 设置确定按钮点击事件
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the popup open, so no request is made.
                if (TextUtils.isEmpty(edit_name.getText())) {
                    ToastUtils.show(mContext, getString(R.string.device_add_button));
                    return;
                }
                String btnText = edit_name.getText().toString();
                addForControl(btnText);
                String username = edit_name.getText().toString();
                // 关闭窗口
                addControlWindow.dismiss();
            }
        });

// 设置删除按钮点击事件
        textView_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = edit_name.getText().toString();
                // 关闭窗口
                addControlWindow.dismiss();
            }
        });

// 设置取消按钮点击事件
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭窗口
                addControlWindow.dismiss();
            }
        });


        // Outside touches are consumed only while the popup is not focusable. Because it is made
        // focusable above, outside touches go through normal handling and dismiss it.
        addControlWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !addControlWindow.isFocusable()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        addControlWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

                addControlWindow.dismiss();
            }
        });


// 显示窗口
        if (addControlWindow != null && !addControlWindow.isShowing()) {
            addControlWindow.showAtLocation(ivSwitchBG, Gravity.CENTER, 0, 0);
        }
    }

    //添加按钮
    public void addForControl(String controlName) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().addControl(token, itemsBean.getDetails().getId(), controlName)
                .compose(RxUtil.rxSchedulerHelper(this, true))//显示提示框
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            BasicResponse<Boolean> mResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                            if (mResponse.getCode() == 200) {
                                //重新获取按钮
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            } else {
                                ToastUtils.show(getApplicationContext(), mResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                    }
                });
    }


    //上传新版本信息
    private void updateVesition(String wv, String sv, int mode) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().updateVersion(token, itemsBean.getDetails().getId(), wv, sv, mode)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    BasicResponse<Boolean> mResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                    if (mResponse.getCode() == 200 && mResponse.getData()) {
                        itemsBean.getDetails().setWv(wv);
                        itemsBean.getDetails().setSv(sv);
                        itemsBean.getDetails().setMode(mode);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).encode("MMKVLOCAL" + itemsBean.getId(), itemsBean);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * For non-super users whose csrId lies in 1001 to 2000, the server checks the permission
     * first. Data 0 or 1 sends the command; any other value shows the control-help hint, and any
     * other code shows the server message. For example, csrId 1500 goes through the check, while
     * csrId 2001 or a super user sends directly. deviceId and controlId are not used here.
     */
    public void getSwitchInfo(long deviceId, long controlId, int state, int controlNum, int doorNum) {
        LogUtils.e("我是控制指令state:" + state);
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            RetrofitHelper.getApiService().checkThePermissions(token, itemsBean.getId(), itemsBean.getDetails().getCsrId(), controlNum, state, 1)
                    .compose(RxUtil.rxSchedulerHelper(this, false))
                    .subscribe(body -> {
                        BasicResponse<Integer> mResponse = GsonUtils.fromJsonObject(body.string(), Integer.class);
                        if (mResponse.getCode() == 200) {
                            if (mResponse.getData() == 1 || mResponse.getData() == 0) {
                                getSwitchInfo(1, state, controlNum, doorNum);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                            }
                        } else {
                            dialogUtils.showProgress(mContext, mResponse.getMsg(), 4);
                        }
                    }, this::loginError);
        } else {
            getSwitchInfo(1, state, controlNum, doorNum);
        }
    }

    /**
     * Logs and toasts the error's localized message; used as the error handler for several
     * requests.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    //发送控制指令
    public void getSwitchInfo(int type, int state, int controlNum, int mdoorNum) {
        String Aliyun_DeviceNewName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        switch (state) {
            case 3:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code), 1, 5);
                break;
            case 2:
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc), 1, 5);
                break;
            case 4:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                RxTimeUtils2.cancel();
                break;
            default:
                break;
        }

        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {//蓝牙
            BlueteoothSend mSend = new BlueteoothSend();
            BluetoothIDControl infoForAmc_seedCode = null;
            if (mdoorNum != 0) {
                infoForAmc_seedCode = new BluetoothIDControl(1, 1, "" + deviceDetails.getId(), deviceDetails.getPnpPassword(), controlNum, state, 0, mdoorNum);
                // sM is added only for scmMode 101; every other mode leaves it unset.
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    infoForAmc_seedCode.setsM(deviceDetails.getScmMode());
                }
                mSend.setBodyInfo(infoForAmc_seedCode);
            } else {
                infoForAmc_seedCode = new BluetoothIDControl(1, 1, "" + deviceDetails.getId(), deviceDetails.getPnpPassword(), controlNum, state, 0);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    infoForAmc_seedCode.setsM(deviceDetails.getScmMode());
                }
                mSend.setBodyInfo(infoForAmc_seedCode);
            }
            String aliControlsBeanStr = GsonUtils.getInstance().toJson(mSend);
            DeviceConnetcitonUtls.getInstance().bleNetWrite(aliControlsBeanStr);
            LogUtils.e("info");
        } else {
            if ((itemsBean.getItemType() == 0) || (itemsBean.getItemType() == 2)) {
                WiFiMessageControl wiFiMessage_seedCode = null;
                if (mdoorNum != 0) {
                    wiFiMessage_seedCode = new WiFiMessageControl(controlNum, state, 1, mdoorNum);
                } else {
                    wiFiMessage_seedCode = new WiFiMessageControl(controlNum, state, 1);
                }
                List<WiFiMessageControl> wiFiMessageControls = new ArrayList<>();
                wiFiMessageControls.add(wiFiMessage_seedCode);
                WiFiSwitchMessage mWiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "", Aliyun_DeviceNewName, 1, itemsBean.getDetails().getPnpPassword(), wiFiMessageControls);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    mWiFiSwitchMessage.setsM(deviceDetails.getScmMode());
                }
                String data = GsonUtils.getInstance().toJson(mWiFiSwitchMessage);
                // The topic is "/" + stored product key + "/" + stored device name + the
                // DeviceIotSwitch suffix. It is built from the logged-in store values, not from
                // the device details.
                String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
                // Same area test as getDeviceState. Outside the area the JSON can still go over
                // the BLE direct link when the "DeviceId_<id>" flag is 1; otherwise a cross-zone
                // toast is shown and getAliyunLocal(false) is called.
                if (deviceDetails.getAliyun() != null && deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
                    sendIot(data, topic);
                } else {
                    int deviceId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
                    if (deviceId == 1) {//蓝牙直连
                        DeviceConnetcitonUtls.getInstance().bleNetWrite(data);
                    } else {
                        ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                        getAliyunLocal(false);
                    }
                }
            } else if (itemsBean.getItemType() == 1) {//物联网类型
                DoorControlStruct doorControlStruct = null;
                if (mdoorNum != 0) {
                    // P2P commands use type 1 with the stored device name as the sender, and the
                    // door number is added only when non-zero.
                    doorControlStruct = new DoorControlStruct(1, controlNum, state, Aliyun_DeviceNewName, mdoorNum);
                } else {
                    doorControlStruct = new DoorControlStruct(1, controlNum, state, Aliyun_DeviceNewName);
                }
                DeviceIotUtils.getInstance().sendP2P(doorControlStruct, itemsBean);
            }
        }


    }

    //初始化物连网命令及回调

    public void initIotSubscribe(int type) {
        // Passes the shared BLE helper along with the item, so the IoT helper can also use the BLE
        // link.
        DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, DeviceConnetcitonUtls.getInstance());
    }

    //发送
    private void sendIot(String data, String topic) {
        LogUtils.e("LinkKit send：" + data.length());
        int deviceSwitchCode = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        if (deviceSwitchCode != 1) {
            tvState.setText(getString(R.string.device_offline));
        }
        int deviceId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        if (deviceId == 1) {//蓝牙直连
            DeviceConnetcitonUtls.getInstance().bleNetWrite(data);
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(data, topic);
        }

    }

    /**
     * Runs on the main thread. The action text is compared with this activity's localized strings,
     * so status events carry the display text itself. A failure or "not found" stops the BLE retry
     * timer first, and the status branches below then set the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        String action = myEvent.getAction();
        if (mContext.getString(R.string.connection_failed).equals(action)
                || mContext.getString(R.string.not_find_ble).equals(action)) {
            // 停止自动重试
            stopRetry();
        }

        if (mContext.getString(R.string.not_find_ble).equals(action)
                || mContext.getString(R.string.connection_failed).equals(action)
                || mContext.getString(R.string.On_line).equals(action)
                || mContext.getString(R.string.In_connection).equals(action)
                || mContext.getString(R.string.ble_scan_ok).equals(action)
        ) {
            if (mContext.getString(R.string.On_line).equals(action)) {
                tvState.setText(mContext.getString(R.string.On_line));
                tvNetOnclick.setVisibility(View.GONE);
            }
            // Connection failures are ignored for WSDK items of type 1. Item type 2 only shows the
            // text, and the rest also show the retry text.
            if (mContext.getString(R.string.connection_failed).equals(action)) {//连接失败
                if (itemsBean.getItemType() == 1 && itemsBean.isWSDK()) {
                    //物联网查询不做处理

                } else {
                    if (itemsBean.getItemType() == 2) {
                        tvState.setText(action);
                    } else {
                        tvState.setText(action);
                        tvNetOnclick.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mContext.getString(R.string.ble_scan_ok).equals(action)) {
                // A scan result must not overwrite a status that is already "online" or "not
                // found", so it is ignored in those two cases.
                if (tvState.getText().toString().equals(mContext.getString(R.string.On_line))
                        || tvState.getText().toString().equals(mContext.getString(R.string.not_find_ble))) {
                    return;
                }
                tvState.setText(action);
                tvNetOnclick.setVisibility(View.VISIBLE);
            } else {
                tvState.setText(action);
            }
        } else if ("removeDeviceBinding".equals(action)) {
            // The device was unbound elsewhere, so this screen closes.
            finish();
        } else if ("onResumeDeviceControl".equals(action)) {
            //获取按钮信息
            initNetuserForControl();
        } else if ("scanBleOk".equals(action)) {
            LogUtils.e("ActionEvent 扫描完成");
        }
    }

    /**
     * Handles replies from the device. The message must be addressed to the stored userId or the
     * stored device name, and it must name this device by details id or did; anything else is
     * ignored. Type 97 reports status and versions, 93 lists controls, 65 reports a key user, and
     * 99 reports a finished control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        //控制返回结果
        if (!(aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                || aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))) {
            return;
        }
        if (TextUtils.isEmpty(aliControlsBean.getDetailsId())) {
            return;
        }
        if (aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId())
                || aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {


        } else {
            return;
        }
        switch (aliControlsBean.getType()) {
            case 97://设备上报自己的状态97
                // A status report ends the IoT poll, the BLE retry and the progress dialog. The
                // connection code and the cached report are stored only when the report names the
                // numeric details id, not the did.
                RxTimeUtils3.cancel();
                iot97Num = 0;
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                if (aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId())) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliControlsBean));

                }
                stopRetry();
                // Only item type 0 updates the status line here; isHKWS devices keep it hidden
                // behind the live view.
                if (itemsBean.getItemType() == 0) {
                    if (itemsBean.isHKWS()) {
                        tvState.setVisibility(View.GONE);
                    } else {
                        tvState.setText(getString(R.string.On_line));
                        tvState.setVisibility(View.VISIBLE);
                        tvNetOnclick.setVisibility(View.GONE);
                    }
                }
                //检测 版本信息，模式是否更新
                int mode = aliControlsBean.getMode();
                // Mode 0 shows the add button and sets the visibility icon from the goneKey flag.
                // Modes 1 and 2 hide that icon, and modes 5 and 6 may fetch the action list.
                switch (mode) {
                    case 0:
                        ivBtnAdd.setVisibility(View.VISIBLE);
                        tvBtnAddWord.setVisibility(View.VISIBLE);
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean(goneKey + deviceDetails.getDid(), true)) {
                            btnInvisible.setImageResource(R.drawable.ic_visible);
                        } else {
                            btnInvisible.setImageResource(R.drawable.ic_visible_not);
                        }
                        break;
                    case 1:
                        btnInvisible.setVisibility(View.GONE);
                        break;
                    case 2:
                        btnInvisible.setVisibility(View.GONE);
                        break;
                    case 5:
                        simpleList();
                        break;
                    case 6:
                        simpleList();
                        break;
                }
                String wv = itemsBean.getDetails().getWv();
                String v = aliControlsBean.getVersion();
                int newMode = aliControlsBean.getMode();
                // An update is sent when the reported version differs from the stored sv, when the
                // reported wifi version differs from the stored wv (that value is then sent as
                // wv), or when the mode changed. For example, sv "12" with a report of "13" sends
                // "13", the old wv and the new mode.
                boolean isUpdata = !v.equals("" + itemsBean.getDetails().getSv());
                if (aliControlsBean.getWifi() != null) {
                    if (!aliControlsBean.getWifi().getV().equals(itemsBean.getDetails().getWv())) {
                        wv = aliControlsBean.getWifi().getV();
                        isUpdata = true;
                    }
                }
                if (newMode != itemsBean.getDetails().getMode()) {
                    isUpdata = true;
                }
                if (isUpdata) {
                    updateVesition(wv, v, newMode);
                }
                // Runs on every status report, but the anti-shake check and the 24-hour rule limit
                // how often it reaches the server.
                initUpdateAlerts();
                break;
            case 93://设备数量返回
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                // Kept so that a later initNetuserForControl can apply these states to freshly
                // fetched buttons.
                myControlsList = aliControlsBean.getControls();
                //赋值一下设备状态
                if (mAdapter != null) {
                    for (UserForControlResponse mUserForControlResponse : mAdapter.getData()) {
                        for (ControlsBean bean : aliControlsBean.getControls()) {
                            if (mUserForControlResponse.getControlNum() == bean.getNum()) {//根据序号赋值
                                mUserForControlResponse.setState(bean.getType());
                                dialogUtils.showProgress(mContext, "", 1);
                            }
                        }
                    }
                }
                break;
            case 65:
                // Maps the reported key number to a user name through the action list cached by
                // gotosimpleList, and shows that name. Nothing happens when the cache is empty.
                String Simplestring = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("SimpleId" + deviceDetails.getId(), "");
                if (!TextUtils.isEmpty(Simplestring)) {
                    Type type = new TypeToken<DeviceSimpleListResoponse>() {
                    }.getType();
                    DeviceSimpleListResoponse fromJson = GsonUtils.getInstance().fromJson(Simplestring, type);
                    List<DeviceSimpleListResoponse.DataBean> data = fromJson.getData();
                    for (DeviceSimpleListResoponse.DataBean mDataBean : data) {
                        if (mDataBean.getKeyNum().equals(aliControlsBean.getKeyNum())) {
                            String userName = mDataBean.getUserName();
                            dialogUtils.showProgress(mContext, userName, 2);
                        }
                    }
                }

                break;
            case 99://控制完成返回
                // Reports with no controls, and devices whose stored mode is 1 or 2, are ignored.
                // Only the first control's type selects the branch.
                if ((aliControlsBean.getControls() == null) || (aliControlsBean.getControls().size() == 0)) {
                    return;
                }
                if (deviceDetails.getMode() == 1 || deviceDetails.getMode() == 2) {
                    return;
                }
                ControlsBean controlStruct = aliControlsBean.getControls().get(0);
                int controlType = controlStruct.getType();//0:自定义按钮，1：复制，2：amc,3:seedcode

                switch (controlType) {
                    case 1:
                        //copy
                        if (mAdapter != null) {
                            //赋值一下设备状态
                            for (UserForControlResponse mUserForControlResponse : mAdapter.getData()) {
                                for (ControlsBean bean : aliControlsBean.getControls()) {
                                    if (mUserForControlResponse.getControlNum() == bean.getNum()) {//根据序号赋值
                                        mUserForControlResponse.setState(bean.getType());
                                    }
                                }
                            }
                        }
                        if (controlStruct.getState() != 10) {
                            getString(R.string.string_p2p_controls_success);
                        }
                        break;
                    case 2:
                        //AMC
                        if (mAdapter != null) {
                            //赋值一下设备状态
                            for (UserForControlResponse mUserForControlResponse : mAdapter.getData()) {
                                for (ControlsBean bean : aliControlsBean.getControls()) {
                                    if (mUserForControlResponse.getControlNum() == bean.getNum()) {//根据序号赋值
                                        mUserForControlResponse.setState(bean.getType());
                                    }
                                }
                            }
                        }
                        if (controlStruct.getState() != 10) {
                            getString(R.string.string_p2p_controls_fail);
                        }
                        break;
                    case 3:
                        //seedcode
                        getString(R.string.string_p2p_controls_again);
                        break;
                    case 4:
                        //复制中
                        getString(R.string.string_p2p_controls_ing);
                        break;


                }


                break;
        }

    }

    @OnClick({R.id.iv_right_btn, R.id.tv_net_onclick, R.id.iv_left_btn, R.id.btn_resume_device_net, R.id.btn_change_userservice, R.id.iv_btn_ble, R.id.iv_btn_add})
    public void onClick(View view) {
        // Repeated taps on the same view within the anti-shake window are dropped.
        if (AntiShake.check(view.getId())) {
            //防抖处理
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_change_userservice:

                getAliyunLocal(true);
                break;
            case R.id.iv_btn_ble:
                if (itemsBean.isIsSuper()) {
                    // "Online" is judged by the status text, so this opens only after an "online"
                    // event or a type-97 report has set that text.
                    if (tvState.getText().toString().equals(getString(R.string.On_line))) {
                        startActivity(new Intent(mContext, DeviceWifiInfoActivity.class));
                    }

                }
                break;
            case R.id.btn_resume_device_net:
                // Only devices whose show type is 0 can redo network setup. The serial number and
                // verify code are stored together with the resume flag, and this screen then
                // closes.
                if (AddDeviceUtils.getShowType(itemsBean.getDetails().getProductId()) == 0) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("IS_RESUME_DEVICE_NET", true);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", deviceDetails.getSerialNum());
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", deviceDetails.getVerifyCode());
                    intent = new Intent(mContext, AddDeviceNextInfoActivity.class);
                    startActivityForResult(intent, 5999);
                    finish();
                }
                break;
            case R.id.iv_btn_add:
                if (itemsBean.isIsSuper()) {
                    showAddDialog();
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;

            case R.id.iv_left_btn:
                onBackPressed();
                break;
            case R.id.iv_right_btn:
                // isHKWS devices get a popup offering device settings and the ys7 settings; other
                // devices go straight to device settings. Both screens use OK_RETURN.
                if (itemsBean.isHKWS()) {
//                初始化QMUIPopups
                    QMUIQuickAction quickAction = QMUIPopups.quickAction(mContext,
                            QMUIDisplayHelper.dp2px(mContext, 80),
                            QMUIDisplayHelper.dp2px(mContext, 80));
                    quickAction.shadow(true)
                            .skinManager(QMUISkinManager.defaultInstance(mContext))
                            .edgeProtection(QMUIDisplayHelper.dp2px(mContext, 20))
                            .addAction(new QMUIQuickAction.Action()
                                    .icon(R.mipmap.ic_btn_setting_n)
                                    .text(getString(R.string.DevicesSettingUp))
                                    .onClick(new QMUIQuickAction.OnClickListener() {
                                        @Override
                                        public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int pos) {
                                            quickAction.dismiss();
                                            isBleOk = false;
                                            Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                                            // The "itemJson" extra is forwarded from the intent
                                            // that opened this activity.
                                            intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                                            intent.putExtra("isDeviceSwitch", true);
                                            startActivityForResult(intent, OK_RETURN);
                                        }
                                    }))
                            .addAction(new QMUIQuickAction.Action()
                                    .icon(R.mipmap.ic_ys7)
                                    .text(getString(R.string.ys7_setting))
                                    .onClick(new QMUIQuickAction.OnClickListener() {
                                        @Override
                                        public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int pos) {
                                            quickAction.dismiss();
                                            Intent intent = new Intent(mContext, Ys7SettingActivity.class);
                                            startActivityForResult(intent, OK_RETURN);
                                        }
                                    }))
                            .show(ivRightBtn);
                } else {
                    isBleOk = false;
                    intent = new Intent(mContext, DeviceSettingActivity.class);
                    intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                    intent.putExtra("isDeviceSwitch", true);
                    startActivityForResult(intent, OK_RETURN);

                }

                break;
            case R.id.tv_net_onclick:
                // The retry text reconnects BLE for BLE devices and runs the IoT status query
                // again for the others.
                if (isBle()) {
                    initBleScanAndConnect();
                } else {
                    onResumeIot();
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OK_RETURN) {
            isBleOk = true;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_switch_info;
    }

    @Override
    public void requestResult(List<String> permissions, List<String> permissions2, int code) {

    }

    /**
     * True only for scmMode 101, the mode in which buttons are named as doors. It returns false
     * before the item is loaded.
     */
    public boolean getIsMoreDoor() {
        if (itemsBean == null) {
            return false;
        }
        return itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101;
    }
}
