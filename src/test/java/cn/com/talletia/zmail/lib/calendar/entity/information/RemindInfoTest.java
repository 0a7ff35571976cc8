/*
 * Checks how a reminder works out its next alarm from a start time, a lead time in minutes and the
 * moment it is asked at. The checks cover an alarm moved earlier by its lead time, an alarm at the
 * start itself, and a case where the only alarm has already gone by.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindInfoTest {

    /**
     * Builds a reminder for one event from a start time and a lead time, both given as strings;
     * the repeat type and the lead-time type are set to "0" for every case here.
     */
    private static RemindInfo remind(String start, String before) {
        RemindInfo remind = new RemindInfo();
        remind.setEID("event-1");
        remind.setRSDate(start);
        remind.setRRepeatType("0");
        remind.setB(before);
        remind.setBType("0");
        return remind;
    }

    private static Date at(String time) throws Exception {
        return DateFormatUtil.parse(time);
    }

    @Test
    public void theAlarmRingsTheLeadTimeBeforeTheStart() throws Exception {
        // With a start of 10:00 and a lead of "15", asked at 08:00: 10:00 minus 15 minutes is
        // 09:45, compared as epoch milliseconds.
        AlarmBean alarm = remind("2026-12-16 10:00:00", "15").getNext(at("2026-12-16 08:00:00"));

        assertEquals(at("2026-12-16 09:45:00").getTime(), alarm.getStartTime());
    }

    @Test
    public void noLeadTimeRingsAtTheStartAndAPassedAlarmIsNotRepeated() throws Exception {
        // A lead of "0" leaves the alarm at the start time itself.
        assertEquals(at("2026-12-16 10:00:00").getTime(),
                remind("2026-12-16 10:00:00", "0").getNext(at("2026-12-16 08:00:00")).getStartTime());
        // Asked at 09:50, the 09:45 alarm has already gone by and no later one follows with this
        // repeat type, so getNext gives null.
        assertNull(remind("2026-12-16 10:00:00", "15").getNext(at("2026-12-16 09:50:00")));
    }
}
