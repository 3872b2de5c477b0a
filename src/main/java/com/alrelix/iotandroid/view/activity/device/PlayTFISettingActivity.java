/*
 * Shows a camera's SD card space and audio-recording flag, and lets the user change that flag or
 * format the card. On create it reads the current device from MMKV and asks the native SDK for
 * parameters with code 22; the comment there says the reply is received by
 * CallBack_RecordSchParams, which stores it in sdcardBean and fills the progress ring, text and
 * switch. A hand toggle of the switch edits that stored object and resends the whole record
 * setting, and the format button opens a popup whose format action calls the SDK. Until the reply
 * arrives sdcardBean is null, and changes only show a toast.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.RecordSchEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.widget.CircleProgressView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import vstc2.nativecaller.NativeCaller;

public class PlayTFISettingActivity extends BaseActivity {

    @BindView(R.id.cpv)
    CircleProgressView cpv;
    @BindView(R.id.tv_tfiInfo)
    TextView tvTfiInfo;
    @BindView(R.id.switch_Horizontal)
    Switch switchHorizontal;
    @BindView(R.id.tv_sd_format)
    TextView tvSdFormat;
    /**
     * Current device, decoded from MMKV in initDate; its did addresses every native call here, so
     * it must be set before setSDSet or the format action runs.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    /**
     * Latest record parameters received; null until the callback runs. The switch handler changes
     * this same object, and setSDSet sends it back.
     */
    private RecordSchEvent sdcardBean;
    private QuickPopup addControlWindow;

    @Override
    public int getLayout() {
        return R.layout.activity_play_tfi;
    }

    @Override
    public void doInOnCreate() {
        // Requests the record parameters first; the listener only reacts to presses, so its order
        // is free.
        initDate();
        initListener();
    }

    /**
     * 语音开关
     */
    private void initListener() {
        switchHorizontal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // initView calls setChecked, which also fires this listener; the isPressed check
                // keeps a programmatic update from resending the settings to the device.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        if (sdcardBean !=null) {
                            sdcardBean.audio_enble = 1;
                        } else {
                            ToastUtils.show(mContext, "sdcardBean is NULL");
                        }
                    } else {
                        if (sdcardBean !=null) {
                            sdcardBean.audio_enble = 0;
                        } else {
                            ToastUtils.show(mContext, "sdcardBean is NULL");
                        }
                    }

                    // Runs for both states; with no stored parameters setSDSet shows the same
                    // toast again and sends nothing.
                    setSDSet();//设置sd卡信息
                }
            }
        });
    }

    private void initDate() {
        // Store id and key must match wherever the device item is written; multi-process mode lets
        // other processes share the store.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        //获取设备的录像参数，结果由 CallBack_RecordSchParams 接收
        NativeCaller.PPPPGetSystemParams(itemsBean.getDetails().getDid(), 22);
    }

    /**
     * Sends every field of sdcardBean in one SDK call: cover, timer, size, channel and time flag,
     * then 21 schedule values (three per day, Sunday to Saturday), then the audio flag.
     */
    private void setSDSet() {
        if (sdcardBean != null) {
            // Record timer is forced to 15 on every send, replacing whatever the device reported.
            sdcardBean.setRecord_timer((short) 15);
            //使用SDK接口发送设备sd卡参数的更改
            NativeCaller.PPPPSDRecordSetting(itemsBean.getDetails().getDid(), sdcardBean.getRecord_cover_enable(), sdcardBean.getRecord_timer(), sdcardBean.getRecord_size(),
                    sdcardBean.getRecord_chnl(), sdcardBean.getRecord_time_enable(), sdcardBean.getRecord_schedule_sun_0(), sdcardBean.getRecord_schedule_sun_1(),
                    sdcardBean.getRecord_schedule_sun_2(), sdcardBean.getRecord_schedule_mon_0(), sdcardBean.getRecord_schedule_mon_1(), sdcardBean.getRecord_schedule_mon_2(),
                    sdcardBean.getRecord_schedule_tue_0(), sdcardBean.getRecord_schedule_tue_1(), sdcardBean.getRecord_schedule_tue_2(), sdcardBean.getRecord_schedule_wed_0(),
                    sdcardBean.getRecord_schedule_wed_1(), sdcardBean.getRecord_schedule_wed_2(), sdcardBean.getRecord_schedule_thu_0(), sdcardBean.getRecord_schedule_thu_1(),
                    sdcardBean.getRecord_schedule_thu_2(), sdcardBean.getRecord_schedule_fri_0(), sdcardBean.getRecord_schedule_fri_1(), sdcardBean.getRecord_schedule_fri_2(),
                    sdcardBean.getRecord_schedule_sat_0(), sdcardBean.getRecord_schedule_sat_1(), sdcardBean.getRecord_schedule_sat_2(), sdcardBean.getAudio_enble());
        } else {
            ToastUtils.show(mContext, "sdcardBean is NULL");
        }

    }

    /**
     * 接收设备录像参数（EventBus）
     * @param sdcardBean 录像参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CallBack_RecordSchParams(RecordSchEvent sdcardBean) {
        // Kept so a later switch press edits and resends these values.
        this.sdcardBean = sdcardBean;

        initView(sdcardBean);

    }

    private void initView(RecordSchEvent sdcardBean) {
        // Both totals zero is treated as no card or a read error and shows an error text instead
        // of numbers.
        if (sdcardBean.sdtotal == 0 && sdcardBean.sdfree == 0) {
            tvTfiInfo.setText(R.string.tif_error);
        } else {
            // Integer percent of free space, e.g. 3000 free of 15000 gives 3000*100/15000 = 20.
            cpv.setProgress(sdcardBean.sdfree*100/sdcardBean.sdtotal);
            tvTfiInfo.setText(sdcardBean.sdfree + "MB" + "/" + sdcardBean.sdtotal +"MB");
        }

        // Reflects the device audio flag; this change is not pressed, so it does not trigger a
        // resend.
        switchHorizontal.setChecked(sdcardBean.audio_enble == 1? true:false);
    }

    @OnClick({R.id.iv_left_btn, R.id.tv_sd_format})
    public void onClick(View view) {
        // Both ids are wired by the binding class through a debouncing listener.
        switch (view.getId()) {
            case R.id.iv_left_btn://返回按钮
                this.finish();
                break;
            case R.id.tv_sd_format:
                showAddDialog();
                break;
        }
    }

    /**
     * 格式化提示窗
     */
    private void showAddDialog() {
        // Reuses the add-control dialog layout: the name field becomes a read-only warning, the OK
        // button is hidden, and the delete button is relabelled as the format action.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                )
                .show();
        EditText editName = addControlWindow.getContentView().findViewById(R.id.edit_name);
        // Disabled so the warning text shown in it cannot be edited.
        editName.setEnabled(false);
        TextView textViewDelet = addControlWindow.getContentView().findViewById(R.id.textView_delect);
        textViewDelet.setText(getString(R.string.format));
        textViewDelet.setVisibility(View.VISIBLE);
        TextView texViewCancle = addControlWindow.getContentView().findViewById(R.id.textView_cancle);
        TextView texViewOk = addControlWindow.getContentView().findViewById(R.id.textView_ok);
        texViewOk.setVisibility(View.GONE);
        TextView titleName = addControlWindow.getContentView().findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editName, true);//打开键盘
        editName.setText(getString(R.string.tfi_formatinfo));
        titleName.setText(getString(R.string.format));
        texViewOk.setText(getString(R.string.submit));
        texViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the warning before closing the popup.
                editName.setText("");
                addControlWindow.dismiss();
            }
        });

        textViewDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the format command and closes at once; no result is read here.
                NativeCaller.FormatSD(itemsBean.getDetails().getDid());
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }
}
