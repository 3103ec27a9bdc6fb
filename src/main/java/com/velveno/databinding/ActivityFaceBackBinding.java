package com.velveno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velveno.R;

/**
 * Binding for layout activity_face_back, exposing its RecyclerView and the TextView with id tvTj.
 */
public abstract class ActivityFaceBackBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTj;

  /**
   * Both view references are final and set once here. ViewDataBinding receives _localFieldCount
   * for tracking its observable fields.
   */
  protected ActivityFaceBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvTj) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvTj = tvTj;
  }

  @NonNull
  public static ActivityFaceBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_face_back, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFaceBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaceBackBinding>inflateInternal(inflater, R.layout.activity_face_back, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFaceBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_face_back, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityFaceBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ActivityFaceBackBinding>inflateInternal(inflater, R.layout.activity_face_back, null, false, component);
  }

  public static ActivityFaceBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityFaceBackBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_face_back inflation. The generic result is cast to
    // this type.
    return (ActivityFaceBackBinding)bind(component, view, R.layout.activity_face_back);
  }
}
