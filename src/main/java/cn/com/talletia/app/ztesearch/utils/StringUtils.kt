/*
 * Holds stateless text helpers for the search screens, apart from one shared counter used for
 * generated ids. Keyword highlighting first splits a keyword into its Chinese, Latin-letter and
 * digit runs, then adds a case-insensitive colour span for each non-empty run to the same
 * SpannableString. Timestamps arrive as 17-digit GMT strings, are parsed to epoch millis, and are
 * shown in the device time zone as a clock time, the yesterday label, a month/day or a full date.
 * The remaining helpers extract characters by class, parse HTML or strip whitespace.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object StringUtils {
    /**
     * Shared by every caller of getUniqueStrId; only read and incremented inside the synchronized
     * block.
     */
    private var idSeq = 0
    private const val PHONE_NUMER = "1[0-9]{10}"
    private const val LETTER = "[A-Za-z]+"
    private const val CHINESE = "[\u4e00-\u9fa5]+"
    private const val DIGITS = "[0-9]+"

    fun trim(str: String?): String? {
        // A blank string or the literal text "null" becomes "", so a non-null result is returned
        // for those inputs.
        if (isEmpty(str)) return ""
        return str?.trim { it <= ' ' }
    }

    fun isEmpty(msg: String?): Boolean {
        if(TextUtils.isEmpty(msg)) {
            return true
        }
        // Any casing of "null", even with surrounding spaces, also counts as empty.
        return if ("null" == msg?.trim { it <= ' ' }?.lowercase()) {
            true
        } else TextUtils.isEmpty(msg)
    }

    /**
     * 将手机号从字符串里面取出来
     * @param digit  此字符串必须输入正确的手机号
     */
    fun getPhoneNumer(digit: String): String {
        val pattern = Pattern.compile(PHONE_NUMER)
        val matcher = pattern.matcher(digit)
        val sb = StringBuilder()
        // All matches are concatenated with no separator, so two numbers in the input give one
        // 22-digit string; a match can also start inside a longer run of digits.
        while (matcher.find()) sb.append(digit.substring(matcher.start(), matcher.end()))
        return sb.toString()
    }

    /**
     * 获取输入的英文
     */
    fun getLetter(name: String): String {
        val sb = StringBuilder()
        val pattern = Pattern.compile(LETTER)
        val matcher = pattern.matcher(name)
        while (matcher.find()) sb.append(matcher.group())
        return sb.toString()
    }

    /**
     * 获取输入的中文
     */
    fun getChinese(name: String): String {
        val sb = StringBuilder()
        val pattern = Pattern.compile(CHINESE)
        val matcher = pattern.matcher(name)
        while (matcher.find()) sb.append(matcher.group())
        return sb.toString()
    }

    /**
     * 获取输入的数字
     */
    fun getDigits(name: String): String {
        val sb = StringBuilder()
        val pattern = Pattern.compile(DIGITS)
        val matcher = pattern.matcher(name)
        while (matcher.find()) sb.append(matcher.group())
        return sb.toString()
    }

    fun getEmployeeShortId(createBy: String?): String? {
        // Removes every non-digit, so the result holds only digits and the trim changes nothing.
        val employeeNo = Pattern.compile("[^0-9]").matcher(createBy).replaceAll("")
        return employeeNo.trim { it <= ' ' }
    }

    /**
     * 将关键字中的中文、英文、数字分别匹配并高亮
     * @param text 原文本
     * @param keyword 要高亮显示的文本
     */
    fun highLightWithText(text: String?, keyword: String, mContext: Context): SpannableString {
        // Each character class is concatenated before matching: for the keyword "ab12cd" the runs
        // are "abcd" and "12", so the text "ab12cd" gets only "12" highlighted, because "abcd" is
        // not contiguous in it.
        var spanStr = SpannableString(text)
        val chinese = getChinese(keyword)
        val letter = getLetter(keyword)
        val digits = getDigits(keyword)
        if (!TextUtils.isEmpty(chinese)) {
            spanStr = setKeyWordHighlight(spanStr, chinese, ContextCompat.getColor(mContext, R.color.highlight))
        }

        if (!TextUtils.isEmpty(letter)) {
            spanStr = setKeyWordHighlight(spanStr, letter, ContextCompat.getColor(mContext, R.color.highlight))
        }

        if (!TextUtils.isEmpty(digits)) {
            spanStr = setKeyWordHighlight(spanStr, digits, ContextCompat.getColor(mContext, R.color.highlight))
        }
        return spanStr
    }

    /**
     * 给关键字加高亮（忽略大小写）
     * @param s   要显示的文本
     * @param keyword  高亮度关键字
     * @param i     颜色
     */
    fun setKeyWordHighlight(s: SpannableString, keyword: String?, @ColorInt i: Int): SpannableString {
        // Skips an empty keyword or one reading "null"; spans are added to s itself, which is also
        // the return value.
        if (!(isEmpty(keyword))) {
            // The keyword is quoted, so regex characters in it are matched literally.
            val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(s)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                s.setSpan(ForegroundColorSpan(i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return s
    }

    fun fromHtml(text: String, highlightColor: Int): Spanned? {
        if(!isEmpty(text)){
            // Only on API 24 and above are the inline colour values replaced first; older versions
            // parse the text unchanged.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(replaceColor(text,highlightColor), Html.FROM_HTML_MODE_LEGACY,
                        null, HighlightTagHandler(highlightColor))
            } else {
                Html.fromHtml(text, null, HighlightTagHandler(highlightColor))
            }
        }else{
            return null
        }
    }

    private fun replaceColor(content: String, highlightColor: Int): String {
        // Only single-quoted style='color:...' attributes match, and the colour becomes the
        // decimal form of the int.
        return content.replace(Regex("style(\\s*)=(\\s*)'color:(\\S+)'"),"style='color:$highlightColor'")
    }


    fun getUniqueStrId(): String {
        val currTime = getCompleteTimeStr1()
        var intSeq: Int
        synchronized(this) {
            // The modulo keeps the counter within 0..4095, so %03x always gives three hex digits,
            // 000 to fff; after 4096 calls the suffix repeats.
            intSeq = idSeq++ % 4096
        }
        return String.format("%s%03x", currTime, intSeq)
    }

    fun getCompleteTimeStr1(): String? {
        // Formats in the default time zone, to millisecond precision, giving 17 digits.
        val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
        val date = Date(System.currentTimeMillis())
        return sdf.format(date)
    }

    /**
     * 高亮显示关键字列表
     * @param texts     要显示的文本
     * @param keyword   高亮度关键字
     */
    fun highLightWithTexts(texts: List<String>, keyword: String, mContext: Context): SpannableStringBuilder? {
        val sbuilder = SpannableStringBuilder()
        val sbc = SpannableStringBuilder(",")
        var file: String
        var email: SpannableString?
        for (i in texts.indices) {
            file = texts[i]
            email = highLightWithText(file, keyword, mContext)
            // The comma is added only once something is already in the builder, so an empty first
            // entry adds no leading comma; an empty list gives an empty builder.
            if (sbuilder.isNotEmpty()) sbuilder.append(sbc)
            sbuilder.append(email)
        }
        return sbuilder
    }

    fun getFormateTime(showTime: String): String {
        var formateTime = ""
        try {
            var msgTime = ""
            var currTime = 0L
            var yestDate: String

            // 服务器时间戳，用于确定消息邮件当天时间
            val serviceDate = gmtConvertLong(showTime)
            // A timestamp at or before the epoch yields ""; a parse failure throws and ends in the
            // catch block, which also yields "".
            if (serviceDate <= 0) return ""

            // 时间格式化
            val mDateFormat = SimpleDateFormat("\"yyyy/MM/dd HH:mm:ss\"", Locale.US)
            msgTime = mDateFormat.format(Date(serviceDate))
            Log.d("StringUtils", "msgTime=$msgTime")
            // 邮件时间
            val riqi = msgTime.split(" ").toTypedArray()[0]
            Log.d("StringUtils", "riqi=$riqi")

            // 当前的时间戳，用于确定当天时间
            currTime = System.currentTimeMillis()
            // 前一天的时间戳
            val beforYestTime = currTime - 24 * 60 * 60 * 1000
            // 当前时间
            var currDate = mDateFormat.format(Date(currTime))
            currDate = currDate.split(" ").toTypedArray()[0]
            // 前一天时间
            yestDate = mDateFormat.format(Date(beforYestTime))
            Log.d("StringUtils", "yestDate=$yestDate")
            // 截取前一天的日期
            yestDate = yestDate.split(" ").toTypedArray()[0]

            // 邮件年度
            val nd = msgTime.substring(1, 5)
            if (currDate == riqi) {
                formateTime = msgTime.split(" ").toTypedArray()[1]
                // Keeps hours and minutes, HH:mm, dropping the seconds and the trailing quote.
                formateTime = formateTime.substring(0, 5)
            } else if (yestDate == riqi) {
                formateTime = BaseApp.instance.getString(R.string.zte_search_yestoday)
            } else {
                // 当前年度
                val cndf = currDate.substring(1, 5)
                if (nd == cndf) {
                    formateTime = msgTime.split(" ").toTypedArray()[0]
                    // Cutting at index 6 removes the quote, the year and the slash, leaving MM/dd.
                    formateTime = formateTime.substring(6)
                } else if (nd != cndf) {
                    formateTime = msgTime.split(" ").toTypedArray()[0]
                    // 非当天又非当前年度
                    if(formateTime.length == 11){
                        // An 11-character date part is the quote plus yyyy/MM/dd, so dropping the
                        // first character leaves the full date.
                        formateTime = formateTime.substring(1)
                    }
                } else {
                    formateTime = msgTime.split(" ").toTypedArray()[0]
                    if(formateTime.length == 11){
                        formateTime = formateTime.substring(0,formateTime.length-1)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("StringUtils", "时间格式化报错了", e)
        }
        return formateTime
    }

    fun gmtConvertLong(gmt: String?): Long {
        val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
        // The input is read as GMT, whereas getFormateTime formats the result in the default zone.
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val date = sdf.parse(gmt)
        return date!!.time
    }

    /**
     * 替换邮件正文中的很多的空白和html标记
     */
    fun replaceHtmlText(content: String): String? {
        return content.getTextFromHtml()
    }

    fun replaceLine(content: String): String? {
        // Only CR LF pairs are removed; a lone line feed or carriage return stays.
        var c = content.replace("\\r\\n".toRegex(), "")
        c = c.replace("\\t".toRegex(),"")
        return c
    }

}
