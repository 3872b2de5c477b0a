/*
 * Shows one device function's sub-controls in a two-column grid. Pressing one sends a switch
 * command to the device, and admins can also add, rename, delete, copy and inspect controls. The
 * device record and the function record, with its sub-control list from getScs, are read from MMKV
 * on create. Local edits write the function record back under the same key and redraw the grid. A
 * press runs from an adapter listener through getSwitchInfo, and sometimes a server permission
 * check, into a JSON SmartHomeBean that sendIot writes over Bluetooth or LinkKit. Device replies
 * come back as EventBus events and appear as snackbars or dialogs, while the right header button
 * toggles an edit mode that changes what clicks do.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DoorDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.smart.SmartIREditActivity;
import com.alrelix.iotandroid.view.dialog.EditBtnEditControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class CommonActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.iv_right_btn)
    ImageView ivBtnRight;
    @BindView(R.id.tv_right_btn_word)
    TextView tvRightBtnWord;
    @BindView(R.id.iv_btn_add)
    ImageView ivBtnAdd;
    @BindView(R.id.tv_btn_add_word)
    TextView tvBtnAddWord;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Only passed to the adapter constructor; the rows shown come from itemDoorBean.getScs()
     * through setNewData in initNetuserForControl.
     */
    private List<UserForControlResponse> mListDate;
    private DoorDeviceSettingBtnAdapter mAdapter;
    /**
     * Device record loaded on create; its isIsSuper flag gates the admin UI, and its details
     * supply the ids, password and product id used in commands and reply filtering.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Function record whose getScs list backs the grid; rename and delete change it in place,
     * myData replaces it, and each of these paths re-stores it under "iotFunItem".
     */
    private DeviceFunListResoponse itemDoorBean;
    /**
     * Kept as a field so the popup's button listeners can dismiss the window they belong to.
     */
    private QuickPopup addControlWindow;


    @Override
    public void doInOnCreate() {
        // Both parcelables must already be stored under these keys, since every later method reads
        // itemsBean and itemDoorBean without a null check.
        MMKV mmkvDevic = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkvDevic.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        MMKV mmkvIOTFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
        itemDoorBean = mmkvIOTFun.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        tvDeviceName.setText(itemDoorBean.getControlName());
        // Only admins get the add button and the edit-mode toggle; INVISIBLE hides them but keeps
        // their layout space.
        ivBtnAdd.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
        tvBtnAddWord.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
        // The adapter must exist before initNetuserForControl runs, because that call hands it the
        // sub-control list.
        initAdapter();
        initNetuserForControl();
        ivBtnAdd.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
        tvBtnAddWord.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
        ivBtnRight.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
        tvRightBtnWord.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.INVISIBLE);
    }


    private void initAdapter() {

        mAdapter = new DoorDeviceSettingBtnAdapter(R.layout.layout_common_control_item, mListDate);
        // Two columns, vertical scrolling; a staggered layout lets items of different heights pack
        // into each column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mode two is the edit mode toggled by the right header button; in it a tap opens
                // the copy-mode popup instead of sending a press.
                if (mAdapter.isModeTwo()) {
                    showAddDialog(mAdapter.getData().get(position), 9);
                } else {
                    // Copy type 0 marks a plain press; getSwitchInfo maps it to command type 1.
                    getSwitchInfo(mAdapter.getData().get(position).getControlNum(), 0);
                }

            }
        });

        // A tap on an item's child view opens the edit popup for that control in either mode.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> showAddDialog(mAdapter.getData().get(i), 0));
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.isModeTwo()) {
                    // In edit mode a long press opens the info popup, which leads to button
                    // settings or the infrared editor; outside edit mode it sends the same press
                    // as a tap.
                    showAddDialog(mAdapter.getData().get(position), 520);
                } else {
                    getSwitchInfo(mAdapter.getData().get(position).getControlNum(), 0);
                }
                // Returning true consumes the long press, so no normal click follows when the
                // finger lifts.
                return true;
            }
        });
    }

    private void initNetuserForControl() {
        MMKV mmkvUserInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkvUserInfo.getString("token", "");

        MMKV mmkvDevic = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // Caches the sub-control list as JSON under "Btn_id" plus the function id, refreshed each
        // time the grid is rebuilt.
        mmkvDevic.encode("Btn_id" + itemDoorBean.getId(), GsonUtils.getInstance().toJson(itemDoorBean.getScs()));
        // setNewData swaps the adapter's list and redraws; rename, delete and myData all call this
        // method again after changing itemDoorBean.
        mAdapter.setNewData(itemDoorBean.getScs());
    }


    /**
     * Creates a sub-control on the server under the current function. The new control's id is not
     * returned here, so on success the whole list is fetched again by myData instead of being
     * updated locally.
     */
    public void addControl(String controlName) {
        MMKV mmkvUserInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkvUserInfo.getString("token", "");

        RetrofitHelper.getApiService().addSubControl(token, itemDoorBean.getId(), controlName)
                .compose(RxUtil.rxSchedulerHelper(CommonActivity.this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        try {
                            if (response) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeSmartControl"));
                                myData();
                            } else {

                                // A false result means the server refused the change; a
                                // fail_to_edit message is shown through dialogUtils.
                                dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit), 3);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }
                });

    }

    public void edictControl(UserForControlResponse beanNow, String controlName) {
        MMKV mmkvUserInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkvUserInfo.getString("token", "");

        // Controls without an icon send icon id 0 so the request always carries an icon value.
        RetrofitHelper.getApiService().edictSubControl(token, beanNow.getId(), controlName, beanNow.getIcon() != null ? beanNow.getIcon().getId() : 0L)
                .compose(RxUtil.rxSchedulerHelper(CommonActivity.this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        try {
                            if (response) {

                                // On success the matching entry in the local list is renamed, so
                                // the grid updates without another fetch.
                                for (UserForControlResponse scs : itemDoorBean.getScs()) {
                                    if (scs.getId() == beanNow.getId()) {
                                        scs.setControlName(controlName);
                                    }
                                }
                                // The updated record is written back under "iotFunItem" before the
                                // redraw, so a later reload from MMKV sees the new name.
                                MMKV mmkvIOT = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
                                mmkvIOT.encode("iotFunItem", itemDoorBean);
                                initNetuserForControl();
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
                        super.onFail(message);
                    }
                });
    }

    /**
     * Despite the parameter name, the id passed in is a sub-control id, as the caller passes
     * UserForControlResponse.getId().
     */
    public void delectForControl(long deviceId) {
        MMKV mmkvUserInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkvUserInfo.getString("token", "");

        RetrofitHelper.getApiService().deleteSubControl(token, deviceId)
                .compose(RxUtil.rxSchedulerHelper(CommonActivity.this, true))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        try {
                            if (response) {
                                // Removing through the iterator lets entries be dropped while
                                // walking the list without a ConcurrentModificationException;
                                // every entry with the id is removed.
                                Iterator<UserForControlResponse> iterator = itemDoorBean.getScs().iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getId() == deviceId) {
                                        iterator.remove();
                                    }
                                }
                                MMKV mmkvIOT = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
                                mmkvIOT.encode("iotFunItem", itemDoorBean);
                                initNetuserForControl();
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
                        super.onFail(message);
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    /**
     * Chooses a popup by type: 0 edits or deletes a given control, 9 picks a copy mode, 520 opens
     * the info choices, and 1 shows the add-control form. Type 0 also needs a non-null control,
     * and other types show nothing.
     */
    private void showAddDialog(UserForControlResponse userForControlResponse, int type) {
        if (userForControlResponse != null && type == 0) {
            // Edit popup: 1 renames the control, 2 deletes it
            new XPopup.Builder(mContext).isDestroyOnDismiss(true).
                    asCustom(new EditBtnEditControlPopupView(mContext, userForControlResponse, itemsBean, 502).
                            setCallBack(new EditBtnEditControlPopupView.CallBack() {

                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
                                    // The popup's list mixes option codes with other items, so
                                    // only Integer entries act as actions and the rest are
                                    // ignored.
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        int type = (int) adapter.getData().get(position);
                                        switch (type) {
                                            case 1:

                                                // An empty name shows a toast and leaves the switch
                                                // without sending a rename.
                                                if (TextUtils.isEmpty(name)) {
                                                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                                                    break;
                                                }

                                                edictControl(userForControlResponse, name);
                                                break;
                                            case 2:
                                                delectForControl(userForControlResponse.getId());
                                                break;
                                        }
                                    }
                                }
                            })).show();


        } else if (type == 9) {
            // Copy mode popup: 501 selects copy type 1, 502 copy type 2
            new XPopup.Builder(mContext).isDestroyOnDismiss(true).
                    asCustom(new EditBtnEditControlPopupView(mContext, userForControlResponse, itemsBean, 501).
                            setCallBack(new EditBtnEditControlPopupView.CallBack() {

                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        int type = (int) adapter.getData().get(position);
                                        switch (type) {
                                            // Copy type 1 or 2 travels in ShBean.setType and also
                                            // makes getSwitchInfo use command type 20 instead of
                                            // 1.
                                            case 501:

                                                getSwitchInfo(userForControlResponse.getControlNum(), 1);
                                                break;
                                            case 502:

                                                getSwitchInfo(userForControlResponse.getControlNum(), 2);
                                                break;
                                        }
                                    }
                                }
                            })).show();


        } else if (type == 520) {
            // Info popup: 666 opens the button settings, 503 the infrared editor
            new XPopup.Builder(mContext).isDestroyOnDismiss(true).
                    asCustom(new EditBtnEditControlPopupView(mContext, userForControlResponse, itemsBean, 520).
                            setCallBack(new EditBtnEditControlPopupView.CallBack() {

                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
                                    if (adapter.getData().get(position) instanceof Integer) {
                                        int type = (int) adapter.getData().get(position);
                                        switch (type) {
                                            case 666:
                                                // The Intent carries no extras, so the chosen
                                                // control reaches the next screen only through the
                                                // "NowControlResponse" entry written here.
                                                MMKV mmkvDevic = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                                mmkvDevic.encode("NowControlResponse", userForControlResponse);
                                                startActivity(new Intent(mContext, BtnInfoActivity.class));
                                                break;
                                            case 503:
                                                MMKV mmkvDevic2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                                                mmkvDevic2.encode("NowControlResponse", userForControlResponse);
                                                startActivity(new Intent(mContext, SmartIREditActivity.class));
                                                break;
                                        }
                                    }
                                }
                            })).show();
        } else if (type == 1) {
            // Builds a centered popup from dialog_add_control; the views below are looked up in
            // that popup's content view.
            addControlWindow = QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.dialog_add_control)
                    .config(new QuickPopupConfig().gravity(Gravity.CENTER))
                    .show();

            View contentView = addControlWindow.getContentView();

            EditText editText = contentView.findViewById(R.id.edit_name);
            TextView tvDelete = contentView.findViewById(R.id.textView_delect);
            TextView tvChangeIcon = contentView.findViewById(R.id.textView_changeIcon);
            tvDelete.setVisibility(itemsBean.isIsSuper() ? View.VISIBLE : View.GONE);
            TextView tvCancle = contentView.findViewById(R.id.textView_cancle);
            TextView tvOk = contentView.findViewById(R.id.textView_ok);
            TextView titleName = contentView.findViewById(R.id.title_name);
            // Opens the soft keyboard on the name field when the popup appears.
            addControlWindow.setAutoShowInputMethod(editText, true);

            if (type == 0) {
                titleName.setText(getString(R.string.Edit_controller_name));
                tvOk.setText(getString(R.string.submit));
                if (!TextUtils.isEmpty(userForControlResponse.getControlName()))
                    editText.setText(userForControlResponse.getControlName());
                tvChangeIcon.setText(getString(R.string.change_icon));

            } else if (type == 1) {
                titleName.setText(getString(R.string.dialog_string_title));
                editText.setHint(getString(R.string.dialog_string_hint_add));
                editText.setText("");
                tvOk.setText(getString(R.string.submit));
                editText.setEnabled(true);
                tvDelete.setVisibility(View.GONE);
            } else if (type == 9) {
                titleName.setText(R.string.title_Select_Copy_Mode);
                editText.setVisibility(View.GONE);
                tvOk.setText(R.string.hint_Infrared_copy);
                tvCancle.setText(R.string.hint_RF_Copy);
                tvDelete.setVisibility(View.GONE);
            }


            // For the add form, an empty name only shows a toast and keeps the popup open;
            // otherwise addControl is called and the popup closes.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                            return;
                        } else {
                            edictControl(userForControlResponse, editText.getText().toString());
                        }
                    } else if (type == 1) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                            return;
                        } else {
                            addControl(editText.getText().toString());
                        }
                    } else if (type == 2) {
                        delectForControl(userForControlResponse.getId());
                    } else if (type == 9) {
                        getSwitchInfo(userForControlResponse.getControlNum(), 1);
                    }
                    // Reached after any accepted action, so the popup closes whether the request
                    // later succeeds or fails.
                    addControlWindow.dismiss();
                }
            });

            // Cancel clears the typed name before closing, so the next add form starts empty.
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 9) {
                        getSwitchInfo(userForControlResponse.getControlNum(), 2);
                    }
                    editText.setText("");
                    addControlWindow.dismiss();
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delectForControl(userForControlResponse.getId());
                    addControlWindow.dismiss();
                }
            });

            addControlWindow.showPopupWindow();
        }

    }


    /**
     * Fetches all function records for the device and replaces itemDoorBean with the one whose id
     * matches, then persists and redraws. If nothing matches, the old record stays.
     */
    public void myData() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().controlForVoice(token, "" + itemsBean.getDetails().getId())
                .compose(RxUtil.rxSchedulerHelper(CommonActivity.this, false))
                .subscribe(responseBody -> {

                    new TypeToken<List<DeviceFunListResoponse>>() {
                    }.getType();

                    // The body is parsed as a JSON array of DeviceFunListResoponse wrapped in a
                    // BasicResponse, whose getData is the list walked below.
                    BasicResponse iotFungsResponseList = GsonUtils.fromJsonArray(responseBody.string(), DeviceFunListResoponse.class);
                    for (DeviceFunListResoponse iot : (List<DeviceFunListResoponse>) iotFungsResponseList.getData()) {
                        if (iot.getId() == itemDoorBean.getId()) {
                            itemDoorBean = iot;
                            MMKV mmkvIOTFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
                            mmkvIOTFun.encode("iotFunItem", itemDoorBean);
                            initNetuserForControl();
                        }
                    }

                }, this::netError);
    }


    /**
     * Shared error path for the Rx calls here: closes any progress dialog, logs the message and
     * shows it as a toast.
     */
    private void netError(Throwable e) {
        dialogUtils.dismissProgress();
        LogUtils.e(e.getLocalizedMessage());
        ToastUtils.showToast(mContext, e.getLocalizedMessage());
    }

    /**
     * Entry point for a press or copy of the control numbered rcState; type 0 is a press, 1 and 2
     * are copy modes.
     */
    public void getSwitchInfo(int rcState, int type) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        // Non-admin users of devices in this csr range need a permission check first
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            // Runs for a non-admin when csrId is strictly between 1000 and 2001. For example, 1500
            // needs the check, while 1000 or 2001 skips it, and an admin skips it at any csrId.
            RetrofitHelper.getApiService().checkThePermissions(token, itemsBean.getId(), itemsBean.getDetails().getCsrId(), rcState, rcState, 1)
                    .compose(RxUtil.rxSchedulerHelper(CommonActivity.this, false))
                    .subscribe(responseBody -> {
                        BasicResponse<Integer> response = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);
                        // The command is sent only when the server answers code 200 with data 0 or
                        // 1; any other data shows hint_control_help, and any other code shows the
                        // server's message.
                        if (response.getCode() == 200) {
                            if (response.getData() == 1 || response.getData() == 0) {
                                getSwitchInfo(itemDoorBean.getRcId(), rcState, itemDoorBean.getId() + "", type == 0 ? 1 : 20, type);
                            } else
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                        } else {
                            dialogUtils.showProgress(mContext, response.getMsg(), 4);
                        }
                    }, this::netError);
        } else {
            // Copy requests show a progress dialog first; the reply handler for type 99 replaces
            // it with the result, and type 97 dismisses it.
            if (type == 1 || type == 2) {
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
            }
            // Example: type 2 on control 3 sends rcId, rcstate 3, the function id as text, command
            // type 20 and copy type 2; type 0 would send command type 1 and copy type 0.
            getSwitchInfo(itemDoorBean.getRcId(), rcState, itemDoorBean.getId() + "", type == 0 ? 1 : 20, type);
        }
    }

    /**
     * Builds the command. The ShBean holds the remote id, the control state, the function id and
     * the copy type, and the outer bean adds the device password, details id, product id, command
     * type and stored device name.
     */
    public void getSwitchInfo(int rcid, int rcstate, String cId, int type, int typeCopy) {
        String sh = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        SmartHomeBean.ShBean newShBean = new SmartHomeBean.ShBean(rcid, rcstate, cId);
        newShBean.setType(typeCopy);
        SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), "" + itemsBean.getDetails().getId(), itemsBean.getDetails().getProductId(), type, sh);
        smartHomeBean.setSh(newShBean);

        // For pure ASCII JSON the re-decode below leaves the string unchanged; any byte above 0x7F
        // decodes to the Unicode replacement character.
        String messageContent = GsonUtils.getInstance().toJson(smartHomeBean);
        try {
            // Re-decode the UTF-8 bytes as US-ASCII before sending
            messageContent = new String(messageContent.getBytes("UTF-8"), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The topic joins the stored product key and device name with slashes and the switch
        // suffix; for key "pk" and name "dn" it is "/pk/dn" followed by
        // BaseConstant.DeviceIotSwitch.
        sendIot(messageContent, "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") +
                "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "") +
                BaseConstant.DeviceIotSwitch);

    }


    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.iv_btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // The branch reads the mode before it is flipped: leaving normal mode sets the
                // edit title and background, and leaving edit mode restores the function name and
                // normal background.
                if (!mAdapter.isModeTwo()) {
                    rootLayout.setBackground(getDrawable(R.mipmap.bg_app_main));
                    tvDeviceName.setText(getString(R.string.edit));
                } else {
                    tvDeviceName.setText(itemDoorBean.getControlName());
                    rootLayout.setBackground(getDrawable(R.drawable.bg_ai_center_sp));
                }
                mAdapter.setModeTwo(!mAdapter.isModeTwo());
                // A full refresh is needed because each item's look depends on the adapter's mode.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_btn_add:
                // No control exists yet, so null is passed and only the add-form branch, which
                // does not read it, is used.
                showAddDialog(null, 1);
                break;
        }
    }

    /**
     * Logs the length and text, then picks the transport from a per-device flag stored under
     * "DeviceId_" plus the details id, which defaults to 0.
     */
    private void sendIot(String msg, String topic) {

        LogUtils.e("LinkKit send：" + msg.length() + "；" + msg);

        // Mode 1 sends over Bluetooth, otherwise through LinkKit
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1) {
            // The Bluetooth write takes only the message; the topic is used only on the LinkKit
            // path.
            DeviceConnetcitonUtls.getInstance().bleNetWrite(msg);
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(msg, topic);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // This activity posts "onResumeSmartControl" itself after edits, and that action does
        // nothing here; only "onResumeDeviceControl" reloads the list from the server.
        if ("onResumeSmartControl".equals(myEvent.getAction())) {

        } else if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            myData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // A reply is handled only if its userId matches the stored userId or the stored device
        // name, and its detailsId matches this device's id as text or its did; otherwise it is
        // dropped.
        if (!(aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) ||
                aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))
        )) {
            return;
        } else if (!(aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) || aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid()))) {
            return;
        }
        // Reply types 112 and 113, 99 and 97 are handled; any other type is ignored.
        switch (aliControlsBean.getType()) {

            case 112:
            case 113:
                // The snackbar shows only when the per-device "smartDialogCheck" flag is set.
                if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false)) {
                    String str = itemDoorBean.getControlName() + " success ->";
                    // Example: for a function named "Gate" whose reply has M "A" and empty D, the
                    // text is "Gate success ->A"; when rcId is 61, "Num:" and the state are added
                    // first.
                    if (itemDoorBean.getRcId() == 61)
                        str += "Num:" + aliControlsBean.getSh().getState();
                    if (!TextUtils.isEmpty(aliControlsBean.getSh().getM()))
                        str += aliControlsBean.getSh().getM();
                    if (!TextUtils.isEmpty(aliControlsBean.getSh().getD()))
                        str += aliControlsBean.getSh().getD();
                    Snackbar.make(mRecyclerView, str, Snackbar.LENGTH_SHORT).show();
                }
                break;

            case 99:
                // A type 99 reply with no sh object shows nothing.
                if (aliControlsBean.getSh() != null) {
                    String strSraet = "", strMHz = "";
                    if (!TextUtils.isEmpty(aliControlsBean.getSh().getS().getD()))
                        strSraet = "\ndetail:" + aliControlsBean.getSh().getS().getD();
                    // The frequency text is appended in every case, but only the success dialog
                    // displays it.
                    strMHz += aliControlsBean.getSh().getS().getMhz();

                    // The status code is mapped through TestMyEnum; each listed state shows its
                    // own message, and any other enum value shows no dialog.
                    TestMyEnum typeEnum = TestMyEnum.getTypeEnum(aliControlsBean.getSh().getS().getS());
                    switch (typeEnum) {
                        case SHReturnState_Success:
                            dialogUtils.showProgress(mContext, "Copy:" + getString(R.string.string_p2p_controls_success) + strSraet + ";\n" + strMHz, 2);
                            break;
                        case SHReturnState_Failure:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 4);
                            break;
                        case SHReturnState_No_Copy:
                            dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);

                            break;
                        case SHReturnState_SaveSeed:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_saveseed), 4);
                            break;
                        case SHReturnState_AgainClickRemote:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_aginclick), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_WuXianMa:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_no_have_wuxianma), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_XueXiMa:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_faac_nohave_xuexiama), 4);
                            break;
                    }
                }
                break;

            case 97:
                // Closes the progress dialog, such as the one opened for a copy request, without
                // showing a result.
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                break;

        }

    }
}
