/*
 * Shows the button panel of one remote-control device. It builds a grid of the user's control
 * buttons and a bottom row of mode buttons, and turns each press into a state number sent through
 * the host DeviceSwitchActivity. The current device is read from the shared "juhuico" MMKV store.
 * The button list comes from the userForControl service and is cached there as JSON, so onResume
 * can show it before the network answers. Device reports arrive as EventBus AliControlsBean
 * events; after filtering by user and device, they update online status, visibility toggles, motor
 * buttons and copy/IR selectors, and show result messages. The selection held in mBtnAdapter's
 * isNum is shared state: clicks on copy, IR and mode buttons set it, and the next grid press reads
 * it to choose the state it sends.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceBottomBtnAdapter;
import com.alrelix.iotandroid.adpter.AddDeviceBtnAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.cache.DeviceLongBean;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.UpEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils2;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils3;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.StartCameraPPPPUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.activity.device.BrandSelectActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceSwitchActivity;
import com.alrelix.iotandroid.view.activity.device.PlayActivity2;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.widget.ScrollLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.p2p.Util.LogUtil;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many paths cast getActivity() to DeviceSwitchActivity or BaseActivity, so the host must be one
 * of those types or the cast throws ClassCastException. The two EventBus handlers below run on the
 * main thread, so they may touch views directly.
 */
public class DeviceBtnFragment extends BaseFragment implements CustomAdapt {

    /**
     * Main grid of the device's controls. setAdapterDate fills it and also resets its column count
     * from the number of buttons.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Bottom row of mode buttons: copy, AMC and seed code, or motor buttons in modes 1 and 2.
     * initSwitchData hides it, and a type-97 report shows it again for super users.
     */
    @BindView(R.id.bottom_recyclerView)
    RecyclerView mBtnRecyclerView;
    @BindView(R.id.top_red)
    ImageView topRed;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;
    @BindView(R.id.btn_iv_Invisible_all)
    ImageView btnInvisibleAll;
    @BindView(R.id.btn_iv_Invisible_brand)
    ImageView btnInvisibleBrand;
    @BindView(R.id.tv_invisible_word)
    TextView tvInvisibleWord;
    @BindView(R.id.tv_invisible_all_word)
    TextView tvInvisibleAllWord;
    @BindView(R.id.tv_invisible_brand_word)
    TextView tvInvisibleBrandWord;
    /**
     * These eight switch images mirror the selection in mBtnAdapter's isNum: copy2 to copy5 match
     * 14 to 17, and IR1 to IR4 match 19 to 22. setBtnShowCopyIr and setCopyNoSelect redraw them.
     */
    @BindView(R.id.iv_show_copy2_stata)
    ImageView ivShowCopy2Stata;
    @BindView(R.id.iv_show_copy3_stata)
    ImageView ivShowCopy3Stata;
    @BindView(R.id.iv_show_copy4_stata)
    ImageView ivShowCopy4Stata;
    @BindView(R.id.iv_show_copy5_stata)
    ImageView ivShowCopy5Stata;
    @BindView(R.id.iv_show_IR1_stata)
    ImageView ivShowIR1Stata;
    @BindView(R.id.iv_show_IR2_stata)
    ImageView ivShowIR2Stata;
    @BindView(R.id.iv_show_IR3_stata)
    ImageView ivShowIR3Stata;
    @BindView(R.id.iv_show_IR4_stata)
    ImageView ivShowIR4Stata;
    @BindView(R.id.btn_iv_onLine)
    ImageView ivOnline;

    /**
     * Each copy/IR layout is shown or hidden by setCopyLayoutShow, one bit of the device's
     * reported oC value per layout.
     */
    @BindView(R.id.IR1Layout)
    ConstraintLayout IR1Layout;
    @BindView(R.id.IR2Layout)
    ConstraintLayout IR2Layout;
    @BindView(R.id.IR3Layout)
    ConstraintLayout IR3Layout;
    @BindView(R.id.IR4Layout)
    ConstraintLayout IR4Layout;
    @BindView(R.id.copy2Layout)
    ConstraintLayout copy2Layout;
    @BindView(R.id.copy3Layout)
    ConstraintLayout copy3Layout;
    @BindView(R.id.copy4Layout)
    ConstraintLayout copy4Layout;
    @BindView(R.id.copy5Layout)
    ConstraintLayout copy5Layout;

    /**
     * Stays in its layout default until setAdapterDate receives at least one button.
     */
    @BindView(R.id.layout_bottom)
    ConstraintLayout layoutBottom;
    /**
     * Offline panel. The 9-second check in showStateInfo shows it. A type-97 or type-2005 report
     * hides it, and so does the cancel button.
     */
    @BindView(R.id.layout_state_info)
    ConstraintLayout layoutStateInfo;
    /**
     * Hint shown when the device's service area differs from the user's selected area (see
     * setAreaInfo).
     */
    @BindView(R.id.layout_bottom_info)
    ConstraintLayout layoutBottomHint;
    @BindView(R.id.btn_layout_all)
    ConstraintLayout layoutBottomAll;

    /**
     * Both texts are filled only after getAliyunLocal has loaded the area list.
     */
    @BindView(R.id.tv_deviceto_service_area)
    TextView tvDevicetoServiceArea;
    @BindView(R.id.tv_userto_service_area)
    TextView tvUsertoServiceArea;

    /**
     * Adapter of the main grid. Its data list is replaced whole by setAdapterDate.
     */
    private AddDeviceBtnAdapter mAdapter;
    /**
     * Adapter of the bottom row. Besides its items it holds isNum, the current selection, and
     * oCNum, the copy/IR bit mask from type-97 reports.
     */
    private AddDeviceBottomBtnAdapter mBtnAdapter;
    /**
     * Items of the bottom row. initSwitchData fills it, and motor reports in modes 1 and 2 clear
     * and refill it.
     */
    private List<AddDeviceItem> mBtnState;
    /**
     * Read from the "mid" argument in setUpData. setAdapterDate compares it with each entry's id
     * to pick that entry's sub-controls.
     */
    private Long mID;//当前选中ID为0表示是主控
    /**
     * setAdapterDate sets this to the page of the last sub-control it copies. toViewBeanChange
     * drops scmMode-101 reports whose first control number differs from it.
     */
    private int mDoorControlNum = 0;//当前选中门的IDNUM为0表示是主控
    /**
     * Starts empty in initSwitchData. setAdapterDate swaps it for the received list only when no
     * grid adapter exists yet.
     */
    private List<UserForControlResponse> mListDate;
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Controls from the last type-93 report. initNetuserForControl copies their types onto freshly
     * loaded buttons with the same control number.
     */
    private List<ControlsBean> myControlsList;
    /**
     * Set by the long-press handler only when the state it sends is 12. The next grid click, the
     * password popup or an isCancelTouch event clears it. While it is set, testShowSnackbar and
     * type-99 successes skip their grid refresh.
     */
    private boolean isLongClick;//是否是长按按钮
    /**
     * Target of the last long press. An isCancelTouch event uses it to send state 13 for that
     * control.
     */
    private DeviceLongBean longBean;
    /**
     * Area list from getAliyunLocal. setAreaInfo reads it to name the user's area and the device's
     * area.
     */
    private List<ALiYunLocalUrlResoponse> aliyunListDate;
    private ALiYunLocalUrlResoponse nowLocalArea;
    private int stateNum;

    /**
     * Becomes true on a type-97 or type-2005 report. The 9-second timer in showStateInfo reads it
     * to decide whether to show the offline panel.
     */
    private boolean isOnline = false;


    /**
     * True only when hosted by PlayActivity2. In that case the bottom row is kept GONE even where
     * it would otherwise be shown.
     */
    public boolean isFullActivity() {
        if (getActivity() instanceof PlayActivity2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * AutoSize scaling always follows screen width, so the dp value from getSizeInDp is treated as
     * the design width.
     */
    @Override
    public boolean isBaseOnWidth() {
        int orientation = getResources().getConfiguration().orientation;
        return true;
    }

    /**
     * A device counts as BLE when its product's change-password type is 3, or when the MMKV key
     * "DeviceId_" plus its details id holds 1. It reads itemsBean, so call it only after the
     * current device is loaded.
     */
    public boolean isBle() {
        return AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId()) == 3
                || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
    }

    /**
     * Design width in dp: 716 in landscape and 414 otherwise. Rotating the device changes the
     * scale factor AutoSize applies.
     */
    @Override
    public float getSizeInDp() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 716;
        }
        return 414;
    }

    /**
     * Stores the id under "mid". setUpData reads it back, and setAdapterDate uses it to choose
     * between the full list and one entry's sub-controls.
     */
    public static RxFragment getInstance(long id) {
        RxFragment playFragment = new DeviceBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("mid", id);
        playFragment.setArguments(bundle);
        return playFragment;
    }

    @Override
    protected void setUpView() {
        // Loads the current device from the "nowDeviceItem" parcelable that other screens store.
        // The online dot is made visible at once, and type-97 or type-2005 reports later give it
        // its online background.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        ivOnline.setVisibility(View.VISIBLE);

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_btn_layout;
    }

    @Override
    protected void setUpData() {
        // Without arguments, mID keeps its previous value. setAdapterDate later compares it with
        // 0.
        if (getArguments() != null) {
            mID = getArguments().getLong("mid");
        }
        // The device is decoded again here, so initSwitchData sees the stored state. If nothing is
        // stored, initSwitchData finishes the activity.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // Order matters: initSwitchData builds mBtnState and mListDate, and initSwitchAdapter
        // binds the adapters to them.
        initSwitchData();
        initSwitchAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device only if it is still null; otherwise the in-memory copy, possibly
        // updated by a type-97 report, is kept.
        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        // Cached button JSON saved by initNetuserForControl under "Btn_id" plus the device id.
        // Showing it first fills the grid before the network reply arrives.
        String s = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + deviceDetails.getId(), "");
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            // Gson builds a list of UserForControlResponse from the TypeToken. setAdapterDate may
            // then replace its contents with one entry's sub-controls.
            List list = GsonUtils.getInstance().fromJson(s, type);
            setAdapterDate(list);
        }
        // Non-BLE devices start the online check in showStateInfo. BLE devices only ask the
        // activity to resume its IoT connection, with no 9-second timer.
        if (!isBle()) {
            showStateInfo();
        } else {
            ((DeviceSwitchActivity) getActivity()).onResumeIot();
        }
    }

    /**
     * Resumes the IoT link, then arms a single 9-second timer unless the scmMode is 150 or
     * stateNum is non-zero. When it fires, the offline panel and a connection_failed event are
     * shown unless isOnline was set meanwhile. A WSDK item of type 1 whose did is a VUID returns
     * at once, with no panel, no progress dismissal and no timer cancel. Every other path
     * dismisses the progress dialog and cancels the RxTimeUtils2 and RxTimeUtils3 timers.
     */
    public void showStateInfo() {
        ((DeviceSwitchActivity) getActivity()).onResumeIot();
        // A null scmMode is checked first, so the unboxing in the != 150 test never runs on null.
        if ((itemsBean.getDetails().getScmMode() == null || itemsBean.getDetails().getScmMode() != 150) && stateNum == 0) {
            RxTimeUtils2.timer(9000, aLong -> {
                // isOnline is read when the timer fires, not when it is armed. A type-97 report
                // within the 9 seconds also cancels the timer directly.
                if (!isOnline) {

                    if (!itemsBean.isWSDK() || itemsBean.getItemType() != 1) {
                        layoutStateInfo.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
                        ((DeviceSwitchActivity) getActivity()).onResumeIot();
                    } else {
                        if (StartCameraPPPPUtils.isVuid(itemsBean.getDetails().getDid())) {
                            return;
                        } else {
                            layoutStateInfo.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(ActionEvent.getInstance(BaseApp.getContext().getString(R.string.connection_failed)));
                            ((DeviceSwitchActivity) getActivity()).onResumeIot();
                        }
                    }
                } else {
                    layoutStateInfo.setVisibility(View.GONE);
                }
                ((DeviceSwitchActivity) getActivity()).dialogUtils.dismissProgress();
                //关闭计时器
                RxTimeUtils2.cancel();
                RxTimeUtils3.cancel();
            });
        }
    }

    /**
     * Cancels the long-press repeat and the online-check timers, so neither fires for a paused
     * page. onResume arms the online check again for non-BLE devices.
     */
    @Override
    public void onPause() {
        super.onPause();
        RxTimeUtils.cancel();
        RxTimeUtils2.cancel();
    }

    /**
     * Same cancellation for view teardown, since both timer callbacks touch views of this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxTimeUtils.cancel();
        RxTimeUtils2.cancel();
    }

    //初始化数据
    private void initSwitchData() {
        // Without a stored device the page cannot run, so the host activity is closed and setup
        // stops. initSwitchAdapter still runs afterwards in setUpData.
        if (itemsBean == null) {
            getActivity().finish();
            return;
        }
        deviceDetails = itemsBean.getDetails();
        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();

        // Area lookup only for devices that are not item type 1 and not own cameras. setAreaInfo
        // runs at once with whatever list is present, then again when the request succeeds.
        if (itemsBean.getItemType() != 1 && !itemsBean.isMyCamera()) {
            getAliyunLocal(false);
            setAreaInfo();
        }
        // Chooses the bottom row. Modes 1, 2 and 12 leave it empty. Otherwise scmMode 101 gets
        // three buttons, and for other devices the csrId decides: 1 gives only COPY, 31 gives COPY
        // and SEED CODE, any other value gives all three. The item click handler later maps the
        // position to isNum as position plus one.
        if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101) {
            if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2 || itemsBean.getDetails().getMode() == 12) {

            } else {
                mBtnState.add(new AddDeviceItem("COPY", 0x04));
                mBtnState.add(new AddDeviceItem("AMC", 0x02));
                mBtnState.add(new AddDeviceItem("SEED\nCODE", 0x03));
            }
        } else {
            if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2
                    || itemsBean.getDetails().getMode() == 12) {

            } else if (deviceDetails.getCsrId() == 1) {
                mBtnState.add(new AddDeviceItem("COPY", 0x04));
            } else if (deviceDetails.getCsrId() == 31) {
                mBtnState.add(new AddDeviceItem("COPY", 0x04));
                mBtnState.add(new AddDeviceItem("SEED\nCODE", 0x03));
            } else {
                mBtnState.add(new AddDeviceItem("COPY", 0x04));
                mBtnState.add(new AddDeviceItem("AMC", 0x02));
                mBtnState.add(new AddDeviceItem("SEED\nCODE", 0x03));
            }
        }

        // Toggles start hidden; a type-97 report decides which ones a super user sees.
        mBtnRecyclerView.setVisibility(View.GONE);
        btnInvisible.setVisibility(View.GONE);
        tvInvisibleWord.setVisibility(View.GONE);
        btnInvisibleBrand.setVisibility(View.INVISIBLE);
        tvInvisibleBrandWord.setVisibility(View.INVISIBLE);


        AddDeviceUtils.toShowView(itemsBean);

        // Starts the network load last, so its reply finds the adapters already created by
        // initSwitchAdapter.
        initNetuserForControl();
    }

    @OnClick({R.id.btn_iv_Invisible, R.id.IR1Layout, R.id.IR2Layout, R.id.IR3Layout, R.id.IR4Layout, R.id.btn_cancle_state_net,
            R.id.copy2Layout, R.id.copy3Layout, R.id.copy4Layout, R.id.copy5Layout, R.id.btn_change_userservice, R.id.btn_iv_Invisible_brand,
            R.id.btn_iv_Invisible_all, R.id.btn_resume_state_net, R.id.btn_resume_device_net})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only for devices whose show type is 0. The add-device flow reads these MMKV values,
            // so they are written before it starts, and this activity is then finished.
            case R.id.btn_resume_device_net:
                if (AddDeviceUtils.getShowType(itemsBean.getDetails().getProductId()) == 0) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("IS_RESUME_DEVICE_NET", true);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", deviceDetails.getSerialNum());
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", deviceDetails.getVerifyCode());
                    startActivityForResult(new Intent(getActivity(), AddDeviceNextInfoActivity.class), 5999);
                    getActivity().finish();
                }
                //重新配网
                break;
            case R.id.btn_resume_state_net:
                //恢复
                showStateInfo();
                break;
            case R.id.btn_cancle_state_net:
                layoutStateInfo.setVisibility(View.GONE);
                break;
            // IR and copy layouts toggle a selection: a tap on the selected one clears isNum to 0,
            // and a tap on another stores its number and lights only its switch. The next grid
            // press maps the stored number to the state it sends (see getMyState).
            case R.id.IR1Layout:
                if (mBtnAdapter.getIsNum() == 19) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR1Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(19);
                    setBtnShowCopyIr(19);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR2Layout:
                if (mBtnAdapter.getIsNum() == 20) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);

                } else {
                    mBtnAdapter.setIsNum(20);
                    setBtnShowCopyIr(20);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR3Layout:
                if (mBtnAdapter.getIsNum() == 21) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(21);
                    setBtnShowCopyIr(21);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR4Layout:
                if (mBtnAdapter.getIsNum() == 22) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(22);
                    setBtnShowCopyIr(22);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.copy2Layout:
                if (mBtnAdapter.getIsNum() == 14) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(14);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(14);
                }
                break;
            case R.id.copy3Layout:
                // Clearing copy3 does not refresh the bottom adapter, unlike the other layouts.
                if (mBtnAdapter.getIsNum() == 15) {
                    mBtnAdapter.setIsNum(0);
                    ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(15);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(15);
                }
                break;
            case R.id.copy4Layout:
                if (mBtnAdapter.getIsNum() == 16) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(16);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(16);
                }
                break;
            case R.id.copy5Layout:
                if (mBtnAdapter.getIsNum() == 17) {
                    mBtnAdapter.setIsNum(0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy5Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(17);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(17);
                }
                break;
            case R.id.btn_change_userservice:
                // Reloads the area list and, because isShow is true, opens the activity's
                // single-choice dialog once the list arrives.
                getAliyunLocal(true);
                break;
            case R.id.btn_iv_Invisible_brand:
                startActivity(new Intent(getActivity(), BrandSelectActivity.class));
                break;
            // Super users only. The "Gone:" plus id key stores true when the row is shown, and
            // type-97 reports restore from it with a default of true. Hiding the row also stores
            // false for the IR key and hides the copy/IR layouts.
            case R.id.btn_iv_Invisible:
                if (itemsBean.isIsSuper()) {
                    if (mBtnRecyclerView.getVisibility() == View.VISIBLE) {
                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setImageResource(R.drawable.ic_visible_not);

                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("Gone:" + deviceDetails.getId(), false);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("Gone:" + deviceDetails.getId() + "IR", false);
                        setCopyLayoutShow(false);
                    } else {
                        // The row stays GONE inside PlayActivity2 even though the shown state is
                        // saved.
                        mBtnRecyclerView.setVisibility(isFullActivity() ? View.GONE : View.VISIBLE);
                        btnInvisible.setImageResource(R.drawable.ic_visible);
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("Gone:" + deviceDetails.getId(), true);
                        setCopyLayoutShow(true);
                    }
                }
                break;
            case R.id.btn_iv_Invisible_all:
                if (itemsBean.isIsSuper()) {
                    // Any visible copy2 to copy4 layout counts as shown, so this tap hides all
                    // layouts; otherwise it shows those whose oC bit is set. The choice is saved
                    // under the IR key.
                    if (copy2Layout.getVisibility() == View.VISIBLE || copy3Layout.getVisibility() == View.VISIBLE
                            || copy4Layout.getVisibility() == View.VISIBLE) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("Gone:" + deviceDetails.getId() + "IR", false);
                        setCopyLayoutShow(false);
                    } else {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("Gone:" + deviceDetails.getId() + "IR", true);
                        setCopyLayoutShow(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lights the one switch whose number equals state and turns off the rest. A state of 0, or any
     * number outside 14–17 and 19–22, turns all eight off.
     */
    public void setBtnShowCopyIr(int state) {
        ivShowCopy2Stata.setImageResource(state == 14 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy3Stata.setImageResource(state == 15 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy4Stata.setImageResource(state == 16 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy5Stata.setImageResource(state == 17 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR1Stata.setImageResource(state == 19 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR2Stata.setImageResource(state == 20 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR3Stata.setImageResource(state == 21 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR4Stata.setImageResource(state == 22 ? R.mipmap.iv_btn_switch_to_on_mtrl : R.mipmap.iv_btn_switch_to_off_mtrl);
    }

    private void initSwitchAdapter() {
        // The grid adapter gets the product id and the topRed image. A csrId of 1 puts it in mode
        // 1 before any data arrives.
        mAdapter = new AddDeviceBtnAdapter(R.layout.layout_play_btn_item, mListDate, deviceDetails.getProduct().getId(), topRed);
        if (deviceDetails.getCsrId() == 1) {
            mAdapter.setIsMode(1);
        }
        // A page rebuilt after the device's report (a button added) keeps the reported mode's look.
        mAdapter.setModeTwo(deviceDetails.getMode() == 2);
        mRecyclerView.setAdapter(mAdapter);
        // Starts with two columns; setAdapterDate replaces the layout manager with a column count
        // based on the button count.
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        // Long press. A password-protected control asks for its password again once at least four
        // minutes have passed since the last correct entry. Otherwise the selection is mapped to a
        // state: isNum 0 gives 12, 1 gives 4, 2 and 3 keep their value, 14–17 and 19–22 pass
        // through, and anything else gives 12. The state is sent and the target kept in longBean.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("长按开始");
                // Stops any repeat timer from an earlier long press before a new one may start.
                RxTimeUtils.cancel();
                UserForControlResponse bean = (UserForControlResponse) mAdapter.getData().get(position);
                //密码逻辑
                String userSharInfoBString = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("PwdControlId" + bean.getId(), "");
                if (!TextUtils.isEmpty(userSharInfoBString)) {
                    long lastTime = MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE).getLong("PwdOkControlId" + bean.getId(), 0);
                    long diff = System.currentTimeMillis() - lastTime;
                    // Integer division by 120000 ms, so minutes > 1 needs at least 240000 ms.
                    // Example: a correct entry three minutes ago gives 180000 / 120000 = 1, so no
                    // prompt. With no stored time, lastTime is 0 and the prompt always appears.
                    long minutes = Math.abs(diff / 120000);
                    if (minutes > 1) {
                        String pwd = userSharInfoBString;
                        new XPopup.Builder(getActivity())
                                .isDestroyOnDismiss(true)
                                .asCustom(new AddBtnPwdPopupView(getMContext(), 2).setCallBack(new AddBtnPwdPopupView.CallBack() {
                                    @Override
                                    public void submit(String value) {
                                        // A correct password only records the time; nothing is
                                        // sent, so the user must long-press again within the
                                        // window.
                                        if (pwd.equals(value)) {
                                            MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE).putLong("PwdOkControlId" + bean.getId(), System.currentTimeMillis());
                                        } else {
                                            ToastUtils.show(getMContext(), getString(R.string.pppp_status_pwd_error));
                                        }
                                    }
                                })).show();
                        // Returning true consumes the long press, so no click follows on release.
                        return true;
                    }
                }
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                int state = 0;
                if (mBtnAdapter.getIsNum() == 0) {
                    state = 12;
                } else if (mBtnAdapter.getIsNum() == 2) {
                    state = 2;
                } else if (mBtnAdapter.getIsNum() == 3) {
                    state = 3;
                } else if (mBtnAdapter.getIsNum() == 1) {
                    state = 4;
                } else if (mBtnAdapter.getIsNum() == 14) {
                    state = 14;
                } else if (mBtnAdapter.getIsNum() == 15) {
                    state = 15;
                } else if (mBtnAdapter.getIsNum() == 16) {
                    state = 16;
                } else if (mBtnAdapter.getIsNum() == 17) {
                    state = 17;
                } else if (mBtnAdapter.getIsNum() == 19) {
                    state = 19;
                } else if (mBtnAdapter.getIsNum() == 20) {
                    state = 20;
                } else if (mBtnAdapter.getIsNum() == 21) {
                    state = 21;
                } else if (mBtnAdapter.getIsNum() == 22) {
                    state = 22;
                } else {
                    state = 12;
                }
                isLongClick = state == 12;
                ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), state, bean.getControlNum(), bean.getPage());
                longBean = new DeviceLongBean(itemsBean.getId(), bean.getId(), state, bean.getControlNum(), bean.getPage());
                // Repeat sending for products that pass isP125 and whose wv compares above 1.1.9,
                // and only for state 12. Every 2.5 s it maps isNum again (0 gives 12, 1 gives 4, 2
                // and 3 keep their value, anything else gives 12) and sends. The click handler,
                // onPause, onDestroyView or isCancelTouch stops it.
                if (AppUtils.getVersionType(itemsBean.getDetails().getWv(), "1.1.9") > 0 && AddDeviceUtils.isP125(itemsBean.getDetails().getProduct().getId()) && state == 12) {
                    LogUtils.e("DeviceConnetcitonUtls:开始长按");

                    RxTimeUtils.interval(2500, l -> {
                        LogUtils.e("DeviceConnetcitonUtls:定时器发送");
                        int i = 12;
                        if (mBtnAdapter.getIsNum() == 0) {
                            i = 12;
                        } else if (mBtnAdapter.getIsNum() == 2) {
                            i = 2;
                        } else if (mBtnAdapter.getIsNum() == 3) {
                            i = 3;
                        } else if (mBtnAdapter.getIsNum() == 1) {
                            i = 4;
                        }
                        LogUtils.e("DeviceConnetcitonUtls:定时器发送 state" + i);

                        ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), i, bean.getControlNum(), bean.getPage());
                    });
                }
                // For state 12 this returns false, leaving the long press unconsumed, so Android
                // also delivers the click on release. The click handler then sees isLongClick,
                // clears it and sends nothing. Other states return true, and no click follows.
                return state != 12;
            }
        });
        // Single press. It cancels any repeat, swallows the click that ends a state-12 long press,
        // and maps the selection as the long press does but with 11 for no selection. Unprotected
        // controls send at once. Protected ones prompt every time and send only on a correct
        // password. Either way the selection is reset to 0 afterwards, so copy/IR/mode choices
        // apply to one press.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserForControlResponse bean = (UserForControlResponse) mAdapter.getData().get(position);
                RxTimeUtils.cancel();
                if (isLongClick) {
                    LogUtils.e("长按结束");
                    isLongClick = false;
                    return;
                }
                int state = 11;
                if (mBtnAdapter.getIsNum() == 0) {
                    state = 11;
                } else if (mBtnAdapter.getIsNum() == 2) {
                    state = 2;
                } else if (mBtnAdapter.getIsNum() == 3) {
                    state = 3;
                } else if (mBtnAdapter.getIsNum() == 1) {
                    state = 4;
                } else if (mBtnAdapter.getIsNum() == 14) {
                    state = 14;
                } else if (mBtnAdapter.getIsNum() == 15) {
                    state = 15;
                } else if (mBtnAdapter.getIsNum() == 16) {
                    state = 16;
                } else if (mBtnAdapter.getIsNum() == 17) {
                    state = 17;
                } else if (mBtnAdapter.getIsNum() == 19) {
                    state = 19;
                } else if (mBtnAdapter.getIsNum() == 20) {
                    state = 20;
                } else if (mBtnAdapter.getIsNum() == 21) {
                    state = 21;
                } else if (mBtnAdapter.getIsNum() == 22) {
                    state = 22;
                }

                String userSharInfoBString = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("PwdControlId" + bean.getId(), "");
                if (isLongClick || TextUtils.isEmpty(userSharInfoBString)) {
                    if (isLongClick) {
                        return;
                    }
                    LogUtils.e("setOnItemChildClickListener 发送" + state);
                    ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), state, bean.getControlNum(), bean.getPage());
                    if (mBtnAdapter.getIsNum() != 0) {
                        mBtnAdapter.setIsNum(0);
                        mBtnAdapter.notifyDataSetChanged();
                    }
                } else {
                    String pwd = userSharInfoBString;
                    new XPopup.Builder(getActivity())
                            .isDestroyOnDismiss(true)
                            .asCustom(new AddBtnPwdPopupView(getMContext(), 1).setCallBack(new AddBtnPwdPopupView.CallBack() {
                                @Override
                                public void submit(String value) {
                                    if (pwd.equals(value)) {
                                        LogUtils.e("AddBtnPwdPopupView 发送");
                                        ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), getMyState() == 0 ? 11 : getMyState(), bean.getControlNum(), bean.getPage());
                                        MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE).putLong("PwdOkControlId" + bean.getId(), System.currentTimeMillis());

                                        if (mBtnAdapter.getIsNum() != 0) {
                                            mBtnAdapter.setIsNum(0);
                                            mBtnAdapter.notifyDataSetChanged();
                                        }
                                        if (isLongClick) {
                                            isLongClick = false;
                                        }
                                    } else {
                                        ToastUtils.show(getMContext(), getString(R.string.pppp_status_pwd_error));
                                    }
                                }
                            })).show();
                }
            }
        });
        // The grid adapter receives the screen size in pixels.
        mAdapter.setmHeight(ScreenUtils.getPxHeight(getActivity()));
        mAdapter.setmWidht(ScreenUtils.getPxWidth(getActivity()));
        mBtnAdapter = new AddDeviceBottomBtnAdapter(R.layout.layout_play_btn_bottom_item, mBtnState);
        // Stable ids and no change animations let the frequent notifyDataSetChanged calls on this
        // row redraw without crossfade.
        mBtnAdapter.setHasStableIds(true);
        mBtnRecyclerView.setAdapter(mBtnAdapter);
        // Copy/IR layouts start hidden. oCNum still holds its initial value here, because setoCNum
        // is called only from type-97 reports.
        setCopyLayoutShow(false);
        ((SimpleItemAnimator) mBtnRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                AddDeviceItem mbean = (AddDeviceItem) mBtnAdapter.getData().get(i);
                // Motor items use types 0x28B to 0x28E, which are 651 to 654 and so at least 640;
                // they are ignored. Other items store position plus one. Example: in the COPY,
                // AMC, SEED CODE row, tapping AMC (position 1) sets isNum 2, and the next grid
                // press sends state 2.
                if (mbean.getType() < 640) {
                    mBtnAdapter.setIsNum(i + 1);
                    ((AddDeviceItem) mBtnAdapter.getData().get(i)).setState(!mbean.isState());
                    setCopyNoSelect();
                    mBtnAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Fetches the service-area list. isFirst is true unless the cached UserInfo has an aliyun
     * user, and any failure to decode it also counts as true. On code 200 with a non-empty list it
     * picks the entry matching the stored areaId (default 1), optionally opens the area dialog,
     * and refreshes setAreaInfo. Parse errors are only printed.
     */
    public void getAliyunLocal(boolean isShow) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        Map<String, Object> mMap = new HashMap<>();
        mMap.put("token", token);
        mMap.put("isAll", false);
        try {
            MyUserInfoResponse bean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            if (bean != null && bean.getAliyunUser() != null) {
                mMap.put("isFirst", false);
            } else {
                mMap.put("isFirst", true);
            }
        } catch (Exception e) {
            mMap.put("isFirst", true);
        }
        RetrofitHelper.getApiService().getALiYunUserList(mMap)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        try {
                            BasicResponse res = GsonUtils.fromJsonArray(data.string(), ALiYunLocalUrlResoponse.class);
                            LogUtils.e(res.getMsg());
                            if (res.getCode() == 200) {
                                aliyunListDate = (List) res.getData();
                                if (aliyunListDate.size() != 0) {
                                    int areaid = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
                                    for (ALiYunLocalUrlResoponse bean : aliyunListDate) {
                                        if (areaid == bean.getId()) {
                                            nowLocalArea = bean;
                                        }
                                    }
                                    if (isShow) {
                                        ((BaseActivity) getActivity()).showSingleChoiceDialog();
                                    }
                                    setAreaInfo();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same mapping as the click handler, except that an empty selection returns 11 and an unmapped
     * value returns 0. Example: isNum 1 returns 4, 19 returns 19, and 651 returns 0.
     */
    public int getMyState() {
        if (mBtnAdapter.getIsNum() == 0) {
            return 11;
        } else if (mBtnAdapter.getIsNum() == 2) {
            return 2;
        } else if (mBtnAdapter.getIsNum() == 3) {
            return 3;
        } else if (mBtnAdapter.getIsNum() == 1) {
            return 4;
        } else if (mBtnAdapter.getIsNum() == 14) {
            return 14;
        } else if (mBtnAdapter.getIsNum() == 15) {
            return 15;
        } else if (mBtnAdapter.getIsNum() == 16) {
            return 16;
        } else if (mBtnAdapter.getIsNum() == 17) {
            return 17;
        } else if (mBtnAdapter.getIsNum() == 19) {
            return 19;
        } else if (mBtnAdapter.getIsNum() == 20) {
            return 20;
        } else if (mBtnAdapter.getIsNum() == 21) {
            return 21;
        } else if (mBtnAdapter.getIsNum() == 22) {
            return 22;
        }
        return 0;
    }


    /**
     * Device area ids are the list ids plus 100. Example: the user selected area 2 and the device
     * reports 102, so the hint is hidden; if the device reports 103, the hint shows for devices
     * that are not item type 1, not own cameras and not BLE, and the device text names list entry
     * 3. A device with no aliyun data shows the hint under the same conditions.
     */
    public void setAreaInfo() {
        int id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0);
        if (deviceDetails.getAliyun() != null) {

            if (deviceDetails.getAliyun().getAreaId() == id + 100) {
                layoutBottomHint.setVisibility(View.GONE);
            } else if (itemsBean.getItemType() != 1 && !itemsBean.isMyCamera() && !isBle()) {
                layoutBottomHint.setVisibility(View.VISIBLE);
            }
            int dviceId = deviceDetails.getAliyun().getAreaId();
            // Before getAliyunLocal succeeds, the list is null and the texts keep their previous
            // content.
            if (aliyunListDate != null) {
                for (ALiYunLocalUrlResoponse bean : aliyunListDate) {
                    if (id == bean.getId()) {
                        tvUsertoServiceArea.setText(getString(R.string.switch_user_area_service, bean.getAreaName()));
                    }
                    if (dviceId - 100 == bean.getId()) {
                        tvDevicetoServiceArea.setText(getString(R.string.switch_device_area_service, bean.getAreaName()));
                    }
                }
            }
        } else if (itemsBean.getItemType() != 1 && !itemsBean.isMyCamera() && !isBle()) {
            layoutBottomHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Counts retries after network errors. It resets to 0 on success, so each successful load
     * starts a fresh count.
     */
    private int rutrunNum;

    /**
     * Loads the user's buttons for this device. Before caching, each button whose control number
     * matches one from the last type-93 report takes that report's type as its state. The full
     * list is cached before setAdapterDate, which may clear it down to one entry's sub-controls.
     */
    public void initNetuserForControl() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().userForControl(token, "" + deviceDetails.getId())
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> data) {
                        rutrunNum = 0;
                        //获取后台返回的按钮控制数据
                        if (myControlsList != null && myControlsList.size() != 0) {
                            for (UserForControlResponse response : data) {
                                for (ControlsBean bean : myControlsList) {
                                    if (response.getControlNum() == bean.getNum()) {
                                        response.setState(bean.getType());
                                    }
                                }
                            }
                        }
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + deviceDetails.getId(), GsonUtils.getInstance().toJson(data));
                        setAdapterDate(data);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only connection, DNS, timeout and TLS handshake errors retry. Because
                        // rutrunNum is raised after each new request, a device that keeps failing
                        // is tried three times in all: first try, then retries at counts 0 and 1.
                        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException
                                || e instanceof SSLHandshakeException) {
                            if (rutrunNum < 2) {
                                initNetuserForControl();
                                rutrunNum++;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    //恢复蓝色按钮状态
    private void setCopyNoSelect() {
        // Turns all eight copy/IR switch images off without touching isNum.
        ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy5Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR1Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
    }

    //控制显示那几个按钮
    private void setCopyLayoutShow(boolean isGone) {
        if (!itemsBean.isIsSuper()) {
            itemsBean.getDetails().getMode();
        } else {
            btnInvisibleAll.setImageResource(isGone ? R.drawable.ic_copy_visible_show : R.drawable.ic_copy_visible_show_now);
            if (((mBtnAdapter.getoCNum() << 31) >> 31) == -1) {
                copy2Layout.setVisibility(isGone ? View.VISIBLE : View.INVISIBLE);
            }
            if (((mBtnAdapter.getoCNum() >> 1 << 31) >> 31) == -1) {
                copy3Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 2 << 31) >> 31) == -1) {
                copy4Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 3 << 31) >> 31) == -1) {
                copy5Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 5 << 31) >> 31) == -1) {
                IR1Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 6 << 31) >> 31) == -1) {
                IR2Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 7 << 31) >> 31) == -1) {
                IR3Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
            if (((mBtnAdapter.getoCNum() >> 8 << 31) >> 31) == -1) {
                IR4Layout.setVisibility(isGone ? View.VISIBLE : View.GONE);
            }
        }
    }

    private static final String goneKey = "Gone:";

    /**
     * With mID not 0, the list is replaced in place by copies of the matching entry's
     * sub-controls. If no entry matches, or the entry has no sub-controls, the full list is kept.
     * Columns then follow the count: under 4 buttons gives 1, under 6 gives 2, up to 9 gives 3,
     * and more gives 4. Example: 5 buttons use 2 columns and 10 use 4. An empty list leaves
     * layoutBottom unchanged.
     */
    private void setAdapterDate(List<UserForControlResponse> data) {
        if (data == null) {
            return;
        }
        if (mID != 0) {
            List<UserForControlResponse> userForControlResponse = new ArrayList<>();
            for (UserForControlResponse res : data) {
                if (res.getId() == mID) {
                    userForControlResponse = res.getScs();
                }
            }
            if (userForControlResponse != null && userForControlResponse.size() != 0) {
                data.clear();
                for (UserForControlResponse res : userForControlResponse) {
                    UserForControlResponse addRes = new UserForControlResponse(res.getId(), res.getControlName(), res.getControlNum(), res.getIcon(), res.getPage());
                    data.add(addRes);
                    mDoorControlNum = addRes.getPage();
                }
            }
        }

        // If the adapter does not exist yet, mListDate takes the list and initSwitchAdapter
        // creates both adapters and their listeners again.
        if (mAdapter != null) {
            mAdapter.setNewData(data);
        } else {
            mListDate = data;
            initSwitchAdapter();
            mAdapter.setNewData(data);
        }
        int columnSpanCount = 4;
        if (data.size() < 4) {
            columnSpanCount = 1;
        } else if (data.size() < 6) {
            columnSpanCount = 2;
        } else if (data.size() <= 9) {
            columnSpanCount = 3;
        }
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getActivity(), columnSpanCount);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(manager);
        }
        if (data.size() != 0) {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /*********************Event*******************************************************************************************/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // All six listed actions are accepted, but only "onResumeDeviceControl", which reloads the
        // buttons, and "onResumeAliyunInfo", which redraws the area texts, do anything.
        if (getActivity().getString(R.string.not_find_ble).equals(myEvent.getAction()) ||
                getActivity().getString(R.string.connection_failed).equals(myEvent.getAction())
                || getActivity().getString(R.string.On_line).equals(myEvent.getAction())
                || getActivity().getString(R.string.In_connection).equals(myEvent.getAction())
                || "onResumeAliyunInfo".equals(myEvent.getAction())
                || "onResumeDeviceControl".equals(myEvent.getAction())) {

            if ("onResumeDeviceControl".equals(myEvent.getAction())) {
                initNetuserForControl();
            }
            if ("onResumeAliyunInfo".equals(myEvent.getAction())) {
                setAreaInfo();
            }
        } else if ("isCancelTouch".equals(myEvent.getAction())) {
            // Ends a long press from outside the grid: stops the repeat timer, clears the flag and
            // sends state 13 for the stored target. Without an earlier long press, longBean is
            // null and nothing is sent.
            RxTimeUtils.cancel();
            isLongClick = false;
            if (longBean != null) {
                LogUtils.e("isCancelTouch 发送");
                ((DeviceSwitchActivity) getActivity()).getSwitchInfo(longBean.deviceId, longBean.controlId, 13, longBean.controlNum, longBean.doorNum);
            }
        } else if ("toResumeDeviceState".equals(myEvent.getAction())
                && itemsBean.getItemType() != 1 && !itemsBean.isMyCamera()) {
            // Refreshes the area list and hint for devices that are not item type 1 and not own
            // cameras.
            getAliyunLocal(false);
            setAreaInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDownUp(UpEvent bean) {
        LogUtils.e("isLong", "我是获取抬起动作");
        // Sends state 13 for the control named in the event while a state-12 long press is active,
        // and resets the selection. isLongClick stays set here; the click that follows clears it.
        if (isLongClick) {
            LogUtils.e("isLong", "我是长按结束");
            ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getAction().getId(), 13, bean.getAction().getControlNum(), bean.getAction().getPage());
            if (mBtnAdapter.getIsNum() != 0) {
                mBtnAdapter.setIsNum(0);
                mBtnAdapter.notifyDataSetChanged();
            }
        }
    }

    //Ali返回数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean bean) {
        // Reports are handled only while the page is visible. A report for another user, a report
        // with no details id, or a report for another device (matched by id or did) is dropped.
        // For scmMode 101, a report whose first control number differs from mDoorControlNum is
        // also dropped.
        if (!isUiShow()) {
            LogUtil.e("我是getUserVisibleHint不可见");
            return;
        }
        LogUtil.e("我是getUserVisibleHint可见");
        if (itemsBean == null) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }

        // The report's user id may match either the stored userId or the stored Aliyun_DeviceName.
        if (!(bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) || bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))) {
            return;
        }
        if (TextUtils.isEmpty(bean.getDetailsId())) {
            return;
        }
        if (!(bean.getDetailsId().equals("" + itemsBean.getDetails().getId()) || bean.getDetailsId().equals(itemsBean.getDetails().getDid()))) {
            LogUtils.e("不是当前设备" + bean.getDetailsId());
            return;
        }
        LogUtils.e("当前设备:" + bean.getDetailsId() + "接收数据：" + GsonUtils.getInstance().toJson(bean));
        //添加一个状态switch的最后一项门不是主控的情况
        if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101 && bean.getControls() != null && bean.getControls().size() != 0
                && mDoorControlNum != bean.getControls().get(0).getNum()) {
            LogUtils.e("mDoorControlNum != bean.getControls().get(0).getNum())" + mDoorControlNum + " =?" + bean.getControls().get(0).getNum());
            return;
        }
        int mType = bean.getType();
        switch (mType) {
            case 93://主控按钮状态
                LogUtils.e("wrz 93");
                // Kept so that a later initNetuserForControl can apply these control types to
                // freshly loaded buttons.
                myControlsList = bean.getControls();
                for (UserForControlResponse response : mAdapter.getData()) {
                    for (ControlsBean bean1 : bean.getControls()) {
                        if (response.getControlNum() == bean1.getNum()) {
                            response.setState(bean1.getType());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 97: {//安控状态数据
                // A status report proves the device is online, so the 9-second offline timer is
                // cancelled before it can show the panel.
                RxTimeUtils2.cancel();//定时器失效
                LogUtils.e(" LinkKit Received wrz 97");
                layoutStateInfo.setVisibility(View.GONE);
                ((DeviceSwitchActivity) getActivity()).dialogUtils.dismissProgress();
                ((DeviceSwitchActivity) getActivity()).setOnline(true);
                isOnline = true;
                // Only a report addressed by the numeric details id, not by did, is saved as the
                // device info.
                if (bean.getDetailsId().equals("" + itemsBean.getDetails().getId())) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(bean));
                }
                ivOnline.setBackground(BaseApplication.getApp().getDrawable(R.drawable.bg_circle_online));
                if (itemsBean.isIsSuper()) {
                    btnInvisible.setVisibility(View.VISIBLE);
                    tvInvisibleWord.setVisibility(View.VISIBLE);
                    // Restores the row toggle saved by onClick: a missing key counts as shown, and
                    // the IR key defaults to hidden.
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean(goneKey + deviceDetails.getId(), true)) {
                        btnInvisible.setImageResource(R.drawable.ic_visible);
                        mBtnRecyclerView.setVisibility(isFullActivity() ? View.GONE : View.VISIBLE);
                    } else {
                        btnInvisible.setImageResource(R.drawable.ic_visible_not);
                        mBtnRecyclerView.setVisibility(View.GONE);
                    }
                    if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("Gone:" + deviceDetails.getId() + "IR", false)) {
                        setCopyLayoutShow(true);
                    } else {
                        setCopyLayoutShow(false);
                    }
                }

                try {

                    // The brand button appears for super users when mcuId is 1002, or when bT is
                    // non-zero and mcuId is outside 901–905 and 1005. Errors while reading these
                    // values are swallowed, leaving the button as it was.
                    if (itemsBean.getDetails().getMcuId() == 1002) {
                        if (itemsBean.isIsSuper()) {
                            btnInvisibleBrand.setVisibility(View.VISIBLE);
                            tvInvisibleBrandWord.setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getbT() != 0 && itemsBean.isIsSuper()
                            && itemsBean.getDetails().getMcuId() != 901
                            && itemsBean.getDetails().getMcuId() != 902
                            && itemsBean.getDetails().getMcuId() != 903
                            && itemsBean.getDetails().getMcuId() != 904
                            && itemsBean.getDetails().getMcuId() != 905
                            && itemsBean.getDetails().getMcuId() != 1005
                            && (itemsBean.isIsSuper())) {
                        btnInvisibleBrand.setVisibility(View.VISIBLE);
                        tvInvisibleBrandWord.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                // Modes 1 and 2 with a motor report replace the bottom row with motor buttons
                // chosen by mcuId; any other mcuId leaves it empty. isNum is set to 650 plus the
                // motor's S, so an S of 1 gives 651, the OPEN item's type. Without a motor report,
                // the row and its toggle are hidden. Mode 0 restores the saved toggle for super
                // users.
                switch (bean.getMode()) {
                    case 2:
                        mAdapter.setModeTwo(true);
                        ((DeviceSwitchActivity) getActivity()).initIotSubscribe(3);
                        if (bean.getMotor() != null) {
                            mBtnState.clear();
                            if (deviceDetails.getMcuId() == LogUtils.Product_MID_KIT14) {
                                mBtnState.add(new AddDeviceItem("OPEN", 0x28B));
                                mBtnState.add(new AddDeviceItem("STOP", 0x28D));
                                mBtnState.add(new AddDeviceItem("CLOSE", 0x28C));
                            } else if (deviceDetails.getMcuId() == LogUtils.Product_MID_KIT34) {
                                mBtnState.add(new AddDeviceItem("OPEN", 0x28B));
                                mBtnState.add(new AddDeviceItem("CLOSE", 0x28C));
                                mBtnState.add(new AddDeviceItem("LOCK", 0x28E));
                                mBtnState.add(new AddDeviceItem("STOP", 0x28D));
                            }
                            try {
                                mBtnAdapter.setIsNum(bean.getMotor().getS() + 650);
                            } catch (Exception e) {

                            }
                            mBtnAdapter.notifyDataSetChanged();
                            mBtnRecyclerView.setVisibility(View.VISIBLE);
                            btnInvisible.setVisibility(View.GONE);
                            tvInvisibleWord.setVisibility(View.GONE);
                        } else {
                            mBtnRecyclerView.setVisibility(View.GONE);
                            btnInvisible.setVisibility(View.GONE);
                            tvInvisibleWord.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        mAdapter.setModeTwo(false);//Door模式
                        if (bean.getMotor() != null) {
                            mBtnState.clear();
                            if (deviceDetails.getMcuId() == LogUtils.Product_MID_KIT14) {
                                mBtnState.add(new AddDeviceItem("OPEN", 0x28B));
                                mBtnState.add(new AddDeviceItem("STOP", 0x28D));
                                mBtnState.add(new AddDeviceItem("CLOSE", 0x28C));
                            } else if (deviceDetails.getMcuId() == LogUtils.Product_MID_KIT34) {
                                mBtnState.add(new AddDeviceItem("OPEN", 0x28B));
                                mBtnState.add(new AddDeviceItem("CLOSE", 0x28C));
                                mBtnState.add(new AddDeviceItem("LOCK", 0x28E));
                                mBtnState.add(new AddDeviceItem("STOP", 0x28D));
                            }
                            try {
                                mBtnAdapter.setIsNum(bean.getMotor().getS() + 650);
                            } catch (Exception e) {

                            }
                            mBtnAdapter.notifyDataSetChanged();
                            mBtnRecyclerView.setVisibility(View.VISIBLE);
                            btnInvisible.setVisibility(View.GONE);
                            tvInvisibleWord.setVisibility(View.GONE);

                        } else {
                            mBtnRecyclerView.setVisibility(View.GONE);
                            btnInvisible.setVisibility(View.GONE);
                            tvInvisibleWord.setVisibility(View.GONE);
                        }
                        break;
                    case 0:
                        if (itemsBean.isIsSuper()) {
                            btnInvisible.setVisibility(View.VISIBLE);
                            tvInvisibleWord.setVisibility(View.VISIBLE);
                            if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean(goneKey + deviceDetails.getId(), true)) {
                                btnInvisible.setImageResource(R.drawable.ic_visible);
                                mBtnRecyclerView.setVisibility(isFullActivity() ? View.GONE : View.VISIBLE);
                            } else {
                                btnInvisible.setImageResource(R.drawable.ic_visible_not);
                                mBtnRecyclerView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                String version = bean.getVersion();
                int mode = bean.getMode();
                // A non-zero oC gives super users the copy/IR toggle, and stores the bit mask in
                // the adapter before setCopyLayoutShow reads it.
                if (bean.getoC() != null) {
                    if (bean.getoC() != 0 && itemsBean.isIsSuper()) {
                        mBtnAdapter.setoCNum(bean.getoC());
                        btnInvisibleAll.setVisibility(View.VISIBLE);
                        tvInvisibleAllWord.setVisibility(View.VISIBLE);
                        if (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("Gone:" + deviceDetails.getId() + "IR", false)) {
                            setCopyLayoutShow(true);
                        } else {
                            setCopyLayoutShow(false);
                        }
                    }
                }


                // The reported mode and version are written into the in-memory device, so mode
                // checks in later reports and clicks use them. version must not be null here, or
                // equals throws.
                itemsBean.getDetails().setMode(mode);
                if (!version.equals("" + itemsBean.getDetails().getSv())) {
                    itemsBean.getDetails().setSv(version);
                }

            }
            break;
            case 1: {//远程控制状态数据
                // A remote-control result. Outside modes 1 and 2, control type 1 reports success
                // and type 2 failure as a snackbar, skipped for state 10 or while a copy/IR/mode
                // selection is active. In mode 2 the grid is only refreshed; mode 1 changes
                // nothing. A motor value moves the selection to 650 plus S.
                if (bean.getControls() != null && bean.getControls().size() != 0) {
                    // In modes 1 and 2, getBtnControlName updates matching button states instead
                    // of returning a name, so the refresh below shows the new states.
                    String mName = getBtnControlName(bean);
                    int controlType = bean.getControls().get(0).getType();
                    if (controlType == 1) {
                        if (itemsBean.getDetails().getMode() != 1 && itemsBean.getDetails().getMode() != 2) {
                            if (bean.getControls().get(0).getState() != 10) {
                                String mMessage = mName + " -> " + getString(R.string.string_p2p_controls_success);
                                if (mBtnAdapter.getIsNum() == 0) {
                                    testShowSnackbar(mMessage);
                                }
                            }
                        } else if (itemsBean.getDetails().getMode() != 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (controlType == 2 && mAdapter != null) {
                        if (itemsBean.getDetails().getMode() != 1 && itemsBean.getDetails().getMode() != 2) {
                            if (bean.getControls().get(0).getState() != 10) {
                                String mMessage = mName + " -> " + getString(R.string.string_p2p_controls_fail);
                                if (mBtnAdapter.getIsNum() == 0) {
                                    testShowSnackbar(mMessage);
                                }
                            }
                        } else if (itemsBean.getDetails().getMode() != 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (bean.getMotor() != null) {
                        try {
                            mBtnAdapter.setIsNum(bean.getMotor().getS() + 650);
                            mBtnAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }
            }
            break;
            case 96: {// 编码返回数据
                // The e code chooses the dialog: 0 and 15001 show nothing; 1 and unlisted codes
                // show the device's em text, except that the text "The button has not been copied"
                // maps to a localized string. Code 1 with an empty em also shows that string,
                // while unlisted codes with an empty em show nothing. Codes 2–6 show fixed hints.
                // Every path ends by clearing the selection.
                int e = bean.getE();
                switch (e) {
                    case 0:
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(bean.getEm())) {
                            if (bean.getEm().equals("The button has not been copied")) {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 3);
                            } else {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), bean.getEm(), 3);
                            }
                        } else {
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 3);
                        }
                        break;
                    case 2:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.hint_getEm2), 3);
                        break;
                    case 3:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.hint_getEm3), 3);
                        break;
                    case 4:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.hint_getEm4), 3);
                        break;
                    case 5:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.hint_getEm5), 2);
                        break;
                    case 6:
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.hint_getEm6), 2);
                        break;
                    case 15001:

                        break;
                    default:
                        if (!TextUtils.isEmpty(bean.getEm())) {
                            if (bean.getEm().equals("The button has not been copied")) {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 3);
                            } else {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), bean.getEm(), 3);
                            }
                        }
                        break;
                }
                mBtnAdapter.setIsNum(0);//显示为初始化状态
                setCopyNoSelect();
                mBtnAdapter.notifyDataSetChanged();
            }

            break;
            case 99: {//拷贝返回数据

                if (bean.getControls() != null && bean.getControls().size() != 0) {
                    String mName = getBtnControlName(bean);
                    String mHz = "";
                    // A zero mhz value adds nothing to the message.
                    if (!(bean.getControls().get(0).getMhz() == 0)) {
                        mHz = "  mhz:" + bean.getControls().get(0).getMhz();
                    }
                    // Modes 1 and 2 only refresh the grid, and only in mode 2. Otherwise the first
                    // control's type chooses the outcome: 1 success, 2 failure, 3 retry prompt, 99
                    // snackbar.
                    if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                        if (itemsBean.getDetails().getMode() != 1) {
                            mAdapter.notifyDataSetChanged();
                            LogUtils.e("1 mAdapter.notifyDataSetChanged();");
                        }
                    } else {
                        switch (bean.getControls().get(0).getType()) {
                            case 1:
                                if (!isLongClick) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // stays empty when the state is 10
                                String mMessage = "";
                                if (bean.getControls().get(0).getState() != 10) {
                                    mMessage = mName + (bean.getControls().get(0).getState() == 4 ? "COPY " : "") + " -> " + getString(R.string.string_p2p_controls_success) + mHz;
                                    // For devices not in scmMode 101 whose sv compares equal to
                                    // 1.0.2, a copy success (state 4) is followed by a state-11
                                    // send for the copied number and its inType page, except on
                                    // product 150.
                                    if (!(itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) && !TextUtils.isEmpty(itemsBean.getDetails().getSv()) && AppUtils.getVersionType(itemsBean.getDetails().getSv(), "1.0.2") == 0
                                            && bean.getControls().get(0).getState() == 4) {
                                        LogUtils.e("拷贝成功 控制一次 拦截处理");
                                        if (itemsBean.getDetails().getProductId() != 150) {
                                            ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), 0, 11, bean.getControls().get(0).getNum(), bean.getControls().get(0).getInType());
                                        }

                                    }


                                    // After success, any copy/IR/mode selection is cleared, so the
                                    // next press is a plain control.
                                    if (mBtnAdapter.getIsNum() != 0) {
                                        if (mBtnAdapter.getIsNum() == 15) {
                                            ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                                        } else if (mBtnAdapter.getIsNum() == 14) {
                                            ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                                        } else if (mBtnAdapter.getIsNum() == 16) {
                                            ivShowCopy4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                                        }
                                        mBtnAdapter.setIsNum(0);
                                        setCopyNoSelect();
                                        mBtnAdapter.notifyDataSetChanged();
                                    } else {
                                        setCopyNoSelect();
                                    }
                                }
                                // States 10 to 13 show the dialog only when the smartDialogCheck
                                // flag for this device is set; other states always show it.
                                boolean mNotChecked = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
                                if (bean.getControls().get(0).getState() == 10 || bean.getControls().get(0).getState() == 11
                                        || bean.getControls().get(0).getState() == 12 || bean.getControls().get(0).getState() == 13) {
                                    if (mNotChecked) {
                                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), mMessage, 2);
                                    }
                                } else {
                                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), mMessage, 2);
                                }


                                break;
                            case 2:
                                mAdapter.notifyDataSetChanged();
                                if (bean.getControls().get(0).getState() != 10) {
                                    mName = mName + " -> " + getString(R.string.string_p2p_controls_fail);
                                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), mName, 3);

                                    if (mBtnAdapter.getIsNum() != 0) {
                                        // On failure with an active selection, the same version
                                        // rule as for success sends state 11 for the control, with
                                        // page 0.
                                        if (!(itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) && !TextUtils.isEmpty(itemsBean.getDetails().getSv()) && AppUtils.getVersionType(itemsBean.getDetails().getSv(), "1.0.2") == 0) {
                                            LogUtils.e("拷贝失败 控制一次 拦截处理");
                                            ((DeviceSwitchActivity) getActivity()).getSwitchInfo(itemsBean.getId(), 0, 11, bean.getControls().get(0).getNum(), 0);
                                        }

                                        if (mBtnAdapter.getIsNum() == 15) {
                                            ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                                        } else if (mBtnAdapter.getIsNum() == 14) {
                                            ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                                        }
                                        mBtnAdapter.setIsNum(0);
                                        setCopyNoSelect();
                                        mBtnAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case 3:
                                mName = getString(R.string.string_p2p_controls_again);
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), mName, 4);
                                break;
                            case 4:
                                mName = getString(R.string.string_p2p_controls_ing);
                                break;
                            case 99:
                                if (bean.getControls().get(0).getState() != 10) {
                                    mName = mName + " -> " + getString(R.string.string_p2p_controls_success);
                                    if (mBtnAdapter.getIsNum() == 0) {
                                        testShowSnackbar(mName);
                                    }
                                }
                                break;
                        }
                    }
                } else if (bean.getSh() != null && bean.getSh().getS() != null) {
                    String mHz = "";
                    if (bean.getSh().getS() != null) {
                        mHz = "";
                        if (!TextUtils.isEmpty(bean.getSh().getS().getD())) {
                            mHz += "\ndetail::" + bean.getSh().getS().getD();
                        }
                        mHz += "\nmhz:" + bean.getSh().getS().getMhz();
                    }
                    switch (TestMyEnum.getTypeEnum(bean.getSh().getS().getS())) {
                        case SHReturnState_Success:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success) + mHz, 2);
                            break;
                        case SHReturnState_Failure:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_fail), 4);
                            break;
                        case SHReturnState_No_Copy:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 4);
                            break;
                        case SHReturnState_SaveSeed:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.shreturnstate_saveseed), 4);
                            break;
                        case SHReturnState_AgainClickRemote:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.shreturnstate_aginclick), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_WuXianMa:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.shreturnstate_faac_no_have_wuxianma), 4);
                            break;
                        case SHReturnState_FAAC_NoHave_XueXiMa:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.shreturnstate_faac_nohave_xuexiama), 4);
                            break;
                    }
                }
                // The selection is cleared after every copy report; a motor value then sets it to
                // 650 plus S.
                mBtnAdapter.setIsNum(0);
                mBtnAdapter.notifyDataSetChanged();
                if (bean.getMotor() != null) {
                    try {
                        mBtnAdapter.setIsNum(bean.getMotor().getS() + 650);

                        mBtnAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }
            break;
            case 2005://上报网关连接状态数据
                // Gateway connection report: hides the offline panel and marks the page online, as
                // a type-97 report does, but without the other updates.
                layoutStateInfo.setVisibility(View.GONE);
                isOnline = true;
                ivOnline.setBackground(BaseApplication.getApp().getDrawable(R.drawable.bg_circle_online));
                break;
            default:
                break;


        }
    }

    /**
     * Skipped while a state-12 long press is active. Otherwise the grid is refreshed, and the
     * snackbar appears only when the smartDialogCheck flag for this device is set.
     */
    private void testShowSnackbar(String messgae) {
        if (!isLongClick) {
            mAdapter.notifyDataSetChanged();
            boolean mNotChecked = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getBoolean("smartDialogCheck" + itemsBean.getDetails().getId(), false);
            if (mNotChecked) {
                Snackbar message = Snackbar.make(layoutBottomAll, messgae, Snackbar.LENGTH_SHORT);
                message.show();
            }
        }
    }

    /**
     * Finds the grid button matching a reported control: by inType for scmMode 101 devices, by num
     * otherwise. Outside modes 1 and 2 it returns the first match's name. In modes 1 and 2 it
     * instead copies the reported type onto every match and returns "". Example: a report for
     * control 3 in mode 0 returns the name of the button whose control number is 3. No match
     * returns "".
     */
    private String getBtnControlName(AliControlsBean bean) {
        for (UserForControlResponse response : mAdapter.getData()) {
            for (ControlsBean bean1 : bean.getControls()) {
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                    if (response.getControlNum() == bean1.getInType()) {
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            response.setState(bean1.getType());
                        } else {
                            return response.getControlName();
                        }
                    }
                } else {
                    if (response.getControlNum() == bean1.getNum()) {
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            response.setState(bean1.getType());
                        } else {
                            return response.getControlName();
                        }
                    }
                }
            }
        }
        return "";
    }


}
