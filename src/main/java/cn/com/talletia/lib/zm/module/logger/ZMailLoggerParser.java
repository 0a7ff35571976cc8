/*
 * Turns a ZMailLogEnt into UTF-8 bytes for writing, choosing one of three text layouts from the
 * entry's flags and Base64-encoding the text. User-action entries take precedence over system-log
 * entries, which take precedence over plain entries. Plain entries are written only when
 * LogTools.isAllowRecord is true; otherwise the result is null.
 */
package cn.com.talletia.lib.zm.module.logger;

import cn.com.talletia.app.base.commonutils.soft.PlatformUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.log.core.LoggerConfig;

import java.io.UnsupportedEncodingException;

import sunmisc.BASE64Encoder;

public class ZMailLoggerParser implements LoggerConfig.Parser<ZMailLogEnt> {

    /**
     * printf-style pattern handed to PlatformUtil.getServerDateTime for the leading timestamp of
     * every layout.
     */
    public static final String DATE_TIME_PATTERN= "%04d-%02d-%02d.%02d:%02d:%02d";

    /**
     * 日志字段之间的分隔符
     */
    private static final String SPACE_KEY = "/";

    /**
     * 换行符
     */
    private static final String ENCODE_LINE_SPACE = "\n";

    /**
     * 编码日志块首尾的标记
     */
    private static final String ENCODE_SPACE = "$$$$$";


   private final static String ENCODE_CHARSET = "UTF-8";


    @Override
    public byte[] parseContent(ZMailLogEnt zMailLogEnt) {
        try {
            String result = null;

            if(zMailLogEnt.isUserAction()){
                //记录用户的操作行为信息
                result = encodeLogStrWithLine(userActionLogger(zMailLogEnt));
            }else if(zMailLogEnt.isWriteSystemLog()){
                //表示只写sdcard日志
                result = encodeLogStr(makeLocalLogFile(zMailLogEnt));
            }else if(isSaveLog()){
                //表示需要常规性地记录日志内容
                result = encodeLogStrWithLine(writeErrorLog(zMailLogEnt));
            }

            // When no branch matched, result is still null and null is returned instead of bytes.
            return result != null ? result.getBytes(ENCODE_CHARSET) : null;
        } catch (UnsupportedEncodingException e) {
            // The system supports UTF-8 encoding.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否需要记录日志内容
     *
     * @return 是否需要记录日志内容
     */
    public static boolean isSaveLog() {
        return LogTools.isAllowRecord();
    }

    /**
     * Prefixes a newline and Base64-encodes the bytes in the platform default charset, since
     * getBytes() is called without a charset.
     */
    String encodeLogStr(String logStr) {

        return (new BASE64Encoder()).encode((ENCODE_LINE_SPACE + logStr).getBytes());
    }

    /**
     * Wraps the encoded text between '$$$$$' marker lines. It adds its own newline before calling
     * encodeLogStr, so 'x' is encoded as '\n\nx' and the result is '$$$$$\n' + encoded +
     * '\n$$$$$\n'.
     */
    String encodeLogStrWithLine(String logStr) {

        return ENCODE_SPACE + ENCODE_LINE_SPACE + encodeLogStr(ENCODE_LINE_SPACE + logStr) +
                ENCODE_LINE_SPACE + ENCODE_SPACE + ENCODE_LINE_SPACE;
    }

    /**
     * 记录sdcard中的文件
     * @throws UnsupportedEncodingException
     */
    public static String makeLocalLogFile(ZMailLogEnt zMailLogEnt) throws UnsupportedEncodingException {

        // Layout is the timestamp, '/type' when a type exists, the LogInfo.parse block, then a
        // newline. This layout is encoded without the marker lines.
        StringBuilder stringBuilder = new StringBuilder();
        LogInfo logInfo = zMailLogEnt.appInfo();
        stringBuilder.append(timeString());
        String type = zMailLogEnt.getLogType();
        if (type != null) {

            stringBuilder.append(SPACE_KEY).append
                    (type);
        }

        if(logInfo != null){
            stringBuilder.append(logInfo.parse());
        }
        stringBuilder.append(ENCODE_LINE_SPACE);
        return stringBuilder.toString();

    }

    /**
     * 记录错误日志
     */
    public static String writeErrorLog(ZMailLogEnt zMailLogEnt) {

        // Layout is '<time>/<type>/<tag>: <message>'. A missing type drops '/<type>', but the
        // second slash is always written, and a null tag or message simply leaves its part out.
        StringBuilder sb = new StringBuilder();

        sb.append(timeString());
        String type = zMailLogEnt.getLogType();
        if (type != null) {
            sb.append(SPACE_KEY).append(type);
        }
        sb.append(SPACE_KEY);
        String tag = zMailLogEnt.getTag();
        if (tag != null) {
            String classTag = tag;
            sb.append(classTag).append(": ");
        }
        String content = zMailLogEnt.message();
        if (content != null) {
            sb.append(content);
        }
        return sb.toString();
    }

    /**
     * 记录用户操作行为
     */
    public static String userActionLogger(ZMailLogEnt zMailLogEnt) {

        // Needs a non-null appInfo, since getLogDesc is called on it without a check. Layout is
        // '<time> CODE=<tag>', a newline, then a tab-indented description.
        LogInfo logInfo = zMailLogEnt.appInfo();
        return timeString()+" CODE="+zMailLogEnt.getTag()+ "\n"+"\t " + logInfo.getLogDesc();
    }

    public final static String timeString(){
        return PlatformUtil.getServerDateTime(DATE_TIME_PATTERN);
    }
}
