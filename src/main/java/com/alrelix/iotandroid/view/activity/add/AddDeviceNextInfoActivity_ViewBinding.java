/*
 * Binds the views of AddDeviceNextInfoActivity's layout to its fields and sends clicks from seven
 * of them to the activity's one onClick(View), using ButterKnife's helpers. Beyond the views its
 * Two variant binds, it also binds a second help text, a Wi-Fi frequency label, a countdown text,
 * a refresh label and a refresh ImageButton that is also a click source. The constructor finds,
 * casts and stores each view, then wires debouncing listeners. unbind() undoes this once: it nulls
 * the target fields, clears each stored listener view, and throws if called again.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AddDeviceNextInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() sets it to null and uses that to reject a second call.
     */
    private AddDeviceNextInfoActivity target;

    /**
     * Views with listeners, held so unbind() can clear them; iv_left_btn appears only here, not on
     * the target.
     */
    private View btnNextViewField;
    private View tvConnectTimeViewField;
    private View tvHintShowViewField;
    private View ivRightBtnViewField;
    private View tvUserNetClickViewField;
    private View btnRefreshViewField;
    private View ivLeftBtnViewField;

    /**
     * Searches from the window's decor view, so the layout must already be set on the activity
     * before binding.
     */
    public AddDeviceNextInfoActivity_ViewBinding(AddDeviceNextInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required and typed: a missing id or a mismatched view class throws
     * IllegalStateException naming the quoted field.
     */
    public AddDeviceNextInfoActivity_ViewBinding(final AddDeviceNextInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvShowBleHelp = Utils.findRequiredViewAsType(source, R.id.tv_show_ble_help, "field 'tvShowBleHelp'", TextView.class);
        target.tvShowBleHelp2 = Utils.findRequiredViewAsType(source, R.id.tv_show_ble_help2, "field 'tvShowBleHelp2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextViewField = view;
        // The listener forwards to the shared target.onClick, so the activity picks the action by
        // the clicked view's id; the debouncing base class drops rapid repeat clicks before
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShowInfo = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tvShowInfo'", TextView.class);
        target.ivScanImg = Utils.findRequiredViewAsType(source, R.id.iv_scan_img, "field 'ivScanImg'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // Plain View fields with no cast, so any view type in the layout satisfies them.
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
        target.etWifiName = Utils.findRequiredViewAsType(source, R.id.ev_wifi_name, "field 'etWifiName'", EditText.class);
        target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.ev_wifi_pwd, "field 'etWifiPwd'", EditText.class);
        // Bound as a TextView only, with no listener.
        target.tvWifiFrequency = Utils.findRequiredViewAsType(source, R.id.tv_wifi_frequency, "field 'tvWifiFrequency'", TextView.class);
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
        // The countdown text, refresh label and refresh button are bound here; only the button
        // receives clicks, so taps on the label do not reach onClick.
        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.tvBtnRefreshWord = Utils.findRequiredViewAsType(source, R.id.tv_btn_refresh_word, "field 'tvBtnRefreshWord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onClick'");
        // The cast requires btn_refresh to be an ImageButton; a plain ImageView would make this
        // line throw.
        target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", ImageButton.class);
        btnRefreshViewField = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only: the view has no target field, so its listener is its only link to the
        // activity.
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
        // this.target is cleared before anything else so that a repeat unbind() throws at once.
        AddDeviceNextInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind() every view field on the activity is null, so later callbacks that touch
        // them get a NullPointerException.
        target.tvShowBleHelp = null;
        target.tvShowBleHelp2 = null;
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
        target.tvWifiFrequency = null;
        target.ivRightBtn = null;
        target.tvNetClick = null;
        target.tv_countdown = null;
        target.btn_refresh = null;
        target.tvBtnRefreshWord = null;

        // Each stored view's listener is set to null so the views no longer hold the activity
        // through the listeners that capture target.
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
        btnRefreshViewField.setOnClickListener(null);
        btnRefreshViewField = null;
        ivLeftBtnViewField.setOnClickListener(null);
        ivLeftBtnViewField = null;
    }
}
