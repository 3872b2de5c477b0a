/*
 * Binds DeviceFragment3's views with ButterKnife. It works like the DeviceFragment2 binding but
 * has four click targets and no notice icon. The constructor looks up each required view by id,
 * casts it into a fragment field, and attaches a debouncing listener that calls target.onClick.
 * unbind clears the fields and listeners once and throws if called again.
 */
package com.alrelix.iotandroid.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceFragment3_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is the check used to detect a repeated unbind.
   */
  private DeviceFragment3 target;

  private View addClick;
  private View saveStateClick;
  private View listTypeClick;
  private View titleClick;

  public DeviceFragment3_ViewBinding(final DeviceFragment3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with the id.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'iv_add' and method 'onClick'");
    target.iv_add = Utils.castView(view, R.id.imageView, "field 'iv_add'", ImageView.class);
    addClick = view;
    // Quick repeat clicks are dropped before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save_state, "field 'ivSaveState' and method 'onClick'");
    target.ivSaveState = Utils.castView(view, R.id.iv_save_state, "field 'ivSaveState'", ImageView.class);
    saveStateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_listType, "field 'ivListType' and method 'onClick'");
    target.ivListType = Utils.castView(view, R.id.change_listType, "field 'ivListType'", ImageView.class);
    listTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = Utils.castView(view, R.id.fragment_title, "field 'tv_title'", TextView.class);
    titleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found and cast in one call; bound as fields with no listeners.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceFragment3 target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_add = null;
    target.ivSaveState = null;
    target.ivListType = null;
    target.tv_title = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Each stored view loses its listener and is then dropped, so nothing here keeps the
    // fragment's views alive.
    addClick.setOnClickListener(null);
    addClick = null;
    saveStateClick.setOnClickListener(null);
    saveStateClick = null;
    listTypeClick.setOnClickListener(null);
    listTypeClick = null;
    titleClick.setOnClickListener(null);
    titleClick = null;
  }
}
