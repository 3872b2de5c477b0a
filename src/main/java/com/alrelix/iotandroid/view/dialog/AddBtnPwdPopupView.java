/*
 * Shows a centered password popup with a two-coloured title, a masked text field, and OK and
 * cancel buttons. onCreate builds the title from type and wires the buttons. For type 0 it also
 * prefills the field from a multi-process MMKV store keyed by the control id. OK passes the
 * field's text unchanged to the CallBack and closes the popup; cancel only closes it.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.databinding.DialogAddControlPwdPopBinding;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AddBtnPwdPopupView extends CenterPopupView {

    ClickProxyImp clickProxyImp = new ClickProxyImp();
    List<Integer> lists = new ArrayList<>();
    String title, hint, defaultText;
    UserForControlResponse response;
    /**
     * 0, 1 or 2 choose the title in onCreate. Constructors without a type leave it 0, and type 0
     * also reads response to look up the stored password.
     */
    int type;
    DeviceListResponse.ItemsBean itemsBean;

    private CallBack callBack;

    public AddBtnPwdPopupView(@NonNull Context context) {
        super(context);
    }

    public AddBtnPwdPopupView(@NonNull Context context, UserForControlResponse data) {
        super(context);
        response = data;
    }

    public AddBtnPwdPopupView(@NonNull Context context, UserForControlResponse data,
                              DeviceListResponse.ItemsBean iotDeviceBean) {
        super(context);
        response = data;
        itemsBean = iotDeviceBean;
    }

    public AddBtnPwdPopupView(@NonNull Context context, String hint, String defaultText, String title, int td) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        this.type = td;
    }

    /**
     * td must be 0, 1 or 2, because this constructor sets no title and onCreate reads
     * title.length().
     */
    public AddBtnPwdPopupView(@NonNull Context context, int td) {
        super(context);
        this.type = td;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        DialogAddControlPwdPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {

            ForegroundColorSpan color_333333_span = new ForegroundColorSpan(getResources().getColor(R.color.black_333333));
            ForegroundColorSpan color_orange_span = new ForegroundColorSpan(getResources().getColor(R.color.orange));

            String spanStr_1 = getString(R.string.popup_hint_info);
            // The hint always comes from resources, replacing any hint passed to a constructor.
            hint = getString(R.string.HindPassword);
            if (type == 0) {
                title = getString(R.string.HindPassword);
            } else if (type == 1) {
                title = getString(R.string.HindPassword) + getString(R.string.popup_pwd_info1);
            } else if (type == 2) {
                title = getString(R.string.HindPassword) + getString(R.string.popup_pwd_info2);
            }

            // Grey covers the title and orange the appended info text. For example, a 5-character
            // title plus 3 characters of info gives grey over [0,5) and orange over [5,8).
            int index_1 = title.length();
            String spanStr_all_1 = title + spanStr_1;

            int end_position_1 = spanStr_all_1.length();
            SpannableStringBuilder spannableStringBuilder_1 = new SpannableStringBuilder(spanStr_all_1);
            spannableStringBuilder_1.setSpan(color_333333_span, 0, index_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder_1.setSpan(color_orange_span, index_1, end_position_1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.titleName.setText(spannableStringBuilder_1);

            binding.editName.setHint(hint);
            binding.editName.setText("");
            if (type == 0) {
                // Prefills the password saved for this control under "PwdControlId" plus its id. A
                // missing entry gives an empty field.
                String deviceId = "" + response.getId();
                String password = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(
                        "PwdControlId" + deviceId, "");
                binding.editName.setText(password);
            }
            // Masks the field as a text password and leaves it editable.
            binding.editName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.editName.setEnabled(true);
            binding.editName.clearFocus();

            binding.textViewOk.setOnClickListener(v -> {
                // Not trimmed, so leading or trailing spaces are passed on as part of the
                // password.
                String inputPwd = binding.editName.getText().toString();
                clickProxyImp.submit(inputPwd);
            });
            binding.textViewCancle.setOnClickListener(v -> clickProxyImp.cancel());

            binding.executePendingBindings();
        }
    }

    public AddBtnPwdPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface CallBack {
        void submit(String name);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_control_pwd_pop;
    }


    public class ClickProxyImp extends ClickProxy {
        public void cancel() {
            dismiss();
        }

        /**
         * The callback runs before the popup closes. Without one, OK only closes it.
         */
        public void submit(final String pwd) {
            if (callBack != null) {
                callBack.submit(pwd);
            }
            dismiss();
        }

    }

    /**
     * Resolves strings through BaseApp's application context.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }

}
