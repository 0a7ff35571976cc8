/*
 * Declares the typed view handles and the bindable AppVersionResponse for the update dialog, and
 * leaves setVersionResponse to DialogAppUpdateBindingImpl. The static inflate overloads all route
 * into ViewDataBinding.inflateInternal with R.layout.dialog_app_update, using the default
 * component when none is given. bind wraps a view that is already inflated by looking it up
 * through the registered mapper. Callers get an instance and then set a response, so that the
 * version text, the summary and the close row refresh.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.R;
import cn.com.talletia.appupdate.data.AppVersionResponse;

public abstract class DialogAppUpdateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeDialogButton;

  @NonNull
  public final ScrollView contentBox;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TextView newVersionNumber;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView tvUpdateMsgC;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final LinearLayout updateContent;

  @NonNull
  public final ProgressBar updateProgressBar;

  /**
   * The last response given to setVersionResponse. It may be null, and then the bound texts
   * receive null and the close row is left VISIBLE.
   */
  @Bindable
  protected AppVersionResponse mVersionResponse;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of observable
   * fields the binding listens to, and DialogAppUpdateBindingImpl passes 0.
   */
  protected DialogAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeDialogButton, ScrollView contentBox, View line, LinearLayout llClose,
      TextView newVersionNumber, ImageView topImage, TextView tvUpdateMsgC, Button updateButton,
      LinearLayout updateContent, ProgressBar updateProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeDialogButton = closeDialogButton;
    this.contentBox = contentBox;
    this.line = line;
    this.llClose = llClose;
    this.newVersionNumber = newVersionNumber;
    this.topImage = topImage;
    this.tvUpdateMsgC = tvUpdateMsgC;
    this.updateButton = updateButton;
    this.updateContent = updateContent;
    this.updateProgressBar = updateProgressBar;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on
   * the next binding pass rather than inside this call.
   */
  public abstract void setVersionResponse(@Nullable AppVersionResponse versionResponse);

  @Nullable
  public AppVersionResponse getVersionResponse() {
    return mVersionResponse;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, R.layout.dialog_app_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the layout is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<DialogAppUpdateBinding>inflateInternal(inflater, R.layout.dialog_app_update, null, false, component);
  }

  public static DialogAppUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAppUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view's tag naming dialog_app_update, because DataBinderMapperImpl
    // throws for any other tag on that layout.
    return (DialogAppUpdateBinding)bind(component, view, R.layout.dialog_app_update);
  }
}
