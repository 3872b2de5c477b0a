/*
 * Shows a control panel for one device and sends its button presses over one of three channels,
 * picked by AddDeviceUtils.getInfoType: a BLE write through FastBle, an Aliyun IoT RPC through
 * BaseApplication.isRPC, or a P2P text command through NativeCaller. The device record is read
 * from the shared MMKV store, and its button list comes from the server, with a per-device MMKV
 * cache so onResume can show it before the network reply. Replies come back as EventBus events:
 * ActionEvent carries BLE connection status and AliControlsBean carries device status and control
 * results, both updating the button states and the status text. The BLE path shares mBleDevice and
 * the service and characteristic UUIDs: a connect success sets them and every later write reads
 * them. onResume starts the connection or state query, onPause drops BLE unless the settings
 * screen is open, and onDestroy tears the BleManager down.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceBottomBtnAdapter;
import com.alrelix.iotandroid.adpter.AddDeviceBtnAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothSerialNumControl;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.SingleChipData;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.DeviceInfoResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * Device panel
 */
public class DeviceSwitchActivity1 extends BasePermissionActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.tv_device_name)
            TextView tvDeviceName;
    @BindView(R.id.layout_bottom)
            ConstraintLayout layoutBottom;
    /**
     * Grid adapter for the device's buttons; starts on the empty mListDate and is refilled by
     * setAdapterDate whenever a cached or fetched button list arrives.
     */
    public AddDeviceBtnAdapter mAdapter;
    private boolean isShowProgress = false;
    private List<UserForControlResponse> mListDate;
    /**
     * Request code for the settings screen; onActivityResult matches it to set isBleOk back to
     * true.
     */
    private static int Ok_RETURN = 20;
    /**
     * Filled from deviceDetails in initSwitchData, or from the Intent extras when the details are
     * null; deviceDetailsId is the key sent when fetching the button list.
     */
    private String deviceDid, devicePwd, deviceDetailsId;
    @BindView(R.id.iv_switch_bg)    /**Equipment panel picture*/
            ImageView ivSwitchBG;
    /**
     * Re-read from itemsBean in onResume, so a change to itemsBean's details is picked up when the
     * screen returns.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Decoded from the "nowDeviceItem" entry of the MMKV store in initSwitchData; nearly every
     * method dereferences it without a null check.
     */
    public DeviceListResponse.ItemsBean itemsBean;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.bottom_recyclerView)
    RecyclerView mBtnRecyclerView;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;
    /**
     * Mode items for the bottom bar, in the order COPY, AMC, SEED CODE; getSwitchInfo toggles them
     * by index 0, 1 and 2, so the order must match its mode mapping.
     */
    private List<AddDeviceItem> mBtnState;
    public AddDeviceBottomBtnAdapter mBtnAdapter;
    /**
     * The pair every BLE write and the notify subscription use; gotoConnectSuccess and setUUID
     * overwrite them from the live GATT services.
     */
    private String serviceUuid, characteristicUuid;
    private BleDevice mBleDevice;
    /**
     * Control states from the latest type 93 reply; initNetuserForControl copies them onto a
     * freshly fetched button list so states already known are not lost.
     */
    private List<ControlsBean> myControlsList;
    private int BleDeviceStatus;
    @BindView(R.id.tv_net_onclick)
    TextView tvNetOnclick;
    @BindView(R.id.layout_bottom_info)
    ConstraintLayout layoutBottomHint;
    @BindView(R.id.tv_userto_service_area)
    TextView tvUsertoServiceArea;
    @BindView(R.id.tv_deviceto_service_area)
    TextView tvDevicetoServiceArea;
    @BindView(R.id.top_red)
    ImageView topRed;
    /**
     * Set by a long press so the click fired on release sends type 13 instead of a normal command;
     * that click clears it again.
     */
    private boolean isLongClick;
    /**
     * False only while the settings screen opened from iv_right_btn is showing, so onPause leaves
     * the BLE link up during that visit.
     */
    private boolean isBleOk = true;

    @Override
    public void doInOnCreate() {
        // initSwitchData must run first: it fills itemsBean, deviceDetails and the two lists that
        // initSwitchAdapter hands to the adapters.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initSwitchData();
        initSwitchAdapter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_switch_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached button list first, then starts a connection or state query, chosen by
        // the device's pairing type and item type.
        deviceDetails = itemsBean.getDetails();
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // The cache key is "Btn_id" plus the details id, the same key initNetuserForControl writes
        // after each successful fetch; an empty string means nothing is cached yet.
        String btnList = mmkv.decodeString("Btn_id" + deviceDetails.getId(), "");
        if (!TextUtils.isEmpty(btnList)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            List<UserForControlResponse> list = GsonUtils.getInstance().fromJson(btnList, type);
            setAdapterDate(list);
        }

        int scmMode = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        // Type 3 is the BLE path: it is also the case that onPause disconnects and the case where
        // the network retry link is hidden.
        if (scmMode == 3) {
            initBleScanAndConnect();
        } else {
            // Item type 1 talks to the device over P2P; every other item type asks for state
            // through an IoT request of type 7.
            if (itemsBean.getItemType() != 1) {
                getDeviceState();
            } else {
                MMKV mmkv1 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                String userId = mmkv1.getString("userId", "");
                // Built like a button command in getSwitchInfo, but with first argument 7 and a
                // zero control number and control type in place of a button's values.
                DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, userId);
                SingleChipData singleChipData = new SingleChipData(1431655765, 25, doorControlStruct);
                // P2P control command
                String message = "trans_cmd_string.cgi?"
                        + "cmd=" + 2005 + "&"
                        + "command=" + 13 + "&"
                        + "mark=" + "1212" + "&"
                        + "loginuse=" + itemsBean.getDetails().getPnpAccount() + "&"
                        + "loginpas=" + itemsBean.getDetails().getPnpPassword() + "&"
                        + "message=" + singleChipData.toHexString() + "&"
                        + "mLen=" + singleChipData.getLength() + "&";
                LogUtils.e("LinkKit P2P：" + message);
                // The command goes to the device by its did, with every key=value pair ending in
                // "&", the last one included.
                NativeCaller.TransferMessage(itemsBean.getDetails().getDid(), message, 1);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // Only BLE devices are disconnected when the screen pauses; the network paths keep nothing
        // open here.
        int scmMode = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        if (scmMode == 3) {
            if (!isBleOk) {
                return;
            }
            // Drops every FastBle connection, not only this device's, before undoing the system
            // bond.
            BleManager.getInstance().disconnectAllDevice();

            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            // The BluetoothDevice stored under "NOW_BLE" is the one whose bond is cancelled; if
            // nothing is stored, getClass throws a NullPointerException, which the catch below
            // absorbs along with any reflection failure.
            BluetoothDevice bluetoothDevice = mmkv.decodeParcelable("NOW_BLE", (Class<BluetoothDevice>) BluetoothDevice.class);
            try {
                ClsUtils.cancelBondProcess(bluetoothDevice.getClass(), bluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before disconnecting so the disconnect does not call back into
        // this closing Activity; destroy then shuts down the shared BleManager.
        BleManager.getInstance().removeConnectGattCallback(mBleDevice);
        BleManager.getInstance().removeMtuChangedCallback(mBleDevice);
        BleManager.getInstance().removeRssiCallback(mBleDevice);
        BleManager.getInstance().disconnect(mBleDevice);
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        LogUtils.e("onDestroy()");
        // Logs whatever BleManager still reports as connected after destroy.
        List<BleDevice> list = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : list) {
            LogUtils.e("onDestroy life:" + bleDevice.getName());
        }
        // The base class's teardown runs last, after every BLE resource is released.
        super.onDestroy();
    }

    private void initSwitchData() {
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // Reads the device the list screen stored before opening this one.
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        tvDeviceName.setText(deviceDetails.getDefaultName());
        if (deviceDetails != null) {
            deviceDetailsId = deviceDetails.getId() + "";
            deviceDid = deviceDetails.getDid();
            devicePwd = deviceDetails.getPnpPassword();
        } else {
            // Used only when the stored item has no details; the caller must then pass these three
            // extras.
            deviceDetailsId = getIntent().getStringExtra("deviceDetailsId");
            deviceDid = getIntent().getStringExtra("did");
            devicePwd = getIntent().getStringExtra("pwd");
        }
        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();
        // The service-area hint is only for non-P2P devices; it is hidden when the device's Aliyun
        // area id equals the user's stored areaId plus 100, e.g. user area 2 and device area 102.
        if (itemsBean.getItemType() != 1) {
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
        // Order sets the bottom adapter positions: a tap at position p sets isNum to p + 1, so
        // COPY gives 1, AMC 2 and SEED CODE 3.
        mBtnState.add(new AddDeviceItem("COPY", 4));
        mBtnState.add(new AddDeviceItem("AMC", 2));
        mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
        if (deviceDetails.getProduct().getId() > 100) {
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 0 && deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1) {
                btnInvisible.setVisibility(View.VISIBLE);
            }
        } else {
            int scmMode = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
            if (scmMode == 2) {
                btnInvisible.setVisibility(View.VISIBLE);
            }
        }
        // The toggle and the mode bar both start hidden; a type 97 status reply with mode 0 shows
        // them.
        btnInvisible.setVisibility(View.GONE);
        mBtnRecyclerView.setVisibility(View.GONE);
        // Fetches the button list from the server; the reply also refreshes the MMKV cache that
        // onResume reads.
        initNetuserForControl();
        int bgRes;
        // Info type 1 (the P2P devices in getSwitchInfo) gets the play background; the others get
        // the home cell background.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
            bgRes = R.mipmap.ic_home_cell_bg;
        } else {
            bgRes = R.drawable.bg_play_main;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(bgRes).error(bgRes);
        // Loads the device's uploaded picture when it has one; bgRes is shown while loading and
        // again if the load fails, and is loaded directly when there is no picture.
        Glide.with(mContext).load(itemsBean.getOssFile() != null ? itemsBean.getOssFile().getRequestUrl() : bgRes).apply(options).into(ivSwitchBG);
        tvState.setText(getString(R.string.Unconnected));
        tvState.setVisibility(View.VISIBLE);
        // BLE devices hide the network retry link, since their state comes from the BLE connection
        // instead.
        tvNetOnclick.setVisibility(AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 ? View.GONE : View.VISIBLE);
    }

    private void initSwitchAdapter() {
        mAdapter = new AddDeviceBtnAdapter(R.layout.layout_play_btn_item, mListDate, deviceDetails.getProduct().getId(), topRed);
        mRecyclerView.setAdapter(mAdapter);
        // A long press sends control type 12 at once; returning false leaves the press unconsumed,
        // so the release also fires the click listener below.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                UserForControlResponse userForControl = (UserForControlResponse) mAdapter.getData().get(position);
                MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                String userId = mmkv.getString("userId", "");
                isLongClick = true;
                getSwitchInfo(itemsBean.getId(), userForControl.getId(), 12, userForControl.getControlNum());
                return false;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserForControlResponse userForControl = (UserForControlResponse) mAdapter.getData().get(position);
                // Picks the control type from the mode chosen in the bottom bar: isNum 1 (COPY)
                // gives 4, 2 (AMC) gives 2, 3 (SEED CODE) gives 3, and 0 or any other value gives
                // a plain press of 11.
                int controlType = 3;
                if (isLongClick) {
                    LogUtils.e("长按结束");
                    controlType = 13;
                } else {
                    if (mBtnAdapter.getIsNum() == 0) {
                        controlType = 11;
                    } else if (mBtnAdapter.getIsNum() == 2) {
                        controlType = 2;
                    } else if (mBtnAdapter.getIsNum() == 3) {
                        controlType = 3;
                    } else if (mBtnAdapter.getIsNum() == 1) {
                        controlType = 4;
                    } else {
                        controlType = 11;
                    }
                }
                // getSwitchInfo resets isNum to 0, so a chosen mode applies to one press only.
                getSwitchInfo(itemsBean.getId(), userForControl.getId(), controlType, userForControl.getControlNum());
                if (isLongClick) {
                    isLongClick = false;
                }
            }
        });
        // Posted so it runs after layout; before that the image view's height is still 0.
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
        mBtnAdapter.setHasStableIds(true);
        mBtnRecyclerView.setAdapter(mBtnAdapter);
        ((SimpleItemAnimator) mBtnRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddDeviceItem addDeviceItem = (AddDeviceItem) mBtnAdapter.getData().get(position);
                // Stored as position + 1 so that 0 stays free to mean no mode chosen.
                mBtnAdapter.setIsNum(position + 1);
                ((AddDeviceItem) mBtnAdapter.getData().get(position)).setState(!addDeviceItem.isState());
                mBtnAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setAreaInfo() {
        super.setAreaInfo();
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        int areaId = mmkv.decodeInt("areaId", 0);
        if (deviceDetails.getAliyun() != null) {
            if (deviceDetails.getAliyun().getAreaId() == areaId + 100) {
                layoutBottomHint.setVisibility(View.GONE);

            } else {
                layoutBottomHint.setVisibility(View.VISIBLE);
            }
            // Example: user areaId 3 and device areaId 103 hide the hint, and both labels come
            // from the entry whose id is 3.
            int deviceAreaId = deviceDetails.getAliyun().getAreaId();
            for (ALiYunLocalUrlResoponse resoponse : aliyunListDate) {
                if (areaId == resoponse.getId()) {
                    tvUsertoServiceArea.setText(getString(R.string.switch_user_area_service, resoponse.getAreaName()));
                }
                if (deviceAreaId - 100 == resoponse.getId()) {
                    tvDevicetoServiceArea.setText(getString(R.string.switch_device_area_service, resoponse.getAreaName()));
                }
            }
        } else {
            layoutBottomHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAreaChange() {
        super.setAreaChange();
        setAreaInfo();
    }

    /**
     * 获取设备状态
     */
    private void getDeviceState() {
        // Type 7 is the state query; its reply arrives later as an AliControlsBean event, not as a
        // return value.
        initIotSubscribe(7);
    }

    /**
     * 获取设备Btn列表
     */
    public void initNetuserForControl() {
        LogUtils.e("initNetuserForControl+deviceDetails.getId()" + deviceDetailsId + "deviceDetailsId" + deviceDetails.getId());
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService()
                .userForControl(token, deviceDetailsId)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> response) {
                        // Matches each fetched button to the saved control states by control
                        // number, so a type 93 reply received before this list still shows up.
                        if (myControlsList != null && myControlsList.size() != 0) {
                            for (UserForControlResponse userForControlResponse : response) {
                                for (ControlsBean changeBean : myControlsList) {
                                    if (userForControlResponse.getControlNum() == changeBean.getNum()) {
                                        userForControlResponse.setState(changeBean.getType());
                                    }
                                }
                            }
                        }
                        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        mmkv.encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(response));
                        setAdapterDate(response);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 添加Btn列表
     *
     * @param controlName
     */
    public void addForControl(String controlName) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService()
                .addControl(token, itemsBean.getDetails().getId(), controlName)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body can be read only once; an IOException while reading it is
                            // printed and the reply is dropped.
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                            if (basicResponse.getCode() == 200) {
                                initNetuserForControl();
                            } else {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    /**
     * Fetches the device by serial number and verify code, copies its Aliyun area id into the
     * current item and reruns setAreaInfo.
     */
    private void getNetDeviceInfo(String deviceSerialNum, String deviceVerifyCodePost) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService()
                .getDetailsForSerialNumAndCode(deviceSerialNum, deviceVerifyCodePost, token)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), DeviceInfoResoponse.class);
                            if (basicResponse.getCode() == 200) {
                                DeviceInfoResoponse info = (DeviceInfoResoponse) basicResponse.getData();
                                // Assumes the current item already has Aliyun data; only the area
                                // id is copied over.
                                itemsBean.getDetails().getAliyun().setAreaId(info.getAliyun().getAreaId());
                                setAreaInfo();
                            } else {
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    private void setAdapterDate(List<UserForControlResponse> listResponse) {
        // A null list is ignored, which is what the cache path relies on when Gson yields nothing.
        if (listResponse == null) {
            return;
        }
        mAdapter.setNewData(listResponse);
        // Column count by button count: 0 to 3 give 1, 4 and 5 give 2, 6 to 9 give 3, and 10 or
        // more fall back to 1; e.g. 5 buttons make a 2-column grid.
        int columns = 1;
        if (listResponse.size() >= 4) {
            if (listResponse.size() < 6) {
                columns = 2;
            } else if (listResponse.size() <= 9) {
                columns = 3;
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, columns);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The button area is only ever made visible here; an empty list leaves it as it was.
        if (listResponse.size() != 0) {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one button command over the device's transport; types 2, 3 and 4 show a progress
     * dialog and map to bottom item indexes 1, 2 and 0, while types 11, 12 and 13 show nothing.
     */
    public void getSwitchInfo(final long deviceId, long switchId, int controlType, int controlNum) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        MMKV mmkvN = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String userId = mmkvN.getString("userId", "");
        int mode = -1;
        switch (controlType) {
            case 2:
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc));
                mode = 1;
                break;
            case 3:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code));
                mode = 2;
                break;
            case 4:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                mode = 0;
                break;
            default:
        }
        // Clears the chosen mode before sending so the next plain tap goes out as type 11.
        mBtnAdapter.setIsNum(0);
        // Flips the mode item used for this press back to its unselected look; skipped when no
        // mode was used.
        if (mode >= 0 && mBtnAdapter.getData().size() != 0) {
            AddDeviceItem addDeviceItem = (AddDeviceItem) mBtnAdapter.getData().get(mode);
            ((AddDeviceItem) mBtnAdapter.getData().get(mode)).setState(!addDeviceItem.isState());
            mBtnAdapter.notifyDataSetChanged();
        }
        // Info type 2 writes over BLE, 0 sends an Aliyun RPC, and 1 sends a P2P command; other
        // values send nothing.
        int iotType = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId());
        if (iotType == 2) {
            BlueteoothSend blueteoothSend = new BlueteoothSend();
            BluetoothIDControl control = new BluetoothIDControl(1,
                    1,
                    deviceDetails.getId() + "",
                    deviceDetails.getPnpPassword(),
                    controlNum,
                    controlType,
                    0);
            blueteoothSend.setBodyInfo(control);

            // If the link is down, bleTestWrite starts a reconnect and drops this command instead
            // of queueing it.
            bleTestWrite(mBleDevice, serviceUuid, characteristicUuid, blueteoothSend);

        } else if (iotType == 0) {
            // -1 stands for a device with no Aliyun data, which never matches the user's area when
            // the stored areaId is 0 or above.
            int deviceAreaId = deviceDetails.getAliyun() != null ? deviceDetails.getAliyun().getAreaId() : -1;
            boolean isSameAreaId = deviceAreaId == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100;
            if (isSameAreaId) {
                WiFiMessageControl wiFiMessageControls = new WiFiMessageControl(controlNum, controlType, 0);
                List<WiFiMessageControl> myControls = new ArrayList();
                myControls.add(wiFiMessageControls);
                WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "",
                        userId,
                        1,
                        itemsBean.getDetails().getPnpPassword(),
                        myControls);
                String json = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
                try {
                    // Decodes the UTF-8 bytes as US-ASCII: ASCII text is unchanged, while each
                    // byte of a non-ASCII character decodes to the replacement character.
                    json = new String(json.getBytes("UTF-8"), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The RPC topic is "/" + product key + "/" + device name + the DeviceIotSwitch
                // suffix, the same topic initIotSubscribe uses.
                sendIot(json, "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") +
                        "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch);

            } else {
                // Across regions the command is not sent; the user is told, and the area list is
                // reloaded with true.
                ToastUtils.show(mContext, getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }
        } else if (iotType == 1) {
            // Same command layout as the onResume query, but with first argument 1 and the
            // button's control number and control type.
            DoorControlStruct doorControlStruct = new DoorControlStruct(1, controlNum, controlType, userId);
            SingleChipData singleChipData = new SingleChipData(1431655765, 25, doorControlStruct);
            // P2P control command
            String message = "trans_cmd_string.cgi?" + "cmd=" + 2005 + "&"
                    + "command=" + 13 + "&"
                    + "mark=" + "1212" + "&"
                    + "loginuse=" + itemsBean.getDetails().getPnpAccount() + "&"
                    + "loginpas=" + itemsBean.getDetails().getPnpPassword() + "&"
                    + "message=" + singleChipData.toHexString() + "&"
                    + "mLen=" + singleChipData.getLength() + "&";
            LogUtils.e("LinkKit P2P：" + message);
            NativeCaller.TransferMessage(itemsBean.getDetails().getDid(), message, 1);
        }
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.tv_net_onclick, R.id.btn_resume_device_net, R.id.btn_iv_Invisible, R.id.btn_change_userservice})
    public void onClick(View view) {
        // AntiShake drops a repeated tap on the same view within its window, so one tap cannot
        // open two screens or send two queries.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_change_userservice:
                getAliyunLocal(true);
                break;
            case R.id.btn_resume_device_net:
                // Leaves a flag and the device's serial number and verify code in the store for
                // the setup screen to pick up, then closes this panel.
                MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                mmkv.putBoolean("IS_RESUME_DEVICE_NET", true);
                mmkv.putString("nowSerialNum", deviceDetails.getSerialNum());
                mmkv.putString("nowVerifyCode", deviceDetails.getVerifyCode());
                Intent intent1 = new Intent(mContext, AddDeviceNextInfoActivity.class);
                startActivityForResult(intent1, 5999);
                finish();
                break;
            case R.id.tv_net_onclick:
                getDeviceState();
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // Cleared before opening settings so the onPause that follows keeps the BLE
                // connection; onActivityResult sets it back.
                isBleOk = false;
                Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                intent.putExtra("isDeviceSwitch", true);
                startActivityForResult(intent, Ok_RETURN);
                break;
            case R.id.btn_iv_Invisible:
                // Toggles the mode bar and swaps the eye icon to match its new visibility.
                if (mBtnRecyclerView.getVisibility() == View.VISIBLE) {
                    mBtnRecyclerView.setVisibility(View.GONE);
                    btnInvisible.setImageResource(R.drawable.ic_visible_not);
                } else {
                    mBtnRecyclerView.setVisibility(View.VISIBLE);
                    btnInvisible.setImageResource(R.drawable.ic_visible);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the Bluetooth enable request from bleTestWrite; a reconnect is tried whatever
        // the result code is.
        if (requestCode == 1) {
            initBleScanAndConnect();
        }
        if (requestCode == Ok_RETURN) {
            isBleOk = true;
        }
    }

    /**
     * 发送设备 IoT 请求
     */
    private void initIotSubscribe(int type) {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + ""
                , MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(type);
        String myVerifySub = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") +
                "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        // The calls shown here use types 7 and 3, which both take this first branch.
        if (type != 9) {
            sendIot(GsonUtils.getInstance().toJson(wifiIotRequest), myVerifySub);
        } else {
            AliControlsBean mAliControlsBean = new AliControlsBean();
            mAliControlsBean.setIsPush(2);
            mAliControlsBean.getMyVerify(wifiIotRequest.getDetailsId(), wifiIotRequest.getUserId());
            mAliControlsBean.setType(9);
            sendIot(GsonUtils.getInstance().toJson(mAliControlsBean), myVerifySub);

        }

    }

    private void sendIot(String data, String myVerifySub) {
        LogUtils.e("LinkKit send：" + data.length() + "；" + data);
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // deviceSwitchCode becomes 1 only when a type 97 status reply arrives; until then the
        // default of -5 makes each send mark the device offline.
        int code = mmkv.getInt("deviceSwitchCode", -5);
        if (code != 1) {
            tvState.setText(getString(R.string.device_offline));
        }
        // The send is asynchronous; success shows up later as an EventBus event, so this callback
        // handles only errors and init completion.
        BaseApplication.isRPC(myVerifySub, data, new IDemoCallback() {
            @Override
            public void onError(AError aError) {
                LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
                switch (aError.getCode()) {
                    // Error 517 shows a send failure and re-initialises the IoT connection, 4101
                    // shows a network error, -33 shows the SDK's own sub-message, and the rest
                    // share a generic message.
                    case 517:
                        ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                        BaseApplication.getApp().initIot();
                        break;
                    case 4101:
                        ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                        break;
                    case -33:
                        ToastUtils.show(getApplicationContext(), aError.getSubMsg());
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

    private void gotoStartConnect() {
        LogUtils.e("开始连接");
        // onBleScanEvent turns this event text into the status label.
        EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.In_connection)));
    }

    public void gotoConnectFail(BleDevice bleDevice, BleException exception) {
        // Clears the scan guard so the next attempt can start a new scan.
        dialogUtils.dismissProgress();
        isShowProgress = false;
        LogUtils.e("连接失败" + bleDevice.getName());
        EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.connection_failed)));

    }

    public void gotoConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        dialogUtils.dismissProgress();
        isShowProgress = false;
        // Keeps the connected device so later writes, disconnects and the onDestroy teardown use
        // it.
        mBleDevice = bleDevice;
        EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.On_line)));
        List<BluetoothGattService> bluetoothGattServices = bluetoothGatt.getServices();
        // Each characteristic overwrites the pair, so the last characteristic of the last service
        // wins: services A with a1 and a2 and then B with b1 end up as B and b1.
        for (BluetoothGattService service : bluetoothGattServices) {
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                LogUtils.e("service:characteristic:" + characteristic.getService().getUuid() + ":" + characteristic.getUuid());
                serviceUuid = characteristic.getService().getUuid().toString();
                characteristicUuid = characteristic.getUuid().toString();
            }
        }
        // The notify subscription needs the pair chosen just above, so it must come after the
        // loop.
        bleInit(bleDevice);
    }

    public void gotoDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        EventBus.getDefault().post(ActionEvent.getInstance(mContext.getString(R.string.connection_failed)));
        LogUtils.e("ble onDisConnected");
        // Only a disconnect the app did not ask for raises the toast; the status event is posted
        // either way.
        if (!isActiveDisConnected) {
            ToastUtils.show(mContext, getString(R.string.bleDisconnect));
        }
    }

    /**
     * 初始化蓝牙连接
     */
    private void initBleScanAndConnect() {
        tvState.setVisibility(View.VISIBLE);
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        BleDevice bleDevice = mmkv.decodeParcelable(deviceDetails.getSerialNum(), BleDevice.class);
        if (bleDevice == null || !itemsBean.getDetails().getSerialNum().equals(bleDevice.getName())) {
            tvState.setText("Scanning...");
            bleConnect(mBleDevice);
        } else {
            mBleDevice = bleDevice;
            if (BleManager.getInstance().isConnected(mBleDevice)) {
                // Already connected: only the UUIDs are reloaded from the live GATT, since no
                // connect callback will fire to set them.
                setUUID();
                // Emits 0 at once and 1 a second later, then completes; the completion re-checks
                // the link and reconnects if it has dropped.
                Flowable.intervalRange(0, 2,
                        0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.PAUSE))
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                LogUtils.e("倒计时完毕");
                                if (!BleManager.getInstance().isConnected(mBleDevice)) {
                                    bleConnect(mBleDevice);
                                }
                            }
                        })
                        .subscribe();
            } else {
                tvState.setText("Scanning...");
                // With a cached device but no live link, connects to it directly and skips the
                // scan.
                bleConnerctedQuick();
            }
        }
    }

    private void setUUID() {
        // A null GATT leaves the old UUIDs in place; otherwise the same last-wins choice as
        // gotoConnectSuccess applies.
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(mBleDevice);
        if (gatt == null) {
            return;
        }
        List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
        for (BluetoothGattService service : bluetoothGattServices) {
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                LogUtils.e("service:characteristic:" + characteristic.getService().getUuid() + ":" + characteristic.getUuid());
                serviceUuid = characteristic.getService().getUuid().toString();
                characteristicUuid = characteristic.getUuid().toString();
            }
        }
    }

    /**
     * 扫描并连接
     */
    private void bleConnect(final BleDevice bleDevice) {
        // isShowProgress keeps a second scan from starting while one is running. It is cleared
        // by the connect success and connect failure callbacks, and when the scan fails to start
        // or finds nothing.
        if (isShowProgress) {
            return;
        }
        tvState.setVisibility(View.VISIBLE);
        isShowProgress = true;
        dialogUtils.showProgress(mContext, "Scanning", true);
        // Matches devices whose name contains the serial number (the true flag enables FastBle's
        // fuzzy match), lets Android auto-connect, and stops scanning after 6000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, itemsBean.getDetails().getSerialNum())
                .setAutoConnect(true)
                .setScanTimeOut(6000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scanAndConnect(new BleScanAndConnectCallback() {
                                                    @Override
                                                    public void onScanStarted(boolean success) {
                                                        LogUtils.e("开始扫描");
                                                        if (!success) {
                                                            dialogUtils.dismissProgress();
                                                            isShowProgress = false;
                                                        }
                                                    }

                                                    @Override
                                                    public void onScanning(BleDevice result) {
                                                        LogUtils.e("扫描到一个符合设备");
                                                        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                                        // Each match is saved under its name, so the
                                                        // serial-number lookups in initBleScanAndConnect and
                                                        // the scanBleOk event can find it later.
                                                        mmkv.encode(result.getName(), result);
                                                    }

                                                    @Override
                                                    public void onScanFinished(BleDevice scanResult) {
                                                        LogUtils.e("onScanFinished");
                                                        // A null result means nothing matched before the
                                                        // timeout; no connect follows, so the guard is
                                                        // cleared here.
                                                        if (scanResult == null) {
                                                            dialogUtils.dismissProgress();
                                                            isShowProgress = false;
                                                        }
                                                    }

                                                    @Override
                                                    public void onStartConnect() {
                                                        gotoStartConnect();
                                                    }

                                                    @Override
                                                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                                        gotoConnectFail(bleDevice, exception);

                                                    }

                                                    @Override
                                                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                                        gotoConnectSuccess(bleDevice, gatt, status);
                                                    }

                                                    @Override
                                                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                                        gotoDisConnected(isActiveDisConnected, device, gatt, status);
                                                    }
                                                }
        );
    }

    private void bleConnerctedQuick() {
        // Same connect handlers as the scan path, so the status, UUID and notify steps are shared.
        BleManager.getInstance().connect(mBleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                gotoStartConnect();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                gotoConnectFail(bleDevice, exception);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                gotoConnectSuccess(bleDevice, gatt, status);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                gotoDisConnected(isActiveDisConnected, device, gatt, status);
            }
        });
    }

    private void bleInit(BleDevice bleDevice) {
        LogUtils.e("开始订阅");
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // Clears any half-received message from an earlier link so the first notification starts a
        // fresh buffer.
        mmkv.remove("BLE_NotifyString");
        BleManager.getInstance().notify(bleDevice, serviceUuid, characteristicUuid, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // After the subscription is up, a type 7 serial-number and verify-code
                        // frame is written; the BLE conversation starts with it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("notify success");
                                BlueteoothSend blueteoothSend = new BlueteoothSend();
                                BluetoothSerialNumControl control = new BluetoothSerialNumControl(7,
                                        deviceDetails.getSerialNum(), deviceDetails.getVerifyCode(), 0, 0, 0);
                                blueteoothSend.setBodyInfo(control);
                                bleTestWrite(mBleDevice, serviceUuid, characteristicUuid, blueteoothSend);
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Notifications arrive in chunks; each chunk is decoded from hex
                                // and appended to the buffer kept in the MMKV store.
                                LogUtils.e("Ble_onCharacteristicChanged校验成功" + ConvertUtils.hexStringToString(HexUtil.formatHexString(data, true)));
                                MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                String receiverString = mmkv.decodeString("BLE_NotifyString", "");
                                receiverString += ConvertUtils.hexStringToString(HexUtil.formatHexString(data, true));
                                // Once ConvertUtils.isValid accepts the joined text, it is logged
                                // and the buffer cleared; otherwise it is stored again to await
                                // the next chunk, e.g. a message split in two is checked only
                                // after the second part is appended.
                                if (ConvertUtils.isValid(receiverString)) {
                                    LogUtils.e("Ble_校验成功");
                                    LogUtils.e(receiverString);
                                    mmkv.remove("BLE_NotifyString");
                                } else {
                                    mmkv.encode("BLE_NotifyString", receiverString);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 向 ble写入数据
     *
     * @param bleDevice
     * @param serviceUUID
     * @param characteristicUUID
     * @param mBlueTeSend
     */
    private void bleTestWrite(final BleDevice bleDevice, String serviceUUID, String characteristicUUID, final BlueteoothSend mBlueTeSend) {
        LogUtils.e("Ble_send==" + mBlueTeSend.toHexString());

        // When Bluetooth is off, asks the user to turn it on (result code 1 reconnects) but does
        // not return here; the connection check below then decides.
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            ToastUtils.show(mContext, getString(R.string.ble_no_open));
        }
        // A command sent while disconnected is dropped after starting a reconnect; the user must
        // press the button again.
        if (!BleManager.getInstance().isConnected(bleDevice)) {
            ToastUtils.show(mContext, getString(R.string.ble_no_connection));
            initBleScanAndConnect();
            return;
        }
        // The frame's hex string is turned into raw bytes just before writing.
        BleManager.getInstance().write(
                bleDevice,
                serviceUUID,
                characteristicUUID, ConvertUtils.HexToByteArr(mBlueTeSend.toHexString()),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("Ble_send==发送成功");
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        LogUtils.e(exception.toString());
                        // A failed write drops the current device's link, so the disconnect
                        // callback posts the failure status.
                        if (BleManager.getInstance().isConnected(mBleDevice)) {
                            BleManager.getInstance().disconnect(mBleDevice);
                        }

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if (mContext.getString(R.string.not_find_ble).equals(myEvent.getAction())
                || mContext.getString(R.string.connection_failed).equals(myEvent.getAction())
                || mContext.getString(R.string.On_line).equals(myEvent.getAction())
                || mContext.getString(R.string.In_connection).equals(myEvent.getAction())) {
            // While the device is connected the label stays "On line", so a late failure or
            // connecting event cannot replace it.
            if (BleManager.getInstance().isConnected(mBleDevice)){
                tvState.setText(mContext.getString(R.string.On_line));
            }else {
                tvState.setText(myEvent.getAction());

            }
        } else if ("scanBleOk".equals(myEvent.getAction())) {
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            mBleDevice = mmkv.decodeParcelable(deviceDetails.getSerialNum(), BleDevice.class);
            bleConnect(mBleDevice);
        } else if ("removeDeviceBinding".equals(myEvent.getAction())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean data) {
        // Any reply ends the progress dialog that getSwitchInfo showed.
        dialogUtils.dismissProgress();
        switch (data.getType()) {
            case 93:
                // Type 93 carries the state of every control; it is kept for button lists fetched
                // later and applied to the current grid now.
                myControlsList = data.getControls();
                for (UserForControlResponse userForControlResponse : mAdapter.getData()) {
                    for (ControlsBean changeBean : data.getControls()) {
                        if (userForControlResponse.getControlNum() == changeBean.getNum()) {
                            userForControlResponse.setState(changeBean.getType());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 99:
                // Type 99 is the result of one command; the first control's type decides the
                // dialog, and an empty list is ignored.
                if (data.getControls() == null || data.getControls().size() == 0) {
                    break;
                }
                ControlsBean changeBean = data.getControls().get(0);
                switch (changeBean.getType()) {
                    case 1:
                        for (UserForControlResponse userForControlResponse : mAdapter.getData()) {
                            for (ControlsBean bean : data.getControls()) {
                                if (userForControlResponse.getControlNum() == bean.getNum()) {
                                    userForControlResponse.setState(bean.getType());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // State 10 updates the buttons without showing the success dialog; case 2
                        // below does the same for failures.
                        if (data.getControls().get(0).getState() != 10) {
                            String message = getString(R.string.string_p2p_controls_success);
                            dialogUtils.showProgress(mContext, message, 2);
                        }
                        break;
                    case 2:

                        for (UserForControlResponse userForControlResponse : mAdapter.getData()) {
                            for (ControlsBean bean : data.getControls()) {
                                if (userForControlResponse.getControlNum() == bean.getNum()) {
                                    userForControlResponse.setState(bean.getType());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        if (data.getControls().get(0).getState() != 10) {
                            String message = getString(R.string.string_p2p_controls_fail);
                            dialogUtils.showProgress(mContext, message, 3);
                        }

                        break;
                    case 3:
                        String message = getString(R.string.string_p2p_controls_again);
                        dialogUtils.showProgress(mContext, message, 4);
                        break;
                    case 4:
                        String messagefalse = getString(R.string.string_p2p_controls_ing);
                        dialogUtils.showProgress(mContext, messagefalse, 1);
                        break;
                    default:
                        break;
                }
                break;
            case 97:
                LogUtils.e(" LinkKit Received wrz 97");
                MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                // Type 97 is the device status report; the stored code of 1 stops sendIot from
                // marking the device offline.
                mmkv.encode("deviceSwitchCode", 1);
                AliControlsBean itemsBeanControls = data;
                mmkv.encode("DeviceInfo" + deviceDetails.getId(), itemsBeanControls);
                int scmMode = AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
                // Pairing type 2 devices keep their current status label and retry link.
                if (scmMode != 2) {
                    tvState.setText(getString(R.string.On_line));
                    tvState.setVisibility(View.VISIBLE);
                    tvNetOnclick.setVisibility(View.GONE);
                }
                // Mode 0 shows the bottom mode bar and its toggle, mode 1 hides both, and mode 2
                // hides both and sends a follow-up IoT request of type 3.
                switch (data.getMode()) {
                    case 0:
                        mBtnRecyclerView.setVisibility(View.VISIBLE);
                        btnInvisible.setVisibility(View.VISIBLE);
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
                }
                break;
        }
    }
}
