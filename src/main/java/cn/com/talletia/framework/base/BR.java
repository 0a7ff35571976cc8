/*
 * Integer ids for data-binding variables, one per bound name; _all is 0 and the other nine take
 * the values 1 to 9 with no repeats.
 */
package cn.com.talletia.framework.base;

/**
 * 生成的BR类
 */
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
