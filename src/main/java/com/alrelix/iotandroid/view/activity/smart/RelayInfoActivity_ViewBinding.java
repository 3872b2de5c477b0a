/*
 * Connects RelayInfoActivity to its layout by finding the two setting rows, their two value labels
 * and the back button in a source view. It stores the rows and labels in the activity's fields and
 * routes all three clicks to onClick through debouncing listeners. The one-argument constructor
 * uses the window's decor view as the source. unbind clears the fields and listeners once, and a
 * second call throws IllegalStateException.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class RelayInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RelayInfoActivity target;

  /**
   * Kept so unbind can detach the click listener from this row.
   */
  private View rlAutoCloseView;

  private View rlCplView;

  private View leftBtnView;

  public RelayInfoActivity_ViewBinding(RelayInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelayInfoActivity_ViewBinding(final RelayInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.rl_auto_close, "field 'rlAutoClose' and method 'onClick'");
    target.rlAutoClose = Utils.castView(view, R.id.rl_auto_close, "field 'rlAutoClose'", RelativeLayout.class);
    rlAutoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cpl, "field 'rlCpl' and method 'onClick'");
    target.rlCpl = Utils.castView(view, R.id.rl_cpl, "field 'rlCpl'", RelativeLayout.class);
    rlCplView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAutoClose = Utils.findRequiredViewAsType(source, R.id.tv_auto_close, "field 'tvAutoClose'", TextView.class);
    target.tvCpl = Utils.findRequiredViewAsType(source, R.id.tv_cpl, "field 'tvCpl'", TextView.class);
    // The back button has no field in the activity, so only its click listener is bound.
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
    RelayInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAutoClose = null;
    target.rlCpl = null;
    target.tvAutoClose = null;
    target.tvCpl = null;

    rlAutoCloseView.setOnClickListener(null);
    rlAutoCloseView = null;
    rlCplView.setOnClickListener(null);
    rlCplView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
