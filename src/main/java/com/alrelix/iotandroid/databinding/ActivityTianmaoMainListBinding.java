/*
 * Holds typed references to the eight identified views of the activity_tianmao_main_list layout,
 * among them a SwipeRecyclerView and a SmartRefreshLayout from third-party libraries. The inflate
 * and bind overloads without a component argument pass DataBindingUtil's default component on to
 * the deprecated overloads, and those pass the layout id to the base class.
 * ActivityTianmaoMainListBindingImpl finds the views and supplies them through the protected
 * constructor.
 */
package com.alrelix.iotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrelix.iotandroid.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class ActivityTianmaoMainListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView ivLeftBtn;

  @NonNull
  public final ImageView ivRightBtn;

  /**
   * Typed as SwipeRecyclerView, so the implementation's cast fails if the layout uses a different
   * list class for this id.
   */
  @NonNull
  public final SwipeRecyclerView recyclerView;

  /**
   * Typed as SmartRefreshLayout; the same cast rule applies.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout rlWifiName;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvNowWifiInfo;

  /**
   * The view arguments must arrive in exactly this order and with these types, and
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ActivityTianmaoMainListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNext, ImageView ivLeftBtn, ImageView ivRightBtn,
      SwipeRecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      ConstraintLayout rlWifiName, TextView tvDeviceName, TextView tvNowWifiInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivLeftBtn = ivLeftBtn;
    this.ivRightBtn = ivRightBtn;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlWifiName = rlWifiName;
    this.tvDeviceName = tvDeviceName;
    this.tvNowWifiInfo = tvNowWifiInfo;
  }

  @NonNull
  public static ActivityTianmaoMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTianmaoMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_tianmao_main_list into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ActivityTianmaoMainListBinding>inflateInternal(inflater, R.layout.activity_tianmao_main_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTianmaoMainListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTianmaoMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout parameters are not resolved, and the caller must
    // attach the returned root view itself.
    return ViewDataBinding.<ActivityTianmaoMainListBinding>inflateInternal(inflater, R.layout.activity_tianmao_main_list, null, false, component);
  }

  public static ActivityTianmaoMainListBinding bind(@NonNull View view) {
    // For a hierarchy that is already inflated, so nothing is inflated twice.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTianmaoMainListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the existing views for the main-list layout id and casts the result to this type.
    return (ActivityTianmaoMainListBinding)bind(component, view, R.layout.activity_tianmao_main_list);
  }
}
