/*
 * Runs the phone-number login screen, where the user picks a country zone, asks for an SMS voice
 * code, and logs in with phone and code. setUpData registers eh with SMSSDK, submits the privacy
 * grant to MobSDK and pre-fills the zone. SMS callbacks reach the screen through eh, which posts
 * them to mHandler. The isSend flag and the mDisposable countdown are shared by gotoSend and
 * mHandler, so a failed send re-enables the button early. Login goes through gotoSmsChecke, then
 * gotoLogin, which saves the token and opens the main screen on code 200; onDestroy undoes the
 * registration, the timer and pending messages.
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
import com.alrelix.iotandroid.view.activity.PickActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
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
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class OtherLoginFragment extends BaseFragment {


    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;
    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    /**
     * Acts both as the get-code button and as the label that shows the resend countdown.
     */
    @BindView(R.id.iv_login_code_left)
    TextView tvLoginCodeLeft;
    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;




    /**
     * Holds the running 60-second resend countdown so it can be cancelled on a send failure, a new
     * send or destroy.
     */
    private Disposable mDisposable;


    /**
     * Runs on the main thread so SMS callbacks can touch views; what == 1 opens the main screen,
     * and every other message is read as an SMS result with the event in arg1 and the result in
     * arg2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ((LoginGoActivity) getActivity()).gotoMainActivity();
            } else {
                int result = msg.arg2;
                int event = msg.arg1;
                Object data = msg.obj;
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == 3) {
                        // 提交验证码事件：无需提示
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE || event == SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE) {
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                    }
                } else {
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.get_code_fails)  + " Code:" + result + " :" + data.toString(), QMUITipDialog.Builder.ICON_TYPE_FAIL);
                    // A failed request ends the wait at once: sending is allowed again, the label
                    // is reset and the countdown is stopped.
                    isSend = true;
                    tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                }
            }
        }
    };

    private QMUITipDialog tipDialog;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_other_login;
    }


    @Override
    protected void setUpView() {
    }

    // 是否可以发送验证码
    private boolean isSend = true;

    /**
     * SMSSDK calls afterEvent off the UI thread, so the event is repacked into a Message (what
     * stays 0) and handed to mHandler.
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
    protected void setUpData() {
        // Must be paired with the unregister call in onDestroy, or the SDK would keep a reference
        // to this fragment.
        SMSSDK.registerEventHandler(eh);

        initPnP();
        LogUtils.e("wrzActivity", "isOpen");
        LogUtils.e("wrzActivity",AppUtils.getLanguage());
        initGetCode();
    }

    private void initGetCode() {
        // The zone text is expected as name+code; for "China+86" the part after the plus, "86",
        // becomes the tag that is later sent as the zone.
        String location = Country.nowCountry(getActivity().getApplicationContext());
        if (!TextUtils.isEmpty(location)) {
            tvLoginLocation.setText(location);
            tvLoginLocation.setTag(location.split("\\+")[1]);
        }
    }

    public void initPnP() {
        //提交隐私政策授权结果
        submitPrivacyGrantResult(true);
    }


    /**
     * 提交隐私政策授权结果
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        // Drops SMS results still queued, so handleMessage cannot run against a destroyed
        // fragment.
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 ties this result to the picker started from the location click.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                // Only the "CN" language shows the local country name; any other language shows
                // the English name.
                if(AppUtils.getLanguage().equals("CN")) {
                    tvLoginLocation.setText(country.name + "+" + country.code);
                }else {
                    tvLoginLocation.setText(country.en + "+" + country.code);
                }
                // The tag, not the displayed text, is what gotoLogin and gotoSend read as the
                // zone.
                tvLoginLocation.setTag(country.code);


                if (country.flag != 0) {
                    Log.e("string","string,info");

                }
            }
        }
    }




    @OnClick({R.id.btn_login, R.id.tv_login_location, R.id.iv_login_code_left,R.id.textId,R.id.other_return})
    public void onClick(View v) {
        // Repeated clicks on the same view inside the anti-shake window are dropped before any
        // action.
        if (AntiShake.check(v.getId())) {    //判断是否多次点击
            return;
        }
        switch (v.getId()) {


            case R.id.btn_login:
                gotoSmsChecke();
                break;

            case R.id.tv_login_location:
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;

            case R.id.iv_login_code_left:
                gotoSend();
                break;

            case R.id.other_return:
                getActivity().onBackPressed();
                break;
        }
    }

    //登陆
    private void gotoSmsChecke() {
        // isPhoneAndCode returns true when a field is empty, so true here means the input is
        // rejected.
        if (isPhoneAndCode()) {
            ToastUtils.show(getActivity(), getString(R.string.mobile_and_verification_code_cannot_be_empty));
        } else {
            (( BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.logining));

            gotoLogin();
        }
    }

    private void gotoLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", tvLoginPhone.getText().toString().trim());
        params.put("code", tvLoginCode.getText().toString().trim());
        // Concatenating with "" turns a missing tag into the text "null" rather than throwing.
        params.put("zone", tvLoginLocation.getTag() + "");
        params.put("uuid", UniqueIDUtils.getUniqueID(getActivity()));
        params.put("osType", "2");
        params.put("version", AppUtils.getVersionName(getActivity()));
        params.put("languages", AppUtils.getLanguage());
        params.put("isNotSetALiYun", "true");
        // Sends "1" or "0" depending on the isPublic build resource.
        params.put("publicIndex", getResources().getBoolean(R.bool.isPublic)? "1":"0");
        Map<String, String> smsVerify = StringUtils.getSmsVerify(tvLoginPhone.getText().toString().trim(), tvLoginCode.getText().toString().trim());

        // Each entry overwrites time and verify, so if the map held more than one entry only the
        // last one visited would be sent.
        for (String transkey: smsVerify.keySet()) {

            String value = smsVerify.get(transkey);
            params.put("time", transkey);
            params.put("verify", value);
        }
        RetrofitHelper.getApiService().getLogin(params).compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {


                    @Override
                    public void onSuccess(ResponseBody bean) {
                        try {
                            // The body can be read only once, so it is parsed into a BasicResponse
                            // in one step; reading it can throw the IOException handled below.
                            BasicResponse<LoginResponse> response = GsonUtils.fromJsonObject(bean.string(), LoginResponse.class);
                            // Only code 200 counts as success; any other code shows the server
                            // message and keeps the user here.
                            if (response.getCode() == 200 ) {
                                //存到mmkv
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", response.getData().getToken());
                                //存到sp中
                                MySpUtils.getInstance().put("token", response.getData().getToken());
                                // The token and language are written both to the multi-process
                                // MMKV store and to shared preferences, so readers of either store
                                // see the same values.
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("Languages", AppUtils.getLanguage());
                                MySpUtils.getInstance().put("Languages", AppUtils.getLanguage());
                                // Clears the isLocalSave flag in a separate MMKV store on each
                                // successful login.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave",false);

                                ((LoginGoActivity) getActivity()).gotoMainActivity();
                            } else {
                                ToastUtils.show(getActivity(), response.getMsg());
                            }
                        } catch (IOException e) {
                            // A body that cannot be read is logged and shown, and the screen
                            // stays put.
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and closes the progress dialog opened in
                        // gotoSmsChecke.
                        super.onFinish();
                        ( (BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                });
    }

    //发送验证码
    private void gotoSend() {
        if (isSend) {
            String trim = tvLoginPhone.getText().toString().trim();
            // Accepts 7 to 15 characters after trimming; for example a 6-digit entry is rejected
            // with a toast and no request is made.
            if (TextUtils.isEmpty(trim) || trim.length() < 7 || trim.length() > 15) {
                ToastUtils.show(getActivity(), getString(R.string.Please_enter_a_valid_mobile_number));

            } else {
                // Requests a voice code for the zone stored in the location tag; the outcome
                // arrives later through eh and mHandler.
                SMSSDK.getVoiceVerifyCode(tvLoginLocation.getTag() + "", trim);
                // Blocks further sends until the countdown completes or mHandler reports a
                // failure.
                isSend = false;
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                tvLoginCodeLeft.setText(getString(R.string.login_resend));
                // intervalRange(1, 60, 0, 1 s) emits 1 through 60 one second apart, starting at
                // once; binding to DESTROY stops it with the fragment.
                mDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Shows the seconds left: an emission of 1 shows 59 and the last,
                                // 60, shows 0.
                                tvLoginCodeLeft.setText(60 - aLong + "");
                            }
                        }).doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                                isSend = true;
                            }
                        }).subscribe();
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.Message_sent_please_wait));
        }

    }

    /**
     * Returns true when either the phone field or the code field is empty.
     */
    private boolean isPhoneAndCode() {
        if (TextUtils.isEmpty(tvLoginPhone.getText()) ||
                TextUtils.isEmpty(tvLoginCode.getText())) {
            return true;
        }
        return false;
    }




    private void showDialog() {
        // Shows tipDialog as soon as the one-second timer is subscribed and dismisses it when the
        // timer completes or fails.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                tipDialog.show();
            }

            @Override
            public void onNext(Long value) {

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
