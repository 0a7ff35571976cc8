/*
 * Opens space screens and two dialogs in Robolectric against the server that SpaceStandInServer
 * runs, then walks each window's shown views. Before each test the server is started, the module's
 * base URL is set from the "space.server" system property, and user 10001 is signed in; after each
 * test Koin is stopped. The test creates one space and reads it back as a SpaceInfo that several
 * screens take as an extra. The walk fails on a text view that shows its own id's name, on
 * non-empty text with no width or height, and on a clickable view of zero size.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.ui.view.GroupCreateDialog;
import cn.com.talletia.app.space.ui.view.SpaceMemberAddToGroupDialog;
import cn.com.talletia.app.space.utils.constant.DataConstant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.talletia.softda.host.Waits;
import com.talletia.standin.space.SpaceStandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The space screens whose layouts were written for the project, as they first show against the space server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceScreensTest {

    /**
     * Starts the server first, then reads its address from the system property, and signs in
     * 10001, the same employeeShortId that the test's own requests send.
     */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    /**
     * Stops Koin's global context so that what this test's application registered does not carry
     * into the next test.
     */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    /** No word that stands for a view's own id, and each control and each word with room on the screen. */
    @Test
    public void noSpaceScreenShowsAPlaceholderWordOrAControlWithoutRoom() throws Exception {
        // Uses the other test class's helper so the space is made the same way, and keeps its id
        // for the extras below.
        String id = SpaceSearchActivityTest.create("Summit");
        SpaceInfo space;
        Request load = new Request.Builder().url(System.getProperty("space.server")
                + "zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).build();
        try (Response response = new OkHttpClient().newCall(load).execute()) {
            // The reply wraps the space under "bo", so the body is parsed once as a JsonObject and
            // then that member is parsed as a SpaceInfo.
            space = new Gson().fromJson(new Gson().fromJson(response.body().string(), JsonObject.class).get("bo"), SpaceInfo.class);
        }
        BaseApp app = ApplicationProvider.getApplicationContext();

        check(open(new Intent(app, SpaceMimeActivity.class).putExtra("target", "space_mime_follow")));
        check(open(new Intent(app, SpaceSearchActivity.class)));
        // The home search gets the same "target" value that SpaceSearchActivityTest uses, and at
        // least one row must be listed before the walk, so an empty result cannot pass.
        Activity found = searched(open(new Intent(app, SpaceHomeSearchActivity.class).putExtra("target", "space_search_space")), "Summit");
        assertTrue(((ViewGroup) found.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        check(found);
        // the editor's save path offers the spaces that he may add a page to
        Activity picker = open(new Intent(app, EditorParentSpaceActivity.class).putExtra("spaceId", id).putExtra("contentId", ""));
        assertTrue(((ViewGroup) picker.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        check(picker);
        Activity pickerSearch = searched(open(new Intent(app, EditorParentSpaceSearchActivity.class)), "Summit");
        assertTrue(((ViewGroup) pickerSearch.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        check(pickerSearch);
        Activity settings = open(new Intent(app, SpaceInfoSettingActivity.class).putExtra("spaceId", id));
        // The walk waits until the more-settings layout is shown, so it sees the screen after its
        // load rather than before.
        assertTrue(Waits.await(() -> settings.findViewById(R.id.mMoreSettingLayout).isShown()));
        check(settings);
        // The same modify screen is opened twice, once for the name type and once for the
        // description type.
        check(open(new Intent(app, SpaceInfoModifyActivity.class).putExtra("type", SpaceInfoModifyActivity.TYPE_SPACE_NAME).putExtra("spaceInfo", space)));
        check(open(new Intent(app, SpaceInfoModifyActivity.class).putExtra("type", SpaceInfoModifyActivity.TYPE_SPACE_DESC).putExtra("spaceInfo", space)));
        check(open(new Intent(app, ContentPermissionDenyActivity.class)));
        check(open(new Intent(app, SpaceInfoSettingMoreActivity.class).putExtra("spaceInfo", space)));
        check(open(new Intent(app, SpaceMemberSettingActivity.class).putExtra("spaceInfo", space)));
        check(open(new Intent(app, SpaceSearchMemberSettingActivity.class).putExtra("spaceInfo", space).putExtra("memberInfo", new ArrayList<>())));
        // The one space is wrapped in an ArrayList because putExtra accepts that type, while the
        // static type List that List.of returns is not.
        Activity sort = open(new Intent(app, SpaceFollowSortActivity.class).putExtra("data", new ArrayList<>(List.of(space))));
        check(sort);
        // The back button must finish the sort screen.
        sort.findViewById(R.id.mBack).performClick();
        assertTrue(sort.isFinishing());

        // Both dialogs need a host activity, and this screen opens with no extras.
        Activity host = open(new Intent(app, ContentPermissionDenyActivity.class));
        GroupCreateDialog create = new GroupCreateDialog(host, R.style.DialogNoTitle);
        // The dialog is shown with the group-creation title and an empty second argument before
        // its window is walked.
        create.show(host.getString(R.string.space_create_group), "");
        check(create);
        SpaceMemberAddToGroupDialog addTo = new SpaceMemberAddToGroupDialog(host, R.style.DialogNoTitle);
        addTo.show(host.getString(R.string.space_add_to_group));
        check(addTo);
    }

    /**
     * Builds the activity class that the intent names, runs it through setup, and then pauses.
     */
    private static Activity open(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // what the screen loads first
        Waits.await(() -> false, 20);
        return activity;
    }

    /** Types the key into the screen's search view and waits for what it finds. */
    private static Activity searched(Activity activity, String key) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.mSearchView).findViewById(R.id.mSearchInput)).setText(key);
        // the view searches once the text has stood for half a second, by the wall clock
        Thread.sleep(600);
        // The wall-clock sleep is followed by advancing the paused main looper by the same 600 ms,
        // so a task posted with a delay also comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MultiStateView list = activity.findViewById(R.id.mMultipleStatusView);
        // A search counts as done only once the list leaves its LOADING state.
        assertTrue(Waits.await(() -> list.getViewState() != MultiStateView.ViewState.LOADING));
        // what the rows load after them
        Waits.await(() -> false, 20);
        return activity;
    }

    /**
     * An intent built from a context and a class always names a component, so only a class that
     * cannot be loaded fails, and it fails as an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void check(Activity activity) {
        screen(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /**
     * Idles the main looper first so that work posted by show() has run before the window is
     * walked.
     */
    private static void check(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        screen(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
    }

    /**
     * The root must be shown and have both sides non-zero; otherwise each check below would pass
     * vacuously.
     */
    private static void screen(View root, String screen) {
        assertTrue(screen + " is not shown", root.isShown() && root.getWidth() > 0 && root.getHeight() > 0);
        check(root, screen);
    }

    private static void check(View view, String screen) {
        // A hidden view returns early, so its whole subtree is skipped.
        if (!view.isShown()) return;
        // For example, a TextView whose id is tv_title and which shows "TV_TITLE" fails, because
        // the comparison ignores case.
        String name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (name != null && text.equalsIgnoreCase(name)) fail(screen + ": " + name + " shows its id as its word");
            // Empty text may have no room; only a non-empty word needs width and height.
            if (!text.isEmpty() && (view.getWidth() == 0 || view.getHeight() == 0)) fail(screen + ": \"" + text + "\" has no room");
        }
        // A view with a click listener is checked even when it is not clickable, and the message
        // gives its size, such as "0x48".
        if ((view.isClickable() || view.hasOnClickListeners()) && (view.getWidth() == 0 || view.getHeight() == 0)) {
            fail(screen + ": the control " + (name != null ? name : view.toString()) + " is " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
