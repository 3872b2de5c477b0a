/*
 * Binds SettingWifiActivity's views with Butter Knife. The constructor finds six views in the
 * given root and assigns them to the activity's fields: two state texts, the list, its refresh
 * layout and the help and setting groups. It then wires four buttons to the activity's OnClick
 * through debouncing listeners. unbind reverses this, nulling every field and listener, and throws
 * if called a second time. The constructor expects the activity's layout to be set before it runs.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SettingWifiActivity_ViewBinding implements Unbinder {
  private SettingWifiActivity target;

  private View viewIvLeftBtn;

  private View viewIvRightBtn;

  private View viewBtnWifiSetting;

  private View viewBtnNext;

  public SettingWifiActivity_ViewBinding(SettingWifiActivity target) {
    // Looks views up under the window's decor view, so it must run after the activity's layout is
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  public SettingWifiActivity_ViewBinding(final SettingWifiActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from the layout, naming the field in the
    // message.
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvWifiState'", TextView.class);
    target.tvNowWifiSSID = Utils.findRequiredViewAsType(source, R.id.tv_now_wifi_info, "field 'tvNowWifiSSID'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.groupHelp = Utils.findRequiredViewAsType(source, R.id.group_wifi_help, "field 'groupHelp'", Group.class);
    target.groupSetting = Utils.findRequiredViewAsType(source, R.id.group_wifi_setting, "field 'groupSetting'", Group.class);
    // Back, help, Wi-Fi-settings and next buttons all share the single OnClick handler, which
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'OnClick'");
    viewIvLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'OnClick'");
    viewIvRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi_setting, "method 'OnClick'");
    viewBtnWifiSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'OnClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingWifiActivity target = this.target;
    // The null check makes a second unbind fail at once instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiState = null;
    target.tvNowWifiSSID = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.groupHelp = null;
    target.groupSetting = null;

    // Removing the listeners keeps the released views from calling back into the activity after
    // unbinding.
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewIvRightBtn.setOnClickListener(null);
    viewIvRightBtn = null;
    viewBtnWifiSetting.setOnClickListener(null);
    viewBtnWifiSetting = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
