/*
 * Runs a door-sensor control screen. Tapping the info view sends a state-5 command; for some
 * devices a server permission check comes first, then the command goes over BLE, a cloud IoT RPC
 * or P2P, chosen by product and item type. itemsBean and deviceDetails are loaded from MMKV
 * "nowDeviceItem" in doInOnCreate and refreshed in onResume, and every send path reads them.
 * onResume starts BLE scanning for BLE-controlled devices, and onPause disconnects and cancels
 * pending timers. Replies arrive on the main thread as AliControlsBean events, filtered by user
 * and device id; a successful control returns its first control as the result and closes the
 * screen.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.clj.fastble.BleManager;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GateSensorActivity extends BaseActivity {
    @BindView(R.id.cicle_info)
    TextView cicleInfo;
    /**
     * Only assigned in initBleScanAndConnect, so it stays null for devices that never take the BLE
     * path; onDestroy relies on that null check.
     */
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private boolean isBleOk;
    private int currentPage = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_gate_sensor;
    }

    @Override
    public void doInOnCreate() {
        // The caller must have stored the current item under "nowDeviceItem" before opening this
        // screen, because deviceDetails is taken from it at once and is then used by every send
        // path.
        itemsBean = (DeviceListResponse.ItemsBean) MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
    }

    /*检测有无权限*/
    public void getSwitchInfo(long detailsId, long areaCode, int controlState, int controlNum) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // The permission check runs only for csrId values from 1001 to 2000 on non-super items.
        // For example, csrId 1500 with isSuper false queries the server, while csrId 1000 or any
        // super item sends straight away. The detailsId and areaCode arguments take no part in the
        // decision.
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            // The request carries the item id, csrId, controlNum, controlState and a fixed 1.
            // Schedulers come from RxUtil, and any stream error goes to loginError.
            RetrofitHelper.getApiService()
                    .checkThePermissions(token, itemsBean.getId(), itemsBean.getDetails().getCsrId(), controlNum, controlState, 1)
                    .compose(RxUtil.rxSchedulerHelper(this, false))
                    .subscribe(responseBody -> {
                        BasicResponse<Integer> response = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                        if (response.getCode() == 200) {
                            // A data value of 0 or 1 lets the command go to the send overload with
                            // controlType 1. Any other value shows the control-help hint, and a
                            // non-200 code shows the server's message instead.
                            if (response.getData() == 1 || response.getData() == 0) {
                                getSwitchInfo(1, controlState, controlNum);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                            }
                        } else {
                            dialogUtils.showProgress(mContext, response.getMsg(), 4);
                        }
                    }, this::loginError);
        } else {
            getSwitchInfo(1, controlState, controlNum);
        }
    }

    /**
     * 登录错误
     *
     * @param throwable Throwable
     */
    private void loginError(Throwable throwable) {
        // Every failure of the permission request ends here, and its localized message is both
        // logged and shown as a toast.
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }


    /**
     * Shows a progress dialog for states 2 to 6, then routes the command by transport. A Bluetooth
     * info type writes a Bluetooth body over BLE, item types 0 and 2 use the cloud RPC, and item
     * type 1 uses P2P. Other item types send nothing.
     */
    public void getSwitchInfo(int controlType, int controlState, int controlNum) {
        // The value stored under "Aliyun_DeviceName" is used as the sender id in both the WiFi and
        // P2P messages.
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // The progress dialog opens before sending so that onAliControlsBean can dismiss or
        // replace it when the reply arrives. States 0, 1 and anything above 6 show no dialog.
        switch (controlState) {
            case 2: // 进入AMC模式
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc));//进入AMC
                break;
            case 3: // 发送 发射秘钥
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code));//发送秘钥
                break;
            case 4: // 发送 复制秘钥
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));//复制秘钥
                break;
            case 5:
                dialogUtils.showProgress(mContext, getString(R.string.Door_sensor_copy_in_progress), true);//门磁复制中
                break;
            case 6:
                dialogUtils.showProgress(mContext, getString(R.string.Brand_selection_in_progress), true);//品牌选择过程中
                break;
            default:
                break;
        }
        // A product id whose info type is 2 always goes over BLE, whatever the item type.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            // 蓝牙
            BlueteoothSend controlsSend = new BlueteoothSend();
            // The device id goes in as a string together with the PnP password, controlNum and
            // controlState.
            BluetoothIDControl controlsBean = new BluetoothIDControl(1, 1, deviceDetails.getId() + "", deviceDetails.getPnpPassword(), controlNum, controlState, 0);
            // scmMode is checked for null before it is unboxed. Only the value 101 is copied into
            // the body; any other value leaves the field unset.
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                controlsBean.setsM(deviceDetails.getScmMode());
            }
            controlsSend.setBodyInfo(controlsBean);
            // The body is serialized with the shared Gson instance and written through the
            // DeviceConnetcitonUtls singleton, which onResume initialized for BLE devices.
            DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(controlsSend));
        } else {
            if (itemsBean.getItemType() == 0 || itemsBean.getItemType() == 2) {
                //连接阿里云的
                if (deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
                    WiFiMessageControl wiFiMessageControl = new WiFiMessageControl(controlNum, controlState, 1);
                    List<WiFiMessageControl> wiFiMessageControls = new ArrayList<>();
                    wiFiMessageControls.add(wiFiMessageControl);
                    WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "",
                            userId, 1, itemsBean.getDetails().getPnpPassword(), wiFiMessageControls);
                    String sendStr = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
                    try {
                        // Decoding the UTF-8 bytes as US-ASCII leaves pure-ASCII JSON unchanged,
                        // and any non-ASCII byte becomes a replacement character. If the exception
                        // path is taken, sendStr keeps the plain JSON.
                        sendStr = new String(sendStr.getBytes("UTF-8"), "US-ASCII");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The topic is "/" + product key + "/" + device name followed by the
                    // BaseConstant.DeviceIotSwitch suffix.
                    sendIot(sendStr, "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch);
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                    getAliyunLocal(true);
                }
            } else if (itemsBean.getItemType() == 1) {
                //P2P通讯
                DoorControlStruct controlsBean = new DoorControlStruct(1, controlNum, controlState, userId);
                // For P2P, control type 1, controlNum, controlState and the sender id are handed
                // to DeviceIotUtils along with the whole item.
                DeviceIotUtils.getInstance().sendP2P(controlsBean, itemsBean);
            }
        }
    }


    /*发送阿里云指令*/
    private void sendIot(String send, String path) {
        LogUtils.e("LinkKit send：" + send.length() + "；" + send);
        int distanCH = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        // A "DeviceId_<id>" flag of 1 marks a BLE-controlled device. In that case the JSON is
        // written over BLE and the topic path is ignored; any other value sends it as an RPC.
        int deviceType = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        if (deviceType == 1) {
            //蓝牙控制的
            DeviceConnetcitonUtls.getInstance().bleNetWrite(send);
        } else {
            // Only failures are handled here, mapped to toasts. Code 517 also reinitializes the
            // IoT connection. The device's reply does not come through onInitDone, which only
            // logs; it arrives later through onAliControlsBean.
            BaseApplication.isRPC(path, send, new IDemoCallback() {
                @Override
                public void onError(AError error) {
                    LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                    switch (error.getCode()) {
                        case -33:
                            ToastUtils.show(getApplicationContext(), error.getSubMsg());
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
                public void onInitDone(Object data) {
                    LogUtils.i("LinkKit onInitDone sendIot" + data.toString());
                }
            });
        }
    }


    /*连接蓝牙*/
    private void initBleScanAndConnect() {
        // The singleton is initialized with this context and the current item before scanning. The
        // scan itself starts 500 ms later on a timer, which onPause cancels through
        // RxTimeDeviceUtils.cancel().
        deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
        deviceConnetcitonUtls.init(GateSensorActivity.this.mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, aLong -> {
            DeviceConnetcitonUtls.getInstance().initBleScanAndConnect();
        });
        isBleOk = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The item is reloaded from MMKV only when the field is null; otherwise only deviceDetails
        // is refreshed from the current item.
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        // BLE is used when the product's change-password type is 3 or the device's "DeviceId_"
        // flag is 1. onPause tests the same condition so that whatever connects here is
        // disconnected there.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3
                ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            initBleScanAndConnect();
        } else if (itemsBean.getItemType() == 1 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0) {
            AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3
                ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            // All BLE links are dropped, then the bond of the device stored under "NOW_BLE" is
            // cancelled through ClsUtils. Any exception, including one from no stored device, is
            // printed and ignored, so onPause still goes on.
            BleManager.getInstance().disconnectAllDevice();
            BluetoothDevice device = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NOW_BLE", BluetoothDevice.class);
            try {
                ClsUtils.cancelBondProcess(device.getClass(), device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pending timers are cancelled for every device type, not only BLE ones.
        RxTimeDeviceUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        if (deviceConnetcitonUtls != null) {
            deviceConnetcitonUtls.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // The event is handled only if its user id equals the stored "userId" or the stored device
        // name. Its detailsId must also match either the numeric details id as a string or the
        // did.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid()))
            return;
        switch (aliControlsBean.getType()) {
            case 93:
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                break;
            // The switch code and the event JSON are saved only when the event matched by numeric
            // id; a match on did just dismisses the dialog.
            case 97:
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                if (aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                }
                break;
            case 99:
                dialogUtils.dismissProgress();
                if (aliControlsBean.getControls() != null && aliControlsBean.getControls().size() != 0) {
                    // Only the first control in the list decides the outcome. A state of 10
                    // suppresses the success and fail dialogs, and type 10 shows the gate-sensor
                    // hint.
                    switch (aliControlsBean.getControls().get(0).getType()) {
                        case 1:
                            if (aliControlsBean.getControls().get(0).getState() != 10) {
                                String str = getString(R.string.string_p2p_controls_success);
                                dialogUtils.showProgress(mContext, str, 2);
                            }
                            // The launching intent is reused as the result. The first control must
                            // implement Parcelable for this cast, then RESULT_OK is set and the
                            // screen finishes.
                            Intent intent = getIntent();
                            // 设置返回数据
                            if (aliControlsBean.getControls().size() != 0) {
                                intent.putExtra("beanInfo", (Parcelable) aliControlsBean.getControls().get(0));
                            }
                            this.setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 2:
                            if (aliControlsBean.getControls().get(0).getState() != 10) {
                                String str = getString(R.string.string_p2p_controls_fail);
                                dialogUtils.showProgress(mContext, str, 3);
                            }
                            break;
                        case 3: {
                            String str = getString(R.string.string_p2p_controls_again);
                            dialogUtils.showProgress(mContext, str, 4);
                            break;
                        }
                        case 4: {
                            String str = getString(R.string.string_p2p_controls_ing);
                            dialogUtils.showProgress(mContext, str, 1);
                            break;
                        }
                        case 10: {
                            String str = getString(R.string.idoor_gate_sencor_hint);
                            dialogUtils.showProgress(mContext, str, 1);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.iv_left_btn, R.id.cicle_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.cicle_info:
                // Sends state 5 with controlNum 0 through the permission check, which opens the
                // door-sensor copy dialog before sending.
                getSwitchInfo(itemsBean.getId(), 0L, 5, 0);
                break;
        }
    }
}
