/*
 * Wires the views of a SmartAirFragment layout to that fragment. The constructor looks up each
 * view by id in the given root view and stores six of them into fields on the fragment. It also
 * attaches a click listener to seventeen of them, and each listener forwards the click to the
 * fragment's single onClick method. The binding keeps its own reference to every clickable view so
 * that unbind can later detach the listeners. Construct it once after the layout is inflated and
 * call unbind at most once, because a second call throws.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class SmartAirFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views and clicks; unbind sets it to null, and that null is
   * what marks the binding as already cleared.
   */
  private SmartAirFragment target;

  /**
   * The private View fields keep each clickable view only so unbind can remove its listener; for
   * layoutOpen and the views after it, this is the only reference, since the fragment gets no
   * field for them.
   */
  private View viewOpen;

  private View timeOut;

  private View btnCopy;

  private View layoutOpen;

  private View ivBtnModeWindy;

  private View ivBtnModeDehumidification;

  private View ivBtnModeCold;

  private View ivBtnModeHeat;

  private View ivBtnModeAuto;

  private View ivBtnWindyAuto;

  private View ivBtnWindy1;

  private View ivBtnWindy2;

  private View ivBtnWindy3;

  private View ivBtnLess;

  private View ivBtnAdd;

  private View closeWindy;

  private View openWindy;

  /**
   * Utils.findRequiredView throws if the id is absent from source, and the quoted description
   * names the field or method in that error; a missing view stops construction partway, leaving
   * earlier listeners attached.
   */
  public SmartAirFragment_ViewBinding(final SmartAirFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_open, "field 'viewOpen' and method 'onClick'");
    target.viewOpen = view;
    viewOpen = view;
    // ButterKnife's debouncing listener drops further clicks on debounced views until a posted
    // re-enable runs on the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view itself, so the fragment's onClick tells the
        // buttons apart by view id.
        target.onClick(p0);
      }
    });
    // tvTemperature is display-only, so it is found and cast but gets no listener and no local
    // field.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_out, "field 'tvTimeOut' and method 'onClick'");
    // castView throws if the view is not a TextView; the same view object is stored in the
    // fragment field and in the local timeOut field used by unbind.
    target.tvTimeOut = Utils.castView(view, R.id.time_out, "field 'tvTimeOut'", TextView.class);
    timeOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    btnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivModeType and ivWindyType are only assigned to the fragment and get no click handling.
    view = Utils.findRequiredView(source, R.id.iv_modeType, "field 'ivModeType'");
    target.ivModeType = Utils.castView(view, R.id.iv_modeType, "field 'ivModeType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_windySpeed, "field 'ivWindyType'");
    target.ivWindyType = Utils.castView(view, R.id.iv_windySpeed, "field 'ivWindyType'", ImageView.class);
    // From here on, views are bound only for clicks, and the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.layout_open, "method 'onClick'");
    layoutOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_windy, "method 'onClick'");
    ivBtnModeWindy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_dehumidification, "method 'onClick'");
    ivBtnModeDehumidification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_cold, "method 'onClick'");
    ivBtnModeCold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_heat, "method 'onClick'");
    ivBtnModeHeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_auto, "method 'onClick'");
    ivBtnModeAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_auto, "method 'onClick'");
    ivBtnWindyAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_1, "method 'onClick'");
    ivBtnWindy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_2, "method 'onClick'");
    ivBtnWindy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_3, "method 'onClick'");
    ivBtnWindy3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_less, "method 'onClick'");
    ivBtnLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_add, "method 'onClick'");
    ivBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_windy, "method 'onClick'");
    closeWindy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_windy, "method 'onClick'");
    openWindy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartAirFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a layout that is being torn
    // down.
    target.viewOpen = null;
    target.tvTemperature = null;
    target.tvTimeOut = null;
    target.btnCopy = null;
    target.ivModeType = null;
    target.ivWindyType = null;

    // Each listener captures target, so removing it before dropping the view breaks the
    // view-to-fragment reference.
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    timeOut.setOnClickListener(null);
    timeOut = null;
    btnCopy.setOnClickListener(null);
    btnCopy = null;
    layoutOpen.setOnClickListener(null);
    layoutOpen = null;
    ivBtnModeWindy.setOnClickListener(null);
    ivBtnModeWindy = null;
    ivBtnModeDehumidification.setOnClickListener(null);
    ivBtnModeDehumidification = null;
    ivBtnModeCold.setOnClickListener(null);
    ivBtnModeCold = null;
    ivBtnModeHeat.setOnClickListener(null);
    ivBtnModeHeat = null;
    ivBtnModeAuto.setOnClickListener(null);
    ivBtnModeAuto = null;
    ivBtnWindyAuto.setOnClickListener(null);
    ivBtnWindyAuto = null;
    ivBtnWindy1.setOnClickListener(null);
    ivBtnWindy1 = null;
    ivBtnWindy2.setOnClickListener(null);
    ivBtnWindy2 = null;
    ivBtnWindy3.setOnClickListener(null);
    ivBtnWindy3 = null;
    ivBtnLess.setOnClickListener(null);
    ivBtnLess = null;
    ivBtnAdd.setOnClickListener(null);
    ivBtnAdd = null;
    closeWindy.setOnClickListener(null);
    closeWindy = null;
    openWindy.setOnClickListener(null);
    openWindy = null;
  }
}
