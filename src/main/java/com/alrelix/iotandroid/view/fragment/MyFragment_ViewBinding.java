/*
 * Binds MyFragment's views from its inflated layout: three view fields are assigned, and eight
 * clickable views get listeners that all forward to MyFragment.onClick. The constructor must run
 * against a root view containing every listed id, since findRequiredView and
 * findRequiredViewAsType fail when one is missing. unbind reverses all of it and may only be
 * called once.
 */
package com.alrelix.iotandroid.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; set to null there to mark the bindings as
   * cleared.
   */
  private MyFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener later.
   */
  private View rlSysInfoView;
  private View rlSysMsgView;
  private View rlFenxiangView;
  private View rlMyinfoView;
  private View rlIdoorInfoView;
  private View btnShowCodeView;
  private View rlHelpInfoView;
  private View rlThirdPartyView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when the id is missing
    // or the view has the wrong type.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.ivHeard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'ivHeard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sys_info, "method 'onClick'");
    rlSysInfoView = view;
    // doClick receives the clicked view, so the single onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sys_msg, "method 'onClick'");
    rlSysMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fenxiang, "method 'onClick'");
    rlFenxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myinfo, "method 'onClick'");
    rlMyinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_idoor_info, "method 'onClick'");
    rlIdoorInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_code, "method 'onClick'");
    btnShowCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help_info, "method 'onClick'");
    rlHelpInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third_party, "method 'onClick'");
    rlThirdPartyView = view;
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
    MyFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed layout.
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.ivHeard = null;

    // Removing the listeners drops the anonymous listeners, which each capture the fragment.
    rlSysInfoView.setOnClickListener(null);
    rlSysInfoView = null;
    rlSysMsgView.setOnClickListener(null);
    rlSysMsgView = null;
    rlFenxiangView.setOnClickListener(null);
    rlFenxiangView = null;
    rlMyinfoView.setOnClickListener(null);
    rlMyinfoView = null;
    rlIdoorInfoView.setOnClickListener(null);
    rlIdoorInfoView = null;
    btnShowCodeView.setOnClickListener(null);
    btnShowCodeView = null;
    rlHelpInfoView.setOnClickListener(null);
    rlHelpInfoView = null;
    rlThirdPartyView.setOnClickListener(null);
    rlThirdPartyView = null;
  }
}
