/*
 * Binds MailLoginFragment's views and clicks in the ButterKnife style: the constructor finds each
 * required view in `source`, casts it into the fragment's field, and routes clicks from five views
 * to the fragment's single onClick. The same view objects are also kept in this class's own
 * fields, so `unbind` can clear both the fragment fields and the listeners. `unbind` may run only
 * once per binding.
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

public class MailLoginFragment_ViewBinding implements Unbinder {
    private MailLoginFragment target;

    /**
     * These references exist only so unbind can detach the click listeners; the fragment keeps its
     * own copies of the field-backed views.
     */
    private View btnLoginView;
    private View tvLoginLocationView;
    private View ivLoginCodeLeftView;
    private View textIdView;
    private View otherReturnView;

    public MailLoginFragment_ViewBinding(final MailLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so a
        // renamed id is caught at binding time.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        btnLoginView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before they reach onClick, on top
        // of the fragment's own AntiShake check.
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
        view = Utils.findRequiredView(source, R.id.iv_login_code_left, "field 'tvLoginCodeLeft' and method 'onClick'");
        target.tvLoginCodeLeft = Utils.castView(view, R.id.iv_login_code_left, "field 'tvLoginCodeLeft'", TextView.class);
        ivLoginCodeLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
        target.agreementView = Utils.findRequiredViewAsType(source, R.id.agreement_view, "field 'agreementView'", AgreementView.class);
        // textId and other_return get click listeners only, with no fragment field, because
        // onClick is their only binding.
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
        MailLoginFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.tvLoginLocation = null;
        target.tvLoginPhone = null;
        target.tvLoginCode = null;
        target.tvLoginCodeLeft = null;
        target.ivLoginLogo = null;
        target.agreementView = null;

        // Removing the listeners stops the views from calling back into a fragment whose fields
        // are now null.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvLoginLocationView.setOnClickListener(null);
        tvLoginLocationView = null;
        ivLoginCodeLeftView.setOnClickListener(null);
        ivLoginCodeLeftView = null;
        textIdView.setOnClickListener(null);
        textIdView = null;
        otherReturnView.setOnClickListener(null);
        otherReturnView = null;
    }
}
