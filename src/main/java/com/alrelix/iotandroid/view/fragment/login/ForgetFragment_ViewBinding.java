/*
 * Connects a ForgetFragment to its inflated layout. The constructor looks up seven views in source
 * and stores them in the fragment's fields. It also gives five of them (btn_login,
 * tv_login_location, iv_login_code_left, textId, other_return) a debounced click listener that
 * forwards every click to target.onClick. It keeps its own references to those five views so
 * unbind can detach the listeners and then clear every field on the fragment and on itself.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class ForgetFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are gone, which
     * unbind uses to reject a second call.
     */
    private ForgetFragment target;

    /**
     * Views that received a listener, kept only so unbind can remove it; textId and other_return
     * have no field on the fragment and are held only here.
     */
    private View btnLoginView;
    private View tvLoginLocationView;
    private View tvLoginCodeLeftView;
    private View textIdView;
    private View otherReturnView;

    public ForgetFragment_ViewBinding(final ForgetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and castView throws if the
        // view is not a TextView, so a layout without one of these views fails at bind time rather
        // than in onClick. The quoted text appears only in that error.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_location, "field 'tvLoginLocation' and method 'onClick'");
        target.tvLoginLocation = Utils.castView(view, R.id.tv_login_location, "field 'tvLoginLocation'", TextView.class);
        tvLoginLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLoginPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_phone, "field 'tvLoginPhone'", EditText.class);
        target.tvLoginCode = Utils.findRequiredViewAsType(source, R.id.tv_login_code, "field 'tvLoginCode'", EditText.class);
        target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_new_pwd, "field 'tvPwd'", EditText.class);
        target.tvPwdR = Utils.findRequiredViewAsType(source, R.id.tv_login_new_pwd_r, "field 'tvPwdR'", EditText.class);
        // The field is filled from iv_login_code_left and cast to TextView, so that view in the
        // layout must be a TextView or a subclass.
        view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
        target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
        tvLoginCodeLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound for clicks only; since every listener calls the same onClick, the fragment must
        // tell textId and other_return apart by view id.
        view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
        textIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.other_return, "method 'onClick'");
        otherReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetFragment target = this.target;
        // Clearing target before anything else makes a repeated unbind throw instead of writing to
        // stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.tvLoginLocation = null;
        target.tvLoginPhone = null;
        target.tvLoginCode = null;
        target.tvPwd = null;
        target.tvPwdR = null;
        target.tvLoginCodeLeft = null;

        // Listeners are detached before the view references are dropped, so the views no longer
        // hold anonymous listeners that capture target.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvLoginLocationView.setOnClickListener(null);
        tvLoginLocationView = null;
        tvLoginCodeLeftView.setOnClickListener(null);
        tvLoginCodeLeftView = null;
        textIdView.setOnClickListener(null);
        textIdView = null;
        otherReturnView.setOnClickListener(null);
        otherReturnView = null;
    }
}
