/*
 * Turns chat text that contains face codes into styled text. Each code that FaceConversionUtil
 * recognizes is drawn as an inline image, and each occurrence of a search keyword is colored. One
 * shared instance holds a regex that alternates every string in FaceStringUtil.faceString. The
 * public faceParse overloads all pass to addSmileySpans, which builds a new keyword regex on each
 * call. faceDescParse uses the same face regex to replace codes with bracketed text descriptions,
 * and hasEmotion only checks whether any recognized code occurs.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.moa.face.ChatEmoji;
import com.talletia.softda.moa.face.FaceConversionUtil;
import com.talletia.softda.moa.face.VerticalMidlImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceParser {

    private static FaceParser sInstance;

    public static synchronized FaceParser getInstance() {
        if (null == sInstance) {
            sInstance = new FaceParser();
        }

        return sInstance;
    }

    /**
     * This is the default image scale used by the faceParse overload that takes no size.
     */
    public static double EMOTIONSIZE = 0.73;
    /**
     * This field must stay declared before mFacePattern, because instance fields initialize in
     * textual order and buildPattern reads this array.
     */
    private final String[] faceStrings = FaceStringUtil.faceString;

    private Pattern mFacePattern = buildPattern();

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(faceStrings.length * 3);
        patternString.append('(');
        for (String s : faceStrings) {
            // Pattern.quote makes each code match literally, whatever characters it contains.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }

        // Overwrites the trailing '|' left by the loop with the closing parenthesis, which gives
        // (c1|c2|...|cn).
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private FaceParser() {
    }

    private Pattern mKeyPattern;

    /**
     * Escapes each keyword through SystemUtil and joins them with '|', matching without regard to
     * case. A null array gives an empty pattern, which addSmileySpans detects and skips.
     */
    private Pattern buildKeyPattern(String[] keys) {
        StringBuilder regularExpression = new StringBuilder();
        if (null != keys) {
            for (int i = 0; i < keys.length; i++) {
                String keyWordEscape = SystemUtil.escapeExprSpecialWord(keys[i]);
                if (i == 0) {
                    regularExpression.append(keyWordEscape);
                } else {
                    regularExpression.append("|").append(keyWordEscape);
                }
            }
        }

        UcsLog.d("FaceParser", "buildKeyPattern regularExpression:" + regularExpression.toString());

        return Pattern.compile(regularExpression.toString(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * Replaces face codes in the text with images and highlights the keyword.
     */
    public SpannableStringBuilder faceParse(String text, Context context, String keyword) {
        // Wraps the single keyword in an array and uses EMOTIONSIZE as the image scale.
        return addSmileySpans(context, text, EMOTIONSIZE, new String[] { keyword });
    }

    public SpannableStringBuilder faceParse(String text, Context context, String keyword,
        double size) {
        return addSmileySpans(context, text, size, new String[] { keyword });
    }

    public SpannableStringBuilder faceParse(String text, Context context, String[] keys,
        double size) {
        return addSmileySpans(context, text, size, keys);
    }

    /**
     * Replaces each recognized face code with its description from the string resources, in square
     * brackets. A code that FaceConversionUtil does not know gets no appendReplacement call, so
     * the next append copies it unchanged.
     */
    public String faceDescParse(String text, Context context) {
        UcsLog.d("FaceParser", " faceDescParse ");
        if (null == text) {
            text = "";
        }

        StringBuffer sb = new StringBuffer();
        try {
            Matcher matcher = mFacePattern.matcher(text);
            while (matcher.find()) {
                String raw = matcher.group();
                ChatEmoji chatEmoji =
                    FaceConversionUtil.getInstance(context).getChatEmoji(raw);
                if (null != chatEmoji) {
                    matcher.appendReplacement(sb, String.format("[%s]", context.getString(chatEmoji.getDescId())));
                }
            }
            // Copies the text after the last match; without this call the result would end at the
            // last replaced code.
            matcher.appendTail(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public SpannableStringBuilder addSmileySpans(Context context, CharSequence text, double emotionSize,
        String[] keys) {
        if (null == text) {
            text = "";
        }
        Pattern keyPattern = buildKeyPattern(keys);
        // Match indices taken from text map straight onto builder, because builder starts as a
        // copy of text.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        try {
            Matcher faceMather = mFacePattern.matcher(text);
            while (faceMather.find()) {
                String raw = faceMather.group();
                ChatEmoji chatEmoji = FaceConversionUtil.getInstance(context).getChatEmoji(raw);
                if (null != chatEmoji) {
                    Drawable d = ContextCompat.getDrawable(context, chatEmoji.getId());
                    // Scales the intrinsic size and truncates the result: a 64 by 64 drawable at
                    // 0.73 becomes 46 by 46.
                    d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * emotionSize),
                            (int) (d.getIntrinsicHeight() * emotionSize));
                    // The span covers the code's characters on screen, while the underlying text
                    // still holds the code.
                    VerticalMidlImageSpan span = new VerticalMidlImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
                    builder.setSpan(span,
                        faceMather.start(), faceMather.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            Matcher keyMather = keyPattern.matcher(text);
            // Checking the pattern text first keeps an empty keyword pattern, which would match
            // empty strings, from being searched at all.
            while (!SystemUtil.isNullOrEmpty(keyPattern.pattern()) && keyMather.find()) {
                int startPos = keyMather.start();
                int endPos = keyMather.end();
                // Skips zero-length matches, which can still occur when one key in the alternation
                // is empty.
                if (startPos >= 0 && endPos >= 0 && startPos != endPos) {
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context,
                            R.color.light_red_color));
                    builder.setSpan(span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Any exception keeps the spans added so far, and the builder is still returned.
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * escape break char
     */
    public static String dealReserved(String key) {
        // Puts a backslash before each of ( ) { } ^ | *, so "a(b)" becomes "a\(b\)".
        return key.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)")
            .replaceAll("\\{", "\\\\{").replaceAll("\\}", "\\\\}")
            .replaceAll("\\^", "\\\\^").replaceAll("\\|", "\\\\|")
            .replaceAll("\\*", "\\\\*");
    }

    /**
     * whether has Emotion
     * @return boolean
     */
    public boolean hasEmotion(CharSequence text, Context context) {
        if (text == null) {
            return false;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher faceMather = mFacePattern.matcher(text);

        // Returns true at the first code that FaceConversionUtil recognizes; codes it does not
        // know do not count.
        while (faceMather.find()) {
            String raw = faceMather.group();
            ChatEmoji chatEmoji = FaceConversionUtil.getInstance(context).getChatEmoji(raw);
            if (null != chatEmoji) {
                return true;
            }
        }

        return false;
    }

}
