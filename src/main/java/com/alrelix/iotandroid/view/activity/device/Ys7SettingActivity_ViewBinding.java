/*
 * Binds Ys7SettingActivity's annotated fields to views in its layout and sends clicks on btn_next,
 * iv_left_btn and rl_pwd_local to its onClick. The one-argument constructor binds against the
 * activity window's decor view. Every click listener is a DebouncingOnClickListener. unbind clears
 * the bound fields and listeners; it may run once, and a second call throws IllegalStateException.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class Ys7SettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null value marks the bindings as already cleared.
   */
  private Ys7SettingActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view7f0a00c0;

  private View view7f0a0277;

  private View view7f0a044b;

  public Ys7SettingActivity_ViewBinding(Ys7SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ys7SettingActivity_ViewBinding(final Ys7SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The
    // description string names the field in that error.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvTokenService = Utils.findRequiredViewAsType(source, R.id.tv_token_service, "field 'tvTokenService'", TextView.class);
    target.tvTokenLocal = Utils.findRequiredViewAsType(source, R.id.tv_token_local, "field 'tvTokenLocal'", TextView.class);
    target.tvTimeLocal = Utils.findRequiredViewAsType(source, R.id.tv_time_local, "field 'tvTimeLocal'", TextView.class);
    target.tvPwdLocal = Utils.findRequiredViewAsType(source, R.id.tv_pwd_local, "field 'tvPwdLocal'", TextView.class);
    // btn_next is looked up once and serves both as the btnNext field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    view7f0a0277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pwd_local, "method 'onClick'");
    view7f0a044b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ys7SettingActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.tvSn = null;
    target.tvDeviceName = null;
    target.tvTokenService = null;
    target.tvTokenLocal = null;
    target.tvTimeLocal = null;
    target.tvPwdLocal = null;
    target.btnNext = null;

    // Removing the listeners means these views no longer hold a reference to the activity through
    // the anonymous classes.
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a044b.setOnClickListener(null);
    view7f0a044b = null;
  }
}
