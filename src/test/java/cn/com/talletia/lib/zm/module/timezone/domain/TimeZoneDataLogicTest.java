package cn.com.talletia.lib.zm.module.timezone.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.R;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource;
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
        ContextProviderKt.init(ApplicationProvider.getApplicationContext());
        DBManagerFactory.getIns().setIdbConfigResource(new IDBConfigResource() {
            public int getUserTablesResId() { return R.array.database_user_tables; }
            public int getUserVersionResId() { return R.integer.database_user_db_version; }
            public int getSharedTablesResId() { return R.array.database_shared_tables; }
            public int getSharedVersionResId() { return R.integer.database_shared_db_version; }
            public int getUserNameSuffixResId() { return R.string.database_user_db_name_suffix; }
            public int getSharedNameSuffixResId() { return R.string.database_shared_db_name_suffix; }
        });
        T_ZM_TimeZone stored = new T_ZM_TimeZone().setTzId("TZ08").setId(8);
        stored.setCode("Asia/Shanghai");
        stored.setUtcTime("UTC+08:00");
        TimeZoneDBDao.getInstance().insertOrUpdatData(stored);

        assertEquals("Asia/Shanghai", new TimeZoneDataLogic().tzId("TZ08").timeZone().getCode());
        assertEquals("8", new TimeZoneDataLogic().tzId("none").tzCode("Asia/Shanghai").timeZone().getId());
        T_ZM_TimeZone byOffset = new TimeZoneDataLogic().tzId("none").utcNum("-3").timeZone();
        assertEquals("-1", byOffset.getId());
        assertEquals("UTC-03:00", byOffset.getUtcTime());
        assertNull(new TimeZoneDataLogic().tzId("none").timeZone());
        assertEquals("0", new TimeZoneDataLogic().tzId("none").ifNullReturnLocal(Locale.US).timeZone().getId());
    }
}
