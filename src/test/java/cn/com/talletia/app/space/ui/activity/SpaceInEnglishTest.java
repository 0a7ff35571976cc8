/*
 * Runs Robolectric tests under the "en" resource qualifier, each pointing the space module at the
 * server named by the space.server system property and signing in user 10001. The tests build
 * three screens: the space main fragment, a space's detail activity and the member settings
 * activity. Each test gathers the TextViews under a tab indicator or list with texts and checks
 * their words against string resources through Words.shows. Koin's global context is stopped after
 * each test so it does not carry into the next.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.service.SpaceService;
import cn.com.talletia.app.space.utils.constant.DataConstant;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.DocumentInterfaceKt;

import com.alibaba.android.arouter.launcher.ARouter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.softda.host.Words;
import com.talletia.standin.space.SpaceStandInServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The space screens with the app in English: their tabs, titles and rows in words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class, qualifiers = "en")
public class SpaceInEnglishTest {

    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        // The base URL is set before any screen is built, so every request the screens make goes
        // to that server.
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        // This user id matches the employeeShortId and X-Emp-No that the direct requests below
        // send.
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
    }

    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSpaceTabNamesItsPagesInWords() {
        // The fragment is hosted in a bare FragmentActivity, and commitNow attaches it at once, so
        // requireView on the next lines already has a view.
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // texts returns the TextViews depth-first, so index 0 is the leftmost tab title.
        List<TextView> titles = texts(tab.requireView().findViewById(R.id.mMagicIndicator));
        // Exactly two TextViews must sit under the indicator, so any extra text view in it would
        // fail this count.
        assertEquals(2, titles.size());
        Words.shows(host, R.string.space_tab_at, titles.get(0).getText());
        Words.shows(host, R.string.space_tab_dynamic, titles.get(1).getText());
    }

    @Test
    public void aSpacesDetailNamesItsLatestAndDirectoryTabsInWords() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        // the document tab's service, as the app makes it when it is created (its React Native host reads the app's native library folder)
        ARouter.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // The service is looked up by its route path, which needs the ARouter.init above.
        DocumentInterface documents = (DocumentInterface) ARouter.getInstance().build(DocumentInterfaceKt.DOCUMENT_SERVICE).navigation();
        documents.documentHelperInit(app, DocumentInterfaceKt.ICENTER_CHANNEL);
        try {
            // openSpaceDetail starts the activity from the app context; Robolectric records that
            // intent, and the next line builds the detail activity from it.
            new SpaceService().openSpaceDetail(app, SpaceSearchActivityTest.create("Meadow"));
            SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ViewPager tabs = detail.findViewById(R.id.mViewPager);
            // The tabs arrive asynchronously, so the test waits for three pages and three titles
            // before indexing up to titles.get(2).
            SpaceDetailActivityTest.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3
                    && texts(detail.findViewById(R.id.mMagicIndicator)).size() == 3);

            List<TextView> titles = texts(detail.findViewById(R.id.mMagicIndicator));
            Words.shows(detail, R.string.space_category_latest, titles.get(0).getText());
            Words.shows(detail, R.string.space_category_directory, titles.get(1).getText());
            Words.shows(detail, R.string.space_category_document, titles.get(2).getText());
        } finally {
            // The document service is destroyed even when an assertion above fails.
            documents.onDestroy();
        }
    }

    @Test
    public void theMemberSettingsShowTheirTitleAndTheSpacesAdminInWords() throws Exception {
        String id = SpaceSearchActivityTest.create("Terrace");
        JsonObject space;
        // The space is fetched as the server stores it, and its "bo" object is turned into the
        // SpaceInfo that the activity reads from the "spaceInfo" extra.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server")
                + "zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).header("X-Emp-No", "10001").build()).execute()) {
            space = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo");
        }
        Intent members = new Intent(ApplicationProvider.getApplicationContext(), SpaceMemberSettingActivity.class)
                .putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class));
        SpaceMemberSettingActivity activity = Robolectric.buildActivity(SpaceMemberSettingActivity.class, members).setup().get();
        ViewGroup list = activity.findViewById(R.id.mRecyclerView);
        // The list is filled asynchronously, and the admin label is read from the second of its
        // two rows.
        SpaceDetailActivityTest.waitFor(() -> list.getChildCount() == 2);

        Words.shows(activity, R.string.space_setting_member, ((TextView) activity.findViewById(R.id.mTopTitle)).getText());
        TextView admin = list.getChildAt(1).findViewById(R.id.item_space_member_admin);
        assertEquals(View.VISIBLE, admin.getVisibility());
        Words.shows(activity, R.string.app_space_detail_member_admin, admin.getText());
    }

    /** The words under the view, in the order they stand. */
    private static List<TextView> texts(View view) {
        // For a null view both instanceof checks are false and the list comes back empty.
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        // A plain TextView is not a ViewGroup, so the loop stops there. For example, a layout
        // holding TextView A and a frame with TextView B gives [A, B].
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
