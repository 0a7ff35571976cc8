package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
public class PubAccDetailsActivityTest {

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
    public void showsAFollowedAccountAndOpensItsHistoryAndItsChat() {
        PubAccount account = new PubAccount();
        account.uri = URI;
        account.name = "News";
        account.enName = "News";
        account.description = "Company news";
        PsModuleDatacache.addPubAccountData(account);
        PsModuleDatacache.pubAccUriList.add(URI);

        Application app = ApplicationProvider.getApplicationContext();
        PubAccDetailsActivity activity = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_pubacc_name)).getText().toString());

        activity.findViewById(R.id.btn_view_history_info).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgHisActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(URI, history.getStringExtra("PUB_ACC_ID"));

        activity.findViewById(R.id.btn_view_pubacc_msg).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PubAccMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(URI, chat.getStringExtra("DialogueURI"));
    }
}
