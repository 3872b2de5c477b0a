/*
 * Extends the base activity binding with one more button, btn_show_camere, whose debounced click
 * goes to target.onClickTow. The base constructor runs first and binds the shared views and
 * listeners. unbind removes this class's listener, then calls the base unbind to release the rest.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class DeviceSmartHomePlayActivity_ViewBinding extends DeviceSmartHomeActivity_ViewBinding {
  /**
   * Separate from the base class's private target; cleared here before the base unbind clears its
   * own.
   */
  private DeviceSmartHomePlayActivity target;

  private View btnShowCamereView;

  @UiThread
  public DeviceSmartHomePlayActivity_ViewBinding(DeviceSmartHomePlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSmartHomePlayActivity_ViewBinding(final DeviceSmartHomePlayActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Only the listener is set; this view is not assigned to any field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_show_camere, "method 'onClickTow'");
    btnShowCamereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnShowCamereView.setOnClickListener(null);
    btnShowCamereView = null;

    // Called last, so the base check for a repeated unbind runs only after this class's own check
    // has passed.
    super.unbind();
  }
}
