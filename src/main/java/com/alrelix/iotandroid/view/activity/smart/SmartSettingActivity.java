/*
 * Settings screen for the one device whose record is stored in MMKV under "nowDeviceItem". It
 * reads that record once in doInOnCreate into itemsBean and deviceDetails, and almost every other
 * method depends on both fields. From them it fills the labels, the groups to show and the
 * controller list, then refreshes the data over the network, over P2P and over the IoT link. Taps
 * go through onClick, where most entries first check itemsBean.isIsSuper(). Firmware checks follow
 * one of two paths: camera-type devices use NativeCaller, UpdateFirmwareEvent and a release
 * server, while other devices use the app API together with wifiOta or an IoT command. A new
 * background image goes through this chain: picker or camera, then Luban compression, then OSS
 * upload, then ImageInfoEvent, then upFileImg, then a return to the main screen.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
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
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WifiUpdateControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.ImageInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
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
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.utils.oss.IOssCallBack;
import com.alrelix.iotandroid.utils.oss.OssUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.MsgActivity;
import com.alrelix.iotandroid.view.activity.device.AddCameraActivity;
import com.alrelix.iotandroid.view.activity.device.ApShareActivity;
import com.alrelix.iotandroid.view.activity.device.BrandListActivity;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.activity.device.ControlListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSupBtnActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.alrelix.iotandroid.view.activity.device.GateListActivity;
import com.alrelix.iotandroid.view.activity.device.PlaySettingActivity;
import com.alrelix.iotandroid.view.activity.device.PlayTFISettingActivity;
import com.alrelix.iotandroid.view.activity.device.SettingUserActivity;
import com.alrelix.iotandroid.view.activity.device.SettingWifiActivity;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.widget.RecycleViewDivider;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vstc2.nativecaller.NativeCaller;

public class SmartSettingActivity extends BasePermissionActivity {
    /**
     * Built on first use by initNormalPopupIfNeed and then shown again on later requests instead
     * of being rebuilt.
     */
    QMUIBottomSheet qmuiBottomSheet;
    @BindView(R.id.group_push)
    Group groupPush;
    @BindView(R.id.group_wifi_mode)
    Group groupWifiMode;
    @BindView(R.id.group_camera)
    Group groupCamera;
    @BindView(R.id.group_wifi)
    Group groupWifi;
    @BindView(R.id.layout_apShare)
    ConstraintLayout layoutApShare;
    @BindView(R.id.layout_base_settting)
    View layoutBaseSetting;
    @BindView(R.id.tv_tip_value)
    TextView tvTipValue;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.iv_left_btn)
    ImageView iv_left_btn;
    @BindView(R.id.group_camere_version)
    Group groupCamereVersion;
    @BindView(R.id.tv_show_camere_version)
    TextView tvShowCamereVersion;
    @BindView(R.id.group_wifi_version)
    Group groupWifiVersion;
    /**
     * Camera firmware label, filled from UpdateFirmwareEvent as the FirmwareVersion string, a
     * colon and the reported version.
     */
    @BindView(R.id.tv_camere_version)
    TextView getTvShowCamereVersion;
    /**
     * Its text shows the Wi-Fi module version from a type 97 device message. Its tag holds the
     * bare version string, which getFirmwareVersionForToken, checkUpInfo and the right-button
     * handler read as the current module version.
     */
    @BindView(R.id.tv_device_version)
    TextView getTvShowDeviceVersion;
    @BindView(R.id.tv_device_pwd)
    TextView tvDevicePwd;
    @BindView(R.id.tv_show_device_name)
    TextView tvShowDeviceName;
    @BindView(R.id.tv_show_device_ssid)
    TextView tvShowDeviceSSID;
    @BindView(R.id.tv_show_device_type_name)
    TextView tvShowDeviceTypeName;
    /**
     * Its text holds the latest product version. Its tag is set to a firmware download URL by
     * checkUpInfo and getFirmwareVersionForToken, and the IoT upgrade command later sends that URL
     * to the device.
     */
    @BindView(R.id.tv_show_device_version)
    TextView tvShowDeviceVersion;
    @BindView(R.id.tv_show_device_product_vesion)
    TextView tvShowDeviceProductVersion;
    @BindView(R.id.tv_device_wifi)
    TextView tvDeviceWifi;
    @BindView(R.id.tv_device_msg)
    TextView tvDeviceMsg;

    @BindView(R.id.group_apShare)
    Group groupApShare;
    @BindView(R.id.group_list_remote)
    Group groupListRemote;
    @BindView(R.id.group_add_camere)
    Group groupAddCamera;

    @BindView(R.id.tv_isWeight)
    TextView tvWeight;
    //    控制面板版本选择
    @BindView(R.id.group_modle4)
    Group groupModle4;
    /**
     * groupModle4 and groupModle5 start hidden and are revealed by the mode field of a type 97
     * message: mode 4 shows only group 4, mode 5 shows both, and mode 6 shows only group 5.
     */
    @BindView(R.id.group_modle5)
    Group groupModle5;
    private AddDeviceSettingBtnAdapter mAdapter;
    private QuickPopup addControlWindow;
    /**
     * Handed to the adapter constructor. The rows shown come from later setNewData calls in
     * onResume and initNetuserForControl.
     */
    private List<UserForControlResponse> mListDate;
    /**
     * The current device record, decoded from MMKV in doInOnCreate. Its getDetails() object is
     * also kept in deviceDetails.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private OSSClient oss;
    /**
     * Source image resolved by initUpdata from a path, File or Uri. It is cleared again when the
     * OSS upload reports success.
     */
    private File urlFile = null;
    /**
     * Release fields from the camera firmware server, filled by getFirmware. checkUpInfo treats
     * null as "no release fetched yet" and an empty string as an error.
     */
    private String mDownloadServer;
    private String mFilepath;
    private String serviceUuid;
    private String characteristicUuid;

    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    private BleDevice mBleDevice;
    /**
     * Set to false before the password screen opens, and set back to true on an OK_RETURN result
     * or whenever onResume runs in BLE mode.
     */
    private boolean isBleOk = true;
    /**
     * LocalSysver is the camera's reported firmware and NetSysver the release name from the
     * server. checkUpInfo offers an upgrade only when the two differ.
     */
    private String LocalSysver;
    private String NetSysver;
    private boolean sys_isnew;

    /**
     * The details object of itemsBean. Product id, Did, scmMode and the device id used in most
     * MMKV keys all come from it.
     */
    DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    /**
     * Request codes matched in onActivityResult. OK_RETURN makes the screen redraw through
     * initViewShow when a sub-screen returns RESULT_OK.
     */
    public static int REQUEST_CODE_CHOOSE = 888;
    public static int OK_RETURN = 30;
    public static int RESULT_REQUEST_CODE = 555;
    public static int TAKE_PHOTO = 666;
    /**
     * Capture target created by openCamera in the external cache dir. On a TAKE_PHOTO result it is
     * handed to initUpdata.
     */
    private File outputImage;
    /**
     * The Uri given to the camera app: a FileProvider content Uri on API 24 and above, a file Uri
     * below that.
     */
    private Uri ImageUri;

    @Override
    public int getLayout() {
        return R.layout.activity_smart_switch_setting;
    }

    @Override
    public void doInOnCreate() {
        // Precondition: another screen must have stored "nowDeviceItem" before this one opens; if
        // the decode yields null, the next line throws a NullPointerException.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        // For devices whose info type is not 1, the version label is filled at once from cached
        // product data. For info type 1, the device is queried by its Did through NativeCaller and
        // sent a DoorControlStruct of type 7 over P2P; getFirmware then runs only after a matching
        // UpdateFirmwareEvent supplies a non-empty version.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
            getFirmware();
        } else {
            NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 13);
            NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 2);
            String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userId);
            DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
        }
        // The adapter has to exist first, because the network callback from initNetuserForControl
        // and the later onResume both call mAdapter.setNewData.
        initAdapter();
        initNetuserForControl();
        // The photo-picker launcher is registered right after this call, still during creation.
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, so
        // moving the registration into a click handler would throw.
        initViewShow();
        //注册图片选择
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects media items or closes the
            // photo picker.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                Log.d("PhotoPicker", "Selected URI getPath: " + uri.getPath());
                // The picker hands back a content Uri. initUpdata converts it to a File through
                // UriUtils before compressing and uploading it.
                initUpdata(uri);
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the controller list cached under "Btn_id" plus the details id as JSON first.
        // initNetuserForControl later replaces it with server data.
        String payload = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + itemsBean.getDetails().getId());
        Type type = new TypeToken<List<UserForControlResponse>>() {
        }.getType();
        List<UserForControlResponse> lists = GsonUtils.getInstance().fromJson(payload, type);
        mAdapter.setNewData(lists);
        // Each resume reconnects: BLE devices go through initBleScanAndConnect, and others get a
        // type 7 request over the IoT link.
        if (isBle()) {
            initBleScanAndConnect();
            isBleOk = true;
        } else {
            initIotSubscribe(7);
        }
    }

    //线上设备通讯
    private void initIotSubscribe(int day) {
        // Camera devices get a WifiIotRequest serialized to JSON and posted as a P2PSendJsonEvent.
        // Other devices go through DeviceLinkKitUtils with the same type number. The sM field is
        // set only when scmMode equals 101.
        if (itemsBean.isMyCamera()) {
            WifiIotRequest wifiIot = new WifiIotRequest();
            // getScmMode() returns an Integer, so it is checked for null before the comparison
            // unboxes it. The same pattern recurs wherever scmMode is compared.
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                wifiIot.setsM(101);
            }
            wifiIot.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            wifiIot.setType(day);
            String data = GsonUtils.getInstance().toJson(wifiIot);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(data));
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(day, itemsBean, DeviceConnetcitonUtls.getInstance());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // In BLE mode this stops RxTimeUtils, the helper whose 500 ms timer initBleScanAndConnect
        // uses to send the first IoT message.
        if (isBle()) {
            LogUtils.e("onPause() close ble");
            RxTimeUtils.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        int change = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        if (change != 3) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        }
        super.onDestroy();
    }


    private void initViewShow() {
        if (deviceDetails != null) {
            tvWeight.setText(itemsBean.getWeight() + "");
            tvShowDeviceVersion.setText(deviceDetails.getVersion());
            tvShowDeviceVersion.setText(deviceDetails.getProduct().getLatestVersion() + "");

            tvShowDeviceName.setText(deviceDetails.getDefaultName());
            tvShowDeviceSSID.setText(TextUtils.isEmpty(deviceDetails.getId() + "") ? "" : deviceDetails.getId() + "");
            // A csrId of 101 combined with product id 130 gets a fixed type label. Every other
            // device shows its product name.
            if (deviceDetails.getCsrId() == 101) {
                if (deviceDetails.getProduct().getId() == 130) {
                    tvShowDeviceTypeName.setText("MolSmart RF");
                } else {
                    tvShowDeviceTypeName.setText(deviceDetails.getProduct().getProductName() + "");
                }
            } else {
                tvShowDeviceTypeName.setText(deviceDetails.getProduct().getProductName() + "");
            }
            // Only when the Wi-Fi version wv is non-empty and getVersionType(wv, "1.1.9") is
            // positive: the remote-list group follows isP125 and AP share is hidden.
            if (!TextUtils.isEmpty(itemsBean.getDetails().getWv())
                    && AppUtils.getVersionType(itemsBean.getDetails().getWv(), "1.1.9") > 0) {
                groupListRemote.setVisibility(AddDeviceUtils.isP125(itemsBean.getDetails().getProduct().getId()) ? View.VISIBLE : View.GONE);
                groupApShare.setVisibility(View.GONE);
            }
        }

        // The change type from AddDeviceUtils decides which extra groups appear. Of the branches
        // below, only a change type of 2 reveals the camera, camera-version and Wi-Fi groups and
        // hides Wi-Fi version.
        int change = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        //非管理员隐藏底部基础设置
        boolean superAdmin = itemsBean.isIsSuper();
        if (!superAdmin) {
            layoutBaseSetting.setVisibility(View.GONE);
        } else {
            layoutBaseSetting.setVisibility(View.VISIBLE);
        }
        // The Wi-Fi mode row is hidden only when getIsBleAndWifiType reports 2.
        if (AddDeviceUtils.getIsBleAndWifiType(itemsBean.getDetails().getProduct().getId()) != 2) {
            groupWifiMode.setVisibility(View.VISIBLE);
        } else {
            groupWifiMode.setVisibility(View.GONE);
        }
        // The nested checks let only change type 2 through; types 0 and 1 keep the layout's
        // default visibility.
        if (change != 1) {
            if (change != 0) {
                if (change == 2) {
                    if (itemsBean.isIsSuper()) {
                        ivRightBtn.setVisibility(View.VISIBLE);
                    }

                    groupCamera.setVisibility(View.VISIBLE);
                    groupCamereVersion.setVisibility(View.VISIBLE);
                    groupWifi.setVisibility(View.VISIBLE);
                    groupWifiVersion.setVisibility(View.GONE);
                }
            }
        }
        // When getFunType is not 2, the add-camera and Wi-Fi version rows become visible. This
        // runs after the change-type block, so it can undo that block's GONE on groupWifiVersion.
        if (AddDeviceUtils.getFunType(itemsBean.getDetails().getProduct().getId()) != 2) {
            groupAddCamera.setVisibility(View.VISIBLE);
            groupWifiVersion.setVisibility(View.VISIBLE);
        }
        //隐藏AP分享
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
            groupApShare.setVisibility(View.GONE);
        }
        //push智能提醒
        boolean smartCheckState = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
        // Mirrors the per-device flag "smartDialogCheck" plus the details id, which defaults to
        // false, so an unset flag shows OFF.
        tvTipValue.setText(smartCheckState ? "ON" : "OFF");
        // Camera-type devices (info type 1) fall back to a different default background from other
        // devices.
        int defalutBg = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1 ? R.mipmap.ic_home_cell_bg : R.drawable.bg_play_main;
        // 背景图
        RequestOptions options = new RequestOptions().placeholder(defalutBg).error(defalutBg);

        // Loads the uploaded OSS image when the item has one, otherwise the default resource.
        // Because the placeholder and error image are both the default, a failed load still shows
        // it.
        Glide.with(mContext).
                load(itemsBean.getOssFile() != null ? itemsBean.getOssFile().getRequestUrl() : defalutBg).
                apply(options).into(ivBg);

    }

    public void initNetuserForControl() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Replaces the adapter rows with the server's controller list. If a controller is cached
        // as "nowSubBtn", the matching entry from the response replaces it, and
        // onResumeDeviceControlOver is posted for each match so other screens can refresh. Network
        // errors go to loginError.
        RetrofitHelper.getApiService()
                .userForControl2(token, "" + deviceDetails.getId())
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(responseBody -> {
                    BasicResponse<List<UserForControlResponse>> basicResponse = GsonUtils.fromJsonArray(responseBody.string(), UserForControlResponse.class);
                    mAdapter.setNewData(basicResponse.getData());
                    UserForControlResponse beanResponse = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowSubBtn", UserForControlResponse.class);
                    if (beanResponse != null) {
                        for (UserForControlResponse response : basicResponse.getData()) {
                            if (beanResponse.getId() == response.getId()) {
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", response);
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControlOver"));
                            }
                        }
                    }
                }, this::loginError);
    }

    /**
     * Renames the device on the server. Only a response code of 200 posts onResumeDevice and
     * updates the label; any other code changes nothing on screen.
     */
    public void changeDefaultName(String name) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .changeDefaultName(token, deviceDetails.getId(), name)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        BasicResponse<Boolean> basicResponse = null;
                        try {
                            basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                            if (basicResponse.getCode() == 200) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                tvShowDeviceName.setText(name);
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
     * Renames one controller. A true result posts onResumeDeviceControl, which onBleScanEvent
     * turns into a fresh controller list.
     */
    public void edictControl(long Id, String name) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .edictControl(token, Id, name)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        try {
                            if (data) {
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
     * Deletes one controller by id. Like edictControl, a true result triggers a controller list
     * reload through onResumeDeviceControl.
     */
    public void delectForControl(long Id) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .deleteControl(token, Id)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        try {
                            if (data) {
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

    //用户解绑移除设备
    public void removeDeviceTheBinding() {
        //删除缓存信息
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // The local list entry "MMKVLOCAL" plus the item id is removed before the unbind request
        // is sent, whatever the server later answers.
        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + itemsBean.getId());
        RetrofitHelper.getApiService()
                .removeDeviceTheBinding(token, itemsBean.getId())
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        BasicResponse<Boolean> basicResponse = null;
                        try {
                            basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                            // Unbinding counts only when the code is 200 and the data flag is
                            // true. Any other result shows the server's message and keeps the
                            // screen open.
                            if (basicResponse.getCode() == 200 && basicResponse.getData()) {
                                EventBus.getDefault().post(ActionEvent.getInstance("removeDeviceBinding"));
                                // 删除设备本地存贮
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                                // After success the local-save flag is cleared and onReturnToMain
                                // closes the BLE link, if there is one, before going back to the
                                // main screen.
                                onReturnToMain();
                            } else {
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

    //是否是BLE 走合并模式
    private boolean isBle() {
        // A device counts as BLE when its change type is 3, or when its "DeviceId_" flag in MMKV
        // equals 1. The same flag also sets linkType in wifiOta and blocks sendIot.
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * The BLE connection singleton is destroyed before navigation so no link stays open once the
     * device screen stack is left.
     */
    private void onReturnToMain() {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        BaseApp.returnToMain();
    }

    private void initAdapter() {
        // Rows are laid out by product id and separated by a divider. Click and long-click both
        // lead to showAddDialog or to the sub-button screen.
        mAdapter = new AddDeviceSettingBtnAdapter(R.layout.layout_device_smart_item, mListDate, itemsBean.getDetails().getProduct().getId());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.divider_recyclerview));
        LinearLayoutManager linearGridLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //主按钮控制
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Type 130 matches none of the explicit types in showAddDialog, so it falls into the
            // QuickPopup branch. There, being neither 0, 3 nor 9, it gets the rename-device title,
            // and OK calls changeDefaultName.
            showAddDialog(mAdapter.getData().get(position), 130);
            return false;
        });
        //编辑控制器名字
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only admins may edit. Multi-door devices (scmMode 101 with csrId not 1) store
                // the tapped controller as "nowSubBtn" and open DeviceSupBtnActivity; all others
                // get the type 130 popup.
                if (itemsBean.isIsSuper() == true) {
                    if (itemsBean.getDetails().getCsrId() != 1
                            && itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                        UserForControlResponse userForControlResponse = mAdapter.getData().get(position);
                        Intent intent = new Intent(mContext, DeviceSupBtnActivity.class);
                        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", userForControlResponse);
                        startActivity(intent);
                    } else {
                        showAddDialog(mAdapter.getData().get(position), 130);
                    }

                } else {
                    // Non-admins only see a transient notice, shown for 3 through dialogUtils.
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
            }
        });
    }


    /**
     * Dispatches on type: 0 opens the controller action popup, 1, 3 and 9 open a titled confirm
     * popup, 99 opens the password popup, and any other value builds a QuickPopup by hand. The
     * callers here pass 130, 1, 3 and 9, and action 4 of the type 0 popup passes 99.
     */
    private void showAddDialog(UserForControlResponse userForControlResponse, int type) {
        if (type == 0) {
            //图标和按钮事件
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext, userForControlResponse, itemsBean).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String editText) {
                            // The popup's adapter holds Integer action ids: 1 renames the
                            // controller, 2 deletes it, 3 opens the icon picker, and 4 opens the
                            // password popup. Entries that are not Integers are ignored.
                            if (adapter.getData().get(position) instanceof Integer) {
                                int resouce = (Integer) adapter.getData().get(position);
                                switch (resouce) {
                                    case 1:
                                        edictControl(userForControlResponse.getId(), editText);
                                        break;
                                    case 4:
                                        showAddDialog(userForControlResponse, 99);
                                        break;
                                    case 2:
                                        delectForControl(userForControlResponse.getId());
                                        break;
                                    case 3:
                                        // ChangeIconActivity receives the controller and the typed
                                        // name through MMKV, not through Intent extras.
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText", editText);
                                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                                        break;
                                }
                            }
                        }
                    })).show();
        } else if (type == 3 || type == 1 || type == 9) {

            String title;
            String hint;
            // For type 9 the hint is the cached release note that getFirmwareVersionForToken
            // stored under "getFirmwareVersionForToken" plus the device id, formatted by htmlShow.
            if (type == 9) {
                title = getString(R.string.string_firmware_upgrade);
                hint = "" + StringUtils.htmlShow(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("getFirmwareVersionForToken" + deviceDetails.getId(), ""));

            } else if (type == 1) {
                title = getString(R.string.ModifyDeviceName);
                hint = getString(R.string.PleaseEnterTheDeviceName);
            } else {
                title = getString(R.string.delect_device);
                hint = getString(R.string.if_delect_device);
            }
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext, hint, "", title, type).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String editText) {
                            if (adapter.getData().get(position) instanceof Integer) {
                                int resouce = (Integer) adapter.getData().get(position);
                                // Action 1 confirms: type 1 renames the device, type 3 renames the
                                // controller, and type 9 runs the upgrade check. Action 2 unbinds
                                // the device whatever the type is.
                                switch (resouce) {
                                    case 1:
                                        if (type == 1) {
                                            changeDefaultName(editText);
                                        } else if (type == 3) {
                                            edictControl(userForControlResponse.getId(), editText);
                                        } else if (type == 9) {
                                            checkUpInfo();
                                        }
                                        break;
                                    case 2:
                                        removeDeviceTheBinding();
                                        break;
                                }
                            }
                        }
                    })).show();
        } else if (type == 99) {
            //密码
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnPwdPopupView(mContext, userForControlResponse).setCallBack(new AddBtnPwdPopupView.CallBack() {
                        @Override
                        public void submit(String pwd) {
                            long sercieId = userForControlResponse.getId();
                            // The password is kept only on this phone, under "PwdControlId" plus
                            // the controller id. Nothing is sent over the network here.
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("PwdControlId" + sercieId, pwd);
                        }
                    })).show();
        } else {
            // The popup is built with show() and shown again with showPopupWindow() at the end,
            // after all its views are set up.
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_control)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER))
                    .show();
            View contentView = addControlWindow.getContentView();
            EditText editName = contentView.findViewById(R.id.edit_name);
            TextView tv_delect = contentView.findViewById(R.id.textView_delect);
            TextView tv_changeIcon = contentView.findViewById(R.id.textView_changeIcon);
            tv_delect.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.GONE);
            // Because && binds tighter than ||, each side is null-checked separately. scmMode 1 or
            // 2 hides both delete and icon, while IOT_TYPE and HOME_IOT_TYPE hide only the icon.
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1
                    || deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 2) {
                tv_delect.setVisibility(View.GONE);
                tv_changeIcon.setVisibility(View.GONE);
            } else if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == AddDeviceUtils.IOT_TYPE) {
                tv_changeIcon.setVisibility(View.GONE);
            } else if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                tv_changeIcon.setVisibility(View.GONE);
            }
            TextView tv_cancle = contentView.findViewById(R.id.textView_cancle);
            TextView tv_ok = contentView.findViewById(R.id.textView_ok);
            TextView tv_name = contentView.findViewById(R.id.title_name);
            // The keyboard opens on the name field together with the popup.
            addControlWindow.setAutoShowInputMethod(editName, true);
            if (type == 0) {
                tv_name.setText(getString(getIsMoreDoor() ? R.string.title_edit_doorname : R.string.Edit_controller_name));
                editName.setHint(getString(getIsMoreDoor() ? R.string.hint_edit_doorname : R.string.dialog_string_hint_add));
                tv_ok.setText(getString(R.string.submit));
                if (!TextUtils.isEmpty(userForControlResponse.getControlName())) {
                    editName.setText(userForControlResponse.getControlName());
                }
                tv_changeIcon.setText(getString(R.string.change_icon));
                tv_changeIcon.setVisibility(itemsBean.isIsSuper() && (deviceDetails.getScmMode() == null || deviceDetails.getScmMode() != 101) ? View.VISIBLE : View.GONE);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1
                        || deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 2) {
                    tv_delect.setVisibility(View.GONE);
                    tv_changeIcon.setVisibility(View.VISIBLE);
                } else if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 120) {
                    tv_changeIcon.setVisibility(View.GONE);
                }

            } else if (type == 3) {
                tv_name.setText(getString(R.string.delect_device));
                tv_delect.setVisibility(View.VISIBLE);
                editName.setHint(getString(R.string.if_delect_device));
                tv_ok.setText(getString(R.string.submit));
                editName.setEnabled(false);
                editName.clearFocus();
                contentView.setFocusable(true);
                tv_ok.setVisibility(View.GONE);
            } else if (type == 9) {
                tv_name.setText(getString(R.string.string_firmware_upgrade));
                editName.setText(StringUtils.htmlShow(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("getFirmwareVersionForToken" + deviceDetails.getId(), "")));
                editName.setEnabled(false);
                editName.clearFocus();
                tv_delect.setVisibility(View.GONE);
            } else {
                tv_name.setText(getString(R.string.ModifyDeviceName));
                editName.setHint(getString(R.string.PleaseEnterTheDeviceName));
                tv_ok.setText(getString(R.string.submit));
                editName.setEnabled(true);
                tv_delect.setVisibility(View.GONE);
            }
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field blocks OK for every type, including type 9, where the field
                    // is disabled but filled with release notes.
                    if (TextUtils.isEmpty(editName.getText().toString())) {
                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        return;
                    }
                    if (type == 0) {
                        edictControl(userForControlResponse.getId(), editName.getText().toString());
                    } else if (type == 9) {
                        checkUpInfo();
                    } else {
                        changeDefaultName(editName.getText().toString());
                    }
                    // Dismissal comes after the request is sent. Results come back through the Rx
                    // callbacks, not this popup.
                    addControlWindow.dismiss();
                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editName.setText("");
                    addControlWindow.dismiss();
                }
            });

            tv_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this popup the delete button removes the whole device for type 3, and
                    // otherwise removes only the given controller.
                    if (type == 3) {
                        removeDeviceTheBinding();
                    } else {
                        delectForControl(userForControlResponse.getId());
                    }
                    addControlWindow.dismiss();
                }
            });

            tv_changeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 0 acts on an icon tap; for other types the tap does nothing.
                    if (type == 0) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText", editName.getText().toString());
                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                        addControlWindow.dismiss();
                    }
                }
            });
            addControlWindow.showPopupWindow();
        }
    }

    //    固件版本
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFirmwareEvent event) {
        // Reports camera firmware for a uid. Only a uid equal to this device's Did, ignoring case,
        // updates the label. A non-empty version then starts the release lookup in getFirmware.
        Log.i("info", "callback" + event.sysver + "==appver" + event.appver + "oemid" + event.oemid);
        LocalSysver = event.sysver;
        if (deviceDetails.getDid().equalsIgnoreCase(event.uid)) {
            getTvShowCamereVersion.setText(getString(R.string.FirmwareVersion) + ":" + LocalSysver);
            //获取网络固件信息
            if (!TextUtils.isEmpty(LocalSysver)) {
                getFirmware();
            }
        }
    }

    /**
     * Shared Rx error handler: it logs the error and shows its localized message as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * Other devices prefer the product cached under "ProductType" plus the product id and fall
     * back to the product inside deviceDetails. The branch for info type 1 queries the release
     * server.
     */
    private void getFirmware() {
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
            ProductResponse productResponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("ProductType" + deviceDetails.getProduct().getId(), ProductResponse.class);
            if (productResponse != null) {
                tvShowDeviceVersion.setText(productResponse.getLatestVersion() + "");
            } else {
                tvShowDeviceVersion.setText(deviceDetails.getProduct().getLatestVersion() + "");
            }
        } else {
            // For cameras the path is logged: version "1.2.3" with country "CN" gives
            // "/firmware/1.2.3/CN". Once an UpdateFirmwareEvent has set the version, the camera
            // maker's firmware server is asked for the release the upgrade (checkUpInfo) takes.
            String localfgLang = Locale.getDefault().getCountry();
            String[] sArray = {"firmware", LocalSysver, localfgLang};
            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < sArray.length; i++) {
                strBuffer.append("/" + sArray[i]);
            }
            Log.i("info", "" + strBuffer.toString());
            // Nothing is requested until LocalSysver is non-empty. It starts as null and only
            // UpdateFirmwareEvent sets it.
            if (!TextUtils.isEmpty(LocalSysver)) {
                RetrofitHelper.getDeviceService().updateInfo(LocalSysver, localfgLang)
                        .compose(RxUtil.rxSchedulerHelper(this, false))
                        .subscribe(body -> {
                            // optString returns "" for a missing key. A release with no
                            // "download_file" therefore leaves mFilepath empty, and checkUpInfo
                            // reports update_error_info instead of upgrading.
                            org.json.JSONObject release = new org.json.JSONObject(body.string());
                            NetSysver = release.optString("name");
                            tvShowCamereVersion.setText(NetSysver);
                            mFilepath = release.optString("download_file");
                            mDownloadServer = release.optString("download_server");
                        }, this::loginError);
            }
        }
    }

    /**
     * Only admins reach the version logic. Info type 0 checks through the app API, info type 1
     * uses the camera release fetched earlier, and other info types do nothing.
     */
    private void checkUpInfo() {
        if (itemsBean.isIsSuper()) {
            if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0) {
                int pidNow = 0;
                String sdkNow = "";
                try {
                    // The pid defaults to the product id and is replaced by the cached Wi-Fi pid
                    // when that pid is non-zero and different; for example, product 151 with a
                    // cached pid of 160 sends 160. If parsing throws first, pidNow stays 0 and
                    // sdkNow stays "".
                    AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                            .getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
                    pidNow = deviceDetails.getProductId();
                    if (aliControlsBean != null && aliControlsBean.getWifi() != null && aliControlsBean.getWifi().getPid() != 0
                            && pidNow != aliControlsBean.getWifi().getPid()) {
                        pidNow = aliControlsBean.getWifi().getPid();
                    }
                    sdkNow = aliControlsBean != null && aliControlsBean.getWifi() != null ? aliControlsBean.getWifi().getSdk() : "";
                } catch (Exception e) {

                }
                RetrofitHelper.getApiService()
                        .getFirmwareVersion(pidNow, sdkNow)
                        .compose(RxUtil.rxSchedulerHelper(this))
                        .subscribe(responseBody -> {
                            BasicResponse<FirmwareVersionResoponse> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), FirmwareVersionResoponse.class);
                            if (basicResponse.getData() != null) {
                                // The tag gets the firmware URL, or "" when the response has no
                                // OSS file.
                                tvShowDeviceVersion.setTag(basicResponse.getData().getOssFile() != null ? basicResponse.getData().getOssFile().getRequestUrl() + "" : "");
                                // Continues only when getVersionType of the shown latest version
                                // against the module version in the Wi-Fi label's tag is positive.
                                // Otherwise it shows update_error_hint.
                                if (AppUtils.getVersionType(tvShowDeviceVersion.getText().toString(), getTvShowDeviceVersion.getTag().toString()) > 0) {
                                    // A non-zero version id asks the server to push OTA. For
                                    // product 151, a release that compares equal to 1.8.99
                                    // (getVersionType returns 0) is skipped.
                                    if (basicResponse.getData().getId() != 0) {
                                        if (deviceDetails.getProductId() != 151 || AppUtils.getVersionType(basicResponse.getData().getVersion(), "1.8.99") != 0) {
                                            wifiOta(basicResponse.getData().getId());
                                        }
                                    } else {
                                        //无obj字段wifi升级
                                        WifiUpdateControl wifiUpdateControl = new WifiUpdateControl();
                                        // With version id 0 the app sends the upgrade itself: a
                                        // type 11 WifiUpdateControl carrying the user, details id,
                                        // PnP password, the URL from the tag and the label's
                                        // version. An empty URL stops with app_update_type_new.
                                        wifiUpdateControl.setUserId(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""));
                                        wifiUpdateControl.setDetailsId(deviceDetails.getId() + "");
                                        wifiUpdateControl.setType(11);
                                        wifiUpdateControl.setPassword(deviceDetails.getPnpPassword());
                                        WifiUpdateControl.UpgradeBean upgradeBean = new WifiUpdateControl.UpgradeBean();
                                        if (TextUtils.isEmpty((String) tvShowDeviceVersion.getTag())) {
                                            ToastUtils.show(mContext, getString(R.string.app_update_type_new));
                                            return;
                                        }
                                        upgradeBean.setUrl((String) tvShowDeviceVersion.getTag());
                                        upgradeBean.setVersion(tvShowDeviceVersion.getText().toString());
                                        wifiUpdateControl.setUpgrade(upgradeBean);
                                        // The topic is "/" plus the stored product key, "/" plus
                                        // the stored device name, then the DeviceIotSwitch suffix.
                                        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                                                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                                                + BaseConstant.DeviceIotSwitch;
                                        sendIot(GsonUtils.getInstance().toJson(wifiUpdateControl), topic);
                                    }
                                } else {
                                    ToastUtils.show(mContext, getString(R.string.update_error_hint));
                                }
                            }
                        }, this::loginError);


            } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) {
                // Null fields mean no release has been fetched yet, so it returns quietly. Empty
                // fields get an error, equal versions count as up to date, and only a differing
                // version opens the confirm dialog.
                if (mFilepath == null || mDownloadServer == null) {
                    return;
                } else if (mFilepath.length() == 0 || mDownloadServer.length() == 0) {
                    ToastUtils.show(mContext, getString(R.string.update_error_info));
                } else if (LocalSysver.equals(NetSysver)) {
                    ToastUtils.show(mContext, getString(R.string.update_error_hint));
                } else {
                    UpgradeFirmware();
                }
            }
        } else {
            dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
        }
    }

    /**
     * Server-side OTA request. linkType is "2" when the "DeviceId_" flag is 1 and "1" otherwise.
     * pid is added only when the cached Wi-Fi pid is non-zero, and a parse failure just leaves it
     * out. The response is only logged.
     */
    private void wifiOta(long id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""));
        map.put("detailsId", deviceDetails.getId() + "");
        map.put("versionId", id + "");
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            map.put("linkType", "2");
        } else {
            map.put("linkType", "1");
        }
        try {
            AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
            if (aliControlsBean.getWifi().getPid() != 0) {
                map.put("pid", aliControlsBean.getWifi().getPid() + "");
            }
        } catch (Exception e) {

        }
        RetrofitHelper.getApiService()
                .getFirmwarewifiOta(map)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(responseBody -> {
                    LogUtils.e("ota ok");
                }, this::loginError);
    }

    /**
     * Needs the module version that a type 97 message put in the Wi-Fi label's tag; without it,
     * nothing happens. Devices whose "DeviceId_" flag is 1 get a help message instead of a
     * request.
     */
    private void getFirmwareVersionForToken() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (getTvShowDeviceVersion.getTag() != null && !TextUtils.isEmpty(getTvShowDeviceVersion.getTag().toString())) {
            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
                dialogUtils.showProgress(mContext, getString(R.string.string_firmware_help), 4);
                return;
            }

            int pidNow = 0;
            String sdkNow = "";
            AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
            try {
                pidNow = deviceDetails.getProductId();
                if (aliControlsBean != null && aliControlsBean.getWifi() != null && aliControlsBean.getWifi().getPid() != 0
                        && pidNow != aliControlsBean.getWifi().getPid()) {
                    pidNow = aliControlsBean.getWifi().getPid();
                }
                sdkNow = aliControlsBean != null && aliControlsBean.getWifi() != null ? aliControlsBean.getWifi().getSdk() : "";
            } catch (Exception e) {
                sdkNow = "";
            }
            RetrofitHelper.getApiService()
                    .getFirmwareVersionForToken(token, pidNow + "", getTvShowDeviceVersion.getTag().toString(), sdkNow)
                    .compose(this.bindToLifecycle())
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(responseBody -> {
                        // A non-200 code shows the server message. On success the OSS URL moves
                        // into the version tag, and the notes are cached as "V", the version, a
                        // newline and the details, for example "V2.0.1\nfix", before the type 9
                        // dialog opens.
                        BasicResponse<UpDateAppResponse> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), UpDateAppResponse.class);
                        if (basicResponse.getCode() != 200) {
                            dialogUtils.showProgress(mContext, basicResponse.getMsg(), 4);
                        } else {
                            if (basicResponse.getData().getOssFile() != null) {
                                tvShowDeviceVersion.setTag(basicResponse.getData().getOssFile().getRequestUrl());
                            }
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("getFirmwareVersionForToken" + deviceDetails.getId(),
                                    "V" + basicResponse.getData().getVersion() + "\n" + basicResponse.getData().getDetails());
                            showAddDialog(null, 9);
                        }
                    }, this::loginError);
        }
    }

    /**
     * The confirm dialog cannot be cancelled by tapping outside it. "Not updated" does nothing,
     * while "update" marks sys_isnew false and asks the camera to fetch mFilepath from
     * mDownloadServer through NativeCaller.
     */
    private void UpgradeFirmware() {
        new AlertDialog.Builder(mContext).setTitle(getString(R.string.update_title)).setCancelable(false)
                .setNegativeButton(getString(R.string.NotUpdated), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                sys_isnew = false;
                NativeCaller.UpgradeFirmware(deviceDetails.getDid(), mDownloadServer, mFilepath, 0);
                ToastUtils.show(mContext, getString(R.string.updating_info));
            }
        }).show();
    }

    /**
     * Sets up the shared connection for this item, then sends the first IoT message 500 ms later
     * on an RxTimeUtils timer that onPause cancels.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeUtils.timer(500L, aLong -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });
    }

    /**
     * Nothing is sent when the "DeviceId_" flag is 1. Camera devices get the JSON as a
     * P2PSendJsonEvent; others go through BaseApplication.isRPC on the given topic.
     */
    private void sendIot(String sendDatas, String topic) {
        int code = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getInt("DeviceId_" + deviceDetails.getId(), 0);
        if (code != 1) {
            if (itemsBean.isMyCamera()) {
                EventBus.getDefault().post(P2PSendJsonEvent.getInstance(sendDatas));
            } else {
                BaseApplication.isRPC(topic, sendDatas, new IDemoCallback() {
                    @Override
                    public void onError(AError error) {
                        LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                        // Error codes map to messages: 4101 is a network error, 517 is a send
                        // failure that also restarts the IoT client, -33 shows the SDK's own
                        // sub-message, and anything else shows a generic IoT error.
                        switch (error.getCode()) {
                            case 4101:                    //网络异常，请检查设备网络
                                ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                                break;
                            case 517:                    //连接失败，请尝试重新连接
                                ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                                BaseApplication.getApp().initIot();
                                break;
                            case -33:
                                ToastUtils.show(getApplicationContext(), error.getSubMsg());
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
    }

    /**
     * True only for devices in scmMode 101. It switches the QuickPopup title and hint to the
     * door-name strings.
     */
    public boolean getIsMoreDoor() {
        return itemsBean != null && itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101;
    }

    /**
     * Accepts a String path (used only if the file exists), a File or a Uri; any other input
     * leaves urlFile null and just closes the progress dialog. The object key is
     * "CameraBackImage/" for info type 1, otherwise "WIFIRemoteControl/", followed by userId, "_"
     * and the current millis, for example "CameraBackImage/42_T".
     */
    private void initUpdata(Object imgPath) {
        dialogUtils.showProgress(mContext);
        final String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        final String targetId = itemsBean.getId() + "";
        int infoType = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId());
        final String objName = infoType == 1 ? "CameraBackImage/" + userId + "_" + System.currentTimeMillis()
                : "WIFIRemoteControl/" + userId + "_" + System.currentTimeMillis();
        urlFile = null;
        if (imgPath instanceof String) {
            String temPath = (String) imgPath;
            if (FileUtils.fileIsExists(temPath)) {
                urlFile = new File(temPath);
            }
        }
        if (imgPath instanceof File) {
            urlFile = (File) imgPath;
        }
        if (imgPath instanceof Uri) {
            //content:// 转为 file://
            urlFile = UriUtils.uri2File((Uri) imgPath);
        }
        if (urlFile != null) {
            // Luban's ignoreBy(1000) skips compression for files under 1000 KB. The filter returns
            // false for empty paths and .gif files, so those are not compressed. Output goes to
            // HEADER_SAVE_DIR.
            Luban.with(mContext)
                    .load(urlFile)
                    //忽略大小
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
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e("luban size: " + file.length() / 1024 + "kb");
                            LogUtils.e("luban path: " + file.getPath());
                            String nowPath = file.getPath();
                            // inJustDecodeBounds reads only the width and height of the compressed
                            // file, without allocating a bitmap. Those numbers go into the upload
                            // record.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(nowPath, options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;
                            long fileSize = file.length();
                            file.getName();
                            LogUtils.e("当前图片大小：w：" + imageWidth + " H:" + imageHeight
                                    + "\n原始路径：" + imgPath + " now :" + nowPath);
                            // Success posts an ImageInfoEvent rather than calling the API
                            // directly; onUpImageInfo picks it up and records the upload on the
                            // server.
                            OssUtils.getInstance(BaseApplication.app)
                                    .uploadPicByPath(BaseApplication.app, objName, nowPath, new IOssCallBack() {
                                        @Override
                                        public void success() {
                                            EventBus.getDefault().post(ImageInfoEvent.getInstance("juhuico",
                                                    objName, targetId, fileSize, imageWidth, imageHeight));
                                            urlFile = null;
                                        }

                                        @Override
                                        public void failure() {
                                            // A failed upload or compression replaces the progress
                                            // dialog with connection_failed for 3.
                                            dialogUtils.showProgress(mContext, getString(R.string.connection_failed), 3);
                                        }

                                        @Override
                                        public void progress(int progress) {

                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialogUtils.showProgress(mContext, getString(R.string.connection_failed), 3);
                        }
                    }).launch();

        } else {
            dialogUtils.dismissProgress();
        }
    }

    /**
     * Runs on an EventBus background thread. upFileImg's request still goes through
     * rxSchedulerHelper, which moves the response handling to a scheduler.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUpImageInfo(ImageInfoEvent event) {
        LogUtils.e("infoEventBus");
        upFileImg(event.bucketName, event.objectKey, event.fileType, event.fileSize, event.imageWidth, event.imageH);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Messages are ignored unless their userId matches either the stored userId or the stored
        // device name, and their detailsId matches either this device's id or its Did.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId())
                && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        dialogUtils.dismissProgress();
        switch (aliControlsBean.getType()) {
            case 93:
                LogUtils.e("wrz 93");
                break;
            case 97:
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));
                // A type 97 message holds device info. It is cached as JSON under "DeviceInfo"
                // plus the id, which checkUpInfo, wifiOta and getFirmwareVersionForToken parse for
                // the Wi-Fi pid and sdk. The same message also fills the product and Wi-Fi version
                // labels.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo"
                        + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                tvShowDeviceProductVersion.setText(aliControlsBean.getVersion());
                if (itemsBean.isIsSuper()) {
                    ivRightBtn.setVisibility(View.VISIBLE);
                }
                // The right button's tag is set to true whenever info arrives, but the button is
                // shown only for admins.
                ivRightBtn.setTag(true);
                if (aliControlsBean.getWifi() != null) {
                    getTvShowDeviceVersion.setText(this.getString(R.string.string_now_version) + ":" + aliControlsBean.getWifi().getV());
                    getTvShowDeviceVersion.setTag(aliControlsBean.getWifi().getV());
                    // AP share appears when the Wi-Fi version is non-empty and getVersionType
                    // against "1.1.9" is positive. This is the same threshold initViewShow applies
                    // to wv.
                    if (!TextUtils.isEmpty(aliControlsBean.getWifi().getV())
                            && AppUtils.getVersionType(aliControlsBean.getWifi().getV(), "1.1.9") > 0) {
                        layoutApShare.setVisibility(View.VISIBLE);
                    }
                }

                if (aliControlsBean.getMode() == 4) {
                    groupModle4.setVisibility(View.VISIBLE);
                } else if (aliControlsBean.getMode() == 5) {
                    groupModle4.setVisibility(View.VISIBLE);
                    groupModle5.setVisibility(View.VISIBLE);
                }else if (aliControlsBean.getMode() == 6) {
                    groupModle5.setVisibility(View.VISIBLE);
                }
                break;
            case 98:
                // Upgrade status 1 shows a progress dialog that cannot be dismissed. Any other
                // status closes it and calls onResume to re-read the cache and ask the device for
                // fresh info.
                if (aliControlsBean.getUpgrade().getStatus() == 1) {
                    dialogUtils.showProgress(mContext, getString(R.string.string_firmware_upgrade_s),false);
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

    /**
     * Records the uploaded object on the server with bucket, key, size and pixel size. fileType is
     * the camera-background constant for info type 1 and the remote-control constant otherwise. On
     * code 200 the device list is refreshed and the app returns to the main screen.
     */
    private void upFileImg(String bucketName, String objectKey, String fileType, long fileSize, int width, int height) {
        LogUtils.e("upFileImg");
        Map<String, String> map = new HashMap<>();
        map.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""));
        map.put("fileTypeId", "" + fileType);
        map.put("bucket", bucketName + "");
        map.put("objectKey", "" + objectKey);
        map.put("fileType", (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1
                ? BaseConstant.NSInteger.UploadDataType_CameraBackImage : BaseConstant.NSInteger.UploadDataType_WIFIRemoteControl) + "");
        map.put("fileSize", "" + fileSize);
        map.put("imageWidth", "" + width);
        map.put("imageHeight", "" + height);
        RetrofitHelper.getApiService()
                .getFileAddInfo(map)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(responseBody -> {
                    dialogUtils.dismissProgress();
                    BasicResponse<FileImgResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), FileImgResopense.class);
                    if (basicResponse.getCode() != 200) {
                        ToastUtils.show(mContext, "" + basicResponse.getMsg());
                    } else {
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        onReturnToMain();
                    }
                }, throwable -> dialogUtils.showProgress(mContext, getString(R.string.connection_failed), 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 20 closes the screen, TAKE_PHOTO uploads the captured
        // file, REQUEST_CODE_CHOOSE uploads the first path of the "PHOTOS" extra, and OK_RETURN
        // redraws the view.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                finish();
            } else if (requestCode == TAKE_PHOTO) {
                initUpdata(outputImage);
            } else if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> ssss = (List<String>) data.getSerializableExtra("PHOTOS");
                initUpdata(ssss.get(0));
            } else if (requestCode == OK_RETURN) {
                if (!isBleOk) {
                    isBleOk = true;
                }
                initViewShow();
            } else {
                LogUtils.e("11");
            }
        }
    }

    /**
     * Position 0 opens the system photo picker and 1 the camera. Position 2 (cancel) matches no
     * case and just dismisses the sheet.
     */
    private void initNormalPopupIfNeed() {
        if (qmuiBottomSheet != null) {
            qmuiBottomSheet.show();
        } else {
            qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                    .addItem(getString(R.string.Gallery_selection))
                    .addItem(getString(R.string.shootting))
                    .addItem(getString(R.string.cancel))
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            switch (position) {
                                case 0:
                                    showImg(false);
                                    break;
                                case 1:
                                    openCamera();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .build();
            qmuiBottomSheet.show();
        }
    }

    /**
     * Weight editor. Number input accepts digits only and the filter caps the length at 6, so
     * typed values reach at most 999999 and fit the Integer.valueOf call in toDeviceForSorting.
     */
    private void editPopouwindow(String hint,String str,String title ){
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editName = contentView.findViewById(R.id.edit_name);
        editName.setHint(hint);
        editName.setText(str);
        editName.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        //设置最大长度为6个字符
        InputFilter [] filters ={new InputFilter.LengthFilter(6)};
        editName.setFilters(filters);
        TextView tv_delect = contentView.findViewById(R.id.textView_delect);
        tv_delect.setVisibility(View.GONE);
        TextView tv_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView tv_ok = contentView.findViewById(R.id.textView_ok);
        TextView tv_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editName, true);
        tv_name.setText(title);
        tv_ok.setText(getString(R.string.submit));

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence name = editName.getText();
                // A non-empty weight is sent to the server. An empty one shows Not_to_be_empty.
                if(name!=null && name.length()>0){
                    toDeviceForSorting(name.toString());
                    addControlWindow.dismiss();
                }else{
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                addControlWindow.dismiss();
            }
        });


        addControlWindow.showPopupWindow();
    }
    /**
     * Sends the display weight for this item. A failed result or false data is ignored without any
     * message, while success refreshes the device list and returns to the main screen.
     */
    private void toDeviceForSorting(String weight) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .deviceForSorting(token, itemsBean.getId(),Integer.valueOf(weight))
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    BasicResponse<Boolean> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    if (basicResponse.getCode() != 200 || !basicResponse.getData()) {
                    } else {
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        onReturnToMain();
                    }
                },this::loginError);

    }

    /**
     * Registered in doInOnCreate and launched by showImg; the selected Uri comes back to the
     * callback there.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Launches the system photo picker limited to images.
     */
    private void showImg(boolean isMP4) {
        ActivityResultContracts.PickVisualMedia.ImageOnly imageOnly = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(imageOnly).build();
        pickMedia.launch(request);
    }

    /**
     * Uses one fixed file, which is deleted and recreated on each capture so the camera app writes
     * into an empty file. On API 24 and above a FileProvider content Uri is required, because
     * passing a file Uri to another app throws FileUriExposedException. The authority must match
     * the provider declared in the manifest.
     */
    private void openCamera(){
        // 创建图片文件
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            // 如果运行时版本>=24，
            ImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.alrelix.iotandroid.fileprovider", outputImage);
        } else {
            ImageUri = Uri.fromFile(outputImage);
        }
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Both onResumeDeviceControl and onResumeDevice reload the controller list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            //子项排序同步
            initNetuserForControl();
        } else if ("onResumeDevice".equals(myEvent.getAction())) {
            initNetuserForControl();
        }
    }

    @OnClick({R.id.tv_sto_setting, R.id.tv_list_remote, R.id.tv_img_setting, R.id.tv_show_device_name, R.id.tv_device_pwd,
            R.id.iv_right_btn, R.id.tv_device_wifi, R.id.tv_add_camere, R.id.tv_show_device_version, R.id.tv_show_camere_version
            , R.id.tv_device_Gate, R.id.tv_apShare, R.id.iv_left_btn, R.id.iv_fimvware, R.id.tv_wifi_model, R.id.tv_device_push,
            R.id.tv_device_msg, R.id.btn_next,R.id.tv_device_Brand,R.id.rl_bg_iv_set,R.id.CL_smart_push_setting,R.id.layout_isWeight,R.id.layout_msg})
    public void onClick(View view) {
        // AntiShake.check returns true for a repeated tap on the same view, and such taps are
        // ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        int change = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                //设置
                Intent intent = new Intent(mContext, SuperManageActivity.class);
                ForSuperResponse.ItemsBean forSuperBody = new ForSuperResponse.ItemsBean();
                forSuperBody.setId(itemsBean.getId());
                String user = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                // When getVersionType of the module version (or "" if there is no tag) against
                // "1.0.7" is not positive, the stored device name is parsed with Long.valueOf as
                // the userId. That value must therefore be numeric.
                if (AppUtils.getVersionType(getTvShowDeviceVersion.getTag() != null ? getTvShowDeviceVersion.getTag().toString() : "", "1.0.7") <= 0) {
                    forSuperBody.setUserId(Long.valueOf(user));
                }
                // SuperManageActivity receives its record through MMKV under "DeviceForSuperNow".
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DeviceForSuperNow", forSuperBody);
                startActivity(intent);
                break;
            case R.id.btn_next://删除设备
                // Type 3 opens the titled confirm popup; its action 2 calls
                // removeDeviceTheBinding.
                showAddDialog(null, 3);
                break;
            case R.id.iv_fimvware:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                } else if (itemsBean.isIsSuper() && !TextUtils.isEmpty(tvShowDeviceVersion.getText())) {
                    getFirmwareVersionForToken();
                }
                break;
            case R.id.CL_smart_push_setting:
                startActivityForResult(new Intent(mContext, SmartDialogSettingActivity.class), OK_RETURN);
                break;
            case R.id.layout_isWeight:
                editPopouwindow(getString(R.string.please_enter_the_display_weight_of_the_device)
                        ,itemsBean.getWeight()+"",getString(R.string.Device_display_weight_setting));
                break;
            case R.id.rl_bg_iv_set:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                // Any missing permission (camera, plus media images on API 33 and above or
                // external storage below) sets the notice. The notice shows for 4, and
                // gotoPermission runs 2000 ms later; with nothing missing, it runs at once.
                String status = "";
                if (!XXPermissions.isGranted(getApplication(), Manifest.permission.CAMERA)) {
                    status = getString(R.string.permissions_camera_sp);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!XXPermissions.isGranted(getApplication(), Manifest.permission.READ_MEDIA_IMAGES)) {
                        status = getString(R.string.permissions_camera_sp);
                    }
                } else {
                    if (!XXPermissions.isGranted(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        status = getString(R.string.permissions_camera_sp);
                    }
                }
                if (!TextUtils.isEmpty(status)) {
                    dialogUtils.showProgress(mContext, status, 4);
                    RxTimeUtils4.timer(2000L,aLong -> gotoPermission());
                } else
                    gotoPermission();
                break;
            case R.id.tv_device_Brand:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                if (itemsBean.isIsSuper()) {
                    startActivity(new Intent(mContext, BrandListActivity.class));
                }
                break;
            case R.id.tv_device_Gate:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                if (itemsBean.isIsSuper()) {
                    startActivity(new Intent(mContext, GateListActivity.class));
                }
                break;
            case R.id.tv_apShare:
                if (itemsBean.isIsSuper()) {
                    startActivity(new Intent(mContext, ApShareActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_add_camere:
                if (itemsBean.isIsSuper()) {
                    startActivity(new Intent(mContext, AddCameraActivity.class));
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_device_wifi://参数
                // Wi-Fi parameters and the device password can be changed only for change type 2.
                // Other types get device_setting_not_fun or device_change_pwd_not.
                if (change == 2) {
                    if (itemsBean.isIsSuper()) {
                        Intent intentWifi = new Intent(mContext, SettingWifiActivity.class);
                        intentWifi.putExtra("itemJson", getIntent().getStringExtra("itemJson") + "");
                        startActivityForResult(intentWifi, OK_RETURN);
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_not_fun), 3);
                }
                break;
            case R.id.tv_wifi_model://模式
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                if (itemsBean.isIsSuper())
                    startActivityForResult(new Intent(mContext, DeviceWifiInfoActivity.class), OK_RETURN);
                break;
            case R.id.tv_device_push:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                //推送
                if (itemsBean.isIsSuper())
                    startActivityForResult(new Intent(mContext, SmartPushSettingActivity.class), OK_RETURN);
                break;
            case R.id.tv_device_pwd://密码
                if (change == 2) {
                    if (itemsBean.isIsSuper()) {
                        // isBleOk stays false until the password screen returns OK_RETURN with
                        // RESULT_OK, or until onResume runs in BLE mode.
                        isBleOk = false;
                        Intent intentWifi = new Intent(mContext, SettingUserActivity.class);
                        intentWifi.putExtra("itemJson", getIntent().getStringExtra("itemJson") + "");
                        intentWifi.putExtra("isDeviceSwitch", true);
                        startActivityForResult(intentWifi, OK_RETURN);
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_change_pwd_not), 3);
                }
                break;
            case R.id.tv_show_camere_version:
                checkUpInfo();
                break;
            case R.id.tv_show_device_version:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                if (itemsBean.isIsSuper() && !TextUtils.isEmpty(tvShowDeviceVersion.getText())) {
                    getFirmwareVersionForToken();
                }
                break;
            case R.id.layout_msg:
            case R.id.tv_device_msg:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                //消息
                Intent msgForResult = new Intent(mContext, MsgActivity.class);
                msgForResult.putExtra("deviceId", "" + itemsBean.getId());
                startActivity(msgForResult);
                break;
            case R.id.tv_show_device_name://编辑
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                if (itemsBean.isIsSuper() && itemsBean.getDetails().getCsrId() != 1)
                    showAddDialog(null, 1);
                break;
            case R.id.tv_img_setting:
                if (!itemsBean.isIsSuper()) {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                    return;
                }
                // Picture and storage settings open only when "CamereDidState" plus the Did equals
                // 2; any other value shows device_offline.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .getInt("CamereDidState" + itemsBean.getDetails().getDid(), 0) == 2)
                    startActivity(new Intent(mContext, PlaySettingActivity.class));
                else
                    dialogUtils.showProgress(mContext, getString(R.string.device_offline), 3);
                break;
            case R.id.tv_sto_setting:
                if (itemsBean.isIsSuper()) {
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("CamereDidState"
                            + itemsBean.getDetails().getDid(), 0) == 2)
                        startActivity(new Intent(mContext, PlayTFISettingActivity.class));
                    else
                        dialogUtils.showProgress(mContext, getString(R.string.device_offline), 3);
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                }
                break;
            case R.id.tv_list_remote:
                if (itemsBean.isIsSuper())
                    startActivity(new Intent(mContext, ControlListActivity.class));
                else
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);
                break;
        }
    }

    /**
     * Asks for the media and camera permissions. A full grant opens the image source sheet, a
     * partial grant shows a toast and closes the screen, and a permanent denial opens the system
     * permission settings page.
     */
    public void gotoPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                            finish();
                            return;
                        }
                        initNormalPopupIfNeed();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permissions_camera_sp));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * Callback from BasePermissionActivity. For request code 20, an empty notPermissions list
     * opens the image source sheet; anything else closes the screen.
     */
    @Override
    public void requestResult(List<String> permissions, List<String> notPermissions, int requestCode) {
        if (requestCode == 20) {
            if (notPermissions.isEmpty()) {
                initNormalPopupIfNeed();
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                finish();
            }
        }
    }
}
