/*
 * Declares the view fields and the bindable clickProxy slot that a generated implementation fills,
 * plus the static entry points that create it. The inflate overloads without a component forward
 * DataBindingUtil's default component to the deprecated overloads. Those inflate
 * R.layout.popup_check_add through inflateInternal. bind does the same for a view that is already
 * inflated.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.dialog.CheckAddPopupView;

/**
 * Abstract binding for R.layout.popup_check_add: a title, a name field and a list, with one
 * bindable variable, clickProxy, of type CheckAddPopupView.ClickProxyImp.
 */
public abstract class PopupCheckAddBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * setClickProxy is abstract, so the implementing class decides when this field is assigned.
   * getClickProxy only reads it and returns null until then.
   */
  @Bindable
  protected CheckAddPopupView.ClickProxyImp mClickProxy;

  /**
   * Parameter order must match the cast order in PopupCheckAddBindingImpl.
   */
  protected PopupCheckAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etName, RecyclerView recyclerView, TextView tvTitle) {
    // _localFieldCount is how many observable fields the layout's expressions watch;
    // ViewDataBinding sizes its listener storage from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  public abstract void setClickProxy(@Nullable CheckAddPopupView.ClickProxyImp clickProxy);

  @Nullable
  public CheckAddPopupView.ClickProxyImp getClickProxy() {
    return mClickProxy;
  }

  @NonNull
  public static PopupCheckAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent is used only to resolve the root view's layout
    // parameters, and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupCheckAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupCheckAddBinding>inflateInternal(inflater, R.layout.popup_check_add, root, attachToRoot, component);
  }

  @NonNull
  public static PopupCheckAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupCheckAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is not attached anywhere, and its layout parameters
    // from the XML are not resolved against a container.
    return ViewDataBinding.<PopupCheckAddBinding>inflateInternal(inflater, R.layout.popup_check_add, null, false, component);
  }

  public static PopupCheckAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupCheckAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a root view inflated from popup_check_add.
    return (PopupCheckAddBinding)bind(component, view, R.layout.popup_check_add);
  }
}
