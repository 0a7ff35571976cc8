/*
 * Connects this module's five data-binding layouts to their generated binding classes.
 * getDataBinder turns a layout resource id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding. getLayoutId goes the other way, from tag string to
 * resource id, and convertBrIdToString turns variable ids into names. collectDependencies returns
 * the mappers of five other modules alongside this one.
 */
package cn.com.talletia.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.account.databinding.AccountActivityBindingPhoneNumberBindingImpl;
import cn.com.talletia.account.databinding.AccountActivityResetPwdVerifyBindingImpl;
import cn.com.talletia.account.databinding.ActivityRegisterBindingImpl;
import cn.com.talletia.account.databinding.ActivityRegisterImproveBindingImpl;
import cn.com.talletia.account.databinding.ResetPasswordLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACCOUNTACTIVITYBINDINGPHONENUMBER = 1;

  private static final int LAYOUT_ACCOUNTACTIVITYRESETPWDVERIFY = 2;

  private static final int LAYOUT_ACTIVITYREGISTER = 3;

  private static final int LAYOUT_ACTIVITYREGISTERIMPROVE = 4;

  private static final int LAYOUT_RESETPASSWORDLAYOUT = 5;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local indexes start at 1 and 0 means
   * the layout does not belong to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.talletia.account.R.layout.account_activity_binding_phone_number, LAYOUT_ACCOUNTACTIVITYBINDINGPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.talletia.account.R.layout.account_activity_reset_pwd_verify, LAYOUT_ACCOUNTACTIVITYRESETPWDVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.talletia.account.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.talletia.account.R.layout.activity_register_improve, LAYOUT_ACTIVITYREGISTERIMPROVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.com.talletia.account.R.layout.reset_password_layout, LAYOUT_RESETPASSWORDLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not registered above gives 0, fails the test below, and ends in return null
    // rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout is known, a missing tag is an error and throws; it is never treated as
      // "not ours".
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTACTIVITYBINDINGPHONENUMBER: {
          // Only the "_0" tag is accepted for each layout. A wrong tag throws
          // IllegalArgumentException naming the layout and the received tag, instead of falling
          // through to null.
          if("layout/account_activity_binding_phone_number_0".equals(tag)) {
            return new AccountActivityBindingPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_binding_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTACTIVITYRESETPWDVERIFY: {
          if("layout/account_activity_reset_pwd_verify_0".equals(tag)) {
            return new AccountActivityResetPwdVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_reset_pwd_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERIMPROVE: {
          if("layout/activity_register_improve_0".equals(tag)) {
            return new ActivityRegisterImproveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_improve is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPASSWORDLAYOUT: {
          if("layout/reset_password_layout_0".equals(tag)) {
            return new ResetPasswordLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_password_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This variant is for multi-root layouts: a null or empty array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read and required to be non-null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case labels exist, so a known layout id with a tagged first view still falls through to
      // return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give a null Integer, which is turned into 0, the same "not found" value the
    // layout lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id with no entry, and that null is returned as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.com.talletia.app.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.framework.base.DataBinderMapperImpl());
    result.add(new cn.com.talletia.router.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys are the variable ids from BR, and values are the same names as the BR constants.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(4, "bindingViewModel");
      sKeys.put(5, "resetPasswordViewModel");
      sKeys.put(6, "registerImproveViewModel");
      sKeys.put(7, "verifyPasswordViewModel");
      sKeys.put(8, "registerViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are exactly the tag strings getDataBinder accepts, mapped to their layout resource ids.
     * For example, "layout/activity_register_0" gives R.layout.activity_register, so getLayoutId
     * reverses the tag check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/account_activity_binding_phone_number_0", cn.com.talletia.account.R.layout.account_activity_binding_phone_number);
      sKeys.put("layout/account_activity_reset_pwd_verify_0", cn.com.talletia.account.R.layout.account_activity_reset_pwd_verify);
      sKeys.put("layout/activity_register_0", cn.com.talletia.account.R.layout.activity_register);
      sKeys.put("layout/activity_register_improve_0", cn.com.talletia.account.R.layout.activity_register_improve);
      sKeys.put("layout/reset_password_layout_0", cn.com.talletia.account.R.layout.reset_password_layout);
    }
  }
}
