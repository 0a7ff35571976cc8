/*
 * Declares the four text views and the view-model variable of a data-bound screen, and leaves
 * setViewModel and the binding logic to a subclass. The text views are fixed once at construction.
 * The view model can be replaced at any time through setViewModel and read back through
 * getViewModel.
 */
package cn.com.talletia.uac.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.uac.viewmodel.UacViewModel;

/**
 * Base binding for uac_dynamic_code_activity_layout. It declares one variable, viewModel.
 */
public abstract class UacDynamicCodeActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView dynamicCode;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final TextView refreshCode;

  @NonNull
  public final TextView domainSetting;

  /**
   * Stays null until setViewModel is called; getViewModel returns it unchanged, so a null here
   * means no view model has been set.
   */
  @Bindable
  protected UacViewModel mViewModel;

  protected UacDynamicCodeActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dynamicCode, TextView countdown, TextView refreshCode,
      TextView domainSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dynamicCode = dynamicCode;
    this.countdown = countdown;
    this.refreshCode = refreshCode;
    this.domainSetting = domainSetting;
  }

  public abstract void setViewModel(@Nullable UacViewModel viewModel);

  @Nullable
  public UacViewModel getViewModel() {
    return mViewModel;
  }
}
