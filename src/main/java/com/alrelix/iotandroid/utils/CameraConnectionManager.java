package com.alrelix.iotandroid.utils;

import android.text.TextUtils;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像机连接与密码尝试(单例)
 * <p>
 * A camera is first tried with the factory password "888888" (step 0), then with the password
 * stored for the device (step 1). The state per did lives until resetState, so a later start
 * goes on with the password that worked.
 */
public class CameraConnectionManager {

    private static final String DEFAULT_PWD = "888888";

    private static volatile CameraConnectionManager instance;

    private final Map<String, PwdTryState> pwdTryStateMap = new HashMap<>();

    public static class PwdTryState {
        int step;      // 0: 使用默认密码888888进行尝试 1: 使用原始密码
        String originalPwd; // 原始密码
        String did;     // 设备did
    }

    private CameraConnectionManager() {
    }

    public static CameraConnectionManager getInstance() {
        if (instance == null) {
            synchronized (CameraConnectionManager.class) {
                if (instance == null) {
                    instance = new CameraConnectionManager();
                }
            }
        }
        return instance;
    }

    private MMKV getMMKV() {
        return MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Starts the P2P connection of a WSDK camera with the password of its current step. The
     * device's own password is kept under the bare did, the connected screens log in with it.
     */
    public synchronized void startConnection(DeviceListResponse.ItemsBean itemsBean) {
        if (!itemsBean.isWSDK()) return;
        String did = itemsBean.getDetails().getDid();
        // An empty stored password falls back to "888888", and an empty account falls back to "admin".
        String itemsBeanPwd = TextUtils.isEmpty(itemsBean.getDetails().getPnpPassword())
                ? DEFAULT_PWD : itemsBean.getDetails().getPnpPassword();
        String account = TextUtils.isEmpty(itemsBean.getDetails().getPnpAccount())
                ? "admin" : itemsBean.getDetails().getPnpAccount();

        PwdTryState pwdTryState = pwdTryStateMap.get(did);
        if (pwdTryState == null) {
            pwdTryState = new PwdTryState();
            pwdTryState.originalPwd = itemsBeanPwd;
            pwdTryState.step = 0;
            pwdTryState.did = did;
            pwdTryStateMap.put(did, pwdTryState);
        }
        getMMKV().putString(did, itemsBeanPwd);
        StartCameraPPPPUtils.start(did, account, getPwdByStep(pwdTryState));
    }

    public synchronized PwdTryState getPwdTryState(String did) {
        return pwdTryStateMap.get(did);
    }

    /**
     * Step 0 gives "888888". Every other step gives originalPwd.
     */
    public String getPwdByStep(PwdTryState state) {
        if (state.step == 0) {
            return DEFAULT_PWD;
        }
        return state.originalPwd;
    }

    /**
     * The camera is online: the password of the current step is the one that works, it is kept
     * under "OK" + did for the settings screens.
     */
    public synchronized void onConnectionSuccess(String did) {
        PwdTryState state = pwdTryStateMap.get(did);
        if (state == null) {
            return;
        }
        getMMKV().putString("OK" + did, getPwdByStep(state));
        LogUtils.e(did + " 摄像机连接成功 step:" + state.step);
    }

    /**
     * The camera refused the password of the current step. Returns true when a next password is
     * left and the connection was restarted with it; false when every password failed
     * (PwdErrorFinalEvent is posted then).
     *
     * @param account the login account for the restart ("admin" when the device has none)
     */
    public synchronized boolean handlePasswordError(String did, String account) {
        PwdTryState state = pwdTryStateMap.get(did);
        if (state == null) {
            state = new PwdTryState();
            state.did = did;
            state.step = 0;
            state.originalPwd = getMMKV().getString(did, DEFAULT_PWD);
            pwdTryStateMap.put(did, state);
        }
        // Step 1 only makes sense when the device's password differs from the factory one.
        if (state.step == 0 && !TextUtils.isEmpty(state.originalPwd) && !DEFAULT_PWD.equals(state.originalPwd)) {
            state.step = 1;
            LogUtils.e(did + " 默认密码错误，尝试原始密码");
            StartCameraPPPPUtils.start(did, TextUtils.isEmpty(account) ? "admin" : account, getPwdByStep(state));
            return true;
        }
        LogUtils.e(did + " 密码错误，已无可尝试的密码");
        EventBus.getDefault().post(new PwdErrorFinalEvent(did));
        return false;
    }

    /**
     * Forgets the tries of a did (after a password change), the next start begins at step 0.
     */
    public synchronized void resetState(String did) {
        pwdTryStateMap.remove(did);
    }
}
