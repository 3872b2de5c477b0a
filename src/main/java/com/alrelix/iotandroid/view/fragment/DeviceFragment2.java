/*
 * Shows the user's device list in a refreshable RecyclerView and keeps each row's status current.
 * Rows come either from paged network requests or from the local store. The MMKV flag
 * "isLocalSave" in the "juhuico" store picks the source. DeviceViewModel LiveData observers pass
 * the rows to setDateToAdapter, which then calls toResumeDeviceState to probe every row. Camera
 * P2P callbacks, IoT cloud messages and retry timers all apply status changes through the two
 * refesh overloads, which set the row status, redraw the row, and start or stop a per-device dot
 * animation. setUpData and subscribe use deviceViewModel and mAdapter, so setUpView, which creates
 * them, has to run first.
 */
package com.alrelix.iotandroid.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentConnectState;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.clj.fastble.BleManager;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.secure.android.common.util.LogsUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceItemMyAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.DeviceIds;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.DelectDeviceEvent;
import com.alrelix.iotandroid.bean.domain.event.DeviceItemStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.IotGetEvent;
import com.alrelix.iotandroid.bean.domain.event.ResumeActionEvent;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.response.DelectCheckResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.net.base.DataObserver;
import com.alrelix.iotandroid.net.base.StatusInfo;
import com.alrelix.iotandroid.service.MyHandle;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.CameraConnectionManager;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.alrelix.iotandroid.utils.PwdErrorFinalEvent;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.FileManageActivity;
import com.alrelix.iotandroid.view.activity.HistoryPlayActivity;
import com.alrelix.iotandroid.view.activity.MsgActivity;
import com.alrelix.iotandroid.view.activity.NoticeActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSettingActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.activity.device.SettingUserActivity;
import com.alrelix.iotandroid.view.activity.me.IDoorUtilsActivity;
import com.alrelix.iotandroid.view.fragment.deviceNew.ZipInfo;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomePlayActivity;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.tester.ConnectionTester;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import vstc2.nativecaller.NativeCaller;

public class DeviceFragment2 extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_title)
    TextView tv_title;
    @BindView(R.id.imageView)
    ImageView iv_add;
    @BindView(R.id.change_listType)
    ImageView ivListType;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_save_state)
    ImageView ivSaveState;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    /**
     * The adapter's data list is the shared state that refesh, toResumeDeviceState,
     * filterLocalData and the dot animation task scan. Positions found there are the ones passed
     * to notifyItemChanged.
     */
    private DeviceItemMyAdapter mAdapter;
    /**
     * Inflated once in initAdapter and reused. Each caller sets its own hint text, and sometimes a
     * click handler, before passing it to setEmptyView.
     */
    private View emptyView;//数据为空
    private int tag = 0;
    private int option = 65535;
    private DeviceViewModel deviceViewModel;
    private int CameraType = 1;
    private static final int SEARCH_TIME = 3000;
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";

    private Intent intentbrod = null;
    private List<DeviceListResponse.ItemsBean> mListDate;
    /**
     * Maps device id to item, decoded from the "localSaveList" JSON string in initDate when local
     * mode is on. It becomes an empty map when that string is empty or fails to parse, and
     * setDateToAdapter also replaces null with an empty map.
     */
    Map<Long, DeviceListResponse.ItemsBean> localSaveMap = new HashMap<>();
    /**
     * Cleared when local rows arrive in the localDeviceList observer and when the user switches
     * from network to local mode.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Starts at 1. Pull-to-refresh and every full reload reset it to 1, and load-more adds 1. Each
     * server response overwrites it with the page the server reports, so a skipped or repeated
     * page follows the server's value.
     */
    private int currentPage = 1;
    /**
     * Sent with every list request and part of the AntiShake key in netList, for example "2_10"
     * for the second page.
     */
    private int pageSize = 10;
    private int totalPage;
    private QMUIPopup mQMUIPopups;
    private QuickPopup mNormalPopup;
    private DeviceItemDao deviceDao;
    private int rutrunNum = 0;
    /**
     * JSON of the WSDK item whose name was last tapped. Popup buttons tv_btn_1 and tv_btn_2 pass
     * it on as the "itemJson" extra. A row tap uses a local variable of the same name, so it does
     * not change this field.
     */
    private String itemJson;
    private int resumeNum = 0;
    /**
     * 10dp converted to pixels in initDate. It is reapplied to ivSaveState whenever that view's
     * drawable changes, so the icon keeps the same inset.
     */
    private int nowPadding;

    /**
     * Attaches an empty Bundle so getArguments() returns a non-null Bundle for the new fragment.
     */
    public static RxFragment getInstance() {
        RxFragment fragment = new DeviceFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 动态点动画逻辑
    private final Map<Long, Handler> connectingHandlers = new HashMap<>();
    /**
     * connectingHandlers holds one main-looper Handler for each details id whose row is animating.
     * The presence of that entry is what keeps the task rescheduling. dotCounts holds the current
     * dot count, 0 to 3, for the same ids.
     */
    private final Map<Long, Integer> dotCounts = new HashMap<>();

    /**
     * Starts a task on the main looper that repeats every second and appends dots to the
     * connecting label of the matching row. A second call for an id that is already animating
     * returns at once, so repeated status-1 updates never stack several tasks. The task finds the
     * row by scanning adapter data for the details id. It stops itself once that row's status is
     * no longer 1.
     */
    private void startConnectingAnimation(long deviceId) {
        if (connectingHandlers.containsKey(deviceId)) return;

        Handler handler = new Handler(Looper.getMainLooper());
        dotCounts.put(deviceId, 0);

        Runnable dotTask = new Runnable() {
            @Override
            public void run() {
                // Counts 1, 2, 3, 0 in turn. From a stored 0 the first tick shows ".", the third
                // shows "..." and the fourth wraps back to the bare label.
                int dots = (dotCounts.getOrDefault(deviceId, 0) + 1) % 4; // 0~3
                dotCounts.put(deviceId, dots);
                String dotStr = String.join("", Collections.nCopies(dots, "."));

                String newText = getString(R.string.In_connection) + dotStr; // 原文+点

                // 找到对应 ViewHolder 并更新文字
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    DeviceListResponse.ItemsBean item = mAdapter.getData().get(i);
                    // Matches on the details id, which is the same key that both refesh overloads
                    // pass to start and stop the animation.
                    if (item.getDetails().getId() == deviceId) {
                        int status = item.getDetails().getStatus();
                        if (status == 1) { // 连接中
                            // Returns null for rows that are not laid out, so offscreen rows are
                            // skipped and keep whatever text the adapter binds.
                            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                TextView tvState = holder.itemView.findViewById(R.id.tv_state);
                                if (tvState != null) {
                                    tvState.setText(newText);
                                }
                            }
                        } else {
                            // 状态不是连接中了，停止动画
                            stopConnectingAnimation(deviceId);
                        }
                        break;
                    }
                }

                // Rescheduling depends only on the map entry. If the device has left the list, the
                // loop finds no row and the task keeps posting every second until
                // stopConnectingAnimation or onDestroyView removes the entry.
                if (connectingHandlers.containsKey(deviceId)) {
                    handler.postDelayed(this, 1000); // 1 秒刷新一次
                }
            }
        };

        // The entry is stored before the first post, so the first run already finds it and
        // reschedules itself.
        connectingHandlers.put(deviceId, handler);
        handler.post(dotTask);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending run on that device's Handler. For an id
     * that is not animating, only the dotCounts removal has any effect.
     */
    private void stopConnectingAnimation(long deviceId) {
        Handler handler = connectingHandlers.remove(deviceId);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dotCounts.remove(deviceId);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_device;
    }

    @Override
    protected void setUpView() {
        // Scoped to the activity, so fragments of the same activity that request DeviceViewModel
        // share this instance and its LiveData.
        deviceViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(DeviceViewModel.class);
        initAdapter();
        initRefresh();
    }

    @Override
    protected void setUpData() {
        LogUtils.e("我初始化了");
        // autoRefresh(400) fires onRefresh after a 400 ms delay, and onRefresh calls initDate. It
        // returns false when the layout cannot start a refresh. In local mode that case calls
        // initDate directly, so local rows still load.
        boolean b = refreshLayout.autoRefresh(400);
        deviceViewModel.init();
        deviceViewModel.noticeIsHaveImportantData();
        // Creates mTester, which gotoMyCamere and onStop use later.
        initConn();
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
            if (!b) {
                LogUtils.e("isLocalSave initDate()");
                initDate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the cached IoT online flags so the next probe asks again instead of trusting an
        // earlier online result. The posted event is handled in isReturn(ResumeActionEvent), which
        // probes only while the IoT connection is up.
        deviceViewModel.clearIotOnlineCache();
        try {
            LogUtils.e("我是刷新DeviceFragment");
            EventBus.getDefault().post(ResumeActionEvent.getInstance("toResumeDeviceState"));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        LogUtils.d("EventBus", "DeviceFragment2 isRegistered: " + EventBus.getDefault().isRegistered(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        // Stops the 45-second interval from toTimeResume so no resume events are posted while the
        // fragment is paused.
        RxTimeUtils.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        RxTimeUtils.cancel();
        // mTester is created in initConn from setUpData, which this call relies on having run.
        mTester.stopTester();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
        // Removes messages 0, 1 and 2 from mHandler, then drops the handler. initConn gave this
        // same handler to ConnectionTester.
        deviceViewModel.onCleared();
        Glide.get(getActivity()).clearMemory();
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);
        mHandler.removeMessages(1);
        mHandler = null;
        removeObservers();
    }

    /**
     * Cancels any earlier RxTimeUtils interval and starts a new one of 45000 ms. Each tick posts
     * the same ResumeActionEvent as onResume, so the same IoT and AntiShake checks apply.
     */
    public void toTimeResume() {
        RxTimeUtils.cancel();
        RxTimeUtils.interval(45000, new RxTimeUtils.IRxNext() {
            @Override
            public void doNext(long number) {
                LogUtils.e("update 45000");
                try {
                    LogUtils.e("线程刷新 Thread：" + Thread.currentThread().getStackTrace().toString());
                    EventBus.getDefault().post(ResumeActionEvent.getInstance("toResumeDeviceState"));//通过状态管理处理流程
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops IoT retry timers and every dot animation. Both would otherwise keep updating rows
        // and views after the view hierarchy is gone.
        deviceViewModel.cancelAllIotRetry();

        // 清理所有连接动画
        for (Handler handler : connectingHandlers.values()) {
            handler.removeCallbacksAndMessages(null);
        }
        connectingHandlers.clear();
        dotCounts.clear();
    }

    /**
     * Detaches six observers registered in subscribe. The notice observer and the getIotNet()
     * observer are left to the fragment lifecycle, which removes them when the fragment is
     * destroyed.
     */
    public void removeObservers() {
        deviceViewModel.loginLiveData.removeObservers(this);
        deviceViewModel.listForImportantLiveData.removeObservers(this);
        deviceViewModel.netDataList.removeObservers(this);
        deviceViewModel.delectIds.removeObservers(this);
        deviceViewModel.nowBadAliControlsBean.removeObservers(this);
        deviceViewModel.localDeviceList.removeObservers(this);
        LogUtils.e("我是删除观察者");
    }

    /**
     * Registers the view-model observers with the fragment as lifecycle owner, so callbacks arrive
     * only while it is at least started. All registrations share one try block, so an
     * IllegalArgumentException from any of them skips the rest.
     */
    @Override
    public void subscribe() {
        super.subscribe();
        try {
            //刷新设备列表
            deviceViewModel.loginLiveData.observe(this, new DataObserver<ZipInfo>(this) {
                @Override
                protected void dataResult(StatusInfo statusInfo, ZipInfo responseBody) {
                    // Refresh indicators and progress are stopped before parsing, so a parse
                    // failure cannot leave a spinner running.
                    DeviceFragment2.this.refreshLayout.finishRefresh();
                    DeviceFragment2.this.refreshLayout.finishLoadMore();
                    ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                    if (statusInfo.isSuccessful() && responseBody != null) {
                        try {
                            rutrunNum = 0;
                            BasicResponse<DeviceListResponse> basicResponse = GsonUtils.fromJsonObject(responseBody.listDate.string(), DeviceListResponse.class);
                            // Response codes: 200 fills the list, 10000 posts ToLoginEvent, and
                            // any other code with a non-empty message shows that message as a
                            // toast.
                            if (basicResponse != null && basicResponse.getCode() == 200) {
                                deviceViewModel.isMore.setValue(basicResponse.getData().getIsMore());
                                //更新当前页码
                                currentPage = basicResponse.getData().getCurrentPage();
                                //超出最后一页时退回上一页
                                if (currentPage > 1 && basicResponse.getData().getItems().size() == 0) {
                                    currentPage = currentPage - 1;
                                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                                } else {
                                    // Rows from the server update the local store first, then go
                                    // to the adapter, so local storage matches what is shown.
                                    dateTosaveDB(basicResponse.getData().getItems());
                                    setDateToAdapter(basicResponse.getData().getItems());
                                }
                                // In network mode filterLocalData runs only on the last page
                                // (isMore 0). Earlier pages hold only part of the list, and
                                // filterLocalData rebuilds the local-save set from the whole
                                // adapter list.
                                if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                                    if (basicResponse.getData().getIsMore() == 0) {
                                        filterLocalData();
                                    }
                                }
                                // A total of zero sets the first empty hint and makes the hint
                                // open GetDeviceListActivity when tapped.
                                if (basicResponse.getData().getTotalNum() == 0) {
                                    ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setText(R.string.hint_empty_1);
                                    ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setOnClickListener(v -> {
                                        Intent intent = new Intent(getActivity(), GetDeviceListActivity.class);
                                        startActivity(intent);
                                    });
                                    mAdapter.setEmptyView(emptyView);
                                }
                            } else if (basicResponse != null && basicResponse.getCode() == 10000) {
                                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                            } else if (basicResponse != null && basicResponse.getMsg() != null && !TextUtils.isEmpty(basicResponse.getMsg())) {
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                        }
                        // The delete list is handled even when the page body failed to parse. A
                        // parse failure here leaves delectBasicResponse null, which skips the
                        // whole block.
                        TypeToken<DelectCheckResoponse> typeToken6 = new TypeToken<DelectCheckResoponse>() {
                        };
                        BasicResponse<List<DelectCheckResoponse>> delectBasicResponse = null;
                        try {
                            delectBasicResponse = GsonUtils.fromJsonArray(responseBody.delectDate.string(), DelectCheckResoponse.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (delectBasicResponse != null && delectBasicResponse.getData().size() != 0) {
                            List<Long> mMyDelectList = new ArrayList<>();
                            String devicesIds = "";
                            // For each entry, the per-device bean under "MMKVLOCAL" plus device id
                            // is removed and the device id is queued for delectDaoIds. The entry
                            // ids are joined with commas: ids 5 and 9 give "5,9," and the trailing
                            // comma is cut before setDelectComplete.
                            for (DelectCheckResoponse item : delectBasicResponse.getData()) {
                                //本地集合数据管理
                                MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + item.getDeviceId());
                                devicesIds = devicesIds + item.getId() + ",";
                                mMyDelectList.add(item.getDeviceId());
                            }
                            deviceViewModel.delectDaoIds(mMyDelectList.toArray(new Long[mMyDelectList.size()]));
                            if (!TextUtils.isEmpty(devicesIds)) {
                                setDelectComplete(devicesIds.substring(0, devicesIds.length() - 1));
                            }
                        }
                    }
                }

                @Override
                protected void dataError(Throwable e) {
                    super.dataError(e);
                    ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                    loadingDeviceError(e);
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    if (DeviceFragment2.this.getActivity() != null) {
                        ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            });

            // Result of getlistForImportant, which follows every netDataList result and every
            // initlocalData call. Deleted entries are handled as in the first observer. Their ids
            // are also removed from the "MyListSet" string set, which is written back. A non-empty
            // delete list, any exception and an unsuccessful status all end in initLocalDataShow.
            // An empty delete list leaves the display unchanged.
            deviceViewModel.listForImportantLiveData.observe(this, new DataObserver<ResponseBody>(this) {
                @Override
                protected void dataResult(StatusInfo statusInfo, ResponseBody responseBody) {
                    if (statusInfo.isSuccessful()) {
                        try {
                            TypeToken<DelectCheckResoponse> typeToken6 = new TypeToken<DelectCheckResoponse>() {
                            };
                            BasicResponse<List<DelectCheckResoponse>> delectBasicResponse = GsonUtils.fromJsonArray(responseBody.string(), DelectCheckResoponse.class);
                            if (delectBasicResponse != null && delectBasicResponse.getData().size() != 0) {
                                Set<String> mMyLocalSaveList = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<>());
                                List<Long> mMyDelectList = new ArrayList<>();
                                String devicesIds = "";
                                for (DelectCheckResoponse item : delectBasicResponse.getData()) {
                                    //本地集合数据管理
                                    MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + item.getDeviceId());
                                    devicesIds = devicesIds + item.getId() + ",";
                                    mMyDelectList.add(item.getDeviceId());
                                    mMyLocalSaveList.remove("" + item.getDeviceId());
                                }
                                deviceViewModel.delectDaoIds(mMyDelectList.toArray(new Long[mMyDelectList.size()]));
                                MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", mMyLocalSaveList);
                                if (!TextUtils.isEmpty(devicesIds)) {
                                    setDelectComplete(devicesIds.substring(0, devicesIds.length() - 1));
                                }
                                initLocalDataShow();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            initLocalDataShow();
                        }
                    } else {
                        initLocalDataShow();
                    }
                }

                @Override
                protected void dataError(Throwable e) {
                    super.dataError(e);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false);
                }
            });

            // Result of getNetList, which netList uses for page 1. Unlike loginLiveData, this
            // observer has no delete list and no empty view. A total of zero instead removes the
            // "localSaveList" key.
            deviceViewModel.netDataList.observe(this, new DataObserver<ResponseBody>(this) {
                @Override
                protected void dataResult(StatusInfo statusInfo, ResponseBody responseBody) {
                    ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                    LogUtils.e("deviceViewModel.netDataList.observe:" + responseBody.toString());
                    if (responseBody != null && statusInfo.isSuccessful()) {
                        try {
                            rutrunNum = 0;
                            BasicResponse<DeviceListResponse> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), DeviceListResponse.class);
                            // Returning here also skips the getlistForImportant call below, so a
                            // body that does not parse triggers no delete check.
                            if (basicResponse == null) {
                                return;
                            }
                            if (basicResponse.getCode() == 200) {
                                deviceViewModel.isMore.setValue(basicResponse.getData().getIsMore());
                                //更新当前页码
                                currentPage = basicResponse.getData().getCurrentPage();
                                dateTosaveDB(basicResponse.getData().getItems());
                                setDateToAdapter(basicResponse.getData().getItems());
                                if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                                    if (basicResponse.getData().getIsMore() == 0) {
                                        filterLocalData();
                                    }
                                }
                                if (basicResponse.getData().getTotalNum() == 0) {
                                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).remove("localSaveList");
                                }
                            } else if (basicResponse.getCode() == 10000) {
                                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                            } else {
                                ToastUtils.show(getActivity(), basicResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after every successful or unsuccessful result that reaches this point,
                    // so each first-page load is followed by the delete check and, in local mode,
                    // a local reload.
                    deviceViewModel.getlistForImportant();
                }

                @Override
                protected void dataError(Throwable e) {
                    super.dataError(e);
                    loadingDeviceError(e);
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    if (DeviceFragment2.this.getActivity() != null) {
                        ((BaseActivity) DeviceFragment2.this.getActivity()).dialogUtils.dismissProgress();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            deviceViewModel.noticeIsHaveImportantLiveData.observe(this, new DataObserver<ResponseBody>(this) {
                @Override
                protected void dataResult(StatusInfo statusInfo, ResponseBody responseBody) {
                    // Any response that parses sets ic_notice_top, and a null parse result sets
                    // ic_notice_no. The parsed integer value itself is not examined.
                    if (responseBody != null && statusInfo.isSuccessful()) {
                        try {
                            rutrunNum = 0;
                            BasicResponse<Integer> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                            if (basicResponse != null) {
                                ivNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_top, null));

                            } else {
                                ivNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_notice_no, null));
                            }
                        } catch (Exception e) {
                            //会丢失一次检测
                        }
                    }
                }

                @Override
                protected void dataError(Throwable e) {
                    super.dataError(e);
                }
            });

            //接收获取云端IOT 状态数据回调
            deviceViewModel.getIotNet().observe(this, bean -> {
            });

            //接收获取本地IOT 状态数据回调
            deviceViewModel.localDeviceList.observe(this, new androidx.lifecycle.Observer<List<DeviceListResponse.ItemsBean>>() {
                // Receives rows read from the local store by getDaoList. Only in local mode are
                // they shown: paging goes back to page 1, and an empty list sets the second empty
                // hint. In network mode the count is only logged. Any exception just dismisses
                // progress.
                @Override
                public void onChanged(List<DeviceListResponse.ItemsBean> list) {
                    ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    try {
                        LogUtils.e("本地存储数量： deviceViewModel.nowlocalDeviceList" + list.size());
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                            if (list != null) {
                                LogUtils.e("本地存储数量：" + list.size());
                                currentPage = 1;
                                if (list.size() == 0) {
                                    ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setText(R.string.hint_emptyview_2);
                                    mAdapter.setEmptyView(emptyView);//无数据的模式
                                }
                                setDateToAdapter(list);
                            }
                        } else {
                            LogUtils.e("当前是网络模式本地存储数量：" + list.size());
                        }
                        if (mDisposable.size() != 0) {
                            mDisposable.clear();
                        }
                    } catch (Exception e) {
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                }
            });
            //接收失败重试订阅下线数据
            deviceViewModel.nowBadAliControlsBean.observe(this, new androidx.lifecycle.Observer<AliControlsBean>() {
                // Receives beans that the view-model reports for a failed retry. The details id
                // string is parsed as a long and that row is set to status 0. A non-numeric id
                // makes Long.valueOf throw NumberFormatException out of onChanged.
                @Override
                public void onChanged(AliControlsBean bean) {
                    if (bean != null && !TextUtils.isEmpty(bean.getDetailsId())) {
                        refesh(Long.valueOf(bean.getDetailsId()), 0);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ConnectionTester around mHandler, initializes its P2P SDK with a fixed init
     * string, then runs network detection with a second fixed string.
     */
    private void initConn() {
        mTester = new ConnectionTester(getContext(), mHandler);
        mTester.mP2PSDK.initializeP2P("EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM");
        mTester.mP2PSDK.networkDetect("EBGAEIBIKHJJGFJKEOGCFAEPHPMAHONDGJFPBKCPAJJMLFKBDBAGCJPBGOLKIKLKAJMJKFDOOFMOBECEJIMM");
    }

    /**
     * Probes a camera by opening a P2P session on an io thread. The result code alone decides the
     * row status on the main thread: negative gives -2, zero or more gives 2. did2 is used when
     * non-empty, otherwise did.
     */
    private void gotoMyCamere(DeviceListResponse.ItemsBean itemsBean) {
        if (mTester == null) {
            return;
        }
        mTester.getServerString("EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM", 15, "");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                String did = "";
                if (!TextUtils.isEmpty(itemsBean.getDetails().getDid2())) {
                    did = itemsBean.getDetails().getDid2();
                } else {
                    did = itemsBean.getDetails().getDid();
                }
                // A blocking call, hence the io scheduler. A non-negative handle is closed as soon
                // as its value has been emitted, so the session is not kept open.
                int mSession = PPCS_APIs.PPCS_ConnectByServer(did, (byte) 0x7f, 0, "EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM");
                LogUtils.e("发送当前mSession" + mSession + "当前did=" + did);
                emitter.onNext(mSession);
                if (mSession >= 0) {
                    PPCS_APIs.PPCS_Close(mSession);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                LogUtils.e("当前mSession" + integer);
                if (integer < 0) {
                    refesh(itemsBean.getDetails().getId(), -2);
                } else {
                    refesh(itemsBean.getDetails().getId(), 2);
                }
            }
        });
    }

    /**
     * Common reload path for pull-to-refresh, load-more, the mode toggle and ActionEvent reloads.
     * In network mode it only sets the net icon. In local mode it rebuilds localSaveMap from
     * stored JSON, clears the adapter only when that JSON is non-empty, and sets the local icon.
     * Both branches then call setNowNet, which chooses the actual data source.
     */
    private void initDate() {
        nowPadding = ScreenUtils.dip2px(getActivity(), 10f);
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
            // getResources throws when the fragment is not attached, so the icon is changed only
            // while it is added.
            if (isAdded()) {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
            }
        } else {
            if (TextUtils.isEmpty(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""))) {
                localSaveMap = new HashMap<>();
            } else {
                mAdapter.setNewData(new ArrayList<>());
                Type type = new TypeToken<Map<Long, DeviceListResponse.ItemsBean>>() {
                }.getType();
                try {
                    localSaveMap = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""), type);
                } catch (Exception e) {
                    e.printStackTrace();
                    localSaveMap = new HashMap<>();
                }
            }

            if (isAdded()) {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
            }
        }
        setNowNet();
        if (ivSaveState != null) {
            ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
        }
    }

    /**
     * In network mode it checks connectivity off the main thread. A true "newState" flag in the
     * "netInfo" store counts as online without asking BaseApplication. When online it loads the
     * list. Otherwise it falls back to local data, shows a progress message and stores local mode.
     * Local mode goes straight to that fallback. On every path a down IoT connection triggers
     * sendIotNetPersistenNet.
     */
    public void setNowNet() {
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    LogUtils.e("this checked net");
                    if (MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("newState", false)) {
                        e.onNext(true);
                    } else {
                        if (BaseApplication.getApp().isNetOk()) {//1.当前有网
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Observer<Boolean>() {
                private Disposable setNowNetDisposable;

                @Override
                public void onSubscribe(Disposable d) {
                    setNowNetDisposable = d;
                }

                @Override
                public void onNext(Boolean isOk) {
                    LogUtils.e("this checked net ok==" + isOk);
                    // The mode is read again here, so a switch to local mode made while the check
                    // ran takes the fallback branch.
                    if (isOk && !MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
                        netList();
                        setDelect();
                        if (!BaseApplication.getApp().isIotNetOk) {
                            LogUtils.e("LinKit", "DeviceF2 " + "BaseApplication.getApp().initIot();");
                            sendIotNetPersistenNet();//服务
                        }
                    } else {
                        if (!BaseApplication.getApp().isIotNetOk) {
                            LogUtils.e("LinKit", "DeviceF2 " + "BaseApplication.getApp().initIot();");
                            sendIotNetPersistenNet();//服务
                        }
                        // initlocalData runs before the flag is written, so its immediate local
                        // reload is skipped. The rows then arrive through the listForImportant
                        // observer, which sees local mode.
                        initlocalData();
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.Currently_using_local_data), 4);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
                        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                        } else {
                            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                        }
                    }
                    // The emitter sends one value and never completes, so disposing here is what
                    // ends the subscription.
                    setNowNetDisposable.dispose();
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e("WRZ e" + e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    setNowNetDisposable.dispose();
                }
            });
        } else {
            initlocalData();
            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.Currently_using_local_data), 4);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
            if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
            } else {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
            }
            if (!BaseApplication.getApp().isIotNetOk) {
                LogUtils.e("LinKit", "DeviceF2 " + "BaseApplication.getApp().initIot();");
                sendIotNetPersistenNet();//服务
            }
        }
    }

    /**
     * Shows local rows at once when already in local mode. It then shows progress and calls
     * getlistForImportant, whose observer purges deleted devices and reloads local rows.
     */
    private void initlocalData() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            initLocalDataShow();
        }
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        deviceViewModel.getlistForImportant();
    }

    //网络请求 设备列表
    private void netList() {
        // Requires a non-empty token. AntiShake keyed on page and size, for example "1_10", drops
        // a repeat request for the same page inside its window. Page 1 clears the adapter and goes
        // through getNetList. Later pages go through getDeviceList.
        LogUtils.e("获取设备列表netList");
        if (TextUtils.isEmpty(MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", ""))) {
            return;
        }
        if (AntiShake.check(currentPage + "_" + pageSize)) {
            return;
        }

        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        if (currentPage == 1) {
            mAdapter.setNewData(new ArrayList<>());
            deviceViewModel.getNetList(currentPage, pageSize);
        } else {
            deviceViewModel.getDeviceList(currentPage, pageSize);
        }
    }

    /**
     * Receives the comma-joined entry ids built in the observers, without a trailing comma.
     */
    private void setDelectComplete(String devicesIds) {
        deviceViewModel.setDelectComplete(devicesIds);
    }

    /**
     * TOKEN失败
     *
     * @param e
     */
    public void TokenError(Throwable e) {
        if (e instanceof HttpException) {
        }
    }

    /**
     * Falls back to local rows. initLocalDataShow does nothing in network mode.
     */
    public void IotError(Throwable e) {
        initLocalDataShow();
    }

    /**
     * Stops progress and refresh indicators, then chooses feedback by exception type.
     * UnknownHostException and SocketTimeoutException show the network popup.
     * SSLHandshakeException and every SocketException, which includes ConnectException, show
     * nothing. Any other non-null error shows its message as a toast, plus the popup when the IoT
     * connection is down.
     */
    public void loadingDeviceError(Throwable e) {
        LogUtils.e("wo shi chonglian" + e.toString());
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof SSLHandshakeException || e instanceof SocketException) {
            if (e instanceof SSLHandshakeException || e instanceof SocketException) {
            } else {
                initNormalPopupIfNet();
            }
        } else {
            if (e != null) {
                ToastUtils.show(getActivity(), e.getLocalizedMessage());
                if (!BaseApplication.getApp().isIotNetOk) {
                    LogUtils.e("LinKit", "DeviceF2 " + "BaseApplication.getApp().initIot();");
                    initNormalPopupIfNet();
                }
            }
        }
    }

    //本地模式下重新加载本地数据
    private void initLocalDataShow() {
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            mAdapter.setNewData(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            deviceViewModel.isMore.setValue(0);
            if (!TextUtils.isEmpty(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))) {
                deviceViewModel.getDaoList();
            }
        }
    }

    /**
     * @param
     * @desc 过滤出需要删除的数据
     */
    private void filterLocalData() {
        Set<String> mMyLocalSaveList = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<>());
        mMyLocalSaveList.clear();
        for (DeviceListResponse.ItemsBean itemsBean : mAdapter.getData()) {
            if (itemsBean.isIsLocalSave()) {
                mMyLocalSaveList.add("" + itemsBean.getId());
            }
        }
        MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", mMyLocalSaveList);
        deviceViewModel.dateTosaveDBChangeToNet(mAdapter.getData());
    }

    /**
     * 初始化时设置刷新
     */
    private void initRefresh() {
        // finishRefresh(2000) caps the spinner at two seconds. The observers finish it sooner when
        // data arrives. Clearing the IoT cache first makes the reload probe every IoT device
        // again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                deviceViewModel.clearIotOnlineCache();
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                LogUtils.e("onRefresh initDate()");
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // isMore 0 means the last page has already been loaded, so the page number is not
                // advanced and nothing is requested.
                if (deviceViewModel.isMore.getValue() == 0) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    currentPage++;
                    LogUtils.e("finishLoadMore initDate()");
                    initDate();
                }
            }
        });
    }

    //初始化adapter
    private void initAdapter() {
        // The layout manager is chosen only when the RecyclerView has no adapter yet. A stored
        // ListModle of true gives a two-column staggered grid, false gives a vertical list. With
        // nothing stored, the default follows orientation: grid in landscape, list in portrait.
        mAdapter = new DeviceItemMyAdapter(mListDate);
        if (mRecyclerView.getAdapter() == null) {
            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("ListModle", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                ivListType.setImageResource(R.drawable.ic_list_change_true);
                mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                ivListType.setImageResource(R.drawable.ic_list_change_false);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        // Without an item animator, the frequent notifyItemChanged calls from status updates
        // redraw rows without a change animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//适配多种不同Item参数！
                if (mAdapter.getData().size() == 0) return;
                RxTimeUtils.cancel();
                DeviceListResponse.ItemsBean item = mAdapter.getData().get(position);
                DeviceListResponse.ItemsBean.DetailsBean detailsBean = item.getDetails();
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", item);
                if (item.getItemType() == 0) {//进入IOT设备需要去连接蓝牙
                    // For type 0 the Bluetooth checks apply when the product info type is 2 or the
                    // per-device "DeviceId_" flag is 1. Only this branch also requires location
                    // services to be on.
                    if (AddDeviceUtils.getInfoType(detailsBean.getProductId()) == 2 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBean.getId(), 0) == 1) {
                        //检测蓝牙是否打开 是否可用
                        if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                        if (!BleManager.getInstance().isBlueEnable()) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                        // VERSION_CODES.R is Android 11, so the Bluetooth permission group is
                        // checked from Android 12 onward.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                        }
                        //需要判断Gps是否打开
                        if (!AppUtils.isLocationEnable(BaseApplication.getApp())) {
                            setLocationService();
                            return;
                        }
                    }
                    Intent intent = null;
                    if (item.getDetails().getScmMode() != null && item.getDetails().getScmMode() == AddDeviceUtils.IOT_TYPE) {
                        intent = new Intent(getActivity(), DeviceIotActivity.class);
                    } else if (item.getDetails().getScmMode() != null && item.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {//家居模式
                        intent = new Intent(getActivity(), DeviceSmartHomeActivity.class);
                    } else {
                        if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", item);
                            intent = new Intent(getActivity(), IDoorUtilsActivity.class);
                        } else {
                            intent = new Intent(getActivity(), DeviceSwitchActivity.class);
                        }
                    }
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_show_img), "image");
                    startActivity(intent);
                    return;
                }
                // Rows of other types need the Bluetooth checks only when their "DeviceId_" flag
                // is 1.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBean.getId(), 0) == 1) {
                    //检测蓝牙是否打开 是否可用
                    if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                        EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                        return;
                    }
                    if (!BleManager.getInstance().isBlueEnable()) {
                        EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                        return;
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                    }
                }
                Intent intent = null;
                if (item.getDetails().getScmMode() != null && item.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                    if (item.isMyCamera()) {
                        intent = new Intent(getActivity(), DeviceSmartHomePlayActivity.class);
                    } else {
                        intent = new Intent(getActivity(), DeviceSmartHomePlayActivity.class);
                    }
                } else {
                    intent = new Intent(getActivity(), PlayActivity2.class);
                }
                //默认是在线 也可以不传
                try {
                    // The "state" extra of 1 is added when the did has no entry in the app-wide
                    // online map or its entry is 2. Any exception from the lookup leaves the extra
                    // out.
                    if (!BaseApplication.getApp().getOnLineState().containsKey(detailsBean.getDid())
                            || BaseApplication.getApp().getOnLineState().get(detailsBean.getDid()) == 2) {
                        intent.putExtra("state", 1);
                    }
                } catch (Exception e) {
                }
                // This local itemJson shadows the field, so tapping a row does not change what the
                // popup buttons send.
                String itemJson = GsonUtils.getInstance().toJson(item);
                intent.putExtra("itemJson", itemJson);
                intent.putExtra("deviceDetailsId", "" + detailsBean.getId());
                intent.putExtra("did", detailsBean.getDid());
                intent.putExtra("pwd", detailsBean.getPnpPassword());
                intent.putExtra("json", itemJson);
                startActivity(intent);
                return;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                DeviceListResponse.ItemsBean item = mAdapter.getData().get(position);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", item);
                DeviceListResponse.ItemsBean.DetailsBean detailsBean = item.getDetails();
                switch (view.getId()) {
                    case R.id.tv_name:
                        // A name tap on a WSDK row opens the four-button popup for that item. On
                        // other rows the tap is passed to the containing row view.
                        if (item.isWSDK()) {
                            itemJson = GsonUtils.getInstance().toJson(item);
                            initNormalPopupIfNeed();
                        } else {
                            //交给条目点击处理
                            mRecyclerView.findContainingItemView(view).performClick();
                        }
                        break;
                    case R.id.tv_net_onclick:
                        // && binds tighter than ||. The status is therefore probed when it is
                        // neither 4 nor 2, or when the item is not super. In the remaining case,
                        // WSDK rows open SettingUserActivity.
                        if (detailsBean.getStatus() != 4 && detailsBean.getStatus() != 2 || !item.isIsSuper()) {
                            getDeviceState(item);
                        } else if (item.isWSDK()) {
                            Intent intent = new Intent(getActivity(), SettingUserActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.iv_user_model:
                        // Toggles the per-device "DeviceId_" flag between 0 and 1. Changing it to
                        // 0 marks the IoT state unknown, starts a fresh retry and shows status 1.
                        // Changing it to 1 shows -5 without probing. Clearing the cached
                        // "DeviceInfo" JSON in both cases stops initIotSubscribe from reusing an
                        // earlier online result.
                        int type = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBean.getId(), 0);
                        // Cancelling first means a retry from the previous mode never overlaps the
                        // new one.
                        deviceViewModel.cancelIotRetry(detailsBean.getId());

                        if (type != 0) {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + detailsBean.getId(), 0);
                            deviceViewModel.setIotOnline(detailsBean.getId(), false);//切回IOT且未收到回调告警之前，状态置为未知
                            requestIoTDeviceState(item); // 触发重试逻辑
                            refesh(detailsBean.getId(), 1);
                        } else {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + detailsBean.getId(), 1);
                            refesh(detailsBean.getId(), -5);
                        }

                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + item.getDetails().getId(), "");
                        mAdapter.notifyItemChanged(position);
                        break;
                    case  R.id.tv_net_help:
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "usinghelp");
                        startActivity(new Intent(getActivity(), WebViewActivity.class));
                        break;
                    case R.id.iv_setting:
                        // The Bluetooth checks guard settings only for devices whose flag is 1.
                        // Other devices open DeviceSettingActivity directly.
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBean.getId(), 0) == 1) {//蓝牙设备
                            if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                            if (!BleManager.getInstance().isBlueEnable()) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                                    EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                    return;
                                }
                            }
                        }
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Each row enters from zero alpha at half scale, offset 100 px right and down, and
        // animates to its resting place.
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100, 0),
                        ObjectAnimator.ofFloat(view, "translationY", 100, 0)
                };
            }
        });

        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.emptyview_layout, null);
        }
    }

    /**
     * 跳转到位置服务设置界面
     */
    public void setLocationService() {
        ToastUtils.show(getActivity(), getResources().getString(R.string.wifi_info_gps));
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }

    /**
     * 蓝牙未打开时请求打开蓝牙
     */
    private void checkBLE() {
        if (!BleManager.getInstance().isBlueEnable()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            ToastUtils.show(getActivity(), getString(R.string.ble_net_toast));
        }
    }

    /**
     * Splits a page by its local-save flag. Flagged items go to saveDeviceList, and the ids of
     * unflagged items are deleted from the local store. Null or empty input does nothing. A page
     * with no flagged items still calls saveDeviceList with an empty list.
     */
    private void dateTosaveDB(List<DeviceListResponse.ItemsBean> mDataList) {
        if (mDataList != null && mDataList.size() != 0) {
            List<DeviceListResponse.ItemsBean> mMySaveList = new ArrayList<>();
            List<Long> mMyDelectList = new ArrayList<>();
            for (DeviceListResponse.ItemsBean item : mDataList) {
                if (item.isIsLocalSave()) {
                    mMySaveList.add(item);
                } else {
                    mMyDelectList.add(item.getId());
                }
            }
            if (mMyDelectList.size() != 0) {
                deviceViewModel.delectDaoIds(mMyDelectList.toArray(new Long[mMyDelectList.size()]));
            }
            deviceViewModel.saveDeviceList(mMySaveList);
        }
    }

    //本地数据与网络数据比较，清理多余数据
    private void dateTosaveDBChangeToNet(List<DeviceListResponse.ItemsBean> mDataList) {
        LogUtils.e("将本地数据 与网络数据比较，多余数据清理");
        //非本地模式 就删除
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            LogUtils.e("将本地数据 与网络数据比较，多余数据清理2");
            if (mDataList == null || mDataList.size() == 0) {
                deviceViewModel.getDaoDelectUserAllList();
            } else {
                List<DeviceListResponse.ItemsBean> nowLocalDeviceList = deviceViewModel.localDeviceList.getValue();
                LogUtils.e("将本地数据 与网络数据比较，多余数据清理2" + nowLocalDeviceList.size());

                List<Long> mMyDelectList = new ArrayList<>();
                if (nowLocalDeviceList != null) {
                    for (DeviceListResponse.ItemsBean item : nowLocalDeviceList) {
                        if (mDataList.contains(item)) {
                            continue;
                        } else {
                            mMyDelectList.add(item.getId());
                        }
                    }
                    deviceViewModel.delectDaoIds(mMyDelectList.toArray(new Long[mMyDelectList.size()]));
                }
            }
        } else {
            LogUtils.e("将本地数据 与网络数据比较，多余数据清理 失败");
        }
    }

    /**
     * Sorts the page in place by the items' natural order. On page 1 it replaces the adapter data,
     * on later pages it appends, and it then probes every row's status. Progress is shown and
     * dismissed within this call.
     */
    private void setDateToAdapter(List<DeviceListResponse.ItemsBean> mDataList) {
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        if (mDataList == null || mDataList.size() == 0) {
            mAdapter.setNewData(new ArrayList<>());
        }
        new TypeToken<List<Long>>() {
        }.getType();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NetIDSet", DeviceIds.class, new DeviceIds()).getIds();
        if (localSaveMap == null) {
            localSaveMap = new HashMap<>();
        }
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false);
        Collections.sort(mDataList);
        LogUtils.e(" Collections sort;");
        // currentPage is the value set by the caller beforehand. The observers copy it from the
        // server response, and the local observer resets it to 1.
        if (currentPage == 1) {
            LogUtils.e("  mAdapter.setNewData(mDataList);");
            mAdapter.setNewData(mDataList);
        } else {
            LogUtils.e("  mAdapter.addData(mDataList);");
            mAdapter.addData(mDataList);
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();

        //循环请求在线状态
        LogUtils.e("循环请求在线状态DeviceFragment");
        toResumeDeviceState();
    }

    /**
     * Probes every row except MYKEPPADAY products, which get no status request from this path.
     */
    private void toResumeDeviceState() {
        LogsUtil.e("我是开始刷新状态", "go toResumeDeviceState");
        if (mAdapter.getData().size() != 0) {
            for (DeviceListResponse.ItemsBean item : mAdapter.getData()) {
                if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                    continue;
                }
                getDeviceState(item);
            }
        }
    }

    //查询状态流程处理
    private void getDeviceState(DeviceListResponse.ItemsBean item) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        DeviceListResponse.ItemsBean.DetailsBean BSdetailsBean = item.getDetails();
        if (item == null) {
            return;
        }
        String did = BSdetailsBean.getDid();
        String account = "admin";
        String pwd = "888888";
        // Account and password fall back to built-in defaults when the item has none.
        if (!TextUtils.isEmpty(BSdetailsBean.getPnpAccount())) {
            account = BSdetailsBean.getPnpAccount();
        }
        if (!TextUtils.isEmpty(BSdetailsBean.getPnpPassword())) {
            pwd = BSdetailsBean.getPnpPassword();
        }
        if (item.getDetails() == null || item.getDetails().getProduct() == null) {
            return;
        }
        if (item.getItemType() == 1 || item.getItemType() == 2) {
            if (item.isWSDK()) {
                // WSDK cameras are tracked by did in the online map. The String overload of refesh
                // is the one that also updates WSDK rows.
                Integer mObject = BaseApplication.getApp().getOnLineState().get(did);
                if (mObject != null && mObject == 2) {
                    refesh(did, 2);
                    return;
                }
                if (mObject != null && mObject == 1) {
                    refesh(did, 1);
                    return;
                }
                // Status 1 shows the dot animation until a BSMsgNotifyDataEvent for this did
                // replaces it.
                CameraConnectionManager.getInstance().startConnection(item);
                refesh(did, 1);
            } else if (item.isMyCamera()) {
                refesh(BSdetailsBean.getId(), 1);
                try {
                    gotoMyCamere(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                refesh(BSdetailsBean.getId(), 1);
                initIotSubscribe(7, item.getDetails().getId() + "", item.getDetails().getScmMode() != null ? item.getDetails().getScmMode() : 0);
            }
            return;
        } else if (AddDeviceUtils.getInfoType(BSdetailsBean.getProduct().getId()) == 2) {//蓝牙直连类型
            refesh(BSdetailsBean.getId(), -5);
        } else if (deviceViewModel.isIotOnline(BSdetailsBean.getId())) {
            // 已经确认设备在线，不再重复请求，对于未知状态，则持续请求
            refesh(BSdetailsBean.getId(), 2);
        } else if (deviceViewModel.isIotRequesting(BSdetailsBean.getId())) {
            // 已在重试
            refesh(BSdetailsBean.getId(), 1);
        } else {
            // 非切网情况，启动重试机制
            if (!isBle(item)) {
                requestIoTDeviceState(item);
                refesh(BSdetailsBean.getId(), 1);
            } else {
                refesh(BSdetailsBean.getId(), -5);
            }
        }
    }

    //进行IOT  去比较时间 再进行请求
    private void initIotSubscribe(int Local, String detailsId, int scnMode) {
        LogUtils.e("我是检查连接");
        if (BaseApplication.getApp().isIotNetOk()) {
            LogUtils.e("我是检查连接IOT连接成功" + detailsId);
            if (System.currentTimeMillis() - MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("iotState_" + detailsId, 0) > 3500L) {
                LogUtils.e("我是检查连接IOT连接成功" + detailsId);
                LogUtils.e("time > 10000" + detailsId);
                refesh(Long.valueOf(detailsId), 0);
                deviceViewModel.initIotSubscribe(Local, detailsId, scnMode);
            } else {
                AliControlsBean bean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + detailsId, ""), AliControlsBean.class);
                if (bean == null) {
                    deviceViewModel.initIotSubscribe(Local, detailsId, scnMode);
                } else {
                    try {
                        refesh(Long.valueOf(bean.getDetailsId()), 2);
                    } catch (NumberFormatException e) {
                        refesh(Long.valueOf(bean.getDetailsId()), 2);
                    }
                }
            }
        } else {
            refesh(Long.valueOf(detailsId), 0);
            LogUtils.e("我是检查连接IOT连接失败");
            sendIotNetPersistenNet();//服务
        }
    }

    //发送请求重新连接云端服务
    public void sendIotNetPersistenNet() {
        if (AntiShake.check("sendIotNetPersistenNet")) {
            return;
        }
        EventBus.getDefault().post(IotGetEvent.getInstance(0));//通过状态管理处理流程
    }

    /**
     * Runs on an EventBus background thread, so the blocking SDK calls stay off the main thread. A
     * connected state marks the app's IoT state ok, and a failed one is reconnected. A
     * disconnected one reconnects when init params exist, or else runs initIot. Each path has its
     * own AntiShake key, so a burst of events leads to one attempt. Exceptions are only logged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void sendIotNetPersistenNet(IotGetEvent iotGetActionEvent) {
        try {
            if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.CONNECTED) {
                BaseApplication.getApp().setIotNetOkState(true);
            }
            if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.CONNECTFAIL) {
                PersistentNet.getInstance().reconnect();//再次发通信
            }
            if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.DISCONNECTED) {
                if (PersistentNet.getInstance().getConnectState() != PersistentConnectState.CONNECTING) {
                    if (PersistentNet.getInstance().getInitParams() != null) {
                        if (!AntiShake.check("connectinitReconnect()")) {
                            PersistentNet.getInstance().reconnect();
                            return;
                        }
                    } else {
                        if (AntiShake.check("connectinitUser()")) {
                            LogUtils.d("LinKit", "connectinitUser return");
                            return;
                        }
                        BaseApplication.getApp().initIot();
                    }
                }
            }
        } catch (RuntimeException exception) {
            LogUtils.e("LinKit", "connectinitUser RuntimeException");
        } catch (Exception exception) {
            LogUtils.e("LinKit", "connectinitUser InvocationTargetException");
        }
    }

    @Override
    @OnClick({R.id.change_listType, R.id.imageView, R.id.iv_notice, R.id.iv_save_state, R.id.fragment_title})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_btn_1:
                Intent intent2 = new Intent(getActivity(), HistoryPlayActivity.class);
                intent2.putExtra("itemJson", "" + itemJson);
                startActivity(intent2);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_2:
                Intent intent3 = new Intent(getActivity(), DeviceSettingActivity.class);
                intent3.putExtra("itemJson", "" + itemJson);
                startActivity(intent3);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_3:
                // Reads the item saved by the last row or child click to get the device id for
                // MsgActivity.
                DeviceListResponse.ItemsBean item = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
                Intent intent4 = new Intent(getActivity(), MsgActivity.class);
                intent4.putExtra("deviceId", "" + item.getId());
                startActivity(intent4);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_4:
                startActivity(new Intent(getActivity(), FileManageActivity.class));
                mNormalPopup.dismiss();
                break;
            case R.id.imageView:
                // Opens device adding only when the stored user info has an Aliyun user. Otherwise
                // it posts isChoiceDialogAliyun.
                MyUserInfoResponse myUserInfoResponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
                if (myUserInfoResponse != null && myUserInfoResponse.getAliyunUser() != null) {
                    Intent intent1 = new Intent(getActivity(), GetDeviceListActivity.class);
                    startActivity(intent1);
                } else {
                    EventBus.getDefault().post(ActionEvent.getInstance("isChoiceDialogAliyun"));
                }
                break;
            case R.id.change_listType:
                // Flips ListModle, using the same orientation-based default as initAdapter, and
                // swaps between a vertical list and a two-column grid.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("ListModle", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", false);
                    Glide.with(getActivity()).load(R.drawable.ic_list_change_false).transition(DrawableTransitionOptions.withCrossFade(200)).into(ivListType);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    mAdapter.notifyDataSetChanged();
                } else {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", true);
                    Glide.with(getActivity()).load(R.drawable.ic_list_change_true).transition(DrawableTransitionOptions.withCrossFade(200)).into(ivListType);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_notice:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.iv_save_state:
                // isLocalSave holds the previous mode, and the stored flag is inverted. Leaving
                // network mode also clears mDisposable. The list then restarts from an empty page
                // 1, and initDate sets the icon for the new mode and loads from its source.
                boolean isLocalSave = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", !isLocalSave);
                if (!isLocalSave) {
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                    if (mDisposable.size() != 0) {
                        mDisposable.clear();
                    }
                } else {
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                }
                //初始分页
                ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
                currentPage = 1;
                mAdapter.setNewData(new ArrayList<>());
                LogUtils.e("iv_save_state initDate()");
                initDate();
                break;
        }
    }

    /**
     * Stores a placeholder item named "test" with the given id under the current userId. A blank
     * userId makes Long.valueOf throw NumberFormatException.
     */
    public void saveTest(long i) {
        DeviceListResponse.ItemsBean itemsBean = new DeviceListResponse.ItemsBean();
        itemsBean.setId(i);
        itemsBean.setUserId(Long.valueOf(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")));
        DeviceListResponse.ItemsBean.DetailsBean detailsBean = new DeviceListResponse.ItemsBean.DetailsBean();
        detailsBean.setDeviceName("test");
        detailsBean.setDefaultName("test");
        itemsBean.setDetails(detailsBean);
        deviceViewModel.saveTest(itemsBean);
    }

    /**
     * Writes status 4 to both the row and the app-wide online map. getDeviceState and the
     * row-click extras read that map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdErrorFinal(PwdErrorFinalEvent event) {
        refesh(event.did, 4);
        BaseApplication.getApp().getOnLineState().put(event.did, 4);
    }

    /**
     * Maps the P2P message through PPPPMsgUtils.getType. The status goes to the row by did and
     * into the app-wide online map, and the raw param is stored for each did. On 2 it reports
     * success to CameraConnectionManager and sends a get_status request. That request carries the
     * stored password for the did and the password currently being tried, which is a built-in
     * default when no try state exists. On 3 and 4 the session is stopped first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgNotifyDataEvent event) {
        Bundle data = new Bundle();
        String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(event.did, "");
        LogUtils.e(event.did + ":" + PPPPMsgUtils.getType(event.type, event.param) + "event param" + event.param + "event type" + event.type);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("CamereDidState" + event.did, event.param);
        switch (PPPPMsgUtils.getType(event.type, event.param)) {
            case 1: // 连接中
                refesh(event.did, 1);
                BaseApplication.getApp().getOnLineState().put(event.did, 1);
                break;
            case 0: // 离线
                refesh(event.did, 0);
                BaseApplication.getApp().getOnLineState().put(event.did, 0);
                break;
            case 2: // 在线
                refesh(event.did, 2);
                BaseApplication.getApp().getOnLineState().put(event.did, 2);
                CameraConnectionManager.getInstance().onConnectionSuccess(event.did);
                CameraConnectionManager.PwdTryState state = CameraConnectionManager.getInstance().getPwdTryState(event.did);
                String httpType = "get_status.cgi?";
                //当前尝试的密码
                String CameraPwd = state != null ? CameraConnectionManager.getInstance().getPwdByStep(state) : "888888";
                String send = "";
                send = httpType + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + CameraPwd;
                NativeCaller.TransferMessage(event.did, send, 1);
                break;
            case 3: // 被服务器断开
                NativeCaller.StopPPPP(event.did);
                refesh(event.did, 3);
                BaseApplication.getApp().getOnLineState().put(event.did, 3);
                break;
            case 4: // 密码错误
                NativeCaller.StopPPPP(event.did);
                // The default "admin" is replaced by the matching row's PnP account when it has
                // one. The loop stops at the first row whose did matches.
                String mOriginalPwd = "admin";
                for (DeviceListResponse.ItemsBean itemsBean : mAdapter.getData()) {
                    if (event.did.equals(itemsBean.getDetails().getDid())) {
                        if (!TextUtils.isEmpty(itemsBean.getDetails().getPnpAccount())) {
                            mOriginalPwd = itemsBean.getDetails().getPnpAccount();
                        }
                        break;
                    }
                }
                // CameraConnectionManager decides whether another password is tried, which shows 1
                // again, or whether the error is final, which shows 4.
                if (CameraConnectionManager.getInstance().handlePasswordError(event.did, mOriginalPwd)) {//继续尝试下一个密码
                    refesh(event.did, 1);
                    BaseApplication.getApp().getOnLineState().put(event.did, 1);
                } else {
                    refesh(event.did, 4);
                    BaseApplication.getApp().getOnLineState().put(event.did, 4);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgStateDataEvent event) {
        // Only type 2 changes anything. Any other type is ignored.
        if (event.type == 2) {
            refesh(event.did, 2);
            BaseApplication.getApp().getOnLineState().put(event.did, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceItemStateDataEvent event) {
        refesh(event.id, event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void isReturn(ResumeActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if ("toResumeDeviceState".equals(action)) {
            LogUtils.e("ResumeActionEvent ------------" + "toResumeDeviceState");
            if (BaseApplication.getApp().isIotNetOk) {
                if (AntiShake.check(action)) {
                    LogUtils.e("两秒内防止抖动");
                    return;
                }
                toResumeDeviceState();
            }
        }
    }

    /**
     * Reads the per-device "DeviceId_" flag that the iv_user_model toggle writes. A value of 1
     * marks Bluetooth use, and a missing flag counts as 0.
     */
    public boolean isBle(DeviceListResponse.ItemsBean item) {
        return MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getDetails().getId(), 0) == 1;
    }

    //请求IOT设备状态 未在线时启动重试
    private void requestIoTDeviceState(DeviceListResponse.ItemsBean item) {
        long id = item.getDetails().getId();
        if (deviceViewModel.isIotOnline(id)) {
            refesh(id, 2);
            return;
        }
        if (deviceViewModel.iotRetryDisposables.containsKey(id)) {
            return;
        }
        deviceViewModel.startIotRetry(id, attempt -> {
            deviceViewModel.initIotSubscribe(7, String.valueOf(id), item.getDetails().getScmMode() != null ? item.getDetails().getScmMode() : 0);
            refesh(id, 1);
        }, () -> {
            refesh(id, 0);
            deviceViewModel.setIotOnline(id, false);
            stopConnectingAnimation(id);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isReturn(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "CLOSE_FULL":
                    break;
                case "onResumeDevice":
                case "removeDeviceBinding":
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                    mAdapter.setNewData(new ArrayList<>());
                    currentPage = 1;
                    LogUtils.e("onResumeDevice initDate()");
                    if (isAdded()) {
                        initDate();
                    }
                    break;
                case "onIotOkResumeDevice":
                    if (isAdded()) {
                        LogUtils.e("onIotOkResumeDevice initDate()");
                        currentPage = 1;
                        initDate();
                    }
                    break;
                case "toResumeDeviceState":
                    EventBus.getDefault().post(ResumeActionEvent.getInstance("toResumeDeviceState"));//通过状态管理处理流程
                    break;
                case "onResumeNetList":

                    netList();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelectDeviceEvent(DelectDeviceEvent event) {
        if (!TextUtils.isEmpty(event.getId())) {
            deviceViewModel.delectDaoIds(event.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToLoginEvent event) {
        if (!TextUtils.isEmpty(event.getAction()) && event.getAction().equals("isFinishToLogin")) {
            deviceViewModel.getDaoDelectUserAllList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBeanInfo(AliControlsBean aliControlsBean) {
        //比对当前InfoUserId 与登陆Id是否一致
        if (aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) || aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {

        } else {
            return;
        }
        if (aliControlsBean.getType() == 97) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + aliControlsBean.getDetailsId(), GsonUtils.getInstance().toJson(aliControlsBean));
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putLong("iotState_" + aliControlsBean.getDetailsId(), System.currentTimeMillis());
            try {
                refesh(Long.valueOf(aliControlsBean.getDetailsId()), 2);
            } catch (NumberFormatException e) {
                refesh(aliControlsBean.getDetailsId(), 2);
            }

            long id = Long.parseLong(aliControlsBean.getDetailsId());
            deviceViewModel.setIotOnline(id, true);
            deviceViewModel.cancelIotRetry(id);
            // refesh(long) acts only on a change, so this call does nothing when the earlier
            // refresh already set 2.
            refesh(id, 2);
        }
    }

    /**
     * Updates every row whose did matches, WSDK rows included. It does not skip unchanged
     * statuses, so every call redraws. Repeated status-1 calls still keep a single animation,
     * because startConnectingAnimation ignores ids already animating.
     */
    private void refesh(String did, int type) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            DeviceListResponse.ItemsBean.DetailsBean detailsBean = mAdapter.getData().get(i).getDetails();
            if (!TextUtils.isEmpty(detailsBean.getDid()) && detailsBean.getDid().equals(did)) {
                detailsBean.setStatus(type);
                mAdapter.notifyItemChanged(i, 0);
                if (type == 1) {
                    startConnectingAnimation(detailsBean.getId());
                } else {
                    stopConnectingAnimation(detailsBean.getId());
                }
            }
        }
    }

    /**
     * Updates the first non-WSDK row whose details id matches, then stops. WSDK rows can be
     * reached only through the did overload. A status equal to the current one changes nothing.
     * Example: refesh(7, 1) on a row at 0 sets 1, redraws and starts the dots, and a second
     * refesh(7, 1) returns at once.
     */
    private void refesh(long id, int type) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            DeviceListResponse.ItemsBean itemsBean = mAdapter.getData().get(i);
            if (!itemsBean.isWSDK()) {
                DeviceListResponse.ItemsBean.DetailsBean detailsBean = itemsBean.getDetails();
                if (detailsBean.getId() == id) {
                    if (detailsBean.getStatus() != type) {
                        detailsBean.setStatus(type);
                        mAdapter.notifyItemChanged(i, 0);
                        if (type == 1) {
                            startConnectingAnimation(id);
                        } else {
                            stopConnectingAnimation(id);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Created in initConn and used by gotoMyCamere and onStop.
     */
    private ConnectionTester mTester;
    /**
     * Passed to ConnectionTester in initConn. onDestroy clears its messages 0 to 2 and then sets
     * it to null.
     */
    public MyHandle mHandler = new MyHandle(this);

    private void setDelect() {
    }

    /**
     * Builds the centred four-button popup once and reuses it. Each button click goes to onClick
     * with this fragment as listener, which dismisses the popup after starting its activity.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = QuickPopupBuilder.with(getContext()).contentView(R.layout.layout_popou_device).config(new QuickPopupConfig().gravity(Gravity.CENTER).withClick(R.id.tv_btn_1, DeviceFragment2.this).withClick(R.id.tv_btn_2, DeviceFragment2.this).withClick(R.id.tv_btn_3, DeviceFragment2.this).withClick(R.id.tv_btn_4, DeviceFragment2.this)).build();
        }
        mNormalPopup.showPopupWindow();
    }

    //网络异常 提示用户
    private void initNormalPopupIfNet() {
        TextView mNetBadView = new TextView(getContext());
        mNetBadView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        mNetBadView.setPadding(padding, padding, padding, padding);
        mNetBadView.setText(R.string.device_net_bad);
        mNetBadView.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.app_skin_common_title_text_color));
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(R.attr.app_skin_common_title_text_color);
        QMUISkinHelper.setSkinValue(mNetBadView, builder);
        // 这里其实可以不用自己显式调用 QMUISkinValueBuilder.release()，可以直接把 builder 传给 setSkinValue，这样 QMUISkinHelper 会自动调用 release
        // 但如果想 set 给多个 view，就得像这样主动调用 release
        builder.release();

        mQMUIPopups = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 250)).preferredDirection(1).view(mNetBadView).skinManager(QMUISkinManager.defaultInstance(getContext())).edgeProtection(QMUIDisplayHelper.dp2px(getContext(), 20)).offsetX(QMUIDisplayHelper.dp2px(getContext(), 20)).offsetYIfBottom(QMUIDisplayHelper.dp2px(getContext(), 5)).shadow(true).arrow(true).animStyle(3).show(ivSaveState);
    }
}
