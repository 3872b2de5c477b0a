/*
 * Sends device commands either over the IoT RPC path or as a peer-to-peer CGI request through
 * NativeCaller. sendIot serializes only WiFiSwitchMessage payloads and passes an empty string for
 * anything else to BaseApplication.isRPC. Both sendP2P overloads wrap a DoorControlStruct in a
 * SingleChipData frame. They build a trans_cmd_string.cgi query with credentials read from the
 * shared MMKV store, log it with the password masked, and send it to the device's did. They then
 * record a LogRequest unless the control type is 3 or 7. The single instance is created eagerly by
 * a holder class.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils;

import android.text.TextUtils;

import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.SingleChipData;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.request.LogRequest;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import vstc2.nativecaller.NativeCaller;

public class DeviceIotUtils {
    private static class DeviceIotHolder {
        private static volatile DeviceIotUtils instance = new DeviceIotUtils();
    }

    public static DeviceIotUtils getInstance() {
        return DeviceIotHolder.instance;
    }

    private DeviceIotUtils() {
    }


    public void sendIot(String topic, Object object, IDemoCallback mCallback) {
        String send = "";
        if (object instanceof WiFiSwitchMessage) {
            send = GsonUtils.getInstance().toJson(object);
        } else if (object instanceof WifiIotRequest) {
            // 以空内容发送
        } else {
            send = "";
        }

        BaseApplication.isRPC(topic, send, mCallback);
    }

    public void sendP2P(DoorControlStruct struct, DeviceListResponse.ItemsBean item) {
        // The first two constructor arguments are the same for every command; only the struct
        // varies.
        SingleChipData singleChipData = new SingleChipData(1431655765, 25, struct);
        // The password is stored per device under "OK" plus the did; the default is used when none
        // is stored.
        String pass = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("OK" + item.getDetails().getDid(), "888888");

        String loginUse = item.getDetails().getPnpAccount();
        if (TextUtils.isEmpty(loginUse)) {
            loginUse = "admin";
        }

        String cmd = "trans_cmd_string.cgi?cmd=2005&command=13&mark=1212&loginuse=" + loginUse
                + "&loginpas=" + pass
                + "&message=" + singleChipData.toHexString()
                + "&mLen=" + singleChipData.getLength() + "&";
        // The mask matches only because loginpas is followed directly by "&message", so the exact
        // "&loginpas=<pass>&" substring is present.
        LogUtils.e("LinkKit P2P：" + cmd.replace("&loginpas=" + pass + "&", "&loginpas=***&"));
        // The hex frame and its length travel together as the message and mLen parameters.
        NativeCaller.TransferMessage(item.getDetails().getDid(), cmd, 1);

        String devId = item.getDetails().getId() + "";
        // Empty when no user id has been saved.
        String iotId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        // Types 3 and 7 are still sent but not logged; every other type produces a LogRequest
        // whose last argument is 3.
        if (struct.getType() != 7 && struct.getType() != 3) {
            BaseApplication.toLogInfo(new LogRequest(
                    devId, iotId
                    , struct.getControlNum()
                    , struct.getState() + ""
                    , struct.getType() + "", 3));
        }
    }

    /**
     * Same flow as the ItemsBean overload, but it takes the details directly and also sends the
     * credentials as user and pwd parameters.
     */
    public void sendP2P(DoorControlStruct struct, DeviceListResponse.ItemsBean.DetailsBean item) {
        SingleChipData singleChipData = new SingleChipData(1431655765, 25, struct);
        String pass = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("OK" + item.getDid(), "888888");

        String loginUse = item.getPnpAccount();
        if (TextUtils.isEmpty(loginUse)) {
            loginUse = "admin";
        }


        String cmd = "trans_cmd_string.cgi?cmd=2005&command=13&mark=1212&user=" + loginUse + "&pwd=" + pass + "&loginuse=" + loginUse
                + "&loginpas=" + pass
                + "&message=" + singleChipData.toHexString()
                + "&mLen=" + singleChipData.getLength() + "&";
        // The password appears twice, so both replaces are needed; each one needs the exact
        // surrounding & characters to match.
        LogUtils.e("LinkKit P2P：" + cmd.replace("&pwd=" + pass + "&", "&pwd=***&")
                .replace("&loginpas=" + pass + "&", "&loginpas=***&"));
        NativeCaller.TransferMessage(item.getDid(), cmd, 1);

        String devId = item.getId() + "";
        String iotId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        if (struct.getType() != 7 && struct.getType() != 3) {
            BaseApplication.toLogInfo(new LogRequest(
                    devId, iotId
                    , struct.getControlNum()
                    , struct.getState() + ""
                    , struct.getType() + "", 3));
        }
    }
}
