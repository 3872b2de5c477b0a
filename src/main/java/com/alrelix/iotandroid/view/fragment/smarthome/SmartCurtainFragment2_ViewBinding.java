/*
 * Connects SmartCurtainFragment2 to its inflated layout. The constructor looks up the recycler
 * view, the group and the chooser text view into the fragment's fields. It attaches a click
 * listener to seven views, each forwarding to the fragment's single onClick, which dispatches on
 * the view id. Each clickable view is also kept in a field so unbind can detach its listener;
 * unbind nulls all these references and may run only once.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartCurtainFragment2_ViewBinding implements Unbinder {
  private SmartCurtainFragment2 target;

  private View viewBtnChoseType;
  private View viewBtnOpenCurtain;
  private View viewBtnCloseCurtain;
  private View viewBtnPauseCurtain;
  private View viewBtnOpenWindow;
  private View viewBtnPauseWindow;
  private View viewBtnCloseWindow;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field. The chooser view is found once and serves both as btnType and as a click source.
   */
  public SmartCurtainFragment2_ViewBinding(final SmartCurtainFragment2 target, View source) {
    this.target = target;

    target.mBtnRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recyclerView, "field 'mBtnRecyclerView'", RecyclerView.class);
    target.groupWindow2 = Utils.findRequiredViewAsType(source, R.id.group_window2, "field 'groupWindow2'", Group.class);
    View view = Utils.findRequiredView(source, R.id.btn_chose_type, "field 'btnType' and method 'onClick'");
    target.btnType = Utils.castView(view, R.id.btn_chose_type, "field 'btnType'", TextView.class);
    viewBtnChoseType = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_curtain, "method 'onClick'");
    viewBtnOpenCurtain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_curtain, "method 'onClick'");
    viewBtnCloseCurtain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_pause_curtain, "method 'onClick'");
    viewBtnPauseCurtain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_open_window, "method 'onClick'");
    viewBtnOpenWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_pause_window, "method 'onClick'");
    viewBtnPauseWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_close_window, "method 'onClick'");
    viewBtnCloseWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException instead of touching
   * views that are already null.
   */
  @Override
  public void unbind() {
    SmartCurtainFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRecyclerView = null;
    target.groupWindow2 = null;
    target.btnType = null;

    // Removing each listener also drops its reference to the fragment, so the views no longer keep
    // it reachable.
    viewBtnChoseType.setOnClickListener(null);
    viewBtnChoseType = null;
    viewBtnOpenCurtain.setOnClickListener(null);
    viewBtnOpenCurtain = null;
    viewBtnCloseCurtain.setOnClickListener(null);
    viewBtnCloseCurtain = null;
    viewBtnPauseCurtain.setOnClickListener(null);
    viewBtnPauseCurtain = null;
    viewBtnOpenWindow.setOnClickListener(null);
    viewBtnOpenWindow = null;
    viewBtnPauseWindow.setOnClickListener(null);
    viewBtnPauseWindow = null;
    viewBtnCloseWindow.setOnClickListener(null);
    viewBtnCloseWindow = null;
  }
}
