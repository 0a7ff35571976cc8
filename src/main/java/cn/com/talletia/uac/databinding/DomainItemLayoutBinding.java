/*
 * Abstract binding for domain_item_layout: it keeps final references to the row's ten views and
 * holds two bindable variables, a nullable position and a DomainCheckViewModel. The setters are
 * abstract, so the subclass decides how a new value is stored and when the views refresh. Each
 * static factory without a component argument passes DataBindingUtil's default component to the
 * overload that takes one. The inflate overloads build new views from the layout, while bind wraps
 * a view tree that already exists.
 */
package cn.com.talletia.uac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.uac.R;
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel;

public abstract class DomainItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView domainAnalysis;

  @NonNull
  public final TextView domainAnalysisStatus;

  @NonNull
  public final TextView domainCheck;

  @NonNull
  public final TextView domainClient;

  @NonNull
  public final TextView domainClientIp;

  @NonNull
  public final RelativeLayout domainDetailLayout;

  @NonNull
  public final TextView domainName;

  @NonNull
  public final RadioButton domainSelect;

  @NonNull
  public final TextView domainServer;

  @NonNull
  public final TextView domainServerIp;

  /**
   * Row index whose data the view model supplies. It stays null until setPosition is called.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected DomainCheckViewModel mViewModel;

  /**
   * Only stores the view references handed in by the subclass. The subclass reads them from its
   * bindings array, in the order set by its index mapping.
   */
  protected DomainItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView domainAnalysis, TextView domainAnalysisStatus, TextView domainCheck,
      TextView domainClient, TextView domainClientIp, RelativeLayout domainDetailLayout,
      TextView domainName, RadioButton domainSelect, TextView domainServer, TextView domainServerIp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.domainAnalysis = domainAnalysis;
    this.domainAnalysisStatus = domainAnalysisStatus;
    this.domainCheck = domainCheck;
    this.domainClient = domainClient;
    this.domainClientIp = domainClientIp;
    this.domainDetailLayout = domainDetailLayout;
    this.domainName = domainName;
    this.domainSelect = domainSelect;
    this.domainServer = domainServer;
    this.domainServerIp = domainServerIp;
  }

  /**
   * Implementations store the value and schedule a rebind. A null position is allowed.
   */
  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model leaves the row with empty
   * fields.
   */
  public abstract void setViewModel(@Nullable DomainCheckViewModel viewModel);

  @Nullable
  public DomainCheckViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DomainItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DomainItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToParent false, the new root is not attached anywhere, and
    // LayoutInflater ignores the layout params declared on the root element.
    return ViewDataBinding.<DomainItemLayoutBinding>inflateInternal(inflater, R.layout.domain_item_layout, null, false, bindingComponent);
  }

  @NonNull
  public static DomainItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DomainItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // When attachToParent is true, the inflated root is added to parent. Either way the binding
    // for the layout's root is returned.
    return ViewDataBinding.<DomainItemLayoutBinding>inflateInternal(inflater, R.layout.domain_item_layout, parent, attachToParent, bindingComponent);
  }

  /**
   * The view must be the root of a domain_item_layout view tree and carry its tag.
   * DataBinderMapperImpl throws for a missing or different tag.
   */
  public static DomainItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DomainItemLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast is safe for this layout id, because the mapper builds a DomainItemLayoutBindingImpl
    // for it.
    return (DomainItemLayoutBinding)bind(bindingComponent, view, R.layout.domain_item_layout);
  }
}
