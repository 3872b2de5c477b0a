/*
 * Connects a DeviceSmartHomeActivity to its layout. It looks up each required view by id and
 * assigns it to a field on the activity. For four buttons it also installs a debounced listener
 * that forwards the click to target.onClick. It keeps the target and those four views so unbind
 * can undo both sides: it nulls every field it set and removes the listeners. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceSmartHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private DeviceSmartHomeActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view.
   */
  private View leftBtnView;

  private View rightBtn2View;

  private View rightBtnView;

  private View bleBtnView;

  @UiThread
  public DeviceSmartHomeActivity_ViewBinding(DeviceSmartHomeActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSmartHomeActivity_ViewBinding(final DeviceSmartHomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error Butter Knife raises when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "field 'ivLeftBtn' and method 'onClick'");
    target.ivLeftBtn = Utils.castView(view, R.id.iv_left_btn, "field 'ivLeftBtn'", ImageView.class);
    leftBtnView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn2, "field 'ivRightBtn2' and method 'onClick'");
    target.ivRightBtn2 = Utils.castView(view, R.id.iv_right_btn2, "field 'ivRightBtn2'", ImageView.class);
    rightBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRightBtn2Word = Utils.findRequiredViewAsType(source, R.id.tv_right_btn2_word, "field 'tvRightBtn2Word'", TextView.class);
    target.tvRightBtnWord = Utils.findRequiredViewAsType(source, R.id.tv_right_btn_word, "field 'tvRightBtnWord'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // Bound as a plain View with no type cast, unlike the other fields.
    target.ivSwitchBG = Utils.findRequiredView(source, R.id.my_nav_host_fragment, "field 'ivSwitchBG'");
    view = Utils.findRequiredView(source, R.id.iv_btn_ble, "field 'ivBtnBle' and method 'onClick'");
    target.ivBtnBle = Utils.castView(view, R.id.iv_btn_ble, "field 'ivBtnBle'", ImageView.class);
    bleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBtnBleWord = Utils.findRequiredViewAsType(source, R.id.tv_btn_ble_word, "field 'tvBtnBleWord'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSmartHomeActivity target = this.target;
    // Fails fast on a second unbind instead of nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBtn = null;
    target.ivRightBtn2 = null;
    target.ivRightBtn = null;
    target.tvRightBtn2Word = null;
    target.tvRightBtnWord = null;
    target.tvDeviceName = null;
    target.ivSwitchBG = null;
    target.ivBtnBle = null;
    target.tvBtnBleWord = null;
    target.rootLayout = null;

    // Removing the listeners matters as well as nulling the fields: each listener holds the
    // activity, so a view left with one would keep the activity reachable.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtn2View.setOnClickListener(null);
    rightBtn2View = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    bleBtnView.setOnClickListener(null);
    bleBtnView = null;
  }
}
