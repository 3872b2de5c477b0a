/*
 * Starts the app's main screen in a fixed order: doInOnCreate calls the application's update and
 * sendToken, prepares the native layer, and only then builds the navigation grid and pager. After
 * 500 ms it caches the first page of messages in MMKV. The lifecycle methods pair up with that
 * setup: onStart swaps in a fresh push receiver, onResume resets the device connection, onStop
 * halts the native search, and onDestroy releases everything. The event handlers turn action
 * strings and pushed share messages into dialogs, permission requests, network calls or further
 * posted events. They share the userInfo and juhuico MMKV stores as state.
 */
package com.alrelix.iotandroid.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.aliyun.alink.linksdk.channel.core.persistent.PersistentConnectState;
import com.aliyun.alink.linksdk.channel.core.persistent.PersistentNet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.HistoryTypeAdapter;
import com.alrelix.iotandroid.adpter.NavigationAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.DelectDeviceEvent;
import com.alrelix.iotandroid.bean.domain.event.IotEvent;
import com.alrelix.iotandroid.bean.domain.event.NewKCEvent;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.bean.response.PushDataResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.service.BridgeService;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.fragment.DeviceFragment;
import com.alrelix.iotandroid.view.fragment.MsgFragment;
import com.alrelix.iotandroid.view.fragment.MyFragment;
import com.alrelix.iotandroid.view.fragment.me.ChangeEmailFragment;
import com.lxj.xpopup.XPopup;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * Main screen with three tabs (device, message, my) in a ViewPager2. It binds BridgeService, sets
 * up and frees the NativeCaller layer, registers a MobPush receiver and reacts to EventBus events
 * posted from elsewhere in the app.
 */
public class MainActivity3 extends BasePermissionActivity implements NavigationAdapter.OnNavigationListener {
    /**
     * ButterKnife injects these views by id, so the fields must not be private for its generated
     * binder to assign them.
     */
    @BindView(R.id.rv_home_navigation)
    public RecyclerView mNavigationView;
    @BindView(R.id.vp_home_pager)
    public ViewPager2 mViewPager;

    private BridgeService mSevenService;
    private MyBroadCast receiver;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private Fragment mCurrentFragment;
    private NavigationAdapter mNavigationAdapter;
    private HistoryTypeAdapter mPagerAdapter;
    private Intent intentbrod = null;
    private MobPushReceiver mobPushReceiver;

    private boolean blagg;

    /**
     * Indexed by tab position: 0 is device, 1 is message and 2 is my. This is the same order as
     * mSelectedIconIds, mTitleIds and the pages added in initData.
     */
    private int[] mNormalIconIds = {
            R.mipmap.ic_tab_device,
            R.mipmap.ic_tab_msg,
            R.mipmap.ic_tab_my

    };

    private int[] mSelectedIconIds = {
            R.mipmap.ic_tab_device_click,
            R.mipmap.ic_tab_msg_click,
            R.mipmap.ic_tab_my_click
    };

    private int[] mTitleIds = {
            R.string.main_tab_1,
            R.string.main_tab_2,
            R.string.main_tab_3
    };


    @Override
    public int getLayout() {
        return R.layout.activity_main3;
    }


    QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(mContext);
    // 存储fragment对象的list
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();
    /**
     * Menu items for the navigation grid, filled in initView in the same order as the pager
     * fragments in initData, so grid index and page index match.
     */
    List<NavigationAdapter.MenuItem> mNewFragmentList = new ArrayList<>();

    private NavController navController;

    @Override
    public void doInOnCreate() {
        BaseApplication.app.update(false);
        BaseApplication.app.sendToken();

        LogUtils.e("jni_code="+NativeCaller.GetVersion());
        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
           bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } else {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }

        // PPPPInitialOther and SetAPPDataPath run before Init, giving the native layer its fixed
        // init string and the app's files directory for its data.
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        NativeCaller.SetAPPDataPath(BaseApplication.getApp().getFilesDir().getAbsolutePath());
        NativeCaller.Init();

        LogUtils.e("我初始化了");

        NativeCaller.PrintJNILog(0);

        // The user is loaded before initView creates the fragments through their getInstance
        // methods.
        BaseApplication.app.initUser();
        initView();
        // This has to follow initView, whose initData call sets the pager adapter, so
        // setCurrentItem(0) acts on a pager that already holds its three pages.
        initTabAndPager();
        initFMC();


        // 实现消息页面刚进入app
        RxTimeUtils.timer(500, aLong -> initMsgListInfo());



    }

    /**
     * Called from doInOnCreate after the views exist. initMobSdk runs first so that the SDK is set
     * up when the tag and alias queries are made; neither query's return value is used.
     */
    private void initFMC() {
        /*FMC*/
        BaseApplication.getApp().initMobSdk();
        MobPush.getTags();
        MobPush.getAlias();
        LogUtils.e("MobPush");
    }

    /**
     * Builds three menu items from the tab strings and drawables and lays them out in a
     * three-column vertical grid, so three items fill exactly one row. It then calls initData to
     * fill the pager.
     */
    private void initView() {
        mNewFragmentList.add(new NavigationAdapter.MenuItem(
                getString(R.string.main_tab_1),
                ContextCompat.getDrawable(this,
                        R.drawable.iv_tab_device)));
        mNewFragmentList.add(new NavigationAdapter.MenuItem(
                getString(R.string.main_tab_2),
                ContextCompat.getDrawable(this,
                        R.drawable.iv_tab_msg)));
        mNewFragmentList.add(new NavigationAdapter.MenuItem(
                getString(R.string.main_tab_3),
                ContextCompat.getDrawable(this,
                        R.drawable.iv_tab_my)));
        mNavigationAdapter = new NavigationAdapter(R.layout.home_navigation_item, mNewFragmentList);
        mNavigationAdapter.setOnNavigationListener(this);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        mNavigationView.setLayoutManager(manager);
        mNavigationView.setAdapter(mNavigationAdapter);
        initData();
    }

    /**
     * The list order fixes the page indexes: 0 is DeviceFragment, 1 is MsgFragment and 2 is
     * MyFragment, each taken from its getInstance.
     */
    private void initData() {
        mPagerAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        historyTypeFragmentList.add(DeviceFragment.getInstance());
        historyTypeFragmentList.add(MsgFragment.getInstance());
        historyTypeFragmentList.add(MyFragment.getInstance());
        mPagerAdapter.setmFragmentList(historyTypeFragmentList);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void initTabAndPager() {
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        mViewPager.setCurrentItem(0);

    }


    /**
     * Only writes a debug log line for each broadcast it receives.
     */
    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ip", "AddCameraActivity.this.finish()");
        }
    }


    /**
     * Only request code 20 is handled. If any permission in that request was denied, one toast
     * says the app cannot run without the needed permissions. Granted lists and other codes are
     * ignored.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        if (requestCode==20){
            if (!deniedList.isEmpty()){
                ToastUtils.show(mContext.getApplicationContext(),getString(R.string.Unable_to_run_program_without_necessary_permission));
            }
        }

    }

    /**
     * Returns false for every index and does not move the pager itself.
     */
    @Override
    public boolean onNavigationItemSelected(int index) {
        return false;
    }

    /**
     * Any receiver left from an earlier start is removed before a new one is added, so repeated
     * onStart calls keep a single receiver registered. The field holds the current receiver for
     * onDestroy to remove.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mobPushReceiver != null) {
            MobPush.removePushReceiver(mobPushReceiver);
        }
        MobPush.addPushReceiver(mobPushReceiver = new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {

            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

            }

            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {

            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {

            }
        });
    }




    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Above SDK 30 the Bluetooth connect and scan permissions are runtime permissions, so the
     * disconnect runs only once that group is granted. On lower levels it always runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        blagg = true;
        if (Build.VERSION.SDK_INT>30) {
            if (XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)){
                DeviceConnetcitonUtls.getInstance().onDisconnect();
            }
        }else {
            DeviceConnetcitonUtls.getInstance().onDisconnect();
        }
    }

    /**
     * Back sends the task to the background instead of finishing, so the activity keeps its native
     * setup and service binding. With false, the move only happens when this activity is the root
     * of its task. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops any native search each time the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NativeCaller.StopSearch();
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast only holds for the local binder of BridgeService. mSevenService stays null
            // until this callback arrives, which happens after bindService returns.
            mSevenService = ((BridgeService.ControllerBinder) service).getBridgeService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Undoes the setup: it cancels pending RxTimeUtils timers, frees the native layer prepared in
     * doInOnCreate, unbinds the service bound there, destroys the BLE manager and removes the push
     * receiver added in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
        NativeCaller.Free();
        unbindService(mConnection);
        BleManager.getInstance().destroy();
        MobPush.removePushReceiver(mobPushReceiver);
    }


    /**
     * Skips the request when no token is stored. Otherwise it asks for page 1 with 10 items in the
     * stored zone (defaulting to "0") and stores the whole response as JSON under msgListCache in
     * the juhuico store. A failed request leaves the cache as it was.
     */
    private void initMsgListInfo() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        String zone = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone", "0");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("zone", "" + zone);
        map.put("currentPage", "1");
        map.put("pageSize", "10");

        RetrofitHelper.getApiService().getMsgList(map).compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onSuccess(MsgResponse response) {
                        LogUtils.e("activity msglist");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("msgListCache", GsonUtils.getInstance().toJson(response));
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    private QMUIDialog pushDialog;
    private QMUIDialog updateDialog;

    /**
     * A status of 0 or below only runs the base handling. A positive status shows a dialog whose
     * details text is rendered as HTML: Update opens the store through AppUpdateUtils and then
     * dismisses, while Cancel only dismisses. A touch outside does not close it. It is kept in
     * updateDialog so that dismissUpdateDialog can close it.
     */
    @Override
    public void showUpdateDialog(UpDateAppResponse bean, int status) {
        super.showUpdateDialog(bean, status);
        if (status > 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            builder.setMessage(Html.fromHtml(bean.getDetails())).setTitle(bean.getTitle())
                    .addAction(getString(R.string.update_text), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            AppUpdateUtils.toAppStore(mContext, bean);
                            dialog.dismiss();
                        }
                    }).addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
            builder.setCanceledOnTouchOutside(false);
            updateDialog = builder.create();
            updateDialog.show();
        }
    }

    /**
     * Does nothing when no update dialog has been created or it is already hidden.
     */
    public void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }



    private void showEditTextDialog(String mName, String messageId, String authState) {
        // An authState of "0" asks whether to accept a share and is always shown. Any other state
        // is a tip that is skipped while TimeUtils.diffLong of the stored bindingPwdTime (default
        // 0) is below 6.
        boolean isTips = authState.equals("0");
        if (!isTips) {
            if (TimeUtils.diffLong(MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getLong("bindingPwdTime", 0L)) < 6) {
                return;
            }
        }
        String title_str = mContext.getString(isTips ? R.string.Do_you_accept_this_sharing : R.string.tips);
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // the popup.
        String content = mName + "";
        String mName0 = mName + "";

        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, mName0, content, title_str, isTips)
                        .setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String cls) {
                                // Only Integer items are acted on, and items 1 and 5 behave the
                                // same. An accept-share popup calls agreedShare, state "999"
                                // starts ChangeEmailFragment, and any other state posts
                                // onResumeDevice. All other values are ignored.
                                if (adapter.getData().get(position) instanceof Integer) {
                                    switch ((int) adapter.getData().get(position)) {
                                        case 1:
                                            if (isTips) {
                                                agreedShare(messageId);
                                                break;
                                            }
                                            if (authState.equals("999")) {

                                                startActivity(new Intent(mContext, ChangeEmailFragment.class));
                                            } else {
                                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                            }
                                            break;
                                        case 5:
                                            if (isTips) {
                                                agreedShare(messageId);
                                                break;
                                            }
                                            if (authState.equals("999")) {

                                                startActivity(new Intent(mContext, ChangeEmailFragment.class));
                                            } else {
                                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                            }
                                            break;
                                    }
                                }
                            }
                        })).show();
    }


    /**
     * 绑定授权
     */
    private void agreedShare(String messageId) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("messageId", messageId);

        // The raw body is parsed as BasicResponse<Boolean>. True data posts isNewNotify and then
        // onResumeDevice, and any code other than 200 shows the server message as a toast. A 200
        // with false data therefore changes nothing visible. An IOException while reading the body
        // is only printed.
        RetrofitHelper.getApiService().agreedShare(map).compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse<Boolean> response1 = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                            if (Boolean.TRUE.equals(response1.getData())) {
                                EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            if (response1.getCode() != 200) {
                                ToastUtils.show(mContext, response1.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }




    /**
     * Each action is tested with a separate if, and since the strings differ, one action runs at
     * most one branch. A null or empty action is ignored. isNewUserInfo reloads the user after 300
     * ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionEvent) {
        String msg = actionEvent.getAction();
        if (!TextUtils.isEmpty(msg)) {
            if ("isNewUserInfo".equals(msg))
                RxTimeUtils.timer(300, aLong -> BaseApplication.app.initUser());
            if ("isScanBle".equals(msg)) {
               initBleScan();
            }
            if ("startBleSwitch".equals(msg)) {
                onOpenBle();
            }
            if ("isNewNotify".equals(msg)) {
            }
            if ("isChoiceDialogAliyun".equals(msg)) {
                showSingleChoiceDialog();
            }
            if ("isBindingEmail".equals(msg)) {
                // The counter starts at 0 and is saved after each event, so the email prompt shows
                // on the 1st, 6th, 11th event and so on. Counts 0, 5 and 10 pass the modulo 5
                // test.
                int bindingPwd = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getInt("bindingPwd", 0);
                if (bindingPwd % 5 == 0) {
                    showEditTextDialog(getString(R.string.bindHint), "1", "999");
                }
                bindingPwd++;
                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).putInt("bindingPwd", bindingPwd);
            }

        }
    }
    public  void initBleScan() {

    }

    /**
     * Above SDK 30 it requests location plus the Bluetooth scan, connect and advertise
     * permissions, and on lower levels location only. When everything is granted it asks the
     * system to enable Bluetooth with request code 1 and shows a toast. A partial grant shows a
     * progress dialog with the same text instead.
     */
    public void onOpenBle() {
        if (Build.VERSION.SDK_INT > 30) {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION
                            , Permission.ACCESS_COARSE_LOCATION
                            , Permission.BLUETOOTH_SCAN
                            , Permission.BLUETOOTH_CONNECT
                            , Permission.BLUETOOTH_ADVERTISE
                    )
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                            } else {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(intent, 1);
                                ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                            }

                        }

                        // Reacts only to a permanent denial. It shows a toast for each of
                        // Bluetooth, fine location and camera that is still not granted, then
                        // opens the settings page for the denied permissions.
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }
                                if (!XXPermissions.isGranted(getApplication(),"android.permission.ACCESS_FINE_LOCATION")){
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(),"android.permission.CAMERA")){
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_camera));
                                }

                                    XXPermissions.startPermissionActivity(mContext, permissions);

                            }
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION
                            , Permission.ACCESS_COARSE_LOCATION
                    )
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                            } else {
                                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(intent, 1);
                                ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On this branch only a permanent denial reacts, with a location toast
                            // when fine location is missing, before the settings page opens.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }

                                    XXPermissions.startPermissionActivity(mContext, permissions);

                            }
                        }
                    });
        }



    }

    /**
     * Acts only on messages whose extras hold a pushData JSON string. Auth states other than "-1"
     * and "-2" open the popup with the message content and id. "-1" and "-2" refresh devices, and
     * "-2" with a non-empty target device id also posts a delete event for that device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MobPushNotifyMessage actionEvent) {
        if (actionEvent.getExtrasMap().containsKey("pushData")) {
            String extrasMap = (String) actionEvent.getExtrasMap().get("pushData");
            PushDataResponse response = GsonUtils.getInstance().fromJson(extrasMap, PushDataResponse.class);
            if (!response.getAuthState().equals("-1") && !response.getAuthState().equals("-2")) {
                showEditTextDialog(actionEvent.getContent(), response.getId(), response.getAuthState());
            } else {
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                if (!TextUtils.isEmpty(response.getToDeviceId())&&response.getAuthState().equals("-2")) {
                        EventBus.getDefault().post(DelectDeviceEvent.getInstance(response.getToDeviceId()));
                }
            }
        }
    }






    /**
     * Returns early when AntiShake.check reports true for the event code. Otherwise the persistent
     * channel is asked to reconnect only in the CONNECTFAIL or DISCONNECTED state; every other
     * state is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotEvent(IotEvent myEvent) {
        if (AntiShake.check(myEvent.code)) {
            return;
        }
        if (PersistentNet.getInstance().getConnectState() != PersistentConnectState.CONNECTED) {
            if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.CONNECTFAIL) {
                PersistentNet.getInstance().reconnect();
            } else if (PersistentNet.getInstance().getConnectState() == PersistentConnectState.DISCONNECTED) {
                PersistentNet.getInstance().reconnect();
            }

        }
    }




    /**
     * EventBus BACKGROUND mode delivers this off the main thread, so the native StartVUID call,
     * made with the event's pwd and did, does not run on the UI thread. Its status code is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAliControlsBeanInfo(NewKCEvent bean) {
        int vuidStatus = NativeCaller.StartVUID("0",bean.pwd,1,"","",0,bean.did,0L);
        Log.e("vst","vuidStatus"+vuidStatus);
    }

    private  String serviceUuid;
    private  String characteristicUuid;

}
