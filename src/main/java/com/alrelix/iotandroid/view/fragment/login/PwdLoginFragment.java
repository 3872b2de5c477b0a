/*
 * Runs the password login screen: it reads the account, the password and the dialing zone, which
 * is kept as the tag of the location view. It posts them, along with device and app fields and a
 * time/verify pair, to the login endpoint. On code 200 it stores the token and language in MMKV
 * and MySpUtils, then asks LoginGoActivity to open the main screen. The zone tag is set by
 * initGetCode from the current country and replaced by onActivityResult when PickActivity returns;
 * zone 86 switches the account field to phone-number mode and any other zone to email mode. An
 * SMSSDK event handler is registered in setUpData and removed in onDestroy, and its callbacks are
 * relayed through mHandler, while isSend and a 60-second countdown gate repeated code requests.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.alrelix.iotandroid.app.BaseConstant;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sahooz.library.Country;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhpan.idea.net.common.BasicResponse;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

public class PwdLoginFragment extends BaseFragment {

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
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.iv_login_phone)
    ImageView ivLoginPhone;
    /**
     * Holds the countdown subscription started in gotoSend. It is disposed before a new countdown
     * starts, when an SMS request fails, and in onDestroy.
     */
    private Disposable mDisposable;
    private QMUITipDialog tipDialog;
    /**
     * Kept so that showSingleChoiceDialog can refuse to open a second dialog while this one is
     * still showing.
     */
    private QMUIDialog mAliyunDialog;
    /**
     * Index chosen in the choice dialog: 0 is the phone item and 1 is the email item. It is reset
     * to 0 each time the dialog is requested.
     */
    private int nowLocalOther = 0;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_other_pwd;
    }

    @Override
    protected void setUpView() {
        // Agreement links open help pages in WebViewActivity. Status changes need no handling
        // here, because the btn_login case reads isAgreed() at click time.
        agreementView.setOnAgreementClickListener(new AgreementView.OnAgreementClickListener() {
            @Override
            public void onPrivacyAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_PRIVACY_POLICY);
            }

            @Override
            public void onUserAgreementClick() {
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_USER_AGREEMENT);
            }

            @Override
            public void onAgreementStatusChanged(boolean isAgreed) {

            }
        });
    }

    @Override
    protected void setUpData() {
        // Must stay paired with unregisterEventHandler in onDestroy; otherwise eh would keep
        // delivering events to a destroyed fragment.
        SMSSDK.registerEventHandler(eh);
        LogUtils.e("wrzActivity", "isOpen");
        LogUtils.e("wrzActivity", AppUtils.getLanguage());
        initGetCode();
    }

    /**
     * Created with the no-argument Handler, so messages run on the looper of the thread that
     * constructed the fragment. what == 1 opens the main screen. Any other what, including the
     * default 0 that eh leaves unset, is treated as an SMSSDK event: arg1 holds the event, arg2
     * the result and obj the data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ((LoginGoActivity)getActivity()).gotoMainActivity();
            } else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // A result other than RESULT_COMPLETE shows the failure with its result code and
                // data. It then re-enables requests, restores the button label and stops the
                // countdown, so the user can ask again at once.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), 2);
                    }
                } else {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails) + " Code:" + result + " :" + data.toString(), 3);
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
     * True while a new code may be requested. gotoSend clears it on a successful response, and it
     * is set back when the countdown completes or an SMS event fails.
     */
    private boolean isSend = true;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        // Drops pending messages so handleMessage cannot run after the fragment is destroyed,
        // since it calls getActivity().
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }


    private void initGetCode() {
        // The country text is split on "+" and the part after it becomes the zone tag. For
        // example, "X+86" gives the tag "86" and selects the phone-number hint and icon.
        String nowCountry = Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(nowCountry)) {
            tvLoginLocation.setText(nowCountry);
            tvLoginLocation.setTag(nowCountry.split("\\+")[1]);

            // The tag is compared through string concatenation because it may be a String here but
            // an int code after onActivityResult. "" + tag turns both into "86".
            if ("86".equals("" + tvLoginLocation.getTag())) {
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
     * Public entry point that reports the privacy policy as granted to MobSDK.
     */
    public void initPnP() {
        submitPrivacyGrantResult(true);
    }


    private void submitPrivacyGrantResult(boolean granted) {
        // Submits true once without a callback, then submits the given value with a callback that
        // only logs success or failure.
        MobSDK.submitPolicyGrantResult(true);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the startActivityForResult call made when tv_login_location is clicked. The
        // chosen country arrives as JSON in the "country" extra.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                // Shows the local name when the app language is "CN" and the English name
                // otherwise, each followed by "+" and the code.
                if (AppUtils.getLanguage().equals("CN")) {
                    tvLoginLocation.setText(country.name + "+" + country.code);
                } else {
                    tvLoginLocation.setText(country.en + "+" + country.code);
                }
                tvLoginLocation.setTag(country.code);
                // Same rule as initGetCode: only code 86 uses the phone-number hint and icon, and
                // every other code switches to email.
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

    private void gotoSmsChecke() {

        // isPhoneAndCode is true when either field is empty. In that case a toast is shown and the
        // method returns before the progress dialog opens.
        if (isPhoneAndCode()) {
            ToastUtils.show(getActivity(), getString(R.string.mobile_and_verification_code_cannot_be_empty));
            return;
        }

        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.logining));
        // The progress dialog opened above is dismissed on the response path in gotoLogin or in
        // loginError.
        gotoLogin();
    }

    private void gotoLogin() {
        Map<String, String> params = new HashMap<>();
        // The account and password are trimmed. The zone is the location tag turned into a string,
        // which gives "null" if no tag was ever set.
        params.put("account", tvLoginPhone.getText().toString().trim());
        params.put("password", tvLoginCode.getText().toString().trim());
        params.put("zone", tvLoginLocation.getTag() + "");
        params.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        params.put("osType", "2");
        params.put("version", AppUtils.getVersionName(getActivity()));
        params.put("languages", AppUtils.getLanguage());
        params.put("isNotSetALiYun", "true");
        params.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        // The loop copies each entry of getSmsVerify's map into time (the key) and verify (the
        // value). With one entry that pair is sent; with several, the last one iterated wins; with
        // none, neither field is added.
        Map<String, String> map = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());
        for (String key : map.keySet()) {
            String verify = map.get(key);
            params.put("time", key);
            params.put("verify", verify);
        }

        // Success goes to the lambda and any stream error goes to loginError, so the progress
        // dialog is closed on both paths.
        RetrofitHelper.getApiService().getMainLoginPwd(params).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(responseBodyResponse -> {
            try {
                ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                // The body is read as a string and parsed as LoginResponse. An IOException here is
                // passed to loginError, which shows its message to the user.
                BasicResponse response = GsonUtils.fromJsonObject(responseBodyResponse.string(), LoginResponse.class);
                // Only code 200 counts as success. The token is written both to the "userInfo"
                // MMKV store in multi-process mode and to MySpUtils.
                if (response.getCode() == 200) {
                    MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", ((LoginResponse) response.getData()).getToken());
                    MySpUtils.getInstance().put("token", ((LoginResponse) response.getData()).getToken());
                    MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                    MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                    // Marks the "juhuico" store as not using local save before leaving for the
                    // main screen.
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                    ((LoginGoActivity)getActivity()).gotoMainActivity();
                } else {
                    // Any other code shows the server's message; the progress dialog was already
                    // dismissed at the top of the try.
                    ToastUtils.show(getActivity(), response.getMsg());
                }
            } catch (IOException e) {
                e.printStackTrace();
                loginError(e);
            }
        }, this::loginError);
    }

    /**
     * Requests a code for the address in the phone field. It only runs while isSend is true;
     * otherwise it shows a please-wait toast.
     */
    private void gotoSend() {
        if (isSend) {
            String phone = tvLoginPhone.getText().toString();
            String language = AppUtils.getLanguage();
            // Time in whole seconds. The same value is sent as the time parameter alongside the
            // verify value derived from it.
            String time = (System.currentTimeMillis() / 1000) + "";


            String duoguoEn = null;
            if ("86".equals("" + tvLoginLocation.getTag())) {
                duoguoEn = "";
            } else {
                duoguoEn = "+";
            }
            Map<String, String> params = new HashMap<>();
            params.put("email", tvLoginPhone.getText().toString().trim());
            params.put("languages", AppUtils.getLanguage());
            params.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
            params.put("version", AppUtils.getVersionName(getActivity()));

            // Integer half of the input length. For example, with a 7-character input n is 3, so 3
            // characters go before the language and the time, and the remaining 4 go after them.
            int n = phone.length() / 2;


            // Builds input-prefix + language + time + input-suffix. For example, "abcdef" with
            // "EN" and time t gives "abcEN" + t + "def", which is then encoded, and characters 8
            // to 15 (8 chars) become verify.
            String suffix = phone.substring(0, n) + language + time + phone.substring(n);
            suffix = MD5Utils.encode(suffix);
            suffix = suffix.substring(8, 16);
            params.put("time", time);
            params.put("verify", suffix);


            RetrofitHelper.getApiService().getRegisterCode(params).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(responseBodyResponse -> {
                try {
                    // On a response, further requests are blocked and any earlier countdown is
                    // disposed before a new one replaces mDisposable.
                    isSend = false;
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    tvLoginCodeLeft.setText(getString(R.string.login_resend));
                    // intervalRange(1, 60, 0, 1, SECONDS) emits 1 through 60, the first at once
                    // and then one per second, so the label reads 59 down to 0. Completion
                    // restores the label and re-enables requests, and bindUntilEvent ends the
                    // countdown when the fragment is destroyed.
                    mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY)).doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {// 倒计时期间动态改变按钮的显示文字
                            tvLoginCodeLeft.setText((60 - aLong) + "");
                        }

                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                            isSend = true;
                        }
                    }).subscribe();

                } catch (Exception e) {
                    // Exceptions thrown while setting up the countdown are only logged.
                    LogUtils.e(e.getLocalizedMessage());
                }
            }, this::loginError);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
        }

    }

    /**
     * Shared error path for both requests: it logs the message, dismisses the progress dialog and
     * shows the message as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        ToastUtils.showToast(getActivity(), throwable.getLocalizedMessage());
        if (throwable instanceof SSLHandshakeException && !TextUtils.isEmpty(throwable.getLocalizedMessage())) {
            if (throwable.getLocalizedMessage().contains("Connection reset by peer")) {

            }
        }
    }

    /**
     * Wraps each SMSSDK callback in a Message and hands it to mHandler, so the UI work happens in
     * handleMessage. what stays at its default of 0, which selects the SMS branch there.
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

    /**
     * Offers phone and email items. Submit navigates to one of two destinations by the chosen
     * index, and cancel only dismisses the dialog.
     */
    public void showSingleChoiceDialog() {
        List<String> onItem = new ArrayList<>();
        nowLocalOther = 0;
        onItem.add(getString(R.string.from_phone));
        onItem.add(getString(R.string.from_email));
        String[] items = onItem.toArray(new String[onItem.size()]);
        // nowLocalOther has already been reset when this early return fires, even though the open
        // dialog keeps its own checked item.
        if (mAliyunDialog != null && mAliyunDialog.isShowing()) {
            return;
        }
        mAliyunDialog = new QMUIDialog.CheckableDialogBuilder(getActivity()).setTitle(getString(R.string.login_getCode)).setCheckedIndex(nowLocalOther).addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nowLocalOther = which;
            }
        }).addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction(R.string.submit, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                if (nowLocalOther == 0) {
                    Navigation.findNavController(getView()).navigate(R.id.action_firstFragment_to_dashboardFragment);
                } else {
                    Navigation.findNavController(getView()).navigate(R.id.action_pwdFragment_to_notificationsFragment3);
                }
                dialog.dismiss();
            }
        }).create(BaseConstant.mCurrentDialogStyle);
        mAliyunDialog.show();
    }

    /**
     * Receives clicks for every listed id. Ids with no case here, such as textId, as well as
     * iv_login_logo, do nothing.
     */
    @OnClick({R.id.other_return, R.id.other_login_type, R.id.tv_login_location, R.id.iv_login_code_left, R.id.btn_login, R.id.textId, R.id.other_login_forget, R.id.iv_login_logo})
    public void onClick(View view) {
        // 防抖功能
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.other_return:
                getActivity().onBackPressed();
                break;
            case R.id.other_login_type:
                showSingleChoiceDialog();
                break;
            case R.id.btn_login:
                // When the box is unchecked and the host is LoginGoActivity, the privacy dialog
                // runs the callback, which marks the box agreed and then logs in. Otherwise the
                // login starts straight away, including when the host is another activity.
                if (!agreementView.isAgreed() && getActivity() instanceof LoginGoActivity) {
                    ((LoginGoActivity) getActivity()).showPrivacyPolicy(new Runnable() {
                        @Override
                        public void run() {
                            agreementView.setAgreed(true);
                            gotoSmsChecke();
                        }
                    });
                } else {
                    gotoSmsChecke();
                }
                break;
            // This view also shows the countdown text written by gotoSend, but a click here
            // navigates to the registration destination.
            case R.id.iv_login_code_left:
                Navigation.findNavController(getView()).navigate(R.id.action_pwdFragment_to_registeredFragment);
                break;
            case R.id.iv_login_logo:
                break;

            case R.id.other_login_forget:
                Navigation.findNavController(getView()).navigate(R.id.action_pwdFragment_to_fogetFragment);
                break;
            case R.id.tv_login_location:
                // The request code 111 is checked in onActivityResult.
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;
        }
    }


    private boolean isPhoneAndCode() {

        return TextUtils.isEmpty(tvLoginPhone.getText()) || TextUtils.isEmpty(tvLoginCode.getText());
    }

    /**
     * Shows tipDialog when the one-second timer is subscribed to and dismisses it when the timer
     * completes or fails.
     */
    private void showDialog() {
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                tipDialog.show();
            }

            @Override
            public void onNext(Long kt) {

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
