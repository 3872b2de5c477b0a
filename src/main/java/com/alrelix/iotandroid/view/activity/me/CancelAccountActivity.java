/*
 * Account cancellation screen. On create it asks the server for the user's device count, using the
 * stored token, and shows the cancel button only when that count is zero. The button opens a
 * confirm popup whose submit calls emptyUser; on success the token and the stored language are
 * removed and a ToLoginEvent is posted. Both requests share tryNum, which each call increments and
 * each success resets, and SSL handshake failures are retried while it stays below 3.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class CancelAccountActivity extends BaseActivity {
    /**
     * Keeps the layout's visibility until the count request succeeds; it is then hidden for a
     * nonzero count and shown for zero.
     */
    @BindView(R.id.btn_next)
    TextView BtnNext;


    @Override
    public void doInOnCreate() {
        initData();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_cancel_account;
    }


    /**
     * Trace: initData sets it to 1, an SSL failure retries at 2 and again at 3, and the third
     * failure stops because 3 < 3 is false, so three attempts in all. Because the counter is
     * shared, attempts left by initData count against unBinding.
     */
    int tryNum = 0;

    private void initData() {
        tryNum++;
        // The token comes from the multi-process "userInfo" store; a missing token is sent as the
        // empty default.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().getDeviceCount(token)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe((ResponseBody responseBody) -> {
                    tryNum = 0;
                    // The body is read once as a string and parsed with Integer as the data type,
                    // so getData is cast to Integer below. A code other than 200 leaves the button
                    // unchanged and shows no message.
                    BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                    if (basicResponse.getCode() == 200) {
                        if (((Integer) basicResponse.getData()).intValue() != 0) {
                            BtnNext.setVisibility(View.GONE);
                        } else {
                            BtnNext.setVisibility(View.VISIBLE);
                        }
                    }
                }, this::loginError);
    }


    private void unBinding() {
        // This increments the same counter, and errors go to unBindingError, which retries
        // unBinding.
        tryNum++;
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().emptyUser(token).compose(RxUtil.rxSchedulerHelper(this,true))
                .subscribe((ResponseBody responseBody) -> {
                    tryNum = 0;
                    BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                    if (basicResponse.getCode() == 200) {
                        // removeToken and the Languages removal both run before the event is
                        // posted, so whatever handles isFinishToLogin sees the cleared values.
                        MySpUtils.getInstance().removeToken();
                        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).remove("Languages");

                        EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                    } else {
                        ToastUtils.showToast(mContext, basicResponse.getMsg());
                    }
                }, this::unBindingError);
    }

    /**
     * Only SSL handshake failures under the limit are retried; any other error, and the last SSL
     * failure, show the error text.
     */
    private void unBindingError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        if (throwable instanceof SSLHandshakeException && tryNum < 3) {
            unBinding();
        } else {
            ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
        }
    }

    /**
     * Unlike unBindingError, an SSL failure at the limit is only logged, and the user sees no
     * toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        if (throwable instanceof SSLHandshakeException) {
            if (tryNum < 3) {
                initData();
            }
        } else {
            ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
        }
    }


    private QuickPopup addControlWindow;

    //  注销账号确认dialog
    private void showAddDialog() {
        // Reuses the dialog_add_control layout as a confirm box: the name field is disabled and
        // holds the warning text, the delete view is hidden, and the ok button reads submit.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editText = contentView.findViewById(R.id.edit_name);
        editText.setEnabled(false);
        editText.clearFocus();
        contentView.findViewById(R.id.textView_delect).setVisibility(View.GONE);
        TextView textViewCancle = contentView.findViewById(R.id.textView_cancle);
        TextView textViewOk = contentView.findViewById(R.id.textView_ok);
        textViewOk.setVisibility(View.VISIBLE);
        TextView textViewTitle = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        textViewTitle.setText(getString(R.string.cancelaccount));
        textViewOk.setText(getString(R.string.submit));

        editText.setText(getString(R.string.cancle_account_hint));
        textViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        // Submit starts the request and closes the popup at once; the outcome arrives later
        // through the subscribers above.
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBinding();
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }


    /**
     * Back finishes the screen, and the cancel button only opens the confirm popup; AntiShake
     * drops repeated clicks on the same id.
     */
    @OnClick({R.id.iv_left_btn, R.id.btn_next})
    public void onClick(View v) {
        if (!AntiShake.check(v.getId())) {
            switch (v.getId()) {
                case R.id.iv_left_btn: {
                    finish();
                    break;
                }
                case R.id.btn_next: {
                    showAddDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
