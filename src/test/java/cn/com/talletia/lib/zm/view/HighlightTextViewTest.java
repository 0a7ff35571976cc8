/*
 * Sets a highlight key and content on HighlightTextView and reads the ForegroundColorSpans back
 * from its text. The tests check that matching ignores case, treats the key literally, and places
 * spans at offsets in the original text.
 */
package cn.com.talletia.lib.zm.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighlightTextViewTest {

    @Test
    public void everyOccurrenceOfTheKeyIsColouredWhateverItsCaseAndLiterally() {
        HighlightTextView view = new HighlightTextView(RuntimeEnvironment.getApplication());
        view.setHighlightKey("a.b");
        // Matches sit at 0 ("A.B", differing only in case) and at 10. "axb" at 6 would match if
        // the dot were read as a regular-expression wildcard, so it must stay uncoloured.
        view.setContentText("A.B x axb a.b");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanStart(spans[1]));
    }

    @Test
    public void theKeyIsColouredWhereItStandsAfterALetterThatLowerCasesLonger() {
        HighlightTextView view = new HighlightTextView(RuntimeEnvironment.getApplication());
        view.setHighlightKey("ab");
        view.setContentText("\u0130 x ab");
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
    }
}
