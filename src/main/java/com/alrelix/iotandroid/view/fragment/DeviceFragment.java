/*
 * Shows the signed-in user's devices in a refreshable RecyclerView and keeps each row's online
 * status current. A refresh, load-more, storage toggle or action event calls initDate, and
 * setNowNet then checks the network on a background thread. With a usable network and network
 * mode, netList fetches server pages, and on page 1 it zips the request with the deleted-device
 * check. Otherwise initlocalData purges deleted devices and initLocalDataShow reads rows from the
 * device database. setDateToAdapter merges each batch with the local-save records kept in MMKV,
 * sorts it and hands it to the adapter, then toResumeDeviceState probes camera rows through
 * NativeCaller and other rows through IoT messages. Replies arrive as EventBus events and are
 * written into row details by the two refesh overloads; the adapter data, the paging counters,
 * localSaveMap and several MMKV stores are state shared across these methods.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.clj.fastble.BleManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceItemMyAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.DeviceIds;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgNotifyDataEvent;
import com.alrelix.iotandroid.bean.domain.event.BSMsgStateDataEvent;
import com.alrelix.iotandroid.bean.domain.event.DelectDeviceEvent;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DelectCheckResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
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
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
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
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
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
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import vstc2.nativecaller.NativeCaller;

/**
 * 设备页面
 */
public class DeviceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Add-device button; it also anchors every Snackbar that sendIot shows for IoT send errors, so
     * its view must still be attached when those callbacks run.
     */
    @BindView(R.id.imageView)
    ImageView iv_add;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_title)
    TextView tv_title;
    /**
     * Storage-mode indicator (local or network); also the anchor for the network-trouble popup
     * built in initNormalPopupIfNet.
     */
    @BindView(R.id.iv_save_state)
    ImageView ivSaveState;
    /**
     * Shows whether rows are laid out as a two-column staggered grid or a vertical list; the
     * choice is persisted under the "ListModle" key.
     */
    @BindView(R.id.change_listType)
    ImageView ivListType;
    /**
     * Initial list handed to the adapter in initAdapter; afterwards the file reads and edits only
     * the adapter's own data list, never this field.
     */
    private List<DeviceListResponse.ItemsBean> mListDate;
    private DeviceItemMyAdapter mAdapter;
    /**
     * JSON of the item whose name was last tapped; popup buttons 1 and 2 forward it to the history
     * and settings screens, so it must be set before the popup is shown.
     */
    private String itemJson;
    /**
     * Inflated once in initAdapter and reused: the local path sets one hint text, while the server
     * path sets another text and a click that opens the add-device screen.
     */
    private View emptyView;
    /**
     * Copied from the server's isMore value; 0 makes load-more show a "no more data" toast instead
     * of requesting the next page, and the local path resets it to 0 so paging stops there.
     */
    private int totalPage;
    /**
     * Network-trouble popup; a new instance is built and shown each time initNormalPopupIfNet
     * runs.
     */
    private QMUIPopup mQMUIPopups;
    private static final int SEARCH_TIME = 3000;
    private static final String STR_MSG_PARAM = "msgparam";
    /**
     * Action popup for WSDK items, built lazily in initNormalPopupIfNeed and reused; its four
     * buttons are routed to this fragment's onClick.
     */
    private QuickPopup mNormalPopup;

    /**
     * Creates the fragment with an empty argument bundle and returns it as an RxFragment so
     * callers get the lifecycle-binding base type.
     */
    public static RxFragment getInstance() {
        RxFragment mDeviceFragment = new DeviceFragment();
        Bundle bd = new Bundle();
        mDeviceFragment.setArguments(bd);
        return mDeviceFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_device;
    }

    @Override
    protected void setUpView() {
        initAdapter();
        initRefresh();
    }

    @Override
    protected void setUpData() {
        LogUtils.e("我初始化了");
        refreshLayout.autoRefresh(400);
        deviceDao = DeviceDataBase.getDatabase().getDeviceDao();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
        toResumeDeviceState();
        // Cancels through the static helper before starting a new interval, so an interval from an
        // earlier resume does not keep ticking alongside the new one.
        RxTimeUtils.cancel();
        RxTimeUtils.interval(15000, new RxTimeUtils.IRxNext() {
            @Override
            public void doNext(long number) {
                LogUtils.e("update 15000 " + number);
                if (resumeNum == 1) {
                    resumeNum++;
                    toResumeDeviceState();
                } else if (resumeNum < 3) {
                    resumeNum++;
                } else {
                    resumeNum = 0;
                    RxTimeUtils.cancel();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause");
        RxTimeUtils.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
    }


    private int tag = 0;
    private int option = 0xffff;
    private int CameraType = 1;
    private Intent intentbrod = null;
    /**
     * Maps a device detail id to the item flagged for local saving; it is loaded from JSON in
     * initDate, kept in sync in setDateToAdapter and written back there as JSON under
     * "localSaveList".
     */
    Map<Long, DeviceListResponse.ItemsBean> localSaveMap = new HashMap<>();
    /**
     * Ten dp converted to pixels; reapplied to ivSaveState after each icon change so the new
     * drawable keeps the same inset.
     */
    private int nowPadding;
    /**
     * Holds the local database query; initLocalDataShow clears it after the first batch, and
     * switching to local mode in onClick clears any query still pending.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Shared reload entry point for refresh, load-more, the storage toggle and action events. In
     * local mode it restores localSaveMap from JSON, falling back to an empty map when the stored
     * string is empty or fails to parse. It then sets the mode icon and hands off to setNowNet,
     * which picks the data source.
     */
    private void initDate() {
        nowPadding = ScreenUtils.dip2px(getActivity(), 10);
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
            if (TextUtils.isEmpty(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""))) {
                localSaveMap = new HashMap<>();
            } else {
                // Drops the current rows from the adapter's list before the saved map is reloaded,
                // so the data about to be loaded does not pile up on top of old rows.
                mAdapter.getData().clear();
                // The anonymous TypeToken subclass captures the full generic type, so Gson builds
                // Long keys and ItemsBean values instead of generic maps.
                Type type = new TypeToken<Map<Long, DeviceListResponse.ItemsBean>>() {
                }.getType();
                try {
                    localSaveMap = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""), type);
                } catch (Exception ex) {
                    localSaveMap = new HashMap<>();
                }
            }
            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
        } else {
            ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
        }
        // setImageDrawable does not reset padding, but the padding is reapplied here so both icon
        // branches end with the same 10 dp inset.
        ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
        setNowNet();
    }

    /**
     * Emits one Boolean from the io thread: true when the "newState" flag in the netInfo store is
     * set, otherwise the application's isNetOk result. The result is observed on the main thread
     * and bound until DETACH, so onNext cannot touch views after the fragment leaves its activity.
     */
    public void setNowNet() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.e("this checked net");
                boolean newNetState = MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("newState", false);
                if (newNetState) {
                    e.onNext(true);
                } else {
                    if (BaseApplication.getApp().isNetOk()) {
                        e.onNext(true);
                    } else {
                        e.onNext(false);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isOk) {
                LogUtils.e("this checked net ok");
                // Takes the local path when the network check failed or the user already chose
                // local mode. It writes the local flag, so later loads and the icon check below
                // see local mode. It also shows a progress notice that local data is in use.
                if (!isOk || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
                    LogUtils.e("WRZ NetStatus EXP GO");
                    initlocalData();
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.Currently_using_local_data), 4);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                        ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                    } else {
                        ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                    }
                    // Both branches start the application's IoT link when its flag says it is not
                    // connected, so the later status probes through initIotSubscribe have a link
                    // to publish on.
                    if (!BaseApplication.getApp().isIotNetOk) {
                        BaseApplication.getApp().initIot();
                    }
                } else {
                    LogUtils.e("WRZ NetStatus ok GO");
                    // Network path: loads server pages starting from the current currentPage
                    // value, which the refresh listener has set to 1.
                    netList();
                    setDelect();
                    if (!BaseApplication.getApp().isIotNetOk) {
                        BaseApplication.getApp().initIot();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed check is only logged; the list stays as it was and no fallback to local
                // data happens.
                LogUtils.e("WRZ e" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Asks the server which devices were deleted elsewhere, then removes each one from the
     * per-device MMKV bean, the MyListSet, and the database. It reports the handled entries back
     * through setDelectComplete and then shows the database rows. If the request itself fails,
     * IotError still shows the local rows.
     */
    private void initlocalData() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().listForImportant(token).compose(RxUtil.rxSchedulerHelper(this, false)).subscribe(body -> {
            Type type = new TypeToken<DelectCheckResoponse>() {
            }.getType();
            BasicResponse<List<DelectCheckResoponse>> deletedData = GsonUtils.fromJsonArray(body.string(), DelectCheckResoponse.class);
            if (deletedData != null && deletedData.getData().size() != 0) {
                Set<String> myListSet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<String>());
                List<Long> masterKeys = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (DelectCheckResoponse dateBean : deletedData.getData()) {
                    // Per-device cached bean key is "MMKVLOCAL" plus the device id, the same key
                    // setDateToAdapter writes.
                    MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + dateBean.getDeviceId());
                    // Two ids are used: the entry's own id is collected for the completion report
                    // to the server, while the device id keys the local stores and the database
                    // rows.
                    builder.append(dateBean.getId() + ",");
                    masterKeys.add(dateBean.getDeviceId());
                    myListSet.remove(dateBean.getDeviceId() + "");
                }
                // Database deletion runs on the io scheduler; nothing waits for it, so
                // initLocalDataShow below may query before the delete has finished.
                deviceDao.delete(masterKeys.toArray(new Long[masterKeys.size()])).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                });
                // Writes the edited set back so the removals from MyListSet are persisted in MMKV.
                MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", myListSet);
                String ids = builder.toString();
                if (!TextUtils.isEmpty(ids)) {
                    // Drops the trailing comma the loop leaves: entries 12 and 15 build "12,15,"
                    // and "12,15" is sent. The emptiness check keeps substring from running on an
                    // empty builder.
                    setDelectComplete(ids.substring(0, ids.length() - 1));
                }
            }
            initLocalDataShow();
        }, this::IotError);
    }

    /**
     * Error handler for the deleted-device request in initlocalData; a failed request still falls
     * through to showing the locally stored rows.
     */
    public void IotError(Throwable throwable){
        LogUtils.e("Wrz IotError");
        initLocalDataShow();
    }

    /**
     * Shows database rows for the stored user id. It empties the adapter and resets paging to page
     * 1 with totalPage 0, so load-more stops in local mode. With no stored user id it returns and
     * leaves the list empty; a non-numeric id makes Long.valueOf throw NumberFormatException.
     */
    private void initLocalDataShow() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        currentPage = 1;
        totalPage = 0;
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        long useID = Long.valueOf(userId);
        mDisposable.add(deviceDao.loadAllByIds(useID).subscribeOn(Schedulers.io()) //子线程中去执行数据库操作
                .observeOn(AndroidSchedulers.mainThread()) //获取到了数据库的数据回到主线程来处理UI
                .subscribe(dataBeans -> {
                    LogUtils.e("本地存储数量：" + dataBeans.size());
                    // currentPage is 1 here, so setDateToAdapter replaces the adapter data instead
                    // of appending to it.
                    setDateToAdapter(dataBeans);
                    // An empty database result shows the local-data hint in the shared empty view.
                    if (dataBeans.size() == 0) {
                        TextView tvShow = ((TextView) emptyView.findViewById(R.id.tv_empty_show));
                        tvShow.setText(R.string.hint_emptyview_2);
                        mAdapter.setEmptyView(emptyView);
                    }
                    // Disposes the query once its first batch has been handled, so each call
                    // renders one result.
                    if (mDisposable.size() != 0) {
                        mDisposable.clear();
                    }
                }));
    }

    /**
     * Rebuilds MyListSet from scratch from the rows now in the adapter: with row 3 flagged for
     * local saving and row 5 not, the set becomes {"3"}. netList calls it only after the last
     * server page in network mode, so ids no longer on the server drop out.
     */
    private void filterLocalData() {
        Set<String> myListSet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<String>());
        myListSet.clear();
        for (DeviceListResponse.ItemsBean dateBean : mAdapter.getData()) {
            if (dateBean.isIsLocalSave()) {
                myListSet.add("" + dateBean.getId());
            }
        }
        MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", myListSet);
    }

    /**
     * Builds a new adapter and wires its click handlers, load animation and empty view. A layout
     * manager is chosen only while the RecyclerView has no adapter yet. With no saved "ListModle"
     * value, landscape starts as a two-column grid and portrait as a list. The item animator is
     * removed because status updates call notifyItemChanged often.
     */
    private void initAdapter() {
        mAdapter = new DeviceItemMyAdapter(mListDate);
        if (mRecyclerView.getAdapter() == null) {
            boolean is = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean isList = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("ListModle", is);
            if (isList) {//显示为GridView
                ivListType.setImageResource(R.drawable.ic_list_change_true);
                mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {//显示为List
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                ivListType.setImageResource(R.drawable.ic_list_change_false);
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Ignores clicks while the list is empty, since get(position) below would fail.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                // Stops the status interval before a device screen opens; onResume starts it again
                // on return.
                RxTimeUtils.cancel();
                DeviceListResponse.ItemsBean itemsBean = mAdapter.getData().get(position);
                DeviceListResponse.ItemsBean.DetailsBean detailsBeanS = itemsBean.getDetails();
                // Stores the tapped item under "nowDeviceItem"; the popup's message button reads
                // it back from there in onClick.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                // Item type 0 covers the non-camera rows. Bluetooth must be on when the product's
                // info type is 2 or the row's "DeviceId_" flag (toggled by iv_user_model) is 1,
                // and then location services must be on too. Each failed check starts the matching
                // system request and returns without opening the device, so the user has to tap
                // again.
                if (itemsBean.getItemType() == 0) {
                    boolean bl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBeanS.getId(), 0) == 1;
                    if (AddDeviceUtils.getInfoType(detailsBeanS.getProductId()) == 2 || bl) {
                        if (!BleManager.getInstance().isBlueEnable()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 1);
                            ToastUtils.show(getActivity(), getString(R.string.ble_net_toast));
                            return;
                        }

                        if (!AppUtils.isLocationEnable(BaseApplication.getApp())) {
                            setLocationService();
                            return;
                        }
                    }
                    // Chooses the screen in this order: scmMode IOT_TYPE, then HOME_IOT_TYPE, then
                    // the MYKEPPADAY product id, and otherwise the switch screen. A null scmMode
                    // skips the first two checks.
                    Intent intent;
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == AddDeviceUtils.IOT_TYPE) {
                        intent = new Intent(getActivity(), DeviceIotActivity.class);
                    } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == AddDeviceUtils.HOME_IOT_TYPE) {
                        intent = new Intent(getActivity(), DeviceSmartHomeActivity.class);
                    } else if (itemsBean.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                        intent = new Intent(getActivity(), IDoorUtilsActivity.class);
                    } else {
                        intent = new Intent(getActivity(), DeviceSwitchActivity.class);
                    }
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_show_img), "image");
                    startActivity(intent);
                    return;
                }
                // Camera rows need only Bluetooth, and only when the row's "DeviceId_" flag is 1;
                // there is no location check on this path.
                boolean bl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBeanS.getId(), 0) == 1;
                if (bl) {
                    if (!BleManager.getInstance().isBlueEnable()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                        ToastUtils.show(getActivity(), getString(R.string.ble_net_toast));
                        return;
                    }
                }

                Intent intent = new Intent(getActivity(), PlayActivity2.class);
                // Adds state 1 when the application's online-state map has no entry for this did
                // or holds 2 for it, the value onMessageEvent stores for message type 2.
                if (!BaseApplication.getApp().getOnLineState().containsKey(detailsBeanS.getDid())
                        || BaseApplication.getApp().getOnLineState().get(detailsBeanS.getDid()) == 2) {
                    intent.putExtra("state", 1);
                }
                // The local variable hides the field; the same JSON is sent under both "itemJson"
                // and "json", alongside the detail id, did and password of the device.
                String itemJson = GsonUtils.getInstance().toJson(itemsBean);
                intent.putExtra("itemJson", itemJson);
                intent.putExtra("deviceDetailsId", "" + detailsBeanS.getId());
                intent.putExtra("did", detailsBeanS.getDid());
                intent.putExtra("pwd", detailsBeanS.getPnpPassword());
                intent.putExtra("json", itemJson);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Same empty-list guard as the row click; the stored item below is read by later
                // screens and the popup.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                DeviceListResponse.ItemsBean itemsBean = mAdapter.getData().get(position);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("nowDeviceItem", itemsBean);
                DeviceListResponse.ItemsBean.DetailsBean detailsBeanS = itemsBean.getDetails();
                switch (view.getId()) {
                    case R.id.tv_net_help:
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "usinghelp");
                        startActivity(new Intent(getActivity(), WebViewActivity.class));
                        break;
                    // Toggles the row's "DeviceId_" flag and clears its cached IoT reply, so
                    // initIotSubscribe's cached-reply shortcut cannot reuse stale info. Flag 0
                    // becomes 1 and the row status is set to -5; flag 1 becomes 0 and the row is
                    // probed again through getDeviceState.
                    case R.id.iv_user_model:
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), "");
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBeanS.getId(), 0) != 0) {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + detailsBeanS.getId(), 0);
                            getDeviceState(itemsBean);
                        } else {
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("DeviceId_" + detailsBeanS.getId(), 1);
                            refesh(detailsBeanS.getId(), -5);
                        }
                        mAdapter.notifyItemChanged(position);
                        break;
                    case R.id.tv_name:
                        // Only WSDK items open the action popup. Other items pass the click on to
                        // their row.
                        if (itemsBean.isWSDK()) {
                            // Saves the item's JSON first, because popup buttons 1 and 2 forward
                            // itemJson to the screens they open.
                            itemJson = GsonUtils.getInstance().toJson(itemsBean);
                            initNormalPopupIfNeed();
                        } else {
                            // Non-WSDK rows treat a tap on the name as a tap on the whole row
                            // view.
                            mRecyclerView.findContainingItemView(view).performClick();
                        }
                        break;
                    case R.id.tv_net_onclick:
                        // Status 2 or 4 (the values onMessageEvent stores for message types 2 and
                        // 4): a super user on a WSDK item opens the user settings screen, a super
                        // user on a non-WSDK item gets no action, and other users get a status
                        // reset to 0 and a fresh probe. Any other status also resets to 0 and
                        // probes.
                        if (detailsBeanS.getStatus() == 4
                                || detailsBeanS.getStatus() == 2) {
                            if (itemsBean.isIsSuper()) {
                                if (itemsBean.isWSDK()) {
                                    Intent intent = new Intent(getActivity(), SettingUserActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                refesh(detailsBeanS.getId(), 0);
                                getDeviceState(itemsBean);
                            }
                            break;
                        }
                        refesh(detailsBeanS.getId(), 0);
                        getDeviceState(itemsBean);
                        break;
                    case R.id.iv_setting:
                        Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Each row fades in from transparent, grows from half size and slides in from 100 px right
        // and below its resting position on its first appearance.
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100, 0),
                        ObjectAnimator.ofFloat(view, "translationY", 100, 0)};
            }
        });
        // Created only once, so repeated initAdapter calls keep the same empty view and the texts
        // set on it.
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.emptyview_layout, null);
        }
    }

    /**
     * Shows a hint and opens the system location settings with request code 2; the row click
     * returns after calling this.
     */
    public void setLocationService() {
        ToastUtils.show(getActivity(), getResources().getString(R.string.wifi_info_gps));
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, 2);
    }


    /**
     * Pull-to-refresh goes back to page 1 and reloads; finishRefresh(2000) closes the header after
     * two seconds whatever the load does. Load-more uses totalPage: 0 ends it with a toast,
     * anything else increments the page and reloads. Example: page 1 returned isMore 1, so
     * load-more sets currentPage 2 and netList takes its later-page branch.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (totalPage == 0) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    currentPage++;
                    initDate();
                }
            }
        });
    }

    /**
     * Starts the system request to turn Bluetooth on with request code 1 and shows a hint when it
     * is off; it does nothing when Bluetooth is already on.
     */
    private void checkBLE() {
        if (!BleManager.getInstance().isBlueEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            ToastUtils.show(getActivity(), getString(R.string.ble_net_toast));
        }
    }

    /**
     * Needs a stored token and returns at once without one. Page 1 zips the deleted-device check
     * with the first list page so both responses are handled in one callback; later pages fetch
     * only the list, pageSize rows at a time.
     */
    private void netList() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (currentPage == 1) {
            // zip emits only after both requests respond; if either fails, the error consumer
            // below runs instead.
            Observable.zip(RetrofitHelper.getApiService().listForImportant(token).subscribeOn(Schedulers.io()), RetrofitHelper.getApiService().getDeviceList(token, currentPage, pageSize).subscribeOn(Schedulers.io()), new BiFunction<ResponseBody, ResponseBody, ZipInfo>() {
                @Override
                public ZipInfo apply(ResponseBody delectCheckResoponses, ResponseBody responseBody) throws Exception {
                    // An OkHttp body can be read only once, so the deleted-device body is read
                    // into a string here and re-wrapped with ResponseBody.create for the
                    // subscriber.
                    String delectJson = delectCheckResoponses.string();
                    BasicResponse basicMode = GsonUtils.fromJsonObject(delectJson, BasicResponse.class);
                    // Code 10000 posts the login event and closes the unread list body. The zipper
                    // then returns null, which RxJava 2 does not allow, so the error consumer
                    // receives a NullPointerException and takes its non-network branch.
                    if (basicMode.getCode() == 10000) {
                        EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                        ToastUtils.show(getActivity(), basicMode.getMsg());
                        responseBody.close();
                        return null;
                    }
                    return new ZipInfo(ResponseBody.create(delectCheckResoponses.contentType(), delectJson), responseBody);
                }
            }).subscribeOn(Schedulers.io()).compose(RxUtil.<ZipInfo>rxSchedulerHelper(DeviceFragment.this, true)).subscribe(new Consumer<ZipInfo>() {
                @Override
                public void accept(ZipInfo zipInfo) throws Exception {
                    Type type = new TypeToken<DelectCheckResoponse>() {
                    }.getType();
                    // Handles the deleted-device list as initlocalData does: it clears the MMKV
                    // beans and database rows and reports the entry ids back, but leaves MyListSet
                    // alone here.
                    BasicResponse<List<DelectCheckResoponse>> deletedData = GsonUtils.fromJsonArray(zipInfo.delectDate.string(), DelectCheckResoponse.class);
                    if (deletedData != null && deletedData.getData().size() != 0) {
                        List<Long> masterKeys = new ArrayList<>();
                        StringBuilder builder = new StringBuilder();
                        for (DelectCheckResoponse dateBean : deletedData.getData()) {
                            MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + dateBean.getDeviceId());
                            builder.append(dateBean.getId() + ",");
                            masterKeys.add(dateBean.getDeviceId());
                        }
                        deviceDao.delete(masterKeys.toArray(new Long[masterKeys.size()])).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                            LogUtils.e("delete WRZ");
                        });
                        String ids = builder.toString();
                        if (!TextUtils.isEmpty(ids)) {
                            setDelectComplete(ids.substring(0, ids.length() - 1));
                        }
                    }

                    try {
                        // A successful response resets the retry counter, so the next failure gets
                        // two retries again.
                        rutrunNum = 0;
                        BasicResponse<DeviceListResponse> basicModel = GsonUtils.fromJsonObject(zipInfo.listDate.string(), DeviceListResponse.class);
                        if (basicModel.getCode() == 200) {
                            // totalPage takes the server's isMore value, which the load-more
                            // listener checks against 0.
                            totalPage = basicModel.getData().getIsMore();
                            if (currentPage > 1 && basicModel.getData().getItems().size() == 0) {
                                currentPage--;
                                ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                            } else {
                                // Saves the batch to the database before setDateToAdapter appends
                                // saved keypad items to the same list, so those appended items
                                // reach the adapter but not this insert.
                                dateTosaveDB(basicModel.getData().getItems());
                                setDateToAdapter(basicModel.getData().getItems());
                            }
                            // In network mode, once the server reports no more pages, MyListSet is
                            // rebuilt from everything now in the adapter.
                            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false) == false) {
                                if (basicModel.getData().getIsMore() == 0) {
                                    filterLocalData();
                                }
                            }

                            // 没有设备时显示空页面，点击进入添加设备
                            if (basicModel.getData().getTotalNum() == 0) {
                                TextView tvShow = ((TextView) emptyView.findViewById(R.id.tv_empty_show));
                                tvShow.setText(R.string.hint_empty_1);
                                // The empty-list hint becomes a shortcut to the add-device screen.
                                tvShow.setOnClickListener(view -> {
                                    Intent intent = new Intent(getActivity(), GetDeviceListActivity.class);
                                    startActivity(intent);
                                });
                                mAdapter.setEmptyView(emptyView);
                            }

                        } else if (basicModel.getCode() == 10000) {
                            EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                        } else {
                            ToastUtils.show(getActivity(), basicModel.getMsg());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On page 1, connect, unknown-host, timeout, SSL-handshake and socket errors
                    // retry up to twice by posting "onResumeNetList", which isReturn routes back
                    // to netList. On a third failure, timeouts and connect or unknown-host errors
                    // show the network popup. Example: three ConnectExceptions in a row give
                    // retry, retry, popup. On later pages any error steps currentPage back so
                    // load-more retries the same page.
                    LogUtils.e("wo shi chonglian" + throwable.toString());
                    if (throwable instanceof ConnectException
                            || throwable instanceof UnknownHostException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof SSLHandshakeException
                            || throwable instanceof SocketException) {
                        if (currentPage != 1) {
                            currentPage--;
                        } else {
                            if (rutrunNum < 2) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeNetList"));
                                rutrunNum++;
                            } else if (throwable instanceof SSLHandshakeException || throwable instanceof SocketException) {
                                if (!TextUtils.isEmpty(throwable.getLocalizedMessage())
                                        && throwable.getLocalizedMessage().contains("Connection reset by peer")) {
                                    MMKV.mmkvWithID("BASE_URL", MMKV.MULTI_PROCESS_MODE).getInt("BASE_URL_TYPE", 0);
                                }
                            } else {
                                initNormalPopupIfNet();
                            }
                        }
                    } else {
                        if (currentPage != 1) {
                            currentPage--;
                        }
                    }

                }
            });
        } else {
            // Later pages use the library's ResponseObserver, whose onFinish closes both the
            // refresh and the load-more indicators.
            RetrofitHelper.getApiService()
                    .getDeviceList(token, currentPage, pageSize)
                    .compose(RxUtil.<ResponseBody>rxSchedulerHelper(DeviceFragment.this, true)).subscribe(new ResponseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody response) {
                    try {
                        rutrunNum = 0;
                        BasicResponse<DeviceListResponse> basicModel = GsonUtils.fromJsonObject(response.string(), DeviceListResponse.class);
                        if (basicModel.getCode() == 200) {
                            totalPage = basicModel.getData().getIsMore();
                            // currentPage is above 1 here, so setDateToAdapter appends the batch
                            // with addData.
                            dateTosaveDB(basicModel.getData().getItems());
                            setDateToAdapter(basicModel.getData().getItems());
                            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false) == false) {
                                if (basicModel.getData().getIsMore() == 0) {
                                    filterLocalData();
                                }
                            }
                            // 没有设备时清除本地保存的列表
                            if (basicModel.getData().getTotalNum() == 0) {
                                // Removes the stored JSON of local-save items when the server
                                // reports no devices at all.
                                MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).remove("localSaveList");
                            }
                        } else if (basicModel.getCode() == 10000) {
                            EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                        } else {
                            ToastUtils.show(getActivity(), basicModel.getMsg());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // This branch retries on fewer exception types and posts "onResumeDevice"
                    // instead. isReturn handles that by forcing network mode, clearing rows and
                    // reloading from page 1, rather than refetching only this page.
                    if (e instanceof ConnectException
                            || e instanceof UnknownHostException
                            || e instanceof SocketTimeoutException) {
                        if (currentPage != 1) {
                            currentPage--;
                        } else {
                            if (rutrunNum < 2) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                rutrunNum++;
                            } else {
                                initNormalPopupIfNet();
                            }
                        }
                    } else {
                        if (currentPage != 1) {
                            currentPage--;
                        }
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends both indicators because this observer serves load-more pages, whose
                    // spinner must stop on success or failure.
                    int nub = mAdapter.getData().size();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Reports handled deleted-device entries as a comma-separated id string. The token here comes
     * from MySpUtils, not from the "userInfo" MMKV store that the list requests read.
     */
    private void setDelectComplete(String ids) {
        String token = MySpUtils.getInstance().getToken();
        RetrofitHelper.getApiService().deleteLocalComplete(token, ids).compose(RxUtil.rxSchedulerHelper(this, false)).subscribe(body -> {
        }, this::TokenError);
    }

    /**
     * Error handler for the completion report; a failure changes no state or UI.
     */
    public void TokenError(Throwable throwable){
        boolean istokenTime = (throwable instanceof HttpException);
    }
    /**
     * Counts consecutive network-error retries of the first page; any successful parse resets it
     * to 0.
     */
    private int rutrunNum = 0;
    /**
     * Tick counter for the onResume interval; see onResume for how it decides when to probe and
     * when to stop.
     */
    private int resumeNum = 0;

    /**
     * Skips null or empty batches. addAllAbsent copies only entries not already present by equals,
     * so a batch [A, B, A] inserts [A, B]. The insert runs on io and its completion is only
     * logged.
     */
    private void dateTosaveDB(List<DeviceListResponse.ItemsBean> mDataList) {
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        CopyOnWriteArrayList<DeviceListResponse.ItemsBean> out = new CopyOnWriteArrayList<DeviceListResponse.ItemsBean>();
        out.addAllAbsent(mDataList);
        deviceDao.insertAllDevice(out).subscribeOn(Schedulers.io()).//子线程中执行
                observeOn(AndroidSchedulers.mainThread()). //获取到消息之后在主线程处理表更新完成
                subscribe(() -> {
                    LogUtils.e("dateTosaveDB");
                });
    }

    private DeviceItemDao deviceDao;
    /**
     * One-based page index shared by netList, setDateToAdapter and the paging listeners; reloads
     * reset it to 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Merges one batch into the adapter. In network mode, page 1 rebuilds the NetIDSet id list and
     * appends the saved keypad items to the batch. Each item's local-save flag then updates
     * localSaveMap, its per-device MMKV bean and MyListSet. Example: id 5 in the map but no longer
     * flagged is removed from all three, and a newly flagged id 8 is added to all three. The batch
     * is then sorted, set or appended, and every row is probed.
     */
    private void setDateToAdapter(List<DeviceListResponse.ItemsBean> mDataList) {
        if (mDataList == null || mDataList.size() == 0) {
            mAdapter.getData().clear();
        }

        Type type = new TypeToken<List<Long>>() {
        }.getType();

        // Reads the stored id list, with an empty DeviceIds as the default when nothing is saved
        // yet.
        List<Long> netIdSet = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NetIDSet", DeviceIds.class, new DeviceIds()).getIds();

        if (localSaveMap == null) {
            localSaveMap = new HashMap<>();
        }
        // Local mode skips the merge, so rows from the database are shown as they are.
        if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false)) {
            Set<String> myListSet = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getStringSet("MyListSet", new HashSet<String>());
            // Only page 1 rebuilds the id list and adds keypad items, so later pages do not add
            // those items a second time.
            if (currentPage == 1 && netIdSet != null) {
                netIdSet.clear();
                String jsonList = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPadListSet", "");
                LogUtils.e("wrz json=" + jsonList);
                if (!TextUtils.isEmpty(jsonList)) {
                    Type typeAllBena = new TypeToken<List<Long>>() {
                    }.getType();
                    List<Long> listIds = GsonUtils.getInstance().fromJson(jsonList, typeAllBena);
                    LogUtils.e("wrz json=" + listIds.toString());
                    for (Long id : listIds) {
                        // Each saved keypad item is stored as JSON under "MyKepPad_" plus its id;
                        // ids with no stored JSON are skipped.
                        String json = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPad_" + id, "");
                        LogUtils.e("wrz json2=" + json);
                        if (!TextUtils.isEmpty(json)) {
                            DeviceListResponse.ItemsBean savebean = GsonUtils.getInstance().fromJson(json, DeviceListResponse.ItemsBean.class);
                            // Appends to the list passed in, which is the caller's server list, so
                            // the extra items also count in the sort and setNewData below.
                            mDataList.add(savebean);
                        }
                    }
                }
            }
            for (DeviceListResponse.ItemsBean itemData : mDataList) {
                if (itemData.isIsLocalSave()) {
                    netIdSet.add(itemData.getId());
                }
                if (localSaveMap.containsKey(itemData.getId())) {
                    if (itemData.isIsLocalSave()) {
                        localSaveMap.put(itemData.getId(), itemData);
                        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).encode("MMKVLOCAL" + itemData.getId(), itemData);
                        myListSet.add(itemData.getId() + "");
                    } else {
                        localSaveMap.remove(itemData.getId());
                        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).remove("MMKVLOCAL" + itemData.getId());
                        myListSet.remove(itemData.getId() + "");
                    }
                } else {
                    if (itemData.isIsLocalSave()) {
                        localSaveMap.put(itemData.getId(), itemData);
                        myListSet.add(itemData.getId() + "");
                        MMKV.mmkvWithID("localSaveListBean", MMKV.MULTI_PROCESS_MODE).encode("MMKVLOCAL" + itemData.getId(), itemData);
                    }
                }
            }
            // Persists all three local-save stores together so the per-item beans, the id set and
            // the JSON map stay aligned for the next load.
            MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putStringSet("MyListSet", myListSet);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NetIDSet", new DeviceIds(netIdSet));
            MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("localSaveList", GsonUtils.getInstance().toJson(localSaveMap));
        }
        // Sorts only this batch, so on later pages addData appends a sorted page after rows that
        // are already shown, with no sort across pages.
        Collections.sort(mDataList);
        if (currentPage == 1) {
            mAdapter.setNewData(mDataList);
        } else {
            mAdapter.addData(mDataList);
        }
        // Re-probes every row in the adapter after each batch, not just the new ones.
        toResumeDeviceState();
    }

    /**
     * Probes every row except those with the MYKEPPADAY product id; an empty adapter returns at
     * once.
     */
    private void toResumeDeviceState() {
        if (mAdapter.getData().size() == 0) {
            return;
        }
        for (DeviceListResponse.ItemsBean itemsBeanS : mAdapter.getData()) {
            if (itemsBeanS.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                continue;
            }
            getDeviceState(itemsBeanS);
        }
    }


    private static final String STR_DID = "did";

    /**
     * First marks the row as status 1 by detail id. Camera item types 1 and 2 go through the
     * peer-to-peer session for WSDK items and an IoT query of type 7 for the others. Other rows
     * get status -5 when their product info type is 2 or their "DeviceId_" flag is set, and an IoT
     * query otherwise. Blank account or password fall back to "admin" and a fixed default
     * password.
     */
    private void getDeviceState(DeviceListResponse.ItemsBean itemsBean) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        DeviceListResponse.ItemsBean.DetailsBean detailsBeanS = itemsBean.getDetails();
        refesh(detailsBeanS.getId(), 1);
        if (itemsBean != null) {
            String DID = detailsBeanS.getDid();
            String user = TextUtils.isEmpty(detailsBeanS.getPnpAccount()) ? "admin" : detailsBeanS.getPnpAccount();
            String password = TextUtils.isEmpty(detailsBeanS.getPnpPassword()) ? "888888" : detailsBeanS.getPnpPassword();
            if (itemsBean.getItemType() == 1 || itemsBean.getItemType() == 2) {
                if (itemsBean.isWSDK()) {
                    LogUtils.e(DID + "检查在线状态");
                    // For a did already in the application's online map, super users prefer the
                    // password saved under "OK" plus the did when it last came online. The
                    // password is stored under the bare did, where onMessageEvent reads it back.
                    // State 2 only refreshes the row; state 4 stops the session; any other state
                    // sends a status request. Except for state 2, the session is then started
                    // again.
                    if (BaseApplication.getApp().getOnLineState().containsKey(DID)) {
                        if (itemsBean.isIsSuper()) {
                            password = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + DID, password);
                        }
                        LogUtils.e(DID + "pnp 连接过连接");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(DID, password);
                        if (BaseApplication.getApp().getOnLineState().get(DID) == 2) {
                            refesh(DID, BaseApplication.getApp().getOnLineState().get(DID));
                            return;
                        } else if (BaseApplication.getApp().getOnLineState().get(DID) == 4) {
                            NativeCaller.StopPPPP(DID);
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(DID, password);
                        } else {
                            // Asks the device for its status over the native message channel,
                            // passing "admin" and the chosen password as both login and user
                            // credentials.
                            NativeCaller.TransferMessage(DID, "get_status.cgi?loginuse="
                                    + "admin"
                                    + "&loginpas="
                                    + password + "&user="
                                    + "admin"
                                    + "&pwd="
                                    + password, 1);
                            refesh(DID, 1);
                        }

                        String key = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + DID, "");
                        if (TextUtils.isEmpty(key)) {
                            LogUtils.e(DID + "pnp 连接过连接 ok无值刷新系列");
                            StartCameraPPPPUtils.start(DID, user, password);
                        } else {
                            LogUtils.e(DID + "pnp 连接过连接 ok 有值");
                            StartCameraPPPPUtils.start(DID, user, password);
                        }
                    } else {
                        // A did not yet in the online map gets its password stored for
                        // onMessageEvent and a new session.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(DID, password);
                        String key = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + DID, "");
                        if (TextUtils.isEmpty(key)) {
                            LogUtils.e(DID + "pnp 未连接");
                            StartCameraPPPPUtils.start(DID, user, password);
                        } else {
                            LogUtils.e(DID + "pnp 未连接使用默认密码");
                            StartCameraPPPPUtils.start(DID, user, password);
                        }
                    }
                } else {
                    // A null scmMode is sent as 0.
                    initIotSubscribe(7, "" + itemsBean.getDetails().getId(), itemsBean.getDetails().getScmMode() != null ? itemsBean.getDetails().getScmMode() : 0);
                }

            } else {
                // This branch reads the product id through getProduct(), unlike the getProductId()
                // call used by the row click.
                if (AddDeviceUtils.getInfoType(detailsBeanS.getProduct().getId()) == 2) {
                    refesh(detailsBeanS.getId(), -5);
                } else {
                    boolean bl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBeanS.getId(), 0) == 0;
                    if (bl) {
                        initIotSubscribe(7, "" + itemsBean.getDetails().getId(), itemsBean.getDetails().getScmMode() != null ? itemsBean.getDetails().getScmMode() : 0);
                    } else {
                        refesh(detailsBeanS.getId(), -5);
                    }
                }
            }

        }
    }

    /**
     * Runs only while the netInfo "newState" flag is set; otherwise it only logs. A reply
     * timestamp for this id older than 60 s marks the row 0; a newer one marks it 2 from the
     * cached reply JSON. Either way a query is published on "/" + product key + "/" + device name
     * + the switch topic suffix. Type 9 publishes a control bean with isPush 2 instead of the
     * request.
     */
    private void initIotSubscribe(int Type, String id, int scmMode) {
        LogUtils.e("我是检查连接");
        if (MMKV.mmkvWithID("netInfo", MMKV.MULTI_PROCESS_MODE).getBoolean("newState", false)) {
            LogUtils.e("我是检查连接IOT连接成功");
            // Compares against the timestamp that onAliControlsBeanInfo writes on each type-97
            // reply.
            if (System.currentTimeMillis() - MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("iotState_" + id, 0) > 60000) {
                refesh(Long.valueOf(id).longValue(), 0);
                WifiIotRequest deviceMode = new WifiIotRequest();
                String ProductKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
                String DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                deviceMode.getMyVerify(id, DeviceName);
                deviceMode.setType(Type);
                if (scmMode == 101) {
                    deviceMode.setsM(101);
                }
                String pubTopic = "/" + ProductKey + "/" + DeviceName + BaseConstant.DeviceIotSwitch;
                if (Type != 9) {
                    sendIot(GsonUtils.getInstance().toJson(deviceMode), pubTopic);
                } else {
                    AliControlsBean aliControlsBean = new AliControlsBean();
                    aliControlsBean.setIsPush(2);
                    aliControlsBean.getMyVerify(deviceMode.getDetailsId(), DeviceName);
                    aliControlsBean.setType(9);
                    sendIot(GsonUtils.getInstance().toJson(aliControlsBean), pubTopic);
                }
            } else {
                // Gson returns null for an empty string, so a missing cached reply skips the
                // status update. A detail id that does not parse as a number falls back to the
                // string overload, which matches by did.
                String infoJson = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + id, "");
                AliControlsBean info = GsonUtils.getInstance().fromJson(infoJson, AliControlsBean.class);
                if (info != null) {
                    try {
                        refesh(Long.valueOf(info.getDetailsId()).longValue(), 2);
                    } catch (NumberFormatException e) {
                        refesh(info.getDetailsId(), 2);
                    }
                }
                WifiIotRequest deviceMode = new WifiIotRequest();
                String ProductKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
                String DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                deviceMode.getMyVerify(id, DeviceName);
                deviceMode.setType(Type);
                if (scmMode == 101) {
                    deviceMode.setsM(101);
                }
                String pubTopic = "/" + ProductKey + "/" + DeviceName + BaseConstant.DeviceIotSwitch;
                if (Type != 9) {
                    sendIot(GsonUtils.getInstance().toJson(deviceMode), pubTopic);
                } else {
                    AliControlsBean aliControlsBean = new AliControlsBean();
                    aliControlsBean.setIsPush(2);
                    aliControlsBean.getMyVerify(deviceMode.getDetailsId(), DeviceName);
                    aliControlsBean.setType(9);
                    sendIot(GsonUtils.getInstance().toJson(aliControlsBean), pubTopic);
                }
            }
            // Three seconds after publishing, a reply timestamp newer than 3 s marks the row 2,
            // otherwise 0. Example: a reply at +1.2 s gives a 1.8 s difference at the check, so 2;
            // a last reply five minutes old gives 0.
            RxTimeUtils.timer(3000l, new RxTimeUtils.IRxNext() {
                @Override
                public void doNext(long number) {
                    long devicetime = System.currentTimeMillis() - MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getLong("iotState_" + id, 0);
                    if (devicetime < 3000) {
                        refesh(Long.valueOf(id).longValue(), 2);
                    } else {
                        LogUtils.e(id + " uponline time:" + devicetime);
                        refesh(Long.valueOf(id).longValue(), 0);
                    }
                }
            });
        } else {
            LogUtils.e("我是检查连接IOT连接失败");
        }
    }

    /**
     * Publishes the JSON on the topic through the application's RPC helper. Error codes map to
     * Snackbars on iv_add: 4201 is ignored, -33 shows the error's sub-message, 517 also restarts
     * the IoT link, and 4101 and any other code show their own messages. A successful init is only
     * logged.
     */
    private void sendIot(String json, String pubTopic) {
        LogUtils.e("LinkKit send：" + json.length() + "；" + json);
        IDemoCallback callbacks = new IDemoCallback() {

            @Override
            public void onError(AError aError) {
                LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
                switch (aError.getCode()) {
                    case 4201:
                        break;
                    case -33:
                        Snackbar.make(iv_add, aError.getSubMsg(), Snackbar.LENGTH_SHORT).show();
                        break;
                    case 517:
                        Snackbar.make(iv_add, getString(R.string.send_fail), Snackbar.LENGTH_SHORT).show();
                        BaseApplication.getApp().initIot();
                        break;
                    case 4101:
                        Snackbar.make(iv_add, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show();
                        break;
                    default:
                        Snackbar.make(iv_add, getString(R.string.error_iot), Snackbar.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onInitDone(Object object) {
                LogUtils.i("LinkKit onInitDone sendIot" + object.toString());
            }
        };
        BaseApplication.isRPC(pubTopic, json, callbacks);
    }

    /**
     * Handles the header buttons bound through the annotation and the popup's four buttons
     * registered in initNormalPopupIfNeed; AntiShake.check makes the handler ignore a quickly
     * repeated tap on the same id.
     */
    @OnClick({2131362247, 2131362184, 2131362466, 2131362025})
    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Flips the storage mode. Switching to local mode also disposes a pending local query.
            // Either way paging resets to 1, the rows are cleared and initDate reloads from the
            // source matching the new flag.
            case R.id.iv_save_state:
                if (!MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("isLocalSave", false)) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", true);
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_net, null));
                    if (mDisposable.size() != 0) {
                        mDisposable.clear();
                    }
                } else {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
                    ivSaveState.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_local, null));
                }
                ivSaveState.setPadding(nowPadding, nowPadding, nowPadding, nowPadding);
                currentPage = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                initDate();
                break;
            // Toggles the persisted layout, where true means the two-column staggered grid. The
            // icon cross-fades over 200 ms, and the adapter is notified so rows are laid out again
            // under the new manager.
            case R.id.change_listType:
                boolean isList = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                        .getBoolean("ListModle", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                if (isList) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", false);
                    Glide.with(getActivity())
                            .load(R.drawable.ic_list_change_false)
                            .transition(DrawableTransitionOptions.withCrossFade(200))
                            .into(ivListType);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    mAdapter.notifyDataSetChanged();
                } else {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("ListModle", true);
                    Glide.with(getActivity())
                            .load(R.drawable.ic_list_change_true)
                            .transition(DrawableTransitionOptions.withCrossFade(200))
                            .into(ivListType);
                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.imageView:
                Intent intent = new Intent(getActivity(), GetDeviceListActivity.class);
                startActivity(intent);
                break;
            // Popup buttons 1 and 2 forward the item JSON saved when the name was tapped, and each
            // popup button dismisses the popup after starting its screen.
            case R.id.tv_btn_1:
                Intent intentLoge = new Intent(getActivity(), HistoryPlayActivity.class);
                intentLoge.putExtra("itemJson", "" + itemJson);
                startActivity(intentLoge);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_2:
                Intent intentset = new Intent(getActivity(), DeviceSettingActivity.class);
                intentset.putExtra("itemJson", "" + itemJson);
                startActivity(intentset);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_3:
                // Reads back the item that the row or child click stored under "nowDeviceItem" and
                // passes its id to the message screen.
                DeviceListResponse.ItemsBean deviceList = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
                Intent intentMsg = new Intent(getActivity(), MsgActivity.class);
                intentMsg.putExtra("deviceId", "" + deviceList.getId());
                startActivity(intentMsg);
                mNormalPopup.dismiss();
                break;
            case R.id.tv_btn_4:
                Intent intentFile = new Intent(getActivity(), FileManageActivity.class);
                startActivity(intentFile);
                mNormalPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 此方法为在线状态获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgNotifyDataEvent event) {
        // Maps the session message, through PPPPMsgUtils.getType, to a row status and an entry in
        // the application's online map. Types 0 and 1 are recorded as they are; type 2 also
        // remembers the working password and requests status; type 3 stops the session. Type 4
        // retries once with the default password before recording 4.
        Bundle bd = new Bundle();
        // Password that getDeviceState stored under the bare did for this connection attempt.
        String OkPwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString(event.did, "");
        LogUtils.e(event.did + ":" + PPPPMsgUtils.getType(event.type, event.param) + "event param" + event.param + "event type" + event.type);
        // Keeps the raw event param under "CamereDidState" plus the did.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("CamereDidState" + event.did, event.param);
        switch (PPPPMsgUtils.getType(event.type, event.param)) {
            case 0:
                refesh(event.did, 0);
                BaseApplication.getApp().getOnLineState().put(event.did, 0);
                break;
            case 1:
                refesh(event.did, 1);
                BaseApplication.getApp().getOnLineState().put(event.did, 1);
                break;
            case 2:
                refesh(event.did, 2);
                BaseApplication.getApp().getOnLineState().put(event.did, 2);
                // Remembers the password that reached state 2 under "OK" plus the did, which
                // getDeviceState prefers for super users. If this attempt was the default-password
                // retry, the default is recorded instead and the retry flag is cleared.
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + event.did, OkPwd);
                boolean isTrue = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("EROOR_" + event.did, false);
                if (isTrue) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("OK" + event.did, "888888");
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("EROOR_" + event.did, false);
                }
                String cmd = "get_status.cgi?loginuse="
                        + "admin"
                        + "&loginpas="
                        + OkPwd + "&user="
                        + "admin"
                        + "&pwd="
                        + OkPwd;
                NativeCaller.TransferMessage(event.did, cmd, 1);
                break;
            case 3:
                NativeCaller.StopPPPP(event.did);
                refesh(event.did, 3);
                BaseApplication.getApp().getOnLineState().put(event.did, 3);
                break;
            case 4:
                // If the retry flag is already set, the default password failed too, so the row
                // gets 4. If not, and the stored password is not the default, the flag is set, the
                // row shows 1 and the session restarts with the default. Example: stored "abc"
                // gives a type 4, then a retry; a second type 4 finds the flag and records 4.
                NativeCaller.StopPPPP(event.did);
                boolean isEroor = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("EROOR_" + event.did, false);
                if (isEroor) {
                    refesh(event.did, 4);
                    BaseApplication.getApp().getOnLineState().put(event.did, 4);
                } else {
                    if (!"888888".equals(OkPwd)) {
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

    /**
     * 此方法为在线状态获取
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BSMsgStateDataEvent event) {
        // Only type 2 is handled; it marks the did online in the row and in the application's map,
        // and other types are ignored.
        switch (event.type) {
            case 2:
                refesh(event.did, 2);
                BaseApplication.getApp().getOnLineState().put(event.did, 2);
                break;
        }
    }

    /**
     * 根据动作事件刷新设备列表或设备状态
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isReturn(ActionEvent action) {
        // Empty actions and "CLOSE_FULL" are ignored. "onResumeDevice" and "removeDeviceBinding"
        // force network mode, then clear and reload from page 1. "onIotOkResumeDevice" reloads in
        // the current mode, and "toResumeDeviceState" re-probes every row. "onResumeNetList" calls
        // netList directly with the current page; it is the retry path of the page-1 error
        // handler.
        String isType = action.getAction();
        if (TextUtils.isEmpty(isType) || "CLOSE_FULL".equals(isType)) {
            return;
        }
        if ("onResumeDevice".equals(isType) || "removeDeviceBinding".equals(isType)) {
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("isLocalSave", false);
            mAdapter.getData().clear();
            currentPage = 1;
            initDate();
        } else if ("onIotOkResumeDevice".equals(isType)) {
            currentPage = 1;
            initDate();
        } else if ("toResumeDeviceState".equals(isType)) {
            toResumeDeviceState();
        } else if ("onResumeNetList".equals(isType)) {
            netList();
        }
    }

    /**
     * 从本地数据库删除设备
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelectDeviceEvent(DelectDeviceEvent bean) {
        // Deletes the row with the given id from the database on io; the adapter rows are not
        // touched, and an empty id does nothing.
        LogUtils.e("onDelectDeviceEvent" + bean.getId());
        if (!TextUtils.isEmpty(bean.getId())) {
            deviceDao.delete(bean.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                LogUtils.e("delete DelectDeviceEvent");
            });
            return;
        }
    }


    /**
     * 收到 IOT 回复后更新设备在线状态
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBeanInfo(AliControlsBean bean) {
        // Accepts only replies whose user id matches the stored user id or the stored device name.
        // A type-97 reply stores the switch code, caches the reply JSON, stamps its time for
        // initIotSubscribe's checks, and marks the row online.
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }

        if (bean.getType() == 97) {
            LogUtils.e(" LinkKit Received wrz 97");
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + bean.getDetailsId(), GsonUtils.getInstance().toJson(bean));
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putLong("iotState_" + bean.getDetailsId(), System.currentTimeMillis());
            try {
                refesh(Long.valueOf(bean.getDetailsId()).longValue(), 2);
            } catch (NumberFormatException e) {
                refesh(bean.getDetailsId(), 2);
            }
        }
    }

    /**
     * Sets the status on every row whose did equals the given one and redraws it; rows without a
     * did are skipped, and no match changes nothing.
     */
    private void refesh(String DID, int type) {
        for (int item = 0; item < mAdapter.getData().size(); item++) {
            DeviceListResponse.ItemsBean.DetailsBean cameraBean = mAdapter.getData().get(item).getDetails();
            if (!TextUtils.isEmpty(cameraBean.getDid())) {
                if (cameraBean.getDid().equals(DID)) {
                    cameraBean.setStatus(type);
                    mAdapter.notifyItemChanged(item);
                }
            }

        }
    }

    /**
     * Same update keyed by numeric detail id; every matching row is changed and redrawn, so
     * duplicate ids are all updated.
     */
    private void refesh(long Id, int type) {
        for (int item = 0; item < mAdapter.getData().size(); item++) {
            DeviceListResponse.ItemsBean.DetailsBean cameraBean = mAdapter.getData().get(item).getDetails();
            if (cameraBean.getId() == Id) {
                cameraBean.setStatus(type);
                mAdapter.notifyItemChanged(item);
            }
        }
    }

    /**
     * Builds the centred action popup once, with its four buttons routed to this fragment's
     * onClick, and shows it on every call.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = QuickPopupBuilder.with(getContext())
                    .contentView(R.layout.layout_popou_device)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER)
                            .withClick(R.id.tv_btn_1, this)
                            .withClick(R.id.tv_btn_2, this)
                            .withClick(R.id.tv_btn_3, this)
                            .withClick(R.id.tv_btn_4, this)
                    ).build();
        }
        mNormalPopup.showPopupWindow();
    }

    /**
     * Shows the network-trouble message in a new 250 dp popup anchored on ivSaveState. The text
     * colour is taken from the skin attribute and also registered with the skin helper so it
     * follows skin changes.
     */
    private void initNormalPopupIfNet() {
        TextView textView = new TextView(getContext());
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
        final int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.device_net_bad);
        textView.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.app_skin_common_title_text_color));
        // The value builder is taken from a pool and released once its values are applied to the
        // text view.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.textColor(R.attr.app_skin_common_title_text_color);
        QMUISkinHelper.setSkinValue(textView, builder);
        builder.release();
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
        mQMUIPopups.show(ivSaveState);
    }

    private void setDelect() {
    }


    /**
     * Carries the re-wrapped deleted-device body and the unread first-page body out of the zip
     * function, so the subscriber can read each exactly once.
     */
    public class ZipInfo {

        ResponseBody delectDate;
        ResponseBody listDate;

        public ZipInfo(ResponseBody delectDate, ResponseBody listDate) {
            this.delectDate = delectDate;
            this.listDate = listDate;
        }
    }
}
