/*
 * Runs an email-plus-code login screen: the user picks a country, asks the server to send a code
 * to the typed address, then submits address and code to log in. The send request is signed with a
 * hash of the address, language and time, and a 60-second countdown blocks new requests until it
 * ends. The SMSSDK callback `eh` forwards results as Messages to `mHandler`, which shows dialogs
 * on the main thread. A successful login stores the token and language in MMKV and MySpUtils
 * before the host activity opens the main screen.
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
import com.mob.MobSDK;
import com.mob.OperationCallback;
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
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class MailLoginFragment extends BaseFragment {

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
     * Holds the running countdown subscription, so a new countdown or onDestroy can stop the old
     * one first.
     */
    private Disposable mDisposable;


    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so
     * handleMessage runs on the main thread and can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages from `eh` are built with `new Message()` and leave `what` at 0, so they
            // always take the else branch.
            if (msg.what == 1) {//进入主页
                ((LoginGoActivity) getActivity()).gotoMainActivity();
            } else {
                // Only arg2 == -1 together with arg1 == 2 shows the success dialog; any other arg2
                // is shown as a failure with its data text.
                int event = msg.arg2;
                int result = msg.arg1;
                Object data = msg.obj;//返回的错误数据
                if (event == -1) {
                    if (result == 2) {//获取验证码成功
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), 2);
                    }
                } else {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails) + " Code:" + event + " :" + data.toString(), 3);
                    // After a failure the countdown stops and the button text resets, so the user
                    // can ask again at once.
                    isSend = true;
                    tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                    if (mDisposable != null)
                        mDisposable.dispose();
                }
            }

        }

    };
    /**
     * True while a new code may be requested; gotoSend clears it on a successful send and the
     * countdown's completion sets it again.
     */
    private boolean isSend = true;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_other_mail;
    }

    @Override
    protected void setUpView() {
        agreementView.setOnAgreementClickListener(new AgreementView.OnAgreementClickListener() {
            @Override
            public void onUserAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_USER_AGREEMENT);
            }

            @Override
            public void onPrivacyAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_PRIVACY_POLICY);
            }

            @Override
            public void onAgreementStatusChanged(boolean agreed) {
            }
        });
    }

    @Override
    protected void setUpData() {
        // Registration here pairs with unregisterEventHandler in onDestroy; without the pair `eh`
        // would still post to a handler whose fragment is gone.
        SMSSDK.registerEventHandler(eh);
        initPnP();
        LogUtils.e("wrzActivity", "isOpen");
        LogUtils.e("wrzActivity", AppUtils.getLanguage());
        initGetCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        // Drops any queued messages so handleMessage cannot run and call getActivity() after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * 获取当前国家
     */
    private void initGetCode() {
        // When the result is empty the label and tag stay unset, and gotoLogin and gotoSend then
        // send the text "null" as the zone.
        String now = Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(now)) {
            tvLoginLocation.setText(now);
            // Keeps the part after the first '+': for "Name+86" the tag is "86". Text with no '+'
            // would throw ArrayIndexOutOfBoundsException.
            tvLoginLocation.setTag(now.split("\\+")[1]);
        }
    }

    //注册事件回调，用于处理发送验证码操作的结果

    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Packs the callback arguments into a Message so the UI work runs through mHandler on
            // the main thread.
            Message message = new Message();
            message.arg1 = event;
            message.arg2 = result;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    };

    public void initPnP() {
        // 将Mob隐私协议的授权结果设置为true
        submitPrivacyGrantResult(true);
    }

    private void submitPrivacyGrantResult(boolean granted) {

        // Only reports the grant flag to MobSDK; both callbacks just log, so a failed submit does
        // not stop the login flow.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                // 隐私协议授权结果提交成功
                Log.d("MobPush", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                // 隐私协议授权结果提交失败
                Log.d("MobPush", "隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code that onClick passes when it opens PickActivity; any other result
        // is ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country info = Country.fromJson(data.getStringExtra("country"));
            if (info != null) {
                String Language = AppUtils.getLanguage();
                // Language "CN" shows the Chinese country name and any other language shows the
                // English one, with "+code" added in both cases.
                if (Language.equals("CN")) {
                    tvLoginLocation.setText(info.name + "+" + info.code);
                } else {
                    tvLoginLocation.setText(info.en + "+" + info.code);
                }
                // The tag holds only the dialling code, which gotoLogin and gotoSend read as the
                // zone.
                tvLoginLocation.setTag(info.code);
                if (info.flag != 0) {
                    Log.e("string", "string,info");
                }
            }
        }
    }

    private void gotoSmsChecke() {
        // isPhoneAndCode returns true when either field is empty, so the login is abandoned before
        // any progress dialog appears.
        if (isPhoneAndCode()) {
            ToastUtils.show(getActivity(), getString(R.string.mobile_and_verification_code_cannot_be_empty));
            return;
        }
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.logining));
        gotoLogin();
    }

    private void gotoLogin() {
        Map<String, String> strings = new HashMap<>();
        strings.put("email", tvLoginPhone.getText().toString().trim());
        strings.put("code", tvLoginCode.getText().toString().trim());
        // Concatenating with "" turns a null tag into the string "null".
        strings.put("zone", tvLoginLocation.getTag() + "");
        strings.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        strings.put("osType", "2");
        strings.put("version", AppUtils.getVersionName(getActivity()));
        strings.put("languages", AppUtils.getLanguage());
        strings.put("isNotSetALiYun", "true");
        strings.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        // Each entry overwrites "time" and "verify", so when the map has several entries only the
        // last one iterated is sent, and an empty map sends neither key.
        Map<String, String> smsVerify = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());
        Set<String> keys = smsVerify.keySet();
        for (String key : keys) {
            String value = smsVerify.get(key);
            strings.put("time", key);
            strings.put("verify", value);
        }
        RetrofitHelper.getApiService().getMainLogin(strings)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // Reading the body can throw IOException; that case goes to loginError
                            // while the progress dialog is still closed in onFinish.
                            BasicResponse<LoginResponse> basicResponse = GsonUtils.fromJsonObject(response.string(), LoginResponse.class);
                            if (basicResponse.getCode() == 200) {
                                // The token and language go to both MMKV (multi-process) and
                                // MySpUtils, so readers of either store see the same login.
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", basicResponse.getData().getToken());
                                MySpUtils.getInstance().put("token", basicResponse.getData().getToken());
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                                MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false); // 默认远程储存
                                ((LoginGoActivity) getActivity()).gotoMainActivity();
                            } else {
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            loginError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs at the end of the request on both success and error, so the dialog
                        // opened in gotoSmsChecke never stays on screen.
                        super.onFinish();
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void gotoSend() {
        // While a countdown runs, isSend is false and the user only gets a "please wait" toast.
        if (isSend) {
            String tel = tvLoginPhone.getText().toString().trim();
            String code = tvLoginLocation.getTag() + "";
            String language = AppUtils.getLanguage();
            if (code.equals("86")) {

            } else {

            }
            String valueOf = String.valueOf(System.currentTimeMillis() / 1000); //单位是s
            Map<String, String> string = new HashMap<>();
            string.put("email", tvLoginPhone.getText().toString().trim());
            string.put("languages", AppUtils.getLanguage());
            string.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
            string.put("version", AppUtils.getVersionName(getActivity()));
            int subIndex1 = tel.length() / 2; // 中间点索引
            int subIndex2 = subIndex1; // 第二次分割的点也是中间
            String phone = tel.substring(0, subIndex1) + language + valueOf + tel.substring(subIndex2);
            // Characters 8 to 15 of the MD5 string are sent as "verify", together with the same
            // seconds value as "time" so the server can rebuild the signature.
            String valueslong = MD5Utils.encode(phone).substring(8, 16);
            string.put("time", valueOf);
            string.put("verify", valueslong);
            // The countdown starts only after the server accepts the request; an error goes to
            // loginError and leaves isSend true.
            RetrofitHelper.getApiService().getRegisterCode(string).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(baseBean -> {
                isSend = false;
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                tvLoginCodeLeft.setText(getString(R.string.login_resend));
                // Emits 1 to 60, the first at once and then one per second, and stops early if the
                // fragment is destroyed.
                mDisposable = Flowable
                        .intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // 60 minus the tick shows 59 on the first tick and 0 on the last.
                                tvLoginCodeLeft.setText("" + (60 - aLong));
                            }
                        }).doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                                // Runs after the 60th tick, about 59 seconds after the start, and
                                // allows a new send.
                                isSend = true;
                            }
                        }).subscribe();
            }, this::loginError);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
        }
    }


    /**
     * Logs the throwable's localized message and shows it as a toast; used for failed code
     * requests and failed login parsing.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(getActivity(), throwable.getLocalizedMessage());
    }

    @OnClick({R.id.btn_login, R.id.tv_login_location, R.id.iv_login_code_left, R.id.textId, R.id.other_return})
    public void onClick(View v) {
        // A true result means the same view was clicked again too soon, and the click is dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // Login and send require agreement only when the host is LoginGoActivity.
                // Accepting the policy dialog ticks the box and continues the same action. Another
                // host skips the prompt.
                if (!agreementView.isAgreed() && getActivity() instanceof LoginGoActivity) {
                    ((LoginGoActivity) getActivity()).showPrivacyPolicy(() -> {
                        agreementView.setAgreed(true);
                        gotoSmsChecke();
                    });
                } else {
                    gotoSmsChecke();
                }
                break;
            case R.id.iv_login_code_left:
                if (!agreementView.isAgreed() && getActivity() instanceof LoginGoActivity) {
                    ((LoginGoActivity) getActivity()).showPrivacyPolicy(() -> {
                        agreementView.setAgreed(true);
                        gotoSend();
                    });
                } else {
                    gotoSend();
                }
                break;
            case R.id.other_return:
                getActivity().onBackPressed();
                break;
            case R.id.tv_login_location:
                //获取国家
                Intent intent = new Intent(BaseApplication.getApp(), PickActivity.class);
                // The result comes back in onActivityResult under request code 111.
                startActivityForResult(intent, 111);
                break;
            default:
                break;
        }
    }

    /**
     * 是否为空
     */
    private boolean isPhoneAndCode() {
        // Returns true when either the address or the code field is empty.
        return TextUtils.isEmpty(tvLoginPhone.getText()) || TextUtils.isEmpty(tvLoginCode.getText());
    }

    private void showDialog() {
        // Shows tipDialog when it subscribes and hides it when the one-second timer completes or
        // fails.
        Observable<Long> observable = Observable.timer(1, TimeUnit.SECONDS);
        observable.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                tipDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                tipDialog.dismiss();
            }

            @Override
            public void onComplete() {
                tipDialog.dismiss();
            }

            @Override
            public void onNext(Long aLong) {
            }
        });
    }

}
