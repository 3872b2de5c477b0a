/*
 * Butter Knife binding for DeviceWindyFragment. It fills the fragment's ivSwitchHome field and
 * attaches debouncing click listeners that send the power and both swing buttons to onClick.
 * unbind clears the field and detaches the listeners.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceWindyFragment_ViewBinding implements Unbinder {
  private DeviceWindyFragment target;

  private View viewIvBtnOpen;

  private View viewBtnWindyUpdown;

  private View viewBtnWindyUpdownClose;

  public DeviceWindyFragment_ViewBinding(final DeviceWindyFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the view is missing or is not an ImageView. The error names "field 'ivSwitchHome'".
    target.ivSwitchHome = Utils.findRequiredViewAsType(source, R.id.iv_switch_home, "field 'ivSwitchHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_open, "method 'onClick'");
    viewIvBtnOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_windy_updown, "method 'onClick'");
    viewBtnWindyUpdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_windy_updown_close, "method 'onClick'");
    viewBtnWindyUpdownClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local variable before this.target is nulled, so the fragment's field can still
    // be cleared below.
    DeviceWindyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's ivSwitchHome is null.
    target.ivSwitchHome = null;

    viewIvBtnOpen.setOnClickListener(null);
    viewIvBtnOpen = null;
    viewBtnWindyUpdown.setOnClickListener(null);
    viewBtnWindyUpdown = null;
    viewBtnWindyUpdownClose.setOnClickListener(null);
    viewBtnWindyUpdownClose = null;
  }
}
