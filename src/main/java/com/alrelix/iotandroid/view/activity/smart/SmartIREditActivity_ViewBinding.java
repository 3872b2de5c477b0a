/*
 * Connects SmartIREditActivity's three TextView fields to their layout views and sends clicks from
 * six views to the activity's onClick through debouncing listeners. The constructor does all the
 * lookups, failing if a required view is absent. unbind reverses it, clearing the fields and
 * listeners, and may only run once.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartIREditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SmartIREditActivity target;

  /**
   * Each click view is kept so unbind can remove its listener later.
   */
  private View ivLeftBtnView;

  private View rlWifiProtocolView;

  private View rlWifiNameView;

  private View rlWifiBitsView;

  private View btnNextView;

  private View btnTestView;

  public SmartIREditActivity_ViewBinding(SmartIREditActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SmartIREditActivity_ViewBinding(final SmartIREditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or has the wrong type, and the text names
    // the field.
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_wifi_version, "field 'tvProtocol'", TextView.class);
    target.tvHex = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvHex'", TextView.class);
    target.tvBits = Utils.findRequiredViewAsType(source, R.id.tv_wifi_bits, "field 'tvBits'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a send button
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_Protocol, "method 'onClick'");
    rlWifiProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "method 'onClick'");
    rlWifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_bits, "method 'onClick'");
    rlWifiBitsView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onClick'");
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartIREditActivity target = this.target;
    // A second call throws instead of clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProtocol = null;
    target.tvHex = null;
    target.tvBits = null;

    // Removing each listener before dropping the reference keeps the views from holding on to the
    // activity.
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    rlWifiProtocolView.setOnClickListener(null);
    rlWifiProtocolView = null;
    rlWifiNameView.setOnClickListener(null);
    rlWifiNameView = null;
    rlWifiBitsView.setOnClickListener(null);
    rlWifiBitsView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
