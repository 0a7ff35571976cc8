/*
 * Tests the public-account details screen around a FollowedPubAccount rule for one URI, whose
 * follow() returns the account that the tests then adjust. Each setting change is checked twice.
 * First, the touched entry's end drawable must change. Then a second PubAccDetailsActivity built
 * for the same URI must show the enabled checkbox resource, so the setting outlives the first
 * screen. Each toggle is touched again to bring back the off drawable. One test signs in for real
 * and waits for both the message box and the followed-account list event before following. The
 * last drives the more menu and its confirm dialog to an unfollow.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.FollowedPubAccount;
import com.talletia.softda.host.Waits;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.PubAccountListArrivedEvent;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubAccDetailsActivityTest {

    private static final String URI = "pubacc-news@example.org";

    /**
     * The rule is given the same URI that each test passes to the screen as PUB_ACC_ID.
     */
    @Rule
    public final FollowedPubAccount followed = new FollowedPubAccount(URI);

    @Test
    public void showsAFollowedAccountMutesItAndOpensItsHistoryAndItsChat() throws InterruptedException {
        followed.follow().description = "Company news";

        Application app = ApplicationProvider.getApplicationContext();
        PubAccDetailsActivity activity = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_pubacc_name)).getText().toString());
        // a followed account is not offered the follow button
        assertFalse(activity.findViewById(R.id.btn_pay_attention).isShown());

        // a touch on 消息免打扰 mutes the account: its checkbox turns on, and a reopened screen shows it on
        TextView mute = activity.findViewById(R.id.btn_view_msg_on);
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the checkbox at
        // the end of the row. The object is kept so that a change can be checked by identity after
        // the touch.
        Drawable off = mute.getCompoundDrawables()[2];
        mute.performClick();
        // The touch's effect is waited for, not assumed to be immediate; a different drawable
        // object means the checkbox was redrawn.
        assertTrue(Waits.await(() -> mute.getCompoundDrawables()[2] != off));
        PubAccDetailsActivity reopened = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        // The reopened screen loads the muted setting on its own, checked by the resource its
        // drawable was created from.
        assertEquals(R.drawable.icon_checkbox_enable, shadowOf(((TextView) reopened.findViewById(R.id.btn_view_msg_on))
                .getCompoundDrawables()[2]).getCreatedFromResId());
        // The second touch unmutes, and the wait checks that the original drawable object is back.
        mute.performClick();
        assertTrue(Waits.await(() -> mute.getCompoundDrawables()[2] == off));

        activity.findViewById(R.id.btn_view_history_info).performClick();
        // The history and chat entries each start an activity with the URI, under PUB_ACC_ID and
        // DialogueURI respectively.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgHisActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(URI, history.getStringExtra("PUB_ACC_ID"));

        activity.findViewById(R.id.btn_view_pubacc_msg).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(URI, chat.getStringExtra("DialogueURI"));
    }

    /** The sign-in's list of followed accounts has reached the app's cache. */
    public static class Listed {
        volatile boolean listed;

        @Subscribe
        public void on(PubAccountListArrivedEvent event) {
            listed = true;
        }
    }

    @Test
    public void signedInKeepsAFollowedAccountInTheChatBoxByTouch() throws Exception {
        ARouter.init(ApplicationProvider.getApplicationContext());
        Realm.init(ApplicationProvider.getApplicationContext());
        Listed listed = new Listed();
        // The subscriber is registered before sign-in, so the arrival event cannot be missed.
        EventBus.getDefault().register(listed);
        SignIn.engine("sip:me@corp.example");
        // at sign-in the engine gives the account its message box: the details offer 保存到聊天框
        assertTrue(Waits.await(() -> ChatBoxDataCache.getMsgBox() != null));
        // the app replaces its followed accounts with the sign-in's list on a thread of its own: an account followed before
        // that list is in would be dropped, and the details would not offer the chat box
        assertTrue(Waits.await(() -> listed.listed));
        // It is unregistered once the event is seen, so it does not stay on the default bus after
        // the test.
        EventBus.getDefault().unregister(listed);
        // followed after the sign-in, whose loaded list of followed accounts is the engine's
        followed.follow();

        Application app = ApplicationProvider.getApplicationContext();
        PubAccDetailsActivity activity = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        TextView chatBox = activity.findViewById(R.id.btn_view_chatbox);
        assertTrue(Waits.onScreen(chatBox));
        assertEquals(activity.getString(R.string.str_chat_setting_chatbox), chatBox.getText().toString());
        Drawable out = chatBox.getCompoundDrawables()[2];
        chatBox.performClick();
        // As with muting, a changed drawable object shows that the touch took effect.
        assertTrue(Waits.await(() -> chatBox.getCompoundDrawables()[2] != out));
        PubAccDetailsActivity reopened = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        assertEquals(R.drawable.icon_checkbox_enable, shadowOf(((TextView) reopened.findViewById(R.id.btn_view_chatbox))
                .getCompoundDrawables()[2]).getCreatedFromResId());
        chatBox.performClick();
        assertTrue(Waits.await(() -> chatBox.getCompoundDrawables()[2] == out));
        // This test is the only one here that signs in, and the class has no @After, so it signs
        // out itself.
        LoginManager.getInstance().logout();
    }

    /**
     * The more button shows the menu at the bottom, its 不再关注 on screen (a private account is offered it alone); its
     * touch asks to confirm, and the confirm's touch unfollows the account at the engine: the screen closes with result 1.
     */
    @Test
    public void unfollowsByTouchThroughTheMoreMenuAndItsConfirm() throws InterruptedException {
        PubAccount account = followed.follow();
        // Type 2 makes this the private account that the menu's comment describes; registering it
        // again with the engine passes the change on.
        account.type = 2;
        JniNative.registerPubAccount(account, true);

        Application app = ApplicationProvider.getApplicationContext();
        PubAccDetailsActivity activity = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        activity.findViewById(R.id.btn_sumbit).performClick();
        TextView unfollow = ShadowDialog.getLatestDialog().findViewById(R.id.btn_defriending);
        assertTrue(Waits.onScreen(unfollow));
        assertEquals(activity.getString(R.string.str_pubacc_not_attention), unfollow.getText().toString());
        // For this account the share-card entry is not shown, leaving unfollow as the only entry.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_pub_card).isShown());

        unfollow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text is the formatted tip with the account's name filled in.
        assertEquals(activity.getString(R.string.str_pubacc_cancel_attention_tips, "News"),
                ((TextView) confirm.findViewById(R.id.tv_dlg_unlogin)).getText().toString());
        TextView commit = confirm.findViewById(R.id.btn_commit);
        assertTrue(Waits.onScreen(commit));
        commit.performClick();
        assertTrue(Waits.await(activity::isFinishing));
        assertEquals(1, shadowOf(activity).getResultCode());
        // After the unfollow, the URI is gone from the cache's list of followed accounts.
        assertFalse(PsModuleDatacache.pubAccUriList.contains(URI));
    }
}
