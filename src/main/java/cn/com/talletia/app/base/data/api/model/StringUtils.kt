/*
 * A stateless string helper, except for a shared counter used to build IDs. It covers these tasks:
 * blank checks, trimming, pulling digits out of text, keyword highlighting with spans, building
 * unique IDs, normalizing URLs and matching URL patterns, and URL and Base64 encoding. Most
 * helpers route their input through isEmpty, so null, "", and any casing of "null" are treated
 * alike. The two highlight entry points split the keyword on spaces and pass each word to
 * setKeyWordHighlight, which colors matches on the same span object. The URL and Base64 helpers
 * return "" for empty input, and the URL ones also return "" when a caught exception occurs.
 */
package cn.com.talletia.app.base.data.api.model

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
import java.util.regex.Pattern

/**
 * 描述 字符串工具类。
 */
object StringUtils {

    /**
     * 描述 去除首尾空白字符
     */
    fun trim(str: String?): String? {
        return if (!isEmpty(str)) {
            // Strips every leading and trailing character at or below the space character,
            // including tabs and newlines; for example "  ab\t" becomes "ab".
            str!!.trim { it <= ' ' }
        } else {
            ""
        }
    }

    /**
     * 描述 判断字符串是否为 null、为空或者为 "null"
     */
    fun isEmpty(msg: String?): Boolean {
        // The check trims and lowercases before comparing, so " NULL " also counts as empty.
        return TextUtils.isEmpty(msg) || msg?.toLowerCase()?.trim { it <= ' ' } == "null"
    }

    /**
     * 提取工号中的数字部分
     * @param createBy  工号
     * @return 工号中的数字
     */
    fun getEmployeeShortId(createBy: String?): String? {

        // Removes every non-digit character; for example "A12b3" becomes "123".
        var result = Pattern.compile("[^0-9]").matcher(createBy).replaceAll("")

        return result.trim { it <= ' ' }
    }


    /**
     * 设置关键字高亮
     * @param text 输入文本
     * @param keyword 高亮的关键字，以空格分隔
     * @param mContext 用于获取高亮颜色
     * @return 高亮后的文本
     */
    fun highLightWithText(text: String?, keyword: String, mContext: Context): SpannableString? {
        var ss: SpannableString = SpannableString(text)

        // Splitting "a  b" yields "a", "", "b". The empty word, or a word reading "null", is
        // ignored by setKeyWordHighlight.
        val keywords = keyword.split(" ")
        keywords.forEach { word ->
            ss = setKeyWordHighlight(ss, word, ContextCompat.getColor(mContext, R.color.highlight))
        }

        return ss
    }

    /**
     * 设置对输入字符串中关键字的高亮
     * @param s 输入值
     * @param keyword 高亮标识
     * @param h  高亮变色
     */
    fun setKeyWordHighlight(s: SpannableString, keyword: String?, @ColorInt h: Int): SpannableString {
        if (!isEmpty(keyword)) {
            // Pattern.quote makes regex metacharacters in the keyword match literally, and
            // CASE_INSENSITIVE lets "AB" match "ab".
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(s)
            // Each find resumes after the previous match, so matches never overlap; for example
            // "aa" in "aaa" colors only the first two characters.
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                s.setSpan(ForegroundColorSpan(h), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return s
    }

    /**
     * @param source
     * @param color
     * @desc 对html对字体颜色进行替换
     */
    private fun replaceColor(source: String, color: Int): String {

        //Pattern是一个正则表达式类，用于匹配字符串
        val mPattern = Pattern.compile("style(\\s*)=(\\s*)'color:(\\S+)'")
        //用字符串source创建Matcher类对象
        val mMatcher = mPattern.matcher(source)
        //用color替换正则表达式中mPattern格式的字符串
        return mMatcher.replaceAll("style='color:$color'")
    }

    /**
     * A counter shared by all callers of getUniqueStrId. It is only incremented inside the lock on
     * this object.
     */
    private var idSeq = 0

    /**
     * 产生唯一id, 在毫秒时间后面加三位计数器
     *
     * @return
     */
    fun getUniqueStrId(): String {
        var id: String? = getCompleteTimeStr1()
        synchronized(this) {
            // %03x writes the counter modulo 4096 as three hex digits, so 4097 becomes "001". The
            // timestamp is read before the lock is taken.
            id = String.format("%s%03x", id, idSeq++ % 4096)
        }
        return id ?: ""
    }

    /**
     * 返回完整的当前时间，精确到毫秒。
     *
     * @return 完整的当前时间，精确到毫秒。
     */
    fun getCompleteTimeStr1(): String? {
        val date = Date(System.currentTimeMillis())
        // The pattern always yields 17 digits, which makes each ID 20 characters long. The format
        // is created on every call and uses the default time zone.
        val df = SimpleDateFormat("yyyyMMddHHmmssSSS")
        // 精确到毫秒
        return df.format(date)
    }

    /**
     * 设置多段文本的关键词高亮，各段以逗号连接
     * @param texts 输入文本
     * @param keyword 高亮的关键字，以空格分隔
     * @param mContext 用于获取高亮颜色
     * @return 拼接并高亮后的文本
     */
    fun highLightWithTexts(texts: List<String>, keyword: String, mContext: Context?): SpannableStringBuilder? {


        var sb = SpannableStringBuilder()

        var dividerSb = SpannableStringBuilder(",")
        val keywords = keyword.split(" ")

        for (i in texts.indices) {
            var text = texts[i]
            var s = SpannableString(text)

            keywords.forEach { word ->
                if (text.toLowerCase().contains(word.toLowerCase())) {
                    s = setKeyWordHighlight(s, word, ContextCompat.getColor(mContext!!, R.color.highlight))
                }
            }

            // A comma is added only once something has been written; for example ["", "a", "b"]
            // gives "a,b".
            if (sb.isNotEmpty()) {
                sb.append(dividerSb)
            }
            sb.append(s)
        }

        return sb
    }


    /**
     * 获取url的主机、端口、路径、查询及fragment信息，并转为小写
     *
     * @param urlStr 待解析的url
     * @param hasFragment url的fragment部分是否参与
     */
    fun getUrlInfo(urlStr: String?, hasFragment: Boolean): String {
        try {
            val uri = Uri.parse(urlStr)
            val sb = StringBuilder()
            sb.append(uri.host)
            //假如URL 中无端口，会设置一个端口为 -1
            var port = uri.port
            if (port < 0) {
                port = 80
            }
            sb.append(":")
            sb.append(port)
            sb.append(uri.path)
            val query = uri.query
            if (!TextUtils.isEmpty(query)) {
                sb.append("?")
                sb.append(query)
            }
            val fragment = uri.fragment
            // The fragment is appended whenever it is present, regardless of hasFragment.
            if (!TextUtils.isEmpty(fragment)) {
                sb.append("#")
                sb.append(fragment)
            }
            var info = sb.toString()
            info = info.toLowerCase()
            return info
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun isHttpUrl(str:String):Boolean{
        if(isEmpty(str)){
            return false
        } else{
            var match = "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)";
            return Pattern.compile(match.trim { it <= ' ' }).matcher(str.trim { it <= ' ' }.toLowerCase()).matches()
        }
    }

    /**
     * 解码
     */
    fun getDecodeURL(str:String):String{
        try {
            // A "+" decodes to a space. A malformed "%" escape raises IllegalArgumentException,
            // which makes the method return "".
            return URLDecoder.decode(str, "UTF-8");
        } catch (e:UnsupportedEncodingException) {
            e.printStackTrace();
        } catch (e:IllegalArgumentException) {
            e.printStackTrace();
        }
        return ""
    }

    /**
     * Base64编码
     */
    fun getBase64(str:String?):String?{
        if(str == null || isEmpty(str)){
            return ""
        }else{
            // NO_WRAP keeps the output on a single line.
            return String(Base64.encode(str.toByteArray(StandardCharsets.UTF_8),Base64.NO_WRAP), StandardCharsets.UTF_8)
        }
    }

    /**
     * 编码
     */
    fun getURL(str:String):String{
        if(!isEmpty(str)){
            try {
                var string = URLEncoder.encode(str, "UTF-8");
                // URLEncoder turns spaces into "+", and this step rewrites them as "%20". A
                // literal plus is already encoded as "%2B", so it stays intact.
                return string.replace("\\+".toRegex(), "%20");
            } catch (e:UnsupportedEncodingException) {
                e.printStackTrace();
            }
        }
        return ""
    }

    /**
     * Base64解码
     */
    fun getFromBase64(str:String):String{
        if(!isEmpty(str)){
            // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught
            // here.
            return String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }else{
            return ""
        }


    }
}
