// Stand-in for the IP-camera JNI library (vstc2.nativecaller.NativeCaller), not served and its native
// library cannot load on a JVM: no camera is reachable, so nothing calls back into BridgeService.
// Every call is recorded in NativeCaller.log. Local set-up calls return 0; calls that need a camera
// session return -1 (no device connected).
package vstc2.nativecaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeCaller {
    private static final int OK = 0;
    private static final int NO_DEVICE = -1;

    /** One entry per call, "Name(arg1, arg2, ...)", in call order. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private static int record(int result, String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i]);
        }
        log.add(sb.append(')').toString());
        return result;
    }

    public static int Init() {
        return record(OK, "Init");
    }

    public static int Free() {
        return record(OK, "Free");
    }

    public static int GetVersion() {
        return record(OK, "GetVersion");
    }

    public static int PrintJNILog(int level) {
        return record(OK, "PrintJNILog", level);
    }

    public static int SetAPPDataPath(String path) {
        return record(OK, "SetAPPDataPath", path);
    }

    public static int PPPPInitialOther(String svr) {
        return record(OK, "PPPPInitialOther", svr);
    }

    public static int StartSearch() {
        return record(OK, "StartSearch");
    }

    public static int StopSearch() {
        return record(OK, "StopSearch");
    }

    public static int StartVUID(String did, String pwd, int bEnableLanSearch, String hostName, String vuid,
                                int vuidType, String realDid, long timeout) {
        return record(NO_DEVICE, "StartVUID", did, pwd, bEnableLanSearch, hostName, vuid, vuidType, realDid, timeout);
    }

    public static int StopPPPP(String did) {
        return record(OK, "StopPPPP", did);
    }

    public static int TransferMessage(String did, String msg, int len) {
        return record(NO_DEVICE, "TransferMessage", did, msg, len);
    }

    public static int PPPPGetSystemParams(String did, int paramType) {
        return record(NO_DEVICE, "PPPPGetSystemParams", did, paramType);
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        return record(NO_DEVICE, "PPPPCameraControl", did, param, value);
    }

    public static int PPPPRebootDevice(String did) {
        return record(NO_DEVICE, "PPPPRebootDevice", did);
    }

    public static int StartPPPPLivestream(String did, int streamId, int subStreamId) {
        return record(NO_DEVICE, "StartPPPPLivestream", did, streamId, subStreamId);
    }

    public static int StopPPPPLivestream(String did) {
        return record(NO_DEVICE, "StopPPPPLivestream", did);
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                      String wpa_psk) {
        return record(NO_DEVICE, "PPPPWifiSetting", did, enable, ssid, channel, mode, authtype, encryp, keyformat,
                defkey, key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
    }

    public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2,
                                      String user3, String pwd3) {
        return record(NO_DEVICE, "PPPPUserSetting", did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    public static int PPPPSDRecordSetting(String did, int record_cover_enable, int record_timer, int record_size,
                                          int record_chnl, int record_time_enable,
                                          int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2,
                                          int tue_0, int tue_1, int tue_2, int wed_0, int wed_1, int wed_2,
                                          int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
                                          int sat_0, int sat_1, int sat_2, int audio_enable) {
        return record(NO_DEVICE, "PPPPSDRecordSetting", did, record_cover_enable, record_timer, record_size,
                record_chnl, record_time_enable, sun_0, sun_1, sun_2, mon_0, mon_1, mon_2, tue_0, tue_1, tue_2,
                wed_0, wed_1, wed_2, thu_0, thu_1, thu_2, fri_0, fri_1, fri_2, sat_0, sat_1, sat_2, audio_enable);
    }

    public static int PPPPDatetimeSetting(String did, int now, int tz, int ntp_enable, String ntp_svr) {
        return record(NO_DEVICE, "PPPPDatetimeSetting", did, now, tz, ntp_enable, ntp_svr);
    }

    public static int PPPPGetSDCardRecordFileList(String did, int pageIndex, int pageSize) {
        return record(NO_DEVICE, "PPPPGetSDCardRecordFileList", did, pageIndex, pageSize);
    }

    public static int FormatSD(String did) {
        return record(NO_DEVICE, "FormatSD", did);
    }

    public static int UpgradeFirmware(String did, String server, String filePath, int type) {
        return record(NO_DEVICE, "UpgradeFirmware", did, server, filePath, type);
    }
}
