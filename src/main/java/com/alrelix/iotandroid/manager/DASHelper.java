package com.alrelix.iotandroid.manager;

import android.content.Context;

import com.aliyun.alink.linkkit.api.LinkKit;
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.isoc.aps.DASClient;
import com.aliyun.isoc.aps.DASConnectionStatus;
import com.aliyun.isoc.aps.LKConnection;
import com.zhpan.idea.utils.LogUtils;

/**
 * Holds the one DAS (device security) client of the app. init creates the DASClient for a device
 * and connects it to LinkKit's MQTT channel; notifyConnectionStatus passes LinkKit connection
 * changes on to it; deinit stops it. Before init, and after deinit, both calls do nothing.
 */
public class DASHelper {
    private static final String TAG = "DASHelper";
    private static final DASHelper instance = new DASHelper();

    private DASClient mClient;
    private LKConnection mConnection;

    private DASHelper() {
    }

    public static DASHelper getInstance() {
        return instance;
    }

    /**
     * A second call first stops the client of the earlier one.
     */
    public synchronized void init(Context context, String productKey, String deviceName) {
        if (mClient != null) {
            deinit();
        }
        LogUtils.d(TAG, "init DAS productKey=" + productKey + " deviceName=" + deviceName);
        mClient = DASClient.create(context, productKey, deviceName);
        mConnection = new LKConnection(LinkKit.getInstance(), mClient);
        mClient.setConnection(mConnection);
    }

    /**
     * Only CONNECTED counts as connected; every other state is passed as disconnected.
     */
    public synchronized void notifyConnectionStatus(ConnectState connectState) {
        if (mClient == null) {
            return;
        }
        if (connectState == ConnectState.CONNECTED) {
            mClient.onConnectionStatus(DASConnectionStatus.DAS_CONNECTION_CONNECTED);
        } else {
            mClient.onConnectionStatus(DASConnectionStatus.DAS_CONNECTION_DISCONNECTED);
        }
    }

    public synchronized void deinit() {
        if (mClient == null) {
            return;
        }
        LogUtils.d(TAG, "deinit DAS");
        mClient.destroy();
        if (mConnection != null) {
            mConnection.deinit();
        }
        mClient = null;
        mConnection = null;
    }
}
