/*
 * Logs the user in to the Ys7 service with an account and password, then fetches an access-token
 * response and saves it in the shared "juhuico" MMKV store. Tapping login runs gotoLogin, which
 * checks the inputs, hashes the password and posts the login request. A retcode of "0" leads to
 * getPage, which saves the token. With the isLoginToken extra, the screen then returns RESULT_OK
 * to its caller. Otherwise it opens Ys7DeviceListActivity with request 5678 and passes that
 * screen's result data back. Network errors from both requests go to loginError.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.Ys7AutoResoponse;
import com.alrelix.iotandroid.bean.response.Ys7LoginResoponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MD5Utils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

public class Ys7LoginActivity extends BaseActivity {

    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    @Override
    public int getLayout() {
        return R.layout.activity_ys7_login;
    }

    @Override
    public void doInOnCreate() {

    }

    @OnClick({R.id.btn_login, R.id.iv_left_btn})
    public void onClick(View v) {
        // When AntiShake.check reports this view id, the click is dropped, so a quick repeat tap
        // cannot start a second login or finish twice.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {

            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_login:
                gotoLogin();
                break;

            default:
                break;
        }
    }

    private void gotoLogin() {
        // The emptiness check uses the raw text, so a phone field holding only spaces passes here
        // and is then trimmed to an empty account.
        if (TextUtils.isEmpty(tvLoginPhone.getText()) || TextUtils.isEmpty(tvLoginCode.getText())) {
            dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 4);
            return;
        }
        String account = tvLoginPhone.getText().toString().trim();
        // The account is trimmed, but the password is hashed with MD5Utils exactly as typed,
        // including any surrounding spaces.
        String pwd = MD5Utils.encode(tvLoginCode.getText().toString());
        // areaId is built from two MD5Utils.getRandom calls, over the ranges 100–199 and
        // 19058510–99058510, so each login attempt sends a different value.
        String areaId = MD5Utils.getRandom(100, 199) + MD5Utils.getRandom(19058510, 99058510);

        dialogUtils.showProgress(mContext, getString(R.string.logining));
        // The trimmed account and the hashed password are each passed twice, filling separate
        // parameters of doLogin.
        RetrofitHelper.getYsyService()
                .doLogin(account, pwd, account, pwd, "YOUR_YS7_APP_KEY", areaId, "https://open.ys7.com/console/device.html")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(responseBody -> {
                    Ys7LoginResoponse resoponse =
                            GsonUtils.getInstance().fromJson(responseBody.string(), Ys7LoginResoponse.class);
                    String errorcode;
                    // The retcode is compared as a string. An empty errorcode marks success, and
                    // codes "1003" and "1002" get their own messages. Any other code gets a
                    // generic failure message.
                    switch (resoponse.getRetcode()) {
                        case "0":
                            errorcode = "";
                            break;
                        case "1003":
                            errorcode = "多次登陆失败,请到萤石云官网找回密码";
                            break;
                        case "1002":
                            errorcode = "密码错误";
                            break;
                        default:
                            errorcode = "登陆失败,请确认后再尝试";
                            break;
                    }
                    // The progress dialog is closed before the branch, so during the follow-up
                    // getPage request no progress indicator is shown.
                    dialogUtils.dismissProgress();
                    if (TextUtils.isEmpty(errorcode)) {
                        getPage();
                    } else {
                        dialogUtils.showProgress(mContext, errorcode, 3);
                    }
                }, this::loginError);

    }

    /**
     * This error handler is shared by both requests. It closes the progress dialog and shows the
     * throwable's localized message as a log entry and a toast.
     */
    private void loginError(Throwable throwable) {
        dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * The retcode here is an int, unlike the string code of the login reply. Only 1000 and 0 are
     * handled, so any other code ends the flow with no message.
     */
    private void getPage() {
        RetrofitHelper.getYsyService()
                .getPage("https://open.ys7.com/app/page")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(responseBody -> {
                    Ys7AutoResoponse resoponse =
                            GsonUtils.getInstance().fromJson(responseBody.string(), Ys7AutoResoponse.class);

                    //1000 重新获取
                    if (resoponse.getRetcode() == 1000) {
                        // Each 1000 reply issues another identical request at once, so this
                        // repeats until some other code arrives.
                        getPage();
                    } else if (resoponse.getRetcode() == 0) {
                        //转到设备列表,退出
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(
                                "accessToken", resoponse.getAccessToken());
                        // The whole response is stored under NowYS7Token. After its request 5646
                        // succeeds, Ys7SettingActivity reads it back and copies it to a per-device
                        // key.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(
                                "NowYS7Token", resoponse);
                        // Ys7SettingActivity sets isLoginToken to true when it only needs a fresh
                        // token, so this screen finishes instead of opening the device list.
                        if (getIntent().getBooleanExtra("isLoginToken", false)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            startActivityForResult(new Intent(mContext, Ys7DeviceListActivity.class), 5678);
                        }
                    }
                }, this::loginError);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 5678 is forwarded, and the device list's own data
        // intent is handed back unchanged.
        if (resultCode == RESULT_OK && requestCode == 5678) {
            String return_data = data.getStringExtra("json");
            //携带数据回去
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
