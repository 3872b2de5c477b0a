/*
 * Binds DevicePushSwitchActivity's views and clicks. The constructor finds the switch, the weight
 * text and the weight layout in the source view, which defaults to the window's decor view. Clicks
 * on the weight layout and the back button go to the activity's onClick through debouncing
 * listeners. unbind clears the fields and the listeners.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * 推送开关
 */
public class DevicePushSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value means the binding is already released.
   */
  private DevicePushSwitchActivity target;

  private View viewLayoutWeight;

  private View viewLeftBtn;

  public DevicePushSwitchActivity_ViewBinding(DevicePushSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevicePushSwitchActivity_ViewBinding(final DevicePushSwitchActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or has another
    // view type.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'mSwitch'", Switch.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_isWeight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_isWeight, "field 'layoutWeight' and method 'onClick'");
    target.layoutWeight = Utils.castView(view, R.id.layout_isWeight, "field 'layoutWeight'", ConstraintLayout.class);
    // Listener views are kept so unbind can detach their listeners.
    viewLayoutWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePushSwitchActivity target = this.target;
    // Only one unbind is allowed, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.tvWeight = null;
    target.layoutWeight = null;

    viewLayoutWeight.setOnClickListener(null);
    viewLayoutWeight = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
  }
}
