/*
 * Abstract binding for the domain check screen layout: it keeps final references to the top bar,
 * back image, title, done text and a SwipeRefreshLayout container, plus a RecyclerView that lists
 * domains. It holds one bindable variable, domainCheckViewModel, whose abstract setter leaves
 * storing and refreshing to the concrete class. The static factories follow the same pattern as
 * the row binding: overloads without a component use DataBindingUtil's default component, inflate
 * builds new views, and bind casts the mapper's result for this layout id.
 */
package cn.com.talletia.uac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.talletia.uac.R;
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel;

public abstract class UacDomainCheckActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout domainCheckTop;

  @NonNull
  public final TextView domainDone;

  @NonNull
  public final RecyclerView domainList;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Named domainCheckViewModel rather than viewModel. It therefore uses a different variable id
   * from the one the row layout accepts.
   */
  @Bindable
  protected DomainCheckViewModel mDomainCheckViewModel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the view references in the order the subclass passes them. No bindable state is
   * set here.
   */
  protected UacDomainCheckActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout domainCheckTop, TextView domainDone,
      RecyclerView domainList, ImageView ivBack, SwipeRefreshLayout swipeContainer,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.domainCheckTop = domainCheckTop;
    this.domainDone = domainDone;
    this.domainList = domainList;
    this.ivBack = ivBack;
    this.swipeContainer = swipeContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is allowed.
   */
  public abstract void setDomainCheckViewModel(@Nullable DomainCheckViewModel domainCheckViewModel);

  @Nullable
  public DomainCheckViewModel getDomainCheckViewModel() {
    return mDomainCheckViewModel;
  }

  @NonNull
  public static UacDomainCheckActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UacDomainCheckActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The root is inflated without a parent and is not attached, so layout params declared on the
    // root element are dropped.
    return ViewDataBinding.<UacDomainCheckActivityLayoutBinding>inflateInternal(inflater, R.layout.uac_domain_check_activity_layout, null, false, bindingComponent);
  }

  @NonNull
  public static UacDomainCheckActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UacDomainCheckActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true, the root is added to parent before the binding is returned.
    return ViewDataBinding.<UacDomainCheckActivityLayoutBinding>inflateInternal(inflater, R.layout.uac_domain_check_activity_layout, parent, attachToParent, bindingComponent);
  }

  /**
   * The view must carry the tag "layout/uac_domain_check_activity_layout_0", or the mapper throws.
   */
  public static UacDomainCheckActivityLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UacDomainCheckActivityLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (UacDomainCheckActivityLayoutBinding)bind(bindingComponent, view, R.layout.uac_domain_check_activity_layout);
  }
}
