/*
 * Converts a name to its pinyin form through a PsModuleDatacache lookup, returning an empty string
 * for null or empty input.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.sdk_psmodule.PsModuleDatacache;

/******
 * 将姓名转成拼音（含中英文）
 * *******/
public class HanziToPinyinUtil
{

    public static String getUpEname(String fullName)
    {

        if(TextUtils.isEmpty(fullName)){
            return "";
        }
        return PsModuleDatacache.getBlankPinyinName(fullName);

    }

}
