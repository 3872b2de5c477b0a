/*
 * Shows curtain controls for one remote-controlled device and sends open, close and stop commands
 * through the host activity. Device and function records come from MMKV stores. initAdapter builds
 * an optional row of mode buttons, and the selected button, held in the adapter as isNum, becomes
 * the last two integers of every command through getShOutType and getShInType. A per-function
 * integer in MMKV decides whether the second control group is shown, and the chooser button flips
 * it. Replies arrive as EventBus events on the main thread; they are filtered to this user and
 * device, shown in a dialog, and then clear the mode selection.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceBottomBtnAdapter;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a DeviceSmartHomeActivity, since getType and onClick cast getActivity() to it,
 * and reply dialogs also cast it to BaseActivity.
 */
public class SmartCurtainFragment2 extends BaseFragment {


    @BindView(R.id.bottom_recyclerView)
    RecyclerView mBtnRecyclerView;
    @BindView(R.id.group_window2)
    Group groupWindow2;
    @BindView(R.id.btn_chose_type)
    TextView btnType;

    /**
     * The adapter's isNum is the selected mode button as position + 1. getShOutType and
     * getShInType read it, and toViewBeanChange resets it to 0 after a reply.
     */
    private AddDeviceBottomBtnAdapter mBtnAdapter;
    /**
     * Filled only when the current device item reports isIsSuper, so for other users the row is
     * empty and no item click can set a mode.
     */
    private List<AddDeviceItem> mBtnState;

    /**
     * Current device item, loaded in initAdapter and reloaded in toViewBeanChange if still null;
     * its details id and did are matched against replies.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Function record loaded in setUpData. Its id keys the stored layout choice and is sent, with
     * its rcId, in every command, so it must be loaded before toShowType or any click.
     */
    private DeviceFunListResoponse funBean;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_curtain;
    }

    @Override
    protected void setUpView() {
        initAdapter();
    }

    public void initAdapter() {
        // Reads the device item stored under nowDeviceItem in the multi-process juhuico store.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        mBtnState = new ArrayList<>();
        if(itemsBean.isIsSuper()){
            // The click handler uses only list position, so COPY, AMC and SEED CODE select modes
            // 1, 2 and 3 whatever int each item carries.
            mBtnState.add(new AddDeviceItem("COPY", 4));
            mBtnState.add(new AddDeviceItem("AMC", 2));
            mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
        }

        mBtnAdapter = new AddDeviceBottomBtnAdapter(R.layout.layout_play_btn_bottom_item, mBtnState);
        mBtnAdapter.setHasStableIds(true);
        mBtnRecyclerView.setAdapter(mBtnAdapter);
        // getType returns 1 when the activity's ivRightBtn is visible, so the mode row is hidden
        // in that case and shown in every other case.
        if (getType() == 1) {
            mBtnRecyclerView.setVisibility(View.GONE);
        } else {
            mBtnRecyclerView.setVisibility(View.VISIBLE);
        }
        ((SimpleItemAnimator) mBtnRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A tap records the button as the selected mode and flips that item's state flag. The full
        // refresh redraws every row, including the previously selected one.
        mBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddDeviceItem item = (AddDeviceItem) mBtnAdapter.getData().get(position);
                // For example, tapping the second button sets isNum to 2, so later commands send 1
                // from getShOutType and 2 from getShInType.
                mBtnAdapter.setIsNum(position + 1);
                mBtnAdapter.getData().get(position).setState(!item.isState());
                mBtnAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void setUpData() {
        // The function record is loaded first because toShowType builds its storage key from
        // funBean.getId().
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        toShowType();
    }

    /**
     * Reads the stored layout choice (default 1), keeps only its last decimal digit and applies
     * it: 1 hides groupWindow2 and 2 shows it, each writing the digit back. A stored 12 gives 2,
     * shows the group and is rewritten as 2. Any other digit changes nothing and leaves the stored
     * value as it is.
     */
    private void toShowType(){
        int nowType = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("nowCurtainItem"+funBean.getId(),1)%10;
        switch (nowType){
            case 1:
                btnType.setText("1");
                groupWindow2.setVisibility(View.GONE);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowCurtainItem"+funBean.getId(),1);
                break;
            case 2:
                btnType.setText("2");
                groupWindow2.setVisibility(View.VISIBLE);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowCurtainItem"+funBean.getId(),2);
                break;
        }
    }

    /**
     * Returns 1 when the host activity's ivRightBtn is visible and 20 otherwise; initAdapter only
     * compares the result with 1.
     */
    private int getType() {
        int visibility = ((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility();
        if (visibility == View.VISIBLE) {
            return 1;
        }
        return 20;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Receives ActionEvent posts on the main thread; both recognised actions only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        String action = myEvent.getAction();
        if (action.equals("rebackSetting")) {
            LogUtils.e("rebackSetting");
        } else if (action.equals("gotoSetting")) {
            LogUtils.e("gotoSetting");
            itemsBean.isIsSuper();
        }
    }

    /**
     * Handles control replies on the main thread. A reply passes only if its userId equals the
     * stored userId or Aliyun_DeviceName, and its detailsId equals the device's details id as text
     * or its did. Only type 99 replies are then acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(final AliControlsBean bean){
        // Reloads the device item if initAdapter has not set it yet.
        if(itemsBean==null){
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        if(!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) &&
                !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))){
            return;
        }
        if(!bean.getDetailsId().equals(""+itemsBean.getDetails().getId()) &&
                !bean.getDetailsId().equals(itemsBean.getDetails().getDid())){
            return;
        }
        if(bean.getType() == 99){
            if(bean.getSh()!=null){
                // Extra text appended only to the success dialog: an optional detail line and a
                // mhz line, both added only when the status object exists.
                String returnD="";
                if(bean.getSh().getS()!=null){
                    if(!TextUtils.isEmpty(bean.getSh().getS().getD())){
                        returnD+="\ndetail::"+bean.getSh().getS().getD();
                    }
                    returnD+="\nmhz:"+bean.getSh().getS().getMhz();
                }
                // The status code is mapped through TestMyEnum. Statuses not listed below, and a
                // reply with no status, show no dialog.
                TestMyEnum typeEnum = TestMyEnum.getTypeEnum(bean.getSh().getS() != null ? bean.getSh().getS().getS() : null);
                switch (typeEnum) {
                    // Success passes 2 as the dialog's last argument and appends returnD. Every
                    // other listed status passes 4 and shows only its own message.
                    case SHReturnState_Success:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.string_p2p_controls_success)+returnD, 2);
                        break;
                    case SHReturnState_Failure:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.string_p2p_controls_fail), 4);
                        break;
                    case SHReturnState_No_Copy:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.button_not_been_copied), 4);
                        break;
                    case SHReturnState_SaveSeed:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.shreturnstate_saveseed), 4);
                        break;
                    case SHReturnState_AgainClickRemote:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.shreturnstate_aginclick), 4);
                        break;
                    case SHReturnState_FAAC_NoHave_WuXianMa:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.shreturnstate_faac_no_have_wuxianma), 4);
                        break;
                    case SHReturnState_FAAC_NoHave_XueXiMa:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(),
                                getString(R.string.shreturnstate_faac_nohave_xuexiama), 4);
                        break;

                }
            }
            // Clears the mode selection after any type 99 reply, even one without a status body,
            // so the next command sends 1 and 1 unless a button is tapped again.
            mBtnAdapter.setIsNum(0);
            mBtnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Command codes passed as the second argument of getSwitchInfo. onClick uses only the six _A
     * and _B constants: curtain buttons send 1, 3 and 2, and window buttons send 4, 6 and 5. These
     * values repeat those of other constants, so a code alone does not identify a constant.
     */
    enum IotType {
        SmartHome_Curtain_Default(0),
        SmartHome_Curtain_Stop(1),
        SmartHome_Curtain_Open(2),
        SmartHome_Curtain_Close(3),
        SmartHome_Curtain_Left_Open(4),
        SmartHome_Curtain_Left_Close(5),
        SmartHome_Curtain_Right_Open(6),
        SmartHome_Curtain_Right_Close(7),
        SmartHome_Gauze_Shade_Stop(11),
        SmartHome_Gauze_Shade_Open(12),
        SmartHome_Gauze_Shade_Close(13),
        SmartHome_Gauze_Shade_Left_Open(14),
        SmartHome_Gauze_Shade_Left_Close(15),
        SmartHome_Gauze_Shade_Right_Open(16),
        SmartHome_Gauze_Shade_Right_Close(17),
        SmartHome_Gauze_Shade_Left_Open_A(1),
        SmartHome_Gauze_Shade_Left_Stop_A(2),
        SmartHome_Gauze_Shade_Left_Close_A(3),
        SmartHome_Gauze_Shade_Right_Open_B(4),
        SmartHome_Gauze_Shade_Right_Stop_B(5),
        SmartHome_Gauze_Shade_Right_Close_B(6),
        ;

        private int type;

        public int getType() {
            return type;
        }

        IotType(int type) {
            this.type = type;
        }
    }

    /**
     * The chooser toggles the stored layout between 1 and 2 and reapplies it. The other six views
     * each send one command code with the function's rcId, its id as a string and the two mode
     * values. The chooser reads the raw stored value, so anything but 1, such as 12, becomes 1.
     */
    @OnClick({R.id.btn_chose_type,
            R.id.iv_btn_open_curtain, R.id.iv_btn_close_curtain, R.id.iv_btn_pause_curtain,
            R.id.iv_btn_open_window, R.id.iv_btn_close_window, R.id.iv_btn_pause_window})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chose_type:
                int nowType = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("nowCurtainItem"+funBean.getId(),1);
                if(nowType == 1){
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowCurtainItem"+funBean.getId(),2);
                }else{
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowCurtainItem"+funBean.getId(),1);
                }
                toShowType();
                break;
            case R.id.iv_btn_open_curtain:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Left_Open_A.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
            case R.id.iv_btn_close_curtain:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Left_Close_A.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
            case R.id.iv_btn_pause_curtain:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Left_Stop_A.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
            case R.id.iv_btn_open_window:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Right_Open_B.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
            case R.id.iv_btn_pause_window:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Right_Stop_B.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
            case R.id.iv_btn_close_window:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.SmartHome_Gauze_Shade_Right_Close_B.getType(),
                        "" + funBean.getId(), getShOutType(), getShInType());
                break;
        }

    }

    /**
     * Returns 20 when the first mode button is selected and 1 for any other isNum, including 0
     * after a reply.
     */
    public int getShOutType() {
        switch (mBtnAdapter.getIsNum()) {
            case 1:
                return 20;
        }
        return 1;
    }

    /**
     * Passes isNum through when it is 2 or 3 and returns 1 otherwise. The first button gives out
     * 20 with in 1, the second out 1 with in 2, and the third out 1 with in 3.
     */
    public int getShInType() {
        switch (mBtnAdapter.getIsNum()) {
            case 2:
                return 2;
            case 3:
                return 3;
        }
        return 1;
    }

}
