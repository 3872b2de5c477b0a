/*
 * Binds seven views of the AddWifiScanActivity layout into the activity's fields and sends clicks
 * on the back, scan and next views to its onClick. The constructor does every lookup at once.
 * unbind reverses that work by clearing the fields and the click listeners. An instance serves one
 * binding only, because a second unbind throws.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddWifiScanActivity_ViewBinding implements Unbinder {
  private AddWifiScanActivity target;

  /**
   * This view is kept only so unbind can detach its listener, because the activity has no field
   * for it.
   */
  private View ivLeftBtnView;

  private View btnScanView;

  private View btnNextView;

  @UiThread
  public AddWifiScanActivity_ViewBinding(AddWifiScanActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiScanActivity_ViewBinding(final AddWifiScanActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type, so a layout change fails here and not later as a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.tvWifiPwdInfo = Utils.findRequiredViewAsType(source, R.id.tv_wifi_pwd_info, "field 'tvWifiPwdInfo'", TextView.class);
    target.layoutShow = Utils.findRequiredViewAsType(source, R.id.layout_show, "field 'layoutShow'", ConstraintLayout.class);
    target.scanGroup = Utils.findRequiredViewAsType(source, R.id.group1, "field 'scanGroup'", Group.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvWifiState'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    // The debouncing listener ignores clicks that come before the main thread has moved on, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
    btnScanView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiScanActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast and never touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.tvWifiName = null;
    target.tvWifiPwdInfo = null;
    target.layoutShow = null;
    target.scanGroup = null;
    target.tvWifiState = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it alive.
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
