package cn.com.talletia.app.base;

public final class BuildConfig {
  public static final String APPLICATION_ID = "cn.com.talletia.app.base";

  public static final String ApproveRNAppID = "A03063";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "";

  public static final String RnDetailPackageName = "com.talletia.rn.Approval";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final String libraryVersion = "1.0.0";
}
