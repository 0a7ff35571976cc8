/*
 * Tests the list of public-account sessions by seeding two static caches, the public-account map
 * and the message session cache, with one session per account, then building
 * GelPubAccListActivity. The @Before step hands the app to the helpers, ARouter and Realm. The
 * @After step removes both seeded URIs from both caches, which would otherwise carry into the next
 * test. One test checks which sessions are listed and the intent that a row opens. The other
 * deletes a session through its long-press dialog, then waits for the list to empty and for the
 * empty prompt and a toast to show.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.host.Waits;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.MoaGlobalVarManager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GelPubAccListActivityTest {

    /**
     * This account is seeded with type 4, which the screen lists; PLAIN gets type 0, which it
     * leaves out.
     */
    private static final String GROUP_PUSH = "pubacc-group-push@example.org";
    private static final String PLAIN = "pubacc-plain@example.org";

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // the screen keeps a setting per user signed in, whom the account service reads from its Realm
        ARouter.init(ApplicationProvider.getApplicationContext());
        Realm.init(ApplicationProvider.getApplicationContext());
    }

    @After
    public void forget() {
        for (String uri : new String[] {GROUP_PUSH, PLAIN}) {
            PsModuleDatacache.publicAccountMap.remove(uri);
            MessageHelper.removeFromSessionCache(uri);
        }
    }

    /**
     * Registers an account of the given type and a session of chat type 2 under one URI. The
     * account's name is its URI, so rowsOnScreen returns URIs that compare directly with these
     * constants.
     */
    private static void session(String uri, int accountType) {
        PubAccount account = new PubAccount();
        account.uri = uri;
        account.name = uri;
        account.type = accountType;
        PsModuleDatacache.addPubAccountData(account);
        SessionInfo info = new SessionInfo();
        info.chatRoomUri = uri;
        info.chatType = 2;
        MessageHelper.putToSessionCache(info);
        // The content is set on the object the cache returns after the put, giving the row a
        // latest message to show.
        MessageHelper.getFromSessionCache(uri).content = "Latest news";
    }

    @Test
    public void listsOnlyTheGroupPushAccountsSessionsAndARowOpensItsChat() {
        session(GROUP_PUSH, 4);
        session(PLAIN, 0);
        Application app = ApplicationProvider.getApplicationContext();
        GelPubAccListActivity activity = Robolectric.buildActivity(GelPubAccListActivity.class,
                new Intent(app, GelPubAccListActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.lv_pubacc_list);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_pubacc).getVisibility());
        // The adapter counts header and footer views, so they are subtracted to count data rows,
        // which must be one: the type 4 account.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The first data row sits just after any headers.
        int position = list.getHeaderViewsCount();
        // performItemClick with a null view still passes the position and id to the list's click
        // listener.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP_PUSH, chat.getStringExtra("DialogueURI"));
    }

    /** A row's long press offers 删除该会话; its touch deletes the session at the engine, whose answer takes the row off the open list. */
    @Test
    public void aSessionDeletedFromItsLongPressLeavesTheOpenList() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // the message service, running while signed in, holds the app for the observer's notifications
        MainService.context = app;
        MsgManager.getInstance().setObserver(new MsgObserverImpl());
        session(GROUP_PUSH, 4);
        GelPubAccListActivity activity = Robolectric.buildActivity(GelPubAccListActivity.class,
                new Intent(app, GelPubAccListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_pubacc_list);
        // The wait is on rows actually visible on screen, not on the adapter, so the row is laid
        // out before it is long-pressed.
        assertTrue(Waits.await(() -> rowsOnScreen(list).equals(Collections.singletonList(GROUP_PUSH))));
        int position = list.getHeaderViewsCount();
        // The long-click listener is called directly, with a null view and the first data row's
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getAdapter().getItemId(position));

        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_msgandfriend);
        assertTrue(Waits.onScreen(delete));
        assertEquals(activity.getString(R.string.delete_thischat), delete.getText().toString());
        delete.performClick();
        // its only row gone from the screen, the list gives way to the prompt, in words, that no account is there
        assertTrue(Waits.await(() -> rowsOnScreen(list).isEmpty()));
        TextView prompt = (TextView) ((ViewGroup) activity.findViewById(R.id.ll_no_pubacc)).getChildAt(0);
        assertTrue(Waits.onScreen(prompt));
        assertEquals(activity.getString(R.string.str_gel_pubacc_list_empty), prompt.getText().toString());
        // The deletion also leaves str_friends_clear_finish as the latest toast.
        assertEquals(activity.getString(R.string.str_friends_clear_finish), ShadowToast.getTextOfLatestToast());
    }

    /** The names of the list's rows that show on the screen. */
    private static List<String> rowsOnScreen(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_pubacc_list_item_name);
            // A child counts only if it has the name view, that view is shown, and it has a
            // non-empty visible rectangle, so hidden or fully clipped rows are left out.
            if (name != null && name.isShown() && name.getGlobalVisibleRect(new Rect())) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
