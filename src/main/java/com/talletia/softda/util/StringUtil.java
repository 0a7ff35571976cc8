/*
 * String helpers: null-safe emptiness checks, joining, left padding, and search highlighting that
 * colours each case-insensitive match in a SpannableString.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.Locale;

public class StringUtil
{
    /** Colour of the matched part in search results. */
    private static final int SEARCH_HIGHLIGHT = Color.parseColor("#2F80ED");

    public static boolean isEmpty(String str)
    {
        // Only null and the empty string count as empty; " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    public static String verifyNonNullString(String str)
    {
        return str == null ? "" : str;
    }

    /** Joins the items with separator between them. */
    public static String joinString(Collection<?> items, String separator)
    {
        StringBuilder sb = new StringBuilder();
        if (items != null)
        {
            for (Object item : items)
            {
                if (sb.length() > 0)
                {
                    sb.append(separator);
                }
                // Each item is appended through its string form, so a null item adds the text
                // "null".
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** Pads str on the left with pad until it is length long: ("42", 5, "0") is "00042". */
    public static String lPadString(String str, int length, String pad)
    {
        StringBuilder sb = new StringBuilder(verifyNonNullString(str));
        // The loop stops on an empty pad, which would never lengthen the text. A longer pad can
        // overshoot: ("7", 4, "ab") gives "abab7".
        while (sb.length() < length && !isEmpty(pad))
        {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /** name with every occurrence of searchStr (case ignored) coloured. */
    public static SpannableString getSearchContent(Context context, String name, String searchStr)
    {
        return highlight(name, searchStr, SEARCH_HIGHLIGHT);
    }

    /** The same in the colour of the resource colorRes. */
    public static SpannableString getSearchContent(Context context, String name, String searchStr, int colorRes)
    {
        // colorRes is a colour resource id, resolved through the context, not a colour value.
        return highlight(name, searchStr, androidx.core.content.ContextCompat.getColor(context, colorRes));
    }

    private static SpannableString highlight(String name, String searchStr, int color)
    {
        SpannableString content = new SpannableString(verifyNonNullString(name));
        // A null name yields an empty SpannableString.
        if (isEmpty(name) || isEmpty(searchStr))
        {
            return content;
        }
        // Both strings are lower-cased with the root locale, so matching ignores case and does not
        // depend on the device language.
        String lower = name.toLowerCase(Locale.ROOT);
        String key = searchStr.toLowerCase(Locale.ROOT);
        int from = lower.indexOf(key);
        while (from >= 0)
        {
            content.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search begins after the current match, so matches never overlap: searching
            // "aaa" for "aa" colours only the first two characters.
            from = lower.indexOf(key, from + key.length());
        }
        return content;
    }
}
