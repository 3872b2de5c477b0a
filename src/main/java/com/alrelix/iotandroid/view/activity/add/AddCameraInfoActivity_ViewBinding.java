/*
 * Connects the views of AddCameraInfoActivity's layout to its fields and sends their clicks to the
 * activity, using ButterKnife's binding helpers. The constructor finds each view by resource id
 * inside a source view and stores it in a target field. For eight clickable views it also attaches
 * a debouncing listener that forwards to the single target.onClick(View). It keeps its own
 * references to those clickable views so that unbind() can later null every target field and
 * detach each listener. Binding happens once per instance, and unbind() may run only once.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AddCameraInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind() sets it to null and then treats null as the sign
     * that bindings were already cleared.
     */
    private AddCameraInfoActivity target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind() can remove their
     * listeners, including iv_left_btn, which has no target field.
     */
    private View btnNextViewField;
    private View layoutShowApViewField;
    private View layoutShowNetViewField;
    private View layoutShowBleViewField;
    private View layoutShowAddCameraViewField;
    private View layoutShowViewField;
    private View layoutShowScanWifiViewField;
    private View ivLeftBtnViewField;

    /**
     * Searches the activity's whole window, using its decor view as the root, so the content view
     * must already be set or the required lookups below find nothing and throw.
     */
    public AddCameraInfoActivity_ViewBinding(AddCameraInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: if an id is absent from source, or the view has another type,
     * Utils throws an IllegalStateException naming the quoted field or method, so a layout change
     * that drops or retypes one of these views fails here at bind time.
     */
    public AddCameraInfoActivity_ViewBinding(final AddCameraInfoActivity target, View source) {
        this.target = target;

        View view;
        target.ivScanImg = Utils.findRequiredViewAsType(source, R.id.iv_scan_img, "field 'ivScanImg'", ImageView.class);
        target.ivScanImg5 = Utils.findRequiredViewAsType(source, R.id.iv_scan_img_5, "field 'ivScanImg5'", ImageView.class);
        target.tvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_tv_top, "field 'tvTitleTop'", TextView.class);
        target.tvTitleTop2 = Utils.findRequiredViewAsType(source, R.id.tv_tv_top_2, "field 'tvTitleTop2'", TextView.class);
        target.tvTitleTop5 = Utils.findRequiredViewAsType(source, R.id.tv_tv_top_5, "field 'tvTitleTop5'", TextView.class);
        target.tvShowInfo = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tvShowInfo'", TextView.class);
        // A view that is both a field and a click source is found once untyped, cast for the
        // field, and the same instance then gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextViewField = view;
        // All listeners call the same target.onClick, so the activity must tell the views apart by
        // the clicked view's id; the debouncing base class calls doClick and drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_show_ap, "field 'layoutShowAp' and method 'onClick'");
        target.layoutShowAp = Utils.castView(view, R.id.layout_show_ap, "field 'layoutShowAp'", ConstraintLayout.class);
        layoutShowApViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_show_net, "field 'layoutShowNet' and method 'onClick'");
        target.layoutShowNet = Utils.castView(view, R.id.layout_show_net, "field 'layoutShowNet'", ConstraintLayout.class);
        layoutShowNetViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_show_ble, "field 'layoutShowBle' and method 'onClick'");
        target.layoutShowBle = Utils.castView(view, R.id.layout_show_ble, "field 'layoutShowBle'", ConstraintLayout.class);
        layoutShowBleViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout_show_add_camera view fills layoutShowAddWifiModel and is kept in
        // layoutShowAddCameraViewField, so changing this id means updating the cast and both
        // unbind steps.
        view = Utils.findRequiredView(source, R.id.layout_show_add_camera, "field 'layoutShowAddWifiModel' and method 'onClick'");
        target.layoutShowAddWifiModel = Utils.castView(view, R.id.layout_show_add_camera, "field 'layoutShowAddWifiModel'", ConstraintLayout.class);
        layoutShowAddCameraViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_show, "field 'layoutShow' and method 'onClick'");
        target.layoutShow = Utils.castView(view, R.id.layout_show, "field 'layoutShow'", ConstraintLayout.class);
        layoutShowViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_show_scanWifi, "field 'layoutScanWifi' and method 'onClick'");
        target.layoutScanWifi = Utils.castView(view, R.id.layout_show_scanWifi, "field 'layoutScanWifi'", ConstraintLayout.class);
        layoutShowScanWifiViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivImageMain = Utils.findRequiredViewAsType(source, R.id.iv_iv_1, "field 'ivImageMain'", ImageView.class);
        target.ivImageIotNet = Utils.findRequiredViewAsType(source, R.id.iv_iv_5, "field 'ivImageIotNet'", ImageView.class);
        target.ivImageAddWifiModel = Utils.findRequiredViewAsType(source, R.id.iv_iv_6, "field 'ivImageAddWifiModel'", ImageView.class);
        target.ivImageIotAp = Utils.findRequiredViewAsType(source, R.id.iv_iv_2, "field 'ivImageIotAp'", ImageView.class);
        target.ivImageIotBle = Utils.findRequiredViewAsType(source, R.id.iv_iv_3, "field 'ivImageIotBle'", ImageView.class);
        target.ivImageScanWifiModel = Utils.findRequiredViewAsType(source, R.id.iv_iv_7, "field 'ivImageScanWifiModel'", ImageView.class);
        // Only a click source, with no target field, so the reference kept here is unbind()'s only
        // handle on it.
        view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
        ivLeftBtnViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and clearing this.target first makes a second unbind() throw
        // before it reaches the already-nulled view references below.
        AddCameraInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivScanImg = null;
        target.ivScanImg5 = null;
        target.tvTitleTop = null;
        target.tvTitleTop2 = null;
        target.tvTitleTop5 = null;
        target.tvShowInfo = null;
        target.btnNext = null;
        target.layoutShowAp = null;
        target.layoutShowNet = null;
        target.layoutShowBle = null;
        target.layoutShowAddWifiModel = null;
        target.layoutShow = null;
        target.layoutScanWifi = null;
        target.ivImageMain = null;
        target.ivImageIotNet = null;
        target.ivImageAddWifiModel = null;
        target.ivImageIotAp = null;
        target.ivImageIotBle = null;
        target.ivImageScanWifiModel = null;

        // Removing each listener cuts the path from the views back to the activity through the
        // anonymous listeners, which capture target.
        btnNextViewField.setOnClickListener(null);
        btnNextViewField = null;
        layoutShowApViewField.setOnClickListener(null);
        layoutShowApViewField = null;
        layoutShowNetViewField.setOnClickListener(null);
        layoutShowNetViewField = null;
        layoutShowBleViewField.setOnClickListener(null);
        layoutShowBleViewField = null;
        layoutShowAddCameraViewField.setOnClickListener(null);
        layoutShowAddCameraViewField = null;
        layoutShowViewField.setOnClickListener(null);
        layoutShowViewField = null;
        layoutShowScanWifiViewField.setOnClickListener(null);
        layoutShowScanWifiViewField = null;
        ivLeftBtnViewField.setOnClickListener(null);
        ivLeftBtnViewField = null;
    }
}
