/*
 * Static string helpers used across the UI and networking code: null-or-"null" checks, Base64 and
 * URL coding, MD5 hex digests, unicode-escape decoding, HTML stripping into short plain summaries,
 * URL checks and keyword highlighting with colour spans. Many helpers test emptiness through
 * isEmpty, so the literal text "null" (any case, padded with spaces) counts as empty there. HTML
 * stripping runs as a fixed pipeline in delHTMLTag, and getContentSummary truncates its output.
 * The highlight helpers split the keyword on spaces and all end in setKeyWordHighlight, which adds
 * spans in place to the SpannableString it is given.
 */
package cn.com.talletia.account.util;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import cn.com.talletia.account.R;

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

    private static final String ALGORITHM = "AES";
    private static final String CBC_MODE = "AES/CBC/PKCS5Padding";
    private static final String TAG = "StringUtils";
    private static final String MD5 = "MD5";
    private static final String SHA = "SHA-256";
    private static final String MESSAGEDIGEST = "java.security.MessageDigest";
    private static final String DIGEST = "digest";
    private static final String GETINSTANCE = "getInstance";


    /**
     * 根据entity信息拼接成群组显示字符串
     * @param nameStringList 群组成员
     * @return
     */
    public static String getGroupListString(List<String> nameStringList) {
        if (nameStringList == null || nameStringList.isEmpty())
            return "";

        // The flag turns true after the first name, so a comma goes before every later name:
        // ["a","b","c"] gives "a,b,c". A null element is appended as the text "null".
        Boolean isFirst = false;
        StringBuilder sb = new StringBuilder();
        for(String nameString: nameStringList) {
            if(isFirst) {
                sb.append(",");
            }
            else {
                isFirst = true;
            }
            sb.append(nameString);
        }
        String groupName = sb.toString();
        return groupName;
    }

    /**
     * 判断是否为空或者是null
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Besides null and "", any text that trims and lowercases to "null" counts as empty, e.g.
        // " NULL ".
        if (TextUtils.isEmpty(str) ||"null".equals(str.toLowerCase().trim())) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 文件大小单位转化
     * @param size
     * @return 单位为KB
     */
    public static float bytes2kb(long size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        BigDecimal megabyte = new BigDecimal(1024);
        // ROUND_UP rounds away from zero at two decimals: 1500 bytes is 1.46484375 KB, which
        // becomes 1.47.
        return bigDecimal.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
    }

    /**
     * 处理空字符串问题
     * @param str
     * @return
     */
    public static String stringHandleNullStr(String str){
        // Uses the same rule as isEmpty, but returns "" for empty or "null" text and the input
        // unchanged otherwise.
        if(TextUtils.isEmpty(str) ){
            return "";
        }else if("null".equals(str.toLowerCase().trim())){
            return "";
        }else{
            return str;
        }
    }

    /**
     * 设置标题的关键字高亮
     *
     * @param showName
     * @param keyWord
     * @return
     */
    public static SpannableString setKeyWordHighlight(String showName, String keyWord, @ColorInt int light) {
        SpannableString spannablestring = new SpannableString(showName);
        return setKeyWordHighlight(spannablestring, keyWord, light);
    }

    /**
     * 设置标题的关键字高亮
     *
     * @param spannablestring
     * @param keyWord
     * @return
     */
    public static SpannableString setKeyWordHighlight(SpannableString spannablestring, String keyWord, @ColorInt int light) {

        // A keyword that is empty or spells "null" leaves the text unchanged. Pattern.quote makes
        // regex characters such as "." or "(" match literally.
        if (!isEmpty(keyWord)) {

            //忽略大小写
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);

            Matcher matcher = pattern.matcher(spannablestring);

            // find() moves past each match, so every non-overlapping occurrence gets its own span;
            // "aAa" with keyword "a" gets three spans.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The span is added to the caller's object, which is also the return value, so
                // repeated calls stack highlights.
                spannablestring.setSpan(new ForegroundColorSpan(light),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);     //设置指定位置文字的颜色
            }
        }

        return spannablestring;
    }

    //将/n/n合并为/n
    private static String mergeEnter(String source) {
        // Recursion repeats until no double newline is left: "\n\n\n" becomes "\n\n" on the first
        // pass and "\n" on the second.
        if (source.contains("\n\n")) {
            String temp = source.replaceAll("\n\n", "\n");
            return mergeEnter(temp);
        } else {
            return source;
        }
    }

    //替换style中的字体颜色
    private static String replaceColor(String source, int light) {
        // The colour int is written in decimal, so an opaque red ARGB value appears as "-65536"
        // inside style='color:...'.
        String result = source.replaceAll("style(\\s*)=(\\s*)'color:(\\S+)'", "style='color:"+ light +"'");
        return result;
    }

    /**
     * 获取Base64编码
     *
     * @param str
     * @return
     */
    public static String getBase64(String str) {
        // NO_WRAP keeps the output on one line. Text in UTF-8 goes in, and an empty or "null"
        // input gives "".
        return (str == null || isEmpty(str))
                ? "" : new String(Base64.encode(str
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
    }

    /**
     * 解析Base64编码
     *
     * @param base64
     * @return
     */
    public static String getFromBase64(String base64) {
        // Decodes to UTF-8 text. Input that is not valid Base64 makes Android's Base64.decode
        // throw IllegalArgumentException.
        return (base64 == null || isEmpty(base64)) ? ""
                : new String(Base64.decode(base64, Base64.NO_WRAP),
                StandardCharsets.UTF_8);
    }

    /**
     * 格式化url
     *
     * @param str
     * @return
     */
    public static String getURL(String str) {
        if (isEmpty(str)) {
            return "";
        } else {
            try {
                String value = URLEncoder.encode(str, "UTF-8");
                // URLEncoder uses form encoding, where a space becomes "+". A literal "+" is
                // already "%2B" by this point, so only spaces turn into "%20": "a b+c" becomes
                // "a+b%2Bc" and then "a%20b%2Bc".
                return value.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 单引号工具
     * @param url
     * @return
     */
    public static String decodeSingleQuotes(String url){
        // Replaces each single quote with the &apos; entity.
        return url.replace("'","&apos;");
    }

    /**
     * 格式化url
     *
     * @param str
     * @return
     */
    public static String getDecodeURL(String str) {
        String value = "";
        try {
            // Form decoding turns "+" into a space and "%xx" into bytes read as UTF-8. A malformed
            // "%" sequence throws IllegalArgumentException, which this catch does not handle.
            value = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return value;
    }

    /**
     * 转十六进制
     *
     * @param values
     * @return
     */
    public static String bytesToHex(byte... values) {
        if (values == null || values.length <= 0) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte value : values) {
                // Masking with 0xFF stops sign extension: (byte)-1 becomes 255, or "ff". A
                // single-digit result such as "a" for 10 gets a leading 0, giving "0a". Null or
                // empty input returns null, not "".
                String hexStr = Integer.toHexString(value & 0xFF);
                if (hexStr.length() < 2)
                    stringBuilder.append(0);
                stringBuilder.append(hexStr);
            }
            return stringBuilder.toString();
        }
    }


    /**
     * 进行md5加密成字符串
     *
     * @param str
     * @return
     */
    public static String getMD5Str(String str) {
        String resultStr = "";
        try {
            // Reaches MessageDigest.getInstance("MD5") through reflection. A failure, including a
            // missing algorithm wrapped in InvocationTargetException, is caught below and gives
            // "".
            Class<?> messageDigest = Class.forName(MESSAGEDIGEST);
            Method method = messageDigest.getMethod(GETINSTANCE, String.class);
            MessageDigest valueMd5 = (MessageDigest) method.invoke(null, MD5);
            valueMd5.reset();
            byte[] byteArray;
            if (str != null && !TextUtils.isEmpty(str)) {
                // getBytes() without arguments uses the platform default charset.
                byteArray = str.getBytes();
            } else {
                return resultStr;
            }
            if (byteArray == null || byteArray.length <= 0) {
                return resultStr;
            }
            valueMd5.update(byteArray);
            Method method2 = messageDigest.getMethod(DIGEST);
            byte messageDigestArray[] = (byte[]) method2.invoke(valueMd5);
            if (messageDigestArray != null && messageDigestArray.length > 0) {
                StringBuilder hexValue = new StringBuilder();
                for (byte aMd5Byte : messageDigestArray) {
                    // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 result
                    // is a 32-character string.
                    int val = (aMd5Byte & 0xff);
                    if (val < 16)
                        hexValue.append('0');
                    hexValue.append(Integer.toHexString(val));
                }

                resultStr = hexValue.toString();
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
        return resultStr;
    }

    /**
     * 去掉空字符串首尾的空格。
     *
     * @param str
     * @return
     */
    public static String trim(String str) {
        // Returns "" for null, empty or "null" text; other text loses its outer whitespace.
        return isEmpty(str) ? "" : str.trim();
    }

    /**
     * 将\\uxxxx等转义序列解码为字符。
     *
     * @param str
     * @return
     */
    public static String decodeUnicode(String str) {
        int len = str.length();
        StringBuffer bf = new StringBuffer(len);

        for (int i = 0; i < len; ) {
            char aChar = str.charAt(i++);
            if (aChar == '\\') {
                aChar = str.charAt(i++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        aChar = str.charAt(i++);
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
                                // Any character in the four digits that is not hex stops decoding
                                // with this exception.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    bf.append((char) value);
                } else {
                    // Only t, r, n and f are translated. Any other escaped character is kept
                    // without its backslash, so "\\" gives "\" and "\q" gives "q".
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    bf.append(aChar);
                }
            } else {
                bf.append(aChar);
            }
        }
        return bf.toString();
    }
    /**
     * 获取员工短id
     * @return
     */
    public static String getEmployeeShortId(String shortId) {
        // Removes every non-digit character, so "ab12c3" gives "123"; the digits are joined even
        // when they were not adjacent.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(shortId);
        return (m.replaceAll("").trim());
    }

    /**
     * 获得员工名称，过滤ID
     * @return
     */
    public static String getEmployeeName(String shortId) {
        // The opposite of getEmployeeShortId: "ab12c3" gives "abc", and the trim removes the
        // spaces that remain at either end.
        String regEx = "[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(shortId);
        return (m.replaceAll("").trim());
    }

    /***
     * 获得群域名
     */
    public static String GROUP_DOMAIN = "@gm";

    // 定义script的正则表达式
    private static final String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    // 定义style的正则表达式
    private static final String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    // 定义HTML标签的正则表达式
    private static final String regEx_html = "<[^>]+>";
    // 定义HTML特殊字符正则表达式
    private static final String regEx_special = "\\&[a-zA-Z]{1,10};";

    /**
     * Compiled once and shared by delHTMLTag. The lazy [\s\S]*? ends each match at the first
     * closing tag, so two script blocks are removed separately, along with the text between their
     * tags.
     */
    private static final Pattern P_SCRIPT = Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
    private static final Pattern P_STYLE  = Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
    private static final Pattern P_HTML   = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
    /**
     * Only named entities of 1 to 10 letters match, such as "&nbsp;" or "&amp;". Numeric forms
     * such as "&#39;" do not.
     */
    private static final Pattern P_SPECIAL   = Pattern.compile(regEx_special);
    /**
     * Java's \s does not include the full-width space U+3000, so that character survives this pass
     * and is turned into an ASCII space later by ToDBC.
     */
    private static final Pattern BLANK_PATTERN = Pattern.compile("\\s+|\r|\n|\t");

    /**
     * 判断是否含有html标签
     * @param inputString
     * @return
     */
    public static boolean isHtmlText(String inputString) {
        boolean bScript;
        boolean bStyle ;
        boolean bHtml ;
        boolean bSpecial;
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;
        Pattern p_special;
        Matcher m_special;

        // <script>标签
        p_script = Pattern.compile(regEx_script);
        m_script = p_script.matcher(inputString);
        // <style>标签
        p_style = Pattern.compile(regEx_style);
        m_style = p_style.matcher(inputString);
        // HTML标签
        p_html = Pattern.compile(regEx_html);
        m_html = p_html.matcher(inputString);
        // HTML特殊字符
        p_special = Pattern.compile(regEx_special);
        m_special = p_special.matcher(inputString);

        // True if any one pattern finds a match. The generic tag pattern matches any "<...>" run,
        // so plain text such as "1<2 and 3>2" also counts as HTML.
        bScript = m_script.find();
        bStyle = m_style.find();
        bHtml = m_html.find();
        bSpecial = m_special.find();
        return bScript||bStyle||bHtml||bSpecial;
    }

    /**
     * 去除HTML标签及特殊字符，合并空白并转为半角
     */
    public static String delHTMLTag(String htmlStr) {
        // Null, empty or "null" input comes back unchanged rather than as "".
        if(isEmpty(htmlStr)){
            return htmlStr;
        }
        Matcher m_script;
        // 过滤style标签
        Matcher m_style;
        // 过滤html标签
        Matcher m_html;
        Matcher m_special;
        Matcher m_space;
        // 过滤script标签
        m_script = P_SCRIPT.matcher(htmlStr);
        // Script and style blocks go before the generic tag pass, which would remove only their
        // tags and leave their code as visible text.
        htmlStr = m_script.replaceAll("");
        // 过滤style标签
        m_style = P_STYLE.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签
        // Only lowercase "</p>" is replaced. The space keeps the last word of one paragraph apart
        // from the first word of the next.
        htmlStr = htmlStr.replaceAll("</p>", " ");
        // 过滤html标签
        m_html = P_HTML.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        // 过滤特殊字符
        m_special = P_SPECIAL.matcher(htmlStr);
        // Entities such as &nbsp; become a space, and the whitespace pass then merges them.
        htmlStr = m_special.replaceAll(" ");

        //预打印有可能出现"　"和"  " "（空格，\r,\n,\t）
        m_space = BLANK_PATTERN.matcher(htmlStr);
        // Every whitespace run becomes one space, so "a \n\t b" becomes "a b".
        htmlStr = m_space.replaceAll(" ");
        // The trim runs before ToDBC, so full-width spaces at either end become ordinary spaces
        // and stay in the result.
        htmlStr = htmlStr.trim();
        //全角转半角
        return ToDBC(htmlStr);
    }

    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // U+3000, the ideographic space, becomes an ordinary space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII '!' to '~', so
                // U+FF21 'Ａ' becomes 0x41 'A'.
                c[i] -= 65248;
            }
        }
        return new String(c);
    }

    /**
     * 获取资讯摘要
     * @param htmlStr html
     * @param count 摘取摘要长度
     * @return
     */
    public static String getContentSummary(String htmlStr, int count){
        if (isEmpty(htmlStr)){
            return "";
        }
        String abstractHtml = "";
        String result = delHTMLTag(htmlStr);
        if (!isEmpty(result)) {//删除html标签
            // count is measured in UTF-16 chars of the stripped text. A negative count makes
            // substring throw, and a cut can split a surrogate pair.
            if (result.length() > count) {
                abstractHtml = result.substring(0, count);
            } else {
                abstractHtml = result;
            }
        }
        return abstractHtml;
    }

    /**
     * 验证是否为整数
     *
     * @param str
     * @return 是整数返回true，不是返回false
     */
    public static boolean isInteger(String str) {
        boolean flag = false;
        // Both the sign and the digits are optional, so "" and "-" match as well as "+12". "1.0"
        // does not match, and null input throws.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        flag = pattern.matcher(str).matches();
        return flag;
    }

    /**
     * 判断是否为合规URL格式
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        boolean result = false;
        if (!isEmpty(url)) {
            String regex = "(^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+)|(^(www\\.)[^\\s]+)";
            regex = regex.trim();
            Pattern patt = Pattern.compile(regex);
            Matcher matcher = patt.matcher(url.trim().toLowerCase());
            result = matcher.matches();
        }
        return result;
    }

    /**
     * 获取URL的主机名和端口以及path
     * @param url
     * @param used
     * @return
     */
    public static String getUrlInfo(String url,boolean used){
        try {
            Uri uri = Uri.parse(url);
            StringBuilder sb = new StringBuilder();
            String host = uri.getHost();
            int port = uri.getPort();
            if (port < 0) {
                port = 80;
            }
            String path = uri.getPath();
            String query = uri.getQuery();
            String fragment = uri.getFragment();
            // A URL with no host appends the text "null". Any exception during parsing is caught
            // below and gives "".
            sb.append(host).append(":").append(port).append(path);
            if (!TextUtils.isEmpty(query)) {
                sb.append("?").append(query);
            }
            if (!TextUtils.isEmpty(fragment)) {
                sb.append("#").append(fragment);
            }
            // The whole result is lowercased, path and query included, so the key does not depend
            // on case.
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static SpannableString highLightWithText(String text, String keyword, Context context){
        SpannableString spannableString = new SpannableString(text);
        // Splitting on single spaces can yield empty tokens, and those, along with any "null"
        // token, add no highlight. Each remaining word adds its own spans to the same
        // SpannableString.
        String[] highLights = keyword.split(" ");
        for (int i = 0; i < highLights.length; i++) {
            // Overlapping words each add a span over the same characters.
            spannableString = StringUtils.setKeyWordHighlight(spannableString, highLights[i], ContextCompat.getColor(context, R.color.highlight));
        }
        return spannableString;
    }

    public static SpannableStringBuilder highLightWithTexts(List<String> textList, String keyword, Context context){
        SpannableStringBuilder searchResults = new SpannableStringBuilder();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(",");
        String[] highLights = keyword.split(" ");
        for (int i = 0; i< textList.size(); i++) {
            String group = textList.get(i);
            SpannableString spannableString = new SpannableString(group);
            for (int j = 0; j < highLights.length; j++) {
                String highLight = highLights[j];
                // A lowercase contains check skips words that do not occur, so setKeyWordHighlight
                // runs only where a span will be added.
                if(group.toLowerCase().contains(highLight.toLowerCase())) {
                    spannableString = StringUtils.setKeyWordHighlight(spannableString, highLight, ContextCompat.getColor(context, R.color.highlight));
                }
            }

            // The comma depends on builder length, so an empty first item adds nothing and the
            // next item gets no comma before it.
            if(searchResults.length() > 0) {
                searchResults.append(spannableStringBuilder);
            }
            searchResults.append(spannableString);
        }
        return searchResults;
    }

    /**
     * 用于加入群组显示
     * @param textList
     * @param keyword
     * @param context
     * @return
     */
    public static SpannableStringBuilder highLightWithTexts(String JoinedGroup,List<String> textList, String keyword, Context context){
        // The prefix starts the builder, so the comma check below uses the index, not the length.
        SpannableStringBuilder searchResults = new SpannableStringBuilder(JoinedGroup);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(",");
        String[] highLights = keyword.split(" ");
        for (int i = 0; i< textList.size(); i++) {
            String group = textList.get(i);
            SpannableString spannableString = new SpannableString(group);
            for (int j = 0; j < highLights.length; j++) {
                String highLight = highLights[j];
                if(group.toLowerCase().contains(highLight.toLowerCase())) {
                    spannableString = StringUtils.setKeyWordHighlight(spannableString, highLight, ContextCompat.getColor(context, R.color.highlight));
                }
            }

            // With prefix "Joined: " and items ["a","b"], the result is "Joined: a,b": no comma
            // follows the prefix.
            if(i != 0) {
                searchResults.append(spannableStringBuilder);
            }
            searchResults.append(spannableString);
        }
        return searchResults;
    }

    /**
     * 项目指定联系人是否为指定群域名的群
     */
    public static boolean isMoaGroup(String Name){
        return Name!=null && Name.length()>0 && Name.trim().contains(GROUP_DOMAIN);
    }
}
