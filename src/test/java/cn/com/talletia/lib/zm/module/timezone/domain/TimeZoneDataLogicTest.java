/*
 * Stores one time zone row, then queries TimeZoneDataLogic through chained setters that each end
 * in timeZone(), walking the id, code, offset and local fallbacks in turn.
 */
package cn.com.talletia.lib.zm.module.timezone.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.talletia.lib.zm.database.ZmTestDatabases;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A zone is found by id, then by code, then built from an offset; the local one only when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeZoneDataLogicTest {

    @Test
    public void lookupOrderAndFallbacks() {
        ZmTestDatabases.configure();
        // setTzId and setId return the row, so they chain. The numeric id 8 is later read back as
        // the string "8".
        T_ZM_TimeZone stored = new T_ZM_TimeZone().setTzId("TZ08").setId(8);
        stored.setCode("Asia/Shanghai");
        stored.setUtcTime("UTC+08:00");
        TimeZoneDBDao.getInstance().insertOrUpdatData(stored);

        assertEquals("Asia/Shanghai", new TimeZoneDataLogic().tzId("TZ08").timeZone().getCode());
        // An unknown tzId falls through to the code lookup, which finds the stored row.
        assertEquals("8", new TimeZoneDataLogic().tzId("none").tzCode("Asia/Shanghai").timeZone().getId());
        // With no match by id or code, the offset "-3" yields a zone built on the spot, with id
        // "-1" and UTC text "UTC-03:00".
        T_ZM_TimeZone byOffset = new TimeZoneDataLogic().tzId("none").utcNum("-3").timeZone();
        assertEquals("-1", byOffset.getId());
        assertEquals("UTC-03:00", byOffset.getUtcTime());
        // With no fallback supplied, an unmatched id gives null.
        assertNull(new TimeZoneDataLogic().tzId("none").timeZone());
        // ifNullReturnLocal with Locale.US returns a zone whose id is "0".
        assertEquals("0", new TimeZoneDataLogic().tzId("none").ifNullReturnLocal(Locale.US).timeZone().getId());
    }
}
