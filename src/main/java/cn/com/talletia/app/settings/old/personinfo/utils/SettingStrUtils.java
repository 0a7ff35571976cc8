/*
 * A static wrapper that forwards keyword highlighting to the shared StringUtils object, so Java
 * callers can keep using a static call.
 */
package cn.com.talletia.app.settings.old.personinfo.utils;

import android.text.SpannableString;

import androidx.annotation.ColorInt;

import cn.com.talletia.app.base.data.api.model.StringUtils;

/**
 * 设置模块的字符串工具
 */
public final class SettingStrUtils {

    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private SettingStrUtils() {
    }

    /**
     * 设置对输入字符串中关键字的高亮
     */
    public static SpannableString setKeyWordHighlight(SpannableString s, String keyword, @ColorInt int color) {
        return StringUtils.INSTANCE.setKeyWordHighlight(s, keyword, color);
    }
}
