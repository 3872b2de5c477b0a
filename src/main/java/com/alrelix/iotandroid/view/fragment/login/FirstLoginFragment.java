/*
 * First screen of the login flow: it underlines its two agreement labels when the view is set up
 * and routes four clickable views either to other login screens or to a web page. The base
 * fragment asks it for its layout and then calls setUpView. The generated binder fills the
 * annotated fields and forwards every click to onClick. Moves between login screens go through the
 * fragment's NavController. The two agreement labels open WebViewActivity with a help type.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 登录页面
 */
public class FirstLoginFragment extends BaseFragment {
    @BindView(R.id.tv_argeement)
    TextView tvArgeement;
    @BindView(R.id.tv_yonghuxieyi)
    TextView tvYonghuxieyi;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_other_first_login;
    }

    @Override
    protected void setUpView() {

        setupUnderlineForText(tvArgeement);
        setupUnderlineForText(tvYonghuxieyi);
    }

    /**
     * Replaces the label's text with a span copy that is underlined from index 0 to its full
     * length, so the visible words stay the same; a null view is left untouched.
     */
    private void setupUnderlineForText(TextView textView) {
        if (textView == null) {
            return;
        }
        //获取TextView中的文字
        String textString = textView.getText().toString();
        //新建一个可以添加属性的文本对象
        SpannableString builder = new SpannableString(textString);
        //新建一个下划线属性对象
        UnderlineSpan underlineSpan = new UnderlineSpan();
        //附加属性到文本
        builder.setSpan(underlineSpan, 0, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置TextView文本
        textView.setText(builder);
    }

    @Override
    protected void setUpData() {
    }

    /**
     * Receives String events posted through EventBus on the main thread and does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String myEvent) {
    }

    @OnClick({R.id.btn_login, R.id.tv_argeement, R.id.tv_yonghuxieyi, R.id.other_return})
    public void onClick(View view) {
        // A click is dropped when AntiShake.check returns true for this view id, before any
        // navigation starts.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_login:
                // The login button and the return view both move to another login screen through
                // navigation actions declared for this fragment.
                Navigation.findNavController(getView()).navigate(R.id.action_firstFragment_to_pwdFragment);
                break;
            case R.id.other_return:
                Navigation.findNavController(getView()).navigate(R.id.action_firstFragment_to_registeredFragment);
                break;
            case R.id.tv_argeement:
                //跳转到隐私政策
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_PRIVACY_POLICY);
                break;
            case R.id.tv_yonghuxieyi:
                //跳转用户协议
                WebViewActivity.startWithHelpType(getActivity(), HelpType.HELP_TYPE_USER_AGREEMENT);
                break;
        }
    }

}
