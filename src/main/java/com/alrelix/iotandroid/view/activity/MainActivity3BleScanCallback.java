/*
 * Handles FastBle scan callbacks for MainActivity3, saving each device found into MMKV and posting
 * BleScanOver on the EventBus when the scan ends.
 */
package com.alrelix.iotandroid.view.activity;

import android.text.TextUtils;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.alrelix.iotandroid.bean.domain.event.BleScanOkEvent;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

 class MainActivity3BleScanCallback extends BleScanCallback {
    final MainActivity3 mainActivity;

    MainActivity3BleScanCallback(final MainActivity3 mainActivity) {
        this.mainActivity=mainActivity;
    }
    @Override
    public void onScanStarted(boolean success) {
        LogUtils.e("扫描开始");
    }

    @Override
    public void onLeScan(BleDevice bleDevice) {
        super.onLeScan(bleDevice);
    }

    @Override
    public void onScanning(BleDevice result) {
        // Unnamed devices are keyed by MAC in juhuico, and named ones by name in both juhuico and
        // BleID, so a later result with the same key overwrites the earlier one.
        if (TextUtils.isEmpty(result.getName())) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(result.getMac(), result);
        } else {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(result.getName(), result);
            MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode(result.getName(), result);
        }
    }


    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        LogUtils.e("BLE  扫描完成");
        // The save marker is written to BleID before the post, so it exists when subscribers
        // react.
        LogUtils.e("mmkv is clear?:" + MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode("save", 1));
        EventBus.getDefault().post(BleScanOkEvent.getInstance("BleScanOver"));
    }
}
