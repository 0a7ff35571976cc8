/*
 * Compares the build flavor constant with three known flavor names; with BuildConfig.FLAVOR set to
 * "channel", isChannel returns true and the other two return false.
 */
package cn.com.talletia.ztesearch.entrance.utils;

import cn.com.talletia.ztesearch.BuildConfig;

public class StringUtils {

    /**
     * These values must match the flavor string exactly, since equals is case-sensitive.
     */
    public static final String ICENTER_APP_CHANNEL = "channel";
    public static final String ICENTER_APP_SUPPLIER = "supplier";
    public static final String ICENTER_APP_IEPMS = "iepms";

    public static boolean isChannel(){
        if(BuildConfig.FLAVOR.equals(ICENTER_APP_CHANNEL))
        return true;
        else return false;
    }

    public static boolean isIEpms(){
        if(BuildConfig.FLAVOR.equals(ICENTER_APP_IEPMS))
        return true;
        else return false;
    }

    public static boolean isSupplier(){
        if(BuildConfig.FLAVOR.equals(ICENTER_APP_SUPPLIER))
        return true;
        else return false;
    }
}
