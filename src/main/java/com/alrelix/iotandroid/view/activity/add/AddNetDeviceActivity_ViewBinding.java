/*
 * Connects AddNetDeviceActivity to its layout. It sets the two hint TextViews that the activity
 * reads and writes, and sends clicks on the back button, the next button and the connect-time text
 * to the activity's single onClick, which tells them apart by id. Only the three clicked views are
 * held here so unbind can remove their listeners; unbind also nulls the two TextView fields.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AddNetDeviceActivity_ViewBinding implements Unbinder {
  private AddNetDeviceActivity target;

  private View ivLeftBtnView;

  private View btnNextView;

  private View tvConnectTimeView;

  /**
   * Uses the window's decor view as the search root, so it must run after the content view is set
   * or the required lookups fail.
   */
  public AddNetDeviceActivity_ViewBinding(AddNetDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNetDeviceActivity_ViewBinding(final AddNetDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so such a layout mismatch fails at bind time.
    target.tvHintShow = Utils.findRequiredViewAsType(source, R.id.tv_hint_show, "field 'tvHintShow'", TextView.class);
    target.tvHintUnithie = Utils.findRequiredViewAsType(source, R.id.tv_hint_unitie, "field 'tvHintUnithie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_time, "method 'onClick'");
    tvConnectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNetDeviceActivity target = this.target;
    // A second unbind fails at this check, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHintShow = null;
    target.tvHintUnithie = null;

    // The anonymous listeners capture the activity, so they are removed before the view references
    // are dropped.
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvConnectTimeView.setOnClickListener(null);
    tvConnectTimeView = null;
  }
}
