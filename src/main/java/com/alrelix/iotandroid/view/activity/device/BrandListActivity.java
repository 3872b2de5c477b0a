/*
 * Shows a paged, pull-to-refresh list of gate brands fetched from the server, saves the tapped
 * brand to MMKV and opens BrandSelectActivity. A second path sends a brand-selection control to
 * the current device. initBrandInfo loads a brand's models into a popup. Picking one calls the
 * four-argument getSwitchInfo, which may ask the server for permission first. It then hands off to
 * the three-argument getSwitchInfo, which routes the command over an IoT topic, a BLE write or
 * P2P. Replies come back through onAliControlsBean and drive the progress dialog. itemsBean and
 * deviceDetails are shared by every path and are read from MMKV key "nowDeviceItem". onResume and
 * onPause start and tear down the device connection.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.BrandListAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.GateBrandResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.sahooz.library.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandListActivity extends BaseActivity {



    /**
     * One-based page index sent by initNet. A refresh resets it to 1 and load-more increments it.
     * Page 1 replaces the list and later pages append to it. initBrandInfo also sends it as its
     * page number.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful brand response. It stays 0 until then, so a load-more
     * before any data arrives (currentPage 2 > 0) only shows the no-more-data toast.
     */
    private int totalPage;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list given to the adapter. Click handling reads the adapter's own data, which
     * setNewData and addData update.
     */
    private List<GateBrandResponse.ItemsBean> mListDate = new ArrayList<>();
    private BrandListAdapter mAdapter;
    @BindView(R.id.side)
    SideBar sideBar;
    @BindView(R.id.iv_btn_clear)
    ImageView ivClear;
    @BindView(R.id.tv_btn_clear_word)
    TextView tvBtnClearWord;
    @BindView(R.id.btn_next)
    TextView BtnNext;

    /**
     * Current device, decoded from MMKV. doInOnCreate dereferences it without a null check.
     * onResume reloads it if it is null.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Cached device info parsed from the JSON string stored under "DeviceInfo" plus the details
     * id. An empty string is parsed when nothing is stored. onAliControlsBean rewrites that entry
     * when a type 97 event arrives.
     */
    private AliControlsBean aliyunBean;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    /**
     * Last list popup shown by onClickBtn2. Selecting an item dismisses it.
     */
    private QMUIPopup mNormalPopup;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * onPause disconnects BLE and cancels bonding only when this is true.
     */
    private boolean isBleOk;

    @Override
    public int getLayout() {
        return R.layout.activity_gate_brand_list;
    }

    @Override
    public void doInOnCreate() {
        // Must run before the next line, because the cached-info key is built from this item's
        // details id.
        itemsBean = MMKV.mmkvWithID("juhuico", 0x00000002).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        aliyunBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", 0x00000002).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
         deviceDetails = itemsBean.getDetails();
        // This screen does not use the next button, clear controls or letter side bar, so they are
        // hidden.
        BtnNext.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        tvBtnClearWord.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        // The adapter is created before initNet, because the network callback calls setNewData or
        // addData on it.
        initAdapter();
        initRefresh();
        initNet();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after a 2000 ms delay, whether or not the new request
                // succeeds.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the bound check. For example, with totalPage 3 and
                // currentPage 3, it becomes 4, 4 > 3, so the toast shows and no request is made.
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
        mAdapter = new BrandListAdapter(R.layout.layout_device_brand_list, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read by adapter position. A click that AntiShake.check flags for
                // this view id returns without saving or navigating.
                GateBrandResponse.ItemsBean bean = mAdapter.getData().get(position);
                if (AntiShake.check(view.getId())) {
                    return;
                }
                // Stores the chosen brand for the next screen to read, then opens it.
                MMKV.mmkvWithID("juhuico", 0x00000002).encode("nowDeviceBrandItem", bean);
                startActivity(new Intent(mContext, BrandSelectActivity.class));
            }
        });
    }

    public void initNet() {
        // The token comes from the separate "userInfo" store. It is sent as an empty string when
        // absent.
        String token = MMKV.mmkvWithID("userInfo", 0x00000002).getString("token", "");
        int areaType;
        // Any exception while reading the area type, including a null aliyunBean, falls back to
        // area type 0.
        try {
            areaType = aliyunBean.getbT();
        } catch (Exception exception) {
            areaType = 0;
        }
        RetrofitHelper.getApiService().doorBrand(token, currentPage, 20, 20, areaType)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe((ResponseBody body) -> {
                    // finishLoadMore runs before the code check, so the load-more spinner stops
                    // even when the server returns a non-200 code.
                    BasicResponse<GateBrandResponse> unFollowCollectionBeanBasicResponse = GsonUtils.fromJsonObject(body.string(), GateBrandResponse.class);
                    refreshLayout.finishLoadMore();
                    if (unFollowCollectionBeanBasicResponse.getCode() == 200) {
                        // totalPage changes only on a 200 response. Page 1 replaces the adapter
                        // data and any later page appends to it.
                        totalPage = unFollowCollectionBeanBasicResponse.getData().getTotalPage();
                        if (currentPage == 1) {
                            mAdapter.setNewData(unFollowCollectionBeanBasicResponse.getData().getItems());
                        } else {
                            mAdapter.addData(unFollowCollectionBeanBasicResponse.getData().getItems());
                        }
                    }

                }, this::loginError);
    }

    public void initBrandInfo(String brandid) {
        String token = MMKV.mmkvWithID("userInfo", 0x00000002).getString("token", "");
        // The progress dialog shown here is dismissed by onClickBtn2 on success, or below when the
        // code is not 200.
        dialogUtils.showProgress(mContext);
        // Requests models for the brand with page size 10, reusing the brand list's currentPage as
        // the page number.
        RetrofitHelper.getApiService().doorModel(token, brandid, currentPage, 10)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe((ResponseBody body) -> {
                    BasicResponse<GateBrandResponse> unFollowCollectionBeanBasicResponse = GsonUtils.fromJsonObject(body.string(), GateBrandResponse.class);
                    if (unFollowCollectionBeanBasicResponse.getCode() == 200) {
                        if (unFollowCollectionBeanBasicResponse.getData().getItems() != null) {
                            onClickBtn2(unFollowCollectionBeanBasicResponse.getData().getItems());
                        }
                    } else {
                        dialogUtils.dismissProgress();
                    }

                }, this::loginError);
    }

    /**
     * Builds the popup's string list in the same order as mList, so popup index i maps directly to
     * mList.get(i).
     */
    private void onClickBtn2(List<GateBrandResponse.ItemsBean> mList) {
        dialogUtils.dismissProgress();
        List<String> data = new ArrayList<>();
        for (GateBrandResponse.ItemsBean b : mList) {
            data.add(b.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.simple_list_item, data);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GateBrandResponse.ItemsBean itemsBean = mList.get(i);
                // Sends the picked model's num as the control number with state 6. In the
                // three-argument overload, state 6 shows the brand-selection progress text.
                getSwitchInfo(BrandListActivity.this.itemsBean.getDetails().getId(), 1L, 6,
                        itemsBean.getNum());
                if (mNormalPopup != null) {
                    mNormalPopup.dismiss();
                }
            }
        };
        // A list popup 250 dp wide and 300 dp high, anchored to refreshLayout and offset 5 dp when
        // shown above it.
        mNormalPopup = QMUIPopups.listPopup(mContext, QMUIDisplayHelper.dp2px(mContext, 250), QMUIDisplayHelper.dp2px(mContext, 300),
                adapter, onItemClickListener)
                .animStyle(3)
                .preferredDirection(2)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(mContext, 5))
                .skinManager(QMUISkinManager.defaultInstance(mContext));
        mNormalPopup.show(refreshLayout);
    }

    /**
     * 发送门控指令需要确认是否有权限
     *
     * @param type 控制的开关编号
     */
    public void getSwitchInfo(long d_csrid, long byuserid, int state, int type) {
        // Only the fields of itemsBean decide the path. For example, csrId 1500 with a non-super
        // user goes through the server check. csrId 1000, csrId 2001 or a super user skips
        // straight to the local send.
        String userIdToken = MMKV.mmkvWithID("userInfo", 0x00000002).getString("token", "");
        if (itemsBean.getDetails().getCsrId() > 1000
                && itemsBean.getDetails().getCsrId() < 2001
                && !itemsBean.isIsSuper()) {
            RetrofitHelper.getApiService()
                    .checkThePermissions(userIdToken, itemsBean.getId(),
                            itemsBean.getDetails().getCsrId(),
                            type, state, 1)
                    .compose(RxUtil.rxSchedulerHelper(this, false))
                    .subscribe((ResponseBody body) -> {
                        // The permission reply wraps an Integer. Data 0 or 1 lets the command
                        // through. Any other value shows the control-help hint, and a non-200 code
                        // shows the server's message.
                        BasicResponse<Integer> idBean = GsonUtils.fromJsonObject(body.string(), Integer.class);
                        if (idBean.getCode() == 200) {
                            if (idBean.getData() == 1
                                    || idBean.getData() == 0
                            ) {
                                // Calls the three-argument overload with type fixed to 1. state
                                // stays state, and this method's type becomes controlNum.
                                getSwitchInfo(1, state, type);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                            }
                        } else {
                            dialogUtils.showProgress(mContext, idBean.getMsg(), 4);
                        }

                    }, this::loginError);
        } else {
            getSwitchInfo(1, state, type);
        }
    }

    /**
     * Shared error handler for every request in this activity. It also hides any progress dialog a
     * caller opened.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        dialogUtils.dismissProgress();
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * 门控的控制方法
     */
    public void getSwitchInfo(int type, int state, int controlNum) {
        // The stored device name is reused as the sender name in both the IoT message and the P2P
        // struct.
        String deviceName = MMKV.mmkvWithID("juhuico", 0x00000002).getString("Aliyun_DeviceName", "");
        // States 2 to 6 each pick a progress text. Any other state sends without showing a dialog.
        switch (state) {
            case 2:
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc));
                break;
            case 3:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code));
                break;
            case 4:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                break;
            case 5:
                dialogUtils.showProgress(mContext, getString(R.string.Door_sensor_copy_in_progress));
                break;
            case 6:
                dialogUtils.showProgress(mContext, getString(R.string.Brand_selection_in_progress));
                break;
            default:
                break;
        }


        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            new BlueteoothSend();
        } else {
            // Item types 0 and 2 use the IoT topic and type 1 uses P2P. Any other item type sends
            // nothing.
            if (itemsBean.getItemType() == 0 || itemsBean.getItemType() == 2) {
                // The device's area id must equal the stored areaId plus 100. For example, a
                // stored 5 needs device area 105. Otherwise the cross-zone toast shows and
                // getAliyunLocal(true) is called instead of sending.
                if (deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", 0x00000002).decodeInt("areaId", 0) + 100) {
                    // A single control entry is built from controlNum and state. It is wrapped
                    // with the details id as a string, the device name and the PnP password, then
                    // serialized to JSON.
                    WiFiMessageControl wiFiMessageControl = new WiFiMessageControl(controlNum, state, 1);
                    List<WiFiMessageControl> wiFiMessageControls = new ArrayList<>();
                    wiFiMessageControls.add(wiFiMessageControl);
                    WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "",
                            deviceName, 1, itemsBean.getDetails().getPnpPassword(), wiFiMessageControls);
                    String message = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
                    try {
                        message = new String(message.getBytes("UTF-8"), "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The topic is "/" + product key + "/" + device name, followed by
                    // BaseConstant.DeviceIotSwitch, with both keys read from MMKV.
                    sendIot(message,
                            "/" + MMKV.mmkvWithID("juhuico", 0x00000002).getString("Aliyun_ProductKey", "") + "/"
                                    + MMKV.mmkvWithID("juhuico", 0x00000002).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch);
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                    getAliyunLocal(true);
                }

            } else if (itemsBean.getItemType() == 1) {
                // P2P path: a DoorControlStruct with first field 1, the control number, the state
                // and the device name, sent with the whole itemsBean.
                DoorControlStruct doorControlStruct = new DoorControlStruct(1, controlNum, state, deviceName);
                DeviceIotUtils.getInstance().sendP2P(doorControlStruct, itemsBean);
            }
        }
    }

    /**
     * 门禁发送指令
     */
    private void sendIot(String message, String pubTopic) {
        // The message length and body are logged before sending.
        LogUtils.e("LinkKit send：" + message.length() + "；" + message);
        int aliCode = -5;
        aliCode = MMKV.mmkvWithID("juhuico", 0x00000002).getInt("deviceSwitchCode", aliCode);
        // When the per-device "DeviceId_" flag is 1, the message is written over the BLE
        // connection and the IoT topic is not used.
        if (MMKV.mmkvWithID("juhuico", 0x00000002).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(message);
        } else {
            // Success is only logged in onInitDone. The control result itself arrives later as an
            // AliControlsBean event handled by onAliControlsBean.
            BaseApplication.isRPC(pubTopic, message, new IDemoCallback() {
                @Override
                public void onError(AError error) {
                    LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                    // Error -33 toasts the SDK's sub-message. 517 toasts send-fail and
                    // re-initialises IoT through BaseApplication. 4101 toasts a network error. Any
                    // other code shows the generic IoT error.
                    switch (error.getCode()) {
                        case -33:
                            ToastUtils.show(getApplicationContext(), error.getSubMsg());
                            break;
                        case 517:
                            ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                            BaseApplication.getApp().initIot();
                            break;
                        case 4101:
                            ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                            break;
                        default:
                            ToastUtils.show(getApplicationContext(), getString(R.string.error_iot));
                            break;
                    }
                }

                @Override
                public void onInitDone(Object data) {
                    LogUtils.i("LinkKit onInitDone " + "sendIot" + data.toString());
                }
            });
        }

    }

    private void initBleScanAndConnect() {
        // Initialises the connection helper with the current item. sendIot is then called on it
        // after a 500 ms RxTimeDeviceUtils timer, which onPause cancels.
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500L, (long n) ->
                DeviceConnetcitonUtls.getInstance().sendIot()
        );
    }


    @OnClick({R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button only closes the activity.
            case R.id.iv_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-derives deviceDetails on every resume, reloading itemsBean from MMKV if it is null.
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", 0x00000002).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        // This BLE condition (change-password type 3 or the "DeviceId_" flag set to 1) is the same
        // one onPause checks before tearing BLE down.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", 0x00000002).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1
               ) {
            initBleScanAndConnect();
        } else if (itemsBean.getItemType() == 1
                && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0
                && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4) {
            // Item type 1 with change-password type other than 0 and 4 sends a P2P struct with
            // first field 7 and the stored userId. It passes deviceDetails rather than itemsBean.
            String userId=MMKV.mmkvWithID("juhuico", 0x00000002).getString("userId", "");
            DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userId);
            DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", 0x00000002).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            if(isBleOk){
                BleManager.getInstance().disconnectAllDevice();
                // Disconnects every BLE device, then cancels bonding with the device stored under
                // "NOW_BLE". Any exception from that cancel is printed and swallowed.
                BluetoothDevice d = MMKV.mmkvWithID("juhuico", 0x00000002).decodeParcelable("NOW_BLE", BluetoothDevice.class);
                try {
                    ClsUtils.cancelBondProcess(d.getClass(), d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cancels the timer started in initBleScanAndConnect on every pause, whichever path
        // onResume took.
        RxTimeDeviceUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        // Releases the connection helper before the base class tears down.
        if (deviceConnetcitonUtls != null) {
            deviceConnetcitonUtls.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Receives control and status events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliyunBean) {
        // Drops events whose userId matches neither the stored userId nor the stored device name.
        if (!aliyunBean.getUserId().equals(MMKV.mmkvWithID("juhuico", 0x00000002).getString("userId", ""))
                && !aliyunBean.getUserId().equals(MMKV.mmkvWithID("juhuico", 0x00000002).getString("Aliyun_DeviceName", ""))
        ) {
            return;
        }
        // Also drops events whose detailsId matches neither the current details id as a string nor
        // the device's did.
        if (!aliyunBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                && !aliyunBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }

        switch (aliyunBean.getType()) {
            case 93:
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                break;
            // Type 97 hides progress. Only when matched by the numeric details id does it set
            // deviceSwitchCode to 1 and cache this event's JSON under the key doInOnCreate reads.
            case 97:
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                if (aliyunBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    MMKV.mmkvWithID("juhuico", 0x00000002).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", 0x00000002).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliyunBean));
                }

                break;
            case 99:
                dialogUtils.dismissProgress();
                // Type 99 with a null or empty control list only hides the progress dialog.
                if (aliyunBean.getControls() == null || aliyunBean.getControls().size() == 0) {
                    break;
                }
                // Only the first control entry is read. Types 1 and 2 show the success or fail
                // text unless its state is 10. Type 3 shows the retry text and type 4 the
                // in-progress text, each with a different third argument.
                switch (aliyunBean.getControls().get(0).getType()) {
                    case 1:
                        if (aliyunBean.getControls().get(0).getState() != 10) {
                            String mMessage = getString(R.string.string_p2p_controls_success);
                            dialogUtils.showProgress(mContext, mMessage, 2);
                        }

                        break;
                    case 2:
                        if (aliyunBean.getControls().get(0).getState() != 10) {
                            String mMessage = getString(R.string.string_p2p_controls_fail);
                            dialogUtils.showProgress(mContext, mMessage, 3);
                        }

                        break;
                    case 3:
                        String mMessage = getString(R.string.string_p2p_controls_again);
                        dialogUtils.showProgress(mContext, mMessage, 4);

                        break;
                    case 4:
                        mMessage = getString(R.string.string_p2p_controls_ing);
                        dialogUtils.showProgress(mContext, mMessage, 1);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
