/*
 * Runs an EspTouch SmartConfig provisioning on the AsyncTask background thread and reports the
 * devices found on the main thread. doInBackground builds the EsptouchTask under mLock and runs
 * it. cancelEsptouch cancels the AsyncTask and interrupts the task under the same lock.
 * onPostExecute sends the result list to onSuccess or onFailure, and stays silent for a cancelled
 * run or a finishing activity.
 */
package com.alrelix.iotandroid.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.zhpan.idea.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * EspTouch(SmartConfig)配网任务
 * <p>
 * execute(ssid, bssid, password, deviceCount, broadcast), all byte[]: deviceCount is the number of
 * devices to wait for as text ("1"), broadcast[0] 1 sends by broadcast, 0 by multicast. bssid may
 * be null when the phone does not know it. The result goes to the Callback when one is set.
 */
public class EsptouchAsyncTask4 extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {

    public interface Callback {
        void onSuccess(List<IEsptouchResult> results);

        void onFailure(String error);
    }

    private final WeakReference<Activity> mActivity;
    /**
     * Guards mEsptouchTask, so a cancel either comes before the task is built, which
     * doInBackground sees through isCancelled, or finds the task and interrupts it.
     */
    private final Object mLock = new Object();
    private EsptouchTask mEsptouchTask;
    private Callback mCallback;

    public EsptouchAsyncTask4(Activity activity) {
        // The reference is weak so that the running task does not keep a closed activity in
        // memory.
        mActivity = new WeakReference<>(activity);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Stops the running task; onPostExecute is not called after this.
     */
    public void cancelEsptouch() {
        cancel(true);
        synchronized (mLock) {
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }
    }

    @Override
    protected List<IEsptouchResult> doInBackground(byte[]... params) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return null;
        }
        int taskResultCount;
        synchronized (mLock) {
            if (isCancelled()) {
                return null;
            }
            byte[] apSsid = params[0];
            byte[] apBssid = params[1];
            byte[] apPassword = params[2];
            byte[] deviceCountData = params[3];
            byte[] broadcastData = params[4];
            // Empty count data gives -1, and "1" gives 1, which waits for one device. Text that is
            // not a whole number makes Integer.parseInt throw.
            taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
            mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, activity.getApplicationContext());
            // broadcastData must hold at least one byte.
            mEsptouchTask.setPackageBroadcast(broadcastData[0] == 1);
        }
        // Runs outside the lock because it blocks until devices answer or the task is interrupted.
        // Holding mLock here would keep cancelEsptouch from interrupting it.
        return mEsptouchTask.executeForResults(taskResultCount);
    }

    @Override
    protected void onPostExecute(List<IEsptouchResult> results) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (results == null || results.isEmpty()) {
            LogUtils.e("Esptouch 配网失败: no result");
            if (mCallback != null) {
                mCallback.onFailure("no result");
            }
            return;
        }
        // Only the first entry is checked for cancellation and success, and on success the whole
        // list goes to onSuccess.
        IEsptouchResult firstResult = results.get(0);
        // 被取消的任务不回调
        if (firstResult.isCancelled()) {
            return;
        }
        if (!firstResult.isSuc()) {
            LogUtils.e("Esptouch 配网失败");
            if (mCallback != null) {
                // An unsuccessful run reports an empty message, unlike the "no result" case.
                mCallback.onFailure("");
            }
            return;
        }
        LogUtils.e("Esptouch 配网成功，设备数: " + results.size());
        if (mCallback != null) {
            mCallback.onSuccess(results);
        }
    }
}
