/*
 * Wires a FeedbackActivity's layout into that activity's view fields and click handler, following
 * ButterKnife's generated-binding pattern. The constructor looks up each required view by resource
 * id, casts it and stores it on the activity. Nine of those views also get a debouncing click
 * listener that forwards to the activity's single onClick, and they are kept here as well. unbind
 * later nulls every activity field, detaches those nine listeners and clears its own references,
 * so it is meant to run once after construction.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrelix.iotandroid.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
   */
  private FeedbackActivity target;

  /**
   * These View references exist only so unbind can remove the listeners set on them. Fields of
   * views without listeners are never stored here.
   */
  private View ivLeftBtnView;
  private View tvType21View;
  private View tvType22View;
  private View tvType11View;
  private View tvType12View;
  private View tvType13View;
  private View tvType14View;
  private View layoutOpenView;
  private View ivUpdateView;

  /**
   * Searches the activity's window decor view, so the content layout must already be set before
   * this runs. Otherwise the required-view lookups fail.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source is the root searched for every id. The quoted description strings only label the
   * view in the error raised when a required view is missing or has the wrong type.
   */
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Views that also get a listener are fetched untyped first and then cast. The untyped View is
    // needed both for attaching the listener and for detaching it in unbind.
    view = Utils.findRequiredView(source, R.id.iv_left_btn, "field 'ivLeftBtn' and method 'onClick'");
    target.ivLeftBtn = Utils.castView(view, R.id.iv_left_btn, "field 'ivLeftBtn'", ImageView.class);
    ivLeftBtnView = view;
    // Rapid repeat clicks are suppressed by the debouncing base class. Every listener in this
    // class forwards to the same target.onClick, so that method must tell the views apart by the
    // View it receives, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and only the activity keeps a
    // reference to them.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.idea = Utils.findRequiredViewAsType(source, R.id.idea, "field 'idea'", RadioButton.class);
    target.feed = Utils.findRequiredViewAsType(source, R.id.feed, "field 'feed'", RadioButton.class);
    target.rgFeedbackType = Utils.findRequiredViewAsType(source, R.id.rg_feedback_type, "field 'rgFeedbackType'", RadioGroup.class);
    target.groupType1 = Utils.findRequiredViewAsType(source, R.id.group_type1, "field 'groupType1'", Group.class);
    target.groupType2 = Utils.findRequiredViewAsType(source, R.id.group_type2, "field 'groupType2'", Group.class);
    target.tvFeddbackType = Utils.findRequiredViewAsType(source, R.id.tv_feddback_type, "field 'tvFeddbackType'", TextView.class);
    // The type2 and type1 option views below are bound exactly like the back button. Each stores
    // its typed field, keeps its View for unbind, and routes clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tv_type2_1, "field 'tvType21' and method 'onClick'");
    target.tvType21 = Utils.castView(view, R.id.tv_type2_1, "field 'tvType21'", TextView.class);
    tvType21View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2_2, "field 'tvType22' and method 'onClick'");
    target.tvType22 = Utils.castView(view, R.id.tv_type2_2, "field 'tvType22'", TextView.class);
    tvType22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type1_1, "field 'tvType11' and method 'onClick'");
    target.tvType11 = Utils.castView(view, R.id.tv_type1_1, "field 'tvType11'", TextView.class);
    tvType11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type1_2, "field 'tvType12' and method 'onClick'");
    target.tvType12 = Utils.castView(view, R.id.tv_type1_2, "field 'tvType12'", TextView.class);
    tvType12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type1_3, "field 'tvType13' and method 'onClick'");
    target.tvType13 = Utils.castView(view, R.id.tv_type1_3, "field 'tvType13'", TextView.class);
    tvType13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type1_4, "field 'tvType14' and method 'onClick'");
    target.tvType14 = Utils.castView(view, R.id.tv_type1_4, "field 'tvType14'", TextView.class);
    tvType14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvContactInformation = Utils.findRequiredViewAsType(source, R.id.tv_Contact_information, "field 'tvContactInformation'", TextView.class);
    target.etInformation = Utils.findRequiredViewAsType(source, R.id.et_information, "field 'etInformation'", EditText.class);
    target.tvUpImg = Utils.findRequiredViewAsType(source, R.id.tv_up_img, "field 'tvUpImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_open, "field 'layoutOpen' and method 'onClick'");
    // layout_open must be a RelativeLayout in the layout. A view of another class at this id makes
    // the cast step throw instead of binding.
    target.layoutOpen = Utils.castView(view, R.id.layout_open, "field 'layoutOpen'", RelativeLayout.class);
    layoutOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_update, "field 'ivUpdate' and method 'onClick'");
    target.ivUpdate = Utils.castView(view, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    ivUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivShowUpdate is bound last and gets no listener, so unbind only nulls its field.
    target.ivShowUpdate = Utils.findRequiredViewAsType(source, R.id.iv_show_update, "field 'ivShowUpdate'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws here rather than silently doing nothing. This exposes double-release
    // bugs in the caller's lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above also applies to any later
    // call.
    this.target = null;

    // After this, activity code that touches these fields sees null, so any use after unbind must
    // null-check.
    target.ivLeftBtn = null;
    target.tvDeviceName = null;
    target.idea = null;
    target.feed = null;
    target.rgFeedbackType = null;
    target.groupType1 = null;
    target.groupType2 = null;
    target.tvFeddbackType = null;
    target.tvType21 = null;
    target.tvType22 = null;
    target.tvType11 = null;
    target.tvType12 = null;
    target.tvType13 = null;
    target.tvType14 = null;
    target.etFeedback = null;
    target.tvContactInformation = null;
    target.etInformation = null;
    target.tvUpImg = null;
    target.layoutOpen = null;
    target.ivUpdate = null;
    target.ivShowUpdate = null;

    // Each anonymous listener captures the activity. Removing it from the view breaks that
    // reference, and nulling the stored view releases this binding's hold on it.
    ivLeftBtnView.setOnClickListener(null);
    ivLeftBtnView = null;
    tvType21View.setOnClickListener(null);
    tvType21View = null;
    tvType22View.setOnClickListener(null);
    tvType22View = null;
    tvType11View.setOnClickListener(null);
    tvType11View = null;
    tvType12View.setOnClickListener(null);
    tvType12View = null;
    tvType13View.setOnClickListener(null);
    tvType13View = null;
    tvType14View.setOnClickListener(null);
    tvType14View = null;
    layoutOpenView.setOnClickListener(null);
    layoutOpenView = null;
    ivUpdateView.setOnClickListener(null);
    ivUpdateView = null;
  }
}
