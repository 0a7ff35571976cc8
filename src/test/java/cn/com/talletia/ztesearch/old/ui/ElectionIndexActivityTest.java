package cn.com.talletia.ztesearch.old.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.data.api.model.GroupInfo;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchResultList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.host.Waits;
import com.talletia.standin.search.SearchStandInServer;
import com.talletia.standin.userinfo.UserInfoStandInServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The person picker, against the search server's stand-in as its address search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ElectionIndexActivityTest {
    /**
     * Started fresh before each test; each test adds only the contacts or groups it needs.
     */
    private SearchStandInServer server;
    /** The pickers opened, destroyed after each test: a picker left open keeps taking the picks' events. */
    private final List<ActivityController<ElectionIndexActivity>> opened = new ArrayList<>();

    /**
     * Records the controller so stop() destroys it, and returns the activity it built.
     */
    private ElectionIndexActivity kept(ActivityController<ElectionIndexActivity> picker) {
        opened.add(picker);
        return picker.get();
    }

    @Before
    public void startServer() throws Exception {
        server = SearchStandInServer.start();
        ARouter.init(ApplicationProvider.getApplicationContext());
        // The current account is 10001; the setContactsTop body in the recent-groups test uses the
        // same id, so the groups set on top belong to this account.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    @After
    public void stop() {
        // Pickers are destroyed first, while the server is still up.
        for (ActivityController<ElectionIndexActivity> picker : opened) {
            picker.destroy();
        }
        server.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aPersonIsFoundByName() throws Exception {
        // Of the two contacts only Zhang San contains the query; the query is lower case and the
        // stored name starts with a capital Z, yet one match is expected.
        server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
        server.add("contact", "{\"employeeShortId\":\"10022\",\"name\":\"Li Si\"}");
        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
        // setup() takes the activity through create, start and resume before the search is
        // performed.
        ElectionIndexActivity picker = kept(Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup());
        picker.onSearchPerform("zhang");

        ElectionSearchResultList found = null;
        // Up to 250 rounds of 20 ms, about 5 seconds in all. Each round idles the main looper so
        // posted results are delivered, then looks the list up again, because the view may not
        // exist until results arrive. The loop stops once the list exists and has at least one
        // row.
        for (int i = 0; i < 250 && (found == null || found.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = picker.findViewById(R.id.contactResultList);
        }
        ElectionCommonAdapter adapter = found.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The row's origin data is the contact object, and its id must be 10021, not Li Si's
        // 10022.
        assertTrue(adapter.getList().get(0).getOriginData() instanceof ContactInfo);
        assertEquals("10021", ((ContactInfo) adapter.getList().get(0).getOriginData()).getEmployeeShortId());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
        ElectionIndexActivity picker = kept(Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup());
        // zzzq matches neither stored name.
        picker.onSearchPerform("zzzq");

        // The view is checked for null first, since it may not be in the layout before the search
        // reply arrives.
        assertTrue(Waits.await(() -> picker.findViewById(R.id.searchNoData) != null && picker.findViewById(R.id.searchNoData).isShown()));
        // The no-data view is a ViewGroup whose first child holds the message text.
        TextView words = (TextView) ((ViewGroup) picker.findViewById(R.id.searchNoData)).getChildAt(0);
        assertTrue(Waits.onScreen(words));
        assertEquals(picker.getString(R.string.zte_search_common_search_no_data), words.getText().toString());
    }

    /** A second search that finds no one says so, and no longer lists the first search's person. */
    @Test
    public void aSecondSearchWithNoMatchSaysSo() throws Exception {
        server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
        ElectionIndexActivity picker = kept(Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup());
        picker.onSearchPerform("zhang");
        // The first search must show exactly one row before the second is issued, so the later
        // checks see a list that had content.
        assertTrue(Waits.await(() -> picker.findViewById(R.id.contactResultList) != null
                && ((ElectionSearchResultList) picker.findViewById(R.id.contactResultList)).getAdapter().getItemCount() == 1));
        picker.onSearchPerform("zzzq");

        assertTrue(Waits.await(() -> picker.findViewById(R.id.searchNoData).isShown()));
        // The earlier result list must be hidden entirely (GONE), not just left showing the old
        // person.
        assertEquals(View.GONE, picker.findViewById(R.id.contactResultList).getVisibility());
    }

    /** The picker's 最近群组 (showFlag 2): the account's groups that its confirm set on top, from the address search. */
    @Test
    public void theRecentGroupsListTheGroupsTheAccountPickedBefore() throws Exception {
        // Two groups exist, but only g7@gm is set on top below, so g8@gm must not appear.
        server.add("group", "{\"groupId\":\"g7@gm\",\"chName\":\"Design review\",\"enName\":\"Design review\"}");
        server.add("group", "{\"groupId\":\"g8@gm\",\"chName\":\"Lunch club\",\"enName\":\"Lunch club\"}");
        // what the picker's confirm sends for a picked group (ElectionIndexPresenter.setContactsTop)
        HttpURLConnection top = (HttpURLConnection) new URL(System.getProperty("search.server") + "/addresearch/spacegroup/setContactsTop").openConnection();
        top.setRequestMethod("POST");
        top.setRequestProperty("Content-Type", "application/json");
        top.setDoOutput(true);
        top.getOutputStream().write("{\"employeeShortId\":\"10001\",\"groupIds\":[\"g7@gm\"]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, top.getResponseCode());

        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 2);
        ElectionIndexActivity picker = kept(Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup());
        assertEquals(picker.getString(R.string.election_gos_recent_groups),
                ((TextView) picker.findViewById(R.id.electionIndexListTitle)).getText().toString());
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // Waits for rows, then requires exactly one: g8@gm was never set on top.
        assertTrue(Waits.await(() -> rows.getAdapter().getItemCount() > 0));
        ElectionCommonAdapter adapter = (ElectionCommonAdapter) rows.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("g7@gm", ((GroupInfo) adapter.getList().get(0).getOriginData()).getGroupId());
    }

    /** A picked person's chip → 名片: his card, from the user-info server, shows his phone and signature. */
    @Test
    public void aPickedPersonsCardShowsHisPhoneAndSignature() throws Exception {
        UserInfoStandInServer users = UserInfoStandInServer.start();
        try {
            users.putUser("{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\",\"mobilePhone\":\"13800000021\",\"signature\":\"Ship it today\"}");
            server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
            Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                    .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
            ElectionIndexActivity picker = kept(Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup());
            picker.onSearchPerform("zhang");
            assertTrue(Waits.await(() -> picker.findViewById(R.id.contactResultList) != null
                    && ((ElectionSearchResultList) picker.findViewById(R.id.contactResultList)).getAdapter().getItemCount() == 1));
            ElectionSearchResultList found = picker.findViewById(R.id.contactResultList);
            // what his row's check box posts: he is picked, a chip in the picker's bar
            EventBus.getDefault().post(new ElectionIndexActivity.ElectionAddEvent(found.getAdapter().getList().get(0).getOriginData()));
            // Idling runs the event's handling on the main looper, so the chip is in the bar
            // before it is searched for.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup bar = picker.findViewById(R.id.searchContainer);
            View chip = null;
            // Chips are recognised by a ContactInfo tag; if several match, the last one is kept.
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i).getTag() instanceof ContactInfo) chip = bar.getChildAt(i);
            }
            assertNotNull(chip);
            chip.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The chip's click opens a popup; its tv_card item opens the card dialog.
            PopupWindow menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tv_card).performClick();

            Dialog card = ShadowDialog.getLatestDialog();
            TextView phone = card.findViewById(R.id.election_phone);
            // The phone is filled in after the user-info reply, so it is awaited; the signature is
            // then read directly.
            assertTrue(Waits.await(() -> "13800000021".contentEquals(phone.getText())));
            assertEquals("Ship it today", ((TextView) card.findViewById(R.id.election_signature)).getText().toString());
        } finally {
            users.stop();
            // Clears the user.server and location.server system properties even when the test
            // fails, so later tests do not read them.
            System.clearProperty("user.server");
            System.clearProperty("location.server");
        }
    }
}
