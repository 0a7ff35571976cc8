/*
 * Declares the view fields and a bindable VerifyPasswordViewModel for the
 * account_activity_reset_pwd_verify layout. It also provides static inflate and bind helpers, all
 * of which resolve to that layout. A concrete subclass supplies setVerifyPasswordViewModel and
 * fills the view fields through the constructor. Callers either inflate a fresh view tree or bind
 * one that is already inflated.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.account.R;
import cn.com.talletia.account.util.PhoneEditText;
import cn.com.talletia.account.viewmodel.VerifyPasswordViewModel;
import cn.com.talletia.zui.widgets.view.TopBar;

public abstract class AccountActivityResetPwdVerifyBinding extends ViewDataBinding {
  /**
   * getVerifyPasswordViewModel reads this back; it is null until a value is stored here.
   */
  @Bindable
  protected VerifyPasswordViewModel mVerifyPasswordViewModel;

  @NonNull
  public final AppCompatImageView icClearMail;

  @NonNull
  public final AppCompatImageView icClearPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout verifyIdentityContent;

  @NonNull
  public final AppCompatTextView verifyIdentityCountdown;

  @NonNull
  public final EditText verifyIdentityEdCode;

  @NonNull
  public final AppCompatEditText verifyIdentityEdEmail;

  @NonNull
  public final PhoneEditText verifyIdentityEdUsername;

  @NonNull
  public final LinearLayout verifyIdentityEmailLayout;

  @NonNull
  public final TextView verifyIdentityEmailSwitchTitle;

  @NonNull
  public final TextView verifyIdentityEmailSwitchUnderline;

  @NonNull
  public final AppCompatButton verifyIdentityNextBtn;

  @NonNull
  public final TextView verifyIdentityPhoneSwitchTitle;

  @NonNull
  public final TextView verifyIdentityPhoneSwitchUnderline;

  @NonNull
  public final AppCompatButton verifyIdentitySend;

  @NonNull
  public final TopBar verifyIdentityTopBar;

  @NonNull
  public final LinearLayout verifyIdentityUsernameLayout;

  /**
   * Takes every view already resolved from the layout. _localFieldCount, the number of observer
   * slots the subclass uses, is passed on to the base class.
   */
  protected AccountActivityResetPwdVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView icClearMail, AppCompatImageView icClearPhone,
      TextView tvTitle, LinearLayout verifyIdentityContent, AppCompatTextView verifyIdentityCountdown,
      EditText verifyIdentityEdCode, AppCompatEditText verifyIdentityEdEmail,
      PhoneEditText verifyIdentityEdUsername, LinearLayout verifyIdentityEmailLayout,
      TextView verifyIdentityEmailSwitchTitle, TextView verifyIdentityEmailSwitchUnderline,
      AppCompatButton verifyIdentityNextBtn, TextView verifyIdentityPhoneSwitchTitle,
      TextView verifyIdentityPhoneSwitchUnderline, AppCompatButton verifyIdentitySend,
      TopBar verifyIdentityTopBar, LinearLayout verifyIdentityUsernameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icClearMail = icClearMail;
    this.icClearPhone = icClearPhone;
    this.tvTitle = tvTitle;
    this.verifyIdentityContent = verifyIdentityContent;
    this.verifyIdentityCountdown = verifyIdentityCountdown;
    this.verifyIdentityEdCode = verifyIdentityEdCode;
    this.verifyIdentityEdEmail = verifyIdentityEdEmail;
    this.verifyIdentityEdUsername = verifyIdentityEdUsername;
    this.verifyIdentityEmailLayout = verifyIdentityEmailLayout;
    this.verifyIdentityEmailSwitchTitle = verifyIdentityEmailSwitchTitle;
    this.verifyIdentityEmailSwitchUnderline = verifyIdentityEmailSwitchUnderline;
    this.verifyIdentityNextBtn = verifyIdentityNextBtn;
    this.verifyIdentityPhoneSwitchTitle = verifyIdentityPhoneSwitchTitle;
    this.verifyIdentityPhoneSwitchUnderline = verifyIdentityPhoneSwitchUnderline;
    this.verifyIdentitySend = verifyIdentitySend;
    this.verifyIdentityTopBar = verifyIdentityTopBar;
    this.verifyIdentityUsernameLayout = verifyIdentityUsernameLayout;
  }

  /**
   * Left to the concrete binding. getVerifyPasswordViewModel reflects the new value only if that
   * implementation writes mVerifyPasswordViewModel.
   */
  public abstract void setVerifyPasswordViewModel(@Nullable VerifyPasswordViewModel verifyPasswordViewModel);

  @Nullable
  public VerifyPasswordViewModel getVerifyPasswordViewModel() {
    return mVerifyPasswordViewModel;
  }

  /**
   * Uses the default binding component. root supplies layout parameters and, when attachToRoot is
   * true, also becomes the parent of the inflated view.
   */
  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed as this
    // class.
    return ViewDataBinding.<AccountActivityResetPwdVerifyBinding>inflateInternal(inflater, R.layout.account_activity_reset_pwd_verify, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AccountActivityResetPwdVerifyBinding>inflateInternal(inflater, R.layout.account_activity_reset_pwd_verify, null, false, component);
  }

  /**
   * Binds an existing view tree with the default component; the view should be the root of this
   * layout.
   */
  public static AccountActivityResetPwdVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountActivityResetPwdVerifyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed along for the lookup, and the cast assumes the view was inflated
    // from account_activity_reset_pwd_verify.
    return (AccountActivityResetPwdVerifyBinding)bind(component, view, R.layout.account_activity_reset_pwd_verify);
  }
}
