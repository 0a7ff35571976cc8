/*
 * Covers the followed accounts list and its search bar. The FollowedPubAccount rule, built with
 * this class's URI, provides the account; follow() runs before the activity is built so the
 * account is there when the list is read. Waits.await holds the test until the adapter has rows,
 * and Waits.onScreen checks that a view is shown. The second test needs no followed account and
 * only walks the search bar to SearchPubAccActivity.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.host.FollowedPubAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubAcctListActivityTest {

    private static final String URI = "pubacc-news@example.org";

    @Rule
    public final FollowedPubAccount followed = new FollowedPubAccount(URI);

    @Test
    public void listsTheFollowedAccountsAndARowOpensItsChat() throws InterruptedException {
        followed.follow();

        Application app = ApplicationProvider.getApplicationContext();
        PubAcctListActivity activity = Robolectric.buildActivity(PubAcctListActivity.class,
                new Intent(app, PubAcctListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_pubacc_list);
        // the followed accounts are read on a worker thread and handed to the screen
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // These checks run after await, so they see the adapter the worker thread handed over,
        // here with exactly the one followed account.
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("News", ((TextView) row.findViewById(R.id.tv_pubacc_list_item_name)).getText().toString());
        // The row's click opens PubAccMsgActivity and passes the account URI as the DialogueURI
        // extra.
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(URI, chat.getStringExtra("DialogueURI"));
    }

    @Test
    public void theSearchBarShowsItsWordAndTheSearchButtonOpensThePublicAccountSearch() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        PubAcctListActivity activity = Robolectric.buildActivity(PubAcctListActivity.class,
                new Intent(app, PubAcctListActivity.class)).setup().get();
        // The bar first shows only the default title. Tapping search_root reveals search_input and
        // the submit button, and an intrinsic height above 1 checks that the button has a real
        // image.
        TextView word = activity.findViewById(R.id.search_text);
        assertTrue(onScreen(word));
        assertEquals(activity.getString(R.string.search_default_title), word.getText().toString());
        activity.findViewById(R.id.search_root).performClick();
        assertTrue(onScreen(activity.findViewById(R.id.search_input)));
        ImageButton search = activity.findViewById(R.id.btn_sumbit);
        assertTrue(onScreen(search) && search.getDrawable().getIntrinsicHeight() > 1);

        // Nothing is typed, yet the submit still opens SearchPubAccActivity.
        search.performClick();
        assertEquals(SearchPubAccActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
