/*
 * Holds typed references to the nineteen identified views of the activity_tianmao_login layout and
 * offers factory methods that either inflate that layout or attach to a view that was already
 * inflated. The inflate and bind overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated overloads. Those overloads call the base class with
 * R.layout.activity_tianmao_login. The protected constructor only receives the views, so
 * ActivityTianmaoLoginBindingImpl must look them up and pass them in the same order.
 */
package com.alrelix.iotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrelix.iotandroid.R;

public abstract class ActivityTianmaoLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ImageView ivLeftBtn;

  @NonNull
  public final TextView ivLoginCode;

  @NonNull
  public final ImageView ivLoginLogo;

  @NonNull
  public final TextView ivLoginPhone;

  @NonNull
  public final ImageView ivLoginPhoneLeft;

  @NonNull
  public final ImageView ivRightBtn;

  @NonNull
  public final TextView ivSwitchCode;

  @NonNull
  public final TextView otherLoginType;

  @NonNull
  public final TextView otherReturn;

  /**
   * Typed as a Switch, so the implementation's cast fails if the layout element with this id is
   * another widget.
   */
  @NonNull
  public final Switch switchPush;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvLine3;

  /**
   * The only EditText in this binding, and so the only field whose text the user can type.
   */
  @NonNull
  public final EditText tvLoginCode;

  @NonNull
  public final TextView tvLoginLogo;

  @NonNull
  public final TextView tvLoginPhone;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the implementation passes 0 because it
   * watches no observable fields. The view arguments must match these parameter types and
   * positions exactly.
   */
  protected ActivityTianmaoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnLogin, ImageView ivLeftBtn, TextView ivLoginCode, ImageView ivLoginLogo,
      TextView ivLoginPhone, ImageView ivLoginPhoneLeft, ImageView ivRightBtn,
      TextView ivSwitchCode, TextView otherLoginType, TextView otherReturn, Switch switchPush,
      TextView textId, TextView tvDeviceName, TextView tvHint, TextView tvLine2, TextView tvLine3,
      EditText tvLoginCode, TextView tvLoginLogo, TextView tvLoginPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.ivLeftBtn = ivLeftBtn;
    this.ivLoginCode = ivLoginCode;
    this.ivLoginLogo = ivLoginLogo;
    this.ivLoginPhone = ivLoginPhone;
    this.ivLoginPhoneLeft = ivLoginPhoneLeft;
    this.ivRightBtn = ivRightBtn;
    this.ivSwitchCode = ivSwitchCode;
    this.otherLoginType = otherLoginType;
    this.otherReturn = otherReturn;
    this.switchPush = switchPush;
    this.textId = textId;
    this.tvDeviceName = tvDeviceName;
    this.tvHint = tvHint;
    this.tvLine2 = tvLine2;
    this.tvLine3 = tvLine3;
    this.tvLoginCode = tvLoginCode;
    this.tvLoginLogo = tvLoginLogo;
    this.tvLoginPhone = tvLoginPhone;
  }

  @NonNull
  public static ActivityTianmaoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless one was set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTianmaoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the login layout into root, attaching it only when attachToRoot is
    // true, and returns the binding for the inflated hierarchy.
    return ViewDataBinding.<ActivityTianmaoLoginBinding>inflateInternal(inflater, R.layout.activity_tianmao_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTianmaoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTianmaoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attaching turned off, the root element's layout parameters are not
    // resolved against any parent, and the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityTianmaoLoginBinding>inflateInternal(inflater, R.layout.activity_tianmao_login, null, false, component);
  }

  public static ActivityTianmaoLoginBinding bind(@NonNull View view) {
    // Used when the view hierarchy already exists, for example after setContentView, so that no
    // second inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTianmaoLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the existing hierarchy for the login layout id and casts the result to this type.
    return (ActivityTianmaoLoginBinding)bind(component, view, R.layout.activity_tianmao_login);
  }
}
