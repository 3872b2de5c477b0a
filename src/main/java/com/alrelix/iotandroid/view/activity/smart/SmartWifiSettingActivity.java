/*
 * Shows storage figures for the device currently selected in the app and lets the user clear that
 * device's storage. onCreate loads the device from the shared MMKV store, and setShowView fills
 * the text from a JSON status cached under "DeviceInfo"+id. A clear-storage tap sends command type
 * 23 through initIotSubscribe, which picks the EventBus P2P route or the DeviceLinkKitUtils route
 * by isMyCamera, and schedules a type 7 request after 5 s. Replies arrive on onAliControlsBean:
 * type 97 replaces the cached status and redraws, and type 99 shows a message by its status code.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.P2PSendJsonEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartWifiSettingActivity extends BaseActivity {


    @BindView(R.id.rl_rstStorage)
    RelativeLayout rlRstStorage;
    @BindView(R.id.tv_rstStorage)
    TextView tvRstStorage;
    private DeviceListResponse.ItemsBean itemsBean;
    private AliControlsBean aliBean;

    @Override
    public int getLayout() {
        return R.layout.activity_smart_wifi_info;
    }

    @Override
    public void doInOnCreate() {
        // itemsBean is dereferenced without a null check in setShowView and initIotSubscribe, so
        // this screen depends on "nowDeviceItem" having been stored before it opens.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        setShowView();
    }

    private void setShowView() {
        // The text is written only when aliBean is non-null and the product id passes isP130.
        // Otherwise tvRstStorage keeps whatever it showed before.
        aliBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);
        String rstUnit = "";
        String worksUnit = "";
        if (aliBean != null && AddDeviceUtils.isP130(itemsBean.getDetails().getProductId())){
            // Joins the two values as text, for example uF 2 and tF 8 give "2/8".
            rstUnit += aliBean.getWifi().getuF();
            worksUnit += aliBean.getWifi().gettF();
            tvRstStorage.setText(rstUnit+"/"+worksUnit);
        }
    }

    /**
     * Taps are filtered twice, by the binding's debouncing listener and by AntiShake here; a true
     * result from AntiShake.check for this id ends the handler before any action.
     */
    @OnClick({R.id.iv_left_btn, R.id.rl_clear_storage})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.rl_clear_storage:
                dialogUtils.showProgress(mContext);
                // request a status refresh 5 s after sending the clear command
                RxTimeUtils.timer( 5000L, (aLong ) -> {
                    initIotSubscribe(7);
                });
                // Sent at once while the timer above runs in parallel, so the 5 s request does not
                // wait for any reply to command 23.
                initIotSubscribe(23);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RxTimeUtils.cancel is paired with the timer started by a clear-storage tap in onClick.
        RxTimeUtils.cancel();
    }

    private void initIotSubscribe(int type) {
        // Own cameras get the command as a JSON WifiIotRequest posted on EventBus inside a
        // P2PSendJsonEvent. All other devices go through DeviceLinkKitUtils with the same type.
        if (itemsBean.isMyCamera()) {
            WifiIotRequest request = new WifiIotRequest();
            // getScmMode is checked against null first because the == 101 comparison unboxes it,
            // which would throw on a null value.
            if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) request.setsM(101);
            request.getMyVerify(itemsBean.getDetails().getId() + "", MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""));
            request.setType(type);
            String s = GsonUtils.getInstance().toJson(request);
            EventBus.getDefault().post(P2PSendJsonEvent.getInstance(s));
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(type, itemsBean,null);
        }
    }


    /**
     * Runs on the main thread, so it can touch dialogs and views directly. It only acts on beans
     * whose userId matches the stored userId or Aliyun_DeviceName and whose detailsId matches this
     * device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean bean) {
        if (bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                || bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            // detailsId may carry the numeric id as text (id 42 matches "42") or the device's did.
            if (bean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                    || bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
                int type = bean.getType();
                switch (type) {
                    case 97:
                        LogUtils.e(" LinkKit Received wrz 97" + GsonUtils.getInstance().toJson(bean));
                        // Stores the bean under the same key setShowView reads, so the redraw
                        // right after uses this new status.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(bean));
                        setShowView();
                        break;
                    case 99:
                        // Only getSh() is null-checked here; status 0 and unknown values leave the
                        // screen unchanged.
                        if (bean.getSh() != null) {
                            int s = bean.getSh().getS().getS();
                            switch (s) {
                                case 0:
                                    break;
                                case 1:
                                    dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success), 2);
                                    initIotSubscribe(7);
                                    break;
                                case 2:
                                    dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 4);
                                    break;
                                case 3:
                                    dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
