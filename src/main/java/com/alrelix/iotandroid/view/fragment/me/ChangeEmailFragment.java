/*
 * Activity screen that binds an email address and password to the account whose token is stored.
 * It fills in the email from the stored user profile, requests a verification code for the typed
 * address, and then submits email, code and password together. A tap on the code view calls
 * gotoSend. When the server accepts that request, a 60-second countdown runs on the same view.
 * isSend and mDisposable are shared between the request and the countdown, so only one timer runs
 * and repeat taps are refused until it ends. A tap on the submit button opens a progress dialog
 * and posts the binding request; the response handler or loginError closes that dialog.
 */
package com.alrelix.iotandroid.view.fragment.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChangeEmailFragment extends BaseActivity {

    @BindView(R.id.tv_line_3)
    TextView tvLine3;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.other_return)
    TextView otherReturn;

    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.tv_login_pwd)
    EditText tvLoginPwd;
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;

    /**
     * Subscription of the running countdown. It is disposed before a new one starts, so two timers
     * never write the label at the same time.
     */
    private Disposable mDisposable;
    /**
     * True while a new code may be requested. It is set false only when the server accepts a
     * request, and set back to true when the countdown completes.
     */
    private boolean isSend = true;


    @Override
    public void doInOnCreate() {
        // Reads the profile parcel stored under "UserInfo" in the "juhuico" store. The email field
        // is filled in only when the stored email is non-empty.
        MyUserInfoResponse MyUserInfoResponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
        // Records the time this screen opened under "bindingPwdTime" in the "userInfo" store.
        MMKV.mmkvWithID("userInfo",MMKV.MULTI_PROCESS_MODE).putLong("bindingPwdTime",System.currentTimeMillis());
        if (!TextUtils.isEmpty(MyUserInfoResponse.getEmail())){
            tvLoginPhone.setText(MyUserInfoResponse.getEmail());
        }
    }

    private void gotoSend() {
        // While a countdown is running, the request is skipped and a please-wait toast is shown
        // instead.
        if (isSend) {
            String mobileValid = tvLoginPhone.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("email", tvLoginPhone.getText().toString().trim());
            map.put("languages", AppUtils.getLanguage());
            // publicIndex is "1" or "0", taken from the R.bool.isPublic resource.
            map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
            RetrofitHelper.getApiService()
                    .getRegisterCode(map)
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(
                            responseBody -> {
                                // isSend is cleared only after the server accepts the request, so
                                // a failed request leaves the code view usable.
                                isSend = false;
                                if (null != mDisposable) {
                                    mDisposable.dispose();
                                }
                                tvLoginCodeLeft.setText(getString(R.string.login_resend));
                                // Emits ticks 1 to 60, the first at once and then one per second.
                                // The label shows 60 minus the tick, so the first tick shows 59
                                // and the sixtieth shows 0. Completion then restores the get-code
                                // text and allows a new request. bindUntilEvent(DESTROY) stops the
                                // timer when the activity is destroyed.
                                mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .doOnNext(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                tvLoginCodeLeft.setText("" + (60 - aLong));
                                            }
                                        }).doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                                                isSend = true;
                                            }
                                        }).subscribe();
                            }, this::loginError
                    );

        } else {
            ToastUtils.show(mContext, getString(R.string.Message_sent_please_wait));
        }
    }

    /**
     * Shared error path for both requests. It closes the progress dialog, logs the throwable's
     * localized message and shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        dialogUtils.dismissProgress();

        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    //登录
    private void gotoSmsChecke() {
        // The dialog opened here is closed either in gotoLogin's response handler or in
        // loginError.
        dialogUtils.showProgress(mContext, getString(R.string.logining));
        gotoLogin();
    }

    //登录
    private void gotoLogin() {

        Map<String, String> map = new HashMap<>();
        // The token comes from the "userInfo" store, with an empty string when none is stored.
        map.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token",""));
        map.put("email", tvLoginPhone.getText().toString().trim());
        map.put("code", tvLoginCode.getText().toString().trim());
        map.put("languages", AppUtils.getLanguage());
        map.put("uuid", "uuid");
        map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        map.put("password", tvLoginPwd.getText().toString().trim());

        RetrofitHelper.getApiService()
                .bindingEmailAndPassword(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(
                        responseBody -> {
                            BasicResponse<Boolean> result;
                            try {
                                // The raw body is parsed as a response with a Boolean payload.
                                // Only its code and message are read.
                                result = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                                dialogUtils.dismissProgress();
                                // Code 200 reloads the user through initUser and returns to the
                                // main screen. Any other code shows the server message in a
                                // dialog.
                                if (result.getCode() == 200) {
                                    BaseApplication.getApp().initUser();
                                    BaseApp.returnToMain();
                                } else {
                                    // When the language is CS, this one server message is replaced
                                    // by a fixed Czech text. All other messages are shown as
                                    // received.
                                    if (result.getMsg().equals("Email cannot be changed") && AppUtils.getLanguage().equals("CS")) {
                                        dialogUtils.showProgress(mContext, "E-mail nelze změnit" , 3);
                                    }else {
                                        dialogUtils.showProgress(mContext, result.getMsg(), 3);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }, this::loginError
                );
    }

    @OnClick({R.id.btn_login, R.id.iv_login_code_left, R.id.other_return, R.id.tv_login_location, R.id.textId})
    public void onClick(View view) {
        // Clicks that AntiShake.check flags for this view id are dropped before the switch.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                gotoSmsChecke();
                break;
            case R.id.iv_login_code_left:
                gotoSend();
                break;
            case R.id.other_return:
                onBackPressed();
                break;
        }
    }


    @Override
    public int getLayout() {
        // Layout for this screen. It must contain every id the binding class requires, or binding
        // throws.
        return R.layout.activity_change_mail;
    }
}
