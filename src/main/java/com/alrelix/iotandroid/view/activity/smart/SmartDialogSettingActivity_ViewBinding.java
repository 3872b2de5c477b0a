/*
 * Binds SmartDialogSettingActivity's switch, weight label and weight row from a source view, which
 * defaults to the window's decor view. Clicks on the weight row and the back button go to onClick
 * through debouncing listeners. unbind nulls the three fields and both listeners, and it throws
 * IllegalStateException if called again.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartDialogSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SmartDialogSettingActivity target;

  private View layoutWeightView;

  private View leftBtnView;

  public SmartDialogSettingActivity_ViewBinding(SmartDialogSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartDialogSettingActivity_ViewBinding(final SmartDialogSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The switch and the label get no listener here; the activity attaches the switch's change
    // listener itself.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'mSwitch'", Switch.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_isWeight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_isWeight, "field 'layoutWeight' and method 'onClick'");
    target.layoutWeight = Utils.castView(view, R.id.layout_isWeight, "field 'layoutWeight'", ConstraintLayout.class);
    layoutWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is bound for clicks only and has no field.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartDialogSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.tvWeight = null;
    target.layoutWeight = null;

    layoutWeightView.setOnClickListener(null);
    layoutWeightView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
