/*
 * Shows the users a device is shared with and lets the owner add a share by scanning or typing a
 * number, open one share's settings, or react to device messages. doInOnCreate runs initData,
 * which reads the current share record (itemBean) and device record (itemsBean) from MMKV, builds
 * the refresh layout and adapter, and loads the share list from the server through initNetList.
 * Adding goes openScan → goToPermission → the scanner → onActivityResult → showEditTextDialog →
 * addSuper, which closes the screen with RESULT_OK on success. EventBus handlers filter device
 * messages by user and device before acting, and isBle picks the Bluetooth or network path for
 * subscribing and sending.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.UserForSuperAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.bean.response.PushDataResponse;
import com.alrelix.iotandroid.bean.response.ShareUserResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.mob.pushsdk.MobPushNotifyMessage;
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

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mContext and dialogUtils are not declared here, so they come from the BasePermissionActivity
 * chain, which also calls getLayout, doInOnCreate and requestResult.
 */
public class SuperManageActivity extends BasePermissionActivity {

    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Share record read from the "DeviceForSuperNow" key; its id goes into every share request,
     * and a userId of 0 selects the device-subscription and uid-merging paths.
     */
    private ForSuperResponse.ItemsBean itemBean;
    private UserForSuperAdapter mAdapter;
    /**
     * Theme used by both QMUI dialogs built below.
     */
    private int mCurrentDialogStyle = R.style.DialogTheme2;
    /**
     * A RESULT_OK returning with this request code closes this screen.
     */
    static int ADD_DEVICE = 5999;
    /**
     * Request code given to ScanUtil.startScan and matched in onActivityResult to read the scan
     * result.
     */
    static int SCAN_CODE = 4590;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    /**
     * One-based page sent to the server; page 1 replaces the list and any later page is appended.
     */
    private int currentPage = 1;
    /**
     * Handed to the adapter as its starting data before any server response arrives.
     */
    private List<ShareUserResponse.ItemsBean> mListDate;
    /**
     * Current device record from the "nowDeviceItem" key; its details id and did filter incoming
     * messages and its product id feeds isBle.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Uid list from the latest type 103 device message, passed to the adapter together with server
     * pages when userId is 0.
     */
    private List<Object> uidLong;
    private int totalPage;

    @Override
    public int getLayout() {
        return R.layout.activity_super_manage;
    }

    /**
     * Sets the title, loads the data, and wires the right-hand button to the scanner.
     */
    @Override
    public void doInOnCreate() {
        tvTitleName.setText(getString(R.string.SharingManagement));
        initData();
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap opens the scanner once.
        RxView.clicks(ivRightBtn)
                .throttleFirst(1, TimeUnit.SECONDS)//防止快速点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openScan();
                    }
                });
    }

    /**
     * Also rerun by onActivityResult for request 32, so a return from the add or settings screen
     * re-reads both MMKV records and reloads the list.
     */
    private void initData() {
        itemBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("DeviceForSuperNow", ForSuperResponse.ItemsBean.class);
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Refresh and adapter must exist before the adapter is filled on the next lines.
        initRefresh();
        initAdapter();
        // Cached share users are shown at once only when both details and shareUsers are present;
        // otherwise the list keeps the adapter's starting data until the server replies.
        if (itemBean.getDetails() != null && itemBean.getShareUsers() != null) {
            mAdapter.setNewData(itemBean.getShareUsers());
        }
        // With userId 0 the device subscription (type 13) starts before the list request; any
        // other userId only loads the list.
        if (itemBean.getUserId() == 0) {
            initIotSubscribe(13);
            initNetList();
        } else {
            initNetList();
        }
    }

    @SuppressLint("CheckResult")
    private void initNetList() {
        LogUtils.e("initNetList");
        // The login token lives in a separate "userInfo" store; an empty string is sent when none
        // is stored.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Requests page currentPage with a page size of 99 for this share record's id, sent as a
        // string.
        RetrofitHelper.getApiService()
                .getDevicelistForShareUser(token, currentPage, 99, "" + itemBean.getId())
                .compose(RxUtil.rxSchedulerHelper(SuperManageActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body is read once as a string and parsed into the common
                            // code/msg/data wrapper; a read failure is only printed and leaves the
                            // list unchanged.
                            BasicResponse<ShareUserResponse> basicResponse = GsonUtils.fromJsonObject(response.string(), ShareUserResponse.class);
                            if (basicResponse.getCode() == 200) {
                                totalPage = basicResponse.getData().getTotalPage();
                                // A non-zero userId fills the adapter directly; userId 0 routes
                                // items through infoDate with the stored uids, passing true only
                                // for page 1.
                                if (0 != itemBean.getUserId()) {
                                    if (currentPage == 1) {
                                        mAdapter.setNewData(basicResponse.getData().getItems());
                                    } else {
                                        mAdapter.addData(basicResponse.getData().getItems());
                                    }
                                } else {
                                    if (currentPage == 1) {
                                        mAdapter.infoDate(basicResponse.getData().getItems(), uidLong, true);
                                    } else {
                                        mAdapter.infoDate(basicResponse.getData().getItems(), uidLong, false);
                                    }
                                }
                            } else {
                                // Any code other than 200 shows the server message through
                                // dialogUtils instead of touching the list.
                                dialogUtils.showProgress(mContext,
                                        basicResponse.getMsg(),
                                        3);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mAdapter.getData().size();
                    }

                    @Override
                    public void onFinish() {
                        // Stops both the pull-to-refresh and load-more indicators once the request
                        // ends, so neither is left running.
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void addSuper(String superId) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Sends the share record id and the entered or scanned superId; on code 200 the screen
        // returns RESULT_OK and closes, otherwise a non-empty server message is toasted.
        RetrofitHelper.getApiService()
                .addShareUser(token, "" + itemBean.getId(), superId, "", 1, 0)
                .compose(RxUtil.rxSchedulerHelper(SuperManageActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (basicResponse != null) {
                                if (!TextUtils.isEmpty(basicResponse.getMsg())) {
                                    ToastUtils.show(mContext, "" + basicResponse.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void delectSuper(long superId) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .deleteShareUser(token, superId, "")
                .compose(RxUtil.rxSchedulerHelper(SuperManageActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                    }
                });
    }


    /**
     * Pull-to-refresh closes its indicator after 2000 ms and resets to page 1, but reloads from
     * the server only when userId is 0.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                if (itemBean.getUserId() == 0) {
                    initNetList();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    /**
     * Tapping a row stores that share bean under "DeviceForSuperNowBean" for
     * SuperManageSettingActivity and opens it with request 32; a RESULT_OK back reruns initData.
     */
    private void initAdapter() {
        mAdapter = new UserForSuperAdapter(R.layout.layout_device_super_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareUserResponse.ItemsBean bean = mAdapter.getData().get(position);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DeviceForSuperNowBean", bean);
                startActivityForResult(new Intent(mContext, SuperManageSettingActivity.class), 32);
            }
        });
    }

    /**
     * Confirmation dialog naming the shared user's phone; only the Delete action calls delectSuper
     * with the share id, and both actions dismiss the dialog.
     */
    private void showDelectDialog(ShareUserResponse.ItemsBean bean) {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle(R.string.Delete_share)
                .setMessage(getString(R.string.delete_share_info, "" + bean.getUser().getPhone()))
                .addAction(0, R.string.Delete, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        delectSuper(bean.getId());
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    /**
     * Numeric input dialog prefilled with defaultText (the scanned value, or empty). The scan
     * action reopens the scanner; submit sends non-empty text to addSuper or toasts when empty,
     * and both actions close the dialog.
     */
    private void showEditTextDialog(String title, String hint, String defaultText) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
        builder.setTitle(title)
                .setPlaceholder(hint)
                .setDefaultText(defaultText)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction(R.string.sweep_the_code, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        openScan();
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.submit, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        if (text != null && text.length() > 0) {
                            addSuper(text.toString());
                        } else {
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        }
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    /**
     * Builds an explanation when the camera or an image-reading permission is missing:
     * READ_MEDIA_IMAGES on API 33 and above, READ_EXTERNAL_STORAGE below. For example, on API 34
     * with the camera granted but READ_MEDIA_IMAGES not, tips is set and the explanation popup
     * opens first; with everything granted it goes straight to goToPermission.
     */
    public void openScan() {
        String tips = "";
        if (!XXPermissions.isGranted(getApplication(), "android.permission.CAMERA")) {
            tips = getString(R.string.permissions_camera_sp);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            if (!XXPermissions.isGranted(getApplication(), "android.permission.READ_MEDIA_IMAGES")) {
                tips = getString(R.string.permissions_camera_sp);
            }
        } else {
            if (!XXPermissions.isGranted(getApplication(), "android.permission.READ_EXTERNAL_STORAGE")) {
                tips = getString(R.string.permissions_camera_sp);
            }
        }
        if (!TextUtils.isEmpty(tips)) {
            showPermissions(tips, 1);
        } else {
            goToPermission();
        }
    }

    /**
     * Shows the explanation in an AddBtnControlPopupView; goToPermission runs only when the
     * clicked item's data is the Integer 1 and the caller passed intPermissions 1.
     */
    public void showPermissions(String msg, int intPermissions) {
        String title = getString(R.string.tips);
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, msg, "", title, 9)
                        .setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
                                if (adapter.getData().get(position) instanceof Integer) {
                                    if ((int) adapter.getData().get(position) == 1) {
                                        if (intPermissions == 1) {
                                            goToPermission();
                                        }
                                    }
                                }
                            }

                        })).show();
    }


    /**
     * Requests only the camera permission, then starts the scanner with request code SCAN_CODE.
     */
    private void goToPermission() {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean b) {
                        // In XXPermissions the second flag tells whether every requested
                        // permission was granted; when it is false, a message is shown and the
                        // scanner does not start.
                        if (!b) {
                            dialogUtils.showProgress(mContext, getString(R.string.Unable_to_scan_QR), 4);
                            return;
                        }
                        // Limits the scanner to QR and Data Matrix codes with error checking on.
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).setViewType(1).setErrorCheck(true).create();
                        ScanUtil.startScan(mContext, SCAN_CODE, options);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean b) {
                        // The flag is true when the permission is permanently denied; then the
                        // user is told why and sent to the app's permission settings.
                        if (b) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }


    /**
     * The next button opens SuperAddActivity with request 32, whose RESULT_OK reloads via
     * initData; the left button closes the screen.
     */
    @OnClick({R.id.btn_next, R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                startActivityForResult(new Intent(mContext, SuperAddActivity.class), 32);
                break;
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    /**
     * Non-Bluetooth devices subscribe at once with no connection helper; Bluetooth devices wait
     * 1000 ms and pass deviceConnetcitonUtls along.
     */
    private void initIotSubscribe(int type) {
        if (!isBle()) {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, null);
        } else { //蓝牙连接成功之后再查询
            RxTimeUtils.timer(1000, aLong -> {
                DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean, deviceConnetcitonUtls);
            });
        }
    }

    /**
     * Bluetooth devices get the JSON written over the link and the topic is not used; other
     * devices publish it to the topic through BaseApplication.isRPC. Error code 517 toasts and
     * also re-initialises the IoT connection, and codes not listed fall back to a generic error
     * toast.
     */
    private void sendIot(String json, String topic) {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
        } else {
            BaseApplication.isRPC(topic, json, new IDemoCallback() {
                @Override
                public void onError(AError aError) {

                    LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
                    switch (aError.getCode()) {
                        case 4101:
                            ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                            break;
                        case -33:
                            ToastUtils.show(getApplicationContext(), aError.getSubMsg());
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
     * Runs on the main thread for each device message posted on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // The message's userId must match either the stored "userId" or the stored device name;
        // anything else is ignored.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The message must also belong to this device, by numeric details id compared as a string
        // or by did, before the progress dialog is cleared.
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }

        dialogUtils.dismissProgress();
        switch (aliControlsBean.getType()) {
            // Relays the same bean as JSON to "/" + productKey + "/" + deviceName +
            // DeviceIotSwitch; for example, productKey "pk" and deviceName "dn" give "/pk/dn"
            // followed by that constant.
            case 16:
                String productKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
                String deviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                String topic = "/" + productKey + "/" + deviceName + BaseConstant.DeviceIotSwitch;
                sendIot(GsonUtils.getInstance().toJson(aliControlsBean), topic);
                break;
            case 93:
                LogUtils.e("wrz 93");
                break;
            case 98:
                // Status 1 keeps a firmware-upgrade progress dialog up; status 6 clears it and
                // re-subscribes with type 7, and every other status just clears it.
                if (aliControlsBean.getUpgrade().getStatus() == 1) { //固件升级中
                    dialogUtils.showProgress(mContext,
                            getString(R.string.string_firmware_upgrade_s), false);
                } else if (aliControlsBean.getUpgrade().getStatus() == 5) {
                    dialogUtils.dismissProgress();
                } else if (aliControlsBean.getUpgrade().getStatus() == 6) {
                    dialogUtils.dismissProgress();
                    initIotSubscribe(7);
                } else {
                    dialogUtils.dismissProgress();
                }
                break;
            case 103://修改共享用户
                // The raw uid list is kept for later initNetList pages and also given straight to
                // the adapter.
                List uids = aliControlsBean.getShare().getUids();
                uidLong = uids;
                mAdapter.setUidLong(uids);
                break;
            case 97:
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));
                // Only Bluetooth devices re-subscribe and reload the list on this message.
                if (isBle()) {
                    initIotSubscribe(13);
                    initNetList();
                }
                break;
        }

    }

    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        DeviceConnetcitonUtls.getInstance().sendIot();
    }


    /**
     * itemsBean is reloaded if missing because isBle dereferences it; Bluetooth devices reconnect
     * on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (itemsBean == null) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        if (isBle()) {
            initBleScanAndConnect();
        }
    }


    //判断是不是蓝牙
    public boolean isBle() {
        // True when the product's change-password type is 3 or the stored int under "DeviceId_"
        // plus the details id is 1; for example, details id 42 reads the key "DeviceId_42".
        // itemsBean and its details must be non-null.
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // Cancels the RxTimeUtils4 timer whenever the screen leaves the foreground.
        RxTimeUtils4.cancel();
        isBle();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MobPushNotifyMessage actionEvent) {
        // Only pushes carrying a "pushData" extra trigger a reload, and the reload uses the
        // current page.
        if (actionEvent.getExtrasMap().containsKey("pushData")) {
            String info = (String) actionEvent.getExtrasMap().get("pushData");
            PushDataResponse pushData = GsonUtils.getInstance().fromJson(info, PushDataResponse.class);
            initNetList();
        }
    }


    @Override
    protected void onDestroy() {
        isBle();
        super.onDestroy();
    }


    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        if (requestCode == 30) {
            if (deniedList.isEmpty()) {
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).setViewType(1).setErrorCheck(true).create();
                ScanUtil.startScan(mContext, SCAN_CODE, options);
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; a cancelled scan or child screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_CODE) {
                String QRcode = "";
                // A result code of 0 (also the default when absent) with an HmsScan parcel yields
                // the display text; otherwise the dialog still opens empty so the number can be
                // typed.
                if (data.getIntExtra("SCAN_RESULT_CODE", 0) == 0) {
                    Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                    if (obj != null && obj instanceof HmsScan) {
                        QRcode = ((HmsScan) obj).getShowResult();
                    }
                }
                showEditTextDialog(getString(R.string.Add_shared_user), getString(R.string.Add_shared_user_hint), QRcode);
            } else if (requestCode == ADD_DEVICE) {
                finish();
            } else if (requestCode == 32) {
                initData();
            }
        }
    }
}
