package com.talletia.officelocation.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingStrUtils {
    /**
     * Colours each occurrence of keyword in spanStr, ignoring case, and returns spanStr itself.
     * An empty keyword colours nothing.
     */
    public static SpannableString setKeyWordHighlight(SpannableString spanStr, String keyword, @ColorInt int color) {
        if (TextUtils.isEmpty(keyword)) {
            return spanStr;
        }
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(spanStr);
        while (m.find()) {
            spanStr.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }
}
