/*
 * Connects FirstLoginFragment to its inflated layout. The constructor looks up four views in the
 * source view and stores the two labels in the fragment's fields. It gives each of the four views
 * a debouncing click listener that calls the fragment's onClick. It keeps its own references to
 * those views so that unbind can later detach each listener and clear the fragment's fields.
 * Bindings made once can be cleared only once.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class FirstLoginFragment_ViewBinding implements Unbinder {
    private FirstLoginFragment target;

    private View tvArgeementView;
    private View tvYonghuxieyiView;
    private View btnLoginView;
    private View otherReturnView;

    public FirstLoginFragment_ViewBinding(final FirstLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView reports a missing id using the description text, so a layout without
        // this view fails at binding time rather than on first use.
        view = Utils.findRequiredView(source, R.id.tv_argeement, "field 'tvArgeement' and method 'onClick'");
        target.tvArgeement = Utils.castView(view, R.id.tv_argeement, "field 'tvArgeement'", TextView.class);
        tvArgeementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yonghuxieyi, "field 'tvYonghuxieyi' and method 'onClick'");
        target.tvYonghuxieyi = Utils.castView(view, R.id.tv_yonghuxieyi, "field 'tvYonghuxieyi'", TextView.class);
        tvYonghuxieyiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The login button and the return view are bound only for clicks, so no fragment field
        // receives them.
        btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        otherReturnView = Utils.findRequiredView(source, R.id.other_return, "method 'onClick'");
        otherReturnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FirstLoginFragment target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvArgeement = null;
        target.tvYonghuxieyi = null;

        // Each listener is removed before its reference is dropped, so the views no longer reach
        // the fragment through their click callbacks.
        tvArgeementView.setOnClickListener(null);
        tvArgeementView = null;
        tvYonghuxieyiView.setOnClickListener(null);
        tvYonghuxieyiView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        otherReturnView.setOnClickListener(null);
        otherReturnView = null;
    }
}
