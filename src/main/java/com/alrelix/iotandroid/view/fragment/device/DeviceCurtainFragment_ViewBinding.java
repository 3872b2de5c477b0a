/*
 * Wires the curtain fragment's views to its fields and click handling using ButterKnife, then
 * undoes that in unbind. The constructor finds three display views (one ImageView, two TextViews)
 * and fourteen clickable ImageViews: seven for the curtain and seven for the window. It stores
 * each clickable view so unbind can detach its listener later. Every click on those fourteen
 * buttons is forwarded to the single DeviceCurtainFragment.onClick, which receives the clicked
 * view. The constructor must run before unbind, and unbind may succeed only once.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceCurtainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private DeviceCurtainFragment target;

  /**
   * Each bound*View field keeps a clickable view so unbind can remove its listener. The fields are
   * non-null from the end of the constructor until unbind runs.
   */
  private View boundPauseCurtainView;

  private View boundOpenLeftView;

  private View boundOpenCurtainView;

  private View boundOpenRightView;

  private View boundCloseLeftView;

  private View boundCloseCurtainView;

  private View boundCloseRightView;

  private View boundPauseWindowView;

  private View boundOpenLeftWindowsView;

  private View boundOpenWindowsView;

  private View boundOpenRightWindowsView;

  private View boundCloseLeftWindowsView;

  private View boundCloseWindowsView;

  private View boundCloseRightWindowsView;

  /**
   * source is the root view searched for every id. findRequiredView throws IllegalStateException,
   * quoting the description string, when an id is missing. castView throws when the view is not an
   * ImageView or TextView as declared, so the layout must contain all seventeen ids with matching
   * types.
   */
  public DeviceCurtainFragment_ViewBinding(final DeviceCurtainFragment target, View source) {
    this.target = target;

    // These two views only get a field assignment and no click listener.
    target.ivSwitchHome = Utils.findRequiredViewAsType(source, R.id.iv_switch_home, "field 'ivSwitchHome'", ImageView.class);
    target.tvHintCurtain = Utils.findRequiredViewAsType(source, R.id.tv_hint_curtain, "field 'tvHintCurtain'", TextView.class);
    // view is reused as a temporary for each clickable button, so it must be stored in its
    // bound*View field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_btn_pause_curtain, "field 'ivBtnPauseCurtain' and method 'onClick'");
    target.ivBtnPauseCurtain = Utils.castView(view, R.id.iv_btn_pause_curtain, "field 'ivBtnPauseCurtain'", ImageView.class);
    boundPauseCurtainView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly. Each
    // of the fourteen listeners passes the clicked view to the same onClick, so the fragment must
    // tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This refers to the constructor parameter, not the field. Setting this.target to null
        // therefore does not stop clicks from reaching the fragment; only removing the listener in
        // unbind does.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_Left, "field 'ivBtnOpenLeft' and method 'onClick'");
    target.ivBtnOpenLeft = Utils.castView(view, R.id.iv_btn_open_Left, "field 'ivBtnOpenLeft'", ImageView.class);
    boundOpenLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_curtain, "field 'ivBtnOpenCurtain' and method 'onClick'");
    target.ivBtnOpenCurtain = Utils.castView(view, R.id.iv_btn_open_curtain, "field 'ivBtnOpenCurtain'", ImageView.class);
    boundOpenCurtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_right, "field 'ivBtnOpenRight' and method 'onClick'");
    target.ivBtnOpenRight = Utils.castView(view, R.id.iv_btn_open_right, "field 'ivBtnOpenRight'", ImageView.class);
    boundOpenRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_left, "field 'ivBtnCloseLeft' and method 'onClick'");
    target.ivBtnCloseLeft = Utils.castView(view, R.id.iv_btn_close_left, "field 'ivBtnCloseLeft'", ImageView.class);
    boundCloseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_curtain, "field 'ivBtnCloseCurtain' and method 'onClick'");
    target.ivBtnCloseCurtain = Utils.castView(view, R.id.iv_btn_close_curtain, "field 'ivBtnCloseCurtain'", ImageView.class);
    boundCloseCurtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_right, "field 'ivBtnCloseRight' and method 'onClick'");
    target.ivBtnCloseRight = Utils.castView(view, R.id.iv_btn_close_right, "field 'ivBtnCloseRight'", ImageView.class);
    boundCloseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The window hint is another plain lookup. The seven lookups after it repeat the curtain
    // pattern for the window buttons.
    target.tvHintWindows = Utils.findRequiredViewAsType(source, R.id.tv_hint_windows, "field 'tvHintWindows'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_pause_window, "field 'ivBtnPauseWindow' and method 'onClick'");
    target.ivBtnPauseWindow = Utils.castView(view, R.id.iv_btn_pause_window, "field 'ivBtnPauseWindow'", ImageView.class);
    boundPauseWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_Left_windows, "field 'ivBtnOpenLeftWindows' and method 'onClick'");
    target.ivBtnOpenLeftWindows = Utils.castView(view, R.id.iv_btn_open_Left_windows, "field 'ivBtnOpenLeftWindows'", ImageView.class);
    boundOpenLeftWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_windows, "field 'ivBtnOpenWindows' and method 'onClick'");
    target.ivBtnOpenWindows = Utils.castView(view, R.id.iv_btn_open_windows, "field 'ivBtnOpenWindows'", ImageView.class);
    boundOpenWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_right_windows, "field 'ivBtnOpenRightWindows' and method 'onClick'");
    target.ivBtnOpenRightWindows = Utils.castView(view, R.id.iv_btn_open_right_windows, "field 'ivBtnOpenRightWindows'", ImageView.class);
    boundOpenRightWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_left_windows, "field 'ivBtnCloseLeftWindows' and method 'onClick'");
    target.ivBtnCloseLeftWindows = Utils.castView(view, R.id.iv_btn_close_left_windows, "field 'ivBtnCloseLeftWindows'", ImageView.class);
    boundCloseLeftWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_windows, "field 'ivBtnCloseWindows' and method 'onClick'");
    target.ivBtnCloseWindows = Utils.castView(view, R.id.iv_btn_close_windows, "field 'ivBtnCloseWindows'", ImageView.class);
    boundCloseWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_right_windows, "field 'ivBtnCloseRightWindows' and method 'onClick'");
    target.ivBtnCloseRightWindows = Utils.castView(view, R.id.iv_btn_close_right_windows, "field 'ivBtnCloseRightWindows'", ImageView.class);
    boundCloseRightWindowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local first because it is set to null before the fragment's fields
    // are cleared through the local.
    DeviceCurtainFragment target = this.target;
    // A second unbind finds the field already null and fails here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the fragment is null, so fragment code that runs after
    // unbind must not assume these views exist.
    target.ivSwitchHome = null;
    target.tvHintCurtain = null;
    target.ivBtnPauseCurtain = null;
    target.ivBtnOpenLeft = null;
    target.ivBtnOpenCurtain = null;
    target.ivBtnOpenRight = null;
    target.ivBtnCloseLeft = null;
    target.ivBtnCloseCurtain = null;
    target.ivBtnCloseRight = null;
    target.tvHintWindows = null;
    target.ivBtnPauseWindow = null;
    target.ivBtnOpenLeftWindows = null;
    target.ivBtnOpenWindows = null;
    target.ivBtnOpenRightWindows = null;
    target.ivBtnCloseLeftWindows = null;
    target.ivBtnCloseWindows = null;
    target.ivBtnCloseRightWindows = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep
    // holding a listener that still forwards clicks to the fragment.
    boundPauseCurtainView.setOnClickListener(null);
    boundPauseCurtainView = null;
    boundOpenLeftView.setOnClickListener(null);
    boundOpenLeftView = null;
    boundOpenCurtainView.setOnClickListener(null);
    boundOpenCurtainView = null;
    boundOpenRightView.setOnClickListener(null);
    boundOpenRightView = null;
    boundCloseLeftView.setOnClickListener(null);
    boundCloseLeftView = null;
    boundCloseCurtainView.setOnClickListener(null);
    boundCloseCurtainView = null;
    boundCloseRightView.setOnClickListener(null);
    boundCloseRightView = null;
    boundPauseWindowView.setOnClickListener(null);
    boundPauseWindowView = null;
    boundOpenLeftWindowsView.setOnClickListener(null);
    boundOpenLeftWindowsView = null;
    boundOpenWindowsView.setOnClickListener(null);
    boundOpenWindowsView = null;
    boundOpenRightWindowsView.setOnClickListener(null);
    boundOpenRightWindowsView = null;
    boundCloseLeftWindowsView.setOnClickListener(null);
    boundCloseLeftWindowsView = null;
    boundCloseWindowsView.setOnClickListener(null);
    boundCloseWindowsView = null;
    boundCloseRightWindowsView.setOnClickListener(null);
    boundCloseRightWindowsView = null;
  }
}
