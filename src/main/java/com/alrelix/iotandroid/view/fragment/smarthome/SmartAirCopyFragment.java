/*
 * Runs an air-conditioner remote screen where the user steps through the infrared protocols of a
 * brand until one works, then controls the unit. setUpData restores the device item, the function
 * record and the per-function wind, mode, brand, protocol index and protocol list from MMKV.
 * setNowBrandInfo then shows the chosen protocol as a position out of a total. Button taps update
 * airModeType, airWindyType or airProtocol and pass a command code to controlAir, which either
 * forwards it to DeviceIotActivity or builds an AcBean from that shared state and sends it through
 * DeviceSmartHomeActivity. Status reports come back as EventBus events and are shown as progress
 * messages.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.AirBean;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.SmartHomeBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.utils.ir.IRPlistBean;
import com.alrelix.iotandroid.view.activity.ArProSelectAcitivity;
import com.alrelix.iotandroid.view.activity.ArSelectAcitivity;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartAirCopyFragment extends BaseFragment {

    /**
     * Wind and mode command codes last chosen. They are restored per function id in setUpData and
     * turned into the AcBean speed and mode values in controlAir.
     */
    private int airWindyType, airModeType;
    @BindView(R.id.iv_modeType)
    ImageView ivModeType;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.view_open)
    View viewOpen;
    /**
     * Holds the latest power fade animation so onDestroyView can cancel it. Each tap on
     * layout_open replaces it.
     */
    private ObjectAnimator animator;
    /**
     * Shows the "(n/total)" protocol position, and a tap on it advances to the next protocol.
     */
    @BindView(R.id.btn_copy_no)
    TextView btnCopyInfo;
    /**
     * airProtocol is a zero-based index into the current brand's protocol list. It is shown plus
     * one, picks P and M in controlAir, and goes back to 0 whenever the brand changes.
     */
    private int airBrand,airProtocol;
    /**
     * Brand protocol list stored under "IRPlistBean" plus the function id. It is reread from MMKV
     * after ArSelectAcitivity returns with request 111.
     */
    private IRPlistBean.Protocol nowProtoclBean;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_air_set;
    }

    @Override
    protected void setUpView() {
    }
    /**
     * Brand committed from showSingleChoiceDialog. When it is set, controlAir and the btn_copy_no
     * handler use its protocols ahead of nowProtoclBean.
     */
    private AirBean nowBean;
    /**
     * Pending pick inside the brand dialog; it becomes nowBean only on submit.
     */
    private AirBean selectBean;
    /**
     * Brand list, loaded on first use by showSingleChoiceDialog.
     */
    private List<AirBean> airBeanList;
    /**
     * Labels for the five shutdown timer entries; popup index i maps to the matching
     * AIR_CON_CLOSE_* code. The strings are resolved once, when the class is initialised.
     */
    private static String [] listItems = {BaseApp.getContext().getString(R.string.air_time_30min), BaseApp.getContext().getString(R.string.air_time_60min), BaseApp.getContext().getString(R.string.air_time_120min), BaseApp.getContext().getString(R.string.air_time_180min), BaseApp.getContext().getString(R.string.air_time_240min)};
    /**
     * Current device record. It filters incoming events and decides, by product id, how commands
     * are routed.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Current function record. Its id keys the per-function MMKV values and is sent with every
     * command.
     */
    private DeviceFunListResoponse funBean;
    @Override
    protected void setUpData() {
        // Both records must be present in MMKV, because funBean.getId() is dereferenced right away
        // to build the per-function keys.
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        itemsBean = mmkv.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        MMKV mmkv2 = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
        funBean = mmkv2.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        // Each key carries the function id so several air conditioners keep separate choices.
        // Missing keys fall back to auto wind, cooling, brand 0 and protocol 0.
        airWindyType = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirWindy"+funBean.getId(),IotByteUtils.AIR_CON_WINDY_AUTO);
        airModeType = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirMode"+funBean.getId(),IotByteUtils.AIR_CON_COLD);
        airBrand = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirBrand"+funBean.getId(),0);
        airProtocol = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirProtocol"+funBean.getId(),0);
        nowProtoclBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("IRPlistBean"+funBean.getId(), IRPlistBean.Protocol.class);
        setNowBrandInfo(airProtocol);

    }

    /**
     * Shows the position as index plus one over the list size; index 2 of a 5-entry list gives
     * "...3/5)". nowProtoclBean takes precedence here, nowBean is used only when it is null, and
     * with both null nothing changes. The parameter shadows the field, so callers pass the index
     * to display.
     */
    public void setNowBrandInfo(int airProtocol){
        if (nowProtoclBean!=null){
            btnCopyInfo.setText(getString(R.string.air_not_control)+(airProtocol+1)+"/"+nowProtoclBean.getProtocol().size()+")");
            tvPValue.setText(nowProtoclBean.getName());
            // The count text is written first; the protocol name is updated only when the index
            // lies inside the list.
            if(nowProtoclBean.getProtocol().size()>airProtocol){
                tvMValue.setText(nowProtoclBean.getProtocol().get(airProtocol).getpName());
            }
        }else {
            if(nowBean!=null){
                btnCopyInfo.setText(getString(R.string.air_not_control)+(airProtocol+1)+"/"+nowBean.getProtocol().size()+")");
                tvPValue.setText(nowBean.getName());
                tvMValue.setText(nowBean.getProtocol().get(airProtocol).getPName());
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling triggers onAnimationCancel, which still sets viewOpen's final visibility.
        if(animator!=null) animator.cancel();
    }
    @BindView(R.id.iv_windySpeed)
    ImageView ivWindyType;

    @BindView(R.id.tv_m_tv)
    TextView tvMValue;
    @BindView(R.id.tv_p_tv)
    TextView tvPValue;
    @BindView(R.id.time_out)
    TextView tvTimeOut;

    /**1 when the right button of the activity is visible, otherwise 20*/
    private int getType(){
        // getActivity() must be a DeviceSmartHomeActivity. The result decides the routing in both
        // controlAir overloads.
        return ((DeviceSmartHomeActivity)getActivity()).ivRightBtn.getVisibility()==View.VISIBLE?1:20;
    }
    /**
     * Created on the first tap of time_out and reused afterwards.
     */
    private QMUIPopup mListPopup;
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the stored temperature and shifts it by type: +1, -1, or 0 to resend it unchanged. It
     * then asks IotByteUtils.getNowTInfo for the command code. A code of 0 aborts before anything
     * is saved or sent, so the stored value only moves to temperatures that map to a code. For
     * example, stored 26 with type 1 gives 27, which is saved, sent and displayed when its code is
     * non-zero.
     */
    private void setTemperature(int type){
        IotByteUtils.class.getDeclaredFields();
        // The "nowAirTemperature" value is shared with controlAir, which copies it into AcBean T;
        // the default is 26.
        int temperature = MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature",26);
        switch (type){
            case 1:
                temperature++;
                break;
            case -1:
                temperature--;
                break;
            default:

                break;
        }
        int temperatureI = IotByteUtils.getNowTInfo(temperature);
        if(temperatureI==0) return;
        // Saved before controlAir runs, so the AcBean built there carries the new temperature.
        MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).putInt("nowAirTemperature",temperature);
        controlAir(IotByteUtils.getNowTInfo(temperature));
        tvTemperature.setText(""+temperature);
    }
    /**
     * Builds the timer popup only once; both branches show it anchored to v.
     */
    private void initListPopupIfNeed(final View v) {
        if (mListPopup == null) {
            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item, listItems);
            mListPopup = QMUIPopups.listPopup(getActivity(),
                    QMUIDisplayHelper.dp2px(getActivity(), 180),
                    QMUIDisplayHelper.dp2px(getActivity(), 300),
                    adapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Popup rows follow listItems order: row 0 is 30 minutes, up to row 4
                            // at 240 minutes. Each row sends its own shutdown code.
                            switch (i){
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
                                default:
                                    break;
                            }
                            // The label is set after the command for every row, then the popup
                            // closes.
                            tvTimeOut.setText(listItems[i]);
                            mListPopup.dismiss();
                        }
                    })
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
            mListPopup.show(v);
        } else {
            mListPopup.show(v);
        }
    }

    /**
     * Handles reports on the main thread and drops any not meant for this user and device. The
     * user id must equal the stored userId or Aliyun_DeviceName. The details id must equal the
     * item's numeric details id as a string, or its did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean bean) {
        if(!bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId",""))&&
                !bean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName",""))){
            return;
        }
        if(!bean.getDetailsId().equals(""+itemsBean.getDetails().getId())&&
                !bean.getDetailsId().equals(itemsBean.getDetails().getDid())){
            return;
        }
        // Only type 99 with a non-null sh is handled. Its status 1, 2 and 3 select the success,
        // failure and not-copied messages; other types and statuses show nothing.
        switch (bean.getType()){

            case 99:
                if(bean.getSh()==null)  return;
                switch (bean.getSh().getS().getS()){
                    case 1:
                        ((BaseActivity)getActivity()).dialogUtils.showProgress(getActivity(),getString(R.string.string_p2p_controls_success),2);
                        break;
                    case 3:
                        ((BaseActivity)getActivity()).dialogUtils.showProgress(getActivity(),getString(R.string.button_not_been_copied),4);
                        break;
                    case 2:
                        ((BaseActivity)getActivity()).dialogUtils.showProgress(getActivity(),getString(R.string.string_p2p_controls_fail),4);
                        break;
                }
                break;
        }
    }

    /**
     * Loads the brand list from AirBean.getAll only when it is missing or empty. The checked row
     * is nowBean's index, which is -1 when no brand has been chosen or the brand is not in the
     * list. Tapping a row only changes selectBean. Submit commits it to nowBean and restarts at
     * the first protocol; cancel leaves nowBean untouched.
     */
    public void showSingleChoiceDialog() {
        if(airBeanList==null||airBeanList.size()==0){
            airBeanList = AirBean.getAll(BaseApplication.getApp(),null);
        }
        int position;
        List<String> itemList = new ArrayList<>();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("AirBrand",0);
        // selectBean starts as nowBean, so submitting without tapping a row keeps the current
        // brand.
        selectBean = nowBean;
        position = airBeanList.indexOf(selectBean);
        for (AirBean item:airBeanList) {
            // Uses the Chinese name only for the cn language, and the English name for every other
            // language.
            if("cn".equals(BaseApplication.getApp().getLanguage())){
                itemList.add(item.getName());
            }else {
                itemList.add(item.getEnName());
            }
        }
        // Item order matches airBeanList, so the which index in the click handler points into
        // both.
        final String [] items = itemList.toArray(new String[itemList.size()]);
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(position)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectBean = airBeanList.get(which);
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
                        nowBean = selectBean;
                        airProtocol = 0;
                        setNowBrandInfo(0);
                        dialog.dismiss();

                    }
                })
                .create(R.style.DialogTheme2).show();
    }

    /**
     * Request 111 returns from brand selection: the protocol list is reread under the function key
     * and the index restarts at 0. Request 222 returns from protocol selection and rereads the
     * stored index. Any result other than RESULT_OK leaves the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==111&&resultCode==Activity.RESULT_OK){
            nowProtoclBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("IRPlistBean"+funBean.getId(), IRPlistBean.Protocol.class);
            airProtocol = 0;
            setNowBrandInfo(0);
        }else if(requestCode==222&&resultCode==Activity.RESULT_OK){
            airProtocol = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("AirProtocol"+funBean.getId(),0);
            setNowBrandInfo(airProtocol);
        }
    }

    @OnClick({R.id.btn_copy_no,R.id.btn_copy_ok,R.id.btn_copy,R.id.iv_btn_mode_cold,R.id.iv_btn_mode_heat,R.id.iv_btn_mode_dehumidification,R.id.iv_btn_mode_auto,R.id.iv_btn_mode_windy,R.id.iv_btn_windy_1,R.id.iv_btn_windy_2,R.id.iv_btn_windy_3,R.id.iv_btn_windy_auto,R.id.close_windy,R.id.open_windy,R.id.time_out,R.id.layout_open,R.id.view_open,R.id.iv_btn_add,R.id.iv_btn_less,R.id.tv_m_tv,R.id.tv_p_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the matching command straight to the two-argument controlAir, bypassing the
            // product check in the one-argument overload. The outcome arrives through
            // toViewBeanChange.
            case R.id.btn_copy:
                ((BaseActivity)getActivity()).dialogUtils.showProgress(getActivity(),getString(R.string.string_p2p_by_copy));

                controlAir(IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL,20);
                break;
            case R.id.tv_p_tv:
                Intent intent = new Intent(getActivity(), ArSelectAcitivity.class);
                startActivityForResult(intent, 111);
                break;
            case R.id.tv_m_tv:
                // Protocol picking is offered only once a brand list from ArSelectAcitivity is
                // loaded.
                if(nowProtoclBean!=null){
                    Intent intent2 = new Intent(getActivity(), ArProSelectAcitivity.class);
                    startActivityForResult(intent2, 222);
                }
                break;
            // Advances to the next protocol and wraps at the end. With 3 protocols and airProtocol
            // 2, nowP becomes 3, which is not below 3, so the index resets to 0 and a toast
            // suggests another brand. nowBean is checked first here, the reverse of the order in
            // setNowBrandInfo.
            case R.id.btn_copy_no:
                int nowP = airProtocol+1;
                airProtocol = nowP;
                if(nowBean!=null){
                    if(nowP<nowBean.getProtocol().size()){
                        setNowBrandInfo(nowP);
                    }else {
                        airProtocol = 0;
                        setNowBrandInfo(0);
                        ToastUtils.show(getActivity(),getString(R.string.change_orther_brand));
                    }
                }else if(nowProtoclBean!=null){
                    if(nowP<nowProtoclBean.getProtocol().size()){
                        setNowBrandInfo(nowP);
                    }else {
                        airProtocol = 0;
                        setNowBrandInfo(0);
                        ToastUtils.show(getActivity(),getString(R.string.change_orther_brand));
                    }
                }

                break;
            case R.id.btn_copy_ok:
                // Sends command 256 through the same routing as the other buttons, then leaves
                // through the activity's back handling.
                controlAir(256);
                ((DeviceSmartHomeActivity)getActivity()).onBackPressed();
                break;

            case R.id.open_windy:
                controlAir(IotByteUtils.AIR_CON_OPEN_SWING);
                break;
            case R.id.close_windy:
                controlAir(IotByteUtils.AIR_CON_CLOSE_SWING);
                break;
            case R.id.time_out:
                initListPopupIfNeed(tvTimeOut);
                break;
            case R.id.layout_open:
                // Ignores rapid repeat taps on the power toggle.
                if (AntiShake.check(view.getId())) {//判断是否多次点击
                    return;
                }
                // A visible viewOpen means the unit is shown as off. When the overlay is hidden,
                // it is made visible at once so the 0-to-1 fade can be seen, and the off command
                // is sent. When it is visible, the on command is sent and setTemperature(0)
                // resends the stored temperature; then it fades from 1 to 0 and is hidden.
                boolean offSwite = viewOpen.getVisibility()==View.VISIBLE;
                if(!offSwite){
                    viewOpen.setVisibility(View.VISIBLE);
                    controlAir(IotByteUtils.CLOSE_AIR_CON);
                }else {
                    controlAir(IotByteUtils.OPEN_AIR_CON);
                    setTemperature(0);
                }
                animator = ObjectAnimator.ofFloat(viewOpen, "alpha", offSwite?1.0f:0.0f,offSwite?0.0f:1.0f);
                animator.setDuration(1000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both the end and the cancel callback set the final visibility, so a
                        // cancelled fade still leaves the overlay matching the command that was
                        // sent.
                        viewOpen.setVisibility(offSwite?View.GONE:View.VISIBLE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        viewOpen.setVisibility(offSwite?View.GONE:View.VISIBLE);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
                break;
            case R.id.iv_btn_add:
                setTemperature(1);
                break;
            case R.id.iv_btn_less:
                setTemperature(-1);
                break;
            case R.id.iv_btn_mode_windy:
                // Each mode and wind button stores its code before sending it, so the AcBean built
                // in controlAir carries the new value. The icon is updated as well.
                airModeType = IotByteUtils.AIR_CON_Air_supply;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_windy));
                controlAir(IotByteUtils.AIR_CON_Air_supply);
                break;
            case R.id.iv_btn_mode_heat:
                airModeType = IotByteUtils.AIR_CON_HEAT;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_heat));
                controlAir(IotByteUtils.AIR_CON_HEAT);
                break;
            case R.id.iv_btn_mode_dehumidification:
                airModeType = IotByteUtils.AIR_CON_Dehumidification;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_dehumidfication));
                controlAir(IotByteUtils.AIR_CON_Dehumidification);
                break;
            case R.id.iv_btn_mode_cold:
                airModeType = IotByteUtils.AIR_CON_COLD;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_cold));
                controlAir(IotByteUtils.AIR_CON_COLD);
                break;
            case R.id.iv_btn_mode_auto:
                airModeType = IotByteUtils.AIR_CON_AUTO;
                ivModeType.setImageDrawable(getResources().getDrawable(R.mipmap.ic_air_mode_auto));
                controlAir(IotByteUtils.AIR_CON_AUTO);
                break;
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
            default:
                break;
        }
    }

    /**
     * Routes a command by the screen type from getType and the product id. IOT_TYPE products go to
     * DeviceIotActivity.getSwitchInfo: with type 1 the command itself is passed, with type 20 the
     * matching command is sent whatever iotType was. All other products go to the two-argument
     * overload with 1.
     */
    private void controlAir(int iotType) {
        if (getType()==1){
            if(itemsBean.getDetails().getProductId()==AddDeviceUtils.IOT_TYPE) {
                ((DeviceIotActivity)getActivity()).getSwitchInfo(getType(),iotType,1);
            }else {
                controlAir(iotType,1);
            }
        }else {
            if(itemsBean.getDetails().getProductId()==AddDeviceUtils.IOT_TYPE) {
                ((DeviceIotActivity)getActivity()).getSwitchInfo(1,IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL,1);
            }else {
                controlAir(iotType,1);
            }
        }

    }

    private void controlAir(int airI,int type){
        // Builds a full state snapshot from the shared fields, not only the change. Temperature
        // comes from MMKV with a default of 26. Power is off only for the close command. Protocol
        // P and model M are taken at airProtocol from nowBean, otherwise from nowProtoclBean,
        // otherwise they fall back to 0 and 1.
        SmartHomeBean.ShBean.AcBean acBean = new SmartHomeBean.ShBean.AcBean();
        acBean.setT(MMKV.mmkvWithID("DeviceIotActivity", MMKV.MULTI_PROCESS_MODE).getInt("nowAirTemperature",26));
        // Both swing values are 1 only for the open-swing command; every other command, including
        // close-swing, sends 0.
        acBean.setV(airI==IotByteUtils.AIR_CON_OPEN_SWING?1:0);
        acBean.setH(airI==IotByteUtils.AIR_CON_OPEN_SWING?1:0);
        acBean.setPw(airI!=IotByteUtils.CLOSE_AIR_CON);
        if(nowBean!=null){
            acBean.setP(nowBean.getProtocol().get(airProtocol).getProtocol());
            acBean.setM(nowBean.getProtocol().get(airProtocol).getModel());
        }else if(nowProtoclBean!=null){
            acBean.setP(nowProtoclBean.getProtocol().get(airProtocol).getProtocol());
            acBean.setM(nowProtoclBean.getProtocol().get(airProtocol).getModel());
        }else {
            acBean.setP(0);
            acBean.setM(1);
        }
        // Wind codes 27, 28 and 29 map to speeds 2, 3 and 5; code 28, for example, sends 3. Any
        // other code sends 0.
        switch (airWindyType){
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
            default:
                acBean.setS(0);
                break;
        }
        // Mode codes 19 to 22 map to 1 to 4; code 21, for example, sends 3. Any other code sends
        // 0.
        switch (airModeType){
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
            default:
                acBean.setMd(0);
                break;
        }
        // With type 1, the matching command is rewritten to 1 before sending; otherwise airI goes
        // out unchanged. Both paths pass the function's rcId and id together with the fixed values
        // 20 and 1.
        if(getType() == 1){
            airI = airI == IotByteUtils.AIR_CON_MATCHING_REMOTE_CONTROL? 1:airI;
            ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),airI,""+funBean.getId(),20,1,acBean);
        }else {
            ((DeviceSmartHomeActivity)getActivity()).getSwitchInfo(funBean.getRcId(),airI,""+funBean.getId(),20,1,acBean);
        }
    }
}
