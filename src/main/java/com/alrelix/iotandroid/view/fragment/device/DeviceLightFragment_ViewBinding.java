/*
 * Wires DeviceLightFragment to its layout. The constructor looks up each view in the source view,
 * assigns it to the fragment's field and attaches debounced click listeners to the two buttons,
 * which forward to onClick. unbind reverses this by clearing the fields and listeners, and may run
 * only once per binding.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.alrelix.iotandroid.R;

public class DeviceLightFragment_ViewBinding implements Unbinder {
  private DeviceLightFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still detach the listener after those
   * fields are cleared.
   */
  private View btnOnView;

  private View btnOffView;

  public DeviceLightFragment_ViewBinding(final DeviceLightFragment target, View source) {
    this.target = target;

    target.ivSwitchHome = Utils.findRequiredViewAsType(source, R.id.iv_switch_home, "field 'ivSwitchHome'", ImageView.class);
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_btn_on, "field 'ivBtnOn' and method 'onClick'");
    target.ivBtnOn = Utils.castView(view, R.id.iv_btn_on, "field 'ivBtnOn'", ImageView.class);
    btnOnView = view;
    // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_off, "field 'ivBtnOff' and method 'onClick'");
    target.ivBtnOff = Utils.castView(view, R.id.iv_btn_off, "field 'ivBtnOff'", ImageView.class);
    btnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBtnOn = Utils.findRequiredViewAsType(source, R.id.tv_btn_on, "field 'tvBtnOn'", TextView.class);
    target.tvBtnOff = Utils.findRequiredViewAsType(source, R.id.tv_btn_off, "field 'tvBtnOff'", TextView.class);
    target.tvLightHintTime = Utils.findRequiredViewAsType(source, R.id.tv_light_hint_time, "field 'tvLightHintTime'", TextView.class);
    target.sbSteps3 = Utils.findRequiredViewAsType(source, R.id.sb_steps_3, "field 'sbSteps3'", RangeSeekBar.class);
  }

  @Override
  public void unbind() {
    DeviceLightFragment target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSwitchHome = null;
    target.ivBtnOn = null;
    target.ivBtnOff = null;
    target.tvBtnOn = null;
    target.tvBtnOff = null;
    target.tvLightHintTime = null;
    target.sbSteps3 = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    btnOnView.setOnClickListener(null);
    btnOnView = null;
    btnOffView.setOnClickListener(null);
    btnOffView = null;
  }
}
