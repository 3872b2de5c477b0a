/*
 * Lets the user set the protocol, hex value and bit length of one control's button, and sends them
 * to the device. It starts by reading the current device, function and control records from MMKV
 * and sending a request whose type-115 reply, delivered as an EventBus event, fills the protocol
 * and hex fields. Protocol names come from the myIR.json asset. A chosen protocol comes back from
 * SmartIRModeListActivity as JSON, and hex and bit values are typed into a popup. Both action
 * buttons build the same payload and pass it through getSwitchInfo and sendIot, which write over
 * Bluetooth or LinkKit. Status replies of type 99 are shown as dialogs, and a success closes the
 * screen.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.IRModeBean;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.clj.fastble.utils.ConvertUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.sahooz.library.ExceptionCallback;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class SmartIREditActivity extends BaseActivity {

    /**
     * Its text is the protocol name, and its tag holds the protocol number as an Integer, which
     * sendData and sendTest cast and send as P.
     */
    @BindView(R.id.tv_wifi_version)
    TextView tvProtocol;
    /**
     * Holds hex text that the send methods turn into the integer V with ConvertUtils.HexToInt, and
     * that showView fills back with IntToHex.
     */
    @BindView(R.id.tv_wifi_name)
    TextView tvHex;
    /**
     * Holds a decimal bit length sent as BL; an empty field is sent as 0.
     */
    @BindView(R.id.tv_wifi_bits)
    TextView tvBits;

    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceFunListResoponse itemDoorBean;
    private UserForControlResponse nowControl;
    private QuickPopup addControlWindow;


    /**
     * Last type-115 event that carried a button; showView reads from it.
     */
    private AliControlsBean myAliControlsBean;
    /**
     * Stays null until getAll runs, and after the first call it is never null again.
     */
    private List<IRModeBean> irModeList = null;

    private ActivityResultLauncher<Intent> registerFor;

    @Override
    public int getLayout() {
        return R.layout.activity_ir_setting;
    }

    @Override
    public void doInOnCreate() {
        // These three reads must come before getEditData, which dereferences nowControl,
        // itemDoorBean and itemsBean.
        itemsBean =
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        itemDoorBean =
            MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        nowControl =
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("NowControlResponse", UserForControlResponse.class);
        getEditData();
        // Both callbacks are empty, so an asset read failure only prints a stack trace and leaves
        // irModeList as an empty list.
        getAll(this, new ExceptionCallback() {
            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onJSONException(JSONException e) {

            }
        });
        // AndroidX requires launchers to be registered before the activity is started, so this is
        // set up here rather than in the click handler.
        registerFor = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            data -> {
                // A result with no Intent, such as backing out of the list, leaves the current
                // protocol unchanged.
                if (data.getData() == null) {
                    return;
                }
                String json = data.getData().getStringExtra("json");
                // Invalid JSON is ignored. Valid JSON sets the name and the protocol tag together,
                // and that pairing is what sendData relies on.
                if (GsonUtils.validate(json)) {
                    IRModeBean modeBean = GsonUtils.getInstance().fromJson(json, IRModeBean.class);
                    tvProtocol.setText(modeBean.getName());
                    tvProtocol.setTag(modeBean.getProtocol());
                }
            }
        );
    }

    public void getEditData() {
        int Dstate = nowControl.getControlNum();

        // Sends with type 115 and device state 1 for the current control number. The matching
        // reply arrives in onAliControlsBean under case 115.
        getSwitchInfo(new SmartHomeBean.ShBean(itemDoorBean.getRcId(), Dstate, itemDoorBean.getId() + ""), 115, 1);
    }

    /**
     * 发送，蓝牙wifi
     */
    public void sendData() {
        // This method matches sendTest except for the final device state, which is 102 here and
        // 101 there.
        int controlNo = nowControl.getControlNum();
        SmartHomeBean.ShBean myShBean = new SmartHomeBean.ShBean(itemDoorBean.getRcId(), controlNo, itemDoorBean.getId() + "");
        AliControlsBean.SmartIotBean.MyBtnBean btnBean = new AliControlsBean.SmartIotBean.MyBtnBean();
        String name = tvProtocol.getText().toString();
        String hex = tvBits.getText().toString();
        // Returning before the tag cast means nothing is sent until a protocol name is shown, and
        // a name is normally set together with its tag.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        btnBean.setP((Integer) tvProtocol.getTag());

        if (TextUtils.isEmpty(hex)) {
            btnBean.setBL(0);
        } else {
            // Integer.valueOf parses decimal, so a bits entry of "12" gives BL 12.
            btnBean.setBL(Integer.valueOf(hex));
        }
        // Surrounding spaces are trimmed before hex conversion.
        btnBean.setV(ConvertUtils.HexToInt(tvHex.getText().toString().trim()));
        myShBean.setBtn(btnBean);
        getSwitchInfo(myShBean, 20, 102);
    }

    /**
     * 发送，蓝牙wifi
     */
    public void sendTest() {
        //控制的哪路。
        int controlNo = nowControl.getControlNum();
        SmartHomeBean.ShBean myShBean = new SmartHomeBean.ShBean(itemDoorBean.getRcId(), controlNo, itemDoorBean.getId() + "");
        AliControlsBean.SmartIotBean.MyBtnBean btnBean = new AliControlsBean.SmartIotBean.MyBtnBean();
        String name = tvProtocol.getText().toString();
        String hex = tvBits.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Same tag cast as in sendData, guarded by the same name check.
        btnBean.setP((Integer) tvProtocol.getTag());

        if (TextUtils.isEmpty(hex)) {
            btnBean.setBL(0);
        } else {
            btnBean.setBL(Integer.valueOf(hex));
        }
        btnBean.setV(ConvertUtils.HexToInt(tvHex.getText().toString().trim()));
        myShBean.setBtn(btnBean);
        // Device state 101 is the only difference from sendData's 102.
        getSwitchInfo(myShBean, 20, 101);
    }

    /**
     * 发送mqtt的内容方法
     */
    public void getSwitchInfo(SmartHomeBean.ShBean mySh, int type, int deviceState) {
        // The device name is read with an empty default, and the same key is read again below for
        // the topic path.
        String mName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");

        // The deviceState argument becomes the ShBean's type, while the type argument goes into
        // the outer SmartHomeBean.
        mySh.setType(deviceState);
        SmartHomeBean sendBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "",
                itemsBean.getDetails().getProductId(), type, mName);
        sendBean.setSh(mySh);
        String json = GsonUtils.getInstance().toJson(sendBean);
        try {
            // UTF-8 and US-ASCII are charsets every Java platform must support, so the catch does
            // not fire in practice; if it did, json would keep its original value.
            json = new String(json.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The topic is "/" + product key + "/" + device name + the DeviceIotSwitch suffix; for key
        // "pk" and name "dev" it starts "/pk/dev".
        String pathLinkKit = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        sendIot(json, pathLinkKit);
    }

    /**
     * @param sendData 发送的内容
     * @param iotId    发送的主题(topic)
     */
    private void sendIot(String sendData, String iotId) {
        LogUtils.e("LinkKit send：" + sendData.length());
        // The per-device flag under "DeviceId_<details id>" chooses the transport: 1 writes over
        // Bluetooth, and anything else, including the default 0, publishes through LinkKit on the
        // given topic.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {//蓝牙
            DeviceConnetcitonUtls.getInstance().bleNetWrite(sendData);
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(sendData, iotId);
        }
    }

    /**
     * 输入编码或位数的弹窗
     */
    private void editPopouwindow(String title, String defData, String name) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                )
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editName = contentView.findViewById(R.id.edit_name);
        editName.setHint(title);
        editName.setText(defData);
        // The mode is chosen by comparing the title with the input_hex string. Hex input allows up
        // to 64 characters, and bits input allows up to 6 digits from a numeric keyboard.
        if (title.equals(getString(R.string.input_hex))) {
            editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        } else {
            editName.setInputType(InputType.TYPE_CLASS_NUMBER);
            editName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        // The shared dialog layout has a delete action, which this editor hides.
        textView_delect.setVisibility(View.GONE);
        addControlWindow.setAutoShowInputMethod(editName, true);
        title_name.setText(name);
        textView_ok.setText(getString(R.string.submit));
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = editName.getText();
                // An empty entry shows a toast and keeps the popup open.
                if (text != null && text.length() > 0) {
                    int len = text.length();
                    // Both modes must pass isHexString, and the bits keyboard only offers digits.
                    // The title check then decides which field gets the text.
                    if (StringUtils.isHexString(text.toString())) {
                        if (title.equals(getString(R.string.input_hex))) {
                            tvHex.setText(text);
                        } else {
                            tvBits.setText(text);
                        }
                        addControlWindow.dismiss();
                    } else {
                        ToastUtils.show(mContext, getString(R.string.hint_hex_help));
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
            }
        });
        addControlWindow.showPopupWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean event) {
        // Events are dropped unless the user id equals either the stored userId or the stored
        // device name.
        if (!event.getUserId().
                equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                &&
                !event.getUserId().
                        equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                        )
        ) {
            return;
        }
        // The detail id must match either the numeric details id as text or the details did.
        if (
                !event.getDetailsId().
                        equals(itemsBean.getDetails().getId() + "")
                        &&
                        !event.getDetailsId().
                                equals(itemsBean.getDetails().getDid())
        ) {
            return;
        }

        switch (event.getType()) {
            case 115:
                // Only a reply that carries a button is stored, because showView reads
                // getSh().getBtn() without null checks.
                if (event.getSh() != null && event.getSh().getBtn() != null) {
                    myAliControlsBean = event;
                    showView();
                }
                break;
            case 99:
                if (event.getSh() != null) {
                    // The detail line is appended only when the status detail is non-empty, so
                    // "abc" adds "\ndetail:abc".
                    String detail = "" + ((TextUtils.isEmpty(event.getSh().getS().getD())) ? "" : ("\ndetail:" + event.getSh().getS().getD()));
                    String mac = "" + event.getSh().getS().getMhz();


                    // The status code is mapped to an enum, and each known value shows its own
                    // dialog text.
                    TestMyEnum myEnum = TestMyEnum.getTypeEnum(event.getSh().getS().getS());
                    switch (myEnum) {
                        case SHReturnState_Success:
                            // On success the screen closes once the dialog is shown. The other
                            // outcomes leave it open so the user can retry.
                            dialogUtils.showProgress(mContext, "Copy:" + getString(R.string.string_p2p_controls_success) + detail, 2);
                            finish();
                            break;
                        case SHReturnState_Failure:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 4);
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
                    }
                }
                break;
            case 97:
                // Type 97 only dismisses any progress dialog and logs.
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                break;
        }
    }

    /**
     * 显示控制
     */
    private void showView() {
        if (myAliControlsBean != null) {
            int p = myAliControlsBean.getSh().getBtn().getP();
            // Every entry is checked, so if several share the protocol number the last one's name
            // is shown; if none match, the old text stays.
            for (IRModeBean bean : irModeList) {
                if (bean.getProtocol() == p) {
                    tvProtocol.setText(bean.getName());
                }
            }
            // The tag is set even when no name matched, so a later send uses the device's protocol
            // number.
            tvProtocol.setTag(myAliControlsBean.getSh().getBtn().getP());
            tvHex.setText(ConvertUtils.IntToHex(myAliControlsBean.getSh().getBtn().getV()));
        }
    }

    @OnClick({R.id.iv_left_btn, R.id.rl_wifi_Protocol, R.id.rl_wifi_name, R.id.rl_wifi_bits, R.id.btn_next, R.id.btn_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_wifi_Protocol:
                // The chosen protocol comes back through the registerFor callback set up in
                // doInOnCreate.
                registerFor.launch(new Intent(mContext, SmartIRModeListActivity.class));
                break;
            case R.id.rl_wifi_name:
                // Both editors open empty, because callers pass "" as the default text.
                editPopouwindow(getString(R.string.input_hex), "", getString(R.string.input_hex));
                break;
            case R.id.rl_wifi_bits:
                editPopouwindow(getString(R.string.input_bits), "", getString(R.string.input_bits));
                break;
            case R.id.btn_next:
                sendData();
                break;
            case R.id.btn_test:
                sendTest();
                break;
        }
    }


    /**
     * Loads the protocol list once from the myIR.json asset and caches it in irModeList.
     */
    public List<IRModeBean> getAll(Context ctx, ExceptionCallback callback) {
        if (irModeList != null) {
            return irModeList;
        } else {
            // The list is assigned before reading, so after a read failure it stays empty and
            // later calls return it without reading again.
            irModeList = new ArrayList<>();
        }
        String str = "myIR.json";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getResources().getAssets().open(str)));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            String json = stringBuilder.toString();
            Type listType = new TypeToken<ArrayList<IRModeBean>>() {
            }.getType();
            // The whole file is joined line by line without separators and parsed by Gson as a
            // JSON array of IRModeBean.
            irModeList = GsonUtils.getInstance().fromJson(json, listType);
        } catch (IOException e) {
            if (callback != null) callback.onIOException(e);
            e.printStackTrace();
        }
        return irModeList;
    }
}
