/*
 * Edits the account's authorization for pid 1. It shows the logged-in phone or email, loads the
 * stored authorization, and lets the user save a password or turn the authorization on and off. On
 * create, the user info is read from the "juhuico" MMKV store, then loadPlatformOauth fills
 * myOauthBean and the form. saveInfo and switchOauth both send state 1 for on and 2 for off; on a
 * 200 response with data, each replaces myOauthBean and redraws the form from it.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.Oauth.OauthResopense;
import com.alrelix.iotandroid.databinding.ActivityTianmaoLoginBinding;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseBindingActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.HashMap;
import java.util.Map;

public class TMSetInfoActivity extends BaseBindingActivity<ActivityTianmaoLoginBinding> {


 /**
  * Null until a load, save or toggle returns data; switchOauth sends nothing while it is null.
  */
 public OauthResopense myOauthBean;

    @Override
    public void doInOnCreate() {
        initView();
        initDate();
    }

    private void initView() {

        // Without a bound layout, no listener is set and no user info is shown.
        if (viewBinding == null) {
            return;
        }
        viewBinding.switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user's toggle from the setChecked call in setOauthInfo, so
                // redrawing the form from a response sends no second switch request.
                if (buttonView.isPressed()) {
                    switchOauth();
                }
            }
        });

        // An account with no phone shows its email. Otherwise zone and phone are joined with no
        // separator; for example, zone "44" and phone "7000" show as "447000".
        MyUserInfoResponse myUserInfo = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
        if (TextUtils.isEmpty(myUserInfo.getPhone())){
            viewBinding.tvLoginPhone.setText(myUserInfo.getEmail());
        }else{
            viewBinding.tvLoginPhone.setText(myUserInfo.getPhoneZone()+myUserInfo.getPhone());
        }

    }

    private void setOauthInfo(OauthResopense bean){
        viewBinding.tvLoginPhone.setText(bean.getAccount());
       // The stored password goes into the tag and the text is cleared, so the field shows only
       // the hint; the save check in onClick accepts an empty field when this tag is set.
       viewBinding.tvLoginCode.setTag(bean.getPassword());
       viewBinding.tvLoginCode.setText("");
       viewBinding.tvLoginCode.setHint("Password is encrypted");
       // authState 1 turns the switch on; any other value turns it off.
       viewBinding.switchPush.setChecked(bean.getAuthState()==1);
    }

    /**
     * 获取授权信息
     */
    private void initDate() {
        // Loads the authorization for pid 1. A 200 response with data updates myOauthBean and the
        // form, while one without data leaves the form as initView set it.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("pid", 1);
        RetrofitHelper
                .getApiService()
                .loadPlatformOauth(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse<OauthResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), OauthResopense.class);
                            if (basicResponse.getCode()==200 && basicResponse!=null){
                                if (basicResponse.getData()!=null){
                                    myOauthBean= basicResponse.getData();
                                    setOauthInfo(basicResponse.getData());
                                }
                            }
                        }, this::loginError);
    }

    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * 保存数据
     */
    private void saveInfo() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("pid", 1);
        params.put("state", viewBinding.switchPush.isChecked() ? 1 : 2);
        // The concatenation with "" never produces an empty string, so this test comes down to
        // myOauthBean being non-null.
        if (myOauthBean != null && !TextUtils.isEmpty(myOauthBean.getId() + "")) {
            params.put("oauthId", myOauthBean.getId());
            // For an existing authorization, an empty field resends myOauthBean's stored password.
            // Without one, the field text is sent exactly as typed.
            if (!TextUtils.isEmpty(viewBinding.tvLoginCode.getText().toString())) {
                params.put("pwd", viewBinding.tvLoginCode.getText().toString());
            }else {
                params.put("pwd", myOauthBean.getPassword());
            }
        } else {
            params.put("pwd", viewBinding.tvLoginCode.getText().toString());
        }

        RetrofitHelper
                .getApiService()
                .addOauth(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse<OauthResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), OauthResopense.class);
                            if (basicResponse.getCode()==200 && basicResponse!=null && basicResponse.getData()!=null){
                                myOauthBean= basicResponse.getData();
                                setOauthInfo(basicResponse.getData());
                            }

                        }, this::loginError);
    }

    /**
     * 改变开关状态
     */
    private void switchOauth() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The switch has already flipped when this runs, so state reflects the new position.
        params.put("state", viewBinding.switchPush.isChecked() ? 1 : 2);
        if (myOauthBean != null && !TextUtils.isEmpty(myOauthBean.getId() + "")) {
            params.put("oauthId", myOauthBean.getId());

        }else{
            // With no loaded authorization there is no oauthId and no request, and the switch
            // stays in its flipped position.
            return;
        }

        RetrofitHelper
                .getApiService()
                .switchOauth(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse<OauthResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), OauthResopense.class);
                            if (basicResponse.getCode()==200 && basicResponse!=null && basicResponse.getData()!=null){
                                myOauthBean= basicResponse.getData();
                                setOauthInfo(basicResponse.getData());
                            }

                        }, this::loginError);
    }

    @OnClick({R.id.btn_login,R.id.other_return,R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Saving needs either a new password of at least 8 characters, or an empty field
                // with a stored password in the tag. Otherwise the tap is ignored; for example, a
                // 7-character entry does nothing.
                if (TextUtils.isEmpty(viewBinding.tvLoginCode.getText().toString())){
                    if (viewBinding.tvLoginCode.getTag()==null){
                        return;
                    }
                }else{
                    if (viewBinding.tvLoginCode.getText().toString().length()<8){
                        return;
                    }
                }
                saveInfo();
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.other_return:
                // Opens the device list screen and keeps this screen on the back stack.
                startActivity(new Intent(mContext,TMMainActivity.class));
                break;
        }
    }
}
