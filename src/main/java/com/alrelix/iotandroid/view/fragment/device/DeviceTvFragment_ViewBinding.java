/*
 * Butter Knife binding for DeviceTvFragment. The constructor looks up each of the eight TV buttons
 * in the inflated layout and gives each a debouncing click listener that forwards the clicked view
 * to the fragment's onClick. It keeps every view it wired so that unbind can detach those
 * listeners and drop the fragment reference. Construction must happen after the layout is
 * inflated, and unbind may run only once.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceTvFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the clicks. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private DeviceTvFragment target;

  private View viewIvSwitchEle;

  private View viewIvSwitchHome;

  private View viewIvSwitchMute;

  private View viewIvSwitchAdd;

  private View viewIvSwitchLess;

  private View viewIvSwitchReturn;

  private View viewIvSwitchUp;

  private View viewIvSwitchDown;

  public DeviceTvFragment_ViewBinding(final DeviceTvFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, with a message naming "method
    // 'onClick'" as the member that needed it.
    view = Utils.findRequiredView(source, R.id.iv_switch_ele, "method 'onClick'");
    viewIvSwitchEle = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it. Its flag is shared, so a fast second tap on any debounced button sends no
    // second command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so the fragment's single switch can tell the buttons apart
        // by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_home, "method 'onClick'");
    viewIvSwitchHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_mute, "method 'onClick'");
    viewIvSwitchMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_add, "method 'onClick'");
    viewIvSwitchAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_less, "method 'onClick'");
    viewIvSwitchLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_return, "method 'onClick'");
    viewIvSwitchReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_up, "method 'onClick'");
    viewIvSwitchUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the eight buttons, wired the same way. Each one stores its view in its own field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_switch_down, "method 'onClick'");
    viewIvSwitchDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast with this exception, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped. Views that outlive the binding
    // then no longer call into the fragment.
    viewIvSwitchEle.setOnClickListener(null);
    viewIvSwitchEle = null;
    viewIvSwitchHome.setOnClickListener(null);
    viewIvSwitchHome = null;
    viewIvSwitchMute.setOnClickListener(null);
    viewIvSwitchMute = null;
    viewIvSwitchAdd.setOnClickListener(null);
    viewIvSwitchAdd = null;
    viewIvSwitchLess.setOnClickListener(null);
    viewIvSwitchLess = null;
    viewIvSwitchReturn.setOnClickListener(null);
    viewIvSwitchReturn = null;
    viewIvSwitchUp.setOnClickListener(null);
    viewIvSwitchUp = null;
    viewIvSwitchDown.setOnClickListener(null);
    viewIvSwitchDown = null;
  }
}
