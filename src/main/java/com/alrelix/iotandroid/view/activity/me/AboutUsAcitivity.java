/*
 * About screen. On create it fills the version label and decides whether the support row and the
 * ICP record line appear. All bound clicks land in onClick, which passes the AntiShake check and
 * then dials, opens web pages, clears the cache, starts feedback or in-app pages, or opens the
 * orientation sheet. The update button shows a progress indicator and asks BaseApplication for a
 * check. The result comes back either through the showUpdateDialog override, which closes the
 * progress and may open a dialog, or through the "showUpdateDialog" EventBus string, which only
 * closes it.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.FileUtils;
import com.alrelix.iotandroid.utils.Rom;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 关于界面
 */

public class AboutUsAcitivity extends BaseActivity {

    /**
     * Filled once in doInOnCreate with the version name from AppUtils.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Hidden on Google builds and shown otherwise; for the CN language its text is replaced with
     * underlined record text, and clicking it opens the record query site.
     */
    @BindView(R.id.tv_IPC_INFO)
    TextView tvIPCInfo;

    /**
     * Opens FeedbackActivity. It is made visible only for one stored user id or on a vivo ROM;
     * otherwise it keeps the layout's visibility.
     */
    @BindView(R.id.rl_kefu_info)
    RelativeLayout rlKefuVivo;

    @BindView(R.id.rl_netUrl_agree)
    RelativeLayout rlnetUrlagree;

    @BindView(R.id.rl_netUrl_info)
    RelativeLayout rlnetUrlInfo;
    @BindView(R.id.btn_next)
    TextView btnNext;


    /**
     * Built on the first gotoShowDialog call and reused afterwards, so its items and listener are
     * created only once.
     */
    QMUIBottomSheet qmuiBottomSheet;

    @Override
    public void doInOnCreate() {

        String versionName = AppUtils.getVersionName(this);
        tvVersion.setText(versionName);

        // Read from the multi-process "juhuico" store, not the default MMKV instance that holds
        // the orientation flag; a missing userId falls back to the empty string.
        MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String stringUserId = defaultMMKV.getString("userId", "");

        // Compares against one fixed id literal; either match alone makes the row visible.
        if (stringUserId.equals("1196229704404283392") || Rom.isVivo()) {
            rlKefuVivo.setVisibility(View.VISIBLE);
        }

        // isGoogle is a boolean resource, so this branch is fixed per build, not per user.
        if (mContext.getResources().getBoolean(R.bool.isGoogle)) {
            tvIPCInfo.setVisibility(View.GONE);
        } else {
            tvIPCInfo.setVisibility(View.VISIBLE);
            if (AppUtils.getLanguage().equals("CN")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("闽ICP备12012914号-5A");
                // The span runs from index 0 to 17, the full length of the appended text, so the
                // whole line is underlined; any other language keeps the layout's own text.
                spannableStringBuilder.setSpan(new UnderlineSpan(), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvIPCInfo.setVisibility(View.VISIBLE);
                tvIPCInfo.setText(spannableStringBuilder);
            }
        }

    }

    /**
     * Holds the last update dialog so a new result can dismiss it before showing another, which
     * keeps dialogs from stacking.
     */
    private QMUIDialog updateDialog;

    @Override
    public void showUpdateDialog(UpDateAppResponse bean, int type) {
        super.showUpdateDialog(bean, type);
        dialogUtils.dismissProgress();
        // type picks the toast: 0, 1, 2 and 3 each have their own string, and any other value
        // shows none.
        switch (type) {
            case 1:
                ToastUtils.show(mContext, getString(R.string.app_update_type_be_found));
                break;
            case 2:
                ToastUtils.show(mContext, getString(R.string.app_update_type_version_to));
                break;
            case 3:
                ToastUtils.show(mContext, getString(R.string.app_update_type_version_iterations));
                break;
            case 0:
                ToastUtils.show(mContext, getString(R.string.app_update_type_new));
                break;
            default:
                break;
        }
        // On non-Google builds a type 0 result ends with the toast alone; Google builds show the
        // dialog for every type, including 0 and unknown values.
        if (getResources().getBoolean(R.bool.isGoogle) || type != 0) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(mContext);
            QMUIDialog.MessageDialogBuilder builder = messageDialogBuilder.setMessage(Html.fromHtml(bean.getDetails()))
                    .setTitle(bean.getTitle());
            // The button reads about_us_ok for type 0 and update otherwise. Off Google it calls
            // downInfo with the OSS request URL, and for nonzero types it also sends the user to
            // the app store through AppUpdateUtils; on Google builds the button only closes the
            // dialog.
            builder.addAction(type == 0 ? R.string.about_us_ok : R.string.update, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    if (!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                        downInfo(bean.getOssFile().getRequestUrl());
                        if (type != 0)
                            AppUpdateUtils.toAppStore(mContext, bean);
                    }
                    dialog.dismiss();

                }
            });
            // Only type 1 gets a cancel button and can be closed by touching outside; every other
            // type must be closed through the first button.
            if (type == 1) {
                builder.addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
                builder.setCanceledOnTouchOutside(true);
            } else {
                builder.setCanceledOnTouchOutside(false);
            }
            updateDialog = builder.create();
            updateDialog.show();
        }

    }

    /** The check found no version (none published, or no answer): only the progress closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("showUpdateDialog".equals(event)) {
            dialogUtils.dismissProgress();
        }
    }

    /**
     * The sheet has three items in order: landscape (position 0), portrait (1) and cancel (2).
     * Cancel matches no case and only dismisses.
     */
    public void gotoShowDialog() {
        if (qmuiBottomSheet != null) {
            qmuiBottomSheet.show();
        } else {
            qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                    .addItem(getString(R.string.aboutus_change_l))
                    .addItem(getString(R.string.aboutus_change_p))
                    .addItem(getString(R.string.cancel))
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            switch (position) {
                                case 0:
                                    // isLandscape lives in the default MMKV instance and defaults
                                    // to false. Choosing the mode already stored shows a message
                                    // instead. Choosing the other mode stores the new value first
                                    // and then calls BaseApp.exit and BaseApp.restart, so the
                                    // value is written before the app goes away.
                                    if (!MMKV.defaultMMKV().getBoolean("isLandscape", false)) {
                                        MMKV.defaultMMKV().putBoolean("isLandscape", true);
                                        BaseApp.exit();
                                        BaseApp.restart();
                                    } else
                                        dialogUtils.showProgress(AboutUsAcitivity.this, getString(R.string.Already_widescreen), 4);
                                    break;
                                case 1:
                                    if (MMKV.defaultMMKV().getBoolean("isLandscape", false)) {
                                        MMKV.defaultMMKV().putBoolean("isLandscape", false);
                                        BaseApp.exit();
                                        BaseApp.restart();
                                    } else {
                                        dialogUtils.showProgress(AboutUsAcitivity.this, getString(R.string.Already_vertical), 4);
                                    }
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).build();
            qmuiBottomSheet.show();
        }
    }

    /**
     * These ids match the listeners set in AboutUsAcitivity_ViewBinding; rl_user_photos,
     * iv_left_btn, rl_netUrl, rl_clear_info and the two layout icons have no field and are bound
     * only for clicks.
     */
    @OnClick({R.id.rl_user_photos, R.id.iv_left_btn, R.id.rl_netUrl, R.id.iv_layout_p,
            R.id.rl_clear_info, R.id.tv_IPC_INFO, R.id.rl_netUrl_agree, R.id.rl_netUrl_info,
            R.id.iv_layout_l, R.id.rl_kefu_info, R.id.btn_next})
    public void onClick(View view) {
        // The click is handled only when AntiShake.check returns false, on top of the debouncing
        // listeners set by the binding.
        if (!AntiShake.check(view.getId())) {   //判断是否多次点击
            // Used only by the dial and website cases; the other cases build their own intents or
            // none.
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.btn_next: {
                    // A check the user asks for skips the once-a-day rule; showUpdateDialog closes the progress.
                    dialogUtils.showProgress(mContext);
                    BaseApplication.app.update(true);
                    break;
                }
                case R.id.rl_kefu_info: {
                    Intent intent1 = new Intent(mContext, FeedbackActivity.class);
                    startActivity(intent1);
                    break;
                }
                case R.id.rl_user_photos: {
                    intent.setAction(Intent.ACTION_DIAL);
                    // The number comes from the about_phone_info string with the tel: scheme;
                    // ACTION_DIAL opens the dialer without placing the call.
                    intent.setData(Uri.parse("tel:" + getString(R.string.about_phone_info)));
                    startActivity(intent);
                    break;
                }
                case R.id.rl_netUrl: {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://" + getString(R.string.about_neturl_info)));
                    // If no activity resolves the https URL, a chooser titled with the browser
                    // prompt is started instead.
                    if (intent.resolveActivity(this.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        startActivity(Intent.createChooser(intent, getString(R.string.Please_select_a_browser)));
                    }
                    break;
                }
                case R.id.tv_IPC_INFO: {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse("https://beian.miit.gov.cn/#/Integrated/recordQuery"));
                    // Unlike the website case, an unresolved record link shows a "Not Find" toast
                    // and starts nothing.
                    if (intent1.resolveActivity(this.getPackageManager()) != null) {
                        startActivity(intent1);
                    } else {
                        ToastUtils.show(mContext, "Not Find");
                    }

                    break;
                }
                case R.id.iv_left_btn: {
                    finish();
                    break;
                }

                case R.id.rl_clear_info: {
                    // Clears the cache through FileUtils with the application context; no
                    // confirmation or result is shown here.
                    FileUtils.clearAllCache(getApplicationContext());
                    break;
                }
                // Both layout icons open the same sheet; the chosen item, not the icon, decides
                // the orientation.
                case R.id.iv_layout_l: {
                    gotoShowDialog();
                    break;
                }
                case R.id.iv_layout_p: {
                    gotoShowDialog();
                    break;
                }
                case R.id.rl_netUrl_info: {
                    // The page choice travels only through the "WebViewHelp" value in the
                    // "juhuico" store, written before startActivity; the intent itself carries no
                    // extras.
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "userRegistrationAndProtocol");
                    startActivity(new Intent(mContext, WebViewActivity.class));

                    break;
                }
                case R.id.rl_netUrl_agree: {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "privacypolicy");
                    startActivity(new Intent(mContext, WebViewActivity.class));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        // Every id bound in AboutUsAcitivity_ViewBinding has to exist in this layout.
        return R.layout.activity_about_info;
    }
}
