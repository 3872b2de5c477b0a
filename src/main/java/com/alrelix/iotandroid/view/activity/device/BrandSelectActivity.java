/*
 * Shows the gate-remote models for one brand, loaded page by page from the server and grouped
 * under letter headings with a side index bar, and sends a control command for the model the user
 * taps. Startup reads the current device, its function item, its cached state and a brand item
 * from MMKV stores, resolves the brand id, and then requests the model list and the device's
 * control list. A tap can first go through a server permission check. It then builds a JSON
 * message and sends it over BLE, the IoT link or P2P, depending on the device. Results arrive as
 * AliControlsBean events on the main thread. A success stores the chosen model number per device
 * and brand, and ticks the matching row through the adapter's bean. onResume and onPause start and
 * tear down BLE links for devices flagged as BLE.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.alink.linksdk.tools.AError;
import com.clj.fastble.BleManager;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.BrandListSelectAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.bluetooth.BlueteoothSend;
import com.alrelix.iotandroid.bean.domain.control.DoorControlStruct;
import com.alrelix.iotandroid.bean.domain.control.WiFiMessageControl;
import com.alrelix.iotandroid.bean.domain.control.WiFiSwitchMessage;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.BleScanToInfoEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.GateBrandResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.ClsUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceIotUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeDeviceUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.PyEntity;
import com.sahooz.library.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most device fields are read from the "juhuico" MMKV store, and the login token from "userInfo".
 * Because both are opened in multi-process mode, values written by other processes are seen.
 */
public class BrandSelectActivity extends BaseActivity {


    /**
     * The clear and next controls are bound here only so that doInOnCreate can hide them.
     */
    @BindView(R.id.iv_btn_clear)
    ImageView ivClear;
    @BindView(R.id.tv_btn_clear_word)
    TextView tvBtnClearWord;
    @BindView(R.id.btn_next)
    TextView BtnNext;
    /**
     * The current device. Its getDetails() is dereferenced without null checks throughout, so a
     * stored device with details is a precondition for this screen.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Read only when building the smart-home message for scmMode 130, which takes its rcId and id.
     */
    private DeviceFunListResoponse itemDoorBean;
    /**
     * Cached device state parsed from the JSON saved under "DeviceInfo" plus the details id. It
     * may be null, and doInOnCreate handles that case.
     */
    private AliControlsBean aliyunBean;
    /**
     * Only the id of this item is used: as the pid of the model query, and inside the MMKV key
     * that records the chosen model.
     */
    private GateBrandResponse.ItemsBean brandItem;
    /**
     * Backs the adapter. Page 1 of a response replaces its contents, and later pages are appended.
     */
    private ArrayList<GateBrandResponse.ItemsBean> selectedCountries = new ArrayList<>();
    private ArrayList<GateBrandResponse.ItemsBean> allCountries = new ArrayList<>();
    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    private CAdapter adapter;
    private BrandListSelectAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.side)
    SideBar side;
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * currentPage starts at 1. totalPage holds the page count from the last successful response
     * and stays 0 until one arrives.
     */
    private int currentPage = 1;
    private int totalPage;
    private List<GateBrandResponse.ItemsBean> mListDate = new ArrayList<>();
    /**
     * Control list for the device. It stays empty until initNetuserForControl answers, and each
     * answer replaces it entirely.
     */
    private List<UserForControlResponse> listDate = new ArrayList<>();
    /**
     * The control picked in the selection dialog. Its controlNum goes into the scmMode 101
     * message.
     */
    private UserForControlResponse nowLocalControlResponse;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    private boolean isBleOk;

    /**
     * Kept so that showPassDialog does not open a second dialog while one is already showing.
     */
    private QMUIDialog mControlDialog;

    @Override
    public void doInOnCreate() {
        BtnNext.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        tvBtnClearWord.setVisibility(View.GONE);
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        itemDoorBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        // The key is built from the device details id. For example, id 42 reads "DeviceInfo42",
        // the same key that the type 97 branch of onAliControlsBean writes.
        aliyunBean = GsonUtils.getInstance().fromJson(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("DeviceInfo" + itemsBean.getDetails().getId(), ""), AliControlsBean.class);

        brandItem = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceBrandItem", GateBrandResponse.ItemsBean.class);
        // The brand id comes from the cached device state. bT 1 maps to brand 6, and any other bT
        // is used as the id directly, so bT 3 gives brand 3. A stored brand item is reused and
        // only its id is overwritten. Without cached state the stored brand item is used as it is,
        // or, if none is stored, an empty one (id 0, as for bT 0).
        if (aliyunBean != null) {
            if (aliyunBean.getbT() == 1) {
                if (brandItem != null) {
                    brandItem.setId(6);
                } else {
                    brandItem = new GateBrandResponse.ItemsBean();
                    brandItem.setId(6);
                }
            } else {
                if (brandItem != null) {
                    brandItem.setId(aliyunBean.getbT());
                } else {
                    brandItem = new GateBrandResponse.ItemsBean();
                    brandItem.setId(aliyunBean.getbT());
                }
            }
        } else {
            // Without cached state, a progress dialog with the no_more_data text is shown, but the
            // screen still goes on to load.
            dialogUtils.showProgress(mContext, getString(R.string.no_more_data), 4);
            if (brandItem == null) {
                brandItem = new GateBrandResponse.ItemsBean();
            }
        }
        if (aliyunBean != null) {
            aliyunBean.getbM();
        }
        // This must be set before initNetuserForControl runs, because that method reads
        // deviceDetails.getId().
        deviceDetails = itemsBean.getDetails();
        initAdapter();
        initRefresh();
        // With isShow false, the control list is only stored and no dialog opens, so the zeros for
        // i and showNum have no effect.
        initNetuserForControl(false, 0, 0);

    }

    /**
     * Pull-to-refresh resets paging to page 1 and reloads. Load-more moves to the next page only
     * while it is within totalPage.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed after 2000 ms at the latest. initBrandInfo also closes
                // it as soon as a response arrives.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initBrandInfo("" + brandItem.getId());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the check and is not rolled back. With totalPage
                // 1, a load-more makes currentPage 2, shows the toast and sends nothing. Every
                // later load-more does the same until a refresh resets the page to 1. Before any
                // response, totalPage is 0, so even page 2 is refused.
                currentPage += 1;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                    return;
                }
                initBrandInfo("" + brandItem.getId());
            }
        });
    }

    /**
     * The first model request is started before the adapter exists. Its callback calls
     * adapter.update, so this relies on the response being handled after this method has assigned
     * the adapter.
     */
    private void initAdapter() {

        initBrandInfo("" + brandItem.getId());
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CAdapter(selectedCountries);
        // The cached device state is handed to the adapter, so the row whose num equals its bM
        // value starts out ticked.
        adapter.setBean(aliyunBean);
        mRecyclerView.setAdapter(adapter);
        // Appends a "#" entry at the end of the side bar's index list, so the "#" group can be
        // reached from the bar.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // getLetterPosition returns -1 when no row sits under the letter. In that case the
                // letter overlay is still shown, but the list does not scroll.
                int position = adapter.getLetterPosition(letter);

                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }

            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lists the device's controls by name and preselects the one whose id equals the stored
     * "areaId", defaulting to 1. For example, with areaId 5 and control ids [3, 5, 9], index 1 is
     * checked. When no id matches, index 0 is checked, and when several match, the last one wins.
     * On submit, i and showNum are passed unchanged to the permission-checking getSwitchInfo.
     */
    public void showPassDialog(int i, int showNum) {
        List<String> mlistName = new ArrayList<>();
        int which_item = 0;
        int nowid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
        for (int x = 0; x < listDate.size(); x++) {
            mlistName.add(listDate.get(x).getControlName());
            if (nowid == listDate.get(x).getId()) {
                which_item = x;
            }
        }
        // The array keeps listDate's order, so the index the dialog reports maps straight back to
        // listDate.
        String[] sexArry = mlistName.toArray(new String[mlistName.size()]);
        // The list is built before this guard, but nothing is shown if a dialog is already open.
        if (mControlDialog != null && mControlDialog.isShowing()) {
            return;
        }
        // listDate must be non-empty, or get(0) throws. Until an item is tapped, the first control
        // is the selection.
        nowLocalControlResponse = listDate.get(0);
        mControlDialog = new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(getString(R.string.Brand_selection))
                .setCheckedIndex(which_item)
                .addItems(sexArry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        nowLocalControlResponse = listDate.get(which);
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.submit, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Submit sends with controlId 1 and closes the dialog whether or not a
                        // control was chosen.
                        if (nowLocalControlResponse != null) {
                            getSwitchInfo(itemsBean.getDetails().getId(), 1L, i, showNum);
                        } else {
                            ToastUtils.show(mContext, "please choose");
                        }
                        dialog.dismiss();
                    }
                })
                .create(BaseConstant.mCurrentDialogStyle);
        mControlDialog.show();
    }


    @OnClick({R.id.iv_left_btn})
    public void onClick(View view) {
        // Only the back button is bound here, and it closes the screen.
        if (view.getId() == R.id.iv_left_btn) {
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_gate_brand_list;
    }

    /**
     * Holds one model row. tvWifistate shows the model name, tvName shows its version and note,
     * tvTime is hidden, and the switch marks the active model.
     */
    public class VH extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public Switch mySwitch;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvWifistate;

        public VH(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.layout_constrain);
            mySwitch = itemView.findViewById(R.id.tv_state);
            tvName = itemView.findViewById(R.id.tv_name);
            tvWifistate = itemView.findViewById(R.id.tv_wifi_state);
            tvTime = itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Requests page currentPage of the models for brand pid, 999 per page, with the stored token
     * ("" when absent). A 200 response with items records totalPage and either replaces (page 1)
     * or appends to selectedCountries, then refreshes the adapter. A 200 response with a null item
     * list leaves the list and totalPage as they were. Any other code only dismisses the progress
     * dialog. Request failures go to loginError.
     */
    public void initBrandInfo(String pid) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        RetrofitHelper.getApiService().doorModel(
                token,
                pid,
                currentPage,
                999
        )
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    BasicResponse<GateBrandResponse> response = GsonUtils.fromJsonObject(responseBody.string(), GateBrandResponse.class);
                    // Both indicators are finished before the code is checked, so they stop on
                    // every parsed response.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    if (response.getCode() == 200) {

                        if (response.getData().getItems() != null) {
                            totalPage = response.getData().getTotalPage();
                            if (currentPage == 1) {
                                selectedCountries.clear();

                                selectedCountries.addAll(response.getData().getItems());
                                adapter.update(selectedCountries);
                            } else {
                                selectedCountries.addAll(response.getData().getItems());
                                adapter.update(selectedCountries);

                            }
                        }

                    } else {
                        dialogUtils.dismissProgress();

                    }
                }, this::loginError);
    }

    /**
     * Fetches the device's control list and replaces listDate with it. When isShow is true, it
     * then opens the selection dialog with i and showNum. The row tap uses this when no control
     * list has been loaded yet.
     */
    public void initNetuserForControl(boolean isShow, int i, int showNum) {

        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().userForControl2(
                token,
                "" + deviceDetails.getId()

        )
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(responseBody -> {
                    listDate = GsonUtils.fromJsonArray(responseBody.string(), UserForControlResponse.class).getData();
                    if (isShow) {
                        showPassDialog(i, showNum);
                    }
                }, this::loginError);
    }

    /**
     * Gate before sending. Only devices with a csrId from 1001 to 2000 and a user who is not a
     * super user go through the server permission check, which receives showNum, i and 1. For
     * example, csrId 1500 is checked, while 2001 or 1000 skips straight to sending. A check that
     * returns data 0 or 1 proceeds, any other data shows the help hint, and a non-200 code shows
     * the server's message.
     */
    public void getSwitchInfo(final long deviceId, final long controlId, final int i, final int showNum) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        if (itemsBean.getDetails().getCsrId() > 1000 && itemsBean.getDetails().getCsrId() < 2001 && !itemsBean.isIsSuper()) {
            RetrofitHelper.getApiService().checkThePermissions(
                    token,
                    itemsBean.getId(),
                    itemsBean.getDetails().getCsrId(),
                    showNum,
                    i,
                    1
            )
                    .compose(RxUtil.rxSchedulerHelper(this, false))
                    .subscribe(responseBody -> {
                        BasicResponse<Integer> response = GsonUtils.fromJsonObject(responseBody.string(), Integer.class);

                        if (response.getCode() == 200) {
                            if (response.getData() == 1 || response.getData() == 0) {
                                // Both paths call the sending overload with type 1, which ends up
                                // in the SmartHomeBean for scmMode 130.
                                getSwitchInfo(1, i, showNum);

                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.hint_control_help), 4);

                            }
                        } else {
                            dialogUtils.showProgress(mContext, response.getMsg(), 4);
                        }
                    }, this::loginError);
        } else {
            getSwitchInfo(1, i, showNum);
        }
    }

    /**
     * Shared failure handler for the model, control-list and permission requests. It logs the
     * error, stops both refresh indicators so they do not spin, and shows the error text as a
     * toast.
     */
    private void loginError(Throwable e1) {
        LogUtils.e(e1.getLocalizedMessage());
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.showToast(this.mContext, e1.getLocalizedMessage());
    }

    /**
     * Builds and sends the control message. i from 2 to 5 picks a progress text. Other values,
     * including 6 from a row tap, add no text here. Products whose info type is 2 stop right after
     * a BlueteoothSend is constructed. Item types 0 and 2 send a JSON message over BLE or IoT,
     * item type 1 sends a DoorControlStruct over P2P, and any other item type sends nothing.
     */
    public void getSwitchInfo(int type, final int i, int showNum) {
        String Aliyun_username = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
        switch (i) {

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

        }
        if (AddDeviceUtils.getInfoType(deviceDetails.getProduct().getId()) == 2) {
            new BlueteoothSend();
            return;
        }
        if (itemsBean.getItemType() == 0 || itemsBean.getItemType() == 2) {
            // The device's Aliyun areaId must equal the stored "areaId" plus 100. For example,
            // stored area 3 requires 103. Otherwise the cross-zone toast is shown,
            // getAliyunLocal(true) is called, and nothing is sent.
            if (deviceDetails.getAliyun().getAreaId() == MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0) + 100) {
                final WiFiMessageControl messageControl = new WiFiMessageControl(showNum, i, 1);
                // getScmMode() returns an object that may be null, so each mode test checks for
                // null before comparing. In mode 101, the message type becomes showNum and the
                // number becomes the chosen control's controlNum.
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                    messageControl.setType(showNum);
                    messageControl.setNum(nowLocalControlResponse.getControlNum());

                }
                List<WiFiMessageControl> wiFiSwitchMessages = new ArrayList<>();
                wiFiSwitchMessages.add(messageControl);
                String message;
                // scmMode 130 sends a SmartHomeBean of type 110 whose sh part carries the function
                // item's rcId and id, with showNum as the brand id. The WiFiMessageControl built
                // above is not part of this message.
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130) {
                    SmartHomeBean.ShBean shBean = new SmartHomeBean.ShBean(Integer.valueOf(itemDoorBean.getRcId()), Integer.valueOf(0), "" + itemDoorBean.getId());
                    shBean.setBrandId(showNum);
                    SmartHomeBean smartHomeBean = new SmartHomeBean(itemsBean.getDetails().getPnpPassword(), "" + itemsBean.getDetails().getId(), itemsBean.getDetails().getProductId(), type, Aliyun_username);
                    smartHomeBean.setSh(shBean);
                    smartHomeBean.setType(110);
                    smartHomeBean.setSM(itemsBean.getDetails().getProductId());
                    message = GsonUtils.getInstance().toJson(smartHomeBean);
                } else {
                    // All other modes wrap the single control entry in a WiFiSwitchMessage with
                    // the device id, username and pnp password. Mode 101 also sets sM to 101.
                    WiFiSwitchMessage switchMessage = new WiFiSwitchMessage("" + itemsBean.getDetails().getId(), Aliyun_username, 1, itemsBean.getDetails().getPnpPassword(), wiFiSwitchMessages);
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                        switchMessage.setsM(101);
                    }
                    message = GsonUtils.getInstance().toJson(switchMessage);
                }
                try {
                    // Re-decoding the UTF-8 bytes as US-ASCII leaves plain ASCII JSON unchanged,
                    // but each non-ASCII byte becomes a replacement character. The encoding names
                    // are standard, so the catch is not expected to run.
                    message = new String(message.getBytes("UTF-8"), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The topic is "/" + product key + "/" + device name + the DeviceIotSwitch suffix.
                // For example, product key "pk" and name "dn" give "/pk/dn" followed by the
                // suffix.
                String topic = "/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "") + "/"
                        + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")
                        + BaseConstant.DeviceIotSwitch;
                // For BLE devices the topic is not used, and the message goes out as a BLE write
                // instead.
                if (isBle()) {
                    DeviceConnetcitonUtls.getInstance().bleNetWrite(message);
                } else {
                    sendIot(message, topic);
                }

            } else {
                ToastUtils.show(getApplicationContext(), getString(R.string.iot_net_cross_zone));
                getAliyunLocal(true);
            }

        } else if (itemsBean.getItemType() == 1) {
            final DoorControlStruct controlStruct = new DoorControlStruct(1, showNum, i, Aliyun_username);
            DeviceIotUtils.getInstance().sendP2P(controlStruct, itemsBean);

        }

    }

    /**
     * True when the product's change-password type is 3, or when the per-device flag
     * "DeviceId_<details id>" equals 1. onResume, onPause and sendIot repeat the same test inline.
     */
    private boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * scan 接收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(BleScanToInfoEvent myMsgEvent) {
        // "scanBleOne" acts only when the scanned device's name equals this device's serial
        // number. It then posts the ble_scan_ok action and starts the connect flow.
        if ("scanBleOne".equals(myMsgEvent.getAction())) {

            // Prefixing "" turns a null name into "null", so a device without a name does not
            // throw here.
            if (("" + myMsgEvent.getBleDevice().getName()).equals(deviceDetails.getSerialNum())) {

                EventBus.getDefault().post(ActionEvent.getInstance(BaseApplication.app.getString(R.string.ble_scan_ok)));
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }

        } else if ("scanBleOk".equals(myMsgEvent.getAction())) {
            // "scanBleOk" restarts the connect flow only while a progress dialog is showing.
            if (dialogUtils.isShow()) {
                LogUtils.e("我是扫描Application 回来了执行工具方法");
                DeviceConnetcitonUtls.getInstance().initBleAppScanAndConnect();
            }

        }
    }

    private void sendIot(final String data, String topic) {
        LogUtils.e("LinkKit send：" + data.length() + "；" + data);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("deviceSwitchCode", -5);
        // Devices with the BLE flag write over BLE even when called from the IoT path.
        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            DeviceConnetcitonUtls.getInstance().bleNetWrite(data);
            return;
        }
        // Sends through BaseApplication.isRPC. Error codes are mapped to toasts: -33 shows the
        // SDK's sub-message, 517 shows send_fail and reinitialises the IoT link, 4101 shows
        // network_error, and any other code shows error_iot.
        BaseApplication.isRPC(topic, data, new IDemoCallback() {

            @Override
            public void onInitDone(Object result) {
                LogUtils.i("LinkKit onInitDone sendIot" + result.toString());

            }

            @Override
            public void onError(AError error) {
                LogUtils.i("LinkKit onError" + error.getSubMsg() + " code =" + error.getCode());
                switch (error.getCode()) {
                    case -33:
                        ToastUtils.show(getApplicationContext(), error.getSubMsg());

                        break;
                    case 517:
                        ToastUtils.show(getApplicationContext(), getString(R.string.send_fail));

                        BaseApplication.getApp().initIot();
                        break;
                    case 4101:
                        ToastUtils.show(getApplicationContext(), getString(R.string.network_error));
                        break;
                    default:
                        ToastUtils.show(getApplicationContext(), getString(R.string.error_iot));
                        break;
                }

            }
        });
    }

    /**
     * Initialises the connection helper with this device, then calls its sendIot after a 500 ms
     * timer. onPause calls RxTimeDeviceUtils.cancel().
     */
    private void initBleScanAndConnect() {

        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        RxTimeDeviceUtils.timer(500, aLong -> DeviceConnetcitonUtls.getInstance().sendIot());


    }

    /**
     * Re-derives deviceDetails on every resume, reloading the device from MMKV if the field is
     * null. BLE-flagged devices reconnect. Item type 1 devices whose change-password type is
     * neither 0 nor 4 get a P2P DoorControlStruct with type 7 and the stored user id.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }

        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) {
            initBleScanAndConnect();
        } else if (itemsBean.getItemType() == 1 && (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 0) && (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) != 4)) {
            String localId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
            final DoorControlStruct controlSt = new DoorControlStruct(7, 0, 0, localId);

            DeviceIotUtils.getInstance().sendP2P(controlSt, deviceDetails);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.e("onPause()");
        // Teardown runs only for BLE-flagged devices and only when isBleOk is set.
        if ((AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId()) == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + deviceDetails.getId(), 0) == 1) && isBleOk) {
            BleManager.getInstance().disconnectAllDevice();

            BluetoothDevice bluetoothDevice = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NOW_BLE", BluetoothDevice.class);
            // If no "NOW_BLE" device is stored, the getClass() call throws inside the try, so the
            // exception is printed and onPause still continues.
            try {
                ClsUtils.cancelBondProcess(bluetoothDevice.getClass(), bluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every pause, whatever kind of device is shown.
        RxTimeDeviceUtils.cancel();
    }


    @Override
    protected void onDestroy() {
        if (deviceConnetcitonUtls != null) {
            deviceConnetcitonUtls.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * AliControlsBean 接收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean myMsgEvent) {
        // Events are accepted only when their userId equals the stored userId or the stored Aliyun
        // device name. Their detailsId must also equal this device's numeric details id or its
        // did. Everything else is ignored.
        if (!myMsgEvent.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))) {
            if (!myMsgEvent.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
                return;
            }
        }
        if (!myMsgEvent.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !myMsgEvent.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }

        // Type 93 only closes the progress dialog. Type 99 carries control results, either in the
        // controls list or in the sh part. Type 97 carries a fresh device state.
        switch (myMsgEvent.getType()) {
            case 93:
                LogUtils.e("wrz 93");
                dialogUtils.dismissProgress();
                break;
            case 99:
                dialogUtils.dismissProgress();

                if (myMsgEvent.getControls() != null && (myMsgEvent.getControls().size() != 0)) {
                    // Only the first control entry is read. Type 4 means in progress, and type 3
                    // asks the user to try again. Types 2 and 1 are acted on only when their state
                    // is not 10, as a failure and as a success respectively.
                    switch (myMsgEvent.getControls().get(0).getType()) {
                        case 4:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_ing), 1);

                            break;
                        case 2:

                            if (myMsgEvent.getControls().get(0).getState() != 10) {
                                dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail), 3);

                            }
                            break;
                        case 3:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_again), 4);

                            break;
                        case 1:
                            if (myMsgEvent.getControls().get(0).getState() != 10) {

                                // This relies on a row having been tapped, which sets nowBean. A
                                // missing bean skips the active mark.
                                AliControlsBean aliControlsBean = adapter.getBean();
                                GateBrandResponse.ItemsBean nowItemsBean=adapter.getNowBean();
                                String nnName="";
                                // In mode 101, bM is taken from the tapped row's num and the
                                // message shows the reply's num. Otherwise bM is taken from the
                                // reply's num. For example, a row "X" with num 7 and a reply num
                                // of 2 gives bM 7 and the text "X->2" plus the success string.
                                if(itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode()==101){
                                    if (aliControlsBean != null) aliControlsBean.setbM(nowItemsBean.getNum());
                                    nnName=""+nowItemsBean.getName()+"->"+myMsgEvent.getControls().get(0).getNum()+" "+getString(R.string.string_p2p_controls_success);

                                }else{
                                    if (aliControlsBean != null) aliControlsBean.setbM(myMsgEvent.getControls().get(0).getNum());
                                    nnName=""+nowItemsBean.getName()+""+"-> "+getString(R.string.string_p2p_controls_success);
                                }
                                dialogUtils.showProgress(mContext, nnName, 2);
                                // The key has the form "did<details id>_BrandSelectID_<brand id>".
                                // For example, details 42 and brand 6 give
                                // "did42_BrandSelectID_6". Mode 101 stores the reply's inType
                                // there, and the other modes store its num.
                                if(itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode()==101){
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("did" + itemsBean.getDetails().getId() + "_BrandSelectID_" + brandItem.getId(), myMsgEvent.getControls().get(0).getInType());

                                }else{
                                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("did" + itemsBean.getDetails().getId() + "_BrandSelectID_" + brandItem.getId(), myMsgEvent.getControls().get(0).getNum());
                                }
                                // Rebinding with the updated bean ticks only the row whose num
                                // equals the new bM.
                                adapter.setBean(aliControlsBean);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                    }
                }
                if (myMsgEvent.getSh() != null) {
                    // The sh result code in sh.s.s is mapped to a TestMyEnum state. The failure
                    // message appends the detail text from sh.s.d.
                    TestMyEnum shReturnState =
                            TestMyEnum.getTypeEnum(myMsgEvent.getSh().getS().getS());

                    switch (shReturnState) {
                        case SHReturnState_Failure:
                            String nowResp = "detail:" + myMsgEvent.getSh().getS().getD();
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_fail) + (nowResp), 4);

                            break;
                        case SHReturnState_SaveSeed:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_saveseed), 4);
                            break;
                        // A success takes bM from sh's state and stores it under the same
                        // per-device, per-brand key used for control results.
                        case SHReturnState_Success:
                            dialogUtils.showProgress(mContext, getString(R.string.string_p2p_controls_success), 2);
                            AliControlsBean aliControlsBean = adapter.getBean();
                            GateBrandResponse.ItemsBean nowItemsBean=adapter.getNowBean();
                            aliControlsBean.setbM(myMsgEvent.getSh().getState());
                            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("did" + itemsBean.getDetails().getId() + "_BrandSelectID_" + brandItem.getId(), myMsgEvent.getSh().getState());

                            adapter.setBean(aliControlsBean);
                            adapter.notifyDataSetChanged();

                            break;
                        case SHReturnState_AgainClickRemote:
                            dialogUtils.showProgress(mContext, getString(R.string.shreturnstate_aginclick), 4);
                            break;
                        case SHReturnState_No_Copy:
                            dialogUtils.showProgress(mContext, getString(R.string.button_not_been_copied), 4);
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
                dialogUtils.dismissProgress();
                LogUtils.e(" LinkKit Received wrz 97");
                // Only an event matching the numeric details id, not the did, is saved. It sets
                // deviceSwitchCode to 1 and stores the whole event as JSON under "DeviceInfo<id>",
                // which doInOnCreate reads on the next start. The rows are refreshed either way.
                if (myMsgEvent.getDetailsId().equals("" + itemsBean.getDetails().getId())) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(myMsgEvent));

                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A PyAdapter subclass that places models under letter headings. bean holds the device state
     * whose bM marks the active model, and nowBean holds the row tapped last, which the result
     * handler uses to name it.
     */
    class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {
        AliControlsBean bean;
        GateBrandResponse.ItemsBean nowBean;

        public AliControlsBean getBean() {
            return bean;
        }

        public void setBean(AliControlsBean bean) {
            this.bean = bean;
        }

        public GateBrandResponse.ItemsBean getNowBean() {
            return nowBean;
        }

        public void setNowBean(GateBrandResponse.ItemsBean nowBean) {
            this.nowBean = nowBean;
        }

        public CAdapter(List<? extends PyEntity> entities) {
            super(entities);

        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

            return new VH(getLayoutInflater().inflate(R.layout.layout_device_brand_list_select, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            final VH vh = (VH) holder;
            final GateBrandResponse.ItemsBean item = (GateBrandResponse.ItemsBean) entity;
            // A row is ticked when its num equals bM. For example, with bM 7, only the row with
            // num 7 is ticked. A null bean or a null bM leaves every row unticked.
            if (bean != null && bean.getbM() != null) {
                vh.mySwitch.setChecked(item.getNum() == bean.getbM());
            } else {
                vh.mySwitch.setChecked(false);
            }
            vh.tvWifistate.setText("" + item.getName());
            vh.tvName.setText(item.getVersion() + "\n" + item.getNote());
            vh.tvWifistate.setVisibility(View.VISIBLE);
            vh.tvTime.setVisibility(View.GONE);


            holder.itemView.setOnClickListener(v -> {

                if (AntiShake.check(item.getId())) {        //判断是否多次点击
                    return;
                } else {
                    // The tapped row is recorded before sending, so the success branch of
                    // onAliControlsBean can read its name and num.
                    setNowBean(item);
                    // Mode 101 needs a control choice first, so the dialog opens, after the
                    // control list is fetched if it is still empty. The other modes show a
                    // progress dialog and send straight away. Both paths pass i 6 and the row's
                    // num as showNum.
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                        if (listDate.size() == 0) {
                            initNetuserForControl(true, 6, item.getNum());

                        } else {
                            showPassDialog(6, item.getNum());

                        }

                    } else {
                        dialogUtils.showProgress(mContext);
                        getSwitchInfo(itemsBean.getDetails().getId(), 1L, 6, item.getNum());

                    }
                }

            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, PyAdapter.LetterEntity entity, int position) {
            ((LetterHolder) holder).textView.setText(entity.letter.toUpperCase());
        }
    }
}
