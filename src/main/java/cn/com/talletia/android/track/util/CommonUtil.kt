/*
 * Shared tracking helpers: settings and session state in the track_agent preferences, time
 * formatting, and the offline cache files. saveConfig and saveReportPolicy write the values that
 * getUserIDFromSSO, getSystemCode and getReportPolicyMode read back. generateSession, isNewSession
 * and saveSessionTime work as a group; the session time is kept in MMKV, not in the preferences.
 * saveInfoToFile appends records to a cache file. getJSONdata reads that file through
 * readDataFromFile, which deletes it, so each cached record is handed out once.
 */
package cn.com.talletia.android.track.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import cn.com.talletia.android.common.util.NetworkUtil
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.constants.TrackConstants
import cn.com.talletia.android.util.MmkvUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 埋点的公共方法：配置与会话、本地缓存的读写
 *
 * 未能上报的记录以 "分隔符 + {类型: 记录}" 追加到缓存文件：*.txt 类型在
 * SD 卡 /.track/应用名/ 下，其他类型为 cacheDir/cobub.cache类型。
 */
object CommonUtil {

    private const val PREFS = "track_agent"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_SYSTEM_CODE = "system_code"
    private const val KEY_REPORT_POLICY = "report_policy"
    private const val KEY_SESSION_ID = "session_id"
    private const val KEY_ACTIVITY_NAME = "activity_name"
    /**
     * Used as an MMKV key, not a preference key; it holds epoch milliseconds stored as a Double.
     */
    private const val KEY_SESSION_TIME = "session_save_time"

    internal fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    internal fun saveConfig(context: Context, userId: String?, systemCode: String?) {
        // Putting null removes the key, so the getters then return an empty string.
        prefs(context).edit().putString(KEY_USER_ID, userId).putString(KEY_SYSTEM_CODE, systemCode).apply()
    }

    internal fun saveReportPolicy(context: Context, policy: TrackAgent.SendPolicy) {
        prefs(context).edit().putString(KEY_REPORT_POLICY, policy.name).apply()
    }

    /**
     * A null context counts as no network.
     */
    fun isNetworkAvailable(context: Context?): Boolean = context != null && NetworkUtil.isNetworkAvailable(context)

    fun getUserIDFromSSO(context: Context): String = prefs(context).getString(KEY_USER_ID, "") ?: ""

    fun getSystemCode(context: Context): String = prefs(context).getString(KEY_SYSTEM_CODE, "") ?: ""

    fun getReportPolicyMode(context: Context): TrackAgent.SendPolicy {
        // When no policy has been saved, the default from TrackConstants applies.
        val name = prefs(context).getString(KEY_REPORT_POLICY, null) ?: return TrackConstants.mReportPolicy
        // valueOf throws IllegalArgumentException for a name that is not a constant;
        // saveReportPolicy writes only constant names.
        return TrackAgent.SendPolicy.valueOf(name)
    }

    fun getSessionId(context: Context): String = prefs(context).getString(KEY_SESSION_ID, "") ?: ""

    /** 生成并保存新的会话 ID，同时记下会话时间 */
    fun generateSession(context: Context): String {
        // Gives 32 hex characters: a random UUID with its four hyphens removed.
        val sessionId = UUID.randomUUID().toString().replace("-", "")
        prefs(context).edit().putString(KEY_SESSION_ID, sessionId).apply()
        // Saving the time together with the new id stops isNewSession from treating the fresh
        // session as expired.
        saveSessionTime(context)
        return sessionId
    }

    /** 距上次记下的会话时间超过 kContinueSessionMillis，或还没有会话时为新会话 */
    fun isNewSession(context: Context?): Boolean {
        // An empty stored id means no session exists yet.
        if (context == null || getSessionId(context).isEmpty()) return true
        // Reads 0.0 when nothing has been saved, so the gap below is then the current epoch time
        // itself.
        val last = MmkvUtils.getDouble(KEY_SESSION_TIME, 0.0).toLong()
        // Example: with last at 10,000 and now at 40,000 the gap is 30,000 ms, which is a new
        // session only when kContinueSessionMillis is below 30,000. The comparison is strict, so a
        // gap exactly equal to the limit continues the session.
        return System.currentTimeMillis() - last > TrackConstants.kContinueSessionMillis
    }

    fun saveSessionTime(context: Context) {
        // Whole-millisecond values below 2^53 convert to Double without loss, so the round trip
        // back to Long in isNewSession is exact.
        MmkvUtils.put(KEY_SESSION_TIME, System.currentTimeMillis().toDouble())
    }

    /**
     * An Activity context gives its own class name; any other context falls back to the name last
     * saved by saveActivityName.
     */
    fun getActivityName(context: Context): String =
        if (context is Activity) context.javaClass.name else prefs(context).getString(KEY_ACTIVITY_NAME, "") ?: ""

    fun saveActivityName(context: Context, activityName: String) {
        prefs(context).edit().putString(KEY_ACTIVITY_NAME, activityName).apply()
    }

    /**
     * A new formatter is built on each call, so callers never share SimpleDateFormat state. The
     * output uses the default time zone.
     */
    fun getFormatTime(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))

    /** 能解析为 JSON 对象时为 true */
    fun isJson(text: String?): Boolean {
        // Null or empty text is rejected without trying to parse it.
        if (text.isNullOrEmpty()) return false
        return try {
            // Only a JSON object passes; an array such as "[1]" throws and gives false.
            JSONObject(text)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Example: type "a.txt" maps to a file a.txt under SDCARD_PATH + TRACK_DIR + the app label,
     * while type "_e" maps to cacheDir/cobub.cache_e.
     */
    private fun cacheFile(type: String, context: Context): File =
        if (type.endsWith(".txt")) {
            File(TrackConstants.SDCARD_PATH + TrackConstants.TRACK_DIR + DeviceInfoUtil.getDeviceAppName(context), type)
        } else {
            File(context.cacheDir, "cobub.cache$type")
        }

    /** 把一条或一批（JSONArray）记录追加到该类型的缓存文件 */
    @Synchronized
    fun saveInfoToFile(type: String, info: Any?, context: Context) {
        // Both this method and readDataFromFile are @Synchronized on the CommonUtil object, so an
        // append cannot land between another thread's read and delete.
        val file = cacheFile(type, context)
        // The result of mkdirs is not checked; if the folders cannot be created, appendText
        // throws.
        file.parentFile?.mkdirs()
        // Each piece is the separator followed by a one-key object such as {"e":{...}}, and a
        // JSONArray is stored whole as one piece. Because the separator comes first, splitting the
        // file yields an empty leading piece. A null info writes {}, which getJSONdata skips.
        file.appendText(TrackConstants.fileSep + JSONObject().put(type, info).toString())
    }

    /** 读出文件全部内容并删除文件；文件不存在时为空串 */
    @Synchronized
    fun readDataFromFile(path: String): String {
        val file = File(path)
        // A missing file yields an empty string, which getJSONdata turns into an empty array.
        if (!file.exists()) return ""
        val text = file.readText()
        // The file is deleted inside the same lock right after reading, so no record is returned
        // twice. The boolean result of delete is ignored.
        file.delete()
        return text
    }

    /** 取出缓存文件中该类型的全部记录（批量记录逐条展开），并删除文件 */
    fun getJSONdata(path: String, type: String): JSONArray {
        val result = JSONArray()
        // Splits on the separator; empty pieces, such as the one before the first separator, are
        // skipped.
        for (piece in readDataFromFile(path).split(TrackConstants.fileSep)) {
            if (piece.isEmpty()) continue
            try {
                // opt returns null for pieces written under another type. Example: {"e":[a,b]}
                // read for type "e" adds a and b as separate entries. A String value is parsed as
                // an object, and if it is not one, the catch skips it.
                when (val info = JSONObject(piece).opt(type)) {
                    is JSONArray -> for (i in 0 until info.length()) result.put(info.get(i))
                    is String -> result.put(JSONObject(info))
                    null -> {}
                    else -> result.put(info)
                }
            } catch (e: Exception) {
                // 跳过无法解析的记录
            }
        }
        // Pieces that failed to parse are not returned, and because the file is already deleted
        // they are not read again.
        return result
    }
}
