/*
 * Drives the control screen for one remote-controlled door device, using the device record and
 * control record that earlier screens stored in MMKV. doInOnCreate loads both records, fills the
 * header, picture and state label, and builds a pager that is either empty or has one
 * DoorBtnFragment tab. Each onResume checks that the device belongs to the current region and then
 * either connects over Bluetooth or sends a type-7 status request over the IoT channel. Door
 * commands go from the five-argument getSwitchInfo, which may first ask the server for permission,
 * to the six-argument overload, which builds SmartHomeBean JSON and passes it to sendIot. EventBus
 * subscriber methods handle device replies: they filter by user and device, then mark the device
 * online, stop the info retry and show the result of a command.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.HistoryTypeAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.bluetooth.BluetoothIDControl;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tangxiaolv.tablayout.SegmentTabLayout;
import com.tangxiaolv.tablayout.listener.OnTabSelectListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartDoorActivity extends BaseActivity {
    /**
     * The info request is sent three times before the screen gives up and shows the retry hint.
     */
    private static final int MAX_RETRY = 3;
    private static final long RETRY_INTERVAL = 3000L; // 3 秒
    /**
     * interval(0, 3000 ms).take(4) emits counts 0, 1, 2 and 3 at 0 s, 3 s, 6 s and 9 s. Counts 0
     * to 2 each send an info request, and count 3 shows the retry text. clear() first disposes any
     * earlier run, so calling this again restarts the sequence rather than adding a second one. An
     * online reply (0x61) in onAliControlsBean stops the sequence through stopRetry.
     */
    private void startRetryForDeviceInfo() {
        disposable.clear();
        disposable.add(
                Observable.interval(0L, RETRY_INTERVAL, TimeUnit.MILLISECONDS)
                        .take(MAX_RETRY + 1)
                        .subscribe(count -> {
                            if (count < MAX_RETRY) {
                                sendDeviceInfoRequest();
                            } else {
                                // RxJava's interval emits on its computation scheduler, so the UI
                                // change is posted to the main thread. It is also skipped once the
                                // activity is finishing or destroyed, which stops it touching a
                                // dead view.
                                if (!isFinishing() && !isDestroyed()) {
                                    runOnUiThread(() -> {
                                        tvNetOnclick.setVisibility(View.VISIBLE);
                                        tvNetOnclick.setText(R.string.ys7_hint);
                                    });
                                }
                            }
                        }, e -> e.printStackTrace())
        );
    }
    /**
     * Builds the type-7 request from the current device id and the stored Aliyun_DeviceName and
     * writes it over the Bluetooth link. It reads itemsBean, so it must not run before
     * initSwitchData has loaded the device.
     */
    private void sendDeviceInfoRequest() {
        // 构建 WifiIotRequest 并通过蓝牙管道发送
        WifiIotRequest request = new WifiIotRequest();
        request.getMyVerify(""+itemsBean.getDetails().getId(), MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        request.setType(7);
        Integer sm= itemsBean.getDetails().getScmMode();
        // The sM field is set only for a positive scmMode, so null, zero and negative values leave
        // it unset.
        if (sm!=null && sm>0) request.setsM(sm);
        String json = GsonUtils.getInstance().toJson(request);
        // 通过蓝牙写出
        DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
    }
    /**
     * clear() disposes every subscription held in the shared composite, and in the code shown here
     * that is only the retry sequence.
     */
    private void stopRetry() {
        disposable.clear();
    }

    @BindView(R.id.iv_switch_bg)
    ImageView ivSwitchBG;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.contentViewPager)
    ViewPager2 mContentViewPager;
    @BindView(R.id.tabSegment)
    SegmentTabLayout mTabSegment;
    private HistoryTypeAdapter historyViewAdapter;
    /**
     * Tab titles, kept in the same order as historyTypeFragmentList, so index i of one list
     * belongs to index i of the other.
     */
    private ArrayList<String> historyStringList = new ArrayList<>();
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();


    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Holds only the info-request retry. It is cleared whenever the retry restarts or stops, and
     * again in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Control record (name, id, rcId) read from the MMKV key iotFunItem. It is used for the title,
     * for the permission and user lookups, and as the rcId and cId of every SmartHomeBean command.
     */
    private DeviceFunListResoponse itemDoorBean;
    @BindView(R.id.tv_state)
    TextView tvState;

    @Override
    public void doInOnCreate() {

        // The control record must be read before initSwitchData, which puts its name into
        // tvDeviceName.
        itemDoorBean = (DeviceFunListResoponse) MMKV
                .mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        LogUtils.e(itemDoorBean.getControlName());

        initSwitchData();
        // initSwitchData has already called finish() when no device was stored, and this return
        // stops the pager setup from using the missing record.
        if (itemsBean == null) return;
        initViewpageData();
        initTabAndPager();
    }

    /**
     * Links the tabs and the pager in both directions: choosing a tab moves the pager, and a page
     * change selects the tab. The tab listener is set even when there are no titles, but the early
     * return then leaves the tab strip without data and the page callback unregistered.
     */
    private void initTabAndPager() {
        mTabSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mContentViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        if (historyStringList.size() == 0) return;
        mTabSegment.setTabData(historyStringList.toArray(new String[historyStringList.size()]));
        mContentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabSegment.setCurrentTab(position);
            }
        });
        mContentViewPager.setCurrentItem(0);
    }


    /**
     * Loads the device from the MMKV key nowDeviceItem and fills the static parts of the header.
     * The button list holds COPY, AMC and SEED CODE with codes 4, 2 and 3 for devices whose csrId
     * is non-zero, and only COPY otherwise. These codes match the state values handled in
     * getSwitchInfo.
     */
    private void initSwitchData() {
        this.itemsBean = MMKV.
                mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        if (itemsBean==null) {
            finish();
            return;
        }
        this.deviceDetails = itemsBean.getDetails();
        tvDeviceName.setText(itemDoorBean.getControlName());
        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();

        if (deviceDetails.getCsrId() != 0) {
            mBtnState.add(new AddDeviceItem("COPY", 4));
            mBtnState.add(new AddDeviceItem("AMC", 2));
            mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
        } else {
            mBtnState.add(new AddDeviceItem("COPY", 4));
        }
        // Products whose getInfoType is 1 (the P2P path in getSwitchInfo) use bg_play_main as
        // placeholder and fallback, and all others use ic_home_cell_bg.
        int imgID = 0;
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) != 1) {
            imgID = R.mipmap.ic_home_cell_bg;
        } else {
            imgID = R.drawable.bg_play_main;
        }
        //初始化图片
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(imgID)
                .error(imgID)
                .skipMemoryCache(false);
        // Glide loads the OSS image URL when the device has one, and otherwise the fallback
        // resource itself. A load that fails also shows that same resource.
        Glide.with(mContext)
                .load(itemsBean.getOssFile() != null ? itemsBean.getOssFile().getRequestUrl() : imgID)
                .apply(requestOptions)
                .into(ivSwitchBG);
        tvState.setText(getString(R.string.Unconnected));
        tvState.setVisibility(View.VISIBLE);
        // Products with change-password type 3 count as Bluetooth in isBle, and for them the
        // manual retry text starts hidden.
        tvNetOnclick.setVisibility((AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3) ? View.GONE : View.VISIBLE);
    }

    private DeviceListResponse.ItemsBean itemsBean;
    private ArrayList<Object> mListDate;
    private ArrayList<Object> mBtnState;
    private List<ControlsBean> myControlsList;

    /**
     * Reloads the device record and builds the pager contents. For scmMode 101 neither list is
     * reset or filled, so on first creation the adapter gets an empty list and initTabAndPager
     * returns early.
     */
    private void initViewpageData() {
        itemsBean = MMKV
                .mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        Fragment mFragment;
        // Any scmMode other than 101, including null, gets one tab whose fragment is created with
        // id 0L.
        if (deviceDetails.getScmMode() == null || deviceDetails.getScmMode() != 101) {
            historyStringList.clear();
            historyTypeFragmentList.clear();
            historyStringList.add(getString(R.string.show_sd_card));
            mFragment = DoorBtnFragment.getInstance(0L);
            if (historyTypeFragmentList.contains(mFragment)) {
                historyTypeFragmentList.add(mFragment);
            } else {
                historyTypeFragmentList.add(mFragment);
            }
        }


        historyViewAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        historyViewAdapter.setmFragmentList(historyTypeFragmentList);

        mContentViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // ViewPager2 rejects a limit of 0, so the value is kept at 1 or more even when there are
        // no tabs. With one tab the limit is 1.
        mContentViewPager.setOffscreenPageLimit(historyStringList.size() == 0 ? 1 : historyStringList.size());
        mContentViewPager.setUserInputEnabled(true);//是否可以左右滑动
        mContentViewPager.setAdapter(historyViewAdapter);
    }

    /**
     * Fetches the users of this control from the server. When myControlsList holds entries, it
     * copies each entry's type onto the response item whose controlNum equals its num. The merged
     * list is then stored as JSON under Btn_id plus the device id.
     */
    public void initNetuserForControl() {
        LogUtils.e("initNetuserForControl+deviceDetails.getId()" + deviceDetails.getId() + "deviceDetailsId" + deviceDetails.getId());
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .userForControl(token, itemDoorBean.getId() + "")
                .compose(RxUtil.rxSchedulerHelper(SmartDoorActivity.this, false))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> response) {
                        if (myControlsList != null && myControlsList.size() != 0) {
                            // For each response entry the last matching ControlsBean wins, and
                            // entries with no match keep their state from the server.
                            for (UserForControlResponse data : response) {
                                for (ControlsBean controlsBean : myControlsList) {
                                    if (data.getControlNum() == controlsBean.getNum()) {
                                        data.setState(controlsBean.getType());
                                    }
                                }
                            }
                        }
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                                .encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(response));
                    }

                    @Override
                    public void onFail(String err) {
                        super.onFail(err);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    private View customView;
    private FullscreenHolder fullscreenContainer;

    /**
     * setFlags uses FLAG_FULLSCREEN as the mask, so passing true clears only that bit and passing
     * false sets it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black full-size container whose onTouchEvent returns true, so touches that reach it go no
     * further to the views behind it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    //发送控制命令（无线码设备先校验控制权限）
    public void getSwitchInfo(long deviceId, long controlId, int state, int controlNum, int doorNum) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Only non-super users of devices with csrId 1001 to 2000 need server permission. For
        // example, csrId 1500 with isSuper false takes this branch, and csrId 1000 or 2001 sends
        // at once.
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            RetrofitHelper.getApiService()
                    .checkThePermissions(token, itemsBean.getId(), itemsBean.getDetails().getCsrId(), controlNum, state, 1)
                    .compose(RxUtil.rxSchedulerHelper(this, false))
                    .subscribe(body -> {
                        String jsonString = body.string();
                        BasicResponse<Integer> response = GsonUtils.fromJsonObject(jsonString, Integer.class);
                        if (response.getCode() == 200) {
                            // Data values 1 and 0 allow the command. Any other value opens the
                            // control-help dialog, and a code other than 200 shows the server's
                            // message instead.
                            if ((int) response.getData() == 1 || (int) response.getData() == 0) {//1、0 时允许控制
                                int controlType = 1;
                                SmartHomeBean.ShBean.DBean dBean = new SmartHomeBean.ShBean.DBean(controlNum, state);
                                // Copy-type states send controlType 20 and all other states send
                                // 1. This list also includes 17 and 23, which the list in the
                                // branch without a permission check lacks.
                                switch (state) {
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23:
                                    case 4:
                                        controlType = 20;
                                        break;
                                }
                                // The permission branch shows no progress dialog before sending,
                                // while the other branch shows one for AMC, seed code and copy
                                // states.
                                getSwitchInfo(itemDoorBean.getRcId(), state, itemDoorBean.getId() + "", controlType, controlNum, dBean);
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                            }
                        } else {
                            dialogUtils.showProgress(mContext, response.getMsg(), 4);
                        }
                    }, this::loginError);

        } else {
            int controlType = 1;
            switch (state) {
                case 2:
                    dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc), 4);
                    break;
                case 3:
                    dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code), 4);
                    break;
                case 14:
                case 15:
                case 16:
                case 19:
                case 20:
                case 21:
                case 22:
                case 4:
                    controlType = 20;
                    dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));

                    break;
            }
            SmartHomeBean.ShBean.DBean dBean = new SmartHomeBean.ShBean.DBean( controlNum, state);
            getSwitchInfo(itemDoorBean.getRcId(), state, itemDoorBean.getId() + "", controlType, controlNum, dBean);
        }

    }
/**
 * SSL handshake failures are only logged, and every other error is also shown as a toast with its
 * message.
 */
private void loginError(Throwable throwable) {
    LogUtils.e(throwable.getLocalizedMessage());
    if (throwable instanceof SSLHandshakeException) {
    }else ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
}


    /**
     * Sends a raw switch command, choosing the transport by product info type. Type 2 writes
     * BluetoothIDControl JSON over Bluetooth. Type 0, or a camera IoT product, sends
     * WiFiSwitchMessage JSON through sendIot. Type 1 sends a DoorControlStruct over P2P. Type 2 is
     * tested first, so it wins even for a camera IoT product.
     */
    public void getSwitchInfo(int type, int state, int controlNum, int mdoorNum) {

        String Aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        switch (state) {
            case 2:
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc), 4);
                break;
            case 3:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code), 4);
                break;
            case 4:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                break;
            case 14:
            case 15:
            case 16:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                // Copy states 14 to 16 also cancel the RxTimeUtils2 timer, which state 4 does not.
                RxTimeUtils2.cancel();
                break;
        }
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            BlueteoothSend stringSend = new BlueteoothSend();
            // A door number of 0 means none, so the constructor without a door number is used. Any
            // other value is included in the message.
            if (mdoorNum != 0) {
                BluetoothIDControl bluetoothIDControl = new BluetoothIDControl(1, 1, itemsBean.getDetails().getId() + "", itemsBean.getDetails().getPnpPassword(), controlNum, state, 0, mdoorNum);
                // sM is set only for scmMode 101, so other modes leave it unset.
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    bluetoothIDControl.setsM(deviceDetails.getScmMode());
                }
                stringSend.setBodyInfo(bluetoothIDControl);
            } else {
                BluetoothIDControl bluetoothIDControl = new BluetoothIDControl(1, 1, itemsBean.getDetails().getId() + "", itemsBean.getDetails().getPnpPassword(), controlNum, state, 0);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                    bluetoothIDControl.setsM(deviceDetails.getScmMode());
                }
                stringSend.setBodyInfo(bluetoothIDControl);

            }
            String sendString = GsonUtils.getInstance().toJson(stringSend);
            DeviceConnetcitonUtls.getInstance().bleNetWrite(sendString);
            LogUtils.e("info");
        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0 || AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId()) == 1) {
            WiFiMessageControl control ;
            if(mdoorNum != 0) control = new WiFiMessageControl(controlNum, state, 1, mdoorNum);
            else  control = new WiFiMessageControl(controlNum, state, 1);
            List infoBean = new ArrayList();
            infoBean.add(control);
            WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "",
                    Aliyun_DeviceName,
                    1,
                    itemsBean.getDetails().getPnpPassword(), infoBean);
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
                wiFiSwitchMessage.setsM(deviceDetails.getScmMode());
            }
            String json = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
            // Re-reading the UTF-8 bytes as US-ASCII turns every non-ASCII byte into a replacement
            // character, so names with accents or CJK text are not sent unchanged. Java guarantees
            // both charsets, so the catch cannot run.
            try {
                json = new String(json.getBytes("UTF-8"), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The IoT topic is built as "/" + Aliyun_ProductKey + "/" + Aliyun_DeviceName +
            // DeviceIotSwitch, all read from the juhuico store.
            String iotIdString = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                    + BaseConstant.DeviceIotSwitch;
            // The device's region is valid when its areaId equals the stored areaId plus 100. For
            // example, a stored 5 needs a device areaId of 105. A missing Aliyun block fails this
            // test, cameras send anyway, and other devices show a cross-region toast and call
            // getAliyunLocal(true).
            if (deviceDetails.getAliyun() != null && deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0)+100) {
                sendIot(json, iotIdString);
            } else if (itemsBean.isMyCamera()) {
                sendIot(json, iotIdString);
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }


        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) {
            DoorControlStruct byteStruct ;
            if(mdoorNum!=0)
             byteStruct = new DoorControlStruct(1, controlNum, state, Aliyun_DeviceName,mdoorNum);
             else   byteStruct = new DoorControlStruct(1, controlNum, state, Aliyun_DeviceName);
            DeviceIotUtils.getInstance().sendP2P(byteStruct, itemsBean);
        }

    }

    /**
     * Camera devices get a WifiIotRequest of the given type posted as a P2PSendJsonEvent, with sM
     * 101 added only for that mode. Other devices hand the subscription to DeviceLinkKitUtils.
     */
    public void initIotSubscribe(int type) {
        if (itemsBean.isMyCamera()) {
            WifiIotRequest mjsonRequest = new WifiIotRequest();
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                mjsonRequest.setsM(101);
            }
            mjsonRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            mjsonRequest.setType(type);
            String json = GsonUtils.getInstance().toJson(mjsonRequest);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(json));
        }else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type,itemsBean,DeviceConnetcitonUtls.getInstance());

        }
    }

    /**
     * Sends the prepared JSON over one transport. The Bluetooth flag DeviceId_<id> equal to 1 is
     * checked first, then a camera gets a P2P EventBus event, and all others go to LinkKit with
     * the topic. Because of this order the topic is used only on the LinkKit path, so callers may
     * pass an empty one for cameras.
     */
    private void sendIot(String json, String iotIdString) {
        LogUtils.e("LinkKit send：" + json.length() + "；" + json);
        // deviceSwitchCode reads -5 when absent and is set to 1 only by an 0x61 reply. Until that
        // reply arrives, the label shows offline before the send, but the message is still sent.
        if(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5)!=1) {
            tvState.setText(getString(R.string.device_offline));
        }

        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(json);
        } else if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(json));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(json,iotIdString);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-checks the region and starts either the Bluetooth connection or the
        // type-7 status subscription.
        getDeviceState();

    }

    /**
     * Counts as Bluetooth when the product's change-password type is 3 or the per-device flag
     * DeviceId_<id> is 1.
     */
    public boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }
    /**
     * Returns without doing anything for devices that are not Bluetooth. When the link is already
     * ready, the info retry starts at once. Otherwise connect runs and the retry starts from
     * onReady, while a failure shows the retry text.
     */
    private void initBleScanAndConnect() {
        if (!isBle()) return;
        DeviceConnetcitonUtls utls = DeviceConnetcitonUtls.getInstance();
        utls.init(this, itemsBean);
        if (utls.isReady()) {
            startRetryForDeviceInfo();
            tvNetOnclick.setVisibility(View.GONE);
        } else {
            utls.connect(new DeviceConnetcitonUtls.ConnectCallback() {
                @Override
                public void onReady() {
                    startRetryForDeviceInfo();
                    tvNetOnclick.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(String reason) {
                    tvNetOnclick.setVisibility(View.VISIBLE);
                    tvNetOnclick.setText(R.string.ys7_hint);
                }

            });
        }
       isBleOk = true;
    }
    /**
     * Reloads the device record from MMKV when none is held, then chooses the status path.
     * Bluetooth devices connect. Devices with itemType 1, a change-password type other than 0 or
     * 4, and WSDK send a type-7 DoorControlStruct carrying the stored userId over P2P. All others
     * use getDeviceState.
     */
    public void onResumeIot() {
        if (this.itemsBean != null) {
            this.deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV
                    .mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        if (isBle()) {
            initBleScanAndConnect();
        } else {

            if (this.itemsBean.getItemType() == 1 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4) {
                if (this.itemsBean.isWSDK()) {
                    String useID = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                    DoorControlStruct doorControl = new DoorControlStruct(7, 0, 0, useID);
                    DeviceIotUtils.getInstance().sendP2P(doorControl, deviceDetails);
                } else {
                    getDeviceState();

                }
            } else {
                getDeviceState();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // The RxTimeUtils and RxTimeDeviceUtils timers are cancelled while paused. The info retry
        // is stopped only by a reply or by onDestroy.
        RxTimeUtils.cancel();
        RxTimeDeviceUtils.cancel();

    }

    /**
     * The region test comes before the Bluetooth test, so a Bluetooth device connects only when
     * its areaId matches the stored areaId plus 100. Outside the region, only cameras still
     * subscribe.
     */
    public void getDeviceState() {

        if (deviceDetails.getAliyun() != null && deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0)+100) {
            if (isBle()) {
                initBleScanAndConnect();
            } else {
                initIotSubscribe(7);
            }
        } else if (itemsBean.isMyCamera()) {
            initIotSubscribe(7);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
            getAliyunLocal(true);
        }


    }

    //组装智能家居控制协议并发送
    public void getSwitchInfo(int rcid, int rcstate, String cId, int type, int controlNum, SmartHomeBean.ShBean.DBean dBean) {
        // Builds a SmartHomeBean with the device password, id, productId, command type and stored
        // device name. Its sh part carries rcId, state and control id, the DBean, and controlNum
        // stored as the sh state.
        String Aliyun_DeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        SmartHomeBean.ShBean sh = new SmartHomeBean.ShBean(rcid, rcstate, cId);
        sh.setD(dBean);
        sh.setState(controlNum);
        SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), itemsBean.getDetails().getId() + "", itemsBean.getDetails().getProductId(), type, Aliyun_DeviceName);
        smartHomeBean.setSh(sh);
        String json = GsonUtils.getInstance().toJson(smartHomeBean);
        try {
            json = new String(json.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For type 0 or camera IoT products, a region match sends on the LinkKit topic. Outside
        // the region, non-camera devices get the toast and getAliyunLocal(true), while cameras
        // send with an empty topic. For type 1 products only cameras send, and other info types
        // send nothing.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 0 || AddDeviceUtils.cameraIotModle(deviceDetails.getProduct().getId()) == 1) {
            if (deviceDetails.getAliyun() != null && deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0)+100) {
                String iotIdString = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                        + BaseConstant.DeviceIotSwitch;
                sendIot(json, iotIdString);
            } else {
                if (!itemsBean.isMyCamera()) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                    getAliyunLocal(true);
                }
                if (itemsBean.isMyCamera()) {
                    sendIot(json, "");
                }
            }

        } else if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 1) {
            if (itemsBean.isMyCamera()) {
                sendIot(json, "");
            }
        }

    }

    /**
     * The left button closes the screen, the right button opens SmartDoorEditActivity, and the
     * retry text re-runs getDeviceState.
     */
    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.tv_net_onclick})
    public void OnClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                startActivity(new Intent(mContext, SmartDoorEditActivity.class));

                break;
            case R.id.tv_net_onclick:
                getDeviceState();
                break;


        }
    }
    /**
     * Compares the event action with the localized not-found and connection-failed strings. Only
     * these two actions are shown in the state label and reveal the retry text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if(mContext.getString(R.string.not_find_ble).equals(myEvent.getAction()) ||
                mContext.getString(R.string.connection_failed).equals(myEvent.getAction()) )
        {
           tvState.setText(myEvent.getAction());
            tvNetOnclick.setVisibility(View.VISIBLE); // 显示重试按钮
        }
    }
    /**
     * Handles replies on the main thread. They are accepted only when their user id equals the
     * stored userId or Aliyun_DeviceName, and their details id equals the device id or its did.
     * Anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean Bean) {
        if (!Bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) &&
                !Bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))
            return;
        //校验开关是否为该设备。
        if (!Bean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !Bean.getDetailsId().equals(itemsBean.getDetails().getDid()))
            return;
        switch (Bean.getType()) {
            // The 0x61 (97) reply means the device is online: it stops the info retry and closes
            // the progress dialog.
            case 0x61:
                stopRetry(); // 成功后停止重试
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                // The online flag and DeviceInfo JSON are stored only when the reply names the
                // numeric device id, not when it names the did.
                if (Bean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo"+deviceDetails.getId(), GsonUtils.getInstance().toJson(Bean));

                }
                // Only products with change-password type below 2 update the label to online and
                // hide the retry text.
                if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) < 2) {
                    tvState.setText(getString(R.string.On_line));
                    tvState.setVisibility(View.VISIBLE);
                    tvNetOnclick.setVisibility(View.GONE);
                }
                break;
            case 112:
            case 113:
                // Notifications 112 and 113 show a snackbar only when smartDialogCheck<id> is
                // enabled. The text is the control name, "-> ", then m and d when not empty, plus
                // "Num:" and the state for rcId 51. For example, name Gate with m open and empty d
                // gives "Gate-> open".
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck"+ itemsBean.getDetails().getId() , false)) {
                    String notifyMisstring = itemDoorBean.getControlName()+"-> ";
                    if (!TextUtils.isEmpty(Bean.getSh().getM())) {
                        notifyMisstring += Bean.getSh().getM();
                    }
                    if (!TextUtils.isEmpty(Bean.getSh().getD()))
                        notifyMisstring += Bean.getSh().getD();
                    if(itemDoorBean.getRcId()==51) notifyMisstring += "Num:"+Bean.getSh().getState();
                    Snackbar snackbar = Snackbar.make(mContentViewPager, notifyMisstring, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                break;
            case 99:
                // The 99 result reply needs sh. Its nested status code selects the success dialog
                // or one of the failure and guidance dialogs.
                if (Bean.getSh()==null) break;
                TestMyEnum r = TestMyEnum.getTypeEnum(Bean.getSh().getS().getS());
                switch (r) {
                    case SHReturnState_Success:
                        dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success),2);
                        break;
                    case SHReturnState_Failure:
                        dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail),4);
                        break;
                    case SHReturnState_No_Copy:
                        dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied),4);
                        break;
                    case SHReturnState_SaveSeed:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_saveseed),4);

                        break;
                    case SHReturnState_AgainClickRemote:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_aginclick),4);

                        break;
                    case SHReturnState_FAAC_NoHave_WuXianMa:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_no_have_wuxianma),4);

                        break;
                    case SHReturnState_FAAC_NoHave_XueXiMa:
                        dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_nohave_xuexiama),4);

                        break;
                }
                break;
        }
    }
    /**
     * -1 is MATCH_PARENT, so these params fill the parent in both directions.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);

    @Override
    public int getLayout() {
        return R.layout.activity_smart_switch_info;
    }
    @BindView(R.id.tv_net_onclick)
    TextView tvNetOnclick;

    @Override
    protected void onDestroy() {
        // The retry is disposed on destroy so that its remaining ticks cannot reach views after
        // the activity is gone.
        super.onDestroy();
        stopRetry();

    }

    private boolean isBleOk = true;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;


}
