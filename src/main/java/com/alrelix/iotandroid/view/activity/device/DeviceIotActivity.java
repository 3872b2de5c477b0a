/*
 * Runs the control screen for the device stored under nowDeviceItem in the juhuico MMKV store. On
 * create it loads that item, shows a cached function list and refreshes it from the server. On
 * each resume it either starts a Bluetooth scan-and-connect or sends a door P2P command, depending
 * on the product type and a per-device flag. Header buttons open DeviceSettingActivity or drive
 * the nav-host fragments, chosen by iotFunId in the iotFun store. Fragments send switch commands
 * through getSwitchInfo, which uses the itemsBean and deviceDetails loaded on create, while
 * EventBus subscribers react to BLE scan results.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.graphics.Color;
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

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotFunListAdapter;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceIotActivity extends BaseActivity {

    @BindView(R.id.iv_left_btn)
    ImageView ivLeftBtn;
    @BindView(R.id.iv_right_btn2)
    ImageView ivRightBtn2;
    @BindView(R.id.tv_right_btn2_word)
    TextView tvRightBtn2Word;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.iv_right_btn)
    public ImageView ivRightBtn;
    @BindView(R.id.tv_right_btn_word)
    TextView tvRightBtnWord;
    @BindView(R.id.my_nav_host_fragment)
    View ivSwitchBG;
    /**
     * Request code for opening DeviceSettingActivity with startActivityForResult. It is public
     * static and not final, so any code can reassign it.
     */
    public static int OK_RETURN = 0x1e;

    /**
     * Current device item. Several methods decode it again from MMKV instead of trusting this
     * copy. doInOnCreate finishes the activity when the store holds no item.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    private PopupWindow addControlWindow;
    /**
     * Details of itemsBean, kept so that resume, command sending and the BLE scan handler can read
     * the product id, serial number and password without decoding again.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    @Override
    public void doInOnCreate() {
        // Without a stored device item nothing on this screen can work, so the activity finishes
        // and skips the network load.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();

        // Starts the list load here so cached data appears before the first resume picks a
        // connection path.
        initNetData();

    }
    /**
     * Set only by initAdapter. initNetData checks it for null, so a list that arrives before the
     * adapter exists is simply kept in mListDate.
     */
    public DeviceIotFunListAdapter mAdapter;

    /**
     * Builds the function-list adapter over the current mListDate reference, so a list that
     * initNetData already loaded shows immediately. For super users it also adds a footer that
     * opens the add-function page.
     */
    public void initAdapter() {
        View footView = getLayoutInflater().inflate(R.layout.item_tail_iotfun, null);


        footView.setOnClickListener(v -> {
            // ivSwitchBG is the nav host view, so findNavController resolves the controller of the
            // hosted navigation graph.
            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_fanFragment_to_addFunFragment);
        });

        mAdapter = new DeviceIotFunListAdapter(R.layout.item_device_fun_info,
                mListDate);
        // Decodes the item again so that the isIsSuper check reflects what is stored now, not what
        // was loaded on create.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // only the device owner may add functions
        if (itemsBean.isIsSuper()) {
            mAdapter.addFooterView(footView);
        }

        // Sets the list again after the footer is added, so the adapter shows mListDate together
        // with the footer.
        mAdapter.setNewData(mListDate);

    }

    /**
     * List shown by the adapter. It is replaced as a whole, first from the cached JSON and then by
     * the server response, and is not edited in place.
     */
    List<DeviceFunListResoponse> mListDate;

    public void initNetData() {
        // show the cached list first, then refresh it from the server
        if (!TextUtils.isEmpty(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""))) {

            Type type = new TypeToken<List<DeviceFunListResoponse>>() {
            }.getType();
            // Parses the JSON that the success handler below writes back. The TypeToken makes Gson
            // return a typed list of DeviceFunListResoponse instead of raw maps.
            mListDate = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""), type);
            if (mAdapter != null) {
                mAdapter.setNewData(mListDate);
            }
        }


        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Decodes the item again because the request below needs the device id and this method can
        // be called on its own.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        // Fetches the function list for the device id, using the stored user token. The scheduler
        // helper handles threading, and any failure goes to netError.
        RetrofitHelper.getApiService().controlForVoice(token, "" + itemsBean.getDetails().getId())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(response -> {

                    Type type = new TypeToken<List<DeviceFunListResoponse>>() {
                    }.getType();
                    // The body is parsed as a response envelope whose data field is the list. That
                    // list replaces mListDate, refreshes the adapter if one exists, and is saved
                    // as the cache for the next time the screen opens.
                    mListDate = GsonUtils.fromJsonArray(response.string(), DeviceFunListResoponse.class).getData();
                    if (mAdapter != null) {
                        mAdapter.setNewData(mListDate);
                    }
                    MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putString("localSaveList", GsonUtils.getInstance().toJson(mListDate));

                }, this::netError);


    }

    /**
     * Shared failure handler for both requests. It dismisses the progress dialog that addTypeIot
     * may have shown, then logs and toasts the localized message.
     */
    private void netError(Throwable throwable) {
        dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * Picks how to reach the device on each resume. BLE is used when the product's change-password
     * type is 3 or the flag DeviceId_<id> in juhuico is 1. Otherwise, for item type 1, a door
     * struct with command 7 and the stored userId is sent, unless the type is 0 or 4. Example:
     * type 2, flag 0 and item type 1 send the P2P struct.
     */
    public void onResumeIot() {


        // Refreshes deviceDetails from itemsBean. If itemsBean has been cleared, it is loaded from
        // MMKV first.
        if (itemsBean != null)
            deviceDetails = itemsBean.getDetails();
        else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 || (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1)) {
            initBleScanAndConnect();
        } else if (itemsBean.getItemType() == 1) {
            if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4) {
                String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                DoorControlStruct doorControlStruct = new DoorControlStruct(7, 0, 0, pwd);
                DeviceIotUtils.getInstance().sendP2P(doorControlStruct, deviceDetails);
            }
        }
    }

    /**
     * Gives the device item to the connection singleton, then starts the scan 500 ms later through
     * RxTimeDeviceUtils. onPause cancels that timer, so a pause within the delay drops the pending
     * scan.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, aLong -> DeviceConnetcitonUtls.getInstance().initBleScanAndConnect());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeIot();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the delayed scan started by initBleScanAndConnect. The next onResume schedules a
        // new one.
        RxTimeDeviceUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears down the BLE connection only for devices that isBle reports as Bluetooth.
        // itemsBean must be checked first because isBle dereferences it.
        if (itemsBean != null && isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
    }

    /**
     * Applies the same test as the first branch of onResumeIot. Keep the two in step so that the
     * connection opened on resume is the one closed on destroy.
     */
    public boolean isBle() {
        return (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1);
    }


    public void setMyTitle(String title) {
        tvDeviceName.setText(title);
    }


    /**
     * Hides only the second right button and its label, leaving the first right button as it is.
     */
    public void setHindeInfo() {
        ivRightBtn2.setVisibility(View.GONE);
        tvRightBtn2Word.setVisibility(View.GONE);
    }


    /**
     * Shows all four header controls that onClick hides when it navigates to a function page.
     */
    public void setShowHelp() {
        ivRightBtn.setVisibility(View.VISIBLE);
        tvRightBtnWord.setVisibility(View.VISIBLE);
        ivRightBtn2.setVisibility(View.VISIBLE);
        tvRightBtn2Word.setVisibility(View.VISIBLE);
    }


    /**
     * Shows a centered, focusable popup over the nav host for naming a new control. The delete
     * button is hidden, and OK refuses empty text with a toast. nowid is passed through as the rc
     * argument of addTypeIot.
     */
    public void showAddDialog(String nowid) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_control, null);
        final EditText editText = dialogView.findViewById(R.id.edit_name);
        TextView textView_ok = dialogView.findViewById(R.id.textView_ok);
        TextView textView_delect = dialogView.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.GONE);
        TextView textView_cancle = dialogView.findViewById(R.id.textView_cancle);
        addControlWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addControlWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addControlWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addControlWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addControlWindow.setOutsideTouchable(true);
        addControlWindow.setFocusable(true);

        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtils.show(mContext, getString(R.string.device_add_button));
                    return;
                }

                // The typed name becomes smallId, and nowid becomes rc, in the add request.
                addTypeIot(editText.getText().toString(), nowid);
                editText.getText();
                addControlWindow.dismiss();
            }
        });
        textView_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.getText();
                addControlWindow.dismiss();
            }
        });
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addControlWindow.dismiss();
            }
        });

        addControlWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes an outside touch only when the popup is not focusable. It is made
                // focusable above, so outside taps fall through to the default dismissal set up by
                // setOutsideTouchable.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE && !addControlWindow.isFocusable();
            }
        });
        addControlWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                addControlWindow.dismiss();
            }
        });
        // Shows the popup only if it is not already showing. addControlWindow was just created, so
        // this check passes on each call.
        if (addControlWindow != null && !addControlWindow.isShowing()) {
            addControlWindow.showAtLocation(ivSwitchBG, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Adds a control on the server using the token, device id, name and rc value, with a progress
     * dialog shown meanwhile. On code 200 it reloads the function list and goes back. Otherwise it
     * shows the server message with showProgress(..., 3) and still goes back.
     */
    public void addTypeIot(String smallId, String rc) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        dialogUtils.showProgress(mContext);
        RetrofitHelper.getApiService().rcTypeAddControl(token, "" + itemsBean.getDetails().getId(), "" + smallId, rc)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(response -> {
                    dialogUtils.dismissProgress();
                    // Parses the envelope with Boolean data. Only its code and message are read.
                    BasicResponse body = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                    if (body.getCode() == 200) {
                        initNetData();
                        onBackPressed();
                    } else {
                        dialogUtils.showProgress(mContext, body.getMsg(), 3);
                        onBackPressed();
                    }

                }, this::netError);

    }



    @Override
    public void onBackPressed() {
        ivRightBtn.setVisibility(View.VISIBLE);
        tvRightBtnWord.setVisibility(View.VISIBLE);
        ivRightBtn2.setVisibility(View.VISIBLE);
        tvRightBtn2Word.setVisibility(View.VISIBLE);

        super.onBackPressed();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.iv_right_btn2})
    public void onClick(View view) {

        // Selected function type, read from the iotFun store on every click. When it is 0, the
        // right button opens settings and the second right button does nothing.
        int funType = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (view.getId()) {
            case R.id.iv_right_btn:
                if (funType == 0) {
                    Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                    // Passes this activity's itemJson extra through unchanged, and flags the
                    // launch as coming from a device switch.
                    intent.putExtra("itemJson", getIntent().getStringExtra("itemJson"));
                    intent.putExtra("isDeviceSwitch", true);
                    startActivityForResult(intent, OK_RETURN);
                } else {
                    // Hides the header controls while a function page is shown. onBackPressed
                    // brings them back.
                    ivRightBtn.setVisibility(View.GONE);
                    tvRightBtnWord.setVisibility(View.GONE);
                    ivRightBtn2.setVisibility(View.GONE);
                    tvRightBtn2Word.setVisibility(View.GONE);
                    // Each function type maps to a self-navigation action of its fragment. Types 5
                    // and 6 share the light-rack action. Any other value leaves the header hidden
                    // without navigating.
                    switch (funType) {
                        case 1:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_airFragment_self);
                            break;
                        case 5:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_self);
                            break;
                        case 6:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_self);
                            break;
                        case 7:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_curtainFragment_self);
                            break;
                        case 3:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_windyRackFragment_self);
                            break;
                        case 8:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_dryingRackFragment_self);
                            break;
                        case 2:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_tvFragment_self);
                            break;
                        default:
                            break;
                    }
                }

                break;
            case R.id.iv_left_btn:
                onBackPressed();
                break;
            case R.id.iv_right_btn2:
                if (funType != 0) {
                    ivRightBtn.setVisibility(View.GONE);
                    tvRightBtnWord.setVisibility(View.GONE);
                    ivRightBtn2.setVisibility(View.GONE);
                    tvRightBtn2Word.setVisibility(View.GONE);
                    // Uses the same type mapping as the right button, but each action leads to the
                    // info fragment instead of reloading the current one.
                    switch (funType) {
                        case 1:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_airFragment_to_iotInfoFragment);
                            break;
                        case 5:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_to_iotInfoFragment);
                            break;
                        case 6:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_lightRackFragment_to_iotInfoFragment);
                            break;
                        case 7:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_curtainFragment_to_iotInfoFragment);
                            break;
                        case 3:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_windyRackFragment_to_iotInfoFragment);
                            break;
                        case 8:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_dryingRackFragment_to_iotInfoFragment);
                            break;
                        case 2:
                            Navigation.findNavController(ivSwitchBG).navigate(R.id.action_tvFragment_to_iotInfoFragment);
                            break;
                        default:
                            break;
                    }
                }

                break;
        }
    }


    /**
     * Sends one switch command by one of three paths: a Bluetooth body when the product's info
     * type is 2, a cloud message for item types 0 and 2 when the area matches, or a door P2P
     * struct for item type 1. Any other item type sends nothing.
     */
    public void getSwitchInfo(int controlAllNum, int type, int controlNum) {
        String aliyunDeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");

        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            new BlueteoothSend().setBodyInfo(new BluetoothIDControl(controlAllNum, 1, deviceDetails.getId() + "", deviceDetails.getPnpPassword(), controlNum, type, 0));
        } else if (itemsBean.getItemType() == 0 || itemsBean.getItemType() == 2) {
            // the device can only be controlled from within its own area
            if (deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {

                // The cloud message carries a single control entry of (controlNum, type, 1), plus
                // the device id, device name, total control count and pnp password.
                List<WiFiMessageControl> controls = new ArrayList<>();
                WiFiMessageControl wiFiMessageControl = new WiFiMessageControl(controlNum, type, 1);
                controls.add(wiFiMessageControl);
                WiFiSwitchMessage controlMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "", aliyunDeviceName, controlAllNum, itemsBean.getDetails().getPnpPassword(), controls);
                String json = GsonUtils.getInstance().toJson(controlMessage);

                try {
                    // Decodes the UTF-8 bytes again as US-ASCII. ASCII-only JSON stays the same,
                    // while each non-ASCII byte becomes the decoder's replacement character.
                    json = new String(json.getBytes("UTF-8"), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String aliyunProductKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
                aliyunDeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                // The topic is /<ProductKey>/<DeviceName> followed by
                // BaseConstant.DeviceIotSwitch, with both parts read from juhuico.
                String topic = "/" + aliyunProductKey + "/" + aliyunDeviceName + BaseConstant.DeviceIotSwitch;
                sendIot(json, topic);
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }
        } else if (itemsBean.getItemType() == 1) {
            // This door struct gets the Aliyun device name in the slot where onResumeIot passes
            // the stored userId.
            DoorControlStruct doorControlStruct = new DoorControlStruct(controlAllNum, controlNum, type, aliyunDeviceName);
            DeviceIotUtils.getInstance().sendP2P(doorControlStruct, itemsBean);
        }
    }

    /**
     * Logs the payload length and text, then sends it. Devices with the BLE flag ignore the topic,
     * because the JSON is written straight to the Bluetooth connection.
     */
    private void sendIot(String json, String topic) {
        LogUtils.e("LinkKit send：" + json.length() + "；" + json);

        int netCode = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        // devices flagged for BLE get the command over Bluetooth, the rest over the cloud
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
        } else {
            BaseApplication.isRPC(topic, json, new IDemoCallback() {
                @Override
                public void onError(AError error) {
                    LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                    // Maps LinkKit error codes to toasts. -33 shows the SDK's own sub-message,
                    // 4101 a network error, and 517 a send failure followed by a new IoT setup.
                    // Any other code shows a generic IoT error.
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
                public void onInitDone(Object result) {
                    // Success is only logged. No state on this screen changes after a delivered
                    // RPC.
                    LogUtils.i("LinkKit onInitDone sendIot" + result.toString());
                }
            });
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        String action = myEvent.getAction();
        if ("scanBleOk".equals(action)) {

        }
    }

    /**
     * Matches each scanned device by its advertised name against the serial number. The
     * concatenation turns a null name into text, so the comparison cannot throw. A match posts the
     * scan-ok string as an ActionEvent and starts the app-side connect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myEvent) {
        String action = myEvent.getAction();
        if ("scanBleOne".equals(action)) {
            String name = myEvent.getBleDevice().getName() + "";
            if (name.equals(deviceDetails.getSerialNum())) {
                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }
        } else if ("scanBleOk".equals(action)) {
            // A completed scan triggers the connect only while a dialog is showing.
            if (dialogUtils.isShow()) {
                LogUtils.e("我是扫描Application 回来了执行工具方法");
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }
        }
    }
    /**
     * Layout that holds the header controls and the nav host fragment bound to ivSwitchBG.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_device_navigation;
    }
}
