/*
 * Shows a TV remote screen that turns each tap into a numeric key code and sends it through the
 * hosting DeviceSmartHomeActivity's getSwitchInfo. setUpData reads the current function record
 * (funBean) and device record (itemsBean) from two multi-process MMKV stores. The round menu
 * listener and the button handler both read funBean for the remote id and function id, so it must
 * be loaded before the first tap. Results arrive as AliControlsBean events on the main thread.
 * They are dropped unless both the user and the device match, and otherwise shown as a success or
 * failure dialog.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartTvFragment extends BaseFragment {
    /**
     * Filled in from R.id.roundMenuView when the view is bound, and set back to null when it is
     * unbound.
     */
    @BindView(R.id.roundMenuView)
    DLRoundMenuView roundMenuView;

    /**
     * Function record decoded in setUpData; every command takes its rcId and its id (as a string)
     * from here.
     */
    private DeviceFunListResoponse funBean;
    /**
     * Current device record, used only to check that an incoming result belongs to this device.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    @Override
    protected void setUpView() {
        // Maps a menu position to a key code: -1 sends TV_Determine (14), 0 TV_UP (10), 1 TV_Right
        // (11), 2 TV_Down (12) and 3 TV_Left (13). Any other position sends nothing.
        roundMenuView.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {//position：0上  1右 2下 3左 -1中间
                // Logs every raw position at error level, including positions that match no case.
                LogUtils.e("" + position);
                switch (position) {
                    case -1:
                        //中间点击
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Determine.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 0:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_UP.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 1:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Right.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 2:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Down.getType(), "" + funBean.getId(), getType(), 1);
                        break;
                    case 3:
                        ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Left.getType(), "" + funBean.getId(), getType(), 1);
                        break;

                }

            }
        });
    }

    @Override
    protected void setUpData() {
        // Both stores are opened in multi-process mode, so these values can be shared with other
        // processes that use the same store ids.
        funBean = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        // Read from the "juhuico" store under "nowDeviceItem"; toViewBeanChange depends on this
        // record's details.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
    }

    /**
     * Works out the mode value when a key is sent rather than caching it: 1 while the activity's
     * ivRightBtn is visible, otherwise 20. Showing or hiding that button changes the mode of the
     * next key sent.
     */
    private int getType() {
        return ((DeviceSmartHomeActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 1 : 20;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_smart_info_tv;
    }

    @Override
    public void onResume() {
        // Only calls the superclass; it adds no behaviour of its own.
        super.onResume();
    }

    /**
     * Key codes passed as the second argument of getSwitchInfo; each code is fixed by its
     * constructor argument, for example TV_Home carries 7.
     */
    enum IotType {
        TV_Default(0),             // 默认值为零
        TV_Open_Close(1),           //开关机
        TV_Voice_Up(2),             //音量加
        TV_Voice_Down(3),           //音量减
        TV_Voice_Close(4),          //静音
        TV_Channel_Up(5),           //频道加
        TV_Channel_Down(6),         //频道减
        TV_Home(7),                 //家
        TV_Source(8),               //信号源
        TV_Return(9),               //返回

        TV_UP(10),               //UP
        TV_Right(11),               //Right
        TV_Down(12),               //Down
        TV_Left(13),               //Left

        TV_Determine(14),               //Determine
        TV_Menu(15),               //Menu
        TV_Num1(16),
        TV_Num2(17),
        TV_Num3(18),
        TV_Num4(19),
        TV_Num5(20),
        TV_Num6(21),
        TV_Num7(22),
        TV_Num8(23),
        TV_Num9(24),
        TV_Num0(25),

        TV_Num_Menu_Click(60000);
        private int type;

        public int getType() {
            return type;
        }

        IotType(int mType) {
            this.type = mType;
        }

    }

    /**
     * ButterKnife binds this handler to eleven view ids; ten of them send a key code and
     * iv_switch_123 opens the number pad.
     */
    @OnClick({R.id.iv_switch_ele, R.id.iv_switch_add, R.id.iv_switch_less, R.id.iv_switch_up, R.id.iv_switch_down, R.id.iv_switch_sign, R.id.iv_switch_return, R.id.iv_switch_home, R.id.iv_switch_mute, R.id.iv_switch_bottom_mute, R.id.iv_switch_123})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_ele:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Open_Close.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_add:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Voice_Up.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_less:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Voice_Down.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_up:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Channel_Up.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_down:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Channel_Down.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_sign:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Source.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_return:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Return.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_home:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Home.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_mute:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Voice_Close.getType(), "" + funBean.getId(), getType(), 1);
                break;
            // iv_switch_bottom_mute sends TV_Menu (15), while iv_switch_mute sends TV_Voice_Close
            // (4).
            case R.id.iv_switch_bottom_mute:
                ((DeviceSmartHomeActivity) getActivity()).getSwitchInfo(funBean.getRcId(), IotType.TV_Menu.getType(), "" + funBean.getId(), getType(), 1);
                break;
            case R.id.iv_switch_123:
                // Finds the NavController from the fragment's root view, so this only works while
                // the view exists. The action leads to the number pad screen.
                Navigation.findNavController(getView()).navigate(R.id.action_tvFragment_to_tvNumFragment);
                break;
        }
    }

    /**
     * Delivered on the main thread, because the branches below open dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toViewBeanChange(AliControlsBean aliControlsBean) {
        // First filter: the event's userId must equal either the stored "userId" or the stored
        // "Aliyun_DeviceName" from the "juhuico" store; otherwise the event is ignored.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")) && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            //只处理本用户的数据
            return;
        }
        // Second filter: detailsId must equal the device's details id written as text (id 42 must
        // arrive as "42") or the device's did.
        if (!aliControlsBean.getDetailsId().equals("" + itemsBean.getDetails().getId()) && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            //判断 id
            return;
        }
        // Only event type 99 is handled; every other type falls through and nothing is shown.
        switch (aliControlsBean.getType()) {
            case 99:
                if (aliControlsBean.getSh() != null) {
                    // Branches on the nested status: 1 shows the success text, 2 the failure text,
                    // 3 the button_not_been_copied text; any other status shows nothing.
                    switch (aliControlsBean.getSh().getS().getS()) {
                        case 1:
                            // A state of 256 shows the plain success text with argument 2. Any
                            // other state still reports success, but with a detail line added.
                            if (aliControlsBean.getSh().getState() == 256) {
                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success), 2);
                            } else {

                                // For example, a detail value of "x" adds a new line and then
                                // "detail::x" after the success text.
                                String str = "\n" + "detail::" + aliControlsBean.getSh().getS().getD();

                                ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_success) + str, 2);
                            }
                            break;
                        case 2:
                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.string_p2p_controls_fail), 4);
                            break;
                        case 3:

                            ((BaseActivity) getActivity()).dialogUtils.showProgress(getActivity(), getString(R.string.button_not_been_copied), 4);

                            break;
                    }
                }
                break;
        }
    }
}
