/*
 * Binds views from the fragment's layout onto DeviceFragment fields and wires their clicks. The
 * constructor looks up each view by id and casts it into the matching field. For the four
 * clickable views it also keeps a reference and attaches a debouncing listener that forwards to
 * target.onClick. unbind reverses this once: it nulls the fragment's fields and detaches those
 * four listeners through the kept references.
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

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * Each clickable view is kept here as a plain View so unbind can remove its listener after the
   * fragment's own field has been nulled.
   */
  private View ivAddClickView;
  private View ivSaveStateClickView;

  private View ivListTypeClickView;

  private View tvTitleClickView;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and the method that need the view, and it appears in that failure message.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'iv_add' and method 'onClick'");
    target.iv_add = Utils.castView(view, R.id.imageView, "field 'iv_add'", ImageView.class);
    ivAddClickView = view;
    // All four listeners call the same target.onClick. The fragment must tell the views apart by
    // the View it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // 保存状态
    view = Utils.findRequiredView(source, R.id.iv_save_state, "field 'ivSaveState' and method 'onClick'");
    target.ivSaveState = Utils.castView(view, R.id.iv_save_state, "field 'ivSaveState'", ImageView.class);
    ivSaveStateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.change_listType, "field 'ivListType' and method 'onClick'");
    target.ivListType = Utils.castView(view, R.id.change_listType, "field 'ivListType'", ImageView.class);
    ivListTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // title
    view = Utils.findRequiredView(source, R.id.fragment_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = Utils.castView(view, R.id.fragment_title, "field 'tv_title'", TextView.class);
    tvTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // refreshLayout
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // refreshLayout and mRecyclerView get no click listener, so no reference to them is kept for
    // unbind.
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind call, or one after the target has been cleared, throws instead of silently
    // doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The local copy lets the fields be cleared after the shared reference is dropped, so this
    // binding no longer holds the fragment.
    this.target = null;

    target.iv_add = null;
    target.ivSaveState=null;
    target.ivListType = null;
    target.tv_title = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are detached through the saved views, because the fragment fields pointing at the
    // same views were already set to null above.
    ivAddClickView.setOnClickListener(null);
    ivAddClickView = null;

    ivSaveStateClickView.setOnClickListener(null);
    ivSaveStateClickView=null;

    ivListTypeClickView.setOnClickListener(null);
    ivListTypeClickView = null;

    tvTitleClickView.setOnClickListener(null);
    tvTitleClickView = null;
  }
}
