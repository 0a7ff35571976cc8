package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.host.FollowedPubAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubAccDetailsActivityTest {

    private static final String URI = "pubacc-news@example.org";

    @Rule
    public final FollowedPubAccount followed = new FollowedPubAccount(URI);

    @Test
    public void showsAFollowedAccountAndOpensItsHistoryAndItsChat() {
        followed.follow().description = "Company news";

        Application app = ApplicationProvider.getApplicationContext();
        PubAccDetailsActivity activity = Robolectric.buildActivity(PubAccDetailsActivity.class,
                new Intent(app, PubAccDetailsActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_pubacc_name)).getText().toString());
        // a followed account is not offered the follow button
        assertFalse(activity.findViewById(R.id.btn_pay_attention).isShown());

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
