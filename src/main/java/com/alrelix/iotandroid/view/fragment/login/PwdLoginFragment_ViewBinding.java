/*
 * Binds the views in source to PwdLoginFragment's fields and sends clicks on eight views to its
 * single onClick method; unbind reverses both. Views without a field are kept here only so their
 * listeners can be removed later.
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

public class PwdLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call throw.
   */
  private PwdLoginFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener, including the four that have no
   * field on the fragment.
   */
  private View btnLoginView;
  private View tvLoginLocationView;
  private View tvLoginCodeLeftView;
  private View ivLoginLogoView;
  private View textIdView;
  private View otherLoginTypeView;
  private View otherLoginForgetView;
  private View otherReturnView;

  public PwdLoginFragment_ViewBinding(final PwdLoginFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when a view is missing from the layout or has the wrong type,
    // instead of leaving the field null.
    target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement_view, "field 'agreementView'", AgreementView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick, which
    // applies its own AntiShake check as well.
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
    tvLoginCodeLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_logo, "field 'ivLoginLogo' and method 'onClick'");
    target.ivLoginLogo = Utils.castView(view, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    ivLoginLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLoginPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_phone, "field 'ivLoginPhone'", ImageView.class);
    // textId only gets a listener. The fragment's onClick has no case for it, so clicking it does
    // nothing.
    view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
    textIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login_type, "method 'onClick'");
    otherLoginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login_forget, "method 'onClick'");
    otherLoginForgetView = view;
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
    PwdLoginFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment no longer references the destroyed views.
    target.agreementView = null;
    target.btnLogin = null;
    target.tvLoginLocation = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvLoginCodeLeft = null;
    target.ivLoginLogo = null;
    target.ivLoginPhone = null;

    // Detaching each listener stops the views from holding a reference to the fragment through the
    // anonymous listeners.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvLoginLocationView.setOnClickListener(null);
    tvLoginLocationView = null;
    tvLoginCodeLeftView.setOnClickListener(null);
    tvLoginCodeLeftView = null;
    ivLoginLogoView.setOnClickListener(null);
    ivLoginLogoView = null;
    textIdView.setOnClickListener(null);
    textIdView = null;
    otherLoginTypeView.setOnClickListener(null);
    otherLoginTypeView = null;
    otherLoginForgetView.setOnClickListener(null);
    otherLoginForgetView = null;
    otherReturnView.setOnClickListener(null);
    otherReturnView = null;
  }
}
