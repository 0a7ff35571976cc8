package cn.com.talletia.zmail.lib.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.TemplateInjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolytechnicActivityTest {

    @Test
    public void withoutAnAccountTheAppIsOpenedInsteadOfTheWrappedScreen() {
        Context context = ApplicationProvider.getApplicationContext();
        ContextProviderKt.init(context);
        TemplateInjects.injectTemplates();
        Intent target = new Intent(Intent.ACTION_VIEW);
        ActivityController<PolytechnicActivity> controller =
                Robolectric.buildActivity(PolytechnicActivity.class, PolytechnicActivity.polytechnic(context, target)).setup();

        Intent started = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.talletia.softda.moa.StartActivity", started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
