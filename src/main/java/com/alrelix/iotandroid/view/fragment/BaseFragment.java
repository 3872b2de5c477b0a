/*
 * Base class for fragments: it inflates the content view once and reuses it across view
 * re-creations, binds ButterKnife fields, and registers with the default EventBus. Subclasses give
 * the layout id, setUpView and setUpData. These run only on the first onCreateView, after init has
 * registered with EventBus. onResume and onPause switch the isUiShow flag, and onDestroy unbinds
 * and unregisters.
 */
package com.alrelix.iotandroid.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.net.base.DataListener;
import com.alrelix.iotandroid.net.base.StatusInfo;
import com.p2p.Util.LogUtil;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment implements DataListener {
    private Context mContext;
    private Unbinder mUnbinder;
    private View mContentView;
    /**
     * Starts true; init and onResume set it, onPause clears it, so subclasses can check whether
     * the fragment is in the foreground.
     */
    private boolean isUiShow = true;


    public boolean isUiShow() {
        return isUiShow;
    }

    public void setUiShow(boolean uiShow) {
        isUiShow = uiShow;
    }

    // 布局
    protected abstract int setLayoutResourceID();

    // 视图初始化
    protected abstract void setUpView();

    // 数据加载
    protected abstract void setUpData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes every child fragment found in the child manager, in one transaction, before the
        // superclass call.
        clearFragments();
        super.onCreate(savedInstanceState);
    }

    //订阅
    public void subscribe() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        subscribe();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and runs the setup hooks. Later calls reuse the cached
        // view and detach it from its old parent, because adding a view that still has a parent
        // throws IllegalStateException.
        if (mContentView == null) {
            mContentView = inflater.inflate(setLayoutResourceID(), container, false);
            mUnbinder = ButterKnife.bind(this, mContentView);
            mContext = getContext();
            init();
            setUpView();
            setUpData();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // Rebinds the ButterKnife fields to the reused view; setup hooks are not run again.
            mUnbinder = ButterKnife.bind(this, mContentView);
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void clearFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Commits only when there is at least one child fragment, so no empty transaction is made.
        if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                ft.remove(fragment);
            }
            ft.commit();
        }
    }


    protected void init() {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setUiShow(true);
    }

    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {

        // Reads from the multi-process MMKV store with the given id, defaulting to an empty
        // string.
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .getString("userId", "");

        // Compares the event's user id with the stored user id and, if they differ, with the
        // stored device name.
        if (!aliControlsBean.getUserId().equals(userId)) {
            String Aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .getString("Aliyun_DeviceName", "");
            aliControlsBean.getUserId().equals(Aliyun_DeviceName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(getClass().getName() + "onPause");
        setUiShow(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(getClass().getName() + "onResume");
        setUiShow(true);
    }

    @Override
    public void onDestroy() {
        // Releases the view bindings and the EventBus registration that init made.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void dataStart() {

    }

    @Override
    public void dataOther(StatusInfo statusInfo) {
        if (!statusInfo.isUnlogin()) {
            statusInfo.isHint2User();
        }
    }

    @Override
    public void dataStop() {

    }


}
