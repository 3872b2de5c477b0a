/*
 * Screen that sends an account, a verification code and a new password typed twice to the server
 * and, on success, signs the user in. The user first picks a country code and then requests a code
 * by email or by phone. Email codes come straight from the API with a hashed verify value. Phone
 * codes first pass a server check and are then sent through SMSSDK, whose callbacks reach the UI
 * through eh and mHandler. Both paths share isSend, mDisposable and the countdown label: a request
 * starts a 60-second lock, and a failed SMS callback lifts it early.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.LoginResponse;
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
import com.alrelix.iotandroid.view.fragment.BaseFragment;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

public class ForgetFragment extends BaseFragment {
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;
    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.tv_login_new_pwd)
    EditText tvPwd;
    @BindView(R.id.tv_login_new_pwd_r)
    EditText tvPwdR;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * Cleared when a code request starts; set back when the 60-second countdown completes or an
     * SMS failure arrives. While it is false, both request paths only show a wait message.
     */
    private boolean isSend = true;//是否可以发送验证码（60秒）
    /**
     * Holds the running countdown. Each new countdown disposes the previous one first, so two
     * timers never write the label at once.
     */
    private Disposable mDisposable;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; SMSSDK results reach the views here rather than from inside the
     * SDK callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages built by eh keep the default what of 0, so they take the SMS branch below.
            if (msg.what == 1) {
                // 兼容登录到主页
                ((LoginGoActivity) getActivity()).gotoMainActivity();
            } else {

                int result = msg.arg2;
                int event = msg.arg1;
                Object data = msg.obj;
                // -1 表示操作成功
                if (result == -1) {
                    // On success, only event 2 gives feedback; events 1 and 3 are ignored and any
                    // other event is logged.
                    switch (event) {
                        case 1:
                            //返回支持发送的国家国家列表
                            break;
                        case 2:
                            //返回验证码获得的结果
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), 2);
                            break;
                        case 3:
                            //返回验证码提交的结果
                            break;
                        default:
                            LogUtils.e(data.toString());
                            break;
                    }
                } else {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails) + "\n Code:" + result + " :" + data.toString(), 3);
                    // After any SMS failure the lock is lifted, the label restored and the
                    // countdown stopped, so the user can ask again at once.
                    isSend = true;
                    tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                    if (mDisposable != null) mDisposable.dispose();
                }
            }
        }
    };
    /**
     * SMSSDK callback that copies event, result and data into a Message and hands it to mHandler;
     * it is registered in setUpView and unregistered in onDestroy.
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
        return R.layout.activity_other_forget;
    }

    @Override
    protected void setUpView() {
        SMSSDK.registerEventHandler(eh);

    }

    @Override
    protected void setUpData() {
        LogUtils.e("wrzActivity", "isOpen");
        LogUtils.e("wrzActivity", AppUtils.getLanguage());
        // Fills the country label and zone tag before any code request reads them.
        initGetCode();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the countdown, closes any progress dialog and drops queued SMS messages
        // so none reaches the handler after destroy. It also unregisters eh so the SDK posts
        // nothing more here.
        if (mDisposable != null) mDisposable.dispose();
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * 初始化获取验证码
     */
    private void initGetCode() {
        // The part after the '+' becomes the tag that requests send as zone, e.g. 'China+86' gives
        // tag '86'; an empty value leaves the label and tag unset.
        String now_country_info = Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(now_country_info)) {
            tvLoginLocation.setText(now_country_info);
            tvLoginLocation.setTag(now_country_info.split("\\+")[1]);
        }

    }

    /**
     * 去登录
     */
    private void gotoLogin() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        // Account, code and password are sent trimmed. zone is the tag turned into text, which
        // works whether the tag holds a String from initGetCode or an Integer from
        // onActivityResult.
        Map<String, String> map = new HashMap<>();
        map.put("account", tvLoginPhone.getText().toString().trim());
        map.put("code", tvLoginCode.getText().toString().trim());
        map.put("password", tvPwd.getText().toString().trim());
        map.put("zone", tvLoginLocation.getTag() + "");
        map.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        map.put("osType", "2");
        map.put("version", AppUtils.getVersionName(getActivity()));
        map.put("languages", AppUtils.getLanguage());
        map.put("isNotSetALiYun", "true");
        map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        map.put("type", "3");
        Map<String, String> smsVerify = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());
        // Every entry of the verify map writes the same two keys, so only the last entry iterated
        // ends up in the request.
        for (String time : smsVerify.keySet()) {
            String verify = smsVerify.get(time);
            map.put("time", time);
            map.put("verify", verify);
        }
        RetrofitHelper
                .getApiService()
                .registerUser(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    try {
                        BasicResponse<LoginResponse> basicResponse = (BasicResponse<LoginResponse>) GsonUtils.fromJsonObject(responseBody.string(), LoginResponse.class);
                        // Only code 200 counts as success. The token and language go to both the
                        // MMKV userInfo store and MySpUtils, and isLocalSave is cleared in the
                        // juhuico store before the main screen opens.
                        if (basicResponse.getCode() == 200) {
                            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", basicResponse.getData().getToken());
                            MySpUtils.getInstance().put("token", basicResponse.getData().getToken());
                            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                            MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                                    .putBoolean("isLocalSave", false);
                            // 兼容登录到主页
                            ((LoginGoActivity) getActivity()).gotoMainActivity();
                        } else {
                            // Any other code shows the server's message and keeps the user on this
                            // screen.
                            ToastUtils.show(getActivity(), basicResponse.getMsg());

                        }
                    } catch (IOException e) {
                        // Reading the body can throw IOException, which is reported as a network
                        // retry message.
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), getString(R.string.net_try_again));
                    }
                }, this::loginError);
    }

    /**
     * Error handler shared by the requests: it closes the progress dialog. Connection, DNS,
     * timeout and TLS handshake failures show a generic retry message; anything else shows the
     * throwable's own message.
     */
    private void loginError(Throwable obj) {
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        LogUtils.e(obj.getLocalizedMessage());
        if (obj instanceof ConnectException
                || obj instanceof UnknownHostException
                || obj instanceof SocketTimeoutException
                || obj instanceof SSLHandshakeException) {
            ToastUtils.showToast(getActivity(), getString(R.string.net_try_again));
        } else {
            ToastUtils.showToast(getActivity(), obj.getLocalizedMessage());
        }
    }

    /**
     * 获取验证码
     */
    private void gotoSend() {
        // Chooses the request path from the account text. An email gets a code from the API
        // directly and a phone number goes through gotoSendCodeTest. Anything else shows a hint
        // and puts the caret at the end of the field.
        String loginPhone = tvLoginPhone.getText().toString().trim();
        String language = AppUtils.getLanguage();//CN/EN
        // Whole seconds since the epoch; the same string is sent as time and hashed into verify.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        if (RegexUtils.isEmail(loginPhone)) {
            if (isSend) {
                Map<String, String> map = new HashMap<>();
                map.put("email", tvLoginPhone.getText().toString().trim());
                map.put("languages", language);//CN/EN
                map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
                map.put("version", AppUtils.getVersionName(getActivity()));

                String substring = loginPhone.substring(0, loginPhone.length() / 2);
                String substring1 = loginPhone.substring(loginPhone.length() / 2);
                String verify = MD5Utils.encode(substring + language + timestamp + substring1).substring(8, 16);
                map.put("time", timestamp);
                map.put("verify", verify);
                RetrofitHelper
                        .getApiService()
                        .getRegisterCode(map)
                        .compose(RxUtil.rxSchedulerHelper(this, true))
                        .subscribe(responseBody -> {
                            // Here the lock and countdown start only after the email request
                            // succeeds, while the SMS path starts them right after asking the SDK.
                            isSend = false;
                            if (mDisposable != null) mDisposable.dispose();
                            tvLoginCodeLeft.setText(getString(R.string.login_resend));
                            // intervalRange(1, 60, 0, 1, SECONDS) emits 1 through 60, the first at
                            // once and then one per second, so the label shows 59 and counts down.
                            // Completion after the 60th value restores the label and lifts the
                            // lock, and bindUntilEvent ends the timer when the fragment is
                            // destroyed.
                            mDisposable = Flowable
                                    .intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)//60秒倒计时，每秒一次
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                                    .doOnNext(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            tvLoginCodeLeft.setText((((long) 60) - aLong) + "");
                                        }
                                    })
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                                            isSend = true;
                                        }
                                    })
                                    .subscribe();
                        }, this::loginError);

            } else {
                ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
            }

        } else if (RegexUtils.isMobileSimple2(loginPhone)) {
            gotoSendCodeTest(loginPhone);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.pwd_input_hint));
            tvLoginPhone.requestFocus();
            tvLoginPhone.setSelection(tvLoginPhone.getText().length());
        }


    }

    /**
     * 通过Api
     */
    private void gotoSendCodeTest(String loginPhone) {

        // Server check made before any SMS is sent; it does not test the lock, because
        // getSendPhoneCode does.
        Map<String, String> map = new HashMap<>();
        map.put("phone", loginPhone);
        map.put("osType", "2");
        map.put("os", "2");
        map.put("version", AppUtils.getVersionName(getActivity()));
        map.put("zone", tvLoginLocation.getTag() + "");
        map.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        map.put("page", "2");
        map.put("languages", AppUtils.getLanguage());//CN/EN
        // A stored token is added only when it is non-empty.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("languages", AppUtils.getLanguage());
        map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        RetrofitHelper
                .getApiService()
                .getphoneCanGetCode(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            BasicResponse<Integer> basicResponse = (BasicResponse<Integer>) GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                            // On code 200 the dialog closes and the SMS request goes ahead;
                            // otherwise the server's message shows both in the dialog and as a
                            // toast.
                            if (basicResponse.getCode() == 200) {
                                ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                                getSendPhoneCode(loginPhone);
                            } else {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), basicResponse.getMsg(), 3);
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
     * 获取验证码
     */
    public void getSendPhoneCode(String loginPhone) {
        if (isSend) {
            // Phone numbers must be 7 to 15 characters long, so a 6-digit entry is rejected.
            if (TextUtils.isEmpty(loginPhone) || (loginPhone.length() < 7 || loginPhone.length() > 15)) {
                ToastUtils.show(getActivity(), getString(R.string.Please_enter_a_valid_mobile_number));
                return;
            }
            // Only zone 86 may request an SMS code. Comparing tag + '' with '86' accepts both the
            // String and the Integer form of the tag.
            if (!("86".equals(tvLoginLocation.getTag() + ""))) {
                ToastUtils.show(getActivity(), getString(R.string.account_input_hint1));
                return;
            }
            // The result of this request arrives later through eh and mHandler. The lock and
            // countdown start now, and a failure result undoes them.
            SMSSDK.getVerificationCode("3298582", tvLoginLocation.getTag() + "", loginPhone);
            isSend = false;
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            tvLoginCodeLeft.setText(getString(R.string.login_resend));
            // Same 60-tick countdown as the email path.
            mDisposable = Flowable
                    .intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)//60秒倒计时，每秒一次
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvLoginCodeLeft.setText((((long) 60) - aLong) + "");
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                            isSend = true;
                        }
                    })
                    .subscribe();

        } else {
            ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
        }
    }

    /**
     * 选择国家或地区拿到的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 matches the picker started by the location click; cancelled or other
        // results are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country info = Country.fromJson(data.getStringExtra("country"));
            if (info != null) {
                String Language = AppUtils.getLanguage();
                // In CN the label shows the Chinese name, elsewhere the English name or nothing,
                // each followed by '+' and the code. The tag becomes an Integer, so code 86 later
                // yields zone '86'.
                if (Language.equals("CN")) {
                    tvLoginLocation.setText(info.name + "+" + info.code);
                } else {
                    if (null != info) {
                        tvLoginLocation.setText((info.en == null ? "" : info.en) + "+" + info.code);
                    }
                }
                tvLoginLocation.setTag(Integer.valueOf(info.code));
                if (info.flag != 0) {
                    Log.e("string", "string,info");
                }
            }
        }
    }

    @OnClick({R.id.btn_login, R.id.iv_login_code_left, R.id.tv_login_location, 2131363066, R.id.other_return})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_login_location://地区国家选择框点击
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;
            case R.id.iv_login_code_left://获取验证码
                gotoSend();
                break;
            case R.id.other_return://返回
                getActivity().onBackPressed();
                break;
            case R.id.btn_login://提交按钮
                String newPwdStr = tvPwd.getText().toString();
                String newPwdStrR = tvPwdR.getText().toString();
                // Submit needs a non-empty code, both passwords at least 6 characters long with
                // the first at most 20, and the two equal. 'abcdef' twice passes, while 'abcde'
                // fails the length rule. These checks use the untrimmed text.
                if (TextUtils.isEmpty(tvLoginCode.getText().toString())) {
                    ToastUtils.show(getActivity(), getString(R.string.code_is_null));
                    return;
                }
                if ((newPwdStrR.length() < 6) || (newPwdStr.length() < 6) || (newPwdStr.length() > 20)) {
                    ToastUtils.show(getActivity(), getString(R.string.pwd_leght_hint));
                } else {
                    if (newPwdStrR.equals(newPwdStr)) {
                        gotoLogin();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.pwd_same_hint));
                    }
                }
                break;
        }
    }

}
