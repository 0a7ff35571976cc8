/*
 * Gives the data binding runtime the binding for the module's one bound layout and maps its tag
 * and BR ids.
 */
package com.talletia.aeow;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.aeow.databinding.RnHomeViewBindingImpl;

/**
 * Maps the app module's bound layout, rn_home_view, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.rn_home_view) {
      return null;
    }
    final Object tag = view.getTag();
    // The root's tag names the layout variant. A tag that does not match means the view was not
    // inflated from this layout, and that case throws.
    if ("layout/rn_home_view_0".equals(tag)) {
      return new RnHomeViewBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for rn_home_view is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding here spans several root views, so an array of views always gets null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/rn_home_view_0".equals(tag) ? R.layout.rn_home_view : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
