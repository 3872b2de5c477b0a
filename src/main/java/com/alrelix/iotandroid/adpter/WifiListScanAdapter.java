/*
 * Lists scanned Wi-Fi networks, showing each network's name, a label for its encryption code and a
 * signal-strength text built from its RSSI. getSafe and getQuality each turn one field of the row
 * item into display text for convert.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.WifiScanListBean;

import java.util.List;

public class WifiListScanAdapter extends BaseQuickAdapter<WifiScanListBean.WsBean.LsBean, BaseViewHolder> {

    public WifiListScanAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Encryption codes 0 to 9 in order; getSafe matches the same numbers as literals.
     */
    static private int WIFI_AUTH_OPEN = 0; // 0, insecure
    static private int WIFI_AUTH_WEP = WIFI_AUTH_OPEN + 1; // 1, insecure
    static private int WIFI_AUTH_WPA_PSK = WIFI_AUTH_WEP + 1; // 2
    static private int WIFI_AUTH_WPA2_PSK = WIFI_AUTH_WPA_PSK + 1; // 3
    static private int WIFI_AUTH_WPA_WPA2_PSK = WIFI_AUTH_WPA2_PSK + 1; // 4
    static private int WIFI_AUTH_WPA2_ENTERPRISE = WIFI_AUTH_WPA_WPA2_PSK + 1; // 5
    static private int WIFI_AUTH_WPA3_PSK = WIFI_AUTH_WPA2_ENTERPRISE + 1; // 6
    static private int WIFI_AUTH_WPA2_WPA3_PSK = WIFI_AUTH_WPA3_PSK + 1; // 7
    static private int WIFI_AUTH_WAPI_PSK = WIFI_AUTH_WPA2_WPA3_PSK + 1; // 8
    static private int WIFI_AUTH_MAX = WIFI_AUTH_WAPI_PSK + 1; // 9

    @Override
    protected void convert(BaseViewHolder helper, WifiScanListBean.WsBean.LsBean item) {
        helper.setText(R.id.tv_wifi_name, item.getS())
                .setText(R.id.tv_wifi_safe_type, getSafe(item))
                .setText(R.id.tv_wifi_intensity, getQuality(item.getR()) + "");
        // The encryption label is hidden when the item has no encryption code, so the label
        // getSafe returns for null is never seen.
        helper.setGone(R.id.tv_wifi_safe_type, item.getE() != null);
    }

    private String getSafe(WifiScanListBean.WsBean.LsBean item) {
        String safe = "";
        if (item.getE() == null) {
            safe = "Unkonwn EncryptionType";
            return safe;
        }
        // Codes outside 0 to 9 fall to the default and get the unknown label.
        switch (item.getE()) {
            case 0:
                safe = "Open";
                break;
            case 1:
                safe = "WEP";
                break;
            case 2:
                safe = "WPA_PSK";
                break;
            case 3:
                safe = "WPA2_PSK";
                break;
            case 4:
                safe = "WPA_WPA2_PSK";
                break;
            case 5:
                safe = "WPA2_ENTERPRISE";
                break;
            case 6:
                safe = "WPA3_PSK";
                break;
            case 7:
                safe = "WPA2_WPA3_PSK";
                break;
            case 8:
                safe = "WAPI_PSK";
                break;
            case 9:
                safe = "MAX";
                break;
            default:
                safe = "Unkonwn EncryptionType";
                break;
        }
        return safe;
    }

    /**
     * RSSI Signal strength quality
     *
     * @param level rssi
     */
    private String getQuality(int level) {
        // Integer arithmetic buckets the RSSI. For example -50 gives 200/45 = 4, -60 gives 3, -70
        // gives 2 and -80 gives 1. Level 4 or more needs at least -55, level 3 covers -66 to -56,
        // level 2 covers -77 to -67, and anything weaker, including values below -100, gets the
        // lowest text.
        int quality = (level + 100) * 4 / 45;
        String rssi = "";
        if (quality >= 4) {
            // Each string resource gets the raw RSSI value as its format argument.
            rssi = String.format(BaseApplication.getApp().getResources().getString(R.string.wifi_quality_4), level);
        } else if (quality == 3) {
            rssi = String.format(BaseApplication.getApp().getResources().getString(R.string.wifi_quality_3), level);
        } else if (quality == 2) {
            rssi = String.format(BaseApplication.getApp().getResources().getString(R.string.wifi_quality_2), level);
        } else {
            rssi = String.format(BaseApplication.getApp().getResources().getString(R.string.wifi_quality_1), level);
        }
        return rssi;
    }
}
