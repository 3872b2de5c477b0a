/*
 * Shows the server's paged list of door-sensor entries for the device that another screen saved
 * under "nowDeviceItem", and lets the user rename, add, delete or clear them. Server calls go
 * through RetrofitHelper with a token read from MMKV. The adapter changes only after a 200 reply
 * whose data reports success. Delete and clear first send a control command to the device over
 * WiFi IoT, Bluetooth or P2P through getSwitchInfo, and the server record is removed only when
 * onAliControlsBean later receives the device's success reply. The entry chosen for deletion is
 * carried between these steps in the "GateListItem" MMKV key, and onResume and onPause open and
 * close a Bluetooth link when the product type or a stored flag calls for it.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.GateListAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.GateListResopense;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class GateListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.iv_btn_clear)
    ImageView ivBtnClear;
    @BindView(R.id.tv_btn_clear_word)
    TextView tvBtnClearWord;
    @BindView(R.id.tv_device_name)
    TextView titleName;
    /**
     * Reassigned on each editPopouwindow call; the dialog's buttons dismiss whichever popup this
     * field holds when they are tapped.
     */
    private QuickPopup addControlWindow;
    /**
     * One-based page index. Pull-to-refresh resets it to 1, and load-more increments it before
     * comparing it with totalPage. initNet uses it as the request page and to decide between
     * replacing and appending rows.
     */
    private int currentPage = 1;
    /**
     * Estimated last page: after each fetch it becomes the current page when fewer than 10 rows
     * came back, otherwise one past it, so load-more keeps asking until a short page arrives.
     */
    private int totalPage;
    /**
     * Current device snapshot decoded from MMKV. Its details id scopes every list, add and clear
     * request, and its item type picks the transport in getSwitchInfo.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Cached details of itemsBean, refreshed in onResume; the product id and area id read from it
     * drive transport selection and Bluetooth handling.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private GateListAdapter mAdapter;
    private QMUIPopup mNormalPopup;
    /**
     * Initial backing list for the adapter; later code reads rows through mAdapter.getData()
     * instead of this field.
     */
    private List<GateListResopense.ItemsBean> mListDate = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_gate_brand_list;
    }

    @Override
    public void doInOnCreate() {
        // Both MMKV stores are opened in multi-process mode: "juhuico" holds device and IoT
        // settings, and "userInfo" holds the token and the selected gate entry. getDetails is
        // called at once, so a missing "nowDeviceItem" entry throws here.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();

        // The right-hand add button is hidden and the clear button with its label is shown
        // instead; onClick still routes iv_right_btn and btn_next to the sensor screen.
        ivRightBtn.setVisibility(View.GONE);
        ivBtnClear.setVisibility(View.VISIBLE);
        tvBtnClearWord.setVisibility(View.VISIBLE);
        titleName.setText(R.string.Door_sensor_settings);
        // The adapter must exist before initNet runs, because the reply handler writes into
        // mAdapter.
        initAdapter();
        initRefresh();
        initNet();
    }

    private void initNet() {
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // Requests 10 rows per page for this device. Failures go to loginError, and a reply whose
        // code is not 200 leaves the list untouched.
        RetrofitHelper.getApiService().keyInfoList(mToken, itemsBean.getDetails().getId(), currentPage, 10).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe((body) -> {
            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), GateListResopense.class);
            if (basicResponse.getCode() == 200) {
                // Example: page 1 returns 10 rows, so totalPage becomes 2 and load-more may fetch
                // page 2. If page 2 returns 4 rows, totalPage stays 2, and the next load-more, at
                // page 3, stops with a toast.
                totalPage = ((GateListResopense) basicResponse.getData()).getItems().size() < 10 ? currentPage : currentPage + 1;
                // Page 1, used by the first load and by pull-to-refresh, replaces all rows; later
                // pages append.
                if (currentPage == 1) {
                    mAdapter.setNewData(((GateListResopense) basicResponse.getData()).getItems());
                } else {
                    mAdapter.addData(((GateListResopense) basicResponse.getData()).getItems());
                }
            }
        }, this::loginError);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner closes after a fixed 2000 ms delay, whenever the request
                // itself finishes.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The increment comes before the check and is not undone, so past the end each
                // further pull keeps the counter above totalPage until a refresh resets it to 1.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    refreshlayout.finishLoadMore(2000);
                    initNet();
                }
            }
        });

    }

    private void initAdapter() {
        // Row clicks open the rename dialog for that entry; the swipe menu is installed before the
        // adapter is attached.
        mAdapter = new GateListAdapter(R.layout.layout_device_super_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        initSwip();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked entry object itself is passed on, so changeName later edits this
                // same instance and finds its row with indexOf.
                GateListResopense.ItemsBean itemsBean = (GateListResopense.ItemsBean) mAdapter.getData().get(position);
                editPopouwindow(getString(R.string.door_gate_input_hint), itemsBean.getUserName(), getString(R.string.Modify_door_sensor_name), null, itemsBean);
            }
        });
    }

    private void initSwip() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets one red Delete item on the right; the width of 170 and text size
                // of 24 are passed to SwipeMenuItem as given.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(R.color.red_ce2225)
                        .setText(R.string.Delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(24)
                        .setWidth(170)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // Menu position 0 is the only item, Delete. It does not call the server directly:
                // the entry is saved under "GateListItem" and state 8 is sent to the device, and
                // onAliControlsBean continues the delete once the device confirms.
                if (menuBridge.getPosition() == 0) {
                    if (mAdapter.getData().get(position) != null) {
                        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("GateListItem", mAdapter.getData().get(position));
                        getSwitchInfo(1, 8, 1);
                    }
                }
            }

        });
    }

    /**
     * Registers a copied sensor under this device with copyinfo's key number, key type and num
     * plus the typed name. The new row is appended only when the reply's isAddSuccess is true;
     * otherwise a failure dialog is shown.
     */
    private void addCopyGate(String name, ControlsBean copyinfo) {
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().keyInfoAdd(mToken, itemsBean.getDetails().getId(), copyinfo.getKeyNum(), copyinfo.getKeyType(), name, copyinfo.getNum()).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe((body) -> {
            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), GateListResopense.ItemsBean.class);
            if (basicResponse.getCode() == 200) {
                if (((GateListResopense.ItemsBean) basicResponse.getData()).isAddSuccess()) {
                    mAdapter.addData((GateListResopense.ItemsBean) basicResponse.getData());
                } else {
                    dialogUtils.showProgress(mContext, getString(R.string.AddFailure), 3);
                }
            }
        }, this::loginError);
    }

    /**
     * Renames the entry on the server. On a true reply the local bean is updated in place and its
     * row redrawn with the bean as payload. A false reply or a non-200 code changes nothing
     * locally.
     */
    private void changeName(String name, GateListResopense.ItemsBean bean) {
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().keyInfochangeName(mToken, bean.getId(), name).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe((body) -> {
            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
            if (basicResponse.getCode() == 200) {
                if ((boolean) basicResponse.getData()) {
                    int index = mAdapter.getData().indexOf(bean);
                    bean.setUserName(name);
                    mAdapter.notifyItemChanged(index, bean);
                }
            }
        }, this::loginError);
    }

    /**
     * Removes the entry on the server, then drops the row found by indexOf. The bean comes from
     * onAliControlsBean, freshly decoded from MMKV, so finding the row depends on the bean's
     * equals and not on object identity.
     */
    private void delectItem(GateListResopense.ItemsBean bean) {
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().keyInfoDelete(mToken, bean.getId()).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe((body) -> {
            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
            if (basicResponse.getCode() == 200) {
                if ((boolean) basicResponse.getData()) {
                    int index = mAdapter.getData().indexOf(bean);
                    mAdapter.remove(index);
                }
            }
        }, this::loginError);
    }

    /**
     * Clears all entries of this device on the server. On success the adapter's own list is
     * cleared in place and the whole view redrawn.
     */
    private void toEmptyList() {
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().keyInfoEmpty(mToken, itemsBean.getDetails().getId()).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe((body) -> {
            BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
            if (basicResponse.getCode() == 200) {
                if ((boolean) basicResponse.getData()) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, this::loginError);
    }

    /**
     * 专门处理获取数据错误
     */
    private void loginError(Throwable throwable) {
        // Shared error handler for every Retrofit subscription in this screen: it logs the
        // throwable's message and shows it as a toast.
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9998 is the request code onClick uses to start GateSensorActivity. The returned
        // "beanInfo" ControlsBean describes a sensor reported by that screen.
        if (resultCode == RESULT_OK && requestCode == 9998) {
            ControlsBean infoBean = data.getParcelableExtra("beanInfo");
            // A probe bean with only num, keyNum and keyType set. contains and indexOf use equals,
            // so the lookup matches an existing row only as far as equals compares these fields.
            GateListResopense.ItemsBean bean = new GateListResopense.ItemsBean();
            bean.setNum(infoBean.getNum());
            bean.setKeyNum(infoBean.getKeyNum());
            bean.setKeyType(infoBean.getKeyType());
            // A known sensor opens the rename dialog for the existing row. An unknown one opens
            // the add dialog with an empty name and copyinfo set, which sends the submit to
            // addCopyGate.
            if (mAdapter.getData().contains(bean)) {
                GateListResopense.ItemsBean itemsBean = (GateListResopense.ItemsBean) mAdapter.getData().get(mAdapter.getData().indexOf(bean));
                editPopouwindow(getString(R.string.door_gate_input_hint), itemsBean.getUserName(), getString(R.string.Modify_door_sensor_name), null, itemsBean);
            } else {
                editPopouwindow(getString(R.string.door_gate_input_hint), "", getString(R.string.Door_sensor_name), infoBean, null);
            }
        }
    }

    /**
     * 处理添加设备名字框。包含各种添加。
     */
    private void editPopouwindow(String hint, String hintText, String title, ControlsBean copyinfo, GateListResopense.ItemsBean listbean) {
        // The two nullable arguments pick the dialog's mode: listbean set means rename, copyinfo
        // set with listbean null means add, and both null means the clear confirmation.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig().gravity(Gravity.CENTER))
                .show();
        View popView = addControlWindow.getContentView();
        EditText editText = (EditText) popView.findViewById(R.id.edit_name);
        editText.setHint(hint);
        editText.setText(hintText);
        // In rename mode the field always shows the entry's current name, overriding hintText.
        if (listbean != null) {
            editText.setText(listbean.getUserName());
        }
        // In clear mode the field is read-only and already holds the confirmation prompt passed as
        // hintText. The non-empty check on submit therefore passes, and the prompt text is never
        // sent anywhere.
        if (listbean == null && copyinfo == null){
             editText.setEnabled(false);
        }
        TextView textView_delect = (TextView) popView.findViewById(R.id.textView_delect);
        // This shared layout's delete link is hidden; deletion goes through the swipe menu.
        textView_delect.setVisibility(View.GONE);
        TextView cancel = (TextView) popView.findViewById(R.id.textView_cancle);
        TextView enter = (TextView) popView.findViewById(R.id.textView_ok);
        TextView titleTv = (TextView) popView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        titleTv.setText(title);
        enter.setText(getString(R.string.submit));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence editTextName = editText.getText();
                // Empty input keeps the dialog open and shows a toast.
                if (editTextName == null || editTextName.length() <= 0) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    return;
                } else {
                    // Clear mode sends state 7 to the device; the server list is emptied only
                    // after the device's success reply reaches onAliControlsBean.
                    if (listbean == null && copyinfo == null){
                        getSwitchInfo(1, 7, 1);
                    }else if (listbean == null) {
                        addCopyGate(editTextName.toString(), copyinfo);
                    } else {
                        changeName(editTextName.toString(), listbean);
                    }
                    addControlWindow.dismiss();
                }
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.btn_next, R.id.iv_btn_clear})
    public void onClick(View view) {
        // Taps on a view id that AntiShake.check flags are ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_btn_clear:
                // Opens the dialog in clear mode, with both beans null and the confirmation text
                // as its content.
                editPopouwindow("", getString(R.string.if_clear_gateInfo), getString(R.string.clear_gateInfo), null, null);
                break;
            case R.id.iv_right_btn:
            case R.id.btn_next:
                // The result comes back in onActivityResult with request code 9998.
                startActivityForResult(new Intent(mContext, GateSensorActivity.class), 9998);
                break;
        }
    }


    /**
     * Set lazily in initBleScanAndConnect and released in onDestroy; null means this screen has
     * started no Bluetooth session.
     */
    private DeviceConnetcitonUtls deviceConnetcitonUtls;

    /**
     * 处理控制发送
     */
    public void getSwitchInfo(long deviceId, long controlId, int state, int controlNum) {
        // When the device's CsrId lies in 1001 to 2000 and the user is not super, the server is
        // asked for permission first. A result of 0 or 1 forwards to the three-argument
        // getSwitchInfo, and any other result or a non-200 code shows a dialog. For example, CsrId
        // 1500 runs the check, while CsrId 1000 forwards directly.
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            RetrofitHelper.getApiService().checkThePermissions(mToken, itemsBean.getId(), itemsBean.getDetails().getCsrId(), controlNum, state, 1).compose(RxUtil.rxSchedulerHelper(this, false)).subscribe((body -> {
                BasicResponse basicResponse = GsonUtils.fromJsonObject(body.string(), Integer.class);
                if (basicResponse.getCode() == 200) {
                    if ((int) basicResponse.getData() == 1 || (int) basicResponse.getData() == 0) {
                        getSwitchInfo(1, state, controlNum);
                    } else {
                        dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);
                    }
                } else {
                    dialogUtils.showProgress(mContext, basicResponse.getMsg(), 4);
                }
            }), this::loginError);
        } else {
            getSwitchInfo(1, state, controlNum);
        }
    }


    /**
     * Sends one control command with the given state and control number to the current device.
     * Product info type 2 returns early. Item types 0 and 2 use WiFi IoT, or Bluetooth inside
     * sendIot, and item type 1 uses P2P; other item types send nothing.
     */
    public void getSwitchInfo(int type, int state, int controlNum) {
        // productKey holds the value stored under "Aliyun_DeviceName". It goes into the WiFi
        // message, and into DoorControlStruct for P2P unless state 9 replaces it.
        String productKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        // States 2 to 6 show a progress message first. Other states, including 7, 8 and 9 used by
        // clear and delete here, send without one.
        switch (state) {
            case 2:
                dialogUtils.showProgress(mContext, mContext.getString(R.string.string_p2p_amc));
                break;
            case 3:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_send_seed_code));
                break;
            case 4:
                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_by_copy));
                break;
            case 5:
                dialogUtils.showProgress(mContext, getString(R.string.Door_sensor_copy_in_progress));
                break;
            case 6:
                dialogUtils.showProgress(mContext, getString(R.string.Brand_selection_in_progress));
                break;
        }
        // Product info type 2 returns here without building a WiFi or P2P message.
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            new BlueteoothSend();
            return;
        }
        if (itemsBean.getItemType() == 0 || itemsBean.getItemType() == 2) {
            int areaId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0);
            // The device's area id must equal the stored "areaId" plus 100: a stored 3 matches a
            // device area of 103. On a mismatch the cross-zone toast is shown and
            // getAliyunLocal(true) is called instead of sending.
            if (deviceDetails.getAliyun().getAreaId() == areaId + 100) {
                WiFiMessageControl wiFiMessageControl = new WiFiMessageControl(controlNum, state, 1);
                // State 9 carries the key number and key type of the entry that the swipe delete
                // saved under "GateListItem", so the command names that entry's key.
                if (state == 9) {
                    GateListResopense.ItemsBean gateInfoItem = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("GateListItem", GateListResopense.ItemsBean.class);
                    wiFiMessageControl.setKeyNum(gateInfoItem.getKeyNum());
                    wiFiMessageControl.setKeyType(gateInfoItem.getKeyType());
                }
                List<WiFiMessageControl> controlList = new ArrayList<>();
                controlList.add(wiFiMessageControl);
                // The message wraps a one-element control list with the device's details id as a
                // string, productKey and the device's PnP password, and is then serialized with
                // Gson.
                WiFiSwitchMessage wiFiSwitchMessage = new WiFiSwitchMessage(itemsBean.getDetails().getId() + "", productKey, 1, itemsBean.getDetails().getPnpPassword(), controlList);
                String msg = GsonUtils.getInstance().toJson(wiFiSwitchMessage);
                try {
                    // Re-decodes the UTF-8 bytes as US-ASCII before sending. The catch runs only
                    // if a charset name were unsupported, in which case msg keeps its original
                    // JSON text.
                    msg = new String(msg.getBytes("UTF-8"), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String aliProductKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
                String aliDeviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
                // The topic is "/" plus the product key, "/" plus the device name, then the
                // BaseConstant.DeviceIotSwitch suffix; both keys are read from "juhuico".
                String topic = "/" + aliProductKey + "/" + aliDeviceName + BaseConstant.DeviceIotSwitch;
                sendIot(msg, topic);
            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }

        } else if (itemsBean.getItemType() == 1) {
            // For state 9 the P2P struct's fourth field is the stored entry's key number instead
            // of productKey.
            if (state == 9) {//删除项
                GateListResopense.ItemsBean gateInfoItem = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("GateListItem", GateListResopense.ItemsBean.class);
                productKey = gateInfoItem.getKeyNum();
            }
            DoorControlStruct doorControlStruct = new DoorControlStruct(1, controlNum, state, productKey);
            // P2P delivery to this device goes through the DeviceIotUtils singleton.
            DeviceIotUtils.getInstance().sendP2P(doorControlStruct, itemsBean);
        }
    }

    private void sendIot(String msg, String topic) {
        LogUtils.e("LinkKit send：" + msg.length() + "；" + msg);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        // A stored value of 1 under "DeviceId_" plus the details id sends the message over the
        // Bluetooth link. Any other value, including the default 0, sends it through
        // BaseApplication.isRPC on the given topic.
        int Code = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        if (Code == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(msg);
        } else {
            BaseApplication.isRPC(topic, msg, new IDemoCallback() {
                @Override
                public void onError(AError aError) {
                    LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
                    // Error codes map to toasts. For -33 the SDK's own sub-message is shown, and
                    // for 517 the IoT client is also reinitialised through BaseApplication.
                    switch (aError.getCode()) {
                        case 4101://网络异常
                            ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                            break;
                        case -33:
                            ToastUtils.show(getApplicationContext(), aError.getSubMsg());
                            break;
                        case 517:
                            ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));
                            BaseApplication.getApp().initIot();
                            break;
                        default:
                            ToastUtils.show(getApplicationContext(), getString(R.string.error_iot));
                            break;
                    }
                }

                @Override
                public void onInitDone(Object o) {
                    // Completion is only logged; progress dialogs are dismissed in
                    // onAliControlsBean.
                    LogUtils.i("LinkKit onInitDone sendIot" + o.toString());
                }
            });
        }
    }

    /**
     * 初始化蓝牙扫描
     */
    private void initBleScanAndConnect() {
        // The singleton is fetched and initialised with this device once per activity instance;
        // later calls, such as the one on each onResume, only restart scanning and connecting.
        if (deviceConnetcitonUtls == null) {
            deviceConnetcitonUtls = DeviceConnetcitonUtls.getInstance();
            deviceConnetcitonUtls.init(mContext, itemsBean);
        }
        deviceConnetcitonUtls.initBleScanAndConnect();
    }

    protected void onResume() {
        super.onResume();
        // itemsBean normally survives from doInOnCreate and is decoded again only when null;
        // deviceDetails is refreshed from it either way.
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        int Code = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0);
        // Bluetooth scanning starts when the product's change-password type is 3 or this device's
        // "DeviceId_" flag is 1, the same condition onPause uses to tear the link down.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 || Code == 1) {
            initBleScanAndConnect();
        } else if (itemsBean.getItemType() == 1 && AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0) {
            AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId());
        }
    }

    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        // Disconnects every BLE device and cancels bonding with the device stored under "NOW_BLE".
        // Any exception, including one from a missing stored device, is caught and only printed.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            BleManager.getInstance().disconnectAllDevice();
            //哪个连接上的，哪个断开。
            BluetoothDevice bluetoothDevice = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NOW_BLE", BluetoothDevice.class);
            try {
                ClsUtils.cancelBondProcess(bluetoothDevice.getClass(), bluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The connection helper is released before super.onDestroy, and only if
        // initBleScanAndConnect created it.
        if (deviceConnetcitonUtls != null) {
            deviceConnetcitonUtls.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Handles device events on the main thread. An event is dropped unless its user id matches the
     * stored "userId" or "Aliyun_DeviceName" and its details id matches this device's id as a
     * string or its did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean bean) {
        if (!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        if (!bean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !bean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        switch (bean.getType()) {
            case 93: //发送控制回应
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                break;
            case 97://设备回应上下线
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                // Online and offline replies are stored only on a match with the numeric id, not
                // the did: deviceSwitchCode is set to 1 and the event's JSON is cached under
                // "DeviceInfo" plus the id.
                if (!bean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    return;
                }
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(bean));
                break;
            case 99: //设备回应的状态信息
                dialogUtils.dismissProgress();
                // Only the first control in the list is read; an empty or missing list ends
                // handling once the progress dialog is dismissed.
                if (bean.getControls() == null || bean.getControls().size() == 0) {
                    return;
                }
                switch (bean.getControls().get(0).getType()) {
                    case 3:
                        String msg = getString(R.string.string_p2p_controls_again);
                        dialogUtils.showProgress(mContext, msg, 4);
                        break;
                    case 4:
                        msg = getString(R.string.string_p2p_controls_ing);
                        dialogUtils.showProgress(mContext, msg, 1);
                        break;
                    case 1:
                        // State 10 suppresses the success and failure dialogs.
                        if (bean.getControls().get(0).getState() != 10) {
                            String msg2 = getString(R.string.string_p2p_controls_success);
                            dialogUtils.showProgress(mContext, msg2, 2);
                        }
                        getIntent();
                        if (bean.getControls().size() == 0) {
                            return;
                        }
                        // Confirmed states drive the two-step delete and the clear. A confirmed
                        // state 8 sends state 9, using the saved entry's key type as the control
                        // number. A confirmed state 9 deletes that entry on the server, and a
                        // confirmed state 7 empties the list on the server.
                        if (bean.getControls().get(0).getState() == 8 && bean.getControls().get(0).getType() == 1) {//删除
                            GateListResopense.ItemsBean itemsBean = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("GateListItem", GateListResopense.ItemsBean.class);
                            getSwitchInfo(0, 9, itemsBean.getKeyType());
                        } else if (bean.getControls().get(0).getState() == 9 && bean.getControls().get(0).getType() == 1) {
                            GateListResopense.ItemsBean itemsBean = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("GateListItem", GateListResopense.ItemsBean.class);
                            delectItem(itemsBean);
                        } else if (bean.getControls().get(0).getState() == 7 && bean.getControls().get(0).getType() == 1) {//清空
                            toEmptyList();
                        }
                        break;
                    case 2:
                        if (bean.getControls().get(0).getState() != 10) {
                            String msg2 = getString(R.string.string_p2p_controls_fail);
                            dialogUtils.showProgress(mContext, msg2, 3);
                        }
                        break;
                }


                break;
            case 65:
                // Finds the row whose key number equals the event's and shows that row's user name
                // in a dialog; the first match ends handling, and no match does nothing.
                List<GateListResopense.ItemsBean> list = mAdapter.getData();
                if (list == null) {
                    return;
                }
                for (GateListResopense.ItemsBean bean1 : list) {
                    if (bean1.getKeyNum().equals(bean.getKeyNum())) {
                        String username = bean1.getUserName();
                        dialogUtils.showProgress(mContext, username, 2);
                        return;
                    }
                }
                break;
        }
    }
}
