package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.booking;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.commit;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.meetingsListed;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.open;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.pick;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.signIn;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.text;
import static com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivityTest.turnTheStart;
import static com.talletia.softda.host.Touches.shownIn;
import static com.talletia.softda.host.Touches.touchShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.R;
import com.talletia.softda.appservice.ChoseActivity;
import com.talletia.softda.host.Waits;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.standin.conference.ConferenceStandInServer;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A booked meeting's detail, opened from the meetings list or its card in a chat, signed in on the login screen: its change and its cancel. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the addresses of the servers that they first read.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.meetingdetail")
public class MeetingDetailActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        UcspAppointmentMeetingActivityTest.startServers();
    }

    @AfterClass
    public static void stopServers() {
        UcspAppointmentMeetingActivityTest.stopServers();
    }

    @Before
    public void startConferenceServer() throws Exception {
        UcspAppointmentMeetingActivityTest.conference = ConferenceStandInServer.start();
    }

    @After
    public void tearDown() {
        UcspAppointmentMeetingActivityTest.endTest();
        GlobalContextExtKt.stopKoin();
    }

    /** The row's touch in the meetings list: the meeting's detail, once its answer came, and its more menu opened. */
    private static MeetingDetailActivity detailOfRow(ListView list, int row) throws Exception {
        list.getChildAt(row).findViewById(R.id.rl_meeting_root).performClick();
        MeetingDetailActivity detail = open(MeetingDetailActivity.class, Waits.started(MeetingDetailActivity.class));
        assertTrue(Waits.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        detail.findViewById(R.id.iv_more_options).performClick();
        assertTrue(Waits.onScreen(detail.findViewById(R.id.tv_modify_conf)) && Waits.onScreen(detail.findViewById(R.id.tv_cancel_conf)));
        return detail;
    }

    /** From the list: the meeting → its detail → 修改会议 → a new theme, the start a day later, 3 hours → save: the detail and the list show the change. */
    @Test
    public void aMeetingChangedFromItsDetailShowsTheChangeThereAndInTheList() throws Exception {
        signIn("10054");
        commit(booking("Planning week", 7, "Alice", "Carol"));
        MeetingDetailActivity detail = detailOfRow(meetingsListed(1), 0);
        String before = text(detail, R.id.tv_detail_date);

        detail.findViewById(R.id.tv_modify_conf).performClick();
        UcspAppointmentMeetingActivity change = open(UcspAppointmentMeetingActivity.class, Waits.started(UcspAppointmentMeetingActivity.class));
        assertEquals("Planning week", text(change, R.id.et_meeting_theme));
        ((EditText) change.findViewById(R.id.et_meeting_theme)).setText("Planning week, moved");
        turnTheStart(change, 1);
        pick(change, R.id.rl_meeting_len, change.getString(R.string.conf_appoint_hours, 3));
        String start = text(change, R.id.tv_start_time);
        MeetingDetailActivity changed = commit(change);

        assertTrue(detail.isFinishing());
        assertEquals("Planning week, moved", text(changed, R.id.tv_detail_title));
        assertTrue(!before.equals(text(changed, R.id.tv_detail_date)) && start.contains(text(changed, R.id.tv_detail_start_time)));
        assertEquals(TimePickerUtils.getTimeInterval(180), text(changed, R.id.tv_detail_time_interval));
        assertEquals(changed.getString(R.string.ucsp_participants_count, 3), text(changed, R.id.tv_meeting_participants_count));
        ListView list = meetingsListed(1);
        assertEquals("Planning week, moved", ((TextView) list.getChildAt(0).findViewById(R.id.tv_confname)).getText().toString());
        assertEquals(text(changed, R.id.tv_detail_start_time) + "-" + text(changed, R.id.tv_detail_end_time),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_conftime)).getText().toString());
    }

    /**
     * Two meetings with Alice; the first one's detail → 取消会议 → its confirm: the screen closes and the list no longer
     * shows it; Alice, signed in on the login screen, sees the one left in her list.
     */
    @Test
    public void aMeetingCancelledFromItsDetailLeavesTheListsOfItsCreatorAndMembers() throws Exception {
        signIn("10054");
        commit(booking("Planning week", 7, "Alice", "Carol"));
        commit(booking("Design review", 8, "Alice"));
        MeetingDetailActivity detail = detailOfRow(meetingsListed(2), 0);
        assertEquals("Planning week", text(detail, R.id.tv_detail_title));

        detail.findViewById(R.id.tv_cancel_conf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(Waits.await(detail::isFinishing));
        assertEquals("Design review", ((TextView) meetingsListed(1).getChildAt(0).findViewById(R.id.tv_confname)).getText().toString());

        signIn("10061");
        assertEquals("Design review", ((TextView) meetingsListed(1).getChildAt(0).findViewById(R.id.tv_confname)).getText().toString());
    }

    /** The chat with the peer, opened, and its meeting's card, with its words, touched in its middle as a finger does: the detail that opens. */
    private static MeetingDetailActivity detailOfCard(String peer, String theme) throws Exception {
        ListView rows = open(ChatActivity.class, new Intent().putExtra("DialogueURI", "sip:" + peer + "@corp.example")
                .putExtra("ChatType", 0).putExtra("displayName", peer)).findViewById(R.id.lv_chat_messages);
        View card = shownIn(rows, R.id.rl_reserved_conf);
        assertEquals(rows.getContext().getString(R.string.ucsp_invites_join_conf, theme),
                ((TextView) card.findViewById(R.id.tv_meeting_title)).getText().toString());
        touchShown(card);
        return open(MeetingDetailActivity.class, Waits.started(MeetingDetailActivity.class));
    }

    /**
     * A booked meeting's detail → 发送到聊天 → Bob → confirm: the card in the chat with Bob opens the meeting's detail with
     * its theme, time and members, and so does Bob's, signed in on the login screen; a card of a meeting that the server
     * does not hold gives the detail's failure toast, and the detail closes.
     */
    @Test
    public void aMeetingSentToAChatOpensItsDetailFromItsCardInBothChats() throws Exception {
        signIn("10054");
        MeetingDetailActivity booked = commit(booking("Planning week", 7, "Alice", "Carol"));
        String date = text(booked, R.id.tv_detail_date), start = text(booked, R.id.tv_detail_start_time), end = text(booked, R.id.tv_detail_end_time);
        booked.findViewById(R.id.rl_meeting_share).performClick();
        ChoseActivity chose = open(ChoseActivity.class, Waits.started(ChoseActivity.class));
        shadowOf(chose).receiveResult(shadowOf(chose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("ELECTION_RESULTS", new ArrayList<>(Collections.singletonList(
                        new ElectionResultParcelable(1, "10062", "Bob", null, null)))));

        for (String[] chat : new String[][] {{"10054", "10062"}, {"10062", "10054"}}) {
            signIn(chat[0]);
            MeetingDetailActivity detail = detailOfCard(chat[1], "Planning week");
            // the server's answer came: the members, whom the card does not carry, shown
            assertTrue(Waits.await(() -> detail.getString(R.string.ucsp_participants_count, 3).equals(text(detail, R.id.tv_meeting_participants_count))));
            assertEquals("Planning week", text(detail, R.id.tv_detail_title));
            assertEquals(date + start + end, text(detail, R.id.tv_detail_date) + text(detail, R.id.tv_detail_start_time) + text(detail, R.id.tv_detail_end_time));
            String members = text(detail, R.id.tv_meeting_participants);
            assertTrue(members, members.contains("Alice10061") && members.contains("Carol10063"));
        }

        UcspAppointmentMeetingActivityTest.conference.stop();
        UcspAppointmentMeetingActivityTest.conference = ConferenceStandInServer.start();
        MeetingDetailActivity unknown = detailOfCard("10054", "Planning week");
        assertTrue(Waits.await(unknown::isFinishing));
        assertTrue(ShadowToast.showedToast(unknown.getString(R.string.conf_get_meeting_details_failed, 404)));
    }
}
