package cn.com.talletia.lib.zm.commonutils;

/**
 * Text from and to the HTML of mail and calendar fields: entities and <br> line breaks.
 */
public class RegexUtils {

    private static final String BR = "(?i)<br\\s*/?>";

    /** HTML text as plain text: <br> becomes a line break, entities their characters. */
    public static String html2Text(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll(BR, "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Plain text as HTML: special characters as entities, line breaks as <br>. */
    public static String text2Html(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** Plain text of one line (a title): line breaks become spaces. */
    public static String textRegBr(String html) {
        return html2Text(html).replaceAll("\\r?\\n", " ");
    }

    /** Plain text that keeps its line breaks (a body). */
    public static String textRegBrReline(String html) {
        return html2Text(html);
    }
}
