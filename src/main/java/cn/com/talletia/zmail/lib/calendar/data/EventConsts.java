/*
 * Names the keys, column names and code values that calendar event, invitation and permission data
 * use, so every reader and writer of those maps and rows shares one spelling. Several groups carry
 * small string codes: invite status "0", "1" and "2", sync marker CDT "0" to "3", enabled flag "Y"
 * or "N", and memo status "1" or "2". Some names share a value: IEID and INVITE_IEID are the same
 * column, and STATUE_* match S_* one for one, so either spelling reads the same data.
 */
package cn.com.talletia.zmail.lib.calendar.data;

public class EventConsts {
    public static final String SUID= "SUID";
    /**
     * Appended to a date-only string to get the first and last second of that day, for example
     * "yyyy-MM-dd" + SUFFIX_DATE_START gives "yyyy-MM-dd 00:00:00".
     */
    public static final String SUFFIX_DATE_START= " 00:00:00";
    public static final String SUFFIX_DATE_END= " 23:59:59";
    public static final String SUNAME= "SUName";
    public static final String SUNO= "SUNO";
    public static final String EID= "EID";
    public static final String ESDATE= "ESDate";
    public static final String EEDATE= "EEDate";
    public static final String REPEAT_TYPE= "RepeatType";
    public static final String TITLE= "Title";
    public static final String CONTENT= "Content";
    public static final String ADDRESS= "Address";
    public static final String ETYPE= "EType";
    public static final String EDATE= "EDate";
    public static final String CDT= "CDT";

    /**
     * Same text as INVITE_IEID, so both constants address one field.
     */
    public static final String IEID="invited_calendar_id";
    public static final String INVITE_IEID="invited_calendar_id";
    public static final String INVITE_SEID="send_calendar_id";
    public static final String INVITE_STATUS="invite_status";
    public static final String INVITE_M="refuse_reason";
    public static final String INVITE_IUNO="invited_uno";
    public static final String INVITE_SUNO="send_uno";
    public static final String INVITE_LUD="last_update_date";
    public static final String INVITE_ENABLED_FLAG="enabled_flag";
    public static final String INVITE_NEED_DEAL = "is_need_deal";
    public static final String INVITE_CREATE_BY = "create_by";
    /**
     * Invite handling states; S_WAIT_HANDLE, S_RECEIVE and S_REFUSE below hold the same three
     * values.
     */
    public static final String STATUE_WAIT_HANDLE= "0";
    public static final String STATUE_RECEIVE= "1";
    public static final String STATUE_REFUSE= "2";
    public static final String TZCODE= "TZCode";
    /**
     * Several codes in one string, each ending in ";", so a check can look for a code followed by
     * ";" inside it.
     */
    public static final String TAKEUP_REPEAT_CODE= "2200005;1300002;1300056;";
    /**
     * These two are not final, unlike the rest, so any code can assign them at runtime and readers
     * see the new value.
     */
    public static String INVITE_DELAY_CODE="1300051";
    public static String INVITE_CANCEL_CODE="1300050";

    public static final String ENABLED_FLAG="EnabledFlag";
    public static final String ENABLED_FLAG_YES="Y";
    public static final String ENABLED_FLAG_NOT="N";
    public static final String EMAIL_ACCOUNT_ID= "EMailAccountID";

    public static final String SERVERID= "BID";
    public static final String INVITE_SERVER_ID= "ServerId";
    public static final String ESTATUS= "EStatus";
    public static final String REPEAT_END= "RepeatEnd";
    public static final String REPEAT_END_DATE= "RepeatEndDate";

    public static final String EXTRA_PERSON="person";
    public static final String USER_ID="UserID";
    public static final String CREATE_BY= "CreateBy";
    public static final String LAST_UPDATE_BY= "LastUpdateBy";
    public static final String IS_PRIVATE= "IsPrivate";
    public static final String IS_DEALED= "IsDealed";
    public static final String INVITE_INFOS= "inviteInfos";
    public static final String TAGS= "TAGS";
    public static final String TZ= "TZ";
    public static final String SYNNO= "SYNNO";
    public static final String PUSERS= "PUsers";
    public static final String NPUSERS= "NPUsers";
    public static final String CREATE_DATE= "CreateDate";
    public static final String LAST_UPDATE_DATE= "LastUpdateDate";
    public static final String EXTINFO= "EXTINFO";
    public static final String IS_SUBMIT= "IsSubmit";
    public static final String SK= "SK";
    public static final String SU= "SU";
    /**
     * Values that the CDT column takes; a row carries exactly one of these four strings.
     */
    public static final String CDT_NOT_ASYNS= "2";
    public static final String CDT_ASYNS= "1";
    public static final String CDT_MORMAL= "0";
    public static final String CDT_SYS_ASYNS= "3";
    public static final String SU_EMAIL = "SUEmail";
    /**
     * Three consecutive int ids for the all, handled and unhandled filters, kept distinct so one
     * switch can tell them apart.
     */
    public static final int EVENT_FILTER_ALL = 0x1901;
    public static final int EVENT_FILTER_HANDLED = 0x1902;
    public static final int EVENT_FILTER_UNHANDLE = 0x1903;
    public static final String S_WAIT_HANDLE = "0";
    public static final String S_RECEIVE = "1";
    public static final String S_REFUSE = "2";
    public static final String ID= "ID";
    public static final String RF_HANDLE = "Y";
    public static final String RF_UNHANDLE = "N";
    public static final String EVENT_ID= "eventId";
    public static final String LOCAL_UPDATE_TIMESTAMP = "LOCAL_UPDATE_TIMESTAMP";
    public static final String LOCAL_CREATE_TIMESTAMP = "LOCAL_CREATE_TIMESTAMP";
    public static final String EVENT_SERVER_ID = "eventServerId";
    /**
     * Authorization levels as strings "1", "2" and "4"; compare them as text, not as numbers.
     */
    public static final String AUTH_TYPE_ADMIN = "1";
    public static final String AUTH_TYPE_VISIT= "2";
    public static final String AUTH_TYPE_VISIT_DETAIL= "4";
    public static final String NO_AUTH_PERMISSION= "1300036";
    public static final String CODE_OUT_OF_NUMBER_LIMIT= "1300037";
    public static final String MEMO_S_TODO= "1";
    public static final String MEMO_S_COMPLETED= "2";
    /**
     * Upper bound on the number of admin grants, held as an int for direct comparison with a
     * count.
     */
    public static final int AUTH_ADMIN_COUNT_MAX= 30;
}
