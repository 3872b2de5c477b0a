/*
 * Wires the seven drying-rack buttons in the fragment's layout to its onClick method and undoes
 * that wiring on unbind. The constructor looks up each button by id in the source view, keeps a
 * reference to it, and installs a debouncing listener that passes the tapped view to
 * target.onClick. unbind detaches each listener and drops every reference. The fragment's switch
 * on view ids then picks the command.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartDryingRackFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, so it also serves as the flag that rejects a second unbind.
     */
    private SmartDryingRackFragment target;

    /**
     * Each button is kept only so unbind can detach its listener later.
     */
    private View upView;
    private View downView;
    private View pauseView;
    private View lightView;
    private View disinfectView;
    private View airDryView;
    private View dryingView;

    public SmartDryingRackFragment_ViewBinding(final SmartDryingRackFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the string names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_btn_up, "method 'onClick'");
        upView = view;
        // Butterknife's debouncing listener ignores a click that follows another too quickly, so a
        // rapid double tap sends one command instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_down, "method 'onClick'");
        downView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_pause, "method 'onClick'");
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_light, "method 'onClick'");
        lightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_disinfect, "method 'onClick'");
        disinfectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_air_dry, "method 'onClick'");
        airDryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_drying, "method 'onClick'");
        dryingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners breaks the link from the views back to the fragment, and nulling
        // the fields drops this object's hold on the views.
        upView.setOnClickListener(null);
        upView = null;
        downView.setOnClickListener(null);
        downView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        lightView.setOnClickListener(null);
        lightView = null;
        disinfectView.setOnClickListener(null);
        disinfectView = null;
        airDryView.setOnClickListener(null);
        airDryView = null;
        dryingView.setOnClickListener(null);
        dryingView = null;
    }
}
