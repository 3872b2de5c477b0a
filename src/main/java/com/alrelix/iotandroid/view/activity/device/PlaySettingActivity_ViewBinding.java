/*
 * Connects PlaySettingActivity to its layout in the same ButterKnife style: the constructor fills
 * fourteen view fields by id (four switches, four seek bars, two value labels, two Groups, the
 * root ConstraintLayout and a GLSurfaceView) and routes three clickable views to the activity's
 * onClick. unbind clears all of these, and a second call throws.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Keeps the target and the three clickable views so that unbind can release them.
 */
public class PlaySettingActivity_ViewBinding implements Unbinder {
  private PlaySettingActivity target;

  private View viewIvLeftBtn;

  private View viewLayoutNightModel;

  private View viewLayoutHzModel;

  /**
   * The single-argument form searches the window's decor view, so it must run after the layout is
   * set.
   */
  public PlaySettingActivity_ViewBinding(PlaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaySettingActivity_ViewBinding(final PlaySettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has another type, so the layout
    // and these fields must change together.
    target.switchHorizontal = Utils.findRequiredViewAsType(source, R.id.switch_Horizontal, "field 'switchHorizontal'", Switch.class);
    target.switchVertical = Utils.findRequiredViewAsType(source, R.id.switch_vertical, "field 'switchVertical'", Switch.class);
    target.switchNightvision = Utils.findRequiredViewAsType(source, R.id.switch_Nightvision, "field 'switchNightvision'", Switch.class);
    target.switchIsTimeShow = Utils.findRequiredViewAsType(source, R.id.switch_isTimeShow, "field 'switchIsTimeShow'", Switch.class);
    target.seekbarBright = Utils.findRequiredViewAsType(source, R.id.seekbar_bright, "field 'seekbarBright'", SeekBar.class);
    target.seekbarContrast = Utils.findRequiredViewAsType(source, R.id.seekbar_contrast, "field 'seekbarContrast'", SeekBar.class);
    target.seekbarMicrophone = Utils.findRequiredViewAsType(source, R.id.seekbar_microphone, "field 'seekbarMicrophone'", SeekBar.class);
    target.seekbarSpeaker = Utils.findRequiredViewAsType(source, R.id.seekbar_speaker, "field 'seekbarSpeaker'", SeekBar.class);
    target.tvHzValue = Utils.findRequiredViewAsType(source, R.id.tv_hz_model_value, "field 'tvHzValue'", TextView.class);
    target.tvNight_model_value = Utils.findRequiredViewAsType(source, R.id.tv_night_model_value, "field 'tvNight_model_value'", TextView.class);
    // The two Groups are ConstraintLayout helpers; changing a Group's visibility changes the
    // visibility of every view it references.
    target.ViewNewGone = Utils.findRequiredViewAsType(source, R.id.isNewViewGone, "field 'ViewNewGone'", Group.class);
    target.ViewNewShow = Utils.findRequiredViewAsType(source, R.id.isNewViewShow, "field 'ViewNewShow'", Group.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    // The surface comes from R.id.mysurfaceview and is stored as playSurface.
    target.playSurface = Utils.findRequiredViewAsType(source, R.id.mysurfaceview, "field 'playSurface'", GLSurfaceView.class);
    // Back, night mode and frequency rows all share one onClick, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    viewIvLeftBtn = view;
    // The debouncing wrapper drops rapid repeat taps before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_night_model, "method 'onClick'");
    viewLayoutNightModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hz_model, "method 'onClick'");
    viewLayoutHzModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaySettingActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no views after unbinding.
    target.switchHorizontal = null;
    target.switchVertical = null;
    target.switchNightvision = null;
    target.switchIsTimeShow = null;
    target.seekbarBright = null;
    target.seekbarContrast = null;
    target.seekbarMicrophone = null;
    target.seekbarSpeaker = null;
    target.tvHzValue = null;
    target.tvNight_model_value = null;
    target.ViewNewGone = null;
    target.ViewNewShow = null;
    target.rootLayout = null;
    target.playSurface = null;

    // Listeners are removed before the references are dropped, so the clickable views no longer
    // point back to the activity.
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewLayoutNightModel.setOnClickListener(null);
    viewLayoutNightModel = null;
    viewLayoutHzModel.setOnClickListener(null);
    viewLayoutHzModel = null;
  }
}
