/*
 * Connects the four clickable views of TMMainActivity's layout to its onClick method and later
 * disconnects them. The constructor finds each view by id under the source view, which defaults to
 * the activity's decor view. Each click goes through a DebouncingOnClickListener, which ignores
 * further taps until the main thread has handled the current one. unbind clears the listeners and
 * the view references and may run only once.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class TMMainActivity_ViewBinding implements Unbinder {
  private TMMainActivity target;

  private View viewRlWifiName;

  private View viewBtnNext;

  private View viewIvLeftBtn;

  private View viewIvRightBtn;

  @UiThread
  public TMMainActivity_ViewBinding(TMMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TMMainActivity_ViewBinding(final TMMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "method 'onClick'");
    viewRlWifiName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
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
  @CallSuper
  public void unbind() {
    TMMainActivity target = this.target;
    // target works as the bound flag: null means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewRlWifiName.setOnClickListener(null);
    viewRlWifiName = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewIvRightBtn.setOnClickListener(null);
    viewIvRightBtn = null;
  }
}
