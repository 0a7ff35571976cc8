/*
 * Tests the followed-spaces screens as user 10001 against the server named by the space.server
 * system property. Each test first sets server state over HTTP: it creates spaces, then follows
 * them through the spacemember onTop call. It then drives the screen and reads the followed list
 * back from loadMyTopSpacesWithPage to check the outcome. Both tests share one server, so the
 * reorder test undoes its follows in a finally block.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.ui.adapter.SpaceFollowSortAdapter;
import cn.com.talletia.app.space.utils.constant.DataConstant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.softda.host.Waits;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My spaces (更多 on the space tab), against the space server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceMimeActivityTest {

    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theFollowedSpacesShowWithTheirFollowButtonsAndOneIsUnfollowedByItsButton() throws Exception {
        String atlas = SpaceSearchActivityTest.create("Atlas");
        String beacon = SpaceSearchActivityTest.create("Beacon");
        follow(beacon);
        follow(atlas);
        BaseApp app = ApplicationProvider.getApplicationContext();
        // actionStart starts the activity from the app context, and the recorded intent is
        // replayed into a Robolectric activity.
        SpaceMimeActivity.Companion.actionStart(app, "space_mime_follow");
        Intent open = shadowOf(app).getNextStartedActivity();
        SpaceMimeActivity mine = Robolectric.buildActivity(SpaceMimeActivity.class, open).setup().get();

        assertTrue(Waits.onScreen(mine.findViewById(R.id.mSearchView)));
        assertTrue(Waits.onScreen(mine.findViewById(R.id.mMagicIndicator)));
        // the follow tab's list, its rows in the order followed, each with its follow button
        ViewPager tabs = mine.findViewById(R.id.mViewPager);
        // The list comes from the view of the pager adapter's first item, which must already exist
        // or requireView throws.
        RecyclerView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).requireView().findViewById(R.id.mRecyclerView);
        // Waits.await polls until both rows are bound, and asserting its result turns a timeout
        // into a test failure.
        assertTrue(Waits.await(() -> list.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            assertTrue(Waits.onScreen(list.getChildAt(i).findViewById(R.id.name)));
            assertTrue(Waits.onScreen(list.getChildAt(i).findViewById(R.id.fav)));
        }
        assertEquals("Beacon", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        TextView fav = list.getChildAt(0).findViewById(R.id.fav);
        // A followed space's button shows the followed-state string.
        assertEquals(mine.getString(R.string.space_follow_state_yes), fav.getText().toString());

        // Clicking the button on Beacon's row unfollows it on the server, so the list read back
        // holds only Atlas.
        fav.performClick();
        assertTrue(Waits.await(() -> followed().size() == 1));
        assertEquals(atlas, followed().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void twoFollowedSpacesReorderedByADragKeepTheirNewOrder() throws Exception {
        String harbor = SpaceSearchActivityTest.create("Harbor"), beacon = SpaceSearchActivityTest.create("Beacon");
        follow(harbor);
        follow(beacon);
        try {
            ArrayList<SpaceInfo> list = new ArrayList<>();
            // Spaces followed by other tests may also be on the list, so only these two ids go to
            // the sort screen, kept in server order.
            for (com.google.gson.JsonElement row : followed()) {
                if (row.getAsJsonObject().get("id").getAsString().equals(harbor) || row.getAsJsonObject().get("id").getAsString().equals(beacon)) {
                    list.add(new Gson().fromJson(row, SpaceInfo.class));
                }
            }
            SpaceFollowSortActivity sort = Robolectric.buildActivity(SpaceFollowSortActivity.class,
                    new Intent(ApplicationProvider.getApplicationContext(), SpaceFollowSortActivity.class).putExtra("data", list)).setup().get();
            RecyclerView rows = sort.findViewById(R.id.mRecyclerView);
            // A fixed measure and layout makes the RecyclerView bind its rows; without it
            // findViewHolderForAdapterPosition below returns null.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            // a drag of the first row onto the second, as the list's ItemTouchHelper delivers it to its callback
            java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
            field.setAccessible(true);
            ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(((SpaceFollowSortAdapter) ((SwipeRecyclerView) rows).getOriginAdapter()).getItemTouchHelper());
            // onMove swaps positions 0 and 1, then clearView ends the drag as the helper does when
            // a finger lifts. If the server listed [Harbor, Beacon], the list is now [Beacon,
            // Harbor].
            drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
            drag.clearView(rows, rows.findViewHolderForAdapterPosition(0));
            // The confirm button sends the new order, and the activity finishing marks the end of
            // that step.
            sort.findViewById(R.id.mOk).performClick();

            assertTrue(Waits.await(sort::isFinishing));
            List<String> order = new ArrayList<>();
            for (com.google.gson.JsonElement row : followed()) order.add(row.getAsJsonObject().get("id").getAsString());
            // The order read back is the failure message, so a wrong order shows the actual ids.
            assertTrue(order.toString(), order.indexOf(beacon) < order.indexOf(harbor));
        } finally {
            // the server is the class's: the other test counts the spaces followed
            follow(harbor, "cancelOnTop");
            follow(beacon, "cancelOnTop");
        }
    }

    private static void follow(String id) throws Exception {
        // With no call name given, the space is followed through onTop.
        follow(id, "onTop");
    }

    private static void follow(String id, String call) throws Exception {
        // The JSON body is built by string concatenation with the space id. The response body is
        // never read and is closed by try-with-resources.
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/spacemember/" + call)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10001\",\"spaceId\":\"" + id + "\"}")).build()).execute()) {
        }
    }

    /**
     * Every exception is wrapped in a RuntimeException, so followed() can be called inside the
     * lambdas given to Waits.await.
     */
    private static com.google.gson.JsonArray followed() {
        Request request = new Request.Builder().url(System.getProperty("space.server")
                + "zte-km-icenter-space/space/loadMyTopSpacesWithPage?employeeShortId=10001").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The followed spaces sit in the rows array of the response's "bo" object.
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo").getAsJsonArray("rows");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
