/*
 * Exposes the views of the reset_password_layout layout as final typed fields, together with a
 * bindable ResetPasswordViewModel reference. Static factories either inflate that layout or bind
 * to a view already built from it. Overloads lacking a component argument look up
 * DataBindingUtil's default component and delegate to the ones that accept it, which pass
 * R.layout.reset_password_layout to ViewDataBinding. The protected constructor sets the fields
 * once; the view model has a getter, while assigning it is left to an abstract setter.
 */
package cn.com.talletia.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.account.R;
import cn.com.talletia.account.viewmodel.ResetPasswordViewModel;
import cn.com.talletia.zui.widgets.view.TopBar;

public abstract class ResetPasswordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout confirmPwdBox;

  @NonNull
  public final AppCompatTextView confirmPwdHint;

  @NonNull
  public final AppCompatImageView icClearConfirm;

  @NonNull
  public final AppCompatImageView icClearPwd;

  @NonNull
  public final LinearLayout pwdBox;

  @NonNull
  public final AppCompatTextView pwdErrorHint;

  @NonNull
  public final AppCompatTextView pwdHint;

  @NonNull
  public final AppCompatImageView registerHideConfirmPwd;

  @NonNull
  public final EditText resetEdConfirmPwd;

  @NonNull
  public final EditText resetEdPwd;

  @NonNull
  public final AppCompatImageView resetHidePwd;

  @NonNull
  public final AppCompatButton resetPwdConfirmBtn;

  @NonNull
  public final LinearLayout resetPwdContent;

  @NonNull
  public final TopBar resetPwdTopBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until setResetPasswordViewModel runs; getResetPasswordViewModel returns whatever was last
   * stored here.
   */
  @Bindable
  protected ResetPasswordViewModel mResetPasswordViewModel;

  protected ResetPasswordLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout confirmPwdBox, AppCompatTextView confirmPwdHint, AppCompatImageView icClearConfirm,
      AppCompatImageView icClearPwd, LinearLayout pwdBox, AppCompatTextView pwdErrorHint,
      AppCompatTextView pwdHint, AppCompatImageView registerHideConfirmPwd, EditText resetEdConfirmPwd,
      EditText resetEdPwd, AppCompatImageView resetHidePwd, AppCompatButton resetPwdConfirmBtn,
      LinearLayout resetPwdContent, TopBar resetPwdTopBar, TextView tvTitle) {
    // The superclass is initialised with the component, root and local field count first. The
    // fifteen view references are then stored in the same order as the constructor parameters,
    // which callers must match.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmPwdBox = confirmPwdBox;
    this.confirmPwdHint = confirmPwdHint;
    this.icClearConfirm = icClearConfirm;
    this.icClearPwd = icClearPwd;
    this.pwdBox = pwdBox;
    this.pwdErrorHint = pwdErrorHint;
    this.pwdHint = pwdHint;
    this.registerHideConfirmPwd = registerHideConfirmPwd;
    this.resetEdConfirmPwd = resetEdConfirmPwd;
    this.resetEdPwd = resetEdPwd;
    this.resetHidePwd = resetHidePwd;
    this.resetPwdConfirmBtn = resetPwdConfirmBtn;
    this.resetPwdContent = resetPwdContent;
    this.resetPwdTopBar = resetPwdTopBar;
    this.tvTitle = tvTitle;
  }

  /**
   * A subclass implements this to store the model and update the bound views; a null argument is
   * permitted.
   */
  public abstract void setResetPasswordViewModel(@Nullable ResetPasswordViewModel resetPasswordViewModel);

  @Nullable
  public ResetPasswordViewModel getResetPasswordViewModel() {
    return mResetPasswordViewModel;
  }

  @NonNull
  public static ResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which can be null, and defers to the overload that inflates
    // with an explicit parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // provides layout params and may itself be null.
    return ViewDataBinding.<ResetPasswordLayoutBinding>inflateInternal(inflater, R.layout.reset_password_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the parentless overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ResetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached root view that carries no parent
    // layout params.
    return ViewDataBinding.<ResetPasswordLayoutBinding>inflateInternal(inflater, R.layout.reset_password_layout, null, false, component);
  }

  public static ResetPasswordLayoutBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from reset_password_layout rather than inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResetPasswordLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind returns ViewDataBinding, so the result is cast to this type before
    // returning.
    return (ResetPasswordLayoutBinding)bind(component, view, R.layout.reset_password_layout);
  }
}
