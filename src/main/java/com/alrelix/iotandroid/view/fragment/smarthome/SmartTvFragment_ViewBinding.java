/*
 * Connects SmartTvFragment to its layout. The constructor finds the round menu view and eleven
 * clickable views in source, keeps a reference to each clickable view, and gives each one a
 * debouncing listener that forwards the click to target.onClick. unbind undoes all of this exactly
 * once: it clears the fragment's view field, removes every listener it attached and drops every
 * reference it kept.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.alrelix.iotandroid.R;

public class SmartTvFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views and the clicks; it is set to null in unbind, and a second
     * unbind call throws.
     */
    private SmartTvFragment target;

    /**
     * Each of these fields holds one clickable view, so that unbind can remove the listener
     * attached to it.
     */
    private View view7f0800a3;
    private View view7f0800bb;
    private View view7f0800c0;
    private View view7f0800cb;
    private View view7f0800d0;
    private View view7f0800e0;
    private View view7f0800e9;
    private View view7f0800eb;
    private View view7f0800f4;
    private View view7f0800f7;
    private View view7f080102;

    public SmartTvFragment_ViewBinding(final SmartTvFragment target, View source) {
        this.target = target;

        // Fails with an error naming "field 'roundMenuView'" if the id is missing from source or
        // the view is not a DLRoundMenuView.
        target.roundMenuView = Utils.findRequiredViewAsType(source, R.id.roundMenuView, "field 'roundMenuView'", DLRoundMenuView.class);
        // Reused for each lookup in turn; each view is also stored in its own field, so reusing
        // this variable loses nothing.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_switch_ele, "method 'onClick'");
        view7f0800cb = view;
        // A debouncing listener ignores rapid repeated clicks, and passes each accepted click with
        // its view so onClick can tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views are bound in a different order from the @OnClick list; this does not matter,
        // because every click reaches the same handler, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.iv_switch_home, "method 'onClick'");
        view7f0800d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_mute, "method 'onClick'");
        view7f0800e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_add, "method 'onClick'");
        view7f0800a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_less, "method 'onClick'");
        view7f0800c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_return, "method 'onClick'");
        view7f0800f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_up, "method 'onClick'");
        view7f080102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_down, "method 'onClick'");
        view7f0800bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_sign, "method 'onClick'");
        view7f0800f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch_bottom_mute, "method 'onClick'");
        view7f0800e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view also goes through onClick, which navigates to the number pad instead of
        // sending a key code.
        view = Utils.findRequiredView(source, R.id.iv_switch_123, "method 'onClick'");
        view7f0800eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local variable and then nulls the field, so a second call fails
        // straight away instead of clearing things twice.
        SmartTvFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's reference so it no longer holds the round menu view after
        // unbinding.
        target.roundMenuView = null;

        // Each listener is removed before its field is cleared, so the views no longer reach
        // target through the listeners.
        view7f0800cb.setOnClickListener(null);
        view7f0800cb = null;
        view7f0800d0.setOnClickListener(null);
        view7f0800d0 = null;
        view7f0800e0.setOnClickListener(null);
        view7f0800e0 = null;
        view7f0800a3.setOnClickListener(null);
        view7f0800a3 = null;
        view7f0800c0.setOnClickListener(null);
        view7f0800c0 = null;
        view7f0800f7.setOnClickListener(null);
        view7f0800f7 = null;
        view7f080102.setOnClickListener(null);
        view7f080102 = null;
        view7f0800bb.setOnClickListener(null);
        view7f0800bb = null;
        view7f0800f4.setOnClickListener(null);
        view7f0800f4 = null;
        view7f0800e9.setOnClickListener(null);
        view7f0800e9 = null;
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
    }
}
