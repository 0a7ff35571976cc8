package com.talletia.softda;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talletia.softda";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel";
    public static final int VERSION_CODE = 98;
    public static final String VERSION_NAME = "4.4.2";
    // Fields from default config.
    public static final String versionNo = "4.4.2_180419_1";
    public static final Boolean DISABLE_ANNOYING_LOG = false;
    public static final String buildVariant = "release";
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    public static final boolean DISPLAY_MSG_FILES = true;
    public static final boolean INIT_ALL_FILES = false;
}
