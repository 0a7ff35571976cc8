/*
 * Drives the space search screens with their shared search view against the space server, and
 * supplies the create and join helpers that other tests call. Each test first creates spaces over
 * HTTP, then types into the search input, sleeps past the view's half-second wait, advances the
 * main looper, and polls for the result. The tests check a case-insensitive partial match, the
 * empty state's text on three search screens, and that a pull to refresh on the home search lists
 * no space twice. Setup and teardown match the other screen tests: start the server, set the base
 * URL and user 10001, and stop Koin afterward.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.ui.adapter.SpaceSearchAdapter;
import cn.com.talletia.app.space.utils.constant.DataConstant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.talletia.softda.host.Waits;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.time.Duration;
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

/** The space search screen, whose search bar is the common search view, against the space server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceSearchActivityTest {

    /**
     * Starts the server before its address is read, and signs in 10001 to match the
     * employeeShortId in create's body.
     */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    /**
     * Stops Koin so the next test's application begins without this one's global context.
     */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void typingAPartOfItsNameFindsTheSpace() throws Exception {
        // Two spaces are created so that the search has one name to leave out.
        create("Harbour works");
        create("Lighthouse");
        SpaceSearchActivity activity = Robolectric.buildActivity(SpaceSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.mSearchView).findViewById(R.id.mSearchInput);
        // The lower-case "harbour" must find "Harbour works", so the match ignores case and needs
        // only part of the name.
        input.setText("harbour");
        // the view searches once the text has stood for half a second, by the wall clock
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // getOriginAdapter returns the adapter that the SwipeRecyclerView wraps, which holds the
        // data rows.
        SpaceSearchAdapter adapter = (SpaceSearchAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // Polls up to 250 times at 20 ms each, about five seconds, idling the main looper every
        // round so the response's callback can run, and stops at the first non-empty data.
        for (int i = 0; i < 250 && adapter.getData().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one row is expected, so "Lighthouse" must not match.
        assertEquals(1, adapter.getData().size());
        assertEquals("Harbour works", ((SpaceInfo) adapter.getData().get(0)).getChName());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyViewWithItsWords() throws Exception {
        // A space exists, so an empty result comes from the query "zzzq" and not from an empty
        // server.
        create("Quay");
        BaseApp app = ApplicationProvider.getApplicationContext();
        // My spaces' search, the home search on its space tab and the editor's space search
        for (Class<? extends Activity> screen : List.of(SpaceSearchActivity.class, SpaceHomeSearchActivity.class, EditorParentSpaceSearchActivity.class)) {
            // Every screen gets the same "target" extra.
            Intent intent = new Intent(app, screen).putExtra("target", "space_search_space");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ((EditText) activity.findViewById(R.id.mSearchView).findViewById(R.id.mSearchInput)).setText("zzzq");
            // the view searches once the text has stood for half a second, by the wall clock
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            MultiStateView list = activity.findViewById(R.id.mMultipleStatusView);
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertTrue(screen.getSimpleName(), Waits.await(() -> list.getViewState() == MultiStateView.ViewState.EMPTY));
            // The EMPTY state's own view must show its tv_des text on screen, and that text must
            // equal the space_empty string.
            TextView words = list.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_des);
            assertTrue(Waits.onScreen(words));
            assertEquals(activity.getString(R.string.space_empty), words.getText().toString());
        }
    }

    @Test
    public void pullingToRefreshTheHomeSearchShowsEachSpaceOnce() throws Exception {
        create("Cider mill");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SpaceHomeSearchActivity.class).putExtra("target", "space_search_space");
        Activity activity = Robolectric.buildActivity(SpaceHomeSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mSearchView).findViewById(R.id.mSearchInput)).setText("cider mill");
        // the view searches once the text has stood for half a second, by the wall clock
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView.Adapter<?> rows = ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // The search must settle on exactly one row before the refresh.
        assertTrue(Waits.await(() -> rows.getItemCount() == 1));

        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        refresh.autoRefresh();
        // Advances the main looper a second so the refresh that autoRefresh posted can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Waits.await(() -> refresh.getState() == RefreshState.None && rows.getItemCount() > 0));
        // Once the refresh has ended, a count of 2 would mean the reload added to the old row
        // instead of replacing it.
        assertEquals(1, rows.getItemCount());
    }

    /** Creates a space of user 10001 in the category that the app creates spaces in, and gives its id. */
    public static String create(String name) throws Exception {
        // The name goes into the JSON body as it stands, so it must hold no quote or backslash;
        // the id is read from "bo" in the reply as a string.
        Request.Builder request = new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/space/createSpace")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"employeeShortId\":\"10001\",\"name\":\"" + name + "\",\"desc\":\"\",\"logo\":\"\",\"scCode\":\"30101\"}"));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo").get("id").getAsString();
        }
    }

    /** The person joins the space (its root team), as a member added in its settings does. */
    public static void join(String spaceId, String empNo) throws Exception {
        // Posts the person as the only entry of "add" for the space; the response is closed unread
        // and its status is not checked.
        Request.Builder request = new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/team/member/update")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"spaceId\":\"" + spaceId + "\",\"add\":[\"" + empNo + "\"]}"));
        try (Response ignored = new OkHttpClient().newCall(request.build()).execute()) {
        }
    }
}
