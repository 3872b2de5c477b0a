/*
 * Looks up every widget DeviceBtnFragment needs from an inflated layout, stores each in the
 * fragment's fields, and routes clicks on fifteen of them to the fragment's single onClick(View).
 * The constructor does all lookups and all listener wiring at once, so the layout passed as source
 * must contain every id used here or construction fails. Views that receive a click listener are
 * also kept in private fields of this object, because unbind() needs them to detach those
 * listeners. unbind() then nulls the fragment's 32 view fields and detaches the listeners, and it
 * may be called only once per binding.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Implements Unbinder so the owner can release every reference made in the constructor through one
 * unbind() call. This object holds that state between the two calls.
 */
public class DeviceBtnFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind(), which treats null
   * here as a sign of a second call.
   */
  private DeviceBtnFragment target;

  /**
   * These are the views that received listeners, kept so unbind() can call
   * setOnClickListener(null) on exactly those views. The last four have no matching fragment
   * field, so these fields are their only handle.
   */
  private View btnInvisibleView;
  private View btnInvisibleBrandView;
  private View btnInvisibleAllView;
  private View copy2LayoutView;
  private View copy3LayoutView;
  private View copy4LayoutView;
  private View copy5LayoutView;
  private View IR1LayoutView;
  private View IR2LayoutView;
  private View IR3LayoutView;
  private View IR4LayoutView;
  private View btnChangeUserserviceView;
  private View btnResumeDeviceNetView;
  private View btnResumeStateNetView;
  private View btnCancleStateNetView;

  /**
   * Every id below must exist in source. A missing id makes Utils.findRequiredView throw, and a
   * view of the wrong class makes the typed lookup or castView throw; the quoted field name
   * appears in the message. Example: if the layout lacked R.id.top_red, construction would stop at
   * that lookup, and only the fragment fields assigned before it would be set.
   */
  public DeviceBtnFragment_ViewBinding(final DeviceBtnFragment target, View source) {
    this.target = target;

    // A scratch reference reused for each clickable view. Each value is saved into its own field
    // before the next lookup overwrites it.
    View view;
    // Plain lookups with no listener: each view is found, checked against the given class and
    // stored straight into the fragment.
    target.layoutBottomAll = Utils.findRequiredViewAsType(source, R.id.btn_layout_all, "field 'layoutBottomAll'", ConstraintLayout.class);
    target.layoutBottomHint = Utils.findRequiredViewAsType(source, R.id.layout_bottom_info, "field 'layoutBottomHint'", ConstraintLayout.class);
    target.tvUsertoServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_userto_service_area, "field 'tvUsertoServiceArea'", TextView.class);
    target.tvDevicetoServiceArea = Utils.findRequiredViewAsType(source, R.id.tv_deviceto_service_area, "field 'tvDevicetoServiceArea'", TextView.class);
    target.ivOnline = Utils.findRequiredViewAsType(source, R.id.btn_iv_onLine, "field 'ivOnline'", ImageView.class);
    target.topRed = Utils.findRequiredViewAsType(source, R.id.top_red, "field 'topRed'", ImageView.class);
    // Clickable views use the untyped lookup first. The same View can then be cast into the
    // fragment field and also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_iv_Invisible, "field 'btnInvisible' and method 'onClick'");
    target.btnInvisible = Utils.castView(view, R.id.btn_iv_Invisible, "field 'btnInvisible'", ImageView.class);
    btnInvisibleView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession and passes the rest
    // to doClick. Every one of the fifteen listeners calls the same fragment method, which must
    // tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so while it stays attached the view keeps the
        // fragment reachable.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_iv_Invisible_brand, "field 'btnInvisibleBrand' and method 'onClick'");
    target.btnInvisibleBrand = Utils.castView(view, R.id.btn_iv_Invisible_brand, "field 'btnInvisibleBrand'", ImageView.class);
    btnInvisibleBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_iv_Invisible_all, "field 'btnInvisibleAll' and method 'onClick'");
    target.btnInvisibleAll = Utils.castView(view, R.id.btn_iv_Invisible_all, "field 'btnInvisibleAll'", ImageView.class);
    btnInvisibleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInvisibleWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_word, "field 'tvInvisibleWord'", TextView.class);
    target.tvInvisibleAllWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_all_word, "field 'tvInvisibleAllWord'", TextView.class);
    target.tvInvisibleBrandWord = Utils.findRequiredViewAsType(source, R.id.tv_invisible_brand_word, "field 'tvInvisibleBrandWord'", TextView.class);
    target.ivShowCopy2Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy2_stata, "field 'ivShowCopy2Stata'", ImageView.class);
    target.ivShowCopy3Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy3_stata, "field 'ivShowCopy3Stata'", ImageView.class);
    target.ivShowCopy4Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy4_stata, "field 'ivShowCopy4Stata'", ImageView.class);
    target.ivShowCopy5Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_copy5_stata, "field 'ivShowCopy5Stata'", ImageView.class);
    target.ivShowIR1Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR1_stata, "field 'ivShowIR1Stata'", ImageView.class);
    target.ivShowIR2Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR2_stata, "field 'ivShowIR2Stata'", ImageView.class);
    target.ivShowIR3Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR3_stata, "field 'ivShowIR3Stata'", ImageView.class);
    target.ivShowIR4Stata = Utils.findRequiredViewAsType(source, R.id.iv_show_IR4_stata, "field 'ivShowIR4Stata'", ImageView.class);
    // Both RecyclerViews are only looked up here. Adapters and layout managers are left to the
    // fragment.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recyclerView, "field 'mBtnRecyclerView'", RecyclerView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
    target.layoutStateInfo = Utils.findRequiredViewAsType(source, R.id.layout_state_info, "field 'layoutStateInfo'", ConstraintLayout.class);
    // For the copy and IR rows, the whole ConstraintLayout is the click target. It is typed as
    // ConstraintLayout so the fragment can hold it in a layout field.
    view = Utils.findRequiredView(source, R.id.copy2Layout, "field 'copy2Layout' and method 'onClick'");
    target.copy2Layout = Utils.castView(view, R.id.copy2Layout, "field 'copy2Layout'", ConstraintLayout.class);
    copy2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy3Layout, "field 'copy3Layout' and method 'onClick'");
    target.copy3Layout = Utils.castView(view, R.id.copy3Layout, "field 'copy3Layout'", ConstraintLayout.class);
    copy3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy4Layout, "field 'copy4Layout' and method 'onClick'");
    target.copy4Layout = Utils.castView(view, R.id.copy4Layout, "field 'copy4Layout'", ConstraintLayout.class);
    copy4LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy5Layout, "field 'copy5Layout' and method 'onClick'");
    target.copy5Layout = Utils.castView(view, R.id.copy5Layout, "field 'copy5Layout'", ConstraintLayout.class);
    copy5LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IR1Layout, "field 'IR1Layout' and method 'onClick'");
    target.IR1Layout = Utils.castView(view, R.id.IR1Layout, "field 'IR1Layout'", ConstraintLayout.class);
    IR1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IR2Layout, "field 'IR2Layout' and method 'onClick'");
    target.IR2Layout = Utils.castView(view, R.id.IR2Layout, "field 'IR2Layout'", ConstraintLayout.class);
    IR2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IR3Layout, "field 'IR3Layout' and method 'onClick'");
    target.IR3Layout = Utils.castView(view, R.id.IR3Layout, "field 'IR3Layout'", ConstraintLayout.class);
    IR3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IR4Layout, "field 'IR4Layout' and method 'onClick'");
    target.IR4Layout = Utils.castView(view, R.id.IR4Layout, "field 'IR4Layout'", ConstraintLayout.class);
    IR4LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four buttons bind only the click method, so nothing is written to the fragment. The
    // field here is the only reference kept for later cleanup.
    view = Utils.findRequiredView(source, R.id.btn_change_userservice, "method 'onClick'");
    btnChangeUserserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resume_device_net, "method 'onClick'");
    btnResumeDeviceNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resume_state_net, "method 'onClick'");
    btnResumeStateNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle_state_net, "method 'onClick'");
    btnCancleStateNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * This is a single-use teardown. A second call throws IllegalStateException because the first
   * call already set target to null.
   */
  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the rest of the method can still
    // reach the fragment.
    DeviceBtnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so a repeated call fails at the check above instead of running
    // the cleanup again.
    this.target = null;

    // This drops the fragment's references to its old views. Fragment code that reads these fields
    // afterwards sees null.
    target.layoutBottomAll = null;
    target.layoutBottomHint = null;
    target.tvUsertoServiceArea = null;
    target.tvDevicetoServiceArea = null;
    target.ivOnline = null;
    target.topRed = null;
    target.btnInvisible = null;
    target.btnInvisibleBrand = null;
    target.btnInvisibleAll = null;
    target.tvInvisibleWord = null;
    target.tvInvisibleAllWord = null;
    target.tvInvisibleBrandWord = null;
    target.ivShowCopy2Stata = null;
    target.ivShowCopy3Stata = null;
    target.ivShowCopy4Stata = null;
    target.ivShowCopy5Stata = null;
    target.ivShowIR1Stata = null;
    target.ivShowIR2Stata = null;
    target.ivShowIR3Stata = null;
    target.ivShowIR4Stata = null;
    target.mRecyclerView = null;
    target.mBtnRecyclerView = null;
    target.layoutBottom = null;
    target.layoutStateInfo = null;
    target.copy2Layout = null;
    target.copy3Layout = null;
    target.copy4Layout = null;
    target.copy5Layout = null;
    target.IR1Layout = null;
    target.IR2Layout = null;
    target.IR3Layout = null;
    target.IR4Layout = null;

    // Detaching each listener removes that listener's captured reference to the fragment, and the
    // stored View is dropped after it. The order matters because the View is still needed to
    // remove its listener.
    btnInvisibleView.setOnClickListener(null);
    btnInvisibleView = null;
    btnInvisibleBrandView.setOnClickListener(null);
    btnInvisibleBrandView = null;
    btnInvisibleAllView.setOnClickListener(null);
    btnInvisibleAllView = null;
    copy2LayoutView.setOnClickListener(null);
    copy2LayoutView = null;
    copy3LayoutView.setOnClickListener(null);
    copy3LayoutView = null;
    copy4LayoutView.setOnClickListener(null);
    copy4LayoutView = null;
    copy5LayoutView.setOnClickListener(null);
    copy5LayoutView = null;
    IR1LayoutView.setOnClickListener(null);
    IR1LayoutView = null;
    IR2LayoutView.setOnClickListener(null);
    IR2LayoutView = null;
    IR3LayoutView.setOnClickListener(null);
    IR3LayoutView = null;
    IR4LayoutView.setOnClickListener(null);
    IR4LayoutView = null;
    btnChangeUserserviceView.setOnClickListener(null);
    btnChangeUserserviceView = null;
    btnResumeDeviceNetView.setOnClickListener(null);
    btnResumeDeviceNetView = null;
    btnResumeStateNetView.setOnClickListener(null);
    btnResumeStateNetView = null;
    btnCancleStateNetView.setOnClickListener(null);
    btnCancleStateNetView = null;
  }
}
