/*
 * Runs the app's main screen, which hosts three bottom-bar tabs whose fragments are kept in
 * mFragmentList and switched by hiding and showing them. Start-up binds BridgeService, sets up the
 * native layer and push SDK, builds the tabs, asks for Bluetooth and location permissions with
 * request code 20, and prefetches the first page of messages into MMKV. Tab selection and the push
 * dialog's submit button both go through changeFragment, which relies on currentFragment to know
 * what to hide. EventBus subscriber methods react to app-wide action strings and to push
 * notification messages; share invitations lead to a server call in agreedShare. initBleScan runs
 * a timed BLE scan that stores each device in MMKV and posts an event when it ends.
 */
package com.alrelix.iotandroid.view.activity;

import android.Manifest;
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
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanOkEvent;
import com.alrelix.iotandroid.bean.domain.event.NewBleScanEvent;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.bean.response.PushDataResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.service.BridgeService;
import com.alrelix.iotandroid.utils.AppUpdateUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.fragment.DeviceFragment;
import com.alrelix.iotandroid.view.fragment.MsgFragment;
import com.alrelix.iotandroid.view.fragment.MyFragment;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarItem;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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

public class MainActivity2 extends BasePermissionActivity {

    /**
     * Filled by MainActivity2_ViewBinding from R.id.bbl; initData adds one item per tab to it, so
     * it must be bound before doInOnCreate runs initData.
     */
    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;

    @BindView(R.id.fragment)
    FrameLayout mFlContent;

    private boolean blagg;
    /**
     * Tab fragments in tab order (0 device, 1 message, 2 my), so a bottom-bar position is used
     * directly as an index into this list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Starts as a bare Fragment that is never added to the manager; the first switchFragment call
     * replaces it with the fragment for tab 0.
     */
    private Fragment currentFragment = new Fragment();
    private Intent intentbrod=null;
    private String serviceUuid;
    private String characteristicUuid;
    /**
     * Set from the binder in mConnection once BridgeService connects; null until then.
     */
    private BridgeService mSevenService;
    private MyBroadCast receiver;
    private MobPushReceiver mobPushReceiver;
    /**
     * The three id arrays are parallel and indexed by tab position; initData takes the tab count
     * from mTitleIds, so all three must keep the same length.
     */
    private int[] mNormalIconIds = {
            R.mipmap.ic_tab_device,
            R.mipmap.ic_tab_msg,
            R.mipmap.ic_tab_my
    };
    /**
     * Kept so dismissUpdateDialog can close it; reassigned on each showUpdateDialog call with mode
     * above 0.
     */
    private QMUIDialog updateDialog;
    /**
     * Latest push dialog; showEditTextDialog closes a showing one before replacing it, so at most
     * one is visible.
     */
    private QMUIDialog pushDialog;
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



    /**
     * Order matters: initData needs the bound bottom bar and creates mFragmentList before
     * initListener wires selection to changeFragment, and initUser runs before the views are
     * built.
     */
    @Override
    public void doInOnCreate() {
        BaseApplication.app.update(false);
        BaseApplication.app.sendToken();
        // With BIND_AUTO_CREATE the service is created if needed; the binder arrives later through
        // mConnection, and onDestroy calls unbindService to release the binding.
        Intent intent=new Intent();
        intent.setClass(mContext,BridgeService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }else{
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
        // Native set-up happens here once per activity creation; onDestroy calls NativeCaller.Free
        // to release it.
        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        NativeCaller.PrintJNILog(0);
        BaseApplication.app.initUser();
        initView();
        initData();
        initFMC();
        startRequest(20, "BLUETOOTH", Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
        initListener();
        initMsgListInfo();
    }

    /**
     * Push SDK set-up is delegated to the application object before the alias is queried.
     */
    private void initFMC() {
        BaseApplication.getApp().initMobSdk();
        String alise=MobPush.getAlias();
        LogUtils.e("MobPush");
    }


    /**
     * Only logs the screen size in pixels.
     */
    private void initView() {
        int pxHight = ScreenUtils.getPxHeight(mContext);
        int pxWidth = ScreenUtils.getPxWidth(mContext);
        LogUtils.e("pxWidth=" + pxWidth + ",pxHight=" + pxHight);
    }

    /**
     * One loop builds both the bar items and the fragment list; because i runs 0, 1, 2 in order,
     * the cases append Device, Msg and My at list positions 0, 1, 2 whatever the case order,
     * keeping list index equal to tab position. Ends by showing tab 0.
     */
    private void initData() {
        for (int i = 0; i < mTitleIds.length; i++) {
            // create base bottom bar item
            BottomBarItem item = createBottomBarItem(i);
            mBottomBarLayout.addItem(item);
            switch (i) {
                case 1:
                    Fragment f2 = MsgFragment.getInstance();
                    mFragmentList.add(f2);
                    break;
                case 0:
                    RxFragment f1 = DeviceFragment.getInstance();
                    mFragmentList.add(f1);
                    break;
                case 2:
                    RxFragment f3 = MyFragment.getInstance();
                    mFragmentList.add(f3);
                    break;
            }
        }
        changeFragment(0);
    }

    /**
     * Reads all three parallel arrays at i, so i must be 0 to 2. The long-click listener only logs
     * the title and returns false, leaving the long press unconsumed.
     */
    private BottomBarItem createBottomBarItem(int i) {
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
        // The layout reports the new position, which changeFragment uses as an index into
        // mFragmentList.
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final BottomBarItem bottomBarItem, int previousPosition, final int currentPosition) {
                Log.i("MainActivity", "position: " + currentPosition);
                changeFragment(currentPosition);
            }
        });
    }


    /**
     * Commits right away; index must be 0 to 2 or mFragmentList.get throws
     * IndexOutOfBoundsException.
     */
    private void changeFragment(int index) {
        switchFragment(mFragmentList.get(index)).commit();
    }

    /**
     * The first visit to a fragment hides the current one and adds the target, tagged with its
     * class name; later visits hide the current one and show the target. Example: tabs 0, 1, 0 add
     * Device, then hide Device and add Msg, then hide Msg and show Device. The caller must commit
     * the returned transaction.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//开启事务
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);//隐藏旧的fragment实例
            }
            //加入新的Fragment对象
            transaction.add(R.id.fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            //隐藏当前的Fragment
            transaction.hide(currentFragment).show(targetFragment);
        }
        //重赋值当前的Fragment
        currentFragment = targetFragment;
        // currentFragment already points at the target here, even though the transaction has not
        // yet been committed.
        return transaction;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Code 20 (start-up request) only shows a toast if anything was denied; code 30 (from the
     * startBleSwitch action) opens DeviceSwitchActivity only when nothing was denied. Other codes
     * are ignored.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        if(requestCode==20){
            if (!deniedList.isEmpty()) {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_run_program_without_necessary_permission));
            }
        }else if(requestCode==30){
            if (deniedList.isEmpty()) {
                startActivity(new Intent(mContext, DeviceSwitchActivity.class));
            }else{
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.Unable_to_run_program_without_necessary_permission));
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on every onStart and replaces the previous one, which is
        // removed first; the one held in mobPushReceiver is removed in onDestroy.
        if (mobPushReceiver != null) {
            MobPush.removePushReceiver(mobPushReceiver);
        }
        // All five callbacks have empty bodies, so this receiver does not act on incoming
        // messages.
        mobPushReceiver=new MobPushReceiver() {
            //接收自定义消息
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {

            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

            }

            @Override
            public void onAliasCallback(Context context, String s, int i, int i1) {
            }

            @Override
            public void onTagsCallback(Context context, String[] strings, int i, int i1) {
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {

            }
        };
        MobPush.addPushReceiver(mobPushReceiver);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        blagg=true;
    }


    /**
     * Back sends the task to the background instead of finishing, so the fragments and the service
     * binding stay alive; moveTaskToBack(false) only acts when this activity is the task root, and
     * true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack(false);
            return true;
        }
        return    super.onKeyDown(keyCode, event);
    }


    /**
     * Stops the native search each time the activity leaves the screen.
     */
    protected void onStop(){
        super.onStop();
        Log.e("wrzActivity", "onStop");
        NativeCaller.StopSearch();
    }

    /**
     * Undoes set-up from doInOnCreate and onStart: frees the native layer, drops the service
     * binding, destroys the BLE manager and removes the push receiver.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.e("wrzActivity", "onDestroy");
        NativeCaller.Free();
        unbindService(mConnection);
        BleManager.getInstance().destroy();
        MobPush.removePushReceiver(mobPushReceiver);
    }

    /**
     * Only logs on receive.
     */
    private class MyBroadCast extends BroadcastReceiver{
        public void onReceive(Context context,Intent intent){
            Log.d("ip", "AddCameraActivity.this.finish()");
        }
    }
    /**
     * The cast requires the local BridgeService.ControllerBinder that BridgeService returns from
     * its bind; any other binder type throws ClassCastException.
     */
    private  ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mSevenService = binder.getBridgeService();
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    /**
     * Nothing is requested without a saved token. The zone defaults to "0", and the first page of
     * 10 messages is asked for; on success the whole response is stored as JSON under msgListCache
     * in the juhuico store.
     */
    private void initMsgListInfo() {
        String token=MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if(TextUtils.isEmpty(token))return;
        String zone=MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone","0");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("zone", ""+zone);
        map.put("currentPage", "1");
        map.put("pageSize", "10");
        RetrofitHelper.getApiService()
                .getMsgList(map)
                .compose(RxUtil.rxSchedulerHelper(this,false))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onSuccess(MsgResponse response) {
                        LogUtils.e("activity msglist");
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("msgListCache", GsonUtils.getInstance().toJson(response));

                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * The base implementation always runs first; this dialog is added only when mode is above 0.
     * The details are rendered as HTML, and touching outside does not close it, so only Update
     * (store link via AppUpdateUtils) or Cancel does.
     */
    @Override
    public void showUpdateDialog(final UpDateAppResponse bean, int mode) {
        super.showUpdateDialog(bean,mode);
        if(mode>0){
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            builder.setMessage(Html.fromHtml(bean.getDetails()))
                    .setTitle(bean.getTitle())
                    .addAction(getString(R.string.update_text), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            AppUpdateUtils.toAppStore(mContext,bean);
                            dialog.dismiss();
                        }
                    });
            builder.addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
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
     * Safe to call when no update dialog was ever created or it is already closed.
     */
    public void dismissUpdateDialog(){
        if ((updateDialog != null) && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }


    /**
     * Replaced with a fresh builder on every showEditTextDialog call.
     */
    QMUIDialog.MessageDialogBuilder dialogBuilder=new QMUIDialog.MessageDialogBuilder(mContext);
    /**
     * Wipes the BleID store first, so its save flag reads 0 until this scan finishes and writes 1;
     * readers can tell a cleared store from a completed scan by that flag.
     */
    public void initBleScan() {
        MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).clearAll();
        MMKV mmkv=MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE);
        LogUtils.e("mmkv is clear?:"+mmkv.decodeInt("save",0));
        String[] names = null;
        String bleName= "0000ffe0-0000-1000-8000-00805f9b34fb";
        // Splits the comma-separated list; an entry with exactly five dash-separated parts becomes
        // a UUID, otherwise its slot stays null. The single entry here has five parts, so the
        // array holds one UUID.
        if (!TextUtils.isEmpty(bleName)) {
            names = bleName.split(",");
        }
        if (names != null && names.length > 0) {
            UUID[] serviceUuids = new UUID[names.length];
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                String[] items = name.split("-");

                if (items != null && items.length == 5) {
                    serviceUuids[i] = UUID.fromString(name);
                } else {
                    serviceUuids[i] = null;
                }
            }
        }

        // The scan stops after 5000 ms, which is what eventually triggers onScanFinished.
        BleScanRuleConfig scanRuleConfig=new BleScanRuleConfig.Builder().setScanTimeOut(5000).build();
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
            public void onScanning(BleDevice result) {
                // Unnamed devices go into juhuico keyed by MAC; named ones are keyed by name in
                // both juhuico and BleID, so two devices sharing a name keep only the later one.
                if(TextUtils.isEmpty(result.getName())){
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(result.getMac(), result);
                }else{
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode(result.getName(), result);
                    MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode(result.getName(), result);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("BLE  扫描完成");
                // encode returns whether the write succeeded, and that result is what gets logged.
                LogUtils.e("mmkv is clear?:"+ MMKV.mmkvWithID("BleID", MMKV.MULTI_PROCESS_MODE).encode("save",1));
                EventBus.getDefault().post(BleScanOkEvent.getInstance("BleScanOver"));
            }
        });

    }



    //文件输入框弹窗
    private void showEditTextDialog(String msg,String id,String authState) {
        // authState "0" is treated as a share invitation: the title asks whether to accept, the
        // buttons are Refuse and Accept, and Accept calls agreedShare(id). Any other state shows a
        // tips dialog whose Submit button switches to tab 1 and posts onResumeDevice.
        boolean isTips=authState.equals("0");
        // Closes a visible push dialog first so a new notification replaces it instead of
        // stacking.
        if ((pushDialog != null) && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }

        dialogBuilder=new QMUIDialog.MessageDialogBuilder(mContext);
        dialogBuilder.setTitle(mContext.getString(isTips?R.string.Do_you_accept_this_sharing:R.string.tips));
        dialogBuilder.setMessage(""+msg);
        dialogBuilder.addAction(0, mContext.getString(isTips?R.string.refuse:R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });

        dialogBuilder.addAction(mContext.getString(isTips?R.string.accept:R.string.submit), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                if(isTips){
                    agreedShare(id);
                }else{
                    changeFragment(1);
                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                }
                dialog.dismiss();
            }
        });



        // Created with the app-wide dialog style and kept in pushDialog so a later call can close
        // it.
        pushDialog = dialogBuilder.create(BaseConstant.mCurrentDialogStyle);
        pushDialog.show();
    }
    /**
     * Sends the stored token with the message id; the raw body is parsed as a BasicResponse with
     * Boolean data. Only a data value of TRUE posts isNewNotify and onResumeDevice, while the
     * server's msg is shown either way; an IOException while reading the body is only printed.
     */
    private void agreedShare(String id) {
        String token=MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("messageId", id);
        RetrofitHelper.getApiService()
                .agreedShare(map)
                .compose(RxUtil.rxSchedulerHelper(this,true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override

                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse basicResponse=GsonUtils.fromJsonObject(response.string(),Boolean.class);
                            if(Boolean.TRUE.equals(basicResponse.getData())){
                                EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            ToastUtils.show(mContext,basicResponse.getMsg());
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
     * Runs on the main thread; each recognised action triggers its own step, and empty or unknown
     * actions are ignored. startBleSwitch asks for permissions with code 30, so a full grant opens
     * DeviceSwitchActivity through requestResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionEvent) {
        String action=actionEvent.getAction();
        if(!TextUtils.isEmpty(action)){
            if("isNewUserInfo".equals(action)){
                BaseApplication.app.initUser();
            }
            if("isScanBle".equals(action)){
                EventBus.getDefault().post(new NewBleScanEvent(""));
            }
            if("startBleSwitch".equals(action)){
                startRequest(30, "BLUETOOTH", Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if("isChoiceDialogAliyun".equals(action)){
                showSingleChoiceDialog();
            }
        }
    }

    /**
     * Only messages whose extras hold pushData are handled; that JSON becomes a PushDataResponse.
     * authState "-1" just posts onResumeDevice with no dialog; any other state shows
     * showEditTextDialog with the notification text and message id, so "0" gives the accept/refuse
     * share dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MobPushNotifyMessage actionEvent) {
        if(actionEvent.getExtrasMap().containsKey("pushData")){
            String pushData = (String)actionEvent.getExtrasMap().get("pushData");
            PushDataResponse pushDataResponse= GsonUtils.getInstance().fromJson(pushData, PushDataResponse.class);
            if(pushDataResponse.getAuthState().equals("-1")){
                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
            }else{
                showEditTextDialog(actionEvent.getContent(),pushDataResponse.getId(),pushDataResponse.getAuthState());
            }

        }
    }



}
