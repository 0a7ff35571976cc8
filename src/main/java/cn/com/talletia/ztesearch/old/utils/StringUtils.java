/*
 * Static text helpers for Android UI code: they handle null-like strings, format sizes, bytes and
 * MD5 digests as text, encode Base64 and URLs, strip or detect HTML, and normalise full-width
 * characters. They also highlight keywords with colored spans. No per-call state is kept; shared
 * values are the constant strings, the precompiled patterns and the mutable GROUP_DOMAIN. Most
 * emptiness checks go through isEmpty, so the literal text "null" is treated like an empty string.
 * The highlight helpers all build on setKeyWordHighlight, and getContentSummary builds on
 * delHTMLTag, which ends by calling ToDBC.
 */
package cn.com.talletia.ztesearch.old.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import cn.com.talletia.ztesearch.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Joins the names with commas and no spaces; null or empty input gives "". For example
     * ["a","b","c"] gives "a,b,c". The index flag only marks the first element, so a comma goes
     * before every later one.
     */
    public static String getGroupListString(final List<String> groupNames) {
        if (groupNames == null || groupNames.isEmpty()) {
            return "";
        }
        StringBuilder nameBuilder = new StringBuilder();
        int index = 0;
        for (String membseId : groupNames) {
            if (0 == index) {
                index = 1;
            } else {
                nameBuilder.append(",");
            }
            nameBuilder.append(membseId);
        }
        return nameBuilder.toString();
    }

    /**
     * 判断字符串是否为空或为字符串null
     */
    public static boolean isEmpty(String value) {
        // True for null, "", and any case or padding of the word null, such as " NULL ". The
        // lowercase and trim run only after TextUtils has ruled out null, because of short-circuit
        // evaluation.
        return TextUtils.isEmpty(value)
            || "null".equals(value.toLowerCase().trim());
    }

    /**
     * 将byte转换成kb
     *
     * @param size
     * @return
     */
    public static float bytes2kb(long size) {
        // Divides by 1024 and rounds up at two decimals. For example 1500 bytes gives 1500/1024 =
        // 1.4648..., which rounds up to 1.47.
        BigDecimal filesize = new BigDecimal(size);
        BigDecimal megabyte = new BigDecimal(1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return returnValue;
    }

    public static String stringHandleNullStr(String str) {
        // Uses the same null-like test as isEmpty. Any other input comes back unchanged and
        // untrimmed.
        if (TextUtils.isEmpty(str)
                || "null".equals(str.toLowerCase().trim())) {
            return "";
        }
        return str;
    }

    /**
     * 关键字高亮变色
     *
     * @param sourceString
     * @param keyword
     * @return
     */
    public static SpannableString setKeyWordHighlight(final String sourceString, String keyword,
                                                      @ColorInt final int color) {
        // Wraps the plain text in a new SpannableString and delegates, so callers get a fresh
        // object they can keep spanning.
        final SpannableString spanStr = new SpannableString(sourceString);
        return setKeyWordHighlight(spanStr, keyword, color);
    }

    public static SpannableString setKeyWordHighlight(final SpannableString spanStr, String keyword,
                                                      @ColorInt final int color) {
        // An empty keyword, or the word null, leaves the spans untouched. Without this guard an
        // empty pattern would match at every position.
        if (StringUtils.isEmpty(keyword)) {
            return spanStr;
        }
        // Pattern.quote makes characters like '.' or '+' in the keyword match literally, and
        // matching ignores case. The spans are added to the SpannableString passed in, and that
        // same object is returned.
        Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
                .matcher(spanStr);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Each non-overlapping match gets its own span object; one span instance cannot cover
            // two ranges. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
            spanStr.setSpan(new ForegroundColorSpan(color),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    public static Spanned fromHtml(String iHtml, final int color) {
        // Stays null when the input is empty or "null", so callers must handle a null result.
        Spanned spanned = null;
        if (!StringUtils.isEmpty(iHtml)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The inline color rewrite runs only on API 24 and later. Older devices parse the
                // HTML with its original colors.
                iHtml = replaceColor(iHtml, color);
                // 滤掉判断网络的图片
                spanned = Html.fromHtml(iHtml, Html.FROM_HTML_MODE_LEGACY, null,
                        new HighlightTagHandler(color));
            } else {
                // 滤掉判断网络的图片
                spanned = Html.fromHtml(iHtml, null, new HighlightTagHandler(color));
            }
        }

        return spanned;
    }

    private static String mergeEnter(String iHtml) {
        if (iHtml.contains("\n\n")) {
            return mergeEnter(iHtml.replaceAll("\n\n", "\n"));
        }
        return iHtml;
    }

    private static String replaceColor(String iStr, final int color) {
        // Rewrites only single-quoted style='color:X' attributes where X has no spaces. The int is
        // written in decimal, so color 255 yields style='color:255'.
        return iStr.replaceAll("style(\\s*)=(\\s*)'color:(\\S+)'", "style='color:" + color + "'");
    }


    /**
     * 把json,str等编码为base64
     *
     * @param str
     * @return
     */
    public static String getBase64(String str) {
        String result = "";
        // Because isEmpty also rejects the text "null", encoding "null" returns "". NO_WRAP leaves
        // out line breaks, so long input encodes to a single line.
        if (str != null && !StringUtils.isEmpty(str)) {
            result = new String(Base64.encode(
                    str.getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        return result;
    }

    /**
     * 把json,str等解码为base64
     *
     * @param str
     * @return
     */
    public static String getFromBase64(String str) {
        String result = "";
        if (str != null && !StringUtils.isEmpty(str)) {
            // Decodes with NO_WRAP and reads the bytes as UTF-8, mirroring getBase64. Empty or
            // "null" input returns "".
            result = new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        return result;
    }

    /*
     *@info 将字符串url经过编码，空格编码为%20
     */
    public static String getURL(String str) {
        String ret = "";
        if (!StringUtils.isEmpty(str)) {
            try {
                // URLEncoder writes spaces as '+', so the next line turns them into %20. For
                // example "a b&c" becomes "a+b%26c" and then "a%20b%26c". Empty input returns "".
                ret = URLEncoder.encode(str, "UTF-8");
                ret = ret.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /*
     *@info 将特殊字符-单引号(')进行转换
     */
    public static String decodeSingleQuotes(String event) {
        return event.replace("'", "&apos;");
    }

    /*
     *@info 将字符串url经过解码
     */
    public static String getDecodeURL(String str) {
        String ret = "";
        try {
            // URLDecoder turns both %20 and '+' into spaces, so "a%20b+c" gives "a b c".
            ret = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 把字节数组转换成16进制字符串
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte... bytes) {
        // Returns null for null or empty input, not "". Each byte is masked with 0xFF so negative
        // bytes print as two digits: -1 gives "ff", and 5 gives "5", which is padded to "05".
        StringBuilder ret = null;
        if (bytes != null && bytes.length > 0) {
            ret = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    ret.append(0);
                }
                ret.append(hex);
            }
        }
        return ret == null ? null : ret.toString();
    }

    /**
     * MESSAGEDIGEST, GETINSTANCE, DIGEST and MD5 are the names passed to the reflective calls in
     * getMD5Str.
     */
    private static final String MESSAGEDIGEST = "java.security.MessageDigest";
    private static final String GETINSTANCE = "getInstance";
    private static final String DIGEST = "digest";
    private static final String MD5 = "MD5";
    private static final String SHA = "SHA-256";
    private static final String ALGORITHM = "AES";
    private static final String CBC_MODE = "AES/CBC/PKCS5Padding";

    /**
     * 通过反射调用MessageDigest计算MD5，返回16进制字符串
     *
     * @param input
     * @return
     */
    public static String getMD5Str(String input) {
        String ret = "";
        StringBuilder str = new StringBuilder();
        try {
            // Looks up MessageDigest by class name and calls getInstance("MD5") and digest()
            // through Method objects, not directly. Any reflective failure is printed and the
            // method returns "".
            Class<?> mdClass = Class.forName(MESSAGEDIGEST);
            Method md5 = mdClass.getMethod(GETINSTANCE, String.class);
            MessageDigest md = (MessageDigest) md5.invoke(null, MD5);
            md.reset();
            if (input != null && !TextUtils.isEmpty(input)) {
                // getBytes() without arguments uses the platform default charset, so the digest
                // depends on that encoding for non-ASCII text.
                byte[] inputBytes = input.getBytes();
                if (inputBytes != null && inputBytes.length > 0) {
                    md.update(inputBytes);
                    Method digest = mdClass.getMethod(DIGEST);
                    byte[] b = (byte[]) digest.invoke(md);
                    if (b != null && b.length > 0) {
                        // MD5 gives 16 bytes, and each is padded to two lowercase hex digits,
                        // giving 32 characters. Empty input skips hashing and returns "".
                        for (byte c : b) {
                            String hex = Integer.toHexString(c & 0xFF);
                            if (hex.length() == 1) {
                                str.append('0');
                            }
                            str.append(hex);
                        }
                        ret = str.toString();
                    }
                }
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 去除首位空格
     */
    public static String trim(String str) {
        // Returns "" for the literal "null" as well, not just for null or blank input.
        if (isEmpty(str)) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * unicode 转换成 中文
     */
    public static String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                    "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    outBuffer.append((char) value);
                } else {
                    // Only t, r, n and f become control characters. For example "\x" yields just
                    // "x".
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }

    /**
     * method: 获取员工ID 编号：解析正则表达式的所有非数字部分并替换为"",提取出的数字ID
     *
     * @return 员工ID编号
     */
    public static String getEmployeeShortId(String itemId) {
        String empId = null;
        // Deletes every non-digit and keeps the digits in order, so "ab12c3" becomes "123".
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(itemId);
        empId = m.replaceAll("").trim();
        return empId;
    }

    /**
     * method: 获取员工名字 编号：解析正则表达式的所有数字部分并替换为"",提取出的字符串用于显示名称
     *
     * @return 员工名字
     */
    public static String getEmployeeName(String itemName) {
        String empName = null;
        // The reverse of getEmployeeShortId: it deletes every digit and trims, so "abc12 " becomes
        // "abc".
        String regEx = "[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(itemName);
        empName = m.replaceAll("").trim();
        return empName;
    }

    /**
     * The script and style patterns use lazy [\s\S]*? so each block ends at its first closing tag,
     * including across line breaks, and does not swallow the text between two blocks.
     */
    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
    private static final String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
    private static final String regEx_special = "\\&[a-zA-Z]{1,10};";

    /**
     * These are compiled once, ignore case, and are shared by delHTMLTag. The entity pattern is
     * case-sensitive only in that its letter class already lists both cases.
     */
    private static final Pattern P_SCRIPT = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
    private static final Pattern P_STYLE = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
    private static final Pattern P_HTML = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
    private static final Pattern P_SPECIAL = Pattern.compile(regEx_special);

    /**
     * @param htmlStr
     * @return boolean false 非html数据格式 true html数据格式
     * @info 检查是否为HTML数据
     */
    public static boolean isHtmlText(String htmlStr) {
        // These patterns are case-sensitive, unlike the shared P_ ones. Any "<...>" or named
        // entity already counts as HTML, so "a<b>c" and "&amp;" return true.
        Pattern pScript = Pattern.compile(regEx_script);
        Pattern pStyle = Pattern.compile(regEx_style);
        Pattern pHtml = Pattern.compile(regEx_html); // 定义HTML标签的正则表达式
        Pattern pSpecial = Pattern.compile(regEx_special);

        Matcher mScript = pScript.matcher(htmlStr);
        Matcher mStyle = pStyle.matcher(htmlStr);
        Matcher mHtml = pHtml.matcher(htmlStr);
        Matcher mSpecial = pSpecial.matcher(htmlStr);
        return mScript.find() || mStyle.find() || mHtml.find() || mSpecial.find();
    }

    public static String delHTMLTag(String htmlStr) {
        if (isEmpty(htmlStr)) {
            return htmlStr;
        }
        // Script and style blocks are removed with their content before generic tags are stripped.
        // Otherwise P_HTML would remove only the tags and leave the code or CSS as visible text.
        Matcher m_script = P_SCRIPT.matcher(htmlStr);
        String s = m_script.replaceAll(""); // 过滤script标签

        Matcher m_style = P_STYLE.matcher(s);
        s = m_style.replaceAll(""); // 过滤style标签

        // A literal, case-sensitive match that turns each closing paragraph tag into a space
        // before tags are stripped, so the paragraphs do not run together. For example
        // "<p>a</p><p>b</p>" ends up as "a b".
        s = s.replaceAll("</p>", " ");
        Matcher m_html = P_HTML.matcher(s);
        s = m_html.replaceAll(""); // 过滤html标签

        // Only named entities such as &nbsp; or &amp; become a space. Numeric ones like &#39; are
        // not matched and remain as text.
        Matcher m_special = P_SPECIAL.matcher(s);
        s = m_special.replaceAll(" ");

        // 合并空白字符并转换为半角
        s = BLANK_PATTERN.matcher(s).replaceAll(" ").trim();
        // The full-width conversion runs last, after whitespace has been merged and trimmed. An
        // ideographic space it turns into an ASCII space can therefore remain at either end of the
        // result.
        s = ToDBC(s);

        return s;
    }


    /**
     * Matches runs of whitespace. \s already covers \r, \n and \t, so each run is replaced by one
     * space. The field is declared after delHTMLTag, but static initialisation finishes before any
     * call.
     */
    private static final Pattern BLANK_PATTERN = Pattern.compile("\\s+|\r|\n|\t");

    /**
     * 把文本转换成半角的文本
     *
     * @param Str
     * @return
     */
    public static String ToDBC(String Str) {
        char[] c = Str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, which becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // 65281 to 65374 are the full-width forms of ASCII '!' to '~', and subtracting 65248
            // (0xFEE0) maps them back. For example full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 根据传入的字符串获取需要长度的文章简介
     */
    public static String getContentSummary(String strart, int length) {
        String summartyStr = "";
        if (!isEmpty(strart)) {
            // HTML is stripped first, so the length limit counts visible characters. It counts
            // UTF-16 chars, not code points. Input that strips down to nothing yields "".
            summartyStr = StringUtils.delHTMLTag(strart);
            if (!StringUtils.isEmpty(summartyStr)) {
                if (summartyStr.length() > length) {
                    summartyStr = summartyStr.substring(0, length);
                }
            } else {
                summartyStr = "";
            }
        }

        return summartyStr;
    }

    /*
     *@info 验证整数格式
     */
    public static boolean isInteger(String str) {
        // The pattern accepts an optional leading sign followed by digits, with no length limit. A
        // match does not guarantee the value fits in an int.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * @param url
     * @return boolean false 非url格式 true url格式
     * @info 检查是否为Http的超链接
     */
    public static boolean isHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String regex = "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)";
        Pattern p = Pattern.compile(regex.trim());
        return p.matcher(url.trim().toLowerCase()).matches();
    }

    /**
     * 截取url中的域名（包括端口，默认80）和其余部分
     * 其中其余部分包括path，以及非空的query和fragment，结果转为小写
     *
     * @param str
     * @param withQF
     * @return
     */
    public static String getUrlInfo(String str, boolean withQF) {
        try {
            Uri uri = Uri.parse(str);
            StringBuilder stringBuilder = new StringBuilder();
            String host = uri.getHost();
            int port = uri.getPort();
            if (port < 0) {
                port = 80;
            }
            String path = uri.getPath();
            String query = uri.getQuery();
            String fragment = uri.getFragment();
            stringBuilder.append(host).append(":").append(port).append(path);
            if (!TextUtils.isEmpty(query)) {
                stringBuilder.append("?").append(query);
            }
            // The query and fragment are added only when they are non-empty, so a bare "?" or "#"
            // in the input is dropped.
            if (!TextUtils.isEmpty(fragment)) {
                stringBuilder.append("#").append(fragment);
            }
            return stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按空格拆分关键字，高亮字符串并转成SpannableString
     *
     * @param source
     * @param keywords
     * @return
     */
    public static SpannableString highLightWithText(String source, String keywords, Context context) {
        SpannableString spannableString = new SpannableString(source);
        // Splitting on a single space yields empty tokens for repeated spaces, and
        // setKeyWordHighlight skips them. Each keyword adds spans to the same SpannableString.
        String[] keywordList = keywords.split(" ");
        for (int i = 0; i < keywordList.length; i++) {
            spannableString = StringUtils.setKeyWordHighlight(spannableString, keywordList[i],
                    ContextCompat.getColor(context, R.color.highlight));
        }
        return spannableString;
    }

    /**
     * 依次高亮单个List中的多个item, 最后返回SpannableStringBuilder对象
     *
     * @param resultList
     * @param keywords
     * @return
     */
    public static SpannableStringBuilder highLightWithTexts(List<String> resultList, String keywords, Context context) {
        SpannableString spannableString;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder splitSpannableStringBuilder = new SpannableStringBuilder(",");
        String[] keywordList = keywords.split(" ");
        for (int i = 0; i < resultList.size(); i++) {
            String str = resultList.get(i);
            spannableString = new SpannableString(str);
            for (int j = 0; j < keywordList.length; j++) {
                String tmpStr = keywordList[j];
                // This containment check ignores case, matching the case-insensitive highlighting.
                // Items that contain no keyword are still appended, just without spans.
                if (str.toLowerCase().contains(tmpStr.toLowerCase())) {
                    spannableString = StringUtils.setKeyWordHighlight(spannableString, tmpStr,
                            ContextCompat.getColor(context, R.color.highlight));
                }
            }
            // The comma goes before every item except the first that lands in an empty builder.
            // Appending copies the separator's text, so one separator builder can be reused. For
            // example ["ab","cd"] gives "ab,cd".
            if (spannableStringBuilder.length() > 0) {
                spannableStringBuilder.append(splitSpannableStringBuilder);
            }
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder highLightWithTexts(String owner,List<String> resultList, String keywords, Context context) {
        SpannableString spannableString;
        // The builder starts with the owner text, so the length test used by the other overload
        // would add a comma too early. The index test instead lets the first item follow the owner
        // directly: owner "X:" with ["a","b"] gives "X:a,b".
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(owner);
        SpannableStringBuilder splitSpannableStringBuilder = new SpannableStringBuilder(",");
        String[] keywordList = keywords.split(" ");
        for (int i = 0; i < resultList.size(); i++) {
            String str = resultList.get(i);
            spannableString = new SpannableString(str);
            for (int j = 0; j < keywordList.length; j++) {
                String tmpStr = keywordList[j];
                if (str.toLowerCase().contains(tmpStr.toLowerCase())) {
                    spannableString = StringUtils.setKeyWordHighlight(spannableString, tmpStr,
                            ContextCompat.getColor(context, R.color.highlight));
                }
            }
            if(i != 0){
                spannableStringBuilder.append(splitSpannableStringBuilder);
            }
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }
    /**
     * GROUP_DOMAIN is public, static and not final, so any code can change the suffix that
     * isMoaGroup looks for.
     */
    public static String GROUP_DOMAIN = "@gm";
    public static boolean isMoaGroup(String emailGroup) {
        if (emailGroup != null && emailGroup.length() > 0 &&
                emailGroup.trim().contains(GROUP_DOMAIN)) {
            return true;
        }
        return false;
    }
}
