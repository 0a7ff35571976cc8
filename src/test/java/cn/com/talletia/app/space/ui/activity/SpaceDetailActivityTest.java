package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.service.SpaceService;

import cn.com.talletia.app.space.utils.constant.DataConstant;
import com.talletia.standin.space.SpaceStandInServer;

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
public class SpaceDetailActivityTest {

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
    public void aSpaceOpenedByIdShowsItsDetailAndOneWithoutAnIdCloses() {
        BaseApp app = ApplicationProvider.getApplicationContext();
        new SpaceService().openSpaceDetail(app, "s1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("other", open.getStringExtra("source"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertFalse(detail.isFinishing());

        open.putExtra("spaceId", "");
        SpaceDetailActivity none = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertTrue(none.isFinishing());
    }
}
