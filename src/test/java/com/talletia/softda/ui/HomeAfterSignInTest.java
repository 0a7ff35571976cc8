/*
 * Drives the app through its signed-in features under Robolectric: sharing text and a picture from
 * other apps into a chat, the settings favorites row, home's drawer, the sign-in content provider,
 * the start advertisement, holiday topics and the person picker's project entrances. The SSO and
 * projects servers start once for the class and stop after its last test, while Koin is stopped
 * after each test. Every test signs in first, directly or through share, and the sign-in is
 * skipped when the account is already current in the sandbox. Screens the app starts are found
 * through Waits.started and then built from that intent. touch and find locate a shown row by its
 * id and words and click it through its own listener or through its AdapterView.
 */
package com.talletia.softda.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.R;
import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.app.zteaccount.AccountService;
import cn.com.talletia.app.zteaccount.DataConstant;
import cn.com.talletia.app.zteaccount.utils.Md5Utils;
import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.router.message.bean.MessageLoginType;
import cn.com.talletia.router.settings.SettingInterface;
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;
import cn.com.talletia.zui.widgets.view.AppTopBarHead;
import cn.com.talletia.ztechrist.ADChristImpl;
import cn.com.talletia.ztechrist.ChristMainActivity;
import cn.com.talletia.ztechrist.entity.TopicEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import com.talletia.softda.appservice.util.GosUtil;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.moa.StartActivity;
import com.talletia.softda.share.ui.ShareFileActivity;
import com.talletia.softda.util.AppInitService;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.advertisement.AdvertisementStandInServer;
import com.talletia.standin.favorite.FavoriteStandInActivity;
import com.talletia.standin.holiday.HolidayStandInServer;
import com.talletia.standin.projects.ProjectsStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Home's jobs from the sign-in on, with the app that the manifest names. Each job is taken up
 * where home (HomeActivity.onCreate) hands it on.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.signedin")
public class HomeAfterSignInTest {

    /** One server each for the class: the app's SSO client and its project service keep the address they first read. */
    private static SSOStandInServer sso;
    /**
     * Holds entrance e7 from the class start plus the projects and members that later tests add
     * under it; nothing shown removes them, so they remain for the rest of the class.
     */
    private static ProjectsStandInServer projects;

    @BeforeClass
    public static void startServer() throws Exception {
        sso = SSOStandInServer.start();
        // The entrance count 3 given below is what the picker shows after the name, as in "Partner
        // net(3)".
        projects = ProjectsStandInServer.start();
        // the class's one entrance, which the entrance tests read
        projects.addEntrance("e7", "Partner net", "Partner net", 3);
    }

    @AfterClass
    public static void stopServer() {
        projects.stop();
        // The projects.server property is cleared with the server, so nothing later in this JVM
        // reads a value left for a stopped server.
        System.clearProperty("projects.server");
        sso.stop();
    }

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Signs in on the login screen against the SSO stand-in, and starts the message module as
     * MOAInterceptor does on the way home (the module keeps the app that it starts with).
     */
    private static void signInAndStartTheMessageModule() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // The account stays signed in for the sandbox's later tests, as in the app's process.
        if (!"10001".equals(AccountApiUtils.getCurrUserNo(false))) {
            SignIn.signIn("10001", "secret");
        }
        // Set before initMoa, so the module that initMoa starts is bound to this test's
        // application and not to one from an earlier test.
        MoaGlobalVarManager.setApplication(app);
        AppInitService.initMoa(true, MessageLoginType.MESSAGE_LOGIN_MANUAL);
        // The wait's result is asserted, so a module that never reports isInited fails the test
        // here rather than on a later screen.
        assertTrue(await(MoaGlobalVarManager::isInited));
    }

    /** Shares send from another app, as StartActivity takes it, and opens what home opens for it: the share screen. */
    private static ShareFileActivity share(Intent send) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // setPackage limits resolution to the app's own package and also changes send itself,
        // which is reused with setClassName below.
        ResolveInfo receiver = app.getPackageManager().resolveActivity(send.setPackage(app.getPackageName()), 0);
        assertEquals(StartActivity.class.getName(), receiver.activityInfo.name);
        // Sign-in comes after the manifest check but before StartActivity is built, so
        // StartActivity receives the share with an account already signed in.
        signInAndStartTheMessageModule();
        Robolectric.buildActivity(StartActivity.class, send.setClassName(app, receiver.activityInfo.name)).setup();
        // Idling the main looper runs the work StartActivity posted, so it has finished before the
        // share screen is built, which gets no intent of its own.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ShareFileActivity.class).setup().get();
    }

    /** Picks the person in the share screen's picker and gives the chat that then opens, with its one message. */
    private static ListView shareTo(ShareFileActivity share, String number) throws InterruptedException {
        // The share screen must already have started the person picker for a result; its intent is
        // kept so the answer can be delivered to it.
        ShadowActivity.IntentForResult chooser = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(ElectionIndexActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // A one-person result carrying the given number; the last two fields are left null.
        ArrayList<ElectionResultParcelable> picked = new ArrayList<>(Collections.singletonList(
                new ElectionResultParcelable(1, number, "Wang", null, null)));
        // receiveResult delivers the answer as if the picker had finished with RESULT_OK, under
        // the same ELECTION_RESULTS key that the picker itself uses in the member test.
        shadowOf(share).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ELECTION_RESULTS", picked));

        // The chat is started after the share screen handles the result, so its intent is waited
        // for rather than read at once.
        Intent chat = Waits.started(ChatActivity.class);
        assertNotNull(chat);
        // The dialogue URI is the sip form of the picked number, so a chat opened for the wrong
        // person fails here.
        assertEquals("sip:" + number + "@corp.example", chat.getStringExtra("DialogueURI"));
        ListView rows = Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(com.talletia.softda.R.id.lv_chat_messages);
        // The message list fills later, so the wait ends only when the adapter exists and holds
        // exactly one row, the shared item.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        return rows;
    }

    @Test
    public void aTextSharedFromAnotherAppShowsInTheChosenChatAsACard() throws Exception {
        ShareFileActivity share = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Minutes https://example.org/minutes"));
        ListView rows = shareTo(share, "10002");
        // getView with a null convertView inflates a fresh row, so the card's views can be checked
        // without the list being laid out.
        View card = rows.getAdapter().getView(0, null, rows);
        TextView title = card.findViewById(com.talletia.softda.R.id.work_share_title);
        // The whole shared text, link included, becomes the card's title.
        assertEquals("Minutes https://example.org/minutes", title.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(com.talletia.softda.R.id.work_share_layout).getVisibility());
    }

    @Test
    public void aPictureSharedFromAnotherAppShowsInTheChosenChatAsAPicture() throws Exception {
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG written into the cache directory gives the share a real file behind
            // its file URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareFileActivity share = share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
        ListView rows = shareTo(share, "10003");
        // The message's filePath equals the written file's path, so the URI was turned back into
        // that same file and not into a copy elsewhere.
        assertEquals(picture.getPath(), ((ImMessage) rows.getAdapter().getItem(0)).filePath);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(com.talletia.softda.R.id.dialogueSendItemImage).getVisibility());
    }

    @Test
    public void theSettingsFavoritesRowOpensItsScreen() throws Exception {
        signInAndStartTheMessageModule();
        // The settings service is looked up through ARouter by its path, and the cast fails the
        // test if the object found there is not a SettingInterface.
        SettingInterface settings = (SettingInterface) ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) settings.getSettingsFragment(3);
        // commitNow attaches the fragment to a bare FragmentActivity synchronously, so requireView
        // works on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment itself implements OnNavigationItemSelectedListener, so the favorites item
        // is passed to it directly instead of tapping the menu.
        NavigationView rows = fragment.requireView().findViewById(com.talletia.softda.R.id.settingNavTop);
        ((NavigationView.OnNavigationItemSelectedListener) fragment).onNavigationItemSelected(
                rows.getMenu().findItem(com.talletia.softda.R.id.settingNavItemFavorite));

        Intent favourites = Waits.started(FavoriteStandInActivity.class);
        assertNotNull(favourites);
        // The screen's first content child must show the favorites tip string.
        FavoriteStandInActivity screen = Robolectric.buildActivity(FavoriteStandInActivity.class, favourites).setup().get();
        assertEquals(screen.getString(com.talletia.softda.R.string.favorite_stand_in_tip),
                ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theTopBarsHeadOpensHomesDrawerWithItsHeadWholeBelowTheBar() throws Exception {
        signInAndStartTheMessageModule();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        View window = home.getWindow().getDecorView();
        // The header is taken from home's settingNavTop view before the drawer opens, and is
        // measured only once the slide has ended.
        View head = ((NavigationView) home.findViewById(com.talletia.softda.R.id.settingNavTop)).getHeaderView(0);
        // the head of the top bar that home's page shows; the drawer slides in as the screen draws its frames
        new AppTopBarHead(home).performClick();
        // Sized from the decor view after setup, when it already has a width and a height; a zero
        // size would make createBitmap throw.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(await(() -> {
            // Each poll advances the main looper clock by 50 ms, so pending animation steps run,
            // and then one frame is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(frame);
            // The drawer passes only when isDrawerOpen is true and its container's left edge has
            // reached 0, so a half-slid drawer does not count.
            return home.isDrawerOpen() && home.findViewById(com.talletia.softda.R.id.home_drawer_container).getLeft() == 0;
        }));

        View bar = window.findViewById(androidx.appcompat.R.id.action_bar_container);
        // Without a shown action bar the header only needs to start at or below the window top;
        // with one at 0 and 56 high, for example, the header's top must be 56 or more.
        assertTrue(top(head) >= (bar == null || !bar.isShown() ? 0 : top(bar) + bar.getHeight()));
        // The header's bottom edge must also fit within the window, so the header is whole on
        // screen.
        assertTrue(top(head) + head.getHeight() <= window.getHeight());
        // The controller takes home down within this test, so its lifecycle ends here.
        screen.pause().stop().destroy();
    }

    /** The top of the view in its window. */
    private static int top(View view) {
        int[] at = new int[2];
        // getLocationInWindow fills x and then y, so index 1 is the distance from the window's
        // top.
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void otherAppsReadTheSignedInAccountOnceTheMessageModuleHasStarted() throws Exception {
        signInAndStartTheMessageModule();

        Application app = ApplicationProvider.getApplicationContext();
        Uri moaLogin = Uri.parse("content://com.talletia.softda.contentprovider/moalogin");
        assertTrue(await(() -> {
            // Queried on each poll until the first column of the first row holds the signed-in
            // number; try-with-resources closes each cursor, and a null cursor just counts as not
            // yet.
            try (Cursor cursor = app.getContentResolver().query(moaLogin, null, null, null, null)) {
                return cursor != null && cursor.moveToFirst() && "10001".equals(cursor.getString(0));
            }
        }));
    }

    @Test
    public void theAdvertisementThatTheServerGivesShowsAtTheStartAndOpensItsDetail() throws Exception {
        // This server lives only for this test and is stopped in the finally block, unlike the
        // class-wide ones.
        AdvertisementStandInServer server = AdvertisementStandInServer.start();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // putPicture returns the picture's address, used both as the Chinese and English
            // picture and, hashed, as the kept file's name.
            String picture = server.putPicture("party.png", png.toByteArray());
            Map<String, Object> advertisement = new HashMap<>();
            advertisement.put("id", 7);
            advertisement.put("name", "Spring party");
            advertisement.put("picCn", picture);
            advertisement.put("picEn", picture);
            // The advertisement runs from one minute ago to one hour from now, so it is current
            // when checked.
            advertisement.put("startTime", System.currentTimeMillis() - 60_000);
            advertisement.put("endTime", System.currentTimeMillis() + 3_600_000);
            advertisement.put("urlCh", "http://127.0.0.1/party.html");
            advertisement.put("urlEn", "http://127.0.0.1/party.html");
            // The same v1 is passed to getHomeAdvertiseList below.
            advertisement.put("versionId", "v1");
            server.publish(advertisement);
            signInAndStartTheMessageModule();

            // what home's initAdvertisement asks the account service for (the service's own start
            // opens its encrypted Realm)
            Application app = ApplicationProvider.getApplicationContext();
            new AccountService().getHomeAdvertiseList(app, "v1");
            // The picture is kept under the advertisement picture path, named by the MD5 of its
            // address; the test waits for that file to exist.
            File kept = new File(DataConstant.INSTANCE.getHOME_ADVERTISE_PIC_PATH() + Md5Utils.INSTANCE.hashMd5(picture));
            assertTrue(await(kept::isFile));

            // Built with the package's launch intent, as an ordinary app start, from which the
            // advertisement screen is started.
            Robolectric.buildActivity(StartActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            Intent shown = Waits.started(HomeAdvertisementActivity.class);
            assertNotNull(shown);
            HomeAdvertisementActivity splash = Robolectric.buildActivity(HomeAdvertisementActivity.class, shown).setup().get();
            // Tapping the image starts the detail screen with the advertisement's URL and name,
            // under the keys the detail screen's own test reads.
            splash.findViewById(com.talletia.aeow.R.id.home_ad_image).performClick();

            // Read from the application's record of started activities, not from the splash's own.
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(HomeAdvertisementDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("http://127.0.0.1/party.html", detail.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL));
            assertEquals("Spring party", detail.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE));
        } finally {
            server.stop();
        }
    }

    /** Home's start asks the holiday server: a topic on now shows, and a tap on its picture opens its page. */
    @Test
    public void aHolidayTopicPublishedOnItsServerShowsFromHomeAndOpensItsPage() throws Exception {
        HolidayStandInServer holiday = HolidayStandInServer.start();
        try {
            long now = System.currentTimeMillis();
            Map<String, Object> openParam = new HashMap<>();
            openParam.put("link_mobile", "http://127.0.0.1/spring.html");
            Map<String, Object> data = new HashMap<>();
            data.put("activityCode", "spring");
            data.put("openParam", openParam);
            Map<String, Object> topic = new HashMap<>();
            topic.put("id", 11);
            topic.put("name", "Spring festival");
            topic.put("type", TopicEntity.TYPE_IMG);
            topic.put("url", "http://127.0.0.1/spring.png");
            topic.put("enUrl", "http://127.0.0.1/spring.png");
            // Start and end go out as strings of milliseconds, one minute before now and one hour
            // after, so the topic is on now.
            topic.put("start", String.valueOf(now - 60_000));
            topic.put("end", String.valueOf(now + 3_600_000));
            topic.put("data", data);
            holiday.publish("3", topic);
            signInAndStartTheMessageModule();

            // The home activity is only built, not set up, so checkADChrist runs without the rest
            // of home's start.
            ChristHolidayFeatureKt.checkADChrist(Robolectric.buildActivity(HomeActivity.class).get());
            Intent shown = Waits.started(ChristMainActivity.class);
            assertNotNull(shown);
            ViewPager pager = Robolectric.buildActivity(ChristMainActivity.class, shown).setup().get()
                    .findViewById(cn.com.talletia.ztechrist.R.id.vp_viewpager);
            // One page, for the one published topic.
            assertEquals(1, pager.getAdapter().getCount());
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Every ImageView among the pager's current children is clicked; the picture's
                // click is what opens the topic's page.
                if (pager.getChildAt(i) instanceof ImageView) pager.getChildAt(i).performClick();
            }
            Intent page = Waits.started(WorkbenchWebViewActivity.class);
            assertNotNull(page);
            // The page's parameters travel as JSON in workbenchdetail_params; decoded with Gson,
            // their base URL is the topic's link_mobile.
            assertEquals("http://127.0.0.1/spring.html", new Gson().fromJson(page.getStringExtra("workbenchdetail_params"), H5WorkbenchParams.class).getBaseUrl());
        } finally {
            holiday.stop();
            // The holiday.server property and the holiday module's application are cleared so that
            // later tests do not start with this topic's state.
            System.clearProperty("holiday.server");
            ADChristImpl.getInstance().application.onDestroy();
        }
    }

    /** Home's start keeps the entrances that the projects server lists, and the person picker shows them. */
    @Test
    public void theEntrancesThatTheServerListsShowInThePersonPicker() throws Exception {
        signInAndStartTheMessageModule();
        // Only initEntranceInfo runs on a home that is built but not created, so the entrances are
        // fetched without the rest of home's start.
        ChristHolidayFeatureKt.initEntranceInfo(Robolectric.buildActivity(HomeActivity.class).get());
        // The wait ends once the entrance data kept in MMKV is non-empty.
        assertTrue(await(() -> !MmkvUtils.INSTANCE.getString("Entrance_Data", "", "Key_Entrance_Data", null).isEmpty()));

        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 0x100);
        ElectionIndexActivity picker = Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup().get();
        TextView entrance = picker.findViewById(cn.com.talletia.ztesearch.R.id.electionIndexListTitle);
        assertTrue(Waits.onScreen(entrance));
        // The entrance's name is followed by the count 3 given at class start.
        assertEquals("Partner net(3)", entrance.getText().toString());
    }

    /** An entrance in the person picker → its project → the project's company → a member, picked and confirmed: the picker answers its caller with him. */
    @Test
    public void aMemberOfAnEntranceIsPickedThroughItsProjectAndCompany() throws Exception {
        projects.addProject("p8", "Harbour bridge", "HB-8", "erp");
        projects.addMember("p8", "c8", "Bridge works", "20031", "Zhao Liu", "Zhao Liu", "Welding", "http://127.0.0.1/20031.png");
        // Project p8 with one member in company c8 is put under entrance e7, and the server keeps
        // them for later tests as well.
        projects.addEntranceProject("e7", "p8");
        signInAndStartTheMessageModule();
        ChristHolidayFeatureKt.initEntranceInfo(Robolectric.buildActivity(HomeActivity.class).get());
        // Waits until the kept entrance data contains e7, not merely any data.
        assertTrue(await(() -> MmkvUtils.INSTANCE.getString("Entrance_Data", "", "Key_Entrance_Data", null).contains("e7")));

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GosUtil.INSTANCE.goSendNameCardElection(caller, 7);
        ActivityController<ElectionIndexActivity> opened = Robolectric.buildActivity(ElectionIndexActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        ElectionIndexActivity picker = opened.get();
        try {
            // Each touch waits for its row to show, so the steps follow the screens in order:
            // entrance, project, company, member.
            touch(picker, cn.com.talletia.ztesearch.R.id.election_redirect_title, "Partner net(3)");
            touch(picker, cn.com.talletia.ztesearch.R.id.projectDefaultName, "Harbour bridge");
            touch(picker, cn.com.talletia.ztesearch.R.id.companyName, "Bridge works");
            touch(picker, cn.com.talletia.ztesearch.R.id.projectMemberName, "Zhao Liu");
            TextView confirm = picker.findViewById(cn.com.talletia.ztesearch.R.id.tv_right);
            // Confirm is clicked only once it has become enabled after the member pick.
            assertTrue(await(confirm::isEnabled));
            confirm.performClick();

            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // The picker's answer uses the ELECTION_RESULTS key; one person must come back, with
            // the member's number as id and his name.
            ArrayList<ElectionResultParcelable> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ELECTION_RESULTS");
            assertEquals(1, picked.size());
            assertEquals("20031", picked.get(0).getId());
            assertEquals("Zhao Liu", picked.get(0).getName());
        } finally {
            // Destroyed in finally, so a failed step still ends the picker.
            opened.destroy();
        }
    }

    /** A company of 31 members shows its first 30 and a load-more row; touching that row adds the 31st, not the first 30 again. */
    @Test
    public void aCompanysLoadMoreRowAddsItsNextPage() throws Exception {
        projects.addProject("p9", "Dock nine", "DN-9", "erp");
        for (int i = 0; i < 31; i++) {
            // 31 members numbered from 20100 to 20130 in one company, one more than the 30 it
            // shows first.
            projects.addMember("p9", "c9", "Dock works", String.valueOf(20100 + i), "Worker " + i, "Worker " + i, "Welding", "http://127.0.0.1/w.png");
        }
        projects.addEntranceProject("e7", "p9");
        signInAndStartTheMessageModule();
        ChristHolidayFeatureKt.initEntranceInfo(Robolectric.buildActivity(HomeActivity.class).get());
        assertTrue(await(() -> MmkvUtils.INSTANCE.getString("Entrance_Data", "", "Key_Entrance_Data", null).contains("e7")));

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GosUtil.INSTANCE.goSendNameCardElection(caller, 7);
        ActivityController<ElectionIndexActivity> opened = Robolectric.buildActivity(ElectionIndexActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        ElectionIndexActivity picker = opened.get();
        try {
            touch(picker, cn.com.talletia.ztesearch.R.id.election_redirect_title, "Partner net(3)");
            touch(picker, cn.com.talletia.ztesearch.R.id.projectDefaultName, "Dock nine");
            touch(picker, cn.com.talletia.ztesearch.R.id.companyName, "Dock works");
            ExpandableListView members = picker.findViewById(cn.com.talletia.ztesearch.R.id.projectMemberList);
            // 31 children in group 0 at first: 30 members and the load-more row.
            assertTrue(await(() -> members.getExpandableListAdapter().getChildrenCount(0) == 31));
            // group 0 is at 0, its 30 members at 1..30, the load-more row at 31
            members.performItemClick(null, 31, 31);
            // After loading, group 0 still has 31 children, and child 30 is the 31st member, 20100
            // + 30 = 20130; had the first page been added again, child 30 would hold another
            // number.
            assertTrue(await(() -> members.getExpandableListAdapter().getChildrenCount(0) == 31
                    && "20130".equals(((EntranceProjectMember) members.getExpandableListAdapter().getChild(0, 30)).getEmpNo())));
        } finally {
            opened.destroy();
        }
    }

    /** Touches the row of a list that shows the words in a view of the id, once it is on the screen. */
    private static void touch(Activity activity, int id, String words) throws InterruptedException {
        // A one-element array lets the lambda keep the view it found, since a lambda cannot assign
        // a local variable.
        View[] shown = new View[1];
        assertTrue(await(() -> (shown[0] = find(activity.getWindow().getDecorView(), id, words)) != null));
        assertTrue(Waits.onScreen(shown[0]));
        View row = shown[0];
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // Rows of an AdapterView with no listener of their own are clicked through
            // performItemClick with the row's position and id, as a real tap would do.
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int at = list.getPositionForView(row);
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
    }

    /** The shown view of the id under the view that shows the words, or null. */
    private static View find(View view, int id, String words) {
        // The cast to TextView runs only after the id matches and the view is shown, because &&
        // stops at the first false test.
        if (view.getId() == id && view.isShown() && words.equals(((TextView) view).getText().toString())) return view;
        // Depth-first over the children; the instanceof test in the loop condition ends the loop
        // at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, words);
            if (found != null) return found;
        }
        // Null when no shown view of the id under this view has the words.
        return null;
    }
}
