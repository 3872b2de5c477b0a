/*
 * Shows the signed-in user's profile page: nickname, phone and avatar read from the "juhuico" MMKV
 * store, plus rows that open other screens. setUpData fills the header through initViewShow, and
 * an EventBus ActionEvent with action "isNewUserInfo" re-runs it so the header follows profile
 * changes. Every bound click goes through onClick, which starts an activity, sometimes after
 * writing a value to MMKV, or shows a popup with a QR code of the stored user id. The about screen
 * is started for a result, and its return makes the host MainActivity dismiss its update dialog.
 */
package com.alrelix.iotandroid.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.MsgActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.activity.me.AboutUsAcitivity;
import com.alrelix.iotandroid.view.activity.me.IDoorUtilsActivity;
import com.alrelix.iotandroid.view.activity.me.MyInfoActivity;
import com.alrelix.iotandroid.view.activity.me.ShareHelpActivity;
import com.alrelix.iotandroid.view.activity.third.TMSetInfoActivity;
import com.p2p.tester.ConnectionTester;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class MyFragment extends BaseFragment {
    /**
     * Returns a new MyFragment, typed as RxFragment, with an empty argument Bundle already
     * attached so getArguments() is non-null.
     */
    public static RxFragment getInstance() {
        RxFragment sf = new MyFragment();
        sf.setArguments(new Bundle());
        return sf;
    }

    @Override
    protected void setUpData() {
        initViewShow();
    }

    private void initViewShow() {
        // The profile comes from the cached MyUserInfoResponse parcelable under key "UserInfo";
        // when it is absent the name, phone and avatar views keep whatever they showed before.
        MyUserInfoResponse mMyUserInfoResponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
        if (mMyUserInfoResponse != null) {
            // Concatenating with "" turns a null nickname or phone into the text "null" rather
            // than passing null to setText.
            tvUserName.setText(mMyUserInfoResponse.getNickname() + "");
            tvUserPhone.setText(mMyUserInfoResponse.getPhone() + "");
        }
        // The placeholder shows while the avatar loads, circleCrop makes it round, and
        // DiskCacheStrategy.ALL caches both the downloaded and the transformed image.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_touxiang_yes).fitCenter()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .circleCrop();
        // The avatar is only requested when an icon object exists, and any exception while
        // building the request is caught so the text header is still shown.
        try {
            if (mMyUserInfoResponse != null && mMyUserInfoResponse.getIcon() != null)
                Glide.with(this).load(mMyUserInfoResponse.getIcon() != null ? mMyUserInfoResponse.getIcon().getRequestUrl() : "").apply(options).into(ivHeard);
        } catch (Exception e) {

        }

    }
    /**
     * Avatar view, assigned by MyFragment_ViewBinding and nulled again in its unbind.
     */
    @BindView(R.id.iv_heard)
    ImageView ivHeard;

    /**
     * One handler serves all eight clickable ids; each case either starts a screen or, for the
     * code button, shows the QR popup.
     */
    @OnClick({R.id.btn_show_code, R.id.rl_sys_msg, R.id.rl_help_info, R.id.rl_third_party, R.id.rl_fenxiang, R.id.rl_myinfo, R.id.rl_idoor_info, R.id.rl_sys_info})
    public void onClick(View v) {
        // When AntiShake.check returns true for this view id the click is dropped before any case
        // runs.
        if (AntiShake.check(v.getId()))
            return;
        switch (v.getId()) {
            case R.id.btn_show_code:
                initNormalPopupIfNeed();
                break;
            case R.id.rl_sys_msg:
                startActivity(new Intent(getActivity(), MsgActivity.class));
                break;
            case R.id.rl_help_info:
                MMKV kv0 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                // "usinghelp" is written under "WebViewHelp" before WebViewActivity starts, so the
                // value is already stored when that activity is created.
                kv0.putString("WebViewHelp", "usinghelp");
                startActivity(new Intent(getActivity(), WebViewActivity.class));
                break;
            case R.id.rl_fenxiang:
                startActivity(new Intent(getActivity(), ShareHelpActivity.class));
                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.myinfo_help_1), 4);
                break;
            case R.id.rl_third_party:
                startActivity(new Intent(getActivity(), TMSetInfoActivity.class));
                break;
            case R.id.rl_myinfo:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.rl_idoor_info:
                DeviceListResponse.ItemsBean deviceItem = null;
                MMKV kv1 = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE);
                // The lookup key is "MyKepPad_" plus the fixed id, i.e.
                // "MyKepPad_1000000000000000000", in the "localSaveList" store.
                String s = kv1.getString("MyKepPad_" + 1000000000000000000L, "");
                if (TextUtils.isEmpty(s)) {
                    // No local keypad entry yet: create a default one and store it
                    deviceItem = new DeviceListResponse.ItemsBean();
                    // The item id equals the key suffix used in the lookup above, so the entry
                    // saved below is found and reused on the next click.
                    deviceItem.setId(1000000000000000000L);
                    deviceItem.setProductId(AddDeviceUtils.MYKEPPADAY);
                    DeviceListResponse.ItemsBean.DetailsBean detailsBean = new DeviceListResponse.ItemsBean.DetailsBean();
                    detailsBean.setDeviceName("");
                    detailsBean.setDefaultName("");
                    detailsBean.setPnpPassword("888888");
                    detailsBean.setProductId(AddDeviceUtils.MYKEPPADAY);
                    deviceItem.setDetails(detailsBean);
                    kv1.putString("MyKepPad_" + deviceItem.getId(), GsonUtils.getInstance().toJson(deviceItem));
                } else {
                    // An entry saved earlier is parsed back with the same Gson instance, keeping
                    // any changes stored under that key.
                    deviceItem = GsonUtils.getInstance().fromJson(s, DeviceListResponse.ItemsBean.class);
                }
                MMKV kv2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                // The chosen item is stored as "nowDeviceItem" in "juhuico" before
                // IDoorUtilsActivity starts.
                kv2.encode("nowDeviceItem", deviceItem);
                startActivity(new Intent(getActivity(), IDoorUtilsActivity.class));
                break;
            case R.id.rl_sys_info:
                // Request code 1638 is matched in onActivityResult to react when this screen
                // returns.
                startActivityForResult(new Intent(getActivity(), AboutUsAcitivity.class), 1638);
                break;
        }
    }

    @Override
    protected void setUpView() {

    }
    private ConnectionTester mTester;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_my;
    }


    /**
     * Built once on the first code-button click and reused afterwards.
     */
    private QuickPopup mNormalPopup;

    /**
     * The first call builds and shows the popup and fills its nickname, user id and QR code; later
     * calls only reshow the same popup, so those views keep the values read at the first call.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            // Fade in and fade out each last 500 ms.
            Animation mShowAnimation = new AlphaAnimation(0f, 1f);
            mShowAnimation.setDuration(500L);

            Animation mDismissAnimation = new AlphaAnimation(1f, 0f);
            mDismissAnimation.setDuration(500L);
            mNormalPopup = QuickPopupBuilder.with(getContext())
                    .contentView(R.layout.layout_user_scan_code)
                    .config(new QuickPopupConfig()
                            .minWidth(ScreenUtils.dip2px(getActivity(), 200f))
                            .gravity(Gravity.CENTER)
                            .withShowAnimation(mShowAnimation)
                            .withDismissAnimation(mDismissAnimation)
                    ).show();
            View popupView = mNormalPopup.getContentView();
            ImageView qrcode = (ImageView) popupView.findViewById(R.id.iv_user_code);
            TextView tv_user_nikename = (TextView) popupView.findViewById(R.id.tv_user_nikename);
            TextView tv_user_id = (TextView) popupView.findViewById(R.id.tv_user_id);
            // Nickname and user id come from the separate "nickname" and "userId" keys, not from
            // the "UserInfo" parcelable used by the header.
            tv_user_nikename.setText(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("nickname", "") + "");
            tv_user_id.setText(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "") + "");

            try {
                StringBuffer sb = new StringBuffer();
                // The QR payload is only the stored user id, empty when none is saved.
                sb.append(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""));

                // The QR bitmap is 300 dp square with a margin of 1; a WriterException is logged
                // and leaves the image view empty.
                Bitmap qrBit = ScanUtil.buildBitmap(sb.toString(), HmsScan.QRCODE_SCAN_TYPE, QMUIDisplayHelper.dp2px(getActivity(), 300), QMUIDisplayHelper.dp2px(getActivity(), 300)
                        , new HmsBuildBitmapOption.Creator().setBitmapMargin(1).create());

                Glide.with(getMContext())
                        .load(qrBit)
                        .into(qrcode);
            } catch (WriterException e) {
                Log.w("buildBitmap", e);
            }
        } else {
            mNormalPopup.showPopupWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs both codes for every returning activity.
        LogUtils.e("0x666：" + requestCode + ":" + resultCode);
        // Only request 1638 reaches the host; resultCode is not checked, so the update dialog is
        // dismissed on any return, and the cast requires the host to be MainActivity.
        if (requestCode == 1638) {
            ((MainActivity) getActivity()).dismissUpdateDialog();
            LogUtils.e("0x666");

        }
    }

    /**
     * Delivered on the main thread, so initViewShow can touch views directly; null, empty and
     * other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("isNewUserInfo".equals(action)) {
                initViewShow();
            }
        }
    }
}
