/*
 * Builds, fills, converts and checks calendar entities for a mail client's calendar module. Form
 * input is turned into event and reminder rows: times are converted from the event's zone to the
 * fixed "Asia/Shanghai" zone, contact lists are stored as JSON, and events built here are marked
 * unsubmitted with "0". Network entities are mapped field by field into database entities marked
 * submitted with "1". Their contact JSON is rewritten, and event IDs in reminders and mail links
 * are resolved to local IDs. Further helpers filter authorization member lists, group events by
 * date for display, and build delete callbacks that update the local store, a month cache and the
 * system calendar.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.calendar;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.enums.AHeadType;
import cn.com.talletia.zmail.lib.calendar.base.enums.RepeatEnd;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteUpdateInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.LocalCALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtil {
    static final String TAG = "CalendarUtil";
    
    /**
     * Raw TypeToken for a single CALContact, shared by every call of
     * getContactJSONByCALContactJsonString. The list variant below builds its own typed token on
     * each call instead.
     */
    static final TypeToken tpyToken = new TypeToken<CALContact>() {
    };

    /**
     * Joins each member's display name and user ID with no separator between the two, and puts an
     * ideographic comma (、) between members. For example, members ("N1","U1") and ("N2","U2") give
     * "N1U1、N2U2", and an empty list gives "". The list must not be null, because size() is called
     * on it first.
     */
    public static String getNameList(final List<T_Auth_MemberInfo> mList){
        final StringBuffer nameBuffer = new StringBuffer();
        final int size = mList.size();
        for(int i=0; i<size;i++){
            final T_Auth_MemberInfo memberInfo = mList.get(i);
            nameBuffer.append(memberInfo.getDisplayName());
            nameBuffer.append(memberInfo.getUserID());
            // Only members before the last one get a trailing separator, so the joined text never
            // ends with "、".
            if (i < size - 1) {
                nameBuffer.append("\u3001");
            }
        }
        return nameBuffer.toString();
    }



    /**
     * 构建关注人列表
     */
    public static List<T_Auth_MemberInfo> buildAuthMembers(List<T_Auth_MemberInfo> authMemberList, final String scheduleID) {
        // A null or empty input returns the immutable Collections.EMPTY_LIST, so callers must not
        // add to the result in that case. Otherwise the same list object is returned.
        if(authMemberList == null || authMemberList.isEmpty()){
            return Collections.EMPTY_LIST;
        }
        final int size = authMemberList.size();
        for(int i=0;i<size;i++){
            T_Auth_MemberInfo memberInfo = authMemberList.get(i);
            if(memberInfo != null){
                // The members are changed in place with the schedule ID through setAT. Null
                // entries are skipped but stay in the list.
                memberInfo.setAT(scheduleID);
            }
        }
        return authMemberList;
    }

    /**
     * Removes members in place through the iterator, so the list must support Iterator.remove. A
     * null input returns a new empty mutable list. Any other input comes back as the same, now
     * smaller, list object.
     */
    public static List<T_Auth_MemberInfo> filterInvalidAuthMember( List<T_Auth_MemberInfo> authMembers) {
        if(authMembers == null){
            return new ArrayList<T_Auth_MemberInfo>(0);
        }
        final Iterator<T_Auth_MemberInfo> iterator = authMembers.iterator();
        while (iterator.hasNext()){
            final T_Auth_MemberInfo memberInfo = iterator.next();
            // Same rule as isAuthMemberValid. A member is dropped when isAuthToAll() is true, or
            // when its display name or user ID is null or empty.
            if(memberInfo.isAuthToAll()){
                iterator.remove();
            }else if(TextUtils.isEmpty(memberInfo.getDisplayName()) || TextUtils.isEmpty(memberInfo.getUserID())){
                iterator.remove();
            }
        }

        return authMembers;
    }

    /**
     * Returns false for a member flagged isAuthToAll or one missing a display name or user ID, and
     * true otherwise. The argument must not be null.
     */
    public static boolean isAuthMemberValid(T_Auth_MemberInfo authMemberInfo) {
        if(authMemberInfo.isAuthToAll()){
            return false;
        }else  if(TextUtils.isEmpty(authMemberInfo.getDisplayName()) || TextUtils.isEmpty(authMemberInfo.getUserID())){
            return false;
        }
        return true;
    }

    /**
     * Nothing is reordered here. Only the first element is checked, and it is removed when it is
     * flagged isAuthToAll. A flagged member at any later index stays in the list, and a null list
     * is ignored.
     */
    public static void sortAuthMember(List<T_Auth_MemberInfo> authMembers) {
        if(authMembers == null){
            return;
        }

        if(!authMembers.isEmpty()){
            final T_Auth_MemberInfo authMemberInfo = authMembers.get(0);
            if(authMemberInfo.isAuthToAll()){
                authMembers.remove(authMemberInfo);
            }
        }
    }

    /**
     * Returns a new list holding the takeups that pass DateFormatUtil.compareDate against
     * startTime. The input list is not changed, and a null input gives an immutable empty list.
     */
    public static List<T_CAL_Takeup> filterByStartDateTime( List<T_CAL_Takeup> takeups, String startTime) {
        if(takeups == null){
            return Collections.emptyList();
        }
        List<T_CAL_Takeup> resultTakeups = new ArrayList<>(takeups.size());
        for(int i = 0, size = takeups.size(); i<size; i++){
            final T_CAL_Takeup takeup = takeups.get(i);
            // Null entries are skipped before their start date is read. Each non-null entry is
            // kept only when compareDate(startTime, ESDate) returns true.
            boolean isAfter = null != takeup && DateFormatUtil.compareDate(startTime, takeup.getESDate());
            if(isAfter){
                resultTakeups.add(takeup);
            }
        }

        return resultTakeups;
    }

    /**
     * 获取 新的日历事件
     * @param subject
     * @param edtSubject
     * @param edtText
     * @param startTimeTv
     * @param endTimeTv
     * @param startExtraTv
     * @param endExtraTv
     * @param mJNotAuthContactGroup
     * @param edtAddress
     * @param timeZone
     * @param isAllDetail
     * @return
     */
    @Deprecated
    public static T_CAL_EventInfo getNewCalendarEventInfo(String subject, EditText edtSubject,EditText edtText,TextView startTimeTv,
                                                          TextView endTimeTv, TextView startExtraTv, TextView endExtraTv,
                                                          List<T_ZM_ContactInfo> mJNotAuthContactGroup,
                                                          EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        // The text of the two time views is passed on unchanged. The zone conversion happens later
        // in getCalendarEventInfo. The two extra time views are not read.
        String startTime = startTimeTv.getText().toString();
        LogTools.i("getEventInfo(" + startTime + " : " + startTime+") , "+ ConfigList.getLocalTimeZone());
        String endTime = endTimeTv.getText().toString();
        // The arguments are remapped here. subject becomes the event type, the current user's
        // contact becomes the owner, mJNotAuthContactGroup becomes the present-user list, and the
        // not-present list is null, so it is stored as "[]".
        return getNewCalendarEventInfo(subject, edtSubject, edtText, startTime, endTime,UserInfoUtil.getContactInfo(), mJNotAuthContactGroup,
                null, edtAddress,timeZone, isAllDetail);
    }

    /**
     * Makes a brand-new event entity, gives it identity, owner, type and creation date, and then
     * hands it to getCalendarEventInfo. That call fills in the form fields, converts the times and
     * resets the repeat and submit state.
     */
    public static T_CAL_EventInfo getNewCalendarEventInfo(final String calendarEventType, EditText edtTitle, EditText edtContent,
                                                          final String startTime, final String endTime,
                                                          final T_ZM_ContactInfo userInfoConfig,
                                                          List<T_ZM_ContactInfo> presentUsers, List<T_ZM_ContactInfo> notPresentUsers,
                                                          EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        final T_CAL_EventInfo eventInfo = new T_CAL_EventInfo();
        // defaultEvent runs before any setter, so the values assigned below overwrite whatever
        // defaults it puts in place.
        eventInfo.defaultEvent();
        // A single 32-character GUID is used as both ID and BID. The new local event therefore has
        // matching IDs until a server-assigned BID replaces it.
        String eventLocId = ValueHelp.Get32GUID();
        eventInfo.setID(eventLocId);
        eventInfo.setBID(eventLocId);
        eventInfo.setUserID(userInfoConfig.getUserID());
        eventInfo.setSUFromContactObj(userInfoConfig);
        eventInfo.setEType(calendarEventType);
        // The creation date is taken once from CalendarDBConvertUtil.getCurrentDate. It is the
        // only date on a new event that does not come from the form.
        String createDate = CalendarDBConvertUtil.getCurrentDate();
        eventInfo.setCreateDate(createDate);
        return getCalendarEventInfo(eventInfo,edtTitle,edtContent,startTime,endTime,presentUsers,
                notPresentUsers,edtAddress,timeZone,isAllDetail);
    }


    /**
     * 主动修改日历事件
     * @param mEventInfo
     * @param edtSubject
     * @param edtText
     * @param startTimeTv
     * @param endTimeTv
     * @param mJAuthContactGroup
     * @param mJNotAuthContactGroup
     * @param edtAddress
     * @param timeZone
     * @param isAllDetail
     * @return
     */
    public static T_CAL_EventInfo getEditEventInfo(T_CAL_EventInfo mEventInfo, EditText edtSubject,EditText edtText,TextView startTimeTv,
                                            TextView endTimeTv, List<T_ZM_ContactInfo> mJAuthContactGroup, List<T_ZM_ContactInfo> mJNotAuthContactGroup,
                                            EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {

        // Reads the raw start and end text from the views and delegates to the TextView form of
        // getEventInfo. That method converts both times into the server zone before storing them.
        String startTime = startTimeTv.getText().toString();
        LogTools.i("getEventInfo(" + startTime + " : " + startTime + ") , "+ ConfigList.getLocalTimeZone());
        String endTime = endTimeTv.getText().toString();
        return getEventInfo(mEventInfo, edtSubject, edtText, startTime, endTime, mJAuthContactGroup, mJNotAuthContactGroup, edtAddress,
                timeZone, isAllDetail);
    }

    /**
     * 被动修改日历事件
     * @param mEventInfo
     * @param subject
     * @param content
     * @param mESDate
     * @param mEEDate
     * @param mJAuthContactGroup
     * @param mJNotAuthContactGroup
     * @param edtAddress
     * @param timeZone
     * @return
     */
    public static T_CAL_EventInfo getEditEventInfo(T_CAL_EventInfo mEventInfo, TextView subject, TextView content, String mESDate,
                                                   String mEEDate, List<T_ZM_ContactInfo> mJAuthContactGroup, List<T_ZM_ContactInfo> mJNotAuthContactGroup,
                                                   EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        // Takes start and end strings straight through to the TextView form of getEventInfo, which
        // converts them into the server zone. The only difference from the overload above is that
        // the times are already strings here.
        return getEventInfo(mEventInfo, subject, content, mESDate, mEEDate, mJAuthContactGroup, mJNotAuthContactGroup, edtAddress,
                timeZone, isAllDetail);

    }

    /**
     * Turns an end time into a short label. The current time is taken from the device zone and the
     * end time from the server zone, and both are shifted into the app zone before they are
     * compared.
     */
    public static String formatForMemoTime(Context context, String endTime) {
        final String appTimeZoneId = TimeZoneUtil.getAppTimeZoneId();
        final String localSystemTimeZoneId = TimeZoneUtil.getLocalSystemTimeZoneId();
        final String serviceCode = TimeZoneUtil.getServerTimeZoneId();


        // Both calendars must be expressed in the app zone, so that the year and month/day
        // comparison below uses the same wall-clock frame for both.
        Calendar currentTimeCal = TimeZoneUtil.formatWithTimeZone(localSystemTimeZoneId,appTimeZoneId, DateFormatUtil.getCurrentTime());
        Calendar endTimeCal = TimeZoneUtil.formatWithTimeZone(serviceCode,appTimeZoneId, endTime);

        final int currentYear = currentTimeCal.get(Calendar.YEAR);
        final int todoYear = endTimeCal.get(Calendar.YEAR);

        // When the years differ, only the year number is returned. For example, an end time in the
        // next calendar year gives just that year as digits, with no month or day.
        if(todoYear != currentYear){
            return String.valueOf(todoYear);
        }else{
            String currentDate = getDate(context, currentTimeCal);
            String todoDate = getDate(context, endTimeCal);

            // Within the same year, the comparison uses the formatted month/day strings from
            // getDate. A match gives the localized "today" string, and otherwise the end date's
            // formatted month/day is returned.
            if(currentDate.equals(todoDate)){
                return context.getString(R.string.today);
            }else{
                return todoDate;
            }
        }
    }

    /**
     * Calendar.MONTH runs from 0 to 11 and is used directly as an index into R.array.array_month,
     * so that array needs 12 entries. The month label and the day of month are then put into
     * R.string.format_month.
     */
    public static String getDate(Context context , Calendar calendar){
        String date = context.getString(R.string.format_month, context.getResources().getStringArray(R.array.array_month)[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH));
        return date;
    }


    /**
     * Normalizes dateTime through CalendarDBConvertUtil.getDbStartAndEndTime first. The result is
     * then shifted from the zone named by utcCode into the fixed "Asia/Shanghai" zone that event
     * start and end dates are stored in.
     */
    public static String formatForTimeZone(String utcCode, String dateTime) {
        return TimeZoneUtil.getDateTimeWithTimeZone(utcCode, "Asia/Shanghai", CalendarDBConvertUtil.getDbStartAndEndTime(dateTime));
    }

    /**
     * Shifts a date-time from the app's display zone into "Asia/Shanghai". This is the reverse of
     * serviceToLocalTimeZone.
     */
    public static String  localToServiceTimeZone(String dateTime){
        return TimeZoneUtil.getDateTimeWithTimeZone(TimeZoneUtil.getAppTimeZoneId(), "Asia/Shanghai", dateTime);
    }
    /**
     * Shifts a date-time from "Asia/Shanghai" back into the app's display zone. It does not
     * normalize the input the way formatForTimeZone does.
     */
    public static String  serviceToLocalTimeZone(String dateTime){
        return TimeZoneUtil.getDateTimeWithTimeZone("Asia/Shanghai", TimeZoneUtil.getAppTimeZoneId(), dateTime);
    }

    /**
     * Fills an event from the form for the create path. Start and end are converted from the
     * chosen zone into "Asia/Shanghai" here. The repeat state is reset to "no repeat", and the
     * event is marked not yet submitted. The timeZone argument must not be null.
     */
    public static T_CAL_EventInfo getCalendarEventInfo(T_CAL_EventInfo eventInfo, EditText edtTitle, EditText edtContent,
                                                       String startTime, String endTime,
                                                       List<T_ZM_ContactInfo> presentUsers, List<T_ZM_ContactInfo> notPresentUsers,
                                                       EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        final String utcCode = timeZone.getUTCCode();
        eventInfo.setTZCode(utcCode);
        String strTitle = edtTitle.getText().toString();
        String strContent = edtContent.getText().toString();
        String stEDate = formatForTimeZone(utcCode, startTime);
        LogTools.i("getEventInfo(" + startTime + " : " + stEDate + ") , "+ ConfigList.getLocalTimeZone());
        String edEDate = formatForTimeZone(utcCode, endTime);
        // The numeric zone value is worked out from the zone code at the converted start date.
        // Passing the date lets TimeZoneUtil give the offset that applies on that day rather than
        // a fixed one.
        eventInfo.setTZ(TimeZoneUtil.getZoneNumberByCode(utcCode, stEDate));
        // HTML is stripped from the address text before it is stored, so tags typed or pasted into
        // the field are not kept.
        String address = RegexUtils.html2Text(edtAddress.getText().toString());
        //获取是否只显示详情（忙，闲等）
        String cdt = CalendarDBConvertUtil.getDBSyncPuserType(isAllDetail);
        eventInfo.setTitle(strTitle);
        eventInfo.setContent(strContent);
        eventInfo.setESDate(stEDate);
        eventInfo.setEEDate(edEDate);
        eventInfo.setEDate(stEDate);
        eventInfo.setAddress(address);
        // Null or empty user lists are stored as the JSON text "[]" rather than an empty string,
        // so the column always holds a parseable array.
        eventInfo.setPUsers(presentUsers != null && !presentUsers.isEmpty() ? JsonUtil.toJson(presentUsers) : "[]");
        eventInfo.setNPUsers(notPresentUsers != null && !notPresentUsers.isEmpty() ? JsonUtil.toJson(notPresentUsers) : "[]");
        // A CDT already equal to "3" is left as it is. Every other value is replaced by the one
        // derived from isAllDetail.
        if(!"3".equals(eventInfo.getCDT())) {
            eventInfo.setCDT(cdt);
        }
        // Repeat settings are reset every time. The repeat type becomes "0", the end type becomes
        // RepeatEnd.Default, and the repeat end date is set to the event's own start, so an event
        // built here never repeats.
        eventInfo.setRepeatType("0");
        eventInfo.setRepeatEnd(RepeatEnd.Default.toString());
        eventInfo.setRepeatEndDate(stEDate);
        // "0" marks the event as not yet sent. Events converted from server data below are marked
        // "1" instead.
        eventInfo.setIsSubmit("0");
        // The search key is set last, after the title, content and address have their new values.
        // Whatever getSearchKey derives therefore reflects this edit and not the previous one.
        eventInfo.setSK(eventInfo.getSearchKey());

        return eventInfo;
    }

    /**
     * 公共方法，填充事件信息  主动创建
     *
     * @param eventInfo 事件
     */
    public static T_CAL_EventInfo getEventInfo(T_CAL_EventInfo eventInfo, TextView subject, TextView content,
                                               String startTime, String endTime,
                                               List<T_ZM_ContactInfo> presentUsers, List<T_ZM_ContactInfo> notPresentUsers,
                                               EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        // Converts the view text and the start and end times into the "Asia/Shanghai" zone, then
        // delegates to the string overload. That overload does no second conversion.
        final String utcCode = timeZone.getUTCCode();
        String strTitle = subject.getText().toString();
        String strContent = content.getText().toString();
        String stEDate = formatForTimeZone(utcCode, startTime);
        LogTools.i("getEventInfo(" + stEDate + " : " + stEDate + ") , "+ ConfigList.getLocalTimeZone());
        String edEDate = formatForTimeZone(utcCode, endTime);

        // stEDate and edEDate are already in the server zone at this point. Any caller of the
        // string overload must pass times that are already converted.
        return getEventInfo(eventInfo, strTitle, strContent, stEDate, edEDate, presentUsers, notPresentUsers, edtAddress,
                timeZone, isAllDetail);
    }


    /**
     * 公共方法，填充事件信息   被动创建
     *
     * @param eventInfo 事件
     * @param mESDate
     * @param mEEDate
     */
    public static T_CAL_EventInfo getEventInfo(T_CAL_EventInfo eventInfo, String strTitle, String strContent,
                                               String mESDate, String mEEDate,
                                               List<T_ZM_ContactInfo> presentUsers, List<T_ZM_ContactInfo> notPresentUsers,
                                               EditText edtAddress,T_ZM_TimeZone timeZone, boolean isAllDetail) {
        // Fills an existing event for the edit path. It expects mESDate and mEEDate to be in the
        // server zone already, and it stores them as given. Repeat and submit state are reset in
        // the same way as in getCalendarEventInfo.
        final String utcCode = timeZone.getUTCCode();
        eventInfo.setTZCode(utcCode);
        // TZCode is assigned before the zone number, and that number is resolved at the event's
        // start date, as in getCalendarEventInfo.
        eventInfo.setTZ(TimeZoneUtil.getZoneNumberByCode(utcCode, mESDate));
        //获取会议地点
        String address = RegexUtils.html2Text(edtAddress.getText().toString());
        //获取是否只显示详情（忙，闲等）
        String cdt = CalendarDBConvertUtil.getDBSyncPuserType(isAllDetail);
        eventInfo.setTitle(strTitle);
        eventInfo.setContent(strContent);
        eventInfo.setESDate(mESDate);
        eventInfo.setEEDate(mEEDate);
        eventInfo.setEDate(mESDate);
        eventInfo.setAddress(address);

        // An empty or null list becomes the JSON text "[]". This matches the create path, so both
        // paths store lists in the same way.
        eventInfo.setPUsers(presentUsers != null && presentUsers.size() > 0 ? JsonUtil.toJson(presentUsers) : "[]");
        eventInfo.setNPUsers(notPresentUsers != null && notPresentUsers.size() > 0 ? JsonUtil.toJson(notPresentUsers) : "[]");

        if(!"3".equals(eventInfo.getCDT())) {
            eventInfo.setCDT(cdt);
        }

        // Editing marks the event as not submitted again, so a changed event is treated as pending
        // until it is sent.
        eventInfo.setIsSubmit("0");
        eventInfo.setRepeatType("0");
        eventInfo.setRepeatEnd(RepeatEnd.Default.toString());
        eventInfo.setRepeatEndDate(mESDate);
        eventInfo.setSK(eventInfo.getSearchKey());

        return eventInfo;
    }


    /**
     * 获取新的提醒（主动创建）
     *
     * @param curEventInfo 日历实体
     * @param ahead        提前提醒类型
     * @param tone         提醒声音
     * @return 提醒实体
     */
    public static T_CAL_RemindInfo getNewRemindInfo(T_CAL_EventInfo curEventInfo, EventTime ahead, EventTime tone) {
        // Returns null when the chosen advance setting is BNoRemind, so callers must handle a
        // missing reminder. Otherwise it builds a new reminder from the event's ID, start and end,
        // and from the advance and tone settings.
        T_CAL_RemindInfo remindInfo;
        AHeadType aHeadType = ahead.getAHeadType(false);
        if (aHeadType == AHeadType.BNoRemind) {
            return null;
        }
        // 1.添加提醒
        remindInfo = new T_CAL_RemindInfo();
        remindInfo.setID(ValueHelp.Get32GUID());
        // 1.1.基础信息
        remindInfo.defaultRemind();
        // 1.2.创建相关
        remindInfo.setEID(curEventInfo.getID());
        // The reminder copies the event's start and end dates as they are at this moment. A later
        // change to the event does not reach the reminder unless it is rebuilt.
        remindInfo.setRSDate(curEventInfo.getESDate());
        remindInfo.setREDate(curEventInfo.getEEDate());
        // 1.3.提前提醒
        remindInfo.setRBeforeType(ahead.unitValue());
        remindInfo.setRBeforeTime(ahead.value());
        // 1.4.循环提醒
        if (aHeadType == AHeadType.BHappen) {
            // 0不要醒
            remindInfo.setRTime("0");
            remindInfo.setIntervalType("0");
        } else {
            // When the reminder fires at the moment of the event (BHappen), the repeat time and
            // interval are forced to "0". Otherwise both values come from the tone setting.
            remindInfo.setRTime(tone.value());
            remindInfo.setIntervalType(tone.unitValue());
        }
        // 1.5.状态及属性信息
        String currentDate = CalendarDBConvertUtil.getCurrentDate();
        // One timestamp is used for both the creation and last-update dates, and the event's
        // creator is recorded as both the creator and the last updater.
        remindInfo.setCreateDate(currentDate);
        remindInfo.setCreateBy(curEventInfo.getCreateBy());
        remindInfo.setLastUpdateDate(currentDate);
        remindInfo.setLastUpdateBy(curEventInfo.getCreateBy());
        return remindInfo;
    }

    /**
     * 获取编辑提醒实体
     *
     * @param remindInfo   待编辑的提醒
     * @param curEventInfo 当前编辑的事件
     * @param ahead        提醒相关
     * @param tone         提醒声音相关
     * @return 提醒实体
     */
    public static T_CAL_RemindInfo getEditRemindInfo(final Context context, T_CAL_RemindInfo remindInfo,
                                                     T_CAL_EventInfo curEventInfo, EventTime ahead, EventTime tone) {
        // Returns null for BNoRemind, even when remindInfo exists, so the caller decides whether
        // to delete the old reminder. An existing reminder is changed in place and keeps its ID
        // and EID. A missing one is created new and linked to the event.
        T_CAL_RemindInfo result;
        AHeadType aHeadType = ahead.getAHeadType(false);
        if (aHeadType == AHeadType.BNoRemind) {
            return null;
        }
        // 1.编辑提醒
        boolean isEdit = remindInfo != null;
        // A null remindInfo means the event had no reminder before. Only in that case are a fresh
        // ID and the event link assigned.
        if (isEdit) {
            result = remindInfo;
        } else {
            result = new T_CAL_RemindInfo();
            result.defaultRemind();
            result.setID(ValueHelp.Get32GUID());
            result.setEID(curEventInfo.getID());
        }
        // 1.2.编辑提醒与新建一致
        result.setRSDate(curEventInfo.getESDate());
        // Dates and advance settings are always overwritten from the current event and inputs,
        // whether the reminder is new or existing.
        result.setREDate(curEventInfo.getEEDate());
        result.setRBeforeType(ahead.unitValue());
        result.setRBeforeTime(ahead.value());

        // 1.3.循环提醒
        if (aHeadType == AHeadType.BHappen) {
            // 0不要醒
            result.setRTime("0");
            result.setIntervalType("0");
        } else {
            result.setRTime(tone.value());
            result.setIntervalType(tone.unitValue());
        }
        // 1.4.状态及属性信息
        String currentDate = CalendarDBConvertUtil.getCurrentDate();
        // The creation date is reset to now even when an existing reminder is being edited, so it
        // always equals the last-update date after this call.
        result.setCreateDate(currentDate);
        result.setCreateBy(curEventInfo.getCreateBy());
        result.setLastUpdateDate(currentDate);
        result.setLastUpdateBy(curEventInfo.getCreateBy());
        return result;
    }

    /**
     * 数据验证
     *
     * @return 验证结果
     */
    public static int checkout(final Context context, final String startTime, final String curTime, EditText title, TextView startTimeTv, EditText content, TextView endTimeTv, TextView sTime) {

        // Validates the form and returns a status code. A failed time check returns 31006 and a
        // missing title returns 31001, each with a toast. 31000 is returned when both checks pass.
        // The time check runs first, so an invalid range is reported even if the title is also
        // empty.
        String endString = endTimeTv.getText().toString() + ":00";
        String strTime = sTime.getText().toString() + ":00";
        // ":00" is appended to both view texts before DateFormatUtil.compareDate is called with
        // the pattern "yyyy/MM/dd HH:mm". A false result is treated as an invalid range.
        boolean compareDate = DateFormatUtil.compareDate(endString, strTime, "yyyy/MM/dd HH:mm");
        if (!compareDate) {
            // 时间校验失败
            MyToast.show(context, R.string.ns_text_warning_time_error1);
            return 31006;
        }
        else if (!title.getText().toString().trim().isEmpty()) {
            return 31000;
        } else {
            // 请输入标题
            MyToast.show(context, R.string.ns_text_warning_theme);
            return 31001;
        }



    }


    /**
     * 检查日程日提醒是否修改
     */
    public static boolean compareDataHasChange(T_CAL_EventInfo eventInfoFromUI, final T_CAL_RemindInfo remindInfoFromUI, final String dbEventValue, final String dbRemindValue) {
        // Returns true when the UI state should count as changed. The event flag comes from
        // compareValue and the reminder flag from compare. The result is false only when both
        // flags are true.
        LogTools.d(TAG, "db:" + dbEventValue + dbRemindValue);
        boolean eventHasChange = true;
        boolean remindWasNotHasChanged = true;

        // No UI event and no stored event counts as equal (true). No UI event with a stored value
        // gives false, so the method reports a change.
        if(eventInfoFromUI == null && dbEventValue == null) {
            eventHasChange = true;
        }else if(eventInfoFromUI == null) {
            eventHasChange = false;
        }else {
            LogTools.d(TAG, "ui:" + eventInfoFromUI.compareString() + ((remindInfoFromUI != null) ? remindInfoFromUI.compareString() : "None"));
            eventHasChange = eventInfoFromUI.compareValue(dbEventValue);
        }

        // The same rule applies to reminders. Both null gives true. A reminder stored before but
        // cleared in the UI gives false, which makes the method return true.
        if (remindInfoFromUI == null && dbRemindValue == null) {
            remindWasNotHasChanged = true;
        } else if (remindInfoFromUI == null) {
            remindWasNotHasChanged = false;
        } else {
            remindWasNotHasChanged = remindInfoFromUI.compare(dbRemindValue);
        }

        // For example, compareValue true and compare true gives false (nothing changed). If either
        // is false, the result is true.
        return ((eventHasChange && remindWasNotHasChanged) ? false : true);
    }


    /**
     * Builds a display list grouped by date. It keeps the entries of tcalEventInfoDates that are
     * not already in tcalEventInfos and inserts an empty SimpleEventInfo as a header before the
     * first entry of each date. For example, entries on dates A, A and B give [header, a1, a2,
     * header, b1].
     */
    public static List<SimpleEventInfo> getTCALEventInfos(Context context,List<SimpleEventInfo> tcalEventInfos,
                                                          List<SimpleEventInfo> tcalEventInfoDates) {


        // removeSame compares entries with List.contains, which relies on SimpleEventInfo.equals.
        // The result is always a non-null list.
        List<SimpleEventInfo> mListTwo = removeSame(tcalEventInfos,tcalEventInfoDates);
        String mList = mListTwo+"";
        String dataMarkingContent = "";
        LogTools.d(mList);

        // When several events carry the marking flag, the last one's content wins, because the
        // loop keeps overwriting dataMarkingContent.
        if (tcalEventInfos != null && tcalEventInfos.size() > 0) {
            for (int i = 0; i < tcalEventInfos.size(); i++) {
                if (tcalEventInfos.get(i).isWhetherDateMarkingLogo()) {
                    dataMarkingContent = tcalEventInfos.get(i).getDateMarkingContent();
                }
            }
        }
        List<SimpleEventInfo> mListData = new ArrayList<>();
        if (mListTwo != null && mListTwo.size() > 0) {
            for (int j = 0; j < mListTwo.size(); j++) {
                // Entries whose start date, formatted as month/day, equals the marking content are
                // added first. The loop below adds them again in date order.
                if (objectValueIsNotEmpty(dataMarkingContent) && dataMarkingContent.equals(DateFormatUtil.changeDateFormatMMDDCalendar(context,mListTwo.get(j).getSD()))) {
                    mListData.add(mListTwo.get(j));
                }
            }

            List<String> sdList = new ArrayList<>();
            for (int i =0;i <mListTwo.size();i++){
                SimpleEventInfo bean = mListTwo.get(i);
                LogTools.d("当前日期","dateFormatMMDDCalendar==="+bean.getED());
                String dateFormatMMDDCalendar = DateFormatUtil.changeDateFormatMMDDCalendar(context,bean.getSD());
                LogTools.d("当前日期","dateFormatMMDDCalendar==="+dateFormatMMDDCalendar);
                // sdList records the dates already seen, so the empty header entry is inserted
                // only before the first entry of each formatted date.
                if(!sdList.contains(dateFormatMMDDCalendar)){
                    mListData.add(new SimpleEventInfo());
                    sdList.add(dateFormatMMDDCalendar);
                }
                // The marking flag is cleared on the shared entry objects themselves, so the
                // caller's original lists see the change too.
                bean.setWhetherDateMarkingLogo(false);
                mListData.add(bean);
            }
        }
        return mListData;
    }

    /**
     * Returns a new list holding the entries of tcalEventInfoDates that do not appear in
     * tcalEventInfos. If either list is null, or the dates list is empty, the result is an empty
     * list.
     */
    private static List<SimpleEventInfo> removeSame(List<SimpleEventInfo> tcalEventInfos, List<SimpleEventInfo> tcalEventInfoDates) {
        List<SimpleEventInfo> mList = new ArrayList<>();
        if (tcalEventInfoDates != null && tcalEventInfoDates.size() > 0) {
            if (tcalEventInfos != null) {
                for (int i = 0; i < tcalEventInfoDates.size(); i++) {
                    SimpleEventInfo calendarDate = tcalEventInfoDates.get(i);
                    if (!tcalEventInfos.contains(calendarDate)) {
                        mList.add(calendarDate);
                    }
                }
            }
        }
        return mList;
    }

    /**
     * Treats null, the empty string and the text "null" as empty. The trim applies only to the
     * "null" check: " null " counts as empty, but a string of spaces does not.
     */
    public static boolean objectValueIsNotEmpty(Object object) {
        return object != null && !"".equals(object.toString()) && !"null".equals(object.toString().trim());
    }


    /**
     * Copies a network mail-link entity into the database entity. The event and mail IDs are
     * copied as they are, with no lookup of a local ID. Null input gives an empty entity, and null
     * fields become "".
     */
    public static T_CAL_EventRefMail getCALEventRefMailInfoConversionTCALEventRefMail(CALEventRefMailInfo eventRefMailInfo) {
        T_CAL_EventRefMail eventRefMail = new T_CAL_EventRefMail();
        if (eventRefMailInfo != null) {
            // Any exception is printed and swallowed. The entity is returned with the fields set
            // before the failure, and the rest are left unset.
            try {
                //唯一标识
                eventRefMail.setID(stringExceptionHandling(eventRefMailInfo.getID()));
                 //同步ID
                eventRefMail.setBID(stringExceptionHandling(eventRefMailInfo.getBID()));
                //事件ID
                eventRefMail.setEventID(stringExceptionHandling(eventRefMailInfo.getEID()));
               //邮件ID
                eventRefMail.setMailID(stringExceptionHandling(eventRefMailInfo.getMID()));
                //最后修改时间
                eventRefMail.setLastUpdateDate(stringExceptionHandling(eventRefMailInfo.getLUD()));
                //是否已删除
                eventRefMail.setEnabledFlag(stringExceptionHandling(eventRefMailInfo.getEF()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventRefMail;
    }

    /**
     * 将网络返回的提醒数据转化为数据库可用数据
     * */
    public static T_CAL_RemindInfo getCALRemindInfoConversionTCALRemindInfo(CALRemindInfo calRemindInfo) {
        // Maps a network reminder into a database reminder, with null fields turned into "". The
        // EID is not copied. It is passed through CalendarDBDataUtil.getEventInfoLocalIdForBid so
        // the reminder points at the event's local row.
        T_CAL_RemindInfo remindInfo = new T_CAL_RemindInfo();
        if (calRemindInfo != null) {
            try {
                //唯一标识
                remindInfo.setID(stringExceptionHandling(calRemindInfo.getID()));
                 //同步ID
                remindInfo.setBID(stringExceptionHandling(calRemindInfo.getBID()));
                //提醒状态
                remindInfo.setRStatus(stringExceptionHandling(calRemindInfo.getS()));
                //提醒类型
                remindInfo.setRType(stringExceptionHandling(calRemindInfo.getT()));
                //提醒开始日期
                remindInfo.setRSDate(stringExceptionHandling(calRemindInfo.getRSD()));
                //提醒结束日期
                remindInfo.setREDate(stringExceptionHandling(calRemindInfo.getRED()));
                //提醒时间
                remindInfo.setRTime(stringExceptionHandling(calRemindInfo.getRT()));
                 //事件ID
                if (objectValueIsNotEmpty(calRemindInfo.getEID()))
                {
                    // An EID that is null, empty or the text "null" is stored as "" and not looked
                    // up.
                    remindInfo.setEID(CalendarDBDataUtil.getEventInfoLocalIdForBid(calRemindInfo.getEID()));
                } else
                {
                    remindInfo.setEID("");
                }

                //最后修改时间
                remindInfo.setLastUpdateDate(stringExceptionHandling(calRemindInfo.getLUD()));
                //是否已删除
                remindInfo.setEnabledFlag(stringExceptionHandling(calRemindInfo.getEF()));
                //提前通知时间
                remindInfo.setRBeforeTime(stringExceptionHandling(calRemindInfo.getB()));
                //提前通知单位
                remindInfo.setRBeforeType(stringExceptionHandling(calRemindInfo.getBTT()));
                //循环通知时间间隔
                remindInfo.setIntervalType(stringExceptionHandling(calRemindInfo.getBRT()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return remindInfo;
    }

    /**
     * Copies a network event-type entity into the database type entity field by field. Null input
     * gives an empty entity, null fields become "", and an exception leaves the remaining fields
     * unset.
     */
    public static T_CAL_SystemEventType getCALEventTypeInfoConversion2TCALSystemEventType(CALEventTypeInfo calEventTypeInfo) {
        T_CAL_SystemEventType systemEventType = new T_CAL_SystemEventType();
        if (calEventTypeInfo != null) {
            try {
                //唯一标识
                systemEventType.setID(stringExceptionHandling(calEventTypeInfo.getID()));
                 //同步ID
                systemEventType.setBID(stringExceptionHandling(calEventTypeInfo.getBID()));
                //事件类型名
                systemEventType.setName(stringExceptionHandling(calEventTypeInfo.getN()));
               //事件类型
                systemEventType.setTType(stringExceptionHandling(calEventTypeInfo.getT()));
              //系统类型
                systemEventType.setSType(stringExceptionHandling(calEventTypeInfo.getST()));
                 //用户ID
                systemEventType.setUserID(stringExceptionHandling(calEventTypeInfo.getUID()));
                //颜色
                systemEventType.setColor(stringExceptionHandling(calEventTypeInfo.getC()));
                 //字体颜色
                systemEventType.setFontColor(stringExceptionHandling(calEventTypeInfo.getFC()));
                //最后修改时间
                systemEventType.setLastUpdateDate(stringExceptionHandling(calEventTypeInfo.getLUD()));
               //是否已删除
                systemEventType.setEnabledFlag(stringExceptionHandling(calEventTypeInfo.getEF()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return systemEventType;
    }

    /**
     * Converts a combined network result into local entities: the event, its mail links and its
     * reminders. The three are handled in that order inside one try block, so an exception in the
     * event part leaves the links and reminders unset.
     */
    public static LocalCALEventAllInfo cALEventAllInfoConversion2LocalCALEventAllInfo(CALEventAllInfo calEventAllInfo) {
        LocalCALEventAllInfo localCALEventAllInfo = new LocalCALEventAllInfo();
        if (calEventAllInfo != null) {
            try {
                //事件
                CALEventInfo calEventInfo = calEventAllInfo.getEI();
                // A missing event is stored explicitly as null. The mail links and reminders below
                // are still converted.
                if (calEventInfo != null) {
                    T_CAL_EventInfo tcalEventInfo = new T_CAL_EventInfo();
                    //唯一标识
                    tcalEventInfo.setID(stringExceptionHandling(calEventInfo.getID()));
                    //同步ID
                    tcalEventInfo.setBID(stringExceptionHandling(calEventInfo.getBID()));
                    //用户ID
                    tcalEventInfo.setUserID(stringExceptionHandling(calEventInfo.getUID()));
                    //主题
                    tcalEventInfo.setTitle(stringExceptionHandling(calEventInfo.getTI()));
                    //内容
                    tcalEventInfo.setContent(stringExceptionHandling(calEventInfo.getC()));
                  //事件类型
                    tcalEventInfo.setEType(stringExceptionHandling(calEventInfo.getT()));
                  //标签
                    tcalEventInfo.setTAGS(calEventInfo.getTAGS());
                    //同步时间
                    tcalEventInfo.setSYNNO(stringExceptionHandling(calEventInfo.getSYNNO()));
                    //开始日期
                    tcalEventInfo.setESDate(stringExceptionHandling(calEventInfo.getSD()));
                    //结束日期
                    tcalEventInfo.setEEDate(stringExceptionHandling(calEventInfo.getED()));
                    //事件日期
                    tcalEventInfo.setEDate(stringExceptionHandling(calEventInfo.getDT()));
                  //地址
                    tcalEventInfo.setAddress(stringExceptionHandling(calEventInfo.getA()));
                    //可被订阅用户类型
                    tcalEventInfo.setCDT(stringExceptionHandling(calEventInfo.getCDT()));
                  //要订阅用户
                    tcalEventInfo.setPUsers(getContactListJSONByCALContactJsonString(calEventInfo.getP()));
                    //不要订阅用户
                    tcalEventInfo.setNPUsers(getContactListJSONByCALContactJsonString(calEventInfo.getNF()));
                   //事件状态
                    tcalEventInfo.setEStatus(stringExceptionHandling(calEventInfo.getS()));
                     //是否私有状态
                    tcalEventInfo.setIsPrivate(stringExceptionHandling(calEventInfo.getIP()));
                    //最后操作时间
                    tcalEventInfo.setLastUpdateDate(stringExceptionHandling(calEventInfo.getLUD()));
                   //是否已删除
                    tcalEventInfo.setEnabledFlag(stringExceptionHandling(calEventInfo.getEF()));
                    //拥有者(组织者)
                    setEventInfoContact(tcalEventInfo, calEventInfo.getSU());
                    //重复结束类型
                    tcalEventInfo.setRepeatEnd(stringExceptionHandling(calEventInfo.getRET()));
                    //重复结束日期
                    tcalEventInfo.setRepeatEndDate(stringExceptionHandling(calEventInfo.getRED()));
                   //时间zone
                    tcalEventInfo.setTZ(stringExceptionHandling(calEventInfo.getTZ()));
                   //时间区域
                    tcalEventInfo.setTZCode(stringExceptionHandling(calEventInfo.getTZCode()));
                   //重复类型
                    tcalEventInfo.setRepeatType(stringExceptionHandling(calEventInfo.getRT()));
                    //简单搜索Key
                    tcalEventInfo.setSK(stringExceptionHandling(tcalEventInfo.getSK()));
                    //是否提交到服务器
                    tcalEventInfo.setIsSubmit("1");
                    // The event's contact lists are rewritten as local contact JSON. Its owner is
                    // set from the network owner field, and it is marked submitted with "1".
                    localCALEventAllInfo.setCalEventInfo(tcalEventInfo);
                } else
                {
                    localCALEventAllInfo.setCalEventInfo(null);
                }
                //相关邮件
                List<T_CAL_EventRefMail> eventRefMails = new ArrayList<T_CAL_EventRefMail>();
                List<CALEventRefMailInfo> calEventRefMailInfos = calEventAllInfo.getEM();
                // A null or empty mail-link list is stored as null, not as an empty list, so
                // readers of the result must check for null.
                if (calEventRefMailInfos != null && calEventRefMailInfos.size() > 0)
                {
                    T_CAL_EventRefMail temp;
                    for (CALEventRefMailInfo calEventRefMailInfo : calEventRefMailInfos)
                    {
                        temp = new T_CAL_EventRefMail();
                        //唯一标识
                        temp.setID(stringExceptionHandling(calEventRefMailInfo.getID()));
                        //同步ID
                        temp.setBID(stringExceptionHandling(calEventRefMailInfo.getBID()));
                       //事件ID
                        temp.setEventID(stringExceptionHandling(calEventRefMailInfo.getEID()));
                       //邮件ID
                        temp.setMailID(stringExceptionHandling(calEventRefMailInfo.getMID()));
                        //最后操作时间
                        temp.setLastUpdateDate(stringExceptionHandling(calEventRefMailInfo.getLUD()));
                      //是否已删除
                        temp.setEnabledFlag(stringExceptionHandling(calEventRefMailInfo.getEF()));

                        eventRefMails.add(temp);
                    }
                    localCALEventAllInfo.setCalEventRefMails(eventRefMails);
                } else
                {
                    localCALEventAllInfo.setCalEventRefMails(null);
                }
                //提醒
                List<T_CAL_RemindInfo> remindInfos = new ArrayList<T_CAL_RemindInfo>();
                List<CALRemindInfo> calRemindInfos = calEventAllInfo.getRI();
                if (calRemindInfos != null && calRemindInfos.size() > 0)
                {
                    T_CAL_RemindInfo temp;
                    for (CALRemindInfo calRemindInfo : calRemindInfos)
                    {
                        temp = new T_CAL_RemindInfo();
                        //唯一标识
                        temp.setID(stringExceptionHandling(calRemindInfo.getID()));
                        //同步ID
                        temp.setBID(stringExceptionHandling(calRemindInfo.getBID()));
                        //提醒状态
                        temp.setRStatus(stringExceptionHandling(calRemindInfo.getS()));
                        //提醒类型
                        temp.setRType(stringExceptionHandling(calRemindInfo.getT()));
                        //提醒开始日期
                        temp.setRSDate(stringExceptionHandling(calRemindInfo.getRSD()));
                        //提醒结束日期
                        temp.setREDate(stringExceptionHandling(calRemindInfo.getRED()));
                        //提醒时间
                        temp.setRTime(stringExceptionHandling(calRemindInfo.getRT()));
                        //事件ID
                        if (!TextUtils.isEmpty(calRemindInfo.getEID()))
                        {
                            // This check uses TextUtils.isEmpty, so an EID equal to the text
                            // "null" is still looked up here.
                            // getCALRemindInfoConversionTCALRemindInfo skips such a value.
                            temp.setEID(CalendarDBDataUtil.getEventInfoLocalIdForBid(calRemindInfo.getEID()));
                        } else
                        {
                            temp.setEID("");
                        }

                        //最后修改时间
                        temp.setLastUpdateDate(stringExceptionHandling(calRemindInfo.getLUD()));
                        //是否已删除
                        temp.setEnabledFlag(stringExceptionHandling(calRemindInfo.getEF()));
                        //提前通知时间
                        temp.setRBeforeTime(stringExceptionHandling(calRemindInfo.getB()));
                        //提前通知单位
                        temp.setRBeforeType(stringExceptionHandling(calRemindInfo.getBTT()));
                        //循环通知时间间隔
                        temp.setIntervalType(stringExceptionHandling(calRemindInfo.getBRT()));

                        remindInfos.add(temp);
                    }
                    localCALEventAllInfo.setCalRemindInfos(remindInfos);
                } else
                {
                    localCALEventAllInfo.setCalRemindInfos(null);
                }

            } catch (Exception e) {
                // One catch covers all three sections, so a failure partway through still returns
                // the partly filled result.
                e.printStackTrace();
            }
        }
        return localCALEventAllInfo;
    }

    /**
     * Turns any value into its toString text and null into "", so that the database entities never
     * receive null for these fields.
     */
    private static String stringExceptionHandling(final Object object)
    {
        return (object != null) ? object.toString() : "";
    }

    /**
     * Hands the owner contact's JSON text straight to the entity's setSUFromContactObj. That
     * method is also used with a contact object in getNewCalendarEventInfo.
     */
    private static void setEventInfoContact(T_CAL_EventInfo mCalEventInfo, final String contactUserJSON) {
        mCalEventInfo.setSUFromContactObj(contactUserJSON);
    }

    /**
     * Parses one CALContact from JSON and rewrites it as local contact JSON. Empty input is
     * treated as a default CALContact, not as missing. The result is "" only when parsing yields
     * null.
     */
    public static String getContactJSONByCALContactJsonString(String CalContactJsonString) {
        CALContact calContact = new CALContact();
        if (BaseOperationUtil.objectValueIsNotEmpty(CalContactJsonString)) {

            // tpyToken is raw, so the parsed value is cast to CALContact here.
            calContact = (CALContact) JsonUtil.fromJson(CalContactJsonString, tpyToken);
        }
        T_ZM_ContactInfo zmContact = null;
        if (calContact != null) {
            zmContact = T_ZM_ContactInfo.getT_ZM_ContactByCALContact(calContact);
        }
        // "" is returned rather than "{}" when there is no contact to write.
        return zmContact!= null ? JsonUtil.toJson(zmContact) : "";
    }

    /**
     * Parses a JSON array of CALContact and rewrites it as a JSON array of local contacts. Null
     * entries are skipped. An empty or missing input, or one with no usable entries, yields "",
     * unlike the "[]" that the form-filling methods store.
     */
    public static String getContactListJSONByCALContactJsonString(String mCalContactJsonString) {
        List<CALContact> calContacts = new ArrayList<CALContact>();
        if (BaseOperationUtil.objectValueIsNotEmpty(mCalContactJsonString)) {
            calContacts = JsonUtil.fromJson(mCalContactJsonString, new TypeToken<List<CALContact>>() {
            });
        }
        List<T_ZM_ContactInfo> zmContactInfoList = new ArrayList<T_ZM_ContactInfo>();
        if (!calContacts.isEmpty())
        {
            for (int i = 0; i < calContacts.size(); i++) {
                CALContact temp = calContacts.get(i);
                if (temp != null) {
                    T_ZM_ContactInfo zmContactInfo = T_ZM_ContactInfo.getT_ZM_ContactByCALContact(temp);
                    zmContactInfoList.add(zmContactInfo);
                }
            }
        }
        return !zmContactInfoList.isEmpty() ? JsonUtil.toJson(zmContactInfoList) : "";
    }

    /**
     * Removes from the list only the first member whose user ID equals that of authAllMemberInfo,
     * changing the list in place. A null list or an empty target ID returns the immutable
     * Collections.EMPTY_LIST.
     */
    public static List<T_Auth_MemberInfo> removeAuthMemberIfContainer(List<T_Auth_MemberInfo> authMembers, final T_Auth_MemberInfo authAllMemberInfo) {
        final String targetUserID = authAllMemberInfo.getUserID();
        if(TextUtils.isEmpty(targetUserID) || authMembers == null){
            return Collections.EMPTY_LIST;
        }


        final Iterator<T_Auth_MemberInfo> iterator = authMembers.iterator();
        while (iterator.hasNext()){
            final T_Auth_MemberInfo tempAuthMember = iterator.next();
            if(targetUserID.equals(tempAuthMember.getUserID())){
                LogTools.w(TAG,"removeAuthBy remove:  %s ==>%s", targetUserID,tempAuthMember.getName());
                iterator.remove();
                // Stops after the first match, so duplicate entries with the same user ID after it
                // stay in the list.
                break;
            }
        }

        return authMembers;
    }

    /**
     * Reads the start date of system-calendar syncing from the app config, then applies the date
     * test below.
     */
    public static boolean isNeedSyncToSystem(T_CAL_EventInfo eventInfo) {
        final String calendarStartSyncDate = CalendarAppConfigUtil.getCalendarSyncSystemStartTime();
        return isNeedSyncToSystem(calendarStartSyncDate, eventInfo);
    }

    /**
     * True when the event is non-null and DateFormatUtil.isBefore places the sync start date
     * before at least one of its start, last-update or creation dates. A null event gives false.
     */
    public static boolean isNeedSyncToSystem(String systemSyncDate,T_CAL_EventInfo eventInfo) {
        return  eventInfo != null && (
                DateFormatUtil.isBefore(systemSyncDate, eventInfo.getESDate()) ||
                        DateFormatUtil.isBefore(systemSyncDate, eventInfo.getLastUpdateDate()) ||
                        DateFormatUtil.isBefore(systemSyncDate, eventInfo.getCreateDate())
        );
    }

    /**
     * Instance method, not static. It picks the Html.fromHtml overload with FROM_HTML_MODE_LEGACY
     * from API 24 (N) on, and the one-argument form on older versions.
     */
    Spanned fromHtml(String source) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);   // or for older api
        }

    }

    /**
     * Strips HTML from both the content and the key, then colours every case-insensitive literal
     * occurrence of the key within the plain content. The spans use the
     * R.color.csa_bgcolor_et_search_key colour.
     */
    public static SpannableString getContentForSearchKey(Context context, String key, String rawContent){
        // Both strings are parsed as HTML first, so entities such as &amp; are decoded before
        // matching and the key matches the visible text.
        rawContent = Html.fromHtml(rawContent).toString();
        key = Html.fromHtml(key).toString();
        final String lowerContent = rawContent.toLowerCase();

        SpannableString span = new SpannableString(rawContent);
        if(key == null){
            return span;
        }
        // 搜索关键字按普通文本匹配
        final Pattern pattern = Pattern.compile(key.toLowerCase(), Pattern.LITERAL);
        // The offsets come from the lower-cased copy and are applied to the span over the original
        // text, so the highlight keeps the content's own letter case.
        final Matcher matcher = pattern.matcher(lowerContent);
        // The loop stops at once when the key is empty. Without this check, an empty pattern would
        // give a zero-length match at every position.
        while ( !TextUtils.isEmpty(matcher.pattern().pattern()) && matcher.find() ) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.csa_bgcolor_et_search_key)), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }


    /**
     * Sets each contact's reply status from the invite list, matched by user ID, and changes the
     * contacts in place. Contacts with no matching invite get "0". When either list is null or
     * empty, the contacts are returned untouched.
     */
    public static List<T_ZM_ContactInfo> getContactInfoList(List<T_ZM_ContactInfo> contactInfos,List<InviteInfo> inviteInfos){
        if(contactInfos != null && !contactInfos.isEmpty() && null != inviteInfos && !inviteInfos.isEmpty()){
            Map<String,String> statueMap = new HashMap<>();
            for (InviteInfo inviteInfo : inviteInfos){
                final ContactInfo contactInfo = inviteInfo.getIC();
                if(null!= contactInfo){
                    // Invites with no contact are skipped. If two invites share a UID, the later
                    // one's status overwrites the earlier in the map.
                    statueMap.put(contactInfo.getUID(),inviteInfo.getRealStatue());
                }
            }

            for (T_ZM_ContactInfo contactInfo : contactInfos){
                final String userID = contactInfo.getUserID();
                if(statueMap.containsKey(userID)){
                    contactInfo.setEventReceiveStatue(statueMap.get(userID));
                }else{
                    contactInfo.setEventReceiveStatue("0");
                }
            }
        }
        return contactInfos;
    }


    /**
     * Copies ten fields one to one, with no null replacement and no try block. A null
     * inviteUpdateInfo throws a NullPointerException at the first getter.
     */
    public static T_CAL_EventInviteRefInfo inviteUpdateInfo2TCALEventInviteRefInfo(
            InviteUpdateInfo inviteUpdateInfo) {
        T_CAL_EventInviteRefInfo t_cal_eventInviteRefInfo = new T_CAL_EventInviteRefInfo();

        t_cal_eventInviteRefInfo.setID(inviteUpdateInfo.getID());
        t_cal_eventInviteRefInfo.setBID(inviteUpdateInfo.getBID());
        t_cal_eventInviteRefInfo.setSUNO(inviteUpdateInfo.getSUNO());
        t_cal_eventInviteRefInfo.setIUNO(inviteUpdateInfo.getIUNO());
        t_cal_eventInviteRefInfo.setSEID(inviteUpdateInfo.getSEID());
        t_cal_eventInviteRefInfo.setIEID(inviteUpdateInfo.getIEID());
        t_cal_eventInviteRefInfo.setS(inviteUpdateInfo.getS());
        t_cal_eventInviteRefInfo.setRF(inviteUpdateInfo.getRF());
        t_cal_eventInviteRefInfo.setEF(inviteUpdateInfo.getEF());
        t_cal_eventInviteRefInfo.setLUD(inviteUpdateInfo.getLUD());

        return t_cal_eventInviteRefInfo;
    }

    /**
     * 将Net返回的CALEventInfo 实体 转换为 DB 的 T_CAL_EventInfo 实体
     * @param calEventInfo CALEventInfo实体
     * @return DB T_CAL_EventInfo实体
     */
    public static T_CAL_EventInfo getCALEventInfoConversion2TCALEventInfo(
            CALEventInfo calEventInfo) {
        // Maps a network event into a database event. Null fields become "", and TAGS is copied as
        // it is. Contact lists are rewritten as local contact JSON, and the result is marked "1"
        // (submitted). An exception leaves the later fields unset.
        T_CAL_EventInfo mCalEventInfo = new T_CAL_EventInfo();
        if (calEventInfo != null)
        {
            try
            {
                //唯一标识
                mCalEventInfo.setID(stringExceptionHandling(calEventInfo.getID()));
                //同步ID
                mCalEventInfo.setBID(stringExceptionHandling(calEventInfo.getBID()));
                 //用户ID
                mCalEventInfo.setUserID(stringExceptionHandling(calEventInfo.getUID()));
               //主题
                mCalEventInfo.setTitle(stringExceptionHandling(calEventInfo.getTI()));
                //内容
                mCalEventInfo.setContent(stringExceptionHandling(calEventInfo.getC()));
                //事件类型
                mCalEventInfo.setEType(stringExceptionHandling(calEventInfo.getT()));
                //同步时间
                mCalEventInfo.setSYNNO(stringExceptionHandling(calEventInfo.getSYNNO()));
                //标签
                mCalEventInfo.setTAGS(calEventInfo.getTAGS());
                //开始日期
                mCalEventInfo.setESDate(stringExceptionHandling(calEventInfo.getSD()));
                //结束日期
                mCalEventInfo.setEEDate(stringExceptionHandling(calEventInfo.getED()));
                //事件日期
                mCalEventInfo.setEDate(stringExceptionHandling(calEventInfo.getDT()));
                //地址
                mCalEventInfo.setAddress(stringExceptionHandling(calEventInfo.getA()));
                //可被订阅用户类型
                mCalEventInfo.setCDT(stringExceptionHandling(calEventInfo.getCDT()) );
                //要订阅用户
                mCalEventInfo.setPUsers(getContactListJSONByCALContactJsonString(calEventInfo.getP()));
                //不要订阅用户
                mCalEventInfo.setNPUsers(getContactListJSONByCALContactJsonString(calEventInfo.getNF()));
                //事件状态
                mCalEventInfo.setEStatus(stringExceptionHandling(calEventInfo.getS()));
                //是否私有状态
                mCalEventInfo.setIsPrivate(stringExceptionHandling(calEventInfo.getIP()));
                //最后操作时间
                mCalEventInfo.setLastUpdateDate(stringExceptionHandling(calEventInfo.getLUD()));
                //是否已删除
                mCalEventInfo.setEnabledFlag(stringExceptionHandling(calEventInfo.getEF()));
                // The owner is set before the search key is normalized. The key is read back from
                // the entity and only has null replaced by "". It is not recomputed from the new
                // title or content.
                setEventInfoContact(mCalEventInfo, calEventInfo.getSU());
                mCalEventInfo.setSK(stringExceptionHandling(mCalEventInfo.getSK()));

                //重复结束类型
                mCalEventInfo.setRepeatEnd(stringExceptionHandling(calEventInfo.getRET()));
                //重复结束日期
                mCalEventInfo.setRepeatEndDate(stringExceptionHandling(calEventInfo.getRED()));
                //重复类型
                mCalEventInfo.setRepeatType(stringExceptionHandling(calEventInfo.getRT()));
                //时间zone
                mCalEventInfo.setTZ(stringExceptionHandling(calEventInfo.getTZ()));
                //时间区域
                mCalEventInfo.setTZCode(stringExceptionHandling(calEventInfo.getTZCode()));
                //是否提交到服务器
                mCalEventInfo.setIsSubmit("1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return mCalEventInfo;
    }


    /**
     * 将Net返回的CALRemindInfo 实体 转换为 DB 的 T_CAL_RemindInfo 实体
     * @param calRemindInfo CALRemindInfo实体
     * @return DB T_CAL_RemindInfo实体
     */
    public static T_CAL_RemindInfo getCALRemindInfoConversion2TCALRemindInfo(
            CALRemindInfo calRemindInfo) {
        // Like getCALRemindInfoConversionTCALRemindInfo, but it also marks the reminder submitted
        // with "1". The EID is resolved to a local event ID only when it is non-empty and not
        // "null". Otherwise it is logged and stored as "".
        T_CAL_RemindInfo remindInfo = new T_CAL_RemindInfo();
        if (calRemindInfo != null)
        {
            try
            {
                //唯一标识
                remindInfo.setID(stringExceptionHandling(calRemindInfo.getID()));
                //同步ID
                remindInfo.setBID(stringExceptionHandling(calRemindInfo.getBID()));
                //提醒状态
                remindInfo.setRStatus(stringExceptionHandling(calRemindInfo.getS()));
                 //提醒类型
                remindInfo.setRType(stringExceptionHandling(calRemindInfo.getT()));
                //提醒开始日期
                remindInfo.setRSDate(stringExceptionHandling(calRemindInfo.getRSD()));
                  //提醒结束日期
                remindInfo.setREDate(stringExceptionHandling(calRemindInfo.getRED()));
                //提醒时间
                remindInfo.setRTime(stringExceptionHandling(calRemindInfo.getRT()));
               //事件ID
                if (BaseOperationUtil.objectValueIsNotEmpty(calRemindInfo.getEID()))
                {
                    remindInfo.setEID(CalendarDBDataUtil.getEventInfoLocalIdForBid(calRemindInfo.getEID()));
                } else
                {
                    // Records the rejected server EID, so reminders stored with no event link can
                    // be traced in the log.
                    LogTools.d("EventInfoTempDBDao----", "calRemindInfo.getEID()" + calRemindInfo.getEID());

                    remindInfo.setEID("");
                }
                //最后修改时间
                remindInfo.setLastUpdateDate(stringExceptionHandling(calRemindInfo.getLUD()));
                //是否已删除
                remindInfo.setEnabledFlag(stringExceptionHandling(calRemindInfo.getEF()));
                //提前通知时间
                remindInfo.setRBeforeTime(stringExceptionHandling(calRemindInfo.getB()));
                //提前通知单位
                remindInfo.setRBeforeType(stringExceptionHandling(calRemindInfo.getBTT()));
                //循环通知时间间隔
                remindInfo.setIntervalType(stringExceptionHandling(calRemindInfo.getBRT()));
                // IsSubmit is set last inside the try block, so an earlier exception leaves this
                // flag unset.
                remindInfo.setIsSubmit("1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return remindInfo;
    }

    /**
     * 将Net返回的 CALEventRefMailInfo 实体 转换为 DB 的 T_CAL_EventRefMail 实体
     * @param calEventRefMailInfo CALEventRefMailInfo实体
     * @return  T_CAL_EventRefMail实体
     */
    public static T_CAL_EventRefMail getCALEventRefMailInfoConversion2TCALEventRefMail(
            CALEventRefMailInfo calEventRefMailInfo,EMailAccountInfo emailBean) {
        // Keeps both forms of the event reference. The raw server EID goes into EventServerID, and
        // the local ID from getEventInfoLocalIdForBid, called with true, goes into EventID. The
        // mail ID is stored as MailServerID, and emailBean is not read.
        T_CAL_EventRefMail eventRefMail = new T_CAL_EventRefMail();
        if (calEventRefMailInfo != null)
        {
            try
            {
                //唯一标识
                eventRefMail.setID(stringExceptionHandling(calEventRefMailInfo.getID()));
                //同步ID
                eventRefMail.setBID(stringExceptionHandling(calEventRefMailInfo.getBID()));
               //邮箱中的eid
                String eid = calEventRefMailInfo.getEID();
                //事件ID--服务器ID
                eventRefMail.setEventServerID(stringExceptionHandling(eid));
                //事件ID--事件数据库中的ID
                eventRefMail.setEventID(stringExceptionHandling(CalendarDBDataUtil.getEventInfoLocalIdForBid(eid,true)));
                //邮件ID
                eventRefMail.setMailServerID(stringExceptionHandling(calEventRefMailInfo.getMID()));
                //最后修改时间
                eventRefMail.setLastUpdateDate(stringExceptionHandling(calEventRefMailInfo.getLUD()));
                //是否已删除
                eventRefMail.setEnabledFlag(stringExceptionHandling(calEventRefMailInfo.getEF()));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return eventRefMail;
    }

    /**
     * Returns a callback that acts only on a SUCCESS response code. It then removes the event from
     * local storage through the given manager, or logs an error if the manager is null. In either
     * case it deletes the matching system-calendar entry.
     */
    public static ICalendarOperateCallBack getDeleteEventCallBack(final ICalendarManager calendarManager, final String id){
        return new ICalendarOperateCallBack(){
            @Override
            public void callback(ResponseInfo responseInfo) {
                // Any response code other than SUCCESS leaves the local data and the system
                // calendar as they were. responseInfo itself must be non-null.
                if(responseInfo.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS){
                    ArrayList<String> calEventIDs = new ArrayList<String>(1);
                    calEventIDs.add(id);

                    if(null!= calendarManager){
                        calendarManager.updateLocalDeleteEventDataByServerData(calEventIDs);
                    }else{
                        LogUtils.writeSystemErrorLogs(new LogInfo.Builder().logDesc("日程事件删除成功回调处理,更新失败! calendarManager 被置空").
                                logStr("事件ID= "+id).build());
                    }
                    // The system-calendar entry is deleted whether or not the manager was
                    // available for the local update.
                    deleteSystemCalendar(id);
                }
            }
        } ;
    }

    /**
     * 单日程处理
     * @param calendarAccount
     * @param curNetEventId
     * @return
     */
    public static ICalendarOperateCallBack getDeleteEventCallBack(final CalendarAccount calendarAccount, final String curNetEventId) {
        // Removes the event from the month cache at once, when the callback is built, before the
        // server answers. A failed delete therefore still leaves the event gone from that cache.
        ArrayList<String> calEventIDs = new ArrayList<String>(1);
         calEventIDs.add(curNetEventId);
         CalEventMonthProvider.cacheEventRemoveByEventId(CalUtils.getRoleAccountNo(calendarAccount),calEventIDs);
        return new ICalendarOperateCallBack(){
            @Override
            public void callback(ResponseInfo responseInfo) {
                // A null account or a response code other than SUCCESS only writes an error log
                // and returns, so local storage is not updated.
                if(null == calendarAccount || responseInfo.getResponseCode() != ResponseInfo.enumResponseCode.SUCCESS){
                    LogUtils.writeSystemErrorLogs(new LogInfo.Builder().logDesc("日程事件删除成功回调处理,更新失败! calendarManager 被置空")
                            .logStr("事件ID= "+curNetEventId).build());
                    return ;
                }

                // The manager is looked up per account through ModuleManager when the response
                // arrives, not captured in advance. The single-item ID list built above is reused
                // for it.
                ICalendarManager calendarManager = ModuleManager.get(calendarAccount,ICalendarManager.class);
                calendarManager.updateLocalDeleteEventDataByServerData(calEventIDs);
                // 非在线角色删除后同步删除系统日历中的事件
                boolean needSyncEvenctToDeviceAgain = calendarAccount.getRole() != null && !calendarAccount.getRole().isOnline();
                // The system-calendar entry is deleted only when the account has a role and that
                // role is not online. A null role skips the deletion.
                if(needSyncEvenctToDeviceAgain){
                    deleteSystemCalendar(curNetEventId);
                }


            }
        } ;
    }

    /**
     * Delegates to LocalCalendarSyncSystemCalendarManager, giving callbacks in this class a single
     * path for removing an event from the device calendar.
     */
    public static void deleteSystemCalendar(String eventID) {
        LocalCalendarSyncSystemCalendarManager.deleteSystemCalendar(eventID);
    }


    /**
     * Returns a contact with only the user ID set, and every other field left at its default. A
     * null userId gives a contact with no user ID.
     */
    public static T_ZM_ContactInfo getCalendarAccountInfo2TZMContactInfo(String userId){
        T_ZM_ContactInfo contactInfo = new T_ZM_ContactInfo();
        if (null != userId) {
            contactInfo.setUserID(userId);
        }
        return contactInfo;
    }

    /**
     * 获取日期限制定条件
     *
     * @return
     */
    public static String getDateTimeLimit(final int  day) {
        // Starts from the current time in the server's calendar zone, moves back by the given
        // number of days, and formats the start of that day with DateFormatUtil.getDateStart.
        final Calendar calendar =  TimeZoneUtil.getServerCalendar();


        // A negative day value moves the date forward. For example, day 7 applied to the 15th of a
        // month gives the start of the 8th, and day 0 gives the start of today.
        calendar.add(Calendar.DATE, -day);
        String date = DateFormatUtil.getDateStart(calendar);
        LogTools.v("TimeZone","getDateTimeLimit: %d(%s) => %s", day, TimeZoneUtil.getAppTimeZoneId(), date);
        return  date;
    }

}
