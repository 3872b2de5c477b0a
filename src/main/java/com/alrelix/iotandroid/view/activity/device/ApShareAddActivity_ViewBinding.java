/*
 * Connects ApShareAddActivity to its layout. It looks up each required view, stores it in the
 * activity's package-visible fields, and routes taps on seven views to the activity's onClick.
 * References to those seven views are kept so unbind can remove their listeners. unbind clears the
 * activity's fields and its own, and a second call throws.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class ApShareAddActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private ApShareAddActivity target;

    /**
     * Held only so that unbind can detach the click listeners.
     */
    private View viewIvLeftBtn;
    private View viewIvRightBtn;
    private View viewRlLanguage;
    private View viewRlStartTime;
    private View viewRlEndTime;
    private View viewRlPassage;
    private View viewBtnNext;

    public ApShareAddActivity_ViewBinding(ApShareAddActivity target) {
        // Binds against the window's decor view, so the layout must already be in the window or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ApShareAddActivity_ViewBinding(final ApShareAddActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in its message, when the id is missing or
        // the view has another type.
        target.etAppwd = Utils.findRequiredViewAsType(source, R.id.et_appwd, "field 'etAppwd'", EditText.class);
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
        target.etLimitNum = Utils.findRequiredViewAsType(source, R.id.et_limit_num, "field 'etLimitNum'", EditText.class);
        target.etLimitTime = Utils.findRequiredViewAsType(source, R.id.et_rl_limit_time, "field 'etLimitTime'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        target.tvPassage = Utils.findRequiredViewAsType(source, R.id.tv_passage, "field 'tvPassage'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_Language, "field 'tvLanguage'", TextView.class);
        // Each clickable view gets a ButterKnife DebouncingOnClickListener that passes the view to
        // onClick, where the view id picks the action.
        viewIvLeftBtn = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
        viewIvLeftBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewIvRightBtn = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'onClick'");
        viewIvRightBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRlLanguage = Utils.findRequiredView(source, R.id.rl_Language, "method 'onClick'");
        viewRlLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRlStartTime = Utils.findRequiredView(source, R.id.rl_startTime, "method 'onClick'");
        viewRlStartTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRlEndTime = Utils.findRequiredView(source, R.id.rl_endTime, "method 'onClick'");
        viewRlEndTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewRlPassage = Utils.findRequiredView(source, R.id.rl_passage, "method 'onClick'");
        viewRlPassage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewBtnNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewBtnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApShareAddActivity target = this.target;
        // Guards against a second unbind call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        // Nulling the fields drops the view references held by the activity.
        target.etAppwd = null;
        target.etNote = null;
        target.etLimitNum = null;
        target.etLimitTime = null;
        target.etName = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvPassage = null;
        target.tvLanguage = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        viewIvLeftBtn.setOnClickListener(null);
        viewIvLeftBtn = null;
        viewIvRightBtn.setOnClickListener(null);
        viewIvRightBtn = null;
        viewRlLanguage.setOnClickListener(null);
        viewRlLanguage = null;
        viewRlStartTime.setOnClickListener(null);
        viewRlStartTime = null;
        viewRlEndTime.setOnClickListener(null);
        viewRlEndTime = null;
        viewRlPassage.setOnClickListener(null);
        viewRlPassage = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
