/*
 * Connects this module's layout resource ids to their generated binding classes. getDataBinder
 * turns an R.layout id into a local id through a SparseIntArray, checks the root view's tag and
 * then builds the binding. getLayoutId maps a tag string back to a layout id, and
 * convertBrIdToString maps a variable id to its name. collectDependencies lists the mappers of
 * other modules, so that layouts outside this one can be resolved as well.
 */
package cn.com.talletia.app.html;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.app.html.databinding.ActivityHtmlWorkbenchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYHTMLWORKBENCH = 1;

  /**
   * SparseIntArray.get returns 0 for an absent key, so local ids start at 1 and 0 means the layout
   * is not from this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_html_workbench, LAYOUT_ACTIVITYHTMLWORKBENCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from any other module maps to 0 and gets null here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHTMLWORKBENCH: {
          // The tag must be exactly this string, including the "_0" suffix; any other non-null tag
          // throws instead of returning null.
          if ("layout/activity_html_workbench_0".equals(tag)) {
            return new ActivityHtmlWorkbenchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_html_workbench is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so after the tag check every layout id gives null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids not in InnerBrLookup, e.g. 4 (bindingViewModel) exists in BR but has no
    // name here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below, in this fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.com.talletia.app.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.framework.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.router.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in nested holder classes, so each table is built only when the class is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(9, "h5ViewModule");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_html_workbench_0", R.layout.activity_html_workbench);
    }
  }
}
