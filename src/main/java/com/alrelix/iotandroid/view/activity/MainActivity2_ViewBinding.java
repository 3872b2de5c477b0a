/*
 * Binds MainActivity2's two view fields: the one-argument constructor searches the window's decor
 * view, and both fields come from R.id.bbl and R.id.fragment, failing if either view is missing or
 * of the wrong type. unbind nulls them.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.bottomBar.BottomBarLayout;

public class MainActivity2_ViewBinding implements Unbinder {
  private MainActivity2 target;

  public MainActivity2_ViewBinding(MainActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity2_ViewBinding(MainActivity2 target, View source) {
    this.target = target;

    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFlContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mBottomBarLayout = null;
    target.mFlContent = null;
  }
}
