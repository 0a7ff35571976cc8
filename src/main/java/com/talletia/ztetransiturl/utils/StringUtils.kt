/*
 * String helpers for the app: blank checks that also treat the literal text "null" as empty,
 * keyword highlighting with colour spans, URL and Base64 encoding and decoding, URL parsing, and a
 * time-based ID generator. Many helpers test their input with isEmpty first, so "null" in any
 * letter case behaves like an empty string. Both highlight functions pass each keyword to
 * setKeyWordHighlight, which adds spans to the SpannableString it is given. The only mutable field
 * is the counter behind uniqueStrId, which is read and changed under a lock on this object.
 */
package com.talletia.ztetransiturl.utils

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import cn.com.talletia.app.base.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {
    const val STR_HTTP_PREFFIX = "http://"
    const val STR_HTTPS_PREFIX = "https://"
    const val STR_SLASH = "/"
    const val STR_CLOUDUDM = "cloududm"
    const val STR_WIKI_PAGE = "wiki/page"
    const val STR_VIEW = "view"
    const val STR_FILEID = "fileId"
    const val AP_MANAGER = "AP管理"
    const val AP_COMPONENT_NAME = "com.talletia.rn.iCenterMission"
    const val AP_ICON_URL =
        "https://images.example/group1/M01/39/A0/Ch4MdFzwd8yAA5r-AACOadr4paM736.png"
    const val AP_APP_ID_PROD = "YOUR_AP_APP_ID_PROD"
    const val AP_APP_NAME_EN = "AP"
    const val AP_PARAM_KEY = "shareinfo"
    const val AP_LINK_PROD = "workbench/detail/YOUR_AP_PROD_DETAIL_ID/index"
    const val AP_LINK_TEST = "workbench/detail/YOUR_AP_TEST_DETAIL_ID/index"
    const val AP_APP_ID_TEST = "YOUR_AP_APP_ID_TEST"
    const val AP_TASK_ID = "task_id"
    const val AP_TASKID = "taskid"
    const val AP_TASK = "apTask"
    const val AP_FLOW_TEMPLATE_ID = "flow_template_id"

    /**
     * Null, empty or "null" input yields "" rather than null; any other input loses its leading
     * and trailing characters at or below space, so " ab\n" becomes "ab".
     */
    fun trim(str: String?): String? {
        return if (!isEmpty(str)) str!!.trim { it <= ' ' } else ""
    }

    /**
     * Returns true for null, "", and any text that reads "null" after lowercasing and trimming, so
     * " NULL " counts as empty. A lone space is not empty: TextUtils sees length 1, and the
     * trimmed "" is not "null".
     */
    fun isEmpty(msg: String?): Boolean {
        val result = TextUtils.isEmpty(msg)
        return if (!result) {
            "null" == msg!!.lowercase(Locale.getDefault()).trim { it <= ' ' }
        } else {
            true
        }
    }

    fun getEmployeeShortId(createBy: String?): String? {
        val pattern = Pattern.compile("[^0-9]")
        // Only ASCII digits are kept, so "abc12345" gives "12345". A null argument throws
        // NullPointerException at the !! assertion.
        val matcher = pattern.matcher(createBy!!)
        return matcher.replaceAll("").trim { it <= ' ' }
    }

    fun highLightWithText(text: String?, keyword: String, mContext: Context): SpannableString? {
        var key: String?
        val highlighted = SpannableString(text)
        // Splitting on single spaces turns "a  b" into "a", "" and "b"; setKeyWordHighlight skips
        // the empty key through isEmpty.
        val searchkeys = keyword.split(" ").toTypedArray()
        for (i in searchkeys.indices) {
            key = searchkeys[i]
            setKeyWordHighlight(highlighted, key, ContextCompat.getColor(mContext, R.color.highlight))
        }
        return highlighted
    }

    fun setKeyWordHighlight(
        text: SpannableString,
        keyword: String?,
        @ColorInt color1: Int
    ): SpannableString {
        if (!isEmpty(keyword)) {
            // Pattern.quote makes the keyword literal, so characters such as '.' or '(' are not
            // read as regex syntax; matching ignores case.
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Spans are added to the object that was passed in, and that same instance is
                // returned.
                text.setSpan(
                    ForegroundColorSpan(color1),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return text
    }

    private fun replaceColor(content: String, @ColorInt color: Int): String {
        // Matches inline style='color:...' attributes, with optional spaces around '='. The colour
        // Int is written in as its decimal value.
        val regex = "style(\\s*)=(\\s*)'color:(\\S+)'"
        return Pattern.compile(regex).matcher(content).replaceAll("style='color:$color'")
    }

    /**
     * Counter appended to uniqueStrId values; it is only read and incremented inside the
     * synchronized block.
     */
    private var idSeq = 0
    val uniqueStrId: String
        get() {
            val completeTimeStr = completeTimeStr1
            // The counter modulo 4096 is appended as three lowercase hex digits, so idSeq 26 adds
            // "01a" after the timestamp. The timestamp is read before the lock is taken.
            synchronized(this) { return java.lang.String.format("%s%03x", completeTimeStr, idSeq++ % 4096) }
        }
    val completeTimeStr1: String?
        get() {
            val currentDate = Date(System.currentTimeMillis())
            // Gives 17 digits down to the millisecond. A new formatter is built on every call, so
            // calls share no formatter.
            val dateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyyMMddHHmmssSSS")
            return dateFormat.format(currentDate)
        }

    /**
     * 对列表进行高亮显示，并以','串联
     */
    fun highLightWithTexts(
        texts: List<String>,
        keyword: String,
        mContext: Context?
    ): SpannableStringBuilder? {
        var text: SpannableString
        val sbuilder = SpannableStringBuilder()
        val sp = SpannableStringBuilder(",")
        val keys = keyword.split(" ").toTypedArray()
        for (i in texts.indices) {
            val str = texts[i]
            text = SpannableString(str)
            for (key in keys) {
                // Keys absent from the item, compared in lowercase, are not passed to the
                // highlighter. An empty key is contained in every string but is then skipped by
                // isEmpty.
                if (str.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))) {
                    setKeyWordHighlight(text, key, ContextCompat.getColor(mContext!!, R.color.highlight))
                }
            }
            // A comma goes between items, but only once the builder holds text, so leading empty
            // strings add no comma.
            if (sbuilder.isNotEmpty()) {
                sbuilder.append(sp)
            }
            sbuilder.append(text)
        }
        return sbuilder
    }

    fun getUrlInfo(urlStr: String?, hasFragment: Boolean): String {
        return try {
            val uri = Uri.parse(urlStr)
            val info = StringBuilder()
            val host = uri.host
            var port = uri.port
            if (port < 0) {
                port = 80
            }
            val path = uri.path
            val jsonStr = uri.query
            val fragment = uri.fragment
            info.append(host)
            info.append(":")
            info.append(port)
            info.append(path)
            if (!TextUtils.isEmpty(jsonStr)) {
                info.append("?").append(jsonStr)
            }
            if (!TextUtils.isEmpty(fragment)) {
                info.append("#").append(fragment)
            }
            info.toString().lowercase(Locale.getDefault())
        } catch (exception: Exception) {
            exception.printStackTrace()
            ""
        }
    }

    fun isHttpUrl(str: String): Boolean {
        if (!isEmpty(str)) {
            val regex =
                "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)".trim { it <= ' ' }
            val p = Pattern.compile(regex)
            val m = p.matcher(str.trim { it <= ' ' }.lowercase(Locale.getDefault()))
            return m.matches()
        }
        return false
    }


    fun getDecodeURL(str: String): String {
        try {
            // Decodes %XX sequences and turns '+' into a space.
            return URLDecoder.decode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getBase64(str: String?): String? {
        return if (str != null && !isEmpty(str)) {
            val bytes = str.toByteArray(StandardCharsets.UTF_8)
            // NO_WRAP keeps the encoded output on one line with no newlines.
            val encoded = Base64.encode(bytes, Base64.NO_WRAP)
            String(encoded, StandardCharsets.UTF_8)
        } else {
            ""
        }
    }

    /**
     * 转换为url格式编码，空格编码为%20
     */
    fun getURL(str: String): String {
        if (!isEmpty(str)) {
            try {
                // URLEncoder writes spaces as '+', and this turns them into %20, so "a b" gives
                // "a%20b". A literal '+' is already %2B and is unaffected.
                return URLEncoder.encode(str, "UTF-8").replace("\\+".toRegex(), "%20")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    fun getFromBase64(str: String): String {
        return if (!isEmpty(str)) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            val bytes = Base64.decode(str, Base64.NO_WRAP)
            String(bytes, StandardCharsets.UTF_8)
        } else {
            ""
        }
    }

    /**
     * 获取url中指定参数的值
     *
     * @param url 链接
     * @param name 参数名
     * @return 参数值，未找到时为空字符串
     */
    fun getUrl(url: String, name: String): String {
        val resultUrl: String
        resultUrl = ""
        // The appended '&' lets the pattern demand a closing '&' even for the last parameter.
        val temp = "$url&"
        val pattern =
            Pattern.compile("(\\?|&){1}#{0,1}" + name + "=[^&]*(&{1})")
        val matcher = pattern.matcher(temp)
        if (matcher.find()) {
            var str = matcher.group(0)
            // Takes the text after the first '=' and removes '&'. For "x?a=1&b=2" with name "b",
            // the match is "&b=2&" and the result is "2"; a value that contains '=' is cut at it.
            str = str.split("=").toTypedArray()[1].replace("&", "")
            return str
        }
        return resultUrl
    }
}
