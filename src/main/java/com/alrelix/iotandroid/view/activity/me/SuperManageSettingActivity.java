/*
 * Shows and edits one share of a device with another user. doInOnCreate decodes the share into
 * bean and showInfo fills the views. A tap on a switch sends one request with the switch's new
 * value. If the server answers code 200, the result becomes RESULT_OK. If it refuses, or the
 * request fails, the switch is flipped back and a refusal's message is toasted. Deleting goes
 * through a confirmation dialog and closes the page on success. bean is the only shared state:
 * disabling updates it and writes it back to the store it came from.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.ShareUserResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Settings of one user the device is shared with, stored by SuperManageActivity under
 * "DeviceForSuperNowBean": disable or enable the user, change local storage and push for the user,
 * or delete the share. Every change the server accepts sets RESULT_OK, so SuperManageActivity
 * (request code 32) reloads its list.
 */
public class SuperManageSettingActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.switch_disable)
    Switch mSwitchDisable;
    @BindView(R.id.switch_islocal)
    Switch mSwitchLocal;
    @BindView(R.id.switch_isPush)
    Switch mSwitchPush;
    /**
     * Theme passed to QMUIDialog's create for the delete confirmation.
     */
    private int mCurrentDialogStyle = R.style.DialogTheme2;
    /**
     * Decoded once in doInOnCreate and read by showInfo and every request for the user id. After a
     * change to the disabled state it is updated in memory and encoded again under the same key,
     * so the stored copy shows the new state.
     */
    private ShareUserResponse.ItemsBean bean;

    @Override
    public int getLayout() {
        return R.layout.activity_super_manage_setting;
    }

    @Override
    public void doInOnCreate() {
        tvTitleName.setText(getString(R.string.super_setting_title));
        // Must run before showInfo, because showInfo and every request method dereference bean.
        bean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("DeviceForSuperNowBean", ShareUserResponse.ItemsBean.class);
        showInfo();
    }

    private void showInfo() {
        // Without a user object, name and phone keep whatever text the layout gives them, while
        // time, state and switches are still filled.
        ShareUserResponse.ItemsBean.UserBean user = bean.getUser();
        if (user != null) {
            // A null or empty name shows as blank rather than "null".
            tvName.setText(TextUtils.isEmpty(user.getN()) ? "" : user.getN());
            // The phone is 0 for users registered by e-mail, as in UserForSuperAdapter.
            tvPhone.setText("" + (user.getPhone() == 0 ? user.getE() : user.getPhone()));
        }
        // createTime is shown as the server sent it, with no formatting.
        tvTime.setText(TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime());
        // The same state labels as the rows of SuperManageActivity.
        switch (bean.getAuthState()) {
            // authState 0 is a pending share, 1 accepted, -1 and 2 share the rejected label, -2
            // disabled, and any other value clears the label.
            case 0:
                tvState.setText(getString(R.string.Super_Untreated));
                break;
            case 1:
                tvState.setText(getString(R.string.Super_Agreed));
                break;
            case -1:
            case 2:
                tvState.setText(getString(R.string.Super_Rejected));
                break;
            case -2:
                tvState.setText(getString(R.string.disable));
                break;
            default:
                tvState.setText("");
                break;
        }
        // Only state -2 turns the disable switch on; for example a state of 1 or 0 leaves it off.
        mSwitchDisable.setChecked(bean.getAuthState() == -2);
        // These two flags come straight from the stored share and are sent back together by
        // changeLocalSave.
        mSwitchLocal.setChecked(bean.isIsLocalSave());
        mSwitchPush.setChecked(bean.isIsPush());
    }

    @SuppressLint("CheckResult")
    private void disabledUser(boolean isDisable) {
        // The login token is read on every request; if none is stored, an empty string is sent.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .disabledShareUser(token, bean.getId(), isDisable)
                .compose(RxUtil.rxSchedulerHelper(SuperManageSettingActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body is read as text and parsed as BasicResponse; only code 200
                            // counts as accepted, and any other code is a refusal whose message is
                            // toasted.
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                // Set before the views change, so leaving the page by any route
                                // makes SuperManageActivity reload.
                                setResult(RESULT_OK);
                                // Enabling again shows the agreed state, as showInfo does for state 1.
                                bean.setAuthState(isDisable ? -2 : 1);
                                // The label changes without a redraw of the switch, which already
                                // shows the new value from the click.
                                tvState.setText(getString(isDisable ? R.string.disable : R.string.Super_Agreed));
                                // Writes the changed bean back so the stored share matches what is
                                // shown.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DeviceForSuperNowBean", bean);
                            } else {
                                // The click already set the switch to isDisable, so setting
                                // !isDisable restores its earlier position; for example, a refused
                                // disable unchecks it again.
                                mSwitchDisable.setChecked(!isDisable);
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            // If the body cannot be read, the switch stays in its new position and
                            // no result is set.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                        // Network or server failure: the same rollback as a refusal, with the
                        // failure handling of ResponseObserver kept by the super call.
                        mSwitchDisable.setChecked(!isDisable);
                    }
                });
    }

    /**
     * Sends both switches together, as the server takes local storage and push in one request.
     */
    @SuppressLint("CheckResult")
    private void changeLocalSave(Switch changed) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // This endpoint takes the id as a string, so it is concatenated to text.
        RetrofitHelper.getApiService()
                .setDchangeShareUserLocalSave(token, "" + bean.getId(), mSwitchLocal.isChecked(), mSwitchPush.isChecked())
                .compose(RxUtil.rxSchedulerHelper(SuperManageSettingActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                setResult(RESULT_OK);
                            } else {
                                // Only the switch that was tapped is flipped back. For example, a
                                // refused change to push turns push off again and leaves local
                                // storage as it was.
                                changed.setChecked(!changed.isChecked());
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                        // On failure the tapped switch is rolled back in the same way.
                        changed.setChecked(!changed.isChecked());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void delectSuper() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .deleteShareUser(token, bean.getId(), "")
                .compose(RxUtil.rxSchedulerHelper(SuperManageSettingActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                // On success the result is set before finish, so the list reloads
                                // and this page closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // On refusal the page stays open with the share unchanged and the
                                // server's message is shown.
                                ToastUtils.show(mContext, basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        super.onFail(s);
                    }
                });
    }

    private void showDelectDialog() {
        // Names the user in the dialog by phone, or by e-mail when the phone is 0, and uses an
        // empty name when there is no user.
        String who = bean.getUser() == null ? "" : "" + (bean.getUser().getPhone() == 0 ? bean.getUser().getE() : bean.getUser().getPhone());
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle(R.string.Delete_share)
                .setMessage(getString(R.string.delete_share_info, who))
                .addAction(0, R.string.Delete, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The dialog closes at once; the request's answer arrives later and
                        // decides whether the page finishes.
                        delectSuper();
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    @OnClick({R.id.iv_left_btn, R.id.btn_next, R.id.switch_disable, R.id.switch_islocal, R.id.switch_isPush})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_next:
                // When AntiShake.check reports true for this id, the tap is dropped, so rapid taps
                // do not stack dialogs.
                if (AntiShake.check(view.getId())) return;
                showDelectDialog();
                break;
            // A switch has already changed when its click arrives, so isChecked is the new value.
            case R.id.switch_disable:
                disabledUser(mSwitchDisable.isChecked());
                break;
            case R.id.switch_islocal:
                changeLocalSave(mSwitchLocal);
                break;
            case R.id.switch_isPush:
                changeLocalSave(mSwitchPush);
                break;
        }
    }
}
