/*
 * Binds six UntieActivity views into the activity's fields and wires four of them to its onClick
 * through debouncing listeners. The constructor does all lookups. unbind clears the fields,
 * detaches the listeners and nulls the kept views. An instance can be unbound once only, because a
 * second unbind throws.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class UntieActivity_ViewBinding implements Unbinder {
  private UntieActivity target;

  private View btnRefreshView;

  private View tvConnectTimeView;

  private View ivLeftBtnView;

  private View btnNextView;

  @UiThread
  public UntieActivity_ViewBinding(UntieActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UntieActivity_ViewBinding(final UntieActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, with the quoted description in the message.
    target.tvHintShow = Utils.findRequiredViewAsType(source, R.id.tv_hint_show, "field 'tvHintShow'", TextView.class);
    target.tvHintUnithie = Utils.findRequiredViewAsType(source, R.id.tv_hint_unitie, "field 'tvHintUnithie'", TextView.class);
    View view;
    // btn_refresh is both a field and a click target. The lookup finds the view, castView checks
    // that it is an ImageButton, and the plain view is kept so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageButton.class);
    btnRefreshView = view;
    // Debouncing means a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBtnRefreshWord = Utils.findRequiredViewAsType(source, R.id.tv_btn_refresh_word, "field 'tvBtnRefreshWord'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    // tv_connect_time is bound the same way, and onClick treats it like the next button.
    view = Utils.findRequiredView(source, R.id.tv_connect_time, "field 'tvConnectTime' and method 'onClick'");
    target.tvConnectTime = Utils.castView(view, R.id.tv_connect_time, "field 'tvConnectTime'", TextView.class);
    tvConnectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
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
    UntieActivity target = this.target;
    // target is nulled first, so a repeated unbind throws and never touches views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHintShow = null;
    target.tvHintUnithie = null;
    target.btnRefresh = null;
    target.tvBtnRefreshWord = null;
    target.tvCountdown = null;
    target.tvConnectTime = null;

    // The listeners capture the activity, so detaching them keeps the views from holding on to it.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    tvConnectTimeView.setOnClickListener(null);
    tvConnectTimeView = null;
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
