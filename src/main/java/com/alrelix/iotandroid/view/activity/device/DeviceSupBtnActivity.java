/*
 * Shows one main controller of the current device and lets the user rename or delete it and its
 * sub-control buttons. doInOnCreate reads the device item from the MMKV store "juhuico", then
 * setViewData reads the main controller from the "userInfo" store under "nowSubBtn" and fills the
 * RecyclerView from its scs list. Row taps, the right title button and btn_next all go through
 * showAddDialog, whose int type picks the popup and which server call its buttons make. Each
 * server call sends the token kept in the "userInfo" store. On success the rename paths write the
 * changed controller back under "nowSubBtn" and post "onResumeDeviceControl", and onBleScanEvent
 * answers that event by running setViewData again, so the redrawn screen shows what MMKV holds,
 * not the old rows.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * The fields are filled in a fixed order: itemsBean and deviceDetails in doInOnCreate, then
 * listDate and mAdapter in setViewData. initAdapter reads the product id from itemsBean's details
 * and row taps read its csrId and isSuper, so setViewData must not run before doInOnCreate has
 * loaded itemsBean.
 */
public class DeviceSupBtnActivity extends BaseActivity {
    // 现在操作的设备
    private DeviceListResponse.ItemsBean itemsBean;
    // 设备权限相关信息
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    // 设备信息适配器
    private AddDeviceSettingBtnAdapter mAdapter;
    /**
     * Filled by ButterKnife from activity_supbtn_list, the layout getLayout returns, as are the
     * two views below.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_device_name)//设备名称
            TextView tvTitle;
    /**
     * Made visible by setViewData; its click reaches onClick, which opens the type 1 rename popup
     * for the main controller.
     */
    @BindView(R.id.iv_right_btn)//设置按钮
            ImageView rightImg;
    // 设备信息列表
    private List<UserForControlResponse> mListDate;
    //dialog controller
    private QuickPopup addControlWindow;
    //user data for control
    private UserForControlResponse listDate;

    /**
     * 创建activity
     */
    @Override
    public void doInOnCreate() {
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        //获取现在设备信息
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        //管理员权限相关的
        deviceDetails = itemsBean.getDetails();
        //设置页面数据
        setViewData();
    }

    /**
     * 设置页面的 文字描述
     */
    private void setViewData() {
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        //获取现在建立的控制器
        listDate = mmkv.decodeParcelable("nowSubBtn", UserForControlResponse.class);

        //设置title
        if (TextUtils.isEmpty(listDate.getControlName())){
            // A null or empty control name falls back to the fixed sub_btn_manege string, since
            // TextUtils.isEmpty treats both as empty.
            tvTitle.setText(R.string.sub_btn_manege);
        }else {
            tvTitle.setText(listDate.getControlName());
        }
        //显示右侧按钮
        rightImg.setVisibility(View.VISIBLE);
        //初始化控制按钮设置数据adapter
        initAdapter();
        //添加mList数据
        setAdapterData();
    }

    /**
     * 添加mList数据
     */
    private void setAdapterData() {

        // A new list is built on every refresh, so the adapter rows are separate objects from the
        // elements of listDate's scs; changing a row does not change scs, which is why
        // edictControl looks the row up by id.
        List<UserForControlResponse> mList = new ArrayList<>();
        //从bean中返回数据
        List<UserForControlResponse> listDates = listDate.getScs();
        // A null or empty scs leaves mList empty, so setNewData below shows an empty list instead
        // of failing.
        if (listDates != null && listDates.size() != 0) {
            for (UserForControlResponse bean:listDates
                 ) {
                // Each row is built from four values of the sub control: id, control name, control
                // number and icon.
                mList.add(new UserForControlResponse(bean.getId(),bean.getControlName(), bean.getControlNum(),bean.getIcon()));
            }
        }
        //设置适配器数据，更新适配器
        mAdapter.setNewData(mList);
    }

    /**
     * 初始化控制按钮设置数据adapter
     */
    private void initAdapter() {
        //控制按钮设置数据adapter
        mAdapter = new AddDeviceSettingBtnAdapter(R.layout.layout_device_sub_control_item, mListDate,itemsBean.getDetails().getProduct().getId());
        //创建线性管理器
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // setViewData runs again on each refresh event, so each refresh installs a new layout
        // manager and adapter here, along with a new click listener, instead of updating the old
        // ones.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // 设置每个item的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only a super user on a device whose details csrId is not 1 gets the action
                // popup. For example, isSuper true with csrId 1 shows the device_setting_admin_not
                // message instead. The popup receives the adapter copy at the tapped position.
                if (itemsBean.getDetails().getCsrId()!=1 && itemsBean.isIsSuper() ){
                    showAddDialog(mAdapter.getData().get(position),0);
                }else {
                    //非管理员用户 权限不足 提示
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not),3);
                }
            }
        });
    }

    /**
     * 修改控制按钮名称dialog 和删除
     */
    private void showAddDialog(UserForControlResponse userForControlResponse, int type) {
        //如果是需要选择动作的dialog
        if (type == 0){
            // Type 0 opens the action popup for one sub-control row. The popup's list holds
            // Integer action codes, and the code at the tapped position decides which branch below
            // runs.
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext, userForControlResponse, itemsBean,101).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter,String controllerName) {
                            // Entries that are not Integer are ignored. controllerName from the
                            // popup becomes the new name for code 1 and is stored for the icon
                            // screen for code 3.
                            if (adapter.getData().get(position) instanceof Integer){
                                switch ((int)adapter.getData().get(position)){
                                    case 1://编辑名称
                                        // This is a server rename; the row and listDate change
                                        // only after a true response.
                                        edictControl(userForControlResponse,controllerName);
                                        break;
                                    case 2://删除
                                        // delectForControl compares this row id with the main
                                        // controller's id to choose the delete endpoint.
                                        delectForControl(userForControlResponse.getId());
                                        break;
                                    case 3://修改图标
                                        // Hands the row and the current text to ChangeIconActivity
                                        // through fixed keys in the "juhuico" store, written
                                        // before the activity starts; nothing is sent to the
                                        // server on this path.
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("NowControlResponseEditText",controllerName);
                                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                                        break;
                                    case 4://编辑密码
                                        // Calls this method again with type 99 to open the
                                        // password popup for the same row.
                                        showAddDialog(userForControlResponse,99);
                                        break;
                                }
                            }
                        }
                    }))
                    .show();
        }else if (type == 3 || type == 1 || type == 9 || type == 2){
            // Types 1, 2, 3 and 9 share one confirm-style popup; only the title and hint text
            // differ, and the switch below picks them.
            String title,hint;
            switch (type){
                case 1:
                    title = getString(R.string.ModifyDeviceName);
                    hint = getString(R.string.PleaseEnterTheDeviceName);
                    break;
                case 3:
                    title = getString(R.string.delect_device);
                    hint = getString(R.string.if_delect_device);
                    break;
                case 9:
                    title = getString(R.string.string_firmware_upgrade);
                    // For type 9 the hint is firmware text stored under a key built from the
                    // device details id; for example, id 7 gives the key
                    // "getFirmwareVersionForToken7". A missing key yields the empty default, and
                    // the text is passed through StringUtils.htmlShow.
                    String content = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("getFirmwareVersionForToken"+deviceDetails.getId(),"");
                    hint = ""+StringUtils.htmlShow(content);

                    break;
                case 2:
                    title = getString(R.string.Delete_the_channel);
                    hint = getString(R.string.Hint_Delete_the_channel);
                    break;
                // The outer condition already limits type to these four values, so this default
                // branch exists only so Java sees title and hint as definitely assigned.
                default:
                    title = "";
                    hint = "";
            }
            // This constructor takes hint, an empty string, title and type, not the row and device
            // item that the type 0 form takes.
            new XPopup.Builder(mContext).isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext,hint,"",title,type).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String controllerName) {
                            if (adapter.getData().get(position) instanceof Integer){
                                switch ((int)adapter.getData().get(position)){
                                    case 1://编辑名称
                                        // Action code 1 means rename here. Type 1 renames the main
                                        // controller through changeDefaultName, and type 3 renames
                                        // the row through edictControl; other types do nothing for
                                        // this code.
                                        if (type == 1){
                                            changeDefaultName(userForControlResponse.getId(),controllerName);
                                        }else if (type == 3){
                                            edictControl(userForControlResponse,controllerName);
                                        }
                                        break;
                                    case 2://删除主控制器
                                        // Action code 2 deletes the main controller by listDate's
                                        // id, whatever row was passed, and the screen closes once
                                        // the server answers true.
                                        delectForControlMain(listDate.getId());
                                        break;
                                }
                            }
                        }
                    }))
                    .show();
        }else if (type == 99){//走密码编辑的dialog
            // Type 99 opens the password popup for one row; its submit only writes locally and
            // makes no server call.
            new XPopup.Builder(mContext).isDestroyOnDismiss(true)
                    .asCustom(new AddBtnPwdPopupView(mContext,userForControlResponse).setCallBack(new AddBtnPwdPopupView.CallBack() {
                        @Override
                        public void submit(String controllerName) {
                            //写入mmkv
                            long id = userForControlResponse.getId();
                            // The value is keyed by row id: id 42 writes key "PwdControlId42" in
                            // the "juhuico" store, and a later submit replaces it.
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("PwdControlId"+id,controllerName);
                        }
                    }))
                    .show();
        }else {//走编辑名称的dialog
            /** 控制按钮编辑dialog */
            addControlWindow = QuickPopupBuilder.with(mContext).contentView(R.layout.dialog_add_control).config(new QuickPopupConfig().gravity(Gravity.CENTER)).show();
            View contentView = addControlWindow.getContentView();
            EditText editName = contentView.findViewById(R.id.edit_name);
            TextView delect = contentView.findViewById(R.id.textView_delect);
            TextView changeIcon = contentView.findViewById(R.id.textView_changeIcon);

            itemsBean.isIsSuper();
            //默认隐藏删除
            delect.setVisibility(View.GONE);
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1 || deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 2){
                delect.setVisibility(View.GONE);
                changeIcon.setVisibility(View.GONE);
            }
            TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
            TextView textView_ok = contentView.findViewById(R.id.textView_ok);
            TextView title_name = contentView.findViewById(R.id.title_name);
            addControlWindow.setAutoShowInputMethod(editName, true);
            if (type == 0){
                title_name.setText(getString(R.string.Edit_controller_name));
                textView_ok.setText(getString(R.string.submit));
                //非空赋值编辑
                if (!TextUtils.isEmpty(userForControlResponse.getControlName())){
                    editName.setText(userForControlResponse.getControlName());
                }
                changeIcon.setText(getString(R.string.change_icon));
                if (itemsBean.isIsSuper()){
                    deviceDetails.getScmMode();
                }
                changeIcon.setVisibility(View.VISIBLE);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1 || deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 2){
                    changeIcon.setVisibility(View.GONE);
                }
            }
            else if (type == 1){
                title_name.setText(getString(R.string.title_edit_doorname));
                editName.setHint(getString(R.string.hint_edit_doorname));
                textView_ok.setText(getString(R.string.submit));
                if (!TextUtils.isEmpty(userForControlResponse.getControlName())){
                    editName.setText(userForControlResponse.getControlName());
                }
                changeIcon.setVisibility(View.GONE);
                if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 1 || deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 2){
                    changeIcon.setVisibility(View.GONE);
                }
            }else if (type == 2){
                textView_ok.setVisibility(View.GONE);//隐藏提交按钮
                //删除开关超级管理员显示
                int visible = itemsBean.isIsSuper() ? View.VISIBLE : View.GONE;
                delect.setVisibility(visible);
                title_name.setText(getString(R.string.Delete_the_channel));
                editName.setText(getString(R.string.Hint_Delete_the_channel));
                //设置不可编辑
                editName.setEnabled(false);
                editName.clearFocus();
            }


            //确认按钮
            textView_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //非空处理
                    if (TextUtils.isEmpty(editName.getText().toString())){
                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        return;
                    }
                    if (type == 0){
                        edictControl(userForControlResponse,editName.getText().toString());
                    }else if (type == 1){
                        changeDefaultName(userForControlResponse.getId(),editName.getText().toString());
                    }else if (type == 2){//删除操作
                        delectForControlMain(listDate.getId());
                    }
                    addControlWindow.dismiss();
                }
            });
            //取消按钮
            textView_cancle.setOnClickListener(v -> {
                editName.setText("");
                addControlWindow.dismiss();
            });
            //删除按钮
            delect.setOnClickListener(v -> {
                delectForControl(userForControlResponse.getId());
                addControlWindow.dismiss();
            });
            //修改icon：名称写入mmkv 后跳转到图标修改页
            changeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0){
                        if (TextUtils.isEmpty(editName.getText().toString())){
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                            return;
                        }
                        userForControlResponse.setControlName(editName.getText().toString());
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", userForControlResponse);
                        startActivity(new Intent(mContext, ChangeIconActivity.class));
                        addControlWindow.dismiss();
                    }
                }
            });

            addControlWindow.showPopupWindow();
        }
    }


    /**
     * 修改控制器名称
     * @param id 控制器id
     * @param editString 控制器名称
     */
    public void changeDefaultName(long id,String editString){
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        //token 用户唯一标识
        String token = mmkv.getString("token", "");
        //修改
        RetrofitHelper.getApiService()
                .edictControl(token,id,editString)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // A null Boolean throws when unboxed by the if below; the catch only
                        // prints it, so null and false both leave the screen unchanged and show no
                        // message.
                        try {
                            if (response) {
                                // The new name is written back under "nowSubBtn" before the event
                                // is posted, because the redraw reassigns listDate from that key;
                                // posting first could redraw the old name.
                                listDate.setControlName(editString);
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", listDate);
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(String message) {
                        // Failure handling is left to ResponseObserver's own onFail.
                        super.onFail(message);
                    }
                });

    }


    // 编辑子控制器名称
    public void edictControl(UserForControlResponse beanNow,String editString){
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        //token 用户唯一标识
        String token = mmkv.getString("token", "");
        // Sends the row id, the new name and the row's current icon id, or 0L when the row has no
        // icon; for example, an icon with id 5 sends 5.
        RetrofitHelper.getApiService()
                .edictSubControl(token,beanNow.getId(),editString,beanNow.getIcon()!=null?beanNow.getIcon().getId(): 0L)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        try {
                            if (response) {
                                // The passed row may be an adapter copy, so each element of scs
                                // with the same id is renamed. A null scs throws inside the try,
                                // and the exception is only printed.
                                List<UserForControlResponse> listDates = listDate.getScs();
                                //更新mList
                                for (UserForControlResponse bean:listDates
                                     ) {
                                    if (bean.getId() == beanNow.getId()){
                                        bean.setControlName(editString);
                                    }
                                }
                                // The whole main controller is written back under "nowSubBtn"
                                // before posting, since the event's redraw rebuilds listDate and
                                // the rows from that key.
                                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", listDate);
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                            }else{
                                // A false answer shows fail_to_edit through dialogUtils with the
                                // value 3, the same call form used for the permission message.
                                dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit),3);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }
    // 删除主控制器 或其下的子控制器
    public void delectForControl(long id){
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        //token 用户唯一标识
        String token = mmkv.getString("token", "");
        // An id equal to the main controller's own id deletes the whole controller and closes the
        // screen on success; any other id is sent to deleteSubControl and the screen stays. With
        // main id 10, a row id of 10 takes the first branch and 11 takes the second.
        if (id == listDate.getId()){
            RetrofitHelper.getApiService()
                    .deleteControl(token,id)
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(new ResponseObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            try {
                                if (response) {
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                    finish();
                                }else{
                                    dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit),3);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                        }
                    });
        }else {
            RetrofitHelper.getApiService()
                    .deleteSubControl(token,id)
                    .compose(RxUtil.rxSchedulerHelper(this, true))
                    .subscribe(new ResponseObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            try {
                                if (response) {
                                    // Nothing is removed from listDate here; the event's redraw
                                    // rebuilds the rows from whatever "nowSubBtn" holds.
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                }else{
                                    dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit),3);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                        }
                    });
        }

    }
    /**
     * 删除主控制器
     */
    public void delectForControlMain(long id){
        //获取mmkv，存储用户类
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        //token 用户唯一标识
        String token = mmkv.getString("token", "");
        //删除
        RetrofitHelper.getApiService()
                .deleteControl(token,id)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        try {
                            // Unlike delectForControl, this always uses deleteControl, and a false
                            // answer shows nothing; only a true answer posts the event and closes
                            // the screen.
                            if (response) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }

    /**
     * Delivered on the main thread because setViewData touches views. Both action names lead to
     * the same full redraw, which rereads MMKV and replaces the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            setViewData();
        }else if ("onResumeDeviceControlOver".equals(myEvent.getAction())){
            setViewData();
        }
    }



    /**
     * The three bound views share this handler. btn_next opens the type 2 delete-channel popup and
     * iv_right_btn opens the type 1 rename popup, both for the main controller listDate.
     */
    @OnClick({R.id.btn_next,R.id.iv_left_btn,R.id.iv_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn://修改名称
                showAddDialog(listDate,1);
                break;
            case R.id.btn_next://删除通道
                showAddDialog(listDate,2);
                break;
        }
    }

    @Override
    public int getLayout() {
        // This layout must contain the recyclerView, tv_device_name, iv_right_btn, iv_left_btn and
        // btn_next ids bound in this class.
        return R.layout.activity_supbtn_list;
    }
}
