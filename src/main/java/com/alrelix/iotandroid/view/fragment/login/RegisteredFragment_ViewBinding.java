/*
 * Connects the fragment's fields to views in the inflated layout and sends clicks on five views to
 * RegisteredFragment.onClick through ButterKnife's debouncing listener. The constructor does the
 * lookups through Utils.findRequired* and keeps each clickable view so that unbind can detach its
 * listener. unbind then sets the fragment's bound fields to null and can run only once.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.AgreementView;

public class RegisteredFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the binding has already been released.
   */
  private RegisteredFragment target;

  /**
   * Kept only so unbind can remove their listeners. textId and otherReturn are bound for clicks
   * only and have no field in the fragment.
   */
  private View btnLoginView;
  private View tvLoginLocationView;
  private View tvLoginCodeLeftView;
  private View textIdView;
  private View otherReturnView;

  public RegisteredFragment_ViewBinding(final RegisteredFragment target, View source) {
    this.target = target;

    View view;
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement_view, "field 'agreementView'", AgreementView.class);
    // One lookup serves both the btnLogin field and the click listener, so the view is cast for
    // the field and also remembered here.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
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
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_new_pwd, "field 'tvPwd'", EditText.class);
    target.tvPwdR = Utils.findRequiredViewAsType(source, R.id.tv_login_new_pwd_r, "field 'tvPwdR'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
    target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
    tvLoginCodeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_phone, "field 'ivLoginPhone'", ImageView.class);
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
    RegisteredFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementView = null;
    target.btnLogin = null;
    target.tvLoginLocation = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvPwd = null;
    target.tvPwdR = null;
    target.tvLoginCodeLeft = null;
    target.ivLoginPhone = null;

    // Removing the listeners stops these views from calling onClick on the released fragment.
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
