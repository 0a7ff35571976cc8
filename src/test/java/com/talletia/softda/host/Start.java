package com.talletia.softda.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): the host's part only. Robolectric creates the manifest's Application; this
 * launches the manifest's launcher activity, or the activity named by -Dstart.activity with the
 * extras of -Dstart.extras (key=value,key=value), follows each activity that the program starts,
 * and writes a PNG of each screen and the log under target/start/. It asserts nothing; surefire runs
 * it only when asked (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Caps the walk, so activities that keep starting one another end after eight screens; files
     * run from 1-… to 8-….
     */
    private static final int MAX_SCREENS = 8;

    /** The sign-in stand-ins that the start reaches: the app configuration and SSO servers. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppConfigStandInServer.start();
        SSOStandInServer.start();
    }

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        out.mkdirs();
        // Autoflush is on, so each log line reaches log.txt as it is written, even if a later
        // screen throws.
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(out, "log.txt")), true);
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // With no start.activity, the manifest's launcher intent is used.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        String extras = System.getProperty("start.extras", "");
        // Each pair is split at its first '=', so "a=1,b=x=y" gives a="1" and b="x=y", all as
        // string extras; each pair must hold an '='.
        for (String kv : extras.isEmpty() ? new String[0] : extras.split(",")) {
            int eq = kv.indexOf('=');
            intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // Each intent must name its component, because the class name comes from it.
            String cls = intent.getComponent().getClassName();
            System.out.println("start: screen " + screen + ": " + cls);
            Activity activity = launch(intent);
            // For screen 2 and class com.example.LoginActivity, the file is 2-LoginActivity.png.
            shoot(activity, new File(out, screen + "-" + cls.substring(cls.lastIndexOf('.') + 1) + ".png"));
            // Takes the oldest intent the app has started and not yet handed out, or null when
            // there is none, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        try {
            // A RuntimeException during setup is printed and the partly built activity is still
            // shot, so one failing screen does not end the walk.
            controller.setup();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Runs the tasks that setup posted to the main looper before the screen is drawn.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has size 0; it gets 1080 by 1920 and is measured
        // exactly and laid out to that size before drawing.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("start: wrote " + file);
    }
}
