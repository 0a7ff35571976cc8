/*
 * Holds typed references to the views of the activity_register_improve layout, plus a slot for a
 * RegisterImproveViewModel. Static factories build an instance either by inflating that layout or
 * by attaching to a view already inflated from it. Each inflate or bind overload without a
 * component argument fetches DataBindingUtil's default component and forwards to the overload that
 * takes one, and those hand the layout resource id to ViewDataBinding. The view fields are filled
 * once in the constructor and never reassigned. The view model is read through a getter and
 * written only through an abstract setter that a subclass implements.
 */
package cn.com.talletia.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.account.R;
import cn.com.talletia.account.viewmodel.RegisterImproveViewModel;
import cn.com.talletia.zui.widgets.view.TopBar;

public abstract class ActivityRegisterImproveBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton completeBtn;

  @NonNull
  public final LinearLayout confirmPwdBox;

  @NonNull
  public final AppCompatTextView confirmPwdHint;

  @NonNull
  public final AppCompatImageView icClear;

  @NonNull
  public final AppCompatImageView icClearConfirm;

  @NonNull
  public final AppCompatImageView icClearPwd;

  @NonNull
  public final LinearLayout loginUsernameLayout;

  @NonNull
  public final LinearLayout pwdBox;

  @NonNull
  public final AppCompatTextView pwdErrorHint;

  @NonNull
  public final AppCompatTextView pwdHint;

  @NonNull
  public final AppCompatTextView registerAccount;

  @NonNull
  public final EditText registerEdConfirmPwd;

  @NonNull
  public final EditText registerEdPwd;

  @NonNull
  public final EditText registerEdUsername;

  @NonNull
  public final AppCompatImageView registerHideConfirmPwd;

  @NonNull
  public final AppCompatImageView registerHidePwd;

  @NonNull
  public final TopBar registerTitleBar;

  @NonNull
  public final AppCompatTextView registerTitleText;

  @NonNull
  public final AppCompatTextView usernameErrorHint;

  @NonNull
  public final AppCompatTextView usernameHint;

  /**
   * Backing field for the bindable view model; it stays null until setRegisterImproveViewModel is
   * called, and getRegisterImproveViewModel returns it unchanged.
   */
  @Bindable
  protected RegisterImproveViewModel mRegisterImproveViewModel;

  protected ActivityRegisterImproveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton completeBtn, LinearLayout confirmPwdBox, AppCompatTextView confirmPwdHint,
      AppCompatImageView icClear, AppCompatImageView icClearConfirm, AppCompatImageView icClearPwd,
      LinearLayout loginUsernameLayout, LinearLayout pwdBox, AppCompatTextView pwdErrorHint,
      AppCompatTextView pwdHint, AppCompatTextView registerAccount, EditText registerEdConfirmPwd,
      EditText registerEdPwd, EditText registerEdUsername, AppCompatImageView registerHideConfirmPwd,
      AppCompatImageView registerHidePwd, TopBar registerTitleBar, AppCompatTextView registerTitleText,
      AppCompatTextView usernameErrorHint, AppCompatTextView usernameHint) {
    // The superclass receives the binding component, root view and local field count before any
    // view field is set. The view references are then copied in parameter order, so a subclass has
    // to pass the twenty views positionally in exactly this order.
    super(_bindingComponent, _root, _localFieldCount);
    this.completeBtn = completeBtn;
    this.confirmPwdBox = confirmPwdBox;
    this.confirmPwdHint = confirmPwdHint;
    this.icClear = icClear;
    this.icClearConfirm = icClearConfirm;
    this.icClearPwd = icClearPwd;
    this.loginUsernameLayout = loginUsernameLayout;
    this.pwdBox = pwdBox;
    this.pwdErrorHint = pwdErrorHint;
    this.pwdHint = pwdHint;
    this.registerAccount = registerAccount;
    this.registerEdConfirmPwd = registerEdConfirmPwd;
    this.registerEdPwd = registerEdPwd;
    this.registerEdUsername = registerEdUsername;
    this.registerHideConfirmPwd = registerHideConfirmPwd;
    this.registerHidePwd = registerHidePwd;
    this.registerTitleBar = registerTitleBar;
    this.registerTitleText = registerTitleText;
    this.usernameErrorHint = usernameErrorHint;
    this.usernameHint = usernameHint;
  }

  /**
   * Abstract, so the subclass decides how a new view model reaches the bound views; the annotation
   * allows null, which clears the model.
   */
  public abstract void setRegisterImproveViewModel(@Nullable RegisterImproveViewModel registerImproveViewModel);

  @Nullable
  public RegisterImproveViewModel getRegisterImproveViewModel() {
    return mRegisterImproveViewModel;
  }

  @NonNull
  public static ActivityRegisterImproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component may be null when none was installed; it is forwarded
    // unchanged to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterImproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules. With attachToRoot false, root only
    // supplies layout params; with true, the inflated view is added to root.
    return ViewDataBinding.<ActivityRegisterImproveBinding>inflateInternal(inflater, R.layout.activity_register_improve, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterImproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterImproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is detached and has
    // no parent layout params until the caller adds it somewhere.
    return ViewDataBinding.<ActivityRegisterImproveBinding>inflateInternal(inflater, R.layout.activity_register_improve, null, false, component);
  }

  public static ActivityRegisterImproveBinding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one, using the default component
    // as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterImproveBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns the base type, so the result is cast down to this binding
    // class.
    return (ActivityRegisterImproveBinding)bind(component, view, R.layout.activity_register_improve);
  }
}
