/*
 * Binds DeviceBtnActivity's tab strip and pager fields to views found under a root view. It also
 * sends clicks on the back icon and the device name to the activity's onClick through debounced
 * listeners. The one-argument constructor uses the window's decor view as that root. unbind undoes
 * all of this and can succeed only once.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alrelix.iotandroid.R;

public class DeviceBtnActivity_ViewBinding implements Unbinder {
  private DeviceBtnActivity target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View view7f09018b;

  private View view7f09052b;

  public DeviceBtnActivity_ViewBinding(DeviceBtnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceBtnActivity_ViewBinding(final DeviceBtnActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type. The quoted text names the field in that
    // error.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_name, "method 'onClick'");
    view7f09052b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceBtnActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mContentViewPager = null;

    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f09052b.setOnClickListener(null);
    view7f09052b = null;
  }
}
