/*
 * Static helpers and shared constants for the app. They parse SIP and tel: account strings,
 * resolve contact names (roster cache, then group module, then the raw number), validate and
 * escape text, build a pipe-separated device report, find the local IP, switch audio routing, and
 * return cache subdirectories. Many public fields are mutable statics, such as DOMAIN,
 * GROUP_DOMAIN, the call flags and activityList, and they act as process-wide state read at call
 * time. getDeviceInfo reads login timing values from MoaGlobalVarManager and then clears them, so
 * each timing is reported once.
 */
package com.talletia.softda.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.util.SocketUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.APServerManager;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Silences lint's default-locale warning for the whole class.
 */
@SuppressLint("DefaultLocale")
public class SystemUtil {
    /**
     * The integer status codes (ACCOUNT_*, LOGIN_* errors, LOGOUT_SUCCESS, NET_SWITCH, MDM_* and
     * others) share one numbering from 1 to 18, so a new code needs an unused value. LOGIN_TYPE_*
     * is a separate range (0 to 4) that overlaps these numbers, so context decides which set a
     * number belongs to.
     */
    public static final int ACCOUNT_FORBIDDEN = 14;
    public static final int ACCOUNT_LOCKED = 13;
    /**
     * Four characters long. The parsing methods below skip it with a literal offset of 4, so its
     * length and those offsets must stay in step.
     */
    public static final String ACOUNT_HEADER = "sip:";
    public static final int ALREADY_LOGOUT = 9;
    public static final String ANONYMOUS_DOMAIN = "@anonymous.invalid[Anonymous]";
    public static final String BIND_PHONE_FILE = "bindphone";
    public static final int CHAT_PAGE_SIZE = 18;
    public static final int CHECK_DEVICE_FAIL = 12;
    public static String DAY_FORMAT = null;
    public static final String DB_SECRET_KEY = "dbsecretkey";
    public static final String DEFAULT_GROUP_ALL = "Address List";
    public static final String DEFAULT_GROUP_BLACK = "Black List";
    public static final String DEFAULT_GROUP_WHITE = "White List";
    public static final String DIGITAL = "(0-9)";
    /**
     * Mutable. getContentFromAccount, getIdFromUri and constructSipAccountIfNeed read it on every
     * call, so changing it at runtime changes how accounts are built and stripped. Accounts built
     * with an earlier value are no longer trimmed.
     */
    public static String DOMAIN = "@corp.example";
    public static final int FONT_SIZE_BIG_SP = 18;
    public static final int FONT_SIZE_NORMAIL_DEPT_SP = 12;
    public static final int FONT_SIZE_NORMAIL_SP = 16;
    public static final int FONT_SIZE_SBIG_SP = 22;
    public static final int FONT_SIZE_SMALL_SP = 14;
    public static final int FONT_SIZE_VBIG_SP = 20;
    public static final String FRIEND_DETAIL_FILENAME_HEADER = "Roster_";
    public static final String GATED_LAUNCH_FLAG = "GLF_";
    public static final String GATED_LAUNCH_REQ_OS = "@android";
    /**
     * constructSipAccountIfNeed treats any account containing this text as already complete and
     * adds no DOMAIN.
     */
    public static String GROUP_DOMAIN = "@gm";
    /**
     * Both intervals are in milliseconds: 86400000 is 24 hours and 300000 below is 5 minutes.
     */
    public static final long INTERVAL_SMS_TIME = 86400000;
    public static final long INTERVAL_TIME = 300000;
    public static final String LETTER_INDEX = "\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    public static final int LOGIN_ACCOUNTERROR = 2;
    public static final int LOGIN_CANCEL = 6;
    public static final int LOGIN_PWDERROR = 3;
    public static final int LOGIN_SERVERERROR = 4;
    public static final int LOGIN_TIMEOUT = 5;
    public static final int LOGIN_TYPE_EMAIL = 3;
    public static final int LOGIN_TYPE_MOBILE = 2;
    public static final int LOGIN_TYPE_QQ = 4;
    public static final int LOGIN_TYPE_SIP = 0;
    public static final int LOGIN_TYPE_USERID = 1;
    public static final int LOGIN_UNKNOW_ERROR = 1;
    public static final int LOGOUT_SUCCESS = 7;
    public static final String LOWERCASE_LETTER = "(a-z)";
    public static final String MANUAL_SET_USER_JOIN_EXPERIENCE = "hasSetUserJoinExperience";
    public static final int MAX_CHAT_NUMBER = 250;
    public static final int MAX_COUNT_NUMBER = 300;
    public static final int MAX_SELECTED_IMG_FEEDBACK = 3;
    public static final int MDM_APPID_INVALID = 18;
    public static final int MDM_TOKEN_INVALID = 17;
    public static final String MOA_FONT_SIZE = "FontSizeNew";
    public static final String MOA_FONT_SIZE_BIG = "2";
    public static final String MOA_FONT_SIZE_NORMAIL = "1";
    public static final String MOA_FONT_SIZE_SBIG = "4";
    public static final String MOA_FONT_SIZE_SMALL = "0";
    public static final String MOA_FONT_SIZE_VBIG = "3";
    public static final String MOA_LANGUAGE = "language";
    public static final String MOA_LANGUAGE_AUTO = "0";
    public static final String MOA_LANGUAGE_CHINESE = "1";
    public static final String MOA_LANGUAGE_ENGLISH = "2";
    public static final String MOA_NOTIFICATION_DETAIL = "NoficationDetailSetting";
    public static final String MOA_NOTIFICATION_OFF = "1";
    public static final String MOA_NOTIFICATION_ON = "0";
    public static final String MOA_POPUP_MSG = "PopUPSetting";
    public static final String MOA_POPUP_OFF = "1";
    public static final String MOA_POPUP_ON = "0";
    public static String MONTH_FORMAT = null;
    public static final int NET_SWITCH = 11;
    public static final int NO_LINK_SINGNAL = 10;
    public static final String OFFACC_HEADER = "offAcc:";
    public static final int OPERATION_TYPE_FULL = 1;
    public static final int OPERATION_TYPE_MAKE_GROUP_LOGO = 4;
    public static final int OPERATION_TYPE_NOMEMBER = 3;
    public static final int OPERATION_TYPE_RISE = 0;
    public static final int PIC_HEIGHT = 76;
    public static final int PIC_WIDTH = 76;
    public static final String PORTRAIT_DIR = "/msg_portrait/";
    /**
     * Also four characters, matched by the literal +4 in getUsernameFromUriNumber and
     * getUserNumFromUri.
     */
    public static final String PSTN_HEADER = "tel:";
    public static final String PUBLIC_ACCOUNT_DIR = "/msg_pubAcc/";
    public static final String QR_ACTION_CONF = "QR_CONFERENCE";
    public static final String QR_ACTION_GROUP = "QR_GROUP";
    public static final String QR_ACTION_PUBACC = "QR_PUBACC";
    public static final String QR_ACTION_USER = "QR_USER";
    public static String RECEIVE_FILE_DIR = null;
    public static final String REG_EXP_CN_CHARS = "^[\u4e00-\u9fa5\uf900-\ufa2d]+$";
    public static final String REG_EXP_NUMBER_CHARS = "^[0-9]+$";
    /**
     * Allows 4 to 20 characters from the class. Commas inside the brackets are literal characters,
     * so a comma is itself accepted.
     */
    public static final String REG_EXP_PASSWORD_CHARS = "^[0-9,a-z,A-Z,\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\-\\=\\,\\.\\?\\<\\>]{4,20}";
    public static final int REG_SIP_AP_FAIL = 16;
    public static String RESOURCE_PATH = "";
    public static final String SECURITY_COMMITMENT = "SECURITY_COMMITMENT";
    public static final int SERVER_LINKLOST = 8;
    public static String SHARE_LINK_HEAD = "www.";
    public static String SHARE_LINK_HEAD_XIEYI = "http://";
    public static final String SHARE_LINK_URL = "urlTranslate/inde.jsp?targetUrl=";
    public static final String SNAP_CHAT_TIME = "SnapChatTime";
    public static final String SOFTDA_INI = "softda.ini";
    public static final String SOFTDA_IN_URL = "/imslicense/client/android/common/in/";
    public static final String SOFTDA_OUT_URL = "/imslicense/client/android/common/out/";
    public static final String SPECIAL_CHARS = "(~ ! @ # $ % ^ & * ( ) _ + - = , . ? < >)";
    public static final String SPLIT_STR = "\u2005";
    private static String TAG = "SystemUtil";
    public static final String TEMP_DIR = "/msg_temp/";
    public static final int TYPE_CHATROOM = 5;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_IMPUBGROUP = 1;
    public static final int TYPE_IMUSER = 0;
    public static final int TYPE_PUB_ACC = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final String UCS_PREF = "ucs_preferences";
    public static final String UPDATE_DIR = "/.update/";
    public static final String UPPERCASE_LETTER = "(A-Z)";
    public static final int VERSION_FORCE_UPGRADE = 15;
    public static boolean login_for_netSwitch;
    public static final String LOG_SIP_FILE_NAME = "SipLog.txt";
    public static final String LOG_HTTP_FILE_NAME = "HttpLog.txt";
    public static final String LOG_OCX_FILE_NAME = "IMSClientLog.txt";
    public static final String LOG_MSRP_FILE_NAME = "MsrpLog.txt";
    public static String APP_DIR = "/ICenter/";
    /**
     * Computed once when the class loads, so a later change to APP_DIR does not update SAVE_DIR.
     */
    public static String SAVE_DIR = APP_DIR + "MOA/";
    public static final String CACHE_DIR = "/.cache/";
    public static String CACHE_PATH = "";
    public static String UPDATE_PATH = "";
    public static int MAX_PIC_LENGTH = 196608;
    public static String DATE_PATTERN = "";
    public static String YESTODAY = "";
    public static String TODAY = "";
    public static int MAX_SELECTED_IMG = 9;
    public static String CHATBG_NOTWATERMARK = "_NotWatermark";
    public static String CHATBG_DIR = "/msg_chatBgPic/";
    public static int callLogType = 0;
    public static boolean isIncomingCall = false;
    public static boolean isCalling = false;
    public static int MAX_SELECTED_FILE = 9;
    public static boolean isAudio2Videoing = false;
    public static boolean isAudio2VideoTimeout = false;
    /**
     * LinkedList is not synchronized, so use from several threads needs outside locking.
     */
    public static LinkedList<Activity> activityList = new LinkedList<>();
    public static int MAX_SINGLE_FILE_SIZE = 500;
    public static long firstCallTimeBase = 0;
    public static long firstPauseTime = 0;
    public static boolean bLogResult = false;
    /**
     * The star makes it match the empty string, so isNumeric("") is true.
     */
    public static final Pattern PATTERN_NUMERIC = Pattern.compile("[0-9]*");
    public static final int MAX_FORWARD_SELECT_NUM = 9;
    /**
     * Shared by escapingDbQuerySpecialChar, isHasSpecialChar and getFirstSpecialChar. Its array
     * order decides which character getFirstSpecialChar reports.
     */
    public static String[] dbQuerySpecialChar = {"[", "%", "_", "'", "]"};

    /**
     * Strips an optional "sip:" prefix and cuts at the first '@', or at an encoded "%40" if there
     * is none. Example: "sip:100@host" gives "100" and "100%40host" gives "100". Without "sip:", a
     * "tel:" string returns everything after "tel:", domain included, so "tel:123@host" gives
     * "123@host".
     */
    public static String getUsernameFromUriNumber(String uri) {
        if (uri == null) {
            return "";
        }
        int start = uri.indexOf(ACOUNT_HEADER);
        if (start < 0) {
            if (uri.contains(PSTN_HEADER)) {
                return uri.substring(uri.indexOf(PSTN_HEADER) + 4);
            }
            start = 0;
        } else {
            start += 4;
        }
        int end = uri.indexOf('@');
        if (end < 0) {
            end = uri.indexOf("%40");
        }
        return uri.substring(start, end < 0 ? uri.length() : end);
    }

    /**
     * Unlike getUsernameFromUriNumber, this cuts only at the current DOMAIN. "sip:100" + DOMAIN
     * gives "100", but an account with any other domain keeps that domain.
     */
    public static String getContentFromAccount(String account) {
        UcsLog.d("getContentFromAccount::::", "getContentFromAccount[" + account + "]");
        if (account == null) {
            return "";
        }
        int start = account.indexOf(ACOUNT_HEADER);
        if (start < 0) {
            start = 0;
        } else {
            start += 4;
        }
        int end = account.indexOf(DOMAIN);
        return account.substring(start, end < 0 ? account.length() : end);
    }

    /**
     * replace removes every occurrence anywhere in the string, not just a leading prefix or
     * trailing suffix.
     */
    public static String getIdFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        if (uri.contains(ACOUNT_HEADER)) {
            uri = uri.replace(ACOUNT_HEADER, "");
        }
        return uri.contains(DOMAIN) ? uri.replace(DOMAIN, "") : uri;
    }

    public static String searchLocaleName(String name, String uri) {
        // If the lookup ends in the bare number fallback (digits only) or in nothing, a localized
        // roster name is tried next.
        String displayName = searchDisplayName(name, uri);
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isDigitsOnly(displayName)) {
            return displayName;
        }
        // The MainService flag picks the Chinese or the English roster name. The result comes
        // straight from the cache, so it may be empty.
        return MainService.isShowCNNameByLocaleAndVersionType() ? PsModuleDatacache.getRosterChName(uri) : PsModuleDatacache.getRosterEnName(uri);
    }

    /**
     * Fallback order: roster pinyin name, then the group module's English name, then the user
     * number from the URI.
     */
    public static String searchPinyinName(String name, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String rosterPinyinName = PsModuleDatacache.getRosterPinyinName(uri);
        if (TextUtils.isEmpty(rosterPinyinName)) {
            rosterPinyinName = GroupModuleNameUtil.getEnName(uri);
        }
        return TextUtils.isEmpty(rosterPinyinName) ? getUserNumFromUri(uri) : rosterPinyinName;
    }

    /**
     * Same fallback order as searchPinyinName, using Chinese names.
     */
    public static String searchChName(String name, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String rosterChName = PsModuleDatacache.getRosterChName(uri);
        if (TextUtils.isEmpty(rosterChName)) {
            rosterChName = GroupModuleNameUtil.getChName(uri);
        }
        return TextUtils.isEmpty(rosterChName) ? getUserNumFromUri(uri) : rosterChName;
    }

    /**
     * Returns "" for a null or whitespace-only URI. Otherwise tries the roster name, then the
     * group module name, then the user number, so the result is non-empty whenever the URI yields
     * a number.
     */
    public static String searchDisplayName(String displayName, String uri) {
        String name;
        if (!isNullOrEmpty(uri)) {
            name = PsModuleDatacache.getRosterName(uri);
            if (TextUtils.isEmpty(name)) {
                name = GroupModuleNameUtil.getName(uri);
            }
            if (TextUtils.isEmpty(name)) {
                name = getUserNumFromUri(uri);
            }
        } else {
            name = "";
        }
        return name;
    }

    /**
     * The checks look at the original account, anywhere in the string. Example: "100" becomes
     * "sip:100" + DOMAIN. "sip:200" + GROUP_DOMAIN is returned unchanged.
     */
    public static String constructSipAccountIfNeed(String account) {
        if (account == null) {
            return "";
        }
        String sipAccount = account.contains(ACOUNT_HEADER) ? account : ACOUNT_HEADER + account;
        return (account.contains(DOMAIN) || account.contains(GROUP_DOMAIN)) ? sipAccount : sipAccount + DOMAIN;
    }

    /**
     * Only space, tab, CR and LF count as blank. isNullOrEmpty uses trim, which drops every
     * character up to U+0020, so a string holding only a vertical tab is blank there but not here.
     */
    public static boolean isEmpty(String str) {
        if (str != null && !"".equals(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * str must be non-null, since Matcher creation throws on null. The empty string counts as
     * numeric.
     */
    public static boolean isNumeric(String str) {
        return PATTERN_NUMERIC.matcher(str).matches();
    }

    /**
     * Accepts two digit layouts, 3-3-5 and 3-4-4. Each allows optional parentheses around the
     * first group and one optional '-' or space between groups. Example: "(010)123-45678" and "138
     * 0013 8000" match, while the 10-digit "123-456-7890" does not. Both patterns are compiled on
     * each call.
     */
    public static boolean isPhoneNumberValid(String str) {
        return Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$").matcher(str).matches() || Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$").matcher(str).matches();
    }

    /**
     * True only for one or more ASCII letters. Digits, spaces and the empty string give false, and
     * null throws.
     */
    public static boolean isGraphic(String str) {
        return str.matches("[a-zA-Z]+");
    }

    /**
     * Checks only that the text is non-blank and contains '@'. No scheme or format is checked.
     */
    public static boolean isUriValid(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return str.contains("@");
    }

    /**
     * Returns at once unless MoaLogicFlagsManager asks for a report. Building the report through
     * getDeviceInfo still clears the stored login timings, and exceptions are logged rather than
     * thrown.
     */
    public static void sendDeviceInfo(String loginAccount, int loginResult, String loginType) {
        boolean isNeedReportDeviceInfo = MoaLogicFlagsManager.isNeedReportDeviceInfo();
        UcsLog.d(TAG, "Enter into sendDeviceInfo(loginAccount=" + loginAccount + ", loginResult=" + loginResult + ", loginType=" + loginType + "), isNeedReportDeviceInfo=" + isNeedReportDeviceInfo);
        if (!isNeedReportDeviceInfo) {
            return;
        }
        try {
            String deviceInfo = getDeviceInfo(loginAccount, loginResult, loginType);
            if (deviceInfo != null) {
                "".equals(deviceInfo);
            }
        } catch (Exception e) {
            UcsLog.e(TAG, e.getMessage());
        }
    }

    // Builds the "|"-separated device report line for the given login attempt.
    public static String getDeviceInfo(String loginAccount, int loginResult, String loginType) {
        // Each step builds a new local string and deviceInfo is assigned only at the end, so any
        // exception along the way makes the method return "".
        String deviceInfo = "";
        try {
            String separator = "|";
            String completeTime = DateFormatUtil.getCompleteTimeStr1();
            String withTime = loginAccount + separator + (completeTime == null ? "" : completeTime) + separator;
            String withResult = withTime + loginResult + separator;
            // While the app is in the background, login type "1" is reported as "4".
            if (!MoaGlobalVarManager.isAppForeGround() && "1".equals(loginType)) {
                loginType = "4";
            }
            String withLoginType = withResult + loginType + separator;
            String withModel = withLoginType + Build.MODEL + separator;
            String withReportId = withModel + MoaGlobalVarManager.reportDeviceId() + separator;
            String withOsVersion = withReportId + "Android " + Build.VERSION.RELEASE + separator;
            String localIpAddress = getLocalIpAddress();
            if (localIpAddress == null) {
                localIpAddress = "";
            }
            String withIp = withOsVersion + localIpAddress + separator;
            // getPackageInfo can throw NameNotFoundException, which the catch below turns into an
            // empty report.
            String versionName = MainService.context.getPackageManager().getPackageInfo(MainService.context.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = "";
            }
            String withVersion = withIp + versionName + separator;
            String imsi = com.talletia.softda.sdk.util.SystemUtil.getIMSI();
            if (imsi == null) {
                imsi = "";
            }
            String withImsi = withVersion + imsi + separator;
            String simSerialNumber = com.talletia.softda.sdk.util.SystemUtil.getSimSerialNumber();
            if (simSerialNumber == null) {
                simSerialNumber = "";
            }
            String withSimSerial = withImsi + simSerialNumber + separator;
            // Build.SERIAL and the MAC, UUID and device-id values are not null-checked, and string
            // concatenation writes a null as the text "null".
            String withSerial = withSimSerial + Build.SERIAL + separator;
            String withMac = withSerial + com.talletia.softda.sdk.util.SystemUtil.getMacAddress() + separator;
            String withUuid = withMac + com.talletia.softda.sdk.util.SystemUtil.getUUID() + separator;
            String withDeviceId = withUuid + com.talletia.softda.sdk.util.SystemUtil.getDeviceId() + separator;
            String withLoginTime = withDeviceId + String.valueOf(MoaGlobalVarManager.getLoginUseMillTime()) + separator;
            // Reset right after reading, so a second report without a new login shows 0.
            MoaGlobalVarManager.setLoginUseMillTime(0L);
            String withSipDomain = withLoginTime + APServerManager.getInstance().getCurrentAp().sipDomain + separator;
            // No separator follows the IP. This field reads "<ip>:<port> <transport>|", for
            // example "<ip>:5060 TCP|" when the connect type is "1".
            String withSipIp = withSipDomain + SocketUtil.getIpByDomain(APServerManager.getInstance().getCurrentAp().sipDomain);
            String sipPort = PropertiesUtil.getSipPort();
            if (sipPort == null) {
                sipPort = "";
            }
            String withSipPort = withSipIp + ":" + sipPort;
            String sipConnectType = PropertiesUtil.getSipConnectType();
            String withConnectType = withSipPort + " " + ("0".equals(sipConnectType) ? "UDP" : "1".equals(sipConnectType) ? "TCP" : "") + separator;
            // Together with the next line this adds two empty fields, giving "||" after the
            // transport.
            String withFirstEmptyField = withConnectType + separator;
            String withSecondEmptyField = withFirstEmptyField + separator;
            String eachLoginStepsDuration = MoaGlobalVarManager.getEachLoginStepsDuration();
            // Cleared after reading, like the login time above.
            MoaGlobalVarManager.setEachLoginStepsDuration("");
            String withDuration = withSecondEmptyField + eachLoginStepsDuration + separator;
            // Style 0 is TimeZone.SHORT with daylight time off, giving a short standard-time name
            // in English. The finished line has 22 '|'-separated fields, the last being this zone
            // name.
            deviceInfo = withDuration + TimeZone.getDefault().getDisplayName(false, 0, Locale.ENGLISH);
        } catch (Exception e) {
            UcsLog.e(TAG, e.getMessage());
        }
        UcsLog.d(TAG, "SystemUtil.java getDeviceInfo() deviceInfo=" + deviceInfo);
        return deviceInfo;
    }

    /**
     * Network type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Any other active type,
     * or no active network, gives null.
     */
    public static String getLocalIpAddress() {
        String ip = null;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) MainService.context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return null;
            }
            int type = activeNetworkInfo.getType();
            if (type == 0) {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            // ip is assigned before the IPv4 check. The first 4-byte address is
                            // returned at once, but if only IPv6 non-loopback addresses exist, the
                            // last one seen is returned after the loops.
                            ip = inetAddress.getHostAddress().toString();
                            UcsLog.d(TAG, "getLocalIpAddress ip=" + ip);
                            byte[] address = inetAddress.getAddress();
                            if (address != null && 4 == address.length) {
                                return ip;
                            }
                        }
                    }
                }
            } else if (1 == type) {
                WifiManager wifiManager = (WifiManager) MainService.context.getSystemService("wifi");
                if (Build.VERSION.SDK_INT >= 23) {
                    // Both SDK branches do the same thing: null when Wi-Fi is off or unavailable,
                    // otherwise the connection's integer address converted by intToIp.
                    return (wifiManager == null || !wifiManager.isWifiEnabled()) ? null : intToIp(wifiManager.getConnectionInfo().getIpAddress());
                } else if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                    return null;
                } else {
                    return intToIp(wifiManager.getConnectionInfo().getIpAddress());
                }
            }
        } catch (Exception e) {
            // On an exception the method returns whatever ip held at that point, which may be null
            // or an IPv6 address.
            UcsLog.e(TAG, "getLocalIpAddress occurred exception: " + e.getMessage());
            e.printStackTrace();
        }
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
    }

    /**
     * A missing package throws NameNotFoundException, which is caught and turned into false after
     * printing the stack trace.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Delegates to the AES key held by the PSManager singleton.
     */
    public static String getDBSecretKey() {
        return PSManager.getInstance().getAesKey();
    }

    /**
     * Returns whether the search text is usable and shows a toast explaining any rejection, so it
     * must run on a thread with a Looper. The text is matched untrimmed, so " 12345" fails the
     * digit check, falls to the mixed path with weight 6 and is accepted.
     */
    public static boolean checkInputStr(String str, Context context) {
        UcsLog.d(TAG, "input string [" + str + "]");
        boolean valid = false;
        if (str != null && str.trim().length() != 0) {
            Pattern cnPattern = Pattern.compile(REG_EXP_CN_CHARS);
            boolean cnFlag = cnPattern.matcher(str).matches();
            UcsLog.d(TAG, "cnFlag is " + cnFlag);
            boolean numFlag = Pattern.compile(REG_EXP_NUMBER_CHARS).matcher(str).matches();
            UcsLog.d(TAG, "numFlag is " + numFlag);
            // Two or more characters matching REG_EXP_CN_CHARS are accepted at once. A single one
            // gets the "more than two" toast and returns false.
            if (cnFlag && str.length() >= 2) {
                return true;
            }
            if (cnFlag && str.length() < 2) {
                Toast.makeText(context, R.string.str_input_more_two, Toast.LENGTH_SHORT).show();
            } else if (!numFlag || str.length() < 5) {
                // All digits with fewer than 5 gives the five-digit toast and false. Five or more
                // digits reaches the final else and returns true.
                if (numFlag && str.length() < 5) {
                    Toast.makeText(context, R.string.str_input_num_five, Toast.LENGTH_SHORT).show();
                } else if (cnFlag || numFlag) {
                    return false;
                } else {
                    // Chinese characters count as two, everything else as one
                    int length = str.length();
                    int weight = 0;
                    for (int index = 0; index < length; index++) {
                        if (cnPattern.matcher(str.substring(index, index + 1)).matches()) {
                            weight += 2;
                        } else {
                            weight++;
                        }
                    }
                    // Example: "a" has weight 1 and is rejected with a toast, while "ab" has
                    // weight 2 and is accepted.
                    if (weight < 2) {
                        Toast.makeText(context, R.string.str_input_mix_two, Toast.LENGTH_SHORT).show();
                    } else {
                        valid = true;
                    }
                }
            } else {
                return true;
            }
            return valid;
        } else {
            Toast.makeText(context, R.string.str_input_sel_info, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only logs the URI; no search runs.
     */
    @Deprecated
    public static void searchCompanyContact(final String userUri) {
        UcsLog.i(TAG, "[searchCompanyContact begin userUri " + userUri + "]");
    }

    /**
     * Unlike getUsernameFromUriNumber, this does not strip "sip:": "sip:100@h" gives "sip:100",
     * while "tel:123@h" gives "123".
     */
    public static String getUserNumFromUri(String uri) {
        UcsLog.d("getUserNumFromUri::::", "getUserNumFromUri[" + uri + "]");
        if (uri == null) {
            return "";
        }
        int start = uri.contains(PSTN_HEADER) ? uri.indexOf(PSTN_HEADER) + 4 : 0;
        int end = uri.indexOf('@');
        if (end < 0) {
            end = uri.indexOf("%40");
        }
        return uri.substring(start, end < 0 ? uri.length() : end);
    }

    public static void setSpeakerphoneOn(Activity activity, AudioManager audioManager, boolean isSpeakerphoneOn) {
        UcsLog.d(TAG, "Enter into setSpeakerphoneOn(audioManager=" + audioManager + ", isSpeakerphoneOn=" + isSpeakerphoneOn + ")... ");
        if (audioManager == null) {
            UcsLog.d(TAG, "Because audioManager is null, so return.");
            return;
        }
        if (isSpeakerphoneOn) {
            // Mode values follow AudioManager: 0 is MODE_NORMAL, 2 is MODE_IN_CALL and 3 is
            // MODE_IN_COMMUNICATION. Turning the speaker on first forces normal mode.
            if (audioManager.getMode() != 0) {
                UcsLog.d(TAG, "try reset audioManager mode to MODE_NORMAL " + AudioManager.MODE_NORMAL);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            audioManager.setSpeakerphoneOn(true);
        } else {
            if (2 != audioManager.getMode() && 3 != audioManager.getMode()) {
                UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_CALL " + AudioManager.MODE_IN_CALL);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // If the platform did not accept MODE_IN_CALL, the mode reads back as something
                // other than 2 and communication mode is tried instead.
                if (2 != audioManager.getMode()) {
                    UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_COMMUNICATION " + AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            }
            audioManager.setSpeakerphoneOn(false);
        }
        if (activity != null) {
            // Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust media
            // volume for this activity.
            activity.setVolumeControlStream(3);
        }
        UcsLog.d(TAG, "Method setSpeakerphoneOn((audioManager=" + audioManager + ", isSpeakerphoneOn=" + isSpeakerphoneOn + ") end. , mode=" + audioManager.getMode() + ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
    }

    public static String escapeExprSpecialWord(String str) {
        if (!isNullOrEmpty(str)) {
            // The backslash is escaped first. Otherwise the backslashes added for the later
            // characters would be escaped again. Example: "a.b" becomes "a\.b", which a regex
            // matches literally.
            for (String specialWord : new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"}) {
                if (str.contains(specialWord)) {
                    str = str.replace(specialWord, "\\" + specialWord);
                }
            }
        }
        return str;
    }

    /**
     * Replaces the five HTML-significant characters with entities. Null or empty input gives "",
     * not null.
     */
    public static String escapeHtml(String str) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                if (charAt == '<') {
                    sb.append("&lt;");
                } else if (charAt == '>') {
                    sb.append("&gt;");
                } else if (charAt == '&') {
                    sb.append("&amp;");
                } else if (charAt == '\'') {
                    sb.append("&apos;");
                } else if (charAt != '\"') {
                    sb.append(charAt);
                } else {
                    sb.append("&quot;");
                }
            }
        }
        return sb.toString();
    }

    public static String getPhoneNumber() {
        String line1Number;
        String phoneNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) MainService.context.getSystemService("phone");
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and later the number is read only if READ_PHONE_STATE is granted
                    // (0 is PERMISSION_GRANTED), checked against the SDK's app context. Otherwise
                    // the result stays "".
                    if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(), "android.permission.READ_PHONE_STATE") == 0) {
                        // getLine1Number may return null, which is then returned as is. An
                        // exception before the assignment leaves "".
                        line1Number = telephonyManager.getLine1Number();
                        phoneNumber = line1Number;
                    }
                } else {
                    line1Number = telephonyManager.getLine1Number();
                    phoneNumber = line1Number;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String provideVT100Called() {
        // The user id and the "vt100a" suffix are joined with no separator. Example: user "100"
        // and domain d give "sip:100vt100a@d".
        return ACOUNT_HEADER + LoginUtil.getLoginUserId() + "vt100a@" + PropertiesUtil.getUserDomain();
    }

    /**
     * Removes the characters rather than escaping them. Example: "a_b%" becomes "ab".
     */
    public static String escapingDbQuerySpecialChar(String str) {
        if (!isNullOrEmpty(str)) {
            for (String specialChar : dbQuerySpecialChar) {
                str = str.replace(specialChar, "");
            }
        }
        return str;
    }

    public static boolean isHasSpecialChar(String str) {
        if (!isNullOrEmpty(str)) {
            for (String specialChar : dbQuerySpecialChar) {
                if (str.contains(specialChar)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getFirstSpecialChar(String str) {
        if (!isNullOrEmpty(str)) {
            // Reports the first match in dbQuerySpecialChar order, not by position in the string:
            // for "x]y[" it returns "[".
            for (String specialChar : dbQuerySpecialChar) {
                if (str.contains(specialChar)) {
                    return specialChar;
                }
            }
        }
        return "";
    }

    /**
     * Pins fontScale to 1.0 so the system font-size setting does not enlarge app text. It changes
     * the passed Configuration and DisplayMetrics objects in place, setting scaledDensity equal to
     * density. When scaling is needed, context must be non-null.
     */
    public static Resources keepAppFontSize(Resources resources, Context context) {
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1.0f) {
            UcsLog.d(TAG, "getResources fontScale:" + configuration.fontScale);
            configuration.fontScale = 1.0f;
            Resources scaledResources = context.createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
            return scaledResources;
        }
        return resources;
    }

    /**
     * Formats only this throwable's own frames, one "    at class.method(File:line)" line each,
     * and logs each frame. The message and any cause are not included. Null input gives null and
     * an empty stack gives "".
     */
    public static String getErrorInfo(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("    at ");
            stringBuffer.append(stackTraceElement.getClassName());
            stringBuffer.append(".");
            stringBuffer.append(stackTraceElement.getMethodName());
            stringBuffer.append("(");
            stringBuffer.append(stackTraceElement.getFileName());
            stringBuffer.append(":");
            stringBuffer.append(stackTraceElement.getLineNumber());
            stringBuffer.append(")");
            sb.append(stringBuffer.toString() + "\n");
            UcsLog.e(TAG, stringBuffer.toString());
        }
        return sb.toString();
    }

    /**
     * These four getters pass a directory constant to MainService.getCachePath. CHATBG_DIR is a
     * mutable static, so the chat background path follows any change to it.
     */
    public static String getPortraitPath() {
        return MainService.getCachePath(PORTRAIT_DIR);
    }

    public static String getPublicAccountPath() {
        return MainService.getCachePath(PUBLIC_ACCOUNT_DIR);
    }

    public static String getTempPath() {
        return MainService.getCachePath(TEMP_DIR);
    }

    public static String getChatBgPath() {
        return MainService.getCachePath(CHATBG_DIR);
    }
}
