/*
 * Signs a user in to the messaging engine, creates a group with two other members, opens that
 * group's settings and its chat, and renames the group through the rename screen that the settings
 * start. The steps share state through the singletons that the test sets up: the global app
 * holders, the group controller as the group manager's observer, the name table and the group data
 * cache. Notice answers reach the test over EventBus, where NoticeAnswers counts them. The chat is
 * paused and stopped before the rename and restarted after it, and only then is its title checked.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_groupmodule.event.CheckBulletinCallBackEvent;
import com.talletia.softda.util.MoaGlobalVarManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A group's chat settings, signed in against the messaging engine's stand-in (JniNative): they ask for
 * the group's notice once, and the group is renamed by touch from them; its open chat shows the new name on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GroupRenameByTouchTest {

    /** The answers to the notice checks, as the group's screens hear them. */
    public static class NoticeAnswers {
        /**
         * Atomic because the count is read on the test's thread while the subscriber may run on
         * whichever thread posts the event.
         */
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void on(CheckBulletinCallBackEvent event) {
            count.incrementAndGet();
        }
    }

    @After
    public void tearDown() {
        // Ends the engine session and stops Koin, so the next test's app can start Koin again.
        LoginManager.getInstance().logout();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSettingsAskForTheNoticeOnceAndTheGroupNameRowOpensTheRenameScreenWhoseSaveRenamesTheGroupAndItsChatsTitle() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setApplication(app);
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        Realm.init(app);
        GroupModuleController.init(app);
        GroupManager.getInstance().setObserver(GroupModuleController.getInstance());
        for (String name : Arrays.asList("me", "carol", "dave")) {
            GroupModuleNameUtil.addName("sip:" + name + "@corp.example", name);
        }
        SignIn.engine("sip:me@corp.example");
        assertTrue(await(() -> LoginManager.getInstance().isLoginSuccess()));
        GroupModuleController.getInstance().createGroup(new ArrayList<>(Arrays.asList(
                new GroupMemberInfo("sip:carol@corp.example", "carol"), new GroupMemberInfo("sip:dave@corp.example", "dave"))));
        // The cache must hold only this group, because the first entry is taken as the one just
        // created.
        assertTrue(await(() -> !GroupModuleDataCache.getGroupList().isEmpty()));
        GroupInfo group = GroupModuleDataCache.getGroupList().get(0);
        NoticeAnswers answers = new NoticeAnswers();
        EventBus.getDefault().register(answers);

        // the chat's settings entry opens them with the room's address
        GroupChatSettingActivity settings = Robolectric.buildActivity(GroupChatSettingActivity.class,
                new Intent(app, GroupChatSettingActivity.class).putExtra("DialogueURI", group.groupUri).putExtra("chatType", 1)).setup().get();
        assertTrue(onScreen(settings.findViewById(R.id.rl_group_name)));
        // the engine's answer is the latest notice: the screen asks once and stays
        assertTrue(await(() -> answers.count.get() >= 1));
        // Twenty rounds of 50 ms give about a second in which a second answer would show up; false
        // means the count stayed at one.
        assertFalse(await(() -> answers.count.get() > 1, 20));
        EventBus.getDefault().unregister(answers);
        assertFalse(settings.isFinishing());
        // Checks that the name row shows the label's own value.
        assertEquals(settings.getString(R.string.str_group_name), ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
        // the group's chat, open beneath its settings
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("DialogueURI", group.groupUri).putExtra("ChatType", 1)).setup().pause().stop();
        TextView title = chat.get().findViewById(R.id.tv_title_name);
        // The title must not already read Project X, so the final check proves that the rename
        // changed it.
        assertFalse("Project X".contentEquals(title.getText()));
        // ARouter starts the rename screen from its own thread, so the test waits for that intent
        // and passes over any others.
        settings.findViewById(R.id.rl_group_name).performClick();

        Intent next = Waits.started(ModifyGroupNameActivity.class);
        // Built from the intent the settings started, so the rename screen gets the extras they
        // put in.
        ModifyGroupNameActivity rename = Robolectric.buildActivity(ModifyGroupNameActivity.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("Project X");
        TextView save = rename.findViewById(R.id.btn_sumbit);
        // The save button must show the save string's value.
        assertEquals(rename.getString(R.string.str_group_name_save), save.getText().toString());
        assertTrue(onScreen(save));
        save.performClick();

        // The rename is done once the cached group carries the new name.
        assertTrue(await(() -> "Project X".equals(GroupModuleDataCache.get(group.groupUri).groupName)));
        // back at the front, the chat shows the new name
        chat.restart().resume();
        // The restart and resume of the stopped chat must refresh its title from the renamed
        // group.
        assertEquals("Project X", title.getText().toString());
    }
}
