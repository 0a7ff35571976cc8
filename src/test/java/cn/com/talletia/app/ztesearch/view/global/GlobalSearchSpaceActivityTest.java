/*
 * Drives the space search screen and the global search against a local search server started for
 * each test, with Retrofit pointed at the search base URL. Setup starts the server and installs a
 * plain Retrofit; teardown stops the server and Koin. The first test builds two spaces through the
 * space module's test helpers, opens the search for one of them and polls its adapter. The other
 * two seed the search server with spaces and poll either the view model's live data or the
 * activity's error view. Each poll sleeps and then drains the main looper, so results posted to
 * the main thread are delivered.
 */
package cn.com.talletia.app.ztesearch.view.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.ztesearch.ApiResult;
import cn.com.talletia.app.ztesearch.R;
import cn.com.talletia.app.ztesearch.URLConstantsKt;
import cn.com.talletia.app.ztesearch.adapter.GlobalSearchSpaceAdapter;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll;
import cn.com.talletia.app.ztesearch.bean.SpaceInfo;
import cn.com.talletia.app.ztesearch.utils.ZTESearchUtilsKt;
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchAllViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.host.Waits;

import com.talletia.standin.search.SearchStandInServer;

import java.util.List;

import cn.com.talletia.app.space.ui.activity.SpaceSearchActivityTest;

import com.talletia.standin.space.SpaceStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import cn.com.talletia.app.base.ui.BaseApp;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The search inside a space, against the search server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GlobalSearchSpaceActivityTest {
    /**
     * Started before each test and stopped after it, so entries added with add last only for that
     * test.
     */
    private SearchStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = SearchStandInServer.start();
        // the app's own Retrofit adds the signed-in user's SSO token, which needs the whole app; the rest is the same
        ZTESearchUtilsKt.setMRetrofit(new Retrofit.Builder().baseUrl(URLConstantsKt.getBASE_URL())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void stopServer() {
        // Koin must be stopped because BaseApp starts it again for the next test's app, and Koin
        // throws on a start while one is already running.
        server.stop();
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with the test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSearchInASpaceListsItsMatches() throws Exception {
        // two spaces of the space server, each with a member named "Plan ..."
        SpaceStandInServer.start().putUser("1001", "Plan A", "Plan A");
        SpaceStandInServer.start().putUser("2001", "Plan B", "Plan B");
        // Users 1001 and 2001 are both named Plan, so the keyword plan would match both; each
        // joins a different space, and only mine is searched.
        String mine = SpaceSearchActivityTest.create("Orchid"), other = SpaceSearchActivityTest.create("Tulip");
        SpaceSearchActivityTest.join(mine, "1001");
        SpaceSearchActivityTest.join(other, "2001");
        // The activity takes the space to search from the extra_space_id extra.
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), GlobalSearchSpaceActivity.class).putExtra("extra_space_id", mine);
        GlobalSearchSpaceActivity activity = Robolectric.buildActivity(GlobalSearchSpaceActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.mCustomEditText)).setText("plan");

        GlobalSearchSpaceAdapter adapter = (GlobalSearchSpaceAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        // Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper each
        // round so results posted there are delivered, and stops as soon as the adapter holds
        // data.
        for (int i = 0; i < 250 && adapter.getData().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the contacts' header, then the one member of the space
        assertEquals("1001", ((ContactInfo) adapter.getData().get(1)).getEmployeeShortId());
        assertEquals(2, adapter.getData().size());
    }

    @Test
    public void theGlobalSearchListsEveryMatchingSpace() throws Exception {
        // Both entries are added under the "space" kind, and both names contain "team".
        server.add("space", "{\"id\":\"s1\",\"ch_name\":\"Alpha team\"}");
        server.add("space", "{\"id\":\"s2\",\"ch_name\":\"Beta team\"}");
        // the services' section asks the home module for the app's version through ARouter
        ARouter.init(ApplicationProvider.getApplicationContext());
        // The view model is used without an activity; its results arrive through the live data
        // observed below.
        GlobalSearchAllViewModel viewModel = new GlobalSearchAllViewModel();
        // each section's answer posts the one result that gathers the sections
        GlobalSearchAll[] all = new GlobalSearchAll[1];
        // observeForever needs no lifecycle owner; only Success results are kept, and each later
        // Success overwrites the earlier one.
        viewModel.getMResultLiveData().observeForever(result -> {
            if (result instanceof ApiResult.Success) all[0] = (GlobalSearchAll) ((ApiResult.Success) result).getResponse();
        });
        // Setting the keywords is what starts the search here; nothing else triggers it.
        viewModel.setMKeywords("team");

        // The wait ends only once a gathered result carries space info, since earlier posts may
        // arrive before the space section has answered.
        for (int i = 0; i < 250 && (all[0] == null || all[0].getSpaceInfo() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // s1, added first, is expected first.
        List<SpaceInfo> spaces = all[0].getSpaceItems();
        assertEquals(2, spaces.size());
        assertEquals("s1", spaces.get(0).getId());
    }

    @Test
    public void theGlobalSearchSaysSoWhenNothingMatches() throws Exception {
        // The only space does not contain zzzq, so every section comes back empty.
        server.add("space", "{\"id\":\"s1\",\"ch_name\":\"Alpha team\"}");
        ARouter.init(ApplicationProvider.getApplicationContext());
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mCustomEditText)).setText("zzzq");

        // the empty view, once every section has answered
        assertTrue(Waits.await(() -> activity.findViewById(R.id.tv_error) != null && activity.findViewById(R.id.tv_error).isShown()));
        TextView words = activity.findViewById(R.id.tv_error);
        assertTrue(Waits.onScreen(words));
        // The hint is compared with the string resource, so rewording it in the resources does not
        // break the test.
        assertEquals(activity.getString(R.string.search_no_result_hint), words.getText().toString());
    }
}
