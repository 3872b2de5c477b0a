/*
 * Shows the list of controls that belong to one smart-home device and routes taps, edits and live
 * device messages for that list. The fragment keeps no list of its own. DeviceSmartHomeActivity
 * owns the adapter, the selected device (itemsBean) and the network reload; this fragment attaches
 * click listeners to that adapter and hands deletes, reloads and channel changes back to the
 * activity. Edits go through a chain of XPopup dialogs, chosen by an int type code in
 * showAddDialog. A rename or delete that succeeds posts an "onResumeDeviceControl" ActionEvent,
 * which onBleScanEvent turns into a reload, and shared state passes through the MMKV stores
 * "iotFun", "juhuico" and "userInfo".
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotFunListAdapter;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.dialog.EditBtnControlPopupView;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.widget.QuickPopup;

/**
 * Every method casts getActivity() to DeviceSmartHomeActivity, so this fragment must be hosted by
 * that activity. Under any other host those casts throw ClassCastException, and after detach
 * getActivity() is null, so most of those calls throw NullPointerException.
 */
public class DeviceNowFunFragment extends BaseFragment {
    /**
     * Bound by ButterKnife to the list view in fragment_info_fan; it displays the activity's
     * adapter rather than one owned by this fragment.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Status label whose current text onBleScanEvent compares with the online and no-BLE strings
     * to decide which events may replace it.
     */
    @BindView(R.id.tv_state)
    TextView tvState;

    private int currentPage = 1, totalPage;
    private String pageSize = "10";
    private DeviceIotFunListAdapter mAdapter;
    List<DeviceFunResponse.ItemsBean> mListDate;
    @Override
    protected int setLayoutResourceID() {
        // The layout must contain recyclerView, refreshLayout and tv_state, the ids the bound
        // fields use.
        return R.layout.fragment_info_fan;
    }
    private DeviceListResponse.ItemsBean itemsBean;
    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // initAdapter must run first because it asks the activity to build mAdapter, which both
        // listener registrations and setAdapter use at once.
        initAdapter();
        initRefresh();
    }
    @Override
    public void onResume() {
        super.onResume();
        ((DeviceSmartHomeActivity) getActivity()).setHindeInfo();
        ((DeviceSmartHomeActivity) getActivity()).onResumeIot();
        sentSmartHomeIRInfo();
        // Resets the stored rcId to 0 each time this list resumes; the item click handler
        // overwrites it with the rcId of the control that was opened.
        MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).putInt("iotFunId", 0);
    }
    private void initAdapter() {
        ((DeviceSmartHomeActivity)getActivity()).initAdapter();
        ((DeviceSmartHomeActivity)getActivity()).mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is read from the activity adapter by position and cast to
                // DeviceFunListResoponse. The bundle carries its rcId under "getId" and is passed
                // only to the lightRack, redLightRack and windyLightRack actions.
                DeviceFunListResoponse info = (DeviceFunListResoponse) ((DeviceSmartHomeActivity)getActivity()).mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("getId", info.getRcId());
                ((DeviceSmartHomeActivity)getActivity()).setShowHelp();
                // The debounce check runs after setShowHelp, so a repeated tap still triggers
                // setShowHelp but stops before navigation and before the MMKV writes below.
                if (AntiShake.check(view.getId())) {    //判断是否多次点击
                    return;
                }
                // The rcId picks the destination: most values navigate within the nav graph and
                // set a title string, while 51 and 61 start SmartDoorActivity and CommonActivity
                // instead. 53 and 54 share the tv action and differ only by title, and 10 and 59
                // share the lightRack action. An rcId with no case opens nothing, but the lines
                // after the switch still run.
                switch (info.getRcId()) {
                    case 10:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment,
                                bundle);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_10));
                        break;
                    case 52:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_airFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_1));
                        break;
                    case 53:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_tvFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_2));
                        break;
                    case 54:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_tvFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_3));
                        break;
                    case 55:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_windyRackFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_4));
                        break;
                    case 56:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_redLightRackFragment,
                                bundle);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_5));
                        break;
                    case 51:
                        startActivity(new Intent(getActivity(), SmartDoorActivity.class));
                        break;
                    case 61:
                        startActivity(new Intent(getActivity(), CommonActivity.class));
                        break;
                    case 57:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_curtainFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_7));
                        break;
                    case 58:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_dryingRackFragment);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_8));
                        break;
                    case 59:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment,
                                bundle);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_6));
                        break;
                    case 60:
                        Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_windyLightRackFragment,
                                bundle);
                        ((DeviceSmartHomeActivity)getActivity()).setMyTitle(getString(R.string.Smart_title_9));
                        break;
                }
                ((DeviceSmartHomeActivity)getActivity()).setMyTitle(info.getControlName());
                // Records the chosen rcId and the whole entry in the multi-process "iotFun" store;
                // this is the counterpart of the reset in onResume.
                MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).putInt("iotFunId", info.getRcId());
                MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).encode("iotFunItem",info);
            }
        });
        ((DeviceSmartHomeActivity)getActivity()).mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A child click on either the name icon or the name text opens the edit menu, but
                // only for a super user of the activity's device; anyone else gets the not-admin
                // toast.
                DeviceFunListResoponse info = (DeviceFunListResoponse) ((DeviceSmartHomeActivity)getActivity()).mAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_name:
                    case R.id.tv_name:
                        LogUtils.e(info.toString());
                        if (((DeviceSmartHomeActivity)getActivity()).itemsBean.isIsSuper()) {
                            showAddDialog(info, 0);
                        } else {
                            //非管理员
                            ToastUtils.show(getMContext(), getString(R.string.device_setting_admin_not));
                        }
                        break;
                }
            }
        });
        // Vertical, non-reversed layout. The adapter set next belongs to the activity, so data
        // changes the activity makes show up in this list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(((DeviceSmartHomeActivity)getActivity()).mAdapter);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refresh -> {
            // The indicator closes after 2000 ms whatever happens, because the reload runs in the
            // activity and reports nothing back here.
            refresh.finishRefresh(2000);
            currentPage = 1;
            DeviceSmartHomeActivity activity = (DeviceSmartHomeActivity) getActivity();
            // The lambda may fire after the fragment has left its activity, so a null activity
            // ends the refresh without reloading.
            if(activity == null){
                return;
            }
            // BLE devices (see isBle) also restart the device-info retry and resume the device
            // after the network reload; other devices only reload.
            if(isBle()){
                activity.initNetData();
                activity.startRetryForDeviceInfo();
                activity.toResumeDevice();
            }else{
                activity.initNetData();
            }
        });

        // Paging is not used here: every load-more gesture ends at once in the no-more-data state.
        refreshLayout.setOnLoadMoreListener(refresh -> refresh.finishLoadMoreWithNoMoreData());
    }
    private QuickPopup addControlWindow;
    /**
     * 按type显示控件的操作弹窗
     */
    private void showAddDialog(DeviceFunListResoponse mUserForControlResponse, int mType) {
        // mType selects the dialog: 0 opens the edit menu, 1, 3 and 9 open AddBtnControlPopupView,
        // 99 asks for a password and 999 opens the channel picker; any other value shows nothing.
        // The menu's choices call this method again with 3, 99 or 999, so those dialogs are
        // reached from type 0.
        if (mType == 0) {
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(new EditBtnControlPopupView(getActivity(), mUserForControlResponse, ((DeviceSmartHomeActivity)getActivity()).itemsBean)
                            .setCallBack(new EditBtnControlPopupView.CallBack() {
                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String mEditText) {
                                    // Menu entries identify themselves by Integer values; an entry
                                    // whose data is not an Integer is ignored.
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        switch ((int) adapter.getData().get(position)) {
                                            // Renames the control to the text typed in the menu,
                                            // but only for a super user.
                                            case 1:
                                                if (((DeviceSmartHomeActivity)getActivity()).itemsBean.isIsSuper()) {
                                                    edictControl(mUserForControlResponse.getId(), mEditText);
                                                } else {
                                                    //非管理员
                                                    ToastUtils.show(getMContext(), getString(R.string.device_setting_admin_not));
                                                }
                                                break;
                                            // Opens the type 3 dialog, which shows the delete
                                            // title and prompt, for super users only.
                                            case 2:
                                                if (((DeviceSmartHomeActivity)getActivity()).itemsBean.isIsSuper()) {
                                                    showAddDialog(mUserForControlResponse, 3);
                                                } else {
                                                    //非管理员
                                                    ToastUtils.show(getMContext(), getString(R.string.device_setting_admin_not));
                                                }
                                                break;
                                            case 3:
                                                // Hands the control and the typed text to
                                                // ChangeIconActivity through the "juhuico" store,
                                                // under "NowControlResponse" and
                                                // "NowControlResponseEditText", because the Intent
                                                // carries no extras.
                                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", mUserForControlResponse);
                                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText", mEditText);
                                                startActivity(new Intent(getActivity(), ChangeIconActivity.class));
                                                break;
                                            // Opens the password dialog (type 99); this choice has
                                            // no admin check.
                                            case 4:
                                                showAddDialog(mUserForControlResponse, 99);
                                                break;
                                            case 8:
                                                // Copies the control id to the clipboard as plain
                                                // text, using the application context from BaseApp;
                                                // for example, id 42 becomes "42".
                                                ClipboardManager cm = (ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                                // 将文本内容放到系统剪贴板里。
                                                cm.setPrimaryClip(ClipData.newPlainText("lable", mUserForControlResponse.getId() + ""));
                                                ToastUtils.show(getActivity(), "Device ID copy success");
                                                break;
                                            // Opens the channel change dialog (type 999), for
                                            // super users only.
                                            case 9:
                                                if (((DeviceSmartHomeActivity)getActivity()).itemsBean.isIsSuper()) {
                                                    showAddDialog(mUserForControlResponse, 999);
                                                } else {
                                                    //非管理员
                                                    ToastUtils.show(getMContext(), getString(R.string.device_setting_admin_not));
                                                }
                                                break;
                                        }
                                    }
                                }
                            }))
                    .show();
        } else if (mType == 1 || mType == 3 || mType == 9) {
            // Title and prompt start empty, and type 9 leaves them that way.
            String mTitle = "", mText = "";
            switch (mType) {
                case 1:
                    mTitle = getString(R.string.ModifyDeviceName);
                    mText = getString(R.string.PleaseEnterTheDeviceName);
                    break;
                case 3:
                    mTitle = getString(R.string.delect_device);
                    mText = getString(R.string.if_delect_device);
                    break;
                case 9:
                    break;
            }
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(getActivity(), mText, "", mTitle, mType)
                            .setCallBack(new AddBtnControlPopupView.CallBack() {
                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String mEditText) {
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        // Value 1 saves the typed text as the new name, but only
                                        // when this dialog was opened as type 3; for types 1 and 9
                                        // it does nothing. Value 2 deletes the control through the
                                        // numeric overload of delectForControl.
                                        switch ((int) adapter.getData().get(position)) {
                                            case 1:
                                                if (mType == 3) {
                                                    edictControl(mUserForControlResponse.getId(), mEditText);
                                                }
                                                break;
                                            case 2:
                                                delectForControl(mUserForControlResponse.getId());
                                                break;
                                        }
                                    }
                                }
                            }))
                    .show();
        }else if(mType == 99){//添加设备密码
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnPwdPopupView(getActivity())
                            .setCallBack(new AddBtnPwdPopupView.CallBack() {
                                @Override
                                public void submit(String pwd) {
                                    // The password is kept per control and replaces any earlier
                                    // one; for example, id 42 is stored under "PwdControlId42" in
                                    // "juhuico". Nothing is sent to the server here.
                                    long sgId = mUserForControlResponse.getId();
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("PwdControlId" + sgId, pwd);
                                }
                            }))
                    .show();
        } else if(mType == 999) {//更改通道
            new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .asCustom(new EditBtnControlPopupView(getActivity(), mUserForControlResponse, ((DeviceSmartHomeActivity)getActivity()).itemsBean, 999)
                            .setCallBack(new EditBtnControlPopupView.CallBack() {
                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String mEditText) {
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        switch ((int) adapter.getData().get(position)) {
                                            // Codes 101 to 108 select channels 1 to 8, that is,
                                            // the code minus 100, and the activity performs the
                                            // change; any other code is ignored.
                                            case 101:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 1);
                                                break;
                                            case 102:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 2);
                                                break;
                                            case 103:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 3);
                                                break;
                                            case 104:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 4);
                                                break;
                                            case 105:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 5);
                                                break;
                                            case 106:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 6);
                                                break;
                                            case 107:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 7);
                                                break;
                                            case 108:
                                                ((DeviceSmartHomeActivity)getActivity()).toChangeChannel(mUserForControlResponse, 8);
                                                break;
                                        }
                                    }
                                }
                            }))
                    .show();
        }
    }

    /**
     * Numeric-id overload: converts the id to a decimal string and leaves the deletion to the
     * activity's toDelectDevice.
     */
    public void delectForControl(long mSid) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        ((DeviceSmartHomeActivity)getActivity()).toDelectDevice(mSid + "");
    }

    /**
     * String-id overload: deletes directly through the API, using the stored session token ("" if
     * none) and the id parsed as a long.
     */
    public void delectForControl(String mSId) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Long.valueOf throws NumberFormatException for a non-numeric id, before any request is
        // made.
        long sid = Long.valueOf(mSId);
        RetrofitHelper.getApiService()
                .deleteControl(token, sid)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {

                    @Override
                    public void onSuccess(Boolean success) {
                        try {
                            // A true result posts "onResumeDeviceControl", the action
                            // onBleScanEvent answers by reloading the activity's data. A false
                            // result posts nothing, and a null result throws on unboxing and is
                            // caught below.
                            if (success) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String massage) {
                        // Failures go to ResponseObserver's default handling, and the list is not
                        // reloaded.
                        super.onFail(massage);
                    }
                });
    }

    /**
     * Sends the new name for controlId with the stored token; success triggers the same reload
     * event as a delete does.
     */
    public void edictControl(long controlId, String controlName) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .edictControl(token, controlId, controlName)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        try {
                            if (success) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String massage) {
                        super.onFail(massage);
                    }
                });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // The reload action is handled here and never reaches the status label, because the test
        // below excludes it.
        if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            ((DeviceSmartHomeActivity)getActivity()).initNetData();
        }
        if (!"onResumeDeviceControl".equals(myEvent.getAction())) {
            // Once the label shows the online or no-BLE string, only a connection-failed, online
            // or no-BLE action may replace it. For example, with the label at online, a
            // connection-failed action is shown, while "gotoSetting" is dropped.
            if ((tvState.getText().toString().equals(((DeviceSmartHomeActivity)getActivity()).getString(R.string.On_line)) || tvState.getText().toString().equals(((DeviceSmartHomeActivity)getActivity()).getString(R.string.not_find_ble)))) {
                if(myEvent.getAction().equals(getActivity().getString(R.string.connection_failed)) || myEvent.getAction().equals(getActivity().getString(R.string.On_line)) || myEvent.getAction().equals(getActivity().getString(R.string.not_find_ble))){
                    tvState.setText(myEvent.getAction());
                }
            } else if (!myEvent.getAction().equals("gotoSetting") && !myEvent.getAction().equals("rebackSetting") && !myEvent.getAction().equals("P2PisOnLine") && !myEvent.getAction().equals(getString(R.string.ble_scan_ok))) {
                // Otherwise any action becomes the label text, except gotoSetting, rebackSetting,
                // P2PisOnLine and the BLE-scan-ok string.
                tvState.setText(myEvent.getAction());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoStateBean(AliControlsBean infoStateBean) {
        // A message is accepted only when its user id equals either the stored userId or the
        // stored Aliyun_DeviceName in "juhuico"; any other message returns here.
        if (!infoStateBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !infoStateBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The details id must match the device's numeric id, compared as a decimal string, or its
        // did; messages for other devices return here.
        if (!infoStateBean.getDetailsId().equals("" + ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getId()) && !infoStateBean.getDetailsId().equals(((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getDid())) {
            return;
        }
        switch (infoStateBean.getType()) {
            case 97:
                LogUtils.e(" LinkKit Received wrz " + infoStateBean.getType());
                // Only a match on the numeric id stores switch code 1 and the message as JSON
                // under "DeviceInfo" plus that id, for example "DeviceInfo42"; a match on did
                // skips both writes.
                if (infoStateBean.getDetailsId().equals("" + ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getId())) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getId(), GsonUtils.getInstance().toJson(infoStateBean));
                }
                // The online label is then shown whenever getChangePwdType for the product returns
                // a value below 2, whichever id matched.
                int mTimeOutInt = AddDeviceUtils.getChangePwdType(((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getProduct().getId());
                if (mTimeOutInt < 2) {
                    setShowTvState();
                }
                break;
            case 99:
                // A delete notice needs sh, its s, s.s equal to 1 and s.t equal to 5. Each level
                // is null-checked first, and the control named by cId is then deleted.
                if (infoStateBean.getSh() != null) {
                    if (infoStateBean.getSh().getS() != null) {
                        if (infoStateBean.getSh().getS().getS() == 1) {
                            if (infoStateBean.getSh().getS().getT() == 5) {
                                delectForControl(infoStateBean.getSh().getCId());
                            }
                        }
                    }
                }
                if (infoStateBean.getSetup() != null) {
                    if (infoStateBean.getSetup().getCIdItems() != null) {
                        if (infoStateBean.getSetup().getCIdItems().size() != 0) {
                            // Copies P and C from each setup entry whose ID equals the adapter
                            // item's id as a string; for example, item id 42 takes its values from
                            // the entry with ID "42". Items with no matching entry keep their
                            // values.
                            for (DeviceFunListResoponse item : ((DeviceSmartHomeActivity)getActivity()).mAdapter.getData()) {
                                String temp = item.getId() + "";
                                for(AliControlsBean.SmartSetUpBean.CIdItemsBean controlItem:infoStateBean.getSetup().getCIdItems())
                                    if (controlItem.getID().equals(temp)) {
                                        item.setP(controlItem.getP());
                                        item.setC(controlItem.getC());
                                    }
                            }
                        }
                    }
                    // The refresh and caching run whenever setup is present, even when its item
                    // list is empty. The whole adapter list is saved as JSON under "localSaveList"
                    // in the "DeviceIotActivity" store.
                    if (((DeviceSmartHomeActivity)getActivity()).mAdapter != null) {
                        ((DeviceSmartHomeActivity)getActivity()).mAdapter.notifyDataSetChanged();
                        MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putString("localSaveList", GsonUtils.getInstance().toJson(((DeviceSmartHomeActivity)getActivity()).mAdapter.getData()));
                    }
                }
                break;
        }
    }
    /**
     * Marks the device online: the BLE check picks the blue or the white background, and the
     * activity then resumes the device.
     */
    public void setShowTvState(){
        tvState.setText(getString(R.string.On_line));
        tvState.setVisibility(View.VISIBLE);
        if(isBle()){
            tvState.setBackground(getResources().getDrawable(R.drawable.bg_blueccffffff_center_sp, null));
        }else{
            tvState.setBackground(getResources().getDrawable(R.drawable.bg_whiteccffffff_center_sp_5dp, null));
        }
        ((DeviceSmartHomeActivity)getActivity()).toResumeDevice();
    }
    public boolean isBle(){
        // True when getChangePwdType for the product returns 3, or when the "juhuico" key
        // "DeviceId_" plus the device id holds 1; a missing key reads as 0.
        return AddDeviceUtils.getChangePwdType(((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getProduct().getId()) == 3 || (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getId(), 0) == 1);
    }
    public boolean getIsMoreDoor(){//判断是否为多门探测器
        // scmMode is checked for null before the comparison with 101 unboxes it, so a null
        // itemsBean or scmMode yields false instead of throwing.
        if(((DeviceSmartHomeActivity)getActivity()).itemsBean != null && ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getScmMode() != null && ((DeviceSmartHomeActivity)getActivity()).itemsBean.getDetails().getScmMode() == 101){
            return true;
        }else{
            return false;
        }
    }
    public void sentSmartHomeIRInfo(){

    }

}
