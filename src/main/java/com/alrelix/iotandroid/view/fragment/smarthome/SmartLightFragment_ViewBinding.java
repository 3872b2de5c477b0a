/*
 * Binds SmartLightFragment's five views from its inflated layout and routes clicks on the on and
 * off image buttons to the fragment's onClick. The constructor fills the fragment's fields and
 * also keeps the two clickable views itself, so unbind can detach their listeners. unbind clears
 * everything and may run only once; a second call throws IllegalStateException.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartLightFragment_ViewBinding implements Unbinder {
  private SmartLightFragment target;

  private View ivBtnOnView;
  private View ivBtnOffView;

  public SmartLightFragment_ViewBinding(final SmartLightFragment target, View source) {
    this.target = target;

    target.ivSwitchHome = Utils.findRequiredViewAsType(source, R.id.iv_switch_home, "field 'ivSwitchHome'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout. The view is stored both as the
    // typed fragment field and in this binder for unbind, and its DebouncingOnClickListener
    // debounces repeated clicks before forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.iv_btn_on, "field 'ivBtnOn' and method 'onClick'");
    target.ivBtnOn = Utils.castView(view, R.id.iv_btn_on, "field 'ivBtnOn'", ImageView.class);
    ivBtnOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_off, "field 'ivBtnOff' and method 'onClick'");
    target.ivBtnOff = Utils.castView(view, R.id.iv_btn_off, "field 'ivBtnOff'", ImageView.class);
    ivBtnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBtnOn = Utils.findRequiredViewAsType(source, R.id.tv_btn_on, "field 'tvBtnOn'", TextView.class);
    target.tvBtnOff = Utils.findRequiredViewAsType(source, R.id.tv_btn_off, "field 'tvBtnOff'", TextView.class);
  }

  @Override
  public void unbind() {
    SmartLightFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSwitchHome = null;
    target.ivBtnOn = null;
    target.ivBtnOff = null;
    target.tvBtnOn = null;
    target.tvBtnOff = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the fragment.
    ivBtnOnView.setOnClickListener(null);
    ivBtnOnView = null;
    ivBtnOffView.setOnClickListener(null);
    ivBtnOffView = null;
  }
}
