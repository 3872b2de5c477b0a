/*
 * Ties DeviceIotActivity's fields to views under a source view, which defaults to the window's
 * decor view. Each required lookup fails with a message naming the field and method if its id is
 * missing from the layout. The click-bound views are kept, so that unbind can clear the fields,
 * detach their listeners and reject a second call.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * ButterKnife binding for DeviceIotActivity. It looks up the seven views, routes the three header
 * buttons to onClick, and clears everything on unbind.
 */
public class DeviceIotActivity_ViewBinding implements Unbinder {
  private DeviceIotActivity target;

  /**
   * Views that carry click listeners, kept so that unbind can remove those listeners.
   */
  private View view2131362423;
  private View view2131362461;
  private View view2131362462;

  public DeviceIotActivity_ViewBinding(DeviceIotActivity target) {
    // Binds against the decor view, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceIotActivity_ViewBinding(final DeviceIotActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "field 'ivLeftBtn' and method 'onClick'");
    target.ivLeftBtn = Utils.castView(view, R.id.iv_left_btn, "field 'ivLeftBtn'", ImageView.class);
    view2131362423 = view;
    // A DebouncingOnClickListener ignores clicks that arrive before the previous one has finished,
    // so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn2, "field 'ivRightBtn2' and method 'onClick'");
    target.ivRightBtn2 = Utils.castView(view, R.id.iv_right_btn2, "field 'ivRightBtn2'", ImageView.class);
    view2131362462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    view2131362461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRightBtn2Word = Utils.findRequiredViewAsType(source, R.id.tv_right_btn2_word, "field 'tvRightBtn2Word'", TextView.class);
    target.tvRightBtnWord = Utils.findRequiredViewAsType(source, R.id.tv_right_btn_word, "field 'tvRightBtnWord'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // ivSwitchBG is bound as a plain View because it is the nav host container that
    // findNavController is given.
    target.ivSwitchBG = Utils.findRequiredView(source, R.id.my_nav_host_fragment, "field 'ivSwitchBG'");
  }

  @Override
  public void unbind() {
    DeviceIotActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBtn = null;
    target.ivRightBtn2 = null;
    target.ivRightBtn = null;
    target.tvRightBtn2Word = null;
    target.tvRightBtnWord = null;
    target.tvDeviceName = null;
    target.ivSwitchBG = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbind.
    view2131362423.setOnClickListener(null);
    view2131362423 = null;
    view2131362462.setOnClickListener(null);
    view2131362462 = null;
    view2131362461.setOnClickListener(null);
    view2131362461 = null;
  }
}
