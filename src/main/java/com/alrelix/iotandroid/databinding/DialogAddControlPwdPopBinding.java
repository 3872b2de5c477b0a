/*
 * Holds typed references to four identified views of the dialog_add_control_pwd_pop layout: a text
 * field, a title and two text views for the cancel and confirm actions. It also has a bindable
 * click proxy of the same AddBtnControlPopupView.ClickProxyImp type used by
 * DialogAddControlPopBinding. The setter is abstract, and the getter returns the stored field.
 * Factory methods inflate the layout or bind a view that already exists, and the overloads without
 * a component argument use DataBindingUtil's default component.
 */
package com.alrelix.iotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;

public abstract class DialogAddControlPwdPopBinding extends ViewDataBinding {
  @NonNull
  public final EditText editName;

  @NonNull
  public final TextView textViewCancle;

  @NonNull
  public final TextView textViewOk;

  @NonNull
  public final TextView titleName;

  /**
   * Null until a subclass's setClickProxy stores a value.
   */
  @Bindable
  protected AddBtnControlPopupView.ClickProxyImp mClickProxy;

  /**
   * The views must be passed in this order and with these types.
   */
  protected DialogAddControlPwdPopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editName, TextView textViewCancle, TextView textViewOk,
      TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editName = editName;
    this.textViewCancle = textViewCancle;
    this.textViewOk = textViewOk;
    this.titleName = titleName;
  }

  /**
   * Subclasses decide whether setting the proxy marks the binding dirty.
   */
  public abstract void setClickProxy(@Nullable AddBtnControlPopupView.ClickProxyImp clickProxy);

  @Nullable
  public AddBtnControlPopupView.ClickProxyImp getClickProxy() {
    // Returns the proxy that was set last, or null if none was set.
    return mClickProxy;
  }

  @NonNull
  public static DialogAddControlPwdPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddControlPwdPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_add_control_pwd_pop into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<DialogAddControlPwdPopBinding>inflateInternal(inflater, R.layout.dialog_add_control_pwd_pop, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddControlPwdPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddControlPwdPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the returned root view itself.
    return ViewDataBinding.<DialogAddControlPwdPopBinding>inflateInternal(inflater, R.layout.dialog_add_control_pwd_pop, null, false, component);
  }

  public static DialogAddControlPwdPopBinding bind(@NonNull View view) {
    // For views that are already inflated, so no second inflation takes place.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddControlPwdPopBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the existing views for this layout id and casts the result to this type.
    return (DialogAddControlPwdPopBinding)bind(component, view, R.layout.dialog_add_control_pwd_pop);
  }
}
