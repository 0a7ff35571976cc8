/*
 * Checks that binding BackgroundService puts it in the foreground with a notification titled with
 * the app name and the background-running text, whose tap opens the activity handed to
 * setActivity.
 */
package com.talletia.softda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundServiceTest {

    @Test
    public void bindingShowsTheRunningInBackgroundNotification() {
        Application app = ApplicationProvider.getApplicationContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static setup runs before the service is built and bound; the content intent checked
        // below must target the activity given here.
        BackgroundService.init(app);
        BackgroundService.setActivity(activity);
        BackgroundService.setDefaultNoti();

        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // onBind is called directly; the foreground notification is read right after it.
        service.onBind(new Intent(app, BackgroundService.class));

        // Robolectric's service shadow keeps the last notification passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_moa_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.app_run_back),
                notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent must point at the plain Activity class set above.
        assertEquals(Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
