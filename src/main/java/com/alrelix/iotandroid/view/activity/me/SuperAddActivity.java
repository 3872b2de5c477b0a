/*
 * Lets the user share the device stored under "DeviceForSuperNow" with another user by ID. The ID
 * is typed into etUserId or filled in from a QR or Data Matrix scan, and addSuper posts it
 * together with the two switch states. The screen closes with RESULT_OK when the server answers
 * code 200. doInOnCreate must run before any submit, because initData loads itemBean and addSuper
 * reads its id. Scanning runs openScan, then an optional explanation popup, then gotoPermission or
 * gotoPermission2, then ScanUtil.startScan, and the result comes back through onActivityResult
 * into the text field.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.UserForSuperAdapter;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.bean.response.ShareUserResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class SuperAddActivity extends BasePermissionActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.switch_islocal)
    Switch mSwitchLocal;
    @BindView(R.id.switch_isPush)
    Switch mSwitchPush;
    @BindView(R.id.et_userId)
    EditText etUserId;
    /**
     * Theme passed to QMUIDialog create when the ID input dialog is built.
     */
    private int mCurrentDialogStyle = R.style.DialogTheme2;
    /**
     * Device being shared; it is null until initData reads it from MMKV, and addSuper dereferences
     * it for the device id.
     */
    private ForSuperResponse.ItemsBean itemBean;
    /**
     * Request code given to ScanUtil.startScan and matched in onActivityResult to recognise a scan
     * result.
     */
    static int SCAN_CODE = 4590;
    /**
     * Request code matched in onActivityResult; a RESULT_OK result under it finishes this screen.
     */
    static int ADD_DEVICE = 5999;
    private List<ShareUserResponse.ItemsBean> mListDate;
    private UserForSuperAdapter mAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_super_add;
    }

    @Override
    public void doInOnCreate() {
        tvTitleName.setText(getString(R.string.Add_Share));
        initData();
    }

    private void initData() {
        // Opened in multi-process mode, so a value written by another process under the same ID is
        // visible here.
        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemBean = kv.decodeParcelable("DeviceForSuperNow", ForSuperResponse.ItemsBean.class);
    }

    private void addSuper(String userId) {
        MMKV kv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        // When no token is saved this falls back to an empty string, which is still sent with the
        // request.
        String token = kv.getString("token", "");
        // Sends the token, the device id as a string, the target user id, an empty fourth
        // argument, and each switch mapped to 1 when on and 0 when off; for example, local on and
        // push off gives 1, 0.
        RetrofitHelper.getApiService().addShareUser(token, "" + itemBean.getId(), userId, "", mSwitchLocal.isChecked() ? 1 : 0, mSwitchPush.isChecked() ? 1 : 0)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // Parses the raw body as a BasicResponse; an IOException while reading
                            // the body is passed to onFail.
                            BasicResponse mBasicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            // The server message is shown for every code, before the success
                            // check.
                            dialogUtils.showProgress(mContext, mBasicResponse.getMsg(), 2);
                            // Only code 200 counts as success: it reports RESULT_OK to the
                            // starting activity and closes. Any other code leaves the screen open
                            // with the message shown.
                            if (mBasicResponse.getCode() == 200) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFail(e.getMessage());
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    //输入用户ID的对话框，可扫码或直接提交
    private void showEditTextDialog(String title, String hint, String defaultText) {
        // Unlike btn_next, the submit action here only rejects empty input and does not apply the
        // 19-character minimum.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
        builder.setTitle(title)
                .setPlaceholder(hint)
                .setDefaultText(defaultText)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction(R.string.sweep_the_code, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Starts the permission and scan flow; the scanned value later fills
                        // etUserId, not this dialog.
                        openScan();
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.submit, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        if (text != null && text.length() > 0) {
                            addSuper(text.toString());
                        } else {
                            dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);
                        }
                        // The dialog closes whether or not anything was submitted.
                        dialog.dismiss();

                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    /**
     * Builds an explanation message when the camera or image-reading permission is missing. A
     * non-empty message shows a popup first; otherwise the permissions are requested directly. On
     * Android 13 and above the checks use READ_MEDIA_IMAGES and lead to gotoPermission; below that
     * they use READ_EXTERNAL_STORAGE and lead to gotoPermission2.
     */
    public void openScan() {
        // Stays empty only when every checked permission is already granted; any missing one sets
        // the same camera message.
        String permissionss = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {      //判断Android 版本是否是 Android 13
            if (XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                //没有拒绝权限
            } else {
                //未授权，需要提示
                permissionss = getString(R.string.permissions_camera_sp);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (XXPermissions.isGranted(getApplication(), Permission.READ_MEDIA_IMAGES)) {
                    //没有拒绝权限
                } else {
                    //未授权，需要提示
                    permissionss = getString(R.string.permissions_camera_sp);
                }
            } else {
                if (XXPermissions.isGranted(getApplication(), Permission.READ_EXTERNAL_STORAGE)) {
                    //没有拒绝权限
                } else {
                    //未授权，需要提示
                    permissionss = getString(R.string.permissions_camera_sp);
                }
            }
            // Passing 1 makes the popup's confirm item call gotoPermission.
            if (!TextUtils.isEmpty(permissionss)) {
                showPermissions(permissionss, 1);
            } else {
                gotoPermission();
            }
        } else {
            if (XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                //没有拒绝权限
            } else {
                //未授权，需要提示
                permissionss = getString(R.string.permissions_camera_sp);

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (XXPermissions.isGranted(getApplication(), Permission.READ_MEDIA_IMAGES)) {
                    //没有拒绝权限
                } else {
                    //未授权，需要提示
                    permissionss = getString(R.string.permissions_camera_sp);
                }
            } else {
                if (XXPermissions.isGranted(getApplication(), Permission.READ_EXTERNAL_STORAGE)) {
                    //没有拒绝权限
                } else {
                    //未授权，需要提示
                    permissionss = getString(R.string.permissions_camera_sp);
                }
            }
            // Passing 2 makes the popup's confirm item call gotoPermission2.
            if (!TextUtils.isEmpty(permissionss)) {
                showPermissions(permissionss, 2);
            } else {
                gotoPermission2();
            }
        }
    }

    /**
     * Shows message in an AddBtnControlPopupView with the tips string as its cancel text.
     * intPermissions selects which request method runs when the tapped item's data is the Integer
     * 1.
     */
    public void showPermissions(String message, int intPermissions) {
        String cancel = getString(R.string.tips);
        AddBtnControlPopupView mCustomPopup = new AddBtnControlPopupView(mContext, message, "", cancel, 9);
        // 设置点击事件，点击哪个条目返回对应的title
        mCustomPopup.setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int position, BaseQuickAdapter adapter, String title) {
                // The adapter data may hold non-Integer entries; only an Integer equal to 1 starts
                // a request, and any intPermissions other than 1 or 2 does nothing.
                if (adapter.getData().get(position) instanceof Integer) {
                    if (((Integer) adapter.getData().get(position)).intValue() == 1) { //权限页面
                        if (intPermissions == 1) {
                            gotoPermission();
                        } else if (intPermissions == 2) {
                            gotoPermission2();
                        }
                    }
                }
            }
        });
        //扫码权限
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(mCustomPopup)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels RxTimeUtils4 every time this screen is paused.
        RxTimeUtils4.cancel();
    }

    /**
     * Requests camera and READ_MEDIA_IMAGES together and opens the scanner only when both are
     * granted.
     */
    public void gotoPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_MEDIA_IMAGES)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only part of the request was granted, for example
                        // camera allowed but images refused; scanning is then refused with a
                        // message.
                        if (!all) {
                            dialogUtils.showProgress(mContext, getString(R.string.Unable_to_scan_QR), 4);
                            return;
                        }
                        // Limits recognition to QR and Data Matrix codes, with view type 1 and
                        // error checking on; the result returns to onActivityResult under
                        // SCAN_CODE.
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)   //范围识别类型
                                .setViewType(1)
                                .setErrorCheck(true)
                                .create();
                        ScanUtil.startScan(mContext, SCAN_CODE, options);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial that can still be asked again is ignored silently; only a
                        // permanent denial shows a toast and opens the app's system permission
                        // page.
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * Same flow as gotoPermission, but requests READ_EXTERNAL_STORAGE instead of
     * READ_MEDIA_IMAGES; openScan uses it below Android 13.
     */
    public void gotoPermission2() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant shows the same message as gotoPermission and does not
                        // scan.
                        if (!all) {
                            dialogUtils.showProgress(mContext, getString(R.string.Unable_to_scan_QR), 4);
                            return;
                        }
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)   //范围识别类型
                                .setViewType(1)
                                .setErrorCheck(true)
                                .create();
                        ScanUtil.startScan(mContext, SCAN_CODE, options);

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_zxing));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * Receives clicks from the four views wired up in SuperAddActivity_ViewBinding.
     */
    @OnClick({R.id.iv_left_btn, R.id.btn_next, R.id.iv_right_btn, R.id.iv_scan_zxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_next:
                // Trimmed before the checks, so input made only of spaces counts as empty.
                String mDeviceId = etUserId.getText().toString().trim();
                if (TextUtils.isEmpty(mDeviceId)) {
                    dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);
                } else if (mDeviceId.length() < 19) {
                    dialogUtils.showProgress(mContext, getString(R.string.Add_shared_user_hint), 3);
                } else {
                    addSuper(mDeviceId);
                }
                break;
            case R.id.iv_right_btn:
                MMKV kv2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                // Written before startActivity, so the value is already stored when
                // WebViewActivity starts.
                kv2.putString("WebViewHelp", "sharedevice");
                startActivity(new Intent(mContext, WebViewActivity.class));
                break;
            case R.id.iv_scan_zxing:
                openScan();
                break;
        }
    }

    /**
     * Handles permission results delivered through BasePermissionActivity. Only request code 30 is
     * acted on, and it opens the scanner only when no permission was refused.
     */
    @Override
    public void requestResult(List<String> permissionsSuccess, List<String> permissionsDefeated, int requestCodes) {
        if (requestCodes == 30) {
            if (permissionsDefeated.isEmpty()) {
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)   //范围识别类型
                        .setViewType(1)
                        .setErrorCheck(true)
                        .create();
                ScanUtil.startScan(mContext, SCAN_CODE, options);
            } else {
                dialogUtils.showProgress(mContext, getString(R.string.Unable_to_scan_QR), 4);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_CODE) {
                String result = "";//扫描结果为HmsScan类型对象
                // A missing SCAN_RESULT_CODE extra defaults to 0 and is treated as a successful
                // scan.
                int errorCode = data.getIntExtra("SCAN_RESULT_CODE", 0);
                if (errorCode == 0) {//获取返回码，表明extra信息中存在扫码数据
                    Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                    if (obj != null && obj instanceof HmsScan) {
                        // 获取码值或结果信息
                        result = ((HmsScan) obj).getShowResult();
                    }
                }
                // Overwrites the field even when no HmsScan was found; in that case the field is
                // cleared to an empty string.
                etUserId.setText(result);
            } else if (requestCode == ADD_DEVICE) {
                // A successful result for ADD_DEVICE closes this screen as well.
                finish();
            }

        }
    }
}
