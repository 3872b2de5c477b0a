/*
 * Wires DeviceAppWidgetActivity to its layout. The constructor looks up the list and refresh views
 * and routes clicks on four views through debouncing listeners to the activity's onClick. The
 * lookup helpers require each view to exist under the source view. unbind clears the fields and
 * listeners; a second call throws.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DeviceAppWidgetActivity_ViewBinding implements Unbinder {
  private DeviceAppWidgetActivity target;

  private View leftBtnView;

  private View layoutPushView;

  private View rightBtnView;

  private View nextBtnView;

  /**
   * Searches from the window's decor view, so the activity's layout must be set before binding.
   */
  public DeviceAppWidgetActivity_ViewBinding(DeviceAppWidgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAppWidgetActivity_ViewBinding(final DeviceAppWidgetActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it to the field's type, naming the field if it is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    leftBtnView = view;
    // Each listener forwards the clicked view, so the activity's onClick tells the buttons apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_push, "method 'onClick'");
    layoutPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'onClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAppWidgetActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    layoutPushView.setOnClickListener(null);
    layoutPushView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
