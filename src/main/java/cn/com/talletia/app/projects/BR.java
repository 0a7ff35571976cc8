/*
 * Integer ids for data-binding variables, so a binding can refer to each variable by number; the
 * ids and values here match the settings package's BR entry for entry.
 */
package cn.com.talletia.app.projects;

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
