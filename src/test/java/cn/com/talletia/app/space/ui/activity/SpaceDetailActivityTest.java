/*
 * Runs end-to-end tests of the space screens under Robolectric with BaseApp. The screens talk to a
 * server that SpaceStandInServer starts, found through the space.server system property. Tests
 * create spaces with SpaceSearchActivityTest.create and seed pages, members and teams straight
 * over HTTP with OkHttp. They then drive the activities and check both the views and the server's
 * state through get, answer, admins and member. Asynchronous work is awaited with waitFor, and
 * onScreen checks that a view is laid out inside its window.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn;
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo;
import cn.com.talletia.app.space.entity.enum_.DataHolder;
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo;
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter;
import cn.com.talletia.app.space.service.SpaceService;
import cn.com.talletia.app.space.ui.view.RichEditor;
import cn.com.talletia.app.space.utils.bridge.ContentJavascriptInterface;
import cn.com.talletia.app.space.utils.bridge.EditorJavascriptInterface;

import cn.com.talletia.app.space.utils.constant.DataConstant;
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchSpaceAdapter;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.view.global.GlobalSearchSpaceActivity;
import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.DocumentInterfaceKt;
import cn.com.talletia.router.space.EnumWikiSource;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.softda.host.ShadowARouterClassUtils;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.search.SearchStandInServer;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceDetailActivityTest {

    /** The space API takes its address on first use, so each space test points it at the space server stand-in first. */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        // ARouter is initialised with this test's application because document() and the search
        // screen's launch are looked up through it. document() is called right after and would
        // need it.
        ARouter.init(ApplicationProvider.getApplicationContext());
        // React Native's SoLoader reads the app's native library folder, which a device always gives and Robolectric leaves out
        ApplicationProvider.getApplicationContext().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // Every test starts as user 10001, the same id that get and answer send in X-Emp-No.
        // aMemberLeavesTheSpaceFromItsSettings switches it to 10002 before building its screen.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        // as the app does when it is created (ARouter keeps the service of an earlier test's app)
        document().documentHelperInit(ApplicationProvider.getApplicationContext(), DocumentInterfaceKt.ICENTER_CHANNEL);
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        // The document service is shut down before Koin is stopped, while the ARouter route that
        // document() follows is still set up.
        document().onDestroy();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSpaceOpenedByIdShowsItsDetailAndOneWithoutAnIdCloses() {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // openSpaceDetail only starts an intent, so the test takes it off the shadow queue and
        // builds the activity itself. Called with just an id, it sets the source extra to other.
        new SpaceService().openSpaceDetail(app, "s1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("other", open.getStringExtra("source"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertFalse(detail.isFinishing());

        // The same intent is reused with an empty spaceId, and the activity must then finish
        // itself during setup.
        open.putExtra("spaceId", "");
        SpaceDetailActivity none = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aSpaceLoadedFromTheServerShowsItsNameAndTabs() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // create gives back the new space's id, which openSpaceDetail takes directly.
        new SpaceService().openSpaceDetail(app, SpaceSearchActivityTest.create("Garden"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ViewPager tabs = detail.findViewById(R.id.mViewPager);
        // latest and directory, then the document tab of the space's category's document service
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        assertEquals("Garden", ((TextView) detail.findViewById(R.id.mTitle)).getText().toString());
        // The title is checked to be laid out inside the window, not just to hold the right text.
        onScreen(detail.findViewById(R.id.mTitle));
    }

    @Test
    public void aPageUnderTheHomePageIsListedOnTheLatestAndDirectoryTabs() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        String id = SpaceSearchActivityTest.create("Library");
        // Every new space already has a home page, and its id comes back under bo.id. Pages seeded
        // below are posted with that id as their parentId.
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        // The page is created on the server as employee 10001, bypassing the editor. The response
        // is only closed, since nothing in it is needed.
        Request page = new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + id).header("X-Emp-No", "10001")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Welcome\",\"contentBody\":\"<p>Hi</p>\",\"parentId\":\"" + home + "\"}")).build();
        new OkHttpClient().newCall(page).execute().close();
        new SpaceService().openSpaceDetail(app, id);
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ViewPager tabs = detail.findViewById(R.id.mViewPager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        // the Latest tab: the page, then the home page; the Directory tab: the home page with the page under it
        assertEquals("Welcome", ((SpaceLatestInfo) shownRows(detail, tabs, 0).getData().get(0)).getTitle());
        tabs.setCurrentItem(1);
        BaseQuickAdapter<?, ?> tree = shownRows(detail, tabs, 1);
        // Row 0 of the directory is the home page, and row 1 is Welcome at level 1, one step below
        // it.
        assertEquals("Welcome", ((ContentNodeInfo) tree.getData().get(1)).getTitle());
        assertEquals(1, ((ContentNodeInfo) tree.getData().get(1)).getLevel());
    }

    /** The rows of the tab's list, once it holds two, with its first two rows on the screen. */
    private static BaseQuickAdapter<?, ?> shownRows(SpaceDetailActivity detail, ViewPager tabs, int tab) throws InterruptedException {
        // The tab's fragment comes from the pager's adapter. Nothing is read until its view exists
        // and its list adapter holds exactly two rows.
        Fragment fragment = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tab);
        waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2);
        SwipeRecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        // Two rows in the adapter is not enough: the list must also have created two child views
        // before their titles can be checked on screen.
        waitFor(() -> list.getChildCount() == 2);
        onScreen(list.getChildAt(0).findViewById(R.id.title));
        onScreen(list.getChildAt(1).findViewById(R.id.title));
        // getOriginAdapter gives the adapter that SwipeRecyclerView wraps, whose getData holds the
        // typed rows the callers cast.
        return (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
    }

    @Test
    public void theFirstPageOfANewSpaceIsSavedUnderItsHomePageAndShown() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        String id = SpaceSearchActivityTest.create("Meadow");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        new SpaceService().openSpaceDetail(app, id);
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager tabs = detail.findViewById(R.id.mViewPager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);

        // the add button's menu shows each of its items; "new text" asks for the home page and opens the editor
        waitFor(() -> detail.findViewById(R.id.mAddBtn).isShown());
        // ClickUtils ignores a tap that follows the previous one too soon, so setNoFastClick
        // clears that before each performClick in these tests.
        ClickUtils.setNoFastClick();
        detail.findViewById(R.id.mAddBtn).performClick();
        // The add button starts its menu for a result, so the menu is built from that request
        // intent and its answer is handed back by hand below.
        Intent menuIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        SpaceAddMenuActivity menu = Robolectric.buildActivity(SpaceAddMenuActivity.class, menuIntent).setup().get();
        RecyclerView items = menu.findViewById(R.id.mRecyclerView);
        // The menu must show three items. The third, at index 2, is the one tapped.
        waitFor(() -> items.getChildCount() == 3);
        for (int i = 0; i < 3; i++) onScreen(items.getChildAt(i).findViewById(R.id.name));
        items.getChildAt(2).performClick();
        // Robolectric does not pass results between activities itself, so the menu's result code
        // and intent are delivered to the detail screen with receiveResult.
        shadowOf(detail).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Waits.started gives the intent that started EditorActivity, and its parentId must be the
        // home page's id.
        Intent editorIntent = Waits.started(EditorActivity.class);
        assertEquals(home, editorIntent.getStringExtra("parentId"));

        // the editor's page is loaded; publishing asks the page for its mentions, then its title and body
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        RichEditor page = editor.findViewById(R.id.mEditor);
        // Reporting 100 percent progress through the editor's WebChromeClient tells it the page
        // has loaded. A second of looper time then lets whatever that schedules run before the
        // save button is tapped.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClickUtils.setNoFastClick();
        editor.findViewById(R.id.mOkBtn).performClick();
        // No page script runs here, so the test calls the icenter bridge itself with the answers
        // the script would give: first no mentions, then the title and body.
        EditorJavascriptInterface bridge = (EditorJavascriptInterface) shadowOf(page).getJavascriptInterface("icenter");
        bridge.setAtIdInfo("{\"employees\":[],\"groups\":[]}");
        bridge.setTitleAndContent("{\"title\":\"First\",\"content\":\"<p>Hello</p>\"}");

        // the page is saved under the home page and the page screen opens it
        Intent shown = Waits.started(ContentDetailActivity.class);
        // The saved page is read back by the contentId that the page screen was opened with.
        JsonObject saved = get("zte-rd-icenter-contents/content/" + shown.getStringExtra("contentId") + "?spaceId=" + id);
        assertEquals("First", saved.get("title").getAsString());
        assertEquals(home, saved.get("parentId").getAsString());
    }

    @Test
    public void aCommentSentFromThePageScreenGoesToThePagesScript() throws Exception {
        String id = SpaceSearchActivityTest.create("Plaza");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        // The page is opened as from the content tree, with empty comment and track ids.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ContentDetailActivity.class).putExtra("spaceId", id)
                .putExtra("contentId", home).putExtra("commentId", "").putExtra("track_id", "").putExtra("source", EnumWikiSource.SOURCE_CONTENT_TREE)
                .putExtra("target", "content");
        ActivityController<ContentDetailActivity> screen = Robolectric.buildActivity(ContentDetailActivity.class, open).setup();
        try {
            ContentDetailActivity page = screen.get();
            // the page and the asker's rights on it are loaded
            waitFor(() -> page.findViewById(R.id.mEditBtn).isShown());

            // The comment bar starts the editor for a result. Only the request intent is used
            // here, as the first argument of receiveResult.
            page.findViewById(R.id.bottom_comment).performClick();
            Intent editor = shadowOf(page).getNextStartedActivityForResult().intent;
            // the editor answers with the comment's text, mentioning no one
            DataHolder.Companion.setData("Nice page");
            shadowOf(page).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("atInfo", new ContentAtBridgeInfo()));

            // the page's script (addComment, in the page that the server gives) posts it and shows it
            String call = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
            // Under Robolectric the WebView records the last URL loaded, here the javascript: call
            // the screen makes. The URL is also the failure message.
            assertTrue(call, call.startsWith("javascript:addComment(") && call.contains("Nice page"));
        } finally {
            // The screen is paused, stopped and destroyed in finally however the assertions end,
            // so nothing it scheduled runs on into a later test.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void backInACommentWithTextAsksBeforeClosingTheEditor() throws Exception {
        String id = SpaceSearchActivityTest.create("Terrace");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        ActivityController<ContentDetailActivity> screen = Robolectric.buildActivity(ContentDetailActivity.class, pageOf(id, home)).setup();
        try {
            ContentDetailActivity page = screen.get();
            waitFor(() -> page.findViewById(R.id.mEditBtn).isShown());
            page.findViewById(R.id.bottom_comment).performClick();
            // The editor is built from the intent the comment bar started it with, so it is in
            // comment mode for this page.
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
            // the editor's page reports that a comment has been typed
            RichEditor text = editor.findViewById(R.id.mEditor);
            ((EditorJavascriptInterface) shadowOf(text).getJavascriptInterface("icenter")).enablePublish("true");
            shadowOf(Looper.getMainLooper()).idle();

            // A full back press is a key down and then a key up. With text reported, the editor
            // must stay open and show a dialog rather than finish.
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(editor.isFinishing());
            // The latest dialog is the one the back press opened, and it must be showing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void turningTheScreenOverThePagesPicturesCrashesNothing() throws Exception {
        String id = SpaceSearchActivityTest.create("Gallery");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        ActivityController<ContentDetailActivity> screen = Robolectric.buildActivity(ContentDetailActivity.class, pageOf(id, home)).setup();
        try {
            ContentDetailActivity page = screen.get();
            // the page's script opens its second picture
            ClickUtils.setNoFastClick();
            ((ContentJavascriptInterface) shadowOf((WebView) page.findViewById(R.id.mWebView)).getJavascriptInterface("icenter"))
                    .displayImage("{\"imgList\":[{\"src\":\"a.png\"},{\"src\":\"b.png\"}],\"currentIndex\":1}");
            // The bridge call starts the picture viewer. Its intent must carry currentIndex 1
            // through to the pager's current item.
            ActivityController<ContentImageDisplayActivity> pictures =
                    Robolectric.buildActivity(ContentImageDisplayActivity.class, Waits.started(ContentImageDisplayActivity.class)).setup();
            // Nothing is asserted after recreate: the test passes as long as rebuilding the viewer
            // throws nothing.
            assertEquals(1, ((ViewPager) pictures.get().findViewById(R.id.mViewPager)).getCurrentItem());

            // turning the device makes the screen anew
            pictures.recreate();
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Builds the intent that opens a space's page as from the content tree, with empty comment and
     * track ids. page and menuOffers build the same intent inline.
     */
    private static Intent pageOf(String spaceId, String contentId) {
        return new Intent(ApplicationProvider.getApplicationContext(), ContentDetailActivity.class).putExtra("spaceId", spaceId)
                .putExtra("contentId", contentId).putExtra("commentId", "").putExtra("track_id", "").putExtra("source", EnumWikiSource.SOURCE_CONTENT_TREE)
                .putExtra("target", "content");
    }

    @Test
    public void aSpacesHomePageOffersNoDeleteAndAPageUnderItDoes() throws Exception {
        String id = SpaceSearchActivityTest.create("Archive");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        Request create = new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + id).header("X-Emp-No", "10001")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Notes\",\"contentBody\":\"\",\"parentId\":\"" + home + "\"}")).build();
        String page;
        try (Response response = new OkHttpClient().newCall(create).execute()) {
            // The new page's id comes back under bo.id in the create response.
            page = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo").get("id").getAsString();
        }

        // The home page's menu must not list delete, while a page under it does. Each call opens
        // and destroys a screen of its own.
        assertFalse(menuOffers(id, home, R.string.content_delete));
        assertTrue(menuOffers(id, page, R.string.content_delete));
    }

    /** Whether the page screen's ⋯ menu, tapped once the page and the asker's rights are loaded, shows the item. */
    private static boolean menuOffers(String spaceId, String pageId, int item) throws InterruptedException {
        BaseApp app = ApplicationProvider.getApplicationContext();
        Intent open = new Intent(app, ContentDetailActivity.class).putExtra("spaceId", spaceId).putExtra("contentId", pageId)
                .putExtra("commentId", "").putExtra("track_id", "").putExtra("source", EnumWikiSource.SOURCE_CONTENT_TREE).putExtra("target", "content");
        ActivityController<ContentDetailActivity> screen = Robolectric.buildActivity(ContentDetailActivity.class, open).setup();
        try {
            View more = screen.get().findViewById(R.id.mMoreBtn);
            waitFor(more::isShown);
            ClickUtils.setNoFastClick();
            more.performClick();
            // The menu is a PopupWindow that Robolectric records on the application's shadow. Its
            // content view has no size until it is measured here.
            View menu = shadowOf(app).getLatestPopupWindow().getContentView();
            View root = screen.get().getWindow().getDecorView();
            // The content view is measured no larger than the activity's window and laid out at
            // the origin. Any rows created during layout then exist before the text search.
            menu.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
            ArrayList<View> shown = new ArrayList<>();
            // The item is matched by its string's text, so an empty list means the menu does not
            // offer it.
            menu.findViewsWithText(shown, app.getString(item), View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void eachItemOfTheSpacesMenuIsShown() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        new SpaceService().openSpaceDetail(app, SpaceSearchActivityTest.create("Harbour"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.mTopMore).isShown());
        detail.findViewById(R.id.mTopMore).performClick();

        // the pop-up as the window lays it out, within the screen's height
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // The window's decor view gives the bounds the pop-up is measured against, as the window
        // would lay it out.
        View root = detail.getWindow().getDecorView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        RecyclerView items = menu.findViewById(R.id.mRecyclerView);
        // The list must have more than one item and a child view for each. The last child must
        // have a height and end inside the list, so every item fits without scrolling.
        assertTrue(items.getAdapter().getItemCount() > 1);
        assertEquals(items.getAdapter().getItemCount(), items.getChildCount());
        View last = items.getChildAt(items.getChildCount() - 1);
        assertTrue(last.getHeight() > 0 && last.getBottom() <= items.getHeight());
    }

    @Test
    public void aCommentFromTheEditorShowsUnderThePage() throws Exception {
        String id = SpaceSearchActivityTest.create("Forum");
        // This page is posted with the spaceId in its body and no parentId, unlike the pages
        // seeded in the other tests.
        Request create = new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + id).header("X-Emp-No", "10001")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Agenda\",\"contentBody\":\"\",\"spaceId\":\"" + id + "\"}")).build();
        String page;
        try (Response response = new OkHttpClient().newCall(create).execute()) {
            page = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo").get("id").getAsString();
        }
        // The comment screen is opened on the page with empty parentId, empNo and empName extras.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ContentCommentActivity.class).putExtra("spaceId", id)
                .putExtra("contentId", page).putExtra("parentId", "").putExtra("empNo", "").putExtra("empName", "");
        ContentCommentActivity comment = Robolectric.buildActivity(ContentCommentActivity.class, open).setup().get();
        // the editor answers with the comment's text, mentioning no one
        DataHolder.Companion.setData("Well said");
        // The comment screen starts the editor for a result when it is created, and that result is
        // delivered at once.
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("atInfo", new ContentAtBridgeInfo()));

        // The screen finishing marks the comment as sent. The page the server renders for this
        // content must then contain the comment's text.
        waitFor(comment::isFinishing);
        try (Response html = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-ssr/content/" + page).build()).execute()) {
            assertTrue(html.body().string().contains("Well said"));
        }
    }

    @Test
    public void theSettingsRenameTheSpace() throws Exception {
        String id = SpaceSearchActivityTest.create("Orchard");
        // loadSpaceById's bo is mapped by Gson onto SpaceInfo, which the modify screen takes as an
        // extra.
        SpaceInfo space = new Gson().fromJson(get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id), SpaceInfo.class);
        Intent modify = new Intent(ApplicationProvider.getApplicationContext(), SpaceInfoModifyActivity.class)
                .putExtra("type", SpaceInfoModifyActivity.TYPE_SPACE_NAME).putExtra("spaceInfo", space);
        SpaceInfoModifyActivity activity = Robolectric.buildActivity(SpaceInfoModifyActivity.class, modify).setup().get();
        ((EditText) activity.findViewById(R.id.mInput)).setText("Orchard North");
        ClickUtils.setNoFastClick();
        // Tapping tv_right sends the new name. The server is then polled until its chName reads
        // Orchard North.
        activity.findViewById(R.id.tv_right).performClick();

        waitFor(() -> "Orchard North".equals(get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).get("chName").getAsString()));
    }

    @Test
    public void theMemberListShowsTheSpacesMembers() throws Exception {
        String id = SpaceSearchActivityTest.create("Quarry");
        JsonObject space = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id);
        // 10002 joins the space through its root team
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-spamember/teammember/moveMember")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10002\",\"fromTeamId\":\"\",\"toTeamIds\":[\""
                        + space.get("rootTeamId").getAsString() + "\"],\"isMove\":false}")).build()).execute()) {
        }
        Intent members = new Intent(ApplicationProvider.getApplicationContext(), SpaceMemberSettingActivity.class)
                .putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class));
        SpaceMemberSettingActivity activity = Robolectric.buildActivity(SpaceMemberSettingActivity.class, members).setup().get();

        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // the title row, then the members
        waitFor(() -> adapter.getData().size() == 3);
        // Three rows are the title row, creator 10001 and member 10002, so 10002 sits at index 2.
        assertEquals("10002", adapter.getData().get(2).getSpaceMemberInfo().getEmployeeShortId());
    }

    @Test
    public void aMemberAddedFromTheMemberSettingsIsListed() throws Exception {
        String id = SpaceSearchActivityTest.create("Vineyard");
        JsonObject space = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id);
        Intent members = new Intent(ApplicationProvider.getApplicationContext(), SpaceMemberSettingActivity.class)
                .putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class));
        ActivityController<SpaceMemberSettingActivity> screen = Robolectric.buildActivity(SpaceMemberSettingActivity.class, members).setup();
        SpaceMemberSettingActivity activity = screen.get();
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // A new space lists two rows: the title row and 10001 alone.
        waitFor(() -> adapter.getData().size() == 2);

        // "add member" opens the person picker, which answers with the person chosen
        SpaceTopBarBtn add = new SpaceTopBarBtn();
        // onItemClickListener is called directly, at position 0, with a top-bar button whose id is
        // 20001.
        add.setId("20001");
        activity.onItemClickListener(0, add);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's answer holds one ElectionResultParcelable built with 10003 as its second
        // and third arguments. Only the employee id 10003 is checked later.
        ArrayList<ElectionResultParcelable> chosen = new ArrayList<>(Collections.singletonList(new ElectionResultParcelable(1, "10003", "10003", null, null)));
        // the picker covers the screen, which gets its answer as it comes back
        screen.pause().stop();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ELECTION_RESULTS", chosen));
        // Restarting and resuming the screen lets it act on the result, and the list must then
        // grow to three rows with 10003 at index 2.
        screen.restart().resume();

        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("10003", adapter.getData().get(2).getSpaceMemberInfo().getEmployeeShortId());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 3);
        onScreen(list.getChildAt(2).findViewById(R.id.item_space_member_name));
    }

    @Test
    public void theMemberSettingsSearchFindsAMemberAndThenATeamByName() throws Exception {
        // putUser gives 10002 a name on the space server, so the member search for its first word
        // can find them.
        SpaceStandInServer.start().putUser("10002", "Lin Tao", "Lin Tao");
        String id = SpaceSearchActivityTest.create("Kiln");
        JsonObject space = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id);
        // 10002 joins the root team, and a team named Glaze of teamType 2 is created in the space.
        // Both responses are only closed.
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-spamember/teammember/moveMember")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10002\",\"fromTeamId\":\"\",\"toTeamIds\":[\""
                        + space.get("rootTeamId").getAsString() + "\"],\"isMove\":false}")).build()).execute();
             Response ignoredToo = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/team/create")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"Glaze\",\"spaceId\":\"" + id + "\",\"teamType\":2}")).build()).execute()) {
        }
        Intent members = new Intent(ApplicationProvider.getApplicationContext(), SpaceMemberSettingActivity.class)
                .putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class));
        SpaceMemberSettingActivity activity = Robolectric.buildActivity(SpaceMemberSettingActivity.class, members).setup().get();
        TextView hint = activity.findViewById(R.id.mSearchHint);
        // Before any search, the hint must read the member-or-team text and be laid out on screen.
        assertEquals(activity.getString(R.string.space_search_member_team_hint), hint.getText().toString());
        assertTrue(Waits.onScreen(hint));

        RecyclerView found = activity.findViewById(R.id.mSearchRecyclerView);
        // searchMembers returns once row 0 carries the member heading. Row 1 is then the first
        // member found, whose name must start with the full name given by putUser.
        searchMembers(activity, "Lin", R.string.space_search_result_member);
        assertTrue(((TextView) found.getChildAt(1).findViewById(R.id.item_space_member_name)).getText().toString().startsWith("Lin Tao"));
        onScreen(found.getChildAt(1).findViewById(R.id.item_space_member_name));
        // a second search, for the team
        searchMembers(activity, "Glaze", R.string.space_search_result_team);
        // After the second search, row 1 is a team row showing only its name.
        assertEquals("Glaze", ((TextView) found.getChildAt(1).findViewById(R.id.name_only)).getText().toString());
        onScreen(found.getChildAt(1).findViewById(R.id.name_only));
    }

    @Test
    public void anAdminDissolvesTheSpaceFromItsSettingsAfterConfirming() throws Exception {
        String id = SpaceSearchActivityTest.create("Tannery");
        Activity settings = Robolectric.buildActivity(SpaceInfoSettingActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SpaceInfoSettingActivity.class).putExtra("spaceId", id)).setup().get();
        View more = settings.findViewById(R.id.mMoreSettingLayout);
        assertTrue(Waits.onScreen(more));
        // the settings drop a tap within a second of the one before, which may be the last test's
        ClickUtils.setNoFastClick();
        more.performClick();
        // The more-settings screen is started plainly, not for a result, so its intent is taken
        // off the settings screen's shadow queue.
        Activity moreScreen = Robolectric.buildActivity(SpaceInfoSettingMoreActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View dissolve = moreScreen.findViewById(R.id.mDissolveBtn);
        assertTrue(Waits.onScreen(dissolve));
        dissolve.performClick();

        // the confirmation names the space; its left button dissolves it
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tvContent)).getText().toString().contains("Tannery"));
        confirm.findViewById(R.id.btnLeft).performClick();
        waitFor(moreScreen::isFinishing);
        // After dissolving, loadSpaceById returns no bo member, which get gives back as null.
        assertEquals(null, get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id));
    }

    @Test
    public void theMemberSettingsMakeAMemberAdminAndBack() throws Exception {
        String id = SpaceSearchActivityTest.create("Forge");
        SpaceMemberSettingActivity activity = memberSettings(id, "10002");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // After the title row and creator, index 2 is 10002's row. Its more button opens a dialog,
        // whose admin item is then clicked.
        SpaceTeamMemberSettingActivityTest.row(list, 2).findViewById(R.id.item_space_member_more_layout).performClick();
        SpaceTeamMemberSettingActivityTest.click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_set_as_team_admin));
        // kept by the server, and shown in the list's member, whose menu then offers the way back
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) list).getOriginAdapter();
        // Both the server's admin list and the adapter's row for 10002, with isAdmin equal to 1,
        // must show the change before the menu is opened again.
        waitFor(() -> admins(id).contains("\"10002\"") && adapter.getData().stream().anyMatch(item -> item.getSpaceMemberInfo() != null
                && "10002".equals(item.getSpaceMemberInfo().getEmployeeShortId()) && item.getSpaceMemberInfo().isAdmin() == 1));
        SpaceTeamMemberSettingActivityTest.row(list, 2).findViewById(R.id.item_space_member_more_layout).performClick();
        SpaceTeamMemberSettingActivityTest.click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_remove_team_admin));
        waitFor(() -> !admins(id).contains("\"10002\""));
    }

    @Test
    public void aMemberRemovedInTheMemberSettingsLeavesTheListAndTheSpace() throws Exception {
        String id = SpaceSearchActivityTest.create("Mill");
        SpaceMemberSettingActivity activity = memberSettings(id, "10002", "10003");
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // With 10002 and 10003 joined, index 3 is 10003's row. After the removal the list holds
        // three rows, with 10002 at index 2, and the server no longer counts 10003 as a member.
        SpaceTeamMemberSettingActivityTest.row(activity.findViewById(R.id.mRecyclerView), 3).findViewById(R.id.item_space_member_more_layout).performClick();
        SpaceTeamMemberSettingActivityTest.click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_delete_member));

        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("10002", adapter.getData().get(2).getSpaceMemberInfo().getEmployeeShortId());
        assertFalse(member(id, "10003"));
    }

    @Test
    public void theSpacesSearchListsAMemberOnceAndNeitherARemovedMemberNorAnOutsider() throws Exception {
        // the search server's directory holds the three; Li Na is a member, Li Qiang is removed, Li Ming never joined
        SearchStandInServer directory = SearchStandInServer.start();
        try {
            // Each person is given a name on the space server and added as a contact entry to the
            // search server, by id and name.
            for (String[] person : new String[][] {{"10002", "Li Na"}, {"10003", "Li Qiang"}, {"10004", "Li Ming"}}) {
                SpaceStandInServer.start().putUser(person[0], person[1], person[1]);
                directory.add("contact", "{\"employeeShortId\":\"" + person[0] + "\",\"name\":\"" + person[1] + "\"}");
            }
            String id = SpaceSearchActivityTest.create("Cellar");
            // Two of the three join the space, and the row at index 3, the second joined, is
            // removed through its menu.
            SpaceMemberSettingActivity settings = memberSettings(id, "10002", "10003");
            SpaceTeamMemberSettingActivityTest.row(settings.findViewById(R.id.mRecyclerView), 3).findViewById(R.id.item_space_member_more_layout).performClick();
            SpaceTeamMemberSettingActivityTest.click(ShadowDialog.getLatestDialog(), settings.getString(R.string.space_delete_member));
            waitFor(() -> !member(id, "10003"));
            BaseApp app = ApplicationProvider.getApplicationContext();
            // the search screen is started through ARouter, from this test's app
            ShadowARouterClassUtils.routeFrom(app);
            new SpaceService().openSpaceDetail(app, id);
            SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, Waits.started(SpaceDetailActivity.class)).setup().get();
            // the search button searches once the space is loaded
            waitFor(() -> "Cellar".contentEquals(((TextView) detail.findViewById(R.id.mTitle)).getText()) && detail.findViewById(R.id.mTopSearch).isShown());
            for (String name : new String[] {"Li Na", "Li Qiang", "Li Ming"}) {
                // each search from the detail's search button, on a screen of its own
                ClickUtils.setNoFastClick();
                detail.findViewById(R.id.mTopSearch).performClick();
                GlobalSearchSpaceActivity search = Robolectric.buildActivity(GlobalSearchSpaceActivity.class, Waits.started(GlobalSearchSpaceActivity.class)).setup().get();
                ((EditText) search.findViewById(cn.com.talletia.app.ztesearch.R.id.mCustomEditText)).setText(name);
                GlobalSearchSpaceAdapter found = (GlobalSearchSpaceAdapter) ((RecyclerView) search.findViewById(cn.com.talletia.app.ztesearch.R.id.mRecyclerView)).getAdapter();
                // The wait ends either when rows arrive or when the no-result view shows, so a
                // search that finds nothing does not time out.
                waitFor(() -> !found.getData().isEmpty() || search.findViewById(cn.com.talletia.app.ztesearch.R.id.tv_error) != null
                        && search.findViewById(cn.com.talletia.app.ztesearch.R.id.tv_error).isShown());
                List<?> rows = found.getData();
                // Only the one remaining member is found: two rows, a contacts header and then
                // 10002. The removed member and the person who never joined give no rows and the
                // no-result hint.
                if (name.equals("Li Na")) {
                    // the contacts' header, then the member once
                    assertEquals(2, rows.size());
                    assertEquals("10002", ((ContactInfo) rows.get(1)).getEmployeeShortId());
                } else {
                    assertTrue(name, rows.isEmpty());
                    TextView words = search.findViewById(cn.com.talletia.app.ztesearch.R.id.tv_error);
                    assertTrue(Waits.onScreen(words));
                    assertEquals(search.getString(cn.com.talletia.app.ztesearch.R.string.search_no_result_hint), words.getText().toString());
                }
            }
        } finally {
            // The search server started here is stopped however the test ends.
            directory.stop();
        }
    }

    @Test
    public void aMemberLeavesTheSpaceFromItsSettings() throws Exception {
        String id = SpaceSearchActivityTest.create("Granary");
        SpaceSearchActivityTest.join(id, "10002");
        // The user becomes 10002 before the settings screen is built, so the screen loads as a
        // member rather than as the creator, and its exit button must show.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10002");
        Activity settings = Robolectric.buildActivity(SpaceInfoSettingActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SpaceInfoSettingActivity.class).putExtra("spaceId", id)).setup().get();
        View exit = settings.findViewById(R.id.mExitBtn);
        assertTrue(Waits.onScreen(exit));
        ClickUtils.setNoFastClick();
        exit.performClick();
        // The confirmation's left button confirms leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();

        waitFor(() -> !member(id, "10002"));
        // gone from his spaces
        assertFalse(get("zte-km-icenter-space/space/searchMySpaceWithPage?employeeShortId=10002&role=0&start=0&count=100").toString().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void aPictureChosenInTheSettingsBecomesTheSpacesLogo() throws Exception {
        String id = SpaceSearchActivityTest.create("Lantern");
        SpaceInfoSettingActivity settings = Robolectric.buildActivity(SpaceInfoSettingActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SpaceInfoSettingActivity.class).putExtra("spaceId", id)).setup().get();
        assertTrue(Waits.onScreen(settings.findViewById(R.id.mMoreSettingLayout)));
        // A blank 80 by 80 PNG written to the cache directory gives the picker result a real file
        // to upload.
        java.io.File picture = new java.io.File(settings.getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(80, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setPath(picture.getPath());
        // the picker answers with the picture chosen
        settings.onActivityResult(SpaceInfoSettingActivity.REQUEST_CODE_PICTURE, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));

        // logoIcon is polled until it holds an http URL. That URL must then serve a successful,
        // non-empty body.
        waitFor(() -> get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).get("logoIcon").getAsString().startsWith("http"));
        String logo = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).get("logoIcon").getAsString();
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(logo).build()).execute()) {
            assertTrue(image.isSuccessful() && image.body().bytes().length > 0);
        }
    }

    @Test
    public void aLikeOnThePageIsKeptAndCountedWhenItOpensAgain() throws Exception {
        String id = SpaceSearchActivityTest.create("Bakery");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        ActivityController<ContentDetailActivity> first = page(id, home);
        try {
            View praise = first.get().findViewById(R.id.praise_layout);
            praise.performClick();
            // The like is checked on the server's flower count for the page before the first
            // screen is destroyed.
            waitFor(() -> get("zte-rd-icenter-extend/content/" + home + "/flower?spaceId=" + id).get("count").getAsInt() == 1);
        } finally {
            first.pause().stop().destroy();
        }

        // A new screen on the same page must show a count of 1 read back from the server.
        ActivityController<ContentDetailActivity> again = page(id, home);
        try {
            TextView count = again.get().findViewById(R.id.praise_num);
            waitFor(() -> "1".contentEquals(count.getText()) && count.isShown());
        } finally {
            again.pause().stop().destroy();
        }
    }

    @Test
    public void thePagesMenuAddsItToTheFavourites() throws Exception {
        String id = SpaceSearchActivityTest.create("Pantry");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        ActivityController<ContentDetailActivity> screen = page(id, home);
        try {
            ContentDetailActivity page = screen.get();
            View more = page.findViewById(R.id.mMoreBtn);
            waitFor(more::isShown);
            ClickUtils.setNoFastClick();
            more.performClick();
            // This menu is measured against fixed bounds of at most 1000 by 2000, not the window's
            // size as in menuOffers.
            View menu = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
            menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
            ArrayList<View> collect = new ArrayList<>();
            // The parent of the matched label is clicked, not the label itself.
            menu.findViewsWithText(collect, page.getString(R.string.content_collect), View.FIND_VIEWS_WITH_TEXT);
            ((View) collect.get(0).getParent()).performClick();

            // start is called again to get the server object whose recorded favourites are read.
            SpaceStandInServer server = SpaceStandInServer.start();
            waitFor(() -> !server.favoritesOf("10001").isEmpty());
            // The favourite's openParam must end with the space id and the page id joined by a
            // slash.
            assertTrue(server.favoritesOf("10001").get(0).get("openParam").getAsString().endsWith(id + "/" + home));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aPageForwardedToAColleagueArrivesInHisChat() throws Exception {
        String id = SpaceSearchActivityTest.create("Studio");
        String home = get("zte-rd-icenter-contents/content/mainPage?spaceId=" + id).get("id").getAsString();
        ActivityController<ContentDetailActivity> screen = page(id, home);
        try {
            ContentDetailActivity page = screen.get();
            // Bob (20002) is signed in to the messaging engine, as the app's message module signs him in
            android.app.Application app = ApplicationProvider.getApplicationContext();
            // The global application holders, Realm and the message observer are set up before
            // signing in.
            MoaGlobalVarManager.setApplication(app);
            MoaGlobalVarManager.setAppContext(app);
            Realm.init(app);
            MsgManager.getInstance().setObserver(new MsgObserverImpl());
            SignIn.engine("sip:20002@corp.example");
            waitFor(() -> LoginManager.getInstance().isLoginSuccess());

            // the person picker answers with Bob
            page.onActivityResult(ContentDetailActivity.REQUEST_FORWARD_MOA, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ELECTION_RESULTS",
                    new ArrayList<>(Collections.singletonList(new ElectionResultParcelable(1, "20002", "Bob", null, null)))));
            try {
                // The forwarded message shows up in the session cache under the sender 10001's
                // address. Its content must name the space, Studio.
                waitFor(() -> MessageHelper.getFromSessionCache("sip:10001@corp.example") != null);
                assertTrue(MessageHelper.getFromSessionCache("sip:10001@corp.example").content.contains("Studio"));
            } finally {
                // Logging out in finally keeps the sign-in from outliving the test, even when no
                // message arrives.
                LoginManager.getInstance().logout();
            }
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The page screen of the space's page, once its rights are loaded; the caller destroys it (its 15 s load timer would fire in a later test). */
    private static ActivityController<ContentDetailActivity> page(String spaceId, String pageId) throws InterruptedException {
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ContentDetailActivity.class).putExtra("spaceId", spaceId)
                .putExtra("contentId", pageId).putExtra("commentId", "").putExtra("track_id", "").putExtra("source", EnumWikiSource.SOURCE_CONTENT_TREE)
                .putExtra("target", "content");
        ActivityController<ContentDetailActivity> page = Robolectric.buildActivity(ContentDetailActivity.class, open).setup();
        // mEditBtn becomes shown once the page and the user's rights have loaded, which the
        // callers rely on.
        waitFor(() -> page.get().findViewById(R.id.mEditBtn).isShown());
        return page;
    }

    /** The member settings of a new space of 10001's that the others have joined, once its members are listed. */
    private static SpaceMemberSettingActivity memberSettings(String id, String... others) throws Exception {
        for (String other : others) SpaceSearchActivityTest.join(id, other);
        JsonObject space = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id);
        SpaceMemberSettingActivity activity = Robolectric.buildActivity(SpaceMemberSettingActivity.class, new Intent(ApplicationProvider.getApplicationContext(),
                SpaceMemberSettingActivity.class).putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class))).setup().get();
        // The expected count is the title row, the creator and one row per joined member, so two
        // others give four rows.
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // the title row, then the members
        waitFor(() -> adapter.getData().size() == others.length + 2);
        return activity;
    }

    /**
     * Returns the admin list as JSON text, so callers test membership with a quoted id such as
     * "10002".
     */
    private static String admins(String spaceId) {
        return answer("zte-km-icenter-space/spacemember/loadSpaceAdmins?spaceId=" + spaceId).toString();
    }

    /**
     * isSpaceMember's bo is a JSON boolean. A missing bo would make getAsBoolean fail.
     */
    private static boolean member(String spaceId, String empNo) {
        return answer("zte-km-icenter-space/spacemember/isSpaceMember?employeeShortId=" + empNo + "&spaceId=" + spaceId).getAsBoolean();
    }

    /**
     * Returns the bo member of any GET as a JsonElement, unlike get, which requires an object. A
     * failed call or parse becomes an unchecked exception, so it can be used inside waitFor
     * lambdas.
     */
    private static com.google.gson.JsonElement answer(String path) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + path).header("X-Emp-No", "10001").build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("bo");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the key into the member settings' search box and waits for the label (members or teams) and the first row found. */
    private static void searchMembers(SpaceMemberSettingActivity activity, String key, int label) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.mSearchEdit)).setText(key);
        // the box searches once the text has stood for half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView found = activity.findViewById(R.id.mSearchRecyclerView);
        // Row 0 must be a label row reading the expected heading, followed by at least one result
        // row. Checking the heading keeps the team search from passing on the member results still
        // shown from before.
        waitFor(() -> found.getChildCount() >= 2 && found.getChildAt(0).findViewById(R.id.label) != null
                && activity.getString(label).contentEquals(((TextView) found.getChildAt(0).findViewById(R.id.label)).getText()));
    }

    /** The view is shown with a size, its top on the screen. */
    public static void onScreen(View view) {
        // The top is read in window coordinates and must lie from 0 up to just below the root
        // view's height. The message carries the position and size when a check fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[1] + ", " + view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[1] >= 0 && at[1] < view.getRootView().getHeight());
    }

    /**
     * The document service is looked up by its route on each call, through the ARouter that
     * pointAtTheSpaceServer initialised.
     */
    private static DocumentInterface document() {
        return (DocumentInterface) ARouter.getInstance().build(DocumentInterfaceKt.DOCUMENT_SERVICE).navigation();
    }

    /**
     * Sends a GET as employee 10001 and returns the response's bo object, or null when there is no
     * bo member. Any failure is rethrown unchecked.
     */
    public static JsonObject get(String path) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + path).header("X-Emp-No", "10001").build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then idling the main looper each round, so about
     * five seconds of sleep in all. The final assert checks once more, so a condition met after
     * the last idle still passes.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
