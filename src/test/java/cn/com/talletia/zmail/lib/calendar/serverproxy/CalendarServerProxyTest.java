/*
 * Runs the calendar service against a local test server that is started for each test: events are
 * added, listed by month and deleted through ICalendarSrv, and each answer comes back through a
 * callback. The tests wait for these callbacks by idling the main looper. setUp has to keep its
 * order: it inits the context, then the database factory and managers, then stores a mail server
 * row and an account that points to it, and only then asks the factory for that account's service.
 * The last test skips the network and checks that stored prepared reminders are read back as
 * reminder infos by alarm time.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.zmail.lib.calendar.business.calendar.CalendarInitConfig;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindPreparedDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.calendarserver.CalendarFactory;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;

import com.talletia.standin.calendar.CalendarStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarServerProxyTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private CalendarStandInServer server;
    /**
     * The service for the account built in setUp; every server call in these tests goes through
     * it.
     */
    private ICalendarSrv calendar;

    @Before
    public void setUp() throws Exception {
        server = CalendarStandInServer.start();
        // The context has to be set before the database factory and managers below are touched.
        ContextProviderKt.init(ApplicationProvider.getApplicationContext());
        CalendarApp.INSTANCE.getDBManagerFactory();
        new CalendarInitConfig().initManager();
        T_ZM_MailServer mailServer = new T_ZM_MailServer();
        mailServer.setID("1");
        mailServer.setMailServerType("0");
        // The account below points to this row through mail server ID "1", so the row is stored
        // first.
        MailServerDBDao.getInstance().insertOrUpdateTZMMailServer(mailServer);
        T_ZM_EMailAccount row = new T_ZM_EMailAccount();
        row.setID("acc1");
        row.setMailServerID("1");
        row.setEMail("someone@example.com");
        row.setDBName("acc1");
        // The factory picks the service for this account; the second constructor argument is
        // passed as null.
        calendar = CalendarFactory.getIns().getICalendarSrv(new EMailAccountInfo(row, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an add request whose local ID is always "local-1", so the create test can check that
     * this same ID comes back beside a BID assigned by the server.
     */
    private static CALEventAllInfo event(String title, String start, String end) {
        CALEventInfo info = new CALEventInfo();
        info.setID("local-1");
        info.setTI(title);
        info.setSD(start);
        info.setED(end);
        CALEventAllInfo allInfo = new CALEventAllInfo();
        allInfo.setEI(info);
        return allInfo;
    }

    /**
     * The callbacks run only when the main looper is idled, so this loop idles it until the
     * reference is set or 10 seconds have passed. On a timeout it returns null.
     */
    private static <T> T await(AtomicReference<T> result) {
        long until = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < until) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Asks for the first page of at most 50 events between two timestamps and asserts success; the
     * result object is cast unchecked to the summary list.
     */
    private List<SimpleEventInfo> monthList(String start, String end) {
        PageInput page = new PageInput();
        page.setPNO("1");
        page.setPSIZE("50");
        page.setS(start);
        page.setE(end);
        AtomicReference<ResponseInfo> listed = new AtomicReference<>();
        calendar.getSimpleEventList(page, listed::set);
        ResponseInfo response = await(listed);
        assertTrue(response.isSuccess());
        return (List<SimpleEventInfo>) response.getObject();
    }

    /**
     * Reduces the summaries to their titles so that lists can be compared by value with List.of.
     */
    private static List<String> titles(List<SimpleEventInfo> events) {
        List<String> titles = new ArrayList<>();
        for (SimpleEventInfo event : events) {
            titles.add(event.getTI());
        }
        return titles;
    }

    @Test
    public void aCreatedEventIsKeptByTheServerAndListedInItsMonth() {
        AtomicReference<ResponseInfo> created = new AtomicReference<>();
        calendar.addEvent(event("Review", "2026-12-16 09:00:00", "2026-12-16 10:00:00"), created::set);

        ResponseInfo response = await(created);
        assertTrue(response.isSuccess());
        // The callback pairs the client's local ID with the server's BID.
        CALAddEventCallbackInfo ids = (CALAddEventCallbackInfo) response.getObject();
        assertEquals("local-1", ids.getID());
        assertNotNull(ids.getBID());
        // The 2026-12-16 09:00 event has to appear in December's range and not in January's, so
        // the month filter is checked on both sides.
        assertEquals(List.of("Review"), titles(monthList("2026-12-01 00:00:00", "2026-12-31 23:59:59")));
        assertTrue(monthList("2027-01-01 00:00:00", "2027-01-31 23:59:59").isEmpty());
    }

    @Test
    public void aDeletedEventLeavesTheList() {
        AtomicReference<ResponseInfo> created = new AtomicReference<>();
        calendar.addEvent(event("Standup", "2026-12-17 09:00:00", "2026-12-17 09:15:00"), created::set);
        // Deletion takes the BID given by the server, not the local ID.
        String id = ((CALAddEventCallbackInfo) await(created).getObject()).getBID();

        AtomicReference<ResponseInfo> deleted = new AtomicReference<>();
        calendar.deleteEvent(List.of(id), deleted::set);

        assertTrue(await(deleted).isSuccess());
        // Only the absence of this title is checked, not that the list is empty.
        assertFalse(titles(monthList("2026-12-01 00:00:00", "2026-12-31 23:59:59")).contains("Standup"));
    }

    @Test
    public void eachOfAnEventsTwoRemindersGivesOneAlarm() {
        // Writes an event, two reminders and their prepared alarms straight through the DAOs, so
        // no server is involved.
        T_CAL_EventInfo event = new T_CAL_EventInfo();
        event.setID("event-1");
        event.setBID("event-1");
        event.setTitle("Standup");
        event.setEnabledFlag("Y");
        EventInfoDBDao.getInstance().insertOrUpdatData(event);
        for (String id : List.of("remind-1", "remind-2")) {
            T_CAL_RemindInfo remind = new T_CAL_RemindInfo();
            remind.setID(id);
            remind.setEID("event-1");
            remind.setRSDate("2030-01-01 09:00:00");
            RemindInfoDBDao.getInstance().insertOrUpdatData(remind);
            T_CAL_RemindPrepared prepared = new T_CAL_RemindPrepared();
            prepared.setID(id);
            prepared.setRemindID(id);
            prepared.setEventId("event-1");
            // Both prepared rows ring at 08:45 on 2030-01-01, inside the day queried below, so
            // both have to come back.
            prepared.setAlarmTime("2030-01-01 08:45:00");
            RemindPreparedDBDao.getInstance().insertOrUpdatData(prepared);
        }

        List<String> alarms = new ArrayList<>();
        // The query window runs from midnight to the next midnight, and each RemindInfo returned
        // carries its reminder's ID.
        for (RemindInfo alarm : RemindPreparedDBDao.getInstance().getRemindInfoByTime("2030-01-01 00:00:00", "2030-01-02 00:00:00")) {
            alarms.add(alarm.getID());
        }
        // The order of the query results is not relied on, so the IDs are sorted in natural order
        // before comparing.
        alarms.sort(null);
        assertEquals(List.of("remind-1", "remind-2"), alarms);
    }
}
