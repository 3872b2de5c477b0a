/*
 * Binds the views of AddDeviceNextInfoActivityTwo's layout to its fields and sends clicks from six
 * of them to the activity's single onClick(View), using ButterKnife's helpers. The constructor
 * finds each view by id under a source view, casts it where the field has a specific type, and
 * attaches a debouncing listener to the clickable ones while keeping them in its own fields.
 * unbind() later nulls every target field, clears those listeners, and may be called only once.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AddDeviceNextInfoActivityTwo_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind(), which is how a repeated unbind() is detected.
     */
    private AddDeviceNextInfoActivityTwo target;

    /**
     * Click sources kept so unbind() can detach listeners; iv_left_btn is reachable only through
     * ivLeftBtnViewField.
     */
    private View btnNextViewField;
    private View tvConnectTimeViewField;
    private View tvHintShowViewField;
    private View ivRightBtnViewField;
    private View tvUserNetClickViewField;
    private View ivLeftBtnViewField;

    /**
     * Uses the window's decor view as the search root, so the activity's content must be in place
     * before this runs or the required lookups throw.
     */
    public AddDeviceNextInfoActivityTwo_ViewBinding(AddDeviceNextInfoActivityTwo target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceNextInfoActivityTwo_ViewBinding(final AddDeviceNextInfoActivityTwo target, View source) {
        this.target = target;

        View view;
        // Lookups throw IllegalStateException if the id is missing or the view is not a TextView,
        // with the quoted field name in the message.
        target.tvShowBleHelp = Utils.findRequiredViewAsType(source, R.id.tv_show_ble_help, "field 'tvShowBleHelp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextViewField = view;
        // Every listener routes to target.onClick, which has to switch on the clicked view's id;
        // doClick runs only for clicks the debouncing base class lets through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShowInfo = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tvShowInfo'", TextView.class);
        target.ivScanImg = Utils.findRequiredViewAsType(source, R.id.iv_scan_img, "field 'ivScanImg'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // These four containers are bound as plain View with no cast, so the layout can change
        // their view type without breaking the binding.
        target.vShow = Utils.findRequiredView(source, R.id.layout_show, "field 'vShow'");
        target.vApShow = Utils.findRequiredView(source, R.id.layout_ap, "field 'vApShow'");
        target.vShow2 = Utils.findRequiredView(source, R.id.layout_show_two, "field 'vShow2'");
        target.vShow3 = Utils.findRequiredView(source, R.id.layout_show_three, "field 'vShow3'");
        view = Utils.findRequiredView(source, R.id.tv_connect_time, "field 'tvConnectTime' and method 'onClick'");
        target.tvConnectTime = Utils.castView(view, R.id.tv_connect_time, "field 'tvConnectTime'", TextView.class);
        tvConnectTimeViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hint_show, "field 'tvHintShow' and method 'onClick'");
        target.tvHintShow = Utils.castView(view, R.id.tv_hint_show, "field 'tvHintShow'", TextView.class);
        tvHintShowViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both fields must be EditText in the layout, or the typed lookup throws.
        target.etWifiName = Utils.findRequiredViewAsType(source, R.id.ev_wifi_name, "field 'etWifiName'", EditText.class);
        target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.ev_wifi_pwd, "field 'etWifiPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
        target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
        ivRightBtnViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_net_click, "field 'tvNetClick' and method 'onClick'");
        target.tvNetClick = Utils.castView(view, R.id.tv_user_net_click, "field 'tvNetClick'", TextView.class);
        tvUserNetClickViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only binding: the view gets no target field, so the listener is the only thing
        // connecting it to the activity.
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
        // Clearing this.target before the fields makes a second call throw at once instead of
        // failing on the nulled listener views below.
        AddDeviceNextInfoActivityTwo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any later callback that touches them
        // gets a NullPointerException.
        target.tvShowBleHelp = null;
        target.btnNext = null;
        target.tvShowInfo = null;
        target.ivScanImg = null;
        target.tvTitleName = null;
        target.vShow = null;
        target.vApShow = null;
        target.vShow2 = null;
        target.vShow3 = null;
        target.tvConnectTime = null;
        target.tvHintShow = null;
        target.etWifiName = null;
        target.etWifiPwd = null;
        target.ivRightBtn = null;
        target.tvNetClick = null;

        // Listeners capture target, so detaching them lets the views no longer reach the activity.
        btnNextViewField.setOnClickListener(null);
        btnNextViewField = null;
        tvConnectTimeViewField.setOnClickListener(null);
        tvConnectTimeViewField = null;
        tvHintShowViewField.setOnClickListener(null);
        tvHintShowViewField = null;
        ivRightBtnViewField.setOnClickListener(null);
        ivRightBtnViewField = null;
        tvUserNetClickViewField.setOnClickListener(null);
        tvUserNetClickViewField = null;
        ivLeftBtnViewField.setOnClickListener(null);
        ivLeftBtnViewField = null;
    }
}
