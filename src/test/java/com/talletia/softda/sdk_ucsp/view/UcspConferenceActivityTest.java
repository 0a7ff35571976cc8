/*
 * Drives the conference screen along the same path the engine takes. A test builds a call model
 * and posts it to the manager's notice handler. It then takes the intent that the handler started
 * and builds the activity from it with Robolectric. setUp grants camera and microphone and clears
 * the tip flags, so each test starts with no tip seen unless it sets a flag itself. tearDown
 * destroys any screen that was built and stops Koin. Later notices reuse the model the manager
 * kept, so they must follow callBegins in the same test.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conference screen as the engine's call-begun notice opens it: each state inflates the layout of its own ViewStub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class UcspConferenceActivityTest {

    /**
     * Set only by callBegins. It stays null in a test that never builds the screen, which is why
     * tearDown checks it first.
     */
    private ActivityController<UcspConferenceActivity> controller;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        // Camera and microphone are granted in the shadow application before any call starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // a user's first meeting: no tip seen yet (the preferences are cached across the tests of a JVM)
        for (String key : new String[] {"isNotFirstEnterMeeting", "key_show_speaker_tips", "key_show_member_tips", "key_show_mic_tips"}) {
            // A test that wants a returning user sets its own flag after this loop has cleared it.
            PreferenceUtil.removeKey(key);
        }
    }

    @After
    public void tearDown() {
        try {
            if (controller != null) {
                // Pause, stop and destroy run in lifecycle order, so the screen is gone before
                // Koin is stopped.
                controller.pause().stop().destroy();
            }
        } finally {
            // Koin is stopped in finally so it stops even when tearing the screen down throws. A
            // Koin context left running would make the next test's start of Koin fail.
            GlobalContextExtKt.stopKoin();
        }
    }

    /** The engine's notice that a call has begun (event 2), which opens the conference screen. */
    private UcspConferenceActivity callBegins(int direction, int callType, int mediaType, String groupUri, boolean secondaryVideo) {
        // Only the arguments vary between calls: the ID, owner and inviter are fixed, and the
        // owner and inviter share one URI.
        CallModel model = new CallModel();
        model.callID = "call-1";
        model.callDirection = direction;
        model.callType = callType;
        model.mediaType = mediaType;
        model.chatRoomUri = groupUri;
        model.ownerUri = "sip:10001@talletia.com";
        model.inviterUri = "sip:10001@talletia.com";
        model.isHasSecondaryVideo = secondaryVideo;
        // the engine hands its member lists, empty before anyone has joined
        model.curMemberList = new ArrayList<>();
        model.memberListTalking = new ArrayList<>();
        model.memberListManager = new ArrayList<>();
        model.memberInfo = new HashMap<>();
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = 2;
        para.theCallModelInfo = model;
        UcspManager.getInstance().onCallEventNotify(para);
        // The handler opens the screen by starting an intent. The test takes the next started
        // intent from the shadow application and checks that it names the conference activity.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(UcspConferenceActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from that intent, so it sees the extras the engine's path put there.
        // setup runs create, start and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(UcspConferenceActivity.class, started);
        return controller.setup().get();
    }

    @Test
    public void anIncomingGroupVideoCallRingsWithItsAnswerControl() {
        UcspConferenceActivity activity = callBegins(2, 2, 2, "group-1", false);

        View ringing = activity.findViewById(R.id.layout_conf_ringing_container);
        View answer = ringing.findViewById(R.id.frame_ringing_hang_on);
        View decline = ringing.findViewById(R.id.frame_ringing_hang_off);
        // The answer and decline controls must both be laid out on screen, not merely present in
        // the inflated stub.
        assertTrue(onScreen(answer));
        assertTrue(onScreen(decline));
        assertTrue(onScreen(ringing.findViewById(R.id.img_change_to_audio)));
    }

    @Test
    public void anIncomingInstantMeetingRingsWithItsSlideToAnswerAndItsDecline() {
        UcspConferenceActivity activity = callBegins(2, 3, 1, "", false);

        View ringing = activity.findViewById(R.id.layout_conf_ringing_container);
        assertTrue(onScreen(ringing.findViewById(R.id.slide_to_unlock)));
        assertTrue(onScreen(ringing.findViewById(R.id.tv_refuse)));
    }

    /**
     * Both checks are needed. isShown requires the view and all its ancestors to be visible.
     * getGlobalVisibleRect is false when no part of the view has an on-screen area, as with a
     * zero-sized view.
     */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void aVideoConferenceShowsItsVideosAndControlsAndLeadsFromTheSpeakerTipToTheMemberTip() {
        UcspConferenceActivity activity = callBegins(1, 2, 2, "", false);

        // not yet connected: the local video big, the remote one small
        assertTrue(activity.findViewById(R.id.sv_big_Local).isShown());
        assertTrue(activity.findViewById(R.id.sv_small_Remote).isShown());
        assertTrue(activity.findViewById(R.id.img_video_end_call).isShown());
        View speakerTip = activity.findViewById(R.id.rl_speaker_tips);
        assertTrue(speakerTip.isShown());

        // Dismissing the speaker tip is what brings up the member tip; setUp cleared both tip
        // flags.
        speakerTip.findViewById(R.id.tv_known_tip).performClick();

        assertFalse(speakerTip.isShown());
        assertTrue(activity.findViewById(R.id.rl_member_tips).isShown());
    }

    @Test
    public void aReturningUserSeesTheScreenShareTipWhenTheConferenceHasASecondaryVideo() {
        // The flag is set before the call begins, because the screen reads it as it opens.
        PreferenceUtil.commitBoolean("isNotFirstEnterMeeting", true);

        UcspConferenceActivity activity = callBegins(1, 2, 2, "", true);

        assertTrue(activity.findViewById(R.id.tv_conf_mic_tips).isShown());
        // Dismissing the first tip leads on to the screen-share tip; this call was begun with a
        // secondary video.
        activity.findViewById(R.id.tv_known_tip_one).performClick();
        assertTrue(activity.findViewById(R.id.rl_screen_share_zoom_tips).isShown());
    }

    /** The engine ends the call with reason 10002, a call that the user cancelled himself: the screen says so. */
    @Test
    public void aCallThatTheUserCancelledEndsWithItsOwnReason() {
        UcspConferenceActivity activity = callBegins(1, 2, 2, "", false);
        // This is the model the manager kept from callBegins, so the end notice refers to the same
        // call.
        CallModel model = UcspManager.getInstance().getCallModel();
        model.endReason = 10002;
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = 8;
        para.theCallModelInfo = model;

        UcspManager.getInstance().onCallEventNotify(para);
        // The toast appears through the main looper, so the looper is run to idle before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected text comes from the resource string, so the assertion holds in any locale.
        assertEquals(activity.getString(R.string.conf_end_reason_ui_cancel_self), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupAudioConferenceShowsItsFragmentWithTheSpeakerThenTheMicTips() {
        UcspConferenceActivity activity = callBegins(1, 7, 1, "group-1", false);

        View audio = activity.findViewById(R.id.audio_base_container);
        assertTrue(audio.findViewById(R.id.recycle_view_group_member_grid).isShown());
        View speakerTip = audio.findViewById(R.id.rl_speaker_tips);
        assertTrue(speakerTip.isShown());

        // As in the video test, dismissing the speaker tip reveals the next tip, here inside the
        // audio fragment.
        speakerTip.findViewById(R.id.tv_known_tip).performClick();

        View micTips = audio.findViewById(R.id.rl_mic_tips);
        assertTrue(micTips.findViewById(R.id.llv_mute).isShown());
        // Clicking the mic tips container itself moves it from the mute hint to the add-member
        // hint within the same view.
        micTips.performClick();
        assertTrue(micTips.findViewById(R.id.llv_add_member).isShown());
    }

    /** The engine's notice of the call going on, with the call's model. */
    private static void notice(int event) {
        CallEventNotifyPara para = new CallEventNotifyPara();
        para.aNotifyEvent = event;
        // This takes the model the manager holds, so callBegins must have run earlier in the same
        // test.
        para.theCallModelInfo = UcspManager.getInstance().getCallModel();
        UcspManager.getInstance().onCallEventNotify(para);
    }

    /** A group audio conference put on hold (notice 16): its back-to-call is off until the engine lets the user back (17). */
    @Test
    public void aGroupAudioConferenceOnHoldTakesTheUserBackOnceTheEngineAllowsIt() {
        UcspConferenceActivity activity = callBegins(1, 7, 1, "group-1", false);
        // The view is found once and kept, so the same view is checked after each notice.
        View back = activity.findViewById(R.id.audio_base_container).findViewById(R.id.tv_back_call);

        notice(16);
        assertTrue(back.isShown() && !back.isEnabled());
        notice(17);
        assertTrue(back.isEnabled());
    }

    /** A video conference put on hold (notice 16): the dialog's return is off until the engine lets the user back (17). */
    @Test
    public void aVideoConferenceOnHoldLetsTheUserReturnOnceTheEngineAllowsIt() {
        callBegins(1, 2, 2, "", false);

        notice(16);
        // On a video call the hold state appears in a dialog. It is found through the latest
        // shadow dialog rather than through the activity's views.
        View back = ShadowDialog.getLatestDialog().findViewById(R.id.return_meeting);
        assertTrue(back.isShown() && !back.isEnabled());
        notice(17);
        assertTrue(back.isEnabled());
    }
}
