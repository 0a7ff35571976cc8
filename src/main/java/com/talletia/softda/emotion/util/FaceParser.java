/*
 * Turns chat text into styled SpannableStringBuilders. Any substring that matches a shortcut
 * string from EmotionDataCache is covered by an image span showing its emotion drawable, and
 * search keywords are tinted with a foreground color. The shared instance is created lazily, and
 * its constructor calls setFaceStrings, which compiles one alternation regex (mFacePattern) from
 * the static faceStrings array. Every span method skips face images while that pattern is null.
 * Keyword patterns are rebuilt on every call from the caller's words. Other helpers replace
 * shortcuts with bracketed descriptions, test for a shortcut, highlight a selected range, or strip
 * shortcuts from plain text.
 */
package com.talletia.softda.emotion.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.emotion.EmotionDataCache;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.textselecthelper.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceParser
{
    /**
     * 22 dp (24 minus 2) converted to pixels; drawableHeight uses the same value, so default face
     * images are square.
     */
    private static int drawableWidth = DisplayUtil.dip2px(24f - 2f);

    private static int drawableHeight = DisplayUtil.dip2px(24f - 2f);

    /**
     * bigSize and smallSize also act as selectors in the sized addSmileySpans: a size equal to one
     * of them picks a different drawable source.
     */
    private static int bigSize = DisplayUtil.dip2px(28f);

    private static int smallSize = DisplayUtil.dip2px(16f);

    /**
     * Static and public, so each setFaceStrings call on the instance also changes what the static
     * filterFace removes.
     */
    public static String[] faceStrings;

    private static FaceParser sInstance;

    /**
     * Null when no shortcuts were loaded; every face pass then adds no images.
     */
    private Pattern mFacePattern;

    private static final String EMOTION_FORMAT = "[%s]";

    /**
     * Capacity hint for buildPattern. Once shortcuts exist it becomes faceStrings.length *
     * BUILD_SIZE, e.g. 20 shortcuts give 100. A low guess only lets the builder grow.
     */
    private int stringBuildSize = 112;

    private static final int BUILD_SIZE = 5;

    private FaceParser()
    {
        setFaceStrings();
    }

    /**
     * Synchronized so concurrent first callers get one instance. If the cache was empty at that
     * moment, the pattern stays null until setFaceStrings is called again.
     */
    public synchronized static FaceParser getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new FaceParser();
        }
        return sInstance;
    }

    /**
     * The keyword is wrapped in an array; a null or blank keyword yields no key pattern, so only
     * face images are added.
     */
    public SpannableStringBuilder faceParse(String text, Context context, String keyWord)
    {
        return addSmileySpans(context, text, new String[]{keyWord});
    }

    public SpannableStringBuilder faceParse(String text, Context context, String[] keyWord)
    {
        return addSmileySpans(context, text, keyWord);
    }

    /**
     * Routes to identifySmileySpans, which also rewrites the first and last character of each
     * rendered shortcut.
     */
    public SpannableStringBuilder faceAndUrlClickParse(String text, Context context, String[] keyWord){
        return identifySmileySpans(context, text, keyWord);
    }

    /**
     * Passing bigSize makes the sized addSmileySpans fetch drawables through
     * getResourceDrawableForSpan and bound them at that size.
     */
    public SpannableStringBuilder faceParse(String text, Context context, String keyWord, boolean newFace)
    {
        return addSmileySpans(context, text, bigSize, new String[]{keyWord});
    }

    /**
     * smallSize selects getResourceDrawableForSession and square bounds of 16 dp in pixels.
     */
    public SpannableStringBuilder faceParseForSession(String text, Context context, String keyWord){
        return addSmileySpans(context, text, smallSize, new String[]{keyWord});
    }

    /**
     * Replaces each recognised shortcut with its description in square brackets, e.g. a shortcut
     * whose description is "smile" becomes "[smile]". A null text becomes "", and the text comes
     * back unchanged while no pattern or shortcuts are loaded.
     */
    public String faceDescParse(String text, Context context)
    {
        UcsLog.d("FaceParser", " faceDescParse ");
        String result = text == null ? "" : text;
        if (mFacePattern == null || faceStrings == null || faceStrings.length == 0)
        {
            return result;
        }
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            Matcher matcher = mFacePattern.matcher(result);
            while (matcher.find())
            {
                String faceKey = matcher.group();
                String keyDesc = EmotionDataCache.getEmotionDescription(faceKey);
                // 如果取不到可读字眼，则按照原字符处理
                if (TextUtils.isEmpty(keyDesc))
                {
                    // Skipping appendReplacement leaves this shortcut as written, because the next
                    // appendReplacement or appendTail copies all text since the last replacement.
                    continue;
                }
                matcher.appendReplacement(stringBuffer, String.format(EMOTION_FORMAT, keyDesc));
            }
            matcher.appendTail(stringBuffer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // If any step throws, the catch prints it and the result is whatever the buffer holds at
        // that point.
        result = stringBuffer.toString();
        return result;
    }

    /**
     * Calling this again after the cache changes replaces the static list and this instance's
     * pattern. If the new list is empty, stringBuildSize keeps its previous value and the pattern
     * becomes null.
     */
    public void setFaceStrings()
    {
        faceStrings = EmotionDataCache.getAllSysShortCutList();
        if (faceStrings != null && faceStrings.length > 0){
            stringBuildSize = faceStrings.length * BUILD_SIZE;
        }
        mFacePattern = buildPattern();
    }

    /**
     * Joins the quoted shortcuts with '|' inside one group, e.g. {"/:wx", "/:ll"} gives
     * (\Q/:wx\E|\Q/:ll\E). Pattern.quote keeps characters such as ( and ? literal. Alternatives
     * are tried in array order, so where one shortcut is a prefix of a later one, the earlier one
     * matches at that position.
     */
    private Pattern buildPattern()
    {
        if (faceStrings == null || faceStrings.length == 0)
        {
            return null;
        }
        StringBuilder builder = new StringBuilder(stringBuildSize);
        builder.append("(");
        for (String face : faceStrings)
        {
            builder.append(Pattern.quote(face));
            builder.append("|");
        }
        // Overwrites the trailing '|' with ')'; the non-empty check above guarantees at least one
        // '|' exists.
        builder.replace(builder.length() - 1, builder.length(), ")");
        return Pattern.compile(builder.toString());
    }

    /**
     * Escapes each non-blank keyword with SystemUtil.escapeExprSpecialWord and joins the results
     * with '|', compiled case-insensitively. A null array, null entries and blank words are
     * skipped, e.g. {"Hi", " ", null} gives just Hi. Words are escaped untrimmed, and only the
     * joined expression is trimmed. Returns null when nothing remains.
     */
    private Pattern buildKeyPattern(String[] keyWords)
    {
        StringBuilder builder = new StringBuilder();
        if (keyWords != null)
        {
            for (int i = 0; i < keyWords.length; i++)
            {
                String keyWord = keyWords[i];
                if (keyWord != null && !TextUtils.isEmpty(keyWord.trim()))
                {
                    String regWord = SystemUtil.escapeExprSpecialWord(keyWord);
                    if (builder.length() == 0)
                    {
                        builder.append(regWord);
                    }
                    else
                    {
                        builder.append("|");
                        builder.append(regWord);
                    }
                }
            }
        }
        String regularExpression = builder.toString().trim();
        UcsLog.d("FaceParser", "buildKeyPattern regularExpression:" + regularExpression);
        return TextUtils.isEmpty(regularExpression) ? null : Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Unlike buildKeyPattern, trims every word before escaping, skips no entries, and always
     * compiles a pattern; a null or empty list yields an empty pattern.
     */
    private Pattern buildKeyPatternOfTrimStr(ArrayList<String> keyWords)
    {
        StringBuilder builder = new StringBuilder();
        if (keyWords != null)
        {
            for (int i = 0; i < keyWords.size(); i++)
            {
                String regWord = SystemUtil.escapeExprSpecialWord(keyWords.get(i).trim());
                if (i == 0)
                {
                    builder.append(regWord);
                }
                else
                {
                    builder.append("|");
                    builder.append(regWord);
                }
            }
        }
        UcsLog.d("FaceParser", "buildKeyPattern regularExpression:" + builder.toString());
        return Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * The first pass covers each shortcut that has a drawable with a default-size image span. The
     * second pass tints each keyword match with search_text_color. Both passes match the original
     * text, and spans never change characters, so their offsets agree. A shortcut without a
     * drawable stays plain text. An exception is printed, and the builder is returned with the
     * spans set so far.
     */
    public SpannableStringBuilder addSmileySpans(Context context, CharSequence text, String[] keyWords)
    {
        if (text == null)
        {
            text = "";
        }
        Pattern keyPattern = buildKeyPattern(keyWords);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try
        {
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(text);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the image from spreading onto text
                        // inserted at either edge.
                        builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (keyPattern != null)
            {
                Matcher keyMatcher = keyPattern.matcher(text);
                while (!TextUtils.isEmpty(keyPattern.pattern()) && keyMatcher.find())
                {
                    int start = keyMatcher.start();
                    int end = keyMatcher.end();
                    // Zero-length matches are skipped, since a span over no characters shows
                    // nothing; find() still advances past them.
                    if (start < 0 || end < 0 || start == end)
                    {
                        continue;
                    }
                    ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_text_color));
                    builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Same two passes as addSmileySpans. In addition, each shortcut that gets an image has its
     * last character replaced by '>' and its first by '<', e.g. "/:wx" becomes "<:w>". Each
     * replacement swaps one character for one, so later matcher offsets stay valid. The keyword
     * pass matches the original text, not the rewritten builder, so a keyword "/:wx" is still
     * found and tinted.
     */
    public SpannableStringBuilder identifySmileySpans(Context context, CharSequence text, String[] keyWords)
    {
        if (text == null)
        {
            text = "";
        }
        Pattern keyPattern = buildKeyPattern(keyWords);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try
        {
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(text);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName,true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // wrap the matched face in angle brackets, keeping its length
                        builder.replace(matcher.end() - 1, matcher.end(), ">");
                        builder.replace(matcher.start(), matcher.start() + 1, "<");
                    }
                }
            }
            if (keyPattern != null)
            {
                Matcher keyMatcher = keyPattern.matcher(text);
                while (!TextUtils.isEmpty(keyPattern.pattern()) && keyMatcher.find())
                {
                    int start = keyMatcher.start();
                    int end = keyMatcher.end();
                    if (start < 0 || end < 0 || start == end)
                    {
                        continue;
                    }
                    ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_text_color));
                    builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Same face pass as addSmileySpans, with keywords from buildKeyPatternOfTrimStr. That pattern
     * is never null, so no null check guards the keyword loop. An empty pattern ends the loop at
     * once through the isEmpty test.
     */
    public SpannableStringBuilder addSmileySpansOfTrim(Context context, CharSequence text, ArrayList<String> keyWords)
    {
        if (text == null)
        {
            text = "";
        }
        Pattern keyPattern = buildKeyPatternOfTrimStr(keyWords);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try
        {
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(text);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            Matcher keyMatcher = keyPattern.matcher(text);
            while (!TextUtils.isEmpty(keyPattern.pattern()) && keyMatcher.find())
            {
                int start = keyMatcher.start();
                int end = keyMatcher.end();
                if (start < 0 || end < 0 || start == end)
                {
                    continue;
                }
                ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_text_color));
                builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * The size picks both the drawable source and the square bounds: bigSize uses
     * getResourceDrawableForSpan, smallSize uses getResourceDrawableForSession, and any other
     * value uses getResourceDrawable. For example, a size of 100 px that equals neither gives the
     * default drawable bounded at 100x100.
     */
    public SpannableStringBuilder addSmileySpans(Context context, CharSequence text, int size, String[] keyWords)
    {
        if (text == null)
        {
            text = "";
        }
        Pattern keyPattern = buildKeyPattern(keyWords);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try
        {
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(text);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable;
                    if (size == bigSize)
                    {
                        drawable = EmotionDataCache.getResourceDrawableForSpan(context, faceName);
                    }
                    else if (size == smallSize)
                    {
                        drawable = EmotionDataCache.getResourceDrawableForSession(context, faceName);
                    }
                    else
                    {
                        drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    }
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, size, size);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (keyPattern != null)
            {
                Matcher keyMatcher = keyPattern.matcher(text);
                while (!TextUtils.isEmpty(keyPattern.pattern()) && keyMatcher.find())
                {
                    int start = keyMatcher.start();
                    int end = keyMatcher.end();
                    if (start < 0 || end < 0 || start == end)
                    {
                        continue;
                    }
                    ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_text_color));
                    builder.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Renders faces in content and paints the background of the range s..e with
     * selected_text_bg_color; -1 marks a missing bound. A face overlapping the selection (start <
     * e and end > s) gets an image span built with that color, so images inside the selection are
     * shaded too. For example, with s=2 and e=5, a face at 4..8 counts as overlapping. Null
     * content returns null.
     */
    public SpannableStringBuilder addSelectTextSpans(Context context, String content, int s, int e)
    {
        if (content == null)
        {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        try
        {
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(builder);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span;
                        if (matcher.start() < e && matcher.end() > s && s != -1 && e != -1)
                        {
                            span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM, true, context.getResources().getColor(R.color.selected_text_bg_color));
                        }
                        else
                        {
                            span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        }

                        builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (s != -1 || e != -1)
            {
                BackgroundColorSpan color = new BackgroundColorSpan(ContextCompat.getColor(context, R.color.selected_text_bg_color));
                // setSpan throws on bounds outside the text or with s after e; the catch only
                // prints, and the face spans already set are kept.
                builder.setSpan(color, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
        return builder;
    }

    /**
     * True as soon as one shortcut occurs anywhere; always false while no pattern is loaded.
     */
    public boolean isContainEmoji(SpannableStringBuilder content)
    {
        if (mFacePattern != null)
        {
            Matcher matcher = mFacePattern.matcher(content);
            return matcher.find();
        }
        return false;
    }

    /**
     * Splits content around the selection s..e into pieces. The selected piece keeps its spans and
     * gets the highlight background, unselected pieces get their faces rendered, and Spans
     * builders join the pieces. For example, length 10 with s=3 and e=7 gives prefix 0..3, center
     * 3..7 and postfix 7..10. Null content or s == e returns null. Bounds matching none of the
     * three cases, e.g. s=-1, return content unchanged.
     */
    public SpannableStringBuilder addSelectTextSpans2(Context context, SpannableStringBuilder content, int s, int e)
    {
        SpannableStringBuilder result = null;
        if (content == null)
        {
            return null;
        }
        if (s == e)
        {
            return null;
        }

        if (s == 0)
        {
            // s == 0 is tested first, so a selection of the whole text lands here with an empty
            // trailing piece; that piece keeps its existing spans, and faces are added on top.
            CharSequence spannable = content.subSequence(0, e);
            SpannableStringBuilder other = (SpannableStringBuilder) content.subSequence(e, content.length());
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(other);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        other.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            result = Spans.builder(Spans.builder().text(spannable).newSpanPart(0, spannable.length(),
                    new BackgroundColorSpan(ContextCompat.getColor(context, R.color.selected_text_bg_color))).build()).text(other).build();
        }
        else if (e == content.length())
        {
            SpannableStringBuilder spannable = (SpannableStringBuilder) content.subSequence(0, s);
            CharSequence other = content.subSequence(s, content.length());
            // Drops the spans copied from content, so the unselected piece ends up with only the
            // freshly built image spans.
            spannable.clearSpans();
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(spannable);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The background covers 0..other.length(), the whole selected tail.
            result = Spans.builder(Spans.builder().text(spannable).build()).text(other).newSpanPart(0, other.length(),
                    new BackgroundColorSpan(ContextCompat.getColor(context, R.color.selected_text_bg_color))).build();
        }
        else if (s > 0 && e < content.length())
        {
            SpannableStringBuilder prefix = (SpannableStringBuilder) content.subSequence(0, s);
            prefix.clearSpans();
            CharSequence center = content.subSequence(s, e);
            SpannableStringBuilder postfix = (SpannableStringBuilder) content.subSequence(e, content.length());
            postfix.clearSpans();
            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(prefix);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        prefix.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Joins the face-rendered prefix with the highlighted center; the postfix is appended
            // after its own face pass.
            Spans leftSpan = Spans.builder(Spans.builder().text(prefix).build()).text(center).newSpanPart(0, center.length(),
                    new BackgroundColorSpan(ContextCompat.getColor(context, R.color.selected_text_bg_color))).build();

            if (mFacePattern != null)
            {
                Matcher matcher = mFacePattern.matcher(postfix);
                while (matcher.find())
                {
                    String faceName = matcher.group();
                    Drawable drawable = EmotionDataCache.getResourceDrawable(context, faceName, true);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                        ImageSpan span = new VerticalMidlImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        postfix.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            result = Spans.builder(leftSpan).text(postfix).build();
        }
        else
        {
            result = content;
        }

        return result;
    }

    /**
     * Puts a backslash before each of ( ) { } ^ | *, e.g. "a(b)*" becomes "a\(b\)\*". Other regex
     * metacharacters such as . ? + [ are left as they are. A null keyword throws
     * NullPointerException.
     */
    public static String dealReserved(String keyword)
    {
        String result = keyword.replaceAll("\\(", "\\\\(");
        result = result.replaceAll("\\)", "\\\\)");
        result = result.replaceAll("\\{", "\\\\{");
        result = result.replaceAll("\\}", "\\\\}");
        result = result.replaceAll("\\^", "\\\\^");
        result = result.replaceAll("\\|", "\\\\|");
        result = result.replaceAll("\\*", "\\\\*");
        return result;
    }

    /**
     * Removes every loaded shortcut, but only when content contains "/:", e.g. "hi/:wx" becomes
     * "hi" once "/:wx" is loaded. Empty or null input gives "". Content is returned unchanged
     * until getInstance has loaded shortcuts into the static faceStrings. Shortcuts are removed
     * one after another in array order, so leftover characters that join into a later shortcut are
     * removed as well.
     */
    public static String filterFace(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return "";
        }
        if (faceStrings == null || faceStrings.length == 0)
        {
            return content;
        }
        if (content.indexOf("/:") >= 0)
        {
            for (String face : faceStrings)
            {
                content = content.replace(face, "");
            }
        }
        return content;
    }
}
