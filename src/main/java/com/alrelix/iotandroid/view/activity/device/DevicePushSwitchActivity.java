/*
 * Shows a device's push flag, lets the user change it, and lets the user submit a display weight
 * for the device. doInOnCreate reads the current device item from MMKV under "nowDeviceItem" and
 * the device's last reply under "DeviceInfo" plus its id. It sets the switch from that reply and
 * sends a type-106 request. Toggling the switch sends a type-9 command over BLE, to the device
 * topic through DeviceLinkKitUtils, or over P2P, then reverts the switch. A matching type-97 reply
 * arriving through EventBus stores the new state and sets the switch. The weight dialog posts the
 * value to the server and, on success, returns to the main screen.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiRemoteMessage;
import com.alrelix.iotandroid.bean.domain.control.WifiRemoteControl;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class DevicePushSwitchActivity extends BaseActivity {

    @BindView(R.id.switch_push)
    Switch mSwitch;
    @BindView(R.id.tv_isWeight)
    TextView tvWeight;
    @BindView(R.id.layout_isWeight)
    ConstraintLayout layoutWeight;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    /**
     * Becomes true only when a type-97 reply arrives for a BLE device. Until then, type 9 and 106
     * sends on a BLE device show a toast instead of writing.
     */
    private boolean isBle = false;
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Set only in doInOnCreate. The switch listener, toPnpSend and the reply handler all read it.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Kept in a field so the dialog's click listeners can dismiss it.
     */
    private QuickPopup addControlWindow;

    @Override
    protected void onResume() {
        super.onResume();
        // isBle() below dereferences itemsBean, so the item is reloaded from MMKV if the field is
        // still null.
        if (null == itemsBean) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        // BLE devices reconnect through the shared helper on every resume.
        if (isBle()) {
            initBleScanAndConnect();
        }
    }

    /**
     * A device counts as BLE when its product's change-password type is 3 or its "DeviceId_" flag
     * is 1. For example, type 2 with a flag of 1 is BLE, while type 2 with the flag missing
     * (default 0) is not. Requires itemsBean to be loaded.
     */
    public boolean isBle() {
        int changePwdType = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        return changePwdType == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        String infoValue = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean fromJsonObject = GsonUtils.getInstance().fromJson(infoValue, AliControlsBean.class);
        // A missing or unparsable record leaves the switch in its layout default.
        if (null != fromJsonObject) {
            //进行推送赋值
            if (fromJsonObject.getIsPush() == 2) {
                mSwitch.setChecked(true);
            } else {
                mSwitch.setChecked(false);
            }
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls, such as the revert below or
                // the reply handler. Only real taps send a command.
                if (buttonView.isPressed()) {
                    // Only products with info type 1 and a camera IoT model other than 1 go over
                    // P2P. Every other product uses initIotSubscribe.
                    int infoType = AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId());
                    if (infoType == 1) {
                        int cameraIotModle = AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId());
                        if (cameraIotModle == 1) {
                            initIotSubscribe(9, isChecked);
                        } else {
                            toPnpSend(9, isChecked);
                        }
                    } else {
                        initIotSubscribe(9, isChecked);
                    }
                    // the switch only changes once the device reports its new state
                    mSwitch.setChecked(!isChecked);
                }
            }
        });
        /*展示重量信息*/

        layoutWeight.setVisibility(View.VISIBLE);
        tvWeight.setText("" + itemsBean.getWeight());

        // Asks the device for its state when the screen opens. The boolean is ignored for type
        // 106.
        initIotSubscribe(106, false);
    }

    /**
     * Builds a command-9 DoorControlStruct carrying the stored user id and sends it P2P to
     * deviceDetails. Turning on sends 0xEEEE and turning off sends 0xDDDD.
     */
    private void toPnpSend(int controlType, boolean isCheck) {
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        int SendMessage = 0xEEEE;
        if (!isCheck) {
            SendMessage = 0xDDDD;
        }
        DoorControlStruct struct = new DoorControlStruct(9, SendMessage, 0, userId);
        DeviceIotUtils.getInstance().sendP2P(struct, deviceDetails);
    }

    /**
     * Builds a common request carrying one empty control bean, verification for this device id and
     * the stored device name, the type, and scm mode 101 when the device has it. It also builds
     * the topic "/" + product key + "/" + device name + the switch suffix. Types 9 and 106 build
     * their own payload and go over BLE or that topic. Any other type sends the request itself on
     * the topic.
     */
    private void initIotSubscribe(int type, boolean isCheck) {

        final WifiIotRequest wifiIotRequest = new WifiIotRequest();
        List<WifiIotRequest.ControlsBean> list = new ArrayList<>();
        WifiIotRequest.ControlsBean bean = new WifiIotRequest.ControlsBean();
        list.add(bean);
        wifiIotRequest.setControls(list);
        String mDid = itemsBean.getDetails().getId() + "";
        String deviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // 添加令牌

        wifiIotRequest.getMyVerify(mDid, deviceName);
        wifiIotRequest.setType(type);
        // getScmMode can be null, so it is checked before being compared with 101.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            wifiIotRequest.setsM(101);

        }

        final String dataTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        switch (type) {
            case 9:

                AliControlsBean controlsBean = new AliControlsBean();
                // 1 means off and 2 means on, the same mapping that doInOnCreate and the reply
                // handler use when reading isPush.
                controlsBean.setIsPush(((!isCheck) ? 1 : 2));

                // Reuses the detail id and user id that getMyVerify placed in the request above.
                controlsBean.getMyVerify(wifiIotRequest.getDetailsId(), wifiIotRequest.getUserId());
                controlsBean.setType(9);
                // On a BLE device nothing is sent until a type-97 reply has set the isBle field.
                if (isBle()) {
                    if (isBle) {
                        DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(controlsBean));
                    } else {
                        ToastUtils.show(mContext, getString(R.string.ble_no_connection));
                    }
                } else {
                    final String jsonValue = GsonUtils.getInstance().toJson(controlsBean);
                    DeviceLinkKitUtils.getInstance().sendIot(jsonValue, dataTopic);
                }
                break;

            case 106:
                WifiRemoteControl wifiRemoteControl = new WifiRemoteControl(1, 10, 1);
                // The message carries the device id, the item's user id and type 106.
                final WiFiRemoteMessage wiFiRemoteMessage = new WiFiRemoteMessage(itemsBean.getDetails().getId() + "",
                        itemsBean.getUserId() + "", 106, wifiRemoteControl);
                final String toJson = GsonUtils.getInstance().toJson(wiFiRemoteMessage);
                LogUtils.e("msg info:" + toJson);
                if (isBle()) {
                    if (isBle) {
                        DeviceConnetcitonUtls.getInstance().bleNetWrite(toJson);
                    } else
                        ToastUtils.show(mContext, getString(R.string.ble_no_connection));

                } else
                    DeviceLinkKitUtils.getInstance().sendIot(toJson, dataTopic);
                break;
            // This class only passes 9 or 106, so this branch sends the plain request for any
            // other caller.
            default:
                String jsonValue = GsonUtils.getInstance().toJson(wifiIotRequest);
                DeviceLinkKitUtils.getInstance().sendIot(jsonValue, dataTopic);
        }
    }

    /**
     * Receives device replies on the main thread. A reply is ignored unless its userId equals the
     * stored user id or device name, and its detailsId equals this device's id or did. Only type
     * 97 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (aliControlsBean.getType()) {
            case 97:
                LogUtils.e("wrz 97");
                // Caching the whole reply under "DeviceInfo" plus the id lets doInOnCreate restore
                // the switch next time.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                if (aliControlsBean.getIsPush() == 2) {
                    // This setChecked triggers the listener, but isPressed is false there, so no
                    // command is sent back.
                    mSwitch.setChecked(true);//进行推送赋值
                } else {
                    mSwitch.setChecked(false);
                }
                // Marks the BLE link as answering, which unlocks BLE writes for toggles.
                if (isBle()) {
                    isBle = true;
                }
                break;
        }
    }


    /*
     * 推送推送式样
     * */
    private void editPopouwindow(String hint, String value, String Showtitle) {

        // Shows a centred dialog with a numeric field prefilled with value. The textView_delect
        // view is hidden, textView_cancle closes the dialog, and the ok button submits a non-empty
        // entry through toDeviceForSorting.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();

        final View view = addControlWindow.getContentView();
        final EditText editText = view.findViewById(R.id.edit_name);
        editText.setHint(hint);
        editText.setText(value);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six characters cap the entry at 999999, which stays inside int range for Integer.valueOf
        // later.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        final TextView tvCancle = view.findViewById(R.id.textView_delect);
        final TextView tvConfirm = view.findViewById(R.id.textView_cancle);
        final TextView ok = view.findViewById(R.id.textView_ok);
        final TextView title = view.findViewById(R.id.title_name);

        addControlWindow.setAutoShowInputMethod(editText, true);
        title.setText(Showtitle);
        tvCancle.setVisibility(View.GONE);
        ok.setText(getString(R.string.submit));
        //返回
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence text = editText.getText();
                // An empty entry only shows a toast. The dialog is dismissed in both cases.
                if (null != text && text.length() > 0) {
                    //提交秤重
                    toDeviceForSorting(text.toString());
                    addControlWindow.dismiss();
                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    /**
     * Posts the weight for this device item using the token from the separate "userInfo" store.
     * Only code 200 with data true posts an "onResumeDevice" ActionEvent and returns to main.
     * Other codes, or false, do nothing, and request errors go to loginError.
     */
    private void toDeviceForSorting(String weight) {
        final String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .deviceForSorting(token, itemsBean.getId(), Integer.valueOf(weight))
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    // The body is parsed as a BasicResponse whose data is a Boolean, so the cast
                    // below expects that type.
                    final BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    if (basicResponse.getCode() == 200) {
                        boolean data = (boolean) basicResponse.getData();
                        if (data) {
                            EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            onReturnToMain();
                        }


                    }
                }, this::loginError);
    }

    /**
     * Logs the error message and shows it in a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * Hands the current item to the shared connection helper, then sends at once.
     * DeviceScanInfoActivity waits 500 ms first.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        DeviceConnetcitonUtls.getInstance().sendIot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        isBle();
    }

    @Override
    protected void onDestroy() {
        isBle();
        super.onDestroy();
    }

    /**
     * Releases the shared BLE helper for BLE devices before going back to the main screen.
     */
    private void onReturnToMain() {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        BaseApp.returnToMain();
    }

    @OnClick({R.id.iv_left_btn, R.id.layout_isWeight})
    public void onClick(View view) {
        // AntiShake drops repeated taps on the same view id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            // Opens the weight dialog prefilled with the item's current weight.
            case R.id.layout_isWeight://点击重量

                //展示重量的dialog
                editPopouwindow(
                        getString(R.string.please_enter_the_display_weight_of_the_device),
                        itemsBean.getWeight() + "",
                        getString(R.string.Device_display_weight_setting)
                );
                break;
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_push_switch;
    }
}
