/*
 * Runs the control screen for one device. It loads the current device from MMKV, shows the
 * device's controls in a grid and a row of mode buttons, and sends each press to the device by one
 * of three routes chosen by product type: Bluetooth LE, the IoT link through
 * BaseApplication.isRPC, or a P2P message from DeviceIotUtils. Replies arrive as EventBus events.
 * onBleScanEvent tracks the Bluetooth connection, and onAliControlsBean applies online status,
 * mode and control states to the views. The server control list from initNetuserForControl is
 * cached in MMKV so that onResume can show it before any reply. Products with info type 4 show a
 * live stream in a WebView instead, and that stream can switch to a landscape fullscreen view.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.google.android.material.tabs.TabLayout;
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
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.bean.response.Ys7AutoResoponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.fragment.device.DeviceBtnFragment;
import com.alrelix.iotandroid.view.widget.ScrollLinearLayoutManager;
import com.alrelix.iotandroid.view.widget.TabLayoutMediator;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CustomAdapt lets AndroidAutoSize scale this screen from the design size returned by getSizeInDp,
 * against the side chosen by isBaseOnWidth.
 */
public class DeviceSwitchActivity0822 extends BasePermissionActivity implements CustomAdapt {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_recyclerView)
    RecyclerView mBtnRecyclerView;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layoutBottom;
    @BindView(R.id.layout_bottom_info)
    ConstraintLayout layoutBottomHint;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.iv_switch_bg)
    ImageView ivSwitchBG;
    @BindView(R.id.tv_userto_service_area)
    TextView tvUsertoServiceArea;
    @BindView(R.id.tv_deviceto_service_area)
    TextView tvDevicetoServiceArea;
    @BindView(R.id.top_red)
    ImageView topRed;
    @BindView(R.id.tv_net_onclick)
    TextView tvNetOnclick;
    @BindView(R.id.contentViewPager)
    ViewPager2 mContentViewPager;
    @BindView(R.id.tabSegment)
    TabLayout mTabSegment;
    /**
     * Bluetooth connection helper. It is set in initBleScanAndConnect and released and nulled in
     * onPause, which is why onResume reconnects each time the screen comes back.
     */
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    public AddDeviceBtnAdapter mAdapter;
    public AddDeviceBottomBtnAdapter mBtnAdapter;
    /**
     * Retry count for network failures in initNetuserForControl. It is reset to 0 on each success
     * and allows at most two retries.
     */
    private int rutrunNum = 0;
    private String serviceUuid;
    private String characteristicUuid;
    /**
     * Filled from MMKV when the scan reports scanBleOk, and passed to bleTestWrite when a
     * Bluetooth product sends a command.
     */
    private BleDevice mBleDevice;
    /**
     * Starting backing list for the control grid. setAdapterDate replaces it with the server list
     * when it has to build the adapter itself.
     */
    private List<UserForControlResponse> mListDate;
    private String deviceDid;
    private String devicePwd;
    public DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    public DeviceListResponse.ItemsBean itemsBean;
    /**
     * Prefix joined with the device did to store whether the mode row is shown. The eye toggle
     * writes it, and a status reply with mode 0 reads it back.
     */
    private static final String goneKey = "Gone:";
    /**
     * Set by a long press so that the next click on a control sends the release type 13 instead of
     * a mode type.
     */
    private boolean isLongClick;
    private String deviceDetailsId;
    private int BleDeviceStatus;
    /**
     * Control states from the last type 93 reply. initNetuserForControl copies them onto a freshly
     * downloaded control list.
     */
    private List<ControlsBean> myControlsList;
    /**
     * Items of the bottom mode row. Their order fixes the index mapping used by the click handlers
     * and by getSwitchInfo.
     */
    private List<AddDeviceItem> mBtnState;
    /**
     * tab
     */
    private Fragment nowFragment;
    /**
     * Pager adapter with its tab titles and fragments; the two lists share indices.
     */
    private HistoryTypeAdapter historyViewAdapter;
    private ArrayList<String> historyStringList = new ArrayList<>();
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();
    private boolean isShowProgress = false;

    /**
     * Portrait scales against screen width and landscape against screen height, both to the size
     * from getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The design size is 414 dp in either orientation; the orientation read here does not change
     * the result.
     */
    @Override
    public float getSizeInDp() {
        int orientation = getResources().getConfiguration().orientation;
        return 414;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_switch_info;
    }

    /**
     * initSwitchData must run first, because it loads itemsBean and deviceDetails and fills the
     * lists that the adapters and the pager use. When no device is stored it finishes the activity
     * and leaves itemsBean null, so the return skips the setup that would dereference it.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // itemsBean is normally loaded already by initSwitchData; otherwise it is read again from
        // the stored current device. deviceDetails is refreshed from it in both cases.
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();

        }
        // The control list that initNetuserForControl cached under Btn_id plus the detail id is
        // shown at once, so the grid is filled before any network reply arrives.
        String btnState = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + deviceDetails.getId(), "");
        if (!TextUtils.isEmpty(btnState)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            List<UserForControlResponse> list = GsonUtils.getInstance().fromJson(btnState,type);
            setAdapterDate(list);
        }
        // Bluetooth products (change-password type 3) and devices flagged DeviceId_ equal to 1
        // reconnect over Bluetooth. onPause tears that connection down on the same test, so the
        // two conditions must stay in step.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3||MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_"+deviceDetails.getId(),0)==1) {
            initBleScanAndConnect();
        } else {
            // Items of type 1 whose change-password type is neither 0 nor 4 ask for status with a
            // P2P message of kind 7 that carries the user id. Every other device queries over the
            // IoT link through getDeviceState.
            if (itemsBean.getItemType()==1&&AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())!=0&&AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())!=4) {
                String userid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");

                DoorControlStruct ds = new DoorControlStruct(7, 0, 0, userid);
                DeviceIotUtils.getInstance().sendP2P(ds, deviceDetails);
            } else {
                getDeviceState();
            }

        }
        // WebView.onResume is called by reflection, and only while the stream view is shown; any
        // failure is only printed.
        if (webView != null && webView.getVisibility()==View.VISIBLE){
            try {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // Same Bluetooth test as in onResume. The device stored under NOW_BLE has any pending bond
        // cancelled through ClsUtils. The connection helper is then destroyed and cleared so that
        // onResume builds a fresh one.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3||MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_"+deviceDetails.getId(),0)==1) {
            LogUtils.e("Ble onPause()");
            BluetoothDevice mBluetoothDevice =MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NOW_BLE", BluetoothDevice.class);
            if (mBluetoothDevice != null) {
                try {
                    ClsUtils.cancelBondProcess(mBluetoothDevice.getClass(), mBluetoothDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (deviceConnetcitonUtls != null) {
                deviceConnetcitonUtls.onDestroy();
                deviceConnetcitonUtls = null;
            }
        }
        // Pauses the WebView by reflection whenever it exists; unlike onResume, visibility is not
        // checked.
        if (webView != null){
            try {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.e("onDestroy()");
        // Only logs the names of the Bluetooth devices still connected; nothing is disconnected
        // here.
        List<BleDevice> mList = BleManager.getInstance().getAllConnectedDevice();
        for (int i = 0; i < mList.size(); i++) {
            LogUtils.e("onDestroy life:" + mList.get(i).getName());
        }
        if (webView != null){
            // Teardown runs in this order: blank the page and clear history, detach the WebView
            // from its parent, drop both clients so no callback reaches this activity, then
            // destroy the view and null the field.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Builds one tab titled with show_sd_card, backed by a DeviceBtnFragment for id 0.
     * historyViewAdapter must exist before initTabAndPager attaches it.
     */
    private void initViewpageData() {
        DeviceListResponse.ItemsBean itemsBean = (DeviceListResponse.ItemsBean) MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        historyStringList.add(getString(R.string.show_sd_card));

        Fragment chipFragment = DeviceBtnFragment.getInstance(0L);
        historyTypeFragmentList.add(chipFragment);

        historyViewAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        historyViewAdapter.setmFragmentList(historyTypeFragmentList);
    }

    /**
     * TabLayoutMediator keeps tabs and pages in step. Its callback runs once per tab, so
     * nowFragment ends up as the fragment of the last tab configured, which with one tab is index
     * 0.
     */
    private void initTabAndPager() {
        mContentViewPager.setAdapter(historyViewAdapter);
        mContentViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        new TabLayoutMediator(mTabSegment,
                mContentViewPager, true,
                (tab, position) -> {
                    tab.setText(historyStringList.get(position));
                    nowFragment = historyTypeFragmentList.get(position);
                }
        ).attach();
    }

    private void initSwitchData() {
        // Reads the current device saved in MMKV under nowDeviceItem. If it is missing, the screen
        // finishes and itemsBean stays null, which doInOnCreate checks.
        itemsBean = (DeviceListResponse.ItemsBean) MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        tvDeviceName.setText(deviceDetails.getDefaultName());
        if (deviceDetails != null) {
            // When details are present, the id, did and P2P password come from them; the intent
            // extras are the other source.
            deviceDetailsId = deviceDetails.getId() + "";
            deviceDid = deviceDetails.getDid();
            devicePwd = deviceDetails.getPnpPassword();
        } else {
            deviceDetailsId = getIntent().getStringExtra("deviceDetailsId");
            deviceDid = getIntent().getStringExtra("did");
            devicePwd = getIntent().getStringExtra("pwd");
        }

        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();
        // Devices whose item type is not 1 use the IoT link. getAliyunLocal is called with false,
        // and the cross-area hint is shown unless the device area equals the user area plus 100.
        // For example, user area 2 needs device area 102 to hide the hint.
        if (itemsBean.getItemType()!=1) {
            getAliyunLocal(false);
            if (deviceDetails.getAliyun() != null) {
                if (deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
                    layoutBottomHint.setVisibility(View.GONE);
                } else {
                    layoutBottomHint.setVisibility(View.VISIBLE);
                }
            } else {
                layoutBottomHint.setVisibility(View.VISIBLE);
            }
        }
        // csrId 0 gets three mode buttons: COPY, AMC and SEED CODE at indices 0, 1 and 2. Any
        // other csrId gets COPY alone. The numbers 4, 2 and 3 match the control types that the
        // click handler sends for each mode.
        if (deviceDetails.getCsrId() == 0) {
            mBtnState.add(new AddDeviceItem("COPY", 4));
            mBtnState.add(new AddDeviceItem("AMC", 2));
            mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
        } else {
            mBtnState.add(new AddDeviceItem("COPY", 4));
        }

        // The mode row starts hidden. Product ids above 100 with scmMode 0 show both the row and
        // its eye toggle, and change-password type 2 shows only the toggle. A later status reply
        // with mode 0 can show the row again.
        mBtnRecyclerView.setVisibility(View.GONE);
        if (deviceDetails.getProduct().getId() > 100) {
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 0) {
                btnInvisible.setVisibility(View.VISIBLE);
                mBtnRecyclerView.setVisibility(View.VISIBLE);
            } else {
                deviceDetails.getScmMode();
            }
        }else if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())==2){
            btnInvisible.setVisibility(View.VISIBLE);
        }
        // The control list request starts here, and its result reaches the grid later through
        // setAdapterDate.
        initNetuserForControl();
        // Info type 4 products that have ys7 data get the stream WebView; all others get a still
        // background loaded by Glide.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 4){
            if (deviceDetails.getYs7() != null){
                initWebView();
            }
        }else {
            // Info type 1 uses bg_play_main as placeholder and error image, and the others use
            // ic_home_cell_bg. The uploaded picture is loaded when the item has one; otherwise the
            // placeholder resource itself is loaded.
            int picture = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1 ?
                    R.mipmap.ic_home_cell_bg : R.drawable.bg_play_main;
            RequestOptions options = new RequestOptions()
                    .placeholder(picture)
                    .error(picture);
            Glide.with(mContext)
                    .load(itemsBean.getOssFile() != null ?
                            itemsBean.getOssFile().getRequestUrl() : picture)
                    .apply(options)
                    .into(ivSwitchBG);
            tvState.setText(getString(R.string.Unconnected));
            tvState.setVisibility(View.VISIBLE);
        }
        // The net retry link is hidden for change-password type 3, the Bluetooth products that
        // connect through the scan.
        tvNetOnclick.setVisibility(AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the control grid adapter and the mode row adapter and wires their listeners. It
     * reads deviceDetails and mBtnState, so initSwitchData must have run first.
     */
    private void initSwitchAdapter() {
        mAdapter = new AddDeviceBtnAdapter(R.layout.layout_play_btn_item, mListDate, deviceDetails.getProduct().getId(), topRed);
        if (deviceDetails.getCsrId() == 1) {
            mAdapter.setIsMode(1);
        }
        mRecyclerView.setAdapter(mAdapter);

        // A long press sends type 12. Returning false leaves the press unconsumed, so the platform
        // still delivers the click on release, and that click sends type 13 and clears
        // isLongClick.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("长按开始");
                UserForControlResponse switchUserForControlResponse =
                        (UserForControlResponse) mAdapter.getData().get(position);
                String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                isLongClick = true;
                getSwitchInfo(itemsBean.getId(), switchUserForControlResponse.getId(), 12, switchUserForControlResponse.getControlNum());
                return false;
            }
        });


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserForControlResponse switchUserForControlResponse =
                        (UserForControlResponse) mAdapter.getData().get(position);
                // Without a long press, the selected mode decides the type: none (0) sends 11,
                // COPY (1) sends 4, AMC (2) sends 2 and SEED CODE (3) sends 3. For example,
                // tapping AMC sets isNum to 2, so the next control tap sends type 2.
                int type;
                if (isLongClick) {
                    LogUtils.e("长按结束");
                    type = 13;
                } else {
                    switch (mBtnAdapter.getIsNum()) {
                        case 0:
                            type = 11;
                            break;
                        case 1:
                            type = 4;
                            break;
                        case 2:
                            type = 2;
                            break;
                        case 3:
                            type = 3;
                            break;
                        default:
                            type = 11;
                            break;
                    }

                }
                getSwitchInfo(itemsBean.getId(), switchUserForControlResponse.getId(), type, switchUserForControlResponse.getControlNum());

                if (isLongClick) {
                    isLongClick = false;
                }
            }
        });

        // The background height is known only after layout, so it is read in a posted runnable
        // rather than directly.
        ivSwitchBG.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setPlayHeight(ivSwitchBG.getHeight());
            }
        });
        mAdapter.setmHeight(ScreenUtils.getPxHeight(mContext));
        mAdapter.setmWidht(ScreenUtils.getPxWidth(mContext));


        mBtnAdapter = new AddDeviceBottomBtnAdapter(R.layout.layout_play_btn_bottom_item, mBtnState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBtnRecyclerView.setLayoutManager(linearLayoutManager);
        // Stable ids and no change animation let notifyDataSetChanged redraw a toggled button
        // without a cross-fade.
        mBtnAdapter.setHasStableIds(true);
        mBtnRecyclerView.setAdapter(mBtnAdapter);
        ((SimpleItemAnimator) mBtnRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A tap selects the mode as position plus 1, which keeps 0 for "no mode", and flips that
        // item's state. getSwitchInfo clears the selection once the next control is sent.
        mBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddDeviceItem addDeviceItem = (AddDeviceItem) mBtnAdapter.getData().get(position);
                mBtnAdapter.setIsNum(position + 1);
                ((AddDeviceItem) mBtnAdapter.getData().get(position)).setState(!addDeviceItem.isState());
                mBtnAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initWebView() {
        // Shows the stream page and hides the net retry link; the link comes back only when
        // loading reports an error.
        webView.setVisibility(View.VISIBLE);
        tvNetOnclick.setVisibility(View.GONE);
        WebChromeClient webChromeClient = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();
        // The player page needs JavaScript. A wide viewport with overview mode fits the page to
        // the screen width, and LOAD_NO_CACHE makes each load go to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(webChromeClient);
        // Renders the WebView on a hardware layer for video playback.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebViewClient webViewClient = new WebViewClient() {

            // Each navigation is loaded in this same WebView rather than handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tvNetOnclick.setVisibility(View.GONE);
            }

            // Any resource error, not only one for the main page, shows ys7_hint on the retry
            // link.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                tvNetOnclick.setVisibility(View.VISIBLE);
                tvNetOnclick.setText(R.string.ys7_hint);
            }
        };
        webView.setWebViewClient(webViewClient);
        // This client replaces the plain one set above. It supplies the loading view, routes
        // fullscreen video to showCustomView and hideCustomView, and shows JavaScript alerts as
        // toasts.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(mContext);
                // -1 is MATCH_PARENT, so the empty loading view fills the player area.
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);

            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

        });
        // A token cached under accessToken plus the ys7 serial takes priority over the one in the
        // device details. The ys7_hint progress dialog appears when the stored ys7 password is
        // empty, when the detail token is empty, or when the cached token's expiry time in
        // milliseconds is before now. The page is loaded in every case.
        Ys7AutoResoponse ys7AutoResoponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("accessToken" + deviceDetails.getYs7().getDeviceSerial(), Ys7AutoResoponse.class);
        String ys7Pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("ys7pwd" + itemsBean.getDetails().getId(), "");
        if (TextUtils.isEmpty(ys7Pwd)){
            dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
        }
        String url1 = "";
        String deviceSerial;
        String language;
        String access_token;
        if (ys7AutoResoponse == null) {
            access_token = deviceDetails.getYs7().getAccessToken();
            if (TextUtils.isEmpty(access_token)){
                dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
            }
            deviceSerial = deviceDetails.getYs7().getDeviceSerial();
            //获取语言设置
            language = AppUtils.getLanguage().toLowerCase();
            // The password is joined to the host with @ as the user part of the ezopen stream
            // address.
            ys7Pwd = ys7Pwd + "@";

            // The player address carries the lower-cased language code, the token, and the ezopen
            // stream address ending in the serial and the channel path 1.hd.live.
            url1 = "https://ez.vendor.example//" + language + "/ezui-voice.html?accessToken=" + access_token +
                    "&ezopen=" + "ezopen://" + ys7Pwd + "open.ys7.com" + "/" +
                    deviceSerial + "/" + "1.hd.live";
        } else {
            // Both branches build the same address; they differ only in where the token comes from
            // and which check raises the hint.
            access_token = ys7AutoResoponse.getAccessToken();
            if (ys7AutoResoponse.getExpireTime() < System.currentTimeMillis()){
                dialogUtils.showProgress(mContext, getString(R.string.ys7_hint), 3);
            }
            ys7Pwd = ys7Pwd + "@";
            deviceSerial = deviceDetails.getYs7().getDeviceSerial();
            //获取语言设置
            language = AppUtils.getLanguage().toLowerCase();

            url1 = "https://ez.vendor.example//" + language + "/ezui-voice.html?accessToken=" + access_token +
                    "&ezopen=" + "ezopen://" + ys7Pwd + "open.ys7.com" + "/" +
                    deviceSerial + "/" + "1.hd.live";
        }
        webView.loadUrl(url1);
    }

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1); // 全屏参数
    /**
     * Fullscreen state: the page's video view, the black container holding it in the decor view,
     * and the callback that tells the WebView it has left fullscreen. customView is non-null only
     * while fullscreen.
     */
    private View customView;
    private FullscreenHolder fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Black container laid over the whole window while video is fullscreen.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // 当视频全屏播放的时候，不允许屏幕有任何的点击事件。
            return true;
        }
    }

    /**
     * 全屏容器界面
     *
     * @param view
     * @param callback
     */

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Entering fullscreen hides the status bar, forces landscape and hides the WebView, then
        // lays the video view over the window; hideCustomView undoes each of these steps.
        setStatusBarVisibility(false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        webView.setVisibility(View.INVISIBLE);

        // Adding to the decor view places the video above the whole content layout.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mContext);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // Storing the view marks the fullscreen state that onBackPressed and hideCustomView test.
        customView = view;
        customViewCallback = callback;
    }

    /**
     * 退出全屏界面
     */
    private void hideCustomView() {
        // Returns when not in fullscreen, so a repeated hide does nothing.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // After the switch back to portrait, AutoSize reapplies its density to the global
        // resources before the content is shown again.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The fields are cleared before the callback, so showCustomView accepts a new view
        // afterwards.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置横屏或者竖屏时的状态栏
     *
     * @param isEnable
     */
    private void setStatusBarVisibility(boolean isEnable) {
        // setFlags with the FLAG_FULLSCREEN mask sets that flag for false and clears it for true,
        // leaving all other window flags alone.
        int flag = isEnable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 支持各种横屏操作的关键，重写物理返回键
    @Override
    public void onBackPressed() {
        // 如果处在全屏状态，先退出全屏
        if (customView != null) {
            hideCustomView();
            return;
        }
        // 若webview可以返回上一页，返回上一页，否则关闭当前activity
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setAreaInfo() {
        super.setAreaInfo();
        // The user area comes from MMKV areaId, and the device area is stored offset by 100. For
        // user area 3 and device area 105, the list entry with id 3 names the user line and the
        // one with id 5 names the device line.
        int id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0);
        if (deviceDetails.getAliyun() != null) {
            if (deviceDetails.getAliyun().getAreaId() == id + 100) {
                layoutBottomHint.setVisibility(View.GONE);
            } else
                layoutBottomHint.setVisibility(View.VISIBLE);
            int deviceID = deviceDetails.getAliyun().getAreaId();
            for (ALiYunLocalUrlResoponse bean : aliyunListDate) {
                if (id == bean.getId()) {
                    tvUsertoServiceArea.setText(getString(R.string.switch_user_area_service, bean.getAreaName()));
                }
                if (deviceID - 100 == bean.getId()) {
                    tvDevicetoServiceArea.setText(getString(R.string.switch_device_area_service, bean.getAreaName()));
                }
            }
        } else
            layoutBottomHint.setVisibility(View.VISIBLE);
    }

    /**
     * An area change reruns setAreaInfo so the hint and the area names follow the new area.
     */
    @Override
    public void setAreaChange() {
        super.setAreaChange();
        setAreaInfo();
    }

    // The device area id is the user area id offset by 100; outside it, switch the service area first
    private void getDeviceState() {
        if (deviceDetails.getAliyun()!=null&&deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
            initIotSubscribe(7);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
            getAliyunLocal(true);
        }
    }

    /**
     * 用户分享按钮
     */

    public void initNetuserForControl() {
        LogUtils.e("initNetuserForControl+deviceDetails.getId()" + deviceDetailsId + "deviceDetailsId" + deviceDetails.getId());
        // The token from the userInfo store is passed as the user id parameter of the request.
        String userId = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        RetrofitHelper.getApiService().
                userForControl(userId, deviceDetailsId)
                .compose(RxUtil.<List<UserForControlResponse>>rxSchedulerHelper(this))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> response) {

                        // Success resets the retry count. States from the last type 93 reply are
                        // copied onto controls with matching numbers, so a refreshed list keeps
                        // its on/off look. The merged list is cached under Btn_id plus the detail
                        // id for onResume.
                        rutrunNum = 0;
                        if (myControlsList != null && myControlsList.size() != 0) {
                            for (UserForControlResponse switchUserForControlResponse : response) {
                                for (ControlsBean controlsBean : myControlsList) {
                                    if (switchUserForControlResponse.getControlNum() == controlsBean.getNum()) {
                                        switchUserForControlResponse.setState(controlsBean.getType());
                                    }
                                }
                            }
                        }
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(response));
                        setAdapterDate(response);

                    }

                    @Override
                    public void onFail(String e) {
                        super.onFail(e);
                        LogUtils.e("initNetuserForControl+deviceDetails.getId()" + deviceDetailsId + "deviceDetailsId" + deviceDetails.getId());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Only connect, unknown-host and timeout errors retry. The count starts at
                        // 0 and rises after each retry, so at most two retries follow the first
                        // call, three tries in all; any other error stops at once.
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException) {
                            if (rutrunNum < 2) {
                                initNetuserForControl();
                                rutrunNum = rutrunNum + 1;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Adds a named control for the current device. The raw body is parsed as a BasicResponse with
     * Boolean data. Code 200 reloads the control list, any other code toasts the server message,
     * and a body read failure is only printed.
     */
    public void addForControl(String controlName) {
        String userId = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        RetrofitHelper.getApiService().
                addControl(userId, itemsBean.getDetails().getId(), controlName)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        BasicResponse basicResponse;
                        try {
                            basicResponse = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                            if (basicResponse.getCode() == 200) {
                                initNetuserForControl();
                            } else {
                                ToastUtils.show(getApplicationContext(), basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 更新WIFI模块版本号
     */
    private void updateVesition(String wv, String sv, int mode) {
        // Reports a new Wi-Fi version, software version and mode. Only when the server answers
        // code 200 with true are the local details changed. They are then saved both as the
        // current device and in localSaveListBean under MMKVLOCAL plus the item id, so later type
        // 97 comparisons see the new values.
        String userId = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().
                updateVersion(userId, itemsBean.getDetails().getId(), wv, sv, mode)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    BasicResponse isResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                    if (isResponse.getCode() == 200 && (Boolean) isResponse.getData()) {
                        itemsBean.getDetails().setWv(wv);
                        itemsBean.getDetails().setSv(sv);
                        itemsBean.getDetails().setMode(mode);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).encode("MMKVLOCAL" + itemsBean.getId(), itemsBean);
                    }
                });
    }

    /**
     * A null list leaves the grid untouched. If no adapter exists yet, the list becomes its
     * backing data and initSwitchAdapter builds it.
     */
    private void setAdapterDate(List<UserForControlResponse> response) {
        if (response == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setNewData(response);

        } else {
            mListDate = response;
            initSwitchAdapter();
            mAdapter.setNewData(response);
        }
        // The span count grows with the number of controls: under 4 gives 1, 4 to 5 gives 2, 6 to
        // 9 gives 3, and 10 or more gives 4. For example, 7 controls give a span count of 3.
        int spanCount = 4;
        if (response.size() < 4) {
            spanCount = 1;
        } else if (response.size() < 6) {
            spanCount = 2;
        } else if (response.size() <= 9) {
            spanCount = 3;
        }
        ScrollLinearLayoutManager scrollLinearLayoutManager = new ScrollLinearLayoutManager(mContext, spanCount);

        mRecyclerView.setLayoutManager(scrollLinearLayoutManager);
        // Any control hides the empty-state layout, while an empty list leaves it as it was.
        if (response.size() != 0) layoutBottom.setVisibility(View.GONE);
    }

    public void getSwitchInfo(long id, long controlID, int type, int num) {
        // For csrId 1001 to 2000 on an item that is not super, the server is first asked for
        // permission for this control number and type. Data 0 or 1 allows the send, other data
        // shows hint_control_help, and a non-200 code shows the server message. Every other device
        // sends at once, and request errors go to loginError.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !(itemsBean.isIsSuper())) {
            RetrofitHelper.getApiService().
                    checkThePermissions(token, itemsBean.getId(), itemsBean.getDetails().getCsrId(), num, type, 1)
                    .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, false))
                    .subscribe(body -> {
                        BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Integer.class);
                        if (basicResponse.getCode() == 200) {
                            if ((int) basicResponse.getData() == 1 || (int) basicResponse.getData() == 0) {
                                getSwitchInfo(1, type, num);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                            }
                        } else {
                            dialogUtils.showProgress(mContext, basicResponse.getMsg(), 4);
                        }
                    }, this::loginError);
        } else
            getSwitchInfo(1, type, num);
    }

    /**
     * Logs the error message and shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    public void getSwitchInfo(int type, int mainType, int num) {
        // Sends one control command. Aliyun_DeviceName from MMKV names the sender in the IoT and
        // P2P messages.
        String name = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        int state = -1;
        // This maps a mode type back to its bottom button index, the reverse of the click mapping:
        // 2 gives AMC at index 1, 3 gives SEED CODE at index 2, 4 gives COPY at index 0. Any other
        // type, 11, 12 or 13, picks no button.
        switch (mainType) {
            case 2:
                state = 1;
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc));
                break;
            case 3:
                state = 2;
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code));
                break;
            case 4:
                state = 0;
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
        }
        // The mode selection is cleared after each command, so a later tap with no mode chosen
        // sends type 11. The used mode button's state is flipped back; for example, mainType 2
        // flips item 1, AMC.
        mBtnAdapter.setIsNum(0);
        if (state >= 0 && mBtnAdapter.getData().size() != 0) {
            AddDeviceItem addDeviceItem = (AddDeviceItem) mBtnAdapter.getData().get(state);
            ((AddDeviceItem) mBtnAdapter.getData().get(state)).setState(!addDeviceItem.isState());
            mBtnAdapter.notifyDataSetChanged();
        }
        // The route is chosen by info type. Type 2 writes a BluetoothIDControl over Bluetooth LE.
        // Type 0, or a camera IoT model, sends JSON on the IoT topic when the areas match. Type 1
        // sends a P2P DoorControlStruct of kind 1.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            BlueteoothSend bs = new BlueteoothSend();
            //发送控制指令
            bs.setBodyInfo(new BluetoothIDControl(1, 1, deviceDetails.getId() + "", deviceDetails.getPnpPassword(), num, mainType, 0));

            // Depends on the connection helper and mBleDevice, which the Bluetooth setup in
            // onResume and onBleScanEvent provides.
            deviceConnetcitonUtls.bleTestWrite(mBleDevice, serviceUuid, characteristicUuid, bs);
        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0 || AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId()) == 1) {
            if (deviceDetails.getAliyun() != null && deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
                // The command is wrapped as a one-element control list together with the detail
                // id, the sender name and the P2P password.
                WiFiMessageControl wiFiMessageControl = new WiFiMessageControl(num, mainType, 1);
                List<WiFiMessageControl> list = new ArrayList<>();
                list.add(wiFiMessageControl);
                WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "", name, 1, itemsBean.getDetails().getPnpPassword(), list);
                String json = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
                try {
                    json = new String(json.getBytes("UTF-8"), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The topic is a slash, the product key, a slash, the device name, then the
                // DeviceIotSwitch suffix; initIotSubscribe builds the same topic.
                sendIot(json,
                        "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch);
            } else {
                // Outside the device's area the user is warned and getAliyunLocal is called with
                // true, the same path as getDeviceState.
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }
        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) {
            DoorControlStruct ds = new DoorControlStruct(1, num, mainType, name);
            DeviceIotUtils.getInstance().sendP2P(ds, itemsBean);
        }
    }

    /**
     * Sends a request of the given type on the switch topic, carrying the device name as user and
     * the detail id. Type 9 sends an AliControlsBean with isPush 2 and verify fields instead.
     * getDeviceState sends type 7, and a mode 2 reply sends type 3.
     */
    public void initIotSubscribe(int type) {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.setUserId(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setDetailsId(deviceDetailsId);
        wifiIotRequest.setType(type);
        String sendTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;

        if (type == 9) {
            AliControlsBean acb = new AliControlsBean();
            acb.setIsPush(2);
            acb.getMyVerify(wifiIotRequest.getDetailsId(), wifiIotRequest.getUserId());
            acb.setType(9);
            sendIot(GsonUtils.getInstance().toJson(acb), sendTopic);
        } else {
            sendIot(GsonUtils.getInstance().toJson(wifiIotRequest), sendTopic);
        }
    }

    private void sendIot(String json, String sendTopic) {

        LogUtils.e("LinkKit send：" + json.length() + "；" + json
        );
        // Until a type 97 reply stores deviceSwitchCode 1, each send marks the device offline; a
        // store without the key reads -5. The flag is a single value, not one per device.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5) != 1) {
            tvState.setText(getString(R.string.device_offline));
        }
        // Devices flagged DeviceId_ equal to 1 receive the JSON over the Bluetooth link instead of
        // the IoT RPC, and the topic is then not used.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_"+deviceDetails.getId(),0)==1){
            deviceConnetcitonUtls.bleNetWrite(json);
        }else {
            BaseApplication.isRPC(sendTopic, json, new IDemoCallback() {
                @Override
                public void onError(AError aError) {
                    LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
                    // Error -33 shows the SDK's sub-message, 4101 shows a network error, and 517
                    // shows a send failure and restarts the IoT link through initIot. Any other
                    // code shows a general IoT error.
                    switch (aError.getCode()) {
                        case -33:
                            ToastUtils.show(getApplicationContext(), aError.getSubMsg());
                            break;
                        case 4101:
                            ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                            break;
                        case 517:
                            ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                            BaseApplication.getApp().initIot();
                            break;
                        default:
                            ToastUtils.show(getApplicationContext(), getString(R.string.error_iot));
                            break;
                    }
                }

                @Override
                public void onInitDone(Object o) {
                    LogUtils.i("LinkKit onInitDone sendIot" + o.toString());


                }
            });
        }
    }

    /**
     * Cleared while a settings screen is open, and set again on its OK_RETURN result or a new
     * Bluetooth setup.
     */
    private boolean isBleOk = true;

    /**
     * The singleton helper is reused while it still holds a device. Otherwise it is fetched and
     * bound to the current item before the scan starts.
     */
    private void initBleScanAndConnect() {
        if (deviceConnetcitonUtls == null || deviceConnetcitonUtls.getmBleDevice() == null) {
            deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
            deviceConnetcitonUtls.init(mContext, itemsBean);
        }

        deviceConnetcitonUtls.initBleScanAndConnect();
        isBleOk = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // The helper's status texts (not found, connection failed, online, connecting) go to the
        // state line, and online also hides the net retry link.
        if (mContext.getString(R.string.not_find_ble).equals(myEvent.getAction()) ||
                mContext.getString(R.string.connection_failed).equals(myEvent.getAction())
                || mContext.getString(R.string.On_line).equals(myEvent.getAction())
                || mContext.getString(R.string.In_connection).equals(myEvent.getAction())) {
            if (mContext.getString(R.string.On_line).equals(myEvent.getAction())) {
                tvState.setText(mContext.getString(R.string.On_line));
                tvNetOnclick.setVisibility(View.GONE);
            } else tvState.setText(myEvent.getAction());
        } else if ("scanBleOk".equals(myEvent.getAction())) {
            // On scanBleOk the device stored under the serial number is read back for later
            // writes, and the connection is started.
            mBleDevice = (BleDevice) MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable(deviceDetails.getSerialNum(), BleDevice.class);
            deviceConnetcitonUtls.bleConnect();
        } else if ("removeDeviceBinding".equals(myEvent.getAction())) {
            finish();
        } else if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            initNetuserForControl();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // A reply is dropped unless it is addressed to this user, by user id or device name, and
        // to this device, by detail id or did.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))
            return;

        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid()))
            return;
        switch (aliControlsBean.getType()) {
            case 97:
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                // deviceSwitchCode and the cached DeviceInfo are stored only when the reply names
                // the detail id, not the did; after this, sendIot no longer marks the device
                // offline.
                if (aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DeviceInfo" + deviceDetails.getId(),aliControlsBean);
                }
                // Change-password types below 2 show online here and hide the net retry link.
                if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) < 2) {
                    tvState.setText(getString(R.string.On_line));
                    tvState.setVisibility(View.VISIBLE);
                    tvNetOnclick.setVisibility(View.GONE);
                }

                // Mode 0 shows the eye toggle and restores the saved row visibility, which
                // defaults to shown. Mode 1 clears the adapter's mode-two flag, and mode 2 sets it
                // and sends a type 3 request; both hide the row and the toggle. Modes 4 and 5 hide
                // only the row.
                switch (aliControlsBean.getMode()) {
                    case 0:
                        btnInvisible.setVisibility(View.VISIBLE);
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean(goneKey + deviceDetails.getDid(), true)) {
                            btnInvisible.setImageResource(R.drawable.ic_visible);
                            mBtnRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            btnInvisible.setImageResource(R.drawable.ic_visible_not);
                            mBtnRecyclerView.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        mAdapter.setModeTwo(false);
                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setVisibility(View.GONE);
                        break;
                    case 2:
                        mAdapter.setModeTwo(true);
                        initIotSubscribe(3);
                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setVisibility(View.GONE);
                        break;
                    case 4:
                    case 5:
                        mBtnRecyclerView.setVisibility(View.GONE);
                        break;
                }
                // A report calls updateVesition when its software version differs from sv, its
                // Wi-Fi version differs from wv, or its mode differs. For example, sv 1.0 reported
                // as 1.1 sends the stored wv with 1.1 and the reported mode.
                String version = aliControlsBean.getVersion();
                int mode = aliControlsBean.getMode();
                String wifiVersion = itemsBean.getDetails().getWv() == null ? "" : itemsBean.getDetails().getWv();
                boolean neesUpdata = !version.equals(itemsBean.getDetails().getSv());
                if (aliControlsBean.getWifi() != null && !aliControlsBean.getWifi().getV().equals(itemsBean.getDetails().getWv())) {
                    wifiVersion = aliControlsBean.getWifi().getV();
                    neesUpdata = true;
                }
                if (mode != itemsBean.getDetails().getMode()) neesUpdata = true;

                if (neesUpdata) {
                    updateVesition(wifiVersion, version, mode);
                }
                break;
            // A full state report is kept in myControlsList for later list refreshes and applied
            // to every control with a matching number.
            case 93:
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                myControlsList = aliControlsBean.getControls();
                for (UserForControlResponse switchUserForControlResponse : mAdapter.getData()) {
                    for (ControlsBean controlsBean : aliControlsBean.getControls()) {

                        if (switchUserForControlResponse.getControlNum() == controlsBean.getNum()) {
                            switchUserForControlResponse.setState(controlsBean.getType());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 99:
                dialogUtils.dismissProgress();
                // An empty control list ends handling after the dialog is dismissed; otherwise the
                // first control's type selects the outcome.
                if (aliControlsBean.getControls() == null || aliControlsBean.getControls().size() == 0) {
                    break;
                }
                switch (aliControlsBean.getControls().get(0).getType()) {
                    // Types 1 and 2 both apply the reported states; when the first control's state
                    // is 10, the success or fail dialog is skipped.
                    case 1:
                        for (UserForControlResponse switchUserForControlResponse : mAdapter.getData()) {
                            for (ControlsBean controlsBean : aliControlsBean.getControls()) {

                                if (switchUserForControlResponse.getControlNum() == controlsBean.getNum()) {
                                    switchUserForControlResponse.setState(controlsBean.getType());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        if (aliControlsBean.getControls().get(0).getState() != 10) {
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success), 2);
                        }
                        break;
                    // Type 4 shows the in-progress dialog and type 3 the try-again dialog; neither
                    // changes control states.
                    case 4:
                        dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_ing), 1);
                        break;
                    case 2:
                        for (UserForControlResponse switchUserForControlResponse : mAdapter.getData()) {
                            for (ControlsBean controlsBean : aliControlsBean.getControls()) {

                                if (switchUserForControlResponse.getControlNum() == controlsBean.getNum()) {
                                    switchUserForControlResponse.setState(controlsBean.getType());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        if (aliControlsBean.getControls().get(0).getState() != 10) {
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 3);
                        }
                        break;
                    case 3:
                        dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_again), 4);
                        break;
                }
                break;
        }
    }


    @OnClick({R.id.btn_iv_Invisible, R.id.iv_right_btn, R.id.tv_net_onclick,
            R.id.ic_back, R.id.btn_resume_device_net, R.id.btn_change_userservice,R.id.iv_left_btn})
    public void onClick(View view) {
        // AntiShake drops a repeated tap on the same view.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_change_userservice:
                getAliyunLocal(true);
                break;
            // Resuming device network stores the flag, serial number and verify code for
            // AddDeviceNextInfoActivity, then finishes this screen.
            case R.id.btn_resume_device_net:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("IS_RESUME_DEVICE_NET", true);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", deviceDetails.getSerialNum());
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", deviceDetails.getVerifyCode());
                startActivityForResult(new Intent(mContext, AddDeviceNextInfoActivity.class), 5999);
                finish();
                break;
            // The eye toggle flips the mode row and saves the choice under goneKey plus did, which
            // a mode 0 reply reads back.
            case R.id.btn_iv_Invisible:
                if (mBtnRecyclerView.getVisibility() == View.VISIBLE) {
                    mBtnRecyclerView.setVisibility(View.GONE);
                    btnInvisible.setImageResource(R.drawable.ic_visible_not);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean(goneKey + deviceDetails.getDid(), false);
                } else {
                    mBtnRecyclerView.setVisibility(View.VISIBLE);
                    btnInvisible.setImageResource(R.drawable.ic_visible);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean(goneKey + deviceDetails.getDid(), true);
                }
                break;
            // The net retry link reruns the area check and the IoT status query.
            case R.id.tv_net_onclick:
                getDeviceState();
                break;
            case R.id.ic_back:
            case R.id.iv_left_btn:
                onBackPressed();
                break;
            // Info type 4 offers a popup with device settings and ys7 settings; others open device
            // settings at once. Device settings receive this screen's itemJson extra and
            // isDeviceSwitch, and isBleOk stays cleared until the OK_RETURN result arrives.
            case R.id.iv_right_btn:
                if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 4) {
                    QMUIPopups.quickAction(mContext,
                            QMUIDisplayHelper.dp2px(mContext, 80),
                            QMUIDisplayHelper.dp2px(mContext, 80))
                            .shadow(true)
                            .skinManager(QMUISkinManager.defaultInstance(mContext))
                            .edgeProtection(QMUIDisplayHelper.dp2px(mContext, 20))
                            .addAction(new QMUIQuickAction.Action().icon(R.mipmap.ic_btn_setting_n)
                                    .text(getString(R.string.DevicesSettingUp)).onClick(new QMUIQuickAction.OnClickListener() {
                                @Override
                                public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                                    quickAction.dismiss();
                                    isBleOk = false;
                                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                                    intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                                    intent.putExtra("isDeviceSwitch", true);
                                    startActivityForResult(intent, OK_RETURN);
                                }
                            }))
                            .addAction(new QMUIQuickAction.Action().icon(R.mipmap.ic_ys7)
                                    .text(getString(R.string.ys7_setting)).onClick(new QMUIQuickAction.OnClickListener() {
                                @Override
                                public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                                    quickAction.dismiss();
                                    Intent intent = new Intent(mContext, Ys7SettingActivity.class);
                                    startActivityForResult(intent, OK_RETURN);
                                }
                            }))
                            .show(ivRightBtn);
                } else {
                    isBleOk = false;
                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                    intent.putExtra("isDeviceSwitch", true);
                    startActivityForResult(intent, OK_RETURN);
                }
                break;
        }
    }

    /**
     * Request code shared by both settings screens.
     */
    private static int OK_RETURN = 20;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 restarts the Bluetooth scan and connection.
        if (requestCode == 1) {
            initBleScanAndConnect();
        }
        if (requestCode == OK_RETURN) {
            isBleOk = true;
        }
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

}
