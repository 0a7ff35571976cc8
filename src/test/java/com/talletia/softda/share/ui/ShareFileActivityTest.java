/*
 * Checks that the share screen, opened with no share intent stored, finishes at once and resets
 * the need-share flag. Both values are set on the shared constants holder before the screen is
 * built.
 */
package com.talletia.softda.share.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.ztetransiturl.constant.DataConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ShareFileActivityTest {

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void withNothingSharedTheScreenClosesAndClearsTheShareFlag() {
        DataConstant.INSTANCE.setSHARE_INTENT(null);
        // The flag starts true, so that reading false afterwards proves the screen cleared it.
        DataConstant.INSTANCE.setISNEEDSHARE(true);

        ShareFileActivity activity = Robolectric.buildActivity(ShareFileActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertFalse(DataConstant.INSTANCE.getISNEEDSHARE());
    }
}
