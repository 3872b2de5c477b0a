/*
 * Drives an air-conditioner control screen: clicks on the bound views arrive in onClick and become
 * command codes sent through the hosting DeviceIotActivity's getSwitchInfo. The current
 * temperature is shared state in the multi-process MMKV store "DeviceIotActivity" under
 * "nowAirTemperature", defaulting to 26. setTemperature reads and writes that value, and the
 * bean-building controlAir overload only reads it. getType checks whether the activity's right
 * button is visible, and controlAir(int) uses that to choose between the requested code and the
 * remote-matching code. The power toggle fades viewOpen with an ObjectAnimator that onDestroyView
 * cancels, and the timed-close choices come from a popup list that is built once and then reused.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.alrelix.iotandroid.view.fragment.smarthome.DeviceSmartHomeActivity;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Field;

public class DeviceAirFragment extends BaseFragment {

    /**
     * Its visibility is the state of the power toggle: the layout_open branch reads VISIBLE to
     * decide which command to send and which way to fade.
     */
    @BindView(R.id.view_open)
    View viewOpen;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    /**
     * The last fade started by the power toggle, kept so onDestroyView can stop it; a new toggle
     * replaces the reference without cancelling an earlier fade that is still running.
     */
    private ObjectAnimator animator;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_air;
    }

    @Override
    protected void setUpView() {
    }

    @Override
    protected void setUpData() {
        // Both beans are decoded from multi-process MMKV stores, so values written by another
        // process are visible here; funBean supplies rcId and id to the bean-building controlAir
        // overload.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null until the power toggle is first pressed; cancelling stops a running fade from
        // touching viewOpen after the view is gone, and the listener's cancel callback still sets
        // viewOpen's final visibility.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * type -1 lowers and type 1 raises the stored temperature by one, while any other value, such
     * as 0, resends the current one. The command code is looked up by reflection as the
     * IotByteUtils field named "AIR_CON_" plus the temperature.
     */
    private void setTemperature(int type){
        Field[] fields = IotByteUtils.class.getDeclaredFields();
        // Without a stored value this starts at 26, so the first press of the add button gives 27.
        int i = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature", 26);
        switch (type){
            case -1:
                i--;
                break;
            case 1:
                i++;
                break;
        }
        // Field order does not matter, because at most one name can match and the loop returns on
        // the first match.
        for (int j = 0; j < fields.length; j++) {
            Field field = fields[j];
             field.setAccessible(true);
            // Example: stored 26 and type 1 give i = 27, so only the field named "AIR_CON_27"
            // matches; if no field has the name, the loop ends with nothing sent, shown or stored.
            if(field.getName().equals("AIR_CON_"+i)){
                try {
                    // The field is static, so the argument to get is ignored; the value read is
                    // the command code passed to getSwitchInfo as an int.
                    Object o = field.get(IotByteUtils.class);
                    LogUtils.e("当前值为:"+o);
                    ((DeviceIotActivity)getActivity()).getSwitchInfo(getType(),(int)o,1);
                    tvTemperature.setText(i+"");
                    // The new value is saved only after the command is sent and the label is
                    // updated, so a failed lookup leaves the stored temperature unchanged.
                    MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putInt("nowAirTemperature",i);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.close_windy,R.id.view_open, R.id.time_out, R.id.layout_open, R.id.open_windy, R.id.iv_btn_mode_windy, R.id.iv_btn_mode_dehumidification, R.id.iv_btn_mode_cold, R.id.iv_btn_mode_heat, R.id.iv_btn_mode_auto, R.id.iv_btn_windy_auto, R.id.iv_btn_windy_1, R.id.iv_btn_windy_2, R.id.iv_btn_windy_3, R.id.iv_btn_less, R.id.iv_btn_add})
    public void onClick(View v) {
        // Each id in the @OnClick list lands here. Most cases send one fixed IotByteUtils code
        // through controlAir(int), the temperature buttons step the value, and time_out opens the
        // timed-close list anchored at tvTimeOut.
        switch (v.getId()) {
            case R.id.time_out:
                initListPopupIfNeed(tvTimeOut);
                break;
            case R.id.iv_btn_less:
                setTemperature(-1);
                break;
            case R.id.iv_btn_add:
                setTemperature(1);
                break;
            case R.id.close_windy:
                controlAir(IotByteUtils.AIR_CON_CLOSE_SWING);
                break;
            case R.id.open_windy:
                controlAir(IotByteUtils.AIR_CON_OPEN_SWING);
                break;
            case R.id.layout_open:
                if (AntiShake.check(v.getId())) {    //判断是否多次点击
                    return;
                }
                // isShow is captured before the visibility changes, and the animator listener
                // reuses it to pick the final state.
                boolean isShow = viewOpen.getVisibility() == View.VISIBLE;
                // When viewOpen is hidden, it is made visible at once so the fade from alpha 0 to
                // 1 can be seen, and CLOSE_AIR_CON is sent.
                if (!isShow) {
                    viewOpen.setVisibility(View.VISIBLE);
                    controlAir(IotByteUtils.CLOSE_AIR_CON);
                } else {
                    // When viewOpen is visible, OPEN_AIR_CON is sent, and setTemperature(0) then
                    // resends the stored temperature without changing it.
                    controlAir(IotByteUtils.OPEN_AIR_CON);
                    setTemperature(0);
                }
                // The fade goes from 1 to 0 when viewOpen was shown and from 0 to 1 when it was
                // hidden, over the 1000 ms set below.
                animator = ObjectAnimator.ofFloat(
                        viewOpen,
                        "alpha",
                        isShow ? 1f : 0f,
                        isShow ? 0f : 1f);
                animator.setDuration(1000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a fade-out the view becomes GONE, so it no longer takes up layout
                        // space; after a fade-in it stays VISIBLE.
                        viewOpen.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // This sets the same final visibility as the end callback, so a toggle cut
                        // short by onDestroyView still leaves viewOpen in a settled state.
                        viewOpen.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animator.start();
                break;
            case R.id.iv_btn_mode_windy:
                controlAir(IotByteUtils.AIR_CON_Air_supply);
                break;
            case R.id.iv_btn_mode_dehumidification:
                controlAir(IotByteUtils.AIR_CON_Dehumidification);
                break;
            case R.id.iv_btn_mode_cold:
                controlAir(IotByteUtils.AIR_CON_COLD);
                break;
            case R.id.iv_btn_mode_heat:
                controlAir(IotByteUtils.AIR_CON_HEAT);
                break;
            case R.id.iv_btn_mode_auto:
                controlAir(IotByteUtils.AIR_CON_AUTO);
                break;
            case R.id.iv_btn_windy_auto:
                controlAir(IotByteUtils.AIR_CON_WINDY_AUTO);
                break;
            case R.id.iv_btn_windy_1:
                controlAir(IotByteUtils.AIR_CON_WINDY_LOW);
                break;
            case R.id.iv_btn_windy_2:
                controlAir(IotByteUtils.AIR_CON_WINDY_MIDIUM);
                break;
            case R.id.iv_btn_windy_3:
                controlAir(IotByteUtils.AIR_CON_WINDY_HIGHT);
                break;
        }
    }

    /**
     * Builds an AcBean from state and passes it with funBean's rcId and id to the hosting
     * activity, which is cast to DeviceSmartHomeActivity here.
     */
    private void controlAir(int state, int iotType) {
        SmartHomeBean.ShBean.AcBean mAcbean = new SmartHomeBean.ShBean.AcBean();
        //默认设置为26度
        int temperature = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature", 26);
        // The temperature comes from the same store and default as setTemperature, so both
        // overloads agree on the current value.
        mAcbean.setT(temperature);
        // Power is off only when state equals CLOSE_AIR_CON; every other state sends power on.
        mAcbean.setPw(!(state == IotByteUtils.CLOSE_AIR_CON));
        mAcbean.setM(1);
        // Speed mapping: 27 gives 2, 28 gives 3, 29 gives 5, and 30 or any other state gives 0.
        // For example, state 28 yields S = 3 and, in the next switch, Md = 0.
        switch (state) {
            case 30:
                mAcbean.setS(0);
                break;
            case 27:
                mAcbean.setS(2);
                break;
            case 28:
                mAcbean.setS(3);
                break;
            case 29:
                mAcbean.setS(5);
                break;
            default:
                mAcbean.setS(0);
        }
        // Mode mapping: 19 to 22 give 1 to 4, and 23 or any other state gives 0, so a state sets a
        // non-zero speed or a non-zero mode but never both.
        switch (state) {
            case 19:
                mAcbean.setMd(1);
                break;
            case 20:
                mAcbean.setMd(2);
                break;
            case 21:
                mAcbean.setMd(3);
                break;
            case 22:
                mAcbean.setMd(4);
                break;
            case 23:
                mAcbean.setMd(0);
                break;
            default:
                mAcbean.setMd(0);
        }
        // When getType() returns 1, iotType is passed through; otherwise 1 is sent in its place.
        if(getType() == 1) {
            ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), state, funBean.getId() + "", iotType, 1, mAcbean);
        } else {
            ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), state, funBean.getId() + "", 1, 1, mAcbean);
        }
    }
    /**
     * 控制空调
     *
     * @param iotType
     */
    private void controlAir(int iotType) {
        // Only when the right button is visible (getType() == 1) is the requested code sent;
        // otherwise every button sends AIR_CON_MATCHING_REMOTE_CONTROL with type 1, whatever was
        // pressed.
        if(getType() == 1) {
            ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), iotType, 1);
        } else {
            ((DeviceIotActivity) getActivity()).getSwitchInfo(1, IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL, 1);
        }
    }

    /**
     * Returns 1 while the activity's ivRightBtn is VISIBLE and 20 otherwise; this assumes the host
     * is a DeviceIotActivity.
     */
    private int getType() {
        View ivRightBtn = ((DeviceIotActivity) getActivity()).ivRightBtn;
        if (ivRightBtn.getVisibility() == View.VISIBLE) {
            return 1;
        }
        return 20;
    }

    /**
     * Built on the first time_out click and reused afterwards; it stays null until then.
     */
    private QMUIPopup mListPopup;
    /**
     * The order of these labels must match the positions in onItemClick, because position 0 to 4
     * picks both the close code and the text shown.
     */
    private static String[] listItems = new String[]{
            "半小时后关空调", "1小时后关空调","2小时后关空调","3小时后关空调","4小时后关空调"
    };

    /**
     * Builds the list popup only on the first call, 180 dp wide and 300 dp high, and then shows it
     * anchored at the given view each time.
     */
    private void initListPopupIfNeed(View mPopupAnchorView) {
        if (mListPopup == null) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item, listItems);
            mListPopup = QMUIPopups.listPopup(getActivity(),
                    QMUIDisplayHelper.dp2px(getActivity(), 180),
                    QMUIDisplayHelper.dp2px(getActivity(), 300),
                    adapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions 0 to 4 send the 30-minute and 1- to 4-hour close codes
                            // through controlAir(int), so they follow the same getType rule as the
                            // buttons.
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
                            // The chosen label replaces the time_out text even when getType() has
                            // redirected the command to remote matching.
                            tvTimeOut.setText(listItems[position]);
                            mListPopup.dismiss();
                        }
                    })
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                    .preferredDirection(QMUIPopup.DIRECTION_TOP)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(getActivity(), 5))
                    .skinManager(QMUISkinManager.defaultInstance(getActivity()))
                    .onDismiss(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
        }
        mListPopup.show(mPopupAnchorView);
    }

    @BindView(R.id.time_out)
    TextView tvTimeOut;
    /**
     * Loaded in setUpData from the "juhuico" store under "nowDeviceItem".
     */
    private DeviceListResponse.ItemsBean itemsBean;
    private DeviceFunListResoponse funBean;
}
