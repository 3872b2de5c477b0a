/*
 * Attaches a debounced click listener to each of the eleven drying-rack buttons in the layout.
 * Each listener forwards the clicked view to DeviceDryingRackFragment.onClick. Unlike the curtain
 * binding, it assigns no fragment fields; it only keeps each button so unbind can remove the
 * listener again. The constructor must run before unbind, and unbind succeeds only once.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceDryingRackFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives clicks. unbind sets it to null, and a second unbind uses that null
   * to detect the repeat call.
   */
  private DeviceDryingRackFragment target;

  /**
   * Each bound*View field holds one button from the constructor until unbind, and exists only so
   * unbind can detach that button's listener.
   */
  private View boundUpView;

  private View boundDownView;

  private View boundPauseView;

  private View boundLightView;

  private View boundDisinfectView;

  private View boundAirDryView;

  private View boundDryingView;

  private View boundLightCloseView;

  private View boundDisinfectCloseView;

  private View boundAirDryCloseView;

  private View boundDryingCloseView;

  public DeviceDryingRackFragment_ViewBinding(final DeviceDryingRackFragment target, View source) {
    this.target = target;

    // view is a temporary reused for each lookup, so each result is saved to its field before the
    // next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_btn_up, "method 'onClick'");
    boundUpView = view;
    // The listener captures the constructor parameter target, so clicks keep reaching the fragment
    // until the listener is removed, even after the field is nulled. ButterKnife's
    // DebouncingOnClickListener ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_down, "method 'onClick'");
    boundDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_pause, "method 'onClick'");
    boundPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_light, "method 'onClick'");
    boundLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_disinfect, "method 'onClick'");
    boundDisinfectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_air_dry, "method 'onClick'");
    boundAirDryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_drying, "method 'onClick'");
    boundDryingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_light_close, "method 'onClick'");
    boundLightCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_disinfect_close, "method 'onClick'");
    boundDisinfectCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_air_dry_close, "method 'onClick'");
    boundAirDryCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_drying_close, "method 'onClick'");
    boundDryingCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // No local copy is needed here, unlike the curtain binding, because there are no fragment
    // fields to clear after the guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener is what stops later taps from calling onClick, since the listeners do
    // not read the nulled target field.
    boundUpView.setOnClickListener(null);
    boundUpView = null;
    boundDownView.setOnClickListener(null);
    boundDownView = null;
    boundPauseView.setOnClickListener(null);
    boundPauseView = null;
    boundLightView.setOnClickListener(null);
    boundLightView = null;
    boundDisinfectView.setOnClickListener(null);
    boundDisinfectView = null;
    boundAirDryView.setOnClickListener(null);
    boundAirDryView = null;
    boundDryingView.setOnClickListener(null);
    boundDryingView = null;
    boundLightCloseView.setOnClickListener(null);
    boundLightCloseView = null;
    boundDisinfectCloseView.setOnClickListener(null);
    boundDisinfectCloseView = null;
    boundAirDryCloseView.setOnClickListener(null);
    boundAirDryCloseView = null;
    boundDryingCloseView.setOnClickListener(null);
    boundDryingCloseView = null;
  }
}
