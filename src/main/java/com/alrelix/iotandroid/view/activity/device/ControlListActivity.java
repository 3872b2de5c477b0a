/*
 * Shows the remote controls stored on the current device as a paged, swipe-to-delete list, and
 * sends list, delete, clear and add commands to that device. Each command is a JSON message with
 * command 106. It goes over BLE when the device counts as a BLE device and a connection has been
 * reported, and otherwise it is published on an IoT topic. Replies come back as EventBus events in
 * onAliControlsBean, which fills the adapter and updates the paging state. The list request, add
 * and clear commands carry currentPage and read itemsBean, which are shared with the refresh
 * callbacks. In BLE mode, commands only show a toast until a type 97 event has set the isBle
 * field.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.ControlListAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.control.WiFiRemoteMessage;
import com.alrelix.iotandroid.bean.domain.control.WifiRemoteControl;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.GateListResopense;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceLinkKitUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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
import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * Holds the list rows, the paging counters and the BLE-ready flag that the send methods and the
 * event handler share.
 */
public class ControlListActivity extends BaseActivity {

    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;
    @BindView(R.id.tv_device_name)
    TextView titleName;


    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ControlListAdapter mAdapter;
    /**
     * Backing list passed to the adapter, which replaces or appends its contents when list replies
     * arrive.
     */
    private List<AliControlsBean.ControlListBean.VsBean> mListDate = new ArrayList<>();
    /**
     * Reassigned each time editPopouwindow builds a new popup, so it refers to the latest one.
     */
    private QuickPopup addControlWindow;
    @BindView(R.id.iv_btn_clear)
    ImageView ivBtnClear;
    @BindView(R.id.tv_btn_clear_word)
    TextView tvBtnClearWord;
    /**
     * Device record read from the "juhuico" store under "nowDeviceItem"; doInOnCreate dereferences
     * it at once, so a missing record there throws a NullPointerException.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Becomes true only when a type 97 event arrives while isBle() holds, and nothing in this
     * class sets it back to false.
     */
    private boolean isBle;
    /**
     * One-based page number sent with each list request; refresh and every non-list reply set it
     * back to 1.
     */
    private int currentPage=1;
    /**
     * Derived from the isMore flag of the last list reply; it stays 0 until the first reply, so a
     * load-more before then gives currentPage 2 > 0 and reports no more data.
     */
    private int totalPage;
    private QMUIPopup mNormalPopup;
    /**
     * Cached details of itemsBean; its id builds the key under which type 97 replies are stored.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private DeviceConnetcitonUtls deviceConnetcitonUtls;

    @Override
    public void doInOnCreate() {
        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        itemsBean = mainStrer.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        deviceDetails = itemsBean.getDetails();
        // Hides the right button and shows the clear icon and its label; the right button's click
        // case stays wired but cannot be reached while the button is hidden.
        ivRightBtn.setVisibility(View.GONE);
        ivBtnClear.setVisibility(View.VISIBLE);
        tvBtnClearWord.setVisibility(View.VISIBLE);
        titleName.setText(R.string.Remote_control_list);
        initAdapter();
        initRefresh();
    }

    private void initAdapter() {
        mAdapter = new ControlListAdapter(R.layout.layout_device_super_control_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The swipe menu creator and click listener are set before setAdapter, so the delete menu
        // is in place when rows are first bound.
        initSwip();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 2000 ms no matter what, because the list reply arrives
                // later through an event rather than through this callback.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                getList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the check; for example, after a page 2 reply with
                // isMore false, totalPage is 2, so the next load-more gives 3 > 2 and shows the
                // toast, and currentPage stays 3 until a refresh.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    getList();
                }
            }
        });
    }

    private void initSwip() {
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // A single red Delete item on the right side of every row, with its height
                // matching the row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(R.color.red_ce2225)
                        .setText(R.string.Delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(24)
                        .setWidth(170)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);

            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();

                menuBridge.getDirection(); // 左侧还是右侧菜单。
                // getPosition is the index of the menu item that was tapped, and 0 is the only
                // item, Delete; position is the adapter row.
                if (menuBridge.getPosition() == 0) { // 点击的‘删除’操作。

                    if (mAdapter.getData().get(position) != null) {
                        MMKV mainStrer = MMKV.mmkvWithID("userInfo",
                                MMKV.MULTI_PROCESS_MODE);
                        // Saves the tapped row under "GateListItem" in the "userInfo" store before
                        // sending; the cast needs the row object to be Parcelable.
                        mainStrer.encode("GateListItem", (Parcelable) mAdapter.getData().get(position));
                        int rid = ((AliControlsBean.ControlListBean.VsBean) mAdapter.getData().get(position)).getRid();
                        // Type 2 is sent with the row's rid; its reply is not a list reply, so
                        // onAliControlsBean then reloads page 1.
                        setIot(2, rid);
                    }
                }
            }
        });
    }

    public void getList() {
        // Waits 100 ms, then sends a type 1 list request for currentPage with rid 0.
        RxTimeUtils.timer(100, l -> {
                            setIot(1,0);
        });
    }

    public void setIot(int type,int rid) {
        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        // The topic is "/" + ProductKey + "/" + DeviceName + DeviceIotSwitch from the store; when
        // a key is missing, an empty string takes its place in the path.
        String setIotSwitch = "/" + mainStrer.getString("Aliyun_ProductKey", "")
                + "/" + mainStrer.getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;

        // Requests pages of 5 rows; type selects the command: 1 list, 2 delete, 3 clear.
        WifiRemoteControl wifiRemoteControl = new WifiRemoteControl(currentPage, 5, type);
        wifiRemoteControl.setRid(rid);

        // The message carries the device details id and the user id as strings, with command code
        // 106.
        WiFiRemoteMessage wiFiRemoteMessage = new WiFiRemoteMessage(itemsBean.getDetails().getId() + "",
                itemsBean.getUserId() + "", 106, wifiRemoteControl);
        LogUtils.e("msg info:" + GsonUtils.getInstance().toJson(wiFiRemoteMessage));
        // For BLE devices the message is written only after a type 97 event has set the isBle
        // field, and before that only a toast is shown; other devices publish to the IoT topic.
        if (isBle()) {
            if (isBle) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wiFiRemoteMessage));
            } else {
                ToastUtils.show(mContext, getString(R.string.ble_no_connection));
            }
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(GsonUtils.getInstance().toJson(wiFiRemoteMessage),
                    setIotSwitch);
        }
    }
    /**
     * Same routing as setIot, but with a page size of 10 and the value passed as ri instead of
     * rid; selectPassage calls it with type 4.
     */
    public void setIotAdd(int type,int ri) {
        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        String setIotSwitch = "/" + mainStrer.getString("Aliyun_ProductKey", "")
                + "/" + mainStrer.getString("Aliyun_DeviceName", "")
                + BaseConstant.DeviceIotSwitch;

        WifiRemoteControl wifiRemoteControl = new WifiRemoteControl(currentPage, 10, type);
        wifiRemoteControl.setRi(ri);

        WiFiRemoteMessage wiFiRemoteMessage = new WiFiRemoteMessage(itemsBean.getDetails().getId() + "",
                itemsBean.getUserId() + "", 106, wifiRemoteControl);
        LogUtils.e("msg info:" + GsonUtils.getInstance().toJson(wiFiRemoteMessage));
        if (isBle()) {
            if (isBle) {
                DeviceConnetcitonUtls.getInstance().bleNetWrite(GsonUtils.getInstance().toJson(wiFiRemoteMessage));
            } else {
                ToastUtils.show(mContext, getString(R.string.ble_no_connection));
            }
        } else {
            DeviceLinkKitUtils.getInstance().sendIot(GsonUtils.getInstance().toJson(wiFiRemoteMessage),
                    setIotSwitch);
        }
    }
    /**
     * True when the product's change-password type is 3, or when the per-device key
     * "DeviceId_<id>" holds 1; the default 0 means not BLE.
     */
    public boolean isBle() {
        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                || mainStrer.getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device record when the field is null, because isBle() and both connection
        // paths dereference it.
        if (itemsBean == null) {
            MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                    MMKV.MULTI_PROCESS_MODE);
            itemsBean = mainStrer.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }
        // Every resume sets the transport up again: it opens the BLE connection, or it subscribes
        // over IoT with code 7.
        if (isBle()) {
            initBleScanAndConnect();
        } else {
            DeviceLinkKitUtils.getInstance().initIotSubscribe(7, itemsBean
                    , DeviceConnetcitonUtls.getInstance());
        }
    }

    private void initBleScanAndConnect() {
        // The connection helper is initialised with the device before sendIot is called on it.
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        DeviceConnetcitonUtls.getInstance().sendIot();
    }

    /**
     * Builds a centred input popup; the only caller here passes both beans as null, which disables
     * the field and puts repeatInfo in it as text, so confirming always finds text and sends the
     * type 3 clear command.
     */
    private void editPopouwindow(String editInfo, String repeatInfo,String title, ControlsBean copyinfo, GateListResopense.ItemsBean listbean) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig().gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText edit_name = contentView.findViewById(R.id.edit_name);
        edit_name.setHint(editInfo);
        edit_name.setText(repeatInfo);
        if (listbean != null) {
            edit_name.setText(listbean.getUserName());
        }
        if (listbean == null && copyinfo == null) {
            edit_name.setEnabled(false);
        }
        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.GONE);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        // Asks the popup to open the soft keyboard for the name field when it shows.
        addControlWindow.setAutoShowInputMethod(edit_name, true);
        title_name.setText(title);
        textView_ok.setText(getString(R.string.submit));
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence name = edit_name.getText();
                // An empty name only shows a toast; a non-empty name sends clear only when both
                // beans are null.
                if (name != null && name.length() > 0) {
                    if (listbean == null && copyinfo == null) {
                        setIot(3,0);
                    }
                    addControlWindow.dismiss();
                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                // This dismiss runs in both branches, so the popup also closes after the
                // empty-name toast.
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    /**
     * Handles an event only when its user id matches the stored "userId" or "Aliyun_DeviceName",
     * and its details id matches either the numeric id or the did of the current device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        if (aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                || aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            if (aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                    || aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
                switch (aliControlsBean.getType()) {
                    // The device has reported in: the whole event is stored as JSON under
                    // "DeviceInfo<id>", BLE sending is enabled for BLE devices, and the first list
                    // request follows.
                    case 97:
                        LogUtils.e("wrz 97");
                        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                                MMKV.MULTI_PROCESS_MODE);
                        mainStrer.putString("DeviceInfo" + deviceDetails.getId(),
                                GsonUtils.getInstance().toJson(aliControlsBean));
                        if (isBle()) {
                            isBle = true;
                        }
                        getList();
                        break;
                    case 106:
                        LogUtils.e("wrz 106 :"+aliControlsBean.getHr().getPage());
                        // hr type 1 is a list reply: on page 1 it replaces the rows (clearing them
                        // first when vs is null), and on later pages it appends them.
                        if (aliControlsBean.getHr().getType()==1){
                            if (currentPage == 1) {
                                if (aliControlsBean.getHr().getVs() == null){
                                    mAdapter.getData().clear();
                                }
                                mAdapter.setNewData(aliControlsBean.getHr().getVs());
                            } else {
                                mAdapter.addData(aliControlsBean.getHr().getVs());
                            }
                            // For example, a reply for page 3 with isMore true gives totalPage 4;
                            // with isMore false it gives 3, which stops further load-more
                            // requests.
                            totalPage = aliControlsBean.getHr().isMore() ? currentPage + 1 : currentPage;
                        }else {
                            // Any other reply type, such as a delete or clear result, reloads page
                            // 1 right away, without the 100 ms delay that getList adds.
                            currentPage = 1;
                            setIot(1,0);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_control_list;
    }

    /**
     * Does nothing unless a button list has been stored under "Btn_id<id>"; otherwise it offers
     * the control names, and choosing index which sends ri which+1, so the third name gives ri 3.
     */
    public void selectPassage() {

        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        String dposList = mainStrer.decodeString("Btn_id"+itemsBean.getDetails().getId(), "");
        LogUtils.e(dposList);
        if (TextUtils.isEmpty(dposList) ) {
            return;
        }
        String[] strings = setAdapterDate();
        int[] icons = new int[strings.length];
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(mContext)
                .addItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setIotAdd(4,which+1);
                        dialog.dismiss();
                    }
                });
        builder.addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.create(BaseConstant.mCurrentDialogStyle).show();
    }
    /**
     * Flattens the stored JSON list into names: an entry with null scs adds its own name, and
     * otherwise only the names of its children are added. For example, A with null scs and B with
     * children B1 and B2 give [A, B1, B2].
     */
    private String[] setAdapterDate() {
        MMKV mainStrer = MMKV.mmkvWithID("juhuico",
                MMKV.MULTI_PROCESS_MODE);
        String dposList = mainStrer.decodeString("Btn_id"+itemsBean.getDetails().getId(), "");
        LogUtils.e(dposList);
        if (!TextUtils.isEmpty(dposList) ) {
            Type listType = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            List<UserForControlResponse> dposListInfo = GsonUtils.getInstance().fromJson(dposList, listType);
            if (dposListInfo != null) {
                List<String> strings = new ArrayList<>();
                for (UserForControlResponse dpos : dposListInfo) {
                    if (dpos.getScs() == null) {
                        strings.add(dpos.getControlName());
                    } else {
                        for (UserForControlResponse btnInfo : dpos.getScs()) {
                            strings.add(btnInfo.getControlName());
                        }
                    }
                }

                return strings.toArray(new String[strings.size()]);
            }
        }
        // Fallback for a missing string or a parse result of null: an array with one null element.
        return new String[1];
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn,R.id.iv_btn_clear,R.id.btn_next})
    public void onClick(View view) {
        // AntiShake.check returns true for repeated clicks on the same view, and those clicks are
        // ignored.
        if (AntiShake.check(view.getId())) {    //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // Opens GateSensorActivity with request code 9998; no result handler for that code
                // appears in this class.
                startActivityForResult(new Intent(mContext, GateSensorActivity.class), 9998);
                break;
            case R.id.btn_next:
                selectPassage();
                break;
            case R.id.iv_btn_clear:
                // Opens the clear popup with an empty hint, the confirmation text as the field's
                // content and the clear title.
                editPopouwindow("",getString(R.string.if_clear_gateInfo), getString(R.string.clear_gateInfo), null, null);
                break;
        }
    }

}
