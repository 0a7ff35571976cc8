/*
 * Static helpers for the calendar module: length-limited filtering of event text, dp-to-pixel
 * conversion, normalising "null" strings, and converters between network, stored and contact
 * entities. Every single-item converter returns null for null input. Each list converter wraps one
 * of them, skips null results and returns a new list, so a null or empty input list yields an
 * empty list. Takeups from a query response can become stored takeups and then event records.
 * Authorisation members move between the network, stored and contact shapes in both directions.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.EventTextInputFilter;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.AuthMemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;

import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ZMailCalendarUtil {
    /**
     * The character class spans the common CJK unified ideograph block, and matches() requires the
     * whole string to fit it. Because of "*", an empty string also counts as Chinese.
     */
    final static Pattern PATTERN = Pattern.compile("[\u4e00-\u9fa5]*");

    public static boolean isChinese(String str) {
        return PATTERN.matcher(str).matches();
    }

    /**
     * The Chinese limit applies only when every character is an ideograph, so a single Latin
     * letter switches to otherContextMaxLength. Input shorter than the limit is filtered whole;
     * otherwise it is cut to exactly limit characters and then filtered, so the result can be
     * shorter than limit. With limits 10 and 20, "abc" (3 < 20) is filtered as is, while 25 Latin
     * characters are cut to 20 first.
     */
    public static String getEffective(String input, int chineseMaxLength, int otherContextMaxLength) {
        if (input == null) {
            return "";
        }
        int limit                           = isChinese(input) ? chineseMaxLength : otherContextMaxLength;
        if (input.length() < limit) {
            return getEffective(input);
        }

        String text                           = input.substring(0, limit);
        return getEffective(text);

    }

    /**
     * Applies EventTextInputFilter.getValidInput with no length limit.
     */
    public static String getEffective(String context) {
        return EventTextInputFilter.getValidInput(context);
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 7dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /***
     * 去除值中包含的null
     */
    public static String stringNoNull(String temp) {
        // Returns "" for null, for empty input, or for the word null in any case with surrounding
        // whitespace, so " NULL " gives "". Any other value comes back untouched: untrimmed and in
        // its original case.
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        String result = temp.toLowerCase().trim();
        if ("null".equals(result)) {
            return "";
        }
        return temp;
    }


    /**
     * A whitespace-only string is not empty here. stringNoNull returns it unchanged because its
     * trimmed form is "" rather than "null", and TextUtils.isEmpty only checks length.
     */
    public static boolean isEmpty(String str){
       return TextUtils.isEmpty(stringNoNull(str));
    }


    /**
     * Every string field goes through stringNoNull, so "null" values from the response become "".
     * The response ID becomes BID, and ID gets a new value from ValueHelp.Get32GUID, so converting
     * the same response twice gives two records with different IDs. Both EDate and ESDate are
     * filled from SD, and IsSubmit is always "1".
     */
    public static T_CAL_Takeup queryTakeupRespInfo2TCALTakeup(QueryTakeupRespInfo data) {

        if (data == null) {
            return null;
        }

        T_CAL_Takeup takeup = new T_CAL_Takeup();
        takeup.setBID(stringNoNull(data.getID()));
        takeup.setBussinessType(stringNoNull(data.getBST()));
        takeup.setCreateDate(stringNoNull(data.getCD()));
        takeup.setEDate(stringNoNull(data.getSD()));
        takeup.setEEDate(stringNoNull(data.getED()));
        takeup.setESDate(stringNoNull(data.getSD()));
        takeup.setLastUpdateDate(stringNoNull(data.getLUD()));
        takeup.setID(ValueHelp.Get32GUID());
        takeup.setEnabledFlag(stringNoNull(data.getEF()));
        takeup.setIsSubmit("1");
        return takeup;
    }

    public  static List<T_CAL_Takeup> queryTakeupRespInfos2TCALTakeups(List<QueryTakeupRespInfo> datas){
        List<T_CAL_Takeup> takeupList                                   = new ArrayList<>();

        if(null != datas && !datas.isEmpty()) {
            int count                                                   = datas.size();
            for(int i = 0 ; i < count; i++ ) {
                T_CAL_Takeup takeup                                     = queryTakeupRespInfo2TCALTakeup(datas.get(i));
                if(takeup != null) {
                    takeupList.add(takeup);
                }
            }
        }
        return takeupList;
    }

    /**
     * Only Email is normalised with stringNoNull. UserID, Name, T and TE are copied as given, and
     * NameEn goes into the contact's Y field.
     */
    public static T_ZM_ContactInfo tAuthMemberInfo2TZMContactInfo(T_Auth_MemberInfo info){
        if(info != null) {
            T_ZM_ContactInfo contactInfo                                            = new T_ZM_ContactInfo();
            contactInfo.setEmail(stringNoNull(info.getEmail()));
            contactInfo.setUserID(info.getUserID());
            contactInfo.setName(info.getName());
            contactInfo.setY(info.getNameEn());
            contactInfo.setT(info.getT());
            contactInfo.setTE(info.getTE());
            return contactInfo;
        }
        return null;
    }


    public static List<T_ZM_ContactInfo> tAuthMemberInfos2TZMContactInfos(List<T_Auth_MemberInfo> members) {
        List<T_ZM_ContactInfo> contacts                                     = new ArrayList<>();
        if (null != members && !members.isEmpty()) {
            int count                                                       = members.size();
            for (int i = 0; i < count; i++) {
                T_ZM_ContactInfo info                                       = tAuthMemberInfo2TZMContactInfo(members.get(i));
                if (info != null) {
                    contacts.add(info);
                }
            }
        }
        return contacts;
    }

    /**
     * currentisFA chooses which side supplies the person details: FA when true, TA when false. EF,
     * AuthID (taken from ID), AT and AKA are always copied. When the chosen side is null, the
     * person fields are left unset and a log line is written, but the member is still returned.
     */
    public static T_Auth_MemberInfo authMemberInfo2TAuthMemberInfo(AuthMemberInfo info, boolean currentisFA){
        if(info != null) {
            T_Auth_MemberInfo authMemberInfo                            = new T_Auth_MemberInfo();
            authMemberInfo.setEF(info.getEF());
            authMemberInfo.setAuthID(info.getID());
            ContactInfo contactInfo                                     = null;
            if (currentisFA) {
                contactInfo                                             = info.getFA();
            } else {
                contactInfo                                             = info.getTA();
            }
            if(contactInfo != null) {
                authMemberInfo.setTE(contactInfo.getTE());
                authMemberInfo.setT(contactInfo.getT());
                authMemberInfo.setNameEn(contactInfo.getY());
                authMemberInfo.setName(contactInfo.getN());
                authMemberInfo.setC(contactInfo.getC());
                authMemberInfo.setEmail(contactInfo.getE());
                authMemberInfo.setUserID(contactInfo.getUID());
                authMemberInfo.setVIP(contactInfo.getVIP());
            } else {
                LogTools.i("calendarAuthMembersQuery返回数据授权人为null");
            }

            authMemberInfo.setAT(info.getAT());
            authMemberInfo.setAKA(info.getAKA());

            return authMemberInfo;
        }
        return null;
    }


    /**
     * The same currentisFa choice applies to every member in the list.
     */
    public static List<T_Auth_MemberInfo> authMemberInfos2TAuthMemberInfos(List<AuthMemberInfo> members, boolean currentisFa ) {
        List<T_Auth_MemberInfo> contacts                                     = new ArrayList<>();
        if (null != members && !members.isEmpty()) {
            int count                                                       = members.size();
            for (int i = 0; i < count; i++) {
                T_Auth_MemberInfo info                                       = authMemberInfo2TAuthMemberInfo(members.get(i),currentisFa);
                if (info != null) {
                    contacts.add(info);
                }
            }
        }
        return contacts;
    }

    /**
     * Builds a member from a plain contact: EF is fixed to "Y" and AuthID to "", while C, AT and
     * AKA are not set.
     */
    public static T_Auth_MemberInfo tZMContactInfo2TAuthMemberInfo(T_ZM_ContactInfo info){
        if(info != null) {
            T_Auth_MemberInfo contactInfo                                            = new T_Auth_MemberInfo();
            contactInfo.setEmail(info.getEmail());
            contactInfo.setUserID(info.getUserID());
            contactInfo.setName(info.getName());
            contactInfo.setNameEn(info.getY());
            contactInfo.setT(info.getT());
            contactInfo.setTE(info.getTE());
            contactInfo.setVIP(info.getVIP());
            contactInfo.setEF("Y");
            contactInfo.setAuthID("");
            return contactInfo;
        }
        return null;
    }


    public static List<T_Auth_MemberInfo> tZMContactInfos2TAuthMemberInfos(List<T_ZM_ContactInfo> members) {
        List<T_Auth_MemberInfo> contacts                                     = new ArrayList<>();
        if (null != members && !members.isEmpty()) {
            int count                                                       = members.size();
            for (int i = 0; i < count; i++) {
                T_Auth_MemberInfo info                                       = tZMContactInfo2TAuthMemberInfo(members.get(i));
                if (info != null) {
                    contacts.add(info);
                }
            }
        }
        return contacts;
    }

    /**
     * The result object is created before the null check and dropped when info is null. UNO maps
     * to UserID. AKA, AuthID and VIP are not copied, so they do not survive a pass through
     * tAuthMemberInfo2AuthContactInfo and back.
     */
    public static T_Auth_MemberInfo authContactInfo2TAuthMemberInfo(AuthContactInfo info) {
        T_Auth_MemberInfo contactInfo = new T_Auth_MemberInfo();
        if (info != null) {
            contactInfo.setAT(info.getAT());
            contactInfo.setUserID(info.getUNO());
            contactInfo.setEmail(info.getE());
            contactInfo.setC(info.getC());
            contactInfo.setEF(info.getEF());
            contactInfo.setName(info.getN());
            contactInfo.setT(info.getT());
            contactInfo.setTE(info.getTE());
            contactInfo.setNameEn(info.getY());
        } else {
            return null;
        }
        return contactInfo;
    }

    /**
     * Maps the same fields as authContactInfo2TAuthMemberInfo in the other direction, and also
     * carries AKA and AuthID. VIP is not copied.
     */
    public static AuthContactInfo tAuthMemberInfo2AuthContactInfo(T_Auth_MemberInfo info
    ){
        AuthContactInfo authContactInfo                                           = null;
        if(info != null) {
            authContactInfo                                                       = new AuthContactInfo();
            authContactInfo.setAT(info.getAT());
            authContactInfo.setAKA(info.getAKA());
            authContactInfo.setUNO(info.getUserID());
            authContactInfo.setE(info.getEmail());
            authContactInfo.setC(info.getC());
            authContactInfo.setEF(info.getEF());
            authContactInfo.setN(info.getName());
            authContactInfo.setT(info.getT());
            authContactInfo.setTE(info.getTE());
            authContactInfo.setY(info.getNameEn());

            authContactInfo.setAuthID(info.getAuthID());
        }
        return authContactInfo;
    }

    public static List<AuthContactInfo> tAuthMemberInfos2AuthContactInfos(List<T_Auth_MemberInfo> authMemberInfos
    ) {
        List<AuthContactInfo> authContactInfos                                = new ArrayList<>();
        if(authMemberInfos != null && !authMemberInfos.isEmpty()) {
            int count                                                       = authMemberInfos.size();
            for(int i = 0 ; i< count; i++) {
                T_Auth_MemberInfo authMemberInfo                             = authMemberInfos.get(i);
                if (authMemberInfo != null) {
                    AuthContactInfo authContactInfo                        = tAuthMemberInfo2AuthContactInfo(authMemberInfo);
                    if(authContactInfo != null) {
                        authContactInfos.add(authContactInfo);
                    }
                }
            }
        }
        return authContactInfos;
    }

    /**
     * Copies the takeup's dates, flags, BID and submit state, and reuses its ID, so the event and
     * the takeup share one ID. The list form gives every event the same eType.
     */
    public static T_CAL_EventInfo tCALTakeup2TCALEventInfo(T_CAL_Takeup takeup, String eType) {
        if(takeup != null) {
            T_CAL_EventInfo event                                         = new T_CAL_EventInfo();
            event.setBID(takeup.getBID());
            event.setCreateDate(takeup.getCreateDate());
            event.setEDate(takeup.getEDate());
            event.setEEDate(takeup.getEEDate());
            event.setEnabledFlag(takeup.getEnabledFlag());
            event.setESDate(takeup.getESDate());
            event.setEType(eType);
            event.setID(takeup.getID());
            event.setLastUpdateDate(takeup.getLastUpdateDate());
            event.setIsSubmit(takeup.getIsSubmit());
            return event;
        }
        return null;
    }


    public static List<T_CAL_EventInfo> tCALTakeups2TCALEventInfos(List<T_CAL_Takeup> takeupList, String eType) {
        List<T_CAL_EventInfo> eventInfoList                                     = new ArrayList<>();
        if(null != takeupList && !takeupList.isEmpty()) {
            int count                                                           = takeupList.size();
            for(int i = 0 ; i < count; i++ ) {
                T_CAL_EventInfo event                                           = tCALTakeup2TCALEventInfo(takeupList.get(i), eType);
                if(event != null) {
                    eventInfoList.add(event);
                }
            }
        }
        return eventInfoList;
    }



    /**
     * Uses the narrower tAuthMemberInfoTZMContactInfo, whereas tAuthMemberInfos2TZMContactInfos
     * uses tAuthMemberInfo2TZMContactInfo.
     */
    public static List<T_ZM_ContactInfo> tAuthMemberInfosTZMContactInfos(List<T_Auth_MemberInfo> contactMembers){
        List<T_ZM_ContactInfo> contactInfoList                               = new ArrayList<>();
        if(contactMembers != null && !contactMembers.isEmpty()) {
            int count                                                       = contactMembers.size();
            for(int i = 0 ; i< count; i++) {
                T_ZM_ContactInfo info                                           = tAuthMemberInfoTZMContactInfo(contactMembers.get(i));
                if(info != null) {
                    contactInfoList.add(info);
                }
            }
        }

        return contactInfoList;
    }

    /**
     * Unlike tAuthMemberInfo2TZMContactInfo, copies only UserID, Email, Name and NameEn (into Y).
     * It does not normalise the email with stringNoNull and sets no T or TE.
     */
    public static T_ZM_ContactInfo tAuthMemberInfoTZMContactInfo(T_Auth_MemberInfo info){
        if(info == null) {
            return null;
        }
        T_ZM_ContactInfo tZMContactInfo                                     = new T_ZM_ContactInfo();
        tZMContactInfo.setUserID(info.getUserID());
        tZMContactInfo.setEmail(info.getEmail());
        tZMContactInfo.setName(info.getName());
        tZMContactInfo.setY(info.getNameEn());
        return tZMContactInfo;
    }
}
