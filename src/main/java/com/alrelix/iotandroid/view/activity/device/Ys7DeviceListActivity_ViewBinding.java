package com.alrelix.iotandroid.view.activity.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds Ys7DeviceListActivity's views and routes the clicks of iv_left_btn, btn_next to its onClick.
 */
public class Ys7DeviceListActivity_ViewBinding implements Unbinder {
  private Ys7DeviceListActivity target;
  private final View[] clickViews = new View[2];

  public Ys7DeviceListActivity_ViewBinding(final Ys7DeviceListActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    clickViews[0] = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Ys7DeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
