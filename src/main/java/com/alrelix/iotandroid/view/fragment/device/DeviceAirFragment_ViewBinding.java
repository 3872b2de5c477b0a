/*
 * Connects DeviceAirFragment to its inflated layout: the constructor finds each required view by
 * id, assigns three of them to the fragment's fields, and gives sixteen clickable views a
 * debouncing listener that forwards to the fragment's onClick. Every view that gets a listener is
 * also kept in a field of its own. unbind uses those references to clear the fragment's fields and
 * detach each listener, and it may run only once per binding.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceAirFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null here marks the bindings as already cleared.
   */
  private DeviceAirFragment target;

  /**
   * Each of these references exists only so unbind can remove the listener that the constructor
   * put on that view.
   */
  private View viewOpenView;
  private View timeOutView;
  private View layoutOpenView;
  private View modeWindyView;
  private View modeDehumidificationView;
  private View modeColdView;
  private View modeHeatView;
  private View modeAutoView;
  private View windyAutoView;
  private View windy1View;
  private View windy2View;
  private View windy3View;
  private View lessView;
  private View addView;
  private View closeWindyView;
  private View openWindyView;

  /**
   * source is the root of the inflated layout; findRequiredView throws when an id is missing, and
   * the description string names the field or method that needed it.
   */
  public DeviceAirFragment_ViewBinding(final DeviceAirFragment target, View source) {
    this.target = target;

    View view;
    // view_open is bound both to the viewOpen field and to onClick, so the same view object is
    // stored twice.
    view = Utils.findRequiredView(source, R.id.view_open, "field 'viewOpen' and method 'onClick'");
    target.viewOpen = view;
    viewOpenView = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick, which passes
    // the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTemperature only gets a type-checked field binding, with no listener, so no reference to
    // it is kept for unbind.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_out, "field 'tvTimeOut' and method 'onClick'");
    // The view found for time_out is cast to TextView for tvTimeOut, and the same view is kept for
    // its click listener; onClick uses tvTimeOut as the popup anchor.
    target.tvTimeOut = Utils.castView(view, R.id.time_out, "field 'tvTimeOut'", TextView.class);
    timeOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_open has only a method binding: the fragment reaches its state through viewOpen, not
    // through this view.
    view = Utils.findRequiredView(source, R.id.layout_open, "method 'onClick'");
    layoutOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_windy, "method 'onClick'");
    modeWindyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_dehumidification, "method 'onClick'");
    modeDehumidificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_cold, "method 'onClick'");
    modeColdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_heat, "method 'onClick'");
    modeHeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_mode_auto, "method 'onClick'");
    modeAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_auto, "method 'onClick'");
    windyAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_1, "method 'onClick'");
    windy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_2, "method 'onClick'");
    windy2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_windy_3, "method 'onClick'");
    windy3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_less, "method 'onClick'");
    lessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // close_windy and open_windy are bound last; the order of binding does not change behavior,
    // since each view has its own listener.
    view = Utils.findRequiredView(source, R.id.close_windy, "method 'onClick'");
    closeWindyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_windy, "method 'onClick'");
    openWindyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAirFragment target = this.target;
    // A second call fails here before any field is touched, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared first, so the fragment no longer holds views from a
    // destroyed layout.
    target.viewOpen = null;
    target.tvTemperature = null;
    target.tvTimeOut = null;

    // Each listener is removed before its reference is dropped; otherwise the view would keep a
    // listener that still points at the fragment.
    viewOpenView.setOnClickListener(null);
    viewOpenView = null;
    timeOutView.setOnClickListener(null);
    timeOutView = null;
    layoutOpenView.setOnClickListener(null);
    layoutOpenView = null;
    modeWindyView.setOnClickListener(null);
    modeWindyView = null;
    modeDehumidificationView.setOnClickListener(null);
    modeDehumidificationView = null;
    modeColdView.setOnClickListener(null);
    modeColdView = null;
    modeHeatView.setOnClickListener(null);
    modeHeatView = null;
    modeAutoView.setOnClickListener(null);
    modeAutoView = null;
    windyAutoView.setOnClickListener(null);
    windyAutoView = null;
    windy1View.setOnClickListener(null);
    windy1View = null;
    windy2View.setOnClickListener(null);
    windy2View = null;
    windy3View.setOnClickListener(null);
    windy3View = null;
    lessView.setOnClickListener(null);
    lessView = null;
    addView.setOnClickListener(null);
    addView = null;
    closeWindyView.setOnClickListener(null);
    closeWindyView = null;
    openWindyView.setOnClickListener(null);
    openWindyView = null;
  }
}
