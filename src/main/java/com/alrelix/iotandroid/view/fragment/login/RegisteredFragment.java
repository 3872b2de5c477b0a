/*
 * Registers a new account from an email address or phone number, a verification code and a
 * password typed twice. Taps reach onClick, which may first ask the hosting LoginGoActivity for
 * privacy-policy consent and then calls sendCode or registerBtnClick. Email codes are requested
 * from the server directly. Phone numbers are first checked by the server and then sent through
 * SMSSDK, whose callbacks reach the views through eh and mHandler. Both code paths share isSend
 * and mDisposable to run a single 60-second resend countdown on tvLoginCodeLeft, and a successful
 * registration stores the returned token and opens the main screen.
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
import com.alrelix.iotandroid.utils.MD5Utils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.RegexUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UniqueIDUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.LoginGoActivity;
import com.alrelix.iotandroid.view.activity.PickActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.widget.AgreementView;
import com.sahooz.library.Country;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class RegisteredFragment extends BaseFragment {

    @BindView(R.id.agreement_view)
    AgreementView agreementView;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;
    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.tv_login_new_pwd)
    EditText tvPwd;
    @BindView(R.id.tv_login_new_pwd_r)
    EditText tvPwdR;
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.iv_login_phone)
    ImageView ivLoginPhone;
    // 是否可以发送验证码
    private boolean isSend = true;
    /**
     * Countdown subscription. It is disposed before a new countdown starts, when the SMS SDK
     * reports a failure, and in onDestroy, so at most one countdown writes to tvLoginCodeLeft.
     */
    private Disposable mDisposable;



    /**
     * Runs on the Looper of the thread that creates the fragment. It receives both what == 1
     * navigation messages and SMS SDK events forwarded by eh, whose messages leave what at 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理UI 跳转到主页面
            if (msg.what == 1) {
                ((LoginGoActivity) getActivity()).gotoMainActivity();
                // Navigation messages carry no SDK payload, so the method returns before arg1,
                // arg2 and obj are read.
                return;
            }
            // 处理SDK返回事件
            int result = msg.arg2;
            // eh stores event in arg1 and result in arg2, so these reads mirror afterEvent.
            int event = msg.arg1;
            Object data = msg.obj;
            // result -1: 成功; event 1: 获取支持国家, 2: 获取验证码, 3: 提交验证码
            if (result == -1) {
                // A successful code request shows a success dialog. Events 1 and 3 succeed
                // silently, and any other successful event only logs its data.
                if (event == 2) {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), 2);
                } else if (event != 1 && event != 3) {
                    LogUtils.e(data.toString());
                }
            } else {
                //发送失败
                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails) + "\n Code:" + result + " :" + data.toString(), 3);
                // On failure the countdown is cancelled and isSend is reset, so a new code can be
                // requested at once instead of after up to 60 seconds.
                isSend = true;
                tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                if (null != mDisposable) {
                    mDisposable.dispose();
                }
            }
        }
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_other_registered;
    }

    @Override
    protected void setUpView() {
        // Paired with the unregisterEventHandler call in onDestroy.
        SMSSDK.registerEventHandler(eh); //注册短信回调

        agreementView.setOnAgreementClickListener(new AgreementView.OnAgreementClickListener() {
            @Override
            public void onPrivacyAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_PRIVACY_POLICY);
            }

            @Override
            public void onUserAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_USER_AGREEMENT);
            }

            // The agreement state is read on demand through isAgreed in onClick, so nothing is
            // needed when it changes.
            @Override
            public void onAgreementStatusChanged(boolean isAgreed) {

            }
        });

    }

    @Override
    protected void setUpData() {
        LogUtils.e("wrzActivity", "isOpen");

        LogUtils.e("wrzActivity", AppUtils.getLanguage());
        // Sets the zone tag, hint and icon before any send or register path can read the tag.
        initGetCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        // Clears SDK messages already queued here; unregistering eh below stops new ones from
        // being posted.
        mHandler.removeCallbacksAndMessages(null);

        SMSSDK.unregisterEventHandler(eh); //取消注册短信回调
    }

    /**
     * The text from Country.nowCountry is split on '+' and the part after the first '+' becomes
     * the zone tag. For example "Name+86" gives tag "86", which switches the field to phone entry
     * with the phone icon. Any other tag, or an empty country, switches it to email entry.
     */
    private void initGetCode() {
        String nowCountry = com.sahooz.library.Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(nowCountry)) {

            tvLoginLocation.setText(nowCountry);
            tvLoginLocation.setTag(nowCountry.split("\\+")[1]);
            if (("86").equals("" + tvLoginLocation.getTag())) {
                tvLoginPhone.setHint(getString(R.string.tv_account_number));
                ivLoginPhone.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_shouji));

            } else {
                tvLoginPhone.setHint(getString(R.string.input_email));
                ivLoginPhone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_login_email));

            }
        } else {
            tvLoginPhone.setHint(getString(R.string.input_email));
            ivLoginPhone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_login_email));


        }
    }

    /**
     * Builds and sends the registration request. type is "2" for an email, "1" for a number
     * matching isMobileSimple2, and empty otherwise. On code 200 the token goes to both MMKV
     * "userInfo" and MySpUtils, the language is saved, "isLocalSave" in "juhuico" is set to false,
     * and the main activity opens.
     */
    private void gotoLogin() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String type = "";
        if (RegexUtils.isEmail(tvLoginPhone.getText().toString().trim())) {
            type = "2";
        } else if (RegexUtils.isMobileSimple2(tvLoginPhone.getText().toString().trim())) {

            type = "1";
        } else {
            type = "";
        }

        Map<String, String> parameter = new HashMap<>();
        parameter.put("account", tvLoginPhone.getText().toString().trim());
        parameter.put("code", tvLoginCode.getText().toString().trim());
        parameter.put("password", tvPwd.getText().toString().trim());
        parameter.put("zone", tvLoginLocation.getTag() + "");
        parameter.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        parameter.put("osType", "2");
        parameter.put("version", AppUtils.getVersionName(getActivity()));
        parameter.put("languages", AppUtils.getLanguage());
        parameter.put("isNotSetALiYun", "true");
        // "1" when the isPublic boolean resource is true, "0" otherwise.
        parameter.put("publicIndex", !getResources().getBoolean(R.bool.isPublic) ? "0" : "1");
        parameter.put("type", type);
        Map<String, String> map = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());
        // Each map entry writes the same two keys, so the last entry iterated supplies time and
        // verify. If the map is empty, neither key is sent.
        Iterator keyIterator = map.keySet().iterator();
        while (keyIterator.hasNext()) {
            String time = (String) keyIterator.next();
            String verify = map.get(time);

            parameter.put("time", time);
            parameter.put("verify", verify);
        }
        RetrofitHelper.getApiService().registerUser(parameter)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(body -> {

                    try {
                        // body.string() can throw IOException, which goes to loginError the same
                        // way a network failure does.
                        BasicResponse<LoginResponse> basicResponse = GsonUtils.fromJsonObject(body.string(), LoginResponse.class);
                        // Only code 200 counts as success. Any other code arrives as a normal
                        // response and is shown as a toast of the server message.
                        if (basicResponse.getCode() == 200) {
                            /**
                             * 注册成功后保存登录信息
                             */
                            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", basicResponse.getData().getToken());
                            MySpUtils.getInstance().put("token", basicResponse.getData().getToken());
                            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                            MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                            ((LoginGoActivity) getActivity()).gotoMainActivity();

                        } else {
                            ToastUtils.show(getActivity(), basicResponse.getMsg());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        loginError(e);
                    }

                }, this::loginError);
    }

    /**
     * Error path shared by the requests: it closes the progress dialog, then logs and toasts the
     * throwable's localized message.
     */
    private void loginError(Throwable throwable) {
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(getActivity(), throwable.getLocalizedMessage());
    }

    /**
     * Chooses the code request by the form of the account. An email goes straight to
     * getRegisterCode, guarded by isSend. A phone number goes to gotoSendCodeTest, whose isSend
     * check happens later in getSendPhoneCode. Anything else shows a hint and puts the cursor at
     * the end of a non-empty field.
     */
    private void gotoSend() {
        String phone = tvLoginPhone.getText().toString().trim();
        if (RegexUtils.isEmail(phone)) {
            if (isSend) {

                Map<String, String> parameter = new HashMap<>();
                parameter.put("email", tvLoginPhone.getText().toString().trim());
                parameter.put("languages", AppUtils.getLanguage());
                parameter.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");


                //取所需的数据
                String language = AppUtils.getLanguage();
                // Seconds since the epoch. The same string is sent as "time" next to the signature
                // built from it.
                Long time = System.currentTimeMillis() / 1000;
                String time_string = time + "";

                String version = AppUtils.getVersionName(getActivity());
                parameter.put("version", version);

                //前部分
                int index = phone.length() / 2;
                String head = phone.substring(0, index);

                //后部分
                String end = phone.substring(index);

                String s = head + language + time_string + end;
                String key = MD5Utils.encode(s);
                final int start = 8;
                final int stop = 16;
                // verify is the eight characters at positions 8 through 15 of the MD5 string.
                String verify = key.substring(start, stop);
                parameter.put("time", time_string);
                parameter.put("verify", verify);


                Disposable register = RetrofitHelper.getApiService().getRegisterCode(parameter)
                        .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                        .subscribe(body -> {
                            // For email, the countdown starts only after the server answers, and
                            // isSend stays false until the countdown completes.
                            isSend = false;
                            if (null != mDisposable) {
                                mDisposable.dispose();
                            }
                            tvLoginCodeLeft.setText(getString(R.string.login_resend));
                            // intervalRange emits 1 through 60, one per second with no initial
                            // delay, so the label shows 60 minus the tick: 59 down to 0.
                            // doOnComplete then restores the label and re-enables sending. Binding
                            // to DESTROY ends the countdown with the fragment.
                            mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            tvLoginCodeLeft.setText((60 - aLong) + "");

                                        }
                                    }).doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                                            isSend = true;
                                        }
                                    }).subscribe();


                        }, this::loginError);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
            }

        } else if (RegexUtils.isMobileSimple2(phone)) {//重新发送验证码
            gotoSendCodeTest(phone);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.pwd_input_hint));
            if (!TextUtils.isEmpty(phone)) {
                tvLoginPhone.requestFocus();
                tvLoginPhone.setSelection(phone.length());
            }
        }

    }

    /**
     * Asks getphoneCanGetCode whether this phone may receive a code. On code 200 it closes the
     * progress dialog and calls getSendPhoneCode. Otherwise it shows the server message in a
     * dialog and a toast. A parse error shows the generic code-failure toast, and onFinish also
     * dismisses the progress dialog.
     */
    private void gotoSendCodeTest(String phone) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("phone", phone);
        parameter.put("osType", "2");
        parameter.put("os", "2");
        parameter.put("version", AppUtils.getVersionName(getActivity()));
        parameter.put("zone", tvLoginLocation.getTag() + "");
        parameter.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        parameter.put("page", "3");
        parameter.put("languages", AppUtils.getLanguage());
        // The stored token is added to the request only when it is non-empty.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            parameter.put("token", token);
        }
        parameter.put("languages", AppUtils.getLanguage());
        parameter.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");

        RetrofitHelper.getApiService().getphoneCanGetCode(parameter)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {

                        try {
                            BasicResponse<Integer> basicResponse = GsonUtils.fromJsonObject(response.string(), Integer.class);
                            if (basicResponse.getCode() == 200) {
                                ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                                getSendPhoneCode(phone);
                            } else {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), basicResponse.getMsg(), 3);
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getLocalizedMessage());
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

    /**
     * Sends the SMS code through SMSSDK, only for zone tag "86" and numbers of 7 to 15 characters;
     * a 6-digit number, for example, is rejected with a toast. The SDK result arrives later
     * through eh, and a failure reported there cancels the countdown in mHandler.
     */
    public void  getSendPhoneCode(String inputPhone){
        if (isSend) {

            if (!("86").equals("" + tvLoginLocation.getTag())) {
                ToastUtils.show(getActivity(), getString(R.string.account_input_hint1));
                return;
            }

            if (TextUtils.isEmpty(inputPhone) || inputPhone.length() < 7 || inputPhone.length() > 15) {
                ToastUtils.show(getActivity(), getString(R.string.Please_enter_a_valid_mobile_number));
                return;
            }
            SMSSDK.getVerificationCode("3298582", "" + tvLoginLocation.getTag(), inputPhone);

            // For phone numbers, sending is locked and the countdown started right after the SDK
            // request is issued, before any SDK reply.
            isSend = false;
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            tvLoginCodeLeft.setText(getString(R.string.login_resend));
            mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvLoginCodeLeft.setText((60 - aLong) + "");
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


    /**
     * Handles the country picked in PickActivity, started with request code 111 from onClick. The
     * label uses country.name when the language is "CN", and otherwise the English name or an
     * empty string. The tag becomes the numeric code, which later paths read back as text. Code 86
     * selects phone entry, and any other code selects email.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));

            if (country != null) {
                if (AppUtils.getLanguage().equals("CN")) {
                    tvLoginLocation.setText(country.name + "+" + country.code);
                } else {
                    if (country != null) {
                        String name ="";
                        if (country.en!=null) name=country.en;
                        tvLoginLocation.setText(name + "+" + country.code);
                    }
                }
                tvLoginLocation.setTag(country.code);
                if (86 != country.code) {
                    tvLoginPhone.setHint(R.string.input_email);
                    ivLoginPhone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_login_email));

                } else {
                    tvLoginPhone.setHint(R.string.tv_account_number);
                    ivLoginPhone.setImageDrawable(getActivity().getDrawable(R.mipmap.ic_shouji));

                }
                if (country.flag != 0) {
                    Log.e("string", "string,info");

                }
            }
        }
    }

    /**
     * With zone tag "86", both emails and phone numbers go on to gotoSend. With any other tag only
     * an email is accepted; otherwise a combined hint is shown and the cursor moves to the end of
     * the field.
     */
    void sendCode(){
        if (("86").equals("" + tvLoginLocation.getTag())) {
            gotoSend();
        } else {
            if (!RegexUtils.isEmail(tvLoginPhone.getText().toString().trim())) {
                ToastUtils.show(getActivity(), getString(R.string.pwd_input_hint) + "\n" + getString(R.string.account_input_hint1));
                tvLoginPhone.requestFocus();
                tvLoginPhone.setSelection(tvLoginPhone.getText().length());
                return;
            }
            gotoSend();
        }


    }
    /**
     * Checks before registering that the code is non-empty, both passwords have at least 6
     * characters, the first has at most 20, and the two match. The repeat needs no upper bound of
     * its own, because it must equal pwd.
     */
    void registerBtnClick(){
        String pwd = tvPwd.getText().toString();
        String pwdR = tvPwdR.getText().toString();

        if (TextUtils.isEmpty(tvLoginCode.getText().toString())) {
            ToastUtils.show(getActivity(), getString(R.string.code_is_null));
            return;
        }

        if (pwdR.length() < 6 || pwd.length() < 6 || pwd.length() > 20) {
            ToastUtils.show(getActivity(), getString(R.string.pwd_leght_hint));
            return;
        }

        if (pwdR.equals(pwd)) {
            gotoLogin();
        } else {
            ToastUtils.show(getActivity(), getString(R.string.pwd_same_hint));
        }

    }

    /**
     * Returns early when AntiShake.check returns true for this view id. For register and
     * send-code, an unchecked agreement with a LoginGoActivity host shows the policy dialog, and
     * the action runs from its callback after the agreement is ticked. With any other host the
     * agreement check is skipped.
     */
    @OnClick({R.id.btn_login, R.id.textId, R.id.tv_login_location,R.id.iv_login_code_left, R.id.other_return})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                if (!agreementView.isAgreed() && getActivity() instanceof LoginGoActivity) {
                    ((LoginGoActivity) getActivity()).showPrivacyPolicy(new Runnable() {
                        @Override
                        public void run() {
                            agreementView.setAgreed(true);
                            registerBtnClick();
                        }
                    });
                    return;
                }
                registerBtnClick();
                break;
            case R.id.iv_login_code_left:
                if (!agreementView.isAgreed() && getActivity() instanceof LoginGoActivity) {
                    ((LoginGoActivity) getActivity()).showPrivacyPolicy(new Runnable() {
                        @Override
                        public void run() {
                            agreementView.setAgreed(true);
                            sendCode();
                        }
                    });
                    return;
                }
                sendCode();
                break;

            case R.id.tv_login_location:
                // The result comes back to onActivityResult under request code 111.
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;

            case R.id.other_return:
                getActivity().onBackPressed();
                break;

        }
    }

    /**
     * Touches no views: it packs event, result and data into a Message whose what stays 0, and
     * mHandler handles it on its Looper.
     */
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg1 = new Message();
            msg1.arg1 = event;
            msg1.arg2 = result;
            msg1.obj = data;
            mHandler.sendMessage(msg1);
        }
    };
}
