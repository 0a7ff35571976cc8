package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubAcctListActivityTest {

    private static final String URI = "pubacc-news@example.org";

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    @After
    public void forgetAccount() {
        PsModuleDatacache.pubAccUriList.remove(URI);
        PsModuleDatacache.publicAccountMap.remove(URI);
    }

    @Test
    public void listsTheFollowedAccountsAndARowOpensItsChat() throws InterruptedException {
        PubAccount account = new PubAccount();
        account.uri = URI;
        account.name = "News";
        account.enName = "News";
        PsModuleDatacache.addPubAccountData(account);
        PsModuleDatacache.pubAccUriList.add(URI);

        Application app = ApplicationProvider.getApplicationContext();
        PubAcctListActivity activity = Robolectric.buildActivity(PubAcctListActivity.class,
                new Intent(app, PubAcctListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_pubacc_list);
        // the followed accounts are read on a worker thread and handed to the screen
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("News", ((TextView) row.findViewById(R.id.tv_pubacc_list_item_name)).getText().toString());
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(URI, chat.getStringExtra("DialogueURI"));
    }
}
