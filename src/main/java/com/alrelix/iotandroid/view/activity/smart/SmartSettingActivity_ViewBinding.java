/*
 * Looks up every widget that SmartSettingActivity uses in a view tree and either stores it in an
 * activity field, attaches a click listener, or both. Each listener forwards to the activity's
 * single onClick(View), which has to tell the sources apart by view id. The two-argument
 * constructor does all the binding; the one-argument form only supplies the window's decor view as
 * the root. Views that get a listener are also kept in this object's own fields so that unbind()
 * can detach those listeners later. unbind() then nulls the activity's bound fields and these
 * private references, and may be called only once per binding.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

/**
 * Holds the target only between construction and unbind(). A null target marks a binding that has
 * already been released.
 */
public class SmartSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is also how a second unbind() call is detected.
   */
  private SmartSettingActivity target;

  /**
   * Each view7f0a... field keeps one clickable view in this object only so that unbind() can
   * remove its listener. There are 23 of them, one for each findRequiredView call that attaches a
   * listener.
   */
  private View view7f0a0277;

  private View view7f0a029d;

  private View view7f0a0635;

  private View view7f0a0631;

  private View view7f0a0599;

  private View view7f0a059e;

  private View view7f0a0595;

  private View view7f0a0308;

  private View view7f0a00c0;

  private View view7f0a0258;

  private View view7f0a0598;

  private View view7f0a041f;

  private View view7f0a068a;

  private View view7f0a05c2;

  private View view7f0a064a;

  private View view7f0a053f;

  private View view7f0a058a;

  private View view7f0a058b;

  private View view7f0a0305;

  private View view7f0a0543;

  private View view7f0a05e2;

  private View view7f0a000a;

  private View view7f0a05bb;

  /**
   * Searches the whole window starting at the decor view, so it has to run after the activity's
   * content layout is set. A required id that is not yet in the window makes the lookup throw
   * instead of leaving a field null.
   */
  public SmartSettingActivity_ViewBinding(SmartSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it, and every listener calls
   * target.onClick(p0) with the clicked view. Adding a new clickable id therefore means binding it
   * here, storing it in a new field and clearing it in unbind().
   */
  public SmartSettingActivity_ViewBinding(final SmartSettingActivity target, View source) {
    this.target = target;

    // Reused for each lookup; after every findRequiredView call it is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // findRequiredView throws with this description text when the id is absent, and castView
    // throws when the view is not an ImageView. A layout change that drops or retypes this view
    // therefore fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "field 'iv_left_btn' and method 'onClick'");
    target.iv_left_btn = Utils.castView(view, R.id.iv_left_btn, "field 'iv_left_btn'", ImageView.class);
    view7f0a0277 = view;
    // DebouncingOnClickListener ignores a further click, on any debounced view, that arrives
    // before the main thread has re-enabled clicks after the previous one. Fast double taps
    // therefore reach onClick once, before any checks the activity does itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn' and method 'onClick'");
    target.ivRightBtn = Utils.castView(view, R.id.iv_right_btn, "field 'ivRightBtn'", ImageView.class);
    view7f0a029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields, like this one, get no listener and need no private reference, so
    // unbind() just nulls the activity field.
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_isWeight, "field 'tvWeight'", TextView.class);
    // Two different ids serve the device version. tv_device_version fills getTvShowDeviceVersion
    // with no click handling, while tv_show_device_version below fills tvShowDeviceVersion and is
    // clickable.
    target.getTvShowDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'getTvShowDeviceVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_device_version, "field 'tvShowDeviceVersion' and method 'onClick'");
    target.tvShowDeviceVersion = Utils.castView(view, R.id.tv_show_device_version, "field 'tvShowDeviceVersion'", TextView.class);
    view7f0a0635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShowDeviceProductVersion = Utils.findRequiredViewAsType(source, R.id.tv_show_device_product_vesion, "field 'tvShowDeviceProductVersion'", TextView.class);
    target.groupWifiVersion = Utils.findRequiredViewAsType(source, R.id.group_wifi_version, "field 'groupWifiVersion'", Group.class);
    target.groupCamereVersion = Utils.findRequiredViewAsType(source, R.id.group_camere_version, "field 'groupCamereVersion'", Group.class);
    target.getTvShowCamereVersion = Utils.findRequiredViewAsType(source, R.id.tv_camere_version, "field 'getTvShowCamereVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_camere_version, "field 'tvShowCamereVersion' and method 'onClick'");
    target.tvShowCamereVersion = Utils.castView(view, R.id.tv_show_camere_version, "field 'tvShowCamereVersion'", TextView.class);
    // Stored in view7f0a05bb, the last field declared; unbind() clears it right after
    // view7f0a0635, in the same order the binds happen here.
    view7f0a05bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShowDeviceSSID = Utils.findRequiredViewAsType(source, R.id.tv_show_device_ssid, "field 'tvShowDeviceSSID'", TextView.class);
    target.tvShowDeviceTypeName = Utils.findRequiredViewAsType(source, R.id.tv_show_device_type_name, "field 'tvShowDeviceTypeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_device_name, "field 'tvShowDeviceName' and method 'onClick'");
    target.tvShowDeviceName = Utils.castView(view, R.id.tv_show_device_name, "field 'tvShowDeviceName'", TextView.class);
    view7f0a0631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound with findRequiredView and no cast, so layoutBaseSetting receives a plain View and no
    // type check is made for this id.
    target.layoutBaseSetting = Utils.findRequiredView(source, R.id.layout_base_settting, "field 'layoutBaseSetting'");
    target.groupWifi = Utils.findRequiredViewAsType(source, R.id.group_wifi, "field 'groupWifi'", Group.class);
    target.groupPush = Utils.findRequiredViewAsType(source, R.id.group_push, "field 'groupPush'", Group.class);
    target.groupModle4 = Utils.findRequiredViewAsType(source, R.id.group_modle4, "field 'groupModle4'", Group.class);
    target.groupModle5 = Utils.findRequiredViewAsType(source, R.id.group_modle5, "field 'groupModle5'", Group.class);
    target.groupCamera = Utils.findRequiredViewAsType(source, R.id.group_camera, "field 'groupCamera'", Group.class);
    target.groupAddCamera = Utils.findRequiredViewAsType(source, R.id.group_add_camere, "field 'groupAddCamera'", Group.class);
    target.groupApShare = Utils.findRequiredViewAsType(source, R.id.group_apShare, "field 'groupApShare'", Group.class);
    target.groupListRemote = Utils.findRequiredViewAsType(source, R.id.group_list_remote, "field 'groupListRemote'", Group.class);
    target.groupWifiMode = Utils.findRequiredViewAsType(source, R.id.group_wifi_mode, "field 'groupWifiMode'", Group.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layoutApShare = Utils.findRequiredViewAsType(source, R.id.layout_apShare, "field 'layoutApShare'", ConstraintLayout.class);
    // tvDevicePwd, tvDeviceWifi and tvDeviceMsg follow the same pattern as the header buttons: the
    // cast result fills the activity field, and the same view gets the listener and a private
    // reference.
    view = Utils.findRequiredView(source, R.id.tv_device_pwd, "field 'tvDevicePwd' and method 'onClick'");
    target.tvDevicePwd = Utils.castView(view, R.id.tv_device_pwd, "field 'tvDevicePwd'", TextView.class);
    view7f0a0599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_wifi, "field 'tvDeviceWifi' and method 'onClick'");
    target.tvDeviceWifi = Utils.castView(view, R.id.tv_device_wifi, "field 'tvDeviceWifi'", TextView.class);
    view7f0a059e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_msg, "field 'tvDeviceMsg' and method 'onClick'");
    target.tvDeviceMsg = Utils.castView(view, R.id.tv_device_msg, "field 'tvDeviceMsg'", TextView.class);
    view7f0a0595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTipValue = Utils.findRequiredViewAsType(source, R.id.tv_tip_value, "field 'tvTipValue'", TextView.class);
    // From here on each id is click-only. No activity field is set, so the only reference kept is
    // the private view field used to detach the listener.
    view = Utils.findRequiredView(source, R.id.layout_msg, "method 'onClick'");
    view7f0a0308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fimvware, "method 'onClick'");
    view7f0a0258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_push, "method 'onClick'");
    view7f0a0598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bg_iv_set, "method 'onClick'");
    view7f0a041f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_model, "method 'onClick'");
    view7f0a068a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_setting, "method 'onClick'");
    view7f0a05c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sto_setting, "method 'onClick'");
    view7f0a064a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_camere, "method 'onClick'");
    view7f0a053f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_Brand, "method 'onClick'");
    view7f0a058a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_Gate, "method 'onClick'");
    view7f0a058b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_isWeight, "method 'onClick'");
    view7f0a0305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apShare, "method 'onClick'");
    view7f0a0543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_remote, "method 'onClick'");
    view7f0a05e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.CL_smart_push_setting, "method 'onClick'");
    view7f0a000a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the method can still clear the
    // activity's fields after the binding is marked released.
    SmartSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 30 activity fields that the constructor assigned, so the activity stops holding
    // views from a tree it no longer uses.
    target.iv_left_btn = null;
    target.ivRightBtn = null;
    target.tvWeight = null;
    target.getTvShowDeviceVersion = null;
    target.tvShowDeviceVersion = null;
    target.tvShowDeviceProductVersion = null;
    target.groupWifiVersion = null;
    target.groupCamereVersion = null;
    target.getTvShowCamereVersion = null;
    target.tvShowCamereVersion = null;
    target.tvShowDeviceSSID = null;
    target.tvShowDeviceTypeName = null;
    target.tvShowDeviceName = null;
    target.layoutBaseSetting = null;
    target.groupWifi = null;
    target.groupPush = null;
    target.groupModle4 = null;
    target.groupModle5 = null;
    target.groupCamera = null;
    target.groupAddCamera = null;
    target.groupApShare = null;
    target.groupListRemote = null;
    target.groupWifiMode = null;
    target.ivBg = null;
    target.mRecyclerView = null;
    target.layoutApShare = null;
    target.tvDevicePwd = null;
    target.tvDeviceWifi = null;
    target.tvDeviceMsg = null;
    target.tvTipValue = null;

    // Clearing each listener drops the anonymous listener that captured target, so the view no
    // longer references the activity. The field is then nulled so this binding no longer
    // references the view.
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a029d.setOnClickListener(null);
    view7f0a029d = null;
    view7f0a0635.setOnClickListener(null);
    view7f0a0635 = null;
    view7f0a05bb.setOnClickListener(null);
    view7f0a05bb = null;
    view7f0a0631.setOnClickListener(null);
    view7f0a0631 = null;
    view7f0a0599.setOnClickListener(null);
    view7f0a0599 = null;
    view7f0a059e.setOnClickListener(null);
    view7f0a059e = null;
    view7f0a0595.setOnClickListener(null);
    view7f0a0595 = null;
    view7f0a0308.setOnClickListener(null);
    view7f0a0308 = null;
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
    view7f0a0258.setOnClickListener(null);
    view7f0a0258 = null;
    view7f0a0598.setOnClickListener(null);
    view7f0a0598 = null;
    view7f0a041f.setOnClickListener(null);
    view7f0a041f = null;
    view7f0a068a.setOnClickListener(null);
    view7f0a068a = null;
    view7f0a05c2.setOnClickListener(null);
    view7f0a05c2 = null;
    view7f0a064a.setOnClickListener(null);
    view7f0a064a = null;
    view7f0a053f.setOnClickListener(null);
    view7f0a053f = null;
    view7f0a058a.setOnClickListener(null);
    view7f0a058a = null;
    view7f0a058b.setOnClickListener(null);
    view7f0a058b = null;
    view7f0a0305.setOnClickListener(null);
    view7f0a0305 = null;
    view7f0a0543.setOnClickListener(null);
    view7f0a0543 = null;
    view7f0a05e2.setOnClickListener(null);
    view7f0a05e2 = null;
    view7f0a000a.setOnClickListener(null);
    view7f0a000a = null;
  }
}
