/*
 * Screen for viewing and editing a device's wired (Eth) IP settings. doInOnCreate loads the
 * current device from the shared MMKV store and sends a query (type 10, setup sType 25) through
 * sendIot, which picks BLE, a P2P EventBus post or the link kit. The device's answer arrives as an
 * AliControlsBean event, which fills the address fields and the DHCP switch and keeps the bean in
 * myAliControlsBean. The user edits the IP or DNS fields through popups, and the next button
 * writes those values back into the kept bean and sends it, so saving does nothing until a
 * matching answer has arrived.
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

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class DeviceSetEthIpActivity extends BaseActivity {
    /**
     * On means DHCP enabled: it is set from dhcp != 0 or dhcpen != 0 in the incoming events and
     * sent back as dhcpen 1 or 0.
     */
    @BindView(R.id.switch_push)
    Switch mSwitch;
    @BindView(R.id.tv_device_name)
    TextView tv_title;
    /**
     * Field names follow the data, not the layout ids: the IP address is shown in the view with id
     * tv_wifi_name, the netmask in tv_serial_number, the gateway in tv_wifi_pwd_info, and DNS1 and
     * DNS2 in tv_Clouds_id and tv_Details_id.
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

    /**
     * Loaded once in doInOnCreate from the "nowDeviceItem" MMKV entry; the other methods use it
     * without a null check, so they depend on the screen having closed when it was missing.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Null until onAliControlsBean accepts a reply; setIpInfo edits and resends this object, so it
     * decides whether saving is possible.
     */
    private AliControlsBean myAliControlsBean;


    @Override
    public void doInOnCreate() {
        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = kv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Without a selected device the screen cannot address anything, so it closes before any
        // view is set up or any request is sent.
        if (itemsBean == null) {
            finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        tv_title.setText("Eth IP Setting");
        // initView runs before getIpInfo, so the switch starts off and is changed afterwards only
        // by a reply or by the user.
        initView();
        getIpInfo();
    }


    private void initView() {
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user
                if (!buttonView.isPressed()) {
                    return;
                }
                mSwitch.setChecked(isChecked);
                // Toggling only shows a hint; the new state reaches the device only when setIpInfo
                // reads isChecked.
                dialogUtils.showProgress(mContext, getString(R.string.camera_ip_mac_change_hint), 4);
            }
        });
    }


    /**
     * Second source for the same fields. It is applied only when the event's did equals the device
     * did exactly (case-sensitive), so events for other devices are ignored; a null event is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCamereIp(NetworkParamsEvent networkParamsEvent) {
        if (networkParamsEvent == null) {
            return;
        }
        if (networkParamsEvent.did.equals(deviceDetails.getDid())) {
            tv_ipaddr.setText(networkParamsEvent.ipaddr);
            tv_netmask.setText(networkParamsEvent.netmask);
            tv_gateway.setText(networkParamsEvent.gateway);
            tv_dns1.setText(networkParamsEvent.dns1);
            tv_dns2.setText(networkParamsEvent.dns2);
            // Any nonzero dhcp value, not only 1, turns the switch on.
            mSwitch.setChecked(networkParamsEvent.dhcp != 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateFirmwareEvent updateFirmwareEvent) {
        Log.i("info", "callback" + updateFirmwareEvent.sysver + "==appver" + updateFirmwareEvent.appver + "oemid" + updateFirmwareEvent.oemid);
        if (updateFirmwareEvent != null) {
            // Unlike onCamereIp, this match ignores case; the cached status JSON under
            // "deviceStatus"+did is parsed only when that entry is non-empty.
            if (deviceDetails.getDid().equalsIgnoreCase(updateFirmwareEvent.uid)) {
                String savetamp1 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("deviceStatus" + itemsBean.getDetails().getDid(), "");
                if (!TextUtils.isEmpty(savetamp1)) {
                    GsonUtils.getInstance().fromJson(savetamp1, DeviceInfoStatusEvent.class).getHaveMotor();
                }
            }
        }
    }

    /**
     * Saving builds the same verified type-10 request as getIpInfo, but fills its setup with the
     * received IP item as edited on screen.
     */
    public void setIpInfo() {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify("" + itemsBean.getDetails().getId(), MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(10);

        // The null check comes first because comparing a null boxed value with 101 would throw
        // while unboxing.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            wifiIotRequest.setsM(101);
        }
        // Topic is "/" + product key + "/" + device name + BaseConstant.DeviceIotSwitch; for
        // product key "pk" and device name "dn" it starts "/pk/dn". It is used only by the
        // link-kit branch of sendIot.
        String thing = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        AliControlsBean myAliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);

        AliyunPushSingleChipSettingItem aliyunPushSingleChipSettingItem = new AliyunPushSingleChipSettingItem();
        // Only a reply captured by onAliControlsBean can be edited; without one, the user gets a
        // hint and nothing is sent.
        if (this.myAliControlsBean != null) {
            // Only ip, dhcpen and the two DNS values come from the screen; netmask and gateway go
            // out as they were received, since they have no edit dialog.
            AliControlsBean.IpItem ipItem = this.myAliControlsBean.getSetup().getIpItem();
            ipItem.getEIp().setIp(tv_ipaddr.getText().toString());
            ipItem.getEIp().setDhcpen(mSwitch.isChecked() ? 1 : 0);
            ipItem.getEIp().setIp(tv_ipaddr.getText().toString());
            ipItem.getEIp().setDns1(tv_dns1.getText().toString());
            ipItem.getEIp().setDns2(tv_dns2.getText().toString());
            aliyunPushSingleChipSettingItem.setIpItem(ipItem);
            // An EIp of type 2 adds sType 23 to the setup; for other types, sType is left unset.
            if (ipItem.getEIp().getType() == 2) {
                aliyunPushSingleChipSettingItem.setsType(23);
            }
            wifiIotRequest.setSetup(aliyunPushSingleChipSettingItem);
            String json = GsonUtils.getInstance().toJson(wifiIotRequest);
            sendIot(json, thing);
            dialogUtils.showProgress(mContext, getString(R.string.ap_share_hint), 4);
            // The screen closes 2000 ms after sending without waiting for an acknowledgement;
            // onDestroy cancels RxTimeUtils4.
            RxTimeUtils4.timer(2000, aLong -> {
                finish();
            });
        } else
            dialogUtils.showProgress(mContext, getString(R.string.wifiinforeturn), 4);


    }

    /**
     * Query sent from doInOnCreate: sType 25 asks for the current IP item, and onAliControlsBean
     * accepts only replies carrying that same sType 25.
     */
    public void getIpInfo() {
        WifiIotRequest wifiIotRequest = new WifiIotRequest();
        wifiIotRequest.getMyVerify("" + itemsBean.getDetails().getId(), MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        wifiIotRequest.setType(10);

        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            wifiIotRequest.setsM(101);
        }
        String thing = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        AliControlsBean myAliControlsBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);

        AliyunPushSingleChipSettingItem aliyunPushSingleChipSettingItem = new AliyunPushSingleChipSettingItem();
        aliyunPushSingleChipSettingItem.setsType(25);
        wifiIotRequest.setSetup(aliyunPushSingleChipSettingItem);

        String json = GsonUtils.getInstance().toJson(wifiIotRequest);
        sendIot(json, thing);
    }

    // sends over BLE, P2P (own cameras) or the Aliyun link kit
    private void sendIot(String json, String thing) {
        // BLE is checked first, so a device that is both BLE-flagged and one of the user's cameras
        // goes over BLE; the P2P branch hands the JSON to whichever subscriber handles
        // P2PSendJsonEvent.
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
        } else if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(json));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(json, thing);
        }
    }

    private boolean isBle() {
        // BLE applies when the product's change-password type is 3 or the MMKV flag "DeviceId_"+id
        // is 1; a missing flag reads as 0.
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    private void initBleScanAndConnect() {
        // Initialises the BLE connection for this device, then after 500 ms calls sendIot on the
        // connection helper.
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);

        RxTimeDeviceUtils.timer(500, aLong -> {
            DeviceConnetcitonUtls.getInstance().sendIot();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same test as isBle; running it on every resume sets up the BLE link again each time the
        // screen returns to the foreground.
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            initBleScanAndConnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer helpers used by initBleScanAndConnect and setIpInfo, so their
        // callbacks are not left pending after destroy.
        RxTimeDeviceUtils.cancel();
        RxTimeUtils4.cancel();
    }

    public void setReboot() {
        NativeCaller.PPPPRebootDevice(deviceDetails.getDid());
    }

    @OnClick({R.id.iv_left_btn, R.id.rl_wifi_name, R.id.rl_Clouds_id, R.id.rl_Details_id, R.id.btn_next})
    public void onClick(View v) {
        // Every id in the @OnClick list must also be bound in the view binding; rl_wifi_name edits
        // the IP, rl_Clouds_id DNS1 and rl_Details_id DNS2, through showAddDialog types 1 to 3.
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
            case R.id.rl_Clouds_id:
                showAddDialog(2);
                break;
            case R.id.rl_Details_id:
                showAddDialog(3);
                break;
        }
    }

    private void showAddDialog(final int type) {
        // type selects the field: 1 IP, 2 DNS1, 3 DNS2; any other value opens the dialog with an
        // empty string, and a valid result then changes no field.
        String str = "";
        if (type == 1) {
            str = tv_ipaddr.getText().toString();
        } else if (type == 2) {
            str = tv_dns1.getText().toString();
        } else if (type == 3) {
            str = tv_dns2.getText().toString();
        }
        AddBtnControlPopupView addBtnControlPopupView = new AddBtnControlPopupView(mContext, "", str, "Edit", 1);
        addBtnControlPopupView.setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int position, BaseQuickAdapter adapter, String resultAddress1) {
                // Only an Integer item equal to 1 counts as a confirm; any other item is ignored.
                if (adapter.getData().get(position) instanceof Integer) {
                    int result1 = (Integer) adapter.getData().get(position);
                    if (result1 == 1) {
                        if (!TextUtils.isEmpty(resultAddress1)) {
                            // Edits through this dialog store only non-empty text that isCorrectIp
                            // accepts; the change reaches the device only when btn_next runs
                            // setIpInfo.
                            if (isCorrectIp(resultAddress1)) {
                                if (type == 1) {
                                    tv_ipaddr.setText(resultAddress1);
                                } else if (type == 2) {
                                    tv_dns1.setText(resultAddress1);
                                } else if (type == 3) {
                                    tv_dns2.setText(resultAddress1);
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
        });
        // isDestroyOnDismiss(true) lets XPopup release the popup on dismiss, so each call builds a
        // new AddBtnControlPopupView.
        new XPopup.Builder(mContext).isDestroyOnDismiss(true).asCustom(addBtnControlPopupView).show();
    }

    public static boolean isCorrectIp(String ip) {
        String regex = "(([1-9])|([1-9]\\d)|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))(\\.((\\d)|([1-9]\\d)|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))){3}";
        Pattern pat = Pattern.compile(regex);
        return pat.matcher(ip).matches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // Reply filter: userId must equal the stored userId or the Aliyun device name, detailsId
        // must equal the numeric id or the did, and the bean must be type 99 carrying sType 25
        // with an EIp item; anything else is ignored.
        if (aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) || aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            if (aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) || aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
                if (aliControlsBean.getType() == 99 && aliControlsBean.getSetup() != null && aliControlsBean.getSetup().getSType() == 25) {
                    if (aliControlsBean.getSetup().getIpItem().getEIp() != null) {
                        this.myAliControlsBean = aliControlsBean;
                        tv_ipaddr.setText(aliControlsBean.getSetup().getIpItem().getEIp().getIp());
                        // The EIp type is kept as the view tag (1 or 2); other types leave any
                        // earlier tag in place.
                        if (aliControlsBean.getSetup().getIpItem().getEIp().getType() == 1) {
                            tv_ipaddr.setTag(1);
                        }
                        if (aliControlsBean.getSetup().getIpItem().getEIp().getType() == 2) {
                            tv_ipaddr.setTag(2);
                        }
                        tv_netmask.setText(aliControlsBean.getSetup().getIpItem().getEIp().getMask());
                        tv_gateway.setText(aliControlsBean.getSetup().getIpItem().getEIp().getGateway());
                        tv_dns1.setText(aliControlsBean.getSetup().getIpItem().getEIp().getDns1());
                        tv_dns2.setText(aliControlsBean.getSetup().getIpItem().getEIp().getDns2());
                        // A nonzero dhcpen turns the switch on; because this setChecked is not a
                        // press, the switch listener ignores it.
                        mSwitch.setChecked(aliControlsBean.getSetup().getIpItem().getEIp().getDhcpen() == 0 ? false : true);


                    }
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_ip_info;
    }
}
