/*
 * Runs the app's main screen, a three-tab bottom bar that switches among device, message and
 * profile fragments by hiding and showing them, and it also handles app-wide startup and events.
 * doInOnCreate binds BridgeService, sets up the native layer through NativeCaller, builds the
 * tabs, requests notification permission and schedules a cached fetch of the first message page.
 * onDestroy then stops the timer and releases the native layer, the service binding and the BLE
 * manager. EventBus subscribers react to action strings, to push notifications that carry a
 * pushData extra, to IotEvent codes and to NewKCEvent. Several MMKV stores ("userInfo", "juhuico",
 * "BleID") are opened in multi-process mode, so every process that opens the same ID sees the
 * token, message cache, scan results and reminder counters written here.
 */
package com.alrelix.iotandroid.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanOkEvent;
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
import com.alrelix.iotandroid.view.fragment.DeviceFragment2;
import com.alrelix.iotandroid.view.fragment.MsgFragment;
import com.alrelix.iotandroid.view.fragment.MyFragment;
import com.alrelix.iotandroid.view.fragment.me.ChangeEmailFragment;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarItem;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;
import com.lxj.xpopup.XPopup;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class MainActivity extends BasePermissionActivity {
    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.fragment)
    FrameLayout mFlContent;
    /**
     * Holds the tab fragments in bar order: 0 is device, 1 is messages, 2 is profile.
     * changeFragment indexes it with the selected bar position, so its order must match mTitleIds.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * The fragment now on screen. It is null until the first changeFragment call and is compared
     * by identity so that reselecting the same tab does nothing.
     */
    private Fragment mCurrentFragment;
    private NavController navController;
    private QMUIDialog updateDialog;

    private boolean blagg;

    private MyBroadCast receiver;
    private Intent intentbrod = null;
    /**
     * Set asynchronously once the bind started in doInOnCreate connects, and null until then.
     */
    private BridgeService mSevenService;
    private String serviceUuid;
    private String characteristicUuid;
    /**
     * The three arrays are parallel: index i gives the normal icon, selected icon and title of tab
     * i. mTitleIds.length decides how many tabs initData builds.
     */
    private int[] mNormalIconIds = {R.mipmap.ic_tab_device, R.mipmap.ic_tab_msg,
            R.mipmap.ic_tab_my};
    private int[] mSelectedIconIds = {R.mipmap.ic_tab_device_click, R.mipmap.ic_tab_msg_click,
            R.mipmap.ic_tab_my_click};
    private int[] mTitleIds = {R.string.main_tab_1, R.string.main_tab_2,
            R.string.main_tab_3};


    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(mContext);
    private QMUIDialog pushDialog;
    private MobPushReceiver mobPushReceiver;

    /**
     * Only keeps the service instance from the binder. The cast needs BridgeService to return a
     * ControllerBinder from onBind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mSevenService = ((BridgeService.ControllerBinder) service).getBridgeService();
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override
    public void doInOnCreate() {
        BaseApplication.app.update(false);
        BaseApplication.app.sendToken();
        LogUtils.e("jni_code=" + NativeCaller.GetVersion());
        // 开启设备管理后台服务
        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        // BIND_AUTO_CREATE starts BridgeService if it is not running. The binding lasts until
        // unbindService in onDestroy.
        if (Build.VERSION.SDK_INT >= 26) {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } else
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);


        // The native layer is configured in a fixed order before Init: first the init string, then
        // the app's files directory as its data path, then Init itself. onDestroy calls Free to
        // release what Init set up.
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        NativeCaller.SetAPPDataPath(BaseApplication.getApp().getFilesDir().getAbsolutePath());
        NativeCaller.Init();
        LogUtils.e("MainActivity doInOnCreate");
        LogUtils.e("LinKit我初始化了");
        LogUtils.e("我初始化了");
        NativeCaller.PrintJNILog(0);
        ((BaseApplication) getApplication()).initUser();
        // initView builds the tabs and shows tab 0 before any permission request, so the device
        // fragment appears even if notification permission is later refused.
        initView();
        initFMC();
        applyNotice();
        // The message list is fetched 500 ms after setup instead of inline. onDestroy calls
        // RxTimeUtils.cancel, which runs before the native layer is freed.
        RxTimeUtils.timer(500, l -> initMsgListInfo());
    }

    /**
     * Only logs. Without setIntent, getIntent() keeps returning the intent that first created the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("MainActivity onNewIntent");
    }

    @Override
    public void subscribe() {
        super.subscribe();
        LogUtils.e("MainActivity subscribe");
    }

    /**
     * Starts the push SDK through the application, then reads the current tags and alias into
     * locals before logging.
     */
    private void initFMC() {
        BaseApplication.getApp().initMobSdk();

        String tags[] = MobPush.getTags();
        String alias = MobPush.getAlias();
        LogUtils.e("MobPush");

    }

    private void initView() {
        initData();
    }

    /**
     * Adds one bar item and one fragment per title, so bar position and list index stay equal. A
     * new tab needs its own case in the switch; otherwise mFragmentList is shorter than the bar,
     * and selecting that tab throws IndexOutOfBoundsException in changeFragment.
     */
    private void initData() {
        for (int i = 0; i < mTitleIds.length; i++) {
            BottomBarItem item = createBottomBarItem(i);
            mBottomBarLayout.addItem(item);
            switch (i) {
                case 0:
                    RxFragment deviceFragment = DeviceFragment2.getInstance();
                    mFragmentList.add(deviceFragment);
                    break;
                case 1:
                    Fragment msgFragment = MsgFragment.getInstance();
                    mFragmentList.add(msgFragment);
                    break;
                case 2:
                    RxFragment myFragment = MyFragment.getInstance();
                    mFragmentList.add(myFragment);
                    break;
                default:
                    break;
            }
        }
        // Tab 0 is shown before the listener is attached, so this first display posts no
        // isNewNotify event.
        changeFragment(0);
        initListener();
    }

    /**
     * i is final because the long-click listener captures it to log that tab's title. Returning
     * false leaves the long press unconsumed, so other handling still runs.
     */
    private BottomBarItem createBottomBarItem(final int i) {
        BottomBarItem item = new BottomBarItem.Builder(this)
                .titleTextSize(12)
                .titleNormalColor(R.color.tab_normal_color)
                .titleSelectedColor(R.color.tab_selected_color)
                .create(mNormalIconIds[i], mSelectedIconIds[i], getString(mTitleIds[i]));
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.e(getString(mTitleIds[i]));
                return false;
            }
        });
        return item;
    }


    private void initListener() {

        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                Log.i("MainActivity", "position: " + currentPosition);
                // Selecting the message tab (position 1) posts isNewNotify for other subscribers
                // before switching. This class's own isNewNotify branch has an empty body.
                if (currentPosition == 1)
                    EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                changeFragment(currentPosition);
            }


        });
    }

    /**
     * Switches tabs with hide/show instead of replace, so each fragment is added to R.id.fragment
     * only once and keeps its view and state afterwards. Example: the first call with 0 adds the
     * device fragment. Selecting 2 hides it and adds the profile fragment. Going back to 0 hides
     * profile and shows device, which is already added.
     */
    private void changeFragment(int currentPosition) {
        // Returns early when the list is empty. A position past the end still throws, because get
        // is not range-checked here.
        if (mFragmentList == null || mFragmentList.size() <= 0) return;
        //将要显示的Fragment
        Fragment willShowFragment = mFragmentList.get(currentPosition);
        if (willShowFragment == null || mCurrentFragment == willShowFragment) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        //隐藏当前的Fragment
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }

        // Updated before commit, which runs asynchronously, so the next call hides this fragment
        // even if the transaction has not run yet.
        mCurrentFragment = willShowFragment;
        //如果Fragment还没有Added
        if (!willShowFragment.isAdded()) {
            ft.add(R.id.fragment, willShowFragment).commit();
        } else {
            //显示需要显示的Fragment
            ft.show(willShowFragment).commit();
        }
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // Only request code 20 is handled. Any denial just shows a toast, and the activity keeps
        // running.
        if (requestCode == 20) {
            if (!deniedList.isEmpty()) {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_run_program_without_necessary_permission));
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        blagg = true;
        // On API 31 and above, Bluetooth is a runtime permission group, so onDisconnect runs only
        // once it is granted. Below that it runs on every resume without a check.
        if (Build.VERSION.SDK_INT > 30) {
            if (XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
                DeviceConnetcitonUtls.getInstance().onDisconnect();
            }
        } else {
            DeviceConnetcitonUtls.getInstance().onDisconnect();
        }
    }

    /**
     * Back sends the task to the background instead of finishing the activity. This keeps the
     * bound BridgeService and the native layer alive, and returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//keyCode是键值，event是事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Native device search stops whenever the activity leaves the screen. That includes Back,
        // which moves the task to the background.
        NativeCaller.StopSearch();
    }

    /**
     * Teardown runs in order: timers first, then the native layer, then the service binding, then
     * the BLE manager. unbindService needs the bind made in doInOnCreate; without a registered
     * connection it throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
        NativeCaller.Free();
        unbindService(mConnection);
        BleManager.getInstance().destroy();

    }

    /**
     * Requests page 1 with 10 items and stores the whole response as JSON under msgListCache in
     * juhuico, replacing any earlier cache. With no saved token it returns before sending a
     * request. zone falls back to "0" when none was saved.
     */
    private void initMsgListInfo() {
        MMKV userInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = userInfo.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String zone = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone", "0");

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("zone", zone + "");
        map.put("currentPage", "1");
        map.put("pageSize", "10");
        RetrofitHelper.getApiService().getMsgList(map)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onSuccess(MsgResponse msgResponse) {

                        LogUtils.e("activity msglist");
                        MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        juhuico.encode("msgListCache", GsonUtils.getInstance().toJson(msgResponse));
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


    @Override
    public void showUpdateDialog(UpDateAppResponse bean, int smallUpdate) {
        super.showUpdateDialog(bean, smallUpdate);
        if (smallUpdate > 0) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            builder.setMessage(Html.fromHtml(bean.getDetails())).setTitle(bean.getTitle())
                    .addAction(getString(R.string.update_text), (dialog, index) -> {
                        AppUpdateUtils.toAppStore(mContext, bean);
                        dialog.dismiss();
                    });
            builder.addAction(getString(R.string.cancel), (dialog, index) -> {
                dialog.dismiss();
            });
            builder.setCanceledOnTouchOutside(false);
            // Kept in a field so dismissUpdateDialog can close it later. A second update call
            // replaces the reference.
            updateDialog = builder.create();
            updateDialog.show();
        }
    }

    /**
     * Does nothing when no update dialog was created or it is already closed.
     */
    public void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * Clears the BleID store, scans for 5 seconds and writes each device seen into MMKV. When the
     * scan finishes it sets BleID "save" to 1 and posts BleScanOver. Because clearAll resets save
     * to its default of 0, a reader can treat save == 1 as a scan completed since the last clear.
     */
    public void initBleScan() {
        MMKV poijnd = MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE);
        poijnd.clearAll();
        LogUtils.e("mmkv is clear?:" + MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).decodeInt("save", 0));
        // A comma-separated list of service UUIDs. With this single value, split yields one
        // element.
        String webSupportBleMac = "0000ffe0-0000-1000-8000-00805f9b34fb";
        String[] uuids0;

        if (TextUtils.isEmpty(webSupportBleMac)) {
            uuids0 = null;
        } else {
            uuids0 = webSupportBleMac.split(",");

        }
        UUID[] serviceUuids = null;
        if (uuids0 != null && uuids0.length > 0) {
            serviceUuids = new UUID[uuids0.length];
            for (int i = 0; i < uuids0.length; i++) {
                String name = uuids0[i];
                String[] components = name.split("-");
                // A string is parsed only when it has five dash-separated groups, the shape
                // UUID.fromString expects; anything else leaves a null slot. Example: the value
                // above splits into 0000ffe0, 0000, 1000, 8000 and 00805f9b34fb, so
                // serviceUuids[0] becomes that UUID.
                if (components.length != 5) {
                    serviceUuids[i] = null;
                } else {
                    serviceUuids[i] = UUID.fromString(uuids0[i]);
                }

            }
        }

        // The rule sets only a 5000 ms timeout. After it the library ends the scan and calls
        // onScanFinished with the collected list.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(5000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("扫描开始");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Unnamed devices go into juhuico keyed by MAC. Named devices are keyed by name in
                // both juhuico and BleID, so two devices with the same name overwrite each other.
                // BleID holds only named devices plus the save flag.
                if (TextUtils.isEmpty(bleDevice.getName())) {
                    MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    juhuico.encode(bleDevice.getMac(), bleDevice);
                } else {
                    MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    juhuico.encode(bleDevice.getName(), bleDevice);
                    MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode(bleDevice.getName(), bleDevice);
                }


            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("BLE  扫描完成");
                // Writes save = 1 before posting BleScanOver, so subscribers that read BleID on
                // that event see the flag set. The logged value is the boolean that encode
                // returns.
                LogUtils.e("mmkv is clear?:" + MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode("save", 1));
                EventBus.getDefault().post(BleScanOkEvent.getInstance("BleScanOver"));
            }
        });
    }

    /**
     * authState picks the dialog kind: "0" is a share invitation (isTips true, with the
     * accept-sharing text), and any other value is a plain tip. Tips that are not invitations are
     * skipped when TimeUtils.diffLong of bindingPwdTime, stored default 0, is below 6. authState
     * must be non-null, because equals is called on it.
     */
    private void showEditTextDialog(String content, String noticeId, String authState) {
        boolean isTips;
        isTips = authState.equals("0");

        if (!isTips && TimeUtils.diffLong(MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE)
                .getLong("bindingPwdTime", 0L)) < 6)
            return;

        String commit = mContext.getString(isTips ? R.string.Do_you_accept_this_sharing : R.string.tips);
        // The concatenation turns a null content into the text "null". The same string is passed
        // as both the title and the message of the popup.
        content = "" + content;
        new XPopup.Builder(mContext).isDestroyOnDismiss(true).
                asCustom(new AddBtnControlPopupView(mContext, content, content, commit, isTips)
                        .setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int position, BaseQuickAdapter adapter, String data) {
                                // Only Integer items in the popup's adapter are handled, and
                                // values 1 and 5 behave alike. The one difference: value 1 on a
                                // tip that is neither an invitation nor "999" also switches to the
                                // message tab before posting onResumeDevice.
                                if (adapter.getData().get(position) instanceof Integer) {
                                    switch ((Integer) adapter.getData().get(position)) {
                                        case 1:
                                            if (isTips) {
                                                agreedShare(noticeId);
                                            } else {
                                                // authState "999" is the email-binding reminder. It
                                                // records BindingEmailTime, which the isBindingEmail
                                                // handler uses to wait seven days before asking
                                                // again, then starts ChangeEmailFragment through an
                                                // Intent.
                                                if (authState.equals("999")) {
                                                    MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                                    juhuico.putLong("BindingEmailTime", System.currentTimeMillis());
                                                    startActivity(new Intent(mContext, ChangeEmailFragment.class));
                                                } else {
                                                    // This shows the message fragment directly and does
                                                    // not go through the bottom bar's selection
                                                    // listener.
                                                    changeFragment(1);
                                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                                }
                                            }
                                            break;

                                        case 5:
                                            if (isTips) {
                                                agreedShare(noticeId);
                                            } else {
                                                if (authState.equals("999")) {
                                                    MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                                    juhuico.putLong("BindingEmailTime", System.currentTimeMillis());
                                                    startActivity(new Intent(mContext, ChangeEmailFragment.class));
                                                } else {
                                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        })).show();
    }

    /**
     * Sends the stored token and the message id; a missing token is sent as an empty string. The
     * body is read once as a string, since a ResponseBody can be consumed only once. Data equal to
     * true posts isNewNotify and onResumeDevice, and any code other than 200 shows the server's
     * message. An IOException while reading is only printed.
     */
    private void agreedShare(String noticeId) {
        MMKV userInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = userInfo.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("messageId", noticeId);
        RetrofitHelper.getApiService().agreedShare(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse<Boolean> bean = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                            if (Boolean.TRUE.equals(bean.getData())) {
                                EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            if (bean.getCode() != 200) {
                                ToastUtils.show(mContext, bean.getMsg());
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
     * Runs on the main thread, which the scan setup, permission requests and dialogs it triggers
     * need. Each action is matched with equals against fixed strings, so an event runs at most one
     * branch, and empty or unknown actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("isNewUserInfo".equals(action)) {
                // initUser runs again after a 300 ms delay rather than at once.
                RxTimeUtils.timer(300, l -> BaseApplication.app.initUser());
            }
            if ("isScanBle".equals(action)) {
                initBleScan();
            }
            if ("startBleSwitch".equals(action)) {
                onOpenBle();
            }
            if ("isNewNotify".equals(action)) {

            }

            if ("isChoiceDialogAliyun".equals(action)) {
                showSingleChoiceDialog();
            }
            if ("isBindingEmail".equals(action)) {
                MMKV userInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
                int i = userInfo.getInt("bindingPwd", 0);
                // bindingPwd counts isBindingEmail events, and the reminder is considered only at
                // counts 0, 5, 10 and so on. It is then shown only if more than seven days
                // (604800000 ms, which fits in an int) have passed since BindingEmailTime.
                // Math.abs keeps a clock set backwards from hiding it. Example: the first event
                // has count 0 and stored time 0, so the difference is huge and the reminder shows.
                if (i % 5 == 0) {
                    MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    long aLong = juhuico.getLong("BindingEmailTime", 0);
                    long diffTime = Math.abs(System.currentTimeMillis() - aLong);
                    if (diffTime > 7 * 24 * 60 * 60 * 1000)
                        showEditTextDialog(getString(R.string.bindHint), "1", "999");
                }
                // The counter rises whether or not the reminder was shown, so the next chance
                // comes five events later.
                i++;
                MMKV userInfo1 = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
                userInfo1.putInt("bindingPwd", i);
            }
        }
    }

    //蓝牙权限
    public void onOpenBle() {
        // On API 31 and above, requests location plus the three Bluetooth runtime permissions;
        // below that, only location, which older versions need for BLE scanning. A full grant
        // starts the system enable-Bluetooth request with request code 1 and then shows the toast.
        // A partial grant shows a progress message with argument 4 and returns before the toast.
        if (Build.VERSION.SDK_INT > 30) {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                return;
                            } else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 1);

                            }
                            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            // never is true when a permission was permanently denied. Only then
                            // are the missing permissions toasted and the app's permission
                            // settings opened; an ordinary one-time denial does nothing.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.Group.BLUETOOTH)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_12_ble));
                                }

                                if (!XXPermissions.isGranted(getApplication(), Permission.ACCESS_FINE_LOCATION)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_location));
                                }
                                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permission_camera));
                                }
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)

                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.ble_net_toast), 4);
                                return;
                            } else {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 1);

                            }
                            ToastUtils.show(mContext, getString(R.string.ble_net_toast));
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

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
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
     * request. A full grant returns quietly. A partial grant shows the push hint through
     * dialogUtils. A permanent denial toasts the hint if still missing and opens the settings
     * page.
     */
    public void applyNotice() {

        if (Build.VERSION.SDK_INT >= 33) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.POST_NOTIFICATIONS)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.add_super_hint_push), 4);
                            } else
                                return;
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Permission.POST_NOTIFICATIONS)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.add_super_hint_push));
                                }
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });


        }
    }


    /**
     * The body is empty and super is not called, so nothing, including fragment manager state, is
     * written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Handles a push only when its extras contain pushData, which is parsed into PushDataResponse.
     * authState -1 and -2 post onResumeDevice; -2 with a non-empty toDeviceId also posts
     * DelectDeviceEvent for that device. Any other state, such as "0" for an invitation, opens
     * showEditTextDialog with the push content and the parsed id as noticeId. A null authState
     * throws on equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MobPushNotifyMessage actionEvent) {
        if (actionEvent.getExtrasMap().containsKey("pushData")) {
            String pushData = actionEvent.getExtrasMap().get("pushData");
            PushDataResponse pushDataResponse = GsonUtils.getInstance().fromJson(pushData, PushDataResponse.class);
            if (pushDataResponse.getAuthState().equals("-1") || pushDataResponse.getAuthState().equals("-2")) {
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                if (!TextUtils.isEmpty(pushDataResponse.getToDeviceId()) && pushDataResponse.getAuthState().equals("-2")) {
                    EventBus.getDefault().post(DelectDeviceEvent.getInstance(pushDataResponse.getToDeviceId()));
                }
            } else {
                showEditTextDialog(actionEvent.getContent(), pushDataResponse.getId(), pushDataResponse.getAuthState());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotEvent(IotEvent myEvent) {

        // Any event for which AntiShake.check(code) returns true is dropped before handling.
        if (AntiShake.check(myEvent.code)) {
            return;
        }
        // Code 4201 is only logged. The case label below is an octal literal equal to 1, and its
        // branch does nothing.
        if (myEvent.code == 4201) {
            LogUtils.e("我是重连iot");
        }
        switch (myEvent.code) {
            case 0001:
                break;
        }
    }

    /**
     * A receiver whose onReceive only writes a debug log.
     */
    private class MyBroadCast extends BroadcastReceiver {//自定义广播接收器

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.d("ip", "AddCameraActivity.this.finish()");

        }

    }

    /**
     * Runs on an EventBus background thread, which keeps the native StartVUID call off the main
     * thread. The device id and password come from the event, and the result code is only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAliControlsBeanInfo(NewKCEvent bean) {
        int resultCode =NativeCaller.StartVUID("0", bean.pwd, 1, "", "", 0, bean.did, 0L);
        Log.e( "vst","vuidStatus" + resultCode);
    }

    private void initBottomNavigationView() {
    }

}
