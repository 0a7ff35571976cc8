/*
 * Integer ids for data-binding variables used by the settings module's bindings; the
 * DataBinderMapperImpl in this package turns some of them back into names.
 */
package cn.com.talletia.app.settings;

/**
 * 数据绑定变量的常量
 *
 */
public class BR {
  /**
   * 空
   */
  public static final int _all = 0;

  /**
   * 绑定的资源
   */
  public static final int viewModel = 1;
  /**
   * Ids 0 to 2 are the only ones that the mapper's InnerBrLookup can turn back into names.
   */
  public static final int spaceCreateViewModel = 2;
  /**
   * 升级信息
   */
  public static final int versionResponse = 3;
  /**
   * 手机号和邮箱绑定的资源
   */
  public static final int bindingViewModel = 4;
  /**
   * 重置密码资源
   */
  public static final int resetPasswordViewModel = 5;
  /**
   * 注册完善用户信息资源
   */
  public static final int registerImproveViewModel = 6;
  /**
   * 校验密码资源
   */
  public static final int verifyPasswordViewModel = 7;
  /**
   * 注册资源
   */
  public static final int registerViewModel = 8;
  /**
   * 通用H5页面资源
   */
  public static final int h5ViewModule = 9;
}
