/*
 * Drives the space home tab that SpaceService.getSpaceMainFragment(2) returns by hosting it in a
 * Robolectric FragmentActivity. It checks the tab's pager, its followed-spaces list, its at-me
 * page and its dynamic page against data seeded over HTTP to the address in the space.server
 * system property. Each test seeds data through the post helper or SpaceSearchActivityTest.create,
 * sets AccountRepository's current user id, adds the tab, then polls with
 * SpaceDetailActivityTest.waitFor until the rows load. The current user id is shared state: post
 * reads it for the X-Emp-No header at call time, so changing it between calls changes who writes
 * and who reads.
 */
package cn.com.talletia.app.space.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo;
import cn.com.talletia.app.space.entity.netentity.request.CommentRequest;
import cn.com.talletia.app.space.entity.netentity.request.ContentRequest;
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity;
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivityTest;
import cn.com.talletia.app.space.ui.activity.SpaceMimeActivity;
import cn.com.talletia.app.space.ui.activity.SpaceSearchActivityTest;
import cn.com.talletia.framework.base.templates.HomeSortableFragment;

import cn.com.talletia.app.space.utils.constant.DataConstant;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.talletia.softda.host.Waits;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;
import java.util.Map;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceHomeTabTest {

    /** The space API takes its address on first use, so each space test points it at the space server stand-in first. */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        // The base URL has to be set before anything in the test first uses the space API, or it
        // keeps whatever address it held before.
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSpaceTabThatHomeAsksForShowsItsAtMeAndDynamicPages() {
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        // The index passed to getSpaceMainFragment is kept on the HomeSortableFragment and read
        // back through getIndex.
        assertEquals(2, ((HomeSortableFragment) tab).getIndex());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling the main looper runs tasks posted while the fragment was created, so the pager
        // has its adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pages = tab.requireView().findViewById(R.id.mViewPager);
        // Two pages, the at-me page at position 0 and the dynamic page at position 1, which the
        // helpers below address by position.
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void theTabShowsTheFollowedSpacesAndThePagerOnTheScreen() throws Exception {
        // User 10001 creates the space and then follows it, so the tab built afterwards shows it
        // as followed.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        String id = SpaceSearchActivityTest.create("Lighthouse");
        // The response is opened only to be closed by the try-with-resources; posting the user and
        // space ids to onTop is what adds the space to the user's followed list.
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/spacemember/onTop")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10001\",\"spaceId\":\"" + id + "\"}")).build()).execute()) {
        }
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // the followed space, then "More"
        RecyclerView followed = tab.requireView().findViewById(R.id.mRecyclerView);
        // Rows load asynchronously, so the test polls until exactly two children exist: the one
        // followed space and the trailing entry.
        SpaceDetailActivityTest.waitFor(() -> followed.getChildCount() == 2);
        assertEquals("Lighthouse", ((TextView) followed.getChildAt(0).findViewById(R.id.name)).getText().toString());
        SpaceDetailActivityTest.onScreen(followed.getChildAt(1));
        SpaceDetailActivityTest.onScreen(tab.requireView().findViewById(R.id.mMagicIndicator));
        SpaceDetailActivityTest.onScreen(tab.requireView().findViewById(R.id.mViewPager));
    }

    @Test
    public void aColleagueFindsThePageAndTheCommentThatMentionHimOnHisAtMePageAndOpensOne() throws Exception {
        SpaceStandInServer.start().putUser("10001", "Han Mei", "Han Mei");
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        String space = SpaceSearchActivityTest.create("Atrium");
        // 10002 is the colleague mentioned by both the page and the comment, and later the user
        // whose at-me page is read.
        ContentContactInfo[] colleague = {new ContentContactInfo("10002", "Li Lei")};
        // as the editor saves a page and the comment screen a comment, each mentioning 10002
        String page = post("zte-rd-icenter-contents/content/?spaceId=" + space,
                new ContentRequest("<p>Hi</p>", "Rota", null, space, null, colleague, null, null, null, null, null)).getAsJsonObject().get("id").getAsString();
        // The comment is posted on the page just created, so its id links the two and the mention
        // notice below can name both.
        String comment = post("zte-rd-icenter-extend/comments/businessTypes/content/businesses/" + page + "/?spaceId=" + space,
                new CommentRequest(null, null, null, page, "See the rota", null, space, null, null, null)).getAsJsonObject().get("id").getAsString();
        // The at-me callback carries the page title, comment id, space name and mentioned
        // contacts, which are the fields the at-me rows display.
        post("zte-rd-icenter-extend/callback/at/content/" + page + "/comment/" + comment + "?spaceId=" + space,
                new CommentRequest("Rota", comment, null, page, "See the rota", null, space, "Atrium", colleague, null));

        // The user is switched before the tab is built so that it loads 10002's mentions. Later
        // post calls also send 10002 as the header.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10002");
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = shownList(tab, 0);
        // Two rows: the comment mention and the page mention.
        SpaceDetailActivityTest.waitFor(() -> rows.getChildCount() == 2);
        // newest first: the comment, then the page, each from the colleague who wrote it
        assertEquals(host.getString(R.string.space_at_in_comment), text(rows.getChildAt(0), R.id.operate));
        assertEquals("Rota", text(rows.getChildAt(0), R.id.title));
        assertEquals("Han Mei", text(rows.getChildAt(0), R.id.author));
        assertEquals(host.getString(R.string.space_at_in_content), text(rows.getChildAt(1), R.id.operate));

        // The second row is the page mention; clicking it should open that page.
        rows.getChildAt(1).performClick();
        // Waits.started gives the Intent that started ContentDetailActivity, and the page id
        // travels in its contentId extra.
        Intent opened = Waits.started(ContentDetailActivity.class);
        assertEquals(page, opened.getStringExtra("contentId"));
        // Polls the at-me list, read as 10002, until the entry at index 1 is marked read, showing
        // that opening the page marks its mention read on the server.
        SpaceDetailActivityTest.waitFor(() -> post("zte-rd-icenter-message/atMsg/list?offset=0&limit=20", null)
                .getAsJsonObject().getAsJsonArray("list").get(1).getAsJsonObject().get("isRead").getAsBoolean());
    }

    @Test
    public void theDynamicPageListsThePagesCreatedAndEditedInTheSpacesHeFollows() throws Exception {
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        // Only Belfry gets a page and a follower. Cellar is created so that the dynamic page has
        // another space's entries to leave out.
        String followed = SpaceSearchActivityTest.create("Belfry");
        SpaceSearchActivityTest.create("Cellar");
        String page = post("zte-rd-icenter-contents/content/?spaceId=" + followed,
                new ContentRequest("<p>Draft</p>", "Minutes", null, followed, null, null, null, null, null, null, null)).getAsJsonObject().get("id").getAsString();
        // Posting to the page's own id records an edit, which gives the dynamic list a third entry
        // after the space home page and the page's creation.
        post("zte-rd-icenter-contents/content/" + page + "?spaceId=" + followed, new ContentRequest("<p>Agreed</p>", "Minutes", null, followed, "1", null, null, null));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10003");
        // 10003 follows only Belfry and has written nothing, so every dynamic entry the tab shows
        // comes from the followed space.
        post("zte-km-icenter-space/spacemember/onTop", Map.of("employeeShortId", "10003", "spaceId", followed));

        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = shownList(tab, 1);
        ((ViewPager) tab.requireView().findViewById(R.id.mViewPager)).setCurrentItem(1);
        // newest first: the page edited, the page created, the space's home page created with it
        List<?> entries = ((BaseQuickAdapter<?, ?>) ((SwipeRecyclerView) rows).getOriginAdapter()).getData();
        // Waits for all three entries and for at least one laid-out row, since the assertions read
        // both the data and the views.
        SpaceDetailActivityTest.waitFor(() -> entries.size() == 3 && rows.getChildCount() > 0);
        assertEquals("Minutes", ((SpaceDynamicInfo) entries.get(1)).getTitle());
        assertEquals("Belfry", ((SpaceDynamicInfo) entries.get(2)).getTitle());
        assertEquals("Minutes", text(rows.getChildAt(0), R.id.title));
        // the server words the change in the user's language
        assertEquals("edited", text(rows.getChildAt(0), R.id.operate));
        SpaceDetailActivityTest.onScreen(rows.getChildAt(0).findViewById(R.id.title));
    }

    @Test
    public void theDynamicPageOfOneWhoFollowsNothingSaysSoAndItsButtonOpensHisSpaces() throws Exception {
        // Nothing is seeded for 10009, so the dynamic list has no followed spaces to draw from and
        // must reach the empty state.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10009");
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewPager pager = tab.requireView().findViewById(R.id.mViewPager);
        shownList(tab, 1);
        // Passing false switches pages without a smooth scroll, so no animation has to finish
        // first.
        pager.setCurrentItem(1, false);
        MultiStateView state = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.mMultipleStatusView);
        SpaceDetailActivityTest.waitFor(() -> state.getViewState() == MultiStateView.ViewState.EMPTY);

        View empty = state.getView(MultiStateView.ViewState.EMPTY);
        // The tips text is searched for anywhere under the empty view, since the test does not
        // rely on a view id for it.
        assertTrue(Waits.onScreen(shown(empty, host.getString(R.string.space_dynamic_tips))));
        TextView follow = empty.findViewById(R.id.mFollowBtn);
        assertEquals(host.getString(R.string.space_follow_state_no), follow.getText().toString());
        assertTrue(Waits.onScreen(follow));
        follow.performClick();
        // The follow button opens SpaceMimeActivity with the target extra set to the member list.
        assertEquals("space_mime_member", Waits.started(SpaceMimeActivity.class).getStringExtra("target"));
    }

    /** The list of the tab's page at the position (@我的, 动态), once its view is made. */
    private static RecyclerView shownList(Fragment tab, int position) throws InterruptedException {
        // Assumes the pager's adapter is a FragmentPagerAdapter and takes the page at the position
        // through getItem.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) tab.requireView().findViewById(R.id.mViewPager)).getAdapter()).getItem(position);
        // Page views are created asynchronously by the pager, so the list is looked up only once
        // the page has a view.
        SpaceDetailActivityTest.waitFor(() -> page.getView() != null);
        return page.requireView().findViewById(R.id.mRecyclerView);
    }

    /** The text view under the root that shows the text. */
    private static View shown(View root, String text) {
        // contentEquals compares the CharSequence shown by the TextView without converting it to a
        // String first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // The instanceof check is repeated on each pass, so a leaf view that is not a group ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        // Null when no TextView under the root shows exactly that text. The search is depth-first,
        // so the first match in child order wins.
        return null;
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with the id or if that view is not a TextView, which fails
        // the calling test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the request as the app does, for the current user (a GET without one), and gives the answer's bo. */
    private static JsonElement post(String path, Object body) {
        // The header is filled from the current user id at call time, so each seeding step runs as
        // whoever is set just before it.
        Request.Builder request = new Request.Builder().url(System.getProperty("space.server") + path)
                .header("X-Emp-No", AccountRepository.INSTANCE.getCurrentUserId().getValue());
        // A null body leaves the request as a GET, which is how the at-me list is read in the
        // polling above.
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Only the bo field of the JSON answer is returned. Gson's JsonObject.get gives null
            // when that field is absent.
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("bo");
        } catch (Exception e) {
            // Wrapping the checked exception keeps post free of a throws clause, so it can be
            // called inside the waitFor condition.
            throw new RuntimeException(e);
        }
    }
}
