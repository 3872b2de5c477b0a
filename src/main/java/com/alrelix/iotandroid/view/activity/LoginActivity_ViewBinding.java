/*
 * Connects LoginActivity to its layout. The constructor looks up each required view by id from the
 * given root and stores the typed ones in the activity's fields. It also attaches a debouncing
 * click listener to six views, each forwarding to LoginActivity.onClick. unbind reverses this by
 * clearing the fields and listeners, and may run only once.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * References kept only so that unbind can detach the click listeners it attached.
   */
  private View btnLoginView;
  private View tvLoginLocationView;
  private View ivLoginCodeLeftView;
  private View textIdView;
  private View tvArgeementView;
  private View tvYonghuxieyiView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method that need this view, for that error message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, on top of
    // AntiShake in the activity.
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
    target.tvLoginPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_phone, "field 'tvLoginPhone'", EditText.class);
    target.tvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'tvLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
    target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
    ivLoginCodeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    // textId, tv_argeement and tv_yonghuxieyi get click listeners but no field in the activity.
    view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
    textIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_argeement, "method 'onClick'");
    tvArgeementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yonghuxieyi, "method 'onClick'");
    tvYonghuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A repeated unbind throws instead of failing on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.tvLoginLocation = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvLoginCodeLeft = null;
    target.ivLoginLogo = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous listeners after unbind.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvLoginLocationView.setOnClickListener(null);
    tvLoginLocationView = null;
    ivLoginCodeLeftView.setOnClickListener(null);
    ivLoginCodeLeftView = null;
    textIdView.setOnClickListener(null);
    textIdView = null;
    tvArgeementView.setOnClickListener(null);
    tvArgeementView = null;
    tvYonghuxieyiView.setOnClickListener(null);
    tvYonghuxieyiView = null;
  }
}
