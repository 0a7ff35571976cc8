package com.talletia.softda.call;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.host.Words;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.util.MoaGlobalVarManager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A voice call placed from a chat, signed in against the messaging engine's stand-in (JniNative). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CallingActivityTest {

    private static final String BOB = "sip:bob@corp.example";

    /** The call's screen of the test. */
    private ActivityController<CallingActivity> screen;

    /** The call's screen closes (a call that runs refuses the next) and the account signs out. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginManager.getInstance().logout();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aVoiceCallRequestsTheCalleeAndItsScreenShowsItsControlsWords() throws Exception {
        Application app = signIn();

        // a voice call message's tap in the chat (DialogueMessageAdapter) calls the peer this way
        MainService.voipCallOut(BOB, -2, app, 2);
        screen = Robolectric.buildActivity(CallingActivity.class, Waits.started(CallingActivity.class)).setup();
        CallingActivity call = screen.get();

        assertTrue(ShadowLog.getLogsForTag("SDK CallManager").stream().anyMatch(log -> log.msg.startsWith("createCall callUri[" + BOB + "]")));
        int[][] shown = {{R.id.calling_cancel, R.string.cancel}, {R.id.tv_mic_mute2_green, R.string.ucsp_mic_on},
                {R.id.tv_loud_speaker2, R.string.speaker_mode_off}};
        for (int[] control : shown) {
            TextView view = call.findViewById(control[0]);
            assertEquals(call.getString(control[1]), view.getText().toString());
            assertTrue(call.getResources().getResourceEntryName(control[0]), onScreen(view));
        }
    }

    @Test
    @Config(qualifiers = "en")
    public void aVideoCallSaysInWordsThatItWaitsForTheCallee() throws Exception {
        Application app = signIn();
        // a video call message's tap in the chat calls the peer this way
        MainService.voipCallOut(BOB, -3, app, 2);
        screen = Robolectric.buildActivity(CallingActivity.class, Waits.started(CallingActivity.class)).setup();
        CallingActivity call = screen.get();

        TextView status = call.findViewById(R.id.tv_call_status);
        Words.shows(call, R.string.vedio_calling_out, status.getText());
        assertTrue(onScreen(status));
    }

    /** Signed in to the messaging engine's stand-in, as the message module's login does. */
    private static Application signIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setApplication(app);
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        Realm.init(app);
        SignIn.engine("sip:me@corp.example");
        assertTrue(await(() -> LoginManager.getInstance().getLoginStatus() == 0));
        return app;
    }
}
