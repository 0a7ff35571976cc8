/*
 * Integer ids for the data-binding variables; the mapper and the workbench binding both resolve
 * variables through them.
 */
package cn.com.talletia.app.html;

public class BR {
  public static final int _all = 0;

  public static final int bindingViewModel = 4;

  /**
   * Set in the static block below, so unlike its siblings it is not a compile-time constant.
   */
  public static final int h5ViewModule;

  public static final int registerImproveViewModel = 6;

  public static final int registerViewModel = 8;

  public static final int resetPasswordViewModel = 5;

  public static final int spaceCreateViewModel = 2;

  public static final int verifyPasswordViewModel = 7;

  public static final int versionResponse = 3;

  public static final int viewModel = 1;

  static {
    h5ViewModule = 9;
  }
}
