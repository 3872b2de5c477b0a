/*
 * Lets the user replace or reset the camera attached to the currently selected device. On creation
 * it reads the stored current device from MMKV, shows its camera name, builds a list adapter and
 * fills it with options fetched from the server. Choosing the scan option, or tapping the camera
 * layout, checks the camera permission and then launches the HMS scanner. The scan result comes
 * back through onActivityResult, is checked as JSON describing a device, and is posted with the
 * device id through autoAddCameraV2. Choosing the reset option asks for confirmation in a popup
 * and sends the same call with another type and an empty payload; on success both paths show a
 * message, post an event and return to the main screen.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddCarmereAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.ScanDeviceInfo;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.response.AddCamereList;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class AddCameraActivity extends BasePermissionActivity {


    @BindView(R.id.layout_camere)
    ConstraintLayout layoutCamere;
    @BindView(R.id.tv_now_camere)
    TextView tvNowCamere;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_now)
    ConstraintLayout layoutNow;
    /**
     * Backing list handed to the adapter at creation; the server response later swaps the
     * adapter's data through setNewData.
     */
    private ArrayList<AddCamereList.DataBean> mListDate;
    private AddCarmereAdapter mAdapter;
    /**
     * Request code passed to ScanUtil.startScan and matched in onActivityResult; both sides read
     * this same static value.
     */
    static int SCAN_CODE = 4590;
    /**
     * Kept in a field so the cancel and submit listeners can dismiss the popup.
     */
    private QuickPopup addControlWindow;
    /**
     * Filled by addCamereDialog and read by its save listener after the user has edited them.
     */
    EditText etDid;
    EditText etCode;

    /**
     * At most one add dialog is tracked; addCamereDialog dismisses a showing one before replacing
     * this reference.
     */
    private AlertDialog dialog;
    /**
     * Selected device read from MMKV in initShowView; its details id is sent with every add and
     * reset request.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Parsed scan content, set in onActivityResult only when the scanned text is valid JSON.
     */
    private ScanDeviceInfo info;

    @Override
    public int getLayout() {
        return R.layout.activity_change_camera;
    }

    /**
     * Order matters: initShowView must run before initRecyclerView because the adapter receives
     * itemsBean at creation, and the adapter must exist before initCamereList's response calls
     * setNewData on it.
     */
    @Override
    public void doInOnCreate() {

        initShowView();
        initRecyclerView();
        initCamereList();
    }

    private void initRecyclerView() {
        mListDate = new ArrayList<>();
        mAdapter = new AddCarmereAdapter(R.layout.layout_add_camere_item, mListDate);
        mAdapter.setItemsBean(itemsBean);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are routed by the server-given id, not by position: id 4 starts scanning,
                // id 1 opens the reset confirmation, and any other id does nothing.
                if (mAdapter.getData().get(position).getId() == 4) {

                    openScan();
                } else if (mAdapter.getData().get(position).getId() == 1) {
                    showEditTextDialog(getString(R.string.Reset_to_Wifi_module), "", "");
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fetches the option list with the token stored under "userInfo"; an absent token is sent as
     * an empty string. The body is parsed as an array of DataBean: code 200 with non-null data
     * fills the adapter, code 10000 shows the server message and posts a ToLoginEvent, other codes
     * are ignored, and transport errors go to loginError.
     */
    private void initCamereList() {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService().getAddCameraList(token)
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(responseBody -> {
            BasicResponse arrayListBasicResponse = GsonUtils.fromJsonArray(responseBody.string(), AddCamereList.DataBean.class);
            if (arrayListBasicResponse.getCode() == 200) {
                if (arrayListBasicResponse.getData() != null) {
                    LogUtils.e("info");
                    mAdapter.setNewData((List) arrayListBasicResponse.getData());
                }
            } else if (arrayListBasicResponse.getCode() == 10000) {
                ToastUtils.show(mContext, arrayListBasicResponse.getMsg());
                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
            }
        }, this::loginError);
    }


    /**
     * Reads the selected device from the "juhuico" MMKV store; the camera name is shown only when
     * getYs7 is non-null, otherwise tvNowCamere keeps its layout text.
     */
    private void initShowView() {
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean.getDetails().getYs7() != null) {
            tvNowCamere.setText(itemsBean.getDetails().getYs7().getDeviceName());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled only on RESULT_OK, so a cancelled scan does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_CODE) {
                // result stays empty if the scanner reports an error code or returns something
                // other than an HmsScan; that empty text then fails the JSON check below and shows
                // the scan-the-device toast.
                String result = "";
                int errorCode = data.getIntExtra(ScanUtil.RESULT_CODE, ScanUtil.SUCCESS);
                if (errorCode == ScanUtil.SUCCESS) {
                    Object obj = data.getParcelableExtra(ScanUtil.RESULT);
                    if (obj != null && obj instanceof HmsScan) {
                        HmsScan hmsScan = (HmsScan) obj;
                        result = hmsScan.getShowResult();
                    }

                }
                // Scanned text with this prefix is rejected with the scan-the-device toast before
                // any JSON parsing.
                if (result.startsWith("http://support.hikvision.com")) {
                    ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                    return;
                }
                // Example: JSON whose productId is 0 gives the not-supported toast; a nonzero
                // productId posts the raw scanned string to addCamere with flag 0; text that is
                // not JSON, or that parses to a null info, gives the scan-the-device toast.
                if (GsonUtils.validate(result)) {
                    JsonObject asJsonObject = new JsonParser().parse(result).getAsJsonObject();
                    info = GsonUtils.getInstance().fromJson(result, ScanDeviceInfo.class);
                    if (info != null) {
                        if (info.getProductId() == 0) {
                            ToastUtils.show(mContext, getString(R.string.NotSupportProduct));
                            return;
                        }
                        addCamere(result, 0);
                    } else {
                        ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                    }
                } else {
                    ToastUtils.show(mContext, getString(R.string.PleaseScanTheDeviceQRCode));
                }
            } else if (requestCode == 5646) {
                String json = data.getStringExtra("json");
                addCamere(json, 1);
            }
        }
    }

    @OnClick({R.id.iv_left_btn, R.id.layout_camere, R.id.layout_now})
    public void onClick(View view) {
        // AntiShake.check returning true drops a repeated tap on the same view id, so a double tap
        // cannot open two scanners or finish twice.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.layout_camere:
                openScan();
                break;
        }
    }

    /**
     * Builds a permission text that is non-empty only when CAMERA is not yet granted. Example:
     * with camera already granted the text is "" and goToPermission runs at once; otherwise the
     * explanation popup appears first in mode 1.
     */
    public void openScan() {
        String permissions = "";
        permissions = permissions + ((!XXPermissions.isGranted(getApplication(), new String[]{Permission.CAMERA})) ? getString(R.string.permission_zxing) : "");

        if (!TextUtils.isEmpty(permissions)) {
            showPermissions(permissions, 1);
        } else {
            goToPermission();
        }
    }

    /**
     * Shows the explanation in an AddBtnControlPopupView; only a tapped item whose data is the
     * Integer 1, while intPermissions is 1, goes on to goToPermission.
     */
    public void showPermissions(String permissions, int intPermissions) {
        String name = getString(R.string.tips);
        XPopup.Builder xBuilder = new XPopup.Builder(mContext).isDestroyOnDismiss(true);
        AddBtnControlPopupView addBtnControlPopupView = new AddBtnControlPopupView(mContext, permissions, "", name, 9);
        addBtnControlPopupView.setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int index, BaseQuickAdapter adapter, String str) {
                if (adapter.getData().get(index) instanceof Integer && (Integer) adapter.getData().get(index) == 1) {
                    if (intPermissions == 1) {
                        goToPermission();
                    }
                }
            }
        });
        xBuilder.asCustom(addBtnControlPopupView).show();
    }

    /**
     * Requests CAMERA through XXPermissions. When all requested permissions are granted it starts
     * the HMS scanner for QR and Data Matrix codes with SCAN_CODE, so the result arrives in
     * onActivityResult. A partial grant shows a toast, a permanent denial opens the permission
     * settings through startPermissionActivity, and a plain denial does nothing.
     */
    public void goToPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                            return;
                        }
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions
                                .Creator()
                                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                .setViewType(1)
                                .setErrorCheck(true)
                                .create();
                        ScanUtil.startScan(mContext, SCAN_CODE, options);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }


    /**
     * Callback from BasePermissionActivity: for code 30 it launches the same scanner when no
     * permission failed, otherwise it shows the unable-to-scan toast; other codes are ignored.
     */
    @Override
    public void requestResult(List<String> succeedPermissions, List<String> failPermissions, int code) {
        switch (code) {
            case 30: {
                {
                    if (failPermissions.isEmpty()) {
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                                .setViewType(1)
                                .setErrorCheck(true)
                                .create();
                        ScanUtil.startScan(mContext, SCAN_CODE, options);
                    } else
                        ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_scan_QR));
                }
                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * Builds a dialog prefilled with the scanned serial number and verify code so the user can
     * correct them before saving.
     */
    private void addCamereDialog(String result, ScanDeviceInfo scanDeviceInfo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_layout, null);
        etDid = dialogView.findViewById(R.id.et_did);
        etCode = dialogView.findViewById(R.id.et_code);
        etDid.setText(scanDeviceInfo.getSerialNum());
        etCode.setText(scanDeviceInfo.getVerifyCode());
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        TextView btnScan = dialogView.findViewById(R.id.btn_scan);
        TextView tvSave = dialogView.findViewById(R.id.btn_sure);
        // Dismissing first keeps an earlier dialog from staying on screen after the field is
        // pointed at the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        dialog.show();


        dialog.getWindow().setContentView(dialogView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside the AlertDialog bring up the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // throttleFirst ignores further taps within one second of the first, so one press opens
        // one scan.
        RxView.clicks(btnScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                openScan();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both fields are required. The edited DID fills both did and serialNum, and the
                // edited code fills both verifyCode and password, before the object is serialized
                // back to JSON and sent with flag 0.
                if (TextUtils.isEmpty(etCode.getText()) || TextUtils.isEmpty(etDid.getText())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    return;
                }
                scanDeviceInfo.setDid(etDid.getText().toString());
                scanDeviceInfo.setSerialNum(etDid.getText().toString());
                scanDeviceInfo.setVerifyCode(etCode.getText().toString());
                scanDeviceInfo.setPassword(etCode.getText().toString());
                LogUtils.e(result);
                addCamere(GsonUtils.getInstance().toJson(scanDeviceInfo), 0);
                dialog.dismiss();

            }


        });

    }

    /**
     * Shows a centered confirmation popup. The EditText and delete views are hidden, so hint and
     * filename only fill an invisible field and the user sees just the title, cancel and submit.
     */
    private void showEditTextDialog(String title, String hint, String filename) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_title_info)
                .config(new QuickPopupConfig().gravity(Gravity.CENTER))

                .show();

        View contentView = addControlWindow.getContentView();
        EditText editText = contentView.findViewById(R.id.edit_name);
        editText.setHint(hint);
        editText.setText(filename);
        editText.setVisibility(View.GONE);
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.GONE);

        TextView textView_cancel = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        title_name.setText(title);
        textView_ok.setText(getString(R.string.submit));

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit sends the reset request and dismisses the popup at once, without waiting
                // for the response.
                resetCamere("", 0);
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();

    }

    /**
     * Posts the JSON payload with the device's details id and type 4. On code 200 it shows the
     * success message, posts "onResumeDevice" so subscribers reload, and returns to the main
     * screen; any other code shows the server's message instead.
     */
    private void addCamere(String result, int intAdd) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService().autoAddCameraV2(token, itemsBean.getDetails().getId(), 4, result)
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(responseBody -> {
            BasicResponse<Boolean> addCamere = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
            if (addCamere.getCode() == 200) {
                dialogUtils.showProgress(mContext, getString(R.string.add_change_ok), 2);
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            } else {
                dialogUtils.showProgress(mContext, addCamere.getMsg(), 3);

            }
        }, this::loginError);

    }

    /**
     * Same endpoint as addCamere, but with type 1, an empty payload and its own success text; the
     * response handling is otherwise identical.
     */
    private void resetCamere(String result, int intAdd) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService().autoAddCameraV2(token, itemsBean.getDetails().getId(), 1, "")
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(responseBody -> {
            BasicResponse<Boolean> addCamere = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
            if (addCamere.getCode() == 200) {
                dialogUtils.showProgress(mContext, getString(R.string.restart_wifi), 2);
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                BaseApp.returnToMain();
            } else {
                dialogUtils.showProgress(mContext, addCamere.getMsg(), 3);

            }
        }, this::loginError);

    }

    /**
     * Shared error handler for the network calls: logs the throwable's localized message and shows
     * it in a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }


}
