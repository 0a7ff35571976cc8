/*
 * Reports which build flavor the app was built as by comparing BuildConfig.FLAVOR with three fixed
 * names. With FLAVOR set to "channel", isChannel returns true and the other two return false.
 */
package cn.com.talletia.app.zteaccount.utils;

import cn.com.talletia.app.zteaccount.BuildConfig;

public class StringUtils {
    /** icenter应用区分：iepms；supplier；channel */
    public static final String ICENTER_APP_IEPMS = "iepms";
    public static final String ICENTER_APP_SUPPLIER = "supplier";
    public static final String ICENTER_APP_CHANNEL = "channel";

    public static boolean isIEpms(){
        return BuildConfig.FLAVOR.equals(ICENTER_APP_IEPMS);
    }

    public static boolean isSupplier(){
        return BuildConfig.FLAVOR.equals(ICENTER_APP_SUPPLIER);
    }

    public static boolean isChannel(){
        return BuildConfig.FLAVOR.equals(ICENTER_APP_CHANNEL);
    }

}
