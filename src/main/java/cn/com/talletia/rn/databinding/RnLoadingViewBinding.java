/*
 * Data-binding class for the rn_loading_view layout, exposing its icon ImageView and name TextView
 * as final fields. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and the shorter forms fill in the default binding component. bind wraps a view that is
 * already inflated. RnLoadingViewBindingImpl supplies the two views to the constructor after
 * mapping the hierarchy.
 */
package cn.com.talletia.rn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.rn.R;

public abstract class RnLoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingAppIcon;

  @NonNull
  public final TextView loadingAppName;

  /**
   * _localFieldCount tells the base class how many observable fields to track;
   * RnLoadingViewBindingImpl passes 0 because this layout observes none.
   */
  protected RnLoadingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingAppIcon, TextView loadingAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingAppIcon = loadingAppIcon;
    this.loadingAppName = loadingAppName;
  }

  @NonNull
  public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast assumes inflateInternal creates the binding registered for
    // R.layout.rn_loading_view.
    return (RnLoadingViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rn_loading_view, parent, attachToParent, component);
  }

  @NonNull
  public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RnLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the returned root is detached, and the caller
    // must add it to a view hierarchy.
    return (RnLoadingViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rn_loading_view, null, false, component);
  }

  public static RnLoadingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RnLoadingViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id, so the cast holds only when view was
    // inflated from rn_loading_view.
    return (RnLoadingViewBinding)bind(component, view, R.layout.rn_loading_view);
  }
}
