/*
 * Shows curtain and gauze controls and turns each tap on a listed button into a command passed to
 * the hosting DeviceIotActivity's getSwitchInfo. Each handled tap passes a first argument, a
 * command constant from IotByteUtils, and 0x01. Most cases take the first argument from getType(),
 * which reads whether the activity's ivRightBtn is visible at the moment of the tap. The fragment
 * therefore depends on being attached to a DeviceIotActivity.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.IotByteUtils;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.fragment.BaseFragment;

public class DeviceCurtainFragment extends BaseFragment {
  @BindView(R.id.iv_btn_open_curtain)
  ImageView ivBtnOpenCurtain;
  @BindView(R.id.iv_btn_pause_curtain)
  ImageView ivBtnPauseCurtain;
  @BindView(R.id.iv_btn_close_curtain)
  ImageView ivBtnCloseCurtain;
  @BindView(R.id.iv_btn_open_windows)
  ImageView ivBtnOpenWindows;
  @BindView(R.id.iv_btn_pause_window)
  ImageView ivBtnPauseWindow;
  @BindView(R.id.iv_btn_close_windows)
  ImageView ivBtnCloseWindows;
  @BindView(R.id.iv_btn_open_Left)
  ImageView ivBtnOpenLeft;
  @BindView(R.id.iv_btn_open_right)
  ImageView ivBtnOpenRight;
  @BindView(R.id.iv_btn_close_left)
  ImageView ivBtnCloseLeft;
  @BindView(R.id.iv_btn_close_right)
  ImageView ivBtnCloseRight;
  @BindView(R.id.iv_btn_close_right_windows)
  ImageView ivBtnCloseRightWindows;
  @BindView(R.id.iv_btn_close_left_windows)
  ImageView ivBtnCloseLeftWindows;
  @BindView(R.id.iv_btn_open_Left_windows)
  ImageView ivBtnOpenLeftWindows;
  @BindView(R.id.iv_btn_open_right_windows)
  ImageView ivBtnOpenRightWindows;
  @BindView(R.id.iv_switch_home)
  ImageView ivSwitchHome;
  @BindView(R.id.tv_hint_curtain)
  TextView tvHintCurtain;
  @BindView(R.id.tv_hint_windows)
  TextView tvHintWindows;

  /**
   * Returns 0x01 when the activity's ivRightBtn is VISIBLE, and 0x14 for both INVISIBLE and GONE.
   * The cast throws ClassCastException under any other host, and getActivity() returns null once
   * the fragment is detached, which would make this line throw NullPointerException.
   */
  private int getType() {
    return ((DeviceIotActivity) getActivity()).ivRightBtn.getVisibility() == View.VISIBLE ? 0x01 : 0x14;
  }

  /**
   * Adds nothing to the base class's onResume.
   */
  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Only the fourteen ids listed here get this click handler. The switch maps each of them to one
   * command constant.
   */
  @OnClick({R.id.iv_btn_open_curtain, R.id.iv_btn_pause_curtain, R.id.iv_btn_close_curtain
      , R.id.iv_btn_open_windows, R.id.iv_btn_pause_window, R.id.iv_btn_close_windows
      , R.id.iv_btn_open_Left, R.id.iv_btn_open_right, R.id.iv_btn_close_left, R.id.iv_btn_close_right,
      R.id.iv_btn_close_right_windows, R.id.iv_btn_close_left_windows, R.id.iv_btn_open_Left_windows,
      R.id.iv_btn_open_right_windows})
  public void onClick(View view) {
    // getType() is read again on every tap, so the first argument follows the current visibility
    // of ivRightBtn. Example: with ivRightBtn GONE, tapping open curtain passes 0x14,
    // CURTAIN_TURN_ON and 0x01.
    switch (view.getId()) {
      case R.id.iv_btn_close_curtain:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_CLOSE, 0x01);
        break;
      case R.id.iv_btn_close_left:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_CLOSE_LEFT, 0x01);
        break;
      // This case and the close_right_windows and close_windows cases pass 0x01 directly, whatever
      // ivRightBtn shows.
      case R.id.iv_btn_close_left_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(0x01, IotByteUtils.GAUZE_CLOSE_LEFT, 0x01);
        break;
      case R.id.iv_btn_close_right:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_CLOSE_RIGHT, 0x01);
        break;
      case R.id.iv_btn_close_right_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(0x01, IotByteUtils.GAUZE_CLOSE_RIGHT, 0x01);
        break;
      case R.id.iv_btn_close_window:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.GAUZE_CLOSE, 0x01);
        break;
      case R.id.iv_btn_close_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(0x01, IotByteUtils.GAUZE_CLOSE, 0x01);
        break;
      case R.id.iv_btn_open_Left:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_OPEN_LEFT, 0x01);
        break;
      case R.id.iv_btn_open_Left_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.GAUZE_OPEN_LEFT, 0x01);
        break;
      case R.id.iv_btn_open_curtain:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_TURN_ON, 0x01);
        break;
      case R.id.iv_btn_open_right:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_OPEN_RIGHT, 0x01);
        break;
      case R.id.iv_btn_open_right_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.GAUZE_OPEN_RIGHT, 0x01);
        break;
      case R.id.iv_btn_open_windows:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.GAUZE_TURN_ON, 0x01);
        break;
      case R.id.iv_btn_pause_curtain:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.CURTAIN_PAUSE, 0x01);
        break;
      case R.id.iv_btn_pause_window:
        ((DeviceIotActivity) getActivity()).getSwitchInfo(getType(), IotByteUtils.GAUZE_PAUSE, 0x01);
        break;
    }

  }


  /**
   * Supplies the layout resource for this fragment to the base class.
   */
  @Override
  protected int setLayoutResourceID() {
    return R.layout.fragment_info_curtain_now;
  }

  /**
   * Both setup hooks are empty, so the fragment loads no data and configures no views beyond the
   * bindings.
   */
  @Override
  protected void setUpData() {

  }

  @Override
  protected void setUpView() {

  }


}
