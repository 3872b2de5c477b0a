/*
 * Connects playTestActivity's view fields to views in its layout and routes clicks on nine views
 * to target.onClick through Butter Knife debouncing listeners. Fourteen fields are filled in the
 * constructor and cleared again in unbind, which also removes all nine click listeners. The five
 * click views that are also fields are looked up once and then cast. The four click-only views
 * (back, right, add, delete) are kept only in this class so their listeners can be removed later.
 * unbind may be called just once after construction.
 */
package com.alrelix.iotandroid.view.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.RockerView;

public class playTestActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private playTestActivity target;

    /**
     * Each of these nine fields holds a clicked view so that unbind can detach its listener, even
     * for views the activity has no field for.
     */
    private View ivBtnMaxMinView;
    private View ivLeftBtnView;
    private View ivBtnYinLiangView;
    private View ivBtnLuyingView;
    private View ivBtnLuXiangView;
    private View ivRightBtnView;
    private View ivBtnAddView;
    private View ivBtnDeleteView;
    private View tvSetResolutionView;

    /**
     * Uses the window's decor view as the search root, so every id must exist somewhere in the
     * activity's view tree.
     */
    public playTestActivity_ViewBinding(playTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up each id under source. A required lookup throws when the id is missing, and the
     * quoted description names the field or method in that error.
     */
    public playTestActivity_ViewBinding(final playTestActivity target, View source) {
        this.target = target;

        View view;
        target.topRed = Utils.findRequiredViewAsType(source, R.id.top_red, "field 'topRed'", ImageView.class);
        // Looked up as a plain View first because the same view serves both the field and the
        // click handler; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_btn_max_min, "field 'ivBtnMaxMin' and method 'onClick'");
        target.ivBtnMaxMin = Utils.castView(view, R.id.iv_btn_max_min, "field 'ivBtnMaxMin'", ImageView.class);
        ivBtnMaxMinView = view;
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicking, so a double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.playSurface = Utils.findRequiredViewAsType(source, R.id.mysurfaceview, "field 'playSurface'", GLSurfaceView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        // Bound as a plain View, so any widget type with this id is accepted.
        target.progressView = Utils.findRequiredView(source, R.id.progressLayout, "field 'progressView'");
        view = Utils.findRequiredView(source, R.id.iv_btn_yinliang, "field 'ivBtnYinLiang' and method 'onClick'");
        target.ivBtnYinLiang = Utils.castView(view, R.id.iv_btn_yinliang, "field 'ivBtnYinLiang'", ImageView.class);
        ivBtnYinLiangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_luying, "field 'ivBtnLuying' and method 'onClick'");
        target.ivBtnLuying = Utils.castView(view, R.id.iv_btn_luying, "field 'ivBtnLuying'", ImageView.class);
        ivBtnLuyingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_luxiang, "field 'ivBtnLuXiang' and method 'onClick'");
        target.ivBtnLuXiang = Utils.castView(view, R.id.iv_btn_luxiang, "field 'ivBtnLuXiang'", ImageView.class);
        ivBtnLuXiangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBtnRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recyclerView, "field 'mBtnRecyclerView'", RecyclerView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
        target.rocker = Utils.findRequiredViewAsType(source, R.id.rocker, "field 'rocker'", RockerView.class);
        // The only click view cast to TextView rather than ImageView.
        view = Utils.findRequiredView(source, R.id.tv_set_resolution, "field 'tvSetResolution' and method 'onClick'");
        target.tvSetResolution = Utils.castView(view, R.id.tv_set_resolution, "field 'tvSetResolution'", TextView.class);
        tvSetResolutionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShowSpeed = Utils.findRequiredViewAsType(source, R.id.tv_show_speed, "field 'tvShowSpeed'", TextView.class);
        // The description names only the method, since the activity has no field for this view; it
        // is held only in ivLeftBtnView.
        view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
        ivLeftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_btn, "method 'onClick'");
        ivRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_add, "method 'onClick'");
        ivBtnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_delete, "method 'onClick'");
        ivBtnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears target first so that a second unbind throws IllegalStateException, then nulls all
     * fourteen activity fields. Finally it removes the nine listeners, which drops the anonymous
     * classes' hold on the activity.
     */
    @Override
    public void unbind() {
        playTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRed = null;
        target.ivBtnMaxMin = null;
        target.playSurface = null;
        target.tvDeviceName = null;
        target.progressView = null;
        target.ivBtnYinLiang = null;
        target.ivBtnLuying = null;
        target.ivBtnLuXiang = null;
        target.mRecyclerView = null;
        target.mBtnRecyclerView = null;
        target.layoutBottom = null;
        target.rocker = null;
        target.tvSetResolution = null;
        target.tvShowSpeed = null;

        // Each listener is removed before its reference is dropped; reversing these two steps
        // would throw a NullPointerException.
        ivBtnMaxMinView.setOnClickListener(null);
        ivBtnMaxMinView = null;
        ivBtnYinLiangView.setOnClickListener(null);
        ivBtnYinLiangView = null;
        ivBtnLuyingView.setOnClickListener(null);
        ivBtnLuyingView = null;
        ivBtnLuXiangView.setOnClickListener(null);
        ivBtnLuXiangView = null;
        tvSetResolutionView.setOnClickListener(null);
        tvSetResolutionView = null;
        ivLeftBtnView.setOnClickListener(null);
        ivLeftBtnView = null;
        ivRightBtnView.setOnClickListener(null);
        ivRightBtnView = null;
        ivBtnAddView.setOnClickListener(null);
        ivBtnAddView = null;
        ivBtnDeleteView.setOnClickListener(null);
        ivBtnDeleteView = null;
    }
}
