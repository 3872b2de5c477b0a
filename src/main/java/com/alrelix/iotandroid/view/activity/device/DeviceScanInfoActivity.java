/*
 * Asks a BLE device to capture signal data and shows the frequency, modulation and captured data
 * it reports. Each button shows a progress dialog and writes a type-109 request whose daType is 1,
 * 2 or 3. Replies arrive as AliControlsBean on EventBus. A matching 109 reply is kept in aliBean
 * and drawn by showView, type 97 caches the device info, and 107 only closes the dialog. onResume
 * sets up the BLE link for BLE devices and sends after 500 ms, and onPause cancels that timer.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceScanInfoActivity extends BaseActivity {

    @BindView(R.id.tv_show_data)
    TextView tvShowData;
    @BindView(R.id.tv_frep_value)
    TextView tvFrepValue;
    @BindView(R.id.tv_frep_value2)
    TextView tvFrepValue2;
    public DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    public DeviceListResponse.ItemsBean itemsBean;
    /**
     * Holds the last type-109 reply. showView does nothing while it is null or has no da.
     */
    private AliControlsBean aliBean;

    public void showView() {
        if (aliBean != null && aliBean.getDa() != null) {
            final int daType = aliBean.getDa().getDaType();
            // daType 1 shows the info string. Any other daType lists the data entries one per
            // line.
            switch (daType) {
                case 1:
                    tvFrepValue.setText("");
                    tvFrepValue2.setText("");
                    final String info = aliBean.getDa().getInfo();
                    tvShowData.setText(null);
                    tvShowData.setText(info);
                    tvFrepValue.setText("" + aliBean.getDa().getFreq());
                    // Modulation 2 shows as FSK and any other value as ASK. toResumeDevicePush
                    // maps these labels back to 2 and 1.
                    tvFrepValue2.setText((aliBean.getDa().getModulation() == 2) ? "FSK" : "ASK");
                    break;
                default:
                    tvFrepValue.setText("");
                    tvFrepValue2.setText("");

                    tvFrepValue.setText("" + aliBean.getDa().getFreq());
                    tvFrepValue2.setText((aliBean.getDa().getModulation() == 2) ? "FSK" : "ASK");

                    final List<?> integers = aliBean.getDa().getData();
                    if (null != integers && integers.size() != 0) {
                        // Stream needs API 24, so older systems fall back to the info string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // For data [433, 315] the text becomes "433\n315".
                            final String collect = aliBean.getDa().getData().stream().map(o -> String.valueOf(o)).collect(Collectors.joining("\n"));
                            tvShowData.setText(collect);
                        } else {
                            final String info1 = aliBean.getDa().getInfo();
                            tvShowData.setText(info1);
                        }
                    } else {
                        tvShowData.setText(null);
                    }

                    break;
            }
        }

    }

    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
    }

    /**
     * Always writes a type-109 request over BLE, with type only choosing daType. For type 2, the
     * modulation and frequency on screen are sent back: "FSK" gives 2, "ASK" or any other text
     * gives 1, and the frequency is added only when non-empty. If the modulation label is empty,
     * neither is set.
     */
    private void toResumeDevicePush(int type) {
        final WifiIotRequest wifiIotRequest = new WifiIotRequest();
        String deviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        wifiIotRequest.getMyVerify(itemsBean.getDetails().getId() + "", deviceName);
        wifiIotRequest.setType(109);
        // getScmMode can be null, so it is checked before being compared with 101.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            wifiIotRequest.setsM(101);

        }
        final String dataTopic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/"
                + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;

        AliControlsBean controlsBean = null;
        String infoValue = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        controlsBean = GsonUtils.getInstance().fromJson(infoValue, AliControlsBean.class);

        WifiIotRequest.daTypeBean daTypeBean = new WifiIotRequest.daTypeBean();
        daTypeBean.setDaType(type);
        if (type == 2) {/*选择显示频段*/
            String s = tvFrepValue2.getText().toString();
            String s1 = tvFrepValue.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                if ("ASK".equals(s)) {
                    daTypeBean.setModulation(1);
                } else if ("FSK".equals(s)) {
                    daTypeBean.setModulation(2);
                } else {//默认
                    daTypeBean.setModulation(1);
                }
                if (!TextUtils.isEmpty(s1)) {
                    daTypeBean.setFreq(s1);
                }
            }

        }
        wifiIotRequest.setDa(daTypeBean);
        DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wifiIotRequest));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same BLE test as DevicePushSwitchActivity.isBle.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            initBleScanAndConnect();
        }
    }

    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        // Sends 500 ms after init. A pause before then cancels the send.
        RxTimeDeviceUtils.timer(500L, (item) -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxTimeDeviceUtils.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Replies must match the stored user id or device name, and this device's id or did, or
        // they are ignored.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (aliControlsBean.getType()) {
            case 97:
                LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(aliControlsBean));

                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                // Caches the whole reply under "DeviceInfo" plus the device id.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" +
                        itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(aliControlsBean));
                setShowView();
                dialogUtils.dismissProgress();
                break;
            case 107:
                dialogUtils.dismissProgress();
                break;
            case 109:
                dialogUtils.dismissProgress();
                // Kept so showView can redraw from this reply.
                aliBean = aliControlsBean;
                showView();
                break;
        }

    }

    private void setShowView() {
    }

    @OnClick({
            R.id.iv_left_btn,
            R.id.btn_Freg,
            R.id.btn_Data,
            R.id.btn_Freg_Data,
            R.id.btn_getIR,
    })
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_getIR:
                dialogUtils.showProgress(mContext, getString(R.string.hint_show_copy_info), 4);
                toResumeDevicePush(3);
                break;
            // Both data buttons request daType 2, which carries the displayed modulation and
            // frequency.
            case R.id.btn_Data://抓取
            case R.id.btn_Freg_Data://频率数据
                dialogUtils.showProgress(mContext, getString(R.string.hint_show_copy_info), 4);
                toResumeDevicePush(2);
                break;
            case R.id.btn_Freg://频率
                dialogUtils.showProgress(mContext, getString(R.string.hint_show_copy_info), 4);
                toResumeDevicePush(1);
                break;
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_scaninfo;
    }
}
