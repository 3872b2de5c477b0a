/*
 * Connects the activity's bound fields and its onClick handler to views. The constructor looks up
 * each required view in the source view, by default the window's decor view, assigns it to the
 * activity, and attaches debouncing listeners that forward to onClick. It keeps the clickable
 * views so that unbind can detach their listeners and clear all fields; a second unbind throws.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.CircleProgressView;

public class PlayTFISettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PlayTFISettingActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewLeftBtn;

  private View viewSdFormat;

  public PlayTFISettingActivity_ViewBinding(PlayTFISettingActivity target) {
    // With no source given, views are found in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PlayTFISettingActivity_ViewBinding(final PlayTFISettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if the id is missing or has another type.
    target.cpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'cpv'", CircleProgressView.class);
    target.tvTfiInfo = Utils.findRequiredViewAsType(source, R.id.tv_tfiInfo, "field 'tvTfiInfo'", TextView.class);
    target.switchHorizontal = Utils.findRequiredViewAsType(source, R.id.switch_Horizontal, "field 'switchHorizontal'", Switch.class);
    // One view serves both the tvSdFormat field and the click handler, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_sd_format, "field 'tvSdFormat' and method 'onClick'");
    target.tvSdFormat = Utils.castView(view, R.id.tv_sd_format, "field 'tvSdFormat'", TextView.class);
    viewSdFormat = view;
    // Drops clicks that arrive too close together and passes the view on, so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayTFISettingActivity target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpv = null;
    target.tvTfiInfo = null;
    target.switchHorizontal = null;
    target.tvSdFormat = null;

    // Removing listeners stops the views from keeping a reference to the activity.
    viewSdFormat.setOnClickListener(null);
    viewSdFormat = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
  }
}
