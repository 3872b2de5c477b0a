/*
 * Connects AddToScanActivity's layout to the activity: each required view is looked up under a
 * root view and stored in the matching activity field, and clicks on the next button, the hint
 * text and the left button all go to the activity's one onClick. The one-argument constructor uses
 * the window's decor view as that root. A required view that is missing makes the lookup fail
 * inside the constructor. unbind undoes the work once: it clears the fields, detaches the
 * listeners and drops its own reference to the activity.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AddToScanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddToScanActivity target;

  /**
   * These three views are kept only so that unbind can detach their click listeners.
   */
  private View btnNextView;
  private View tvHintView;
  private View ivLeftBtnView;

  public AddToScanActivity_ViewBinding(AddToScanActivity target) {
    // The decor view holds the whole window, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddToScanActivity_ViewBinding(final AddToScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // All three listeners call the same onClick, so the activity has to tell the views apart by
    // the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.vShow1 = Utils.findRequiredView(source, R.id.layout_show, "field 'vShow1'");
    target.vShow2 = Utils.findRequiredView(source, R.id.layout_show_two, "field 'vShow2'");
    target.vShow3 = Utils.findRequiredView(source, R.id.layout_show_three, "field 'vShow3'");
    target.tvConnectTime = Utils.findRequiredViewAsType(source, R.id.tv_connect_time, "field 'tvConnectTime'", TextView.class);
    target.tvHintWifi = Utils.findRequiredViewAsType(source, R.id.tvHintWifi, "field 'tvHintWifi'", TextView.class);
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.ev_wifi_name, "field 'etWifiName'", EditText.class);
    target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.ev_wifi_pwd, "field 'etWifiPwd'", EditText.class);
    target.loading_iv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loading_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    tvHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left button gets no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddToScanActivity target = this.target;
    // A second unbind throws here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.tvTitleName = null;
    target.vShow1 = null;
    target.vShow2 = null;
    target.vShow3 = null;
    target.tvConnectTime = null;
    target.tvHintWifi = null;
    target.etWifiName = null;
    target.etWifiPwd = null;
    target.loading_iv = null;
    target.tvHint = null;

    // Detaching the listeners drops the anonymous listeners' hold on the activity through the
    // captured target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvHintView.setOnClickListener(null);
    tvHintView = null;
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
  }
}
