/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up seven views in source
 * and stores them in the fragment's fields, including the logo ImageView and the AgreementView. It
 * gives six views (btn_login, tv_login_location, iv_login_code_left, textId, other_login_type,
 * other_return) a debounced click listener that calls target.onClick; these are the same ids named
 * in the fragment's @OnClick. The six views are kept here so unbind can detach their listeners
 * before clearing every fragment field and its own references.
 */
package com.alrelix.iotandroid.view.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.AgreementView;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind nulls it first, so a second call throws
     * IllegalStateException.
     */
    private LoginFragment target;
    /**
     * Views that hold a listener, stored only for unbind; textId, other_login_type and
     * other_return have no matching field on the fragment.
     */
    private View btnLoginView;
    private View tvLoginLocationView;
    private View tvLoginCodeLeftView;
    private View textIdView;
    private View otherLoginTypeView;
    private View otherReturnView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and castView throws on a wrong
        // type, so a layout missing any of these views fails during binding rather than on the
        // first click. The quoted text appears only in that error.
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
        // Cast to TextView, so the view with id iv_login_code_left must be a TextView or a
        // subclass.
        view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
        target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
        tvLoginCodeLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
        // Cast to AgreementView; the fragment's onClick reads and sets its agreed state, so this
        // binding must be in place before any click arrives.
        target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement_view, "field 'agreementView'", AgreementView.class);
        view = Utils.findRequiredView(source, R.id.textId, "method 'onClick'");
        textIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.other_login_type, "method 'onClick'");
        otherLoginTypeView = view;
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
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.tvLoginLocation = null;
        target.tvLoginPhone = null;
        target.tvLoginCode = null;
        target.tvLoginCodeLeft = null;
        target.ivLoginLogo = null;
        target.agreementView = null;

        // Listeners are removed before the references are dropped so the views stop holding
        // listeners that capture target; after this every bound field on the fragment is null, and
        // reading one gives a NullPointerException.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvLoginLocationView.setOnClickListener(null);
        tvLoginLocationView = null;
        tvLoginCodeLeftView.setOnClickListener(null);
        tvLoginCodeLeftView = null;
        textIdView.setOnClickListener(null);
        textIdView = null;
        otherLoginTypeView.setOnClickListener(null);
        otherLoginTypeView = null;
        otherReturnView.setOnClickListener(null);
        otherReturnView = null;
    }
}
