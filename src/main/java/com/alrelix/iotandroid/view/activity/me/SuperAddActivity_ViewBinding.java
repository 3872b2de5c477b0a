/*
 * Connects SuperAddActivity to its layout. The constructor looks up the title, the two switches
 * and the user ID field and assigns them to the activity's fields. It then attaches click
 * listeners to four views, and each listener forwards to the activity's onClick. unbind reverses
 * this once, clearing the fields and the listeners.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SuperAddActivity_ViewBinding implements Unbinder {
  private SuperAddActivity target;

  /**
   * Each clicked view is kept in its own field so that unbind can detach its listener.
   */
  private View view7f080046;

  private View view7f0800dd;

  private View view7f080070;

  private View view7f080074;

  public SuperAddActivity_ViewBinding(SuperAddActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set;
    // findRequiredView throws if any view is absent.
    this(target, target.getWindow().getDecorView());
  }

  public SuperAddActivity_ViewBinding(final SuperAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.mSwitchLocal = Utils.findRequiredViewAsType(source, R.id.switch_islocal, "field 'mSwitchLocal'", Switch.class);
    target.mSwitchPush = Utils.findRequiredViewAsType(source, R.id.switch_isPush, "field 'mSwitchPush'", Switch.class);
    target.etUserId = Utils.findRequiredViewAsType(source, R.id.et_userId, "field 'etUserId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    view7f080046 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'onClick'");
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_zxing, "method 'onClick'");
    view7f080074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuperAddActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.mSwitchLocal = null;
    target.mSwitchPush = null;
    target.etUserId = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view7f080046.setOnClickListener(null);
    view7f080046 = null;
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f080074.setOnClickListener(null);
    view7f080074 = null;
  }
}
