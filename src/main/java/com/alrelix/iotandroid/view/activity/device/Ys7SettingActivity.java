/*
 * Shows the Ys7 details of the device item stored under "nowDeviceItem" and lets the user manage
 * its access token and a locally saved camera password. initData loads the item, plus a token
 * response stored under the device serial; initView then copies both into the text views. For
 * super users, the next button opens a sheet with three actions: get a fresh token through
 * Ys7LoginActivity, upload the local token, or clear the server token. After a fresh token
 * arrives, onActivityResult stores it under the serial and reloads both steps. initData expects an
 * item under nowDeviceItem, since every method dereferences getDetails() on it.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.Ys7AutoResoponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class Ys7SettingActivity extends BaseActivity {

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_token_service)
    TextView tvTokenService;
    @BindView(R.id.tv_token_local)
    TextView tvTokenLocal;
    @BindView(R.id.tv_time_local)
    TextView tvTimeLocal;
    @BindView(R.id.tv_pwd_local)
    TextView tvPwdLocal;
    @BindView(R.id.btn_next)
    TextView btnNext;


    /**
     * This device item comes from MMKV in initData. Every later method reads its details, so it
     * must be loaded before initView or any click.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * This is the locally stored token for the device serial. It is null when the item has no Ys7
     * details or nothing was stored, and updateToken(false) reads it, which is why sheet item 1
     * checks it first.
     */
    private Ys7AutoResoponse resoponse;
    private QuickPopup addControlWindow;

    @Override
    public int getLayout() {
        return R.layout.activity_ys7_setting;
    }

    @Override
    public void doInOnCreate() {
        // initData must run first, because initView reads the itemsBean and resoponse fields it
        // fills.
        initData();
        initView();
    }
    private void initData() {
        itemsBean =
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem",
                        DeviceListResponse.ItemsBean.class);

        // The key is "accessToken" followed by the serial; for a serial "ABC1" it reads
        // "accessTokenABC1", the same key onActivityResult writes.
        if (itemsBean.getDetails().getYs7() != null)
            resoponse =
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("accessToken"
                            + itemsBean.getDetails().getYs7().getDeviceSerial(), Ys7AutoResoponse.class);
    }

    private void initView() {
        if (itemsBean.getDetails().getYs7() != null) {
            tvId.setText(itemsBean.getDetails().getYs7().getId() + "");
            tvSn.setText(itemsBean.getDetails().getYs7().getDeviceSerial());
            tvDeviceName.setText(itemsBean.getDetails().getYs7().getDeviceName());
            // A null or empty server token is shown as "".
            tvTokenService.setText(TextUtils.isEmpty(itemsBean.getDetails().getYs7().getAccessToken()) ? "" : itemsBean.getDetails().getYs7().getAccessToken());
        }
        if (resoponse != null) {
        tvTokenLocal.setText(resoponse.getAccessToken());
        // The expiry time is turned into its string form and formatted by TimeUtils.stampToDate.
        // Without a stored response, both local fields keep their layout text.
        tvTimeLocal.setText(TimeUtils.stampToDate(resoponse.getExpireTime() + ""));
        }
        // The password is keyed by the details id, not the serial; for id 12 the key is
        // "ys7pwd12". When nothing is saved, the default "" is shown.
        String ys7pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(
                "ys7pwd" + itemsBean.getDetails().getId(), "");
        tvPwdLocal.setText(ys7pwd + "");
    }

    @OnClick({R.id.iv_left_btn, R.id.btn_next, R.id.rl_pwd_local})
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_pwd_local:
                showAddDialog(0);
                break;
            case R.id.btn_next:
                // Only super items get the action sheet. Other users see the yscamere_hint message
                // instead.
                if (itemsBean.isIsSuper())
                    showSimpleBottomSheetList(getString(R.string.Update_Token));
                else
                    dialogUtils.showProgress(mContext, getString(R.string.yscamere_hint), 3);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the user's login token from the "userInfo" store and the details id. A release sends
     * an empty token and expiry 0L; otherwise it sends the stored token and expiry, so resoponse
     * must be non-null.
     */
    private void updateToken(boolean isRelease) {
        String login_token =
                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        RetrofitHelper.getApiService()
                .updateYS7About(login_token, itemsBean.getDetails().getId(), isRelease ? "" : resoponse.getAccessToken(), isRelease ? 0L : resoponse.getExpireTime(), "")
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    BasicResponse<Boolean> booleanBasicResponse =
                            GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    // The server message is shown whatever the result code is.
                    dialogUtils.showProgress(mContext, booleanBasicResponse.getMsg(), 2);
                    // On code 200, an onResumeDevice event is posted before BaseApp.returnToMain,
                    // so other screens can refresh their device data.
                    if (booleanBasicResponse.getCode() == 200) {
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        BaseApp.returnToMain();
                    }
                }, this::loginError);

    }

    /**
     * Logs the failure and shows it as a toast, without touching the progress dialog.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void showSimpleBottomSheetList(CharSequence title) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mContext);
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                .setTitle(title)
                .setAllowDrag(false)
                .setNeedRightMark(false)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Positions follow the order of the addItem calls below: 0 is ys7_item1, 1
                        // is ys7_item2 and 2 is ys7_item3.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(mContext, Ys7LoginActivity.class);
                                intent.putExtra("isLoginToken", true);
                                // Request code 5646 is matched in onActivityResult, which stores
                                // the new token under this device's serial.
                                startActivityForResult(intent, 5646);
                                break;
                            case 1:
                                // The expiry is compared with System.currentTimeMillis, so it is
                                // read as epoch milliseconds. A stored expiry earlier than now
                                // shows the hint instead of uploading.
                                if (resoponse != null && resoponse.getExpireTime() >= System.currentTimeMillis()) {
                                    updateToken(false);
                                } else {
                                    dialogUtils.showProgress(mContext, getString(R.string.yscamere_hint), 2);
                                }
                                break;
                            case 2:
                                updateToken(true);
                                break;

                            default:
                                break;
                        }
                    }
                });
        builder.addItem(getString(R.string.ys7_item1));
        builder.addItem(getString(R.string.ys7_item2));
        builder.addItem(getString(R.string.ys7_item3));
        builder.build().show();
    }

    /**
     * Only type 0 is passed, which sets the password title and hint and fills the field with the
     * saved password.
     */
    private void showAddDialog(int type) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(
                        new QuickPopupConfig().gravity(Gravity.CENTER)).show();
        View contentView = addControlWindow.getContentView();
        EditText editText = contentView.findViewById(R.id.edit_name);
        TextView tv_delect = contentView.findViewById(R.id.textView_delect);
        // The delete button is hidden, so the popup can be closed only by its submit or cancel
        // buttons.
        tv_delect.setVisibility(View.GONE);
        String ys7pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(
                "ys7pwd" + itemsBean.getDetails().getId(), "");
        TextView tv_nav = contentView.findViewById(R.id.textView_cancle);
        TextView tv_pos = contentView.findViewById(R.id.textView_ok);
        TextView title = contentView.findViewById(R.id.title_name);

        addControlWindow.setAutoShowInputMethod(editText, true);
        if (type == 0) {
            title.setText(R.string.title_camere_pwd);
            tv_pos.setText(getString(R.string.submit));
            editText.setHint(R.string.title_camere_pwd_hint);
            editText.setText(ys7pwd);
        }
        tv_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a toast and the popup stays open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                } else {
                    if (type == 0) {
                        //修改密码
                        tvPwdLocal.setText(editText.getText().toString());
                        // The password is written under the same "ys7pwd"-plus-id key that
                        // initView reads. BaseApp.returnToMain then leaves this screen.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(
                                "ys7pwd" + itemsBean.getDetails().getId(), editText.getText().toString());
                    }

                    addControlWindow.dismiss();
                    BaseApp.returnToMain();
                }
            }
        });
        tv_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the field and closes the popup without saving anything.
                editText.setText("");
                addControlWindow.dismiss();
            }
        });
        tv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This requires Ys7 details to be present. It copies the NowYS7Token response written by
        // Ys7LoginActivity.getPage to "accessToken" plus the serial, then reloads the fields and
        // views to show the new token.
        if (resultCode == RESULT_OK && requestCode == 5646 && itemsBean.getDetails().getYs7() != null) {
            String sn = itemsBean.getDetails().getYs7().getDeviceSerial();
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("accessToken" + sn,
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable(
                            "NowYS7Token", Ys7AutoResoponse.class));
            initData();
            initView();
        }
    }
}
