/*
 * Connects ChangeEmailFragment to its layout. The constructor finds each view by id under a root
 * view, stores it in the target's fields, and attaches debouncing click listeners to five views
 * that all forward to target.onClick. The clicked views are kept in fields of their own so unbind
 * can later detach the listeners and clear the target's view fields. unbind may run only once.
 */
package com.alrelix.iotandroid.view.fragment.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is null afterwards, which is how a second unbind is detected.
   */
  private ChangeEmailFragment target;

  /**
   * Each clicked view is kept here so unbind can remove its listener. textIdClick has no matching
   * field in the target.
   */
  private View tvLoginLocationClick;
  private View btnLoginClick;
  private View otherReturnClick;
  private View codeLeftClick;
  private View textIdClick;

  public ChangeEmailFragment_ViewBinding(ChangeEmailFragment target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class.
    target.tvLoginPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_phone, "field 'tvLoginPhone'", EditText.class);
    target.tvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'tvLoginCode'", EditText.class);
    target.tvLoginPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'tvLoginPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_location, "field 'tvLoginLocation' and method 'onClick'");
    target.tvLoginLocation = Utils.castView(view, R.id.tv_login_location, "field 'tvLoginLocation'", TextView.class);
    tvLoginLocationClick = view;
    // DebouncingOnClickListener drops a click that follows another too closely. This happens
    // before onClick's own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line_3, "field 'tvLine3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_return, "field 'otherReturn' and method 'onClick'");
    target.otherReturn = Utils.castView(view, R.id.other_return, "field 'otherReturn'", TextView.class);
    otherReturnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
    target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
    codeLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // R.id.textId gets only a click binding; no field of the target is set for it.
    view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
    textIdClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvLoginPwd = null;
    target.tvLoginLocation = null;
    target.tvLine3 = null;
    target.btnLogin = null;
    target.otherReturn = null;
    target.tvLoginCodeLeft = null;

    // Removing the listeners stops these views from calling back into the released target.
    tvLoginLocationClick.setOnClickListener(null);
    tvLoginLocationClick = null;
    btnLoginClick.setOnClickListener(null);
    btnLoginClick = null;
    otherReturnClick.setOnClickListener(null);
    otherReturnClick = null;
    codeLeftClick.setOnClickListener(null);
    codeLeftClick = null;
    textIdClick.setOnClickListener(null);
    textIdClick = null;
  }
}
