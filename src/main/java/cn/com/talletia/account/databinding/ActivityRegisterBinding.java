/*
 * Binds the register screen's layout to a RegisterViewModel. It keeps final references to the
 * layout's views and one bindable view-model field. The static inflate and bind methods build or
 * attach a binding for R.layout.activity_register. A concrete subclass finds the views, passes
 * them to the constructor, and implements setRegisterViewModel to store the model and schedule a
 * rebind.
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
import cn.com.talletia.account.util.PhoneEditText;
import cn.com.talletia.account.viewmodel.RegisterViewModel;
import cn.com.talletia.zui.widgets.view.TopBar;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icClear;

  @NonNull
  public final AppCompatImageView iconLogo;

  @NonNull
  public final LinearLayout loginMoreLayout;

  @NonNull
  public final LinearLayout loginUsernameLayout;

  @NonNull
  public final AppCompatImageView registerAgreePolicy;

  @NonNull
  public final AppCompatButton registerBtn;

  @NonNull
  public final LinearLayout registerCheckBox;

  @NonNull
  public final AppCompatTextView registerCountdown;

  @NonNull
  public final PhoneEditText registerEdUsername;

  @NonNull
  public final EditText registerEdVerifyCode;

  @NonNull
  public final AppCompatTextView registerGetVerifyBtn;

  @NonNull
  public final AppCompatImageView registerLoginByQq;

  @NonNull
  public final AppCompatImageView registerLoginByWx;

  @NonNull
  public final AppCompatTextView registerPolicyTv;

  @NonNull
  public final AppCompatTextView registerSwitchTv;

  @NonNull
  public final TopBar registerTitleBar;

  @NonNull
  public final TextView registerTitleText;

  @NonNull
  public final LinearLayout verifyBox;

  /**
   * Holds the model that binding expressions and click handlers read. It is written only through
   * the subclass's setRegisterViewModel and is null until that is called.
   */
  @Bindable
  protected RegisterViewModel mRegisterViewModel;

  /**
   * The view arguments arrive already located and cast by the subclass, in this exact order.
   * _localFieldCount tells ViewDataBinding how many observable slots to track; the subclass passes
   * 7, one per LiveData it observes.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icClear, AppCompatImageView iconLogo, LinearLayout loginMoreLayout,
      LinearLayout loginUsernameLayout, AppCompatImageView registerAgreePolicy,
      AppCompatButton registerBtn, LinearLayout registerCheckBox, AppCompatTextView registerCountdown,
      PhoneEditText registerEdUsername, EditText registerEdVerifyCode,
      AppCompatTextView registerGetVerifyBtn, AppCompatImageView registerLoginByQq,
      AppCompatImageView registerLoginByWx, AppCompatTextView registerPolicyTv,
      AppCompatTextView registerSwitchTv, TopBar registerTitleBar, TextView registerTitleText,
      LinearLayout verifyBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icClear = icClear;
    this.iconLogo = iconLogo;
    this.loginMoreLayout = loginMoreLayout;
    this.loginUsernameLayout = loginUsernameLayout;
    this.registerAgreePolicy = registerAgreePolicy;
    this.registerBtn = registerBtn;
    this.registerCheckBox = registerCheckBox;
    this.registerCountdown = registerCountdown;
    this.registerEdUsername = registerEdUsername;
    this.registerEdVerifyCode = registerEdVerifyCode;
    this.registerGetVerifyBtn = registerGetVerifyBtn;
    this.registerLoginByQq = registerLoginByQq;
    this.registerLoginByWx = registerLoginByWx;
    this.registerPolicyTv = registerPolicyTv;
    this.registerSwitchTv = registerSwitchTv;
    this.registerTitleBar = registerTitleBar;
    this.registerTitleText = registerTitleText;
    this.verifyBox = verifyBox;
  }

  /**
   * An implementation stores the model in mRegisterViewModel, marks bindings dirty and requests a
   * rebind, so views update on the next frame rather than right away.
   */
  public abstract void setRegisterViewModel(@Nullable RegisterViewModel registerViewModel);

  /**
   * Returns whatever was last set, including null. Nothing here copies the model or checks it.
   */
  @Nullable
  public RegisterViewModel getRegisterViewModel() {
    return mRegisterViewModel;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, so any custom binding adapters
    // registered there apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_register under root and wraps it in its binding.
    // attachToRoot has the usual LayoutInflater meaning: when it is false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the caller must place getRoot() into a
    // hierarchy itself, for example through setContentView.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an activity_register layout, so that the base bind
    // returns this binding type.
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
