/*
 * Wires the views of an inflated DoorBtnFragment layout into the fragment's fields and sends
 * clicks on thirteen of them to the fragment's single onClick. The constructor looks up each
 * required view under the given root by id, casts it to the field's type and assigns it into the
 * fragment. Views that take clicks are also kept in this object's own fields, so that unbind can
 * later remove their listeners. After construction the fragment can use its view fields. unbind
 * must be called once when those views go away: it nulls the fragment's fields, detaches every
 * listener and refuses a second call.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and calls unbind
 * when the fragment's views are torn down.
 */
public class DoorBtnFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null and uses null as the marker that the bindings are
     * already cleared.
     */
    private DoorBtnFragment target;

    /**
     * These fields hold each view that got a click listener, one per listener. unbind needs them
     * to clear the listeners. For the last two of them, this object holds the only reference,
     * because the fragment has no field for those views.
     */
    private View view7f0a00bc;
    private View view7f0a00ba;
    private View view7f0a00bb;
    private View view7f0a0115;
    private View view7f0a0116;
    private View view7f0a0117;
    private View view7f0a0118;
    private View view7f0a000f;
    private View view7f0a0010;
    private View view7f0a0011;
    private View view7f0a0012;
    private View view7f0a00b1;
    private View view7f0a00c4;

    /**
     * source is the root of the fragment's inflated layout. Each lookup fails at once with an
     * error quoting its description string if the id is missing or the view has the wrong type, so
     * the fragment is never left half-bound with null fields.
     */
    public DoorBtnFragment_ViewBinding(final DoorBtnFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing view says
        // which binding needed it.
        view = Utils.findRequiredView(source, R.id.btn_iv_Invisible_brand, "field 'btnInvisibleBrand' and method 'onClick'");
        target.btnInvisibleBrand = Utils.castView(view, R.id.btn_iv_Invisible_brand, "field 'btnInvisibleBrand'", ImageView.class);
        view7f0a00bc = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click from
        // any such listener is still pending, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view in this binding calls the same onClick, so the fragment
                // must tell the sources apart, for example by p0's id.
                target.onClick(p0);
            }
        });
        // Views that take no clicks are looked up and cast in one call and kept only in the
        // fragment, so unbind just nulls them.
        target.layoutBottomHint = Utils.findRequiredViewAsType(source, R.id.layout_bottom_info, "field 'layoutBottomHint'", ConstraintLayout.class);
        target.tvUsertoServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_userto_service_area, "field 'tvUsertoServiceArea'", TextView.class);
        target.tvDevicetoServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_deviceto_service_area, "field 'tvDevicetoServiceArea'", TextView.class);
        target.ivOnline = Utils.findRequiredViewAsType(source, R.id.btn_iv_onLine, "field 'ivOnline'", ImageView.class);
        target.topRed = Utils.findRequiredViewAsType(source, R.id.top_red, "field 'topRed'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_iv_Invisible, "field 'btnInvisible' and method 'onClick'");
        target.btnInvisible = Utils.castView(view, R.id.btn_iv_Invisible, "field 'btnInvisible'", ImageView.class);
        view7f0a00ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_iv_Invisible_all, "field 'btnInvisibleAll' and method 'onClick'");
        target.btnInvisibleAll = Utils.castView(view, R.id.btn_iv_Invisible_all, "field 'btnInvisibleAll'", ImageView.class);
        view7f0a00bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Two separate lists are bound: the main list and the bottom one.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recyclerView, "field 'mBtnRecyclerView'", RecyclerView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
        target.layoutStateInfo = Utils.findRequiredViewAsType(source, R.id.layout_state_info, "field 'layoutStateInfo'", ConstraintLayout.class);
        // copy2Layout to copy5Layout and IR1Layout to IR4Layout follow the same pattern as the
        // buttons above: a fragment field, a kept reference and a debounced click into onClick.
        view = Utils.findRequiredView(source, R.id.copy2Layout, "field 'copy2Layout' and method 'onClick'");
        target.copy2Layout = Utils.castView(view, R.id.copy2Layout, "field 'copy2Layout'", ConstraintLayout.class);
        view7f0a0115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvInvisibleWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_word, "field 'tvInvisibleWord'", TextView.class);
        target.tvInvisibleAllWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_all_word, "field 'tvInvisibleAllWord'", TextView.class);
        target.tvInvisibleBrandWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_brand_word, "field 'tvInvisibleBrandWord'", TextView.class);
        target.tvCopy2Name = Utils.findRequiredViewAsType(source, R.id.tv_copy2_name, "field 'tvCopy2Name'", TextView.class);
        target.tvCopy3Name = Utils.findRequiredViewAsType(source, R.id.tv_copy3_name, "field 'tvCopy3Name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.copy3Layout, "field 'copy3Layout' and method 'onClick'");
        target.copy3Layout = Utils.castView(view, R.id.copy3Layout, "field 'copy3Layout'", ConstraintLayout.class);
        view7f0a0116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy4Layout, "field 'copy4Layout' and method 'onClick'");
        target.copy4Layout = Utils.castView(view, R.id.copy4Layout, "field 'copy4Layout'", ConstraintLayout.class);
        view7f0a0117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy5Layout, "field 'copy5Layout' and method 'onClick'");
        target.copy5Layout = Utils.castView(view, R.id.copy5Layout, "field 'copy5Layout'", ConstraintLayout.class);
        view7f0a0118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.IR1Layout, "field 'IR1Layout' and method 'onClick'");
        target.IR1Layout = Utils.castView(view, R.id.IR1Layout, "field 'IR1Layout'", ConstraintLayout.class);
        view7f0a000f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.IR2Layout, "field 'IR2Layout' and method 'onClick'");
        target.IR2Layout = Utils.castView(view, R.id.IR2Layout, "field 'IR2Layout'", ConstraintLayout.class);
        view7f0a0010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.IR3Layout, "field 'IR3Layout' and method 'onClick'");
        target.IR3Layout = Utils.castView(view, R.id.IR3Layout, "field 'IR3Layout'", ConstraintLayout.class);
        view7f0a0011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.IR4Layout, "field 'IR4Layout' and method 'onClick'");
        target.IR4Layout = Utils.castView(view, R.id.IR4Layout, "field 'IR4Layout'", ConstraintLayout.class);
        view7f0a0012 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each copy and IR layout above has a matching status image here, bound without a
        // listener.
        target.ivShowCopy2Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy2_stata, "field 'ivShowCopy2Stata'", ImageView.class);
        target.ivShowCopy3Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy3_stata, "field 'ivShowCopy3Stata'", ImageView.class);
        target.ivShowCopy4Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy4_stata, "field 'ivShowCopy4Stata'", ImageView.class);
        target.ivShowCopy5Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy5_stata, "field 'ivShowCopy5Stata'", ImageView.class);
        target.ivShowIR1Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR1_stata, "field 'ivShowIR1Stata'", ImageView.class);
        target.ivShowIR2Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR2_stata, "field 'ivShowIR2Stata'", ImageView.class);
        target.ivShowIR3Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR3_stata, "field 'ivShowIR3Stata'", ImageView.class);
        target.ivShowIR4Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR4_stata, "field 'ivShowIR4Stata'", ImageView.class);
        // These two views only need clicks, so the fragment gets no field for them. The found view
        // is kept here only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_change_userservice, "method 'onClick'");
        view7f0a00b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_resume_device_net, "method 'onClick'");
        view7f0a00c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases the fragment's view references and all click listeners; the binding cannot be
     * reused afterwards.
     */
    @Override
    public void unbind() {
        // Reads target into a local first so that the field can be cleared before the fragment's
        // fields are nulled through the local.
        DoorBtnFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches any bound view gets null, so it must not run
        // after unbind.
        target.btnInvisibleBrand = null;
        target.layoutBottomHint = null;
        target.tvUsertoServiceArea = null;
        target.tvDevicetoServiceArea = null;
        target.ivOnline = null;
        target.topRed = null;
        target.btnInvisible = null;
        target.btnInvisibleAll = null;
        target.tvInvisibleWord = null;
        target.tvInvisibleAllWord = null;
        target.tvInvisibleBrandWord = null;
        target.mRecyclerView = null;
        target.mBtnRecyclerView = null;
        target.layoutBottom = null;
        target.layoutStateInfo = null;
        target.copy2Layout = null;
        target.tvCopy2Name = null;
        target.tvCopy3Name = null;
        target.copy3Layout = null;
        target.copy4Layout = null;
        target.copy5Layout = null;
        target.IR1Layout = null;
        target.IR2Layout = null;
        target.IR3Layout = null;
        target.IR4Layout = null;
        target.ivShowCopy2Stata = null;
        target.ivShowCopy3Stata = null;
        target.ivShowCopy4Stata = null;
        target.ivShowCopy5Stata = null;
        target.ivShowIR1Stata = null;
        target.ivShowIR2Stata = null;
        target.ivShowIR3Stata = null;
        target.ivShowIR4Stata = null;

        // Listeners are removed as well as the references, because each anonymous listener
        // captures the fragment and would otherwise keep it reachable from the views.
        view7f0a00bc.setOnClickListener(null);
        view7f0a00bc = null;
        view7f0a00ba.setOnClickListener(null);
        view7f0a00ba = null;
        view7f0a00bb.setOnClickListener(null);
        view7f0a00bb = null;
        view7f0a0115.setOnClickListener(null);
        view7f0a0115 = null;
        view7f0a0116.setOnClickListener(null);
        view7f0a0116 = null;
        view7f0a0117.setOnClickListener(null);
        view7f0a0117 = null;
        view7f0a0118.setOnClickListener(null);
        view7f0a0118 = null;
        view7f0a000f.setOnClickListener(null);
        view7f0a000f = null;
        view7f0a0010.setOnClickListener(null);
        view7f0a0010 = null;
        view7f0a0011.setOnClickListener(null);
        view7f0a0011 = null;
        view7f0a0012.setOnClickListener(null);
        view7f0a0012 = null;
        view7f0a00b1.setOnClickListener(null);
        view7f0a00b1 = null;
        view7f0a00c4.setOnClickListener(null);
        view7f0a00c4 = null;
    }
}
