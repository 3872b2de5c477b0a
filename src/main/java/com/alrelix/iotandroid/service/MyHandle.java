package com.alrelix.iotandroid.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.p2p.tester.BaseTester;
import com.zhpan.idea.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 接收P2P测试(ConnectionTester)的消息
 * <p>
 * Runs on the main thread and only holds the fragment weakly, so a tester thread that outlives
 * the fragment does not keep it. MSG_LOG and MSG_SHOW_INFO carry a text in obj, MSG_ENABLE_EDIT
 * says the tester run has ended.
 */
public class MyHandle extends Handler {

    private final WeakReference<Fragment> mFragment;

    public MyHandle(Fragment fragment) {
        super(Looper.getMainLooper());
        mFragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Fragment fragment = mFragment.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case BaseTester.MSG_LOG:
                LogUtils.d("P2PTester", String.valueOf(msg.obj));
                break;
            case BaseTester.MSG_SHOW_INFO:
                LogUtils.e("P2PTester info:" + msg.obj);
                break;
            case BaseTester.MSG_ENABLE_EDIT:
                LogUtils.d("P2PTester", "tester done");
                break;
            default:
                break;
        }
    }
}
