/*
 * Stores the show-image-detail flag under one preference key, defaulting to false.
 * setShowImageDetailInfo reads the value, flips it and commits it.
 */
package com.talletia.softda.moa.settings.utils;

import com.talletia.softda.util.PreferenceUtil;

public class SecretSetttingsUtil {

    private static final String KEY_SHOW_IMAGE_DETAIL_INFO = "key_show_image_detail_info";

    public static boolean isShowImageDetailInfo() {
        Boolean b = PreferenceUtil.getBoolean(KEY_SHOW_IMAGE_DETAIL_INFO, false);
        return b == null ? false : b;
    }

    public static void setShowImageDetailInfo() {
        Boolean b = PreferenceUtil.getBoolean(KEY_SHOW_IMAGE_DETAIL_INFO, false);
        // A null read counts as false, so it is stored as true.
        boolean newB = b == null ? true : !b;
        PreferenceUtil.commitBoolean(KEY_SHOW_IMAGE_DETAIL_INFO, newB);
    }

}
