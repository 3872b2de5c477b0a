/*
 * Acts as the launch gate after permissions: each resume starts an app update check and, when a
 * saved token exists, stores it again and marks the session as logged in. Two string events on the
 * EventBus must both arrive before goToShow picks the next screen. One comes from the update
 * callback and one from the token step. The next screen is MainActivity when isOk is set and
 * LoginGoActivity otherwise. A permission result with request code 20 either restarts this cycle
 * or goes straight to the token step after about one second.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class PermissionActivity extends BasePermissionActivity {
    @BindView(R.id.iv_login_logo)
    ImageView shared_image;
    @BindView(R.id.bg_main)
    ImageView bgMain;
    @BindView(R.id.tv_login_logo)
    TextView tvLoginLogo;
    /**
     * Set once a stored token has been handled or the token step has given up. goToShow uses it to
     * send the user to MainActivity (true) or LoginGoActivity (false).
     */
    Boolean isOk=false;
    /**
     * isDialog and isToken form a two-part latch, set by the showUpdateDialog and sendUpDate
     * events. goToShow runs only when both are true, whichever event arrives first.
     */
    private boolean isDialog=false;
    private boolean isToken=false;
    private String token;
    /**
     * Guard so goToShow starts a next screen at most once. sendToken sets it back to true.
     */
    Boolean isToActivity=true;
    /**
     * Counts token retries in TokenError. The first two failures (values 0 and 1) retry, and the
     * third continues with isOk set.
     */
    private int resumeNum=0;
/**
 * Holds the delayed-continuation subscription from requestResult. It is also bound to DESTROY, so
 * it stops with the activity.
 */
private Disposable mDisposable;
    @Override
    public int getLayout() {
        return R.layout.activity_permission;
    }

    @Override
    public void doInOnCreate() {

        Glide.with(mContext).load(R.drawable.bg_main_bg_new).into(bgMain);

        // getIntExtra returns 0 when the extra is absent, so the fade runs unless the caller
        // passes state 1.
        if (getIntent().getIntExtra("state",0)!=1){
            setupWindowAnimations();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen repeats the update check and the
        // token step.
        onClickBtn5();
    }

    /**
     * 判断权限
     */
    private void isPermission() {
        LogUtils.e("isPermission 我直接执行了权限");
        sendUpDate();
        XXPermissions.setCheckMode(false);

    }


    private void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(500);
        getWindow().setEnterTransition(fade);

        // With overlap turned off, the entering fade waits until any exiting transition has
        // finished.
        getWindow().setAllowEnterTransitionOverlap(false);
        getWindow().setAllowReturnTransitionOverlap(false);

    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // Only request code 20 is handled here; other codes are ignored.
        if (requestCode==20){
            if (deniedList.isEmpty()) {
                // 全部权限申请成功了
                LogUtils.e("检查权限回调完成" + MMKV.mmkvWithID("AppInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("ISFist", true));
                // intervalRange(1, 2, 0, 1, SECONDS) emits 1 at once and 2 one second later, then
                // completes. So the doOnComplete work runs about one second after every permission
                // is granted.
                mDisposable = Flowable
                        .intervalRange(1, 2, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // ISFist reads as true when unset. While it is true, the cycle
                                // restarts through the permissActivity event; otherwise the update
                                // and token step runs directly.
                                if (MMKV.mmkvWithID("AppInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("ISFist", true)) {
                                    EventBus.getDefault().post("permissActivity");
                                } else {
                                    sendUpDate();
                                }
                            }
                        })
                        .subscribe();

            } else {
                // 权限申请失败了
                EventBus.getDefault().post("permissActivity");
                // On denial the cycle is also restarted through permissActivity; the toast only
                // tells the user why.
                ToastUtils.show(mContext.getApplicationContext(),getString(R.string.Unable_to_run_program_without_necessary_permission));
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from request 1638 closes this screen.
        if (requestCode==1638){
            finish();
        }
    }


    @OnClick(R.id.bg_main)
    public void onClick(View v) {
        if (v.getId() == R.id.bg_main) {
            onClickBtn5();
        }
    }



    /**
     * 在某些特定时机执行权限请求
     */
    public void onClickBtn5() {
            LogUtils.e("我直接执行了权限");
            isPermission();
    }

    /**
     * 检查升级
     */
    public void sendUpDate() {

        BaseApplication.app.update(false);


        token = MySpUtils.getInstance().getToken();
        LogUtils.e("LogUtils.token:"+token);
        // A saved token goes through sendToken, which sets isOk before posting sendUpDate. With no
        // token, sendUpDate is posted and isOk stays unchanged, so goToShow picks LoginGoActivity
        // unless isOk was set earlier.
        if (!TextUtils.isEmpty(token)) {
            BaseApplication.getApp().initBugly();
            sendToken(token);
        }else {
            EventBus.getDefault().post("sendUpDate");
        }

    }



    /**
     * 保存本地 token 并通知继续跳转
     */
    public void sendToken(String mtoken) {
        // These flags are set even when mtoken is empty, but then no event is posted, so goToShow
        // is not reached from here.
        isOk=true;
        isToActivity=true;
        if (!TextUtils.isEmpty(mtoken) ) {
            // The token is written to both the multi-process MMKV store and MySpUtils before the
            // event that can trigger navigation.
            MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putString("token", mtoken);
            MySpUtils.getInstance().put("token", mtoken);
            EventBus.getDefault().post("sendUpDate");

        }

    }

    public void TokenError(Throwable throwable) {
        boolean isHttpError = throwable instanceof HttpException;
        // An unknown host skips the retries and continues as logged in.
        if (throwable instanceof UnknownHostException) {
            isOk=true;
            EventBus.getDefault().post("sendUpDate");
        } else {
            // Example: the first failure (resumeNum 0) retries and makes it 1. The second retries
            // and makes it 2. The third skips the retry and continues with isOk true.
            if (resumeNum<2){
                sendToken(MySpUtils.getInstance().getToken());
                resumeNum++;
            }else {
                isOk=true;
                EventBus.getDefault().post("sendUpDate");

            }


        }
    }


    private void submitPrivacyGrantResult(boolean granted) {
        // The first call reports a grant of true with no callback. The second reports the given
        // value, and its outcome is only logged.
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                LogUtils.d("MobPush", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("MobPush", "隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void showUpdateDialog(UpDateAppResponse bean,int type) {
        super.showUpdateDialog(bean,type);
        LogUtils.e("获取更新信息回调完成");
        // Types 0 and 1 let the flow continue through the showUpdateDialog event. Type 2 and above
        // show a dialog whose only action opens the app store. That branch posts no event, so
        // goToShow is not reached from it.
        if (type<2){
            EventBus.getDefault().post("showUpdateDialog");
        }else {

            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            // The details text is rendered as HTML.
            builder.setMessage(Html.fromHtml(bean.getDetails()))
                    .setTitle(bean.getTitle())
                    .addAction(R.string.update_text, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            AppUpdateUtils.toAppStore(mContext, bean);
                            dialog.dismiss();
                        }
                    });
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String myEvent) {
        if ("showUpdateDialog".equals(myEvent)){
            isDialog=true;
            LogUtils.e("showUpdateDialog"+isDialog);
            if (isDialog&&isToken){
                goToShow();
            }
        }
        if ("sendUpDate".equals(myEvent)){
            isToken=true;
            LogUtils.e("sendUpDate"+isToken);
            if (isDialog&&isToken){
                goToShow();
            }
        }
        // permissActivity restarts the whole permission and update step.
        if ("permissActivity".equals(myEvent)){
            onClickBtn5();
        }

    }

    private void goToShow(){
        if (isToActivity){
            isToActivity=false;
            // Not logged in: the latch is reset, so a later pair of events can run goToShow again
            // once sendToken sets isToActivity back to true.
            if (!(isOk)){
                isToken=false;
                isDialog=false;
                startActivity(new Intent(mContext, LoginGoActivity.class));

            }else {
                // Failures in the native setup are swallowed, so navigation to MainActivity still
                // happens.
                try {
                    NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
                    NativeCaller.SetAPPDataPath(getApplicationContext().getFilesDir().getAbsolutePath());
                } catch (Exception e) {

                }
                startActivity(new Intent(mContext, MainActivity.class));
            }
            // This screen closes after either destination has been started.
            finish();
        }

    }


}
