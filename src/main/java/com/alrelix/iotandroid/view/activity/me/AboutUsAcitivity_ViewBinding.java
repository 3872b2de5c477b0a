/*
 * ButterKnife binding for AboutUsAcitivity. The constructor finds each bound id in the source
 * view, stores typed views in the activity's fields, and gives each clickable view a debouncing
 * listener that forwards to the activity's single onClick. The clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners. unbind then nulls both sets
 * and marks the binding cleared, so it can run only once per instance.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class AboutUsAcitivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private AboutUsAcitivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for each View
   * field below.
   */
  private View btnNextView;

  private View tvIpcInfoView;

  private View rlKefuInfoView;

  private View rlNetUrlAgreeView;

  private View rlNetUrlInfoView;

  private View ivLeftBtnView;

  private View rlUserPhotosView;

  private View rlNetUrlView;

  private View rlClearInfoView;

  private View ivLayoutPView;

  private View ivLayoutLView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * content.
   */
  public AboutUsAcitivity_ViewBinding(AboutUsAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutUsAcitivity_ViewBinding(final AboutUsAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. tvVersion gets no click
    // listener here.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. Every listener here
    // passes on the same view, so the activity's onClick tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_IPC_INFO, "field 'tvIPCInfo' and method 'onClick'");
    target.tvIPCInfo = Utils.castView(view, R.id.tv_IPC_INFO, "field 'tvIPCInfo'", TextView.class);
    tvIpcInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named rlKefuVivo while the id is rl_kefu_info; the description string names
    // both, and that string is what a missing-view error reports.
    view = Utils.findRequiredView(source, R.id.rl_kefu_info, "field 'rlKefuVivo' and method 'onClick'");
    target.rlKefuVivo = Utils.castView(view, R.id.rl_kefu_info, "field 'rlKefuVivo'", RelativeLayout.class);
    rlKefuInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_netUrl_agree, "field 'rlnetUrlagree' and method 'onClick'");
    target.rlnetUrlagree = Utils.castView(view, R.id.rl_netUrl_agree, "field 'rlnetUrlagree'", RelativeLayout.class);
    rlNetUrlAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_netUrl_info, "field 'rlnetUrlInfo' and method 'onClick'");
    target.rlnetUrlInfo = Utils.castView(view, R.id.rl_netUrl_info, "field 'rlnetUrlInfo'", RelativeLayout.class);
    rlNetUrlInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views from here on exist only for clicks: the description names just the method, and nothing
    // is stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "method 'onClick'");
    ivLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_photos, "method 'onClick'");
    rlUserPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_netUrl, "method 'onClick'");
    rlNetUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_info, "method 'onClick'");
    rlClearInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both layout icons forward to the same onClick, where each opens the orientation sheet.
    view = Utils.findRequiredView(source, R.id.iv_layout_p, "method 'onClick'");
    ivLayoutPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_layout_l, "method 'onClick'");
    ivLayoutLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException; target is copied to a local and this.target is
   * cleared before anything else.
   */
  @Override
  public void unbind() {
    AboutUsAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six view fields the activity declares are cleared; other activity state, such as
    // its dialogs, is left as it is.
    target.btnNext = null;
    target.tvVersion = null;
    target.tvIPCInfo = null;
    target.rlKefuVivo = null;
    target.rlnetUrlagree = null;
    target.rlnetUrlInfo = null;

    // Listeners are removed in the order they were set, and each View reference is dropped right
    // after its listener.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvIpcInfoView.setOnClickListener(null);
    tvIpcInfoView = null;
    rlKefuInfoView.setOnClickListener(null);
    rlKefuInfoView = null;
    rlNetUrlAgreeView.setOnClickListener(null);
    rlNetUrlAgreeView = null;
    rlNetUrlInfoView.setOnClickListener(null);
    rlNetUrlInfoView = null;
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    rlUserPhotosView.setOnClickListener(null);
    rlUserPhotosView = null;
    rlNetUrlView.setOnClickListener(null);
    rlNetUrlView = null;
    rlClearInfoView.setOnClickListener(null);
    rlClearInfoView = null;
    ivLayoutPView.setOnClickListener(null);
    ivLayoutPView = null;
    ivLayoutLView.setOnClickListener(null);
    ivLayoutLView = null;
  }
}
