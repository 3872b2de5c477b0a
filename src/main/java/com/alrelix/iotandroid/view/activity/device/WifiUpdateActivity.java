/*
 * Lists the firmware versions available for the current device and starts an upgrade for the one
 * the user picks. On create it loads the current device and its cached Wi-Fi module info from
 * MMKV, then pages through the version list ten items at a time. Tapping a version opens a
 * confirmation popup whose OK button calls goToUpdate. That either asks the server to run the OTA
 * (wifiOta) or sends the upgrade URL to the device itself (sendOtaInfo), which sendIot routes over
 * BLE, the camera P2P channel or LinkKit. Upgrade progress comes back as AliControlsBean events,
 * and the resumed flag limits BLE reconnection to while the activity is in the foreground.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.UpDateWifiAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.WifiUpdateControl;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.bean.response.UpDateWifiResopense;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class WifiUpdateActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UpDateWifiAdapter mAdapter;
    private int currentPage = 1;
    /**
     * Not a server count: initNet sets it one past the current page whenever a full page of ten
     * arrives, so load-more can tell whether another page may exist.
     */
    private int totalPage;
    /**
     * Backing list handed to the adapter; setNewData and addData change what the adapter shows
     * from then on.
     */
    private List<UpDateAppResponse> mListDate = new ArrayList<>();

    private QuickPopup addControlWindow;
    /**
     * True only between onResume and onPause; reconnectBleIfResumed checks it before reconnecting.
     */
    private boolean resumed;

    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Wi-Fi module info parsed from the JSON cached under "DeviceInfo" plus the details id; it
     * stays null when that JSON is missing or unparsable, so initNet and wifiOta check it before
     * use.
     */
    private AliControlsBean aliBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    @Override
    public void doInOnCreate() {
        // The stored "nowDeviceItem" must be present, because its details are read right away
        // without a null check.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        aliBean = null;
        // A parse failure is swallowed, which leaves aliBean null.
        try {
            aliBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        } catch (Exception e) {
        }
        // The adapter and refresh listeners must exist before initNet, because its response
        // handler writes into mAdapter and refreshLayout.
        initAdapter();
        initRefresh();
        initNet();

        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) != 3) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0);
        }
    }

    private void initNet() {
        int productId = 0;
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String sdk = "";
        try {

            // Versions are queried by product id unless the cached Wi-Fi info has a non-zero pid
            // that differs from it; for example productId 151 with pid 0 or 151 queries 151, but
            // pid 300 switches to getMcuId(). Any exception keeps productId 0 and sdk empty.
            productId = deviceDetails.getProductId();
            if (aliBean != null && aliBean.getWifi() != null && aliBean.getWifi().getPid() != 0 && productId != aliBean.getWifi().getPid())
                productId = deviceDetails.getMcuId();
            if (aliBean != null && aliBean.getWifi() != null)
                sdk = aliBean.getWifi().getSdk();
        } catch (Exception e) {
        }
        // Requests page currentPage with a page size of 10; the token is the logged-in user's.
        RetrofitHelper.getApiService().listForProductId(token, productId + "", currentPage, 10, "", sdk)
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(data -> {
            BasicResponse<UpDateWifiResopense> resopense = GsonUtils.fromJsonObject(data.string(), UpDateWifiResopense.class);
            if (resopense.getCode() == 200) {
                // Page 1 replaces the list and later pages append to it.
                if (currentPage == 1)
                    mAdapter.setNewData(resopense.getData().getItems());
                else
                    mAdapter.addData(resopense.getData().getItems());
                // Example: page 1 returns 10 items, so totalPage becomes 2 and load-more may fetch
                // page 2; page 2 returns 4 items, so totalPage stays 2 and the next load-more
                // (page 3) shows "no more data".
                totalPage = resopense.getData().getItems() != null && resopense.getData().getItems().size() >= 10 ? currentPage + 1 : currentPage;
                refreshLayout.finishLoadMore();
            }
        }, this::loginError);
    }

    /**
     * Error callback shared by both requests; logs the error and shows its localized message as a
     * toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh animation ends after 2000 ms, independent of when the request
                // finishes.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the check, so it is compared against the totalPage
                // set by the last successful response.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    initNet();
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new UpDateWifiAdapter(R.layout.item_wifi_version, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The version comes from the adapter's current data at the tapped position.
                UpDateAppResponse nowInfo = (UpDateAppResponse) mAdapter.getData().get(position);
                showAddDialog(nowInfo);
            }
        });

    }

    /**
     * A non-zero id means the version is registered on the server, so the server-side OTA is used;
     * id 0 sends the download URL straight to the device.
     */
    public void goToUpdate(UpDateAppResponse nowInfo) {
        if (nowInfo.getId() != 0) {
            // For product 151, when AppUtils.getVersionType(version, "1.8.99") returns 0, nothing
            // is sent.
            if (deviceDetails.getProductId() == 151 && AppUtils.getVersionType(nowInfo.getVersion(), "1.8.99") == 0) {
                return;
            }
            wifiOta(nowInfo);
        } else
            sendOtaInfo(nowInfo);
    }

    /**
     * Builds a type 11 control message carrying the user id, details id, PnP password and the
     * upgrade URL and version, then sends it through sendIot.
     */
    public void sendOtaInfo(UpDateAppResponse nowInfo) {
        WifiUpdateControl control = new WifiUpdateControl();
        control.setUserId(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""));
        control.setDetailsId(deviceDetails.getId() + "");
        control.setType(11);
        control.setPassword(deviceDetails.getPnpPassword());
        WifiUpdateControl.UpgradeBean upgradeBean = new WifiUpdateControl.UpgradeBean();
        // An empty URL shows a toast and returns before the progress dialog appears, so nothing is
        // sent.
        if (TextUtils.isEmpty(nowInfo.getOssFile().getRequestUrl())) {
            ToastUtils.show(mContext, getString(R.string.app_update_type_new));
            return;
        }
        upgradeBean.setUrl(nowInfo.getOssFile().getRequestUrl());
        upgradeBean.setVersion(nowInfo.getVersion());
        control.setUpgrade(upgradeBean);
        // The topic is "/" + product key + "/" + device name + BaseConstant.DeviceIotSwitch;
        // sendIot uses it only on the LinkKit path.
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        // The progress dialog is dismissed in onAliControlsBean when a matching reply arrives.
        dialogUtils.showProgress(mContext);
        sendIot(GsonUtils.getInstance().toJson(control), topic);
    }

    /**
     * Asks the server to upgrade the device to nowInfo's version id; without cached Wi-Fi info it
     * only shows the wifiota_hint message.
     */
    private void wifiOta(UpDateAppResponse nowInfo) {
        if (aliBean != null && aliBean.getWifi() != null) {
            String sdk = aliBean.getWifi().getSdk();
            Map<String, String> map = new HashMap<>();
            map.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""));
            map.put("detailsId", deviceDetails.getId() + "");
            map.put("versionId", nowInfo.getId() + "");
            // linkType follows the same "DeviceId_" flag that sendIot uses to choose BLE.
            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1)
                map.put("linkType", "2");
            else
                map.put("linkType", "1");//1.云上升级；2.蓝牙升级
            if (!TextUtils.isEmpty(sdk))
                map.put("sdk", sdk);
            try {
                // Reads the cached JSON again rather than aliBean, so a bean stored by a type 97
                // event since onCreate supplies the pid; a parse failure just leaves pid out.
                AliControlsBean bean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
                if (bean.getWifi().getPid() != 0) {
                    map.put("pid", bean.getWifi().getPid() + "");
                }
            } catch (Exception e) {
            }
            RetrofitHelper.getApiService().getFirmwarewifiOta(map)
                    .compose(RxUtil.rxSchedulerHelper(this)).subscribe(data -> {
                BasicResponse<Boolean> resopense = GsonUtils.fromJsonObject(data.string(), Boolean.class);
                // A non-200 code shows the server message with mode 4.
                if (resopense.getCode() != 200) {
                    dialogUtils.showProgress(mContext, resopense.getMsg(), 4);
                } else if (resopense.getData() != null && resopense.getData()) {
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
                        sendOtaInfo(nowInfo);
                        dialogUtils.showProgress(mContext, getString(R.string.string_firmware_upgrade_s), true);
                    }
                } else {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
                    dialogUtils.showProgress(mContext, resopense.getMsg() + "", true);
                }
            }, this::loginError);
        } else
            dialogUtils.showProgress(mContext, getString(R.string.wifiota_hint), 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // BLE connection is needed when the product's change-password type is 3 or the device is
        // flagged as Bluetooth-linked. onAliControlsBean reconnects the same way after an upgrade
        // ends while the activity is resumed.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            initBleScanAndConnect();
        }
    }

    /**
     * Same condition as onResume plus the resumed flag, so upgrade events that arrive while the
     * activity is paused do not reconnect.
     */
    private void reconnectBleIfResumed() {
        if (resumed && (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1)) {
            initBleScanAndConnect();
        }
    }

    /**
     * Initializes the connection helper with the current device, then calls its sendIot after a
     * 500 ms timer.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, a -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag blocks reconnects triggered by upgrade events in the background; the
        // cancel call pairs with the timer started in initBleScanAndConnect.
        resumed = false;
        RxTimeDeviceUtils.cancel();
    }

    @OnClick({R.id.iv_left_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_btn) {
            this.finish();
        }
    }


    private void initIotSubscribe(int type) {
        if (itemsBean.isMyCamera()) {
            WifiIotRequest request = new WifiIotRequest();
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101)
                request.setsM(101);
            request.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).
                    getString("Aliyun_DeviceName", ""));
            request.setType(type);
            String s = GsonUtils.getInstance().toJson(request);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(s));
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, DeviceConnetcitonUtls.getInstance());
        }
    }

    /**
     * Routing order: the BLE flag ("DeviceId_" equal to 1) wins, then camera devices go through a
     * P2P EventBus event, and all others publish to the topic through LinkKit.
     */
    private void sendIot(String value, String topic) {
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(value);
        } else if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(value));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(value, topic);
        }
    }

    /**
     * Reuses the generic dialog_add_control layout as an upgrade confirmation: the title is
     * replaced, the delete button is hidden and the text field is read-only.
     */
    private void showAddDialog(UpDateAppResponse bean) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                ).show();

        View contentView = addControlWindow.getContentView();

        EditText mEdit_sceneName = contentView.findViewById(R.id.edit_name);

        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        TextView textView_changeIcon = contentView.findViewById(R.id.textView_changeIcon);
        TextView textView_Cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(mEdit_sceneName, true);
        title_name.setText(getString(R.string.string_firmware_upgrade));
        // Shows the version's details rendered from HTML; the field is disabled so it only
        // displays.
        mEdit_sceneName.setText(StringUtils.htmlShow(bean.getDetails()));
        mEdit_sceneName.setEnabled(false);
        mEdit_sceneName.clearFocus();
        textView_delect.setVisibility(View.GONE);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToUpdate runs before the popup closes; any progress dialog it opens is
                // separate from the popup.
                goToUpdate(bean);
                addControlWindow.dismiss();
            }
        });
        textView_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_sceneName.setText("");
                addControlWindow.dismiss();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean bean) {
        // Handles only events whose user id matches the stored user id or device name, and whose
        // details id matches this device's id or did.
        if (bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) || bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            if (bean.getDetailsId().equals(itemsBean.getDetails().getId() + "") || bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
                // Any matching event ends the progress dialog before its type is handled.
                dialogUtils.dismissProgress();
                switch (bean.getType()) {
                    case 93:
                        LogUtils.e("wrz 93");
                        break;
                    case 98:
                        // Status 1 shows the upgrade progress again; every other status, 5 and 6
                        // included, ends the progress and reconnects BLE if the activity is
                        // resumed.
                        if (bean.getUpgrade().getStatus() == 1L) {
                            dialogUtils.showProgress(mContext, getString(R.string.string_firmware_upgrade_s), false);
                        } else if (bean.getUpgrade().getStatus() == 5L) {
                            dialogUtils.dismissProgress();
                            reconnectBleIfResumed();
                        } else if (bean.getUpgrade().getStatus() == 6L) {
                            dialogUtils.dismissProgress();
                            reconnectBleIfResumed();
                        } else {
                            dialogUtils.dismissProgress();
                            reconnectBleIfResumed();
                        }

                        break;
                    case 97:
                        LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(bean));
                        // Type 97 stores the switch code and caches the bean JSON under the
                        // "DeviceInfo" key that doInOnCreate and wifiOta read.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(bean));
                        break;
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_update;
    }
}
