/*
 * Lets the user pick how to add or unbind a device. It loads the product list from the server,
 * pads it with fixed local entries, and sends taps to one of four paths: QR scanning, a
 * manual-entry dialog, a web help page, or local keypad storage. A scan first passes a permission
 * check (openScan or openScan2, then goToPermission or goToPermission2, with an optional prompt
 * popup). HMS ScanKit then starts with SCAN_CODE for adding or SCAN_CODE_1 for unbinding, and
 * onActivityResult parses the JSON result to open AddCameraInfoActivity or UntieActivity. Data
 * moves between screens through MMKV stores and intent extras. Every follow-up screen is started
 * with request code 5999, which closes this activity when it returns RESULT_OK.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceAdapter;
import com.alrelix.iotandroid.bean.ScanDeviceInfo;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.AddDeviceInfoResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ProductResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择连接的设备按钮类别
 */
public class GetDeviceListActivity extends BasePermissionActivity {

    /**
     * Id of the MMKV store that holds the device currently being added or unbound (AddDeviceId,
     * nowSerialNum, nowVerifyCode, nowDeviceType), written here before the next screen starts.
     */
    public static String MMKV_ADD_DEVICE_KEY = "MMKV_ADD_DEVICE_KEY";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.tv_right_btn_word)
    TextView tvRightBtnWord;
    private AddDeviceAdapter mAdapter;
    /**
     * Handed to the adapter as its initial data, but nothing in this class fills it. The visible
     * rows come from setNewData in initNet.
     */
    private List<ProductResponse> mListDate;
    /**
     * Request code for a scan that adds a device. onActivityResult sends its result to
     * AddCameraInfoActivity.
     */
    static int SCAN_CODE = 4590;
    /**
     * Request code for a scan that unbinds a device. onActivityResult sends its result to
     * UntieActivity instead.
     */
    static int SCAN_CODE_1 = 4591;
    /**
     * Holds the only manual-entry dialog. initDialog dismisses the previous one before replacing
     * it, so at most one is showing.
     */
    private AlertDialog dialog;
    /**
     * Point at the input fields of the dialog built most recently. getNetDeviceInfo and the
     * confirm handler read the text from here, so they must run after initDialog has set them.
     */
    EditText etDid, etCode;

    @Override
    public int getLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public void doInOnCreate() {
        initDate();
        initAdapter();
        ivRightBtn.setVisibility(View.VISIBLE);
        tvRightBtnWord.setVisibility(View.VISIBLE);
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap on the top-right icon cannot launch two scan flows.
        RxView.clicks(ivRightBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                openScan();
            }
        });
    }

    private void initDate() {
        initNet();
    }

    private void initNet() {
        // Reads the login token from the multi-process userInfo store. An empty token is still
        // sent, and the server decides how to answer.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .getProductListToken(token)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<List<ProductResponse>>() {

                    @Override
                    public void onSuccess(List<ProductResponse> productResponseList) {
                        // Builds the rows in a fixed order: the local head entry (id 1), then the
                        // server's products, then three local entries (99998, KEYPAD, remove
                        // binding). For example, 3 server products give 7 rows, with the
                        // manual-add footer still below them.
                        List<ProductResponse> productResponseList1 = new ArrayList<>();
                        ProductResponse productResponse = new ProductResponse();
                        productResponse.setId(1);
                        productResponse.setProductName(getString(R.string.device_list_0));
                        productResponseList1.add(productResponse);
                        productResponseList1.addAll(productResponseList);
                        ProductResponse productResponse1 = new ProductResponse();
                        // openWebView matches this id and the two ids below, so changing any of
                        // them means changing openWebView as well.
                        productResponse1.setId(99998);
                        productResponse1.setProductName(getString(R.string.info_5g));
                        productResponseList1.add(productResponse1);

                        ProductResponse productResponse2 = new ProductResponse();
                        productResponse2.setId(AddDeviceUtils.MYKEPPADAY);
                        productResponse2.setProductName("KEYPAD");
                        productResponseList1.add(productResponse2);

                        ProductResponse productResponse3 = new ProductResponse();
                        productResponse3.setId(AddDeviceUtils.DELECT_DEVICE);
                        productResponse3.setProductName(getString(R.string.remove_binding));
                        productResponseList1.add(productResponse3);
                        // setNewData replaces the adapter's whole data set, so running the request
                        // again rebuilds the list instead of appending to it.
                        mAdapter.setNewData(productResponseList1);
                    }

                    @Override
                    public void onFail(String message) {
                        // Only the base observer's handling runs. The list stays empty apart from
                        // the footer.
                        super.onFail(message);
                    }
                });
    }

    private void initAdapter() {
        // The footer reuses the product row layout with its own icon and text, so it looks like
        // one more list entry.
        View footer = getLayoutInflater().inflate(R.layout.layout_add_device_item, null);
        TextView textView = footer.findViewById(R.id.tv_name);
        TextView tv_name_info = footer.findViewById(R.id.tv_name_info);
        ImageView iv_img = footer.findViewById(R.id.iv_img);
        iv_img.setImageResource(R.drawable.iv_type_add_head);
        textView.setText(getString(R.string.add_device_manually));
        tv_name_info.setText("");
        // Tapping the footer opens the dialog in mode 0, which is manual camera entry by serial
        // number and verification code.
        footer.setOnClickListener(v -> {
            initDialog(0);
        });
        mAdapter = new AddDeviceAdapter(R.layout.layout_add_device_item, mListDate, this);
        // Footers in this adapter stay after the data rows, so manual add stays last after
        // setNewData.
        mAdapter.addFooterView(footer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Row taps are left empty here. Any per-row action has to come from the adapter itself,
        // which gets this activity in its constructor.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @OnClick({R.id.iv_left_btn})
    public void onClick(View view) {
        // Only the back button is bound, and it simply closes the screen.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 31 and above, Bluetooth access is a runtime permission, so onDisconnect runs only
        // once the Bluetooth group is granted. On older versions it runs every time the screen
        // resumes.
        if (Build.VERSION.SDK_INT > 30) {
            if (XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                DeviceConnetcitonUtls.getInstance().onDisconnect();
            }
        } else {
            DeviceConnetcitonUtls.getInstance().onDisconnect();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the RxTimeUtils4 timer whenever this screen leaves the foreground.
        RxTimeUtils4.cancel();
    }

    /**
     * 打开扫一扫，用来unbinding
     */
    public void openUnbindingScan() {
        // Removes any earlier scan stored under scanCode so that the unbinding flow cannot pick up
        // data from an older scan.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("scanCode");
        openScan2();
    }

    /**
     * 列表项点击后按产品id分发处理
     */
    public void openWebView(int type) {

        // Dispatches by product id. The keypad id is checked first, so the keypad dialog wins if
        // its value ever matches one of the literal ids below. Ids that match no branch do
        // nothing.
        if (type == AddDeviceUtils.MYKEPPADAY) {
            initDialog(1);
        } else if (type == 99998) {
            // WebViewActivity is told which help page to show only through this MMKV value, so it
            // must be written before the activity starts. Ids 99998 and 99999 lead to the same
            // page.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "router");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            startActivity(intent);
        } else if (type == 99999) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "router");
            Intent intent = new Intent(mContext, WebViewActivity.class);
            startActivity(intent);
        } else if (type == 100000) {
            // Mode 2 opens the same dialog with the unbind title, for entering a serial number and
            // code by hand.
            initDialog(2);
        } else if (type == AddDeviceUtils.DELECT_DEVICE) {
            openUnbindingScan();
        }
    }

    /**
     * 手动添加/解绑设备对话框
     *
     * @param type  0摄像机手动添加，1 keypad，2解绑设备
     */
    public void initDialog(int type) {
        // Builds the manual-entry dialog in one of three modes: 0 adds a camera through the
        // server, 1 stores a keypad locally, 2 starts unbinding. The mode decides the hints, what
        // the left button does, and what the confirm button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);
        // These fields are reassigned on every call, so they always refer to the inputs of the
        // dialog being shown.
        etDid = dialogLayout.findViewById(R.id.et_did);
        etCode = dialogLayout.findViewById(R.id.et_code);
        etDid.setText("");
        etCode.setText("");
        ImageView ivClose = dialogLayout.findViewById(R.id.iv_close);
        TextView btnScan = dialogLayout.findViewById(R.id.btn_scan);
        TextView btnSure = dialogLayout.findViewById(R.id.btn_sure);
        // Keypad mode takes a name and a numeric password of at most 6 digits. Its left button
        // becomes a cancel button.
        if (type == 1) {
            etDid.setHint(R.string.hint_keypad_name);
            etCode.setHint(R.string.hint_keypad_pwd);
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            btnScan.setText(getString(R.string.cancel));
            etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if (type == 2) {
            // Only the title changes in unbind mode. The inputs keep the serial number and code
            // hints from the layout.
            TextView tv_dialog_title = dialogLayout.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText(R.string.UnbindDevice);
        }
        // Closes a dialog that is still open before the field is overwritten, so the old one is
        // not left on screen without a reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // The window content is replaced after show(), once the AlertDialog has created its
        // window, so the custom layout takes the place of the standard alert content.
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM when its own content has no editable view.
        // Clearing it lets the soft keyboard open for the EditTexts in the custom layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The left button is throttled to one action per second. In mode 0 it scans to add, in
        // mode 2 it scans to unbind, and in mode 1 it only closes the dialog.
        RxView.clicks(btnScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (type == 0) {
                    openScan();
                } else if (type == 2) {
                    openUnbindingScan();
                }else {
                    dialog.dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty in every mode, otherwise a toast is shown and the
                // dialog stays open.
                if (!TextUtils.isEmpty(etCode.getText()) && !TextUtils.isEmpty(etDid.getText())) {
                    // Mode 0 only starts the network request, and the dialog is dismissed below
                    // while the request is still running.
                    if (type == 0) {
                        //摄像机手动添加设备
                        getNetDeviceInfo();
                    } else if (type == 1) {
                        //keypad手动添加设备
                        DeviceListResponse.ItemsBean dataDTO = new DeviceListResponse.ItemsBean();
                        // Math.random() is in [0, 1), so the id falls in [1e17, 1e18) and always
                        // has 18 digits. For example, 0.5 gives 0.5 × 9e17 + 1e17 =
                        // 550000000000000000.
                        double randomNUm = Math.random();
                        //产生随机数 1x10^17到1x10^18之间 保证长度一样。
                        long number = (long) (randomNUm * 9E17 + 1E17);
                        //用于布局区分本地数据
                        dataDTO.setId(number);
                        // The keypad product id on the bean and on its details marks this as a
                        // locally created keypad entry instead of a server device.
                        dataDTO.setProductId(AddDeviceUtils.MYKEPPADAY);
                        DeviceListResponse.ItemsBean.DetailsBean detailsBean = new DeviceListResponse.ItemsBean.DetailsBean();
                        detailsBean.setDeviceName(etDid.getText().toString());
                        detailsBean.setDefaultName(etDid.getText().toString());
                        detailsBean.setPnpPassword(etCode.getText().toString());
                        detailsBean.setProductId(AddDeviceUtils.MYKEPPADAY);
                        dataDTO.setDetails(detailsBean);
                        //本地存储数据，用于保存和更改数据
                        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                        // The stored userId is a string. If it cannot be parsed as a long, the
                        // exception is swallowed and the bean keeps its default user id, but the
                        // raw string is still used in the key below.
                        try {
                            dataDTO.setUserId(Long.valueOf(userId));//注意这里的userID
                        } catch (Exception e) {

                        }
                        // Inside this block the name type now refers to the Gson Type for
                        // List<Long>, no longer to the dialog mode.
                        Type type = new TypeToken<List<Long>>() {
                        }.getType();
                        //用来保存设备列表的key
                        String MyKepPadListSet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPadListSet" + userId, "");
                        List<Long> itemsBeanshis = null;
                        // With nothing stored yet, it starts a new list. Otherwise it parses the
                        // saved JSON array of ids.
                        if (TextUtils.isEmpty(MyKepPadListSet)) {
                            itemsBeanshis = new ArrayList<>();
                        } else {
                            itemsBeanshis = GsonUtils.getInstance().fromJson(MyKepPadListSet, type);
                        }
                        LogUtils.e("wrz json " + itemsBeanshis.toString());
                        // The new id is appended and the whole list is written back as JSON. The
                        // bean itself goes under MyKepPad_ plus the id, so the list only indexes
                        // the entries.
                        itemsBeanshis.add(number);
                        MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPadListSet" + userId, GsonUtils.getInstance().toJson(itemsBeanshis));
                        //保存本地添加设备数据
                        MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPad_" + number, GsonUtils.getInstance().toJson(dataDTO));
                        // Both writes finish before the onResumeDevice event is posted, so a
                        // listener that reloads the device list finds the new keypad. The screen
                        // then closes.
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        finish();
                    } else if (type == 2) {
                        // Unbind mode stores the typed serial number and code in the add-device
                        // store with device type 0, then continues in AddDeviceNextInfoActivity.
                        // That screen's RESULT_OK with code 5999 closes this one.
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", etDid.getText().toString());
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", etCode.getText().toString());
                        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putInt("nowDeviceType", 0);
                        Intent intent = new Intent(GetDeviceListActivity.this.mContext, AddDeviceNextInfoActivity.class);
                        GetDeviceListActivity.this.startActivityForResult(intent, 5999);
                    }
                    // Closes the dialog after the chosen action in any mode. In keypad mode
                    // finish() has already been called, so this runs while the activity is
                    // finishing.
                    dialog.dismiss();
                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
            }
        });
    }

    /**
     * 根据序列号和验证码获取设备信息
     */
    private void getNetDeviceInfo() {
        // Clears AddDeviceId before each lookup so that a value from an earlier add cannot carry
        // over.
        MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("AddDeviceId", "");
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        // The inputs are trimmed before sending, while the emptiness check in the dialog looked at
        // the untrimmed text.
        String serialNum = etDid.getText().toString().trim();
        String verifyCode = etCode.getText().toString().trim();
        RetrofitHelper.getApiService()
                .getDetailsForSerialNumAndCode(serialNum, verifyCode, token)
                .compose(bindToLifecycle())
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    try {
                        // The raw body is parsed by hand into BasicResponse, so the server's code
                        // and msg can be checked before the data is used.
                        BasicResponse<AddDeviceInfoResoponse> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), AddDeviceInfoResoponse.class);
                        if (basicResponse.getCode() == 200) {
                            // A productId of 0 means the device is not supported. Only a non-zero
                            // id continues to the camera setup screen.
                            if (basicResponse.getData().getProductId() == 0) {
                                ToastUtils.show(mContext, getString(R.string.NotSupportProduct));
                            } else {
                                ScanDeviceInfo scanDeviceInfo = new ScanDeviceInfo();
                                scanDeviceInfo.setSerialNum(basicResponse.getData().getSerialNum());
                                scanDeviceInfo.setVerifyCode(basicResponse.getData().getVerifyCode());
                                scanDeviceInfo.setProductId(basicResponse.getData().getProductId());
                                Intent intent = new Intent(mContext, AddCameraInfoActivity.class);
                                // The scan data is saved under scanCode in the juhuico store and
                                // also sent as extras, so the next screen can read it from either
                                // place.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("scanCode", scanDeviceInfo);
                                intent.putExtra("type", scanDeviceInfo.getProductId());
                                if (basicResponse.getData() != null) {
                                    // wv is passed only on this server path. The scan path in
                                    // onActivityResult does not send it.
                                    intent.putExtra("wv", basicResponse.getData().getWv());
                                }
                                intent.putExtra("serialNum", scanDeviceInfo.getSerialNum());
                                intent.putExtra("verifyCode", scanDeviceInfo.getVerifyCode());
                                startActivityForResult(intent, 5999);
                            }
                        } else {
                            // On any code other than 200, the server's msg is shown through
                            // dialogUtils with the argument 3.
                            dialogUtils.showProgress(mContext, basicResponse.getMsg(), 3);
                        }
                    } catch (IOException e) {
                        // If reading the body fails, the stack trace is printed and the user gets
                        // no message.
                        e.printStackTrace();
                    }


                }, this::DeviceNetError);
    }


    private void DeviceNetError(Throwable throwable) {
        // Network errors only dismiss the progress display started by the scheduler helper. No
        // message is shown.
        dialogUtils.dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK is ignored, so a cancelled scan or a cancelled follow-up
        // screen leaves this one open.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_CODE) {
                // SCAN_RESULT_CODE 0 is the only case in which the HmsScan result is read. With
                // any other code, result stays an empty string and falls through to the
                // invalid-code toast, except code 2.
                int errorCode = data.getIntExtra("SCAN_RESULT_CODE", 0);
                String result = "";
                if (errorCode == 0) {
                    Object obj = data.getParcelableExtra("SCAN_RESULT");
                    if (obj != null && obj instanceof HmsScan) {
                        result = ((HmsScan) obj).getShowResult();
                    }
                }
                // Code 2 comes back when the scanner could not use the camera. The permission
                // request in gotoApplyPERMISSION runs, and this result is dropped.
                if (errorCode == 2) {
                    //授权相机
                    ToastUtils.show(mContext, getString(R.string.permissions_camera_sp));
                    gotoApplyPERMISSION();
                    return;
                }
                LogUtils.e(result);
                // Only text that GsonUtils.validate accepts as JSON is mapped. Anything else,
                // including the empty string from a failed scan, shows the scan-a-device-code
                // toast.
                if (GsonUtils.validate(result)) {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(result);
                    // The QR payload is expected to be a JSON object with the ScanDeviceInfo
                    // fields. The raw text is kept on the bean as netjson.
                    ScanDeviceInfo scanDeviceInfo = GsonUtils.getInstance().fromJson(result, ScanDeviceInfo.class);
                    scanDeviceInfo.setNetjson(result);
                    if (scanDeviceInfo != null) {
                        // Same rule as the server path: productId 0 is rejected and any other id
                        // goes to AddCameraInfoActivity under code 5999.
                        if (scanDeviceInfo.getProductId() == 0) {
                            ToastUtils.show(mContext, getString(R.string.NotSupportProduct));
                        } else {
                            Intent intent = new Intent(mContext, AddCameraInfoActivity.class);
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("scanCode", scanDeviceInfo);
                            intent.putExtra("type", scanDeviceInfo.getProductId());
                            intent.putExtra("serialNum", scanDeviceInfo.getSerialNum());
                            intent.putExtra("verifyCode", scanDeviceInfo.getVerifyCode());
                            startActivityForResult(intent, 5999);
                        }
                    } else {
                        ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                }
            } else if (requestCode == SCAN_CODE_1) {
                // The unbinding scan is parsed the same way as the add scan. Only the target
                // screen and the extra MMKV writes differ.
                int errorCode = data.getIntExtra("SCAN_RESULT_CODE", 0);
                String result = "";

                if (errorCode == 0) {
                    Object obj = data.getParcelableExtra("SCAN_RESULT");
                    if (obj != null && obj instanceof HmsScan) {
                        result = ((HmsScan) obj).getShowResult();
                    }
                }
                if (errorCode == 2) {
                    //授权相机
                    ToastUtils.show(mContext, getString(R.string.permissions_camera_sp));
                    gotoApplyPERMISSION();
                    return;
                }
                LogUtils.e(result);
                if (GsonUtils.validate(result)) {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(result);
                    ScanDeviceInfo scanDeviceInfo = GsonUtils.getInstance().fromJson(result, ScanDeviceInfo.class);
                    scanDeviceInfo.setNetjson(result);
                    if (scanDeviceInfo != null) {
                        if (scanDeviceInfo.getProductId() == 0) {
                            ToastUtils.show(mContext, getString(R.string.NotSupportProduct));
                        } else {
                            // Unbinding goes to UntieActivity. The serial number and code are also
                            // written to the add-device store as nowSerialNum and nowVerifyCode,
                            // the same keys the manual unbind dialog uses.
                            Intent intent = new Intent(mContext, UntieActivity.class);
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("scanCode", scanDeviceInfo);
                            intent.putExtra("type", scanDeviceInfo.getProductId());
                            intent.putExtra("serialNum", scanDeviceInfo.getSerialNum());
                            intent.putExtra("verifyCode", scanDeviceInfo.getVerifyCode());
                            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", scanDeviceInfo.getSerialNum());
                            MMKV.mmkvWithID(MMKV_ADD_DEVICE_KEY, MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", scanDeviceInfo.getVerifyCode());
                            startActivityForResult(intent, 5999);
                        }
                    } else {
                        ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                }
            } else if (requestCode == 5999) {
                // Every follow-up screen uses 5999, so finishing here closes the chooser once any
                // add or unbind flow reports success.
                GetDeviceListActivity.this.finish();
            }
        }

    }

    /**
     * Left empty. Permission results are handled by the XXPermissions callbacks in this class.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int permissionCode) {

    }

    /**
     * 被拒绝后，点击授权后跳转Activity去拿
     */
    private void gotoApplyPERMISSION() {
        // Asks for the camera plus image access: READ_MEDIA_IMAGES on API 33 and above,
        // READ_EXTERNAL_STORAGE below. On success the add scanner always restarts with SCAN_CODE,
        // even after an unbinding scan failed with code 2.
        if (Build.VERSION.SDK_INT >= 33) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only some of the permissions were granted. The
                            // scan is not started, and a toast says scanning is not possible.
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            // View type 1 with error checking, limited to QR and DataMatrix codes.
                            // The result comes back through onActivityResult under SCAN_CODE.
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Only a permanent denial is handled. A toast appears for each missing
                            // group, then the system settings page for these permissions opens. A
                            // one-time denial does nothing.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.NEARBY_WIFI_DEVICES)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        } else {
            // Pre-33 path: storage replaces media images, and the permanent-denial check looks at
            // fine location instead of nearby Wi-Fi devices.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        }
    }

    /**
     * 扫一扫
     */
    public void openScan() {
        // Entry point for add scanning. It clears the stored scan and then builds a message
        // listing the permissions that are still missing.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).remove("scanCode");
        String permissionContent = "";
        // The missing camera permission starts the message. Each further missing item is appended
        // after a newline, so the text may begin with a newline when the camera is already
        // granted.
        if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
            permissionContent = getString(R.string.permission_zxing);
        }
        // On API 33 and above, the nearby Wi-Fi devices permission is checked and reported with
        // the Bluetooth text. Older versions check fine location instead.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!XXPermissions.isGranted(getApplication(), Permission.NEARBY_WIFI_DEVICES)) {
                permissionContent += "\n" + getString(R.string.permission_12_ble);
            }
        } else {
            if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                permissionContent += "\n" + getString(R.string.permission_location);
            }
        }
        // Any missing permission shows the explanation popup first (mode 1). Otherwise it requests
        // directly, which also covers the Bluetooth permissions this check does not look at.
        if (!TextUtils.isEmpty(permissionContent)) {
            showPermissions(permissionContent, 1);
        } else {
            goToPermission();
        }
    }

    /**
     * 去申请运行权限
     */
    public void goToPermission() {
        // Requests camera, location, and Bluetooth scan, connect and advertise, plus nearby Wi-Fi
        // devices on API 33 and above. The scanner starts only when every one is granted.
        if (Build.VERSION.SDK_INT >= 33) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.NEARBY_WIFI_DEVICES)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant stops the flow with a toast. The user has to start
                            // the scan again to be asked once more.
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            // The add scanner reports back under SCAN_CODE, so onActivityResult
                            // sends it to the camera setup screen.
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // After a permanent denial, a toast appears for each group still
                            // missing, and then the app settings page opens so the user can grant
                            // them by hand.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.NEARBY_WIFI_DEVICES)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        } else {
            // Pre-33 path: identical except that nearby Wi-Fi devices is not requested, and fine
            // location is checked when reporting a permanent denial.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        }
    }

    /**
     * 打开扫一扫
     */
    public void openScan2() {
        // Unbinding version of openScan. It does not clear scanCode itself, because
        // openUnbindingScan does that before calling it.
        String permissionContent = "";
        if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
            permissionContent = getString(R.string.permission_zxing);
        }
        // Both branches report the missing item with the location text. This is what the popup
        // lists before goToPermission2 runs.
        if (Build.VERSION.SDK_INT >= 33) {
            if (!XXPermissions.isGranted(getApplication(), Permission.NEARBY_WIFI_DEVICES)) {
                permissionContent += "\n" + getString(R.string.permission_location);
            }
        } else {
            if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                permissionContent += "\n" + getString(R.string.permission_location);
            }
        }
        // Mode 2 tells showPermissions to continue with goToPermission2, so the scan result comes
        // back as an unbinding scan.
        if (!TextUtils.isEmpty(permissionContent)) {
            showPermissions(permissionContent, 2);
        } else {
            goToPermission2();
        }
    }

    public void goToPermission2() {
        // Requests the same permission sets as goToPermission for each API level. The only
        // difference is that a successful grant starts the scanner under SCAN_CODE_1.
        if (Build.VERSION.SDK_INT >= 33) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.NEARBY_WIFI_DEVICES)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            // Using SCAN_CODE_1 here is what sends the result to UntieActivity in
                            // onActivityResult.
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE_1, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        } else {
            // Pre-33 path without nearby Wi-Fi devices. Otherwise it matches the branch above.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                                return;
                            }
                            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                    .setViewType(1)
                                    .setErrorCheck(true)
                                    .create();
                            ScanUtil.startScan(GetDeviceListActivity.this.mContext, SCAN_CODE_1, options);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                // After a permanent denial, each missing group gets its toast
                                // before the settings page opens.
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                                }
                                // 被永久拒绝授权，请手动授予权限
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        }
    }

    /**
     * 提示需要开启的权限
     *
     * @param msg 提示内容
     * @param intPermissions 1扫码添加，2扫码解绑
     */
    public void showPermissions(String msg, final int intPermissions) {
        // Shows the list of missing permissions in a popup. intPermissions is 1 to continue with
        // the add scan and 2 to continue with the unbinding scan.
        String title = getString(R.string.tips);
        AddBtnControlPopupView btnControlPopupView = new AddBtnControlPopupView(mContext, msg, "", title, 9).setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int position, BaseQuickAdapter baseQuickAdapter, String txt) {
                // The popup's entries may hold values other than integers. Only an Integer entry
                // equal to 1 continues, and any other entry closes nothing and requests nothing
                // here.
                if (baseQuickAdapter.getData().get(position) instanceof Integer) {
                    int type = (int) baseQuickAdapter.getData().get(position);
                    // The two checks are independent, but intPermissions holds only one value, so
                    // at most one request flow starts.
                    if (type == 1 && intPermissions == 1) {
                        goToPermission();
                    }
                    if (type == 1 && intPermissions == 2) {
                        goToPermission2();
                    }
                }
            }
        });
        // isDestroyOnDismiss(true) lets XPopup release the popup when it closes, so a new one is
        // built on each call.
        new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(btnControlPopupView).show();
    }
}
