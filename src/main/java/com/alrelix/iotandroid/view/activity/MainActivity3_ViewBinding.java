/*
 * Wires MainActivity3's view fields to its layout. A constructor looks up the pager and the
 * navigation list by id in a view tree and stores them on the activity, and unbind() clears both
 * fields and the held activity.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class MainActivity3_ViewBinding implements Unbinder {
  private MainActivity3 target;

  public MainActivity3_ViewBinding(MainActivity3 target) {
    // Without an explicit root, the lookups search the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity3_ViewBinding(MainActivity3 target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'mViewPager'", ViewPager2.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.rv_home_navigation, "field 'mNavigationView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mNavigationView = null;
  }
}
