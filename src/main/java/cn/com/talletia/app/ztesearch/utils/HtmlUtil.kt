package cn.com.talletia.app.ztesearch.utils

private val regEx_script: String = "<script[^>]*?>[\\s\\S]*?<\\/script>" // 定义script正则表达式
private val regEx_style: String = "<style[^>]*?>[\\s\\S]*?<\\/style>" // 定义style正则表达式
private val regEx_html: String = "<[^>]+>" // 定义HTML标签的正则表达式
private val regEx_space: String = "\\s*|\t|\r|\n"// 定义空格回车换行符


/**
 * Script and style blocks are removed before the generic tag pass, so their contents do not
 * survive as text.
 */
fun delHTMLTag(htmlStr: String): String? {
    val pattern_script: java.util.regex.Pattern =
        java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE)
    val matcher_script: java.util.regex.Matcher = pattern_script.matcher(htmlStr)
    // 过滤script标签
    var temp: String = matcher_script.replaceAll("")

    var pattern_style: java.util.regex.Pattern =
        java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE)
    var matcher_style: java.util.regex.Matcher = pattern_style.matcher(temp)
    // 过滤style标签
    temp = matcher_style.replaceAll("")

    var pattern_html: java.util.regex.Pattern =
        java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE)
    var matcher_html: java.util.regex.Matcher = pattern_html.matcher(temp)
    // 过滤html标签
    temp = matcher_html.replaceAll("")

    // 过滤空格回车标签
    var pattern_space: java.util.regex.Pattern =
        java.util.regex.Pattern.compile(regEx_space, java.util.regex.Pattern.CASE_INSENSITIVE)
    // All whitespace is removed, including spaces between words: "<p>a b</p>" becomes "ab".
    var matcher_space: java.util.regex.Matcher = pattern_space.matcher(temp)

    // replace Tab, Enter, and all Space to empty char("")
    temp = matcher_space.replaceAll("")
    // Also trims control characters, which are below ' '.
    return temp.trim { it <= ' ' } // 返回文本字符串
}

fun String?.getTextFromHtml(): String? {
    // Other entities are left as written. Only &nbsp; is removed, and it is not turned into a
    // space: "<b>Hi&nbsp;there</b>" gives "Hithere".
    var textStr: String = delHTMLTag(this ?: return null)!!
    textStr = textStr.replace(" ".toRegex(), "")
    textStr = textStr.replace("&nbsp;".toRegex(), "")

    return textStr
}
