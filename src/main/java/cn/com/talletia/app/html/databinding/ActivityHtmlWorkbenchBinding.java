/*
 * Abstract binding for the activity_html_workbench layout. It holds the four views that have ids,
 * plus the bindable WorkbenchH5ViewModel variable. The static inflate and bind methods all pass
 * this layout's resource id to ViewDataBinding, which creates the concrete subclass through the
 * module's mapper. Subclasses must supply setH5ViewModule, and only that method assigns the
 * variable.
 */
package cn.com.talletia.app.html.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.app.html.R;
import cn.com.talletia.html.view.ServiceTopBar;
import cn.com.talletia.html.view.WebviewRetryView;
import cn.com.talletia.html.viewmodel.WorkbenchH5ViewModel;

public abstract class ActivityHtmlWorkbenchBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final ServiceTopBar h5TopBar;

  @NonNull
  public final WebviewRetryView workbenchRetryView;

  @NonNull
  public final View workbenchWatermark;

  /**
   * Stays null until setH5ViewModule is called on the concrete binding.
   */
  @Bindable
  protected WorkbenchH5ViewModel mH5ViewModule;

  /**
   * The views arrive already resolved from the inflated hierarchy, and _localFieldCount tells the
   * base class how many observable fields it tracks.
   */
  protected ActivityHtmlWorkbenchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flVideoContainer, ServiceTopBar h5TopBar, WebviewRetryView workbenchRetryView,
      View workbenchWatermark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flVideoContainer = flVideoContainer;
    this.h5TopBar = h5TopBar;
    this.workbenchRetryView = workbenchRetryView;
    this.workbenchWatermark = workbenchWatermark;
  }

  public abstract void setH5ViewModule(@Nullable WorkbenchH5ViewModel h5ViewModule);

  @Nullable
  public WorkbenchH5ViewModel getH5ViewModule() {
    return mH5ViewModule;
  }

  @NonNull
  public static ActivityHtmlWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHtmlWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout, then returns the binding that the mapper builds for its root view.
    return ViewDataBinding.<ActivityHtmlWorkbenchBinding>inflateInternal(inflater, R.layout.activity_html_workbench, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHtmlWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHtmlWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so LayoutInflater creates the view without a
    // parent and the caller must add it somewhere.
    return ViewDataBinding.<ActivityHtmlWorkbenchBinding>inflateInternal(inflater, R.layout.activity_html_workbench, null, false, component);
  }

  public static ActivityHtmlWorkbenchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHtmlWorkbenchBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; this module's mapper throws unless its root tag is
    // "layout/activity_html_workbench_0".
    return (ActivityHtmlWorkbenchBinding)bind(component, view, R.layout.activity_html_workbench);
  }
}
