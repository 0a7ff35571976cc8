/*
 * Turns a layout resource id plus the root view's tag into a binding object for three layouts, and
 * turns tags and variable ids back into layout ids and names. getDataBinder first maps the
 * resource id through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant, then checks the view's
 * tag against the one expected string for that layout before building the binding. getLayoutId
 * runs the other way, from tag to resource id, through InnerLayoutIdLookup. collectDependencies
 * returns the mappers of five other modules. All tables are static and filled once when their
 * class initializes.
 */
package cn.com.talletia.uac;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.uac.databinding.DomainItemLayoutBindingImpl;
import cn.com.talletia.uac.databinding.UacDomainCheckActivityLayoutBindingImpl;
import cn.com.talletia.uac.databinding.UacDynamicCodeActivityLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean a layout this mapper does not know.
   */
  private static final int LAYOUT_DOMAINITEMLAYOUT = 1;

  private static final int LAYOUT_UACDOMAINCHECKACTIVITYLAYOUT = 2;

  private static final int LAYOUT_UACDYNAMICCODEACTIVITYLAYOUT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.domain_item_layout, LAYOUT_DOMAINITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.uac_domain_check_activity_layout, LAYOUT_UACDOMAINCHECKACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.uac_dynamic_code_activity_layout, LAYOUT_UACDYNAMICCODEACTIVITYLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the table gives 0, which skips the block and ends in the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is checked. For example, a root tagged
      // "layout/domain_item_layout_0" builds a DomainItemLayoutBindingImpl, a null tag throws
      // RuntimeException, and any other string throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DOMAINITEMLAYOUT: {
          if("layout/domain_item_layout_0".equals(tag)) {
            return new DomainItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for domain_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UACDOMAINCHECKACTIVITYLAYOUT: {
          if("layout/uac_domain_check_activity_layout_0".equals(tag)) {
            return new UacDomainCheckActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uac_domain_check_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_UACDYNAMICCODEACTIVITYLAYOUT: {
          if("layout/uac_dynamic_code_activity_layout_0".equals(tag)) {
            return new UacDynamicCodeActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for uac_dynamic_code_activity_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup. For a known layout the first
    // view's tag is still required, but the switch has no cases, so the result is null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for a variable id that is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.com.talletia.app.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.framework.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.router.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built the first time sKeys is read, not when the outer class loads.
   * Id 0 is "_all", and the other ids name the binding variables.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "position");
      sKeys.put(3, "domainCheckViewModel");
    }
  }

  /**
   * Holds the same tag strings that getDataBinder checks, mapped to their layout resource ids, so
   * getLayoutId is the inverse of the tag check.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/domain_item_layout_0", R.layout.domain_item_layout);
      sKeys.put("layout/uac_domain_check_activity_layout_0", R.layout.uac_domain_check_activity_layout);
      sKeys.put("layout/uac_dynamic_code_activity_layout_0", R.layout.uac_dynamic_code_activity_layout);
    }
  }
}
