/*
 * Orders rosters by pinyinName, case-insensitively: empty names first, then names whose first
 * character is an ASCII letter, then all others. A null Roster itself throws NullPointerException.
 */
package com.talletia.softda.util;

import android.text.TextUtils;

import com.talletia.softda.sdk.ps.bean.Roster;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 名称: 添加成员之 paglist获取成员信息后根据 拼音的比较
 *
 */
public class RosterPinyinCompare implements Comparator<Roster>, Serializable
{
    /**
     * <默认构造函数>
     */
    public RosterPinyinCompare()
    {
    }

    @Override
    public int compare(Roster r1, Roster r2)
    {
        String str1 = r1.pinyinName;
        String str2 = r2.pinyinName;
        // TextUtils.isEmpty treats null as empty, so two null names compare equal.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2))
        {
            return 0;
        } else if (TextUtils.isEmpty(str1))
        {
            return -1;
        } else if (TextUtils.isEmpty(str2))
        {
            return 1;
        } else if (str1.equalsIgnoreCase(str2))
        {
            return 0;
        } else if (!str1.substring(0, 1).matches("[A-Za-z]")
                && str2.substring(0, 1).matches("[A-Za-z]"))
        {
            // Example: "#abc" against "li" returns 1, so "#abc" sorts after "li".
            return 1;
        } else if (str1.substring(0, 1).matches("[A-Za-z]")
                && !str2.substring(0, 1).matches("[A-Za-z]"))
        {
            return -1;
        } else
        {
            return str1.compareToIgnoreCase(str2);
        }
    }
}
