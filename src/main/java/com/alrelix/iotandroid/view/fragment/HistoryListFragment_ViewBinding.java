package com.alrelix.iotandroid.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds HistoryListFragment's list and its refresh layout (ButterKnife.bind(this, view) in
 * onCreateView).
 */
public class HistoryListFragment_ViewBinding implements Unbinder {
  private HistoryListFragment target;

  public HistoryListFragment_ViewBinding(HistoryListFragment target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
