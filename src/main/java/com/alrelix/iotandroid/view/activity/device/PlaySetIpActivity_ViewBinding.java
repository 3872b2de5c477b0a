/*
 * Connects PlaySetIpActivity to its layout in the ButterKnife style: the constructor fills the
 * activity's nine view fields by id and routes three clickable views to its onClick through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners, and it may run
 * only once.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Holds the target and the three clickable views so that unbind can detach them later.
 */
public class PlaySetIpActivity_ViewBinding implements Unbinder {
  private PlaySetIpActivity target;

  private View viewIvLeftBtn;

  private View viewRlWifiName;

  private View viewBtnNext;

  /**
   * Searches the window's decor view, so the layout must already be set on the activity.
   */
  public PlaySetIpActivity_ViewBinding(PlaySetIpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaySetIpActivity_ViewBinding(final PlaySetIpActivity target, View source) {
    this.target = target;

    View view;
    // The field names differ from the id names, for example tv_ipaddr comes from
    // R.id.tv_wifi_name; the pairs match the activity's @BindView annotations. A missing id or
    // wrong type throws here.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'mSwitch'", Switch.class);
    target.tv_ipaddr = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_ipaddr'", TextView.class);
    target.tv_netmask = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tv_netmask'", TextView.class);
    target.tv_gateway = Utils.findRequiredViewAsType(source, R.id.tv_wifi_pwd_info, "field 'tv_gateway'", TextView.class);
    target.tv_dns1 = Utils.findRequiredViewAsType(source, R.id.tv_Clouds_id, "field 'tv_dns1'", TextView.class);
    target.tv_dns2 = Utils.findRequiredViewAsType(source, R.id.tv_Details_id, "field 'tv_dns2'", TextView.class);
    target.tv_port = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status, "field 'tv_port'", TextView.class);
    target.tv_wifi_mac_status = Utils.findRequiredViewAsType(source, R.id.tv_wifi_mac_status, "field 'tv_wifi_mac_status'", TextView.class);
    target.tv_mac_status = Utils.findRequiredViewAsType(source, R.id.tv_mac_status, "field 'tv_mac_status'", TextView.class);
    // The view is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    viewIvLeftBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "method 'onClick'");
    viewRlWifiName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaySetIpActivity target = this.target;
    // A second call fails fast because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mSwitch = null;
    target.tv_ipaddr = null;
    target.tv_netmask = null;
    target.tv_gateway = null;
    target.tv_dns1 = null;
    target.tv_dns2 = null;
    target.tv_port = null;
    target.tv_wifi_mac_status = null;
    target.tv_mac_status = null;

    // Removing the listeners breaks their references back to the activity.
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewRlWifiName.setOnClickListener(null);
    viewRlWifiName = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
