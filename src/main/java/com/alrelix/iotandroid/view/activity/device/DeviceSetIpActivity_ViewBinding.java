/*
 * Connects DeviceSetIpActivity to its layout. The constructor looks up seven views by id into the
 * activity's fields and gives five views click listeners that forward to onClick. unbind undoes
 * both steps, and it throws if it is called a second time.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceSetIpActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null once unbind runs, and that null marks the bindings
     * as already cleared.
     */
    private DeviceSetIpActivity target;

    /**
     * These fields keep each clickable view so that unbind can remove its listener.
     */
    private View view7f0a0277;

    private View view7f0a0465;

    private View view7f0a0414;

    private View view7f0a0415;

    private View view7f0a00c0;

    public DeviceSetIpActivity_ViewBinding(DeviceSetIpActivity target) {
        // With no source view given, the window's decor view is used as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSetIpActivity_ViewBinding(final DeviceSetIpActivity target, View source) {
        this.target = target;

        // These are required lookups, so a layout missing one of the ids, or holding a view of the
        // wrong type, fails at bind time.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'mSwitch'", Switch.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_title'", TextView.class);
        target.tv_ipaddr = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_ipaddr'", TextView.class);
        target.tv_netmask = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tv_netmask'", TextView.class);
        target.tv_gateway = Utils.findRequiredViewAsType(source, R.id.tv_wifi_pwd_info, "field 'tv_gateway'", TextView.class);
        target.tv_dns1 = Utils.findRequiredViewAsType(source, R.id.tv_Clouds_id, "field 'tv_dns1'", TextView.class);
        target.tv_dns2 = Utils.findRequiredViewAsType(source, R.id.tv_Details_id, "field 'tv_dns2'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
        view7f0a0277 = view;
        // A debouncing listener is used so that rapid repeat clicks do not each reach onClick. All
        // five listeners call the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wifi_name, "method 'onClick'");
        view7f0a0465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Clouds_id, "method 'onClick'");
        view7f0a0414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Details_id, "method 'onClick'");
        view7f0a0415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view7f0a00c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSetIpActivity target = this.target;
        // A second unbind call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitch = null;
        target.tv_title = null;
        target.tv_ipaddr = null;
        target.tv_netmask = null;
        target.tv_gateway = null;
        target.tv_dns1 = null;
        target.tv_dns2 = null;

        // Removing each listener drops its reference to the activity before the view field is
        // cleared.
        view7f0a0277.setOnClickListener(null);
        view7f0a0277 = null;
        view7f0a0465.setOnClickListener(null);
        view7f0a0465 = null;
        view7f0a0414.setOnClickListener(null);
        view7f0a0414 = null;
        view7f0a0415.setOnClickListener(null);
        view7f0a0415 = null;
        view7f0a00c0.setOnClickListener(null);
        view7f0a00c0 = null;
    }
}
