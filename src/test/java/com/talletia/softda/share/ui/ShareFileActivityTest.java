package com.talletia.softda.share.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.ztetransiturl.constant.DataConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ShareFileActivityTest {

    @Test
    public void withNothingSharedTheScreenClosesAndClearsTheShareFlag() {
        DataConstant.INSTANCE.setSHARE_INTENT(null);
        DataConstant.INSTANCE.setISNEEDSHARE(true);

        ShareFileActivity activity = Robolectric.buildActivity(ShareFileActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertFalse(DataConstant.INSTANCE.getISNEEDSHARE());
    }
}
