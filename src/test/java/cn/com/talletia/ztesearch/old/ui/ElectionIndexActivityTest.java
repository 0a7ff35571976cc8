package cn.com.talletia.ztesearch.old.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchResultList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.host.Waits;
import com.talletia.standin.search.SearchStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The person picker, against the search server's stand-in as its address search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ElectionIndexActivityTest {
    private SearchStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SearchStandInServer.start();
        ARouter.init(ApplicationProvider.getApplicationContext());
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    @After
    public void stop() {
        server.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aPersonIsFoundByName() throws Exception {
        server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
        server.add("contact", "{\"employeeShortId\":\"10022\",\"name\":\"Li Si\"}");
        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
        ElectionIndexActivity picker = Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup().get();
        picker.onSearchPerform("zhang");

        ElectionSearchResultList found = null;
        for (int i = 0; i < 250 && (found == null || found.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = picker.findViewById(R.id.contactResultList);
        }
        ElectionCommonAdapter adapter = found.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.getList().get(0).getOriginData() instanceof ContactInfo);
        assertEquals("10021", ((ContactInfo) adapter.getList().get(0).getOriginData()).getEmployeeShortId());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        server.add("contact", "{\"employeeShortId\":\"10021\",\"name\":\"Zhang San\"}");
        Intent pick = new Intent(ApplicationProvider.getApplicationContext(), ElectionIndexActivity.class)
                .putExtra(ElectionIndexActivity.EXTRA_DATA_INTRGER_SHOW_FLAG, 1);
        ElectionIndexActivity picker = Robolectric.buildActivity(ElectionIndexActivity.class, pick).setup().get();
        picker.onSearchPerform("zzzq");

        assertTrue(Waits.await(() -> picker.findViewById(R.id.searchNoData) != null && picker.findViewById(R.id.searchNoData).isShown()));
        TextView words = (TextView) ((ViewGroup) picker.findViewById(R.id.searchNoData)).getChildAt(0);
        assertTrue(Waits.onScreen(words));
        assertEquals(picker.getString(R.string.zte_search_common_search_no_data), words.getText().toString());
    }
}
