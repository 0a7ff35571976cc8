/*
 * Static helpers for an instant-messaging client. They read audio durations and image bounds from
 * local files and turn them into the "contentForShow" strings kept on messages. They also compute
 * send and display timestamps from the per-session snapshot table, build message IDs, test IDs for
 * marker substrings, map file extensions to MIME types and format sizes and times. Log request and
 * response messages are packed and sent on a worker thread through MsgManager. Snap-chat messages
 * are held in a shared concurrent map keyed by messageId, while their mids are mirrored in a
 * comma-terminated list that is cached in a static field and persisted per account through
 * ConfigXmlManager, and the put and remove helpers update both together.
 */
package com.talletia.softda.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.download.PubAccountDownloadTool;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.PackSendMsgInfo;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.LogCmdReq;
import com.talletia.softda.sdk.message.bean.LogCmdRsp;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every method is static, so instances carry no state and callers use the class directly.
 */
public class ImUtil {
    private static final String TAG = "ImUtil";

    /**
     * Snap-chat messages waiting to be read, keyed by ImMessage.messageId. putSnapChatMessage adds
     * to it, and removeSnapChatMessage and removeSnapChatMessageBySessionUri remove from it while
     * also dropping the entry's mid from the persisted dealing list. Because the field is public
     * and non-final, code that touches it directly does not update that list.
     */
    public static ConcurrentHashMap<String, ImMessage> snapChatMessageMap = new ConcurrentHashMap<String, ImMessage>();

    public static final String MOACMD_EMOJI_EXT_MSG = "MOACMD_EMOJI_EXT_MSG";

    public static final String MOACMD_VOIP_RSP = "MOACMD_VOIP_RSP";

    /**
     * 超链接参数
     */
    public static final String ID = "id";

    public static final String CMD = "cmd";

    public static final String URL = "url";

    public ImUtil() {
    }


    /*******************************************************************************
     * Function Name: getAudioDurationString
     *
     * @param filePath
     * @param isPubMsg 是否是公众号语音消息
     * @return 时长显示字符串
     ******************************************************************************/
    public static String getAudioDurationString(String filePath, boolean isPubMsg) {
        // Reads the length with a MediaPlayer prepared on the file's descriptor and formats it in
        // one of two ways. Public-account voice shows minutes and seconds: 75 000 ms gives 1'15"
        // and 42 000 ms gives 42". Other voice is kept between 1 and 60 seconds: 400 ms gives 1"
        // and 90 000 ms gives 60". An empty path returns 0", but a file that cannot be opened or
        // prepared returns null.
        UcsLog.d(TAG, "getAudioDurationString filePath[" + filePath + "]" + "isPubMsg=" + isPubMsg);
        if (TextUtils.isEmpty(filePath)) {
            return "0\"";
        }
        MediaPlayer mp = new MediaPlayer();
        String time = null;
        FileInputStream fid = null;
        try {
            fid = new FileInputStream(CleanStringUtil.verifyNonNullString(filePath));
            mp.setDataSource(fid.getFD());
            mp.prepare();
            // getDuration is in milliseconds, and the integer division keeps whole seconds only,
            // so 1 999 ms counts as 1 second.
            int logDuration = (int) Math.floor(mp.getDuration() / 1000);
            UcsLog.d(TAG, "getAudioDuration duration[" + logDuration + "]");
            int intMinute = logDuration / 60;
            int intSecond = logDuration % 60;
            if (isPubMsg) {
                if (intMinute == 0) {
                    time = intSecond + "\"";
                } else {
                    time = intMinute + "'";
                    if (intSecond >= 0) {
                        time += intSecond + "\"";
                    }
                }
            } else {
                if (intMinute == 0) {
                    if (intSecond == 0) {
                        time = "1\"";//最小显示1s
                    } else if (intSecond > 0) {
                        time = intSecond + "\"";
                    }
                } else {
                    // 一分钟及以上按60秒显示
                    time = "60\"";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The player is released in finally whether or not prepare succeeded, so its native
            // resources are freed on every path, and the stream is closed after that.
            mp.release();
            if (fid != null) {
                try {
                    fid.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays null when an exception was thrown before a format branch ran.
        return time;
    }

    /**
     * The non-public-account form, so the result always lies between 1" and 60" or is 0" or null.
     */
    public static String getAudioDuration(String filePath) {
        return getAudioDurationString(filePath, false);
    }

    //获取音频消息时长（秒）
    public static String getAudioDurationSecond(String filePath) {
        // Returns whole seconds as a plain number string with no clamping, such as "75". A missing
        // file, a failed decryption or any playback error gives "0", because time starts at "0"
        // and is only replaced on success.
        UcsLog.d(TAG, "getAudioDurationInt filePath[" + filePath + "]");
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return "0";
        }
        String srcFilePath = filePath;
        // A path ending in "enc" is decrypted before it is played. Any other path is played as
        // it is.
        if (filePath.endsWith("enc")) {
            srcFilePath = MoaEnAndDecryptFileUtil.decryptFile(filePath, false);
        }
        // The decryptFile result is checked again before use, so a failed decryption returns "0"
        // instead of reaching MediaPlayer.
        if (TextUtils.isEmpty(srcFilePath) || !new File(srcFilePath).exists()) {
            return "0";
        }
        MediaPlayer mp = new MediaPlayer();
        String time = "0";
        FileInputStream fid = null;
        try {
            fid = new FileInputStream(srcFilePath);
            mp.setDataSource(fid.getFD());
            mp.prepare();
            int logDuration = (int) Math.floor(mp.getDuration() / 1000);
            time = logDuration + "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mp.release();
            if (fid != null) {
                try {
                    fid.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }

    public static String getImageContent(String filePath) {
        // Builds the "A*B" content string of an image message from its bounds only.
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
        // pixels. When ShowChatBgImageUtil.isNeedRotate is true, the two values are swapped. An
        // unrotated image 800 wide and 600 tall gives "800*600", and the same image rotated gives
        // "600*800". A missing file or any exception returns null.
        UcsLog.d(TAG, "getImageContent decryptUrl[" + filePath + "]");
        
        if(filePath == null){
            return null;
        }
        
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (!new File(filePath).exists()) {
            UcsLog.d(TAG, "getImageContent decryptUrl[" + filePath + "] file not exists,so return.");
            return null;
        }
        // Encrypted files are decrypted first, and the rest of the method reads the decrypted
        // path. The existence check above was made on the encrypted one.
        if (filePath.endsWith("enc")) {
            filePath = MoaEnAndDecryptFileUtil.decryptFile(filePath, false);
            UcsLog.d(TAG, "decryptUrl endsWith enc");
        }
        try {
            BitmapFactory.Options imgOpt = new BitmapFactory.Options();
            imgOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, imgOpt);
            boolean isNeedRotate = ShowChatBgImageUtil.isNeedRotate(filePath);
            int realHeight = isNeedRotate ? imgOpt.outHeight : imgOpt.outWidth;
            int realWidth = isNeedRotate ? imgOpt.outWidth : imgOpt.outHeight;
            UcsLog.d(TAG, "getImageContent decryptUrl:" + filePath + " realHeight:" + realHeight + " realWidth:" + realWidth
                    + " isNeedRotate:" + isNeedRotate);
            // Returns null when either value is zero, so no string with a zero part is produced.
            return realHeight != 0 && realWidth != 0 ? String.format("%1$d*%2$d", realHeight, realWidth) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getContentForShowForFavoriteMsg(int msgType, String filePath) {
        // Builds a favorite message's content string from msgType. Cases 1 and 2 give a thumbnail
        // size, case 4 gives the clamped voice duration, and every other type gives null. A
        // missing file gives null for all types.
        UcsLog.d(TAG, "getImageContent decryptUrl[" + filePath + "]");
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String verifyFilePath = CleanStringUtil.verifyNonNullString(filePath);
        if (!new File(verifyFilePath).exists()) {
            UcsLog.d(TAG, "getImageContent decryptUrl[" + filePath + "] file not exists,so return.");
            return null;
        }
        switch (msgType) {
            case 1:
            case 2: {
                try {
                    BitmapFactory.Options imgOpt = new BitmapFactory.Options();
                    imgOpt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, imgOpt);
                    boolean isNeedRotate = ShowChatBgImageUtil.isNeedRotate(filePath);
                    int realHeight = isNeedRotate ? imgOpt.outHeight : imgOpt.outWidth;
                    int realWidth = isNeedRotate ? imgOpt.outWidth : imgOpt.outHeight;
                    if (realHeight == 0 || realWidth == 0) {
                        return null;
                    }
                    // Caps the ratio at 2:1 before scaling, so values 3000 and 1000 become 2000
                    // and 1000.
                    if (realHeight >= (realWidth * 2)) {
                        realHeight = realWidth * 2;
                    } else if (realWidth >= (realHeight * 2)) {
                        realWidth = realHeight * 2;
                    }
                    // The longer side is set to ImageCacheUtil.getChatThumbnailWidth() and the
                    // other is scaled by integer division. With a thumbnail width of 200, values
                    // 2000 and 1000 give showHeight 200 and showWidth 100, written as "100*200".
                    // The width comes first here, while getImageContent writes its first computed
                    // value first.
                    int showHeight = 0;
                    int showWidth = 0;
                    if (realHeight > realWidth) {
                        showHeight = ImageCacheUtil.getChatThumbnailWidth();
                        showWidth = showHeight != 0 && realHeight != 0 && realWidth != 0 ? showHeight * realWidth
                                / realHeight : 0;
                    } else {
                        showWidth = ImageCacheUtil.getChatThumbnailWidth();
                        showHeight = showWidth != 0 && realHeight != 0 && realWidth != 0 ? showWidth * realHeight
                                / realWidth : 0;
                    }
                    return String.format("%1$d*%2$d", showWidth, showHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            case 4:
                // Passes the original path, so an encrypted voice file is not decrypted on this
                // route.
                return getAudioDuration(filePath);
            default:
                break;
        }
        return null;
    }

    public static boolean isLongPic(String contentForShow) {
        // Splits on '*' and parses the first two parts as integers. The picture counts as long
        // when either value is at least twice the other: "100*250" is long and "100*150" is not.
        // Sizes from getContentForShowForFavoriteMsg are capped at exactly 2:1, so a capped one
        // such as "100*200" still counts as long. A string without '*' leaves both values at 0,
        // which also returns true. A non-numeric part throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(contentForShow)) {
            return false;
        }
        int showHeight = 0;
        int showWidth = 0;
        if (!TextUtils.isEmpty(contentForShow)) {
            String[] info = contentForShow.split("\\*");
            if (info != null && info.length > 1) {
                showHeight = Integer.parseInt(info[0]);
                showWidth = Integer.parseInt(info[1]);
            }
        }
        return showHeight >= (2 * showWidth) || showWidth >= 2 * showHeight;
    }

    public static String updateImageContent(String messageId, String contentForShow) {
        // Writes one message's contentForShow through MsgManager under a fresh request id from
        // StringUtils.getUniqueStrId. An empty id or content skips the update. The input is
        // returned unchanged either way, so a caller can store it in the same expression. An
        // SdkException is logged and not rethrown.
        UcsLog.d(TAG, "updateImageContent messageId:" + messageId + " content:" + contentForShow);
        try {
            if (!TextUtils.isEmpty(contentForShow) && !TextUtils.isEmpty(messageId)) {
                UpdateMsgInfo info = new UpdateMsgInfo();
                info.msgId = messageId;
                info.contentForShow = contentForShow;
                ArrayList<UpdateMsgInfo> list = new ArrayList<>();
                list.add(info);
                MsgManager.getInstance().updateMultiMsgContentForShow(StringUtils.getUniqueStrId(), list);
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return contentForShow;
    }

    public static void updateMultiMsgContent(ArrayList<UpdateMsgInfo> list) {
        // Batch form of updateImageContent. The list is passed as given, with no check for null or
        // emptiness, and an SdkException is only logged.
        try {
            MsgManager.getInstance().updateMultiMsgContentForShow(StringUtils.getUniqueStrId(), list);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************
     * Function Name: getSendMsgTime <br>
     * Description:<br>
     * @param chatType
     *            聊天的类型：0:p2p 1:群聊
     * @param uri 当前聊天的URI
     * @return  消息显示的时间戳 <br>
     ******************************************************************************/
    public static String getSendMsgTime(int chatType, String uri) {
        // The send time is one past the session snapshot time stored for the current account,
        // left-padded with zeros to 13 characters. A stored "42" gives "0000000000043", and a
        // missing row or empty value gives "0000000000001". If several rows match, the last
        // non-empty one read wins. chatType is only logged; the group check below uses the uri.
        UcsLog.d(TAG, "getSendMsgTime type[" + chatType + "] uri[" + uri + "]");
        long sendMsgTime = 0;
        Cursor cursor = null;
        try {
            String sql = "select time from tab_session_snapshot where sessionUri=? and userUri=?";
            String[] sqlParam = {uri, MainService.getCurrentAccount()};
            UcsLog.d(TAG, "sql[" + sql + "], sqlParam[" + Arrays.toString(sqlParam));
            cursor = DatabaseService.rawQuery(sql, sqlParam);
            if (cursor != null && cursor.getCount() > 0) {
                long imMsgMaxTime = 0;
                while (cursor.moveToNext()) {
                    String time = cursor.getString(0);
                    if (!SystemUtil.isEmpty(time)) {
                        imMsgMaxTime = Long.valueOf(time);
                        UcsLog.d(TAG, " imMsgMaxTime[" + imMsgMaxTime + "]");
                    }
                }
                sendMsgTime = imMsgMaxTime;
            }
            // one past the latest session time
            sendMsgTime++;
            // 1: 群聊
            if (ImMessage.getChatType(uri) == 1) {
                // For a group with a cached leave-group tip, the tip time plus one replaces the
                // snapshot-based value, and the cache entry is removed so that only this send uses
                // it. If the tip time is not numeric, the snapshot-based value is kept and the
                // entry stays.
                ImMessage leaveMeTipMessage = DataCacheService.tmpLastestLeaveGroupTipImMessage.get(uri);
                //群组聊天信息，存在离开群的提示信息时，发送信息的时间取为该提示信息的时间加一
                if (leaveMeTipMessage != null) {
                    String msgTime;
                    try {
                        msgTime = leaveMeTipMessage.getMsgTime();
                        sendMsgTime = Long.valueOf(msgTime) + 1;
                        DataCacheService.tmpLastestLeaveGroupTipImMessage.remove(uri);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            UcsLog.e(TAG, " getSendMsgTime exception : " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Left padding to a fixed width keeps string order the same as number order for values up
        // to 13 digits, so 43 becomes "0000000000043".
        String time = StringUtil.lPadString(String.valueOf(sendMsgTime), 13, "0");
        UcsLog.d(TAG, "return sendMsgTime[" + sendMsgTime + "] time[" + time + "] end");
        return time;
    }

    /*******************************************************************************
     * Function Name: getMsgShowTime <br>
     * Description: <br>
     *            消息显示时间取服务器发来的时间或者系统时间，并与数据库中该会话的最晚显示时间比较，避免显示乱序
     * @param chatType privatechat 或者 grounpchat
     * @param type 消息来源类型：0和2取服务器时间，1取系统时间，其他为0
     * @param uri 群聊为groupId 单聊为DestURI
     * @param serverTime 入库时间，服务器发来的 <br>
     ******************************************************************************/
    public static long getMsgShowTime(int chatType, int type, String uri, String serverTime) {
        UcsLog.d(TAG, "getMsgShowTime chatType[" + chatType + "] sourceType[" + type + "] uri[" + uri + "] sortTime["
                + serverTime + "]");
        // Starts from the clock and reads showTime and time from the session's snapshot row for
        // the current account. With several rows the last one read wins. A column that fails to
        // parse leaves its maximum at the value it had before. chatType is only logged.
        long showTime = System.currentTimeMillis();
        UcsLog.d(TAG, " currentTime[" + showTime + "]");
        Cursor cursor = null;
        try {
            String SQL = "select showTime,time from tab_session_snapshot where sessionUri=? and userUri=?";
            String[] sqlParam = {uri, MainService.getCurrentAccount()};
            cursor = DatabaseService.rawQuery(SQL, sqlParam);
            // 取出对应聊天ID的最晚消息显示时间和排序时间
            long maxShowTime = 0;
            long maxSortTime = 0;
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        maxShowTime = cursor.getLong(0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        maxSortTime = Long.valueOf(cursor.getString(1));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    UcsLog.d(TAG, " maxShowTime[" + maxShowTime + "] maxSortTime[" + maxSortTime + "]");
                }
            }
            // Sources 0 and 2 use serverTime, but raise it to maxShowTime when it is later than
            // maxSortTime and not later than maxShowTime. For example, sort 100, show 150 and
            // server 120 give 150. Source 1 raises the clock time to maxShowTime the same way.
            // Other sources, a non-numeric serverTime or a query error give 0.
            if (type == 2 || type == 0) {
                showTime = Long.valueOf(serverTime);//入库时间
                // 大于缓存消息最大的sortTime且不大于最大显示时间时，取最大显示时间
                if (showTime > maxSortTime && showTime <= maxShowTime) {
                    showTime = maxShowTime;
                }
            } else if (type == 1) {
                // 当前时间不大于最大显示时间时，取最大显示时间
                if (showTime <= maxShowTime) {
                    showTime = maxShowTime;
                }
            } else {
                showTime = 0;
            }
        } catch (Exception e) {
            UcsLog.e(TAG, " getMsgShowTime exception : " + e.getMessage());
            e.printStackTrace();
            showTime = 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        UcsLog.d(TAG, "return showTime[" + showTime + "] end");
        return showTime;

    }

    /*******************************************************************************
     * Function Name: getSendMsgId <br>
     * Description:<br>
     ******************************************************************************/
    public static String getSendMsgId() {
        // Builds the ID as "UE", then at most the last 13 characters of the current number, then
        // RandomCharUtil's random part. A 15-character number keeps only its last 13. A null
        // number is joined as the text "null" by string concatenation.
        String account = MainService.getCurrentNumber();
        if (!SystemUtil.isNullOrEmpty(account) && account.length() > 13) {
            account = account.substring(account.length() - 13);
        }
        return "UE" + account + RandomCharUtil.achieveRandomNumber();
    }

    /*******************************************************************************
     * Function Name: getSpecialMsgId <br>
     * Description:<br>
     ******************************************************************************/
    public static String getSpecialMsgId(String type) {
        // Uses the same layout as getSendMsgId, with type placed after "UE" and the first three
        // characters of the random part dropped. substring(3) throws if the random part is shorter
        // than three characters.
        String account = MainService.getCurrentNumber();
        if (!SystemUtil.isNullOrEmpty(account) && account.length() > 13) {
            account = account.substring(account.length() - 13);
        }

        String msgId = "UE" + type + account + RandomCharUtil.achieveRandomNumber().substring(3);
        return msgId;
    }

    /*******************************************************************************
     * Function Name: isNameCardMsgId <br>
     * Description:<br>
     *
     * @param msgId
     * @return <br>
     ******************************************************************************/
    public static boolean isNameCardMsgId(String msgId) {
        // Each marker test is a case-insensitive substring search anywhere in the id, so "x$AAy"
        // matches "$aa". A null id gives false.
        if (msgId != null && msgId.toLowerCase().contains("$aa")) {
            return true;
        }
        return false;
    }

    public static boolean isPubAccNameCardMsgId(String msgId) {
        // Same case-insensitive substring test, for the "$af" marker.
        if (msgId != null && msgId.toLowerCase().contains("$af")) {
            return true;
        }
        return false;
    }

    /*******************************************************************************
     * Function Name: isShareDocumentMsgId <br>
     * Description:<br>
     *
     * @param msgId
     * @return <br>
     ******************************************************************************/
    public static boolean isShareDocumentMsgId(String msgId) {
        // Same case-insensitive substring test, for the "$ab" marker.
        if (msgId != null && msgId.toLowerCase().contains("$ab")) {
            return true;
        }
        return false;
    }

    public static boolean isPCShareDocumentMsgId(String msgId) {
        // Same case-insensitive substring test, for the "$ae" marker.
        if (msgId != null && msgId.toLowerCase().contains("$ae")) {
            return true;
        }
        return false;
    }

    /*******************************************************************************
     * Function Name: isGroupBulletinMsgId<br>
     * Description:<br>
     *
     * @param msgId
     * @return <br>
     ******************************************************************************/
    public static boolean isGroupBulletinMsgId(String msgId) {
        // Same case-insensitive substring test, for the "$ag" marker.
        if (msgId != null && msgId.toLowerCase().contains("$ag")) {
            return true;
        }
        return false;
    }

    /**
     * Cached after the first successful build. If reading the package info throws, it stays null
     * and the next call tries again.
     */
    private static String terminalType = null;

    public static String getTerminalType() {
        // The value is "Android@Phone_" followed by the app's versionCode read from
        // PackageManager.
        if (terminalType == null) {
            try {
                PackageInfo pinfo = MainService.context.getPackageManager().getPackageInfo(MainService.context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                String mVerCode = pinfo.versionCode + "";
                int size = MainService.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    terminalType = "Android@Phone_" + mVerCode;
                } else {
                    terminalType = "Android@Phone_" + mVerCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            UcsLog.d(TAG, "terminalType=" + terminalType);
        }
        return terminalType;
    }

    public static void setHeader(HttpURLConnection conn, String referer) {
        // Sets fixed browser-style request headers, the given Referer, a 10-second connect timeout
        // and a 60-second read timeout, and ignores a null connection. It must run before the
        // connection is opened, because HttpURLConnection rejects request properties once it is
        // connected. The fixed If-Modified-Since and If-None-Match values make the request
        // conditional, so a server may answer 304 Not Modified with no body.
        if (conn != null) {
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.3) Gecko/2008092510 Ubuntu/8.04 (hardy) Firefox/3.0.3");
            conn.setRequestProperty("Accept-Language", "en-us,en;q=0.7,zh-cn;q=0.3");
            conn.setRequestProperty("Accept-Encoding", "utf-8");
            conn.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
            conn.setRequestProperty("Keep-Alive", "300");
            conn.setRequestProperty("connnection", "keep-alive");
            conn.setRequestProperty("If-Modified-Since", "Fri, 02 Jan 2015 17:00:05 GMT");
            conn.setRequestProperty("If-None-Match", "\"1261d8-4290-df64d224\"");
            conn.setRequestProperty("Cache-conntrol", "max-age=0");
            conn.setRequestProperty("Referer", referer);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
        }
    }

    /*******************************************************************************
     * Function Name: getMimeType
     *
     * @return java.lang.String
     * @param fileName
     ******************************************************************************/
    public static String getMimeType(String fileName) {
        UcsLog.d(TAG, "Enter into getMimeType(fileName=" + fileName + ")... ");
        String type = "*/*";
        String fName = "";
        if (null != fileName) {
            fName = fileName.trim().toLowerCase();
        }
        // 获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        String end = "";
        if (dotIndex >= 0) {
            end = fName.substring(dotIndex);
        }
        // 在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (".3gp".equals(end)) {
            type = "video/3gpp";
        } else if (".apk".equals(end)) {
            type = "application/vnd.android.package-archive";
        } else if (".asf".equals(end)) {
            type = "video/x-ms-asf";
        } else if (".avi".equals(end)) {
            type = "video/x-msvideo";
        } else if (".bin".equals(end)) {
            type = "application/octet-stream";
        } else if (".bmp".equals(end)) {
            type = "image/bmp";
        } else if (".c".equals(end)) {
            type = "text/plain";
        } else if (".class".equals(end)) {
            type = "application/octet-stream";
        } else if (".conf".equals(end)) {
            type = "text/plain";
        } else if (".cpp".equals(end)) {
            type = "text/plain";
        } else if (".doc".equals(end)) {
            type = "application/msword";
        } else if (".exe".equals(end)) {
            type = "application/octet-stream";
        } else if (".gif".equals(end)) {
            type = "image/gif";
        } else if (".gtar".equals(end)) {
            type = "application/x-gtar";
        } else if (".gz".equals(end)) {
            type = "application/x-gzip";
        } else if (".h".equals(end)) {
            type = "text/plain";
        } else if (".htm".equals(end)) {
            type = "text/html";
        } else if (".html".equals(end)) {
            type = "text/html";
        } else if (".jar".equals(end)) {
            type = "application/java-archive";
        } else if (".java".equals(end)) {
            type = "text/plain";
        } else if (".jpeg".equals(end)) {
            type = "image/jpeg";
        } else if (".jpg".equals(end)) {
            type = "image/jpeg";
        } else if (".js".equals(end)) {
            type = "application/x-javascript";
        } else if (".log".equals(end)) {
            type = "text/plain";
        } else if (".m3u".equals(end)) {
            type = "audio/x-mpegurl";
        } else if (".m4a".equals(end)) {
            type = "audio/mp4a-latm";
        } else if (".m4b".equals(end)) {
            type = "audio/mp4a-latm";
        } else if (".m4p".equals(end)) {
            type = "audio/mp4a-latm";
        } else if (".m4u".equals(end)) {
            type = "video/vnd.mpegurl";
        } else if (".m4v".equals(end)) {
            type = "video/x-m4v";
        } else if (".mov".equals(end)) {
            type = "video/quicktime";
        } else if (".mp2".equals(end)) {
            type = "audio/x-mpeg";
        } else if (".mp3".equals(end)) {
            type = "audio/x-mpeg";
        } else if (".mp4".equals(end)) {
            type = "video/mp4";
        } else if (".mpc".equals(end)) {
            type = "application/vnd.mpohun.certificate";
        } else if (".mpe".equals(end)) {
            type = "video/mpeg";
        } else if (".mpeg".equals(end)) {
            type = "video/mpeg";
        } else if (".mpg".equals(end)) {
            type = "video/mpeg";
        } else if (".mpg4".equals(end)) {
            type = "video/mp4";
        } else if (".mpga".equals(end)) {
            type = "audio/mpeg";
        } else if (".msg".equals(end)) {
            type = "application/vnd.ms-outlook";
        } else if (".ogg".equals(end)) {
            type = "audio/ogg";
        } else if (".pdf".equals(end)) {
            type = "application/pdf";
        } else if (".png".equals(end)) {
            type = "image/png";
        } else if (".pps".equals(end)) {
            type = "application/vnd.ms-powerpoint";
        } else if (".ppt".equals(end)) {
            type = "application/vnd.ms-powerpoint";
        } else if (".prop".equals(end)) {
            type = "text/plain";
        } else if (".rar".equals(end)) {
            type = "application/x-rar-compressed";
        } else if (".rc".equals(end)) {
            type = "text/plain";
        } else if (".rmvb".equals(end)) {
            type = "audio/x-pn-realaudio";
        } else if (".rtf".equals(end)) {
            type = "application/rtf";
        } else if (".sh".equals(end)) {
            type = "text/plain";
        } else if (".tar".equals(end)) {
            type = "application/x-tar";
        } else if (".tgz".equals(end)) {
            type = "application/x-compressed";
        } else if (".txt".equals(end)) {
            type = "text/plain";
        } else if (".wav".equals(end)) {
            type = "audio/x-wav";
        } else if (".wma".equals(end)) {
            type = "audio/x-ms-wma";
        } else if (".wmv".equals(end)) {
            type = "audio/x-ms-wmv";
        } else if (".wps".equals(end)) {
            type = "application/vnd.ms-works";
        } else if (".xml".equals(end)) {
            type = "text/plain";
        } else if (".z".equals(end)) {
            type = "application/x-compress";
        } else if (".zip".equals(end)) {
            type = "application/zip";
        } else {
            type = "*/*";
        }
        UcsLog.d(TAG, "Method getMimeType(...) end. mimeType=" + type);
        return type;
    }

    /*******************************************************************************
     * Function Name: getFormatTime
     * Description: Long类型转分秒格式
     *
     * @return java.lang.String
     * @param time
     ******************************************************************************/
    public static String getFormatTime(Long time) {
        String stringTime = null;
        // Converts milliseconds to "MM:SS", keeping the last two digits of each part, so 125 000
        // ms gives "02:05". Minutes beyond 99 lose their leading digits: 6 000 000 ms, which is
        // 100 minutes, shows "00:00". Null or negative input gives an empty string.
        if (time == null || time < 0) {
            return "";
        }
        long second = time / 1000;
        long firstPart = second / 60;
        String tmp = "00" + firstPart;
        stringTime = tmp.substring(tmp.length() - 2, tmp.length());
        tmp = "00" + (second - firstPart * 60);
        stringTime = stringTime + ":" + tmp.substring(tmp.length() - 2, tmp.length());
        return stringTime;
    }

    /*******************************************************************************
     * Function Name: getFormatTime
     * Description:  IMessage.getContent()值转为分秒格式
     *
     * @return java.lang.String
     * @param time
     ******************************************************************************/
    public static String getFormatTime(Integer time) {
        // Widens to long and is read as milliseconds, as in the Long form.
        if (time == null) {
            return "";
        }
        return getFormatTime(time.longValue());
    }

    /*******************************************************************************
     * Function Name: getFormatFileSize
     * Description: 文件大小兑换 b ==> Kb ==> M ==> G ==> T
     *
     * @return java.lang.String
     * @param filesize
     ******************************************************************************/
    public static String getFormatFileSize(Long filesize) {
        // Picks the largest 1024-based unit whose limit the size is under and formats it with
        // DecimalFormat(".##"). That pattern drops trailing zeros, and its decimal separator
        // follows the default locale. 1536 gives "1.5KB". Values just under a limit can round up,
        // so 1 048 575 gives "1024KB". Null, negative or sizes of 1024^5 and above give an empty
        // string.
        String tmpSize = "";
        if (filesize != null && filesize >= 0) {
            if (filesize < 1024) {
                tmpSize = filesize + "B";
            } else if (filesize < (1024 * 1024)) {
                tmpSize = new DecimalFormat(".##").format((double) filesize / 1024) + "KB";
            } else if (filesize < (1024 * 1024 * 1024)) {
                tmpSize = new DecimalFormat(".##").format((double) filesize / 1024 / 1024) + "M";
            } else if (filesize < (1024L * 1024 * 1024 * 1024)) {
                tmpSize = new DecimalFormat(".##").format((double) filesize / 1024 / 1024 / 1024) + "G";
            } else if (filesize < (1024L * 1024 * 1024 * 1024 * 1024)) {
                tmpSize = new DecimalFormat(".##").format((double) filesize / 1024 / 1024 / 1024 / 1024) + "T";
            }
        }
        return tmpSize;
    }

    /*******************************************************************************
     * Function Name: getFormatFileSize
     * Description:  IMessage.getContent()值转为文件大小 格式
     *
     * @return java.lang.String
     * @param filesize
     ******************************************************************************/
    public static String getFormatFileSize(Integer filesize) {
        // Only null is handled here; everything else goes through the Long form.
        if (filesize == null) {
            return "";
        }
        return getFormatFileSize(filesize.longValue());
    }

    /*******************************************************************************
     * Function Name: download
     *
     * @return void
     * @param imMessage
     ******************************************************************************/
    public static void download(ImMessage imMessage) {
        // Hands the message to PubAccountDownloadTool's thread-pool download and returns at once.
        PubAccountDownloadTool.downloadByThreadPool(imMessage);
    }

    public static boolean sendLogReqMsg(String recipientUri, String networkType, String platform, final String logName) {
        // Builds a readable content line from app-config labels, the new message id, the log name
        // and the network requirement, where "0" shows Wifi. A msgType 19 message is then packed
        // and sent on a worker thread through ThreadUtil. The method returns true before any of
        // that runs, so the result says nothing about delivery, and an SdkException is only logged
        // inside the task.
        final String szMessageID = getSendMsgId();
        String content = Utils.getAppConfigProperty("requestMessageID") + szMessageID + ", " + Utils.getAppConfigProperty("logName") + logName
                + ", " + Utils.getAppConfigProperty("networkRequirement") + ("0".equals(networkType) ? "Wifi" : Utils.getAppConfigProperty(
                "arbitrary"));
        MainService.checkMoaStatus();
        final String reqId = StringUtils.getUniqueStrId();
        final PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(recipientUri);
        packInfo.setFilePath("");
        packInfo.setMsgType(19);
        packInfo.setContent(content);
        packInfo.setSnapChatMode(false);
        packInfo.setReceiptChatMode(false);
        packInfo.setGroupMemberCount(0);
        packInfo.setChatRoomType(0);
        packInfo.setGroupType(0);
        // szMessageID goes into the LogCmdReq and is also part of the content text, while reqId
        // identifies the sendMsg call itself.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Msg msg = MessageHelper.packSendMessage(packInfo);
                // The log command is attached only when packSendMessage returns a message.
                if (msg != null) {
                    msg.logCmdReq = new LogCmdReq();
                    msg.logCmdReq.logName = logName;
                    msg.logCmdReq.msgId = szMessageID;
                    msg.logCmdReq.networkType = 1;
                    msg.logCmdReq.osType = 0;
                }
                try {
                    MsgManager.getInstance().sendMsg(reqId, msg);
                } catch (SdkException e) {
                    e.printStackTrace();
                }

            }
        });
        return true;
    }

    public static boolean sendLogRspMsg(String recipientUri, final String seqId, final int step, final int resultCode, final String zipName) {
        // Sends a msgType 28 message with the fixed content "upload rsp" on a worker thread. Its
        // LogCmdRsp carries the request's seqId, the step, the result code and the zip name. As
        // with the request, true is returned before anything is sent. Here the fresh id from
        // getSendMsgId is used as the request id for sendMsg.
        UcsLog.i(TAG, "sendLogRspMsg recipientUri=" + recipientUri + ", seqId=" + seqId + ", step=" + step + ", resultCode=" + resultCode + ",  zipName = " + zipName);
        final String szMessageID = getSendMsgId();
        final PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(recipientUri);
        packInfo.setFilePath("");
        packInfo.setMsgType(28);
        packInfo.setContent("upload rsp");
        packInfo.setSnapChatMode(false);
        packInfo.setReceiptChatMode(false);
        packInfo.setGroupMemberCount(0);
        packInfo.setChatRoomType(0);
        packInfo.setGroupType(0);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Msg msg = MessageHelper.packSendMessage(packInfo);
                if (msg != null) {
                    msg.logCmdRsp = new LogCmdRsp();
                    msg.logCmdRsp.msgId = seqId;
                    msg.logCmdRsp.step = step;
                    msg.logCmdRsp.zipName = zipName;
                    msg.logCmdRsp.resultCode = resultCode;
                }
                try {
                    MsgManager.getInstance().sendMsg(szMessageID, msg);
                } catch (SdkException e) {
                    e.printStackTrace();
                }

            }
        });
        return true;
    }

    /*******************************************************************************
     * Function Name: putSnapChatMessage
     * Description: 阅后即焚是否已经可以阅读并发送回执
     * @param message
     ******************************************************************************/
    public static void putSnapChatMessage(ImMessage message) {
        if (message != null) {
            // Every non-null message is stored, replacing any entry with the same messageId.
            // ConcurrentHashMap throws NullPointerException for a null messageId. The mid is added
            // to the persisted list only under the conditions below, and
            // appendDealingSnapChatMsgIds skips ids already present.
            snapChatMessageMap.put(message.messageId, message);
            /**
             * 1.mid需大于0；2.阅后即焚消息才需要记录；3：不是阅后即焚回执消息
             **/
            if (message.mid > 0 && message.isSnapChatMsg() && !message.isReceiptMsg()) {
                appendDealingSnapChatMsgIds(message.mid);
            }
        }
    }

    /**
     * 获取阅后即焚列表中的ImMessage用于处理是否可以阅读
     *
     * @param msgId
     * @return
     */
    public static ImMessage getSnapChatMessage(String msgId) {
        // A null or empty id returns null without a lookup, since ConcurrentHashMap rejects null
        // keys.
        if (!SystemUtil.isNullOrEmpty(msgId) && snapChatMessageMap != null) {
            return snapChatMessageMap.get(msgId);
        }
        return null;
    }

    public static void removeSnapChatMessage(String msgId) {
        // The mid is removed from the persisted list before the map entry goes. A null msgId makes
        // ConcurrentHashMap.get throw NullPointerException.
        if (snapChatMessageMap != null) {
            ImMessage message = snapChatMessageMap.get(msgId);
            if (message != null) {
                removeDealingSnapChatMsgId(message.mid);
            }
            snapChatMessageMap.remove(msgId);
        }
    }

    /**
     * 移除当前会话的阅后即焚消息
     *
     * @param sessionUri
     */
    public static void removeSnapChatMessageBySessionUri(String sessionUri) {
        // Removing entries while iterating is allowed because ConcurrentHashMap iterators are
        // weakly consistent. The synchronized block only excludes code that locks the same map,
        // not plain put or remove calls. sessionUri must be non-null.
        synchronized (snapChatMessageMap) {
            for (Map.Entry<String, ImMessage> entry : snapChatMessageMap.entrySet()) {
                ImMessage imMessage = entry.getValue();
                if (imMessage != null && sessionUri.equals(imMessage.getRecipientUri())) {
                    snapChatMessageMap.remove(imMessage.messageId);
                    removeDealingSnapChatMsgId(imMessage.mid);
                }
            }
        }
    }

    /**
     * 判断当前会话是否存在待阅读的阅后即焚消息
     *
     * @param sessionUri
     * @return
     */
    public static boolean isExistSnapMessage(String sessionUri) {
        // Returns true as soon as any held message's recipient URI equals sessionUri. sessionUri
        // must be non-null.
        synchronized (snapChatMessageMap) {
            for (Map.Entry<String, ImMessage> entry : snapChatMessageMap.entrySet()) {
                ImMessage imMessage = entry.getValue();
                if (imMessage != null && sessionUri.equals(imMessage.getRecipientUri())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void clearSnapChatMessageList() {
        // Clears only the map. The persisted dealing list of snap-chat mids is left as it is.
        if (snapChatMessageMap != null && !snapChatMessageMap.isEmpty()) {
            snapChatMessageMap.clear();
        }
    }

    /**
     * Cached copy of the per-account "#dealingMsgIds" setting; null means it has not been loaded
     * yet.
     */
    private static String dealingMsgIds = null;

    public static synchronized String getDealingMsgIds() {
        // Loads lazily from ConfigXmlManager under the current account plus "#dealingMsgIds", with
        // an empty default. Without a context it returns null and tries again on the next call.
        // The cache does not record which account it was loaded for, so once loaded the value
        // stays until setDealingMsgIds replaces it.
        if (dealingMsgIds == null) {
            if (MainService.context == null) {
                UcsLog.d(TAG, "getDealingMsgIds() mContext  is null !");
                return dealingMsgIds;
            }
            String accountKey = MainService.getCurrentAccount() + "#dealingMsgIds";
            dealingMsgIds = ConfigXmlManager.getInstance(MainService.context).getValueByName(accountKey, "");
        }
        return dealingMsgIds;
    }

    /**
     * 保存处理中的消息ID，为空时删除配置项
     *
     * @param msgIds
     */
    public static synchronized void setDealingMsgIds(String msgIds) {
        // A null or empty value removes the stored key instead of writing an empty value. The
        // cache and storage change only when a context exists; without one the call is only
        // logged.
        if (MainService.context != null) {
            String accountKey = MainService.getCurrentAccount() + "#dealingMsgIds";
            if (SystemUtil.isNullOrEmpty(msgIds)) {
                ConfigXmlManager.getInstance(MainService.context).remove(accountKey);
            } else {
                ConfigXmlManager.getInstance(MainService.context).setValueByName(accountKey, msgIds);
            }
            dealingMsgIds = msgIds;
        }
        UcsLog.d(TAG, "setDealingMsgIds() value[" + msgIds + "]" + "dealingMsgIds[" + dealingMsgIds + "]");
    }

    /**
     * Comma-terminated list of snap-chat mids such as "12,13,14,", cached from the per-account
     * "#dealingSnapChatMsgIds" setting; null means not loaded yet.
     */
    private static String dealingSnapChatMsgIds = null;

    /**
     * 保存处理中的阅后即焚消息ID的时候，每个ID后面都跟一个","<br>
     * 12,13,14,
     *
     * @param msgIds
     */
    public static synchronized void setDealingSnapChatMsgIds(String msgIds) {
        // Follows the same rules as setDealingMsgIds. An empty list deletes the stored key, and
        // nothing is saved or cached without a context.
        if (MainService.context != null) {
            String accountKey = MainService.getCurrentAccount() + "#dealingSnapChatMsgIds";
            if (SystemUtil.isNullOrEmpty(msgIds)) {
                ConfigXmlManager.getInstance(MainService.context).remove(accountKey);
            } else {
                ConfigXmlManager.getInstance(MainService.context).setValueByName(accountKey, msgIds);
            }
            dealingSnapChatMsgIds = msgIds;
        }
        UcsLog.d(TAG,
                "setDealingSnapChatMsgIds() value[" + msgIds + "]" + "dealingSnapChatMsgIds[" + dealingSnapChatMsgIds
                        + "]");
    }

    /**
     * </br>
     * Name: getDealingSnapChatMsgIds </br>
     * Description: 以","为分割的阅后即焚离线消息DB主键数组字符串 </br>
     *
     * @return
     */
    public static synchronized String getDealingSnapChatMsgIds() {
        // Loads lazily like getDealingMsgIds. All these methods are static synchronized and share
        // the class lock, so the read-modify-write steps in append and remove do not interleave
        // with each other.
        if (null == dealingSnapChatMsgIds) {
            if (MainService.context == null) {
                UcsLog.d(TAG, "getDealingSnapChatMsgIds() mContext  is null !");
            } else {
                String accountKey = MainService.getCurrentAccount() + "#dealingSnapChatMsgIds";
                dealingSnapChatMsgIds = ConfigXmlManager.getInstance(MainService.context).getValueByName(accountKey, "");
            }
        }
        UcsLog.d(TAG, "getDealingSnapChatMsgIds() dealingSnapChatMsgIds[" + dealingSnapChatMsgIds + "]");
        return dealingSnapChatMsgIds;
    }

    /*******************************************************************************
     * Name: appendDealingSnapChatMsgIds
     * Description: 附加阅后即焚消息的id,以","为分割，只有当前id大于0，且不在已保存的id字符串中才会添加
     * @param id
     ******************************************************************************/
    public static synchronized void appendDealingSnapChatMsgIds(int id) {
        UcsLog.d(TAG, "appendDealingSnapChatMsgIds id:" + id);
        // Ignores non-positive ids. The duplicate test checks both the start of the list and
        // ",id," so that 3 is not taken for part of 13. With "13," stored, "3," neither starts the
        // list nor follows a comma, and the result is "13,3,".
        if (id <= 0) {
            return;
        }
        String idValue = id + ",";
        String ids = getDealingSnapChatMsgIds();
        if (SystemUtil.isNullOrEmpty(ids)) {
            setDealingSnapChatMsgIds(idValue);
        } else {
            if (ids.startsWith(idValue) || ids.contains("," + idValue)) {
                UcsLog.d(TAG, "appendDealingSnapChatMsgIds already exists id:" + id + " ids:" + ids);
            } else {
                setDealingSnapChatMsgIds(ids + idValue);
            }
        }
    }

    /**
     * </br>
     * Name: removeDealingSnapChatMsgId </br>
     * Description: 从阅后即焚离线消息DB主键数组中移除指定的dbId </br>
     *
     * @param id
     */
    public static synchronized void removeDealingSnapChatMsgId(int id) {
        UcsLog.d(TAG, "removeDealingSnapChatMsgId id:" + id);
        if (id <= 0) {
            return;
        }
        // Rebuilds the list without the id, with a trailing comma after each kept entry, so
        // removing 13 from "12,13,14," gives "12,14,". Removing the last id writes an empty
        // string, and setDealingSnapChatMsgIds turns that into deleting the stored key.
        String ids = getDealingSnapChatMsgIds();
        if (!SystemUtil.isNullOrEmpty(ids)) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] idArr = ids.split(",");
            for (String strItemId : idArr) {
                if (!SystemUtil.isNullOrEmpty(strItemId) && !strItemId.equals(String.valueOf(id))) {
                    stringBuilder.append(strItemId);
                    stringBuilder.append(",");
                }
            }
            // 写回剩余的ID
            setDealingSnapChatMsgIds(stringBuilder.toString());
        }
    }
}
