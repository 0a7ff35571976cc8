/*
 * Checks the wrapper screen that polytechnic builds around a target intent by launching it under
 * Robolectric in two account states. With no account signed in, it opens the app's start screen in
 * place of the target and finishes. With an account but no app configuration loaded, it finishes
 * without starting anything. Both tests init the context provider and inject the templates before
 * the activity is built.
 */
package cn.com.talletia.zmail.lib.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.TemplateInjects;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.alibaba.android.arouter.launcher.ARouter;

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
        // setup() drives the activity through create, start and resume, so whatever it does on
        // launch has already happened when the assertions run.
        ActivityController<PolytechnicActivity> controller =
                Robolectric.buildActivity(PolytechnicActivity.class, PolytechnicActivity.polytechnic(context, target)).setup();

        // The shadow records intents that the activity started; this reads the first one.
        Intent started = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        // The redirect is matched by the class name of its component only.
        assertEquals("com.talletia.softda.moa.StartActivity", started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withTheCalendarOffTheScreenClosesWithoutOpeningAnything() {
        Context context = ApplicationProvider.getApplicationContext();
        ContextProviderKt.init(context);
        TemplateInjects.injectTemplates();
        // Only this test inits ARouter, and it does so before the account is set.
        ARouter.init((Application) context);
        // signed in, with no app configuration loaded: the calendar module is off
        ZMailCurAccountManager.getIns().distributionAccount(new EMailAccountInfo());
        // The current account is shared global state, so finally clears it even when an assertion
        // fails and keeps it out of other tests.
        try {
            ActivityController<PolytechnicActivity> controller = Robolectric.buildActivity(PolytechnicActivity.class,
                    PolytechnicActivity.polytechnic(context, new Intent(Intent.ACTION_VIEW))).setup();

            // Null here means the activity started nothing at all.
            assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());
            assertTrue(controller.get().isFinishing());
        } finally {
            ZMailCurAccountManager.getIns().distributionAccount(null);
        }
    }
}
