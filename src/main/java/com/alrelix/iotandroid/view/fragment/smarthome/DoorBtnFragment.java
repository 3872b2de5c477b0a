/*
 * Drives the button screen of a remote-controlled door device inside SmartDoorActivity. The device
 * record and its list of controls come from MMKV stores, and the controls are shown in a grid; the
 * control list is also cached as JSON so onResume can restore it. Taps, long presses and releases
 * are turned into numeric control states and passed to the host activity's getSwitchInfo, with an
 * optional per-control password check first. EventBus events from the host then update the screen:
 * online state, area labels, per-control states and result dialogs. A bottom row of mode buttons
 * and eight copy/IR toggles sets mBtnAdapter's isNum, and that value picks the state sent with the
 * next control command.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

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
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceBottomBtnAdapter;
import com.alrelix.iotandroid.adpter.AddDeviceBtnAdapter;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.cache.DeviceLongBean;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.ControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.UpEvent;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.ScreenUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.add.AddDeviceNextInfoActivity;
import com.alrelix.iotandroid.view.activity.device.BrandSelectActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnPwdPopupView;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.widget.ScrollLinearLayoutManager;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Declared as CustomAdapt so the AndroidAutoSize library scales this screen using the values from
 * getSizeInDp and isBaseOnWidth.
 */
public class DoorBtnFragment extends BaseFragment implements CustomAdapt {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_recyclerView)
    RecyclerView mBtnRecyclerView;
    /**
     * Taken from the "mid" argument. When nonzero, setAdapterDate swaps the control list for the
     * sub-controls of the entry with this id.
     */
    private Long mID;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layoutBottom;
    @BindView(R.id.tv_userto_service_area)
    TextView tvUsertoServiceArea;
    @BindView(R.id.tv_deviceto_service_area)
    TextView tvDevicetoServiceArea;
    @BindView(R.id.layout_bottom_info)
    ConstraintLayout layoutBottomHint;
    @BindView(R.id.layout_state_info)
    ConstraintLayout layoutStateInfo;
    @BindView(R.id.btn_iv_Invisible)
    ImageView btnInvisible;
    @BindView(R.id.btn_iv_onLine)
    ImageView ivOnline;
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
    @BindView(R.id.copy2Layout)
    ConstraintLayout copy2Layout;
    @BindView(R.id.copy3Layout)
    ConstraintLayout copy3Layout;
    @BindView(R.id.copy4Layout)
    ConstraintLayout copy4Layout;
    @BindView(R.id.copy5Layout)
    ConstraintLayout copy5Layout;
    @BindView(R.id.IR1Layout)
    ConstraintLayout IR1Layout;
    @BindView(R.id.IR2Layout)
    ConstraintLayout IR2Layout;
    @BindView(R.id.IR3Layout)
    ConstraintLayout IR3Layout;
    @BindView(R.id.IR4Layout)
    ConstraintLayout IR4Layout;
    @BindView(R.id.tv_copy2_name)
    TextView tvCopy2Name;
    @BindView(R.id.tv_copy3_name)
    TextView tvCopy3Name;
    @BindView(R.id.top_red)
    ImageView topRed;
    /**
     * Backing list for mAdapter. setAdapterDate replaces it with the list it receives the first
     * time it builds the adapter.
     */
    private List<UserForControlResponse> mListDate;
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Grid of control buttons. Its item child click and long-click listeners send the commands.
     */
    private AddDeviceBtnAdapter mAdapter;
    /**
     * Bottom mode row. Its isNum value (0 for none, position+1 for a row item, 14–17 or 19–22 for
     * a copy/IR slot) is read by every place that chooses a command state, and its oCNum bit mask
     * decides which copy/IR slots can appear.
     */
    private AddDeviceBottomBtnAdapter mBtnAdapter;
    private List<ALiYunLocalUrlResoponse> aliyunListDate;
    private ALiYunLocalUrlResoponse nowLocalArea;
    /**
     * Prefix of two MMKV boolean flags. Prefix plus did stores whether the bottom row is shown and
     * defaults to true; prefix plus did plus "IR" stores whether the copy/IR slots are shown and
     * defaults to false.
     */
    private static final String goneKey = "Gone:";
    private int rutrunNum;
    /**
     * Items for the bottom row. Only initSwitchData fills it, according to the user's super flag
     * and the device's scmMode and csrId.
     */
    private List<AddDeviceItem> mBtnState;
    private List<ControlsBean> myControlsList;
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;
    /**
     * Set when a long press sends state 12. The click that Android delivers after an unconsumed
     * long press reads it to skip the normal tap command, and release events read it too.
     */
    private boolean isLongClick;
    /**
     * Last long-pressed control. The "isCancelTouch" event uses it to send state 13 for that
     * control.
     */
    private DeviceLongBean longBean;
    /**
     * Page of the last sub-control copied in setAdapterDate. For scmMode 101 devices, a control
     * event whose first control num differs from it is ignored.
     */
    private int mDoorControlNum = 0;

    /**
     * Sets the design width for AndroidAutoSize: 716 dp in landscape and 414 dp otherwise, so
     * layouts scale to the current orientation.
     */
    @Override
    public float getSizeInDp() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 716 : 414;
    }

    /**
     * Returning true makes AndroidAutoSize scale by screen width, using the size from getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        int orientation = getResources().getConfiguration().orientation;
        return true;
    }

    /**
     * True when the product's change-password type is 3, or when the MMKV int "DeviceId_" plus the
     * details id equals 1. The default of 0 gives false for devices with no stored flag. It needs
     * itemsBean, so it must run after itemsBean is loaded.
     */
    public boolean isBle(){
        if (AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId())==3){
            return true;
        }else{
            // Same multi-process MMKV store ("juhuico") that the rest of this class reads and
            // writes. MULTI_PROCESS_MODE lets other processes of the app see these values.
            MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            int aBoolean = kv.getInt("DeviceId_" + itemsBean.getDetails().getId(),0);
            if (aBoolean == 1){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Factory that packs the id under "mid". setUpData reads it back into mID.
     */
    public static RxFragment getInstance(long id) {
        DoorBtnFragment mRxFragment = new DoorBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("mid", id);
        mRxFragment.setArguments(bundle);
        mRxFragment.setArguments(bundle);
        return mRxFragment;
    }

    /**
     * Loads the current device from the "nowDeviceItem" parcelable, then shows the online dot only
     * when isBle is true.
     */
    @Override
    protected void setUpView() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        ivOnline.setVisibility(isBle()?View.VISIBLE:View.GONE);
    }

    /**
     * Reads mID, reloads the device record, then builds lists and adapters. initSwitchData has to
     * run first, because initSwitchAdapter reads deviceDetails, mListDate and mBtnState, which it
     * fills.
     */
    @Override
    protected void setUpData() {
        if (getArguments() != null) {
            mID = getArguments().getLong("mid");
        }
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // initSwitchData ends with initNetuserForControl, and through setAdapterDate that can
        // already create both adapters before the next call.
        initSwitchData();
        initSwitchAdapter();
    }

    /**
     * Refreshes deviceDetails, reloading itemsBean from MMKV if it was cleared, and reloads the
     * function item so the cached button list for its id can be shown again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (itemsBean != null) {
            deviceDetails = itemsBean.getDetails();
        } else {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }

        // The "iotFun" store holds the selected function entry. Its id keys the cached control
        // list written by initNetuserForControl.
        itemDoorBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        String btnList = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + itemDoorBean.getId(), "");
        // An empty string means nothing is cached, and the current adapter data is kept. Otherwise
        // the JSON is turned back into a typed list through a Gson TypeToken, because the generic
        // element type would be lost without it.
        if (!TextUtils.isEmpty(btnList)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            List<UserForControlResponse> responses = GsonUtils.getInstance().fromJson(btnList, type);
            setAdapterDate(responses);
        }
        // getActivity is cast to SmartDoorActivity here and in every command path, so this
        // fragment only works inside that activity.
        if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())==3||MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_"+deviceDetails.getId(),0)==1){
            ((SmartDoorActivity) getActivity()).onResumeIot();
        }else{
            ((SmartDoorActivity) getActivity()).onResumeIot();
        }
    }

    /**
     * Builds the bottom row items and sets the first visibility of the area hint, the row toggle
     * and the row itself. It ends by loading the control list. A missing device record closes the
     * activity instead.
     */
    private void initSwitchData() {
        if (itemsBean == null) {
            getActivity().finish();
            return;
        } else {
            deviceDetails = itemsBean.getDetails();
        }
        mListDate = new ArrayList<>();
        mBtnState = new ArrayList<>();
        // For records whose item type is not 1, camera items return here with empty lists and the
        // controls are not loaded. Others fetch the area list without a dialog.
        if (itemsBean.getItemType()!=1){
            if (itemsBean.isMyCamera()){
                return;
            }
            getAliyunLocal(false);
            // The hint is hidden only when the device's area id equals the stored areaId plus 100.
            // For example, stored 3 and device 103 hides it, while stored 3 and device 104 shows
            // it. A device with no aliyun info shows it.
            if (deviceDetails.getAliyun() != null)
                if (deviceDetails.getAliyun().getAreaId() == (MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId",0) + 100))
                    layoutBottomHint.setVisibility(View.GONE);
                else
                    layoutBottomHint.setVisibility(View.VISIBLE);
            else
                layoutBottomHint.setVisibility(View.VISIBLE);
        }
        // Super users get bottom items in the order COPY, AMC, SEED CODE, or COPY alone for
        // scmMode 101 or csrId 1. A tap sets isNum to position+1, so COPY gives isNum 1, which
        // maps to state 4, AMC gives 2 and SEED CODE gives 3.
        if (itemsBean.isIsSuper()){
            if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101){
                mBtnState.add(new AddDeviceItem("COPY", 4));
            }else {
                if (deviceDetails.getCsrId()!=1){
                    mBtnState.add(new AddDeviceItem("COPY", 4));
                    mBtnState.add(new AddDeviceItem("AMC", 2));
                    mBtnState.add(new AddDeviceItem("SEED\nCODE", 3));
                }else {
                    mBtnState.add(new AddDeviceItem("COPY", 4));
                }
            }
        }
        // The row starts hidden. It is shown for super users of products with id above 100, and
        // the stored flag check below can show it again.
        mBtnRecyclerView.setVisibility(View.GONE);
        if (deviceDetails.getProduct().getId()>100){
            if (itemsBean.isIsSuper()){
                btnInvisible.setVisibility(View.VISIBLE);
                tvInvisibleWord.setVisibility(View.VISIBLE);
                mBtnRecyclerView.setVisibility(View.VISIBLE);
            }
        }else if (AddDeviceUtils.getChangePwdType(deviceDetails.getProduct().getId())==2&&itemsBean.isIsSuper()){
            btnInvisible.setVisibility(View.VISIBLE);
            tvInvisibleWord.setVisibility(View.VISIBLE);
        }

        // For scmMode 101, or details mode 0, super users get the row toggle. scmMode 125 inside
        // this branch can only hide it, and only when this outer condition held through mode 0,
        // because 101 and 125 cannot both match. The row visibility and toggle icon then follow
        // the stored flag, which defaults to shown.
        if ((deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101||deviceDetails.getMode()==0)&&itemsBean.isIsSuper()) {
            if(deviceDetails.getScmMode() != null && deviceDetails.getScmMode()==125){
                btnInvisible.setVisibility(View.GONE);
                tvInvisibleWord.setVisibility(View.GONE);
            } else{
                btnInvisible.setVisibility(View.VISIBLE);
                tvInvisibleWord.setVisibility(View.VISIBLE);
            }

            MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            Boolean aBoolean = kv.getBoolean(goneKey + deviceDetails.getDid(), true);
            if (aBoolean) {
                btnInvisible.setImageResource(R.drawable.ic_visible);
                mBtnRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mBtnRecyclerView.setVisibility(View.GONE);
                btnInvisible.setImageResource(R.drawable.ic_visible_not);
            }
        }

        // Loads the control list from the "iotFun" item, which also creates mAdapter through
        // setAdapterDate if it does not exist yet.
        initNetuserForControl();
    }

    /**
     * One handler for every bound clickable view, switched on view id. The eight copy/IR layouts
     * share one pattern: tapping the selected slot clears isNum to 0, and tapping another slot
     * selects it.
     */
    @OnClick({R.id.btn_change_userservice, R.id.btn_resume_device_net, R.id.btn_iv_Invisible, R.id.btn_iv_Invisible_brand,
            R.id.btn_iv_Invisible_all, R.id.copy2Layout, R.id.copy3Layout,R.id.copy4Layout,R.id.copy5Layout,
            R.id.IR1Layout,R.id.IR2Layout,R.id.IR3Layout,R.id.IR4Layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_userservice:
                getAliyunLocal(true);
                //dialog 选择地区
                break;
            // Toggles the bottom row and stores the choice in the goneKey flag. Any tap by a
            // non-super user takes the show branch.
            case R.id.btn_iv_Invisible:
                if (mBtnRecyclerView.getVisibility() == View.VISIBLE&&itemsBean.isIsSuper()) {
                    mBtnRecyclerView.setVisibility(View.GONE);
                    btnInvisible.setImageResource(R.drawable.ic_visible_not);
                    MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    kv.putBoolean(goneKey + deviceDetails.getDid(), false);
                    // Hiding stores false for both the row and the copy/IR flags. Showing stores
                    // only the row flag, so the copy/IR flag keeps its earlier value for the next
                    // type 97 event.
                    kv.putBoolean(goneKey + deviceDetails.getDid()+"IR", false);
                    setCopyLayoutShow(false);
                } else {
                    mBtnRecyclerView.setVisibility(View.VISIBLE);
                    btnInvisible.setImageResource(R.drawable.ic_visible);
                    MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    kv.putBoolean(goneKey + deviceDetails.getDid(), true);
                    setCopyLayoutShow(true);
                }
                break;
            // If any of the eight copy/IR layouts is visible, all are hidden; otherwise they are
            // shown. setCopyLayoutShow touches only the slots whose oCNum bit is set, so the other
            // slots keep their current visibility.
            case R.id.btn_iv_Invisible_all:
                if(itemsBean.isIsSuper()){
                    if(copy2Layout.getVisibility()==View.VISIBLE||copy3Layout.getVisibility()==View.VISIBLE||copy4Layout.getVisibility()==View.VISIBLE||copy5Layout.getVisibility()==View.VISIBLE
                            ||IR1Layout.getVisibility()==View.VISIBLE||IR2Layout.getVisibility()==View.VISIBLE||IR3Layout.getVisibility()==View.VISIBLE||IR4Layout.getVisibility()==View.VISIBLE){
                        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        kv.putBoolean(goneKey + deviceDetails.getDid()+"IR", false);
                        setCopyLayoutShow(false);
                    }else {
                        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        kv.putBoolean(goneKey + deviceDetails.getDid()+"IR", true);
                        setCopyLayoutShow(true);
                    }

                }
                break;
            case R.id.btn_iv_Invisible_brand:
                if (itemsBean.isIsSuper()){
                    startActivity(new Intent(getActivity(),BrandSelectActivity.class));
                }
                break;
            // Only for products whose show type is 0. It flags a re-pairing run, passes serial
            // number and verify code through MMKV to AddDeviceNextInfoActivity, and then finishes
            // the host activity.
            case R.id.btn_resume_device_net:
                if (AddDeviceUtils.getShowType(itemsBean.getDetails().getProductId()) == 0) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putBoolean("IS_RESUME_DEVICE_NET", true);

                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowSerialNum", deviceDetails.getSerialNum());
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowVerifyCode", deviceDetails.getVerifyCode());
                    startActivityForResult(new Intent(getActivity(), AddDeviceNextInfoActivity.class), 5999);
                    getActivity().finish();
                }

                break;
            // isNum 14 selects this slot. setBtnShowCopyIr lights only the matching indicator, and
            // clearing only turns this slot's own indicator off.
            case R.id.copy2Layout:  //copy button
                if (mBtnAdapter.getIsNum() == 14) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 14);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(14);
                }
                break;
            case R.id.copy3Layout:
                if (mBtnAdapter.getIsNum() == 15) {
                    mBtnAdapter.setIsNum( 0);
                    ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 15);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(15);
                }
                break;
            case R.id.copy4Layout:
                if (mBtnAdapter.getIsNum() == 16) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 16);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(16);
                }
                break;
            case R.id.copy5Layout:
                if (mBtnAdapter.getIsNum() == 17) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowCopy5Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 17);
                    mBtnAdapter.notifyDataSetChanged();
                    setBtnShowCopyIr(17);
                }
                break;
            case R.id.IR1Layout:
                if (mBtnAdapter.getIsNum() == 19) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR1Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 19);
                    setBtnShowCopyIr(19);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR2Layout:
                if (mBtnAdapter.getIsNum() == 20) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 20);
                    setBtnShowCopyIr(20);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR3Layout:
                if (mBtnAdapter.getIsNum() == 21) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum( 21);
                    setBtnShowCopyIr(21);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.IR4Layout:
                if (mBtnAdapter.getIsNum() == 22) {
                    mBtnAdapter.setIsNum( 0);
                    mBtnAdapter.notifyDataSetChanged();
                    ivShowIR4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
                } else {
                    mBtnAdapter.setIsNum(22);
                    setBtnShowCopyIr(22);
                    mBtnAdapter.notifyDataSetChanged();
                }
                break;
        }

    }
    /**
     * Lights the one indicator whose slot number matches num (14–17 copy, 19–22 IR) and turns the
     * other seven off. Any other num, such as 0, turns all eight off.
     */
    public void setBtnShowCopyIr(int num){
        ivShowCopy2Stata.setImageResource(num==14?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy3Stata.setImageResource(num==15?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy4Stata.setImageResource(num==16?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy5Stata.setImageResource(num==17?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR1Stata.setImageResource(num==19?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR2Stata.setImageResource(num==20?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR3Stata.setImageResource(num==21?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR4Stata.setImageResource(num==22?R.mipmap.iv_btn_switch_to_on_mtrl:R.mipmap.iv_btn_switch_to_off_mtrl);
    }
    /**
     * Turns all eight copy/IR indicators off. It is used when a bottom row item or a type 99
     * result replaces the copy/IR choice.
     */
    private void setCopyNoSelect(){
        ivShowCopy2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowCopy5Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR1Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR2Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR3Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
        ivShowIR4Stata.setImageResource(R.mipmap.iv_btn_switch_to_off_mtrl);
    }

    // each set bit of oCNum (from the lowest bit up) marks a copy/IR slot that may be shown
    private void setCopyLayoutShow(boolean isShow){
        // Only super users see these slots. For product id 130 only the four copy slots are
        // handled, and the first two get the labels "FSK" and "RAW"; other products also handle IR
        // slots 1–4.
        if (itemsBean.isIsSuper()){
            if(deviceDetails.getProductId()==130){
                btnInvisibleAll.setImageResource(!isShow?R.drawable.ic_copy_visible_show_now:R.drawable.ic_copy_visible_show);
                // Shifting left by 31 moves the tested bit into the sign bit, and the arithmetic
                // right shift by 31 spreads it, giving -1 (0xFFFFFFFF) if the bit is set and 0 if
                // not. Hiding makes copy2 INVISIBLE, which keeps its space, while the other slots
                // become GONE.
                if ((mBtnAdapter.getoCNum()<<31>>31)==0xFFFFFFFF){
                    tvCopy2Name.setText("FSK");
                    copy2Layout.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
                }

                if ((mBtnAdapter.getoCNum()>>1<<31>>31)==0xFFFFFFFF){
                    tvCopy3Name.setText("RAW");
                    copy3Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>2<<31>>31)==0xFFFFFFFF){
                    copy4Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>3<<31>>31)==0xFFFFFFFF){
                    // When bit 3 is set, copy5 follows isShow like the other slots.
                    copy5Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
            }else {
                btnInvisibleAll.setImageResource(!isShow?R.drawable.ic_copy_visible_show_now:R.drawable.ic_copy_visible_show);
                if ((mBtnAdapter.getoCNum()<<31>>31)==0xFFFFFFFF){
                    copy2Layout.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
                }

                if ((mBtnAdapter.getoCNum()>>1<<31>>31)==0xFFFFFFFF){
                    copy3Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>2<<31>>31)==0xFFFFFFFF){
                    copy4Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>3<<31>>31)==0xFFFFFFFF){
                    copy5Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                // IR slots use bits 5–8, and bit 4 is not tested. For example, oCNum 289
                // (256+32+1) has bits 0, 5 and 8 set, so only copy2, IR1 and IR4 are changed.
                if ((mBtnAdapter.getoCNum()>>5<<31>>31)==0xFFFFFFFF){
                    IR1Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>6<<31>>31)==0xFFFFFFFF){
                    IR2Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>7<<31>>31)==0xFFFFFFFF){
                    IR3Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
                if ((mBtnAdapter.getoCNum()>>8<<31>>31)==0xFFFFFFFF){
                    IR4Layout.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
            }

        }
    }

    /**
     * Creates both adapters and wires their listeners. csrId 1 switches the grid adapter to mode
     * 1, and the starting span of 2 is replaced by setAdapterDate according to the item count.
     */
    private void initSwitchAdapter() {
        mAdapter = new AddDeviceBtnAdapter(R.layout.layout_play_btn_item, mListDate, deviceDetails.getProduct().getId(), topRed);
        if (deviceDetails.getCsrId() == 1)
            mAdapter.setIsMode(1);
        mRecyclerView.setAdapter(mAdapter);
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);

        //长按
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            // Long press: it stops any repeating timer, applies the password gate, picks the state
            // from isNum (12 when nothing or an unknown value is selected), sends it and remembers
            // the control in longBean for a later state 13.
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e("长按开始");
                RxTimeUtils.cancel();
                UserForControlResponse bean = ((UserForControlResponse) mAdapter.getData().get(position));

                //密码验证
                String pwdNum = bean.getId() + "";
                // A non-empty "PwdControlId" entry means the control is locked. Its last
                // successful entry time is kept in the separate "juhuicoPwdOk" store, keyed by
                // control id.
                String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("PwdControlId" + pwdNum, "");
                if (!TextUtils.isEmpty(pwd)) {
                    MMKV mmkv = MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE);
                    long pwdOkTime = mmkv.getLong("PwdOkControlId" + bean.getId(), 0);
                    long longDate = System.currentTimeMillis();
                    long min2 = 1000 * 60 * 2;
                    long diff = longDate - pwdOkTime;
                    // The divisor is cast to float, so the quotient keeps its fraction. With
                    // min2 = 120000, a gap of 200000 ms gives about 1.67 and prompts. The prompt
                    // appears once more than 120000 ms have passed. A stored
                    // time of 0 (never verified) always prompts. Math.abs makes a stored time in
                    // the future count the same way.
                    float diffHours = Math.abs(diff) / (float) min2;
                    if (diffHours > 1) {//两分钟内不需要再验证
                        // When a prompt is due, the command is not sent. A correct password only
                        // refreshes the verified time, so the user must long-press again within
                        // two minutes to act.
                        new XPopup.Builder(getActivity()).isDestroyOnDismiss(true).asCustom(new AddBtnPwdPopupView(getMContext(), 2).setCallBack(new AddBtnPwdPopupView.CallBack() {
                            @Override
                            public void submit(String pwdNumber) {
                                if (pwd.equals(pwdNumber)) {
                                    mmkv.putLong("PwdOkControlId" + bean.getId(), System.currentTimeMillis());
                                } else {
                                    ToastUtils.show(getMContext(), getString(R.string.pppp_status_pwd_error));
                                }
                            }
                        })).show();
                        return true;
                    }
                }
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");

                // Mapping: isNum 0 becomes 12, 1 becomes 4, 2 and 3 stay as they are, 14–17 and
                // 19–22 stay as they are, and anything else becomes 12.
                int state;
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
                }else if (mBtnAdapter.getIsNum() == 15) {
                    state = 15;
                }else if (mBtnAdapter.getIsNum() == 16) {
                    state = 16;
                }else if (mBtnAdapter.getIsNum() == 17) {
                    state = 17;
                }else if (mBtnAdapter.getIsNum() == 19) {
                    state = 19;
                }else if (mBtnAdapter.getIsNum() == 20) {
                    state = 20;
                }else if (mBtnAdapter.getIsNum() == 21) {
                    state = 21;
                }else if (mBtnAdapter.getIsNum() == 22) {
                    state = 22;
                }else {
                    state = 12;
                }

                // Only the plain hold state (12) counts as a long click. A mode or copy/IR press
                // does not set the flag, so its later click is handled as a normal tap.
                isLongClick = state == 12;

                ((SmartDoorActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), state, bean.getControlNum(), bean.getPage());
                longBean = new DeviceLongBean(itemsBean.getId(), bean.getId(), state, bean.getControlNum(), bean.getPage());
                // Repeats are used only when the firmware version compares as newer than "1.1.9",
                // the product is P125 and the state is 12. RxTimeUtils.cancel, called on the next
                // click, long press or cancel event, stops them.
                int result = AppUtils.getVersionType(itemsBean.getDetails().getWv(), "1.1.9");
                if (result > 0 && AddDeviceUtils.isP125(itemsBean.getDetails().getProduct().getId()) && state == 12) {
                    // keep resending the held state while the button stays pressed
                    RxTimeUtils.interval(2500,(tick)->{
                        // Each tick reads isNum again, so a mode changed mid-hold takes effect.
                        // Copy/IR values fall back to 12 here.
                        int myState=0;
                        if (mBtnAdapter.getIsNum() == 0) {
                            myState=12;
                        }else if (mBtnAdapter.getIsNum() == 2) {
                            myState=2;
                        } else if (mBtnAdapter.getIsNum() == 3) {
                            myState=3;
                        }else if (mBtnAdapter.getIsNum() == 1) {
                            myState=4;
                        }else{
                            myState=12;
                        }
                        ((SmartDoorActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), myState, bean.getControlNum(), bean.getPage());
                    });
                }
                // For state 12 it returns false, so Android still delivers a click when the finger
                // lifts. The click listener then sees isLongClick, clears it and sends nothing.
                return state != 12;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tap: it stops any hold timer first. It then either ends a long press or sends
                // one command whose state comes from isNum, with 11 replacing 12 for the plain
                // case, and finally clears isNum.
                UserForControlResponse bean = ((UserForControlResponse) mAdapter.getData().get(position));
                RxTimeUtils.cancel();
                if (isLongClick) {
                    LogUtils.e("长按结束");
                    isLongClick = false;
                    return;
                } else {
                    // Same mapping as the long press, except that no selection or an unknown value
                    // gives 11 instead of 12.
                    int mDoorControlType;
                    if (mBtnAdapter.getIsNum() == 0) {
                        mDoorControlType = 11;
                    } else if (mBtnAdapter.getIsNum() == 2) {
                        mDoorControlType = 2;
                    } else if (mBtnAdapter.getIsNum() == 3) {
                        mDoorControlType = 3;
                    } else if (mBtnAdapter.getIsNum() == 1) {
                        mDoorControlType = 4;
                    }else if (mBtnAdapter.getIsNum() == 14) {
                        mDoorControlType = 14;
                    }else if (mBtnAdapter.getIsNum() == 15) {
                        mDoorControlType = 15;
                    }else if (mBtnAdapter.getIsNum() == 16) {
                        mDoorControlType = 16;
                    }else if (mBtnAdapter.getIsNum() == 17) {
                        mDoorControlType = 17;
                    }else if (mBtnAdapter.getIsNum() == 19) {
                        mDoorControlType = 19;
                    }else if (mBtnAdapter.getIsNum() == 20) {
                        mDoorControlType = 20;
                    }else if (mBtnAdapter.getIsNum() == 21) {
                        mDoorControlType = 21;
                    }else if (mBtnAdapter.getIsNum() == 22) {
                        mDoorControlType = 22;
                    } else {
                        mDoorControlType = 11;
                    }

                    String pwdNum = bean.getId() + "";
                    String pwd = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("PwdControlId" + pwdNum, "");
                    // A locked control prompts on every tap, with no two-minute grace. After a
                    // correct password it records the time, sends getMyState (11 when it returns
                    // 0), and clears the bottom selection.
                    if (!isLongClick && !TextUtils.isEmpty(pwd)) {
                        new XPopup.Builder(getActivity()).isDestroyOnDismiss(true).asCustom(new AddBtnPwdPopupView(getMContext(), 1).setCallBack(new AddBtnPwdPopupView.CallBack() {
                            @Override
                            public void submit(String pwdNumber) {
                                if (pwd.equals(pwdNumber)) {
                                    MMKV mmkv = MMKV.mmkvWithID("juhuicoPwdOk", MMKV.MULTI_PROCESS_MODE);
                                    mmkv.putLong("PwdOkControlId" + bean.getId(), System.currentTimeMillis());
                                    ((SmartDoorActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), getMyState() == 0 ? 11 : getMyState(), bean.getControlNum(), bean.getPage());
                                    // Resetting isNum to 0 after each command makes a mode or
                                    // copy/IR selection apply to one command only.
                                    if (mBtnAdapter.getIsNum() != 0) {
                                        mBtnAdapter.setIsNum( 0);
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
                    } else {
                        ((SmartDoorActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getId(), mDoorControlType, bean.getControlNum(), bean.getPage());
                        if (mBtnAdapter.getIsNum() != 0) {
                            mBtnAdapter.setIsNum( 0);
                            mBtnAdapter.notifyDataSetChanged();
                        }
                        if (isLongClick) {
                            isLongClick = false;
                        }
                    }
                }
            }
        });
        // Passes the screen size in pixels to the grid adapter, for its own item sizing.
        mAdapter.setmHeight(ScreenUtils.getPxHeight(getActivity()));
        mAdapter.setmWidht(ScreenUtils.getPxWidth(getActivity()));


        // Stable ids together with turning off change animations stop the bottom row items from
        // cross-fading on every notifyDataSetChanged toggle.
        mBtnAdapter = new AddDeviceBottomBtnAdapter(R.layout.layout_play_btn_bottom_item, mBtnState);
        mBtnAdapter.setHasStableIds(true);
        mBtnRecyclerView.setAdapter(mBtnAdapter);
        // Applies the copy/IR slot visibility to the new adapter's starting oCNum mask. Type 97
        // events call it again after they set the mask.
        setCopyLayoutShow(false);
        ((SimpleItemAnimator) mBtnRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Selecting a row item stores position+1 in isNum and flips that item's state flag.
        mBtnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddDeviceItem bean = (AddDeviceItem) mBtnAdapter.getData().get(position);
                // The items added in initSwitchData have types 4, 2 and 3, so they take this
                // branch, which also turns off every copy/IR indicator. Only types of 640 or more
                // would keep those indicators.
                if (bean.getType() < 640) {
                    mBtnAdapter.setIsNum(position + 1);
                    ((AddDeviceItem) mBtnAdapter.getData().get(position)).setState(!bean.isState());
                    setCopyNoSelect();
                    mBtnAdapter.notifyDataSetChanged();

                } else {
                    mBtnAdapter.setIsNum(position + 1);
                    ((AddDeviceItem) mBtnAdapter.getData().get(position)).setState(!bean.isState());
                    mBtnAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Requests the area list with the user token. isToShow is also sent as "isAll" and decides
     * whether the area choice dialog opens on success.
     */
    public void getAliyunLocal(boolean isToShow) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("token", token);
        stringObjectMap.put("isAll", isToShow);
        // "isFirst" is false only when a cached UserInfo with an aliyun user exists. A missing
        // record or a decode exception sends true.
        try {
            MyUserInfoResponse bean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            if (bean != null && bean.getAliyunUser() != null)
                stringObjectMap.put("isFirst", false);
            else
                stringObjectMap.put("isFirst", true);
        } catch (Exception e) {
            stringObjectMap.put("isFirst", true);
        }
        // RxUtil.rxSchedulerHelper binds the request to this fragment's lifecycle and threads. The
        // response body is read as raw text and parsed below.
        RetrofitHelper.getApiService()
                .getALiYunUserList(stringObjectMap)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody logResponses) {
                        try {
                            // An empty list leaves nowLocalArea and the labels as they were. A
                            // parse or IO failure is only printed.
                            BasicResponse<List<ALiYunLocalUrlResoponse>> list = GsonUtils.fromJsonArray(logResponses.string(), ALiYunLocalUrlResoponse.class);

                            LogUtils.e(list.getMsg());
                            aliyunListDate = list.getData();
                            // The stored "areaId" defaults to 1 here, but to 0 in setAreaInfo and
                            // initSwitchData. The last matching item becomes nowLocalArea.
                            if (aliyunListDate.size() != 0) {
                                int areaId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
                                for (ALiYunLocalUrlResoponse item : aliyunListDate) {
                                    if (areaId == item.getId())
                                        nowLocalArea = item;
                                }

                                if (isToShow) {
                                    ((BaseActivity) getActivity()).showSingleChoiceDialog();
                                }
                                // Runs after aliyunListDate is set, because setAreaInfo loops over
                                // it.
                                setAreaInfo();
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
     * Same mapping as the tap handler, but no selection and unknown values give 0. Callers that
     * send a command turn 0 into 11.
     */
    public int getMyState() {
        int state;

        if (mBtnAdapter.getIsNum() == 0) {
            state = 11;
        } else if (mBtnAdapter.getIsNum() == 2) {
            state = 2;
        } else if (mBtnAdapter.getIsNum() == 3) {
            state = 3;
        } else if (mBtnAdapter.getIsNum() == 1) {
            state = 4;
        }  else if (mBtnAdapter.getIsNum() == 14) {
            state = 14;
        }else if (mBtnAdapter.getIsNum() == 15) {
            state = 15;
        }else if (mBtnAdapter.getIsNum() == 16) {
            state = 16;
        }else if (mBtnAdapter.getIsNum() == 17) {
            state = 17;
        }else if (mBtnAdapter.getIsNum() == 19) {
            state = 19;
        }else if (mBtnAdapter.getIsNum() == 20) {
            state = 20;
        }else if (mBtnAdapter.getIsNum() == 21) {
            state = 21;
        }else if (mBtnAdapter.getIsNum() == 22) {
            state = 22;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Updates the area hint with the same rule as initSwitchData (device area id equals stored
     * area id plus 100), then fills the user and device area labels from aliyunListDate. It needs
     * getAliyunLocal to have filled that list first.
     */
    public void setAreaInfo() {
        if (itemsBean.isMyCamera()) {
            return;
        }

        int areaId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("areaId", 0);
        if (deviceDetails.getAliyun() != null)
            if (deviceDetails.getAliyun().getAreaId() == (areaId + 100)) {
                layoutBottomHint.setVisibility(View.GONE);
            } else {
                layoutBottomHint.setVisibility(View.VISIBLE);
            }
        else {
            layoutBottomHint.setVisibility(View.VISIBLE);
        }
        // The user label comes from the item whose id equals the stored areaId. The device label
        // comes from the item whose id equals the device's area id minus 100, so device 105
        // matches item 5.
        if (deviceDetails.getAliyun() != null) {
            int deviceAreaId = deviceDetails.getAliyun().getAreaId();
            for (ALiYunLocalUrlResoponse item : aliyunListDate) {
                if (areaId == item.getId()) {
                    tvUsertoServiceArea.setText(getString(R.string.switch_user_area_service, item.getAreaName()));
                }
                if (deviceAreaId - 100 == item.getId())
                    tvDevicetoServiceArea.setText(getString(R.string.switch_device_area_service, item.getAreaName()));
            }
        }
    }

    /**
     * Function item from the "iotFun" store. Its id keys the cached control list, and its scs list
     * is the source of the grid.
     */
    private DeviceFunListResoponse itemDoorBean;

    /**
     * Writes the function item's control list to MMKV as JSON under "Btn_id" plus its id before
     * showing it, so onResume can restore that list from the cache.
     */
    public void initNetuserForControl() {
        MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        itemDoorBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id" + itemDoorBean.getId(), GsonUtils.getInstance().toJson(itemDoorBean.getScs()));
        setAdapterDate(itemDoorBean.getScs());
    }

    /**
     * Shows a control list, creating the adapter on first use, and picks the grid width from the
     * item count.
     */
    private void setAdapterDate(List<UserForControlResponse> userForControl) {
        // With a nonzero mID, the entry whose id matches supplies its sub-controls. If none
        // matches, or the match has no sub-controls, the list stays as given.
        if (mID!=0&&userForControl!=null){
            List<UserForControlResponse> myScs=new ArrayList<>();
            for (UserForControlResponse item:userForControl){
                if (item.getId()==mID){
                    myScs=item.getScs();
                }
            }
            // The caller's list is cleared and refilled in place with new five-field copies. When
            // it came from initNetuserForControl, that is itemDoorBean's own scs list, whose JSON
            // was already cached. mDoorControlNum ends as the page of the last copy.
            if(myScs!=null&&myScs.size()!=0){
                userForControl.clear();
                for (UserForControlResponse item:myScs){
                    UserForControlResponse newItem=new UserForControlResponse(item.getId(),item.getControlName(),item.getControlNum(),item.getIcon(),item.getPage());
                    userForControl.add(newItem);
                    mDoorControlNum=newItem.getPage();
                }
            }
        }


        // A null list changes nothing; an empty list clears the grid.
        if (userForControl == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setNewData(userForControl);
        } else {
            mListDate = userForControl;
            initSwitchAdapter();
            mAdapter.setNewData(userForControl);
        }

        // Column count: fewer than 4 items gives 1, 4–5 gives 2, 6–9 gives 3, and 10 or more gives
        // 4. For example, 5 controls use 2 columns and 10 use 4.
        int spanCount;
        if (userForControl.size() < 4) {
            spanCount = 1;
        } else if (userForControl.size() < 6) {
            spanCount = 2;
        } else if (userForControl.size() <= 9) {
            spanCount = 3;
        } else {
            spanCount = 4;
        }
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(manager);
        // The bottom panel is only ever made visible here, so an empty list leaves it as it was.
        if (userForControl.size() != 0) {
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Host events on the main thread. Only "connection failed" changes the online dot, the named
     * string actions refresh area info or controls, and "isCancelTouch" ends a hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if (getActivity().getString(R.string.not_find_ble).equals(myEvent.getAction())) {
        } else if (getActivity().getString(R.string.connection_failed).equals(myEvent.getAction())) {
            ivOnline.setBackground(BaseApplication.getApp().getDrawable(R.drawable.bg_circle_undife));
        } else if (getActivity().getString(R.string.On_line).equals(myEvent.getAction())) {
        } else if (getActivity().getString(R.string.In_connection).equals(myEvent.getAction())) {
        } else if ("onResumeAliyunInfo".equals(myEvent.getAction())) {
            setAreaInfo();
        } else if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            initNetuserForControl();
        } else if("isCancelTouch".equals(myEvent.getAction())){
            RxTimeUtils.cancel();
            if (isLongClick) {
                isLongClick = false;
            }

            if(longBean!=null){
                ((SmartDoorActivity) getActivity()).getSwitchInfo(longBean.deviceId, longBean.controlId, 13, longBean.controlNum,longBean.doorNum);
            }
        }
        // Checked separately from the chain above, so this action also reloads the control list.
        if("onResumeSmartControl".equals(myEvent.getAction())){

            initNetuserForControl();
        }
    }

    /**
     * Release after a long press: it sends state 13 for the control carried by the event and
     * clears the bottom selection. It does nothing unless isLongClick is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDownUp(UpEvent bean) {
        // 长按抬起
        if (isLongClick) {
            LogUtils.e("isLong", "我是长按结束");
            ((SmartDoorActivity) getActivity()).getSwitchInfo(itemsBean.getId(), bean.getAction().getId(), 13, bean.getAction().getControlNum(), bean.getAction().getPage());
            if (mBtnAdapter.getIsNum() != 0) {
                mBtnAdapter.setIsNum( 0);
                mBtnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles device messages from the host. A message is dropped unless its user id matches the
     * stored "userId" or "Aliyun_DeviceName", and its details id matches the device's id or did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean bean) {
        if (itemsBean == null) {
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
            deviceDetails = itemsBean.getDetails();
        }
        if (!(bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                || bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "")))) {
            return;
        }

        if (!(bean.getDetailsId().equals(itemsBean.getDetails().getId() + "")
                || bean.getDetailsId().equals(itemsBean.getDetails().getDid()))) {
            return;
        }
        // For scmMode 101 devices, a message whose first control num differs from mDoorControlNum
        // belongs to another door page and is ignored.
        if (deviceDetails.getScmMode() != null && deviceDetails.getScmMode() == 101&&bean.getControls()!=null&&bean.getControls().size()!=0) {
            if (mDoorControlNum != bean.getControls().get(0).getNum()) {
                return;
            }
        }

        // The message type selects the branch: 1 is a control result, 93 a bulk state sync, 96 a
        // send error, 97 device info and 99 a result that has a detail code.
        switch (bean.getType()) {
            case 1:
                if (bean.getControls() == null || bean.getControls().size() == 0) {
                    break;
                }
                // In details modes 1 and 2 this call marks matching items' states and returns "",
                // so the prefix is empty. Otherwise it returns the name of the first matching
                // control.
                String fail_action = getBtnControlName(bean);
                // The first control's type chooses success (1) or failure (2). Other values do
                // nothing.
                int state = bean.getControls().get(0).getType();
                switch (state) {
                    case 1:
                        // In modes 1 and 2 only mode 2 refreshes the grid and no dialog appears.
                        // Other modes refresh, except during a hold for success, and may show a
                        // dialog.
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            if (itemsBean.getDetails().getMode() != 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (!isLongClick) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Control states 10 and 11 end a success message without a dialog. The
                            // dialog shows only when no mode or copy/IR is selected and no dialog
                            // is already open.
                            if (bean.getControls().get(0).getState() == 10) {
                                break;
                            } else if (bean.getControls().get(0).getState() == 11) {
                                break;
                            } else {
                                String successAction = fail_action + getString(R.string.string_p2p_controls_success);
                                if (mBtnAdapter.getIsNum() == 0) {
                                    if (!((BaseActivity) getActivity()).dialogUtils.isShow()) {
                                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), successAction, 2);
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        if (mAdapter == null) {
                            break;
                        }
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            if (itemsBean.getDetails().getMode() != 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mAdapter.notifyDataSetChanged();

                            // For failures only state 10 skips the dialog. The grid is refreshed
                            // first whatever the state.
                            if (bean.getControls().get(0).getState() == 10) {
                                break;
                            } else {
                                String endAction = fail_action + getString(R.string.string_p2p_controls_fail);
                                if (mBtnAdapter.getIsNum() == 0) {
                                    if (!((BaseActivity) getActivity()).dialogUtils.isShow()) {
                                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), endAction, 3);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Copies each control's type into the state of every grid item with the same control
            // number, then redraws once. It reads mAdapter, so it needs the adapter built.
            case 93:
                LogUtils.e("wrz 93");
                myControlsList = bean.getControls();
                for (UserForControlResponse mItem : mAdapter.getData()) {
                    for (ControlsBean item : bean.getControls()) {
                        if (mItem.getControlNum() == item.getNum()) {
                            mItem.setState(item.getType());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            // An empty error text shows nothing. One fixed English message is swapped for its
            // localized string, and any other text is shown as received.
            case 96://命令发送失败
                if (!TextUtils.isEmpty(bean.getEm())){
                    if (bean.getEm().equals("The button has not been copied")){
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 3);
                    }else {
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), bean.getEm(), 3);
                    }
                }

                break;
            // Device info: it marks the device online and applies its mode, brand button, copy/IR
            // mask and software version. The info is persisted only when the details id matched
            // the numeric id rather than the did.
            case 97:
                LogUtils.e(" LinkKit Received wrz 97");
                if (bean.getDetailsId().equals(itemsBean.getDetails().getId() + "")) {
                    MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    mmkv.encode("deviceSwitchCode", 1);
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("DeviceInfo" + deviceDetails.getId(), GsonUtils.getInstance().toJson(bean));
                }

                layoutBottomHint.setVisibility(View.GONE);
                ivOnline.setBackground(BaseApplication.getApp().getDrawable(R.drawable.bg_circle_online));

                // Super users get the row toggle and the stored row and copy/IR visibility. The
                // copy/IR pass here uses the mask from before this message.
                if (itemsBean.isIsSuper()) {
                    btnInvisible.setVisibility(View.VISIBLE);
                    tvInvisibleWord.setVisibility(View.VISIBLE);
                    MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    Boolean aBoolean = kv.getBoolean(goneKey + deviceDetails.getDid(), true);
                    if (aBoolean) {
                        btnInvisible.setImageResource(R.drawable.ic_visible);
                        mBtnRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setImageResource(R.drawable.ic_visible_not);
                    }

                    MMKV kv2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    Boolean aBoolean2 = kv2.getBoolean(goneKey + deviceDetails.getDid()+"IR", false);
                    if (aBoolean2) {
                        setCopyLayoutShow(true);
                    } else {
                        setCopyLayoutShow(false);
                    }
                }

                // A nonzero bT shows the brand button to super users, except for MCU ids 901–905
                // and 1005.
                if (bean.getbT() != 0) {
                    if (itemsBean.isIsSuper()) {
                        if (itemsBean.getDetails().getMcuId()!=901&&itemsBean.getDetails().getMcuId()!=902&&itemsBean.getDetails().getMcuId()!=903
                                &&itemsBean.getDetails().getMcuId()!=904&&itemsBean.getDetails().getMcuId()!=905&&itemsBean.getDetails().getMcuId()!=1005){
                            if (itemsBean.isIsSuper()) {
                                btnInvisibleBrand.setVisibility(View.VISIBLE);
                                tvInvisibleBrandWord.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }
                // Mode 0 restores the row toggle for super users. Modes 1 and 2 hide the row and
                // toggle and set the adapter's mode-two flag; mode 2 also asks the host to
                // subscribe with 3.
                switch (bean.getMode()) {
                    case 0:
                        if (itemsBean.isIsSuper()) {
                            btnInvisible.setVisibility(View.VISIBLE);
                            tvInvisibleWord.setVisibility(View.VISIBLE);
                            MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                            Boolean aBoolean = kv.getBoolean(goneKey + deviceDetails.getDid(), true);
                            if (aBoolean) {
                                btnInvisible.setImageResource(R.drawable.ic_visible);
                                mBtnRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mBtnRecyclerView.setVisibility(View.GONE);
                                btnInvisible.setImageResource(R.drawable.ic_visible_not);
                            }
                        }
                        break;
                    case 1:
                        mAdapter.setModeTwo(false);

                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setVisibility(View.GONE);
                        tvInvisibleWord.setVisibility(View.GONE);
                        break;
                    case 2:
                        mAdapter.setModeTwo(true);
                        ((SmartDoorActivity) getActivity()).initIotSubscribe(3);
                        mBtnRecyclerView.setVisibility(View.GONE);
                        btnInvisible.setVisibility(View.GONE);
                        tvInvisibleWord.setVisibility(View.GONE);
                        break;
                }

                String code = bean.getVersion();
                int mode = bean.getMode();
                // Stores the reported mode in itemsBean, so later type 1 messages and
                // getBtnControlName branch on it.
                itemsBean.getDetails().setMode(mode);

                // A nonzero oC shows the copy/IR toggle to super users. When oC2 is present it
                // becomes the new mask before the slots are shown again from the stored flag, so
                // this second pass uses the device's bits.
                if (bean.getoC() != 0) {
                    if (itemsBean.isIsSuper()) {
                        if (bean.getoC2()!=null){
                            mBtnAdapter.setoCNum(bean.getoC2());
                        }
                        btnInvisibleAll.setVisibility(View.VISIBLE);
                        tvInvisibleAllWord.setVisibility(View.VISIBLE);
                        MMKV kv2 = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                        Boolean aBoolean2 = kv2.getBoolean(goneKey + deviceDetails.getDid()+"IR", false);
                        if (aBoolean2) {
                            setCopyLayoutShow(true);
                        } else {
                            setCopyLayoutShow(false);
                        }
                    }
                }

                // Keeps the cached software version in line with the reported one.
                if (!code.equals(itemsBean.getDetails().getSv())) {
                    itemsBean.getDetails().setSv(code);
                }
                break;
            // Maps the result code to a dialog, with the detail text and mhz added only on
            // success. Whether or not a result was present, it then clears the bottom selection
            // and every copy/IR indicator.
            case 99:
                if (bean.getSh() != null) {
                    if (bean.getSh().getS() != null) {
                        String codeTurn = "";
                        if (!TextUtils.isEmpty(bean.getSh().getS().getD())) {
                            codeTurn = "\ndetail::" + bean.getSh().getS().getD();
                        }
                        codeTurn = codeTurn + "\n" + "mhz:" + bean.getSh().getS().getMhz();
                        TestMyEnum myEnum = TestMyEnum.getTypeEnum(bean.getSh().getS().getS());
                        switch (myEnum) {
                            case SHReturnState_Success:
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success) + codeTurn, 2);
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
                }
                mBtnAdapter.setIsNum(0);
                setCopyNoSelect();
                mBtnAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Finds the grid control that a result refers to. It compares the control number with inType
     * for scmMode 101 and with num otherwise, and returns "" when nothing matches.
     */
    private String getBtnControlName(AliControlsBean bean) {

        for (UserForControlResponse mItem : mAdapter.getData()) {

            for (ControlsBean item : bean.getControls()) {
                // In modes 1 and 2 it updates the state of every match and keeps looping. In other
                // modes it returns the first match's name, so later controls in the message are
                // not checked.
                if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                    if (mItem.getControlNum() == item.getInType()) {
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            mItem.setState(item.getType());
                        } else {
                            return mItem.getControlName();
                        }
                    }
                } else {
                    if (mItem.getControlNum() == item.getNum()) {
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            mItem.setState(item.getType());
                        } else {
                            return mItem.getControlName();
                        }
                    }
                }

            }
        }
        return "";
    }

    /**
     * Layout that holds every view bound above.
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_btn_layout;
    }


}
