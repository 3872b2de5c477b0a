// Stand-in for Huawei's secure LogsUtil (com.huawei.secure), not served: writes to android.util.Log.
package com.huawei.secure.android.common.util;

import android.util.Log;

public class LogsUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
