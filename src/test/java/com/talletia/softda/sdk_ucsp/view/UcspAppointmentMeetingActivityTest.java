package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.sso.SSOStandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booking a meeting, signed in on the login screen against the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the address of the SSO server that they first read, and the
// message module the signed-in user's names and department that it first read.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.meeting")
public class UcspAppointmentMeetingActivityTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theBookingsParticipantsListTheUserWithHisDepartmentSearchByNameAndOkClosesThem() throws Exception {
        SSOStandInServer sso = SSOStandInServer.start();
        try {
            SSOStandInServer.knowUser("10054", "李雷", "Li Lei", "研发部", "R&D");
            MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
            SignIn.signIn("10054", "secret");

            UcspMeetingActivity meetings = Robolectric.buildActivity(UcspMeetingActivity.class).setup().get();
            meetings.findViewById(R.id.rl_appointment).performClick();
            UcspAppointmentMeetingActivity booking = Robolectric.buildActivity(UcspAppointmentMeetingActivity.class,
                    Waits.started(UcspAppointmentMeetingActivity.class)).setup().get();
            booking.findViewById(R.id.rl_meeting_member_count).performClick();
            AppointmentMeetingArticipantsActivity participants = Robolectric.buildActivity(AppointmentMeetingArticipantsActivity.class,
                    Waits.started(AppointmentMeetingArticipantsActivity.class)).setup().get();

            ListView list = participants.findViewById(R.id.lv_participants);
            assertTrue(Waits.await(() -> list.getChildCount() > 0) && onScreen(list.getChildAt(0)));
            assertEquals("研发部", ((TextView) list.getChildAt(0).findViewById(R.id.member_id)).getText().toString());
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.member_name)).getText().toString().startsWith("李雷"));
            assertEquals(participants.getString(R.string.common_cancel), ((TextView) participants.findViewById(R.id.btn_cancel)).getText().toString());

            participants.findViewById(R.id.rl_search_member).performClick();
            EditText search = participants.findViewById(R.id.search_input);
            search.setText("li lei");
            assertEquals(1, list.getAdapter().getCount());
            search.setText("Han Meimei");
            assertEquals(0, list.getAdapter().getCount());

            View ok = participants.findViewById(R.id.btn_ok);
            assertTrue(ok.isEnabled() && ok.performClick() && participants.isFinishing());
        } finally {
            sso.stop();
        }
    }

    /** 开始时间 → the picker's day turned a week ahead → its OK: the booking takes that start (the engine lets 30 days ahead be booked). */
    @Test
    public void theBookingTakesAStartAWeekAhead() throws Exception {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        UcspAppointmentMeetingActivity booking = Robolectric.buildActivity(UcspAppointmentMeetingActivity.class).setup().get();
        TextView start = booking.findViewById(R.id.tv_start_time);
        String now = start.getText().toString();
        booking.findViewById(R.id.rl_meeting_startime).performClick();
        android.view.ViewGroup picker = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(booking.getApplication())
                .getLatestPopupWindow().getContentView();
        com.talletia.softda.timepickselect.LoopView days = (com.talletia.softda.timepickselect.LoopView)
                ((android.view.ViewGroup) picker.getChildAt(1)).getChildAt(0);
        days.setArrayListAndPosition(days.arrayList, com.talletia.softda.timepickselect.LoopView.getSelectedItem(days) + 7);
        ((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!now.equals(start.getText().toString()));
    }
}
