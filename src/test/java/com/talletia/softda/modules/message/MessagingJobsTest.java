package com.talletia.softda.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.talletia.softda.host.Touches.shownIn;
import static com.talletia.softda.host.Touches.touch;
import static com.talletia.softda.host.Touches.touchShown;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ProgressBar;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.scan.ScanActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.talletia.softda.ICenterApp;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.chat.AiChatActivity;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.appservice.ChoseActivity;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.edit_image.imaging.IMGEditActivity;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.filetransport.view.SelectLocalFileActivity;
import com.talletia.softda.host.ReadOnlyProvider;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.host.Words;
import com.talletia.softda.moa.AllGroupMembersActivity;
import com.talletia.softda.moa.ChatSettingActivity;
import com.talletia.softda.moa.DeleteGroupMembersActivity;
import com.talletia.softda.moa.GroupChatSettingActivity;
import com.talletia.softda.moa.GroupQRCodeActivity;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.media.AudioPlayer;
import com.talletia.softda.moa.NetDomainChooseSetting;
import com.talletia.softda.moa.NetDomainSetting;
import com.talletia.softda.moa.NewImageViewActivity;
import com.talletia.softda.moa.SearchDetailActivity;
import com.talletia.softda.moa.SelectGroupChatActivity;
import com.talletia.softda.moa.SelectGroupMemberActivity;
import com.talletia.softda.moa.SelectImagesActivity;
import com.talletia.softda.moa.SysSettingFontSizeActivity;
import com.talletia.softda.moa.SysSettingMsgActivity;
import com.talletia.softda.moa.SysSettingSnapChatActivity;
import com.talletia.softda.moa.TranslateSettingActivity;
import com.talletia.softda.moa.TranslateSettingLanguageActivity;
import com.talletia.softda.moa.folder.ui.ImageListActivity;
import com.talletia.softda.moa.smallvideo.videorecorder.SurfaceVideoView;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.moa.smallvideo.videorecorder.ui.SmallVideoRecordingActivity;
import com.talletia.softda.moa.pulltorefresh.PullToRefreshGridView;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgHisActivity;
import com.talletia.softda.moa.pubaccount.activity.ShowWebImagePageActivity;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.moa.receipt.ReceiptMsgMemberListActivity;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk_monitor.uploadLog.UploadLogActivity;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.ConferenceNetSettingActivity;
import com.talletia.softda.sdk_ucsp.view.SelectConfHostActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccQRCodeActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAcctListActivity;
import com.talletia.softda.moa.pubaccount.activity.SearchPubAccActivity;
import com.talletia.softda.moa.qrcode.CaptureActivity;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.QueryTxtMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.modules.message.event.RefreshVoiceVolumEvent;
import com.talletia.softda.modules.message.event.StopRecordOverMaxTimeEvent;
import com.talletia.softda.modules.message.session.SessionFragment;
import com.talletia.softda.receiver.SystemConfigReceiver;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.sdk.emotion.bean.EmotionPackage;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.event.SearchGroupMemberEvent;
import com.talletia.softda.moa.CombineMsgDetailActivity;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.ThreadUtil;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_login.APServerManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.PubAccountListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.SearchPubAccountResultEvent;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.util.AudioRecorder;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.widget.GroupSearchView;
import com.talletia.softda.widget.LongClickMenu;
import com.talletia.softda.work_notify.view.WorkNotifyListActivity;
import com.talletia.softda.takepicturecamera.TakePictureActivity;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import javax.imageio.ImageIO;

/** The messaging jobs, signed in against the messaging engine's stand-in (JniNative). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MessagingJobsTest {

    private static final String ME = "sip:me@corp.example";
    private static final String WEEKLY = "pubacc-weekly@corp.example";
    private static final String DIGEST = "pubacc-digest@corp.example";

    private final Captured captured = new Captured();

    /** The stand-ins of the sign-in on the login screen, one pair for the class: the app keeps the addresses it first reads. */
    private static SSOStandInServer sso;
    private static AppConfigStandInServer config;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sso = SSOStandInServer.start();
        config = AppConfigStandInServer.start();
    }

    @AfterClass
    public static void stopStandIns() {
        config.stop();
        sso.stop();
    }

    /** What the screens and services hear on the event bus. */
    public static class Captured {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(QueryTxtMsgsFinishedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(SearchPubAccountResultEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(ChoseResultEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(SearchGroupMemberEvent event) {
            events.add(event);
        }

        /** The followed accounts' list of the sign-in has reached the app's cache. */
        volatile boolean listed;

        @Subscribe
        public void on(PubAccountListArrivedEvent event) {
            listed = true;
        }

        /** The chat of each message that the app handed on to the screens (it hands on what arrives in batches). */
        final List<String> handedOn = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(NotifyMsgDataChangeEvent event) {
            for (int i = 0; event.getDatas() != null && i < event.getDatas().size(); i++) {
                handedOn.add(event.getSessionUri());
            }
        }

        /** The requests whose session list the app has merged and handed on. */
        final List<String> sessionLists = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SessionDataEvent event) {
            sessionLists.add(event.getReqId());
        }
    }

    /**
     * Asks for the followed accounts once the sign-in's list has reached the app (it replaces its list with each list
     * that arrives, on threads of its own: the older list could come last), and waits until the app lists them.
     */
    private void checkFollowed(String... uris) {
        await(() -> captured.listed);
        PsModuleController.getInstance().checkRosterList("r-list", 0);
        await(() -> PsModuleDatacache.pubAccUriList.containsAll(Arrays.asList(uris)));
    }

    @Before
    public void signIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setApplication(app);
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        Realm.init(app);
        // the observers that AppInitService's init task hands to the SDK's managers
        MsgManager.getInstance().setObserver(new MsgObserverImpl());
        PSManager.getInstance().setPSObserver(PsModuleController.getInstance());
        GroupModuleController.init(app);
        GroupManager.getInstance().setObserver(GroupModuleController.getInstance());
        resendMainThreadPosting(EventBus.getDefault());
        EventBus.getDefault().register(captured);
        // names of the people here as the contacts' cache holds them (else the name helper asks the
        // account service, whose encrypted Realm needs a native key that is not in the tree)
        for (String name : Arrays.asList("me", "alice", "erin", "bob", "carol", "dave", "frank")) {
            GroupModuleNameUtil.addName("sip:" + name + "@corp.example", Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }

        signIn(ME);
    }

    /**
     * The host empties the main looper at each test's end: a message that EventBus's main-thread poster had sent then
     * is dropped, and the poster, which sends one only while it holds none, would deliver no later test's main-thread
     * events. It sends one again, which delivers what it holds (or finds nothing).
     */
    private static void resendMainThreadPosting(EventBus bus) throws Exception {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Handler poster = (Handler) field.get(bus);
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
        poster.sendMessage(poster.obtainMessage());
    }

    private static void signIn(String account) throws Exception {
        SignIn.engine(account);
        await(() -> LoginManager.getInstance().isLoginSuccess());
    }

    /**
     * Signs the engine out, and waits until the app has taken the sign-out on its login thread (ThreadUtil.runLogin):
     * a sign-in's route that read the state before then would take the old account for one whose login failed, and
     * sign him in again in place of the new one.
     */
    private static void signOutOfTheEngine() {
        LoginManager.getInstance().logout();
        await(() -> !LoginManager.getInstance().isLoginSuccess());
        AtomicBoolean taken = new AtomicBoolean();
        ThreadUtil.runLogin(() -> taken.set(true));
        await(taken::get);
    }

    /**
     * Closes the screens that the test left open, as the system does once they are left: a screen still open hears the
     * later tests' events (a session list reloads the sessions on each batch of messages, into the next test's cache).
     */
    private static void closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity screen : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(screen);
                }
                if (stage != Stage.CREATED && stage != Stage.STOPPED) {
                    instrumentation.callActivityOnStop(screen);
                }
                instrumentation.callActivityOnDestroy(screen);
            }
        }
    }

    /** Signs the engine out as the test signed it in, and forgets what the app cached, so that later tests start as they would. */
    @After
    public void tearDown() throws InterruptedException {
        closeScreens();
        signOutOfTheEngine();
        MainService.setCurrentStoreUri("");
        for (String name : Arrays.asList("alice", "erin", "bob", "frank")) {
            MessageHelper.removeFromSessionCache("sip:" + name + "@corp.example");
        }
        PsModuleDatacache.pubAccUriList.remove(WEEKLY);
        PsModuleDatacache.publicAccountMap.remove(WEEKLY);
        PsModuleDatacache.pubAccUriList.remove(DIGEST);
        PsModuleDatacache.publicAccountMap.remove(DIGEST);
        EventBus.getDefault().unregister(captured);
        // what the engine's thread still posts to the main thread (through EventBus's main-thread poster) is delivered
        // before the test's looper ends: a poster whose message is dropped with the looper waits for it for good, and
        // the later tests' main-thread events are never delivered
        Waits.await(() -> false, 10);
        shadowOf(Looper.getMainLooper()).idle();
        GlobalContextExtKt.stopKoin();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the engine did not answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ActivityController<ChatActivity> openChat(String uri) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", uri).putExtra("ChatType", 0).putExtra("displayName", "Peer")).setup();
    }

    private static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // the chat's rows (DialogueMessageAdapter) hold the messages; the session rows show the last one
            texts.add(item instanceof ImMessage ? ((ImMessage) item).content
                    : ((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text2)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aSentTextShowsInTheChatAndInTheConversationListWithItsLastMessage() {
        String peer = "sip:alice@corp.example";
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SessionFragment.getInstance(0)).commitNow();
        ListView sessions = home.findViewById(R.id.lv_sessions);

        ChatActivity chat = openChat(peer).get();
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        shadowOf(Looper.getMainLooper()).idle();
        send(chat, "hello there");

        await(() -> texts(messages).contains("hello there"));
        await(() -> texts(sessions).contains("hello there"));
    }

    @Test
    public void reopeningAChatShowsItsHistory() {
        String peer = "sip:erin@corp.example";
        ActivityController<ChatActivity> first = openChat(peer);
        ListView messages = first.get().findViewById(R.id.lv_chat_messages);
        await(() -> messages.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        send(first.get(), "one");
        await(() -> texts(messages).size() == 1);
        send(first.get(), "two");
        await(() -> texts(messages).size() == 2);
        first.pause().stop().destroy();

        ChatActivity again = openChat(peer).get();
        ListView history = again.findViewById(R.id.lv_chat_messages);
        await(() -> texts(history).size() == 2);
        assertEquals(Arrays.asList("one", "two"), texts(history));
    }

    @Test
    public void aMessageFromAnotherAccountArrivesUnreadAndTheChatSearchFindsIt() throws Exception {
        String bob = "sip:bob@corp.example";
        JniNative.receive(bob, "Bob", null, "lunch at noon?");
        await(() -> MessageHelper.getFromSessionCache(bob) != null);
        assertEquals(1, MessageHelper.getFromSessionCache(bob).unReadCount);
        assertEquals("lunch at noon?", MessageHelper.getFromSessionCache(bob).content);

        MsgManager.getInstance().queryMessageAtChatRoom("q-noon", 0, "NOON", 0, bob);
        await(() -> !captured.events.isEmpty());
        QueryTxtMsgsFinishedEvent found = (QueryTxtMsgsFinishedEvent) captured.events.get(0);
        assertEquals("q-noon", found.getReqId());
        assertEquals(1, found.getMsgList().size());
        assertEquals("lunch at noon?", found.getMsgList().get(0).content);
    }

    /** The chat-record search's detail of a chat, opened with the extras the search passes, is titled with the chat's name. */
    @Test
    public void theChatRecordSearchsDetailOfAChatIsTitledWithTheChatsName() {
        // a peer of its own: the engine keeps the received message unread for the account's later tests
        String frank = "sip:frank@corp.example";
        JniNative.receive(frank, "Frank", null, "lunch at noon?");
        await(() -> MessageHelper.getFromSessionCache(frank) != null);

        // as ChatRecordFragment opens it for a chat with more than one match
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, new Intent()
                .putExtra("sessionUri", frank).putExtra("keyList", new String[] {"lunch"}).putExtra("searchText", "lunch")).setup().get();
        assertEquals("Frank", ((TextView) detail.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void aNewGroupListsItsMembersAndCanBeRenamedAndTheConversationListShowsItsName() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SessionFragment.getInstance(0)).commitNow();
        ListView sessions = home.findViewById(R.id.lv_sessions);
        String carol = "sip:carol@corp.example";
        GroupModuleController.getInstance().createGroup(new ArrayList<>(Arrays.asList(
                new GroupMemberInfo(carol, "Carol"), new GroupMemberInfo("sip:dave@corp.example", "Dave"))));
        GroupInfo[] group = new GroupInfo[1];
        await(() -> {
            for (GroupInfo info : GroupModuleDataCache.getGroupList()) {
                for (GroupMemberInfo member : info.memberList) {
                    if (carol.equals(member.uri)) {
                        group[0] = info;
                    }
                }
            }
            return group[0] != null;
        });
        List<String> members = new ArrayList<>();
        for (GroupMemberInfo member : GroupModuleDataCache.getMemberList(group[0].groupUri)) {
            members.add(member.uri);
        }
        Collections.sort(members);
        assertEquals(Arrays.asList("sip:carol@corp.example", "sip:dave@corp.example", ME), members);

        GroupModuleController.getInstance().modifyGroupAttributeChangeGroupName(group[0].groupUri, "Project X");
        await(() -> "Project X".equals(GroupModuleDataCache.get(group[0].groupUri).groupName));

        JniNative.receive(carol, "Carol", group[0].groupUri, "kick-off at three");
        await(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                View row = sessions.getAdapter().getView(i, null, sessions);
                if ("Project X".equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Once the app's language broadcast asks for English, a group made without a name is titled in its chat by its members' names. */
    @Test
    public void inEnglishAGroupMadeWithoutANameIsTitledInItsChatByItsMembersNames() {
        language(SystemConfigReceiver.LAN_EN);
        try {
            String carol = "sip:carol@corp.example";
            GroupModuleController.getInstance().createGroup(new ArrayList<>(Arrays.asList(
                    new GroupMemberInfo(carol, "Carol"), new GroupMemberInfo("sip:dave@corp.example", "Dave"))));
            GroupInfo[] group = new GroupInfo[1];
            await(() -> {
                for (GroupInfo info : GroupModuleDataCache.getGroupList()) {
                    for (GroupMemberInfo member : info.memberList) {
                        if (carol.equals(member.uri)) {
                            group[0] = info;
                        }
                    }
                }
                return group[0] != null;
            });
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("DialogueURI", group[0].groupUri)
                    .putExtra("ChatType", 1).putExtra("displayName", "Group")).setup().get();
            // the members' names in pinyin, as the engine spells them
            List<String> names = Arrays.asList(((TextView) chat.findViewById(R.id.tv_title_name)).getText().toString().split(","));
            Collections.sort(names);
            assertEquals(Arrays.asList("C a r o l", "D a v e", "M e"), names);
        } finally {
            language(SystemConfigReceiver.LAN_SYS);
        }
    }

    /** The app's language change broadcast, asking for the language. */
    private static void language(int lanType) {
        Application app = ApplicationProvider.getApplicationContext();
        app.sendBroadcast(new Intent(Constants.LANGUAGE_CHAGE_ACTION).setPackage(app.getPackageName()).putExtra("lanType", lanType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChatSettingsAddTileMakesAGroupWithAPickedMemberWhoseSettingsShowTheAddAndRemoveTiles() throws Exception {
        String alice = "sip:alice@corp.example";
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, new Intent()
                .putExtra("DialogueURI", alice).putExtra("chatType", 0)).setup().get();
        GridView tiles = settings.findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> tiles.getChildCount() == 2));
        TextView name = tiles.getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(Waits.onScreen(name) && Waits.onScreen(tiles.getChildAt(0).findViewById(R.id.iv_header)));
        assertEquals("Alice", name.getText().toString());
        // the add tile is the portrait's size and its art (with its mark) has a size of its own
        ImageView add = tiles.getChildAt(1).findViewById(R.id.iv_header);
        assertTrue(Waits.onScreen(add) && add.getDrawable().getIntrinsicHeight() > 1);
        assertEquals(tiles.getChildAt(0).findViewById(R.id.iv_header).getHeight(), add.getHeight());

        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        ChoseActivity chose = Robolectric.buildActivity(ChoseActivity.class, Waits.started(ChoseActivity.class)).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(chose).getNextStartedActivityForResult();
        shadowOf(chose).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ELECTION_RESULTS",
                new ArrayList<>(Collections.singletonList(new ElectionResultParcelable(1, "grace", "Grace", null, null)))));
        Intent group = Waits.started(ChatActivity.class);
        List<String> members = new ArrayList<>();
        for (GroupMemberInfo member : GroupModuleDataCache.getMemberList(group.getStringExtra("DialogueURI"))) {
            members.add(member.uri);
        }
        assertTrue(members.containsAll(Arrays.asList(alice, "sip:grace@corp.example")));

        GroupChatSettingActivity groupSettings = Robolectric.buildActivity(GroupChatSettingActivity.class, new Intent()
                .putExtra("DialogueURI", group.getStringExtra("DialogueURI")).putExtra("chatType", 1)).setup().get();
        GridView groupTiles = groupSettings.findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> groupTiles.getChildCount() == members.size() + 2));
        for (int tile = members.size(); tile < members.size() + 2; tile++) {
            ImageView addOrRemove = groupTiles.getChildAt(tile).findViewById(R.id.iv_header);
            assertTrue(Waits.onScreen(addOrRemove) && addOrRemove.getDrawable().getIntrinsicHeight() > 1);
        }
    }

    /** The engine answers each creation only after the call that asked for it has returned, so no group's chat is lost. */
    @Test
    public void twentyGroupsMadeOneAfterAnotherByTheChatSettingsAddTileEachOpenTheirChat() throws Exception {
        GridView tiles = Robolectric.buildActivity(ChatSettingActivity.class, new Intent()
                .putExtra("DialogueURI", "sip:alice@corp.example").putExtra("chatType", 0)).setup().get().findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> tiles.getChildCount() == 2));
        List<String> chats = new ArrayList<>();
        for (int group = 0; group < 20; group++) {
            tiles.performItemClick(tiles.getChildAt(1), 1, 1);
            ChoseActivity chose = opened(ChoseActivity.class);
            shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                            new ElectionResultParcelable(1, "grace", "Grace", null, null)))));
            Intent chat = Waits.started(ChatActivity.class);
            assertTrue("group " + group + " opened no chat", chat != null);
            chats.add(chat.getStringExtra("DialogueURI"));
        }
        assertEquals(20, chats.stream().distinct().count());
    }

    @Test
    public void aFollowedPublicAccountIsListedAndFoundBySearch() {
        PubAccount news = new PubAccount();
        news.uri = WEEKLY;
        news.name = "Weekly news";
        JniNative.registerPubAccount(news, true);
        checkFollowed(news.uri);

        PsModuleController.getInstance().searchePubAccount(0, "weekly", 10, 0);
        await(() -> !captured.events.isEmpty());
        SearchPubAccountResultEvent found = (SearchPubAccountResultEvent) captured.events.get(0);
        assertEquals(1, found.getPubAccountList().size());
        assertTrue(found.getPubAccountList().get(0).name.startsWith("Weekly"));
    }
    @Test
    public void aFileSentFromTheChatsFileEntryShowsAsAFileCardWithItsSizeAndThePhoneAsItsSource() throws Exception {
        ChatActivity chat = openChat("sip:frank@corp.example").get();
        FileInfoBean file = sendFile(chat, "plan.pdf", 0);

        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        int last = messages.getAdapter().getCount() - 1;
        // the card once the engine has sent the file (its row id, the message's mid, reached the chat)
        await(() -> ((ImMessage) messages.getAdapter().getItem(last)).mid != 0);
        View row = messages.getAdapter().getView(last, null, messages);
        TextView name = row.findViewById(R.id.dialogueSendFileName);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("plan.pdf", name.getText().toString());
        assertEquals(FileUtil.formatFileSize(file.fileSize), ((TextView) row.findViewById(R.id.dialogueSendFileSize)).getText().toString());
        assertEquals(chat.getString(R.string.str_file_origin_android), ((TextView) row.findViewById(R.id.tv_file_source)).getText().toString());
    }

    @Test
    public void aPublicAccountIsFoundBySearchAndFollowed() {
        PubAccount digest = new PubAccount();
        digest.uri = DIGEST;
        digest.name = "Daily digest";
        JniNative.registerPubAccount(digest, false);
        found("digest").findViewById(R.id.btn_pay_attention).performClick();
        await(() -> PsModuleDatacache.pubAccUriList.contains(DIGEST));
    }

    /** The details of the one public account that the search finds for the text, as its row opens them. */
    private static PubAccDetailsActivity found(String text) {
        SearchPubAccActivity search = Robolectric.buildActivity(SearchPubAccActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_pubacc_search)).setText(text);
        search.findViewById(R.id.search_btn).performClick();
        ListView found = search.findViewById(R.id.xlv_pub_acc_list);
        await(() -> found.getAdapter() != null
                && found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount() == 1);

        found.getAdapter().getView(found.getHeaderViewsCount(), null, new FrameLayout(search)).performClick();
        return Robolectric.buildActivity(PubAccDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    /** A public account's 公众号二维码, opened from its details: its bar (back, title, a worded save) above its code, its name, and a back that closes it. */
    @Test
    public void aPublicAccountsCodeScreenShowsItsBarAboveItsCodeItsNameAndABack() throws Exception {
        PubAccount digest = new PubAccount();
        digest.uri = DIGEST;
        digest.name = "Daily digest";
        JniNative.registerPubAccount(digest, false);
        PubAccDetailsActivity details = found("digest");
        details.findViewById(R.id.btn_view_qrcode).performClick();
        PubAccQRCodeActivity qr = Robolectric.buildActivity(PubAccQRCodeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        assertTrue(Waits.await(() -> code.getDrawable() != null) && Waits.onScreen(code));
        assertEquals("Daily digest", ((TextView) qr.findViewById(R.id.tv_pubacc_name)).getText().toString());
        View bar = qr.findViewById(R.id.rl_title_top);
        assertTrue(bar.getBottom() <= code.getTop());
        assertEquals(qr.getString(R.string.str_pubacc_qrcode), ((TextView) bar.findViewById(R.id.tv_title_name)).getText().toString());
        // the save's word over its image button
        TextView save = (TextView) ((ViewGroup) bar.findViewById(R.id.btn_sumbit).getParent()).getChildAt(1);
        assertTrue(Waits.onScreen(save));
        assertEquals(qr.getString(R.string.savetophone), save.getText().toString());
        TextView back = bar.findViewById(R.id.btn_back);
        assertEquals(qr.getString(R.string.str_back), back.getText().toString());
        back.performClick();
        assertTrue(qr.isFinishing());
    }

    /** The QR capture screen closes by the back of its bar. */
    @Test
    public void theCaptureScreensBackClosesIt() throws Exception {
        // a silent phone: the scanner neither loads nor plays its beep
        ((AudioManager) MoaGlobalVarManager.getAppContext().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        TextView back = capture.findViewById(R.id.btn_back);
        assertTrue(Waits.onScreen(back));
        assertEquals(capture.getString(R.string.str_back), back.getText().toString());
        back.performClick();
        assertTrue(capture.isFinishing());
    }

    /** The back (返回) of each screen that the chat, its groups, pictures, public accounts, settings and meetings open closes it. */
    @Test
    public void eachScreensBackClosesIt() throws Exception {
        LinkMessageContent link = new LinkMessageContent();
        link.setLinkUrl("about:blank");
        for (Class<? extends Activity> screen : Arrays.asList(AllGroupMembersActivity.class, SelectConfHostActivity.class,
                DeleteGroupMembersActivity.class, SelectGroupChatActivity.class, SelectGroupMemberActivity.class,
                SelectImagesActivity.class, SysSettingSnapChatActivity.class, TranslateSettingActivity.class,
                TranslateSettingLanguageActivity.class, PubAcctListActivity.class, SearchPubAccActivity.class,
                ShowWebImagePageActivity.class, ReceiptMsgMemberListActivity.class, UploadLogActivity.class,
                ConferenceNetSettingActivity.class, SysSettingFontSizeActivity.class, ZircoBrowserActivity.class,
                PubAccMsgHisActivity.class, ImageListActivity.class)) {
            Activity shown = Robolectric.buildActivity(screen, new Intent().putExtra("DialogueURI", "sip:alice@corp.example")
                    .putExtra("PUB_ACC_ID", WEEKLY).putExtra("groupUri", "sip:group@corp.example").putExtra("messageID", "m1").putExtra("linkMsg", link)).setup().get();
            TextView back = shown.findViewById(R.id.btn_back);
            assertTrue(screen.getSimpleName(), Waits.onScreen(back));
            assertEquals(shown.getString(R.string.str_back), back.getText().toString());
            back.performClick();
            assertTrue(screen.getSimpleName(), shown.isFinishing());
        }
    }

    /** The log upload screen: a request sent to bob with the network type button touched asks for Wi-Fi in his chat. */
    @Test
    public void aLogRequestSentWithTheNetworkTypeTouchedAsksForWifiInTheReceiversChat() {
        UploadLogActivity upload = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
        ((EditText) upload.findViewById(R.id.et_receiver)).setText("bob");
        upload.findViewById(R.id.btn_network_type).performClick();
        upload.findViewById(R.id.btn_send).performClick();
        ListView messages = openChat("sip:bob@corp.example").get().findViewById(R.id.lv_chat_messages);
        // bob's chat holds what the other jobs sent him too, pictures among them (no text)
        await(() -> texts(messages).stream().anyMatch(text -> text != null && text.contains("Network requirement: ")));
        assertTrue(texts(messages).stream().anyMatch(text -> text != null && text.endsWith("Network requirement: Wifi")));
    }

    /** Message settings → 聊天字体大小: a size picked and saved is kept for the account, shows checked when reopened and sizes the chat's text. */
    @Test
    public void aFontSizePickedAndSavedIsKeptShowsCheckedWhenReopenedAndSizesTheChatsText() throws Exception {
        SysSettingMsgActivity settings = Robolectric.buildActivity(SysSettingMsgActivity.class).setup().get();
        settings.findViewById(R.id.rl_fontsize).performClick();
        Intent opened = Waits.started(SysSettingFontSizeActivity.class);
        SysSettingFontSizeActivity sizes = Robolectric.buildActivity(SysSettingFontSizeActivity.class, opened).setup().get();
        RadioButton largest = sizes.findViewById(R.id.rbtn_option_vbig);
        assertTrue(Waits.onScreen(largest));
        assertEquals(sizes.getString(R.string.str_msg_textsize_vbig), largest.getText().toString());
        largest.performClick();
        sizes.findViewById(R.id.btn_sumbit).performClick();
        assertTrue(sizes.isFinishing());
        shadowOf(settings).receiveResult(opened, shadowOf(sizes).getResultCode(), null);
        assertEquals(sizes.getString(R.string.str_msg_textsize_vbig),
                ((TextView) settings.findViewById(R.id.tv_show_fontsize)).getText().toString());

        SysSettingFontSizeActivity again = Robolectric.buildActivity(SysSettingFontSizeActivity.class, opened).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_option_vbig)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rbtn_option_normal)).isChecked());

        ListView messages = openChat("sip:alice@corp.example").get().findViewById(R.id.lv_chat_messages);
        shadowOf(Looper.getMainLooper()).idle();
        send((ChatActivity) messages.getContext(), "in large print");
        await(() -> texts(messages).contains("in large print"));
        TextView text = messages.getAdapter().getView(texts(messages).indexOf("in large print"), null, messages)
                .findViewById(R.id.dialogueSendItemMessage);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, settings.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.5f);
        MainService.fontSizeDp = 16;
    }

    /** Message settings: the no-disturb switch shows and hides its start and end rows and is kept; the network row opens its screen. */
    @Test
    public void theNoDisturbSwitchShowsAndHidesItsTimesAndIsKeptAndTheNetworkRowOpensTheNetworkSettings() throws Exception {
        SysSettingMsgActivity settings = Robolectric.buildActivity(SysSettingMsgActivity.class).setup().get();
        View from = settings.findViewById(R.id.ll_start_time), until = settings.findViewById(R.id.ll_end_time);
        View noDisturb = settings.findViewById(R.id.ll_msg_time);
        assertTrue(Waits.onScreen(noDisturb));
        assertFalse(from.isShown() || until.isShown());
        noDisturb.performClick();
        assertTrue(Waits.onScreen(from) && Waits.onScreen(until));
        ConfigXmlManager config = ConfigXmlManager.getInstance(settings);
        assertTrue(Waits.await(() -> "1".equals(config.getValueByName("NoDisturbOn", "0"))));
        SysSettingMsgActivity again = Robolectric.buildActivity(SysSettingMsgActivity.class).setup().get();
        assertTrue(Waits.onScreen(again.findViewById(R.id.ll_start_time)));

        again.findViewById(R.id.ll_msg_time).performClick();
        assertFalse(again.findViewById(R.id.ll_start_time).isShown() || again.findViewById(R.id.ll_end_time).isShown());
        assertTrue(Waits.await(() -> "0".equals(config.getValueByName("NoDisturbOn", "1"))));

        View network = again.findViewById(R.id.rl_msg_network_setting);
        assertTrue(Waits.onScreen(network));
        network.performClick();
        Intent net = Waits.started(NetDomainSetting.class);
        assertTrue(net != null);
        NetDomainSetting shown = Robolectric.buildActivity(NetDomainSetting.class, net).setup().get();
        assertEquals(shown.getString(R.string.str_msg_model_net_setting), ((TextView) shown.findViewById(R.id.tv_title_name)).getText().toString());
    }

    /** The remove screen's search lists only the members whose name holds what is typed, and says in words when none does. */
    @Test
    public void theRemoveScreensSearchListsOnlyTheMatchingMembersOrSaysThatNoneMatches() throws Exception {
        GridView tiles = settings(newGroup(new GroupMemberInfo("sip:carol@corp.example", "Carol"),
                new GroupMemberInfo("sip:dave@corp.example", "Dave"))).findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> tiles.getChildCount() == 5));
        tiles.performItemClick(tiles.getChildAt(4), 4, 4);
        DeleteGroupMembersActivity remove = opened(DeleteGroupMembersActivity.class);
        ListView rows = remove.findViewById(R.id.lv_group_members_list);
        assertTrue(Waits.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));

        ((EditText) remove.findViewById(R.id.et_search)).setText("car");
        await(() -> names(rows).equals(Collections.singletonList("Carol")));
        ((EditText) remove.findViewById(R.id.et_search)).setText("zzz");
        await(() -> names(rows).isEmpty());
        TextView tip = remove.findViewById(R.id.empty_tip);
        assertTrue(Waits.onScreen(tip));
        assertEquals(remove.getString(R.string.str_members_search_empty), tip.getText().toString());
    }

    /** A search cleared before the engine's answer comes lists all the members again, not that answer. */
    @Test
    public void theRemoveScreensSearchClearedBeforeItsAnswerListsAllTheMembersAgain() throws Exception {
        GridView tiles = settings(newGroup(new GroupMemberInfo("sip:carol@corp.example", "Carol"),
                new GroupMemberInfo("sip:dave@corp.example", "Dave"))).findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> tiles.getChildCount() == 5));
        tiles.performItemClick(tiles.getChildAt(4), 4, 4);
        DeleteGroupMembersActivity remove = opened(DeleteGroupMembersActivity.class);
        ListView rows = remove.findViewById(R.id.lv_group_members_list);
        assertTrue(Waits.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
        List<String> all = names(rows);

        ((EditText) remove.findViewById(R.id.et_search)).setText("car");
        ((EditText) remove.findViewById(R.id.et_search)).setText("");
        await(() -> captured.events.stream().anyMatch(event -> event instanceof SearchGroupMemberEvent));
        // the screen takes the answer on its main thread and lists it through its handler
        Waits.await(() -> false, 20);
        assertEquals(all, names(rows));
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((FriendItem) rows.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /** The assistant's list, pulled down, says in the app's Chinese that it refreshes. */
    @Test
    @Config(qualifiers = "zh")
    public void theAssistantsListPulledDownSaysThatItRefreshesInChinese() throws Exception {
        ListView list = Robolectric.buildActivity(AiChatActivity.class).setup().get().findViewById(R.id.lv_msg_list);
        assertTrue(Waits.onScreen(list));
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, 400, 0));
        String header = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        assertEquals(list.getContext().getString(R.string.xlistview_refreshing), header);
        assertTrue(header, header.matches(".*\\p{IsHan}.*"));
    }

    @Test
    public void theAssistantsChatShowsItsListAndATypedQuestionWithTheAssistantsAnswer() throws Exception {
        AiChatActivity assistant = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        ListView list = assistant.findViewById(R.id.lv_msg_list);
        // the engine answers the entering of the assistant's room, and its list shows
        assertTrue(Waits.onScreen(list));
        assertEquals(View.GONE, assistant.findViewById(R.id.view_load).getVisibility());

        String question = "How do I reset my password?";
        // a word pasted over a selected one takes its place
        EditText input = assistant.findViewById(R.id.et_send_input);
        input.setText("How do I reset a password?");
        input.setSelection(15, 16);
        ((ClipboardManager) assistant.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "my"));
        input.onTextContextMenuItem(android.R.id.paste);
        assertEquals(question, input.getText().toString());
        assistant.findViewById(R.id.ibtn_send).performClick();
        await(() -> rowTexts(list, R.id.tv_msg_send).contains(question));
        // the robot's stand-in answers in the room, from the question
        await(() -> rowTexts(list, R.id.tv_msg_receive).stream().anyMatch(answer -> answer.contains(question)));
    }

    /**
     * Signed in on the login screen, with a package of two emotions put to the engine: the assistant's emoji panel shows
     * both, a touch on one puts it into the question, the panel's delete (its picture and word, enabled by the question's
     * text, typed before the panel first opens too) takes the question's last letter or emotion at each touch, and the sent
     * question shows in the list beside the open panel.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void theAssistantsEmojiPanelShowsTheEnginesEmotionsAndATouchedOneShowsInTheSentQuestion() throws Exception {
        EmotionPackage faces = new EmotionPackage();
        faces.packageId = "faces";
        faces.type = 1;
        Map<String, byte[]> pictures = new HashMap<>();
        for (String name : Arrays.asList("sun", "moon")) {
            Emotion emotion = new Emotion();
            emotion.shortCut = "/:" + name;
            emotion.chName = "sun".equals(name) ? "太阳" : "月亮";
            emotion.enName = name;
            emotion.imgPath = name + ".png";
            faces.allEmotionMap.put(emotion.shortCut, emotion);
            faces.showEmotionShortCutList.add(emotion.shortCut);
            Bitmap solid = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            solid.eraseColor("sun".equals(name) ? Color.YELLOW : Color.BLUE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            solid.compress(Bitmap.CompressFormat.PNG, 100, png);
            pictures.put(emotion.imgPath, png.toByteArray());
        }
        JniNative.putEmotionPackage(faces, pictures);
        HomeActivity home = home("10086");
        // the engine's package has reached the app's emotions
        await(() -> FaceParser.faceStrings != null && Arrays.asList(FaceParser.faceStrings).contains("/:moon"));
        AiChatActivity assistant = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        EditText question = assistant.findViewById(R.id.et_send_input);
        question.setText("ok");
        question.setSelection(2);
        touch(assistant.findViewById(R.id.ibtn_face_ext));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = assistant.findViewById(R.id.recyclerView_emotion);
        assertTrue(Waits.onScreen(grid));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView face = grid.getChildAt(i).findViewById(R.id.item_iv_face);
            assertTrue(Waits.onScreen(face));
            assertTrue(face.getDrawable() != null);
            shown.add(((Emotion) face.getTag()).shortCut);
        }
        assertEquals(Arrays.asList("/:sun", "/:moon"), shown);

        // the panel's delete shows its picture and its word
        ImageView delete = assistant.findViewById(R.id.iv_delete_emotion);
        ArrayList<View> words = new ArrayList<>();
        ((View) delete.getParent()).findViewsWithText(words, assistant.getString(R.string.str_btn_delete), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(Waits.onScreen(delete) && delete.getDrawable().getIntrinsicWidth() > 0 && Waits.onScreen(words.get(0)));
        // enabled as the panel opens by the text typed before, it takes a letter at each touch
        assertTrue(delete.isEnabled());
        touch(delete);
        assertEquals("o", question.getText().toString());
        touch(delete);
        assertFalse(delete.isEnabled());
        touch(grid.getChildAt(0));
        touch(grid.getChildAt(1));
        assertEquals("/:sun/:moon", question.getText().toString());
        assertTrue(delete.isEnabled());
        // each touch on the delete takes the question's last emotion
        touch(delete);
        assertEquals("/:sun", question.getText().toString());
        touch(delete);
        assertEquals("", question.getText().toString());
        assertFalse(delete.isEnabled());

        touch(grid.getChildAt(1));
        assertEquals("/:moon", question.getText().toString());
        assertEquals(1, question.getText().getSpans(0, question.length(), ImageSpan.class).length);
        touch(assistant.findViewById(R.id.ibtn_send));
        ListView list = assistant.findViewById(R.id.lv_msg_list);
        await(() -> rowTexts(list, R.id.tv_msg_send).contains("/:moon"));
        // the answer in first: it scrolls the list to its end as it comes
        await(() -> rowTexts(list, R.id.tv_msg_receive).stream().anyMatch(answer -> answer.contains("/:moon")));
        // with the panel open, the list has room: the sent question's row, scrolled to above the answer, shows on screen
        assertTrue(grid.isShown());
        int row = list.getHeaderViewsCount();
        for (TextView text; (text = list.getAdapter().getView(row, null, list).findViewById(R.id.tv_msg_send)) == null
                || !"/:moon".equals(text.getText().toString()); ) {
            row++;
        }
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View sentRow = list.getChildAt(row - list.getFirstVisiblePosition());
        TextView sent = sentRow == null ? null : sentRow.findViewById(R.id.tv_msg_send);
        assertTrue(sent != null && Waits.onScreen(sent));
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
        // the next test's account signs in on the login screen
        SignIn.signOut(home);
    }

    /** The texts of the assistant's rows that show the given text view. */
    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The phone's documents as the media store lists them. */
    public static class Documents extends ReadOnlyProvider {
        static final List<String> PATHS = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Files.FileColumns.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }
    }

    @Test
    public void theFilePickersAllDocumentsListEachDocumentOnceFromTheFirstOpen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Documents.PATHS.addAll(Arrays.asList(document("minutes.docx"), document("budget.xlsx")));
        Robolectric.setupContentProvider(Documents.class, MediaStore.AUTHORITY);
        PreferenceUtil.setSelectFileType(2);
        for (int open = 0; open < 2; open++) {
            ActivityController<SelectLocalFileActivity> picker = Robolectric.buildActivity(SelectLocalFileActivity.class,
                    new Intent().putExtra("ChatType", 0)).setup();
            ListView files = picker.get().findViewById(R.id.file_list_view);
            await(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
            picker.pause().stop().destroy();
        }
    }

    /** More documents than one batch (50) of the scan: the all-documents list shows each of them once. */
    @Test
    public void theFilePickersAllDocumentsListEachOfMoreThanOneBatchOnce() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Documents.PATHS.clear();
        FileManagerUtil.fileListMap.clear();
        for (int i = 0; i < 60; i++) {
            Documents.PATHS.add(document("report" + i + ".pdf"));
        }
        Robolectric.setupContentProvider(Documents.class, MediaStore.AUTHORITY);
        PreferenceUtil.setSelectFileType(2);
        try {
            ListView files = Robolectric.buildActivity(SelectLocalFileActivity.class, new Intent().putExtra("ChatType", 0))
                    .setup().get().findViewById(R.id.file_list_view);
            await(() -> files.getAdapter() != null && files.getAdapter().getCount() >= 60);
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < files.getAdapter().getCount(); i++) {
                shown.add(((FileInfoBean) files.getAdapter().getItem(i)).fileName);
            }
            assertEquals(60, files.getAdapter().getCount());
            assertEquals(60, shown.size());
        } finally {
            Documents.PATHS.clear();
            FileManagerUtil.fileListMap.clear();
        }
    }

    /** Joining a group by the QR code that Frank shares, as the QR scanner asks it, with the app in English. */
    @Test
    @Config(qualifiers = "en")
    public void aGroupJoinedByItsSharedCodeOrRefusedSaysSoInWords() throws Exception {
        String frank = "sip:frank@corp.example";
        String open = newGroup(new GroupMemberInfo(frank, "Frank"));
        String closed = newGroup(new GroupMemberInfo(frank, "Frank"));
        // one of them no longer lets its code be used (its owner turns the switch off); he leaves both
        settings(closed).findViewById(R.id.btn_isshow_qr_code).performClick();
        await(() -> GroupModuleDataCache.get(closed).isForbidShareQRCode);
        for (String group : Arrays.asList(open, closed)) {
            GroupModuleController.getInstance().leavePublicGroup(group);
            await(() -> GroupModuleDataCache.get(group) == null);
        }

        GroupModuleController.getInstance().reqJoinGroup(closed, frank, "Frank");
        toasted(R.string.join_group_fail_not_allowed_by_qrcode);
        GroupModuleController.getInstance().reqJoinGroup(open, frank, "Frank");
        toasted(R.string.join_group_success);
        // and its chat opens
        assertTrue(Waits.started(ChatActivity.class) != null);
    }

    /** A group that he creates with the members, once the app holds it. */
    private static String newGroup(GroupMemberInfo... members) {
        List<String> groups = new ArrayList<>();
        GroupModuleDataCache.getGroupList().forEach(known -> groups.add(known.groupUri));
        GroupModuleController.getInstance().createGroup(new ArrayList<>(Arrays.asList(members)));
        // an earlier test's group may reach the app's list meanwhile (its group list loads late): the new one holds the member
        Predicate<GroupInfo> made = group -> !groups.contains(group.groupUri) && group.memberList != null
                && group.memberList.stream().anyMatch(held -> members[0].uri.equals(held.uri));
        await(() -> GroupModuleDataCache.getGroupList().stream().anyMatch(made));
        return GroupModuleDataCache.getGroupList().stream().filter(made).findFirst().get().groupUri;
    }

    /** The group's settings, as its chat opens them. */
    private static GroupChatSettingActivity settings(String group) {
        return Robolectric.buildActivity(GroupChatSettingActivity.class, new Intent()
                .putExtra("DialogueURI", group).putExtra("chatType", 1)).setup().get();
    }

    /** The next screen of the class that the app starts, opened. */
    private static <T extends Activity> T opened(Class<T> screen) throws InterruptedException {
        return Robolectric.buildActivity(screen, Waits.started(screen)).setup().get();
    }

    /** Touches the middle of the list's row that shows the name, as a finger does. */
    private static void tapRow(ListView list, String name) throws InterruptedException {
        View[] row = new View[1];
        assertTrue(Waits.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
                row[0] = shown != null && shown.getText().toString().startsWith(name) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null && row[0].getHeight() > 0;
        }));
        // the screen draws what its list last changed before the finger comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(row[0]);
    }

    /** The owner removes a member through the remove tile, then hands the group to another through 退出 → 选择, by touch. */
    @Test
    public void theOwnerRemovesAMemberAndHandsTheGroupToAnotherByTouchingTheirRows() throws Exception {
        String group = newGroup(new GroupMemberInfo("sip:carol@corp.example", "Carol"), new GroupMemberInfo("sip:dave@corp.example", "Dave"));
        GroupChatSettingActivity settings = settings(group);
        GridView tiles = settings.findViewById(R.id.gv_friend);
        assertTrue(Waits.await(() -> tiles.getChildCount() == 5));
        tiles.performItemClick(tiles.getChildAt(4), 4, 4);
        DeleteGroupMembersActivity remove = opened(DeleteGroupMembersActivity.class);
        tapRow(remove.findViewById(R.id.lv_group_members_list), "Carol");
        remove.findViewById(R.id.btn_sumbit).performClick();
        await(() -> GroupModuleDataCache.getMemberList(group).size() == 2);

        settings.findViewById(R.id.btn_exit).performClick();
        TextView choose = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        assertEquals(settings.getString(R.string.alert_dialog_chioce), choose.getText().toString());
        choose.performClick();
        AllGroupMembersActivity members = opened(AllGroupMembersActivity.class);
        ListView rows = members.findViewById(R.id.elv_friend_list);
        TextView title = members.findViewById(R.id.tv_title_name);
        assertTrue(Waits.onScreen(title));
        assertEquals(members.getString(R.string.str_select_new_owner), title.getText().toString());
        tapRow(rows, "Dave");
        assertTrue("the title is above the list", title.getBottom() <= rows.getTop());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_forward_ok).performClick();
        await(() -> ShadowToast.showedToast(members.getString(R.string.str_group_owner_transfer_sunccess)));
        // and, the group handed over, he leaves it
        await(() -> GroupModuleDataCache.get(group) == null);
    }

    /** A group call's member pick: a member touched, its OK (已选择 2 个, the caller counted) on screen and touched hands the call the picked members. */
    @Test
    public void theGroupCallsPickHandsTheCallTheMembersTouchedByItsOk() throws Exception {
        String group = newGroup(new GroupMemberInfo("sip:carol@corp.example", "Carol"), new GroupMemberInfo("sip:dave@corp.example", "Dave"));
        UcspManager.getInstance().chooseGroupCallMember(Robolectric.buildActivity(Activity.class).setup().get(), 1, group);
        SelectGroupMemberActivity pick = opened(SelectGroupMemberActivity.class);
        ListView members = pick.findViewById(R.id.elv_friend_list);
        // the caller, Carol and Dave: Carol brought up to the top of the list, as a finger scrolls
        assertTrue(Waits.await(() -> members.getCount() == 3));
        members.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(members, "Carol");
        TextView ok = pick.findViewById(R.id.btn_sumbit);
        assertTrue(Waits.onScreen(ok));
        assertEquals(pick.getString(R.string.str_friend_checked_count, 2), ok.getText().toString());
        touch(ok);
        assertTrue(pick.isFinishing());
        ChoseResultEvent picked = (ChoseResultEvent) captured.events.stream().filter(ChoseResultEvent.class::isInstance).findFirst().get();
        assertEquals(Arrays.asList(ME, "sip:carol@corp.example"), picked.getUriList());
    }

    /** The owner's 群二维码: its title above the code, the code with its days and end, a save dialog with words, and a back that closes it. */
    @Test
    public void theGroupsCodeShowsItsTitleAboveTheCodeItsDaysAndEndASaveDialogWithWordsAndABack() throws Exception {
        long asked = System.currentTimeMillis();
        GroupQRCodeActivity qr = code(newGroup(new GroupMemberInfo("sip:frank@corp.example", "Frank")));
        String expires = ((TextView) qr.findViewById(R.id.tv_qr_code_expire)).getText().toString();
        assertTrue(expires, LongStream.of(asked, System.currentTimeMillis())
                .anyMatch(now -> qr.getString(R.string.group_qr_code_expire, thirtyDaysFrom(now), "30").equals(expires)));
        TextView title = qr.findViewById(R.id.tv_title_name);
        assertEquals(qr.getString(R.string.group_qr_code), title.getText().toString());
        assertTrue(Waits.onScreen(title) && title.getBottom() <= qr.findViewById(R.id.iv_qr_code).getTop());

        qr.findViewById(R.id.btn_sumbit).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        for (int[] button : new int[][] {{R.id.btn_save_qrcode, R.string.savetophone}, {R.id.btn_cancel_save, R.string.str_cancel}}) {
            TextView shown = save.findViewById(button[0]);
            assertTrue(Waits.onScreen(shown));
            assertEquals(qr.getString(button[1]), shown.getText().toString());
        }
        save.findViewById(R.id.btn_cancel_save).performClick();
        TextView back = qr.findViewById(R.id.btn_back);
        assertTrue(Waits.onScreen(back));
        assertEquals(qr.getString(R.string.str_back), back.getText().toString());
        back.performClick();
        assertTrue(qr.isFinishing());
    }

    /**
     * Waits until the app has handed on the batch of what was sent to the chat (the session lists reload on it) and has
     * merged each session list asked for till then: the engine answers them in turn and the app merges them in turn,
     * so one asked for now comes last. A list of the account signed in that is merged after his sign-out would stand
     * in the next account's list.
     */
    private void sessionListsMerged(String chat) {
        await(() -> captured.handedOn.contains(chat));
        shadowOf(Looper.getMainLooper()).idle();
        String asked = StringUtils.getUniqueStrId();
        MsgManager.getInstance().getALLChatSessionInfo(asked);
        await(() -> captured.sessionLists.contains(asked));
    }

    /** The group's 群二维码, opened from its settings, once its code shows. */
    private static GroupQRCodeActivity code(String group) throws InterruptedException {
        settings(group).findViewById(R.id.layout_group_qr_code).performClick();
        GroupQRCodeActivity qr = opened(GroupQRCodeActivity.class);
        assertTrue(Waits.await(() -> !qr.validTime.isEmpty()) && Waits.onScreen(qr.findViewById(R.id.iv_qr_code)));
        return qr;
    }

    /**
     * Signed out from home's drawer (退出登录 → 确定), the account that signs in next is the message module's: his chat
     * with the first shows, the first's group is not his, and he joins it by scanning the code that the first shared.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void afterASignOutFromTheDrawerTheNextAccountHasHisChatsAndJoinsAGroupByItsScannedCode() throws Exception {
        HomeActivity home = home("10086");
        String second = LoginManager.getInstance().getUserUri().replace("10086", "10087");
        String group = newGroup(new GroupMemberInfo("sip:frank@corp.example", "Frank"));
        GroupModuleController.getInstance().modifyGroupAttributeChangeGroupName(group, "Design review");
        await(() -> "Design review".equals(GroupModuleDataCache.get(group).groupName));
        code(group);
        String picture = GroupModuleDataCache.get(group).imgPathQRCode;
        ChatActivity chat = openChat(second).get();
        shadowOf(Looper.getMainLooper()).idle();
        send(chat, "see you at the review");
        await(() -> texts(chat.findViewById(R.id.lv_chat_messages)).contains("see you at the review"));
        sessionListsMerged(second);

        SignIn.signOut(home);
        HomeActivity next = home("10087");
        assertEquals(second, LoginManager.getInstance().getUserUri());
        assertEquals(null, GroupModuleDataCache.get(group));
        FragmentActivity conversations = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        conversations.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SessionFragment.getInstance(0)).commitNow();
        await(() -> texts(conversations.findViewById(R.id.lv_sessions)).contains("see you at the review"));
        // his own conversations only: not the first's chat with him, nor the first's group
        assertEquals(Collections.singletonList("see you at the review"), texts(conversations.findViewById(R.id.lv_sessions)));
        assertEquals(1, MessageHelper.getSessionUnReadCount());

        // the phone plays the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(cn.com.talletia.scan.R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("selectedImgs", new String[] {picture}));
        ChatActivity joined = opened(ChatActivity.class);
        assertEquals("Design review", ((TextView) joined.findViewById(R.id.tv_title_name)).getText().toString());
        assertTrue(GroupModuleDataCache.getMemberList(group).stream().anyMatch(member -> second.equals(member.uri)));
        // the next test's account signs in on the login screen
        SignIn.signOut(next);
    }

    /**
     * A picture that Uma sends through the engine and one sent from the chat (+ → 图片), each touched in the chat, show in
     * the picture viewer, whose list button opens the chat's pictures.
     */
    @Test
    public void aReceivedAndASentPictureTouchedInTheChatShowInTheViewerWhoseListButtonOpensTheChatsPictures() throws Exception {
        // a chat of its own: the engine keeps the other tests' chats, and their pictures
        String peer = "sip:uma@corp.example";
        signOutOfTheEngine();
        signIn(peer);
        sendTo(ME, 3, "", picture("from-uma.png", 60, 40));
        signOutOfTheEngine();
        signIn(ME);
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.btn_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_pictures).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, 120, new Intent().putExtra("selectedImgs", new String[] {picture("mine.png", 40, 60)}));

        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        NewImageViewActivity viewer = null;
        for (int[] row : new int[][] {{R.id.dialogueReceiveItemImage, 60}, {R.id.dialogueSendItemImage, 40}}) {
            // the rows of the chat's earlier messages hold the picture's view too, hidden
            View picture = shownIn(messages, row[0]);
            assertTrue(picture.hasOnClickListeners());
            touch(picture);
            NewImageViewActivity shown = viewer = opened(NewImageViewActivity.class);
            // the touched picture, at its own size
            assertTrue(Waits.await(() -> shows(shown.getWindow().getDecorView(), row[1])));
            assertFalse(shown.isFinishing());
        }
        touch(viewer.findViewById(R.id.iv_show_back));
        ImageListActivity pictures = opened(ImageListActivity.class);
        assertEquals(peer, pictures.getIntent().getStringExtra("DialogueURI"));
        GridView grid = ((PullToRefreshGridView) pictures.findViewById(R.id.images_gv)).getRefreshableView();
        assertTrue(Waits.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
    }

    /** Whether the view or one under it shows a loaded picture of the width. */
    private static boolean shows(View view, int width) {
        if (view instanceof SubsamplingScaleImageView) {
            return view.isShown() && ((SubsamplingScaleImageView) view).hasImage() && ((SubsamplingScaleImageView) view).getSWidth() == width;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), width)) {
                return true;
            }
        }
        return false;
    }

    /** A picture of the size on the phone. */
    private static String picture(String name, int width, int height) throws Exception {
        File file = new File(MoaGlobalVarManager.getAppContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap solid = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            solid.eraseColor(Color.BLUE);
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // ---- the chat's picture list by touch ----

    /**
     * A chat of its own (the engine keeps the other tests' chats) with 3 pictures (+ → 图片) and a video (+ → 小视频) sent
     * from it; a picture touched, the viewer's list button: the chat's picture list, its 4 tiles laid out.
     */
    private static ImageListActivity pictureList(String peer) throws Exception {
        ChatActivity chat = openChat(peer).get();
        String name = peer.substring(4, peer.indexOf('@'));
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_pictures));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, 120, new Intent().putExtra("selectedImgs",
                new String[] {picture(name + "-1.png", 40, 30), picture(name + "-2.png", 30, 40), picture(name + "-3.png", 50, 50)}));
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_small_video));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmallVideoRecordingActivity.VIDEO_PATH, document(name + ".mp4"))
                .putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, 7)
                .putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, picture(name + "-video.jpg", 60, 100)));
        touch(shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueSendItemImage));
        View listButton = opened(NewImageViewActivity.class).findViewById(R.id.iv_show_back);
        touchShown(listButton);
        ImageListActivity list = opened(ImageListActivity.class);
        GridView grid = grid(list);
        assertTrue(Waits.await(() -> grid.getChildCount() == 4 && grid.getChildAt(3).getWidth() > 0));
        return list;
    }

    private static GridView grid(ImageListActivity list) {
        return ((PullToRefreshGridView) list.findViewById(R.id.images_gv)).getRefreshableView();
    }

    /** Touches the check box of the list's tile of the kth picture (the video passed over), and answers its message. */
    private static ImMessage pick(ImageListActivity list, int k) throws InterruptedException {
        GridView grid = grid(list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImMessage message = (ImMessage) grid.getAdapter().getItem(i);
            if (message.messageType != 5 && k-- == 0) {
                CheckBox box = grid.getChildAt(i).findViewById(R.id.list_item_cb);
                touchShown(box);
                assertTrue(box.isChecked());
                return message;
            }
        }
        throw new AssertionError("no picture " + k);
    }

    /**
     * The chat's picture list shows its pictures and video in a row of 4 square tiles under its title and 选择; 选择,
     * 2 pictures picked, 转发 → Bob → confirm: both are in Bob's chat.
     */
    @Test
    public void theChatsPictureListShowsFourTilesInARowAndForwardsTwoPicturesPickedByTouchToBob() throws Exception {
        ImageListActivity list = pictureList("sip:yves@corp.example");
        GridView grid = grid(list);
        for (int i = 0; i < 4; i++) {
            View tile = grid.getChildAt(i);
            assertTrue(Waits.onScreen(tile));
            assertEquals(grid.getChildAt(0).getTop(), tile.getTop());
            assertEquals(tile.getWidth(), tile.findViewById(R.id.list_item_iv).getHeight());
        }
        assertTrue(((TextView) list.findViewById(R.id.tv_title_name)).getText().toString().contains(list.getString(R.string.chat_pictures)));
        touchShown(list.findViewById(R.id.btn_sumbit));
        List<String> picked = Arrays.asList(pick(list, 0).filePath, pick(list, 1).filePath);
        touchShown(list.findViewById(R.id.btn_forward));
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        touchShown(confirm.findViewById(R.id.btn_ok));
        Waits.await(() -> false, 10);
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        ListView his = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> {
            List<String> got = new ArrayList<>();
            for (int i = 0; his.getAdapter() != null && i < his.getAdapter().getCount(); i++) {
                ImMessage message = (ImMessage) his.getAdapter().getItem(i);
                got.add(message.filePath != null ? message.filePath : message.serverFilePath);
            }
            return got.containsAll(picked);
        });
    }

    /** 选择, a picture picked, 删除 → 删除消息: it is gone from the list and from the chat. */
    @Test
    public void aPicturePickedInTheChatsPictureListAndDeletedIsGoneFromTheListAndTheChat() throws Exception {
        String peer = "sip:zoe@corp.example";
        ImageListActivity list = pictureList(peer);
        touchShown(list.findViewById(R.id.btn_sumbit));
        ImMessage gone = pick(list, 1);
        touchShown(list.findViewById(R.id.btn_delete));
        // the confirm: 删除消息, then 取消 under it, no empty row between
        Dialog confirm = ShadowDialog.getLatestDialog();
        View sure = confirm.findViewById(R.id.btn_menu1), cancel = confirm.findViewById(R.id.btn_cancel);
        assertTrue(Waits.await(() -> cancel.isShown() && cancel.getTop() == sure.getBottom() + DisplayUtil.dip2px(8)));
        touchShown(sure);
        GridView grid = grid(list);
        assertTrue(Waits.await(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3));
        ListView chat = openChat(peer).get().findViewById(R.id.lv_chat_messages);
        await(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertFalse(gone.messageId.equals(((ImMessage) grid.getAdapter().getItem(i)).messageId));
            assertFalse(gone.messageId.equals(((ImMessage) chat.getAdapter().getItem(i)).messageId));
        }
    }

    /** A picture deleted in the chat (long press → 删除) while its picture list is open, not picking: gone from the list, which stays out of picking. */
    @Test
    public void aPictureDeletedInTheChatLeavesItsOpenPictureListOutOfPicking() throws Exception {
        String peer = "sip:ines@corp.example";
        ImageListActivity list = pictureList(peer);
        ChatActivity chat = openChat(peer).get();
        touch(longPress(chat, shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueSendItemImage)).findViewById(R.id.ll_menu_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        GridView grid = grid(list);
        assertTrue(Waits.await(() -> grid.getAdapter().getCount() == 3));
        assertEquals(list.getString(R.string.title_right_select), ((TextView) list.findViewById(R.id.btn_sumbit)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.rl_bottom).getVisibility());
    }

    /** 选择 with nothing picked, then 删除: the tip to pick one. */
    @Test
    public void deleteInTheChatsPictureListWithNothingPickedTipsToPickOne() throws Exception {
        ImageListActivity list = pictureList("sip:ada@corp.example");
        touchShown(list.findViewById(R.id.btn_sumbit));
        touchShown(list.findViewById(R.id.btn_delete));
        assertEquals(list.getString(R.string.strt_at_least_one_msg), ShadowToast.getTextOfLatestToast());
    }

    /**
     * One account mutes (消息免打扰) his chat with Alice and a group by touch in their settings and signs out; the next
     * account's settings of the same chats show them not muted, and once he signs out, the first account's show them muted.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void chatsMutedByOneAccountShowNotMutedToTheNextAccountSignedInAndMutedToHimAgain() throws Exception {
        HomeActivity home = home("10088");
        String second = LoginManager.getInstance().getUserUri().replace("10088", "10089");
        String group = newGroup(new GroupMemberInfo(second, "Second"));
        for (Activity settings : Arrays.asList(chatSettings(), settings(group))) {
            TextView mute = settings.findViewById(R.id.btn_msg_on);
            touchShown(mute);
            assertTrue(Waits.await(() -> shadowOf(mute.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.icon_checkbox_enable));
        }

        SignIn.signOut(home);
        HomeActivity next = home("10089");
        await(() -> GroupModuleDataCache.get(group) != null);
        for (Activity settings : Arrays.asList(chatSettings(), settings(group))) {
            TextView mute = settings.findViewById(R.id.btn_msg_on);
            assertTrue(Waits.onScreen(mute));
            assertEquals(R.drawable.icon_checkbox_disable, shadowOf(mute.getCompoundDrawables()[2]).getCreatedFromResId());
        }
        SignIn.signOut(next);
        HomeActivity again = home("10088");
        await(() -> GroupModuleDataCache.get(group) != null);
        for (Activity settings : Arrays.asList(chatSettings(), settings(group))) {
            TextView mute = settings.findViewById(R.id.btn_msg_on);
            assertTrue(Waits.onScreen(mute));
            assertEquals(R.drawable.icon_checkbox_enable, shadowOf(mute.getCompoundDrawables()[2]).getCreatedFromResId());
        }
        SignIn.signOut(again);
    }

    /** The settings of the chat with Alice, opened from its chat's title by touch. */
    private static ChatSettingActivity chatSettings() throws InterruptedException {
        ChatActivity chat = openChat("sip:alice@corp.example").get();
        touch(chat.findViewById(R.id.btn_chat_setting));
        return opened(ChatSettingActivity.class);
    }

    /** A message of the SDK's kind that this test's account (ME) sends to the account, through the engine's stand-in. */
    private static Msg sendTo(String account, int kind, String content, String subContent) throws Exception {
        Msg msg = new Msg();
        msg.msgId = StringUtils.getUniqueStrId();
        msg.chatRoomUri = account;
        msg.msgType = kind;
        msg.content = content;
        msg.subContent = subContent;
        MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);
        return msg;
    }

    /**
     * Signed in, home's drawer → 消息 shows the snap chat (阅后即焚) row with its time; its screen keeps the time saved.
     * A snap text received (kind 26, to stay 20 seconds once read), touched in its chat, counts down and is removed.
     * Its timer keeps to the clock: after a stall of the machine it catches up at once, so the time is long enough to be seen falling.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void theSnapChatRowKeepsItsTimeAndAReadSnapMessageCountsDownAndIsRemovedAtItsEnd() throws Exception {
        Msg snap = sendTo("sip:10093@corp.example", 26, "burns after reading", "20");
        // the sender's own copy counts down from its sending, and is gone before the account reads his
        await(() -> ImUtil.getSnapChatMessage(snap.msgId) != null);
        assertTrue(Waits.await(() -> ImUtil.getSnapChatMessage(snap.msgId) == null, 1200));
        HomeActivity home = home("10093");
        assertEquals("sip:10093@corp.example", LoginManager.getInstance().getUserUri());

        ((NavigationView) home.findViewById(R.id.settingNavTop)).getMenu().performIdentifierAction(R.id.settingNavItemMsg, 0);
        SysSettingMsgActivity settings = opened(SysSettingMsgActivity.class);
        View row = settings.findViewById(R.id.rl_snap_chat);
        assertTrue(Waits.await(() -> row.getHeight() > 0));
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        assertTrue(Waits.onScreen(row) && Waits.onScreen(settings.findViewById(R.id.tv_show_snap_chat)));
        assertEquals(settings.getString(R.string.str_msg_snap_chat_setting), ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        touch(row);
        Intent opened = Waits.started(SysSettingSnapChatActivity.class);
        SysSettingSnapChatActivity snapChat = Robolectric.buildActivity(SysSettingSnapChatActivity.class, opened).setup().get();
        snapChat.findViewById(R.id.rbtn_min_5).performClick();
        snapChat.findViewById(R.id.btn_sumbit).performClick();
        assertTrue(snapChat.isFinishing());
        shadowOf(settings).receiveResult(opened, shadowOf(snapChat).getResultCode(), null);
        assertEquals(String.format(settings.getString(R.string.str_min), "5"),
                ((TextView) settings.findViewById(R.id.tv_show_snap_chat)).getText().toString());
        SysSettingSnapChatActivity again = Robolectric.buildActivity(SysSettingSnapChatActivity.class, opened).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rbtn_min_5)).isChecked());

        ListView messages = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> texts(messages).contains(snap.content));
        View unread = messages.getAdapter().getView(texts(messages).indexOf(snap.content), null, messages);
        assertEquals(settings.getString(R.string.stxt_msg), ((TextView) unread.findViewById(R.id.tv_snap_chat_unread_msg)).getText().toString());
        // the seconds left that its row shows, each time the chat redraws it (each second) and each time it is read here,
        // until it is gone: a redraw is read as it comes, however late the reads here
        List<Integer> left = new CopyOnWriteArrayList<>();
        BooleanSupplier gone = () -> {
            int at = texts(messages).indexOf(snap.content);
            String shown = at < 0 ? "" : ((TextView) messages.getAdapter().getView(at, null, messages).findViewById(R.id.tv_countdown)).getText().toString();
            Integer seconds = shown.matches("\\d+\"") ? Integer.valueOf(shown.substring(0, shown.length() - 1)) : null;
            if (seconds != null && (left.isEmpty() || !seconds.equals(left.get(left.size() - 1)))) {
                left.add(seconds);
            }
            return at < 0;
        };
        android.database.DataSetObserver redrawn = new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                gone.getAsBoolean();
            }
        };
        messages.getAdapter().registerDataSetObserver(redrawn);
        unread.findViewById(R.id.rl_snap_chat_unread_msg).performClick();
        assertTrue(Waits.await(gone, 1200));
        messages.getAdapter().unregisterDataSetObserver(redrawn);
        assertTrue(left.toString(), left.size() >= 2 && left.get(0) <= 20 && left.get(left.size() - 1) < left.get(0));
        ListView reopened = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(reopened).contains(snap.content));
        // the next test's account signs in on the login screen
        SignIn.signOut(home);
    }

    /** A call record received in a chat (kind 25, a voice call's), touched, calls the peer back: the call's screen says so, and 取消 ends it. */
    @Test
    @Config(application = ICenterApp.class)
    public void aCallRecordTouchedInItsChatCallsThePeerBackAndCancelEndsTheCall() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Msg record = sendTo("sip:10094@corp.example", 25, app.getString(R.string.voip_miss_call), null);
        HomeActivity home = home("10094");
        assertEquals("sip:10094@corp.example", LoginManager.getInstance().getUserUri());

        ListView messages = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> texts(messages).contains(record.content));
        messages.getAdapter().getView(texts(messages).indexOf(record.content), null, messages)
                .findViewById(R.id.dialogueReceiveMessageLinearLayout).performClick();
        Intent started = Waits.started(CallingActivity.class);
        assertTrue(started != null);
        ActivityController<CallingActivity> screen = Robolectric.buildActivity(CallingActivity.class, started).setup();
        CallingActivity call = screen.get();
        Words.shows(call, R.string.calling, ((TextView) call.findViewById(R.id.tv_call_status)).getText());
        call.findViewById(R.id.calling_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(call.isFinishing());
        screen.pause().stop().destroy();
        SignIn.signOut(home);
    }

    /** Signs the account in on the login screen, and gives home once the message module serves him. */
    private static HomeActivity home(String account) throws InterruptedException {
        // a user comes to the login screen with no session of the engine: the test's own sign-in (signIn) ends first,
        // else the message module, started by an earlier test, takes it for his and signs him in to none
        if (LoginManager.getInstance().isLoginSuccess()) {
            signOutOfTheEngine();
        }
        ActivityController<LoginActivity> login = SignIn.signedIn(account, "secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Waits.started(HomeActivity.class)).setup().get();
        await(() -> LoginManager.getInstance().isLoginSuccess() && LoginManager.getInstance().getUserUri().startsWith("sip:" + account));
        login.pause().stop().destroy();
        return home;
    }

    /** The date thirty days after the time, as the code's screen writes its end. */
    private static String thirtyDaysFrom(long now) {
        Application app = ApplicationProvider.getApplicationContext();
        return new SimpleDateFormat(app.getString(R.string.fmt_date_qr), Locale.US).format(now + 30 * 86_400_000L);
    }

    /** The public account list's own search bar lists only the followed accounts whose name holds what is typed. */
    @Test
    public void thePublicAccountListsSearchBarListsOnlyTheAccountsThatMatch() throws Exception {
        for (String uri : Arrays.asList(WEEKLY, DIGEST)) {
            PubAccount account = new PubAccount();
            account.uri = uri;
            account.name = WEEKLY.equals(uri) ? "Weekly news" : "Daily digest";
            JniNative.registerPubAccount(account, true);
        }
        checkFollowed(WEEKLY, DIGEST);
        PubAcctListActivity list = Robolectric.buildActivity(PubAcctListActivity.class).setup().get();
        ListView accounts = list.findViewById(R.id.lv_pubacc_list);
        EditText search = ((GroupSearchView) list.findViewById(R.id.search)).getInputText();

        search.setText("weekly");
        await(() -> listed(accounts).equals(Collections.singletonList(WEEKLY)));
        // no tip beside the match; one where nothing matches
        TextView tip = list.findViewById(R.id.empty_tip);
        assertFalse(tip.isShown());
        search.setText("zzz");
        await(() -> listed(accounts).isEmpty());
        assertTrue(Waits.onScreen(tip));
        assertEquals(list.getString(R.string.str_search_result_null), tip.getText().toString());
    }

    private static List<String> listed(ListView accounts) {
        List<String> uris = new ArrayList<>();
        for (int i = 0; accounts.getAdapter() != null && i < accounts.getAdapter().getCount(); i++) {
            uris.add(((PubAccount) accounts.getAdapter().getItem(i)).uri);
        }
        return uris;
    }

    /** The app toasts the string, 10 ms after the engine's answer, in words. */
    private static void toasted(int string) {
        Application app = ApplicationProvider.getApplicationContext();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return app.getString(string).equals(ShadowToast.getTextOfLatestToast());
        });
        Words.shows(app, string, ShadowToast.getTextOfLatestToast());
    }

    /** Sends a file of the name (of the size in bytes, where one is given) by the chat's file entry, as its picker hands it back. */
    private static FileInfoBean sendFile(ChatActivity chat, String name, long size) throws Exception {
        chat.findViewById(R.id.btn_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_file).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        FileInfoBean file = new FileInfoBean();
        file.fileName = name;
        file.filePath = document(name);
        if (size > 0) {
            try (RandomAccessFile big = new RandomAccessFile(file.filePath, "rw")) {
                big.setLength(size);
            }
        }
        file.fileSize = new File(file.filePath).length();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_LOCAL_FILES", new ArrayList<>(Collections.singletonList(file))));
        return file;
    }

    /** A document of the given name on the phone. */
    private static String document(String name) throws Exception {
        File file = new File(MoaGlobalVarManager.getAppContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file.getPath();
    }

    /** The row of the chat's message with the text, as the adapter makes it, and the message. */
    private static ImMessage listed(ListView messages, String content) {
        int at = texts(messages).indexOf(content);
        return at < 0 ? null : (ImMessage) messages.getAdapter().getItem(at);
    }

    /** A text sent while the engine can't be reached shows its failed mark; a touch on the mark, once signed in again, sends it. */
    @Test
    public void aTextSentWhileTheEngineCantBeReachedShowsItsFailedMarkAndATouchOnTheMarkSendsItOnceItCan() throws Exception {
        ChatActivity chat = openChat("sip:grace@corp.example").get();
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        shadowOf(Looper.getMainLooper()).idle();
        signOutOfTheEngine();
        send(chat, "are you there?");
        await(() -> listed(messages, "are you there?") != null && listed(messages, "are you there?").fileState == 1);
        int at = texts(messages).indexOf("are you there?");
        View mark = row(chat, "are you there?").findViewById(R.id.dialogueSendFailed);
        assertTrue(Waits.onScreen(mark));

        signIn(ME);
        touch(mark);
        await(() -> listed(messages, "are you there?").fileState == 2);
        assertEquals(Collections.singletonList("are you there?"), texts(messages));
        assertEquals(View.GONE, messages.getAdapter().getView(at, null, messages).findViewById(R.id.dialogueSendFailed).getVisibility());
    }

    /** The player of voice messages, while one plays. */
    private static MediaPlayer player() throws Exception {
        Field player = AudioPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(AudioPlayer.getInstance());
    }

    /** A voice message that another account sends shows its seconds once its chat has fetched it, plays on a touch and stops on a second. */
    @Test
    public void aReceivedVoiceMessageShowsItsSecondsPlaysOnATouchAndStopsOnASecond() throws Exception {
        String henry = "sip:henry@corp.example";
        JniNative.receiveVoice(henry, "Henry", document("hello.amr"), 3);

        // the phone plays it as MainService does, with the app's context
        MainService.context = ApplicationProvider.getApplicationContext();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView messages = openChat(henry).get().findViewById(R.id.lv_chat_messages);
        await(() -> listed(messages, "3") != null && listed(messages, "3").fileState == 2);
        View row = messages.getAdapter().getView(texts(messages).indexOf("3"), null, messages);
        assertEquals("3\"", ((TextView) row.findViewById(R.id.dialogueReceiveItemAudioSize)).getText().toString());

        View voiceRow = row.findViewById(R.id.dialogueReceiveMessageLinearLayout);
        voiceRow.performClick();
        await(() -> {
            try {
                return player() != null && player().isPlaying();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        voiceRow.performClick();
        await(() -> {
            try {
                return player() == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A file in transfer (8 MB take the engine 8 s) is cancelled by a touch on its row's pause, and the row shows it failed. */
    @Test
    public void aFileInTransferIsCancelledByATouchOnItsPauseAndItsRowShowsItFailed() throws Exception {
        ChatActivity chat = openChat("sip:olga@corp.example").get();
        sendFile(chat, "backup.zip", 8 << 20);

        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        int last = messages.getAdapter().getCount() - 1;
        await(() -> ((ImMessage) messages.getAdapter().getItem(last)).mid != 0);
        assertTrue(Waits.await(() -> messages.getChildCount() > last - messages.getFirstVisiblePosition()));
        View pause = messages.getChildAt(last - messages.getFirstVisiblePosition()).findViewById(R.id.dialogueSendFilePause);
        touchShown(pause);
        await(() -> ((ImMessage) messages.getAdapter().getItem(last)).fileState == 1);
        View row = messages.getAdapter().getView(last, null, messages);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dialogueSendFailed).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.dialogueSendFilePause).getVisibility());

        // its mark, touched where it shows, sends it again: the row ends sent, listed once
        View mark = messages.getChildAt(last - messages.getFirstVisiblePosition()).findViewById(R.id.dialogueSendFailed);
        touchShown(mark);
        await(() -> ((ImMessage) messages.getAdapter().getItem(last)).fileState == 2);
        assertEquals(last + 1, messages.getAdapter().getCount());
    }
    // ---- a message's long-press menu and its items ----

    private static final String ALICE = "sip:alice@corp.example";

    /** The chat with the peer, with the texts sent (the engine keeps them in both accounts' rooms), listed. */
    private static ChatActivity chatWith(String peer, String... sent) {
        ChatActivity chat = openChat(peer).get();
        for (String text : sent) {
            send(chat, text);
        }
        await(() -> texts(chat.findViewById(R.id.lv_chat_messages)).containsAll(Arrays.asList(sent)));
        return chat;
    }

    /** The chat's row that shows the text, laid out in its window. */
    private static View row(ChatActivity chat, String text) throws InterruptedException {
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        View[] row = new View[1];
        assertTrue(Waits.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.dialogueSendItemMessage);
                row[0] = shown != null && shown.isShown() && text.contentEquals(shown.getText()) ? list.getChildAt(i) : row[0];
            }
            if (row[0] == null) {
                // the chat holds earlier messages: the row is scrolled into view, as a user scrolls to it
                list.setSelection(texts(list).lastIndexOf(text));
            }
            return row[0] != null && row[0].getHeight() > 0;
        }));
        return row[0];
    }

    /** Presses the row's text for 800 ms, as a finger does, and hands back the menu that the chat shows over it. */
    private static View longPress(ChatActivity chat, String text) throws InterruptedException {
        return longPress(chat, row(chat, text).findViewById(R.id.dialogueSendItemMessage));
    }

    /** Presses the view for 800 ms and hands back the menu that the chat shows over it. */
    private static View longPress(ChatActivity chat, View shown) throws InterruptedException {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, x, y, 0));
        View menu = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews()) {
            menu = window instanceof LongClickMenu ? window : menu;
        }
        assertTrue("no menu", menu != null);
        // the menu's view is its frame's last (and only) child
        return ((ViewGroup) menu).getChildAt(((ViewGroup) menu).getChildCount() - 1);
    }

    @Test
    public void aLongPressOnASentTextShowsItsMenuWithItsItemsWords() throws Exception {
        View menu = longPress(chatWith(ALICE, "menu, please"), "menu, please");
        Map<Integer, Integer> words = new HashMap<>();
        words.put(R.id.ll_menu_copy, R.string.copy);
        words.put(R.id.ll_menu_forward, R.string.forward);
        words.put(R.id.ll_menu_recall, R.string.long_menu_recall);
        words.put(R.id.ll_menu_delete, R.string.delete);
        words.put(R.id.ll_menu_more_select, R.string.long_menu_more);
        for (Map.Entry<Integer, Integer> item : words.entrySet()) {
            TextView word = (TextView) ((ViewGroup) menu.findViewById(item.getKey())).getChildAt(0);
            assertTrue(Waits.onScreen(word));
            assertEquals(menu.getContext().getString(item.getValue()), word.getText().toString());
        }
    }

    @Test
    public void theMenusCopyPutsTheTextOnTheClipboardAndSaysSo() throws Exception {
        ChatActivity chat = chatWith(ALICE, "copy me");
        touch(longPress(chat, "copy me").findViewById(R.id.ll_menu_copy));
        toasted(R.string.chat_text_copied);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMenusDeleteOnceConfirmedRemovesTheRowWhichStaysGoneOnReopening() throws Exception {
        ChatActivity chat = chatWith(ALICE, "keep me", "delete me");
        touch(longPress(chat, "delete me").findViewById(R.id.ll_menu_delete));
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        assertEquals(chat.getString(R.string.str_delete_msg), sure.getText().toString());
        sure.performClick();
        assertFalse(texts(chat.findViewById(R.id.lv_chat_messages)).contains("delete me"));
        ListView reopened = openChat(ALICE).get().findViewById(R.id.lv_chat_messages);
        await(() -> texts(reopened).contains("keep me"));
        assertFalse(texts(reopened).contains("delete me"));
    }

    @Test
    public void theMenusForwardThroughThePickerAndTheConfirmArrivesInThePickedPersonsChat() throws Exception {
        ChatActivity chat = chatWith(ALICE, "pass it on");
        touch(longPress(chat, "pass it on").findViewById(R.id.ll_menu_forward));
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.str_send_to), ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        Waits.await(() -> false, 10);
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        ListView his = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> texts(his).contains("pass it on"));
    }

    @Test
    public void theMenusRecallTurnsTheTextIntoTheRecallTipInBothChatsAndItsReEditPutsTheTextBack() throws Exception {
        ChatActivity chat = chatWith(ALICE, "wrong chat, sorry");
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        ImMessage sent = (ImMessage)
                list.getAdapter().getItem(texts(list).indexOf("wrong chat, sorry"));
        touch(longPress(chat, "wrong chat, sorry").findViewById(R.id.ll_menu_recall));
        View[] reEdit = new View[1];
        assertTrue(Waits.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View edit = list.getChildAt(i).findViewById(R.id.reedit_tip);
                reEdit[0] = edit != null && edit.isShown() ? edit : reEdit[0];
            }
            return reEdit[0] != null && reEdit[0].getHeight() > 0;
        }));
        assertEquals(chat.getString(R.string.recall_send_tips), sent.content);
        touch(reEdit[0]);
        assertEquals("wrong chat, sorry", ((TextView) chat.findViewById(R.id.et_chat_input)).getText().toString());

        signOutOfTheEngine();
        signIn(ALICE);
        ListView hers = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> {
            for (int i = 0; i < hers.getAdapter().getCount(); i++) {
                ImMessage message = (ImMessage) hers.getAdapter().getItem(i);
                if (sent.messageId.equals(message.messageId)) {
                    return message.fileState == 3;
                }
            }
            return false;
        });
    }

    /** In a group chat (of a member whom no other test's group has), top shows the message above the messages. */
    @Test
    public void theMenusTopInAGroupChatShowsTheMessageOnTopOfTheChat() throws Exception {
        String group = newGroup(new GroupMemberInfo("sip:heidi@corp.example", "Heidi"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", group).putExtra("ChatType", 1)).setup().get();
        send(chat, "read this first");
        await(() -> texts(chat.findViewById(R.id.lv_chat_messages)).contains("read this first"));
        touch(longPress(chat, "read this first").findViewById(R.id.ll_menu_top));
        TextView top = chat.findViewById(R.id.tv_chat_top_msg);
        assertTrue(Waits.onScreen(top));
        assertEquals("read this first", top.getText().toString());
    }

    /** In a chat of its own, whose rows all show with their boxes. */
    @Test
    public void theMenusMoreChecksTwoMessagesWhichItsBarDeletesTogether() throws Exception {
        ChatActivity chat = chatWith("sip:ivan@corp.example", "first of two", "second of two", "this one stays");
        touch(longPress(chat, "first of two").findViewById(R.id.ll_menu_more_select));
        for (String text : Arrays.asList("first of two", "second of two")) {
            View box = row(chat, text).findViewById(R.id.iv_check);
            touchShown(box);
        }
        TextView delete = chat.findViewById(R.id.tv_chat_batch_delete);
        touchShown(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        List<String> left = texts(chat.findViewById(R.id.lv_chat_messages));
        assertFalse(left.contains("first of two") || left.contains("second of two"));
        assertTrue(left.contains("this one stays"));
    }

    // ---- a bundle of forwarded messages received ----

    /** A bundle that another account forwards shows its title and lines in the chat, and a touch lists its messages in the detail. */
    @Test
    public void aBundleReceivedFromAnotherAccountShowsItsTitleAndLinesAndATouchListsItsMessages() throws Exception {
        List<Msg> given = new ArrayList<>();
        for (String[] said : new String[][] {{"Judy", "the report is due friday"}, {"Ken", "I will send it thursday"}}) {
            Msg msg = new Msg();
            msg.msgId = StringUtils.getUniqueStrId();
            msg.msgType = 1;
            msg.sendName = said[0];
            msg.sendUri = "sip:" + said[0].toLowerCase(Locale.ROOT) + "@corp.example";
            msg.content = said[1];
            msg.time = "20261219090000";
            given.add(msg);
        }
        JniNative.receiveBundle("sip:judy@corp.example", "Judy", "Ken", "Judy and Ken", given);
        ChatActivity chat = openChat("sip:judy@corp.example").get();
        View bundle = shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueReceiveCombineMsg);
        assertEquals("Judy and Ken", ((TextView) bundle.findViewById(R.id.dialogueReceiveCombineMsgTitle)).getText().toString());
        assertEquals("Judy: the report is due friday", ((TextView) bundle.findViewById(R.id.dialogueReceiveCombineMsgContent_1)).getText().toString());
        assertEquals("Ken: I will send it thursday", ((TextView) bundle.findViewById(R.id.dialogueReceiveCombineMsgContent_2)).getText().toString());

        touch(bundle);
        CombineMsgDetailActivity detail = opened(CombineMsgDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title_name);
        // the detail names the bundle once its messages have loaded
        assertTrue(Waits.await(() -> title.getText().length() > 0) && Waits.onScreen(title));
        assertEquals(detail.getString(R.string.str_combineMsg_title_single, "Judy", "Ken"), title.getText().toString());
        // each message's row in the list, with its sender and text
        ListView messages = detail.findViewById(R.id.combine_msg_detail_listview);
        for (Msg said : given) {
            // scrolled to, as a user scrolls the list
            messages.setSelection(messages.getHeaderViewsCount() + given.indexOf(said));
            View[] row = new View[1];
            assertTrue(Waits.await(() -> {
                for (int i = 0; i < messages.getChildCount(); i++) {
                    TextView text = messages.getChildAt(i).findViewById(R.id.chat_record_txt);
                    row[0] = text != null && said.content.contentEquals(text.getText()) ? messages.getChildAt(i) : row[0];
                }
                return row[0] != null;
            }));
            assertEquals(said.sendName, ((TextView) row[0].findViewById(R.id.tv_name)).getText().toString());
            // its sender, time and text on the screen, with room
            for (int id : new int[] {R.id.tv_name, R.id.tv_time, R.id.chat_record_txt}) {
                assertTrue(Waits.onScreen(row[0].findViewById(id)));
            }
        }
        touch(detail.findViewById(R.id.btn_back));
        assertTrue(detail.isFinishing());
    }

    /** A bundle of two days shows its message of this year's other month on today's day of month with that month and day, and today's with its hour alone. */
    @Test
    public void aBundlesMessageOfAnotherMonthOnTodaysDayShowsItsMonthAndDay() throws Exception {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 0);
        Calendar other = (Calendar) today.clone();
        for (int month = 0; other.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                || other.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH); month++) {
            other = (Calendar) today.clone();
            other.set(Calendar.MONTH, month);
        }
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<Msg> given = new ArrayList<>();
        for (Calendar at : new Calendar[] {other, today}) {
            Msg msg = new Msg();
            msg.msgId = StringUtils.getUniqueStrId();
            msg.msgType = 1;
            msg.sendName = "Vic";
            msg.sendUri = "sip:vic@corp.example";
            msg.content = at == today ? "said today" : "said that month";
            msg.time = gmt.format(at.getTime());
            given.add(msg);
        }
        JniNative.receiveBundle("sip:vic@corp.example", "Vic", "Ken", "Vic and Ken", given);
        ChatActivity chat = openChat("sip:vic@corp.example").get();
        touch(shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueReceiveCombineMsg));
        ListView messages = opened(CombineMsgDetailActivity.class).findViewById(R.id.combine_msg_detail_listview);
        for (Msg said : given) {
            messages.setSelection(messages.getHeaderViewsCount() + given.indexOf(said));
            View[] row = new View[1];
            assertTrue(Waits.await(() -> {
                for (int i = 0; i < messages.getChildCount(); i++) {
                    TextView text = messages.getChildAt(i).findViewById(R.id.chat_record_txt);
                    row[0] = text != null && said.content.contentEquals(text.getText()) ? messages.getChildAt(i) : row[0];
                }
                return row[0] != null;
            }));
            String shown = given.indexOf(said) == 0 ? new SimpleDateFormat("MM/dd ", Locale.US).format(other.getTime()) + "12:00" : "12:00";
            assertEquals(shown, ((TextView) row[0].findViewById(R.id.tv_time)).getText().toString());
        }
    }

    // ---- a forwarded message keeps what it carries ----

    /** A file and a video sent and a bundle received, each forwarded to Rita by touch, show their size, length and title and lines in both chats. */
    @Test
    public void aForwardedFileVideoAndBundleShowTheFilesSizeTheVideosLengthAndTheBundlesTitleAndLinesInBothChats() throws Exception {
        ChatActivity chat = openChat("sip:sam@corp.example").get();
        FileInfoBean file = sendFile(chat, "agenda.pdf", 0);
        assertEquals(chat.getString(R.string.file_msg), forwardToRita(chat, shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueSendFileRelativeLayout)));
        // a video of 3 s recorded by the + panel's small video, forwarded once it is sent
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_small_video));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmallVideoRecordingActivity.VIDEO_PATH, document("minutes.mp4"))
                .putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, 3)
                .putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, picture("minutes.jpg", 60, 100))
                .putExtra(SmallVideoRecordingActivity.VIDEO_RESOLUTION, "360*600")
                .putExtra(SmallVideoRecordingActivity.RECORD_VIDEO_ID, "minutes"));
        ListView sent = chat.findViewById(R.id.lv_chat_messages);
        await(() -> ((ImMessage) sent.getAdapter().getItem(sent.getAdapter().getCount() - 1)).mid != 0);
        assertEquals(chat.getString(R.string.video_msg), forwardToRita(chat, shownIn(sent, R.id.dialogueSendVideoLayout)));
        Msg said = new Msg();
        said.msgId = StringUtils.getUniqueStrId();
        said.msgType = 1;
        said.sendName = "Quinn";
        said.sendUri = "sip:quinn@corp.example";
        said.content = "the minutes are out";
        said.time = "20261219090000";
        JniNative.receiveBundle("sip:quinn@corp.example", "Quinn", "Ken", "Quinn and Ken", Collections.singletonList(said));
        ChatActivity quinn = openChat("sip:quinn@corp.example").get();
        assertEquals(quinn.getString(R.string.combine_msg), forwardToRita(quinn, shownIn(quinn.findViewById(R.id.lv_chat_messages), R.id.dialogueReceiveCombineMsg)));

        String size = FileUtil.formatFileSize(file.fileSize);
        ListView mine = openChat("sip:rita@corp.example").get().findViewById(R.id.lv_chat_messages);
        // the file, then the video, above the newest rows where the chat opens
        mine.setSelection(0);
        assertEquals(size, ((TextView) shownIn(mine, R.id.dialogueSendFileSize)).getText().toString());
        mine.setSelection(1);
        assertEquals("0:03", ((TextView) shownIn(mine, R.id.dialogue_send_video_time)).getText().toString());
        // the bundle, below the video's tall row
        mine.setSelection(mine.getAdapter().getCount() - 1);
        assertEquals("Quinn and Ken", ((TextView) shownIn(mine, R.id.dialogueSendCombineMsgTitle)).getText().toString());
        // the file sent on to her (its transfer done) before the sender signs out
        await(() -> {
            for (int i = 0; i < mine.getAdapter().getCount(); i++) {
                ImMessage message = (ImMessage) mine.getAdapter().getItem(i);
                if (message.sdkMsgType == 4) {
                    return message.fileState == 2;
                }
            }
            return false;
        });
        signOutOfTheEngine();
        signIn("sip:rita@corp.example");
        ListView hers = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        hers.setSelection(0);
        assertEquals(size, ((TextView) shownIn(hers, R.id.dialogueRevFileSize)).getText().toString());
        hers.setSelection(1);
        assertEquals("0:03", ((TextView) shownIn(hers, R.id.dialogue_receive_video_time)).getText().toString());
        // its thumbnail came with it: a touch plays it
        touch(shownIn(hers, R.id.dialogueReceiveVideoLayout));
        assertTrue(Waits.started(NewImageViewActivity.class) != null);
        hers.setSelection(hers.getAdapter().getCount() - 1);
        View bundle = shownIn(hers, R.id.dialogueReceiveCombineMsg);
        assertEquals("Quinn and Ken", ((TextView) bundle.findViewById(R.id.dialogueReceiveCombineMsgTitle)).getText().toString());
        assertEquals("Quinn: the minutes are out", ((TextView) bundle.findViewById(R.id.dialogueReceiveCombineMsgContent_1)).getText().toString());
    }

    /** Forwards the message shown in the view to Rita: its menu's forward, the picker, the confirm, whose word of the message it answers. */
    private static String forwardToRita(ChatActivity chat, View shown) throws Exception {
        touch(longPress(chat, shown).findViewById(R.id.ll_menu_forward));
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "rita", "Rita", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView word = confirm.findViewById(R.id.tv_forward_txt);
        assertTrue(Waits.onScreen(word));
        confirm.findViewById(R.id.btn_ok).performClick();
        return word.getText().toString();
    }

    // ---- the voice menu's speaker item ----

    /** A received voice message's menu offers the earpiece: touched, the next play is on it, and the menu offers the speaker back. */
    @Test
    public void theVoiceMenusSpeakerItemTurnsTheSpeakerOffForTheNextPlayAndBackOn() throws Exception {
        String nina = "sip:nina@corp.example";
        signOutOfTheEngine();
        signIn(nina);
        Msg msg = new Msg();
        msg.msgId = StringUtils.getUniqueStrId();
        msg.chatRoomUri = ME;
        msg.msgType = 2;
        msg.content = "4";
        msg.filePath = document("speaker.amr");
        MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);
        signOutOfTheEngine();
        signIn(ME);
        MainService.context = ApplicationProvider.getApplicationContext();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ChatActivity chat = openChat(nina).get();
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        await(() -> listed(messages, "4") != null && listed(messages, "4").fileState == 2 && messages.getChildCount() == 1);
        View voice = messages.getChildAt(0).findViewById(R.id.dialogueReceiveMessageLinearLayout);
        assertTrue(Waits.onScreen(voice));

        View menu = longPress(chat, voice);
        TextView word = menu.findViewById(R.id.tv_menu_turn_speaker);
        assertTrue(Waits.onScreen(word));
        assertEquals(chat.getString(R.string.turn_off_speaker), word.getText().toString());
        touch(menu.findViewById(R.id.ll_menu_turn_speaker));
        toasted(R.string.speaker_mode_off);
        assertTrue(MainService.getSpeakerOff());
        touch(voice);
        AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
        await(() -> {
            try {
                return player() != null && player().isPlaying() && audio.getMode() == AudioManager.MODE_IN_COMMUNICATION && !audio.isSpeakerphoneOn();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        menu = longPress(chat, voice);
        assertEquals(chat.getString(R.string.turn_on_speaker), ((TextView) menu.findViewById(R.id.tv_menu_turn_speaker)).getText().toString());
        touch(menu.findViewById(R.id.ll_menu_turn_speaker));
        toasted(R.string.speaker_mode_on);
        assertFalse(MainService.getSpeakerOff());
        await(() -> audio.getMode() == AudioManager.MODE_NORMAL && audio.isSpeakerphoneOn());
    }

    // ---- the server choice ----

    /**
     * Signed in, home's drawer → 消息 → 网络设置 → 服务器 lists the channel settings' two servers; with 自动选择服务器 off, the
     * server touched is marked and kept on reopening the screen, and leaving it throws nothing.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void theServerChoiceListsTheTwoServersAndKeepsTheOneTouchedOnReopening() throws Exception {
        HomeActivity home = home("10141");
        ((NavigationView) home.findViewById(R.id.settingNavTop)).getMenu().performIdentifierAction(R.id.settingNavItemMsg, 0);
        touch(opened(SysSettingMsgActivity.class).findViewById(R.id.rl_msg_network_setting));
        NetDomainSetting network = opened(NetDomainSetting.class);
        touch(network.findViewById(R.id.btn_network_server));
        ActivityController<NetDomainChooseSetting> choice = Robolectric.buildActivity(NetDomainChooseSetting.class,
                Waits.started(NetDomainChooseSetting.class)).setup();
        ListView servers = choice.get().findViewById(R.id.lv_server_list);
        assertTrue(Waits.await(() -> servers.getChildCount() == 2 && servers.getChildAt(1).getHeight() > 0));
        assertTrue(serverName(servers, 0).contains("localhost") && serverName(servers, 1).contains("127.0.0.1"));
        // each server's SIP and HTTP checks as the engine timed them: nothing listens on their ports here, so the timeout, in red
        for (int at = 0; at < 2; at++) {
            for (int value : new int[] {R.id.tv_sip_value, R.id.tv_http_value}) {
                int row = at;
                assertTrue(Waits.await(() -> "10000ms".contentEquals(((TextView) servers.getChildAt(row).findViewById(value)).getText())));
                assertEquals(choice.get().getColor(R.color.color_FFFF3B30), ((TextView) servers.getChildAt(row).findViewById(value)).getCurrentTextColor());
            }
        }
        touch(choice.get().findViewById(R.id.btn_system_selectserver));
        touch(servers.getChildAt(1));
        assertTrue(Waits.onScreen(servers.getChildAt(1).findViewById(R.id.iv_checked)));
        touch(choice.get().findViewById(R.id.btn_back));
        assertTrue(choice.get().isFinishing());
        choice.pause().stop().destroy();
        await(() -> "2".equals(APServerManager.getInstance().getCurrentAp().serverID));

        touch(network.findViewById(R.id.btn_network_server));
        NetDomainChooseSetting reopened = opened(NetDomainChooseSetting.class);
        ListView again = reopened.findViewById(R.id.lv_server_list);
        assertTrue(Waits.await(() -> again.getChildCount() == 2 && again.getChildAt(1).getHeight() > 0));
        assertFalse(((CheckBox) reopened.findViewById(R.id.btn_system_selectserver)).isChecked());
        assertTrue(Waits.onScreen(again.getChildAt(1).findViewById(R.id.iv_checked)));
        assertFalse(again.getChildAt(0).findViewById(R.id.iv_checked).isShown());
        MainService.isAutoGetServer = true;
        SignIn.signOut(home);
    }

    private static String serverName(ListView servers, int at) {
        return ((TextView) servers.getChildAt(at).findViewById(R.id.tv_server_name)).getText().toString();
    }

    // ---- a chat's video message ----

    /**
     * From an opened chat, a video recorded (+ → 小视频: the host has no camera, so the recorder's result comes back as its
     * finishRecording builds it, with the recorder's own thumbnail) and an MP4 picked in the picture picker (+ → 图片) go out
     * as videos (kind 5) with their size and length, and a touch on the recorded one plays its own file in the viewer; the
     * other account receives both, and a touch on the recorded one shows the viewer's fetch of it, then plays it. The host's media
     * classes read no file: its MediaPlayer and its metadata retriever are told the clips' lengths, and it gives no frame
     * of a video, so the picked one shows the placeholder picture.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void aRecordedAndAPickedVideoGoOutWithTheirSizeAndLengthAndATouchPlaysThemSentOrReceived() throws Exception {
        String recorded = document("recorded.mp4"), picked = document("picked-clip.mp4");
        // 2 MB: fetched by the other account, it takes two seconds
        Files.write(Paths.get(recorded), new byte[2 << 20]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(picked), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        HomeActivity home = home("10102");
        String sender = LoginManager.getInstance().getUserUri();
        ChatActivity chat = openChat(sender.replace("10102", "10103")).get();
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_small_video));
        ShadowActivity.IntentForResult recorder = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SmallVideoRecordingActivity.class.getName(), recorder.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmallVideoRecordingActivity.VIDEO_PATH, recorded)
                .putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, 3)
                .putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, picture("recorded.jpg", 60, 100))
                .putExtra(SmallVideoRecordingActivity.VIDEO_RESOLUTION, "360*600")
                .putExtra(SmallVideoRecordingActivity.RECORD_VIDEO_ID, "recorded"));
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_pictures));
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, 120, new Intent().putExtra("selectedImgs", new String[] {picked}));
        View sent = videoRows(chat, SENT_VIDEO, recorded, picked);
        touch(sent.findViewById(R.id.dialogueSendVideoLayout));
        ActivityController<NewImageViewActivity> played = Robolectric.buildActivity(NewImageViewActivity.class,
                Waits.started(NewImageViewActivity.class)).setup();
        plays(played.get(), recorded);
        // closed (its close mark) before he signs out, so the viewer forgets his copy's file
        touch(shown(played.get().getWindow().getDecorView(), R.id.exit));
        assertTrue(played.get().isFinishing());
        played.pause().stop().destroy();

        // the other account receives both with their size and length; a touch on the recorded one fetches it and plays it
        SignIn.signOut(home);
        home = home("10103");
        View received = videoRows(openChat(sender).get(), RECEIVED_VIDEO, recorded, picked);
        touch(received.findViewById(R.id.dialogueReceiveVideoLayout));
        NewImageViewActivity viewer = opened(NewImageViewActivity.class);
        // not fetched yet (its 2 MB take two seconds), it shows the fetch's percent, then plays
        assertTrue(Waits.await(() -> {
            TextView percent = shown(viewer.getWindow().getDecorView(), R.id.text_video_loading_progress);
            return percent != null && percent.getHeight() > 0 && percent.getGlobalVisibleRect(new Rect()) && "0%".contentEquals(percent.getText());
        }));
        plays(viewer, recorded);
        SignIn.signOut(home);
    }

    /** A video of 75 s recorded in a chat and played: its bar dragged by a finger to the end shows 01:15 beside it. */
    @Test
    public void aLongVideosBarDraggedToItsEndShowsItsMinutesAndSeconds() throws Exception {
        String clip = document("long-clip.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        ChatActivity chat = openChat("sip:lena@corp.example").get();
        touch(chat.findViewById(R.id.btn_chat_more));
        touch(chat.findViewById(R.id.tv_chat_small_video));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(SmallVideoRecordingActivity.VIDEO_PATH, clip)
                .putExtra(SmallVideoRecordingActivity.VIDEO_DURATION, 75)
                .putExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH, picture("long-clip.jpg", 60, 100)));
        touch(shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueSendVideoLayout));
        NewImageViewActivity viewer = opened(NewImageViewActivity.class);
        plays(viewer, clip);
        View page = player(viewer.getWindow().getDecorView(), clip);
        View bar = page.findViewById(R.id.play_progress);
        assertTrue(Waits.onScreen(bar));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        float from = at[0] + bar.getPaddingLeft() + 1;
        // a finger's drag: past the bar's slop first, then on to its end
        float[] path = {from, from + ViewConfiguration.get(viewer).getScaledTouchSlop() + 2, at[0] + bar.getWidth() - 1};
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, path[Math.min(i, path.length - 1)], y, 0));
        }
        assertEquals("01:15", ((TextView) page.findViewById(R.id.current_duration)).getText().toString());
    }

    /** Of two video pages' players, as the viewer makes one for each page, the one playing plays on when the other pauses. */
    @Test
    public void aVideoPagesPlayerPlaysOnWhenAnotherPagesPlayerPauses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPlayer shown = new VideoPlayer(host, document("page-one.mp4"), picture("page-one.jpg", 60, 100),
                null, null, 0, 1, 3, true, null, false);
        VideoPlayer next = new VideoPlayer(host, document("page-two.mp4"), picture("page-two.jpg", 60, 100),
                null, null, 1, 1, 3, true, null, false);
        // both prepared
        shadowOf(Looper.getMainLooper()).idle();

        shown.play();
        next.pause();
        assertTrue(shown.isPlaying());
        assertFalse(next.isPlaying());
    }

    /** A sent video row's views: the video, its size, its length, its thumbnail and its play mark. */
    private static final int[] SENT_VIDEO = {R.id.dialogueSendVideoLayout, R.id.dialogue_send_video_size,
            R.id.dialogue_send_video_time, R.id.iv_dialogue_send_video_small_image, R.id.iv_dialogue_send_video_play};

    /** A received video row's views, as SENT_VIDEO. */
    private static final int[] RECEIVED_VIDEO = {R.id.dialogueReceiveVideoLayout, R.id.dialogue_receive_video_size,
            R.id.dialogue_receive_video_time, R.id.iv_dialogue_receive_video_small_image, R.id.iv_dialogue_receive_video_play};

    /**
     * The chat's rows of the recorded (3 s) and the picked (2 s) video, each scrolled onto the screen with its size, its
     * length, its thumbnail or the placeholder picture and its play mark; the recorded one's row.
     */
    private static View videoRows(ChatActivity chat, int[] ids, String recorded, String picked) throws Exception {
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        List<Integer> at = new ArrayList<>();
        await(() -> {
            at.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ImMessage message = (ImMessage) list.getAdapter().getItem(i);
                if (message.sdkMsgType == 5 && message.mid != 0) {
                    at.add(i);
                }
            }
            return at.size() == 2;
        });
        View recordedRow = null;
        for (int i = 0; i < 2; i++) {
            String file = i == 0 ? recorded : picked;
            list.setSelection(at.get(i));
            int position = at.get(i);
            View[] row = new View[1];
            assertTrue(Waits.await(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null
                    && row[0].findViewById(ids[0]).isShown() && row[0].getHeight() > 0));
            TextView size = row[0].findViewById(ids[1]);
            TextView time = row[0].findViewById(ids[2]);
            ImageView thumbnail = row[0].findViewById(ids[3]);
            for (View shown : Arrays.asList(size, time, thumbnail, row[0].findViewById(ids[4]))) {
                assertTrue(Waits.onScreen(shown));
            }
            assertEquals(FileUtil.formatFileSize(new File(file).length()), size.getText().toString());
            assertEquals(i == 0 ? "0:03" : "0:02", time.getText().toString());
            assertTrue(Waits.await(() -> thumbnail.getDrawable() != null));
            if (i == 0) {
                recordedRow = row[0];
            } else {
                assertEquals(R.drawable.shape_video_msg_default_bg, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
            }
        }
        return recordedRow;
    }

    /** The viewer's player of the file shows on screen with room and the viewer plays it under the host's MediaPlayer. */
    private static void plays(NewImageViewActivity viewer, String file) throws InterruptedException {
        View[] page = new View[1];
        assertTrue(Waits.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            page[0] = player(viewer.getWindow().getDecorView(), file);
            return page[0] != null && page[0].getHeight() > 0 && ((SurfaceVideoView) page[0].findViewById(R.id.videoview)).isPlaying();
        }));
        for (int view : new int[] {R.id.videoview, R.id.play_status_root, R.id.exit, R.id.small_video_show_back}) {
            assertTrue(Waits.onScreen(page[0].findViewById(view)));
        }
        // close and the play bar's play or pause show their words on the screen
        for (int word : new int[] {R.string.close, R.string.video_play_pause}) {
            TextView shown = (TextView) first(page[0], under -> under instanceof TextView && viewer.getString(word).contentEquals(((TextView) under).getText()));
            assertTrue(Waits.onScreen(shown));
        }
    }

    /** The first view of the id under the view that shows. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View view, int id) {
        return (T) first(view, under -> under.getId() == id && under.isShown());
    }

    /** The root of the video player under the view that is given the file and shows. */
    private static View player(View view, String file) {
        return first(view, under -> under.getId() == R.id.rl_video_root && under.isShown()
                && under.getTag(R.id.video_player) != null && file.equals(((VideoPlayer) under.getTag(R.id.video_player)).getVideoPath()));
    }

    /** The view, or the first one under it, that is wanted. */
    private static View first(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- a public account's card shared and its messages cleared from its details ----

    /** The details of a public account that the server offers followed in full (type 1), once the app lists it. */
    private PubAccDetailsActivity fullyFollowed(String uri, String name) {
        PubAccount account = new PubAccount();
        account.uri = uri;
        account.name = name;
        account.type = 1;
        JniNative.registerPubAccount(account, true);
        checkFollowed(uri);
        return Robolectric.buildActivity(PubAccDetailsActivity.class, new Intent().putExtra("PUB_ACC_ID", uri)).setup().get();
    }

    /** Touches the item of the details' more menu (更多), which shows at the bottom. */
    private static void moreMenu(PubAccDetailsActivity details, int item) throws InterruptedException {
        details.findViewById(R.id.btn_sumbit).performClick();
        View shown = ShadowDialog.getLatestDialog().findViewById(item);
        touchShown(shown);
    }

    /** 更多 → 分享名片 opens the picker; one person picked, the forward confirm sends the account's card to his chat. */
    @Test
    public void aPublicAccountsCardSharedFromItsDetailsArrivesInThePickedPersonsChat() throws Exception {
        PubAccDetailsActivity details = fullyFollowed("pubacc-cards@corp.example", "Card corner");
        moreMenu(details, R.id.btn_share_pub_card);
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        Waits.await(() -> false, 10);
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        ListView his = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> {
            for (int i = 0; i < his.getAdapter().getCount(); i++) {
                View row = his.getAdapter().getView(i, null, his);
                TextView name = row.findViewById(R.id.dialogueReceiveNameCardName);
                if (name != null && "Card corner".contentEquals(name.getText())) {
                    return his.getContext().getString(R.string.pubacc_card_title)
                            .contentEquals(((TextView) row.findViewById(R.id.dialogueReceiveNameCardTitle)).getText());
                }
            }
            return false;
        });
    }

    /** From the account's chat, its details' 更多 → 清空消息记录 → 确定 empties the chat behind them at once. */
    @Test
    public void clearingAPublicAccountsMessagesFromItsDetailsEmptiesItsOpenChat() throws Exception {
        String notes = "pubacc-notes@corp.example";
        fullyFollowed(notes, "Notes");
        Application app = ApplicationProvider.getApplicationContext();
        MessageHelper.startPubAccMsgActivity(app, notes, false);
        PubAccMsgActivity chat = Robolectric.buildActivity(PubAccMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) chat.findViewById(R.id.et_pubacc_input)).setText("subscribe me");
        chat.findViewById(R.id.btn_pubacc_send).performClick();
        await(() -> chat.chattingListAdapter.getCount() == 1);
        chat.findViewById(R.id.btn_sumbit).performClick();
        PubAccDetailsActivity details = Robolectric.buildActivity(PubAccDetailsActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        moreMenu(details, R.id.btn_clear_msg_log);
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit);
        touchShown(sure);
        assertEquals(0, chat.chattingListAdapter.getCount());
    }

    // ---- a chat's voice message and name card, what other parties send through the engine's stand-in ----

    /** The most seconds that the voice recorder has told the screens (AudioRecorder's RefreshVoiceVolumEvent). */
    public static class VoiceClock {
        volatile int seconds;

        @Subscribe
        public void on(RefreshVoiceVolumEvent event) {
            seconds = Math.max(seconds, event.getRecordTime());
        }
    }

    /** Holds the view as a finger does until the condition holds, and lets it go. */
    private static void hold(View view, BooleanSupplier until) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(Waits.await(until));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From an opened chat the voice button held 3 s sends a voice message (kind 2) whose row shows 3″; one held under a second is refused with the tip. */
    @Test
    public void aVoiceHeldThreeSecondsIsSentWithItsSecondsAndOneUnderASecondIsRefused() throws Exception {
        // the phone's storage has room for the recording
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        VoiceClock clock = new VoiceClock();
        EventBus.getDefault().register(clock);
        ChatActivity chat = openChat("sip:paula@corp.example").get();
        View voice = chat.findViewById(R.id.btn_chat_voice);
        assertTrue(Waits.onScreen(voice));
        assertEquals(chat.getString(R.string.chat_voice_hold), ((TextView) voice).getText().toString());
        hold(voice, () -> clock.seconds >= 3);
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        await(() -> listed(messages, "3") != null && listed(messages, "3").fileState == 2);
        assertEquals(2, listed(messages, "3").sdkMsgType);
        View row = messages.getAdapter().getView(texts(messages).indexOf("3"), null, messages);
        assertEquals("3\"", ((TextView) row.findViewById(R.id.dialogueSendItemAudioSize)).getText().toString());

        hold(voice, () -> true);
        toasted(R.string.chat_voice_too_short);
        assertEquals(1, messages.getAdapter().getCount());
        EventBus.getDefault().unregister(clock);
    }

    /** How often AudioRecorder has said that its longest time is reached (StopRecordOverMaxTimeEvent). */
    public static class VoiceStops {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void on(StopRecordOverMaxTimeEvent event) {
            count.incrementAndGet();
        }
    }

    /** A voice held past the longest time (AudioRecorder.MAX_TIME, 2 s here) stops once by itself and is sent with that many seconds. */
    @Test
    public void aVoiceHeldPastTheLongestTimeStopsOnceAndIsSent() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        int longest = AudioRecorder.MAX_TIME;
        AudioRecorder.MAX_TIME = 2;
        VoiceStops stops = new VoiceStops();
        EventBus.getDefault().register(stops);
        try {
            ChatActivity chat = openChat("sip:oscar@corp.example").get();
            View voice = chat.findViewById(R.id.btn_chat_voice);
            assertTrue(Waits.onScreen(voice));
            hold(voice, () -> stops.count.get() > 0);
            ListView messages = chat.findViewById(R.id.lv_chat_messages);
            await(() -> listed(messages, "2") != null);
            assertEquals(1, stops.count.get());
        } finally {
            AudioRecorder.MAX_TIME = longest;
            EventBus.getDefault().unregister(stops);
        }
    }

    /** The chat's row on screen whose card (its name view nameId) shows the name, else null. */
    private static View card(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(nameId);
            if (shown != null && shown.isShown() && shown.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** + → 名片 → a person → confirm sends his card (kind 6): it shows in this chat and in the other account's, where a touch opens his card. */
    @Test
    public void aNameCardPickedFromThePlusPanelIsSentAndShowsInBothAccountsChats() throws Exception {
        ChatActivity chat = openChat(ALICE).get();
        chat.findViewById(R.id.btn_chat_more).performClick();
        View entry = chat.findViewById(R.id.tv_chat_name_card);
        assertTrue(Waits.onScreen(entry));
        assertEquals(chat.getString(R.string.chat_name_card), ((TextView) entry).getText().toString());
        touch(entry);
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.per_card) + "Bob", ((TextView) confirm.findViewById(R.id.tv_forward_txt)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        ListView mine = chat.findViewById(R.id.lv_chat_messages);
        assertTrue(Waits.await(() -> card(mine, R.id.dialogueNameCardName, "Bob") != null));
        assertEquals(6, ((ImMessage) mine.getAdapter().getItem(mine.getAdapter().getCount() - 1)).sdkMsgType);

        Waits.await(() -> false, 10);
        signOutOfTheEngine();
        signIn(ALICE);
        ListView hers = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        assertTrue(Waits.await(() -> card(hers, R.id.dialogueReceiveNameCardName, "Bob") != null));
        View received = card(hers, R.id.dialogueReceiveNameCardName, "Bob");
        assertEquals(hers.getContext().getString(R.string.per_card),
                ((TextView) received.findViewById(R.id.dialogueReceiveNameCardTitle)).getText().toString());
        // a touch opens his card: the account service looks up bob (no one's info is kept here, so it says so)
        touch(received.findViewById(R.id.dialogueReceiveNameCardLayout));
        toasted(R.string.personal_info_no_permission);
    }

    /** A name card that another person sends (the engine's receiveNameCard) shows his card's person, and a touch opens that card. */
    @Test
    public void aNameCardFromAnotherPersonArrivesAndATouchOpensItsCard() throws Exception {
        JniNative.receiveNameCard("sip:quinn@corp.example", "Quinn", "sip:bob@corp.example", "Bob");
        ListView messages = openChat("sip:quinn@corp.example").get().findViewById(R.id.lv_chat_messages);
        assertTrue(Waits.await(() -> card(messages, R.id.dialogueReceiveNameCardName, "Bob") != null));
        touch(card(messages, R.id.dialogueReceiveNameCardName, "Bob").findViewById(R.id.dialogueReceiveNameCardLayout));
        toasted(R.string.personal_info_no_permission);
    }

    /** The row of the work notices' list, laid out on the phone's screen, whose dot tells it unread. */
    private static View unreadDot(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0).findViewById(R.id.unread);
    }

    /** A work notice (the engine's receiveWorkNotice) arrives unread in its list, is read by touch and stays read when its list is opened again. */
    @Test
    public void aWorkNoticeArrivesUnreadIsReadByTouchAndStaysReadWhenItsListIsOpenedAgain() throws Exception {
        String hr = "sip:worknotify@corp.example";
        JniNative.receiveWorkNotice(hr, "HR", "{\"msg_body\":{\"title\":{\"zh\":\"Leave\",\"en\":\"Leave\"},"
                + "\"fromSystem\":{\"name_zh\":\"HR\",\"name_en\":\"HR\"}}}");
        Intent list = new Intent().putExtra("DialogueURI", hr);
        RecyclerView rows = Robolectric.buildActivity(WorkNotifyListActivity.class, list)
                .setup().get().findViewById(R.id.notify_list);
        assertTrue(Waits.await(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, unreadDot(rows).getVisibility());
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        assertTrue(Waits.await(() -> unreadDot(rows).getVisibility() == View.INVISIBLE));

        Waits.await(() -> false, 10);
        RecyclerView again = Robolectric.buildActivity(WorkNotifyListActivity.class, list)
                .setup().get().findViewById(R.id.notify_list);
        assertTrue(Waits.await(() -> again.getAdapter().getItemCount() == 1));
        assertEquals(View.INVISIBLE, unreadDot(again).getVisibility());
    }

    /** The owner's 通知群成员谁被移出 turns on by a touch and stays on when the group's settings are opened again. */
    @Test
    public void theOwnersSwitchForTellingWhoWasRemovedTurnsOnAndStaysOnWhenTheSettingsAreOpenedAgain() throws Exception {
        String group = newGroup(new GroupMemberInfo("sip:carol@corp.example", "Carol"));
        TextView tell = settings(group).findViewById(R.id.notification_of_kicked_members);
        assertTrue(tell.isShown());
        tell.performClick();
        assertTrue(Waits.await(() -> shadowOf(tell.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.icon_checkbox_enable));
        TextView reopened = settings(group).findViewById(R.id.notification_of_kicked_members);
        assertEquals(R.drawable.icon_checkbox_enable, shadowOf(reopened.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    /** The send bar of the chat's last row, on screen, else null. */
    private static ProgressBar bar(ListView messages) {
        View row = messages.getChildAt(messages.getAdapter().getCount() - 1 - messages.getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.dialogueSendProgress);
    }

    /** A sent 3 MB file (3 s at the engine) shows its bar moving while it is sent, and hides it once it is sent. */
    @Test
    public void aSentFilesBarMovesWhileItIsSentAndHidesOnceItIsSent() throws Exception {
        ChatActivity chat = openChat("sip:rita@corp.example").get();
        sendFile(chat, "report.zip", 3 << 20);

        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        assertTrue(Waits.await(() -> bar(messages) != null && bar(messages).isShown() && bar(messages).getProgress() > 0));
        assertTrue(Waits.await(() -> ((ImMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).fileState == 2
                && bar(messages) != null && bar(messages).getVisibility() == View.INVISIBLE));
    }

    // ---- a chat's earlier pages, its pinned message, an edited picture sent, a photo taken and offered ----

    /** Scrolls the list to its top and pulls it down by a finger, as far as a refresh needs. */
    private static void pullDown(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y + 60, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y + 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    private static List<String> numbered(int from, int to) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            texts.add("line " + i);
        }
        return texts;
    }

    /** The texts of the chat's rows on screen, top first: the list's children laid out within its bounds, as it stands. */
    private static List<String> rowsOnScreen(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.dialogueSendItemMessage);
            if (row.getBottom() > 0 && row.getTop() < list.getHeight() && text != null && text.isShown()) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    /** Waits until the rows on screen begin with the text, and hands them back. */
    private static List<String> onScreenFrom(ListView list, String first) throws InterruptedException {
        Waits.await(() -> !rowsOnScreen(list).isEmpty() && first.equals(rowsOnScreen(list).get(0)));
        return rowsOnScreen(list);
    }

    @Test
    public void aPullAtTheTopOfAChatShowsItsEarlierPagesAboveInTimeOrderUntilNoneIsLeft() throws Exception {
        // a chat of its own: the engine keeps the other tests' chats
        String peer = "sip:pete@corp.example";
        // a finger puts the screen in touch mode, as a phone's (the test's touches reach the views directly)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<ChatActivity> first = openChat(peer);
        for (String text : numbered(1, 45)) {
            send(first.get(), text);
        }
        await(() -> texts(first.get().findViewById(R.id.lv_chat_messages)).size() == 45);
        first.pause().stop().destroy();
        ChatActivity chat = openChat(peer).get();
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        await(() -> texts(list).size() == 20);
        assertEquals(numbered(26, 45), texts(list));
        // the engine's page (a fetch count of 0, as the room is entered) before the first row, then the rest
        pullDown(chat);
        await(() -> texts(list).size() == 40);
        assertEquals(numbered(6, 45), texts(list));
        // the page loaded shows, its earliest row at the top
        List<String> shown = onScreenFrom(list, "line 6");
        assertEquals(numbered(6, 5 + shown.size()), shown);
        pullDown(chat);
        await(() -> texts(list).size() == 45);
        assertEquals(numbered(1, 45), texts(list));
        shown = onScreenFrom(list, "line 1");
        assertEquals(numbered(1, shown.size()), shown);
        // none is left: the pull ends at once and the rows stay
        pullDown(chat);
        Waits.await(() -> false, 10);
        assertEquals(numbered(1, 45), texts(list));
        assertEquals(RefreshState.None,
                ((SmartRefreshLayout) chat.findViewById(R.id.srl_chat_messages)).getState());
    }

    /** A chat of its own, lines 1 to 45, opened again by a finger (the screen in touch mode): its 20 newest loaded. */
    private static ChatActivity chatOf45(String peer) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<ChatActivity> first = openChat(peer);
        for (String text : numbered(1, 45)) {
            send(first.get(), text);
        }
        await(() -> texts(first.get().findViewById(R.id.lv_chat_messages)).size() == 45);
        first.pause().stop().destroy();
        ChatActivity chat = openChat(peer).get();
        await(() -> texts(chat.findViewById(R.id.lv_chat_messages)).equals(numbered(26, 45)));
        return chat;
    }

    @Test
    public void aChatOpensWithItsNewestMessageAsTheLastRowOnScreen() throws Exception {
        ListView list = chatOf45("sip:tom@corp.example").findViewById(R.id.lv_chat_messages);
        Waits.await(() -> rowsOnScreen(list).contains("line 45"));
        List<String> shown = rowsOnScreen(list);
        assertEquals(numbered(46 - shown.size(), 45), shown);
    }

    @Test
    public void aPullWithNothingEarlierLeftKeepsTheChatWhereItWas() throws Exception {
        ChatActivity chat = chatOf45("sip:walt@corp.example");
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        pullDown(chat);
        await(() -> texts(list).size() == 40);
        pullDown(chat);
        await(() -> texts(list).size() == 45);
        List<String> shown = onScreenFrom(list, "line 1");
        // none is left: the pull ends, line 1 still at the top
        pullDown(chat);
        Waits.await(() -> false, 10);
        assertEquals(shown, rowsOnScreen(list));
    }

    @Test
    public void whileAFingerPullsAChatDownItsRowsStayOnScreenUnderTheHeader() throws Exception {
        ChatActivity chat = chatOf45("sip:xena@corp.example");
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        list.setSelection(0);
        List<String> shown = onScreenFrom(list, "line 26");
        // the finger down at the list's top, pulled past the header's height and held
        int[] at = new int[2];
        list.getLocationInWindow(at);
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 70, 0));
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 400, 0));
        View header = ((ViewGroup) chat.findViewById(R.id.srl_chat_messages)).getChildAt(0);
        assertTrue(Waits.onScreen(header));
        assertEquals(shown, rowsOnScreen(list));
        int[] headerAt = new int[2];
        header.getLocationInWindow(headerAt);
        list.getLocationInWindow(at);
        assertTrue(at[1] >= headerAt[1] + header.getHeight());
    }

    @Test
    public void aPinnedMessagesBarShowsItInTheListByATouchAndTheMenuUnpinsIt() throws Exception {
        String group = newGroup(new GroupMemberInfo("sip:kim@corp.example", "Kim"));
        // touched by a finger: the screen in touch mode, as a phone's
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent open = new Intent().putExtra("DialogueURI", group).putExtra("ChatType", 1);
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, open).setup();
        List<String> sent = numbered(1, 25);
        sent.set(0, "pin me");
        for (String text : sent) {
            send(first.get(), text);
        }
        await(() -> texts(first.get().findViewById(R.id.lv_chat_messages)).containsAll(sent));
        touch(longPress(first.get(), "pin me").findViewById(R.id.ll_menu_top));
        assertTrue(Waits.onScreen(first.get().findViewById(R.id.tv_chat_top_msg)));
        first.pause().stop().destroy();

        // reopened, the pinned message is older than the rows shown; a touch on the bar shows it in the list
        ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ListView list = again.get().findViewById(R.id.lv_chat_messages);
        await(() -> texts(list).size() == 20);
        TextView bar = again.get().findViewById(R.id.tv_chat_top_msg);
        assertTrue(Waits.onScreen(bar));
        assertEquals("pin me", bar.getText().toString());
        touch(bar);
        await(() -> texts(list).contains("pin me"));
        assertEquals(sent, texts(list));
        List<String> shown = onScreenFrom(list, "pin me");
        assertEquals(sent.subList(0, shown.size()), shown);

        // its menu's top unpins it: the bar goes, also once reopened
        touch(longPress(again.get(), "pin me").findViewById(R.id.ll_menu_top));
        await(() -> bar.getVisibility() == View.GONE);
        again.pause().stop().destroy();
        ChatActivity last = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        await(() -> texts(last.findViewById(R.id.lv_chat_messages)).size() == 20);
        Waits.await(() -> false, 10);
        assertEquals(View.GONE, last.findViewById(R.id.tv_chat_top_msg).getVisibility());
    }

    @Test
    public void aPictureEditedInTheViewerGoesToThePickedPersonsChat() throws Exception {
        // a chat of its own, whose one picture the viewer shows: the engine keeps the other tests' chats
        ChatActivity chat = openChat("sip:vera@corp.example").get();
        chat.findViewById(R.id.btn_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_pictures).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, 120,
                new Intent().putExtra("selectedImgs", new String[] {picture("to-edit.png", 30, 20)}));
        View sentPicture = shownIn(chat.findViewById(R.id.lv_chat_messages), R.id.dialogueSendItemImage);
        assertTrue(sentPicture.hasOnClickListeners());
        touch(sentPicture);
        NewImageViewActivity viewer = opened(NewImageViewActivity.class);
        // a finger held on the picture's page (the picture view takes its own long press): its menu, whose 编辑 opens the editor
        View[] page = new View[1];
        // (the single picture's view of the same id shows until the page is built)
        assertTrue(Waits.await(() -> (page[0] = shown(viewer.getWindow().getDecorView(), R.id.iv_image)) instanceof SubsamplingScaleImageView
                && ((SubsamplingScaleImageView) page[0]).hasImage()));
        // the screen draws the page until the picture view has loaded its tiles and placed the picture, before the finger comes
        Canvas screen = new Canvas(Bitmap.createBitmap(page[0].getWidth(), page[0].getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(Waits.await(() -> {
            page[0].draw(screen);
            return ((SubsamplingScaleImageView) page[0]).isReady();
        }));
        float x = page[0].getWidth() / 2f, y = page[0].getHeight() / 2f;
        page[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        page[0].dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, x, y, 0));
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView edit = menu.findViewById(R.id.btn_menu4);
        assertTrue(edit.isShown());
        assertEquals(viewer.getString(R.string.str_edit), edit.getText().toString());
        edit.performClick();
        ShadowActivity.IntentForResult[] editing = new ShadowActivity.IntentForResult[1];
        // (the screens started for a result before it, the viewer too, are passed over)
        assertTrue(Waits.await(() -> (editing[0] = shadowOf(viewer).getNextStartedActivityForResult()) != null
                && IMGEditActivity.class.getName().equals(editing[0].intent.getComponent().getClassName())));
        Activity editor = Robolectric.buildActivity(IMGEditActivity.class, editing[0].intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // done
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        ChoseActivity chose = opened(ChoseActivity.class);
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        String edited = editing[0].intent.getStringExtra("IMAGE_SAVE_PATH");
        Waits.await(() -> false, 10);
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        ListView his = openChat(ME).get().findViewById(R.id.lv_chat_messages);
        await(() -> his.getAdapter().getCount() > 0 && ((ImMessage) his.getAdapter()
                .getItem(his.getAdapter().getCount() - 1)).isImgMsg());
        assertTrue(new File(edited).length() > 0);
    }

    @Test
    public void thePanelsTakePictureOpensTheCameraAndThePictureHandedBackIsSent() throws Exception {
        ChatActivity chat = openChat(ALICE).get();
        touch(chat.findViewById(R.id.btn_chat_more));
        TextView take = chat.findViewById(R.id.tv_chat_take_picture);
        assertTrue(Waits.onScreen(take));
        assertEquals(chat.getString(R.string.str_take_photo), take.getText().toString());
        touch(take);
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(TakePictureActivity.class.getName(), camera.intent.getComponent().getClassName());
        String photo = picture("taken.jpg", 48, 64);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("editBeforeImgUri", photo));
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        await(() -> messages.getAdapter().getCount() > 0 && photo.equals(((ImMessage)
                messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).filePath));
    }

    /** The phone's camera folder, as the media store lists it: one picture, taken a minute ago. */
    public static class Gallery extends ReadOnlyProvider {
        static volatile String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
            cursor.addRow(new Object[] {path, System.currentTimeMillis() / 1000 - 60});
            return cursor;
        }
    }

    @Test
    public void openingThePanelOffersAPictureTakenAMinuteAgoAndATouchSendsIt() throws Exception {
        // a camera's photo (a JPEG that the host decodes: its Bitmap.compress writes none of this size), offered cropped in a
        // window of 50 dp, whatever the picture's size, that fits between its top, 115 dp above the panel, and the input bar
        Gallery.path = new File(MoaGlobalVarManager.getAppContext().getFilesDir(), "a-minute-ago.jpg").getPath();
        ImageIO.write(new BufferedImage(3000, 4000, BufferedImage.TYPE_INT_RGB), "jpg", new File(Gallery.path));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ChatActivity chat = openChat(ALICE).get();
        touch(chat.findViewById(R.id.btn_chat_more));
        PopupWindow offer = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(offer != null && offer.isShowing());
        ImageView image = offer.getContentView().findViewById(R.id.image);
        assertTrue(Waits.await(() -> image.getDrawable() instanceof BitmapDrawable) && Waits.onScreen(image));
        View window = image.getRootView(), bar = (View) chat.findViewById(R.id.btn_chat_more).getParent();
        assertTrue(window.getWidth() == DisplayUtil.dip2px(50) && window.getHeight() == DisplayUtil.dip2px(50));
        assertTrue(window.getHeight() + bar.getHeight() <= DisplayUtil.dip2px(115));
        // on the screen, above the input bar
        int[] panel = new int[2];
        chat.findViewById(R.id.btn_chat_more).getLocationOnScreen(panel);
        int top = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
        assertTrue(top >= 0 && top + window.getHeight() <= panel[1]);
        touch(image);
        assertFalse(offer.isShowing());
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        await(() -> messages.getAdapter().getCount() > 0 && Gallery.path.equals(((ImMessage)
                messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).filePath));
    }

    // ---- what a public account publishes reaches its followers ----

    /**
     * A followed account publishes 17 texts, then a text, a picture and an article of two entries: its chat, opened from the
     * 公众号 list, shows the text's words, the picture and both entries, and a touch on the second opens the browser with its
     * link; details → 查看历史消息 lists the latest page, a pull up the earlier ones. An account that does not follow it gets nothing.
     */
    @Test
    public void whatAFollowedPublicAccountPublishesShowsInItsChatAndItsHistory() throws Exception {
        String press = "pubacc-press@corp.example";
        PubAccount account = new PubAccount();
        account.uri = press;
        account.name = "Press room";
        JniNative.registerPubAccount(account, true);
        checkFollowed(press);
        for (int i = 0; i < 17; i++) {
            JniNative.publish(press, "old news " + i, null, null);
        }
        JniNative.publish(press, "Welcome aboard", null, null);
        JniNative.publish(press, null, picture("poster.png", 60, 40), null);
        List<PubAccountMsg> articles = new ArrayList<>();
        for (String title : Arrays.asList("Headline", "Second story")) {
            PubAccountMsg article = new PubAccountMsg();
            article.title = title;
            article.summary = "About " + title;
            article.img = picture(title.length() + ".png", 80, 32);
            article.link = "http://127.0.0.1/" + title.length() + ".html";
            articles.add(article);
        }
        JniNative.publish(press, null, null, articles);

        PubAcctListActivity list = Robolectric.buildActivity(PubAcctListActivity.class).setup().get();
        ListView accounts = list.findViewById(R.id.lv_pubacc_list);
        await(() -> listed(accounts).contains(press));
        accounts.getAdapter().getView(listed(accounts).indexOf(press), null, new FrameLayout(list)).performClick();
        PubAccMsgActivity chat = opened(PubAccMsgActivity.class);
        ListView rows = chat.findViewById(R.id.lv_pubacc_chatting);
        await(() -> chat.chattingListAdapter.getCount() >= 3);
        int last = chat.chattingListAdapter.getCount() - 1;
        assertEquals("Welcome aboard", ((TextView) chat.chattingListAdapter.getView(last - 2, null, rows).findViewById(R.id.tv_msg)).getText().toString());
        View picture = chat.chattingListAdapter.getView(last - 1, null, rows);
        assertTrue(picture.findViewById(R.id.tv_unknow_msg) == null);
        await(() -> ((ImageView) picture.findViewById(R.id.iv_pic)).getDrawable() != null);
        // the article's row, on screen at the bottom of the chat: the first entry's title over its picture, the second's slot
        View[] article = new View[1];
        await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView headline = rows.getChildAt(i).findViewById(R.id.title_textview_in_image);
                article[0] = headline != null && "Headline".contentEquals(headline.getText()) ? rows.getChildAt(i) : article[0];
            }
            return article[0] != null && slot(article[0], "Second story") != null;
        });
        assertTrue(Waits.onScreen(article[0].findViewById(R.id.title_textview_in_image)));
        View second = slot(article[0], "Second story");
        touchShown(second);
        Intent browser = Waits.started(ZircoBrowserActivity.class);
        assertEquals("http://127.0.0.1/12.html", ((LinkMessageContent) browser.getSerializableExtra("linkMsg")).getLinkUrl());

        // details → 查看历史消息: the latest page (18) of the 20, newest first; a pull up adds the two earlier ones
        chat.findViewById(R.id.btn_sumbit).performClick();
        PubAccDetailsActivity details = opened(PubAccDetailsActivity.class);
        details.findViewById(R.id.btn_view_history_info).performClick();
        PubAccMsgHisActivity history = opened(PubAccMsgHisActivity.class);
        await(() -> history.chattingListAdapter.getCount() == 18);
        ImMessage newest = (ImMessage) history.chattingListAdapter.getItem(0);
        assertEquals(2, newest.getPubAccMsgType());
        assertEquals(2, newest.pubAccountMsgArrayList.size());
        history.onLoadMore();
        await(() -> history.chattingListAdapter.getCount() == 20);
        assertEquals("old news 0", ((ImMessage) history.chattingListAdapter.getItem(19)).content);

        // the app hands on what arrives in batches, up to two seconds late: his account's twenty are handed on before he
        // signs out, else they reach the chat that Bob opens next
        await(() -> captured.handedOn.stream().filter(press::equals).count() >= 20);
        // Bob follows none: what the account publishes does not reach his chat with it
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        JniNative.publish(press, "Only for followers", null, null);
        MessageHelper.startPubAccMsgActivity(chat, press, false);
        PubAccMsgActivity his = opened(PubAccMsgActivity.class);
        assertFalse(Waits.await(() -> his.chattingListAdapter.getCount() > 0, 20));
    }

    /** The slot of an article row that shows the title, beside its top one. */
    private static View slot(View row, String title) {
        ViewGroup content = row.findViewById(R.id.chatting_content_ll);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            TextView shown = content.getChildAt(i).findViewById(R.id.title);
            if (content.getChildAt(i).getId() != R.id.topSlot && shown != null && title.contentEquals(shown.getText())) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The workbench's 转发 of a page to Bob (issues 113, 117): the frame console's stand-in shares its card from the asker,
     * signed in on the login screen under his name in the user center, so that it is the last row of his chat with Bob and
     * of Bob's chat with him.
     */
    @Test
    @Config(application = ICenterApp.class)
    public void theWorkbenchsForwardOfAPagePutsItsCardInThePickedPersonsChat() throws Exception {
        SSOStandInServer.knowUser("10171", "张三", "Zhang San", "", "");
        HomeActivity home = home("10171");
        // the frame console's stand-in is the class's config server (config.server stays set for the later tests)
        H5WorkbenchParams params = new H5WorkbenchParams();
        params.setBaseUrl("https://127.0.0.1/weekly-report");
        params.setTitle("Weekly report");
        WorkbenchWebViewActivity page = Robolectric.buildActivity(WorkbenchWebViewActivity.class,
                new Intent().putExtra("workbenchdetail_params", new Gson().toJson(params))).setup().get();
        // the page's callHandler('h5ShareByNative'): its 转发 opens the person picker, where Bob is picked
        WebView webView = (WebView) ((FrameLayout) page.findViewById(cn.com.talletia.app.html.R.id.flVideoContainer)).getChildAt(0);
        Object nativeSide = shadowOf(webView).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(nativeSide, "h5ShareByNative", "{}", "js_1");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "bob", "Bob", null, null)))));
        String forwarded = page.getString(cn.com.talletia.app.html.R.string.h5_comm_forward_success);
        await(() -> forwarded.equals(ShadowToast.getTextOfLatestToast()));
        Predicate<ListView> endsWithTheCard = chat -> {
            await(() -> chat.getAdapter() != null && texts(chat).stream().anyMatch(text -> text != null && text.contains("https://127.0.0.1/weekly-report")));
            int row = texts(chat).size() - 1;
            return texts(chat).get(row).contains("https://127.0.0.1/weekly-report")
                    && chat.getAdapter().getView(row, null, chat).findViewById(R.id.work_share_layout).getVisibility() == View.VISIBLE;
        };
        assertTrue(endsWithTheCard.test(openChat("sip:bob@corp.example").get().findViewById(R.id.lv_chat_messages)));
        SignIn.signOut(home);
        signOutOfTheEngine();
        signIn("sip:bob@corp.example");
        assertTrue(endsWithTheCard.test(openChat("sip:10171@corp.example").get().findViewById(R.id.lv_chat_messages)));
    }
}
