/*
 * Binds the views of a phone-change screen to fields of a ChangePhoneFragment and routes clicks on
 * five of them to its onClick method. The constructor looks up each view by id under a root view,
 * stores it on the target, and attaches a debounced click listener where a handler is bound. It
 * also keeps its own references to the clickable views. unbind uses those references to detach the
 * listeners, and it clears the target fields. unbind may run only once per binding.
 */
package com.alrelix.iotandroid.view.fragment.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected and rejected.
   */
  private ChangePhoneFragment target;

  /**
   * Each clickable view is held here so that unbind can remove its listener, even for views the
   * target has no field for.
   */
  private View btnLoginView;

  private View tvLoginLocationView;

  private View tvLoginCodeLeftView;

  private View textIdView;

  private View otherReturnView;

  /**
   * Uses the target's window decor view as the root for every id lookup.
   */
  public ChangePhoneFragment_ViewBinding(ChangePhoneFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source, and the quoted description goes
    // into the error message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // Every bound click goes to the same target.onClick, which must tell the views apart by their
    // id; the debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_location, "field 'tvLoginLocation' and method 'onClick'");
    target.tvLoginLocation = Utils.castView(view, R.id.tv_login_location, "field 'tvLoginLocation'", TextView.class);
    tvLoginLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get a field but no click handler, so no View reference is kept for them.
    target.tvLoginPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_phone, "field 'tvLoginPhone'", EditText.class);
    target.tvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'tvLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_code_left_phone, "field 'tvLoginCodeLeft' and method 'onClick'");
    // The view behind iv_login_code_left_phone is cast to TextView, and castView fails if it is
    // some other type.
    target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left_phone, "field 'tvLoginCodeLeft'", TextView.class);
    tvLoginCodeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    // textId and other_return have no field on the target and only forward clicks.
    view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
    textIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_return, "method 'onClick'");
    otherReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and then cleared first, so a repeated call hits the null
    // check and throws.
    ChangePhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to its views so they are not held after unbinding.
    target.btnLogin = null;
    target.tvLoginLocation = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvLoginCodeLeft = null;
    target.ivLoginLogo = null;

    // The listeners capture the target, so they are removed before the view references are
    // cleared.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvLoginLocationView.setOnClickListener(null);
    tvLoginLocationView = null;
    tvLoginCodeLeftView.setOnClickListener(null);
    tvLoginCodeLeftView = null;
    textIdView.setOnClickListener(null);
    textIdView = null;
    otherReturnView.setOnClickListener(null);
    otherReturnView = null;
  }
}
