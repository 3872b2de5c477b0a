/*
 * Binds SettingUserActivity's views with Butter Knife. It finds the password field and the three
 * buttons in the given root view, and routes each button's clicks to the activity's onClick
 * through debouncing listeners. unbind clears the field and every listener, and a second call
 * throws.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SettingUserActivity_ViewBinding implements Unbinder {
  private SettingUserActivity target;

  private View viewBtnLogin;

  private View viewIvLeftBtn;

  private View viewIvRightBtn;

  public SettingUserActivity_ViewBinding(SettingUserActivity target) {
    // Uses the activity window's decor view as the root in which to look up the views.
    this(target, target.getWindow().getDecorView());
  }

  public SettingUserActivity_ViewBinding(final SettingUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView methods throw if an id is missing from the layout, so layout and activity
    // must keep these ids.
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.tv_login_pwd, "field 'etPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    viewIvLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'onClick'");
    viewIvRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingUserActivity target = this.target;
    // The target is cleared before the views are released, so a repeated unbind fails here instead
    // of acting on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassWord = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewIvRightBtn.setOnClickListener(null);
    viewIvRightBtn = null;
  }
}
