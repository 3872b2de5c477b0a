/*
 * Connects the login fragment to its inflated layout: the constructor looks up each view by id,
 * stores the six views in the fragment's fields and gives five clickable views a listener that
 * forwards to the fragment's onClick. unbind reverses both steps, nulling the fragment's fields
 * and removing the listeners. unbind may run only once after construction.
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

public class OtherLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OtherLoginFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener even after the fragment's
   * field is nulled.
   */
  private View btnLoginView;

  private View tvLoginLocationView;

  private View tvLoginCodeLeftView;

  private View textIdView;

  private View otherReturnView;

  public OtherLoginFragment_ViewBinding(final OtherLoginFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is missing from the layout; the text names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment, on top of the
    // fragment's own AntiShake check.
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
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    // textId and other_return get only a click listener, because the fragment has no field for
    // them.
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
    OtherLoginFragment target = this.target;
    // Calling unbind twice throws instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.tvLoginLocation = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.tvLoginCodeLeft = null;
    target.ivLoginLogo = null;

    // Listeners are removed so the views no longer reach back into the fragment through onClick.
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
