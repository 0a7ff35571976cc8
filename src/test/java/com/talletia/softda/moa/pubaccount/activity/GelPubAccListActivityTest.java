package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.modules.message.MessageHelper;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GelPubAccListActivityTest {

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
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        int position = list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP_PUSH, chat.getStringExtra("DialogueURI"));
    }
}
