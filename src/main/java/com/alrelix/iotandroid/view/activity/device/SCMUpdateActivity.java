/*
 * Drives MCU firmware upgrades for the device currently stored under "nowDeviceItem", using two
 * lists. A server-paged list of firmware versions arrives through Retrofit. A list of files
 * already held on the device is requested with an IoT message and filled in when the reply arrives
 * in onAliControlsBean. Every device message is a type-1000 SCMIotRequest whose mcuOta status
 * picks the action, and sendIot routes it over BLE, a P2P EventBus post or LinkKit. itemsBean and
 * deviceDetails must be loaded in doInOnCreate before any other method runs, because nearly every
 * method dereferences them.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.SCMListAdapter;
import com.alrelix.iotandroid.adpter.SCMUpDateWifiAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.FilesBean;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.SCMIotRequest;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.bean.response.UpDateWifiResopense;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.ConvertUtils;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class SCMUpdateActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.scmRecyclerView)
    SwipeRecyclerView mscmRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_title)
    TextView tvTitle;
    /**
     * Adapter for the server firmware list; it is replaced on page 1 and appended on later pages.
     */
    private SCMUpDateWifiAdapter mAdapter;
    /**
     * Adapter for the files on the device; it is only refilled by a status-15 reply in
     * onAliControlsBean.
     */
    private SCMListAdapter scmAdapter;
    /**
     * One-based page index for listForProductId; the refresh and load-more listeners change it
     * before calling initNet.
     */
    private int currentPage = 1;
    /**
     * Estimated page count, since the response gives no total: it is the current page if that page
     * was short, otherwise one more.
     */
    private int totalPage;
    private List<UpDateAppResponse> mListDate = new ArrayList<>();
    private List<FilesBean> mscmListDate = new ArrayList<>();
    /**
     * Selected device, loaded from MMKV in doInOnCreate; its details id keys the stored flags and
     * every device request.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Parsed copy of the stored "DeviceInfo<id>" entry; stays null if that entry cannot be parsed.
     */
    private AliControlsBean aliBean;
    private QuickPopup addControlWindow;
    /**
     * Status sent by goToUpdate to ask the device to download a firmware file; the other constants
     * below are the mcuOta status codes this screen shares with the device.
     */
    private int MCU_OTAState_RequestDownload = 21;
    private int MCU_OTAState_Request_Burning = 22;//启动写入
    private int MCU_OTAState_Request_Restart = 23;//重启
    private int MCU_OTAState_Request_Empty = 24;//清空mcu
    private int MCU_OTAState_Request_GetList = 25;//获取mcu升级资源
    private int MCU_OTAState_Request_Delete = 26;//删除升级资源
    private int MCU_OTAState_Request_Reset_Burning_Times = 27;//重置升级次数
    private int MCU_OTAState_Request_ResetBurningTimes_Successful = 28;//重置升级次数成功

    /**
     * Loads the device from MMKV, sets up both lists and refresh handling, starts the first fetch,
     * then subscribes for device messages with type 7.
     */
    @Override
    public void doInOnCreate() {
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        // itemsBean must be present in MMKV here; a missing entry would fail on this dereference
        // before any view is set up.
        deviceDetails = itemsBean.getDetails();
        aliBean = null;

        // Parse failures are swallowed so that a missing or malformed stored entry simply leaves
        // aliBean null, which initNet treats as no SDK filter.
        try {
            String deviceInfo = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
            aliBean = GsonUtils.getInstance().fromJson(deviceInfo, AliControlsBean.class);
        } catch (Exception e) {

        }

        // initAdapter must run before initNet, because the network callback writes into mAdapter.
        initAdapter();
        initRefresh();
        initNet();

        initIotSubscribe(7);

    }

    /**
     * Each call asks the device for its file list again, then fetches one page of ten server
     * firmware entries for this device's MCU id.
     */
    private void initNet() {
        initSCMList(MCU_OTAState_Request_GetList);
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        //刷新请求
        int mcuId = deviceDetails.getMcuId();
        String sdk = "";
        // The SDK filter is only sent when stored Wi-Fi info exists with a nonzero pid; otherwise
        // an empty string is passed.
        if (aliBean != null && aliBean.getWifi() != null && aliBean.getWifi().getPid() != 0) {
            sdk = aliBean.getWifi().getSdk();
        }
        RetrofitHelper.getApiService()
                .listForProductId(token, mcuId + "", currentPage, 10, "", sdk)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    // The raw body is parsed by hand into a BasicResponse; a non-200 code leaves
                    // the list unchanged.
                    BasicResponse<UpDateWifiResopense> betBasicResponse = (BasicResponse<UpDateWifiResopense>) GsonUtils.fromJsonObject(responseBody.string(), UpDateWifiResopense.class);
                    // Load-more is stopped before the code check so that the footer spinner ends
                    // even on an error response.
                    refreshLayout.finishLoadMore();
                    if (betBasicResponse.getCode() == 200) {
                        // Example: page 1 returning 10 items gives totalPage 2, so load-more is
                        // allowed; page 2 returning 4 items gives totalPage 2, and the next
                        // load-more (page 3) is refused.
                        totalPage = betBasicResponse.getData().getItems().size() < 10 ? currentPage : currentPage + 1;
                        // Page 1 replaces the data so that a pull-to-refresh does not duplicate
                        // entries; later pages append.
                        if (currentPage == 1) {
                            mAdapter.setNewData(betBasicResponse.getData().getItems());
                        } else {
                            mAdapter.addData(betBasicResponse.getData().getItems());
                        }
                    }
                }, this::loginError);
    }

    /**
     * Shared error handler for the paging request: logs the message and shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh animation is closed after a fixed 2000 ms rather than on response;
                // resetting to page 1 makes the next result replace the list.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the check, so after running past totalPage each
                // further pull keeps raising it and keeps showing the no-more-data toast.
                currentPage = currentPage + 1;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    initNet();
                }
            }
        });
    }

    /**
     * True when the product's change-password type is 3 or the device was flagged as BLE-connected
     * ("DeviceId_<id>" set to 1); on-device files then cannot be upgraded from this screen.
     */
    private boolean isBle() {
        return (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1);
    }

    /**
     * Wires both lists: tapping a server version confirms a download, tapping a device file
     * confirms it for upgrade, and swiping a device file offers a single Delete action.
     */
    private void initAdapter() {
        mAdapter = new SCMUpDateWifiAdapter(R.layout.item_wifi_version, mListDate);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                UpDateAppResponse item = mAdapter.getData().get(position);
                showAddDialog(item);
            }
        });
        scmAdapter = new SCMListAdapter(R.layout.item_wifi_version, mscmListDate);
        mscmRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Adds one red Delete item on the right of each device-file row, so menu position 0 always
        // means Delete.
        SwipeMenuCreator rightMenuCreator = (leftMenu, rightMenu, position) -> {
            rightMenu.addMenuItem(new SwipeMenuItem(mContext)
                    .setBackground(R.color.red_ce2225)
                    .setText(R.string.Delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(24)
                    .setWidth(170)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        };
        mscmRecyclerView.setSwipeMenuCreator(rightMenuCreator);
        mscmRecyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // The menu is closed first so that the row slides back whether or not a delete request
            // is sent.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position
            if (menuPosition == 0 && scmAdapter.getData().get(adapterPosition) != null) {
                FilesBean item = scmAdapter.getData().get(adapterPosition);
                delectSCMFile(item);
            }
        });
        mscmRecyclerView.setOnItemClickListener((view, position) -> {
            // BLE devices only get a notice (display mode 4) instead of the upgrade dialog.
            if (isBle()) {
                dialogUtils.showProgress(mContext, getString(R.string.BLE_NO_Support), 4);
            } else {
                FilesBean item = scmAdapter.getData().get(position);
                showAddDialog(item);
            }

        });

        // Adapters are attached after the listeners and layout managers are set.
        mRecyclerView.setAdapter(mAdapter);
        mscmRecyclerView.setAdapter(scmAdapter);
    }

    /**
     * Sends a bare mcuOta command with only a status value, such as 25 to fetch the device file
     * list or 24 to clear the device storage.
     */
    private void initSCMList(int value) {
        SCMIotRequest scmIotRequest = new SCMIotRequest();
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // Here the user id sent is the stored Aliyun device name, not the "userId" value that
        // goToUpdate uses; onAliControlsBean accepts replies for either.
        scmIotRequest.setUserId(mmkv.getString("Aliyun_DeviceName", ""));
        scmIotRequest.setDetailsId(itemsBean.getDetails().getId() + "");
        scmIotRequest.setType(1000);
        // Topic is "/" + product key + "/" + device name + DeviceIotSwitch, all from MMKV; only
        // the LinkKit path in sendIot uses it.
        String topic = "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        scmIotRequest.setMcuOta(new SCMIotRequest.OtaBean(value));
        sendIot(GsonUtils.getInstance().toJson(scmIotRequest), topic);
    }

    /**
     * Reports the chosen device file (name n and size s) to the server for this device details id;
     * whatever the outcome, both refresh indicators are stopped in onFinish.
     */
    private void setSCMModle(FilesBean s1) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("detailsId", itemsBean.getDetails().getId() + "");
        map.put("name", s1.getN() + "");
        map.put("fileSize", s1.getS() + "");
        RetrofitHelper.getApiService().deviceDetailsmcuOta(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody tBasicResponse) {
                        try {
                            // The body is parsed into a BasicResponse, but no field of it changes
                            // the screen.
                            BasicResponse<ResponseBody> betBasicResponse = (BasicResponse<ResponseBody>) GsonUtils.fromJsonObject(tBasicResponse.string(), BasicResponse.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Asks the device to delete one stored file, identified by its name and size under status 26.
     */
    private void delectSCMFile(FilesBean s) {
        SCMIotRequest scmIotRequest = new SCMIotRequest();
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        scmIotRequest.setUserId(mmkv.getString("Aliyun_DeviceName", ""));
        scmIotRequest.setDetailsId(itemsBean.getDetails().getId() + "");
        scmIotRequest.setType(1000);
        String topic = "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        scmIotRequest.setMcuOta(new SCMIotRequest.OtaBean(MCU_OTAState_Request_Delete, s.getN(), s.getS()));
        sendIot(GsonUtils.getInstance().toJson(scmIotRequest), topic);
    }

    /**
     * Builds a status-21 download request carrying version, file URL and size for the chosen
     * server entry and sends it to the device.
     */
    public void goToUpdate(UpDateAppResponse nowInfo) {
        //发送物联网平台 去升级
        SCMIotRequest scmIotRequest = new SCMIotRequest();
        scmIotRequest.setDetailsId(deviceDetails.getId() + "");
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        scmIotRequest.setUserId(mmkv.getString("userId", ""));
        scmIotRequest.setType(1000);
        SCMIotRequest.OtaBean otaBean = new SCMIotRequest.OtaBean();
        // An entry without a download URL is rejected with a toast before anything is sent or any
        // progress is shown.
        if (TextUtils.isEmpty(nowInfo.getOssFile().getRequestUrl())) {
            ToastUtils.show(mContext, getString(R.string.app_update_type_new));
            return;
        }
        otaBean.setVersion(nowInfo.getVersion());
        otaBean.setUrl(nowInfo.getOssFile().getRequestUrl());
        otaBean.setFileSize(nowInfo.getOssFile().getFileSize());
        otaBean.setStatus(MCU_OTAState_RequestDownload);
        scmIotRequest.setMcuOta(otaBean);
        String topic = "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        // The progress shown here is dismissed by the next matching message in onAliControlsBean,
        // whatever its type.
        dialogUtils.showProgress(mContext);
        sendIot(GsonUtils.getInstance().toJson(scmIotRequest), topic);
    }

    /**
     * Picks the transport in a fixed order: the BLE flag wins first, then camera devices go
     * through a P2P event, and all others use LinkKit with the topic.
     */
    private void sendIot(String json, String topic) {
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
        } else if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(json));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(json, topic);
        }
    }

    /**
     * Confirmation popup for a device file: the name field is read-only and shows the file name,
     * the delete action is hidden, and OK reports the file through setSCMModle.
     */
    private void showAddDialog(FilesBean item) {
        // Each popup replaces addControlWindow, so the OK and cancel handlers always dismiss the
        // most recent one.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText edit_name = contentView.findViewById(R.id.edit_name);
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        TextView textView_changeIcon = contentView.findViewById(R.id.textView_changeIcon);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(edit_name, true);
        title_name.setText(getString(R.string.string_firmware_upgrade));
        edit_name.setText(StringUtils.htmlShow(item.getN()));
        edit_name.setEnabled(false);
        edit_name.clearFocus();
        textView_delect.setVisibility(View.GONE);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSCMModle(item);
                addControlWindow.dismiss();
            }
        });
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                addControlWindow.dismiss();
            }
        });

    }

    /**
     * Same confirmation popup for a server firmware entry; it shows the entry's details text, and
     * OK starts the device download through goToUpdate.
     */
    private void showAddDialog(UpDateAppResponse item) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText edit_name = contentView.findViewById(R.id.edit_name);
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        TextView textView_changeIcon = contentView.findViewById(R.id.textView_changeIcon);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(edit_name, true);
        title_name.setText(getString(R.string.string_firmware_upgrade));
        edit_name.setText(StringUtils.htmlShow(item.getDetails()));
        edit_name.setEnabled(false);
        edit_name.clearFocus();
        textView_delect.setVisibility(View.GONE);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUpdate(item);
                addControlWindow.dismiss();
            }
        });
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                addControlWindow.dismiss();
            }
        });

    }

    /**
     * Registers for device messages: camera devices get a verify request posted over P2P with the
     * given type, and other devices subscribe through LinkKit.
     */
    private void initIotSubscribe(int myDevices) {
        if (itemsBean.isMyCamera()) {
            WifiIotRequest wifiIotRequest = new WifiIotRequest();
            // The sM flag is only set when the device's scmMode is exactly 101; null and other
            // values leave it unset.
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                wifiIotRequest.setsM(101);
            }
            wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            wifiIotRequest.setType(myDevices);
            String json = GsonUtils.getInstance().toJson(wifiIotRequest);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(json));
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(myDevices, itemsBean, DeviceConnetcitonUtls.getInstance());
        }
    }

    //阿里物联网开发平台 回调通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean bean) {
        // Messages are dropped unless their user id matches either the stored "userId" or the
        // Aliyun device name, the two ids this screen sends.
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The details id may arrive as the numeric id or as the did, so either is accepted.
        if (!bean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        // Any accepted message closes the current progress first; each case below may then open a
        // new one with its own message and display mode.
        dialogUtils.dismissProgress();
        switch (bean.getType()) {
            case 1000:
                // Statuses 2, 7 and 12 also request the device file list again, since they can
                // change it; statuses not listed only close the progress.
                switch (bean.getMcuOta().getStatus()) {
                    case -6:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_06), 3);
                        break;
                    case -5:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_05), 3);
                        break;
                    case -4:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_04), 3);
                        break;
                    case -3:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_03), 3);
                        break;
                    case -1:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_01), 4);
                        break;
                    case 1:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_1));
                        break;
                    case 2:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_2), 2);
                        initSCMList(MCU_OTAState_Request_GetList);
                        break;
                    case 3:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_3), 3);
                        break;
                    case 4:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_4));
                        break;
                    case 5:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_5), 2);
                        break;
                    case 6:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_6), 3);
                        break;
                    case 7:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_7), 2);
                        initSCMList(MCU_OTAState_Request_GetList);
                        break;
                    case 8:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_8), 3);
                        break;
                    case 11:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_11), 2);
                        break;
                    case 12:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_12), 2);
                        initSCMList(MCU_OTAState_Request_GetList);
                        break;
                    case 15:
                        // Status 15 carries the file list: the title shows used and total bytes
                        // from uB and tB, formatted by byte2FitMemorySize, and the list is
                        // replaced with the files.
                        tvTitle.setText(ConvertUtils.byte2FitMemorySize(bean.getMcuOta().getUB())+"/"+ConvertUtils.byte2FitMemorySize(bean.getMcuOta().getTB()));
                        scmAdapter.setNewData(bean.getMcuOta().getFiles());
                        // The lf flag adds a hint message on top of the refreshed list.
                        if (bean.getMcuOta().isLf()){
                            dialogUtils.showProgress(mContext, getString(R.string.Lf_mtu_hint), 2);
                        }

                        break;
                    // 28 matches MCU_OTAState_Request_ResetBurningTimes_Successful.
                    case 28:
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_28), 4);
                        break;
                }
                break;
            case 93:
                LogUtils.e("qlp 93");
                break;
            case 97:
                LogUtils.e(" LinkKit Received qlp 97" + GsonUtils.getInstance().toJson(bean));
                // Type 97 stores the message as JSON under "DeviceInfo<id>", the same key
                // doInOnCreate parses into aliBean on the next visit.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(),GsonUtils.getInstance().toJson(bean));
                break;
            case 98:
                // Status 1 shows the upgrading message with the false flag; every other status
                // closes the progress and calls onResume directly.
                if (bean.getUpgrade().getStatus() == 1) {
                    dialogUtils.showProgress(mContext, getString(R.string.string_firmware_upgrade_s), false);
                } else if (bean.getUpgrade().getStatus() == 5) {
                    dialogUtils.dismissProgress();
                    onResume();
                } else if (bean.getUpgrade().getStatus() == 6) {
                    dialogUtils.dismissProgress();
                    onResume();
                } else {
                    dialogUtils.dismissProgress();
                    onResume();
                }
                break;

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scm_update;
    }

    /**
     * Left button closes the screen; right button asks for confirmation before clearing the device
     * storage.
     */
    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // The hint and both button labels all use the same string resource.
                String hint = getString(R.string.Delect_mtu_file);
                String right_btn = getString(R.string.Delect_mtu_file) + "";
                String left_btn = getString(R.string.Delect_mtu_file) + "";
                new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AddBtnControlPopupView(mContext, left_btn, right_btn, hint, 2).setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String item) {
                                // Storage is only cleared (status 24) when the tapped item's data
                                // is the Integer 2; any other choice does nothing.
                                if (adapter.getData().get(position) instanceof Integer && ((Integer) adapter.getData().get(position)) == 2) {
                                    initSCMList(MCU_OTAState_Request_Empty);
                                }
                            }
                        }))
                        .show();

                break;
        }
    }

}
