/*
 * Holds the string constants shared across the app, such as intent and bundle keys, separators,
 * file suffixes, regex patterns and duration formats, together with independent static helpers for
 * ids, masking, truncation, parsing and path checks. Two helpers keep state between calls:
 * getUniqueStrId advances the idSeq counter inside a class-level lock, and getEnterKeyString
 * caches its result in enterKeyString. getFileSource reads string resources through
 * MainService.context, so that context must be set before it is called.
 */
package com.talletia.softda.sdk.util;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    public static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String STR_MIUI_FLAG = "setExtraFlags";
    public static final String STR_MIUI_PROP = "build.prop";
    public static final String STR_MEIZU_FLAG = "meizuFlags";
    public static final String MIUI_LAYOUT = "android.view.MiuiWindowManager$LayoutParams";
    public static final String MIUI_BAR_MODE = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";
    public static final String MEIZU_BAR_MODE = "MEIZU_FLAG_DARK_STATUS_BAR_ICON";
    public static final String STR_Flyme = "Flyme";
    /**
     * Requires a leading digit 4 to 9, a dot, then one or more digit groups that each end in a
     * dot, then any non-space tail; "6.1.0" matches, while "6.1" fails because its second group
     * has no trailing dot and "3.1.0" fails on the first digit.
     */
    public static final String STR_Flyme_REGEX = "^[4-9]\\.(\\d+\\.)+\\S*";

    public static final String ICENTER_APP_NAME = "icenter";
    public static final String ICENTER_APP_IEPMS = "iepms";
    public static final String ICENTER_APP_SUPPLIER = "supplier";
    public static final String ICENTER_APP_SUBCONTRACTOR = "subcontractor";
    public static final String ICENTER_APP_CHANNEL = "channel";
    public static final String ICENTER_APP_CT_YUN = "ctyun";

    static public final int CH_DOT = 46; // '.'

    public static final String IMG_JPEG = "jpeg";

    public static final String GROUP_URI = "groupUri";

    public static final String DIALOGUE_URI = "DialogueURI";

    public static final String STR_ETEAM_CH = "\u7ffc\u4f01\u529e\u516c";

    public static final String STR_ETEAM_EN = "eTeam";

    public static final String PUB_ACC = "PUB_ACC";

    public static final String PUB_ACC_ID = "PUB_ACC_ID";

    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    public static final String STR_STAR = "*";

    /**
     * Backslash-escaped because String.split takes a regex, and a bare star is not a valid pattern
     * on its own.
     */
    public static final String STR_STAR_SPLIT = "\\*";

    /**
     * Matches 5 to 20 digits, optionally followed by a star and 1 to 6 more digits; "12345*67"
     * matches, and "1234" is too short.
     */
    public static final String NUMBER_PATTERN = "\\d{5,20}(\\*\\d{1,6})?";

    public static final String NET_PATTERN_HTTP = "(([hH][tT]{2}[pP]://|[wW]{3}\\.)?(([-A-Za-z0-9_]+\\.)+"
            + "[a-zA-Z]{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP]://)?[0-9]"
            + "{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";

    public static final String NET_PATTERN_HTTPS = "(([hH][tT]{2}[pP][sS]://)(([-A-Za-z0-9_]+\\.)+[a-zA-Z]"
            + "{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP][sS]://)[0-9]{1,3}"
            + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";

    public static final String EMAIL_PATTERN = "([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)(\\.[a-zA-Z]{1,})";

    /**
     * Escaped for String.split, because a bare "|" is an empty alternation that would split
     * between every character.
     */
    public static final String STR_NAME_SPLIT = "\\|";

    public static final String STR_SENDER_URI = ";senderUri=";

    public static final String STR_MSG_ID = ";msgid=";

    public static final String STR_BOTTOM_LINE = "_";

    public static final String STR_TIME_SPLIT = ":";

    public static final String STR_TIME_ZERO_SEC = "00";

    public static final String STR_TIME_ZERO_MIN = "0:";

    public static final String STR_TIME_ZERO = "0";

    /**
     * The zero padding is written into the format strings themselves, so callers pick one by digit
     * count; for example FORMAT_1 with 7 gives "0:07".
     */
    public static final String VIDEO_DURATION_FORMAT_0 = "0:%d";

    public static final String VIDEO_DURATION_FORMAT_1 = "0:0%d";

    public static final String VIDEO_DURATION_FORMAT_2 = "00:%d";

    public static final String VIDEO_DURATION_FORMAT_3= "00:0%d";

    /**
     * Pads both fields; with 3 and 5 this gives "03:05", whereas FORMAT_6 with 12 and 5 gives
     * "12:05".
     */
    public static final String VIDEO_DURATION_FORMAT_4 = "0%d:0%d";

    public static final String VIDEO_DURATION_FORMAT_5 = "0%d:%d";

    public static final String VIDEO_DURATION_FORMAT_6 = "%d:0%d";

    public static final String VIDEO_DURATION_FORMAT_7 = "%d:%d";

    public static final String STR_SENDER_NAME = ";senderName=";

    public static final String STR_CAHT_URI = ";chatUri=";

    public static final String STR_CAHT_NAME = ";chatName=";

    public static final String STR_SENDER_NAME_EN = ";senderNameEn=";

    public static final String STR_PNG = ".png";

    public static final String STR_JPG = ".jpg";

    public static final String STR_GIF = ".gif";

    public static final String STR_JPEG = ".jpeg";

    public static final String STR_YUV = ".yuv";

    public static final String STR_SOURCE = ";source=";

    public static final String STR_CUT = ";cut=";

    public static final String STR_MOSAIC = ";mosaic=";

    public static final String STR_BRUSH = ";brush=";

    public static final String STR_WORD = ";word=";

    public static final String STR_MIN = "'";

    public static final String STR_SECOND = "\"";

    public static final String STR_LESS_SIGN = "<";

    public static final String STR_GREATER_SIGN = ">";

    public static final String STR_OK = "OK";

    public static final String STR_EMPTY = "";

    public static final String STR_QUESTION_MARK = "?";

    public static final String STR_SEMICOLON = ";";

    public static final String STR_BIG_BRACKET_LEFT = "[";

    public static final String STR_BIG_BRACKET_RIGHT = "]";

    public static final String STR_BRACKET_LEFT = "(";

    public static final String STR_BRACKET_RIGHT = ")";

    public static final String STR_PERCENT = "%";

    public static final String STR_AMP = "&";

    public static final String STR_JIN = "#";

    public static final String STR_SLASH = "/";

    public static final String STR_BACK_SLASH = "\\";

    public static final String STR_FAVORITE_VIDEO_STAT = "5_";

    public static final String STR_MAIL_TO = "mailto:";

    public static final String STR_SMS_TO = "smsto:";

    public static final String STR_TEL_TO = "tel:";

    public static final String STR_MAILTO = "mailto:";

    public static final String STR_TEL = "tel:";

    public static final String STR_COLON = ":";

    public static final String STR_COMMA = ",";

    public static final String STR_NEXT_LINE = "\n";

    public static final String STR_ENTER = "\r\n";

    public static final String STR_FILE_START = "file://";

    public static final String STR_HTTP_PREFIX = "http://";

    public static final String STR_HTTPS_PREFIX = "https://";

    public static final String STR_MOA_ENCRYPT_SUFFIX = "enc";

    public static final String STR_ENCRYPT_SUFFIX = "_enc";

    public static final String STR_SMALL_PIC_SUFFIX = "_s";

    public static final String PORTRAIT_SQUARE = "_square";

    public static final String STR_VERTICAL_LINE = "|";

    public static final String STR_VIEW = "view";

    public static final String STR_URI = "uri";

    public static final String STR_VT = "vt";

    public static final String STR_PUBACC = "/mpp_fs/MsgView";

    public static final String STR_TRUE = "true";

    public static final String STR_FALSE = "false";

    public static final String STR_ONE = "1";

    public static final String VIDEO_RESOLUTION = "video_resolution";

    /**
     * Accepts only runs of ASCII digits from start to end, so "0930" matches and "9:30" does not.
     */
    public static final String TOP_TIME_REGEX = "^[0-9]*$";

    public static final String STR_POINT = ".";

    public static final String STR_FORMAT_A_Z = "[A-Z]";

    public static final String STR_FORMAT_A_9 = "[a-zA-Z0-9]";

    public static final String STR_HORIZONTAL_STROKE = "-";

    public static final String STR_ICENTER = "iCenter";

    public static final String STR_GIT_ENC = "gif_enc";

    public static final String STR_ZIP = ".zip";

    public static final String STR_WIKI_PAGE = "wiki/page";

    public static final String STR_NAME_EN = "name_en";

    public static final String STR_NAME = "name";

    public static final String STR_SWF = ".swf";

    public static final String STR_ROW_UP = "↑";

    public static final String STR_TON = "、";

    public static final String STR_YEAR_CH = "\u5e74";

    public static final String STR_ADD_ONE = " +1";

    public static final String STR_CHONG = " ~ ";

    public static final String STR_EQUAL = "=";

    public static final String STR_WMARK = "wmark=";

    public static final String STR_MLANG = "mlang=";

    public static final String STR_AVI = ".avi";

    public static final String STR_3GP = ".3gp";

    public static final String STR_WMV = ".wmv";

    public static final String STR_VOB = ".vob";

    public static final String STR_FLV = ".flv";

    public static final String STR_OGG = ".ogg";

    public static final String STR_MP4 = ".mp4";

    public static final String STR_MILLIN_SEC = "ms";

    public static final String STR_GIF_SUFFIX = ".gif";

    public static final String STR_CH = "zh";

    public static final String STR_EN = "en";

    public static final String STR_CH_NAME_PREFIX = "zh=";

    public static final String STR_EN_NAME_PREFIX = "en=";

    public static final String FOLLOW_SYSTEM_LANGUAGE_EN = "Follow iCenter Language";

    public static final String FOLLOW_SYSTEM_TAG_LAN_EN = "English";

    public static final String FOLLOW_SYSTEM_TAG_LAN_ZH = "Simplified Chinese";

    public static final String STR_CMD_SPLIT = " ";

    public static final String CMD_AT = "@";

    public static final String CMD_ON = "1";

    public static final String CMD_OFF = "0";

    public static final String CMD_AUTO_SEND_TXT_MSG = "moasendtxtmsg";

    public static final String CMD_CHECK_SBC_ENV = "cmd_checksbcenv";

    public static final String CMD_CHECK_SBC_ENV_ALL = "cmd_checksbcenv all";

    public static final String CMD_COPY_DB = "moamoa12";

    public static final String CMD_VIEW_IMAGE_DIM = "moamoa13";

    public static final String CMD_RESET_COMPRESS_TYPE = "moamoa14";

    public static final String CMD_RESET_FILE_TRANS_FLASH = "moamoa15";

    public static final String CMD_RESET_LOG = "moamoa16";

    public static final String CMD_GET_LOG_ALL_TIME = "moagetlogtime";

    public static final String CMD_GET_LOG_LEVEL = "getllv";

    public static final String CMD_SET_LOG_LEVEL = "resetllv";

    public static final String CMD_PCM = "resetUCSPPCM";

    public static final String CMD_RESET_CS = "resetcs";

    public static final String CURRENT_MSG_ID = "currentMsgId";

    public static final String FIRST_MSG_ID = "firstMsgId";

    public static final String SYSTEM_TRANSLATE_SESSION_URI = "SystemTranslateSessionURI";

    public static final String SYSTEM_CONVERT_TO_TXT_SESSION_URI = "SystemConvertToTxtSessionURI";

    public static final String OPEN_CAMERA = "openCamera";

    public static final String CHOSE_IMAGE = "image";

    public static final String CHOSE_IMAGE_LIST = "imgList";

    public static final String JOIN_MEETING_AUTO_OPEN_MIC = "join_meeting_auto_open_mic_new";

    public static final String JOIN_MEETING_AUTO_OPEN_CAMERA = "join_meeting_auto_open_CAMERA_new";

    public static final String JOIN_MEETING_NUMBER_AND_TIME = "join_meeting_number_and_time";

    public static final String CHAT_TAG = "ChatTag";

    public static final String CHAT_TYPE = "ChatType";

    public static final String RED_COLOR = "#F46262";

    public static final String FORWARD = "forward";

    public static final String MOA_QR_CODE_STRING_START = "moa://";

    public static final String DRAWABLE_DIR = "drawable";

    public static final String ICON_DEFAULT_HEADER = "icon_default_header_640_360.yuv";

    public static final String FROM_ACITIVITY = "fromActivity";

    public static final String CHAR_SET_UTF_8 = "UTF-8";

    public static final String PARENT_MSG_ID = "parentMsgId";

    public static final String PARENT_MSG_CHAT_ROOM_URI = "parentMsgChatRoomUri";

    public static final String MSG_COLLECTION_TRANS_USE_ID = "_trans_";

    public static final String MSG_COLLECTION_PART_USE_ID = "_part_";

    public static final String MSG_COLLECTION_CONVERT_USE_ID = "avconv";

    public static final String SELECTED_IMGS = "selectedImgs";

    public static final String SELECTED_VIDEOS = "selectedVideos";

    public static final String IS_FROM_SEARCH = "isFromSearch";

    public static final String IS_FROM_CHAT_FILES = "isFromChatFiles";

    public static final String CHAT_TYPE_OF_SELECTIMG = "chatType";

    public static final String TAG_WE_CONTACT_FRAGMENT = "WeContactFragment";

    public static final String TAG_SESSION_FRAGMENT = "SessionFragment";

    public static final String TAG_IMAGE_VIEW = "NewImageViewActivity";

    public static final String IM_LINK_MSG = "linkMsg";

    public static final String JUMP_FROM = "jumpFrom";

    public static final String IS_JUMP_TO_MAIN_WHEN_BACK = "isJumpToMainWhenBack";

    public static final String DEFAULT_ID_FOR_GROUP_LOGO = "00000000";

    public static final String EDIT_BEFORE_PATH_ARRAY = "mEditBeforeImagePathArray";

    public static final String EDIT_IMAGE_FILE_NAME = "iCenterImageTemp/";

    public static final String EDIT_LATER_PATH_ARRAY = "mEditLaterImagePathArray";

    public static final String EDIT_IAMGE_INFO_LIST = "editImageInfoList";

    public static final String EDIT_IAMGE_TEXT = "editImageText";

    public static final String EDIT_IAMGE_MOSAIC = "editImageMosaic";

    public static final String EDIT_IAMGE_CLIP = "editImageClip";

    public static final String EDIT_IAMGE_DOODLE = "editImageDoodle";

    public static final String TIME = "time";

    public static final String ISSILENTPLAY = "isSilentPlay";

    public static final String VERSION_FLAG = "_v";

    public static final String IM_MESSAGE = "ImMessage";

    public static final String SELECTED_LOCAL_FILES = "SELECTED_LOCAL_FILES";
    public static final String SELECTED_LOCAL_FILES_SIZE = "SELECTED_LOCAL_FILES_SIZE";
    public static final String SELECTED_LOCAL_FILES_COUNT = "SELECTED_LOCAL_FILES_COUNT";

    public static final String SPACE_ID = "spaceId";

    public static final String DISPLAY_NAME = "displayName";

    public static final String EDIT_LATER_PATH_URI = "editLaterImgUri";

    public static final String EDIT_BEFORE_PATH_URI = "editBeforeImgUri";

    public static final String STR_MORE_THAN_99 = "99+";

    /**
     * Sequence that getUniqueStrId increments under its class lock; it is boxed, so each ++ swaps
     * in a new Integer.
     */
    private static volatile Integer idSeq = 0;

    public static final String KEY_CONF_SIP_SETTING = "key_conf_sip_setting";

    public static final String KEY_CONF_ADDRESS_SETTING = "key_conf_address_setting";

    public static final String KEY_TRACE_MSG_ID = "msgid=";

    public static final String KEY_TRACE_MSG_TYPE = "msgType=";

    public static final String KEY_TRACE_MSG_BODY = "msgBody=";

    public static final String KEY_TRACE_MSG_TIME = "msgTime=";

    /**
     * Cache for getEnterKeyString; it stays null until the first call fills it.
     */
    private static String enterKeyString = null;

    /**
     * 获取唯一有意义的字符串
     */
    public static synchronized String getUniqueStrId() {
        // The timestamp text comes from TimeUtil; the counter suffix is what tells apart ids made
        // within the same timestamp.
        String timestr = TimeUtil.getCompleteTimeStr1();
        // Formats the counter modulo 4096 as three zero-padded lowercase hex digits, e.g. 10
        // becomes "00a" and 4106 wraps to "00a" as well, so ids repeat only if 4096 calls share
        // one timestamp.
        return String.format("%s%03x", timestr,idSeq++%4096);


    }

    /**
     * Maps an origin code from 1 to 8 to a localized label; any other code, including 0 and
     * negatives, falls back to the same label as code 1.
     */
    public static String getFileSource(int os) {
        String displayName = null;
        switch (os) {
            case 1:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_widows_pc);
                break;
            case 2:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_widows_web);
                break;
            case 3:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_linux_pc);
                break;
            case 4:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_linux_web);
                break;
            case 5:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_android);
                break;
            case 6:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_iphone);
                break;
            case 7:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_ipad);
                break;
            case 8:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_cloud);
                break;
            default:
                displayName = MainService.context.getResources().
                        getString(R.string.str_file_origin_widows_pc);
                break;
        }
        return displayName;
    }

    /**
     * Returns true only when the path names an existing file whose extension is one of the video
     * suffixes; a null path returns false before any file access.
     */
    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith(StringUtils.STR_FILE_START)) {
            path = path.substring(7);
        }
        File file = new File(path);
        // Existence is checked before the name, so a correctly named file that is missing still
        // returns false.
        if (!file.exists()) {
            return false;
        }
        // Lowercased only for the suffix test, so "CLIP.MP4" counts as a video.
        String tmp = path.toLowerCase();

        return tmp.endsWith(STR_MP4) || tmp.endsWith(STR_AVI)
                || tmp.endsWith(STR_WMV) || tmp.endsWith(STR_3GP)
                || tmp.endsWith(STR_VOB) | tmp.endsWith(STR_FLV)
                || tmp.endsWith(STR_OGG) || tmp.endsWith(STR_SWF);
    }

    /**
     * True for both null and a zero-length string, as TextUtils.isEmpty defines it.
     */
    public static boolean isEmpty(String str){
        return TextUtils.isEmpty(str);
    }

    /**
     * Masks a value and appends its original length, for example "13812345678" becomes
     * "138*678_11", "abcde" becomes "*de_5", "abc" becomes "*c_3", and "a" becomes "*_1"; null is
     * returned unchanged.
     */
    public static String shieldWithStar(String str) {
        if (str != null) {
            String num = "*";
            int length = str.length();
            // Only values longer than six characters keep a visible prefix, so the star never
            // covers fewer than one character.
            if(length > 6){
                num = str.substring(0,3) + "*" + str.substring(length-3);
            }else if(length > 3) {
                num = "*" + str.substring(3);
            }else if(length > 1){
                num = "*" + str.substring(length-1);
            }
            str = num + "_" +length;
        }
        return str;
    }

    /**
     * Builds the string once and then reuses the cached value on later calls.
     */
    public static String getEnterKeyString(){
        if(TextUtils.isEmpty(enterKeyString)){
            // The literal is backslash, u, a; unicode2String parses "a" as hex 0x0A, giving a
            // single line-feed character.
            enterKeyString = unicode2String("\\ua");
        }
        return enterKeyString;
    }

    public static String unicode2String(String unicodeStr){
        StringBuffer stringBuffer = new StringBuffer();
        String[] hexs = unicodeStr.split("\\\\u");
        for (int i = 1; i < hexs.length; i++) {
            // Each whole segment must be hex, so trailing text such as "0041z" throws
            // NumberFormatException; values above 0xFFFF are truncated by the char cast.
            int hex = Integer.parseInt(hexs[i], 16);
            stringBuffer.append((char)hex);
        }
        return stringBuffer.toString();
    }

    /*
    * Cuts str to at most maxBytesLength UTF-8 bytes, trying not to split a multi-byte character.
    * */
    public static String leftStr(String str,int maxBytesLength){
        // Null input or a non-positive limit both give "" instead of throwing.
        String leftStr = "";
        if(str == null || maxBytesLength <= 0){
            return leftStr;
        }
        String chineseFormat = "utf-8";
        Charset charset = Charset.forName(chineseFormat);
        byte[] strBytes = str.getBytes(charset);
        // Strings that already fit are returned as the same instance, with no re-encoding.
        if(maxBytesLength >= strBytes.length){
            return str;
        }
        // Three is the byte length of a UTF-8 CJK character; the loops try cut points up to five
        // bytes back and fragment lengths up to six bytes.
        int chineseNum = 3;
        for(int i = 0;i < chineseNum * 2;i++){
            for(int j = 1;j <= chineseNum * 2;j++){
                // d is where a j-byte fragment starts that ends exactly i bytes before the limit;
                // when d goes negative the fragment would begin before the first byte, so longer
                // ones for this i are skipped.
                int d = maxBytesLength - j - i;
                if(d < 0){
                    break;
                }
                String newStr = new String(strBytes,d,j,charset);
                // A fragment that contains a split character decodes with a replacement char,
                // which the original string does not contain, so a match means the cut i bytes
                // back falls on a character boundary. For "a" followed by one 3-byte character and
                // "b" with a limit of 3, the first match is i=2, j=1 ("a"), giving "a". The test
                // checks whether the fragment occurs anywhere in str, not only at this position.
                if(str.contains(newStr)){
                    return new String(strBytes,0,maxBytesLength - i,charset);
                }
            }
        }
        // Used when no cut point in the window matches; it drops exactly one byte below the limit.
        leftStr = new String(strBytes,0,maxBytesLength - 1,charset);
        return leftStr;
    }

    public static boolean isIpV4(String str){
        boolean res = false;
        // With both ^ and $ anchors, find() has to match the whole string, so it behaves like
        // matches().
        final String regIP = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}"
                + "(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        try{
            Pattern pattern = Pattern.compile(regIP);
            Matcher matcher = pattern.matcher(str);
            res = matcher.find();
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Splits a combined name such as "zh=Li|en=Lee" into {"Li", "Lee"}. A null name throws
     * NullPointerException, and a name without "|" returns a two-element array of nulls.
     */
    public static String[] splitName(String name){
        // This default is what callers get when no separator is present, so both of its slots stay
        // null.
        String[] names = new String[2];
        if(name.contains(StringUtils.STR_VERTICAL_LINE)){
            // split drops trailing empty parts, so "Li|" gives a one-element array and skips the
            // prefix stripping below.
            names = name.split(StringUtils.STR_NAME_SPLIT);
        }
        // replace removes every occurrence of the prefix in the element, not only a leading one.
        if(names.length >= 2){
            if(names[0].contains(STR_CH_NAME_PREFIX)){
                names[0] = names[0].replace(STR_CH_NAME_PREFIX,"");
            }
            if(names[1].contains(STR_EN_NAME_PREFIX)){
                names[1] = names[1].replace(STR_EN_NAME_PREFIX,"");
            }
        }
        return names;
    }

    public static boolean isChannel(){
        return true;
    }

    /**
     * Compares two constants declared in this class, so the result is fixed at compile time; with
     * the values above it is false, and isIEpms works the same way.
     */
    public static boolean isSupplier() {
        return ICENTER_APP_NAME.equals(ICENTER_APP_SUPPLIER);
    }

    public static boolean isIEpms() {
        return ICENTER_APP_NAME.equals(ICENTER_APP_IEPMS);
    }
}
