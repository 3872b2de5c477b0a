/*
 * Fills a Wi-Fi scan row with the SSID, a security label and a signal percentage, and replaces the
 * SSID with decoded text when it contains "0x".
 */
package com.alrelix.iotandroid.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.WifiScanBean;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

public class WifiScanAdapter extends BaseQuickAdapter<WifiScanBean, BaseViewHolder> {

    public WifiScanAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiScanBean item) {
        String safety = "";
        // Security codes 0 to 5 map to fixed labels; any other code leaves nothing after the
        // safety string and colon.
        switch (item.getSecurity()) {
            case 0:
                safety = "None";
                break;
            case 1:
                safety = "WEP";
                break;
            case 2:
                safety = "WPA_PSK(AES)";
                break;
            case 3:
                safety = "WPA_PSK(TKIP)";
                break;
            case 4:
                safety = "WPA2_PSK(AES)";
                break;
            case 5:
                safety = "WPA2_PSK(TKIP)";
                break;
            default:
                safety = "";
        }

        helper.setText(R.id.tv_wifi_name, item.getSsid())
                .setText(R.id.tv_wifi_safe_type, mContext.getResources().getString(R.string.safety) + ":" + safety)
                .setText(R.id.tv_wifi_intensity, item.getDbm0() + "%");
        // replace removes every "0x" in the SSID, not just a leading one, before the rest goes to
        // GsonUtils.hexStringToString. The result is logged and overwrites the name set above.
        if (!TextUtils.isEmpty(item.getSsid()) && item.getSsid().contains("0x")) {
            LogUtils.e(GsonUtils.hexStringToString(item.getSsid().replace("0x", "")));
            helper.setText(R.id.tv_wifi_name, GsonUtils.hexStringToString(item.getSsid().replace("0x", "")));
        }
    }
}
