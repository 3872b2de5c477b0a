/*
 * Shows an air-conditioner remote screen and turns each button press into a control command for
 * the current device. setUpData reads the device item, the function entry and the stored mode, fan
 * speed, brand, protocol and temperature from MMKV, and onResume rereads brand and protocol. Mode
 * and speed buttons update in-memory fields, then call controlAir(int), which either hands the
 * command to DeviceIotActivity or builds an AcBean in controlAir(int, int) for
 * DeviceSmartHomeActivity. The temperature lives only in MMKV under a key built from the function
 * and item ids, so setTemperature and controlAir reread it each time. Replies arrive as EventBus
 * AliControlsBean events and are shown as progress-dialog messages.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.AirBean;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.domain.myenum.TestMyEnum;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs setUpData to have run before any click, because every command builds its storage keys from
 * funBean and itemsBean.
 */
public class SmartAirFragment extends BaseFragment {


    @BindView(R.id.view_open)
    View viewOpen;
    @BindView(R.id.btn_copy)
    TextView btnCopy;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.iv_modeType)
    ImageView ivModeType;
    @BindView(R.id.iv_windySpeed)
    ImageView ivWindyType;
    @BindView(R.id.time_out)
    TextView tvTimeOut;

    /**
     * Both come from MMKV in setUpData; their ids form the keys for mode, speed, brand, protocol
     * and temperature.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceFunListResoponse funBean;

    /**
     * nowBean is the entry of airBeanList at index airBrand; in a command it only decides whether
     * setP(0) is called.
     */
    private List<AirBean> airBeanList;
    private int airProtocol, airBrand;
    /**
     * Start from values stored per function id and are changed by the mode and speed buttons;
     * controlAir(int, int) maps them to the numbers it sends.
     */
    private int airModeType;
    private int airWindyType;
    private AirBean nowBean;

    /**
     * Resolved once from the application context when the class loads; the order must match
     * positions 0 to 4 in the popup's click handler, which also shows listItems[position] as the
     * chosen label.
     */
    private static String[] listItems = {
            BaseApp.getContext().getString(R.string.air_time_30min),
            BaseApp.getContext().getString(R.string.air_time_60min),
            BaseApp.getContext().getString(R.string.air_time_120min),
            BaseApp.getContext().getString(R.string.air_time_180min),
            BaseApp.getContext().getString(R.string.air_time_240min)
    };
    /**
     * Kept in a field so onDestroyView can cancel the power overlay fade.
     */
    private ObjectAnimator animator;
    /**
     * Built on the first timer click and reused afterwards.
     */
    private QMUIPopup mListPopup;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_air;
    }

    @Override
    protected void setUpData() {
        // funBean must be non-null here, since the next four reads and the temperature read all
        // append its id to their keys.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

        // When nothing is stored for this function id, the defaults are the AIR_CON_WINDY_AUTO and
        // AIR_CON_COLD constants, brand index 0 and protocol 0.
        airWindyType = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirWindy" + funBean.getId(), IotByteUtils.AIR_CON_WINDY_AUTO);
        airModeType = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirMode" + funBean.getId(), IotByteUtils.AIR_CON_COLD);
        airBrand = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirBrand" + funBean.getId(), 0);
        airProtocol = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirProtocol" + funBean.getId(), 0);

        // The stored brand is used directly as a list index, so it must be within the size of the
        // list AirBean.getAll returns.
        airBeanList = AirBean.getAll(getActivity(), null);
        nowBean = airBeanList.get(airBrand);

        // The key joins function id and item id with an ampersand, e.g. function 5 and item 12
        // give nowAirTemperature5&12; 26 is shown when nothing is stored.
        int temperature = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature" + funBean.getId() + "&" + itemsBean.getId(), 26);
        tvTemperature.setText(temperature + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling runs onAnimationCancel, which still sets the overlay to the visibility the
        // fade was heading for.
        if (animator != null) {
            animator.cancel();
        }
    }

    private int getType() {
        // Returns 1 while the hosting DeviceSmartHomeActivity shows ivRightBtn and 20 otherwise;
        // controlAir uses the 1 case for normal commands and the 20 case to send only the matching
        // command.
        return ((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 1 : 20;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until setUpData has filled the list; afterwards brand and protocol stored while
        // the fragment was not resumed are picked up.
        if (airBeanList != null) {
            airBrand = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirBrand" + funBean.getId(), 0);
            airProtocol = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirProtocol" + funBean.getId(), 0);
            nowBean = airBeanList.get(airBrand);
        }
        // The copy button only becomes visible for a super item; the copy click checks the same
        // flag again.
        if (itemsBean != null && itemsBean.isIsSuper()) {
            btnCopy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setUpView() {

    }


    /**
     * type is a step: 1 raises, -1 lowers and 0 resends the stored temperature unchanged, e.g.
     * stored 26 with type 1 gives 27.
     */
    private void setTemperature(int type) {
        int temperature = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature" + funBean.getId() + "&" + itemsBean.getId(), 26);

        switch (type) {
            case 1:
                temperature += 1;
                break;
            case -1:
                temperature -= 1;
                break;
            case 0:

                break;
        }
        // A temperature for which getNowTInfo returns 0 is rejected: nothing is stored, sent or
        // shown, so repeated presses stop at that bound.
        if (IotByteUtils.getNowTInfo(temperature) == 0) {
            return;
        }
        // Stored before sending because controlAir(int, int) rereads the temperature from MMKV
        // rather than taking it as an argument.
        MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putInt("nowAirTemperature" + funBean.getId() + "&" + itemsBean.getId(), temperature);
        controlAir(IotByteUtils.getNowTInfo(temperature));
        tvTemperature.setText(temperature + "");
    }

    private void initListPopupIfNeed(View v) {
        if (mListPopup == null) {
            // The adapter lists the labels in listItems order, so a tapped position maps straight
            // to a timer constant below.
            final ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item, listItems);
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Positions 0 to 4 map to the 30-minute, 1, 2, 3 and 4-hour close commands;
                    // any other position sends nothing but still sets the label and dismisses.
                    switch (position) {
                        case 0:
                            controlAir(IotByteUtils.AIR_CON_CLOSE_30MIN);
                            break;
                        case 1:
                            controlAir(IotByteUtils.AIR_CON_CLOSE_1_HOUR);

                            break;
                        case 2:
                            controlAir(IotByteUtils.AIR_CON_CLOSE_2_HOUR);

                            break;
                        case 3:
                            controlAir(IotByteUtils.AIR_CON_CLOSE_3_HOUR);

                            break;
                        case 4:
                            controlAir(IotByteUtils.AIR_CON_CLOSE_4_HOUR);

                            break;

                    }

                    tvTimeOut.setText(listItems[position]);
                    mListPopup.dismiss();
                }
            };
            // The list popup is 180 dp wide and 300 dp high, offset 5 dp when placed above the
            // anchor, and is shown anchored to the view passed in.
            mListPopup = QMUIPopups.listPopup(getActivity(),
                    QMUIDisplayHelper.dp2px(getActivity(), 180),
                    QMUIDisplayHelper.dp2px(getActivity(), 300),
                    adapter,
                    onItemClickListener)
                    .animStyle(3)
                    .preferredDirection(0)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(getActivity(), 5))
                    .skinManager(QMUISkinManager.defaultInstance(getActivity()))
                    .onDismiss(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
        }

        mListPopup.show(v);

    }

    /**
     * Every button goes through one handler; mode and speed cases update the field and icon before
     * sending, so the AcBean built in controlAir carries the new value.
     */
    @OnClick({R.id.iv_btn_mode_windy, R.id.iv_btn_mode_dehumidification, R.id.iv_btn_mode_cold, R.id.iv_btn_mode_heat, R.id.iv_btn_mode_auto, R.id.iv_btn_windy_1, R.id.iv_btn_windy_2, R.id.iv_btn_windy_3, R.id.iv_btn_windy_auto, R.id.layout_open, R.id.iv_btn_less, R.id.iv_btn_add, R.id.open_windy, R.id.close_windy, R.id.btn_copy, R.id.time_out, R.id.btn_log})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_mode_auto:
                airModeType = IotByteUtils.AIR_CON_AUTO;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_auto));
                controlAir(IotByteUtils.AIR_CON_AUTO);
                break;
            case R.id.iv_btn_mode_cold:
                airModeType = IotByteUtils.AIR_CON_COLD;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_cold));
                controlAir(IotByteUtils.AIR_CON_COLD);
                break;
            case R.id.iv_btn_mode_dehumidification:
                airModeType = IotByteUtils.AIR_CON_Dehumidification;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_dehumidfication));
                controlAir(IotByteUtils.AIR_CON_Dehumidification);
                break;
            case R.id.iv_btn_mode_heat:
                airModeType = IotByteUtils.AIR_CON_HEAT;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_heat));
                controlAir(IotByteUtils.AIR_CON_HEAT);
                break;
            case R.id.iv_btn_mode_windy:
                airModeType = IotByteUtils.AIR_CON_Air_supply;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_windy));
                controlAir(IotByteUtils.AIR_CON_Air_supply);
                break;
            // Fan speed buttons follow the same pattern as the mode buttons, storing the choice in
            // airWindyType.
            case R.id.iv_btn_windy_1:
                airWindyType = IotByteUtils.AIR_CON_WINDY_LOW;
                ivWindyType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_windy1));
                controlAir(IotByteUtils.AIR_CON_WINDY_LOW);
                break;
            case R.id.iv_btn_windy_2:
                airWindyType = IotByteUtils.AIR_CON_WINDY_MIDIUM;
                ivWindyType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_windy2));
                controlAir(IotByteUtils.AIR_CON_WINDY_MIDIUM);
                break;
            case R.id.iv_btn_windy_3:
                airWindyType = IotByteUtils.AIR_CON_WINDY_HIGHT;
                ivWindyType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_windy3));
                controlAir(IotByteUtils.AIR_CON_WINDY_HIGHT);
                break;
            case R.id.iv_btn_windy_auto:
                airWindyType = IotByteUtils.AIR_CON_WINDY_AUTO;
                ivWindyType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_windy_auto));
                controlAir(IotByteUtils.AIR_CON_WINDY_AUTO);
                break;
            // Swing commands change no field; controlAir(int, int) sets both swing flags to 1 only
            // for the open-swing command, so every other command sends them as 0.
            case R.id.close_windy:
                controlAir(IotByteUtils.AIR_CON_CLOSE_SWING);
                break;
            case R.id.open_windy:
                controlAir(IotByteUtils.AIR_CON_OPEN_SWING);
                break;
            // Temperature steps go through setTemperature, which validates, stores, sends and
            // displays the new value.
            case R.id.iv_btn_add:
                setTemperature(1);
                break;
            case R.id.iv_btn_less:
                setTemperature(-1);
                break;
            case R.id.layout_open:
                // A press that AntiShake reports as repeated is ignored, so the overlay fade and
                // power command aren't started twice.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                // A visible overlay means the unit was switched off; this press toggles it.
                boolean isShow = viewOpen.getVisibility() == View.VISIBLE;
                if (!isShow) {
                    viewOpen.setVisibility(View.VISIBLE);
                    // Turning off sends CLOSE_AIR_CON, which makes controlAir(int, int) send the
                    // power flag as false.
                    controlAir(IotByteUtils.CLOSE_AIR_CON);

                } else {
                    controlAir(IotByteUtils.OPEN_AIR_CON);
                    // After power-on, the stored temperature is sent again with step 0.
                    setTemperature(0);
                }

                // Fades from 0 to 1 when covering and from 1 to 0 when uncovering, over one
                // second; isShow is captured so the listener knows the target.
                animator = ObjectAnimator.ofFloat(viewOpen, "alpha", isShow ? 1.0f : 0.0f, isShow ? 0.0f : 1.0f);
                animator.setDuration(1000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // End and cancel both settle visibility, so the overlay is gone after a
                        // fade-out even when interrupted.
                        viewOpen.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        viewOpen.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
            case R.id.btn_copy:
                // Shows a progress dialog and sends the matching command with 20 as its second
                // argument, which the type 1 path in controlAir(int, int) forwards as the iotType.
                if (itemsBean.isIsSuper()) {
                    //进行复制操作
                    ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_by_copy));
                    controlAir(IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL, 20);

                }
                break;
            case R.id.time_out:
                // The popup anchors to the timer label it will update.
                initListPopupIfNeed(tvTimeOut);
                break;
        }
    }

    private void controlAir(int iotType) {
        // In the type 1 case, items whose product id equals AddDeviceUtils.IOT_TYPE go to
        // DeviceIotActivity.getSwitchInfo; other items get an AcBean through controlAir(int, int).
        if (getType() == 1) {
            if (itemsBean.getDetails().getProductId() == AddDeviceUtils.IOT_TYPE) {
                ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), iotType, 1);
            } else {
                controlAir(iotType, 1);
            }
        } else {
            // In the other case the requested command is dropped and
            // AIR_CON_MATCHING_REMOTE_CONTROL is sent instead, with DeviceIotActivity receiving 1
            // as its first argument.
            if (itemsBean.getDetails().getProductId() == AddDeviceUtils.IOT_TYPE) {
                ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL, 1);
            } else {
                controlAir(IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL, 1);
            }
        }
    }

    /**
     * Packs the current state into one AcBean: stored temperature (default 26), swing flags from
     * the command, power false only for CLOSE_AIR_CON, then speed and mode mapped from the fields.
     */
    private void controlAir(int state, int iotType) {
        SmartHomeBean.ShBean.AcBean acBean = new SmartHomeBean.ShBean.AcBean();

        //温度
        int temperature = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature" + funBean.getId() + "&" + itemsBean.getId(), 26);
        acBean.setT(temperature);
        LogUtils.e("setT" + temperature);
        // 上下摆风
        acBean.setV(state == IotByteUtils.AIR_CON_OPEN_SWING ? 1 : 0);
        // 横向摆风
        acBean.setH(state == IotByteUtils.AIR_CON_OPEN_SWING ? 1 : 0);
        // 开关机
        acBean.setPw(state != IotByteUtils.CLOSE_AIR_CON);

        // wind speed
        switch (airWindyType) {
            // Stored speeds 27, 28 and 29 become 2, 3 and 5; 30 and any other value become 0.
            case 27:
                acBean.setS(2);
                break;
            case 28:
                acBean.setS(3);
                break;
            case 29:
                acBean.setS(5);
                break;
            case 30:
                acBean.setS(0);
                break;
            default:
                acBean.setS(0);
                break;
        }

        // mode
        switch (airModeType) {
            // Stored modes 19 to 22 become 1 to 4 and 23 becomes 0; any other value falls back to
            // 1, the same as 19.
            case 19:
                acBean.setMd(1);
                break;
            case 20:
                acBean.setMd(2);
                break;
            case 21:
                acBean.setMd(3);
                break;
            case 22:
                acBean.setMd(4);
                break;
            case 23:
                acBean.setMd(0);
                break;
            default:
                acBean.setMd(1);
                break;
        }


        // setM(1) is called in both branches; setP(0) only when a brand entry was found.
        if (nowBean != null) {
            acBean.setP(0);
            acBean.setM(1);
        } else {
            acBean.setM(1);
        }
        // In the type 1 case a matching command is rewritten to state 1 with iotType 20, so the
        // copy button's call becomes state 1, iotType 20; in the other case the fourth argument is
        // always 1, whatever iotType was passed.
        if (getType() == 1) {
            if (state == IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL) {
                iotType = 20;
                state = 1;
            }
            ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), state, funBean.getId() + "", iotType, 1, acBean);
        } else {

            ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), state, funBean.getId() + "", 1, 1, acBean);

        }
    }

    /**
     * Runs on the main thread because it opens dialogs from EventBus events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(final AliControlsBean aliControlsBean) {
        // Events are ignored unless their user id equals the stored userId or the stored
        // Aliyun_DeviceName.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The event must also name this device, either by its details id as text or by its did.
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }
        // Only type 99 events that carry an sh payload are shown; the status code maps to a
        // TestMyEnum value and statuses with no case below show nothing.
        if (aliControlsBean.getType() == 99 && aliControlsBean.getSh() != null) {
            final TestMyEnum testMyEnum = TestMyEnum.getTypeEnum(aliControlsBean.getSh().getS().getS());
            switch (testMyEnum) {
                case SHReturnState_Success:
                    // A state of 256 shows the plain success text; any other state appends the
                    // detail text from the reply.
                    if (aliControlsBean.getSh().getState() == 256) {
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success), 2);
                    } else {
                        String data = "\ndetail::" + aliControlsBean.getSh().getS().getD();
                        ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success) + data, 2);
                    }
                    break;
                // Each failure status shows its own string, always with 4 as the second argument
                // where success uses 2.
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
}
