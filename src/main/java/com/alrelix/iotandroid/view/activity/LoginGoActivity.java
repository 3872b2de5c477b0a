/*
 * Resets the app to a signed-out state and asks for privacy consent before anything else proceeds.
 * When the activity is created, it wipes two multi-process MMKV stores, shuts down LinkKit if it
 * was started, and empties the device table. On the first resume it shows a full-screen popup
 * whose text has tappable links to the privacy policy and user agreement. Agreeing records the
 * choice, reports it to MobSDK and runs any task waiting on consent, while cancelling closes the
 * activity. The activity also shows an app-update dialog and starts the native library before it
 * hands off to MainActivity.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxBleTimeUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import vstc2.nativecaller.NativeCaller;

public class LoginGoActivity extends BasePermissionActivity {

    private Disposable mDisposable;

    @Override
    public void doInOnCreate() {
        // Both stores are cleared every time the activity is created, so any values saved there
        // earlier are gone before the user signs in again.
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).clearAll();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).clearAll();
        // LinkKit is shut down only if the persistent channel holds init parameters. The
        // application-level flag is reset with it so that a later init is not skipped.
        if (PersistentNet.getInstance().getInitParams() != null) {
            LinkKit.getInstance().deinit();
            BaseApplication.getApp().isToIotInit = false;
        }
        // The delete runs on the io scheduler and only its completion is logged on the main
        // thread, so it may still be running when the popup appears.
        DeviceDataBase.getDatabase().getDeviceDao().deleteAllItemBean().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> LogUtils.e("delete WRZ"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private boolean isFirstLaunch = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag belongs to this instance, so the popup shows on the first resume only, and a
        // recreated activity shows it again.
        if (isFirstLaunch) {
            isFirstLaunch = false;
            // Posting to the decor view defers the popup until after onResume returns, so it is
            // shown against a window that is already attached.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showPrivacyPolicy();
                }
            });
        }
    }


    private int highlightTextNormalColor;
    private int highlightTextPressedColor;
    private int highlightBgNormalColor;
    private int highlightBgPressedColor;

    /**
     * The method scans the text for every occurrence of each title and wraps each one in a
     * touchable span that opens the matching help page. For example, a privacy title of length 4
     * found at index 10 gets the span [10,14), and the search resumes at 14.
     */
    private SpannableString generateSp(TextView tv, String content) {
        //隐私政策
        String mPrivacy = getString(R.string.Privacy_Agreement);
        //用户协议
        String mAgreement = getString(R.string.User_Agreement);

        SpannableString sp = new SpannableString(content);
        int fromIndex = 0;
        int privacy = content.indexOf(mPrivacy, fromIndex);
        while (privacy > -1) {
            // Moving the start index past the match stops indexOf from finding the same occurrence
            // again, which would otherwise loop forever.
            fromIndex = privacy + mPrivacy.length();
            //隐私协议和用户协议设置成可点击
            sp.setSpan(new QMUITouchableSpan(tv,
                            R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
                            R.color.white, R.attr.app_skin_span_normal_bg_color) {
                        @Override
                        public void onSpanClick(View widget) {
                            WebViewActivity.startWithHelpType(mContext, HelpType.HELP_TYPE_PRIVACY_POLICY);
                        }
                    }, privacy, fromIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            privacy = content.indexOf(mPrivacy, fromIndex);
        }

        // The agreement pass starts again from index 0 and does not depend on the privacy pass.
        int agreementFromIndex = 0;
        int agreement = content.indexOf(mAgreement, agreementFromIndex);
        while (agreement > -1) {
            agreementFromIndex = agreement + mAgreement.length();
            sp.setSpan(new QMUITouchableSpan(tv,
                            R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color,
                            R.color.white, R.attr.app_skin_span_normal_bg_color) {
                        @Override
                        public void onSpanClick(View widget) {
                            WebViewActivity.startWithHelpType(mContext, HelpType.HELP_TYPE_USER_AGREEMENT);
                        }
                    }, agreement, agreementFromIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreement = content.indexOf(mAgreement, agreementFromIndex);
        }
        return sp;
    }


    /**
     * 提交隐私协议同意结果，影响MobPush
     */
    private void submitPrivacyGrantResult(boolean granted) {
        MobSDK.submitPolicyGrantResult(true);
        // The callback only logs the outcome, and a failed submission is not retried.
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


    /**
     * 隐私协议弹窗
     */
    private QMUIFullScreenPopup infoPopus;

    /**
     * Only the agree button sets this flag, and it is never reset here, so a new instance starts
     * as not agreed.
     */
    private boolean isAgree = false;

    /**
     * The task runs once and is then cleared. Each call to showPrivacyPolicy replaces it, and the
     * no-argument version sets it to null.
     */
    private Runnable onPrivacyAgreedTask;

    public boolean isPrivacyAgreed() {
        return isAgree;
    }

    public void showPrivacyPolicy() {
        showPrivacyPolicy(null);
    }

    public void showPrivacyPolicy(Runnable onAgreedTask) {
        onPrivacyAgreedTask = onAgreedTask;
        // Dismissing any earlier popup keeps repeated calls from stacking several popups.
        if (infoPopus != null) infoPopus.dismiss();
        //协议变色
        highlightTextNormalColor = ContextCompat.getColor(mContext, R.color.app_color_blue_2);
        highlightTextPressedColor = ContextCompat.getColor(mContext, R.color.app_color_blue_2_pressed);
        highlightBgNormalColor = QMUIResHelper.getAttrColor(mContext, R.attr.qmui_config_color_gray_8);
        highlightBgPressedColor = QMUIResHelper.getAttrColor(mContext, R.attr.qmui_config_color_gray_6);

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_popou_privacy, null);
        QMUISpanTouchFixTextView tv = popupView.findViewById(R.id.touch_fix_tv_2);
        tv.setMovementMethodDefault();
        // The hint is formatted with the same two title strings that generateSp searches for, so
        // the links only appear if the format string actually includes both titles.
        String permissionTip = getString(R.string.permission_hint, getString(R.string.Privacy_Agreement), getString(R.string.User_Agreement));
        tv.setText(generateSp(tv, permissionTip));

        popupView.findViewById(R.id.tv_item_3).setOnClickListener((v) -> {
            //同意协议
            isAgree = true;
            // The MobSDK submission waits 100 ms, while the dismiss and the pending task run at
            // once, before the submission happens.
            RxBleTimeUtils.timer(100L, aLong -> {
                //提交授权结果给MobPush
                submitPrivacyGrantResult(true);
            });
            if (infoPopus != null) infoPopus.dismiss();
            if (onPrivacyAgreedTask != null) {
                onPrivacyAgreedTask.run();
                // Clearing the task stops a later tap from running it a second time.
                onPrivacyAgreedTask = null;
            }
        });
        popupView.findViewById(R.id.tv_item_4).setOnClickListener((v) -> {
            //取消（关闭APP）
            if (infoPopus != null) infoPopus.dismiss();
            // Declining dismisses the popup and finishes this activity.
            finish();
        });
        infoPopus = QMUIPopups.fullScreenPopup(mContext).addView(popupView).
                closeBtn(false).skinManager(QMUISkinManager.defaultInstance(mContext)).
                onBlankClick(new QMUIFullScreenPopup.OnBlankClickListener() {
                    @Override
                    public void onBlankClick(QMUIFullScreenPopup popup) {
                    }
                }).onDismiss(null);
        //在主线程中弹出显示
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoPopus.show(mContext.getWindow().getDecorView());
            }
        });
    }


    @Override
    public void requestResult(List<String> isSuccess, List<String> isNoPass, int requestCode) {
        // Only request code 20 is handled. It logs the stored ISFist flag, which defaults to true,
        // and only when no permission was denied.
        if (requestCode == 20) {
            if (isNoPass.isEmpty()) {
                LogUtils.e("检查权限回调完成" + MMKV.mmkvWithID("AppInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("ISFist", true));
            }
        }
    }

    //更新APP DIALOG
    @Override
    public void showUpdateDialog(UpDateAppResponse mUpdate, int mUpDateState) {
        super.showUpdateDialog(mUpdate, mUpDateState);
        //初始化升级
        if (mUpDateState > 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            // The update details are rendered as HTML. The update action opens the app store and
            // the cancel action just dismisses the dialog.
            builder.setMessage(Html.fromHtml(mUpdate.getDetails())).setTitle(mUpdate.getTitle()).addAction(getString(R.string.update_text), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    //点击跳转到应用商店
                    AppUpdateUtils.toAppStore(mContext, mUpdate);
                    dialog.dismiss();
                }
            }).addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
            // Touching outside the dialog does not cancel it, so the user must pick one of the two
            // actions.
            builder.setCanceledOnTouchOutside(false).create().show();
        }
    }


    /**
     * 跳转到主页
     */
    public void gotoMainActivity() {
        // The native library is set up with a fixed string and the app's files directory before
        // MainActivity starts. Finishing this activity then removes the login screen from the back
        // stack.
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        NativeCaller.SetAPPDataPath(getApplicationContext().getFilesDir().getAbsolutePath());
        startActivity(new Intent(mContext, MainActivity.class));
        mContext.finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_navigation;
    }
}
