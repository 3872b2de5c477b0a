/*
 * Drives a phone-number login screen: the user picks a country zone, requests an SMS code and
 * submits phone plus code to the login API. A code request first asks the server whether the
 * number may receive one (gotoSendCodeTest), then asks SMSSDK to send it (gotoSend) and starts a
 * 60-second countdown on the code button. SMSSDK results arrive in eh, are posted to mHandler and
 * update the UI there. The zone travels as the tag of tvLoginLocation, set by initGetCode or by
 * the country picker result, and every request reads it. A successful login stores the token and
 * language, opens MainActivity and finishes the host activity.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.LoginResponse;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UniqueIDUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PickActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.widget.AgreementView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sahooz.library.Country;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;
    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.agreement_view)
    AgreementView agreementView;
    private QMUITipDialog tipDialog;
    /**
     * Countdown subscription from gotoSend; it is disposed when a new code is requested, when
     * SMSSDK reports a failure, and in onDestroy.
     */
    private Disposable mDisposable;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the fragment; eh posts SMSSDK callbacks here so the view work below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 1 goes straight to MainActivity; messages from eh leave what at 0 and take
            // the else branch, with event in arg1 and result in arg2.
            if (msg.what == 1) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            } else {
                int result = msg.arg2;
                int event = msg.arg1;
                Object data = msg.obj;
                // A result of -1 is handled as success; any other value is shown as a failure with
                // its code and data.
                if (result == -1) {
                    // 2: verification code requested, 1 and 3 are ignored
                    if (event != 3) {
                        if (event == 2) {
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), 2);
                        } else if (event != 1) {
                            LogUtils.e(data.toString());
                        }
                    }
                } else {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails) + "\n Code:" + result + " :" + data.toString(), 3);
                    // On failure the cooldown is undone: isSend returns to true, the label resets
                    // and the countdown is cancelled, so the user can ask again at once.
                    isSend = true;
                    tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                }
            }
        }
    };
    /**
     * True while no countdown is running; gotoSend refuses to send while it is false, and either
     * countdown completion or an SMSSDK failure sets it back.
     */
    private boolean isSend = true;
    /**
     * Registered in setUpView and unregistered in onDestroy; it copies each callback's event,
     * result and data into a Message for mHandler.
     */
    EventHandler eh = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_login;
    }

    @Override
    protected void setUpView() {
        SMSSDK.registerEventHandler(eh);
        initPnP();

        agreementView.setOnAgreementClickListener(new AgreementView.OnAgreementClickListener() {
            // Agreement changes are ignored here; onClick reads isAgreed directly when it needs
            // the value.
            @Override
            public void onAgreementStatusChanged(boolean isAgreed) {
            }

            @Override
            public void onPrivacyAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_PRIVACY_POLICY);
            }

            @Override
            public void onUserAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_USER_AGREEMENT);
            }
        });
    }

    @Override
    protected void setUpData() {
        LogUtils.e("wrzActivity", "isOpen");
        LogUtils.e("wrzActivity", AppUtils.getLanguage());
        initGetCode();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown, hides any progress dialog, drops queued SMSSDK messages and
        // unregisters eh, so a late callback cannot reach the views of a destroyed fragment.
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * Stores the text after the first '+' as the zone tag, so "X+86" gives the String "86". Text
     * without '+' would throw at index 1. An empty result leaves both label and tag unchanged.
     */
    private void initGetCode() {
        String now = Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(now)) {
            tvLoginLocation.setText(now);
            tvLoginLocation.setTag(now.split("\\+")[1]);
        }
    }

    public void initPnP() {
        submitPrivacyGrantResult(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used to open PickActivity in onClick; any other result is
        // ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                if (AppUtils.getLanguage().equals("CN")) {
                    // The label takes the form name+code, the same '+' layout that initGetCode
                    // splits on.
                    tvLoginLocation.setText(country.name + "+" + country.code);
                } else {
                    if (country != null) {
                        String en = country.en == null ? "" : country.en;
                        tvLoginLocation.setText(en + "+" + country.code);
                    }
                }
                // Here the tag is an Integer, while initGetCode stores a String; requests turn
                // either into text with + "", so both give e.g. "86", and the "86" check in
                // gotoSend works for both.
                tvLoginLocation.setTag(Integer.valueOf(country.code));
                if (country.flag != 0) {
                    Log.e("string", "string,info");
                }
            }
        }
    }

    /**
     * Stops with a toast if phone or code is empty; otherwise it shows the logging-in progress
     * that gotoLogin's onFinish dismisses.
     */
    private void gotoSmsChecke() {
        if (isPhoneAndCode()) {
            ToastUtils.show(getActivity(), getString(R.string.mobile_and_verification_code_cannot_be_empty));
            return;
        }
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.logining));
        gotoLogin();
    }

    private void gotoLogin() {
        // The login form holds the trimmed phone and code, the zone from the location tag, a
        // device id, OS type "2", app version, language, and publicIndex "1" or "0" from the
        // isPublic resource.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("phone", tvLoginPhone.getText().toString().trim());
        stringStringMap.put("code", tvLoginCode.getText().toString().trim());
        stringStringMap.put("zone", tvLoginLocation.getTag() + "");
        stringStringMap.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        stringStringMap.put("osType", "2");
        stringStringMap.put("version", AppUtils.getVersionName(getActivity()));
        stringStringMap.put("languages", AppUtils.getLanguage());
        stringStringMap.put("isNotSetALiYun", "true");
        boolean aPublic = getResources().getBoolean(R.bool.isPublic);
        stringStringMap.put("publicIndex", aPublic ? "1" : "0");

        // Both time and verify are overwritten on each pass, so if getSmsVerify returns several
        // entries only the last one iterated is sent, and an empty map leaves both out.
        Map<String, String> smsVerify = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());

        for (String key : smsVerify.keySet()) {
            String s = smsVerify.get(key);
            stringStringMap.put("time", key);
            stringStringMap.put("verify", s);
        }
        RetrofitHelper.getApiService().getLogin(stringStringMap)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body is read as a string and parsed with LoginResponse as the
                            // data type; only code 200 counts as success, and any other code shows
                            // the server message.
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), LoginResponse.class);
                            if (basicResponse.getCode() == 200) {
                                // The token goes to both the multi-process userInfo MMKV store and
                                // MySpUtils; gotoSendCodeTest later reads it back from the MMKV
                                // store.
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", ((LoginResponse) basicResponse.getData()).getToken());
                                MySpUtils.getInstance().put("token", ((LoginResponse) basicResponse.getData()).getToken());

                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                                MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());

                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);

                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            } else {
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), e.toString());
                        }
                    }

                    // Hides the progress that gotoSmsChecke showed once the request has ended.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                });
    }

    /**
     * Asks the server whether this phone may receive a code; only code 200 moves on to gotoSend.
     * The stored token is added only when it is non-empty.
     */
    private void gotoSendCodeTest() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("phone", tvLoginPhone.getText().toString().trim());
        stringStringMap.put("osType", "2");
        stringStringMap.put("os", "2");
        stringStringMap.put("version", AppUtils.getVersionName(getActivity()));
        stringStringMap.put("zone", tvLoginLocation.getTag() + "");
        stringStringMap.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        stringStringMap.put("page", "1");
        stringStringMap.put("languages", AppUtils.getLanguage());
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            stringStringMap.put("token", token);
        }
        stringStringMap.put("languages", AppUtils.getLanguage());
        boolean aPublic = getResources().getBoolean(R.bool.isPublic);
        stringStringMap.put("publicIndex", aPublic ? "1" : "0");
        RetrofitHelper.getApiService().getphoneCanGetCode(stringStringMap).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), Integer.class);
                    if (basicResponse.getCode() == 200) {
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                        gotoSend();
                    } else {
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), basicResponse.getMsg(), 3);
                        ToastUtils.show(getActivity(), basicResponse.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing the reply ends with the generic
                    // get-code failure toast.
                    ToastUtils.show(getActivity(), getString(R.string.get_code_fails));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
            }
        });
    }

    private void gotoSend() {
        if (isSend) {
            String phone = tvLoginPhone.getText().toString().trim();
            // The trimmed phone must be 7 to 15 characters long; e.g. "123456" has 6 and is
            // rejected with a toast before any SMS request.
            if (TextUtils.isEmpty(phone) || phone.length() < 7 || phone.length() > 15) {
                ToastUtils.show(getActivity(), getString(R.string.Please_enter_a_valid_mobile_number));
                return;
            }
            // SMS template depends on whether the zone is mainland China
            String templateCode = "86".equals(tvLoginLocation.getTag() + "") ? "3298582" : "12302042";
            SMSSDK.getVerificationCode(templateCode, tvLoginLocation.getTag() + "", phone);
            // Cleared right after the request, so a second tap during the countdown only shows the
            // wait toast.
            isSend = false;
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            tvLoginCodeLeft.setText(getString(R.string.login_resend));
            // intervalRange(1, 60, 0, 1, SECONDS) emits 1 at once and then one value per second up
            // to 60, so the label reads 59 down to 0. On completion the button text and isSend are
            // restored, and bindUntilEvent(DESTROY) ends the countdown with the fragment.
            mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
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
        } else {
            ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
        }
    }

    @OnClick({R.id.btn_login, R.id.iv_login_code_left, R.id.tv_login_location,
            R.id.textId, R.id.other_login_type, R.id.other_return})
    public void onClick(View view) {
        // A true result from AntiShake.check drops the click before any action.
        if (AntiShake.check(view.getId())) {
            return;
        }
        // textId is wired to this method but has no case, so its clicks end without any action.
        switch (view.getId()) {
            case R.id.btn_login:
                // If the user has not agreed and the host is LoginGoActivity, login waits for the
                // privacy dialog. Accepting ticks the box and continues through gotoSmsChecke.
                // Under any other host the code falls through to gotoSmsChecke without agreement.
                if (!agreementView.isAgreed()) {
                    if (getActivity() instanceof LoginGoActivity) {
                        ((LoginGoActivity) getActivity()).showPrivacyPolicy(() -> {
                            agreementView.setAgreed(true);
                            gotoSmsChecke();
                        });
                        return;
                    }
                }
                gotoSmsChecke();
                break;
            // Navigates to another destination in the navigation graph that holds this fragment's
            // view.
            case R.id.other_login_type:
                Navigation.findNavController(getView()).navigate(R.id.action_dashboardFragment_to_notificationsFragment3);

                break;
            case R.id.iv_login_code_left:
                // Applies the same agreement gate as the login button, but continues to the code
                // request instead.
                if (!agreementView.isAgreed()) {
                    if (getActivity() instanceof LoginGoActivity) {
                        ((LoginGoActivity) getActivity()).showPrivacyPolicy(() -> {
                            agreementView.setAgreed(true);
                            gotoSendCodeTest();
                        });
                        return;
                    }
                }
                gotoSendCodeTest();
                break;
            case R.id.other_return:
                getActivity().onBackPressed();
                break;
            case R.id.tv_login_location:
                // Opens the country picker; the choice returns through onActivityResult with
                // request code 111.
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;
        }
    }

    /**
     * Returns true when either field is empty, which gotoSmsChecke treats as invalid input.
     */
    private boolean isPhoneAndCode() {
        return TextUtils.isEmpty(tvLoginPhone.getText()) || TextUtils.isEmpty(tvLoginCode.getText());
    }

    private void showDialog() {
        // Shows tipDialog on subscribe and hides it when the one-second timer completes or fails;
        // tipDialog must be set before this runs.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tipDialog.show();
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        tipDialog.dismiss();
                    }
                });
    }

    private void submitPrivacyGrantResult(boolean status) {
    }

}
