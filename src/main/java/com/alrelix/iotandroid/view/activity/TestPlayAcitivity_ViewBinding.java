/*
 * Looks up the activity's surface view in a view tree by id, stores it in the activity's field,
 * and clears that field on unbind.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class TestPlayAcitivity_ViewBinding implements Unbinder {
  private TestPlayAcitivity target;

  public TestPlayAcitivity_ViewBinding(TestPlayAcitivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TestPlayAcitivity_ViewBinding(TestPlayAcitivity target, View source) {
    this.target = target;

    // Fails if the id is absent or the view is not a SurfaceView.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    TestPlayAcitivity target = this.target;
    // A second unbind throws, because the target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
