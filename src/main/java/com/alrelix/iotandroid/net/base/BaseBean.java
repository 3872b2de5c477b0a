/*
 * Base for response beans that carry a status and a raw result string.
 */
package com.alrelix.iotandroid.net.base;

import androidx.databinding.BaseObservable;

public class BaseBean extends BaseObservable {
    public StatusInfo statusInfo = new StatusInfo();
    public String resultData;

    /**
     * True for a missing bean, a null result, or the literal text "null".
     */
    public static boolean isNull(BaseBean baseBean) {

        if (baseBean == null) {
            return true;
        }

        if (baseBean.resultData == null) {
            return true;
        }

        if ("null".equals(baseBean.resultData)) {
            return true;
        }
        return false;
    }

    public static String getNullMessage(BaseBean baseBean) {

        if (baseBean == null) {
            return "";
        }

        if (baseBean.statusInfo == null) {
            return "";
        }

        // Appending "" turns a null message into the text "null".
        return baseBean.statusInfo.statusMessage + "";
    }
}
