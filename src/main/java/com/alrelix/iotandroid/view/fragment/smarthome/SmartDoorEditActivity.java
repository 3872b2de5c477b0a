/*
 * Lets a user manage the control channels of the device function held in MMKV: it lists them,
 * opens per-channel edit popups and sends renames to the server. On creation it reads the selected
 * device item and the function bean from the multi-process MMKV stores, builds the list adapter,
 * then fills the adapter from the function bean's channel list. Tapping a row opens an action
 * popup only when the device item marks the user as super. The popup's choices lead to renaming,
 * icon change, password entry, an info screen or copying the ID. A successful rename rewrites the
 * cached function bean and posts an event that onBleScanEvent answers by reloading the list from
 * MMKV.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DoorDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.dialog.EditBtnEditControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class SmartDoorEditActivity extends BaseActivity {
    /**
     * Holds the QuickPopup from the fallback text-entry branch so its button listeners can dismiss
     * it; each call of that branch replaces it.
     */
    private QuickPopup addControlWindow;
    private DoorDeviceSettingBtnAdapter mAdapter;
    /**
     * Handed to the adapter at construction; the rows shown come later from setNewData in
     * initNetuserForControl.
     */
    private List<UserForControlResponse> mListDate;
    private Long mID;
    /**
     * Function bean from the "iotFun" store under "iotFunItem"; its getScs list is the channel
     * list. It is re-read from MMKV at several points, and after a rename it is changed in place
     * and written back.
     */
    private DeviceFunListResoponse itemDoorBean;
    /**
     * Selected device item; here only its super flag is read, and it is passed on to the edit
     * popup.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public void doInOnCreate() {
        MMKV mmkvApp = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkvApp.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        MMKV iotFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
        itemDoorBean = iotFun.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

        // Order matters: initNetuserForControl calls mAdapter.setNewData, so the adapter must
        // exist first.
        initAdapter();
        initNetuserForControl();

    }

    private void initAdapter() {
        //初始化适配器
        mAdapter = new DoorDeviceSettingBtnAdapter(R.layout.layout_common_control_item, mListDate);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only super users get the edit popup; type 0 selects the action-choice popup in
                // showAddDialog.
                if (itemsBean.isIsSuper()) {
                    showAddDialog((UserForControlResponse) mAdapter.getData().get(position), 0);
                } else {
                    // Other users get the admin-required message, and nothing is opened.
                    dialogUtils.showProgress(mContext, getString(R.string.device_setting_admin_not), 3);

                }
            }
        });
    }

    /**
     * 获取设备按钮通道数据
     */
    public void initNetuserForControl() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        // Re-reads the bean from MMKV rather than using the field, so a refresh after edictControl
        // shows the name it just stored.
        itemDoorBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        // Caches the channel list as JSON under a per-function key; for a function id of 12 the
        // key is "Btn_id12".
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + itemDoorBean.getId(), GsonUtils.getInstance().toJson(itemDoorBean.getScs()));
        // Replaces the adapter's rows with the bean's channel list.
        mAdapter.setNewData(itemDoorBean.getScs());
    }

    /**
     * 显示添加对话框
     */
    private void showAddDialog(UserForControlResponse userForControlResponse, int type) {
        // Dispatch on type: 0 opens the action popup; 3, 1 and 9 open a confirmation popup; 99
        // opens the password popup; any other value, such as 999 from the rename action, falls
        // through to the text-entry popup at the end.
        if (type == 0) {
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new EditBtnEditControlPopupView(mContext, userForControlResponse,itemsBean).setCallBack(new EditBtnEditControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
                            // The popup's list items that are Integers carry action codes; items
                            // of any other type are ignored.
                            if (adapter.getData().get(position) instanceof Integer) {
                                int id = (int) adapter.getData().get(position);
                                switch (id) {
                                    case 1:
                                        // Code 1 sends a rename using the text the popup hands
                                        // back.
                                        edictControl(userForControlResponse, name);

                                        break;
                                    case 3:
                                        //图标设置
                                        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                        // The channel and the edited text go into the juhuico
                                        // store, because ChangeIconActivity is started with a bare
                                        // Intent that has no extras.
                                        mmkv.encode("NowControlResponse", userForControlResponse);
                                        mmkv.putString("NowControlResponseEditText", name);
                                        MMKV iotFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
                                        itemDoorBean = iotFun.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
                                        startActivity(new Intent(mContext, ChangeIconActivity.class));


                                        break;
                                    case 4:
                                        //按钮密码设置
                                        showAddDialog(userForControlResponse, 99);

                                        break;
                                    case 666:
                                        // Code 666 stores the channel the same way before opening
                                        // BtnInfoActivity without extras.
                                        MMKV mmkv2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                        mmkv2.encode("NowControlResponse", userForControlResponse);
                                        startActivity(new Intent(mContext, BtnInfoActivity.class));

                                        break;

                                    case 8:
                                        // Code 8 copies the channel ID as plain text; an id of 42
                                        // becomes the clip "42".
                                        ClipboardManager cm1 = (ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        cm1.setPrimaryClip(ClipData.newPlainText("lable", "" + userForControlResponse.getId()));
                                        ToastUtils.show(mContext, "Device ID copy success");

                                        break;


                                    case 9:
                                        //名称编辑
                                        showAddDialog(userForControlResponse, 999);

                                        break;


                                }

                            }

                        }


                    }))
                    .show();
        } else if (type == 3 || type == 1 || type == 9) {
            // Type 9 has no case below, so its popup gets an empty title and message.
            String winTitle = "";
            String winMsg = "";
            switch (type) {
                case 3:
                    winTitle = getString(R.string.delect_device);
                    winMsg = getString(R.string.if_delect_device);
                    break;
                case 1:
                    winTitle = getString(R.string.ModifyDeviceName);
                    winMsg = getString(R.string.PleaseEnterTheDeviceName);
                    break;
            }


            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnControlPopupView(mContext, winMsg, "", winTitle, type).setCallBack(new AddBtnControlPopupView.CallBack() {
                        @Override
                        public void onItemClick(int position, BaseQuickAdapter adapter, String name) {

                            if (adapter.getData().get(position) instanceof Integer) {
                                int id = (int) adapter.getData().get(position);
                                switch (id) {
                                    case 1:
                                        // Of the three types, only 3 sends edictControl on action
                                        // code 1; types 1 and 9 make no request.
                                        if (type != 1) {
                                            if (type == 3) {
                                                edictControl(userForControlResponse, name);
                                            }
                                        }

                                        break;


                                }

                            }

                        }


                    }))
                    .show();


        } else if (type == 99) {
            new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AddBtnPwdPopupView(mContext, userForControlResponse).setCallBack(new AddBtnPwdPopupView.CallBack() {

                        @Override
                        public void submit(String name) {
                            // The password is only stored locally, keyed by channel id; id 7 uses
                            // the key "PwdControlId7". Nothing is sent to the server.
                            long id = userForControlResponse.getId();
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("PwdControlId" + id, name);
                        }
                    }))
                    .show();

        } else {
            // Fallback branch: a centred QuickPopup built from the dialog_add_control layout, with
            // its views looked up from the content view.
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_control)
                    .config(new QuickPopupConfig()
                            .gravity(Gravity.CENTER))
                    .show();
            View contentView = addControlWindow.getContentView();
            final EditText editText = contentView.findViewById(R.id.edit_name);
            final TextView deleteView = contentView.findViewById(R.id.textView_delect);
            final TextView changeIconView = contentView.findViewById(R.id.textView_changeIcon);

            // The delete view is hidden here, before any of the type cases run.
            deleteView.setVisibility(View.GONE);
            TextView cancleView = contentView.findViewById(R.id.textView_cancle);
            TextView okView = contentView.findViewById(R.id.textView_ok);
            TextView titleView = contentView.findViewById(R.id.title_name);
            // The keyboard opens for the name field as soon as the popup shows.
            addControlWindow.setAutoShowInputMethod(editText, true);
            // Type 999 matches none of these cases, so the popup keeps the layout's own title,
            // button text and an empty field.
            if (type == 0) {
                titleView.setText(getString(R.string.Edit_controller_name));
                okView.setText(getString(R.string.submit));

                if (!TextUtils.isEmpty(userForControlResponse.getControlName())) {
                    editText.setText(userForControlResponse.getControlName());
                }
                changeIconView.setText(getString(R.string.change_icon));
            } else if (type == 1) {
                titleView.setText(getString(R.string.title_edit_doorname));
                editText.setHint(getString(R.string.hint_edit_doorname));
                editText.setText(userForControlResponse.getControlName());
                okView.setText(getString(R.string.submit));
                editText.setEnabled(true);
                deleteView.setVisibility(View.GONE);
            } else if (type == 2) {
                titleView.setText(getString(R.string.Delete_the_channel));
                editText.setHint(getString(R.string.Hint_Delete_the_channel));
                okView.setText(getString(R.string.Delete));
                editText.setEnabled(false);
                deleteView.setVisibility(View.GONE);

            }

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field shows a toast and returns before dismissing, so the popup
                    // stays open for another try.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        return;
                    }
                    // Only types 0 and 999 send a rename. Other types just dismiss.
                    if (type == 0 || type == 999) {
                        edictControl(userForControlResponse, editText.getText().toString());

                    }
                    // The popup closes after any non-empty submit, whether or not a rename was
                    // sent.
                    addControlWindow.dismiss();

                }
            });
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is cleared before the popup closes.
                    editText.setText("");
                    addControlWindow.dismiss();
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addControlWindow.dismiss();
                }
            });
            addControlWindow.showPopupWindow();

        }
    }

    /**
     * 修改控制通道名称，成功后更新本地缓存并通知刷新
     *
     * @param userForControlResponse
     */
    public void edictControl(UserForControlResponse userForControlResponse, String name) {
        // The token is read fresh from the userInfo store on each call. The icon id sent is the
        // channel's current icon id, or 0 when it has none, so a rename keeps the existing icon.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .edictSubControl(token, userForControlResponse.getId(),name,userForControlResponse.getIcon()!=null?userForControlResponse.getIcon().getId():0L)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // A null Boolean response throws when unboxed in the test below; the catch
                        // block logs that and skips both the update and the failure message.
                        try {
                            if (response) {
                                // Every channel in the cached bean whose id matches the edited one
                                // gets the new name.
                                for (UserForControlResponse userSub : itemDoorBean.getScs()) {
                                    if (userSub.getId() == userForControlResponse.getId()) {
                                        userSub.setControlName(name);
                                    }
                                }
                                // The bean is written back to MMKV because initNetuserForControl
                                // reloads from there rather than from this field.
                                MMKV iotFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
                                iotFun.encode("iotFunItem", itemDoorBean);
                                // The posted action is the string onBleScanEvent checks, so it
                                // triggers a list reload.
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeSmartControl"));
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit), 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Failures are left to the base observer's handling; nothing local is
                        // rolled back, since the cache was never changed.
                        super.onFail(message);

                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_door_list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // Only this action string reacts; any other ActionEvent is ignored here.
        if ("onResumeSmartControl".equals(myEvent.getAction())) {
            initNetuserForControl();
        }

    }


    @OnClick({R.id.iv_left_btn})
    public void OnClick(View view) {
        int id = view.getId();
        // The back arrow closes the activity.
        if (id == R.id.iv_left_btn) {
            finish();
        }
    }




}
