/*
 * Connects a DeviceScanInfoActivity to its layout: the constructor looks up three text views under
 * a root view and stores them in the activity's fields, then attaches click listeners to five more
 * views. All five forward to the activity's single onClick, which has to tell them apart by view
 * id. The clicked views are kept in fields so unbind can later detach their listeners and drop
 * every reference, and unbind works only once per instance.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceScanInfoActivity_ViewBinding implements Unbinder {
    private DeviceScanInfoActivity target;

    private View view7f0a0277;
    private View view7f0a00ad;
    private View view7f0a00ac;
    private View view7f0a00ae;
    private View view7f0a00b8;

    /**
     * Uses the window's decor view as the search root, so ids are looked up across the whole
     * activity window; the content view must already be set, or every required lookup below fails.
     */
    public DeviceScanInfoActivity_ViewBinding(DeviceScanInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceScanInfoActivity_ViewBinding(final DeviceScanInfoActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is of another type, so a
        // layout without one of these ids fails here instead of leaving a null field for later
        // code.
        target.tvFrepValue = Utils.findRequiredViewAsType(source, R.id.tv_frep_value, "field 'tvFrepValue'", TextView.class);
        target.tvFrepValue2 = Utils.findRequiredViewAsType(source, R.id.tv_frep_value2, "field 'tvFrepValue2'", TextView.class);
        target.tvShowData = Utils.findRequiredViewAsType(source, R.id.tv_show_data, "field 'tvShowData'", TextView.class);
        View view;
        // The debouncing listener ignores further clicks until the current one has been
        // dispatched, so a quick double tap on any of these views reaches onClick once.
        view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
        view7f0a0277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Freg, "method 'onClick'");
        view7f0a00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Data, "method 'onClick'");
        view7f0a00ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Freg_Data, "method 'onClick'");
        view7f0a00ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_getIR, "method 'onClick'");
        view7f0a00b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceScanInfoActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again; the
        // listeners are then removed so the stored views no longer call into the released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFrepValue = null;
        target.tvFrepValue2 = null;
        target.tvShowData = null;

        view7f0a0277.setOnClickListener(null);
        view7f0a0277 = null;
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
        view7f0a00ac.setOnClickListener(null);
        view7f0a00ac = null;
        view7f0a00ae.setOnClickListener(null);
        view7f0a00ae = null;
        view7f0a00b8.setOnClickListener(null);
        view7f0a00b8 = null;
    }
}
