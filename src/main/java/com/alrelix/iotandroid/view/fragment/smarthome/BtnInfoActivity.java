/*
 * Shows the stored parameters of one remote-control button and lets the user change its repeat
 * count. On creation it reads the current device item, function item and control from MMKV stores,
 * then requests the button data with a type 115 message. getBtnInfo sends every message over BLE
 * when the device's "DeviceId_" flag in the "juhuico" store is 1, and otherwise publishes it to a
 * LinkKit topic. Replies arrive on the main thread as AliControlsBean events. A type 115 reply is
 * cached in myAliControlsBean and rendered, a type 99 reply shows a status dialog, and a type 97
 * reply triggers a new request. Editing the repeat value changes the cached button and sends it
 * back with type 111.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DoorDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class BtnInfoActivity extends BaseActivity {
    @BindView(R.id.tv_repeat)
    TextView tvRepeat;
    @BindView(R.id.tv_brandid)
    TextView tvBrandid;
    @BindView(R.id.tv_protocol)
    TextView tvProtocolt;
    @BindView(R.id.tv_switchMode)
    TextView tvswitchMode;
    @BindView(R.id.tv_freq)
    TextView tvfreq;
    @BindView(R.id.tv_value)
    TextView tvvalue;
    @BindView(R.id.tv_delay)
    TextView tvdelay;
    @BindView(R.id.tv_btn)
    TextView tvbtn;
    @BindView(R.id.tv_bitLenght)
    TextView tvbitLenght;
    @BindView(R.id.tv_device_name)
    TextView tvBtnName;
    @BindView(R.id.tv_oidValue)
    TextView tvoidValue;
    private List<UserForControlResponse> mListDate;
    private DoorDeviceSettingBtnAdapter mAdapter;
    private DeviceFunListResoponse itemDoorBean;
    private DeviceListResponse.ItemsBean itemsBean;
    private Long mID;
    /**
     * The control whose button is shown here, restored from the "NowControlResponse" key; its
     * control number is part of every request.
     */
    private UserForControlResponse nowControl;
    private QuickPopup addControlWindow;
    /**
     * Latest type 115 reply that carried button data; stays null until one arrives, and both
     * showView and the type 111 request read from it.
     */
    private AliControlsBean myAliControlsBean;

    @Override
    public int getLayout() {
        return R.layout.activity_smart_door_btn_info;
    }

    /**
     * The three beans must be restored before getBtnInfo runs, because building the request
     * dereferences all of them.
     */
    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        itemDoorBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        nowControl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NowControlResponse", UserForControlResponse.class);

        tvBtnName.setText(nowControl.getControlName() + "");
        initAdapter();
        initBtnInfoControl();
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            getBtnInfo(115);
        } else {
            getBtnInfo(115);
        }

    }

    public void initBtnInfoControl() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

    }

    /**
     * Builds a SmartHomeBean for the current device and control, serializes it to JSON and sends
     * it. type selects the request: 115 asks for the button data and 111 writes it back. getRcId
     * and getControlNum are parsed with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException.
     */
    public void getBtnInfo(int type) {
        SmartHomeBean.ShBean shBean = new SmartHomeBean.ShBean(Integer.valueOf(itemDoorBean.getRcId()), Integer.valueOf(nowControl.getControlNum()), itemDoorBean.getId() + "");

        String string = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "", itemsBean.getDetails().getProductId(), type, string);

        smartHomeBean.setSh(shBean);
        // For type 111 the button block from the cached reply is copied in, so that path needs
        // myAliControlsBean to be non-null.
        smartHomeBean.setMode(0);

        if (type == 111) {
            shBean.setBtn(myAliControlsBean.getSh().getBtn());
        }
        String send = GsonUtils.getInstance().toJson(smartHomeBean);
        try {
            // Re-decodes the UTF-8 bytes as US-ASCII, so the text matches the JSON only when it is
            // pure ASCII. Both charsets are required on every Java platform, so the catch is not
            // reached in practice.
            send = new String(send.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The topic is "/" + product key + "/" + device name + the DeviceIotSwitch suffix; for
        // example, key "a1" and name "d1" give "/a1/d1" followed by that suffix.
        String s = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
        String s1 = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        String topicName = s + s1 + BaseConstant.DeviceIotSwitch;

        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        // This is the same per-device flag that doInOnCreate and the type 97 handler check; 1
        // selects the BLE write and any other value selects the IoT publish.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(send);
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(send, topicName);
        }
    }

    /**
     * Copies each field of the cached button into its text view, using + "" so that numbers and
     * nulls become text. It does nothing until a type 115 reply has been cached. That handler
     * stores only beans whose sh and btn are non-null, which is what these chained getters rely
     * on.
     */
    public void showView() {
        if (myAliControlsBean != null) {
            tvbitLenght.setText(myAliControlsBean.getSh().getBtn().getBL() + "");
            tvBrandid.setText(myAliControlsBean.getSh().getBtn().getBId() + "");
            tvdelay.setText(myAliControlsBean.getSh().getBtn().getD() + "");
            tvfreq.setText(myAliControlsBean.getSh().getBtn().getF() + "");
            tvRepeat.setText(myAliControlsBean.getSh().getBtn().getRepeat() + "");
            tvoidValue.setText(myAliControlsBean.getSh().getBtn().getOv() + "");
            tvvalue.setText(myAliControlsBean.getSh().getBtn().getV() + "");
            tvbtn.setText(myAliControlsBean.getSh().getBtn().getB() + "");
            tvProtocolt.setText(myAliControlsBean.getSh().getBtn().getP() + "");
            tvswitchMode.setText(myAliControlsBean.getSh().getBtn().getSM() + "");
        }

    }

    private void initAdapter() {

    }

    /**
     * Replies are ignored unless their user id equals the stored userId or the stored device name.
     * They are also ignored unless their details id equals the current device id as text or its
     * did. For example, a device with id 42 accepts a details id of "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean item) {
        if (!item.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !item.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!item.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !item.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (item.getType()) {
            case 99:
                if (item.getSh() != null) {
                    // The device detail text is appended only to the failure message, on a new
                    // line after "detail::".
                    String originString = TextUtils.isEmpty(item.getSh().getS().getD()) ? "" : ("\ndetail::" + item.getSh().getS().getD());

                    String mhzString = item.getSh().getS().getMhz() + "";
                    // The state code in sh.s.s is mapped to a TestMyEnum; this assumes getS() is
                    // non-null once sh is present.
                    TestMyEnum clickType = TestMyEnum.getTypeEnum(item.getSh().getS().getS());
                    switch (clickType) {
                        case SHReturnState_Success:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success), 2);
                            // Only a success result re-renders the cached button, so the screen
                            // shows any values that were just written.
                            showView();
                            break;
                        case SHReturnState_Failure:

                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail) + originString, 4);
                            break;
                        case SHReturnState_No_Copy:
                            dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);
                            break;
                        case SHReturnState_SaveSeed:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_saveseed), 4);
                            break;
                        case SHReturnState_AgainClickRemote:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_aginclick), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_WuXianMa:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_no_have_wuxianma), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_XueXiMa:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_nohave_xuexiama), 4);
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 115:
                if (item.getSh() != null) {
                    if (item.getSh().getBtn() != null) {
                        // The bean is cached only when it carries button data, so showView and the
                        // type 111 path can rely on sh and btn.
                        myAliControlsBean = item;
                        showView();
                    }
                }
                return;
            case 97:
                // The progress dialog is dismissed on every 97 reply, but the button data is
                // requested again only on the BLE path.
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
                    getBtnInfo(115);
                }

                break;
        }

    }

    /**
     * Opens a centred popup for entering a number of up to 6 digits and hides its delete button.
     * Cancel closes the popup. Submit validates the input and, when it passes, sends the new
     * repeat value.
     */
    private void editPopouwindow(String hint, String numberText, String titleString) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                                .gravity(Gravity.CENTER)
                )
                .show();
        View contentView = addControlWindow.getContentView();
        final EditText editText = contentView.findViewById(R.id.edit_name);

        editText.setHint(hint);
        editText.setText(numberText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        //最大长度为6
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView titleName = contentView.findViewById(R.id.title_name);

        textView_delect.setVisibility(View.GONE);
        addControlWindow.setAutoShowInputMethod(editText, true);

        titleName.setText(titleString);
        textView_ok.setText(getString(R.string.submit));
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addControlWindow.dismiss();
            }
        });


        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CharSequence sequence = editText.getText();
                // Empty input shows a toast and closes the popup. Input outside 1 to 30, or a
                // missing cached bean, returns early and leaves the popup open. For example, "45"
                // is rejected, and "7" sets repeat to 7 and sends a type 111 request.
                if (sequence != null && sequence.length() > 0) {
                    try {
                        // The 6-character limit keeps the parsed value within int range, and any
                        // parse failure is caught below and ends with the popup closing.
                        int timePeriod = Integer.valueOf(sequence.toString());
                        if (timePeriod > 0 && timePeriod < 31) {
                            if (myAliControlsBean == null) {
                                ToastUtils.show(mContext, getString(R.string.string_p2p_controls_fail));
                                return;
                            }
                            // The change is made to the cached bean first, because getBtnInfo(111)
                            // copies its button into the outgoing message.
                            myAliControlsBean.getSh().getBtn().setRepeat(timePeriod);
                            toDeviceForSorting(sequence.toString());
                            addControlWindow.dismiss();
                        } else {
                            ToastUtils.show(mContext, "value (1 - 30)");
                            return;
                        }
                    } catch (Exception e) {

                    }

                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                addControlWindow.dismiss();
            }
        });

        addControlWindow.showPopupWindow();
    }

    /**
     * Sends the type 111 request, which carries the button as already edited in myAliControlsBean.
     */
    private void toDeviceForSorting(String weight) {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        getBtnInfo(111);


    }

    /**
     * The back arrow closes the activity, and the repeat row opens the editor with empty text and
     * a hint for the 1 to 30 range.
     */
    @OnClick({R.id.iv_left_btn, R.id.rl_repeat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;

            case R.id.iv_right_btn:
                mAdapter.setModeTwo(!mAdapter.isModeTwo());
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_repeat:
                editPopouwindow("request value 1-30", "", "Setting request");
                break;

        }
    }
}
