/*
 * Settings screen for a device's dialog switch and sorting weight. On create it loads the current
 * device item from the "juhuico" MMKV store and shows the saved "smartDialogCheck<id>" state on
 * the switch. A user press on the switch writes the new value back to that key and sets RESULT_OK.
 * The weight row is hidden, though its label is filled. On resume it reloads the item if needed
 * and, for BLE devices, starts the connection helper; toDeviceForSorting posts a weight to the
 * server and returns to the main screen on success.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import org.greenrobot.eventbus.EventBus;

public class SmartDialogSettingActivity extends BaseActivity {
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private boolean isBle = false;

    @BindView(R.id.switch_push)
    Switch mSwitch;
    @BindView(R.id.tv_isWeight)
    TextView tvWeight;
    @BindView(R.id.layout_isWeight)
    ConstraintLayout layoutWeight;

    @Override
    public int getLayout() {
        return R.layout.activity_smart_dialog_switch;
    }

    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        boolean check = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
        mSwitch.setChecked(check);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out programmatic changes, so only user taps save the state and set
            // the result.
            if (buttonView.isPressed()) {
                initIotSubscribe(9, isChecked);
                mSwitch.setChecked(isChecked);
                setResult(RESULT_OK);
            }
        });
        layoutWeight.setVisibility(View.GONE);
        tvWeight.setText(itemsBean.getWeight() + "");
    }

    /**
     * Persists the switch state per device id under smartDialogCheck<id>, the same key read on
     * create.
     */
    private void initIotSubscribe(int type, boolean isCheck) {
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), isCheck);
    }

    /**
     * Sends the weight with the token from the "userInfo" store. weight must be a decimal integer
     * string, or Integer.valueOf throws before the call. Only code 200 with data true posts
     * onResumeDevice and returns to main; failures go to loginError.
     */
    private void toDeviceForSorting(String weight) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().deviceForSorting(token,
                itemsBean.getId(), Integer.valueOf(weight))
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(body -> {
                    BasicResponse<Boolean> basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                    if (basicResponse.getCode() == 200) {
                        if (basicResponse.getData()) {
                            //返回首页
                            EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            onReturnToMain();
                        }
                    }
                }, this::loginError);
    }

    /**
     * Logs the error message and shows it as a toast.
     */
    private void loginError(Throwable e) {
        LogUtils.e(e.getLocalizedMessage());
        ToastUtils.showToast(mContext, e.getLocalizedMessage());
    }

    /**
     * Initialises the shared connection helper with this device, then calls sendIot on it.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        DeviceConnetcitonUtls.getInstance().sendIot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the item when it is missing so that isBle has details to read.
        if (itemsBean == null) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        if (isBle()) {
            initBleScanAndConnect();
        }
    }

    /**
     * BLE when the product's change-password type is 3 or the "DeviceId_<id>" flag is 1, with a
     * missing flag read as 0.
     */
    public boolean isBle() {
        return (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3) || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        isBle();
    }

    @Override
    protected void onDestroy() {
        isBle();
        super.onDestroy();

    }

    @OnClick({R.id.iv_left_btn, R.id.layout_isWeight})
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {//判断是否多次点击
            return;
        }
        // layout_isWeight is routed here too, but only the back button acts.
        if (v.getId() == R.id.iv_left_btn) {
            finish();
        }
    }

    /**
     * For BLE devices, tears down the connection helper before BaseApp.returnToMain.
     */
    private void onReturnToMain() {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        BaseApp.returnToMain();
    }

}
