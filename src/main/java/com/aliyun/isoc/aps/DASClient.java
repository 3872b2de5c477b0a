/*
 * Connects an Android app to a native library. The private constructor runs these steps in order:
 * unpack an asset zip chosen by CPU ABI into the app's files directory, collect the package paths
 * and the app version, then initialize and start the native side. Connection events and incoming
 * messages are passed to the native methods only after that setup succeeds. onDASMessageCB sends
 * data out on the upstream topic through the connection stored by setConnection. The static
 * instance is replaced on every create call.
 */
package com.aliyun.isoc.aps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DASClient implements DASConnectionClient{
    //    "->" --> start --> "  静态变量  "
    private static String TAG = "DASClient";
    /**
     * Set to true only after native init and start both run; onConnectionStatus and onMessage
     * refuse to work while it is false.
     */
    private boolean mInitSuccess = false;
    // read-only
    private static final String APS_PREFIX = "aps_";
    private static final String APS_LIB_REL_PATH =  "/aps/system/das/lib";
    /**
     * Holds the most recent create result; getInstance returns null before the first create.
     */
    private static DASClient THIS = null;
    // end --> "  静态变量  "

    //    "->" --> start --> "  成员变量  "
    private String mProductKey = "";
    private String mDeviceName = "";
    private String mAPPVerno = "";
    private String mAPSRoot = "";
    private Context mContext = null;
    /**
     * Stays null if initAPSScanPath throws before assigning it, and is then passed to
     * initAPSNative as null.
     */
    private ArrayList<String> mAPSScanPaths;
    /**
     * Null until setConnection; onDASMessageCB sends through it, and a null here ends in its
     * catch, returning false.
     */
    private DASConnection mConn = null;
    // end --> "  成员变量  "

    //    "->" --> start --> "  构造函数  "
    public DASClient() {

    }

    private DASClient(Context context, String productKey, String deviceName) {
        mContext = context;
        mProductKey = productKey;
        mDeviceName = deviceName;

        // extractAPSRoot must run before initAPSNative because it sets mAPSRoot; the next two
        // calls fill the other two native arguments.
        initJNINative();
        extractAPSRoot();
        initAPSScanPath();
        getAppVersion();
        // On failure it returns early, so startAPSNative is never called and the instance stays
        // unusable.
        if(!initAPSNative(mAPSRoot, mAPPVerno, mAPSScanPaths)) {
            if (isDebugEnabled()) {
                Log.e(TAG, "critical error, initialize native error");
            }
            mInitSuccess = false;
            return;
        }
        // Copies the logger flag into native once; a later DASLogger.setEnabled call does not
        // reach native unless this is called again.
        DASClient.setAPSDebugNative(DASLogger.getEnabled());
        startAPSNative();
        mInitSuccess = true;
    }

    // end --> "  构造函数  "

    //    "->" --> start --> "  公有方法  "
    public static DASClient getInstance() {
        return THIS;
    }
    /**
     * Leaves THIS in place; afterwards both handlers return false because the flag is cleared.
     */
    public void destroy() {
        stopAPSNative();
        deinitJNINative();
        mInitSuccess = false;
    }
    public static DASClient create(Context context, String productKey, String deviceName) {
        THIS = new DASClient(context, productKey, deviceName);
        return THIS;
    }

    public void setConnection(DASConnection conn) {
        // With product key "pk" and device "dev" this gives "/sys/pk/dev/security/downstream".
        String topic = "/sys/" + mProductKey + "/" + mDeviceName + "/security/downstream";
        mConn = conn;
        mConn.subscribe(topic, this);
        if (isDebugEnabled()) {
            Log.i(TAG, "this by setConnection : " + this);
        }
    }

    @Override
    public boolean onConnectionStatus(DASConnectionStatus status) {
        if (mInitSuccess) {
            // Any other status, which means DISCONNECTED, goes to onDisconnectedNative.
            if(status == DASConnectionStatus.DAS_CONNECTION_CONNECTED) {
                return onConnectedNative();
            } else {
                return onDisconnectedNative();
            }
        } else {
            if (isDebugEnabled()) {
                Log.e(TAG, "cannot call onConnectionStatus due to init failure");
            }
            return false;
        }
    }

    @Override
    public boolean onMessage(byte[] data) {
        if (mInitSuccess) {
            return onMessageNative(data);
        } else {
            if (isDebugEnabled()) {            
                Log.e(TAG, "cannot call onConnectionStatus due to init failure");
            }
            return false;
        }
    }

    /**
     * Any exception from publish, including a missing connection, gives false; publish's own
     * result is ignored, so a false from it still returns true.
     */
    private boolean onDASMessageCB(byte[] data) {

        if (isDebugEnabled()){
            Log.i(TAG, "DASClient Java layer ready to publish data" +
                    ", length : " + data.length  +
                    ", onDASMessageCB : " + this);
        }

        try {
            String topic = "/sys/" + mProductKey + "/" + mDeviceName + "/security/upstream";
            mConn.publish(topic, data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //    "->" --> start --> "  JNI使用的函数  "
    public native boolean initJNINative();
    public native boolean deinitJNINative();

    public native boolean initAPSNative(String aps_root, String verno, ArrayList<String> aps_scan_path);
    public native boolean startAPSNative();
    public native boolean stopAPSNative();


    public native boolean onConnectedNative();

    public native boolean onDisconnectedNative();

    public native boolean onMessageNative(byte[] data);

    public native boolean testSyscallNative();

    // end --> "  JNI使用的函数  "

    //    "->" --> start --> "  内部工具方法  "
    private void extractAPSRoot() {
        try {
            // <mContext> --> "/data/user/0/com.xxxxx"
            String app_root = mContext.getFilesDir().getAbsolutePath();
            // <mAPSRoot> --> "/data/user/0/com.xxxxx/aps"
            mAPSRoot = app_root + File.separator + "aps";

            if (isDebugEnabled()) {
                Log.i(TAG,"get aps root in Java layer : " +  mAPSRoot);
            }

            // Uses the device's first listed ABI, so "arm64-v8a" selects the asset
            // "aps_arm64-v8a.zip".
            String arch = Build.SUPPORTED_ABIS[0];
            String asset_aps = APS_PREFIX + arch + ".zip";

            if (isDebugEnabled()) {
                Log.i(TAG,"extract aps from " + asset_aps + " to " + app_root);
            }
            // Exceptions are swallowed here; mAPSRoot is set before this line, so native init
            // still gets the path even when extraction fails.
            Decompress.unzipFromAssets(mContext, asset_aps, app_root);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getAppVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // If the package lookup fails, mAPPVerno keeps its "" default.
            mAPPVerno = info.versionName;
            // Logs whether or not debug is enabled, unlike the other logs.
            Log.i(TAG, "mAPPVerno : " + mAPPVerno);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initAPSScanPath() {
        try {
            PackageManager pm = mContext.getPackageManager();

            if (isDebugEnabled()) {
                Log.i(TAG, "Package Name: " + mContext.getPackageName());
            }

            PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            String aps_lib = mContext.getFilesDir().getAbsolutePath() + APS_LIB_REL_PATH;
            String native_lib_dir = pkgInfo.applicationInfo.nativeLibraryDir;
            String source_dir = pkgInfo.applicationInfo.sourceDir;
            String app_data_root = pkgInfo.applicationInfo.dataDir;
            String app_root = "";
            // Cuts off the file name, so "/data/app/x/base.apk" becomes "/data/app/x"; with no
            // slash app_root stays "".
            if(source_dir.lastIndexOf('/') >= 0) {
                app_root = source_dir.substring(0, source_dir.lastIndexOf('/'));
            }

            if (isDebugEnabled()) {
                Log.i(TAG,"aps_lib          : " +  aps_lib);
                Log.i(TAG,"nativeLibraryDir : " +  native_lib_dir);
                Log.i(TAG,"sourceDir        : " + source_dir);
                Log.i(TAG,"app_root         : " + app_root);
                Log.i(TAG,"app_data_root    : " + app_data_root);
            }

            // Native receives the five paths in this order: app dir, data dir, extracted lib dir,
            // native lib dir, APK path.
            mAPSScanPaths = new ArrayList<>();
            mAPSScanPaths.add(app_root);
            mAPSScanPaths.add(app_data_root);
            mAPSScanPaths.add(aps_lib);
            mAPSScanPaths.add(native_lib_dir);
            mAPSScanPaths.add(source_dir);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads DASLogger each time, so Java logging follows later setEnabled calls.
     */
    private static boolean isDebugEnabled() {
        return DASLogger.getEnabled();
    }

    public static native void setAPSDebugNative(boolean enabled);

    // end --> "  内部工具方法  "

    // 动态链接库
    static {
        Log.i(TAG, "System.loadLibrary : DASClient [libDASClient.so]");
        // Runs when the class initializes, before any native method can be used; a missing library
        // fails class loading.
        System.loadLibrary("DASClient");
    }
}
