/*
 * Tests the join-meeting screen by typing a number into its field and clicking join. It then reads
 * the call state the click left on the conference manager singleton. There is no shared setup, so
 * each test sets the app context and grants camera and microphone itself. tearDown stops Koin so
 * that the next test's app can start it again. The second test checks that the screen can be built
 * again after a join whose number contains a colon.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class UcspJoinMeetingActivityTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theJoinButtonJoinsTheMeetingOfTheNumberTyped() {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UcspJoinMeetingActivity activity = Robolectric.buildActivity(UcspJoinMeetingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_number)).setText("9 1234 5678");

        // The assertions below read the manager right after this click, with no looper idling in
        // between.
        activity.findViewById(R.id.btn_join_meeting).performClick();

        // joinConf has handed the call to the conference engine: a join by number, with video
        assertTrue(UcspManager.getInstance().isJoinMeeting());
        // The expected values are compared as the manager reports them; the comment above says
        // what they stand for.
        assertEquals(1, UcspManager.getInstance().getJoinMeetingType());
        assertEquals(2, UcspManager.getInstance().getTempMediaType());
    }

    /** A number with a colon joined, then the join screen opened again without a number: it opens. */
    @Test
    public void theJoinScreenOpensAgainAfterANumberWithAColon() {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UcspJoinMeetingActivity activity = Robolectric.buildActivity(UcspJoinMeetingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_number)).setText("sip:91234@corp.example");
        activity.findViewById(R.id.btn_join_meeting).performClick();

        // A second instance is built in the same test, sharing the manager singleton that the
        // first join changed. The check is that its join button is shown.
        UcspJoinMeetingActivity again = Robolectric.buildActivity(UcspJoinMeetingActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.btn_join_meeting).isShown());
    }
}
