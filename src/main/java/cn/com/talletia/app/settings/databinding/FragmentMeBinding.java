/*
 * Holds final references to the views of the fragment_me layout and a bindable MeViewModel
 * variable for that screen. Every static inflate and bind overload ends in a ViewDataBinding call
 * keyed by R.layout.fragment_me, and the overloads without a component argument pass
 * DataBindingUtil's default component. A subclass supplies setViewModel and passes the located
 * views into the constructor. Callers read the view fields and the view model through this type.
 */
package cn.com.talletia.app.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.ui.view.MeItem;
import cn.com.talletia.app.settings.viewmodel.MeViewModel;

public abstract class FragmentMeBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from its argument and never reassigned in
   * this class.
   */
  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final MeItem commonQuestion;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MeItem enterpriseInfo;

  @NonNull
  public final AppCompatTextView joinIn;

  @NonNull
  public final MeItem meAbout;

  @NonNull
  public final AppCompatImageView meAvatar;

  @NonNull
  public final MeItem meMessage;

  @NonNull
  public final AppCompatImageView meNext;

  @NonNull
  public final MeItem meSetting;

  @NonNull
  public final MeItem meUpload;

  @NonNull
  public final LinearLayout titleBox;

  @NonNull
  public final AppCompatTextView userCompany;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it stays null until a
   * view model is set.
   */
  @Bindable
  protected MeViewModel mViewModel;

  /**
   * The view arguments must arrive in this exact order, because FragmentMeBindingImpl passes them
   * positionally from its bindings array. _localFieldCount is the number of observable slots the
   * subclass tracks.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView background, MeItem commonQuestion, ConstraintLayout container,
      MeItem enterpriseInfo, AppCompatTextView joinIn, MeItem meAbout, AppCompatImageView meAvatar,
      MeItem meMessage, AppCompatImageView meNext, MeItem meSetting, MeItem meUpload,
      LinearLayout titleBox, AppCompatTextView userCompany, AppCompatTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.commonQuestion = commonQuestion;
    this.container = container;
    this.enterpriseInfo = enterpriseInfo;
    this.joinIn = joinIn;
    this.meAbout = meAbout;
    this.meAvatar = meAvatar;
    this.meMessage = meMessage;
    this.meNext = meNext;
    this.meSetting = meSetting;
    this.meUpload = meUpload;
    this.titleBox = titleBox;
    this.userCompany = userCompany;
    this.userName = userName;
  }

  /**
   * Implementations store the view model and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable MeViewModel viewModel);

  @Nullable
  public MeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload with the default component, so the view is inflated
    // under root and attached only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_me layout.
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}
