/*
 * Shows a device's Wi-Fi IP settings (address, netmask, gateway, two DNS servers and a DHCP
 * switch), lets the user edit them, and sends them back to the device. On create it loads the
 * current device item from MMKV and sends a query with sType 25 through sendIot, which picks a
 * BLE, P2P-event or LinkKit topic path. Replies arrive as EventBus events: onAliControlsBean keeps
 * the matching reply in myAliControlsBean and fills the fields, and onCamereIp fills them from
 * NetworkParamsEvent. Edits made in showAddDialog only change the screen, and setIpInfo writes
 * them into the stored reply and sends it, so a reply must arrive before saving works.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.event.DeviceInfoStatusEvent;
import com.alrelix.iotandroid.bean.domain.event.NetworkParamsEvent;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.domain.event.UpdateFirmwareEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class DeviceSetIpActivity extends BaseActivity {


    /**
     * Last accepted query reply. It stays null until onAliControlsBean accepts one, and while it
     * is null setIpInfo sends nothing and only shows the wifiinforeturn hint.
     */
    private AliControlsBean myAliControlsBean;
    /**
     * Device item read from the "nowDeviceItem" key. Every request and event filter here reads its
     * id, did or product from this item.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    @BindView(R.id.switch_push)
    Switch mSwitch;
    @BindView(R.id.tv_device_name)
    TextView tv_title;
    /**
     * The layout ids do not match the field roles. This view shows the IP address, and its row
     * rl_wifi_name opens the editor with type 1.
     */
    @BindView(R.id.tv_wifi_name)//1
    TextView tv_ipaddr;
    @BindView(R.id.tv_serial_number)//2
    TextView tv_netmask;
    @BindView(R.id.tv_wifi_pwd_info)//3
    TextView tv_gateway;
    @BindView(R.id.tv_Clouds_id)//4
    TextView tv_dns1;
    @BindView(R.id.tv_Details_id)//5
    TextView tv_dns2;

    /**
     * Cached details of itemsBean. The event handlers compare the incoming did or uid against
     * these details.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    @Override
    public void doInOnCreate() {
        MMKV neededMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = neededMMKV.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Finish early when no device is stored, before any view setup or request reads the
        // missing item.
        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        tv_title.setText("Wifi IP Setting");
        initView();
        // The query goes out at once. The fields keep their layout defaults until a reply event
        // fills them.
        getIpInfo();
    }

    private void initView() {
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user presses show the hint. The reply handlers call setChecked in code, and
                // those calls do not count as presses, so they change the switch silently.
                if (buttonView.isPressed()) {
                    mSwitch.setChecked(isChecked);
                    dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint), 4);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCamereIp(NetworkParamsEvent event) {
        if (event == null) {
            return;
        }
        if (event.did.equals(deviceDetails.getDid())) {
            tv_ipaddr.setText(event.ipaddr);
            tv_netmask.setText(event.netmask);
            tv_gateway.setText(event.gateway);
            tv_dns1.setText(event.dns1);
            tv_dns2.setText(event.dns2);
            mSwitch.setChecked(event.dhcp != 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFirmwareEvent event) {
        Log.i("info", "callback" + event.sysver + "==appver" + event.appver + "oemid" + event.oemid);
        if (event == null) {
            return;
        }
        // Matches the event uid against this device's did ignoring case, then reads the cached
        // status JSON stored under "deviceStatus" plus the did.
        if (deviceDetails.getDid().equalsIgnoreCase(event.uid)) {
            String getHistory = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("deviceStatus" + itemsBean.getDetails().getDid(), "");
            if (!TextUtils.isEmpty(getHistory)) {
                DeviceInfoStatusEvent deviceInfoStatusEvent = GsonUtils.getInstance()
                        .fromJson(getHistory, DeviceInfoStatusEvent.class);
                deviceInfoStatusEvent.getHaveMotor();
            }
        }
    }

    /**
     * Builds a type 10 request and copies the screen's IP, DNS1, DNS2 and DHCP switch into the wIp
     * of the stored reply. Netmask and gateway keep the reply's values. It sends the request,
     * shows a hint, and closes the screen two seconds later.
     */
    public void setIpInfo() {
        WifiIotRequest request = new WifiIotRequest();
        request.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        request.setType(10);
        //scmMode 101 devices need sM=101
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            request.setsM(101);
        }
        String mpmkvName = "juhuico";
        int mpmkvMode = 2;
        String topicStart = MMKV.mmkvWithID(mpmkvName, mpmkvMode).getString("Aliyun_ProductKey", "");
        String deviceName = MMKV.mmkvWithID(mpmkvName, mpmkvMode).getString("Aliyun_DeviceName", "");
        // The topic is "/" + product key + "/" + device name + BaseConstant.DeviceIotSwitch. Only
        // the LinkKit path of sendIot uses it.
        String topic = "/" + topicStart + "/" + deviceName + BaseConstant.DeviceIotSwitch;
        String beanInfo = MMKV.mmkvWithID(mpmkvName, mpmkvMode)
                .getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(beanInfo, AliControlsBean.class);
        AliyunPushSingleChipSettingItem config = new AliyunPushSingleChipSettingItem();
        if (myAliControlsBean != null) {
            AliControlsBean.IpItem ipItem = myAliControlsBean.getSetup().getIpItem();
            ipItem.getWIp().setIp(tv_ipaddr.getText().toString());
            ipItem.getWIp().setIp(tv_ipaddr.getText().toString());
            ipItem.getWIp().setDns1(tv_dns1.getText().toString());
            ipItem.getWIp().setDns2(tv_dns2.getText().toString());
            // DHCP is sent as an int: 1 when the switch is checked, otherwise 0.
            ipItem.getWIp().setDhcpen(mSwitch.isChecked() ? 1 : 0);
            config.setIpItem(ipItem);
            // sType 24 is set only when the reply's wIp type is 1. For any other type the setup
            // goes out without it.
            if (ipItem.getWIp().getType() == 1) {
                config.setsType(24);//24: set IP
            }
            request.setSetup(config);
            sendIot(GsonUtils.getInstance().toJson(request), topic);
            dialogUtils.showProgress(mContext, getString(R.string.ap_share_hint), 4);
            // The 2000 ms delay lets the hint show before finish. onDestroy cancels RxTimeUtils4
            // as well.
            RxTimeUtils4.timer(2000L, aLong -> finish());
        } else {
            dialogUtils.showProgress(mContext, getString(R.string.wifiinforeturn), 4);
        }
    }

    /**
     * Sends the sType 25 query. onAliControlsBean accepts a reply only when it carries this same
     * sType.
     */
    public void getIpInfo() {
        WifiIotRequest request = new WifiIotRequest();
        request.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        request.setType(10);
        //scmMode 101 devices need sM=101
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            request.setsM(101);
        }
        String mpmkvName = "juhuico";
        int mpmkvMode = 2;
        String topicStart = MMKV.mmkvWithID(mpmkvName, mpmkvMode).getString("Aliyun_ProductKey", "");
        String deviceName = MMKV.mmkvWithID(mpmkvName, mpmkvMode).getString("Aliyun_DeviceName", "");
        String topic = "/" + topicStart + "/" + deviceName + BaseConstant.DeviceIotSwitch;
        String beanInfo = MMKV.mmkvWithID(mpmkvName, mpmkvMode)
                .getString("DeviceInfo" + itemsBean.getDetails().getId(), "");
        AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(beanInfo, AliControlsBean.class);
        AliyunPushSingleChipSettingItem config = new AliyunPushSingleChipSettingItem();
        config.setsType(25);
        request.setSetup(config);
        sendIot(GsonUtils.getInstance().toJson(request), topic);
    }


    /**
     * Routing is checked in order. BLE wins first, then camera items post a P2PSendJsonEvent, and
     * all others publish to the topic through DeviceLinkKitUtils.
     */
    private void sendIot(String iot, String topic) {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(iot);
        } else if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(iot));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(iot, topic);
        }
    }

    /**
     * BLE is used when the product's change-password type is 3, or when the "DeviceId_" plus item
     * id flag is 1. onResume repeats this same test.
     */
    private boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_ip_info;
    }

    /**
     * Starts the BLE connection for this item, then calls the no-argument sendIot 500 ms later on
     * the RxTimeDeviceUtils timer.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500L, aLong -> DeviceConnetcitonUtls.getInstance().sendIot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the isBle test, so the BLE connection is started again on each resume.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 ||
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1 ) {
            initBleScanAndConnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer helpers, including the delayed finish from setIpInfo and the delayed
        // BLE send from initBleScanAndConnect.
        RxTimeUtils.cancel();
        RxTimeUtils2.cancel();
        RxTimeUtils4.cancel();
        RxTimeDeviceUtils.cancel();
    }

    public void setReboot() {
        // Passes this device's did to the native reboot call.
        NativeCaller.PPPPRebootDevice(deviceDetails.getDid());
    }

    @OnClick({R.id.btn_next, R.id.iv_left_btn, R.id.rl_wifi_name, R.id.rl_Details_id, R.id.rl_Clouds_id})
    public void onClick(View view) {
        // btn_next saves the settings. The three rows map to editor types: rl_wifi_name is 1 (IP),
        // rl_Clouds_id is 2 (DNS1) and rl_Details_id is 3 (DNS2). The netmask and gateway rows are
        // not clickable here.
        switch (view.getId()) {
            case R.id.btn_next://设置
                setIpInfo();
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_wifi_name://1
                showAddDialog(1);
                break;
            case R.id.rl_Clouds_id://2
                showAddDialog(2);
                break;
            case R.id.rl_Details_id://3
                showAddDialog(3);
                break;
        }
    }

    private void showAddDialog(int type) {
        // The editor is prefilled with the field's current text. Any type other than 1 to 3 leaves
        // it empty.
        String s = "";
        if (type == 1) {
            s = tv_ipaddr.getText().toString();
        } else if (type == 2) {
            s = tv_dns1.getText().toString();
        } else if (type == 3) {
            s = tv_dns2.getText().toString();
        }
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, "", s, "Edit", 1)
                        .setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String s) {
                                // The instanceof check comes before the cast, so a non-Integer
                                // item is ignored rather than failing the cast. Only item value 1
                                // applies the edit.
                                if (adapter.getData().get(position) instanceof Integer) {
                                    int i = (int) adapter.getData().get(position);
                                    if (i == 1){
                                        // An empty input shows Not_to_be_empty and an invalid
                                        // address shows camera_ip_mac_change_hint2. In both cases
                                        // the field is left unchanged.
                                        if (!TextUtils.isEmpty(s)) {
                                            if (isCorrectIp(s)) {
                                                if (type == 1) {
                                                    tv_ipaddr.setText(s);
                                                } else if (type == 2) {
                                                    tv_dns1.setText(s);
                                                } else if (type == 3) {
                                                    tv_dns2.setText(s);
                                                }
                                                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint), 4);
                                            } else {
                                                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint2), 3);
                                            }
                                        } else {
                                            dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);
                                        }
                                    }

                                }

                            }
                        })
                ).show();
    }

    public static boolean isCorrectIp(String sIn) {

        final String IPADDRESS_PATTERN = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" + "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
        Matcher matcher = pattern.matcher(sIn);
        return matcher.matches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean alibean) {
        if (!alibean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) &&
                !alibean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!alibean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !alibean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        if (alibean.getType() == 99) {//返回信息
            if (alibean.getSetup() != null && alibean.getSetup().getSType() == 25 && alibean.getSetup().getIpItem().getWIp() != null) {
                myAliControlsBean = alibean;
                tv_ipaddr.setText(alibean.getSetup().getIpItem().getWIp().getIp());
                // The tag records the wIp type as 1 or 2. Any other type leaves an earlier tag in
                // place.
                if (alibean.getSetup().getIpItem().getWIp().getType() == 1) {
                    tv_ipaddr.setTag(1);
                }
                if (alibean.getSetup().getIpItem().getWIp().getType() == 2) {
                    tv_ipaddr.setTag(2);
                }
                tv_netmask.setText(alibean.getSetup().getIpItem().getWIp().getMask());
                tv_gateway.setText(alibean.getSetup().getIpItem().getWIp().getGateway());
                tv_dns1.setText(alibean.getSetup().getIpItem().getWIp().getDns1());
                tv_dns2.setText(alibean.getSetup().getIpItem().getWIp().getDns2());
                // A dhcpen of 0 turns the switch off and any other value turns it on.
                mSwitch.setChecked(alibean.getSetup().getIpItem().getWIp().getDhcpen() == 0 ? false : true);
            }
        }
    }


}
