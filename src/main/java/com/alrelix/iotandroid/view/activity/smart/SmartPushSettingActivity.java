/*
 * Shows a device's push-notification switches and keeps them in step with the device. intInDate
 * first shows the list cached in MMKV under localSaveList, then fetches the function list from the
 * server for the device stored as nowDeviceItem and asks the device for all switch states with a
 * batch query. Tapping a switch sends a set request for that one entry, and neither path changes a
 * row locally. Device replies arrive as AliControlsBean events in onInfoStateBean, which copies
 * the P and C values into matching rows, redraws the list and caches it again. Requests go out
 * through sendIot, as a P2P event for cameras or on an Aliyun topic for other devices.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.AliyunPushSingleChipSettingItem;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotPushListAdapter;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送开关设置
 */
public class SmartPushSettingActivity extends BaseActivity {

    /**
     * Null when initAdapter builds the adapter; intInDate replaces it first with the cached list,
     * then with the server list.
     */
    List<DeviceFunListResoponse> mListDate;
    @BindView(R.id.iv_right_btn)
    ImageView rightImg;
    @BindView(R.id.tv_device_name)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    public DeviceIotPushListAdapter mAdapter;
    /**
     * Current device, decoded from MMKV in intInDate. Every request and the reply filter read its
     * details, so it must be set before any of them run.
     */
    public DeviceListResponse.ItemsBean itemsBean;
    public DeviceListResponse.ItemsBean.DetailsBean deviceDetails;


    @Override
    public int getLayout() {
        return R.layout.activity_smart_device_push_switch;
    }


    @Override
    public void doInOnCreate() {
        // initAdapter must come first, because intInDate calls setNewData on mAdapter.
        initAdapter();
        intInDate();
    }


    private void initAdapter() {
        mAdapter = new DeviceIotPushListAdapter(R.layout.layout_device_smart_push, mListDate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //子View的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.switch_push:
                        LogUtils.e("switch_push");
                        // The row comes from the adapter's current data rather than mListDate, so
                        // it is the same object that replies later update.
                        DeviceFunListResoponse resoponse = (DeviceFunListResoponse) mAdapter.getData().get(position);
                        toResumeDevicePush(resoponse);
                        break;
                }
            }
        });
    }

    /**
     * Loads from the cache first, then from the network. The cached JSON is read from the same key
     * twice, once for the emptiness check and once for parsing. The server call sends the user
     * token and the device details id. On success the list is replaced, the batch state query is
     * sent and the new list overwrites the cache; a failure goes to netError.
     */
    private void intInDate() {
        if (!TextUtils.isEmpty(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""))) {
            Type type = new TypeToken<List<DeviceFunListResoponse>>() {
            }.getType();
            mListDate = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getString("localSaveList", ""), type);
            mAdapter.setNewData(mListDate);
        }
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        RetrofitHelper.getApiService().controlForVoice(token,
                itemsBean.getDetails().getId() + "")
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(s -> {
                    Type type = new TypeToken<List<DeviceFunListResoponse>>() {
                    }.getType();
                    // The body is parsed as a JSON wrapper whose data field holds the
                    // DeviceFunListResoponse array.
                    mListDate = GsonUtils.fromJsonArray(s.string(), DeviceFunListResoponse.class).getData();
                    // setNewData must come before toResumeDevice, because that method collects the
                    // ids to query from mAdapter.getData().
                    mAdapter.setNewData(mListDate);
                    toResumeDevice();//先查一下设备保存的状态就行
                    // The cache is written before any reply arrives, so it holds the server's
                    // values until onInfoStateBean overwrites it with the device's states.
                    MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putString("localSaveList", GsonUtils.getInstance().toJson(mListDate));
                }, th -> {
                    netError(th);
                });
    }


    /**
     * Builds a type-10 request that carries a batch query (sType 15) for every id in the list. The
     * verify part uses the device details id and the stored Aliyun device name, and sM is set to
     * 101 only when the device's scmMode is 101. The topic is "/" + product key + "/" + device
     * name + BaseConstant.DeviceIotSwitch.
     */
    private void toResumeDevice() {
        WifiIotRequest iotRequest = new WifiIotRequest();
        iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotRequest.setType(10);
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            iotRequest.setsM(101);
        }
        String topicS = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        AliControlsBean smartBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        AliyunPushSingleChipSettingItem info = new AliyunPushSingleChipSettingItem();
        info.setsType(15);//批量查询
        List<String> ids = new ArrayList<>();
        for (DeviceFunListResoponse listResoponse : mAdapter.getData()) {
            ids.add(listResoponse.getId() + "");
        }
        info.setCIds(ids);
        iotRequest.setSetup(info);
        sendIot(GsonUtils.getInstance().toJson(iotRequest), topicS);
    }

    /**
     * 切换单个条目的推送开关
     */
    private void toResumeDevicePush(DeviceFunListResoponse deviceFunListResoponse) {
        // Same envelope as toResumeDevice, but with sType 17, all ids in cIds and the tapped id in
        // cId.
        WifiIotRequest iotRequest = new WifiIotRequest();
        iotRequest.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
        iotRequest.setType(10);
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            iotRequest.setsM(101);
        }
        String topicS = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") + BaseConstant.DeviceIotSwitch;
        AliControlsBean smartBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        AliyunPushSingleChipSettingItem info = new AliyunPushSingleChipSettingItem();
        info.setsType(17);//设置查询
        List<String> ids = new ArrayList<>();
        for (DeviceFunListResoponse listResoponse : mAdapter.getData()) {
            ids.add(listResoponse.getId() + "");
        }
        info.setCIds(ids);
        info.setcId(deviceFunListResoponse.getId() + "");/**只更新这个开关的状态就可以了*/
        // The requested value is the opposite of the row's current P: a P of 2 sends isPush 1, a P
        // of 1 sends 2, and a null P also sends 2. The row is not changed here, so the switch
        // shows the new state only after the device's reply reaches onInfoStateBean.
        if (deviceFunListResoponse.getP() != null) {
            if (deviceFunListResoponse.getP() == 2) {
                info.setIsPush(1);
            } else {
                info.setIsPush(2);
            }
        } else {
            info.setIsPush(2);
        }
        iotRequest.setSetup(info);
        sendIot(GsonUtils.getInstance().toJson(iotRequest), topicS);
    }

    public void sendIot(String requstJson, String topicS) {
        // For a camera the JSON is posted on the event bus as a P2PSendJsonEvent and topicS is not
        // used; for other devices it is sent on topicS through DeviceLinkKitUtils.
        if (itemsBean.isMyCamera()) {
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(requstJson));
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(requstJson,topicS);
        }
    }


    /**
     * Closes the progress dialog and shows the throwable's message in a toast.
     */
    private void netError(Throwable throwable) {
        dialogUtils.dismissProgress();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }


    /**
     * Runs on the main thread for each posted AliControlsBean. A reply applies only when its
     * userId equals the stored userId or the Aliyun device name, and its detailsId equals this
     * device's details id or did. Within those, only type 99 with a setup updates rows. Example:
     * an item with ID 7 and P 2 sets P and C on the row whose id is 7, and items with no matching
     * row are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoStateBean(AliControlsBean device) {
        if (device.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                || device.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            if (device.getDetailsId().equals(itemsBean.getDetails().getId() + "") || device.getDetailsId().equals(itemsBean.getDetails().getDid())) {/**更新状态到界面*/
                if (device.getType() == 99 && device.getSetup() != null) {
                    //是这个设备的状态是一定要更新的消息
                    if (device.getSetup().getCIdItems() != null && device.getSetup().getCIdItems().size() != 0) {
                        for (DeviceFunListResoponse resoponse : mAdapter.getData()) {
                            String ID = resoponse.getId() + "";/**和我们的列表比对 进行更新*/
                            // Inside this loop itemsBean names the reply item and hides the field
                            // of the same name.
                            for (AliControlsBean.SmartSetUpBean.CIdItemsBean itemsBean : device.getSetup().getCIdItems()) {
                                if (itemsBean.getID().equals(ID)) {
                                    resoponse.setP(itemsBean.getP());
                                    resoponse.setC(itemsBean.getC());
                                }
                            }
                        }
                    }
                    if (mAdapter != null) {
                        // Redraws every row and caches the whole list again, so the next opening
                        // shows these states before the server answers.
                        mAdapter.notifyDataSetChanged();
                        MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putString("localSaveList", GsonUtils.getInstance().toJson(mAdapter.getData()));
                    }
                }
            }
        }
    }


    @OnClick({R.id.iv_left_btn})
    public void onClick(View v) {
        // AntiShake.check returns true for a quick repeat click on the same view id, and such
        // clicks are dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }
}
