/*
 * Connects PermissionActivity's view fields and click handler to its layout. The constructor looks
 * up three views by id under the source view, fails if one is missing, and sends debounced taps on
 * bg_main to onClick. unbind clears those fields and the listener, and it throws when called a
 * second time.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  private View bgMainClickView;

  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    target.shared_image = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'shared_image'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bg_main, "field 'bgMain' and method 'onClick'");
    target.bgMain = Utils.castView(view, R.id.bg_main, "field 'bgMain'", ImageView.class);
    // Kept so that unbind can remove the click listener later.
    bgMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoginLogo = Utils.findRequiredViewAsType(source, R.id.tv_login_logo, "field 'tvLoginLogo'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionActivity target = this.target;
    // target is set to null just below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shared_image = null;
    target.bgMain = null;
    target.tvLoginLogo = null;

    bgMainClickView.setOnClickListener(null);
    bgMainClickView = null;
  }
}
