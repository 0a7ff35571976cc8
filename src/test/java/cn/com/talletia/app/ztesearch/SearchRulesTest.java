/*
 * Exercises the search module's keyword highlighting, the conversion of contacts into filter
 * buckets, the author filter adapter's marking of chosen rows and the chat time formatting, all
 * under Robolectric. The helper highlighted reads back every ForegroundColorSpan of a result as
 * the substring it covers, so each highlight test compares plain lists of strings. The bucket test
 * shows that equality between a chosen bucket and a found one is one-sided, and that
 * getSelectOwnerId falls back from the employee number to the id.
 */
package cn.com.talletia.app.ztesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.ztesearch.adapter.FilterAuthorAdapter;
import cn.com.talletia.app.ztesearch.bean.BucketOthers;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.bean.FilterBucket;
import cn.com.talletia.app.ztesearch.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRulesTest {

    /**
     * Application context from the Robolectric sandbox, passed to each StringUtils highlight call.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Casts the result to Spanned, so a helper returning plain text would throw ClassCastException
     * here; the list follows the order in which getSpans returns the spans.
     */
    private static List<String> highlighted(CharSequence text) {
        Spanned spanned = (Spanned) text;
        List<String> parts = new ArrayList<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            parts.add(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return parts;
    }

    @Test
    public void theKeywordsChineseLettersAndDigitsAreEachHighlightedAsOneRun() {
        // The keyword "张lei三10" yields three runs: its Chinese letters gathered as 张三, the Latin
        // letters lei and the digits 10. Each is marked where it occurs in the text, lei
        // regardless of case as "Lei" and 10 inside 1001, and the expected list is in run order,
        // not in the order the runs occur in the text.
        List<String> parts = highlighted(StringUtils.INSTANCE.highLightWithText("Li Lei 1001 张三", "张lei三10", context));
        assertEquals(Arrays.asList("张三", "Lei", "10"), parts);
        // In "张飞三" the run 张三 never occurs contiguously, so nothing is coloured even though both
        // letters are present.
        assertTrue("a run that is not whole in the text shows nothing",
                highlighted(StringUtils.INSTANCE.highLightWithText("张飞三", "张三", context)).isEmpty());
        // highLightWithTexts joins the items with commas into one text; only the string is
        // compared here, not the spans.
        assertEquals("list items are joined by commas, each highlighted", "Li1001,Lei2002",
                StringUtils.INSTANCE.highLightWithTexts(Arrays.asList("Li1001", "Lei2002"), "lei", context).toString());
    }

    @Test
    public void authorsFoundForADocumentFilterAreKeyedByTheirNumberAndMatchTheChosenOnes() {
        // A contact with both a new and an old department, to show which one the bucket takes.
        ContactInfo zhang = new ContactInfo();
        zhang.setName("Zhang");
        zhang.setEmployeeShortId("1001");
        zhang.setNewDeptFullName("R&D");
        zhang.setDeptFullName("old dept");
        // The boolean picks the key form: true keys the bucket by the employee number alone, false
        // by name plus number, giving "Zhang1001".
        FilterBucket forDocument = ContactConvertKt.convertToFilterBucket(Arrays.asList(zhang), true).get(0);
        FilterBucket forContent = ContactConvertKt.convertToFilterBucket(Arrays.asList(zhang), false).get(0);
        assertEquals("1001", forDocument.getKey());
        assertEquals("Zhang1001", forContent.getKey());
        assertEquals("the new department wins", "R&D", forDocument.getOthers().getDeptFullName());

        // A bucket standing for a saved choice, holding only the number as its key.
        FilterBucket chosen = new FilterBucket();
        chosen.setKey("1001");
        // assertEquals calls chosen.equals(forContent): a chosen key "1001" equals a bucket keyed
        // "Zhang1001", while the reverse comparison below does not, so the argument order of
        // equals matters wherever these buckets are compared.
        assertEquals("a number key matches the author's number", chosen, forContent);
        assertNotEquals(forContent, chosen);

        BucketOthers others = new BucketOthers();
        others.setId("77");
        chosen.setOthers(others);
        // With no employee number in others, getSelectOwnerId returns the id; once the number is
        // set it takes precedence.
        assertEquals("the id stands in for a missing number", "77", chosen.getSelectOwnerId());
        others.setEmployeeShortId("1001");
        assertEquals("1001", chosen.getSelectOwnerId());
    }

    @Test
    public void theFilterListMarksTheRowsAlreadyChosen() {
        FilterAuthorAdapter adapter = new FilterAuthorAdapter();
        FilterBucket a = new FilterBucket();
        a.setKey("a");
        FilterBucket b = new FilterBucket();
        b.setKey("b");
        adapter.setNewData(new ArrayList<>(Arrays.asList(a, b)));
        FilterBucket chosenB = new FilterBucket();
        chosenB.setKey("b");
        adapter.setCurrentSelect(Arrays.asList(chosenB));

        // setCurrentSelect matches rows by key: row a has no chosen match and stays unselected,
        // row b is marked selected.
        assertFalse(adapter.getItem(0).isSelected());
        assertTrue(adapter.getItem(1).isSelected());
        // The chosen bucket is given the adapter index of its matching row, here 1.
        assertEquals("the chosen one learns its row", 1, chosenB.getPosition());
    }

    @Test
    public void aMessageOfAnEarlierYearShowsItsWholeDate() {
        // 400 days back always lands in an earlier calendar year than today, since no year has
        // more than 366 days.
        Date then = new Date(System.currentTimeMillis() - 400L * 24 * 60 * 60 * 1000);
        // the server's time, as the chat search hands it on
        SimpleDateFormat server = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        // The test expects getFormateTime to read this GMT stamp and print it as yyyy/MM/dd in the
        // default zone, the whole-date form used for an earlier year.
        server.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(then), StringUtils.INSTANCE.getFormateTime(server.format(then)));
    }
}
