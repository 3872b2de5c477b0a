/*
 * Runs the control screen for a smart-home remote device, hosting a navigation graph of per-type
 * fragments. On create it loads the current device item from MMKV and sets the response timestamp.
 * initNetData shows the function list from a local cache, then reloads it from the server and
 * stores it again. Commands are built as JSON and routed through sendIot to a camera view model, a
 * BLE link or an RPC topic. Device replies arrive as EventBus events that stop retries, update
 * stored firmware versions or show result dialogs. The shared state is itemsBean, deviceDetails
 * and mAdapter's data, and initAdapter must have built mAdapter before initNetData or any sender
 * reads it.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils3;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils5;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceWifiInfoActivity;
import com.alrelix.iotandroid.view.activity.device.PlayMyViewModel;
import com.alrelix.iotandroid.view.activity.smart.SmartSettingActivity;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotFunListAdapter;
import com.alrelix.iotandroid.view.dialog.ToUnbindPopupView;
import com.lxj.xpopup.XPopup;
import com.p2p.Util.LogUtil;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSmartHomeActivity extends BaseActivity {

    /**
     * Holds the device's function list; every sender of a setup message (sType 15 or 16) copies
     * the ids of all its items into cIds.
     */
    public DeviceIotFunListAdapter mAdapter;
    /**
     * The last function list loaded, from the cache or from the server; initAdapter and
     * initNetData hand it to mAdapter.
     */
    List<DeviceFunListResoponse> mListDate;

    @BindView(R.id.iv_left_btn)
    ImageView ivLeftBtn;
    @BindView(R.id.iv_btn_ble)
    ImageView ivBtnBle;
    @BindView(R.id.tv_btn_ble_word)
    TextView tvBtnBleWord;
    @BindView(R.id.iv_right_btn2)
    ImageView ivRightBtn2;
    @BindView(R.id.tv_right_btn2_word)
    TextView tvRightBtn2Word;

    @BindView(R.id.iv_right_btn)
    public ImageView ivRightBtn;
    @BindView(R.id.tv_right_btn_word)
    TextView tvRightBtnWord;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    /**
     * Snapshot of itemsBean.getDetails(); onResumeIot refreshes it, and getSwitchInfo and the BLE
     * scan handler read it.
     */
    public DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    public DeviceListResponse.ItemsBean itemsBean;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    /**
     * Bound to the nav host view; every NavController lookup and the add-control popup use it as
     * their anchor.
     */
    @BindView(R.id.my_nav_host_fragment)
    View ivSwitchBG;
    /**
     * Counts ticks of the type-7 resend loop in onResumeIot. It is reset only on the fourth tick,
     * so a loop cancelled earlier leaves its count for the next loop.
     */
    private int iot97Num = 0;
    public PlayMyViewModel playMyViewModel;

    /**
     * Request code passed to startActivityForResult when SmartSettingActivity is opened.
     */
    public static int OK_RETURN = 30;

    private static final long RETRY_INTERVAL = 3000L; // 重试间隔 3秒
    private static final int MAX_RETRY = 3;          // 最多重试3次

    /**
     * Holds only the device-info retry subscription, so clear() cancels that loop and nothing
     * else.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * interval(0, 3000) with take(4) emits counts 0, 1, 2 and 3 at 0, 3000, 6000 and 9000 ms. Only
     * counts below 3 send, so there are three requests and the last emission just completes the
     * stream. Clearing first keeps two loops from overlapping. A type 97 reply or onDestroy stops
     * it early.
     */
    public void startRetryForDeviceInfo() {
        disposable.clear();

        disposable.add(Observable.interval(0, RETRY_INTERVAL, TimeUnit.MILLISECONDS)
                .take(MAX_RETRY + 1)
                .subscribe(count -> {
                    if (count < MAX_RETRY) {
                        sendDeviceInfoRequest();
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Builds a type 7 request identified by the details id and the stored Aliyun_DeviceName, and
     * writes it straight to the BLE link. sM is set only for a positive scmMode; for example, 3
     * sets sM=3, while 0 or null leaves it out.
     */
    private void sendDeviceInfoRequest() {
        WifiIotRequest setInfoRequest = new WifiIotRequest();
        setInfoRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        setInfoRequest.setType(7);

        if (itemsBean.getDetails().getScmMode() != null) {
            int sm = itemsBean.getDetails().getScmMode();
            if (sm > 0) {
                setInfoRequest.setsM(sm);
            }
        }

        String json = GsonUtils.getInstance().toJson(setInfoRequest);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
    }

    private void stopRetry() {
        disposable.clear();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_navigation;
    }


    @Override
    public void doInOnCreate() {
        // With no stored item the activity finishes before the view model or any network call is
        // made. Everything later assumes itemsBean is non-null.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        // The activity-scoped view model carries camera commands and the last device info bean
        // that IsEthTime reads.
        playMyViewModel = ViewModelProviders.of(this).get(PlayMyViewModel.class);

        initNetData();
        // Stamps the current time as the last response, so the 20-second silence check in
        // IsEthTime counts from opening.
        setIsEthTime();

    }

    /**
     * The tail view opens the add-function screen and is added as a footer only for the super
     * user. itemsBean is re-read from MMKV here, which replaces the field.
     */
    public void initAdapter() {
        View view = getLayoutInflater().inflate(R.layout.item_tail_iotfun, null);
        view.setOnClickListener(v -> Navigation.findNavController(ivSwitchBG).navigate(R.id.action_fanFragment_to_addFunFragment));
        mAdapter = new DeviceIotFunListAdapter(R.layout.item_device_fun_info2, mListDate);

        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean.isIsSuper())
            mAdapter.addFooterView(view);

        mAdapter.setNewData(mListDate);
    }


    /**
     * Shows cached data first for a quick display, then replaces it with the server list. After
     * that load it pushes the function ids to the device, but only for the super user and, on BLE,
     * only once the link is ready.
     */
    public void initNetData() {
        if (itemsBean.isIsSuper())
            ivBtnBle.setVisibility(View.VISIBLE);
        tvBtnBleWord.setVisibility(ivBtnBle.getVisibility()); // the word shows with the button, for the owner only
        // A failure while reading the default name leaves an empty title instead of aborting the
        // load.
        try {
            setMyTitle(itemsBean.getDetails().getDefaultName());
        } catch (Exception e) {
            setMyTitle("");
        }
        // The cache is keyed by details id in the DeviceIotActivity store; for example, id 42 uses
        // "localSaveList42". An empty string means nothing is cached.
        if (!TextUtils.isEmpty(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList" + itemsBean.getDetails().getId(), ""))) {
            Type listType0 = new TypeToken<List<DeviceFunListResoponse>>() {
            }.getType();
            try {
                String json = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList" + itemsBean.getDetails().getId(), "");
                mListDate = GsonUtils.getInstance().fromJson(json, listType0);
                mAdapter.setNewData(mListDate);
            } catch (Exception e) {

            }
        }

        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Re-read so the id used in the request and in the cache key matches the stored current
        // item.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        // Fetches the function list for this device; errors go to netError, which closes the
        // progress dialog and shows the message.
        RetrofitHelper.getApiService().controlForVoice(token, itemsBean.getDetails().getId() + "")
                .compose(RxUtil.rxSchedulerHelper(DeviceSmartHomeActivity.this, false))
                .subscribe(responseBody -> {
                    Type listType = new TypeToken<List<DeviceFunListResoponse>>() {
                    }.getType();
                    mListDate = (List<DeviceFunListResoponse>) GsonUtils.fromJsonArray(responseBody.string(), DeviceFunListResoponse.class).getData();

                    mAdapter.setNewData(mListDate);

                    // Writes the fresh list back under the same key read above, so the next
                    // opening shows it at once.
                    MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putString("localSaveList" + itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(mListDate));

                    // On BLE without a ready link nothing is sent here; initBleScanAndConnect
                    // calls toResumeDevice itself once the link is ready.
                    if (isBle()) {
                        if (DeviceConnetcitonUtls.getInstance().isReady()) {
                            if (itemsBean.isIsSuper()) {
                                toResumeDevice();
                            }
                        }
                    } else {
                        if (itemsBean.isIsSuper()) {
                            toResumeDevice();
                        }
                    }

                }, this::netError);
    }


    /**
     * Sends nothing unless the UI is shown, the item is a smart product and the user is super. The
     * type 10 request carries setup sType 15 with every function id; for example, functions 3 and
     * 8 give cIds ["3","8"].
     */
    public void toResumeDevice() {
        if (!isUiShow()) return;
        if (!itemsBean.isSmartProduct()) {
            return;
        }
        if (!itemsBean.isIsSuper()) {
            return;
        }

        WifiIotRequest iotCHADRequest = new WifiIotRequest();
        iotCHADRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotCHADRequest.setType(10);

        if (itemsBean.getDetails().getScmMode() != null) {
            int sm = itemsBean.getDetails().getScmMode();
            if (sm > 0) {
                iotCHADRequest.setsM(sm);
            }
        }

        // The RPC topic is "/" + stored product key + "/" + stored device name + the switch
        // suffix, and the other senders use the same topic.
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        //加入获取设备功能的 iot
        AliyunPushSingleChipSettingItem aliyunPushSingleChipSettingItem = new AliyunPushSingleChipSettingItem();
        aliyunPushSingleChipSettingItem.setsType(15);
        List<String> chars = new ArrayList<>();
        for (DeviceFunListResoponse bean : mAdapter.getData()) {
            chars.add(bean.getId() + "");
        }
        aliyunPushSingleChipSettingItem.setCIds(chars);
        iotCHADRequest.setSetup(aliyunPushSingleChipSettingItem);


        sendIot(GsonUtils.getInstance().toJson(iotCHADRequest), topic);
    }

    /**
     * Builds a mode-22 SmartHomeBean whose sh part names the function cId with type 1, and sends
     * it on the switch topic.
     */
    public void toDelectDevice(String cId) {
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        SmartHomeBean.ShBean shBean = new SmartHomeBean.ShBean(0, 1, cId);
        shBean.setType(1);
        SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "", itemsBean.getDetails().getProductId(), 22, userId);
        smartHomeBean.setSh(shBean);
        String json2 = GsonUtils.getInstance().toJson(smartHomeBean);
        try {
            // Decodes the UTF-8 bytes as US-ASCII. ASCII-only JSON comes through unchanged, while
            // any byte above 0x7F becomes a replacement character. Both charsets are standard, so
            // the catch leaves json2 as it was.
            json2 = new String(json2.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        sendIot(json2, topic);
    }

    /**
     * Like toResumeDevice, but with setup sType 16 carrying all function ids plus the chosen cId
     * and channel. There are no UI or super-user checks, and sM is set only for scmMode 101.
     */
    public void toChangeChannel(DeviceFunListResoponse nowBean, int chanel) {

        WifiIotRequest iotCHADRequest = new WifiIotRequest();
        iotCHADRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotCHADRequest.setType(10);
        // A null scmMode leaves sM unset, as in the other senders.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            iotCHADRequest.setsM(101);
        }

        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);

        //加入获取设备功能的 iot
        AliyunPushSingleChipSettingItem aliyunPushSingleChipSettingItem = new AliyunPushSingleChipSettingItem();
        aliyunPushSingleChipSettingItem.setsType(16);
        List<String> chars = new ArrayList<>();
        for (DeviceFunListResoponse bean : mAdapter.getData()) {
            chars.add(bean.getId() + "");
        }
        aliyunPushSingleChipSettingItem.setCIds(chars);

        aliyunPushSingleChipSettingItem.setcId(nowBean.getId() + "");
        aliyunPushSingleChipSettingItem.setChannel(chanel);
        iotCHADRequest.setSetup(aliyunPushSingleChipSettingItem);

        sendIot(GsonUtils.getInstance().toJson(iotCHADRequest), topic);
    }

    /**
     * Shared error handler for the Retrofit calls: closes any progress dialog, logs the message
     * and shows it as a toast.
     */
    private void netError(Throwable throwable) {
        dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(getApplicationContext(), throwable.getLocalizedMessage());
    }

    /**
     * Chooses how to request device info. BLE devices connect. For itemType 1 with change-pwd type
     * other than 0 or 4, cameras refresh through the view model and others get a type-7 P2P
     * struct. All remaining devices subscribe with type 7 over IoT and resend on a timer.
     */
    public void onResumeIot() {
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }

        // Same test as isBle: change-pwd type 3 or the per-device flag "DeviceId_<id>" equal to 1.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())==3|| MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            initBleScanAndConnect();
            return;
        }
        if (itemsBean.getItemType() == 1 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0
                && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4) {
            if (itemsBean.isMyCamera()) {
                playMyViewModel.getScmDataInfo();
            } else {
                String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userId);
                DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
            }
        } else {
            if (itemsBean.isMyCamera() && playMyViewModel != null) {
                playMyViewModel.getScmDataInfo();
                return;
            }
            DeviceLinkKitUtils.getInstance().initIotSubscribe(7, itemsBean, DeviceConnetcitonUtls.getInstance());
            // Cancelling first means only one resend loop runs. There is one immediate send, ticks
            // 1 to 3 each resend, and tick 4 stops the loop, closes the progress dialog and zeroes
            // the counter, giving four sends in all.
            RxTimeUtils3.cancel();
            RxTimeUtils3.interval(3000, (number) -> {
                iot97Num++;
                if (iot97Num > 3) {
                    RxTimeUtils3.cancel();
                    dialogUtils.dismissProgress();
                    iot97Num = 0;
                } else {
                    DeviceLinkKitUtils.getInstance().initIotSubscribe(7, itemsBean, DeviceConnetcitonUtls.getInstance());
                }
            });
        }
    }

    /**
     * Does nothing for non-BLE devices. When the link is ready it starts the info retry and pushes
     * the function list; otherwise both happen in onReady. A failed connection only shows its
     * reason and is not retried here.
     */
    private void initBleScanAndConnect() {
        if (!isBle()) {
            return;
        }
        DeviceConnetcitonUtls conn = DeviceConnetcitonUtls.getInstance();
        conn.init(this, itemsBean);

        // 尝试连接设备
        if (conn.isReady()) {
            startRetryForDeviceInfo();
            toResumeDevice();
        } else {
            conn.connect(new DeviceConnetcitonUtls.ConnectCallback() {
                @Override
                public void onReady() {
                    startRetryForDeviceInfo();  // 连接成功后启动重试
                    toResumeDevice();
                }

                @Override
                public void onFailed(String reason) {
                    ToastUtils.show(mContext, reason);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        itemsBean.isMyCamera();

    }

    /**
     * Stops both shared timers, including the type-7 resend loop. The info retry subscription
     * lives until a type 97 reply or onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RxTimeDeviceUtils.cancel();
        RxTimeUtils3.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时清理重试和蓝牙连接
        stopRetry();
        // The null check is needed because doInOnCreate finishes with a null item, and isBle
        // dereferences itemsBean.
        if (itemsBean != null && isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        mContext = null;
    }

    /**
     * For example, a device with id 42 is BLE when its product's change-pwd type is 3, or when
     * "DeviceId_42" in the juhuico store holds 1.
     */
    public boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId())==3
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    public void setMyTitle(String title) {
        tvDeviceName.setText(title);
    }

    /**
     * Hides the second right button and its label.
     */
    public void setHindeInfo() {
        ivRightBtn2.setVisibility(View.GONE);
        tvRightBtn2Word.setVisibility(View.GONE);
    }

    /**
     * Shows the first right button with its label and hides the second, the same layout
     * onBackPressed restores.
     */
    public void setShowHelp() {
        ivRightBtn.setVisibility(View.VISIBLE);
        tvRightBtnWord.setVisibility(View.VISIBLE);
        ivRightBtn2.setVisibility(View.GONE);
        tvRightBtn2Word.setVisibility(View.GONE);
    }

    /**
     * Reassigned on each showAddDialog call; the dialog's button listeners dismiss whichever
     * window the field holds at that moment.
     */
    private PopupWindow addControlWindow;

    @OnClick({R.id.iv_left_btn, R.id.iv_btn_ble, R.id.iv_right_btn, R.id.iv_right_btn2})
    public void onClick(View view) {
        // The selected function type stored in the iotFun store; 0 means none is selected, and it
        // chooses every branch below.
        int is = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (view.getId()) {
            case R.id.iv_btn_ble:
                // The Wi-Fi info screen opens only for the super user.
                if (itemsBean.isIsSuper()) {
                    Intent intent = new Intent(mContext, DeviceWifiInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_left_btn:
                onBackPressed();
                rootLayout.setBackground(getDrawable(R.drawable.bg_ai_center_sp));
                break;
            // With no selected type this opens SmartSettingActivity, forwarding this activity's
            // itemJson and expecting an OK_RETURN result. Otherwise only the super user gets the
            // type-specific navigation.
            case R.id.iv_right_btn:
                if (is == 0) {
                    Intent intent2 = new Intent(mContext, SmartSettingActivity.class);
                    intent2.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                    intent2.putExtra("isDeviceSwitch", true);
                    startActivityForResult(intent2, OK_RETURN);
                } else {
                    if (itemsBean.isIsSuper()) {
                        ivRightBtn.setVisibility(View.GONE);
                        tvRightBtnWord.setVisibility(View.GONE);
                        ivRightBtn2.setVisibility(View.GONE);
                        tvRightBtn2Word.setVisibility(View.GONE);
                        switch (is) {
                            // Types are paired, as in 1/52, 2/53, 3/55 and so on, and each pair
                            // navigates to the same fragment. Type 51 additionally opens
                            // SmartDoorEditActivity first.
                            case 51:
                                Intent intent = new Intent(mContext, SmartDoorEditActivity.class);
                                startActivity(intent);
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_airFragment_self);
                                break;
                            case 1:
                            case 52:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_airFragment_self);
                                break;
                            case 2:
                            case 53:
                                // When the tv number fragment is already current, only the back
                                // stack is read and no navigation happens.
                                if (Navigation.findNavController(ivSwitchBG).getCurrentDestination().getId() == R.id.tvNumFragment) {
                                    Navigation.findNavController(ivSwitchBG).getBackStack();
                                } else {
                                    Navigation.findNavController(ivSwitchBG).navigate(R.id.action_tvFragment_self);
                                }
                                break;
                            case 3:
                            case 55:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_windyRackFragment_self);
                                break;
                            case 4:
                            case 54:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_tvFragment_self);
                                break;
                            case 5:
                            case 56:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_redLightRackFragment_self);
                                break;
                            case 6:
                            case 59:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_self);
                                break;
                            case 7:
                            case 57:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_curtainFragment_self);
                                break;
                            case 8:
                            case 58:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_dryingRackFragment_self);
                                break;
                            case 9:
                            case 60:
                                Navigation.findNavController(ivSwitchBG).navigate(R.id.action_windylightRackFragment_self);
                                break;
                        }
                        // Types above 51 switch to the main background and post "gotoSetting"; 1
                        // to 9 and 51 post "rebackSetting" with the AI background. For example, 53
                        // goes to setting, while 51 does not.
                        if (is > 51) {
                            rootLayout.setBackground(getDrawable(R.mipmap.bg_app_main));
                            EventBus.getDefault().post(ActionEvent.getInstance("gotoSetting"));
                        } else {
                            EventBus.getDefault().post(ActionEvent.getInstance("rebackSetting"));
                            rootLayout.setBackground(getDrawable(R.drawable.bg_ai_center_sp));
                        }
                    }
                }
                break;
            case R.id.iv_right_btn2:
                // Any non-zero type hides all four top controls, but only types 1, 2, 3, 5, 6, 7
                // and 8 navigate to the info fragment. Types 5 and 6 use the same action.
                if (is != 0) {
                    ivRightBtn.setVisibility(View.GONE);
                    tvRightBtnWord.setVisibility(View.GONE);
                    ivRightBtn2.setVisibility(View.GONE);
                    tvRightBtn2Word.setVisibility(View.GONE);
                    switch (is) {
                        case 1:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_airFragment_to_iotInfoFragment);
                            break;
                        case 2:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_tvFragment_to_iotInfoFragment);
                            break;
                        case 5:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_to_iotInfoFragment);
                            break;
                        case 6:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_to_iotInfoFragment);
                            break;
                        case 3:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_windyRackFragment_to_iotInfoFragment);
                            break;
                        case 8:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_dryingRackFragment_to_iotInfoFragment);
                            break;
                        case 7:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_curtainFragment_to_iotInfoFragment);
                            break;
                    }
                }
                break;

        }

    }

    /**
     * Prefills the name in Chinese when the app language is "cn" and in English otherwise. OK
     * refuses an empty name, and a valid one is posted through addTypeIot with the bean's id.
     */
    public void showAddDialog(DeviceFunResponse.ItemsBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_control, null);
        TextView titleName = view.findViewById(R.id.title_name);
        titleName.setText(R.string.add_control_list);

        EditText edit_name = view.findViewById(R.id.edit_name);
        TextView textView_ok = view.findViewById(R.id.textView_ok);
        TextView textView_delect = view.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.GONE);
        if (BaseApplication.getApp().getLanguage().equals("cn")) {
            edit_name.setText("" + bean.getName());
        } else {
            edit_name.setText("" + bean.getEnName());
        }
        TextView textView_cancle = view.findViewById(R.id.textView_cancle);
        addControlWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the inflated dialog layout is visible.
        addControlWindow.setBackgroundDrawable(new ColorDrawable(0));
        addControlWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addControlWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
// 设置好参数之后再show
        addControlWindow.setOutsideTouchable(true);
        // Focusable so the EditText can receive keyboard input; together with setOutsideTouchable,
        // a touch outside dismisses the window.
        addControlWindow.setFocusable(true);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_name.getText())) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.device_add_button));
                } else {
                    addTypeIot(edit_name.getText().toString(), bean.getId() + "");
                    edit_name.getText();
                    addControlWindow.dismiss();
                }

            }
        });
        textView_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.getText();
                addControlWindow.dismiss();
            }
        });
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        addControlWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed only while the window is not focusable; otherwise
                // they pass on to the default dismiss handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !addControlWindow.isFocusable()) {
                    return true; //窗口失去焦点时拦截点击事件
                }
                return false;
            }
        });
        addControlWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                addControlWindow.dismiss();
            }
        });
        if (addControlWindow != null && !addControlWindow.isShowing()) {
            // Centred over the nav host view.
            addControlWindow.showAtLocation(ivSwitchBG, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows progress and posts the new control. On code 200 the function list is reloaded before
     * going back. Any other code shows the server message in style 3 and also goes back.
     */
    public void addTypeIot(String name, String rcid) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        dialogUtils.showProgress(mContext);
        RetrofitHelper.getApiService().rcTypeAddControl(token, itemsBean.getDetails().getId() + "", name + "", rcid)
                .compose(RxUtil.rxSchedulerHelper(DeviceSmartHomeActivity.this))
                .subscribe(responseBody -> {
                    dialogUtils.dismissProgress();
                    BasicResponse<Boolean> baseResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    if (baseResponse.getCode() == 200) {
                        initNetData();
                        onBackPressed();
                    } else {
                        dialogUtils.showProgress(mContext, baseResponse.getMsg(), 3);
                        onBackPressed();
                    }
                }, this::netError);
    }

    /**
     * Restores the default top buttons, tells listeners with "rebackSetting" and resets the
     * background before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        ivRightBtn.setVisibility(View.VISIBLE);
        tvRightBtnWord.setVisibility(View.VISIBLE);
        ivRightBtn2.setVisibility(View.GONE);
        tvRightBtn2Word.setVisibility(View.GONE);
        EventBus.getDefault().post(ActionEvent.getInstance("rebackSetting"));
        rootLayout.setBackground(getDrawable(R.drawable.bg_ai_center_sp));
        super.onBackPressed();
    }

    /**
     * Sends only for info type 0 or camera IoT model 1. The device's area must equal the stored
     * areaId plus 100; for example, a stored 2 needs a device area of 102, otherwise the user is
     * warned, the region is fetched again and nothing is sent. Mode 20 is a copy, which shows
     * progress and sets copyType.
     */
    public void getSwitchInfo(int rcId, int rcStatus, String accountIds, int smode, int copyType) {
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0 || AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId()) == 1) {
            if (deviceDetails.getAliyun().getAreaId() != (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId") + 100)) {
                ToastUtils.show(this, getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
                return;
            }
            SmartHomeBean.ShBean shBean = new SmartHomeBean.ShBean(rcId, rcStatus, accountIds);
            if (smode == 20) {
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                shBean.setType(copyType);
            }
            SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "", itemsBean.getDetails().getProductId(), smode, userId);
            smartHomeBean.setSh(shBean);
            String json2 = GsonUtils.getInstance().toJson(smartHomeBean);
            try {
                json2 = new String(json2.getBytes("UTF-8"), "US-ASCII");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                    + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                    + BaseConstant.DeviceIotSwitch;
            sendIot(json2, topic);
        }
    }

    /**
     * Builds the payload with the AC settings before any routing check. Info type 0 or camera
     * model 1 gets the same area check and the topic. Info type 1 sends only for cameras, with an
     * empty topic because the camera path ignores it. Other types send nothing.
     */
    public void getSwitchInfo(int rcId, int rcStatus, String accountIds, int smode, int controltype, SmartHomeBean.ShBean.AcBean acBean) {
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        SmartHomeBean.ShBean shBean = new SmartHomeBean.ShBean(rcId, rcStatus, accountIds);
        shBean.setAc(acBean);
        SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "", itemsBean.getDetails().getProductId(), smode, userId);
        smartHomeBean.setSh(shBean);
        String json2 = GsonUtils.getInstance().toJson(smartHomeBean);
        try {
            json2 = new String(json2.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0 || AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId()) == 1) {
            if (deviceDetails.getAliyun().getAreaId() != (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId") + 100)) {
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
                return;
            }
            String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                    + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                    + BaseConstant.DeviceIotSwitch;
            sendIot(json2, topic);
        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) {
            if (itemsBean.isMyCamera()) {
                sendIot(json2, "");
            }
        }
    }

    /**
     * Routes by device kind: cameras go through the view model, BLE devices through the link, and
     * everything else through RPC on the given topic. RPC error -33 shows the SDK's message, 517
     * shows a send failure and re-initialises IoT, 4101 reports a network error, and any other
     * code gets a generic toast.
     */
    private void sendIot(String json, String top) {
        LogUtils.e("LinkKit send：" + json.length() + "；" + json);
        if (itemsBean.isMyCamera()) {
            playMyViewModel.sendJson(itemsBean, json);
        } else {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
            if (isBle()) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
            } else {
                BaseApplication.isRPC(top, json, new IDemoCallback() {
                    @Override
                    public void onError(AError error) {
                        LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                        int code = error.getCode();
                        switch (code) {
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
                        LogUtils.i("LinkKit onInitDone sendIot" + data.toString());
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onP2P2Json(P2PSendJsonEvent myEvnet) {
        if (myEvnet == null) {
            return;
        }
        if (!TextUtils.isEmpty(myEvnet.getJson())) {
            LogUtil.e("P2PSendJsonEvent：" + myEvnet.getJson());
            sendIot(myEvnet.getJson(), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        "scanBleOk".equals(myEvent.getAction());
        // The camera coming online triggers a fresh info request, and "onResumeSmartControl"
        // reloads the function list.
        if ("P2PisOnLine".equals(myEvent.getAction())) {
            playMyViewModel.getScmDataInfo();
        }
        if ("onResumeSmartControl".equals(myEvent.getAction())) {
            initNetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myEvent) {
        // A scanned device matches when its name equals the serial number; a null name becomes
        // "null" and does not match. A match announces the scan result and connects.
        if ("scanBleOne".equals(myEvent.getAction())) {
            if (("" + myEvent.getBleDevice().getName()).equals(deviceDetails.getSerialNum())) {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                initBleScanAndConnect();
            }
        } else if ("scanBleOk".equals(myEvent.getAction())) {
            // After a full scan this reconnects only while a progress dialog is showing and the
            // link is not already connected.
            if (dialogUtils.isShow()) {
                LogUtils.e("我是扫描Application 回来了执行工具方法");
                if(!DeviceConnetcitonUtls.getInstance().isBleConnection()){
                    initBleScanAndConnect();
                }else{
                    LogUtils.e("我是扫描Application 回来了执行工具方法 当前判定已连接？");
                }
            }
        }
    }

    /**
     * Reports firmware versions to the server. Only code 200 with data true applies them locally,
     * writing them to itemsBean and storing it both as the current item and under "MMKVLOCAL" plus
     * the item id.
     */
    private void updateVesition(String wifiV, String secV, int uiV) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().updateVersion(token, itemsBean.getDetails().getId(), wifiV, secV, uiV)
                .compose(RxUtil.rxSchedulerHelper(DeviceSmartHomeActivity.this, false))
                .subscribe(responseBody -> {
                    BasicResponse<Boolean> baseResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    if (baseResponse.getCode() == 200) {
                        boolean isRemote = baseResponse.getData();
                        if (isRemote) {
                            itemsBean.getDetails().setWv(wifiV);
                            itemsBean.getDetails().setSv(secV);
                            itemsBean.getDetails().setMode(uiV);
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                            MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE)
                                    .encode("MMKVLOCAL" + itemsBean.getId(), itemsBean);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean aliControlsBean) {
        if (itemsBean == null) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        String parentAccountId = aliControlsBean.getUserId();
        if (!parentAccountId.equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !parentAccountId.equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) &&
                !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (aliControlsBean.getType()) {
            // The type 97 info reply ends the retry and resend loops and stamps the response time.
            // An update is sent when the version, Wi-Fi version or mode differs. For example,
            // stored sv "1.2" with a reported "1.3" calls updateVesition(stored wv, "1.3", mode).
            case 97:
                if (aliControlsBean.getType() == 97 && itemsBean.isMyCamera()) {
                    playMyViewModel.setAliControlsBean(aliControlsBean);
                }
                stopRetry();
                setIsEthTime();
                RxTimeUtils3.cancel();
                String sv = aliControlsBean.getVersion();
                int uv = aliControlsBean.getMode();
                // This keeps the stored wifi version unless the reported one differs from it.
                String wifiVeision = itemsBean.getDetails().getWv() == null ? "" : itemsBean.getDetails().getWv();
                boolean isUpdate=false;
                if (!aliControlsBean.getVersion().equals("" + itemsBean.getDetails().getSv())) {
                    isUpdate=true;
                }
                if(aliControlsBean.getWifi()!=null){
                    if (!aliControlsBean.getWifi().getV().equals(itemsBean.getDetails().getWv())) {
                        wifiVeision = aliControlsBean.getWifi().getV();
                        isUpdate=true;
                    }
                }
                if(uv!=itemsBean.getDetails().getMode()){
                    isUpdate=true;
                }
                if(isUpdate)   //---------------------更新固件状态-------------------------
                    updateVesition(wifiVeision, sv + "", uv);
                break;
            case 112:
            case 113:
                // Shown only when "smartDialogCheck<id>" is enabled. The text is the matching
                // function's name plus "->\n" (the last match wins), then the M and D fields, then
                // "\n success".
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false)) {
                    String talk = "";
                    if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                        for (DeviceFunListResoponse bean : mAdapter.getData()) {
                            if (aliControlsBean.getSh().getCId().equals("" + bean.getId())) {
                                talk = bean.getControlName() + "->\n";
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(aliControlsBean.getSh().getM()))
                        talk = talk + aliControlsBean.getSh().getM();
                    if (!TextUtils.isEmpty(aliControlsBean.getSh().getD()))
                        talk = talk + aliControlsBean.getSh().getD();
                    talk = talk + "\n success";
                    dialogUtils.showProgress(mContext, talk, 2);
                }
                break;
            case 99:
                // The copy result goes through TestMyEnum. Success shows the detail and frequency
                // in style 2, the listed failure states show their own message in style 4, and any
                // other state shows nothing.
                if (aliControlsBean.getSh() == null) return;
                String talk = "";
                talk = talk + (TextUtils.isEmpty(aliControlsBean.getSh().getS().getD()) ? "" : "\ndetail:" + aliControlsBean.getSh().getS().getD());
                String talkMHZ = aliControlsBean.getSh().getS().getMhz() + "";
                switch (TestMyEnum.getTypeEnum(aliControlsBean.getSh().getS().getS())) {
                    case SHReturnState_FAAC_NoHave_WuXianMa:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_no_have_wuxianma), 4);
                        break;
                    case SHReturnState_FAAC_NoHave_XueXiMa:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_nohave_xuexiama), 4);
                        break;
                    case SHReturnState_AgainClickRemote:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_aginclick), 4);
                        break;
                    case SHReturnState_No_Copy:
                        dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);
                        break;
                    case SHReturnState_Failure:
                        dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 4);
                        break;
                    case SHReturnState_Success:
                        dialogUtils.showProgress(mContext, "Copy:" + getString(R.string.string_p2p_controls_success) + talk + ";\n" + talkMHZ, 2);
                        break;
                    case SHReturnState_SaveSeed:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_saveseed), 4);
                        break;
                }
                break;

        }
    }


    /**
     * Stores the current time in ms under "setIsEthTime" plus the details id; doInOnCreate and
     * each type 97 reply call it.
     */
    public void setIsEthTime() {
        long isEthTime = System.currentTimeMillis();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .putLong("setIsEthTime" + itemsBean.getDetails().getId(), isEthTime);
    }

    /**
     * Checks after 23000 ms. Since the threshold is 20000 ms, the check stays quiet only if a
     * stamp was written within the last 20 s, that is, at least 3 s after the timer started.
     */
    public void openTimeCheck() {
        RxTimeUtils5.cancel();
        RxTimeUtils5.timer(23000, (aLong) -> {
            IsEthTime();
        });
    }

    /**
     * Returns true and shows the Wi-Fi popup only for the super user after more than 20000 ms
     * without a reply. The last known info must show Ethernet on, wl equal to 2 and a password of
     * at least 8 characters. Picking the Integer item 1 opens the Wi-Fi info screen.
     */
    public boolean IsEthTime() {
        boolean isNetError = false;
        if (!itemsBean.isIsSuper()) {
            return isNetError;
        }
        long isEthTime = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("setIsEthTime" + itemsBean.getDetails().getId(), 0);
        long nowTime = System.currentTimeMillis();
        if ((nowTime - isEthTime) > 20000) {
            /*20秒没有回复*/
            if (playMyViewModel.getAliControlsBean() != null) {
                AliControlsBean bean = playMyViewModel.getAliControlsBean();
                if (bean.getWifi() != null &&
                        bean.getWifi().getEth()
                        && bean.getWifi().getWl() == 2
                        && bean.getWifi().getPwd().length() >= 8) {
                    isNetError = true;
                    new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .asCustom(new ToUnbindPopupView(mContext, 2, getString(R.string.wifi_no_connected), getString(R.string.wifi_wifi_wifi_no_connect_hint))
                                    .setCallBack(new ToUnbindPopupView.CallBack() {
                                        @Override
                                        public void onItemClick(int position, BaseQuickAdapter adapter, String chooseString) {
                                            if (adapter.getData().get(position) instanceof Integer) {
                                                int isCopy = (int) adapter.getData().get(position);
                                                if (isCopy == 1) {
                                                    if (!itemsBean.isIsSuper()) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(mContext, DeviceWifiInfoActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }))
                            .show();
                }
            }
        }
        return isNetError;
    }


}
