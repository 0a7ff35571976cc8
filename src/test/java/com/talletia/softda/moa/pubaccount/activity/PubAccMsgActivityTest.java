/*
 * Drives the public account chat screen under Robolectric. Each test opens it through the intent
 * that MessageHelper.startPubAccMsgActivity records, then either posts DidEnterChatRoomEvents on
 * the default EventBus or taps views, and checks the adapter, menus, clipboard and started
 * intents. Both @Before methods must run before open(). The first wires the app context, ARouter
 * and Realm. The second caches a News account with one link menu entry in PsModuleDatacache, which
 * supplies the title and menu bar the tests check. Tests that need another menu replace that
 * cached account's menuItemList before calling open(), and forgetAccount removes the account
 * again.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.widget.LongClickMenu;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountMenuItem;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PubAccMsgActivityTest {

    private static final String URI = "pubacc-news@example.org";

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // a sent message names the user signed in, which the account service reads from its Realm
        // through ARouter
        ARouter.init(ApplicationProvider.getApplicationContext());
        Realm.init(ApplicationProvider.getApplicationContext());
    }

    @Before
    public void cacheAccount() {
        PubAccount account = new PubAccount();
        account.uri = URI;
        account.name = "News";
        account.enName = "News";
        PubAccountMenuItem link = new PubAccountMenuItem();
        link.menuId = "m1";
        link.text = "Home page";
        link.textEn = "Home page";
        link.menuType = 2;
        link.isLeaf = true;
        link.content = "http://127.0.0.1/news/home.html";
        account.menuItemList = new ArrayList<>(Arrays.asList(link));
        PsModuleDatacache.addPubAccountData(account);
    }

    @After
    public void forgetAccount() {
        // The cache is static, so without this removal an account changed by one test would still
        // be there in the next.
        PsModuleDatacache.publicAccountMap.remove(URI);
        // BaseApp's modules start Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Launches through the app's own helper rather than a hand-built intent. Under Robolectric the
     * helper's startActivity is only recorded, so getNextStartedActivity hands back its intent
     * with its extras, and buildActivity().setup() runs create, start and resume on it.
     */
    private PubAccMsgActivity open() {
        Application app = ApplicationProvider.getApplicationContext();
        MessageHelper.startPubAccMsgActivity(app, URI, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PubAccMsgActivity.class, started).setup().get();
    }

    /**
     * Builds a message in this account's room with type 2 and fileState 2, the values these tests
     * use for received messages. The single PubAccountMsg repeats the text, so article-based parts
     * of a row also have content. setShowTime supplies the time the list is ordered by.
     */
    private static ImMessage received(String id, String text, long time) {
        ImMessage message = new ImMessage();
        message.messageId = id;
        message.chatRoomUri = URI;
        message.type = 2;
        message.fileState = 2;
        message.messageType = 0;
        message.content = text;
        message.setShowTime(time);
        PubAccountMsg article = new PubAccountMsg();
        article.pubAccId = URI;
        article.content = text;
        message.pubAccountMsgArrayList.add(article);
        return message;
    }

    @Test
    public void listsTheRoomsMessagesInTimeOrderAndOpensAMenuLinkInTheBrowser() {
        PubAccMsgActivity activity = open();
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());

        // The messages are posted out of time order: b at 2,000,000 comes before a at 1,000,000.
        // Row 0 showing "first" therefore proves the screen sorts by show time rather than by
        // arrival.
        EventBus.getDefault().post(new DidEnterChatRoomEvent(URI, 0, 0,
                new ArrayList<>(Arrays.asList(received("b", "second", 2_000_000L), received("a", "first", 1_000_000L))), true, false));
        // another account's room is not this chat's
        EventBus.getDefault().post(new DidEnterChatRoomEvent("other@example.org", 0, 0,
                new ArrayList<>(Arrays.asList(received("c", "elsewhere", 3_000_000L))), true, false));

        assertEquals(2, activity.chattingListAdapter.getCount());
        // A null convertView makes the adapter inflate a fresh row, so the check reads exactly
        // what it binds for position 0.
        View row = activity.chattingListAdapter.getView(0, null, new FrameLayout(activity));
        assertEquals("first", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());

        // The bar is visible because the cached account has a menu item. Its first child is the
        // menuType 2 leaf, whose click starts ZircoBrowserActivity with a LinkMessageContent
        // carrying the entry's content as the URL and the account URI.
        LinearLayout menus = activity.findViewById(R.id.ll_pubacc_menus);
        assertEquals(View.VISIBLE, menus.getVisibility());
        menus.getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZircoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        LinkMessageContent link = (LinkMessageContent) browser.getSerializableExtra("linkMsg");
        assertEquals("http://127.0.0.1/news/home.html", link.getLinkUrl());
        assertEquals(URI, link.getPubAccId());
    }

    @Test
    public void sentTextShowsAsSendingUntilTheResultAndAFailedOneIsSentAgainFromItsRow() {
        PubAccMsgActivity activity = open();
        ((TextView) activity.findViewById(R.id.et_pubacc_input)).setText("hello");
        // Sending adds the message to the list at once, before any result arrives, and empties the
        // input box.
        activity.findViewById(R.id.btn_pubacc_send).performClick();

        assertEquals(1, activity.chattingListAdapter.getCount());
        ImMessage sent = activity.getChatMessageList().get(0);
        assertEquals("hello", sent.content);
        // Type 1 marks the user's own message, against 2 for the received ones above. fileState 4
        // is the state the test name calls sending.
        assertEquals(1, sent.type);
        assertEquals(4, sent.fileState);
        assertEquals("", ((TextView) activity.findViewById(R.id.et_pubacc_input)).getText().toString());

        // fileState 1 is the failed state in the test name. A row inflated after this change shows
        // iv_resend, and clicking it puts the same message object back to 4.
        sent.fileState = 1;
        View row = activity.chattingListAdapter.getView(0, null, new FrameLayout(activity));
        View resend = row.findViewById(R.id.iv_resend);
        assertNotNull(resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        assertEquals(4, sent.fileState);
    }

    @Test
    public void aLongPressOffersTheMessagesMenuAndCopyPutsItsTextOnTheClipboard() {
        PubAccMsgActivity activity = open();
        EventBus.getDefault().post(new DidEnterChatRoomEvent(URI, 0, 0,
                new ArrayList<>(Arrays.asList(received("a", "Opening hours changed", 1_000_000L))), true, false));
        View row = activity.chattingListAdapter.getView(0, null, new FrameLayout(activity));
        // While the long-press menu is up the list view is disabled; the last assertion shows that
        // choosing copy enables it again.
        row.findViewById(R.id.tv_msg).performLongClick();
        assertFalse(activity.xlvPubAccMsgList.isEnabled());

        View menu = null;
        // The LongClickMenu is added to the window manager rather than to the activity's view
        // tree, so it is found among the views ShadowWindowManagerImpl records. The loop keeps the
        // last match.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window instanceof LongClickMenu) {
                menu = window;
            }
        }
        // the menu holds its view once, so the copy item shown is the one that takes the clicks
        ViewGroup frame = (ViewGroup) menu;
        assertEquals(1, frame.getChildCount());
        View copy = frame.getChildAt(0).findViewById(R.id.ll_menu_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();

        // The clipboard's first item holds the message's content text exactly as it was received.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Opening hours changed", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the menu is gone, and the list takes touches again
        assertTrue(activity.xlvPubAccMsgList.isEnabled());
    }

    @Test
    public void anEntryWithEntriesUnderItShowsThemInAPopUpAndOneOfThemOpensItsPage() {
        // A menuType 1 entry with a sub menu opens a PopupWindow listing its children. Its
        // menuType 2 leaf child then behaves like a top-level link.
        PubAccountMenuItem services = new PubAccountMenuItem();
        services.text = "Services";
        services.textEn = "Services";
        services.menuType = 1;
        PubAccountMenuItem canteen = new PubAccountMenuItem();
        canteen.menuId = "m2";
        canteen.text = "Canteen";
        canteen.textEn = "Canteen";
        canteen.menuType = 2;
        canteen.isLeaf = true;
        canteen.content = "http://127.0.0.1/news/canteen.html";
        services.addSubMenu(canteen);
        // The cached account is changed before open(), so the screen builds its bar from this
        // one-entry list; the @After removal of the URI discards the change.
        PsModuleDatacache.getPubAccount(URI).menuItemList = new ArrayList<>(Arrays.asList(services));

        PubAccMsgActivity activity = open();
        LinearLayout menus = activity.findViewById(R.id.ll_pubacc_menus);
        menus.getChildAt(0).performClick();

        // The popup is not in the activity's views; the application shadow records the latest
        // PopupWindow shown.
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView entry = popup.getContentView().findViewById(R.id.tv_pop_menu_item);
        assertEquals("Canteen", entry.getText().toString());
        ((View) entry.getParent()).performClick();

        // Choosing the entry both dismisses the popup and opens the browser on the child's own
        // URL.
        assertFalse(popup.isShowing());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/news/canteen.html",
                ((LinkMessageContent) browser.getSerializableExtra("linkMsg")).getLinkUrl());
    }

    @Test
    public void anAppEntryNamingAnInstalledAppButNoActivityIsTappedWithoutCrashingTheScreen() {
        PubAccountMenuItem app = new PubAccountMenuItem();
        app.menuId = "m3";
        app.text = "Office app";
        app.textEn = "Office app";
        // A menuType 3 entry whose content is this app's own package: the package is installed,
        // but the entry names no activity in it.
        app.menuType = 3;
        app.isLeaf = true;
        // an installed app (this one), but the entry names no activity of it
        app.content = ApplicationProvider.getApplicationContext().getPackageName();
        PsModuleDatacache.getPubAccount(URI).menuItemList = new ArrayList<>(Arrays.asList(app));

        PubAccMsgActivity activity = open();
        LinearLayout menus = activity.findViewById(R.id.ll_pubacc_menus);
        menus.getChildAt(0).performClick();

        // The tap starts no activity, and the screen is not finishing, so the failed launch is
        // absorbed instead of thrown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
