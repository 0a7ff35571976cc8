/*
 * Drives the public account search screen by posting SearchPubAccountResultEvents on the default
 * EventBus, as if replies had come back. Each event uses status 200, with type 4 for the
 * recommended accounts and type 1 for a keyword search, as the test's own comment and calls show.
 * The test checks three things. A search's results replace the recommendations. A recommendation
 * that arrives afterwards does not displace them. A result row leads to PubAccDetailsActivity,
 * which is then built from the very intent it was given.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.event.SearchPubAccountResultEvent;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPubAccActivityTest {

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    /**
     * A minimal account whose description is derived from the name; for example, "News" gives
     * "News account".
     */
    private static PubAccount account(String uri, String name) {
        PubAccount account = new PubAccount();
        account.uri = uri;
        account.name = name;
        account.enName = name;
        account.description = name + " account";
        return account;
    }

    @Test
    public void aKeywordSearchListsTheFoundAccountsInPlaceOfTheRecommendedOnes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SearchPubAccActivity activity = Robolectric.buildActivity(SearchPubAccActivity.class,
                new Intent(app, SearchPubAccActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.xlv_pub_acc_list);

        // the recommendation (type 4) fills the list first
        EventBus.getDefault().post(new SearchPubAccountResultEvent(200, 4,
                new ArrayList<>(Arrays.asList(account("rec@example.org", "Recommended")))));
        // The ListView wraps its adapter with header and footer views, so subtracting both counts
        // leaves only the account rows.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        ((TextView) activity.findViewById(R.id.et_pubacc_search)).setText("news");
        Button search = activity.findViewById(R.id.search_btn);
        assertEquals(activity.getString(R.string.str_pubacc_search), search.getText().toString());
        assertTrue(onScreen(search));
        // The keyword reply is posted after the click, carrying two accounts with type 1.
        search.performClick();
        EventBus.getDefault().post(new SearchPubAccountResultEvent(200, 1,
                new ArrayList<>(Arrays.asList(account("news@example.org", "News"), account("news2@example.org", "News 2")))));
        // a late recommendation does not replace the search's accounts
        EventBus.getDefault().post(new SearchPubAccountResultEvent(200, 4,
                new ArrayList<>(Arrays.asList(account("rec@example.org", "Recommended")))));

        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first account row sits at getHeaderViewsCount(), so this row is News, the first
        // search result.
        View row = adapter.getView(list.getHeaderViewsCount(), null, new FrameLayout(activity));
        assertEquals("News", ((TextView) row.findViewById(R.id.tv_pubacc_list_item_name)).getText().toString());
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The whole PubAccount travels to the details screen as the serializable PUB_ACC extra,
        // not only its URI.
        assertEquals("news@example.org", ((PubAccount) details.getSerializableExtra("PUB_ACC")).uri);

        // the account is not followed: its details offer the follow button
        PubAccDetailsActivity detailsScreen = Robolectric.buildActivity(PubAccDetailsActivity.class, details).setup().get();
        Button follow = detailsScreen.findViewById(R.id.btn_pay_attention);
        assertEquals(activity.getString(R.string.str_pubacc_attention), follow.getText().toString());
        assertTrue(onScreen(follow));
    }
}
