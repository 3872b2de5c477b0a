/*
 * Activity screen that binds a phone number to the account whose token is stored. The user picks a
 * country zone, requests an SMS code, and submits phone, zone and code to the server. The zone is
 * kept as the tag of the location view: it is first set from the device country and later from
 * PickActivity's result. A code request first asks the server whether the number may receive a
 * code; on code 200, gotoSend calls SMSSDK and starts a 60-second countdown. SDK results are
 * forwarded as Messages to mHandler, where a failure resets the countdown state. onDestroy removes
 * the SDK handler, the timer and any pending messages.
 */
package com.alrelix.iotandroid.view.fragment.me;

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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.SmsCodeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UniqueIDUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.PickActivity;
import com.sahooz.library.Country;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class ChangePhoneFragment extends BaseActivity {

    @BindView(R.id.iv_login_logo)
    ImageView ivLoginLogo;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_login_phone)
    EditText tvLoginPhone;
    @BindView(R.id.tv_login_code)
    EditText tvLoginCode;
    @BindView(R.id.iv_login_code_left_phone)
    TextView tvLoginCodeLeft;
    @BindView(R.id.tv_login_location)
    TextView tvLoginLocation;

    /**
     * Subscription of the running countdown. The failure path in mHandler and onDestroy both
     * dispose it.
     */
    private Disposable mDisposable;
    /**
     * True while a new code may be requested. gotoSend clears it, and the countdown's completion
     * or a failed SDK result sets it back.
     */
    private boolean isSend = true;

    @Override
    public void doInOnCreate() {
        // Registers eh before any code request so SDK results are delivered. It is unregistered in
        // onDestroy.
        SMSSDK.registerEventHandler(eh);
        initGetCode();
    }


    /**
     * Packs each SDK callback into a Message: arg1 carries the event type, arg2 the result code,
     * and obj the data. what is left at 0.
     */
    EventHandler eh = new EventHandler() {

        public void afterEvent(int event, int result, Object data) {

            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }

    };


    /**
     * Created while the activity is constructed, so it uses the main thread's looper and
     * handleMessage may update views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startActivity(new Intent(mContext, MainActivity.class));
                mContext.finish();
            } else {
                // Mind the names: event holds the result code from arg2, and event1 holds the
                // event type from arg1.
                int event = msg.arg2;
                int event1 = msg.arg1;
                Object data = msg.obj;
                // A completed result acts only on the get-code event, by showing a success dialog.
                // A completed submit event does nothing here.
                if (event == SMSSDK.RESULT_COMPLETE) {
                    // 回调完成
                    if (event1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                    } else if (event1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        ((BaseActivity) mContext).dialogUtils.showProgress(mContext, getString(R.string.get_code_success), 2);
                    }
                } else {
                    // Any result other than complete is treated as a failure. isSend and the label
                    // are reset so the user can retry, and the countdown is disposed below so it
                    // cannot overwrite them later.
                    isSend = true;
                    tvLoginCodeLeft.setText(getString(R.string.login_getCode));
                    Throwable throwable = (Throwable) data;

                    // When the throwable message is valid JSON with both status and detail, the
                    // dialog shows the text SmsCodeUtils maps from status, or detail when that
                    // mapping is empty. A JSON message lacking either key shows nothing. A
                    // non-JSON message is shown with the result code and data appended.
                    if (GsonUtils.validate(throwable.getMessage())) {
                        JsonElement jsonElement = new JsonParser().parse(throwable.getMessage());
                        JsonObject jsonObject = (JsonObject) jsonElement;
                        if (jsonObject.has("status")) {
                            int status = jsonObject.get("status").getAsInt();
                            if (jsonObject.has("detail")) {
                                String detail = jsonObject.get("detail").getAsString();
                                String codeMsg = SmsCodeUtils.getCodeMsg(status);
                                if (!TextUtils.isEmpty(codeMsg)) {
                                    ((BaseActivity) mContext).dialogUtils.showProgress(mContext, codeMsg, 3);
                                } else {
                                    ((BaseActivity) mContext).dialogUtils.showProgress(mContext, detail, 3);
                                }
                            }
                        }
                    } else {
                        ((BaseActivity) mContext).dialogUtils.showProgress(mContext, getString(R.string.get_code_fails) + " Code:" + event + " :" + data.toString(), 3);
                    }
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }

                }
            }
        }
    };

    /**
     * The country string is shown as the label, and its second piece when split on '+' becomes the
     * zone tag; for example, "Name+49" gives the tag "49". An empty string leaves both label and
     * tag unchanged.
     */
    private void initGetCode() {
        String country = Country.nowCountry(mContext.getApplicationContext());
        if (!TextUtils.isEmpty(country)) {
            tvLoginLocation.setText(country);
            tvLoginLocation.setTag(country.split("\\+")[1]);
        }
    }

    /**
     * In this file, gotoSend is reached only from the server pre-check's success path.
     */
    private void gotoSend() {
        if (isSend) {
            String mobileValid = tvLoginPhone.getText().toString().trim();
            // Accepts trimmed numbers of 7 to 15 characters. For example, a 6-character entry is
            // rejected with a toast and nothing is sent.
            if (TextUtils.isEmpty(mobileValid) || mobileValid.length() < 7 || mobileValid.length() > 15) {
                ToastUtils.show(mContext, getString(R.string.Please_enter_a_valid_mobile_number));
                return;
            }
            // The first argument is picked by whether the zone tag equals "86"; the zone and the
            // number follow. The SDK's result arrives later through eh, not from this call.
            SMSSDK.getVerificationCode(
                    "86".equals("" + tvLoginLocation.getTag()) ? "3298582" : "12302042"
                    , "" + tvLoginLocation.getTag(), mobileValid);
            // The countdown starts as soon as the request is issued, not when the SDK confirms it.
            // A failed SDK result resets the countdown in mHandler.
            isSend = false;
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            tvLoginCodeLeft.setText(getString(R.string.login_resend));
            // Same 60-tick countdown as the email screen: the label runs from 59 down to 0, then
            // requests are allowed again. The timer also ends when the activity is destroyed.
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
        } else {
            ToastUtils.show(mContext, getString(R.string.Message_sent_please_wait));
        }
    }

    /**
     * Closes the progress dialog, logs the localized message and shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        dialogUtils.dismissProgress();

        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    //登录
    private void gotoSmsChecke() {

        // The dialog opened here is closed by the response handler or by loginError.
        dialogUtils.showProgress(mContext, getString(R.string.logining));


        gotoLogin();
    }

    //登录
    private void gotoLogin() {

        Map<String, String> map = new HashMap<>();
        map.put("token", MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token",""));
        map.put("phone", tvLoginPhone.getText().toString().trim());
        // The zone is the location tag's string form, set by initGetCode or by the picker result.
        map.put("zone", tvLoginLocation.getTag() + "");
        map.put("code", tvLoginCode.getText().toString().trim());
        map.put("languages", AppUtils.getLanguage());
        map.put("uuid", "uuid");
        map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        RetrofitHelper.getApiService()
                .bindingMobile(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(
                        responseBody -> {
                            BasicResponse<Boolean> result;
                            try {
                                // Parses the body as a response with a Boolean payload. Only its
                                // code and message are used.
                                result = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                                dialogUtils.dismissProgress();
                                // Code 200 reloads the user through initUser and returns to the
                                // main screen.
                                if (result.getCode() == 200) {
                                    BaseApplication.getApp().initUser();
                                    BaseApp.returnToMain();
                                } else {
                                    // When the language is CS, this one server message is replaced
                                    // by a fixed Czech text. Other messages are shown unchanged.
                                    if (result.getMsg().equals("Phone cannot be changed") && AppUtils.getLanguage().equals("CS")) {
                                        dialogUtils.showProgress(mContext, "Číslo nelze upravit" , 3);
                                    }else {
                                        dialogUtils.showProgress(mContext, result.getMsg(), 3);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure reading the body goes to loginError, so the progress
                                // dialog closes and the message is shown.
                                loginError(e);
                            }
                        }, this::loginError
                );
    }

    //检查手机号能否获取验证码
    private void gotoSendCodeTest() {
        // Asks the server whether this number may receive a code before any SMS is sent. The token
        // is added only when one is stored.
        Map<String, String> map = new HashMap<>();
        map.put("phone", tvLoginPhone.getText().toString().trim());
        map.put("osType", "2");
        map.put("os", "2");
        map.put("version", AppUtils.getVersionName(this.getApplication()));
        map.put("zone", tvLoginLocation.getTag() + "");
        map.put("uuid", UniqueIDUtils.getUniqueID(this.getApplication()));
        map.put("page", "4");
        map.put("languages", AppUtils.getLanguage());
        String fmToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (!TextUtils.isEmpty(fmToken)) {
            map.put("token", fmToken);
        }
        map.put("languages", AppUtils.getLanguage());
        map.put("publicIndex", getResources().getBoolean(R.bool.isPublic) ? "1" : "0");
        RetrofitHelper.getApiService()
                .getphoneCanGetCode(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The progress dialog is closed once the request finishes.
                        dialogUtils.dismissProgress();
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            BasicResponse<Integer> resultData = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                            // Code 200 moves on to gotoSend, which checks the number and triggers
                            // the SMS. Any other code shows the server message both in a dialog
                            // and as a toast.
                            if (resultData.getCode() == 200) {
                                dialogUtils.dismissProgress();
                                gotoSend();
                            } else {
                                dialogUtils.showProgress(mContext, resultData.getMsg(), 3);
                                ToastUtils.show(mContext, resultData.getMsg());
                            }
                        } catch (Exception e) {
                            // Any failure while reading or parsing the body is reported as a
                            // generic get-code failure.
                            ToastUtils.show(mContext, getString(R.string.get_code_fails));
                        }

                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 pairs with the PickActivity request in onClick; all other results are ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country c1 = Country.fromJson(data.getStringExtra("country"));
            if (c1 != null) {
                // With language CN the label shows the country's name. Otherwise it shows the en
                // field, or an empty name when en is null. Either way the name is followed by '+'
                // and the code.
                if (AppUtils.getLanguage().equals("CN")) {
                    tvLoginLocation.setText(c1.name + "+" + c1.code);
                } else {
                    String name = "";
                    if (c1 != null) {
                        if (c1.en != null) {
                            name = c1.en;
                        }
                        tvLoginLocation.setText(name + "+" + c1.code);
                    }

                }
                // The picked code becomes the zone tag, which the pre-check, the SMS request and
                // the binding request all read.
                tvLoginLocation.setTag(c1.code);
                if (c1.flag != 0) {
                    Log.e("string", "string,info");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the countdown and closes any dialog. It then drops queued handler messages so
        // none touch views after destroy, and unregisters eh to pair with doInOnCreate.
        super.onDestroy();
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        dialogUtils.dismissProgress();
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eh);

    }

    @OnClick({R.id.btn_login, R.id.iv_login_code_left_phone, R.id.other_return, R.id.tv_login_location, R.id.textId})
    public void onClick(View view) {
        // Clicks that AntiShake.check flags for this view id are dropped before the switch.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                gotoSmsChecke();
                break;
            case R.id.iv_login_code_left_phone:
                // The code view goes through the server pre-check rather than straight to
                // gotoSend.
                gotoSendCodeTest();
                break;
            case R.id.other_return:
                onBackPressed();
                break;
            case R.id.tv_login_location:
                // Opens the country picker; its result comes back to onActivityResult with request
                // code 111.
                startActivityForResult(new Intent(BaseApplication.getApp(), PickActivity.class), 111);
                break;
        }
    }


    @Override
    public int getLayout() {
        // Layout for this screen. It must contain every id bound above.
        return R.layout.activity_change_phone;
    }

}
