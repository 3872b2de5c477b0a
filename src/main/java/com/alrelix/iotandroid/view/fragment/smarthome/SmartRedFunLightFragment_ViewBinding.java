/*
 * Binds SmartRedFunLightFragment's round menu view and wires seven text buttons, from tv_btn_on to
 * tv_btn_change, to the fragment's single onClick, which tells them apart by view id. The text
 * buttons are not stored on the fragment; only this binder holds them, so unbind can clear their
 * listeners. Once unbind has run the binder is spent, and a second call throws
 * IllegalStateException.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.alrelix.iotandroid.R;

public class SmartRedFunLightFragment_ViewBinding implements Unbinder {
  private SmartRedFunLightFragment target;

  private View tvBtnOnView;
  private View tvBtnOffView;
  private View tvBtnSupView;
  private View tvBtnUpView;
  private View tvBtnDownView;
  private View tvBtnNightView;
  private View tvBtnChangeView;

  public SmartRedFunLightFragment_ViewBinding(final SmartRedFunLightFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a DLRoundMenuView, so a
    // layout mismatch fails here rather than at first use.
    target.roundMenuView = Utils.findRequiredViewAsType(source, R.id.roundMenuView, "field 'roundMenuView'", DLRoundMenuView.class);
    View view;
    // Each button is looked up, kept in its own field for unbind, and given a debouncing listener
    // that passes the clicked view to onClick. The description string appears only in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_btn_on, "method 'onClick'");
    tvBtnOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_off, "method 'onClick'");
    tvBtnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_sup, "method 'onClick'");
    tvBtnSupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_up, "method 'onClick'");
    tvBtnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_down, "method 'onClick'");
    tvBtnDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_night, "method 'onClick'");
    tvBtnNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_change, "method 'onClick'");
    tvBtnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmartRedFunLightFragment target = this.target;
    // Clearing target before anything else turns a repeated unbind into an immediate
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundMenuView = null;

    // Each listener is detached before its reference is dropped, so the seven buttons stop
    // forwarding clicks to onClick.
    tvBtnOnView.setOnClickListener(null);
    tvBtnOnView = null;
    tvBtnOffView.setOnClickListener(null);
    tvBtnOffView = null;
    tvBtnSupView.setOnClickListener(null);
    tvBtnSupView = null;
    tvBtnUpView.setOnClickListener(null);
    tvBtnUpView = null;
    tvBtnDownView.setOnClickListener(null);
    tvBtnDownView = null;
    tvBtnNightView.setOnClickListener(null);
    tvBtnNightView = null;
    tvBtnChangeView.setOnClickListener(null);
    tvBtnChangeView = null;
  }
}
