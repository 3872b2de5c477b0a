/*
 * Runs the phone-number-plus-SMS-code login screen. The user picks a country, which stores its
 * dialing code as the tag of tvLoginLocation. gotoSend asks SMSSDK for a code and starts a
 * 60-second resend countdown. SMSSDK results come back through eh into mHandler on the main
 * thread, and a failure resets the countdown. gotoSmsChecke then posts the phone, code, zone and
 * device fields to the login API. On code 200 it saves the token and language and moves to
 * MainActivity. eh is registered in doInOnCreate and must be unregistered in onDestroy, where the
 * countdown and pending handler messages are also cleared.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.LoginResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UniqueIDUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sahooz.library.Country;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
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

public class LoginActivity extends BaseActivity {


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

    /**
     * Never read or written by the code shown here.
     */
    private boolean isSmsChecke = false;

    private QMUITipDialog tipDialog;

    /**
     * Holds the resend countdown subscription so a new send, an SMS failure or onDestroy can stop
     * it early.
     */
    private Disposable mDisposable;
    private Unbinder mUnbinder;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("我是执行了onNewIntent");
    }



    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so
     * messages forwarded from eh are handled there, on the UI thread. arg1 carries the SMSSDK
     * event and arg2 the result code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// handler接收到消息后就会执行此方法
            if (msg.what == 1) {
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            } else {
                // Only result -1 counts as success. Any other value is shown to the user with its
                // code and data, and the resend button is unlocked again.
                int result = msg.arg2;//result为-1说明成功
                int event = msg.arg1;
                Object obj = msg.obj;
                if (result == -1) {
                    // 事件 2：获取验证码
                    if (event == 2) {
                        dialogUtils.showProgress(mContext, getString(R.string.get_code_success),2);
                    }
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.get_code_fails) + " Code:" + result + " :" + obj.toString(), 3);
                    // Cancelling the countdown and restoring the label here lets the user ask for
                    // a new code at once instead of waiting out the 60 seconds.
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
     * Gate for gotoSend. It is false from a successful request until the countdown completes or an
     * SMS failure arrives.
     */
    private boolean isSend = true;

    /**
     * SMSSDK callback that only packs event, result and data into a Message, so that all view
     * updates happen inside mHandler.
     */
    EventHandler eh = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            Message message = new Message();
            message.arg1 = event;
            message.arg2 = result;
            message.obj = data;
            mHandler.sendMessage(message);

        }

    };

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }


    @Override
    protected void onDestroy() {
        // Each step undoes something started while the screen was alive. Removing queued messages
        // keeps a late SMS result from touching views after destroy, and unregistering balances
        // registerEventHandler in doInOnCreate.
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        dialogUtils.dismissProgress();
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);

    }

    @Override
    public void doInOnCreate() {
        // The transitions are set up before anything else, and eh is registered here so SMS
        // results can arrive from the first send onward.
        gotoTransition();
        SMSSDK.registerEventHandler(eh);
        initPnP();
        LogUtils.e("wrzActivity","isOpen");
        LogUtils.e("wrzActivity",AppUtils.getLanguage());
        initGetCode();

    }

    private void initGetCode() {

        // The tag keeps only the text after the first '+'. For example, "Name+86" gives the tag
        // "86", which gotoSend and gotoLogin later send as the zone. If the string has no '+', the
        // index [1] does not exist.
        String country = Country.nowCountry(mContext.getApplicationContext());
        if (!TextUtils.isEmpty(country)) {
            tvLoginLocation.setText(country);
            tvLoginLocation.setTag(country.split("\\+")[1]);
        }

    }


    public void initPnP() {
        //隐私政策成功授权
        submitPrivacyGrantResult(true);
    }

    /**
     * Reports the privacy-policy grant to MobSDK. Success and failure are only logged, and login
     * continues either way.
     */
    private void submitPrivacyGrantResult(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.d("MobPush", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("MobPush", "隐私协议授权结果提交：失败");
            }
        });
    }


    /**
     * The same bounds-and-transform set animates ivLoginLogo as a shared element both on entering
     * and on leaving this window.
     */
    public void gotoTransition() {
        TransitionSet set = new TransitionSet();
        set.addTransition(new ChangeBounds());
        set.addTransition(new ChangeTransform());
        set.addTarget(ivLoginLogo);
        getWindow().setSharedElementEnterTransition(set);
        getWindow().setSharedElementExitTransition(set);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 111 matches the PickActivity launch in onClick. A cancelled pick leaves the
        // current country unchanged.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String cs = data.getStringExtra("country");
            //解析成对象
            Country country = Country.fromJson(cs);
            if (country != null) {
                // When the language is "CN", the label shows the localized name. Otherwise it
                // shows the English name, or just "+code" when that name is null. The tag is set
                // to the bare code in both cases.
                if(AppUtils.getLanguage().equals("CN")){
                    tvLoginLocation.setText(country.name + "+" + country.code);
                }else {
                    if (country != null) {
                        String c = "";
                        if (country.en != null) {
                            c = country.en;
                        }
                        tvLoginLocation.setText(c + "+" + country.code);
                    }
                }
                tvLoginLocation.setTag(country.code);
                if (country.flag != 0) {
                    Log.e("string", "string,info");
                }
            }
        }
    }

    private void gotoSmsChecke() {

        // Checks the untrimmed fields, so a field holding only spaces passes here but is sent
        // trimmed to empty. The progress shown here is dismissed in the login observer's onFinish.
        if (isPhoneAndCode()) {
            ToastUtils.show(mContext, getString(R.string.mobile_and_verification_code_cannot_be_empty));
            return;
        }
        dialogUtils.showProgress(mContext, getString(R.string.logining));
        gotoLogin();
    }

    private void gotoLogin() {

        // If no country has been picked yet, the tag is null and "null" is sent as the zone.
        Map<String, String> map = new HashMap<>();
        map.put("phone", tvLoginPhone.getText().toString().trim());
        map.put("code", tvLoginCode.getText().toString().trim());
        map.put("zone", tvLoginLocation.getTag() + "");
        map.put("uuid", UniqueIDUtils.getUniqueID(mContext));
        map.put("osType", "2");
        map.put("version", AppUtils.getVersionName(mContext));
        map.put("languages", AppUtils.getLanguage());
        map.put("isNotSetALiYun", "true");
        // Sends "1" when the isPublic boolean resource is true, otherwise "0".
        map.put("publicIndex",getResources().getBoolean(R.bool.isPublic)?"1":"0");
        Map<String, String> smsVerify = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());
        // Every entry overwrites "time" and "verify", so if getSmsVerify returns more than one
        // entry, the last one iterated is the one sent.
        for (String key : smsVerify.keySet()) {
            String value = smsVerify.get(key);
            map.put("time", key);
            map.put("verify", value);
        }
        RetrofitHelper.getApiService().getLogin(map)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body is read as a string once and parsed into a BasicResponse
                            // wrapping LoginResponse. An IOException while reading it is only
                            // printed, so no toast appears and the user stays on this screen.
                            BasicResponse<LoginResponse> loginResponseBasicResponse = GsonUtils.fromJsonObject(response.string(), LoginResponse.class);
                            if (loginResponseBasicResponse.getCode() == 200) {
                                // The token and language are written to both the multi-process
                                // MMKV store "userInfo" and MySpUtils, so readers of either store
                                // see the same session.
                                MMKV.mmkvWithID("userInfo",MMKV.MULTI_PROCESS_MODE).putString("token", loginResponseBasicResponse.getData().getToken());
                                MySpUtils.getInstance().put("token", loginResponseBasicResponse.getData().getToken());
                                MMKV.mmkvWithID("userInfo" ,MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                                MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave",false);
                                startActivity(new Intent(mContext, MainActivity.class));
                                finish();

                            } else {
                                // Any code other than 200 shows the server's message and keeps the
                                // user on this screen.
                                ToastUtils.show(mContext, loginResponseBasicResponse.getMsg());
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialogUtils.dismissProgress();
                    }
                });

    }

    /**
     * 显示版本跟新信息
     *
     * @param bean
     * @param version>0 时 提示更新
     */
    @Override
    public void showUpdateDialog(UpDateAppResponse bean, int version) {
        super.showUpdateDialog(bean, version);

        // The dialog is only built when version is greater than 0. The details are rendered as
        // HTML, and an outside touch cannot dismiss the dialog.
        if (version > 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            builder.setMessage(Html.fromHtml(bean.getDetails()))
                    .setTitle(bean.getTitle())
                    .addAction(getString(R.string.update_text), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            AppUpdateUtils.toAppStore(mContext, bean);
                            dialog.dismiss();
                        }
                    }).addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
            builder.setCanceledOnTouchOutside(false).create().show();
        }

    }

    @OnClick({R.id.btn_login, R.id.tv_login_location, R.id.iv_login_code_left,
            R.id.tv_argeement, R.id.textId, R.id.tv_yonghuxieyi})
    public void onClick(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        // R.id.textId is bound to this handler but has no case, so its clicks do nothing here.
        switch (view.getId()) {
            case R.id.btn_login:
                gotoSmsChecke();

                break;
            case R.id.tv_login_location:
                startActivityForResult(new Intent(getApplicationContext(), PickActivity.class), 111);
                break;
            case R.id.iv_login_code_left:

                gotoSend();
                break;
            case R.id.tv_argeement:
            WebViewActivity.startWithHelpType(mContext, HelpType.HELP_TYPE_PRIVACY_POLICY);
            break;
            case R.id.tv_yonghuxieyi:
                WebViewActivity.startWithHelpType(mContext, HelpType.HELP_TYPE_USER_AGREEMENT);
                break;

        }
    }

    private void gotoSend() {
        if (isSend) {
            //发送验证码，填写区号和手机号
            String phone = tvLoginPhone.getText().toString().trim();
            // Accepts only a trimmed phone of 7 to 15 characters. For example, "12345" (5
            // characters) is rejected before any SMS request.
            if (TextUtils.isEmpty(phone) || phone.length() < 7 || phone.length() > 15) {
                ToastUtils.show(mContext, getString(R.string.Please_enter_a_valid_mobile_number));
                return;
            }
            // The first argument is one of two fixed values, chosen by whether the zone tag equals
            // "86". The zone itself is the second argument.
            SMSSDK.getVerificationCode("86".equals(tvLoginLocation.getTag() + "") ? "3298582" : "12302042", tvLoginLocation.getTag() + "", phone);
            // isSend is locked before the countdown starts, so a second tap during the wait only
            // shows the "please wait" toast.
            isSend = false;
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            tvLoginCodeLeft.setText(getString(R.string.login_resend));
            // intervalRange emits 1 through 60, the first value immediately and then one per
            // second. The label therefore reads 59, 58 … 0, and completion about 59 seconds later
            // restores "get code" and unlocks isSend. bindUntilEvent ends the timer on DESTROY.
            mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvLoginCodeLeft.setText(60 - aLong + "");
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
            ToastUtils.show(mContext, getString(R.string.Message_sent_please_wait));
        }
    }

    private boolean isPhoneAndCode() {

        // True when either field is empty, which is the case where gotoSmsChecke refuses to log
        // in.
        return TextUtils.isEmpty(tvLoginPhone.getText())
                || TextUtils.isEmpty(tvLoginCode.getText());

    }

    private void showDialog() {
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
}
