/*
 * Shows and edits the settings of one device, read from MMKV under "nowDeviceItem" when the screen
 * is created. Setup sends the device queries that fit its item type and loads the control-button
 * list, and onStart/onResume begin polling: over BLE through the shared DeviceConnetcitonUtls,
 * with a retry stream, or over the IoT channel with RxTimeUtils3. Polling stops when a type-97
 * AliControlsBean arrives on EventBus, and that reply fills the version labels, mode groups and
 * cached "DeviceInfo" JSON that the firmware and OTA paths read later. A background image goes
 * from the picker or camera through initUpdata (Luban, then OSS), and an ImageInfoEvent then leads
 * to upFileImg. Firmware updates run from getFirmwareVersionForToken through the action-9 dialog
 * to checkUpInfo, which calls wifiOta for Wi-Fi modules or UpgradeFirmware for cameras.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.ImageInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.NetworkParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.UpdateFirmwareEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.FileImgResopense;
import com.alrelix.iotandroid.bean.response.FirmwareVersionResoponse;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.bean.response.ProductResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.FileUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils3;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.utils.oss.IOssCallBack;
import com.alrelix.iotandroid.utils.oss.OssUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.MsgActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.dialog.SwitchPopupView;
import com.alrelix.iotandroid.view.widget.RecycleViewDivider;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vstc2.nativecaller.NativeCaller;

public class DeviceSettingActivity extends BasePermissionActivity {
    /**
     * Request codes for startActivityForResult. TAKE_PHOTO returns from the camera,
     * REQUEST_CODE_CHOOSE returns a "PHOTOS" path list, and OK_RETURN comes back from sub-screens
     * so that onActivityResult can redraw the view.
     */
    public static int TAKE_PHOTO = 666;
    public static int OK_RETURN = 30;
    public static int REQUEST_CODE_CHOOSE = 888;
    public static int RESULT_REQUEST_CODE = 555;
    /**
     * Uri handed to the camera app as EXTRA_OUTPUT. openCamera sets it to a FileProvider content
     * Uri on Android N and later and to a file Uri below that.
     */
    private Uri ImageUri;
    /**
     * The file the camera writes into. openCamera recreates it, and onActivityResult passes it to
     * initUpdata when TAKE_PHOTO returns OK.
     */
    private File outputImage;
    /**
     * LocalSysver is the camera's own system version, taken from UpdateFirmwareEvent. NetSysver is
     * the "name" returned by the update server. If the two are equal, the camera upgrade is
     * refused with update_error_hint.
     */
    private String LocalSysver, NetSysver;
    private boolean sys_isnew;
    /**
     * Download path and server for a camera upgrade, filled by getFirmware's update query. Both
     * stay null until that query succeeds, and an empty string means the server offered nothing.
     */
    private String mFilepath;
    private String mDownloadServer;
    /**
     * Details of the current device, taken from itemsBean. It is null only when doInOnCreate
     * finished early, and onDestroy checks for that case.
     */
    DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private List<UserForControlResponse> mListDate;
    private AddDeviceSettingBtnAdapter mAdapter;
    private OSSClient oss;
    private QuickPopup addControlWindow;
    /**
     * The device being configured, decoded from MMKV in doInOnCreate. Nearly every method reads
     * its type, admin flag (isIsSuper) and details.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private BleDevice mBleDevice;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    private String serviceUuid;
    private String characteristicUuid;
    QMUIBottomSheet qmuiBottomSheet;
    /**
     * Set false before the user-password screen opens, and set back to true by an OK_RETURN result
     * and by initBleScanAndConnect.
     */
    private boolean isBleOk = true;
    /**
     * Source file of the current background upload. initUpdata clears it at the start of each
     * call, and the OSS success callback clears it again.
     */
    private File urlFile = null;
    /**
     * Tick counter for the IoT poll in onResume. It resets only when it passes 3, so a poll cut
     * short by onPause or a type-97 reply keeps its count for the next onResume.
     */
    private int iot97Num = 0;
    // ✅ 添加重试机制
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * With an initial delay of 0, interval ticks arrive at 0 s, 3 s, 6 s and 9 s. take(MAX_RETRY +
     * 1) lets four ticks through, and only ticks 0, 1 and 2 send, so at most three BLE requests go
     * out and the stream completes at 9 s.
     */
    private static final long RETRY_INTERVAL = 3000; // 3秒
    private static final int MAX_RETRY = 3;

    // 启动RXJava重试
    private void startRetryForDeviceInfo() {
        // Clearing first means a second onStart does not leave two interval streams writing to the
        // device. clear() disposes the old subscription but keeps the container usable for add().
        disposable.clear();
        // Observable.interval emits on RxJava's computation scheduler by default, so
        // sendDeviceInfoRequest and its BLE write run off the main thread.
        disposable.add(Observable.interval(0, RETRY_INTERVAL, TimeUnit.MILLISECONDS)
                .take(MAX_RETRY + 1)
                .subscribe(tick -> {
                    // Tick 3 (the fourth one) sends nothing. It only lets take() complete the
                    // stream, which marks the end of the retry window.
                    if (tick < MAX_RETRY) {
                        sendDeviceInfoRequest();
                    }
                }, Throwable::printStackTrace));
    }

    private void stopRetry() {
        // Called when a type-97 reply arrives and in onDestroy. clear() is used so that
        // startRetryForDeviceInfo can add a new stream on the next onStart.
        disposable.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so returning from any
        // sub-screen repeats the BLE connect check and restarts the device-info retries for BLE
        // devices.
        initBleScanAndConnect();
    }


    @Override
    public void doInOnCreate() {
        // When no DeviceSwitchActivity or PlayActivity2 is on the activity list, the shared BLE
        // helper's onDestroy(this) runs before onStart sets the helper up again with this device.
        if (!isDeviceGoto()) DeviceConnetcitonUtls.getInstance().onDestroy(this);

        // Reads the device from the multi-process MMKV store. The screen that opens this one must
        // store it under "nowDeviceItem" first.
        DeviceSettingActivity.this.itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Without a stored device there is nothing to show. The early return also skips the
        // adapter and picker setup, and onDestroy guards against that state through deviceDetails
        // being null.
        if (itemsBean == null) {
            this.finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();


        // Item type 0 only refreshes the firmware label. Type 1, and type 2 when isWSDK, first
        // query the native camera layer by did and send a type-7 DoorControlStruct over P2P.
        if (itemsBean.getItemType() == 0) {
            getFirmware();
        } else if (itemsBean.getItemType() == 1) {
            // These calls return no result here. The EventBus handlers below (UpdateFirmwareEvent,
            // NetworkParamsEvent) filter what comes back by this device's did.
            NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 13);
            NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 2);
            NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 4);

            // The logged-in user id, or an empty string when none is stored, goes into the P2P
            // request.
            String userIdFromMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userIdFromMMKV);
            DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);

            // 获取固件
            getFirmware();
        } else if (itemsBean.getItemType() == 2) {
            if (itemsBean.isWSDK()) {
                NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 13);
                NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 2);
                NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 4);
                String userIdFromMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userIdFromMMKV);
                DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
            }

            // 获取固件
            getFirmware();
        }
        // The adapter has to exist before initNetuserForControl's asynchronous reply and onResume
        // both call mAdapter.setNewData.
        initAdapter();
        initNetuserForControl();
        initViewShow();


        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so the picker launcher is registered here rather than in showImg, which only
        // launches it.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                Log.d("PhotoPicker", "Selected URI getPath: " + uri.getPath());
                // The chosen Uri goes to initUpdata, which turns it into a File through UriUtils
                // before compressing and uploading it.
                DeviceSettingActivity.this.initUpdata(uri);
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });
    }

    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected void onResume() {
        super.onResume();

        // For non-BLE devices, the info request is sent once and then again every 3 s. With
        // iot97Num starting at 0, ticks 1 to 3 resend and tick 4 (iot97Num 4 > 3) cancels the
        // timer, dismisses the progress dialog and resets the counter, for four sends in all.
        if (!isBle()) {
            initIotSubscribe(7);
            // Any running timer is cancelled first. onResume is also called directly from the
            // type-98 upgrade handler, and two timers would otherwise run at once.
            RxTimeUtils3.cancel();

            RxTimeUtils3.interval(3000, new RxTimeUtils3.RxTimeCallBack() {
                @Override
                public void callBack(long Time) {
                    iot97Num = iot97Num + 1;
                    if (iot97Num > 3) {
                        RxTimeUtils3.cancel();
                        dialogUtils.dismissProgress();
                        iot97Num = 0;
                    } else {
                        initIotSubscribe(7);
                    }
                }
            });
        }


        // Each time the screen resumes, the adapter gets the button list cached under "Btn_id"
        // plus the details id. That replaces whatever the server fetch in initNetuserForControl
        // had set before.
        String localListBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + deviceDetails.getId());
        Type type  = new TypeToken<List<UserForControlResponse>>() {}.getType();
        mAdapter.setNewData(GsonUtils.getInstance().fromJson(localListBean, type));
    }

    private void initIotSubscribe(int what) {
        // Forwards the request type and current device to the shared IoT helper, with null as the
        // third argument.
        DeviceLinkKitUtils.getInstance().initIotSubscribe(what, itemsBean, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // Stops the IoT poll on every pause. BLE devices also stop the scan/connect timers. The
        // retry disposable is not touched here; it ends on a type-97 reply, ends in onDestroy, or
        // restarts in onStart.
        RxTimeUtils3.cancel();
        if (isBle()) {
            RxTimeDeviceUtils.cancel();
            RxTimeUtils2.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        // A screen that finished in doInOnCreate for want of a device has nothing to release.
        if (deviceDetails == null) {
            super.onDestroy();
            return;
        }
        int splashPushState = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        if (splashPushState != 3) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        }

        // The shared BLE connection is torn down only when no switch or play screen still uses it,
        // the same test doInOnCreate makes.
        if (isBle()) {
            if (!isDeviceGoto()) {
                DeviceConnetcitonUtls.getInstance().onDestroy();
            }
        }
        // Disposes the retry interval before the activity is destroyed, so no further device-info
        // writes fire after this screen has gone.
        stopRetry();
        super.onDestroy();
    }

    /**
     * Returns true when a DeviceSwitchActivity or PlayActivity2 is still on the activity list. In
     * that case the shared BLE connection is left open for those screens instead of being torn
     * down.
     */
    private boolean isDeviceGoto() {
        boolean isAction = false;
        // The whole activity list is walked with no early exit, so the result is true if either
        // screen type appears anywhere in it.
        for (Activity activity : BaseApp.activities) {
            if (activity instanceof DeviceSwitchActivity) {
                isAction = true;
            } else if (activity instanceof PlayActivity2) {
                isAction = true;
            }
        }
        return isAction;
    }


    /**
     * ButterKnife binds these views to the layout from getLayout. initViewShow and the type-97
     * handler switch many of the Group views between VISIBLE and GONE.
     */
    @BindView(R.id.tv_show_device_name)
    TextView tvShowDeviceName;
    @BindView(R.id.tv_show_device_type_name)
    TextView tvShowDeviceTypeName;
    @BindView(R.id.tv_show_device_ssid)
    TextView tvShowDeviceSSID;
    /**
     * The text of this label shows the latest product version. Its tag holds the OTA file URL set
     * by checkUpInfo and getFirmwareVersionForToken.
     */
    @BindView(R.id.tv_show_device_version)
    TextView tvShowDeviceVersion;
    @BindView(R.id.tv_show_device_product_vesion)
    TextView tvShowDeviceProductVersion;

    @BindView(R.id.tv_camere_version)
    TextView getTvShowCamereVersion;
    @BindView(R.id.tv_show_camere_version)
    TextView tvShowCamereVersion;
    @BindView(R.id.tv_show_ip_info)
    TextView tvCamereIpInfo;
    @BindView(R.id.group_camera)
    Group groupCamera;

    @BindView(R.id.group_camere_version)
    Group groupCamereVersion;
    /**
     * The tag of this label holds the Wi-Fi module version from the last type-97 reply.
     * getFirmwareVersionForToken reads it, and so does the super-admin button's version check.
     */
    @BindView(R.id.tv_device_version)
    TextView getTvShowDeviceVersion;
    @BindView(R.id.group_list_remote)
    Group groupListRemote;
    @BindView(R.id.group_push)
    Group groupPush;

    @BindView(R.id.group_wifi)
    Group groupWifi;
    @BindView(R.id.group_wifi_mode)
    Group groupWifiMode;

    @BindView(R.id.group_add_camere)
    Group groupAddCamera;
    @BindView(R.id.group_apShare)
    Group groupApShare;
    @BindView(R.id.group_wifi_version)
    Group groupWifiVersion;
    @BindView(R.id.group_modle4)
    Group groupModle4;
    @BindView(R.id.group_modle5)
    Group groupModle5;
    @BindView(R.id.iv_left_btn)
    ImageView iv_left_btn;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_apShare)
    ConstraintLayout layoutApShare;

    @BindView(R.id.tv_device_msg)
    TextView tvDeviceMsg;
    @BindView(R.id.tv_device_wifi)
    TextView tvDeviceWifi;
    @BindView(R.id.tv_device_pwd)
    TextView tvDevicePwd;
    @BindView(R.id.tv_tip_value)
    TextView tvTipValue;

    @BindView(R.id.layout_base_settting)
    View layoutBaseSetting;

    @BindView(R.id.tv_isWeight)
    TextView tvWeight;

    /**
     * Called from doInOnCreate, after an OK_RETURN result and after the smart-dialog switch
     * changes. It recomputes every visibility from itemsBean, so repeated calls are harmless.
     */
    private void initViewShow() {

        if (deviceDetails != null) {
            tvWeight.setText(itemsBean.getWeight() + "");
            tvShowDeviceVersion.setText(deviceDetails.getVersion());
            tvShowDeviceVersion.setText(deviceDetails.getProduct().getLatestVersion() + "");
            tvShowDeviceName.setText(deviceDetails.getDefaultName());
            tvShowDeviceSSID.setText(TextUtils.isEmpty(deviceDetails.getId() + "") ? "" : (deviceDetails.getId() + ""));
            // Under csrId 101, product 130 shows the fixed label "MolSmart RF". All other products
            // show the server's product name.
            if (deviceDetails.getCsrId() == 101) {
                if (deviceDetails.getProduct().getId() == 130) {
                    tvShowDeviceTypeName.setText("MolSmart RF");
                } else {
                    tvShowDeviceTypeName.setText(deviceDetails.getProduct().getProductName() + "");
                }
            } else {
                tvShowDeviceTypeName.setText(deviceDetails.getProduct().getProductName() + "");
            }

            // When the stored Wi-Fi version compares positive against "1.1.9" in
            // AppUtils.getVersionType, the remote-list group shows only for P125 products and the
            // AP-share group is hidden.
            if (!TextUtils.isEmpty(itemsBean.getDetails().getWv())) {
                if (AppUtils.getVersionType(itemsBean.getDetails().getWv(), "1.1.9") > 0) {
                    groupListRemote.setVisibility(AddDeviceUtils.isP125(itemsBean.getDetails().getProduct().getId()) ? View.VISIBLE : View.GONE);
                    groupApShare.setVisibility(View.GONE);
                }
            }

        }

        // The basic-settings block is shown only to the device's admin (isIsSuper). Other users
        // never see it.
        if(!itemsBean.isIsSuper()){
            layoutBaseSetting.setVisibility(View.GONE);
        }else{
            layoutBaseSetting.setVisibility(View.VISIBLE);
        }
        // The Wi-Fi mode group is hidden only when the product's BLE/Wi-Fi type is 2.
        if (AddDeviceUtils.getIsBleAndWifiType(itemsBean.getDetails().getProduct().getId()) != 2) {
            groupWifiMode.setVisibility(View.VISIBLE);
        } else {
            groupWifiMode.setVisibility(View.GONE);
        }

        // Camera-specific groups appear only for item types 1 and 2 built on WSDK. The admin
        // button needs both admin rights and item type 1.
        if (itemsBean.getItemType() == 1 || itemsBean.getItemType() == 2) {
            if (itemsBean.isWSDK()) {
                if (itemsBean.isIsSuper() && itemsBean.getItemType() == 1) {
                    ivRightBtn.setVisibility(View.VISIBLE);
                }
                groupCamera.setVisibility(View.VISIBLE);
                groupCamereVersion.setVisibility(View.VISIBLE);
                groupWifi.setVisibility(View.VISIBLE);
                groupWifiVersion.setVisibility(View.GONE);
            }
        }
        // This runs after the camera block. For a WSDK camera whose fun type is not 2, the Wi-Fi
        // version group hidden above ends up visible again.
        if (AddDeviceUtils.getFunType(itemsBean.getDetails().getProduct().getId()) != 2) {
            groupAddCamera.setVisibility(View.VISIBLE);
            groupWifiVersion.setVisibility(View.VISIBLE);
        }
        // Per-device smart-dialog switch, keyed by details id and false when never set.
        // showSwitchPop writes it and then calls this method again to refresh the label.
        boolean isSwitch = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
        tvTipValue.setText(getString(isSwitch ? R.string.pop_switch_on : R.string.pop_switch_off));


        //背景切换
        int bgId = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1 ? R.mipmap.ic_home_cell_bg : R.drawable.bg_play_main;
        // The same resource serves as placeholder and error image. It is chosen by info type: type
        // 1 uses bg_play_main and the rest use ic_home_cell_bg.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(bgId)
                .error(bgId);
        // Loads the uploaded background's OSS URL when the item has one. Otherwise it loads the
        // local resource id directly, so Glide always has something to show.
        Glide
                .with(mContext)
                .load(itemsBean.getOssFile() != null ? itemsBean.getOssFile().getRequestUrl() : bgId)
                .apply(requestOptions)
                .into(ivBg);
    }

    /**
     * Fetches this device's control buttons with the stored token and replaces the adapter data.
     * Failures go to loginError. The list is also fetched again on "onResumeDeviceControl" and
     * "onResumeDevice" events.
     */
    public void initNetuserForControl() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().userForControl2(token, itemsBean.getDetails().getId() + "")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(body -> {
                    BasicResponse listBasicResponse = GsonUtils.fromJsonArray(body.string(), UserForControlResponse.class);
                    mAdapter.setNewData((List) listBasicResponse.getData());
                    //更新编辑最后缓存
                    UserForControlResponse nowBtn = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowSubBtn", UserForControlResponse.class);
                    // When a sub-button screen stored a button as "nowSubBtn", the cached copy is
                    // replaced by the fresh server copy with the same id, and
                    // "onResumeDeviceControlOver" is posted so that screen can reload it.
                    if (nowBtn != null) {
                        for (UserForControlResponse item : (List<UserForControlResponse>) listBasicResponse.getData()) {
                            if (nowBtn.getId() == item.getId()) {
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", item);
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControlOver"));
                            }
                        }
                    }
                }, this::loginError);
    }


    /**
     * Renames the device on the server. Only a 200 code posts "onResumeDevice" and updates the
     * name label, and any other code leaves the UI unchanged without a message. An IOException
     * while reading the body is only logged.
     */
    public void changeDefaultName(String replaceName) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().changeDefaultName(token, deviceDetails.getId(), replaceName)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {

                        BasicResponse basicResponse = null;
                        try {
                            basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                            if (basicResponse.getCode() == 200) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                tvShowDeviceName.setText(replaceName);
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

    /**
     * Renames one control button. A true reply posts "onResumeDeviceControl", which this
     * activity's own ActionEvent handler receives in order to fetch the list again. A null body
     * throws on unboxing and is caught and logged.
     */
    public void edictControl(long id, String replaceName) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().edictControl(token, id, replaceName)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean body) {
                        try {
                            if (body) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                    }
                });
    }

    /**
     * Deletes one control button on the server. A true reply triggers the same list refresh as a
     * rename.
     */
    public void delectForControl(long id) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().deleteControl(token, id)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean body) {
                        try {
                            if (body) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                    }
                });
    }


    /**
     * Unbinds the device. The MMKV cache entry and the local database row are removed before the
     * server answers, so they are gone even if the request then fails.
     */
    public void removeDeviceTheBinding() {
        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + itemsBean.getId());
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + itemsBean.getId());
        // The Room-style delete runs on the io scheduler as fire-and-forget. Only its completion
        // is logged, and its errors are not handled here.
        DeviceDataBase.getDatabase().getDeviceDao().delete(itemsBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//执行主线程有关的代码
                .subscribe(() -> LogUtils.e("delete WRZ"));
        RetrofitHelper.getApiService().removeDeviceTheBinding(token, itemsBean.getId())
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {

                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                            // Both outcomes post "removeDeviceBinding" and return to the main
                            // screen. Only a 200 code with data true clears "isLocalSave", and any
                            // other result also shows the server message.
                            if (basicResponse.getCode() == 200 && (boolean) basicResponse.getData()) {
                                EventBus.getDefault().post(ActionEvent.getInstance("removeDeviceBinding"));
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                                onReturnToMain();
                            } else {
                                EventBus.getDefault().post(ActionEvent.getInstance("removeDeviceBinding"));
                                onReturnToMain();
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);

                    }
                });
    }

    /**
     * A device counts as BLE when its product's password-change type is 3 or its per-device
     * "DeviceId_" flag is 1. The lifecycle methods use this to choose between the BLE path and the
     * IoT path.
     */
    private boolean isBle() {
        int splashPushState = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        return splashPushState == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * For BLE devices the shared connection is torn down before BaseApp.returnToMain, so the main
     * screen does not inherit an open link to this device.
     */
    private void onReturnToMain() {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        BaseApp.returnToMain();
    }

    private void initAdapter() {

        // A device whose scmMode is 101 (multi-door, see getIsMoreDoor) gets the aisle row layout.
        // All others get the control-button row layout. A null scmMode counts as not 101.
        mAdapter = new AddDeviceSettingBtnAdapter(itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101 ? R.layout.layout_device_aisle_item : R.layout.layout_device_control_item, mListDate, itemsBean.getDetails().getProduct().getId());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.divider_recyclerview));
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        /*创建并设置Adapter*/
        mRecyclerView.setAdapter(mAdapter);
        //按钮长按事件
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // A long press opens the button's edit menu for every user, with no admin check.
            showAddDialog((UserForControlResponse) mAdapter.getData().get(position), 0);
            return false;
        });
        //按钮点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only admins may act on a button. For others a click shows
                // device_setting_admin_not for 3 units of the progress dialog.
                if (itemsBean.isIsSuper()) {
                    if (itemsBean.getDetails().getCsrId() != 1) {
                        // Multi-door devices (csrId not 1, scmMode 101) stash the tapped button as
                        // "nowSubBtn" and open DeviceSupBtnActivity. initNetuserForControl later
                        // keeps that stash current.
                        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                            //门多开
                            UserForControlResponse userForControlResponse = (UserForControlResponse) mAdapter.getData().get(position);
                            Intent intent = new Intent(mContext, DeviceSupBtnActivity.class);
                            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", userForControlResponse);
                            startActivity(intent);
                        } else {
                            showAddDialog((UserForControlResponse) mAdapter.getData().get(position), 0);
                        }
                    } else {
                        showAddDialog((UserForControlResponse) mAdapter.getData().get(position), 0);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
            }
        });

    }

    /**
     * The action selects the dialog. 0 is the button menu, 99 the per-button password, 1 device
     * rename, 3 unbind and 9 firmware upgrade. Actions 0 and 99 return early.
     */
    private void showAddDialog(UserForControlResponse userForControlResponse, int action) {

        if (action == 0) {
            XPopup.Builder builder = new XPopup.Builder(mContext);
            BasePopupView basePopupView = builder
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext, userForControlResponse, itemsBean).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String value) {
                            // Menu entries are Integer codes. 1 renames with the typed text, 2
                            // deletes, 3 stores the button and the typed text for
                            // ChangeIconActivity, and 4 reopens this method with action 99.
                            if (adapter.getData().get(position) instanceof Integer) {
                                int item = (int) adapter.getData().get(position);
                                switch (item) {
                                    case 1:
                                        edictControl(userForControlResponse.getId(), value);
                                        break;
                                    case 2:
                                        delectForControl(userForControlResponse.getId());
                                        break;
                                    case 3:
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText", value);
                                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                                        break;
                                    case 4:
                                        showAddDialog(userForControlResponse, 99);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }));
            basePopupView.show();
            return;
        }

        if (action == 99) {
            XPopup.Builder builder = new XPopup.Builder(mContext);
            BasePopupView basePopupView = builder
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnPwdPopupView(mContext, userForControlResponse).setCallBack(new AddBtnPwdPopupView.CallBack() {
                        @Override
                        public void submit(String pwd) {
                            long id = userForControlResponse.getId();
                            // The password is stored only on this phone, under "PwdControlId" plus
                            // the button id. Nothing is sent to the server.
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("PwdControlId" + id, pwd);
                        }
                    }));
            basePopupView.show();
            return;
        }

        // For an action other than 1, 3 and 9 (0 and 99 have already returned), a centered
        // QuickPopup is built from dialog_add_control, and its title, hint and buttons are wired
        // by hand below.
        if (action != 1 && action != 3 && action != 9) {
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_control)
                    .config(new QuickPopupConfig().gravity(Gravity.CENTER))
                    .show();
            View view = addControlWindow.getContentView();

            EditText editText = (EditText) view.findViewById(R.id.edit_name);
            TextView delect = (TextView) view.findViewById(R.id.textView_delect);
            TextView changeIcon = (TextView) view.findViewById(R.id.textView_changeIcon);

            TextView tvCancle = (TextView) view.findViewById(R.id.textView_cancle);
            TextView tvOK = (TextView) view.findViewById(R.id.textView_ok);
            TextView tvTitle = (TextView) view.findViewById(R.id.title_name);
            delect.setVisibility(View.GONE);
            if (deviceDetails.getMode() == 1 || deviceDetails.getMode() == 2) {
                delect.setVisibility(View.GONE);
                changeIcon.setVisibility(View.GONE);
            } else {
                delect.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.GONE);
            }
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 120) {
                changeIcon.setVisibility(View.GONE);
                delect.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.GONE);
            }
            // Opens the soft keyboard with focus on the name field as soon as the popup shows.
            addControlWindow.setAutoShowInputMethod(editText, true);
            if (action == 0) {
                tvTitle.setText(getString(getIsMoreDoor() ? R.string.title_edit_doorname : R.string.Edit_controller_name));
                editText.setHint(getString(getIsMoreDoor() ? R.string.hint_edit_doorname : R.string.dialog_string_hint_add));
                tvOK.setText(getString(R.string.submit));
                if (!TextUtils.isEmpty(userForControlResponse.getControlName())) {
                    editText.setText(userForControlResponse.getControlName());
                }
                changeIcon.setText(getString(R.string.change_icon));
                changeIcon.setVisibility(itemsBean.isIsSuper() ? (deviceDetails.getScmMode() == null || deviceDetails.getScmMode() != 101 ? View.VISIBLE : View.GONE) : View.GONE);
                if (AddDeviceUtils.toShowView(itemsBean)[0]) {
                    delect.setVisibility(View.VISIBLE);
                } else {
                    delect.setVisibility(View.GONE);
                }

                if (deviceDetails.getMode() == 1 || deviceDetails.getMode() == 2) {
                    delect.setVisibility(View.GONE);
                    changeIcon.setVisibility(View.VISIBLE);
                }
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 120) {
                    changeIcon.setVisibility(View.GONE);
                }


            } else if (action == 3) {
                tvTitle.setText(getString(R.string.delect_device));
                delect.setVisibility(View.VISIBLE);
                editText.setHint(getString(R.string.if_delect_device));

                tvOK.setText(getString(R.string.submit));
                editText.setEnabled(false);
                editText.clearFocus();
                view.setFocusable(true);

                tvOK.setVisibility(View.GONE);

            } else if (action == 9) {
                tvTitle.setText(getString(R.string.string_firmware_upgrade));
                editText.setText(StringUtils.htmlShow(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("getFirmwareVersionForToken" + deviceDetails.getId(), "")));
                editText.setEnabled(false);
                editText.clearFocus();
                delect.setVisibility(View.GONE);
            } else {
                tvTitle.setText(getString(R.string.ModifyDeviceName));
                editText.setHint(getString(R.string.PleaseEnterTheDeviceName));
                tvOK.setText(getString(R.string.submit));
                editText.setEnabled(true);
                delect.setVisibility(View.GONE);
            }


            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name is refused with Not_to_be_empty and the popup stays open.
                    // Otherwise the popup closes after the request is sent, without waiting for
                    // the reply.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        return;
                    }
                    if (action == 0) {
                        edictControl(userForControlResponse.getId(), editText.getText().toString());
                    } else if (action == 9) {
                        checkUpInfo();
                    } else {
                        changeDefaultName(editText.getText().toString());
                    }
                    addControlWindow.dismiss();
                }
            });
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    addControlWindow.dismiss();
                }
            });

            delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (action == 3) {
                        removeDeviceTheBinding();
                    } else {

                        delectForControl(userForControlResponse.getId());
                    }
                    addControlWindow.dismiss();
                }
            });

            changeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action == 0) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText", editText.getText().toString());
                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                        addControlWindow.dismiss();
                    }

                }
            });

            addControlWindow.showPopupWindow();
            return;
        }

        // Actions 1, 3 and 9 share one AddBtnControlPopupView. Only the title and message differ,
        // and entry 1 is read according to the action.
        CharSequence title = "";
        CharSequence text = "";
        if (action == 3) {
            title = getString(R.string.delect_device);
            text = getString(R.string.if_delect_device);
        } else if (action == 1) {
            title = getString(R.string.ModifyDeviceName);
            text = getString(R.string.PleaseEnterTheDeviceName);
        } else if (action == 9) {
            title = getString(R.string.string_firmware_upgrade);
            // The firmware notes come from the cache that getFirmwareVersionForToken fills, in the
            // form "V" + version + newline + details, rendered through htmlShow. A missing cache
            // gives empty text.
            String firmwareText = "" + StringUtils.htmlShow(
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("getFirmwareVersionForToken" + deviceDetails.getId(), ""));
            text = firmwareText;
        }


        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView basePopupView = builder
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, text.toString(), "", title.toString(), action).setCallBack(new AddBtnControlPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String value) {
                        if (adapter.getData().get(position) instanceof Integer) {
                            int item = (int) adapter.getData().get(position);
                            switch (item) {
                                case 1:
                                    if (action == 1) {
                                        // Entry 1 with action 1 renames the device with the typed
                                        // value. With action 9 it starts the upgrade check in
                                        // checkUpInfo.
                                        changeDefaultName(value);
                                    } else if (action == 3) {
                                        edictControl(userForControlResponse.getId(), value);
                                    } else if (action == 9) {
                                        checkUpInfo();
                                    }

                                    break;
                                case 2:
                                    // Entry 2 unbinds the device in every case.
                                    removeDeviceTheBinding();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }));
        basePopupView.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFirmwareEvent myEventBus) {

        // The event carries the camera's system and app versions. The version label is updated
        // only for a uid matching this device's did, ignoring case.
        Log.i("info", "callback" + myEventBus.sysver + "==appver" + myEventBus.appver + "oemid" + myEventBus.oemid);
        LocalSysver = myEventBus.sysver;
        if (deviceDetails.getDid().equalsIgnoreCase(myEventBus.uid)) {
            getTvShowCamereVersion.setText(getString(R.string.FirmwareVersion) + ":" + LocalSysver);
            // Once a non-empty sysver is known, getFirmware can run its update-server query, which
            // it skips while LocalSysver is empty.
            if (!TextUtils.isEmpty(LocalSysver)) {
                getFirmware();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCamereIp(NetworkParamsEvent event) {
        // Shows the camera's IP address when the event's did matches this device exactly,
        // case-sensitive unlike the firmware event.
        if (event == null) {
            return;
        }
        if (event.did.equals(deviceDetails.getDid())) {
            tvCamereIpInfo.setText(event.ipaddr);
        }
    }

    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        // SSL handshake failures are only logged. Any other error is also shown as a toast with
        // its localized message.
        if (throwable instanceof SSLHandshakeException) {

        } else {
            ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
        }
    }

    private void getFirmware() {

        // Only devices whose info type is not 1 get the latest version from the cached ProductType
        // entry. When nothing is cached, it falls back to the version in the device's product
        // record.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
            ProductResponse response = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("ProductType" + deviceDetails.getProduct().getId(), ProductResponse.class);
            if (response != null) {
                tvShowDeviceVersion.setText(response.getLatestVersion() + "");
            } else {
                tvShowDeviceVersion.setText(deviceDetails.getProduct().getLatestVersion() + "");
            }
        }

        if (itemsBean.isWSDK()) {
            String country = Locale.getDefault().getCountry();

            String appName = "firmware";
            String pram1 = LocalSysver; //sysver
            //languagetype
            String lanType = country;


            String[] params = new String[]{appName, pram1, lanType};
            StringBuffer authBuff = new StringBuffer();
            // Builds "/firmware/<sysver>/<country>" only for the log. For example "1.0" and "US"
            // give "/firmware/1.0/US", and a null sysver gives "/firmware/null/US".
            for (int i = 0; i < params.length; i++) {
                authBuff.append("/" + params[i]);
            }


            Log.i("info", "" + authBuff.toString());
            // The update server needs the local version and the device's country code, so nothing
            // is requested until UpdateFirmwareEvent has supplied LocalSysver.
            if (!TextUtils.isEmpty(LocalSysver)) {
                RetrofitHelper.getDeviceService().updateInfo(LocalSysver, country)
                        .compose(RxUtil.rxSchedulerHelper(this, false))
                        .subscribe(new ResponseObserver<ResponseBody>() {

                            @Override
                            public void onSuccess(ResponseBody body) {

                                try {
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    // org.json's optString returns an empty string for a missing
                                    // key. An absent "name" therefore shows an empty server
                                    // version, and absent download fields leave mFilepath or
                                    // mDownloadServer empty, which later blocks the upgrade.
                                    String sysver = jsonObject.optString("name");
                                    if (sysver == null) {
                                        sysver = "";
                                    }
                                    NetSysver = sysver;
                                    tvShowCamereVersion.setText(sysver + "");
                                    // When the local version equals this one fixed string, an
                                    // update message is shown, and 2 s later the camera-version
                                    // label is clicked by code. That routes through onClick into
                                    // the upgrade dialog.
                                    if (LocalSysver.equals("48.53.185.55")) {
                                        dialogUtils.showProgress(DeviceSettingActivity.this.mContext, DeviceSettingActivity.this.getString(R.string.camera_version_update), 4);
                                        RxTimeUtils2.timerToOthoer(2000, (aLong) -> {
                                            tvShowCamereVersion.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tvShowCamereVersion.performClick();
                                                }
                                            });
                                        });
                                    }
                                    String sysposturl = jsonObject.optString("download_file");
                                    if (sysposturl == null) {
                                        sysposturl = "";
                                    }
                                    String downloadServer = jsonObject.optString("download_server");
                                    if (downloadServer == null) {
                                        downloadServer = "";
                                    }
                                    // Both fields are set only after a successful reply. Until
                                    // then onClick and checkUpInfo see null and either fetch again
                                    // or do nothing.
                                    mFilepath = sysposturl;
                                    mDownloadServer = downloadServer;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                        });
            }
        }
    }

    private void checkUpInfo() {

        // Upgrades are for admins only. Other users get device_setting_admin_not.
        if (itemsBean.isIsSuper()) {
            if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0) {
                int pid = 0;
                String key = "";
                try {
                    // The pid defaults to the product id and is replaced, together with the SDK
                    // key, only by a cached Wi-Fi pid that is non-zero and different. For example
                    // product 151 with a cached pid of 0 keeps 151 and an empty key. Any parse
                    // failure keeps these defaults.
                    AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
                    pid = deviceDetails.getProductId();
                    if (aliControlsBean != null && aliControlsBean.getWifi() != null && aliControlsBean.getWifi().getPid() != 0 && pid != aliControlsBean.getWifi().getPid()) {
                        pid = aliControlsBean.getWifi().getPid();
                        key = aliControlsBean.getWifi().getSdk();
                    }
                } catch (Exception e) {
                }
                RetrofitHelper.getApiService().getFirmwareVersion(pid, key)
                        .compose(RxUtil.rxSchedulerHelper(this)).subscribe(body -> {
                            BasicResponse<FirmwareVersionResoponse> data = GsonUtils.fromJsonObject(body.string(), FirmwareVersionResoponse.class);
                            if (data.getData() != null) {
                                // The OTA file URL, or an empty string when there is no file, is
                                // put on the latest-version label's tag before the versions are
                                // compared.
                                tvShowDeviceVersion.setTag(data.getData().getOssFile() != null ? data.getData().getOssFile().getRequestUrl() + "" : "");
                                if (AppUtils.getVersionType(tvShowDeviceVersion.getText().toString(), getTvShowDeviceVersion.getTag().toString()) > 0) {
                                    // Product 151 whose offered version compares equal to 1.8.99
                                    // returns here with no OTA and no message.
                                    if (deviceDetails.getProductId() == 151 && AppUtils.getVersionType(data.getData().getVersion(), "1.8.99") == 0) {
                                        return;
                                    }
                                    // Starts the server-side OTA with the offered firmware's id.
                                    wifiOta(data.getData().getId());

                                } else {
                                    ToastUtils.show(mContext, getString(R.string.update_error_hint));
                                }
                            }
                        }, this::loginError);
            } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) { //IPC
                // The camera branch needs a finished getFirmware query. While either field is null
                // the call does nothing and shows no message.
                if (mFilepath != null && mDownloadServer != null) {
                    if (mFilepath.length() == 0 || mDownloadServer.length() == 0) {
                        ToastUtils.show(mContext, getString(R.string.update_error_info));
                        return;
                    }

                    if (LocalSysver.equals(NetSysver)) {
                        ToastUtils.show(mContext, getString(R.string.update_error_hint));
                        return;
                    }
                    UpgradeFirmware();
                }
            }
        } else {
            dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
        }
    }

    private void wifiOta(long id) {
        // The OTA request always carries token, detailsId and versionId. A pid is added only when
        // the cached Wi-Fi pid is non-zero, and sdk only when the cached key is non-empty. A parse
        // failure sends just the first three.
        Map<String, String> params = new HashMap<>();
        params.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""));
        params.put("detailsId", deviceDetails.getId() + "");
        params.put("versionId", id + "");

        try {
            AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
            if (aliControlsBean != null && aliControlsBean.getWifi() != null && aliControlsBean.getWifi().getPid() != 0) {
                params.put("pid", aliControlsBean.getWifi().getPid() + "");
            }
            String key = "";
            if (aliControlsBean != null && aliControlsBean.getWifi() != null) {
                key = aliControlsBean.getWifi().getSdk();
            }
            if (!TextUtils.isEmpty(key)) {
                params.put("sdk", key);
            }

        } catch (Exception e) {
        }
        RetrofitHelper.getApiService().getFirmwarewifiOta(params)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(body -> {
                    // The reply is only logged. Progress arrives later as type-98 messages handled
                    // in onAliControlsBean.
                    LogUtils.e("ota ok");
                }, this::loginError);
    }

    /**
     * 如果没有版本说明不需要OTA
     */
    private void getFirmwareVersionForToken() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // The Wi-Fi version on this tag comes only from a type-97 reply. Until one has arrived, or
        // when the version is empty, the tap does nothing at all.
        if (getTvShowDeviceVersion.getTag() != null) {
            if (TextUtils.isEmpty(getTvShowDeviceVersion.getTag().toString())) {
                return;
            }
        } else return;

        // Devices flagged by "DeviceId_" = 1 get the firmware help message instead of the server
        // query.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            dialogUtils.showProgress(mContext, getString(R.string.string_firmware_help), 4);
            return;
        }
        int pid = 0;
        String key = "";
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        try {
            pid = deviceDetails.getProductId();
            if (aliControlsBean != null && aliControlsBean.getWifi() != null && aliControlsBean.getWifi().getPid() != 0 && pid != aliControlsBean.getWifi().getPid()) {
                pid = aliControlsBean.getWifi().getPid();
            }
            if (aliControlsBean != null && aliControlsBean.getWifi() != null) {
                key = aliControlsBean.getWifi().getSdk();
            }
        } catch (Exception e) {
        }

        // The same pid/key choice as checkUpInfo, plus the current Wi-Fi version from the tag, is
        // sent with the token. bindToLifecycle ends the request with the activity.
        RetrofitHelper.getApiService().getFirmwareVersionForToken(token, pid + "", getTvShowDeviceVersion.getTag().toString(), key)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(body -> {
                    BasicResponse<UpDateAppResponse> data = GsonUtils.fromJsonObject(body.string(), UpDateAppResponse.class);
                    // A code other than 200 shows the server's message. On 200 the label and OTA
                    // URL are updated only when an OSS file is offered, and the release notes are
                    // cached before the action-9 dialog opens.
                    if (data.getCode() != 200) {
                        dialogUtils.showProgress(mContext, data.getMsg(), 4);
                    } else {
                        if (data.getData().getOssFile() != null) {
                            tvShowDeviceVersion.setText(data.getData().getVersion());
                            tvShowDeviceVersion.setTag(data.getData().getOssFile().getRequestUrl());
                        }
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("getFirmwareVersionForToken" + deviceDetails.getId(), "V" + data.getData().getVersion() + "\n" + data.getData().getDetails());

                        showAddDialog(null, 9);
                    }
                }, this::loginError);
    }

    private void UpgradeFirmware() {
        // The dialog cannot be cancelled by tapping outside or pressing back, so the user has to
        // choose. "Not updated" does nothing.
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.update_title))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.NotUpdated), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sys_isnew = false;
                        // Hands the camera's did, download server and file path to the native
                        // layer to start the camera's own upgrade. The toast only confirms that
                        // the request was issued.
                        NativeCaller.UpgradeFirmware(deviceDetails.getDid(), mDownloadServer, mFilepath, 0);
                        ToastUtils.show(mContext, getString(R.string.updating_info));
                    }
                }).show();
    }


    private void sendDeviceInfoRequest() {
        // Builds a type-7 info request that is verified with the details id and the device name
        // stored in MMKV. It is serialized to JSON and written over the shared BLE connection.
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(7);
        Integer devicePwdMode = itemsBean.getDetails().getScmMode();
        // The scm mode is added as sM only when it is set and positive. A null or 0 mode leaves
        // the field out of the JSON.
        if (devicePwdMode != null && devicePwdMode > 0) {
            wifiIotRequest.setsM(devicePwdMode);
        }
        String json = GsonUtils.getInstance().toJson(wifiIotRequest);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
    }

    private void initBleScanAndConnect() {
        // Only BLE devices connect here. When the shared helper is already ready, retries start at
        // once; otherwise they start from the connect callback's onReady.
        if (isBle()) {
            DeviceConnetcitonUtls deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
            deviceConnetcitonUtls.init(this, itemsBean);
            if (deviceConnetcitonUtls.isReady()) {
                startRetryForDeviceInfo();
            } else {
                DeviceConnetcitonUtls.getInstance().init(this, itemsBean);
                DeviceConnetcitonUtls.getInstance().connect(new DeviceConnetcitonUtls.ConnectCallback() {
                    @Override
                    public void onReady() {
                        startRetryForDeviceInfo();
                    }


                    @Override
                    public void onFailed(String error) {
                    }
                });
            }
            isBleOk = true;
        }
    }

    private void sendIot(String msgString, String topic) {
        // IoT messages go out only for devices whose "DeviceId_" flag is not 1. BLE-flagged
        // devices send nothing through this path.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) != 1) {
            BaseApplication.isRPC(topic, msgString, new IDemoCallback() {

                @Override
                public void onError(AError error) {
                    LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                    // Each error code maps to a toast. Code 517 also re-initializes the IoT link,
                    // and code -33 shows the SDK's own message.
                    switch (error.getCode()) {
                        case 517:
                            ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                            BaseApplication.getApp().initIot();
                            break;
                        case -33:
                            ToastUtils.show(getApplicationContext(), error.getSubMsg());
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
                    LogUtils.i("LinkKit onInitDone sendIot" + data.toString());
                }
            });
        }
    }

    private void initUpdata(Object st) {
        // Shows a progress dialog that stays up until the server registers the image or an error
        // replaces it. Inputs that yield no file dismiss it at once.
        dialogUtils.showProgress(mContext);
        String st_id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        String userInfoId = itemsBean.getId() + "";
        String bucketName = "juhuico";
        // The object key is a folder chosen by info type, then the user id and the current
        // milliseconds, such as "CameraBackImage/<userId>_<millis>". The millisecond part keeps
        // repeated uploads from overwriting each other.
        String objectName = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1
                ? "CameraBackImage/" + st_id + "_" + System.currentTimeMillis()
                : "WIFIRemoteControl/" + st_id + "_" + System.currentTimeMillis();
        urlFile = null;
        // A String is taken as a path and used only if the file exists. A File is used as it is,
        // and a Uri is converted with UriUtils.
        if (st instanceof String) {
            String localPath = (String) st;
            if (FileUtils.fileIsExists(localPath)) {
                urlFile = new File(localPath);
            }
        }
        if (st instanceof File) {
            urlFile = (File) st;
        }
        if (st instanceof Uri) {
            urlFile = UriUtils.uri2File((Uri) st);
        }
        if (urlFile != null) {
            Luban.with(mContext)
                    .load(urlFile)
                    .ignoreBy(1000)
                    .setTargetDir(BaseConstant.HEADER_SAVE_DIR)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e("luban size: " + file.length() / 1024 + "kb");
                            LogUtils.e("luban path: " + file.getPath());
                            String path = file.getPath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, only the width and height are read, so
                            // no pixel memory is allocated just to measure the image.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;
                            long imageSize = file.length();
                            String imageType = file.getName();
                            LogUtils.e("当前图片大小：w：" + imageWidth + " H:" + imageHeight + "\n原始路径：" + st + " now :" + path);
                            long finalImageSize = imageSize;
                            int finalImageWidth = imageWidth;
                            OssUtils.getInstance(BaseApplication.app).uploadPicByPath(BaseApplication.app, objectName, path, new IOssCallBack() {
                                @Override
                                public void success() {
                                    // The details-owning item id travels as the event's file-type
                                    // field. onUpImageInfo passes it to upFileImg, which sends it
                                    // as "fileTypeId".
                                    EventBus.getDefault().post(ImageInfoEvent.getInstance(bucketName, objectName, userInfoId, finalImageSize, finalImageWidth, imageHeight));
                                    urlFile = null;
                                }

                                @Override
                                public void failure() {
                                    Log.e("WWWWWW", "failure");
                                    // An upload failure shows connection_failed, which replaces
                                    // the progress dialog. Progress callbacks are ignored.
                                    dialogUtils.showProgress(DeviceSettingActivity.this.mContext, getString(R.string.connection_failed), 3);
                                }

                                @Override
                                public void progress(int progress) {

                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                            dialogUtils.showProgress(DeviceSettingActivity.this.mContext, getString(R.string.connection_failed), 3);
                        }
                    }).launch();
        } else {
            dialogUtils.dismissProgress();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpImageInfo(ImageInfoEvent myEventBus) {
        LogUtils.e("infoEventBus");
        // Registers the uploaded object with the server. Because EventBus delivers on the main
        // thread, the OSS callback thread never touches the UI.
        upFileImg(myEventBus.bucketName, myEventBus.objectKey, myEventBus.fileType, myEventBus.fileSize, myEventBus.imageWidth, myEventBus.imageH);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Messages are accepted when their userId is the logged-in user or the stored device name.
        // Everything else is dropped before the progress dialog is touched.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))) {
            if (aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
                //接收数据用
            } else {
                return;
            }
        }
        dialogUtils.dismissProgress();
        // The device reference may be either the numeric details id or the camera did. A match on
        // either one lets the message through.
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
            if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
                return;
            }
        }
        switch (aliControlsBean.getType()) {
            case 97:
                // The first type-97 reply ends both the BLE retry stream and the IoT poll, because
                // the device has now answered.
                stopRetry(); //停止重试机制
                RxTimeUtils3.cancel();
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                //更新UI用
                aliControlsBean.getUIBeanDate(itemsBean);
                //更新设备内存信息
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliControlsBean));

                tvShowDeviceProductVersion.setText(aliControlsBean.getVersion());
                if (itemsBean.isIsSuper()) {
                    ivRightBtn.setVisibility(View.VISIBLE);
                }
                ivRightBtn.setTag(true);
                if (aliControlsBean.getWifi() != null) {
                    getTvShowDeviceVersion.setText(getString(R.string.string_now_version) + ":" + aliControlsBean.getWifi().getV());
                    // The Wi-Fi version is stored as this label's tag. That unlocks
                    // getFirmwareVersionForToken and feeds the admin button's version check.
                    getTvShowDeviceVersion.setTag(aliControlsBean.getWifi().getV());
                    if (!TextUtils.isEmpty(aliControlsBean.getWifi().getV())) {
                        if (AppUtils.getVersionType(aliControlsBean.getWifi().getV(), "1.1.9") > 0) {
                            layoutApShare.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Mode 4 shows the mode-4 group, mode 5 shows the groups for modes 4 and 5, and
                // mode 6 shows only the mode-5 group. The Wi-Fi mc flag also shows the mode-5
                // group. Groups are only ever turned on here, never hidden.
                if (aliControlsBean.getMode() == 4) { //四模
                    groupModle4.setVisibility(View.VISIBLE);
                } else if (aliControlsBean.getMode() == 5) { //五模
                    groupModle4.setVisibility(View.VISIBLE);
                    groupModle5.setVisibility(View.VISIBLE);
                } else if (aliControlsBean.getMode() == 6) { //6模
                    groupModle5.setVisibility(View.VISIBLE);
                }
                if (aliControlsBean.getWifi() != null && aliControlsBean.getWifi().isMc()) {
                    groupModle5.setVisibility(View.VISIBLE);
                }
                break;
            case 93:
                LogUtils.e("wrz 93");
                break;
            case 98:
                // Upgrade status 1 shows a progress dialog that cannot be cancelled. Any other
                // status dismisses it and calls onResume, which starts the info poll again to pick
                // up the new version.
                if (aliControlsBean.getUpgrade().getStatus() == 1) {
                    dialogUtils.showProgress(mContext, getString(R.string.string_firmware_upgrade_s), false);
                } else if (aliControlsBean.getUpgrade().getStatus() == 5) {
                    dialogUtils.dismissProgress();
                    onResume();
                } else if (aliControlsBean.getUpgrade().getStatus() == 6) {
                    dialogUtils.dismissProgress();
                    onResume();
                } else {
                    dialogUtils.dismissProgress();
                    onResume();
                }
                break;
            default:
                break;
        }

    }

    private void upFileImg(String bucketName, String objectKey, String userId, long size, int width, int height) {
        dialogUtils.showProgress(mContext);
        LogUtils.e("upFileImg");
        Map<String, String> params = new HashMap<>();
        params.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""));
        params.put("fileTypeId", userId + "");
        params.put("bucket", bucketName + "");
        params.put("objectKey", objectKey + "");
        // The file type sent follows the same info-type split as the object key in initUpdata:
        // camera background or Wi-Fi remote image.
        params.put("fileType", AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1 ? BaseConstant.NSInteger.UploadDataType_CameraBackImage + "" : BaseConstant.NSInteger.UploadDataType_WIFIRemoteControl + "");
        params.put("fileSize", size + "");
        params.put("imageWidth", width + "");
        params.put("imageHeight", height + "");

        RetrofitHelper.getApiService().getFileAddInfo(params)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    dialogUtils.dismissProgress();
                    BasicResponse<FileImgResopense> basicResponse = GsonUtils.fromJsonObject(body.string(), FileImgResopense.class);
                    // On 200, "onResumeDevice" is posted and the app returns to the main screen.
                    // Any other code shows the server message. A network error shows
                    // connection_failed.
                    if (basicResponse.getCode() == 200) {
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        onReturnToMain();
                    } else {
                        ToastUtils.show(mContext, basicResponse.getMsg() + "");
                    }
                }, throwable -> dialogUtils.showProgress(mContext, getString(R.string.connection_failed), 3));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results are ignored for every request code.
        if (resultCode == -1) {
            if (requestCode == 20) {
                finish();
            } else if (requestCode == TAKE_PHOTO) {
                initUpdata(outputImage);
            } else if (requestCode == REQUEST_CODE_CHOOSE) {
                // Expects "PHOTOS" to hold a non-empty list of String paths and uploads only the
                // first one.
                initUpdata((String) ((List) data.getSerializableExtra("PHOTOS")).get(0));
            } else if (requestCode == OK_RETURN) {
                // A sub-screen returned OK, so the BLE flag is restored and every visibility is
                // recomputed from itemsBean.
                if (!isBleOk) isBleOk = true;
                initViewShow();

            } else {
                LogUtils.e("11");
            }

        }
    }

    private void showImageUploadOptions() {
        // 创建 BottomListPopupView
        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView popupView = builder
                .isDestroyOnDismiss(true)
                .asBottomList(getString(R.string.choose_image_source),
                        new String[]{getString(R.string.take_photo_for_device), getString(R.string.choose_from_gallery_for_device)},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Entry 0 takes a photo and entry 1 picks from the gallery. Each
                                // path checks its own permission first.
                                if (position == 0) {
                                    // 选项0：拍照
                                    handleTakePhoto();
                                } else if (position == 1) {
                                    // 选项1：从相册选择
                                    handleChooseFromGallery();
                                }
                            }
                        });
        popupView.show();
    }

    private void handleTakePhoto() {
        String permission = Manifest.permission.CAMERA;
        // A missing camera permission leads to an explanation dialog, and the system request
        // follows only if the user accepts.
        if (XXPermissions.isGranted(mContext, permission)) {
            // 已有权限，打开相机
            openCamera();
        } else {
            // 需要请求权限，先显示说明
            showCameraPermissionExplanation();
        }
    }

    private void handleChooseFromGallery() {
        String permission;
        // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES. Earlier versions check
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (XXPermissions.isGranted(mContext, permission)) {
            // 已有权限，打开相册
            showImg(false);
        } else {
            // 需要请求权限，先显示说明
            showStoragePermissionExplanation();
        }
    }

    private void showCameraPermissionExplanation() {
        new XPopup.Builder(mContext)
                .asConfirm(getString(R.string.camera_permission_title),
                        getString(R.string.camera_permission_detail_description),
                        getString(R.string.cancel),
                        getString(R.string.allow_and_continue),
                        () -> {
                            // Accepting the explanation starts the real permission request.
                            // Declining only shows camera_permission_canceled.
                            requestCameraPermission();
                        },
                        () -> {
                            ToastUtils.show(mContext, getString(R.string.camera_permission_canceled));
                        }, false)
                .show();
    }

    private void showStoragePermissionExplanation() {
        new XPopup.Builder(mContext)
                .asConfirm(getString(R.string.storage_permission_title),
                        getString(R.string.storage_permission_detail_description),
                        getString(R.string.cancel),
                        getString(R.string.allow_and_continue),
                        () -> {
                            requestStoragePermission();
                        },
                        () -> {
                            ToastUtils.show(mContext, getString(R.string.storage_permission_canceled));
                        }, false)
                .show();

    }

    private void requestCameraPermission() {
        String[] permissions = {android.Manifest.permission.CAMERA};
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // The camera opens only when every requested permission is granted. A
                        // partial grant only shows a toast.
                        if (all) {
                            openCamera();
                        } else {
                            ToastUtils.show(mContext, getString(R.string.partial_permission_granted));
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // A permanent denial (never) can no longer be asked for in-app, so the
                        // user is sent to the settings dialog. A one-time denial only shows a
                        // toast.
                        if (never) {
                            showPermissionPermanentlyDeniedDialog(
                                    getString(R.string.camera_permission_permanently_denied),
                                    getString(R.string.go_to_settings_to_enable_camera)
                            );
                        } else {
                            ToastUtils.show(mContext, getString(R.string.camera_permission_denied));
                        }
                    }
                });
    }


    private void requestStoragePermission() {
        String[] permissions;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            // With the permission granted, the system photo picker opens through
                            // pickMedia.
                            showImg(false);
                        } else {
                            ToastUtils.show(mContext, getString(R.string.partial_permission_granted));
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        if (never) {
                            showPermissionPermanentlyDeniedDialog(
                                    getString(R.string.go_to_settings_to_enable_storage),
                                    getString(R.string.storage_permission_permanently_denied)
                            );
                        } else {
                            ToastUtils.show(mContext, getString(R.string.storage_permission_denied));
                        }
                    }
                });
    }

    private void showPermissionPermanentlyDeniedDialog(String title, String message) {
        new XPopup.Builder(mContext)
                .asConfirm(title,
                        message,
                        getString(R.string.cancel),
                        getString(R.string.go_to_settings),
                        () -> {
                            // Opens this app's page in system settings, addressed by a "package:"
                            // Uri built from getPackageName.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        },
                        () -> {
                            ToastUtils.show(mContext, getString(R.string.cannot_upload_without_permission));
                        }, false)
                .show();
    }


    private void initNormalPopupIfNeed() {
        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView mPopupView = builder
                .isDestroyOnDismiss(true)
                .asBottomList("", new String[]{getString(R.string.Gallery_selection), getString(R.string.shootting)},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Entry 0 opens the photo picker and entry 1 opens the camera
                                // directly, with no permission check of its own; gotoPermission
                                // has already asked before this popup appears.
                                if (position != 3) {
                                    if (position == 0) {
                                        showImg(false);
                                    } else if (position == 1) {
                                        openCamera();
                                    }
                                }
                            }
                        });
        mPopupView.show();
    }

    private void editPopouwindow(String hint, String value, String title) {
        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView basePopupView = builder
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, hint, value, title, 8).setCallBack(new AddBtnControlPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String value) {
                        if (adapter.getData().get(position) instanceof Integer) {
                            int item = (int) adapter.getData().get(position);
                            switch (item) {
                                case 1:
                                    CharSequence charSequence = value.toString();
                                    // An empty value shows Not_to_be_empty. A non-empty value must
                                    // parse as an int, because toDeviceForSorting passes it to
                                    // Integer.valueOf.
                                    if (charSequence != null && charSequence.length() > 0) {
                                        toDeviceForSorting(charSequence.toString());
                                    } else {
                                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }));
        basePopupView.show();
    }

    private void toDeviceForSorting(String value) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Sends the new display weight for this device. A 200 reply with data true posts
        // "onResumeDevice" and returns to the main screen, and other replies do nothing.
        RetrofitHelper.getApiService().deviceForSorting(token, itemsBean.getId(), Integer.valueOf(value))
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(body -> {
                    BasicResponse<Boolean> basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                    if (basicResponse.getCode() == 200) {
                        if (basicResponse.getData()) {
                            EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            onReturnToMain();
                        }
                    }
                }, this::loginError);
    }

    private void showImg(boolean action) {
        // Asks the photo picker for images only. The result comes back through the pickMedia
        // callback registered in doInOnCreate.
        ActivityResultContracts.PickVisualMedia.VisualMediaType action2 = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(action2).build();
        pickMedia.launch(request);
    }

    private void openCamera() {
        //创建File对象，用于存储拍照后的图片
        outputImage = new File(this.getExternalCacheDir(), "output_image.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.alrelix.iotandroid.fileprovider", outputImage);
        } else {
            ImageUri = Uri.fromFile(outputImage);
        }

        try {
            //删除指定文件
            if (outputImage.exists()) {
                // Deleting and recreating the file leaves an empty target for the camera. A
                // failure here is only logged, and the camera is still started.
                outputImage.delete();
            }
            //创建一个新的空文件
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //启动相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //指定图片输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        // The captured image is handled in onActivityResult under TAKE_PHOTO, which uploads
        // outputImage.
        startActivityForResult(intent, TAKE_PHOTO);
    }

    public void showSwitchPop(String msg) {
        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView basePopupView = builder
                .isDestroyOnDismiss(true)
                .asCustom(new SwitchPopupView(mContext, 1, msg).setCallBack(new SwitchPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String value) {
                        if (adapter.getData().get(position) instanceof Integer) {
                            int item = (int) adapter.getData().get(position);
                            switch (item) {
                                // Code 444 turns the smart dialog off and 445 turns it on. Both
                                // store the flag per details id and redraw the view so the label
                                // follows.
                                case 444: { //close
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
                                    initViewShow();
                                    break;
                                }
                                case 445: {  //open
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), true);
                                    initViewShow();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                    }
                }));
        basePopupView.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // Both refresh actions fetch the control list again. These are the events this screen
        // posts itself after a rename, delete, upload or weight change.
        if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            initNetuserForControl();
        } else if ("onResumeDevice".equals(myEvent.getAction())) {
            initNetuserForControl();
        } else if (!"scanBleOk".equals(myEvent.getAction())
                && BaseApplication.app.getString(R.string.not_find_ble).equals(myEvent.getAction())) {
            // A "device not found" action, matched against the localized not_find_ble string, is
            // shown as a 3-unit progress message.
            dialogUtils.showProgress(mContext, BaseApplication.app.getString(R.string.not_find_ble), 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myEvent) {
        if ("scanBleOne".equals(myEvent.getAction())) {
            // Prefixing "" turns a null BLE name into "null", so the comparison never throws. Only
            // a device whose name equals the serial number starts a connection.
            CharSequence charSequence = "" + myEvent.getBleDevice().getName();
            if (charSequence.equals(deviceDetails.getSerialNum())) {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                // After ble_scan_ok is announced, the connect starts 500 ms later through
                // RxTimeDeviceUtils, which onPause cancels for BLE devices.
                RxTimeDeviceUtils.timer(500, new RxTimeDeviceUtils.RxTimeCallBack() {
                    @Override
                    public void callBack(long Time) {
                        DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
                    }
                });
            }
        } else if ("scanBleOk".equals(myEvent.getAction())) {
            // A scan-finished event starts the connect only while the progress dialog is showing,
            // that is, while this screen is waiting on the device.
            if (dialogUtils.isShow()) {
                LogUtils.e("我是扫描Application 回来了执行工具方法");
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }
        }

    }

    @OnClick({R.id.tv_device_push, R.id.tv_device_wifi, R.id.tv_device_pwd, R.id.iv_left_btn, R.id.iv_right_btn, R.id.tv_img_setting, R.id.tv_sto_setting, R.id.layout_isWeight, R.id.tv_device_msg, R.id.btn_next, R.id.tv_show_device_name, R.id.iv_camere, R.id.iv_fimvware, R.id.tv_list_remote, R.id.tv_show_camere_version, R.id.CL_smart_push_setting, R.id.cl_appwidget, R.id.tv_apShare, R.id.tv_wifi_model, R.id.rl_bg_iv_set,
            R.id.tv_device_Gate, R.id.tv_device_Brand, R.id.tv_add_camere, R.id.tv_show_device_version, R.id.constraintLayout_ip
    })
    public void onClick(View view) {
        // AntiShake drops a repeated tap on the same view id, so a double tap does not open two
        // screens or send two requests.
        if (AntiShake.check(view.getId())) return;
        int splashPushState = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        String emptyText = "";
        switch (view.getId()) {
            case R.id.CL_smart_push_setting:
                showSwitchPop(emptyText);
                break;
            case R.id.rl_bg_iv_set: //修改背景
                showImageUploadOptions();
                break;
            case R.id.tv_wifi_model:
                if (itemsBean.isIsSuper()) {
                    startActivityForResult(new Intent(mContext, DeviceWifiInfoActivity.class), OK_RETURN);
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_img_setting: /*图像设置*/
                if (itemsBean.isIsSuper()) {
                    // Camera image and storage settings need admin rights and a "CamereDidState"
                    // of 2 for this did. Any other state shows device_offline.
                    int state = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("CamereDidState" + itemsBean.getDetails().getDid(), 0);
                    if (state == 2) {
                        startActivity(new Intent(mContext, PlaySettingActivity.class));
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_offline), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_sto_setting:
                if (itemsBean.isIsSuper()) {
                    int state = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("CamereDidState" + itemsBean.getDetails().getDid(), 0);
                    if (state == 2) {
                        startActivity(new Intent(mContext, PlayTFISettingActivity.class));
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_offline), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_list_remote:
                if (itemsBean.isIsSuper()) {
                    startActivity(new Intent(mContext, ControlListActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_device_push:
                startActivityForResult((new Intent(mContext, DevicePushSwitchActivity.class)), OK_RETURN);
                break;
            case R.id.tv_device_wifi:
                if (itemsBean.isWSDK()) {
                    if (itemsBean.isIsSuper()) {
                        Intent intent = new Intent(mContext, SettingWifiActivity.class);
                        // Forwards the "itemJson" extra this screen was started with. If it is
                        // absent, "" + null passes the text "null".
                        intent.putExtra("itemJson", "" + getIntent().getStringExtra("itemJson"));
                        startActivityForResult(intent, OK_RETURN);
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_not_fun), 3);
                }
                break;
            case R.id.tv_device_pwd:
                if (itemsBean.isWSDK()) {
                    if (itemsBean.isIsSuper()) {
                        // Cleared before the password screen opens. The OK_RETURN result sets it
                        // back to true.
                        isBleOk = false;
                        Intent intent = new Intent(mContext, SettingUserActivity.class);
                        intent.putExtra("itemJson", "" + getIntent().getStringExtra("itemJson"));
                        intent.putExtra("isDeviceSwitch", true);
                        startActivityForResult(intent, OK_RETURN);
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_change_pwd_not), 3);
                }

                break;
            case R.id.tv_device_msg:
                Intent intent = new Intent(mContext, MsgActivity.class);
                intent.putExtra("deviceId", "" + itemsBean.getDetails().getId());
                startActivity(intent);
                break;
            case R.id.layout_isWeight:
                editPopouwindow(getString(R.string.please_enter_the_display_weight_of_the_device), itemsBean.getWeight() + "", getString(R.string.Device_display_weight_setting));
                break;
            case R.id.cl_appwidget:
                Intent intentWidget = new Intent(mContext, DeviceAppWidgetActivity.class);
                startActivityForResult(intentWidget, OK_RETURN);
                break;
            case R.id.tv_show_device_name:
                // Renaming is offered only when csrId is not 1. Otherwise the tap does nothing.
                if (itemsBean.getDetails().getCsrId() != 1) {
                    showAddDialog(null, 1);
                }

                break;
            case R.id.iv_camere:/*升级视频*/
            case R.id.tv_show_camere_version:
                // Uses the same checks as checkUpInfo's camera branch, but without the admin
                // check. When getFirmware has not answered yet, the tap runs getFirmware again
                // instead of doing nothing.
                if (mFilepath != null && mDownloadServer != null) {
                    if (mFilepath.length() == 0 || mDownloadServer.length() == 0) {
                        ToastUtils.show(mContext, getString(R.string.update_error_info));
                        return;
                    }
                    // mFilepath is set only by a reply to a query that needed a non-empty
                    // LocalSysver, so LocalSysver is not null here.
                    if (LocalSysver.equals(NetSysver)) {
                        ToastUtils.show(mContext, getString(R.string.update_error_hint));
                        return;
                    }
                    UpgradeFirmware();
                } else {
                    getFirmware();
                }
                break;
            case R.id.iv_fimvware: /*固件升级*/
            case R.id.tv_show_device_version: //固件
                getFirmwareVersionForToken();
                break;
            case R.id.iv_left_btn: /*退出界面*/
                finish();
                break;
            case R.id.btn_next: /*删除设备*/
                showAddDialog(null, 3);
                break;
            case R.id.iv_right_btn: /*超级*/
                Intent intent2 = new Intent(mContext, SuperManageActivity.class);
                // The admin screen receives a ForSuperResponse item with this device's id through
                // MMKV under "DeviceForSuperNow".
                ForSuperResponse.ItemsBean itemsBean2 = new ForSuperResponse.ItemsBean();
                itemsBean2.setId(itemsBean.getId());
                String mmkvAliyunDeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                // When the Wi-Fi version is missing or compares at or below "1.0.7", the user id
                // is set from the stored device name. That name must parse as a long, or
                // Long.valueOf throws.
                if (AppUtils.getVersionType(getTvShowDeviceVersion.getTag() != null ? getTvShowDeviceVersion.getTag().toString() : emptyText, "1.0.7") <= 0) {
                    itemsBean2.setUserId(Long.valueOf(mmkvAliyunDeviceName));
                }
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DeviceForSuperNow", itemsBean2);
                startActivity(intent2);
                break;
            case R.id.tv_add_camere: /*添加摄像头*/
                if (itemsBean.isIsSuper()) {
                    Intent intent3 = new Intent(mContext, AddCameraActivity.class);
                    startActivity(intent3);
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_apShare: /*APSharing*/
                if (itemsBean.isIsSuper()) {
                    Intent apIntent = new Intent(mContext, ApShareActivity.class);
                    startActivity(apIntent);
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.constraintLayout_ip: /* IP设置*/
                if (itemsBean.isIsSuper()) {
                    Intent ipIntent = new Intent(mContext, PlaySetIpActivity.class);
                    startActivity(ipIntent);
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;

            case R.id.tv_device_Brand:
                Intent intentAppVersion = new Intent(mContext, BrandListActivity.class);
                startActivity(intentAppVersion);
                break;
            case R.id.tv_device_Gate:
                Intent intentAppVersion2 = new Intent(mContext, GateListActivity.class);
                startActivity(intentAppVersion2);
                break;
        }
    }

    public void gotoPermission() {
        // Asks for video, image and camera access together. Only a full grant opens the
        // gallery/camera popup.
        XXPermissions.with(this)
                .permission("android.permission.READ_MEDIA_VIDEO")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            DeviceSettingActivity.this.initNormalPopupIfNeed();
                        } else {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On a permanent denial, a toast is shown and XXPermissions opens the
                        // app's permission settings page. A one-time denial does nothing.
                        if (never) {
                            ToastUtils.show(DeviceSettingActivity.this.mContext.getApplicationContext(), getString(R.string.permissions_camera_sp));
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    public void showPermissions(String msg, int intPermissions) {
        CharSequence title = getString(R.string.tips);
        XPopup.Builder builder = new XPopup.Builder(mContext);
        BasePopupView basePopupView = builder
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, msg, "", title.toString(), 9).setCallBack(new AddBtnControlPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String value) {
                        if (adapter.getData().get(position) instanceof Integer) {
                            int item = (int) adapter.getData().get(position);
                            switch (item) {
                                // Entry 1 of this type-9 tips popup starts the permission request
                                // in gotoPermission. Other entries just close it.
                                case 1:
                                    gotoPermission();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }));
        basePopupView.show();
    }

    @Override
    public void requestResult(List<String> allow, List<String> refuse, int requestCode) {
        // Only request code 20 is handled. With no refusals the image-source popup opens; any
        // refusal shows a toast and closes the screen.
        if (requestCode == 20) {
            if (refuse.isEmpty()) {
                initNormalPopupIfNeed();
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                this.finish();
            }
        }
    }

    /*是否是四合一设备 */
    public boolean getIsMoreDoor() {

        // A null itemsBean or a null scmMode gives false. Only scmMode 101 counts as a multi-door
        // device.
        if (itemsBean != null && itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayout() {
        // Layout for this screen. The ButterKnife bindings and @OnClick ids above must exist in
        // it.
        return R.layout.activity_device_switch_setting;
    }
}
