/*
 * Binds the eleven text views of BtnInfoActivity by id and forwards clicks on the back button and
 * on the repeat row to its onClick method. The constructor looks up the views under a root view
 * and keeps the two clickable views. unbind detaches those views' listeners and clears the
 * target's fields, and it may run only once.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class BtnInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings have already been cleared.
   */
  private BtnInfoActivity target;

  private View leftBtnView;

  private View repeatView;

  /**
   * Uses the activity's window decor view as the root for all lookups.
   */
  public BtnInfoActivity_ViewBinding(BtnInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BtnInfoActivity_ViewBinding(final BtnInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not a TextView, and the quoted field
    // name appears in the error.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.tvBrandid = Utils.findRequiredViewAsType(source, R.id.tv_brandid, "field 'tvBrandid'", TextView.class);
    target.tvProtocolt = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocolt'", TextView.class);
    target.tvswitchMode = Utils.findRequiredViewAsType(source, R.id.tv_switchMode, "field 'tvswitchMode'", TextView.class);
    target.tvfreq = Utils.findRequiredViewAsType(source, R.id.tv_freq, "field 'tvfreq'", TextView.class);
    target.tvvalue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvvalue'", TextView.class);
    target.tvdelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvdelay'", TextView.class);
    target.tvbtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvbtn'", TextView.class);
    target.tvbitLenght = Utils.findRequiredViewAsType(source, R.id.tv_bitLenght, "field 'tvbitLenght'", TextView.class);
    target.tvBtnName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvBtnName'", TextView.class);
    target.tvoidValue = Utils.findRequiredViewAsType(source, R.id.tv_oidValue, "field 'tvoidValue'", TextView.class);
    // These two views have no field on the target and only route debounced clicks to onClick, so
    // they are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'onClick'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a second call throws instead of repeating the
    // work.
    BtnInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRepeat = null;
    target.tvBrandid = null;
    target.tvProtocolt = null;
    target.tvswitchMode = null;
    target.tvfreq = null;
    target.tvvalue = null;
    target.tvdelay = null;
    target.tvbtn = null;
    target.tvbitLenght = null;
    target.tvBtnName = null;
    target.tvoidValue = null;

    // The listeners hold the activity, so they are removed before the view references are dropped.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
  }
}
