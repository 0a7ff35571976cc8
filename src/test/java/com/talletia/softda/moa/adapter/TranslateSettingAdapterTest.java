/*
 * Binds TranslateSettingAdapter rows directly, with a plain Application and a FrameLayout parent,
 * and reads each row's language text and the visibility of its selection mark. The first test
 * passes a used row back as convertView, checking that the adapter reuses it and rebinds both the
 * text and the mark after setSelectLan. The second gives one empty language with an empty
 * selection.
 */
package com.talletia.softda.moa.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslateSettingAdapterTest {

    @Test
    public void eachRowShowsItsLanguageAndOnlyTheSelectedOneIsMarked() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> languages = new ArrayList<>(Arrays.asList("English", "Deutsch"));
        TranslateSettingAdapter adapter = new TranslateSettingAdapter(app, languages, "Deutsch");
        FrameLayout parent = new FrameLayout(app);

        View first = adapter.getView(0, null, parent);
        assertEquals("English", ((TextView) first.findViewById(R.id.tv_item_language)).getText().toString());
        // English differs from the selected Deutsch, so its mark is GONE; row 1 holds Deutsch and
        // shows its mark.
        assertEquals(View.GONE, first.findViewById(R.id.iv_select_index).getVisibility());
        View second = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_select_index).getVisibility());

        // a recycled row is rebound to the new language and selection
        adapter.setSelectLan("English");
        View rebound = adapter.getView(0, second, parent);
        // assertSame proves the row was reused, not inflated anew, so the checks below test
        // rebinding.
        assertSame(second, rebound);
        assertEquals("English", ((TextView) rebound.findViewById(R.id.tv_item_language)).getText().toString());
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.iv_select_index).getVisibility());
    }

    @Test
    public void noRowIsMarkedWhenNoLanguageIsSelected() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty name matching an empty selection still leaves the mark GONE, so an empty
        // selection counts as none rather than as a match.
        TranslateSettingAdapter adapter = new TranslateSettingAdapter(app, new ArrayList<>(Arrays.asList("")), "");
        View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals(View.GONE, row.findViewById(R.id.iv_select_index).getVisibility());
    }
}
