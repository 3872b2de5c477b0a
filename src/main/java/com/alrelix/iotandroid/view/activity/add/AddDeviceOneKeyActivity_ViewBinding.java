/*
 * Binds a screen's views to fields of AddDeviceOneKeyActivity and sends clicks on three of them to
 * its onClick, in ButterKnife's binder form. The bound views are a next button, a title, three
 * show panels, a connect-time text, a Wi-Fi hint, Wi-Fi name and password inputs, a RaderView and
 * a hint text. The constructor finds each view by id under a root view and writes it straight into
 * the activity's fields. The three clickable views are also kept in private fields so unbind can
 * detach their listeners later. unbind may run only once, and afterwards every bound activity
 * field is null.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.RaderView;

public class AddDeviceOneKeyActivity_ViewBinding implements Unbinder {
  private AddDeviceOneKeyActivity target;

  private View btnNextView;

  private View tvHintView;

  private View ivLeftBtnView;

  /**
   * Uses the activity window's decor view as the search root, so it must run after the activity's
   * content view is set or the required lookups fail.
   */
  public AddDeviceOneKeyActivity_ViewBinding(AddDeviceOneKeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceOneKeyActivity_ViewBinding(final AddDeviceOneKeyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_next is missing from the layout, and castView then checks
    // that it is a TextView before the activity field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, and each accepted click is
    // forwarded to the activity's single onClick, which tells the views apart by id.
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
    target.raderView = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'raderView'", RaderView.class);
    // tvHint is bound both as a field and as a click source, so it goes through the same find,
    // cast, keep and listen steps as btn_next.
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    tvHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_left_btn has a click binding but no activity field, so the view is kept here only so
    // unbind can remove its listener.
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
    AddDeviceOneKeyActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails at this check instead of
    // clearing everything again.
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
    target.raderView = null;
    target.tvHint = null;

    // The anonymous listeners capture the activity, so they are removed from the kept views before
    // those references are dropped.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvHintView.setOnClickListener(null);
    tvHintView = null;
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
  }
}
