package com.talletia.aeow.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of rn_home_view: the message fragment's container, the loading view with its animation,
 * and the retry view that replaces it when the home page does not load.
 */
public abstract class RnHomeViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView loadingGif;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView retryView;

  protected RnHomeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, ImageView loadingGif, FrameLayout loadingView, TextView retryView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.loadingGif = loadingGif;
    this.loadingView = loadingView;
    this.retryView = retryView;
  }
}
