/*
 * Shows the signed-in user's devices as a paged RecyclerView, keeps each row's connection status
 * current, and opens the right device screen when a row or one of its buttons is tapped. Lists
 * come from deviceViewModel LiveData (server pages, deletion lists, or rows held in the local
 * DAO), and the MMKV flag "isLocalSave" in store "juhuico" decides which source is used. Status
 * changes arrive from three sources: P2P camera events on the EventBus, IOT reports
 * (AliControlsBean), and the PPCS probe in gotoMyCamere. All of them are applied through the two
 * refesh overloads, which write a status code into the matching row and redraw it. The shared
 * state across these paths is currentPage, the adapter's backing list and many per-device MMKV
 * keys.
 */
package com.alrelix.iotandroid.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.clj.fastble.BleManager;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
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
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.response.DelectCheckResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.base.DataObserver;
import com.alrelix.iotandroid.net.base.StatusInfo;
import com.alrelix.iotandroid.service.MyHandle;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.StartCameraPPPPUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.FileManageActivity;
import com.alrelix.iotandroid.view.activity.HistoryPlayActivity;
import com.alrelix.iotandroid.view.activity.MsgActivity;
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
import com.p2p.Util.LogUtil;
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

public class DeviceFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Obtained in setUpView from a provider scoped to the hosting activity, so other fragments of
     * that activity get the same instance; every observer in subscribe and every data request in
     * this class goes through it.
     */
    private DeviceViewModel deviceViewModel;
    @BindView(R.id.change_listType)
    ImageView ivListType;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_save_state)
    ImageView ivSaveState;
    @BindView(R.id.imageView)
    ImageView iv_add;
    /**
     * Holds the network-failure bubble built by initNormalPopupIfNet; it is replaced with a new
     * popup on each failure.
     */
    private QMUIPopup mQMUIPopups;

    /**
     * Tag
     */
    private int tag = 0;
    private int option = 0xFFFF;
    private int CameraType = 1;

    private ConnectionTester mTester;
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";
    private Intent intentbrod = null;
    /**
     * 本地存库
     */
    Map<Long, DeviceListResponse.ItemsBean> localSaveMap = new HashMap<>();
    /**
     * Cleared when the list switches to local data, either in the localDeviceList observer or when
     * the save-state icon turns local mode on.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Creates the fragment with an empty arguments Bundle; nothing here reads arguments back.
     */
    public static RxFragment getInstance() {
        RxFragment rxFragment = new DeviceFragment3();
        Bundle bundle = new Bundle();
        rxFragment.setArguments(bundle);
        return rxFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_device;
    }

    @Override
    protected void setUpView() {
        // A provider keyed on requireActivity() returns the activity's stored DeviceViewModel, so
        // state such as isMore and currentPage-driven results persist across recreations of this
        // fragment.
        deviceViewModel = new ViewModelProvider(requireActivity(), (ViewModelProvider.Factory) new ViewModelProvider.AndroidViewModelFactory(
                requireActivity().getApplication())).get(DeviceViewModel.class);
        // initAdapter must run before any observer or refresh fires, since they all write into
        // mAdapter and use emptyView.
        initAdapter();
        initRefresh();
    }

    private DeviceItemMyAdapter mAdapter;
    private List<DeviceListResponse.ItemsBean> mListDate;
    private int totalPage;
    private int currentPage = 1;
    private int pageSize = 10; // 每页显示的数据量
    private int rutrunNum = 0;
    private int resumeNum = 0;
    private static final int SEARCH_TIME = 3 * 1000;
    public final MyHandle mHandler = new MyHandle(this);
    private DeviceItemDao deviceDao;

    @Override
    protected void setUpData() {
        LogUtils.e("我初始化了");
        // The first list load goes through the refresh listener set in initRefresh (page 1, then
        // initDate) after a 400 ms delay, rather than through a direct call.
        refreshLayout.autoRefresh(400);
        deviceViewModel.init();
        // mTester is needed by gotoMyCamere, so any row that reaches that path depends on this
        // call having run first.
        initConn();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("我是刷新DeviceFragment");
        // Re-checks every row's state each time the fragment returns to the foreground, then
        // schedules a repeat through a 15-second interval.
        toResumeDeviceState();
        RxTimeUtils.cancel();
        // The first time, resumeNum climbs 0→1→2→3 on three ticks and the fourth tick cancels the
        // interval and re-checks states; it then leaves resumeNum at 1, so a later resume
        // re-checks after three ticks (1→2, 2→3, then refresh).
        RxTimeUtils.interval(15000L, new RxTimeUtils.IRxNext() {
            @Override
            public void doNext(long number) {
                LogUtils.e("update 15000");
                if (resumeNum < 3) {
                    resumeNum = resumeNum + 1;
                } else {
                    RxTimeUtils.cancel();
                    resumeNum = 1;
                    toResumeDeviceState();
                }
            }
        });
    }


    /**
     * Builds the P2P connection tester with mHandler and runs the SDK's initialize and
     * network-detect calls with fixed init strings; the first of those strings is also passed
     * again in gotoMyCamere.
     */
    private void initConn() {
        mTester = new ConnectionTester(getContext(), mHandler);
        mTester.mP2PSDK.initializeP2P("EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM");
        mTester.mP2PSDK.networkDetect("EBGAEIBIKHJJGFJKEOGCFAEPHPMAHONDGJFPBKCPAJJMLFKBDBAGCJPBGOLKIKLKAJMJKFDOOFMOBECEJIMM");
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        // Stops the periodic state check started in onResume so it does not run while the fragment
        // is paused.
        RxTimeUtils.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
        // Calls the ViewModel's onCleared directly, then detaches this fragment's observers from
        // the activity-scoped LiveData so they do not outlive the fragment.
        deviceViewModel.onCleared();
        removeObservers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters observers on six of the LiveData fields registered in subscribe; the getIotNet
     * observer is not among them.
     */
    public void removeObservers() {
        deviceViewModel.loginLiveData.removeObservers(this);
        deviceViewModel.listForImportantLiveData.removeObservers(this);
        deviceViewModel.netDataList.removeObservers(this);
        deviceViewModel.delectIds.removeObservers(this);
        deviceViewModel.nowBadAliControlsBean.removeObservers(this);
        deviceViewModel.localDeviceList.removeObservers(this);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        try {
            // Handles a combined result: listDate holds a device page and delectDate a list of
            // deletions, and both bodies are parsed from the same ZipInfo.
            deviceViewModel.loginLiveData.observe(this, new DataObserver<ZipInfo>(this) {
                @Override
                protected void dataResult(StatusInfo info, ZipInfo listDate) {
                    // Both refresh and load-more spinners are stopped on any result, success or
                    // not, so a failed page never leaves the layout spinning.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    if (info.isSuccessful()) {
                        if (listDate != null) {
                            try {
                                rutrunNum = 0;
                                // ResponseBody.string() consumes the body, so each body in ZipInfo
                                // can be read only once; this parse and the deletion parse below
                                // read different bodies.
                                BasicResponse<DeviceListResponse> th = GsonUtils.fromJsonObject(listDate.listDate.string(), DeviceListResponse.class);
                                if (th != null && th.getCode() == 200) {
                                    deviceViewModel.isMore.setValue(th.getData().getIsMore());
                                    // currentPage follows the page number the server reports
                                    // rather than the one requested, so later load-more calls
                                    // continue from the server's count.
                                    currentPage = th.getData().getCurrentPage();
                                    // An empty page past the first means the user pulled beyond
                                    // the end: e.g. requesting page 4 of 3 steps currentPage back
                                    // to 3 and toasts instead of replacing the list with nothing.
                                    if (currentPage > 1 && th.getData().getItems().size() == 0) {
                                        currentPage--;
                                        ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                                    } else {
                                        dateTosaveDB(th.getData().getItems());
                                        setDateToAdapter(th.getData().getItems());
                                    }
                                    // Only in network mode and only on the last page (isMore 0)
                                    // are stored rows compared with the full list now held by the
                                    // adapter.
                                    if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                                        if (th.getData().getIsMore() == 0) {
                                            filterLocalData();
                                        }
                                    }
                                    // With no devices at all the empty view offers a tap that
                                    // opens GetDeviceListActivity to add one.
                                    if (th.getData().getTotalNum() == 0) {
                                        ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setText(R.string.hint_empty_1);
                                        ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setOnClickListener(v -> {
                                            Intent intent = new Intent(getActivity(), GetDeviceListActivity.class);
                                            startActivity(intent);
                                        });
                                        mAdapter.setEmptyView(emptyView);
                                    }
                                } else if (th != null && th.getCode() == 10000) {
                                    // Code 10000 posts ToLoginEvent; this fragment also receives
                                    // that event in onMessageEvent(ToLoginEvent), which asks the
                                    // ViewModel to drop the user's stored rows.
                                    EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                                } else {
                                    if (th != null && th.getMsg() != null) {
                                        if (!TextUtils.isEmpty(th.getMsg())) {
                                            ToastUtils.show(getActivity(), th.getMsg());
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                            }
                            //检查是否有删除的数据
                            Type listTypeDelect = new TypeToken<DelectCheckResoponse>() {
                            }.getType();
                            // The deletion part is parsed even when the list part failed, as long
                            // as listDate itself is non-null.
                            BasicResponse<List<DelectCheckResoponse>> basicResponse = null;
                            try {
                                basicResponse = GsonUtils.fromJsonArray(listDate.delectDate.string(), DelectCheckResoponse.class);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Each deleted device loses its "MMKVLOCAL" entry and its DAO row, and
                            // the ids are joined for setDelectComplete; ids 5 and 9 build "5,9,"
                            // and the substring drops the trailing comma to send "5,9".
                            if (basicResponse != null && basicResponse.getData().size() != 0) {
                                ArrayList<Long> ids = new ArrayList<>();
                                String delectIds = "";
                                for (DelectCheckResoponse contestsBean : basicResponse.getData()) {
                                    MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + contestsBean.getDeviceId());
                                    delectIds = delectIds + contestsBean.getId() + ",";
                                    ids.add(contestsBean.getDeviceId());
                                }
                                deviceViewModel.delectDaoIds(ids.toArray(new Long[ids.size()]));
                                if (!TextUtils.isEmpty(delectIds)) {
                                    setDelectComplete(delectIds.substring(0, delectIds.length() - 1));
                                }
                            }
                        }
                    }

                }

                @Override
                protected void dataError(Throwable throwable) {
                    super.dataError(throwable);
                    ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    loadingDeviceError(throwable);
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            //储存中重要数据刷新
            deviceViewModel.listForImportantLiveData.observe(this, new DataObserver<ResponseBody>(this) {
                // If the deletion list cannot be fetched, the stored rows are shown anyway.
                @Override
                protected void dataError(Throwable throwable) {
                    super.dataError(throwable);
                    initLocalDataShow();
                }

                // Applies server-side deletions to local storage before local rows are shown: the
                // ids are removed from the "MyListSet" string set, the DAO and the per-device MMKV
                // entries, and only then does initLocalDataShow load what remains.
                @Override
                protected void dataResult(StatusInfo info, ResponseBody listDate) {
                    if (info.isSuccessful()) {
                        try {
                            //检查是否有删除的数据
                            Type listTypeDelect = new TypeToken<DelectCheckResoponse>() {
                            }.getType();
                            BasicResponse<List<DelectCheckResoponse>> basicResponse = GsonUtils.fromJsonArray(listDate.string(), DelectCheckResoponse.class);
                            // With an empty deletion list nothing further runs in this branch;
                            // parse errors and non-success results fall through to
                            // initLocalDataShow instead.
                            if (basicResponse != null && basicResponse.getData().size() != 0) {
                                // The set read from MMKV is edited in the loop and written back
                                // afterwards, so the removals last only because of the
                                // putStringSet call below.
                                Set<String> HaveNet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<>());
                                ArrayList<Long> ids = new ArrayList<>();
                                String delectIds = "";
                                for (DelectCheckResoponse contestsBean : basicResponse.getData()) {
                                    MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + contestsBean.getDeviceId());
                                    delectIds = delectIds + contestsBean.getId() + ",";
                                    ids.add(contestsBean.getDeviceId());
                                    HaveNet.remove("" + contestsBean.getDeviceId());
                                }
                                //检查到删除数据
                                deviceViewModel.delectDaoIds(ids.toArray(new Long[ids.size()]));
                                MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", HaveNet);
                                if (!TextUtils.isEmpty(delectIds)) {
                                    setDelectComplete(delectIds.substring(0, delectIds.length() - 1));
                                }
                                // Reload runs after the DAO delete request so the deleted devices
                                // are not listed again.
                                initLocalDataShow();
                            }
                        } catch (Exception e) {
                            initLocalDataShow();
                        }
                    } else {
                        initLocalDataShow();
                    }
                }
            });
            //获取数据
            deviceViewModel.netDataList.observe(this, new DataObserver<ResponseBody>(this) {
                // Plain network page result; unlike the combined result it does not handle an
                // empty later page, and it always requests the deletion list through
                // getlistForImportant, whether or not the page parsed.
                @Override
                protected void dataResult(StatusInfo info, ResponseBody listDate) {
                    ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    LogUtil.e("deviceViewModel.netDataList.observe:" + listDate);
                    deviceViewModel.getlistForImportant();
                    if (listDate != null && info.isSuccessful()) {
                        try {
                            rutrunNum = 0;
                            BasicResponse<DeviceListResponse> th = GsonUtils.fromJsonObject(listDate.string(), DeviceListResponse.class);
                            // A body that does not parse returns here silently; the progress
                            // dialog has already been dismissed above.
                            if (th == null) return;
                            if (th.getCode() == 200) {
                                deviceViewModel.isMore.setValue(th.getData().getIsMore());
                                currentPage = th.getData().getCurrentPage();
                                dateTosaveDB(th.getData().getItems());
                                setDateToAdapter(th.getData().getItems());
                                // The same last-page sync as in the combined result: local rows
                                // are only reconciled once the final page is in the adapter.
                                if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                                    if (th.getData().getIsMore() == 0) {
                                        filterLocalData();
                                    }
                                }
                                // When the account has no devices, the cached "localSaveList" JSON
                                // that initDate reads is removed.
                                if (th.getData().getTotalNum() == 0) {
                                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).remove("localSaveList");
                                }
                            } else if (th.getCode() == 10000) {
                                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                            } else {
                                ToastUtils.show(getActivity(), th.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void dataError(Throwable throwable) {
                    super.dataError(throwable);
                    loadingDeviceError(throwable);
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            deviceViewModel.getIotNet().observe(this, s -> {
            });
            // Rows read from the DAO are shown only while local mode is on; a result that arrives
            // after switching back to network mode is ignored.
            deviceViewModel.localDeviceList.observe(this, new androidx.lifecycle.Observer<List<DeviceListResponse.ItemsBean>>() {
                @Override
                public void onChanged(List<DeviceListResponse.ItemsBean> items) {
                    ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                        if (items != null) {
                            LogUtils.e("本地存储数量：" + items.size());
                            // Local rows arrive as one list, so currentPage is forced to 1 and
                            // setDateToAdapter replaces rather than appends.
                            currentPage = 1;
                            setDateToAdapter(items);
                            if (items.size() == 0) {
                                ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setText(R.string.hint_emptyview_2);
                                mAdapter.setEmptyView(emptyView);
                            }
                            // Entering local display drops any pending subscriptions held in
                            // mDisposable.
                            if (mDisposable.size() != 0) {
                                mDisposable.clear();
                            }
                        }
                    }
                }
            });
            // A reported bad IOT control sets that device's row to status 0, looked up by its
            // numeric detailsId; an empty detailsId is skipped.
            deviceViewModel.nowBadAliControlsBean.observe(this, itemsBean -> {
                if (itemsBean != null) {
                    if (!TextUtils.isEmpty(itemsBean.getDetailsId())) {
                        refesh(Long.valueOf(itemsBean.getDetailsId()), 0);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * JSON of the row whose name was tapped; popup buttons tv_btn_1 and tv_btn_2 pass it on, so it
     * must be set before the popup opens.
     */
    private String itemJson;

    /**
     * Probes a camera through the P2P server: the blocking connect runs on an io thread, any
     * session it opens is closed at once, and only the session number reaches the main thread to
     * set the row's status.
     */
    private void gotoMyCamere(DeviceListResponse.ItemsBean items) {
        String did = items.getDetails().getDid();
        // Passes the same init string used in initConn, with 15 as the second argument.
        mTester.getServerString("EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM", 15, "");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The connect call blocks until it succeeds or fails, so it must stay off the main
                // thread.
                int mSession = PPCS_APIs.PPCS_ConnectByServer(did, (byte) 0x7F, 0,
                        "EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM");
                LogUtil.e("发送当前mSession" + mSession);
                // A non-negative result is a real session handle and is closed here, since this
                // call only checks reachability.
                if (mSession >= 0) {
                    PPCS_APIs.PPCS_Close(mSession);
                }
                emitter.onNext(mSession);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer mSession) {
                        LogUtil.e("当前mSession" + mSession);
                        // Negative session numbers set status -2 on the row; non-negative ones set
                        // status 2, the status also given to a connected P2P camera in
                        // onMessageEvent.
                        if (mSession < 0) {
                            // 连接失败
                            refesh(items.getDetails().getId(), -2);
                        } else {
                            refesh(items.getDetails().getId(), 2);
                        }
                    }
                });

    }

    /**
     * Ten dp converted to pixels in initDate and applied to all four sides of ivSaveState there
     * and after each mode toggle.
     */
    private int nowPadding;

    /**
     * Reloads for the current mode: sets the save-state icon, loads localSaveMap from MMKV in
     * local mode, and then setNowNet decides where the rows come from.
     */
    private void initDate() {
        nowPadding = ScreenUtils.dip2px(getActivity(), 10);
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
        } else {
            //如果隐藏数据有缓存数据则添加至list中
            if (TextUtils.isEmpty(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""))) {
                // No cached JSON leaves localSaveMap empty rather than null.
                localSaveMap = new HashMap<>();
            } else {
                // In local mode with cached JSON, the adapter's list is emptied so the local rows
                // that follow do not mix with network rows.
                mAdapter.getData().clear();
                Type listType = new TypeToken<Map<Long, DeviceListResponse.ItemsBean>>() {
                }.getType();
                try {
                    // Gson reads the cached JSON into a map keyed by device id; corrupt JSON falls
                    // back to an empty map.
                    localSaveMap = GsonUtils.getInstance()
                            .fromJson(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""), listType);
                } catch (Exception e) {
                    localSaveMap = new HashMap<>();
                }
            }
            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
        }
        ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
        // setNowNet runs last, after the icon and padding are set, and may switch to local mode
        // itself.
        setNowNet();
    }

    /**
     * 初始化页面view
     */
    public void setNowNet() {
        // 本地检查数据
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            // The connectivity check runs on an io thread and is bound to the fragment's DETACH
            // event, so a result after detach is dropped.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    LogUtils.e("this checked net");
                    // A true "newState" in the "netInfo" store counts as online without asking
                    // BaseApplication.isNetOk().
                    if (MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("newState", false)) {
                        e.onNext(true);
                    } else {
                        if (BaseApplication.getApp().isNetOk()) {
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean o) {
                            // Local mode is read again here because the user may toggle it while
                            // the check runs; only still-network mode requests the server list.
                            if (o && MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false) == false) {
                                netList();
                                setDelect();
                                // 检查IOT通道是否正常连接 - 未连接
                                if (!BaseApplication.getApp().isIotNetOk) {
                                    BaseApplication.getApp().initIot();
                                }
                            } else {
                                // Offline, or local mode turned on meanwhile, switches to local
                                // data and writes isLocalSave true, so later loads skip the
                                // network until the mode is turned off.
                                initlocalData();
                                //改变连接状态
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.Currently_using_local_data), 4);
                                // The flag is written just before being read, so the icon below
                                // always becomes the local one.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
                                if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                                } else {
                                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                                }
                                // 检查IOT通道是否正常连接 - 未连接
                                if (!BaseApplication.getApp().isIotNetOk) {
                                    BaseApplication.getApp().initIot();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("WRZ e" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else {
            //直接使用
            initlocalData();
            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.Currently_using_local_data), 4);
            // The same switch as the offline branch above, without a connectivity check, since
            // local mode is already chosen.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
            if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
            } else {
                ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
            }
            // 检查IOT通道是否正常连接 - 未连接
            if (!BaseApplication.getApp().isIotNetOk) {
                BaseApplication.getApp().initIot();
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initlocalData() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        //如果隐藏数据有缓存数据则添加至list中
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            // Local rows are shown at once; the deletion list requested below then triggers a
            // second reload once deletions are applied.
            initLocalDataShow();
        }
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        // The listForImportantLiveData observer handles this result, and every outcome there
        // except a successful empty deletion list reloads local rows.
        deviceViewModel.getlistForImportant();
    }

    /**
     * Falls back to local rows when the IOT path fails.
     */
    public void IotError(Throwable t) {
        initLocalDataShow();
    }

    /**
     * Clears the dialog and both spinners, then reports the failure according to its exception
     * type.
     */
    public void loadingDeviceError(Throwable t) {
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only network-level exceptions get the bubble treatment; any other non-null Throwable is
        // shown as a toast of its localized message.
        if ((t) instanceof ConnectException || (t) instanceof UnknownHostException || (t) instanceof SocketTimeoutException || (t) instanceof SSLHandshakeException || (t) instanceof SocketException) {
            // SSL handshake and socket exceptions are shown nothing at all; connect, unknown-host
            // and timeout failures get the network bubble.
            if ((t) instanceof SSLHandshakeException || (t) instanceof SocketException) {

            } else {
                initNormalPopupIfNet();
            }
        } else {
            if (t != null) {
                ToastUtils.show(getActivity(), t.getLocalizedMessage());
            }
        }
    }

    /**
     * Rebuilds the list from the DAO while local mode is on; in network mode it does nothing.
     */
    private void initLocalDataShow() {
        //如果隐藏数据有缓存数据则添加至list中
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            // Emptying and redrawing first keeps old network rows off screen until the DAO result
            // reaches the localDeviceList observer.
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            // isMore is set to 0 below, so the load-more listener reports no more data instead of
            // requesting page 2 of a local list.
            currentPage = 1;
            //页面显示主逻辑 Ids 有则读取对应的数据没有不显示数据
            deviceViewModel.isMore.setValue(0);
            // The DAO read is only requested when a user id is stored; without one the list stays
            // empty.
            String UserIds = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            if (!TextUtils.isEmpty(UserIds)) {
                long uid = Long.valueOf(UserIds);
                deviceViewModel.getDaoList();
            }
        }
    }


    /**
     * 查询之前已保存数据进行同步
     */
    private void filterLocalData() {
        // Hands the adapter's full list to the ViewModel once the last network page is loaded.
        deviceViewModel.dateTosaveDBChangeToNet(mAdapter.getData());
    }

    /**
     * Pull-to-refresh restarts at page 1 and load-more moves to the next page; both reload through
     * initDate.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 2000 ms argument caps the spinner; observers also stop it as soon as a
                // result arrives.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // isMore holds the last server page's flag, or 0 in local mode, so 0 stops paging
                // with a toast.
                if (deviceViewModel.isMore.getValue() == 0) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    // The page is advanced before initDate, and netList then requests that page
                    // and appends its rows.
                    currentPage++;
                    initDate();
                }
            }
        });

    }

    /**
     * Sets up the list once: the layout manager from the saved "ListModle" choice, row and child
     * tap handling, the entry animation and the shared empty view.
     */
    private void initAdapter() {
        mAdapter = new DeviceItemMyAdapter(mListDate);
        if (mRecyclerView.getAdapter() == null) {
            // When "ListModle" was never stored, the default is whether the screen is in
            // landscape, so a first start in landscape shows the two-column grid.
            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("ListModle",
                    getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE
            )) {
                ivListType.setImageResource(R.drawable.ic_list_change_true);
                mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                ivListType.setImageResource(R.drawable.ic_list_change_false);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the notifyItemChanged calls from refesh redraw rows without a
        // change animation.
        mRecyclerView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards taps that arrive while the list is empty.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                // Stops the periodic state check while the user moves to a device screen; onResume
                // starts it again on return.
                RxTimeUtils.cancel();
                DeviceListResponse.ItemsBean items = mAdapter.getData().get(position);
                DeviceListResponse.ItemsBean.DetailsBean item = items.getDetails();
                // Stores the tapped row under "nowDeviceItem"; popup button tv_btn_3 and other
                // screens read it back.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", items);
                //判断是否为IOT的设备
                if (items.getItemType() == 0) {
                    // For itemType 0, rows whose product info type is 2 or whose "DeviceId_" flag
                    // is 1 need Bluetooth, so four checks run in order and the first failure stops
                    // the tap.
                    if (AddDeviceUtils.getInfoType(item.getProductId()) == 2 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getId(), 0) == 1) {
                        // Missing location permission, Bluetooth off or missing Bluetooth
                        // permission each post "startBleSwitch" for a listener elsewhere to
                        // handle.
                        if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                        if (!BleManager.getInstance().isBlueEnable()) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                        // SDK_INT above 30 means API 31 and later, where Bluetooth access needs
                        // its own runtime permission group.
                        if (android.os.Build.VERSION.SDK_INT > 30) {
                            if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                        }
                        // Location services switched off opens the system location settings
                        // through setLocationService instead.
                        if (!AppUtils.isLocationEnable(BaseApplication.getApp())) {
                            setLocationService();
                            return;
                        }
                    }
                    Intent intent;
                    // The screen is chosen by scmMode first (IOT, then home IOT), then by product
                    // id; every other itemType-0 row opens DeviceSwitchActivity.
                    if (items.getDetails().getScmMode() != null && items.getDetails().getScmMode() == AddDeviceUtils.IOT_TYPE) {
                        intent = new Intent(getActivity(), DeviceIotActivity.class);
                    } else {
                        if (items.getDetails().getScmMode() != null && items.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                            intent = new Intent(getActivity(), DeviceSmartHomeActivity.class);
                        } else {
                            if (items.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {//门口机相关页面更改为自己的几个关键页面
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", items);
                                intent = new Intent(getActivity(), IDoorUtilsActivity.class);
                            } else {
                                intent = new Intent(getActivity(), DeviceSwitchActivity.class);
                            }
                        }
                    }
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_show_img), "image");
                    startActivity(intent);
                    return;
                }
                // Rows of other item types run the same Bluetooth checks only when their
                // "DeviceId_" flag is 1, without the location-service check.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getId(), 0) == 1) {
                    if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                        EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                        return;
                    }
                    if (!BleManager.getInstance().isBlueEnable()) {
                        EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                        return;
                    }

                    if (android.os.Build.VERSION.SDK_INT > 30) {
                        if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                            EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                            return;
                        }
                    }
                }
                // Home-IOT rows open DeviceSmartHomePlayActivity, every other row opens
                // PlayActivity2.
                Intent intents;
                if (items.getDetails().getScmMode() != null && items.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                    intents = new Intent(getActivity(), DeviceSmartHomePlayActivity.class);
                } else {
                    intents = new Intent(getActivity(), PlayActivity2.class);
                }
                try {
                    // "state" 1 is sent when the did has no recorded online state, or when its
                    // state is 2; a recorded state other than 2 sends no extra.
                    if (BaseApplication.getApp().getOnLineState().containsKey(item.getDid())) {
                        // A null value stored for the did throws on unboxing; the catch below
                        // leaves the intent without the extra.
                        if (BaseApplication.getApp().getOnLineState().get(item.getDid()) == 2) {
                            intents.putExtra("state", 1);//表示进入播放界面请求发送設備密碼，view界面
                        }
                    } else {
                        intents.putExtra("state", 1);//表示进入播放界面请求发送設備密碼，view界面
                    }
                } catch (Exception e) {

                }
                // The same row JSON goes out under both "itemJson" and "json", along with
                // detailsId, did and P2P password.
                String json = GsonUtils.getInstance().toJson(items);
                intents.putExtra("itemJson", json);
                intents.putExtra("deviceDetailsId", "" + item.getId());
                intents.putExtra("did", item.getDid());
                intents.putExtra("pwd", item.getPnpPassword());
                intents.putExtra("json", json);
                startActivity(intents);

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child taps share the empty guard and write "nowDeviceItem" before acting on the
                // tapped view.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                DeviceListResponse.ItemsBean items = mAdapter.getData().get(position);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", items);
                DeviceListResponse.ItemsBean.DetailsBean item = items.getDetails();
                switch (view.getId()) {
                    case R.id.iv_setting:
                        // Settings run the same Bluetooth checks as a row tap when the "DeviceId_"
                        // flag is 1.
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getId(), 0) == 1) {
                            if (!XXPermissions.isGranted(getMContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                            if (!BleManager.getInstance().isBlueEnable()) {
                                EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                return;
                            }
                            if (android.os.Build.VERSION.SDK_INT > 30) {
                                if (!XXPermissions.isGranted(getMContext(), Permission.Group.BLUETOOTH)) {
                                    EventBus.getDefault().post(ActionEvent.getInstance("startBleSwitch"));
                                    return;
                                }
                            }
                        }
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_net_onclick:
                        // Super users of a WSDK row in status 4 or 2 open SettingUserActivity;
                        // super users of a non-WSDK row in those states do nothing.
                        if (item.getStatus() == 4 || item.getStatus() == 2) {
                            if (items.isIsSuper()) {
                                if (items.isWSDK() == true) {
                                    intent = new Intent(getActivity(), SettingUserActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            }
                        }
                        // Other cases reset the row to status 0 and re-check its connection at
                        // once.
                        refesh(item.getId(), 0);
                        getDeviceState(items);
                        break;
                    case R.id.tv_name:
                        // Non-WSDK rows pass the tap on to their row instead of opening the
                        // popup.
                        if (items.isWSDK() == true) {
                            itemJson = GsonUtils.getInstance().toJson(items);
                            initNormalPopupIfNeed();
                        } else {
                            mRecyclerView.findContainingItemView(view).performClick();
                        }
                        break;
                    case R.id.iv_user_model:
                        // Toggles the per-device "DeviceId_" flag; leaving flag 1 re-checks the
                        // device, entering it sets status -5, the status getDeviceState gives such
                        // rows.
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + item.getId(), 0) != 0) {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + item.getId(), 0);
                            //先断开IOT的连接通道
                            getDeviceState(items);
                        } else {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + item.getId(), 1);
                            refesh(item.getId(), -5);
                        }
                        // Clearing the cached "DeviceInfo" report stops initIotSubscribe from
                        // reusing an older report for this device.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + items.getDetails().getId(), "");
                        mAdapter.notifyItemChanged(position);
                        break;
                    case R.id.tv_net_help:
                        // WebViewActivity reads the "WebViewHelp" key set here.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "usinghelp");
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // New rows fade in from zero alpha, grow from half size and slide in from 100 px right and
        // below.
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1),
                        ObjectAnimator.ofFloat(view, "translationX", 100, 0),
                        ObjectAnimator.ofFloat(view, "translationY", 100, 0)
                };
            }
        });
        // The empty view is inflated once and reused by every observer that shows it.
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.emptyview_layout, null);
        }
    }

    private View emptyView;

    /**
     * Opens the system location settings with request code 2 after a toast.
     */
    public void setLocationService() {
        ToastUtils.show(getActivity(), getResources().getString(R.string.wifi_info_gps));
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, 2);

    }

    /**
     * Asks the system to turn Bluetooth on, using request code 1, only when BleManager reports it
     * off.
     */
    private void checkBLE() {
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
            ToastUtils.show(getActivity(), getString(R.string.ble_net_toast));
        }
    }

    /**
     * Requests one server page; a missing token returns before any dialog or request.
     */
    private void netList() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        // Page 1 empties the adapter first so the new first page replaces the old list.
        if (currentPage == 1) {
            mAdapter.setNewData(new ArrayList<>());
            deviceViewModel.getDeviceList(currentPage, pageSize);
        } else {
            deviceViewModel.getDeviceList(currentPage, pageSize);
        }
    }

    /**
     * Sends the comma-joined deletion ids built by the observers to the ViewModel.
     */
    private void setDelectComplete(String ids) {
        deviceViewModel.setDelectComplete(ids);
    }

    public void TokenError(Throwable th) {
        boolean isHttpError = th instanceof HttpException;
    }

    /**
     * Splits a page by each row's isLocalSave flag: flagged rows are saved through the ViewModel
     * and the rest are removed from the DAO by id.
     */
    private void dateTosaveDB(List<DeviceListResponse.ItemsBean> listDate) {
        // A null or empty page changes nothing in storage.
        if (listDate == null || listDate.size() == 0) {
            return;
        }
        List<DeviceListResponse.ItemsBean> listBean = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (DeviceListResponse.ItemsBean itemsBeanNet : listDate) {
            if (itemsBeanNet.isIsLocalSave() == true) {
                listBean.add(itemsBeanNet);
            } else {
                ids.add(itemsBeanNet.getId());
            }
        }
        if (ids.size() != 0) {
            deviceViewModel.delectDaoIds(ids.toArray(new Long[ids.size()]));
        }
        deviceViewModel.saveDeviceList(listBean);
    }

    /**
     * 查询数据库差异
     * @param listDate
     */
    private void dateTosaveDBChangeToNet(List<DeviceListResponse.ItemsBean> listDate) {
        // In local mode the stored rows are the source of truth, so nothing is deleted.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false) == true) {
            //显示本地存储
            return;
        }
        if (listDate == null || listDate.size() == 0) {
            return;
        }
        // Removes from the DAO every stored row that listDate does not contain, using
        // ItemsBean.equals for the match.
        List<DeviceListResponse.ItemsBean> localList = deviceViewModel.localDeviceList.getValue();
        List<Long> ids = new ArrayList<>();
        if (localList != null) {
            for (DeviceListResponse.ItemsBean itemsBeanNet : localList) {
                if (listDate.contains(itemsBeanNet)) {

                } else {
                    ids.add(itemsBeanNet.getId());
                }
            }
            deviceViewModel.delectDaoIds(ids.toArray(new Long[ids.size()]));
        }
    }

    /**
     * Sorts a page and puts it into the adapter, replacing the list on page 1 and appending on
     * later pages, then re-checks every row's state.
     */
    private void setDateToAdapter(List<DeviceListResponse.ItemsBean> data) {
        ((BaseActivity) getActivity()).dialogUtils.showProgress(getMContext());
        //如果本地列表添加
        if (data == null || data.size() == 0) {
            // A null or empty page clears the adapter data first.
            mAdapter.getData().clear();
        }
        Type listNetLong = new TypeToken<List<Long>>() {
        }.getType();
        // The "NetIDSet" parcelable falls back to a new DeviceIds when missing.
        DeviceIds deviceIds = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NetIDSet", DeviceIds.class, new DeviceIds());
        List<Long> NetIDSet = deviceIds.getIds();
        if (localSaveMap == null) {
            localSaveMap = new HashMap<>();
        }
        //判断order判断排序
        boolean userLocalDate = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false);
        // Sorting relies on ItemsBean's natural order and applies to this page alone; with
        // appended pages each page stays sorted within itself but the whole list is not re-sorted.
        Collections.sort(data);
        LogUtil.e(" Collections sort;");
        // currentPage is either the server's page number or 1 for local rows.
        if (currentPage == 1) {
            LogUtil.e("  mAdapter.setNewData(mDataList);");
            mAdapter.setNewData(data);
        } else {
            LogUtil.e("  mAdapter.addData(mDataList);");
            mAdapter.addData(data);
            mAdapter.notifyDataSetChanged();
        }
        ((BaseActivity) getActivity()).dialogUtils.dismissProgress();
        // Re-checking all rows here sets each one to a connecting status before its real state
        // arrives.
        toResumeDeviceState();
    }

    /**
     * Re-checks every row except door-unit products (MYKEPPADAY), whose state is not polled.
     */
    private void toResumeDeviceState() {
        if (mAdapter.getData().size() == 0) return;
        for (DeviceListResponse.ItemsBean items : mAdapter.getData()) {
            if (items.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {//门口机不做检索
                continue;
            }
            getDeviceState(items);
        }
    }

    /**
     * Starts a status check for one row and chooses the path: P2P camera for WSDK rows, a PPCS
     * probe for rows flagged as own cameras, and an IOT subscription for the rest.
     */
    private void getDeviceState(DeviceListResponse.ItemsBean items) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        DeviceListResponse.ItemsBean.DetailsBean details = items.getDetails();
        // The row shows status 1 at once; later events or probes overwrite it.
        refesh(details.getId(), 1);
        if (items != null) {
            String did = details.getDid();
            // Empty account or password fields fall back to built-in defaults before any connect.
            String pnpAccount = TextUtils.isEmpty(details.getPnpAccount()) ? "admin" : details.getPnpAccount();
            String pnpPassword = TextUtils.isEmpty(details.getPnpPassword()) ? "888888" : details.getPnpPassword();
            // Item types 1 and 2 take the camera paths; other types, including 0, go to the IOT
            // and Bluetooth checks below.
            if (items.getItemType() == 1 || items.getItemType() == 2) {
                // Clearing the "EROOR_" flag gives this did one fresh retry with the default
                // password in onMessageEvent.
                if (items.isWSDK() == true) {
                    LogUtils.e(did + "检查在线状态");
                    // A did present in getOnLineState() has seen a connect attempt before, so its
                    // last recorded state decides what happens next.
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("EROOR_" + did, false);
                    // 有数据
                    if (BaseApplication.getApp().getOnLineState().containsKey(did)) {
                        if (items.isIsSuper()) {
                            // Super users try the password last saved under "OK"+did, which
                            // onMessageEvent writes when a connection reaches state 2.
                            pnpPassword = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + did, pnpPassword);
                        }
                        LogUtils.e(did + "pnp 连接过连接");
                        // The password stored under the bare did key is the one onMessageEvent
                        // reads back as pwd when the next P2P event arrives.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(did, pnpPassword);
                        // State 2 is shown as is, without restarting the connection.
                        if (BaseApplication.getApp().getOnLineState().get(did) == 2) {// 连接上
                            refesh(did, BaseApplication.getApp().getOnLineState().get(did));
                        } else {
                            // State 4 stops the P2P session before the restart below; any other
                            // state sends the status CGI request and sets status 1.
                            if (BaseApplication.getApp().getOnLineState().get(did).equals(4)) {// 密码不对
                                NativeCaller.StopPPPP(did);
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(did, pnpPassword);
                            } else {
                                String cgi = "get_status.cgi?loginuse=admin&loginpas=" + pnpPassword + "&user=admin&pwd=" + pnpPassword;
                                NativeCaller.TransferMessage(did, cgi, 1);
                                refesh(did, 1);
                            }
                            //重新刷新已连接过的设备
                            if (TextUtils.isEmpty(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + did, ""))) {
                                LogUtils.e(did + "pnp 连接过连接 ok无值刷新系列");
                                StartCameraPPPPUtils.start(did, pnpAccount, pnpPassword);
                            } else {
                                LogUtils.e(did + "pnp 连接过连接 ok 有值");
                                StartCameraPPPPUtils.start(did, pnpAccount, pnpPassword);
                            }
                        }
                    } else {
                        // A did never seen before stores its password and starts a connection;
                        // either outcome of the "OK" check below makes the same start call.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(did, pnpPassword);
                        if (TextUtils.isEmpty(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + did, ""))) {
                            LogUtils.e(did + "pnp 未连接");
                            StartCameraPPPPUtils.start(did, pnpAccount, pnpPassword);
                        } else {
                            LogUtils.e(did + "pnp 未连接使用默认密码");
                            StartCameraPPPPUtils.start(did, pnpAccount, pnpPassword);
                        }
                    }
                } else {
                    // Non-WSDK camera rows are probed through gotoMyCamere when flagged as own
                    // cameras and subscribed over IOT otherwise; a null scmMode becomes 0.
                    if (items.isMyCamera() == true) {
                        refesh(details.getId(), 1);
                        gotoMyCamere(items);
                    } else {
                        refesh(details.getId(), 1);
                        initIotSubscribe(7, "" + items.getDetails().getId(), items.getDetails().getScmMode() != null ? items.getDetails().getScmMode() : 0);
                    }
                }
            } else {
                // Product info type 2 rows show -5 without any check; other rows subscribe only
                // while their "DeviceId_" flag is 0.
                if (AddDeviceUtils.getInfoType(details.getProduct().getId()) == 2) {
                    refesh(details.getId(), -5);
                } else {
                    int nowState = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + details.getId(), 0);
                    if (nowState == 0) {
                        LogUtils.e("判断是不是已经在线，已经在线刷新在线，否则设置为连接中 1");
                        refesh(details.getId(), 1);
                        //改变连接状态
                        initIotSubscribe(7, "" + items.getDetails().getId(), items.getDetails().getScmMode() != null ? items.getDetails().getScmMode() : 0);
                    } else {
                        LogUtils.e("判断是不是已经在线，已经在线刷新在线，否则设置为连接中 -5");
                        refesh(details.getId(), -5);
                    }
                }
            }
        }
    }

    /**
     * 设备状态初始化
     */
    private void initIotSubscribe(int type, String deviceDetailsId, int sm) {
        // 如果IOT没有接通直接默认链接中
        LogUtils.e("我是检查连接");
        // Nothing is requested while "newState" is false, so rows keep the status set by the
        // caller.
        if (MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("newState", false)) {
            LogUtils.e("我是检查连接IOT连接成功" + deviceDetailsId);
            //判断当前设备的提交记录
            long count = System.currentTimeMillis() - MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("iotState_" + deviceDetailsId, 0);

            // The last report time comes from "iotState_"; a device never reported reads 0, so the
            // gap is huge and a fresh subscription is made.
            if (count > 10000) {
                LogUtils.e("我是检查连接IOT连接成功" + deviceDetailsId);
                LogUtils.e("time > 10000" + deviceDetailsId);
                refesh(Long.valueOf(deviceDetailsId), 0);
                deviceViewModel.initIotSubscribe(type, deviceDetailsId, sm);
            } else {
                // A report within the last 10 s is reused: the cached JSON gives status 2 for its
                // detailsId; when nothing parses from the cache, a subscription is made instead.
                AliControlsBean aliControlsBean = GsonUtils.getInstance()
                        .fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + deviceDetailsId, ""), AliControlsBean.class);
                if (aliControlsBean != null) {
                    try {
                        refesh(Long.valueOf(aliControlsBean.getDetailsId()), 2);
                    } catch (NumberFormatException e) {
                        // Both the try and the catch make the same call, so a non-numeric
                        // detailsId throws again from this handler.
                        refesh(Long.valueOf(aliControlsBean.getDetailsId()), 2);
                    }
                } else {
                    deviceViewModel.initIotSubscribe(type, deviceDetailsId, sm);
                }
            }
            // Three seconds later the row turns status 2 only if a report came within SEARCH_TIME;
            // e.g. subscribing at t=5 s and a report at t=5.5 s gives 2500 ms at t=8 s, which is
            // under 3000.
            RxTimeUtils.timer(3000, number -> {
                long count1 = System.currentTimeMillis() - MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("iotState_" + deviceDetailsId, 0);
                if (count1 < SEARCH_TIME) {
                    refesh(Long.valueOf(deviceDetailsId), 2);
                } else {
                    LogUtils.e(deviceDetailsId + " uponline time:" + count1);
                }
            });
        } else {
            LogUtils.e("我是检查连接IOT连接失败");
        }
    }

    /**
     * One listener handles the toolbar icons bound here and the four popup buttons registered in
     * initNormalPopupIfNeed.
     */
    @OnClick({R.id.iv_save_state, R.id.imageView, 2131362466, R.id.change_listType})
    @Override
    public void onClick(View v) {
        // AntiShake.check returning true drops the click, so repeated taps on the same id are
        // ignored.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_save_state:
                // Flips local mode and reloads from page 1; initDate then sets the icon again from
                // the new mode, after this branch's own icon change.
                boolean isLocerSave = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", !isLocerSave);
                // Entering local mode also drops pending subscriptions in mDisposable.
                if (!isLocerSave) {
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                    if (mDisposable.size() != 0) {
                        mDisposable.clear();
                    }
                } else {
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                }
                ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
                currentPage = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                initDate();
                break;
            case R.id.imageView:
                Intent addIntent = new Intent(getActivity(), GetDeviceListActivity.class);
                startActivity(addIntent);
                break;
            case R.id.change_listType:
                // Toggles between the one-column list and the two-column staggered grid and stores
                // the choice under "ListModle", crossfading the icon over 200 ms.
                boolean isLandscape = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("ListModle",
                        getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE
                );
                if (isLandscape) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", false);
                    Glide.with(getActivity()).load(R.drawable.ic_list_change_false)
                            .transition(DrawableTransitionOptions.withCrossFade(200))
                            .into(ivListType);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    mAdapter.notifyDataSetChanged();
                } else {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", true);
                    Glide.with(getActivity()).load(R.drawable.ic_list_change_true)
                            .transition(DrawableTransitionOptions.withCrossFade(200))
                            .into(ivListType);
                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // The popup buttons use itemJson or "nowDeviceItem" from the row whose name opened the
            // popup, then close it.
            case R.id.tv_btn_1:
                Intent intent = new Intent(getActivity(), HistoryPlayActivity.class);
                intent.putExtra("itemJson", "" + itemJson);
                startActivity(intent);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_2:
                Intent intent2 = new Intent(getActivity(), DeviceSettingActivity.class);
                intent2.putExtra("itemJson", "" + itemJson);
                startActivity(intent2);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_3:
                // Reads the tapped row back from MMKV as a Parcelable to pass its id to
                // MsgActivity.
                DeviceListResponse.ItemsBean items = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
                Intent intent3 = new Intent(getActivity(), MsgActivity.class);
                intent3.putExtra("deviceId", "" + items.getId());
                startActivity(intent3);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_4:
                Intent intent4 = new Intent(getActivity(), FileManageActivity.class);
                startActivity(intent4);
                mNormalPopup.dismiss();
                break;
        }
    }

    private QuickPopup mNormalPopup;

    /**
     * Turns P2P status events into row statuses and records each did's state in getOnLineState();
     * it also runs the one-time retry with the default password when a stored password is
     * rejected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BSMsgNotifyDataEvent event) {
        Bundle bundle = new Bundle();
        // pwd is the password getDeviceState stored under the did before connecting, so it is the
        // one this event refers to.
        String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(event.did, "");
        LogUtils.e(event.did + ":" + PPPPMsgUtils.getType(event.type, event.param)
                + "event param" + event.param + "event type"
                + event.type);
        // The raw event parameter is kept per did under "CamereDidState".
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("CamereDidState" + event.did, event.param);
        // PPPPMsgUtils.getType maps type and param to 0–4; other values change nothing.
        switch (PPPPMsgUtils.getType(event.type, event.param)) {
            case 0: {
                refesh(event.did, 0);
                BaseApplication.getApp().getOnLineState().put(event.did, 0);
                break;
            }
            case 1: {
                refesh(event.did, 1);
                BaseApplication.getApp().getOnLineState().put(event.did, 1);
                break;
            }
            // Connected: the working password is kept under "OK"+did for later reconnects, and a
            // success after the default-password retry also stores the default there and clears
            // "EROOR_".
            case 2: {
                refesh(event.did, 2);
                BaseApplication.getApp().getOnLineState().put(event.did, 2);//记录保存在
                //重置返回值
                // 连接上的才能存储
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + event.did, pwd);
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("EROOR_" + event.did, false)) {
                    //摄像机已经连接上的改变888888密码连接
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + event.did, "888888");
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("EROOR_" + event.did, false);
                }
                // Once connected, the status CGI request is sent with the working password.
                String nCmd = "get_status.cgi?loginuse=admin&loginpas=" + pwd
                        + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(event.did, nCmd, 1);
                break;
            }
            // Case 3 stops the P2P session and records 3.
            case 3: {
                NativeCaller.StopPPPP(event.did);
                refesh(event.did, 3);
                BaseApplication.getApp().getOnLineState().put(event.did, 3);
                break;
            }
            // Wrong password: a custom password gets one retry with the default account and
            // password; when the retry flag is already set or pwd already is the default, state 4
            // is recorded.
            case 4: {// 密码不对
                NativeCaller.StopPPPP(event.did);
                // Trace: a custom password rejected with the flag false sets the flag, stores the
                // default and restarts; if the default is then rejected the flag is true, so the
                // row ends at 4.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("EROOR_" + event.did, false)) {
                    refesh(event.did, 4);
                    BaseApplication.getApp().getOnLineState().put(event.did, 4);
                } else {
                    //判断密码是否为888888
                    if (!"888888".equals(pwd)) {
                        // The stop is repeated before restarting with the default credentials.
                        NativeCaller.StopPPPP(event.did);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("EROOR_" + event.did, true);
                        LogUtils.e(event.did + "pnp 变更888888");
                        refesh(event.did, 1);
                        LogUtils.e("我是密码错误重试");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(event.did, "888888");
                        StartCameraPPPPUtils.start(event.did, "admin", "888888");
                    } else {
                        refesh(event.did, 4);
                        BaseApplication.getApp().getOnLineState().put(event.did, 4);
                    }
                }
                break;
            }
        }
    }

    /**
     * State events of type 2 mark the did connected both in the row and in getOnLineState(); other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BSMsgStateDataEvent event) {
        if (event.type == 2) {
            refesh(event.did, 2);
            BaseApplication.getApp().getOnLineState().put(event.did, 2);
        }
    }

    /**
     * Reacts to app-wide action strings; an empty action or "CLOSE_FULL" does nothing, and one
     * action can match only one of the checks below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isReturn(ActionEvent action) {
        String actionEvent = action.getAction();
        if (TextUtils.isEmpty(actionEvent)) return;
        if ("CLOSE_FULL".equals(actionEvent)) {
            return;
        }
        // Resumes and binding removals force network mode and reload from page 1.
        if ("onResumeDevice".equals(actionEvent) || "removeDeviceBinding".equals(action.getAction())) {
            //重置状态
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
            mAdapter.getData().clear();
            currentPage = 1;
            initDate();
        }
        // "onIotOkResumeDevice" reloads from page 1 without changing the mode.
        if ("onIotOkResumeDevice".equals(actionEvent)) {
            currentPage = 1;
            initDate();
        }
        // The last two actions re-check row states or re-request the current server page without
        // resetting it.
        if ("toResumeDeviceState".equals(actionEvent)) {
            toResumeDeviceState();
        }
        if ("onResumeNetList".equals(actionEvent)) {
            netList();
        }
    }

    /**
     * Removes a deleted device from the DAO when the event carries an id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelectDeviceEvent(DelectDeviceEvent bean) {
        if (!TextUtils.isEmpty(bean.getId())) {
            deviceViewModel.delectDaoIds(bean.getId());
        }
    }

    /**
     * Only the "isFinishToLogin" action clears the user's stored rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ToLoginEvent event) {
        if (!TextUtils.isEmpty(event.getAction()) && event.getAction().equals("isFinishToLogin")) {
            deviceViewModel.getDaoDelectUserAllList();
        }
    }

    /**
     * Accepts IOT reports only when the sender matches the stored "userId" or "Aliyun_DeviceName";
     * reports of type 0x61 are cached and mark the device connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBeanInfo(AliControlsBean bean) {
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The cached JSON and the "iotState_" time written here are what initIotSubscribe reads to
        // reuse a report seen within 10 s.
        if (bean.getType() == 0x61) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + bean.getDetailsId(),
                    GsonUtils.getInstance().toJson(bean));
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putLong("iotState_" + bean.getDetailsId(), System.currentTimeMillis());
            try {
                // Numeric detailsIds match rows by details id; a non-numeric one is matched
                // against each row's did instead.
                refesh(Long.valueOf(bean.getDetailsId()), 2);
            } catch (NumberFormatException nf) {
                refesh(bean.getDetailsId(), 2);
            }
        }
    }

    /**
     * Sets the status of every row whose did equals the given string, WSDK rows included, and
     * redraws each match; a row with an empty did is never matched.
     */
    private void refesh(String did, int status) {
        for (int inx = 0; inx < mAdapter.getData().size(); inx++) {
            DeviceListResponse.ItemsBean.DetailsBean item = mAdapter.getData().get(inx).getDetails();
            if (!TextUtils.isEmpty(item.getDid()) && item.getDid().equals(did)) {
                item.setStatus(status);
                mAdapter.notifyItemChanged(inx);
            }
        }
    }

    /**
     * Matches rows by numeric details id and skips WSDK rows, whose status only the did overload
     * changes.
     */
    private void refesh(long did, int status) {
        for (int inx = 0; inx < mAdapter.getData().size(); inx++) {
            DeviceListResponse.ItemsBean items = mAdapter.getData().get(inx);
            if (items.isWSDK() == true) {
                continue;
            }

            DeviceListResponse.ItemsBean.DetailsBean item = items.getDetails();
            if (item.getId() == did) {
                item.setStatus(status);
                mAdapter.notifyItemChanged(inx);
            }
        }
    }

    /**
     * The row-action popup is built once with this fragment handling its four buttons, then reused
     * for later taps.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = QuickPopupBuilder.with(getContext())
                    .contentView(R.layout.layout_popou_device)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER)
                            .withClick(R.id.tv_btn_1, DeviceFragment3.this)
                            .withClick(R.id.tv_btn_2, DeviceFragment3.this)
                            .withClick(R.id.tv_btn_3, DeviceFragment3.this)
                            .withClick(R.id.tv_btn_4, DeviceFragment3.this))
                    .build();
        }
        mNormalPopup.showPopupWindow();
    }

    /**
     * Shows a bubble explaining the network failure; a new text view and popup are built on every
     * call.
     */
    private void initNormalPopupIfNet() {
        TextView textView = new TextView(getContext());
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.device_net_bad);
        textView.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.app_skin_common_title_text_color));
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(R.attr.app_skin_common_title_text_color);
        QMUISkinHelper.setSkinValue(textView, builder);
        builder.release();
        // The bubble is 250 dp wide with an arrow and shadow, keeps 20 dp from the screen edges
        // and follows the skin's title text color.
        mQMUIPopups = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 250))
                .preferredDirection(1)
                .view(textView)
                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                .edgeProtection(QMUIDisplayHelper.dp2px(getContext(), 20))
                .offsetX(QMUIDisplayHelper.dp2px(getContext(), 20))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(getContext(), 5))
                .shadow(true)
                .arrow(true)
                .animStyle(3);
        // Anchored to the save-state icon, the control that switches between network and local
        // data.
        mQMUIPopups.show(ivSaveState);
    }

    private void setDelect() {
    }
}
