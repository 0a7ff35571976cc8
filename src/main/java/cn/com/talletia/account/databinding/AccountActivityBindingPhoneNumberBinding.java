/*
 * Holds typed references to the views of the account_activity_binding_phone_number layout and the
 * BindingPhoneViewModel bound to it. The static inflate methods create the layout and its binding
 * together, while bind wraps a view already inflated from that layout; each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to the overload that takes one.
 * The constructor only stores the view references handed to it by a concrete subclass, which also
 * implements setBindingViewModel. Every view field is final and marked non-null, so the references
 * stay fixed for the life of the binding.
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
import cn.com.talletia.account.util.PhoneEditText;
import cn.com.talletia.account.viewmodel.BindingPhoneViewModel;
import cn.com.talletia.zui.widgets.view.TopBar;

public abstract class AccountActivityBindingPhoneNumberBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView bindingCountdown;

  @NonNull
  public final AppCompatTextView bindingEmailBtn;

  @NonNull
  public final EditText bindingPhoneEdCode;

  /**
   * A PhoneEditText from this module, unlike the plain EditText used for bindingPhoneEdCode.
   */
  @NonNull
  public final PhoneEditText bindingPhoneEdUsername;

  @NonNull
  public final AppCompatButton bindingPhoneNextBtn;

  @NonNull
  public final TopBar bindingTopBar;

  @NonNull
  public final LinearLayout codeLoginContent;

  @NonNull
  public final LinearLayout codeLoginUsernameLayout;

  @NonNull
  public final AppCompatImageView icClear;

  @NonNull
  public final AppCompatButton phoneBindingSend;

  @NonNull
  public final LinearLayout rootCodePwdView;

  @Bindable
  protected BindingPhoneViewModel mBindingViewModel;

  /**
   * _bindingComponent and _localFieldCount go to ViewDataBinding unchanged; the view arguments are
   * only stored in the matching fields.
   */
  protected AccountActivityBindingPhoneNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView bindingCountdown, AppCompatTextView bindingEmailBtn,
      EditText bindingPhoneEdCode, PhoneEditText bindingPhoneEdUsername,
      AppCompatButton bindingPhoneNextBtn, TopBar bindingTopBar, LinearLayout codeLoginContent,
      LinearLayout codeLoginUsernameLayout, AppCompatImageView icClear,
      AppCompatButton phoneBindingSend, LinearLayout rootCodePwdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindingCountdown = bindingCountdown;
    this.bindingEmailBtn = bindingEmailBtn;
    this.bindingPhoneEdCode = bindingPhoneEdCode;
    this.bindingPhoneEdUsername = bindingPhoneEdUsername;
    this.bindingPhoneNextBtn = bindingPhoneNextBtn;
    this.bindingTopBar = bindingTopBar;
    this.codeLoginContent = codeLoginContent;
    this.codeLoginUsernameLayout = codeLoginUsernameLayout;
    this.icClear = icClear;
    this.phoneBindingSend = phoneBindingSend;
    this.rootCodePwdView = rootCodePwdView;
  }

  /**
   * Left abstract for the concrete subclass; getBindingViewModel returns mBindingViewModel, so it
   * stays null until something assigns that field.
   */
  public abstract void setBindingViewModel(@Nullable BindingPhoneViewModel bindingViewModel);

  @Nullable
  public BindingPhoneViewModel getBindingViewModel() {
    return mBindingViewModel;
  }

  @NonNull
  public static AccountActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot behaves as in LayoutInflater: when true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static AccountActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the fixed layout resource, so the returned binding always belongs to this class's
    // layout.
    return ViewDataBinding.<AccountActivityBindingPhoneNumberBinding>inflateInternal(inflater, R.layout.account_activity_binding_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static AccountActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static AccountActivityBindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the layout is created unattached and without
    // a parent's layout params.
    return ViewDataBinding.<AccountActivityBindingPhoneNumberBinding>inflateInternal(inflater, R.layout.account_activity_binding_phone_number, null, false, component);
  }

  public static AccountActivityBindingPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AccountActivityBindingPhoneNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for view, and the result is cast
    // to this type.
    return (AccountActivityBindingPhoneNumberBinding)bind(component, view, R.layout.account_activity_binding_phone_number);
  }
}
