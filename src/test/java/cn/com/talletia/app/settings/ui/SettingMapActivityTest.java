/*
 * Checks how the map-choice screen's buttons change the stored map type and the screen's result
 * code. setUp stores MAP_CHINA before each test, and each test then checks against that value.
 * After each test Koin is stopped. Choosing the overseas map and confirming stores MAP_OVERSEA and
 * sets result code 10000. The same choice followed by back keeps MAP_CHINA and leaves
 * RESULT_CANCELED.
 */
package cn.com.talletia.app.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.SettingService;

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
public class SettingMapActivityTest {

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Before
    public void setUp() {
        // The map type is static storage that can outlast a test, so it is set to a known value
        // here; the back test asserts that this value is still there.
        SettingService.Companion.setMapType(SettingService.MAP_CHINA);
    }

    @Test
    public void aConfirmedChoiceOfTheOverseasMapIsStored() {
        SettingMapActivity activity = Robolectric.buildActivity(SettingMapActivity.class).setup().get();
        activity.findViewById(R.id.mapOverseaLayout).performClick();
        // Tapping the layout alone does not store the choice: the back test makes the same tap,
        // and its stored value stays MAP_CHINA.
        activity.findViewById(R.id.mapSureButton).performClick();

        assertEquals(SettingService.MAP_OVERSEA, SettingService.Companion.getMapType());
        assertEquals(10000, shadowOf(activity).getResultCode());
    }

    @Test
    public void goingBackLeavesTheStoredMapAsItWas() {
        SettingMapActivity activity = Robolectric.buildActivity(SettingMapActivity.class).setup().get();
        activity.findViewById(R.id.mapOverseaLayout).performClick();
        activity.findViewById(R.id.mapBackButton).performClick();

        assertEquals(SettingService.MAP_CHINA, SettingService.Companion.getMapType());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
