/*
 * Integer ids for data-binding variable names, with _all as 0; DataBinderMapperImpl turns ids back
 * into names for a subset of them.
 */
package cn.com.talletia.rn;

public class BR {
  public static final int _all = 0;

  public static final int bindingViewModel = 4;

  public static final int h5ViewModule = 9;

  public static final int registerImproveViewModel = 6;

  public static final int registerViewModel = 8;

  public static final int resetPasswordViewModel = 5;

  public static final int spaceCreateViewModel = 2;

  public static final int verifyPasswordViewModel = 7;

  public static final int versionResponse = 3;

  public static final int viewModel = 1;
}
