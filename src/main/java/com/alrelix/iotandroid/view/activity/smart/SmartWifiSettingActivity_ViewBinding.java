/*
 * Binds SmartWifiSettingActivity's two fields and routes clicks on iv_left_btn and
 * rl_clear_storage to its onClick(View). unbind() may run only once, and it clears the fields and
 * both listeners.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartWifiSettingActivity_ViewBinding implements Unbinder {
  private SmartWifiSettingActivity target;

  private View view7f0a0277;

  private View view7f0a0425;

  public SmartWifiSettingActivity_ViewBinding(SmartWifiSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartWifiSettingActivity_ViewBinding(final SmartWifiSettingActivity target, View source) {
    this.target = target;

    View view;
    // rlRstStorage is bound only as a field and gets no listener; the clickable clear-storage row
    // is the separate rl_clear_storage id.
    target.rlRstStorage = Utils.findRequiredViewAsType(source, R.id.rl_rstStorage, "field 'rlRstStorage'", RelativeLayout.class);
    target.tvRstStorage = Utils.findRequiredViewAsType(source, R.id.tv_rstStorage, "field 'tvRstStorage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    view7f0a0277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_storage, "method 'onClick'");
    view7f0a0425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartWifiSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRstStorage = null;
    target.tvRstStorage = null;


    // Removing the listeners drops the anonymous classes that captured target, so the views stop
    // referencing the activity.
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a0425.setOnClickListener(null);
    view7f0a0425 = null;
  }
}
