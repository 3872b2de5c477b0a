/*
 * Routes switch requests for a listed device either to the IoT RPC topic or to the Bluetooth path,
 * and shares one error callback that reacts to IoT failures. sendIot turns a WiFiSwitchMessage
 * into JSON or passes a String through unchanged. It sends empty content for a WifiIotRequest or
 * any other type, and forwards to BaseApplication.isRPC with the shared callback. initIotSubscribe
 * builds a WifiIotRequest for the item and derives the topic from the product key and device name
 * stored in MMKV. It then either sends a push bean for type 9, or chooses BLE or IoT by the
 * connection type stored for the device id.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

import com.aliyun.alink.linksdk.tools.AError;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

public class DeviceLinkKitUtils {
    private static volatile DeviceLinkKitUtils manager = new DeviceLinkKitUtils();

    /**
     * Passed with every sendIot call; codes 517 and 4201 reinitialise IoT, while the other codes
     * only log or set flags.
     */
    final IDemoCallback callback = new IDemoCallback() {
        @Override
        public void onError(AError aError) {
            LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
            switch (aError.getCode()) {
                case 517://发送失败
                    LogUtils.i(BaseApp.getContext().getString(R.string.send_fail));
                    BaseApplication.getApp().initIot();
                    break;
                case -33://报错
                    LogUtils.i(aError.getSubMsg());
                    break;
                case 4201:
                    BaseApplication.getApp().initIot();
                    break;
                case 4101:
                    // Unlike 517 and 4201, this code marks the IoT network as not ok without
                    // reinitialising it.
                    BaseApplication.getApp().setIotNetOk(false);
                    LogUtils.i(BaseApp.getContext().getString(R.string.network_error));
                    break;
                default:
                    LogUtils.i(BaseApp.getContext().getString(R.string.error_iot));
            }
        }

        @Override
        public void onInitDone(Object o) {
            LogUtils.i("LinkKit onInitDone sendIot" + o.toString());
        }
    };

    public static DeviceLinkKitUtils getInstance() {
        return manager;
    }

    public void sendIot(Object o, String topic) {
        String cmd = "";
        if (o instanceof WiFiSwitchMessage) {
            cmd = GsonUtils.getInstance().toJson(o);
        } else if (o instanceof WifiIotRequest) {
            // 以空内容发送
        } else if (o instanceof String) {
            cmd = (String) o;
        }

        BaseApplication.isRPC(topic, cmd, callback);
    }


    public void initIotSubscribe(int type, DeviceListResponse.ItemsBean item, DeviceConnetcitonUtls connetcitonUtls) {
        LogUtils.e("wrz sent IOT type=" + type);
        WifiIotRequest request = new WifiIotRequest();
        // The null check comes first so that a missing scmMode is never unboxed for the
        // comparison; only mode 101 is copied into the request.
        if (item.getDetails().getScmMode() != null && item.getDetails().getScmMode() == 101)
            request.setsM(101);
        request.getMyVerify(item.getDetails().getId() + "",
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        request.setType(type);


        // The topic is "/" + product key + "/" + device name + BaseConstant.DeviceIotSwitch;
        // missing keys become empty segments, giving "//" followed by the constant.
        String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "")
                + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;

        // Type 9 skips the BLE check and the request body, and sends an AliControlsBean built from
        // the ids read back from the request.
        if (type == 9) {
            AliControlsBean bean = new AliControlsBean();
            bean.setIsPush(2);
            bean.getMyVerify(request.getDetailsId(), request.getUserId());
            bean.setType(9);
            sendIot(GsonUtils.getInstance().toJson(bean), topic);
        } else {
            // The connection type is stored per device under "DeviceId_" plus its id; 1 selects
            // BLE, while 0 (the default when nothing is stored) or any other value goes over IoT.
            int connType = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getDetails().getId(), 0);


            if (connType == 1) {
                LogUtils.e("DeviceLinkKitUtils to Ble");
                // The tag is 2 on the BLE route and 1 on the IoT route, so the same JSON shape
                // records which path sent it.
                request.setTag(2);
                DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(request));
            } else {
                request.setTag(1);
                sendIot(GsonUtils.getInstance().toJson(request), topic);
            }
        }
    }
}
