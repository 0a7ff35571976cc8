/*
 * Tests three search widgets built straight from the application context, with no activity around
 * them. The network bar test registers and unregisters named sources while the shadow
 * ConnectivityManager is switched offline. The layout test measures and lays out a flow of
 * fixed-size children. The source test calls onFinishInflate by reflection, then clicks tags and
 * reads their colours and the sources reported.
 */
package cn.com.talletia.app.ztesearch.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.ztesearch.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchWidgetsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void theNetworkBarShowsWhileASearchWaitsOfflineAndHidesWhenAllAnswered() {
        // Robolectric starts with an active network, so the first register finds the device online
        // and shows nothing.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        SearchNetErrorView bar = new SearchNetErrorView(context);
        bar.register("contacts");
        assertEquals("online, nothing to say", View.GONE, bar.getVisibility());
        // Offline from here on; the visibility is checked after the next register call.
        shadowOf(manager).setActiveNetworkInfo(null);
        bar.register("documents");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar stays visible while any registered name remains and hides only once the last
        // one, documents, is removed.
        bar.unRegister("contacts");
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.unRegister("documents");
        assertEquals(View.GONE, bar.getVisibility());
        // Once disabled, the bar stays hidden even when offline with a pending registration.
        bar.setEnable(false);
        bar.register("spaces");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void filterTagsWrapToANewLineWhereTheyDoNotFit() {
        EasyFlowLayout flow = new EasyFlowLayout(context);
        for (int i = 0; i < 3; i++) {
            View tag = new View(context);
            // Each child is 40 by 10 with no margins: two fit in the 100-pixel width (80), and a
            // third would reach 120, so it wraps.
            tag.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
            flow.addView(tag);
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        // Two rows of 10 give a height of 20; child 1 starts at 40, right after child 0, and child
        // 2 starts a new row at left 0, top 10.
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    @Test
    public void aDocumentSourceTagIsTheOnlySelectedOneAndReportsItsSource() throws Exception {
        SourceView sources = new SourceView(context);
        // onFinishInflate is protected in View and is not called for a view made with a
        // constructor, so it is invoked by reflection; the child views looked up below are
        // expected to exist after it.
        Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(sources);
        List<String> chosen = new ArrayList<>();
        // Each reported source is appended, so the list records the order of changes.
        sources.setOnSourceChangeListener(chosen::add);
        TextView pal = sources.findViewById(R.id.mTvPal);
        TextView all = sources.findViewById(R.id.mTvUnlimited);
        int selected = ContextCompat.getColor(context, R.color.search_tab_title_selected_color);
        pal.performClick();
        assertEquals(selected, pal.getCurrentTextColor());
        all.performClick();
        assertEquals(ContextCompat.getColor(context, R.color.color_313B40), pal.getCurrentTextColor());
        assertEquals(selected, all.getCurrentTextColor());
        // Clicking pal reports "pal" and the unlimited tag reports an empty string, and only one
        // tag has the selected colour at a time.
        assertEquals(java.util.Arrays.asList("pal", ""), chosen);
    }
}
