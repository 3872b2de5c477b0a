/*
 * Screen for one device's log, with the device taken from the item cached in MMKV. It is wired to
 * reach the device over either Bluetooth or the LinkKit IoT channel. On each resume, isBle()
 * chooses the transport: a change-password type of 3, or a stored DeviceId_ flag of 1, selects
 * Bluetooth, and anything else subscribes to IoT messages. Messages from the device come back
 * through the EventBus handler onAliControlsBean. A type-97 message caches the device's state and
 * marks Bluetooth as ready, and that ready flag gates getNetLog's Bluetooth write. The list,
 * paging fields and refresh gestures follow the same pattern as the plain log screen.
 */
package com.alrelix.iotandroid.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceLogAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.DeviceLogResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.widget.QuickPopup;

public class LogNetActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private QuickPopup addControlWindow;
    private DeviceLogAdapter mAdapter;
    private List<DeviceLogResponse.ItemsBean> mListDate;
    /**
     * 1-based page number. Refresh resets it to 1 and load-more raises it.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private int totalPage = 1;

    private boolean isDevice = false;
    /**
     * Starts false and is set true only in onAliControlsBean, when a type-97 message arrives while
     * the Bluetooth transport applies. getNetLog writes over Bluetooth only once it is true.
     */
    private boolean isBle = false;

    private String deviceId;
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;

    @Override
    public int getLayout() {
        return R.layout.activity_msg_list;
    }

    @Override
    public void doInOnCreate() {
        deviceId = getIntent().getStringExtra("deviceId");
        // Reads the device item stored under nowDeviceItem in the juhuico store. Its details
        // supply the header name, product id, numeric id and did used throughout the class.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        tvDeviceName.setText(itemsBean.getDetails().getDefaultName());
        // initDate has an empty body here, so creating the screen sends no request.
        initDate();
        initAdapter();
        initRefresh();
    }

    @OnClick({R.id.iv_left_btn, R.id.tv_right_btn})
    public void onClick(View view) {
        // tv_right_btn is bound too but matches no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the same test as isBle(). It runs on every resume, so coming back to the screen
        // restarts either the Bluetooth setup or the IoT subscription.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1
        ) {

            initBleScanAndConnect();

        } else {

            // Subscribes to IoT messages with type 7. The subscription also gets the item and the
            // deviceConnetcitonUtls field.
            initIotSubscribe(7);
        }
    }

    private void initBleScanAndConnect() {
        // Initialises the shared connection helper with this device. After a 500 ms timer it calls
        // sendIot on the same instance.
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500L, aLong -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });
    }

    private void getNetLog() {

        WifiIotRequest iotRequest = new WifiIotRequest();
        // The request's verification uses the numeric device id as a string and the stored
        // Aliyun_DeviceName. It carries type 108.
        iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotRequest.setType(108);
        // Topic
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") +
                "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") +
                BaseConstant.DeviceIotSwitch;

        // Parses the device state cached by a type-97 message under DeviceInfo plus the numeric
        // id. The key defaults to an empty string when nothing is cached.
        AliControlsBean bean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        // The Bluetooth path also needs the isBle field. When that field is false, only a toast
        // appears and nothing is sent. The LinkKit path publishes the JSON request to the topic
        // built above.
        if (isBle()) {
            if (isBle) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(iotRequest));
            } else {
                ToastUtils.show(mContext, getString(R.string.ble_no_connection));
            }
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(GsonUtils.getInstance().toJson(iotRequest),
                    topic);

        }

        // The progress dialog opens on every path, including the toast-only one.
        dialogUtils.showProgress(mContext, getString(R.string.change_wifi_pwd), 4);
    }

    private boolean isBle() {
        // Bluetooth is chosen when the product's change-password type is 3, or when the per-device
        // DeviceId_ flag in juhuico equals 1. Otherwise the code sends over LinkKit.
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    private void initIotSubscribe(int type) {
        DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, deviceConnetcitonUtls);
    }

    /**
     * Empty body. Refresh, load-more and agreedShare all call this method, so those actions fetch
     * no list page.
     */
    private void initDate() {
    }

    public void initSysMsg(Map<String, String> params) {
        RetrofitHelper.getApiService().getPushLogList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            BasicResponse<DeviceLogResponse> basicResponse = GsonUtils.fromJsonObject(o.string(), DeviceLogResponse.class);
                            // totalPage comes from the reply. Page 1 replaces the rows and any
                            // later page is appended.
                            totalPage = basicResponse.getData().getTotalPage();
                            if (currentPage == 1) {
                                mAdapter.setNewData(basicResponse.getData().getItems());
                            } else {
                                mAdapter.addData(basicResponse.getData().getItems());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped because this single path serves both refresh
                        // and load-more. currentPage is not changed if the page failed to load.
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new DeviceLogAdapter(R.layout.layout_my_loginfo, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Each row fades in, grows from half size and slides in from 100px right and
                // below.
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100f, 0f),
                        ObjectAnimator.ofFloat(view, "translationY", 100f, 0f),

                };
            }
        });
        // Plays the animation every time a row comes into view, not only the first time.
        mAdapter.isFirstOnly(false);

    }

    private void initRefresh() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Because initDate does nothing here, this scheduled 2000 ms finish is what closes
                // the refresh indicator.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initDate();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the check. With totalPage 1, the first load-more makes
                // it 2, the "no more data" toast shows and the indicator closes.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, mContext.getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                    return;
                }
                initDate();
            }
        });
    }

    /**
     * Accepts a shared message on the server, identified by messageId and sent with the stored
     * token.
     */
    private void agreedShare(String id) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("messageId", id);

        RetrofitHelper.getApiService().agreedShare(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            BasicResponse<Boolean> response = GsonUtils.fromJsonObject(o.string(), Boolean.class);
                            // A TRUE result resets to page 1, calls initDate and posts an
                            // onResumeDevice ActionEvent on the default EventBus.
                            if (Boolean.TRUE.equals(response.getData())) {
                                currentPage = 1;
                                initDate();
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            // This check does not depend on the one above, so any non-200 code
                            // shows the server's message.
                            if (response.getCode() != 200) {
                                ToastUtils.show(mContext, response.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });

    }

    /**
     * Asks whether to accept a share. Refuse only closes the dialog, while Accept calls
     * agreedShare with the id and then closes it.
     */
    private void showEditTextDialog(String msg, String id) {
        new QMUIDialog.MessageDialogBuilder(mContext).setTitle(R.string.Do_you_accept_this_sharing)
                .setMessage(msg)
                .addAction(0, R.string.refuse, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.accept, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        agreedShare(id);
                        dialog.dismiss();
                    }
                })
                .create(BaseConstant.mCurrentDialogStyle).show();
    }

    /**
     * Runs on the main thread, so it can open dialogs and change fields used by the UI without
     * extra hand-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean obj) {

        // A message is dropped unless its userId equals the stored userId or the stored
        // Aliyun_DeviceName. Either match lets it through.
        if (!obj.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) &&
                !obj.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }

        // The message must also target this device, matching either the numeric id as a string or
        // the did. For example, id 42 matches detailsId "42".
        if (!obj.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !obj.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }

        switch (obj.getType()) {
            case 97:
                // cache the latest device info
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(
                        obj
                ));
                // Sets deviceSwitchCode to 1 and stores the message JSON under DeviceInfo plus the
                // id. getNetLog later reads that same key.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(),
                        GsonUtils.getInstance().toJson(obj));
                // isBle is only ever set to true, never cleared, so once Bluetooth is marked ready
                // it stays ready for the life of this screen.
                if (isBle()) {
                    isBle = true;
                }
                break;
            case 1000:
                // MCU OTA status
                if (obj.getMcuOta() != null) {
                    // Only MCU OTA status 11 opens a progress dialog. Other statuses, a null
                    // getMcuOta(), and any message type other than 97 or 1000 are ignored.
                    if (obj.getMcuOta().getStatus() == 11) {
                        dialogUtils.showProgress(mContext, getString(R.string.McuOtaState_11), 2);
                    }
                }
                break;
        }

    }
}
