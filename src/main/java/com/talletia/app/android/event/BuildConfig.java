package com.talletia.app.android.event;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talletia.app.android.event";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String EVENT_HOST = "https://eventapi.example/";
}
