/*
 * Holds typed references to four identified views of the dialog_add_control_pop layout, plus one
 * bindable variable, a click proxy of type AddBtnControlPopupView.ClickProxyImp. The setter is
 * abstract and DialogAddControlPopBindingImpl provides it, while the getter here returns the
 * stored field. The inflate and bind overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated overloads, which hand the layout id to the base class.
 */
package com.alrelix.iotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;

public abstract class DialogAddControlPopBinding extends ViewDataBinding {
  @NonNull
  public final EditText editName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollName;

  @NonNull
  public final TextView titleName;

  /**
   * Written only by the implementation's setClickProxy, and null until that is called.
   */
  @Bindable
  protected AddBtnControlPopupView.ClickProxyImp mClickProxy;

  /**
   * The four views must be passed in this order and with these types.
   */
  protected DialogAddControlPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editName, RecyclerView recyclerView, NestedScrollView scrollName,
      TextView titleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editName = editName;
    this.recyclerView = recyclerView;
    this.scrollName = scrollName;
    this.titleName = titleName;
  }

  /**
   * The implementation also routes setVariable with id 1 to this method.
   */
  public abstract void setClickProxy(@Nullable AddBtnControlPopupView.ClickProxyImp clickProxy);

  @Nullable
  public AddBtnControlPopupView.ClickProxyImp getClickProxy() {
    // Returns the proxy that was set last, or null if none was set.
    return mClickProxy;
  }

  @NonNull
  public static DialogAddControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_add_control_pop into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<DialogAddControlPopBinding>inflateInternal(inflater, R.layout.dialog_add_control_pop, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddControlPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the returned root view itself.
    return ViewDataBinding.<DialogAddControlPopBinding>inflateInternal(inflater, R.layout.dialog_add_control_pop, null, false, component);
  }

  public static DialogAddControlPopBinding bind(@NonNull View view) {
    // Binds a hierarchy that is already inflated rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddControlPopBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the existing views for this dialog layout id and casts the result.
    return (DialogAddControlPopBinding)bind(component, view, R.layout.dialog_add_control_pop);
  }
}
