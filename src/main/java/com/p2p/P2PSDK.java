package com.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.p2p.Util.LogUtil;
import com.p2p.model.DIDModel;
import com.p2p.model.SessionModel;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.regex.Pattern;

/**
 * 封装 PPCS P2P SDK (单例)
 * <p>
 * Every call leaves a readable result in mLastResultString for the tester logs.
 */
public class P2PSDK {

    /** TCP relay connect modes (0x7A~0x7C) */
    public static boolean AVAILABLE_TCP_RELAY = true;
    /** connect by server string in JSON with "0x7X_Timeout" */
    public static boolean AVAILABLE_0x7X_Timeout = true;
    /** relay to P2P switch ("AllowRP2P") */
    public static boolean AVAILABLE_RP2P = true;
    /** 0x79: the seconds since the device last logged in */
    public static boolean AVAILABLE_CHECK_0x79 = true;

    /** DID: prefix letters - serial number - check code letters, e.g. "ABCD-123456-EFGHI" */
    private static final Pattern DID_PATTERN = Pattern.compile("^[A-Z]{1,8}-\\d{1,10}-[A-Z]{4,8}$");

    private static volatile P2PSDK instance;

    public String mLastResultString = "";
    public boolean mIsConnectionTesterRun = false;
    public boolean mIsReadWriteTesterRun = false;

    private Context mContext;
    private DIDModel mDIDModel;
    private boolean isInitialized = false;

    private P2PSDK() {
    }

    public static P2PSDK getInstance() {
        if (instance == null) {
            synchronized (P2PSDK.class) {
                if (instance == null) {
                    instance = new P2PSDK();
                }
            }
        }
        return instance;
    }

    public void configP2PSDK(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * The settings the next test runs with.
     */
    public void updateDIDModel(DIDModel didModel) {
        mDIDModel = didModel;
    }

    /**
     * Returns the DID to use (trimmed, upper case) or null when it is not a DID, the reason is
     * then in mLastResultString. A ":" suffix is kept as it is.
     */
    public String checkDID(String did) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(did.trim())) {
            mLastResultString = "请输入DID！";
            return null;
        }
        String value = did.trim();
        String suffix = "";
        int index = value.indexOf(':');
        if (index >= 0) {
            suffix = value.substring(index);
            value = value.substring(0, index);
        }
        value = value.toUpperCase();
        if (!DID_PATTERN.matcher(value).matches()) {
            mLastResultString = "DID 格式错误：" + did;
            return null;
        }
        return value + suffix;
    }

    /**
     * PPCS_Initialize with the server init string. 0 ok, -2 (already initialized) is kept too.
     */
    public int initializeP2P(String initString) {
        if (initString == null) {
            initString = "";
        }
        int ret = PPCS_APIs.PPCS_Initialize(initString.getBytes());
        if (ret == 0 || ret == -2) {
            isInitialized = true;
        }
        mLastResultString = String.format("[%s] PPCS_Initialize done! ret=%d [%s]\n",
                com.p2p.Util.P2PUtil.getTimeString(), ret, getP2PErrorMessage(ret));
        LogUtil.d(mLastResultString);
        return ret;
    }

    public int deInitializeP2P() {
        int ret = PPCS_APIs.PPCS_DeInitialize();
        isInitialized = false;
        mLastResultString = String.format("[%s] PPCS_DeInitialize done! ret=%d [%s]\n",
                com.p2p.Util.P2PUtil.getTimeString(), ret, getP2PErrorMessage(ret));
        LogUtil.d(mLastResultString);
        return ret;
    }

    /**
     * Checks the network (internet, server reachable, NAT type) and describes it in
     * mLastResultString. serverString initializes the SDK first when that has not been done, null
     * checks with the init string given to initializeP2P.
     */
    public void networkDetect(String serverString) {
        st_PPCS_NetInfo netInfo = new st_PPCS_NetInfo();
        if (!TextUtils.isEmpty(serverString) && !isInitialized) {
            initializeP2P(serverString);
        }
        int ret = PPCS_APIs.PPCS_NetworkDetect(netInfo, 0);
        if (ret < 0) {
            mLastResultString = String.format("[%s] NetworkDetect failed: ret=%d [%s]\n",
                    com.p2p.Util.P2PUtil.getTimeString(), ret, getP2PErrorMessage(ret));
            return;
        }
        mLastResultString = String.format("[%s] Internet Reachable: %s, P2P Server Hello Ack: %s, NAT Type: %s, "
                        + "My Wan IP: %s, My Lan IP: %s\n",
                com.p2p.Util.P2PUtil.getTimeString(),
                netInfo.getbFlagInternet() == 1 ? "YES" : "NO",
                netInfo.getbFlagServerHello() == 1 ? "YES" : "NO",
                getNatTypeString(netInfo.getNAT_Type()),
                netInfo.getMyWanIP(),
                netInfo.getMyLanIP());
    }

    /**
     * The state of an open session, or null when PPCS_Check fails (the reason in
     * mLastResultString).
     */
    public SessionModel checkSession(int session) {
        st_PPCS_Session sInfo = new st_PPCS_Session();
        int ret = PPCS_APIs.PPCS_Check(session, sInfo);
        if (ret != 0) {
            mLastResultString = String.format("PPCS_Check(Session=%d) ret=%d [%s]", session, ret, getP2PErrorMessage(ret));
            return null;
        }
        return new SessionModel(session, sInfo);
    }

    private static String getNatTypeString(int natType) {
        switch (natType) {
            case 1:
                return "Type 1 (IP-Restricted Cone)";
            case 2:
                return "Type 2 (Port-Restricted Cone)";
            case 3:
                return "Type 3 (Symmetric)";
            default:
                return "Unknown";
        }
    }

    /**
     * Text of a PPCS result code.
     */
    public static String getP2PErrorMessage(int err) {
        switch (err) {
            case 0:
                return "ERROR_PPCS_SUCCESSFUL";
            case -1:
                return "ERROR_PPCS_NOT_INITIALIZED";
            case -2:
                return "ERROR_PPCS_ALREADY_INITIALIZED";
            case -3:
                return "ERROR_PPCS_TIME_OUT";
            case -4:
                return "ERROR_PPCS_INVALID_ID";
            case -5:
                return "ERROR_PPCS_INVALID_PARAMETER";
            case -6:
                return "ERROR_PPCS_DEVICE_NOT_ONLINE";
            case -7:
                return "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
            case -8:
                return "ERROR_PPCS_INVALID_PREFIX";
            case -9:
                return "ERROR_PPCS_ID_OUT_OF_DATE";
            case -10:
                return "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
            case -11:
                return "ERROR_PPCS_INVALID_SESSION_HANDLE";
            case -12:
                return "ERROR_PPCS_SESSION_CLOSED_REMOTE";
            case -13:
                return "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
            case -14:
                return "ERROR_PPCS_SESSION_CLOSED_CALLED";
            case -15:
                return "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
            case -16:
                return "ERROR_PPCS_USER_LISTEN_BREAK";
            case -17:
                return "ERROR_PPCS_MAX_SESSION";
            case -18:
                return "ERROR_PPCS_UDP_PORT_BIND_FAILED";
            case -19:
                return "ERROR_PPCS_USER_CONNECT_BREAK";
            case -20:
                return "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
            case -21:
                return "ERROR_PPCS_INVALID_APILICENSE";
            case -22:
                return "ERROR_PPCS_FAIL_TO_CREATE_THREAD";
            default:
                return "Unknown error(" + err + ")";
        }
    }
}
