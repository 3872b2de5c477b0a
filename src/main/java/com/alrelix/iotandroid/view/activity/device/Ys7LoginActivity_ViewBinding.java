package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Binds Ys7LoginActivity's views and routes the clicks of btn_login, iv_left_btn to its onClick.
 */
public class Ys7LoginActivity_ViewBinding implements Unbinder {
  private Ys7LoginActivity target;
  private final View[] clickViews = new View[2];

  public Ys7LoginActivity_ViewBinding(final Ys7LoginActivity target, View source) {
    this.target = target;
    target.tvLoginPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_phone, "field 'tvLoginPhone'", EditText.class);
    target.tvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'tvLoginCode'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    clickViews[0] = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ys7LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvLoginPhone = null;
    target.tvLoginCode = null;
    target.btnLogin = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
