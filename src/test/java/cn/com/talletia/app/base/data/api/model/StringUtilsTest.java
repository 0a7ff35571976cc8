/*
 * Tests StringUtils' keyword highlighting and URL decoding. highLightWithText splits the keyword
 * text on spaces and adds a ForegroundColorSpan in R.color.highlight for each case-insensitive
 * match. setKeyWordHighlight treats its keyword as literal text and ignores the word null. spanAt
 * reads a span's start and end so that the tests can compare ranges.
 */
package cn.com.talletia.app.base.data.api.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    private static int[] spanAt(SpannableString text, ForegroundColorSpan span) {
        return new int[]{text.getSpanStart(span), text.getSpanEnd(span)};
    }

    @Test
    public void eachSpaceSeparatedKeywordIsHighlightedIgnoringCase() {
        Context context = ApplicationProvider.getApplicationContext();
        // Trace: "world" matches at 6 to 11 and "WORLD" at 13 to 18, and "hel" matches "Hel" at 0
        // to 3. The assertions expect the spans in that order, that is, keyword by keyword in the
        // order given.
        SpannableString text = StringUtils.INSTANCE.highLightWithText("Hello world, WORLD", "world hel", context);

        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertArrayEquals(new int[]{6, 11}, spanAt(text, spans[0]));
        assertArrayEquals(new int[]{13, 18}, spanAt(text, spans[1]));
        assertArrayEquals(new int[]{0, 3}, spanAt(text, spans[2]));
        assertEquals(ContextCompat.getColor(context, R.color.highlight), spans[0].getForegroundColor());
    }

    @Test
    public void keywordsMatchLiterallyAndTheWordNullIsNoKeyword() {
        // The dot is not a regex wildcard: "a.b" matches at 0 to 3, but "axb" gets no span.
        SpannableString text = StringUtils.INSTANCE.setKeyWordHighlight(new SpannableString("a.b axb null"), "a.b", 1);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertArrayEquals(new int[]{0, 3}, spanAt(text, spans[0]));

        // The keyword is trimmed and compared to null without regard to case, so no span is added
        // even though the text contains null.
        text = StringUtils.INSTANCE.setKeyWordHighlight(new SpannableString("null"), " NULL ", 1);
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void aStrayPercentEscapeDecodesToEmptyText() {
        assertEquals("a b", StringUtils.INSTANCE.getDecodeURL("a%20b"));
        // A trailing percent sign with no hex digits fails to decode, and the result is empty text
        // rather than the input.
        assertEquals("", StringUtils.INSTANCE.getDecodeURL("100%"));
    }
}
