/*
 * Binds PlayActivity0822's views by resource id into its fields and sends clicks on ten of them to
 * target.onClick through ButterKnife's debouncing listener. The parent DeviceSwitchActivity
 * binding runs first, so its fields are bound before these. unbind reverses the work: it clears
 * the fields, detaches the listeners and then unbinds the parent. A second unbind throws, because
 * target is set to null the first time.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.RockerView;

public class PlayActivity0822_ViewBinding extends DeviceSwitchActivity_ViewBinding {
  /**
   * Held until unbind, and null from then on; that null is what makes a repeated unbind throw.
   */
  private PlayActivity0822 target;

  /**
   * These view references are kept only so that unbind can remove the click listeners it set.
   */
  private View ivBtnMaxMinView;
  private View ivBtnYinLiangView;
  private View ivBtnLuyingView;
  private View ivBtnLuXiangView;
  private View tvSetResolutionView;
  private View btnInvisibleView;
  private View ivLeftBtnView;
  private View ivRightBtnView;
  private View ivBtnAddView;
  private View ivBtnDeleteView;

  public PlayActivity0822_ViewBinding(PlayActivity0822 target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set, otherwise findRequiredView fails on the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  public PlayActivity0822_ViewBinding(final PlayActivity0822 target, View source) {
    // The parent binding has to run first, so the inherited fields are bound before this class
    // binds its own.
    super(target, source);

    this.target = target;

    View view;
    // The description string only appears in the error raised when the id is missing. castView
    // then checks that the view really is an ImageView before it is assigned.
    view = Utils.findRequiredView(source, R.id.iv_btn_max_min, "field 'ivBtnMaxMin' and method 'onClick'");
    target.ivBtnMaxMin = Utils.castView(view, R.id.iv_btn_max_min, "field 'ivBtnMaxMin'", ImageView.class);
    ivBtnMaxMinView = view;
    // The debouncing listener ignores rapid repeat clicks before passing the view on to the
    // activity's single onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound by type only and get no click handling.
    target.playSurface = Utils.findRequiredViewAsType(source, R.id.mysurfaceview, "field 'playSurface'", GLSurfaceView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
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
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.rocker = Utils.findRequiredViewAsType(source, R.id.rocker, "field 'rocker'", RockerView.class);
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
    target.mFunRecyclerView = Utils.findRequiredViewAsType(source, R.id.doRecyclerview, "field 'mFunRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_iv_Invisible, "field 'btnInvisible' and method 'onClick'");
    target.btnInvisible = Utils.castView(view, R.id.btn_iv_Invisible, "field 'btnInvisible'", ImageView.class);
    btnInvisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last four views have no field in the activity; they are looked up only to attach the
    // shared click handler.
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

  @Override
  public void unbind() {
    PlayActivity0822 target = this.target;
    // A cleared binding cannot be unbound again, and the guard turns a double unbind into an
    // explicit error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer holds these views after unbind.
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
    target.rootLayout = null;
    target.rocker = null;
    target.tvSetResolution = null;
    target.tvShowSpeed = null;
    target.mFunRecyclerView = null;
    target.btnInvisible = null;

    // Each listener refers to target, so detaching it releases the activity from the view.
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
    btnInvisibleView.setOnClickListener(null);
    btnInvisibleView = null;
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    ivRightBtnView.setOnClickListener(null);
    ivRightBtnView = null;
    ivBtnAddView.setOnClickListener(null);
    ivBtnAddView = null;
    ivBtnDeleteView.setOnClickListener(null);
    ivBtnDeleteView = null;

    // The parent is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
