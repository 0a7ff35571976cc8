package cn.com.talletia.app.space.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivityTest;
import cn.com.talletia.app.space.ui.activity.SpaceSearchActivityTest;
import cn.com.talletia.framework.base.templates.HomeSortableFragment;

import cn.com.talletia.app.space.utils.constant.DataConstant;
import com.talletia.standin.space.SpaceStandInServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceHomeTabTest {

    /** The space API takes its address on first use, so each space test points it at the space server stand-in first. */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSpaceTabThatHomeAsksForShowsItsAtMeAndDynamicPages() {
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        assertEquals(2, ((HomeSortableFragment) tab).getIndex());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pages = tab.requireView().findViewById(R.id.mViewPager);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void theTabShowsTheFollowedSpacesAndThePagerOnTheScreen() throws Exception {
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        String id = SpaceSearchActivityTest.create("Lighthouse");
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/spacemember/onTop")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10001\",\"spaceId\":\"" + id + "\"}")).build()).execute()) {
        }
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // the followed space, then "More"
        RecyclerView followed = tab.requireView().findViewById(R.id.mRecyclerView);
        SpaceDetailActivityTest.waitFor(() -> followed.getChildCount() == 2);
        assertEquals("Lighthouse", ((TextView) followed.getChildAt(0).findViewById(R.id.name)).getText().toString());
        SpaceDetailActivityTest.onScreen(followed.getChildAt(1));
        SpaceDetailActivityTest.onScreen(tab.requireView().findViewById(R.id.mMagicIndicator));
        SpaceDetailActivityTest.onScreen(tab.requireView().findViewById(R.id.mViewPager));
    }
}
