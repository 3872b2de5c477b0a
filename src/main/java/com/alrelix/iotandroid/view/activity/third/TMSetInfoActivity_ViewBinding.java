/*
 * Attaches TMSetInfoActivity's onClick to the btn_login, other_return and iv_left_btn views under
 * the source view, which defaults to the activity's decor view. Each uses a debouncing listener
 * that ignores further taps until the current one has been handled. unbind removes those listeners
 * and drops the view references; it may run only once, because a second call throws
 * IllegalStateException.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class TMSetInfoActivity_ViewBinding implements Unbinder {
  private TMSetInfoActivity target;

  private View viewBtnLogin;

  private View viewOtherReturn;

  private View viewIvLeftBtn;

  @UiThread
  public TMSetInfoActivity_ViewBinding(TMSetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TMSetInfoActivity_ViewBinding(final TMSetInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time instead of failing later on a click.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_return, "method 'onClick'");
    viewOtherReturn = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TMSetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so any later unbind call fails fast.
    this.target = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewOtherReturn.setOnClickListener(null);
    viewOtherReturn = null;
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
  }
}
