/*
 * Text helpers for display and links: null-safe HTML escaping, keyword highlighting with colored
 * spans, URL encoding and URL checks, and splitting digits from letters. Both highlight functions
 * split the keyword on spaces and pass each piece to setKeyWordHighlight, which colors every
 * case-insensitive match on one SpannableString.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cn.com.talletia.android.R

import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

fun String?.escapeHtml(): String {
    return this?.let { Html.escapeHtml(it) } ?: ""
}

fun stringHandleNullStr(msg: String?): String? {
    // Only "null" in any letter case, with surrounding spaces ignored, becomes ""; anything else,
    // null included, comes back unchanged and untrimmed.
    if("null" == msg?.trim()?.lowercase(Locale.ENGLISH)) {
        return ""
    }
    return msg
}

/**
 * 返回的文本加群名称高亮
 * 群内人名+群名称同时进行高亮
 * 返回文本 张三,李四,测试高亮
 * @param prefix 群拼接文字
 * @param texts 分割后的人名称
 * @param keyword 关键字
 * @param mContext 上下文
 */
fun highlightKeywordInList(prefix: String, texts: List<String>, keyword: String, mContext: Context): SpannableStringBuilder {
    val resultText: SpannableStringBuilder = SpannableStringBuilder(prefix)
    val colon = SpannableStringBuilder(",")
    // The split is on single spaces, so "li  wang" gives [li, , wang]; setKeyWordHighlight skips
    // the empty piece.
    val queryArray = keyword.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()
    for (i in texts.indices) {
        var displayString = SpannableString(texts[i])
        for (queryCharItem in queryArray) {
            if (texts[i].lowercase(Locale.getDefault()).contains(queryCharItem.lowercase(Locale.getDefault()))) {
                displayString = setKeyWordHighlight(displayString, queryCharItem, ContextCompat.getColor(mContext, R.color.highlight))
            }
        }
        // Commas go only between items: prefix "G:" with [ab, cd] and keyword "C" gives "G:ab,cd"
        // with the c colored.
        if (i != 0) {
            resultText.append(colon)
        }
        resultText.append(displayString)
    }
    return resultText
}

fun highlightKeyword(text: String, keyword: String, mContext: Context): SpannableString {
    val queryArray = keyword.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()
    var result = SpannableString(text)
    for (q in queryArray) {
        result = setKeyWordHighlight(result, q, ContextCompat.getColor(mContext, R.color.highlight))
    }
    return result
}

/**
 * Adds spans to the passed object and returns that same object. The keyword is quoted, so "."
 * matches only a dot. Matches don't overlap, so "aa" in "aaa" gets one span, from 0 to 2.
 */
fun setKeyWordHighlight(s: SpannableString, keyword: String, @ColorInt color: Int): SpannableString {
    if (!TextUtils.isEmpty(keyword)) {
        val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(s)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            s.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return s
}

fun setKeyWordHighlight(content: String, keyword: String, @ColorInt color: Int): SpannableString {
    return setKeyWordHighlight(SpannableString(content), keyword, color)
}

private fun replaceColor(content: String): String {
    val temp = content.replace(Regex("style(\\s*)=(\\s*)'color:(\\S+)'"), "style='color:#00ABFF'")
    return temp
}

//URL编码，空格编码为%20
fun getURLEncodedStr(str: String): String {
    var encode = ""
    if (!TextUtils.isEmpty(str)) {
        try {
            // URLEncoder turns a space into + and a literal + into %2B, so only spaces change
            // here: "a b+c" becomes "a%20b%2Bc".
            encode = URLEncoder.encode(str, "UTF-8").replace(Regex("\\+"), "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    return encode
}

fun getDecodeURL(str: String): String {
    try {
        return URLDecoder.decode(str, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return ""
}

fun getEmployeeShortId(createBy: String): String {
    val pattern = Pattern.compile("[^0-9]")
    val m = pattern.matcher(createBy)
    // Keeps only digits, then trims: "abc 1024" gives "1024".
    return m.replaceAll("").trim { it <= ' ' }
}

fun getEmployeeName(createBy: String): String {
    val pattern = Pattern.compile("[0-9]")
    val m = pattern.matcher(createBy)
    // Drops digits, then trims: "abc 1024" gives "abc".
    return m.replaceAll("").trim { it <= ' ' }
}

/**
 * 判断是否是html的文本
 *
 * @param text 文本
 * @return boolean
 */
fun isHtmlText(text: String): Boolean {
    // True when the text holds any character that Html.escapeHtml rewrites, such as < or &.
    return Html.escapeHtml(text) != text
}


fun isUrl(str: String): Boolean {
    if (TextUtils.isEmpty(str)) {
        return false
    }
    val pattern: Pattern = Pattern.compile("(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)")
    return pattern.matcher(str.trim { it <= ' ' }.lowercase(Locale.getDefault())).matches()
}

@Throws(URISyntaxException::class)
fun getDomainOfUrl(url: String): String {
    var domain = URI(url).host ?: return ""
    return if (domain.startsWith("www.")) domain.substring(4) else domain
}
