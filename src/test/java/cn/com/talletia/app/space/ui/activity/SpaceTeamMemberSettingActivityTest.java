/*
 * Drives the team page of a space's member settings against the space server. @Before builds the
 * shared state over HTTP: a space "Team A" owned by 10001, with 10002 added to its root team and a
 * team "Design" under the root. Local SpaceTeamInfo objects for the two teams are marked as admin
 * and handed to each screen as its "teamInfo" extra. Each test acts through the screen's rows,
 * action sheets and dialogs, then polls the adapter or the server with waitFor until the change
 * shows. The helpers post or get JSON, lay out a list to reach a row, and find a view by its text.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem;
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingSearchItem;
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo;
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter;
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingSearchAdapter;
import cn.com.talletia.app.space.utils.constant.DataConstant;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kennyc.view.MultiStateView;
import com.talletia.softda.host.Waits;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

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

/** The team page of the space's member settings, against the space server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceTeamMemberSettingActivityTest {
    private SpaceInfo space;
    /**
     * Built locally from the space's rootTeamId, with Design as its only child team.
     */
    private SpaceTeamInfo root;
    private SpaceTeamInfo design;

    /** A space of user 10001 whose root team holds him and 10002, with a team "Design" under the root. */
    @Before
    public void aSpaceWithATeam() throws Exception {
        // Initializes ARouter before any screen is built.
        ARouter.init(ApplicationProvider.getApplicationContext());
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        // The create reply's "bo" is both the SpaceInfo and the source of the root team's id.
        JsonObject created = call("zte-km-icenter-space/space/createSpace",
                "{\"employeeShortId\":\"10001\",\"name\":\"Team A\",\"desc\":\"\",\"logo\":\"\",\"scCode\":\"\"}").getAsJsonObject();
        space = new Gson().fromJson(created, SpaceInfo.class);
        root = team(created.get("rootTeamId").getAsString(), "Team A", 0);
        // With isMove false and no fromTeamId, 10002 is added to the root team rather than moved
        // out of another team.
        call("zte-km-icenter-spamember/teammember/moveMember",
                "{\"employeeShortId\":\"10002\",\"fromTeamId\":\"\",\"toTeamIds\":[\"" + root.getId() + "\"],\"isMove\":false}");
        JsonObject team = call("zte-km-icenter-space/team/create", "{\"fid\":\"" + root.getId() + "\",\"name\":\"Design\",\"spaceId\":\""
                + space.getId() + "\",\"teamType\":2}").getAsJsonObject();
        design = team(team.get("id").getAsString(), "Design", 2);
        // Links Design under the local root object so that the root page's extra carries its child
        // team.
        root.setTeams(new ArrayList<>(Collections.singletonList(design)));
    }

    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aMemberIsAddedToAnotherTeamOfTheSpace() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(root);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The root page lists Design first and then the two members, with 10002 at position 2, as
        // the final assertion on 10002 bears out.
        waitFor(() -> list.getAdapter().getItemCount() == 3 ? Boolean.TRUE : null);
        // Opens the member row's action sheet, and the next line chooses its add-to-group item.
        row(list, 2).findViewById(R.id.item_space_member_more_layout).performClick();
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_add_to_group));

        Dialog addToGroup = ShadowDialog.getLatestDialog();
        RecyclerView teams = addToGroup.findViewById(R.id.mRecyclerView);
        // The dialog lists one team, Design, the only team under the root.
        waitFor(() -> teams.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);
        // the dialog's row click, as the list delivers it
        BaseQuickAdapter<?, ?> targets = (BaseQuickAdapter<?, ?>) ((SwipeRecyclerView) teams).getOriginAdapter();
        // Calls the adapter's item-click listener directly, with position 0, before the confirm
        // button is pressed.
        targets.getOnItemClickListener().onItemClick(targets, teams, 0);
        addToGroup.findViewById(R.id.btnRight).performClick();

        // The change is checked on the server: Design's first member page must reach exactly one
        // row.
        waitFor(() -> call("zte-km-icenter-space/team/loadMembersWithPageByTeamId?startIndex=0&pageSize=20&teamId=" + design.getId())
                .getAsJsonArray("rows").size() == 1 ? Boolean.TRUE : null);
        assertEquals("10002", call("zte-km-icenter-space/team/loadMembersWithPageByTeamId?startIndex=0&pageSize=20&teamId=" + design.getId())
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("employeeShortId").getAsString());
    }

    @Test
    public void anAdminOpensTheTeamsMenuAndAddsAMember() throws Exception {
        // Design goes in with isAdmin 1, which team() sets, and the test expects the top menu to
        // offer adding a member.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SpaceTeamMemberSettingActivity.class)
                .putExtra("spaceInfo", space).putExtra("teamInfo", design);
        // The controller is kept so the lifecycle can be driven around the picker's result below.
        ActivityController<SpaceTeamMemberSettingActivity> screen = Robolectric.buildActivity(SpaceTeamMemberSettingActivity.class, intent).setup();
        SpaceTeamMemberSettingActivity activity = screen.get();
        View more = activity.findViewById(R.id.mTopMore);
        assertTrue(Waits.onScreen(more));
        more.performClick();

        // the menu's pop-up as the window lays it out; its first row is "add member"
        View menu = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        // The pop-up's content is measured within at most 1000 by 2000 px and laid out by hand, so
        // the item found below has a size to check.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        View add = find(menu, activity.getString(R.string.space_add_member));
        if (add == null) fail("no item " + activity.getString(R.string.space_add_member));
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
        ((View) add.getParent()).performClick();

        // the person picker answers with the person chosen, as the screen comes back
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ElectionResultParcelable> chosen = new ArrayList<>(Collections.singletonList(new ElectionResultParcelable(1, "10003", "10003", null, null)));
        // Pauses and stops the screen before the result arrives and then restarts and resumes it,
        // the same order as coming back from a started activity.
        screen.pause().stop();
        // The chosen people travel as a parcelable list under "ELECTION_RESULTS", with the request
        // intent the screen started.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ELECTION_RESULTS", chosen));
        screen.restart().resume();

        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // Design had no members, so the first row after the result must be 10003.
        SpaceMemberSettingItem member = waitFor(() -> adapter.getData().isEmpty() ? null : adapter.getData().get(0));
        assertEquals("10003", member.getSpaceMemberInfo().getEmployeeShortId());
    }

    @Test
    public void aTeamCreatedFromTheMenuIsListedUnderItsParent() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(design);
        // Opens the top menu, then hands a button with id "20002" straight to the screen's
        // listener at position 1, in place of tapping the menu's row.
        activity.findViewById(R.id.mTopMore).performClick();
        SpaceTopBarBtn createTeam = new SpaceTopBarBtn();
        createTeam.setId("20002");
        activity.onItemClickListener(1, createTeam);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("QA");
        dialog.findViewById(R.id.btnRight).performClick();

        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // The new team is the only row on Design's page, and its fid must be Design's id.
        SpaceMemberSettingItem item = waitFor(() -> adapter.getData().isEmpty() ? null : adapter.getData().get(0));
        assertEquals("QA", item.getSpaceTeamInfo().getChName());
        assertEquals(design.getId(), item.getSpaceTeamInfo().getFid());
    }

    @Test
    public void aTeamCreatedOnTheRootPageJoinsItsTeams() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(root);
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // Waits for the root page's three rows before the team is created.
        waitFor(() -> adapter.getData().size() == 3 ? Boolean.TRUE : null);
        SpaceTopBarBtn createTeam = new SpaceTopBarBtn();
        createTeam.setId("20002");
        activity.onItemClickListener(1, createTeam);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("Ops");
        dialog.findViewById(R.id.btnRight).performClick();

        // The root page grows from three rows to four, and the new team sits at index 1, after
        // Design.
        waitFor(() -> adapter.getData().size() == 4 ? Boolean.TRUE : null);
        assertEquals("Ops", adapter.getData().get(1).getSpaceTeamInfo().getChName());
        assertEquals(root.getId(), adapter.getData().get(1).getSpaceTeamInfo().getFid());
    }

    @Test
    public void aDeletedTeamLeavesTheListAndTheServer() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(root);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3 ? Boolean.TRUE : null);
        // Row 0 is Design; its action sheet's delete item opens a confirmation whose right button
        // is pressed.
        row(list, 0).findViewById(R.id.item_space_team_more_layout).performClick();
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_delete_group));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null);
        // Reads the raw body, because the code sits beside "bo", and expects its code member to be
        // "0001".
        assertEquals("0001", new Gson().fromJson(get("zte-km-icenter-space/team/loadMembersWithPageByTeamId?startIndex=0&pageSize=20&teamId="
                + design.getId()), JsonObject.class).getAsJsonObject("code").get("code").getAsString());
    }

    @Test
    public void typingSearchesTheSpacesTeamsAndMembers() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(design);
        // Calls ClickUtils.setNoFastClick before typing.
        ClickUtils.setNoFastClick();
        ((EditText) activity.findViewById(R.id.mSearchEdit)).setText("Des");
        // Advances the main looper 500 ms of looper time after typing, before polling for results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SpaceMemberSettingSearchAdapter adapter = (SpaceMemberSettingSearchAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mSearchRecyclerView)).getOriginAdapter();
        waitFor(() -> adapter.getData().size() == 2 ? Boolean.TRUE : null);
        // Of the two results, the one at index 1 must be the Design team.
        SpaceMemberSettingSearchItem team = adapter.getData().get(1);
        assertEquals(design.getId(), team.getSpaceTeamInfo().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mSearchMultipleStatusView).getVisibility());
    }

    /** A team found by a name with "+" in it shows the whole typed text highlighted, as the words it is, not as a pattern. */
    @Test
    public void aTeamFoundByANameWithPlusSignsHasTheTypedTextHighlighted() throws Exception {
        // A second team is created under the root whose name holds regex metacharacters.
        call("zte-km-icenter-space/team/create", "{\"fid\":\"" + root.getId() + "\",\"name\":\"C++\",\"spaceId\":\""
                + space.getId() + "\",\"teamType\":2}");
        SpaceTeamMemberSettingActivity activity = open(root);
        ClickUtils.setNoFastClick();
        ((EditText) activity.findViewById(R.id.mSearchEdit)).setText("C++");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SwipeRecyclerView found = activity.findViewById(R.id.mSearchRecyclerView);
        SpaceMemberSettingSearchAdapter adapter = (SpaceMemberSettingSearchAdapter) found.getOriginAdapter();
        waitFor(() -> adapter.getData().size() == 2 ? Boolean.TRUE : null);
        // The row is laid out first so its name text view exists, and that text must be a Spanned.
        Spanned name = (Spanned) ((TextView) row(found, 1).findViewById(R.id.name_only)).getText();
        assertEquals("C++", name.toString());
        // One span from 0 to 3, the whole length of "C++", means the typed text matched as literal
        // characters.
        ForegroundColorSpan[] highlighted = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, highlighted.length);
        assertEquals(0, name.getSpanStart(highlighted[0]));
        assertEquals(3, name.getSpanEnd(highlighted[0]));
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyViewWithItsWords() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(design);
        ClickUtils.setNoFastClick();
        ((EditText) activity.findViewById(R.id.mSearchEdit)).setText("zzzq");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        MultiStateView found = activity.findViewById(R.id.mSearchMultipleStatusView);
        // The search's own status view must reach EMPTY and show the space_empty text.
        assertTrue(Waits.await(() -> found.getViewState() == MultiStateView.ViewState.EMPTY));
        TextView words = found.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_des);
        assertTrue(Waits.onScreen(words));
        assertEquals(activity.getString(R.string.space_empty), words.getText().toString());
    }

    /** A finger pulls the team page's list (it only loads more) down past its header: the refresh ends by itself, and a second pull shows the header again. */
    @Test
    public void aPullOnTheTeamsListEndsByItselfAndASecondPullShowsTheHeaderAgain() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(root);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3 ? Boolean.TRUE : null);
        // The refresh layout's first child is taken as the pull header.
        View header = ((ViewGroup) activity.findViewById(R.id.mRefreshLayout)).getChildAt(0);
        float dp = activity.getResources().getDisplayMetrics().density;
        for (int pull = 0; pull < 2; pull++) {
            Rect at = new Rect();
            // The list's on-screen rect is read again on each pass, so the second pull starts from
            // where the list sits after the first.
            list.getGlobalVisibleRect(at);
            long now = SystemClock.uptimeMillis();
            // Offsets in dp from the list's centre: a down at 0, moves to 30 and 100, and an up at
            // 100, one millisecond apart, scaled to pixels by the density.
            float[] steps = {0, 30, 100, 100};
            for (int i = 0; i < steps.length; i++) {
                MotionEvent event = MotionEvent.obtain(now, now + i, i == 0 ? MotionEvent.ACTION_DOWN : i < 3 ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY() + steps[i] * dp, 0);
                activity.getWindow().getDecorView().dispatchTouchEvent(event);
                event.recycle();
            }
            // The header must show right after the finger lifts, and must be hidden after five
            // seconds of looper time, with the list back at top 0.
            assertTrue(Waits.onScreen(header));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(header.isShown());
            assertEquals(0, list.getTop());
        }
    }

    @Test
    public void aTeamRenamedFromItsMenuIsListedAndKeptUnderItsNewName() throws Exception {
        SpaceTeamMemberSettingActivity activity = open(root);
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        waitFor(() -> adapter.getData().size() == 3 ? Boolean.TRUE : null);
        row(activity.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.item_space_team_more_layout).performClick();
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_rename_group));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etInput)).setText("Design Lab");
        rename.findViewById(R.id.btnRight).performClick();

        // Waits on the server first: the team hierarchy must hold the quoted new name, and then
        // the adapter's row 0 must carry it.
        waitFor(() -> get("zte-km-icenter-space/team/loadTeamHierarchy?employeeShortId=10001&spaceId=" + space.getId()).contains("\"Design Lab\"") ? Boolean.TRUE : null);
        waitFor(() -> "Design Lab".equals(adapter.getData().get(0).getSpaceTeamInfo().getChName()) ? Boolean.TRUE : null);
    }

    @Test
    public void aTeamMemberMadeTheTeamsAdminIsListedAsAdmin() throws Exception {
        // 10002 is added to Design so that its page has a single member row to promote.
        call("zte-km-icenter-spamember/teammember/moveMember",
                "{\"employeeShortId\":\"10002\",\"fromTeamId\":\"\",\"toTeamIds\":[\"" + design.getId() + "\"],\"isMove\":false}");
        SpaceTeamMemberSettingActivity activity = open(design);
        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        waitFor(() -> adapter.getData().size() == 1 ? Boolean.TRUE : null);
        row(activity.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.item_space_member_more_layout).performClick();
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.space_set_as_team_admin));

        // The server must record isAdmin 1 for the member, and then the reloaded list must show
        // the same role.
        waitFor(() -> call("zte-km-icenter-space/team/loadMembersWithPageByTeamId?startIndex=0&pageSize=20&teamId=" + design.getId())
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("isAdmin").getAsInt() == 1 ? Boolean.TRUE : null);
        // the list is loaded again, with his role
        waitFor(() -> adapter.getData().size() == 1 && adapter.getData().get(0).getSpaceMemberInfo().isAdmin() == 1 ? Boolean.TRUE : null);
    }

    /**
     * Builds the team page with the shared space and the given team as extras, and runs it through
     * setup.
     */
    private SpaceTeamMemberSettingActivity open(SpaceTeamInfo team) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SpaceTeamMemberSettingActivity.class)
                .putExtra("spaceInfo", space).putExtra("teamInfo", team);
        return Robolectric.buildActivity(SpaceTeamMemberSettingActivity.class, intent).setup().get();
    }

    /**
     * The name is placed in the JSON as it stands, and every team built here is marked as admin.
     */
    private static SpaceTeamInfo team(String id, String name, int type) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"chName\":\"" + name + "\",\"teamType\":" + type + ",\"isAdmin\":1}",
                SpaceTeamInfo.class);
    }

    /**
     * A measure spec of 0 is UNSPECIFIED, and the fixed 1000 by 4000 layout binds the visible
     * holders; a position with no bound holder returns null, so reading .itemView then throws.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item of an action sheet that shows the given text. */
    static void click(Dialog sheet, String text) {
        View item = find(sheet.getWindow().getDecorView(), text);
        if (item == null) fail("no item " + text);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text has exactly
     * the given characters; spans do not take part in the comparison.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Posts the JSON and returns the reply's "bo" member, which may be a JsonObject or a JsonArray
     * depending on the endpoint.
     */
    private static JsonElement call(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(System.getProperty("space.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("bo");
        }
    }

    /**
     * Gets the path and returns its "bo" member as an object, as the member-page polls read "rows"
     * from it.
     */
    private static JsonObject call(String path) {
        return new Gson().fromJson(get(path), JsonObject.class).getAsJsonObject("bo");
    }

    /**
     * Wraps any failure in a RuntimeException, because it runs inside waitFor's Supplier lambdas,
     * which cannot throw checked exceptions.
     */
    private static String get(String path) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + path).build()).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null from the check means "not yet". Up to 200 rounds of idling the main looper and then
     * sleeping 50 ms give about ten seconds, and the first non-null value is returned.
     */
    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("timed out");
        return null;
    }
}
