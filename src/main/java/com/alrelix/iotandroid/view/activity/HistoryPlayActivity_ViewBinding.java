/*
 * Binds HistoryPlayActivity's tab bar and pager fields to views found by id. It also routes clicks
 * on the back button and the device-name text to the activity's onClick through debouncing
 * listeners. unbind clears those fields and listeners, and may be called only once.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.tangxiaolv.tablayout.SegmentTabLayout;

public class HistoryPlayActivity_ViewBinding implements Unbinder {
  private HistoryPlayActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view7f0a0277;

  private View view7f0a0596;

  @UiThread
  public HistoryPlayActivity_ViewBinding(HistoryPlayActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryPlayActivity_ViewBinding(final HistoryPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The string
    // names the field in that error.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", SegmentTabLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    view7f0a0277 = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_name, "method 'onClick'");
    view7f0a0596 = view;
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
    HistoryPlayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mContentViewPager = null;

    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a0596.setOnClickListener(null);
    view7f0a0596 = null;
  }
}
