/*
 * Shows one camera's network settings (IP, netmask, gateway, two DNS servers, port, DHCP flag) and
 * its Wi-Fi and wired MAC addresses, lets the user edit the IP, and writes the values back to the
 * device before rebooting it. On create it loads the current device item from the shared MMKV
 * store and asks the native layer for system parameters. Values then reach the screen only through
 * the @Subscribe methods, which run on the main thread and act only on events for this device's
 * did. Pressing next builds a set_network.cgi query from the text views and the switch, sends it,
 * reboots the device after one second and returns to the main screen three seconds later.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.event.DeviceInfoStatusEvent;
import com.alrelix.iotandroid.bean.domain.event.NetworkParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.UpdateFirmwareEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.SystemValue;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class PlaySetIpActivity extends BaseActivity {


    /**
     * DHCP state: checked for any nonzero dhcp value received, and sent back as 1 when checked or
     * 0 when not.
     */
    @BindView(R.id.switch_push)
    Switch mSwitch;

    /**
     * Bound to R.id.tv_wifi_name but holds the IP address; its text is sent as ipaddr.
     */
    @BindView(R.id.tv_wifi_name)
    TextView tv_ipaddr;
    @BindView(R.id.tv_serial_number)
    TextView tv_netmask;
    @BindView(R.id.tv_wifi_pwd_info)
    TextView tv_gateway;
    @BindView(R.id.tv_Clouds_id)
    TextView tv_dns1;
    @BindView(R.id.tv_Details_id)
    TextView tv_dns2;
    @BindView(R.id.tv_wifi_status)
    TextView tv_port;
    @BindView(R.id.tv_wifi_mac_status)
    TextView tv_wifi_mac_status;
    @BindView(R.id.tv_mac_status)
    TextView tv_mac_status;

    /**
     * Its did selects which events apply here and addresses every native call.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;//相机信息
    private DeviceListResponse.ItemsBean itemsBean;//相机信息

    @Override
    public int getLayout() {
        return R.layout.activity_play_ip_info;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void doInOnCreate() {
        // The multi-process store lets another process share the selected device; if nothing is
        // stored the screen closes at once, because every later step dereferences the item.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean==null){
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        initView();

        // Requests system parameters under two codes; this class receives results only through its
        // @Subscribe methods.
        NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 13);
        NativeCaller.PPPPGetSystemParams(deviceDetails.getDid(), 4);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Starts unchecked until a NetworkParamsEvent supplies the real DHCP state.
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates a user's tap from the programmatic setChecked in onCamereIp, so
            // only real taps show the hint.
            if (buttonView.isPressed()) {
                mSwitch.setChecked(isChecked);
                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint), 4);
            }
        });

    }

    /**
     * 接收到网络参数 显示数据
     *
     * @param setIpSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCamereIp(NetworkParamsEvent setIpSuccessEvent) {
        if (setIpSuccessEvent == null) {
            return;
        }
        // did is compared case-sensitively here, while the firmware handler ignores case.
        if (setIpSuccessEvent.did.equals(deviceDetails.getDid())) {
            tv_ipaddr.setText(setIpSuccessEvent.ipaddr);
            tv_netmask.setText(setIpSuccessEvent.netmask);
            tv_gateway.setText(setIpSuccessEvent.gateway);
            tv_dns1.setText(setIpSuccessEvent.dns1);
            tv_dns2.setText(setIpSuccessEvent.dns2);
            // Concatenation turns the int into text; TextView.setText(int) would treat the number
            // as a string resource id.
            tv_port.setText(setIpSuccessEvent.port+"");
            // dhcp 0 gives unchecked; any other value, such as 1, gives checked.
            mSwitch.setChecked(!(setIpSuccessEvent.dhcp == 0));
        }
    }
    /**
     * 收到固件信息后 显示已保存的设备mac
     *
     * @param updateFirmwareEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFirmwareEvent updateFirmwareEvent) {
        Log.i("info", "callback" + updateFirmwareEvent.sysver + "==appver" + updateFirmwareEvent.appver + "oemid" + updateFirmwareEvent.oemid);
        // The event uid is matched to this device without regard to case.
        if (updateFirmwareEvent != null && deviceDetails.getDid().equalsIgnoreCase(updateFirmwareEvent.uid)) {
            // Reads a JSON status cached per device under "deviceStatus" plus the did; the empty
            // default skips the update when nothing was cached.
            String deviceStatus = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("deviceStatus" + itemsBean.getDetails().getDid(), "");
            if (!TextUtils.isEmpty(deviceStatus)) {
                DeviceInfoStatusEvent deviceStatusBean = GsonUtils.getInstance().fromJson(deviceStatus, DeviceInfoStatusEvent.class);
                deviceStatusBean.getHaveMotor();
                tv_wifi_mac_status.setText(deviceStatusBean.getWifimac());//设备的wifi模块mac
                tv_mac_status.setText(deviceStatusBean.getMac());//有线网口mac
            }
        }
    }



    /**
     * 设置网络参数 然后重启设备
     */
    public void setIpInfo() {
        // The device password is kept per device under "OK" plus the did, with a fixed fallback;
        // it is copied into the global SystemValue.devicePass that the query below reads.
        String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + itemsBean.getDetails().getDid(), "888888");
        SystemValue.devicePass = pwd;
        dialogUtils.showProgress(mContext, getString(R.string.CarmerePwdChangeHint), 4);
        StringBuilder urls = new StringBuilder();
        urls.append("set_network.cgi?");
        urls.append("&next_url=rebootme.htm&loginuse=admin&loginpas=");
        urls.append(SystemValue.devicePass);
        urls.append("&user=admin&pwd=");
        urls.append(SystemValue.devicePass);
        urls.append("&ipaddr=");
        urls.append(tv_ipaddr.getText().toString());
        urls.append("&mask=");
        urls.append(tv_netmask.getText().toString());
        urls.append("&gateway=");
        urls.append(tv_gateway.getText().toString());
        urls.append("&dns1=");
        urls.append(tv_dns1.getText().toString());
        urls.append("&dns2=");
        urls.append(tv_dns2.getText().toString());
        urls.append("&dhcp=");
        urls.append(mSwitch.isChecked() ? 1 : 0);
        urls.append("&port=");
        urls.append(tv_port.getText().toString());
        urls.append("&rtspenable=1&rtspport=10554&onvifenable=1");

        NativeCaller.TransferMessage(deviceDetails.getDid(), urls.toString(), 1);

        // Nested timers enforce the order: one second after sending, the device is rebooted, and
        // three seconds after that the app returns to main.
        RxTimeUtils.timer(1000, pwdExist -> {
            dialogUtils.dismissProgress();
            dialogUtils.showProgress(mContext, "longding  1min..", 4);
            setReboot();

            RxTimeUtils2.timer(3000, pwdExist2 -> {
                BaseApp.returnToMain();
            });

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending timers so their callbacks don't touch dialogs or the device after the
        // screen is gone.
        RxTimeUtils.cancel();
        RxTimeUtils2.cancel();
    }

    /**
     * 生效 重启设备
     */
    public void setReboot() {
        NativeCaller.PPPPRebootDevice(deviceDetails.getDid());
    }


    /**
     * Back closes the screen, next sends the settings, and the IP row opens the edit dialog.
     */
    @OnClick({R.id.iv_left_btn, R.id.rl_wifi_name,R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_next:
                setIpInfo();
                break;
            case R.id.rl_wifi_name:
                showAddDialog(1);
                break;
        }
    }


    private void showAddDialog(int type) {
        // The current IP text pre-fills the dialog.
        String abc = tv_ipaddr.getText().toString();
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(
                        new AddBtnControlPopupView(mContext, "", abc, "Edit", type)
                                .setCallBack((position, adapter, cName) -> {
                                    // Only an item whose data is the Integer 1 confirms the edit;
                                    // other items leave the IP unchanged.
                                    if (adapter.getData().get(position) instanceof Integer && (int) adapter.getData().get(position) == 1) {
                                        if (!TextUtils.isEmpty(cName)) {
                                            // The new IP only changes the text view; nothing
                                            // reaches the device until next is pressed.
                                            if (isCorrectIp(cName)) {
                                                tv_ipaddr.setText(cName);
                                                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint), 4);
                                            } else {
                                                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint2), 3);

                                            }
                                        } else {
                                            dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);
                                        }
                                    }
                                }))
                .show();
    }

    public static boolean isCorrectIp(String ip) {
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

}
