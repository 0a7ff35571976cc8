/*
 * Holds a public account's profile on top of the inherited Roster fields: descriptions, a type bit
 * mask, subscriber count, menu tag and its list of menu items. The four type predicates each test
 * one separate bit of type. clone copies the menu list item by item. compareTo orders accounts for
 * sorting and picks which name field to compare from the UI language that PreferenceUtil reports.
 */
package com.talletia.softda.sdk.ps.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PubAccount extends Roster implements Cloneable, Serializable, Comparable<PubAccount>
{
    public String description;

    public String enDescription;

    /**
     * Bit mask read by the is... predicates. The bits 0x01, 0x02, 0x04 and 0x08 are tested
     * separately, so several can be set at once; for example, 5 makes isFullAttention and
     * isSubscribeGroup true and isPrivate false.
     */
    public int type;

    public String subscribeCount;

    public String menuEtag;

    public ArrayList<PubAccountMenuItem> menuItemList;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        PubAccount account = (PubAccount)super.clone();
        // The copy gets a fresh ArrayList of cloned items, so editing one account's menu list does
        // not change the other's. A null list stays null as copied by super.clone. Each item's own
        // clone is field-level, so sub-menu lists are still shared.
        if (menuItemList != null)
        {
            account.menuItemList = new ArrayList<>();
            for (PubAccountMenuItem i : menuItemList)
            {
                account.menuItemList.add((PubAccountMenuItem)i.clone());
            }
        }
        return account;
    }

    @Override
    public String toString()
    {
        return "PubAccount{"
            + "uri=" + uri
            + ", name=" + name
            + ", pinyinname=" + pinyinName
            + ", Enname=" + enName
            + ", description=" + description
            + ", type=" + type
            + ", logoPath=" + logoPath
            + ", subscribeCount=" + subscribeCount
            + ", menuEtag=" + menuEtag
            + ", menuItemList=" + (menuItemList == null ? "null" : menuItemList)
            + "}";
    }

    public boolean isFullAttention()
    {
        return (1 == (type & 0x01));
    }

    /**
     * 订阅组
     */
    public boolean isSubscribeGroup()
    {
        return (4 == (type & 0x04));
    }
    /**
     * 私有号
     */
    public boolean isPrivate()
    {
        return (2 == (type & 0x02));
    }
    /**
     * 系统推荐
     */
    public boolean isSystemRecommend()
    {
        return (8 == (type & 0x08));
    }

    @Override
    public int compareTo(PubAccount another)
    {
        try
        {
           // A Chinese UI compares pinyinName only. Otherwise enName is preferred, and pinyinName
           // is used when enName is empty. If either chosen name is null, control reaches the
           // final return 0 and the two accounts count as equal.
           if(PreferenceUtil.checkIsCnLanguage())
           {
               if ((null != pinyinName) && (null != another.pinyinName))
               {
                   char[] oneCharArray = pinyinName.toCharArray();
                   char[] twoCharArray = another.pinyinName.toCharArray();
                   char oneChar = (char)oneCharArray[0];
                   char twoChar = (char)twoCharArray[0];
                   int oneInt = (int)oneChar;
                   int twoInt = (int)twoChar;
                   // A name whose first char is outside ASCII A-Z (65-90) and a-z (97-122) sorts
                   // after one that starts with a letter. For example, "abc" against "3d" gives
                   // -1, while two names in the same group fall through to a case-insensitive
                   // compare.
                   boolean oneIsNotEn =
                           !(((oneInt > 64) && (oneInt < 91)) || ((oneInt > 96) && (oneInt < 123)));
                   boolean twoIsNotEn =
                           !(((twoInt > 64) && (twoInt < 91)) || ((twoInt > 96) && (twoInt < 123)));
                   if (oneIsNotEn && !twoIsNotEn)
                   {
                       return 1;
                   }
                   else if (!oneIsNotEn && twoIsNotEn)
                   {
                       return -1;
                   }
                   else
                   {
                       return pinyinName.compareToIgnoreCase(another.pinyinName);
                   }
               }
           }
            else
           {
               String pinyin ;
               if(TextUtils.isEmpty(enName))
               {
                   pinyin = pinyinName;
               }
               else
               {
                   pinyin = enName;
               }
               String anotherPinyin;
               if(TextUtils.isEmpty(another.enName))
               {
                   anotherPinyin = another.pinyinName;
               }
               else
               {
                   anotherPinyin = another.enName;
               }
               if ((null !=pinyin) && (null != anotherPinyin))
               {
                   char[] oneCharArray = pinyin.toCharArray();
                   char[] twoCharArray = anotherPinyin.toCharArray();
                   char oneChar = (char)oneCharArray[0];
                   char twoChar = (char)twoCharArray[0];
                   int oneInt = (int)oneChar;
                   int twoInt = (int)twoChar;
                   boolean oneIsNotEn =
                           !(((oneInt > 64) && (oneInt < 91)) || ((oneInt > 96) && (oneInt < 123)));
                   boolean twoIsNotEn =
                           !(((twoInt > 64) && (twoInt < 91)) || ((twoInt > 96) && (twoInt < 123)));
                   if (oneIsNotEn && !twoIsNotEn)
                   {
                       return 1;
                   }
                   else if (!oneIsNotEn && twoIsNotEn)
                   {
                       return -1;
                   }
                   else
                   {
                       return pinyin.compareToIgnoreCase(anotherPinyin);
                   }
               }
           }
        }
        catch (Exception e)
        {
            SdkLog.e("PubAccount", "compareTo is Error !");
            return 0;
        }
        return 0;
    }
}
