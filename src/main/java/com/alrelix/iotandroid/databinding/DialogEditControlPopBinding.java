/*
 * Exposes the three views of the edit-control dialog as public fields, so callers reach them
 * without looking them up by id. It also provides static factories that inflate the layout or
 * attach to an existing root. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which inflates or binds
 * R.layout.dialog_edit_control_pop through ViewDataBinding.
 */
package com.alrelix.iotandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.iotandroid.R;

/**
 * Abstract binding for R.layout.dialog_edit_control_pop: a title, a name field and a list.
 * DialogEditControlPopBindingImpl finds the views and hands them in through the constructor.
 */
public abstract class DialogEditControlPopBinding extends ViewDataBinding {
  /**
   * Public and final, so callers read the views directly. All three are set once in the
   * constructor and marked non-null.
   */
  @NonNull
  public final EditText editName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleName;

  /**
   * Parameter order must match the cast order in DialogEditControlPopBindingImpl.
   */
  protected DialogEditControlPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editName, RecyclerView recyclerView, TextView titleName) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track. The Impl passes
    // 0 because the layout declares no expressions.
    super(_bindingComponent, _root, _localFieldCount);
    this.editName = editName;
    this.recyclerView = recyclerView;
    this.titleName = titleName;
  }

  @NonNull
  public static DialogEditControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, so a single code path does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditControlPopBinding>inflateInternal(inflater, R.layout.dialog_edit_control_pop, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static DialogEditControlPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditControlPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEditControlPopBinding>inflateInternal(inflater, R.layout.dialog_edit_control_pop, null, false, component);
  }

  public static DialogEditControlPopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditControlPopBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a root view inflated from dialog_edit_control_pop.
    return (DialogEditControlPopBinding)bind(component, view, R.layout.dialog_edit_control_pop);
  }
}
