/*
 * Drives SpaceCreateActivity under Robolectric with BaseApp, against the space server that
 * SpaceStandInServer starts before each test. One test checks that the create button is enabled
 * only while the name box holds text. The other types a name, taps create, then polls the server's
 * my-spaces listing until the new space appears, and checks the logo it was given. Koin is stopped
 * after each test so the next test's BaseApp can start it again.
 */
package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talletia.app.space.R;
import cn.com.talletia.app.base.ui.BaseApp;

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
public class SpaceCreateActivityTest {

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
    public void aSpaceCanBeCreatedOnlyOnceItHasAName() {
        SpaceCreateActivity activity = Robolectric.buildActivity(SpaceCreateActivity.class).setup().get();
        Button create = activity.findViewById(R.id.mCreateBtn);
        EditText name = activity.findViewById(R.id.mSpaceName);
        assertFalse(create.isEnabled());

        name.setText("Team A");
        // Idling the main looper runs whatever the text change posted, so the button's state is
        // read after the screen has reacted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isEnabled());

        name.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(create.isEnabled());
    }
    @Test
    public void aNewSpaceGetsOneOfTheServersDefaultLogos() throws Exception {
        // The user id must be set before the screen is built, because the listing polled below
        // asks for the spaces of employee 10001 with role 1.
        cn.com.talletia.account.repository.AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        SpaceCreateActivity activity = Robolectric.buildActivity(SpaceCreateActivity.class).setup().get();
        // what the screen loads first: the categories and the default logos
        com.talletia.softda.host.Waits.await(() -> false, 20);
        ((EditText) activity.findViewById(R.id.mSpaceName)).setText("Atelier");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.mCreateBtn).performClick();

        // A one-slot array lets the lambda record the logo it finds, since a lambda may only
        // capture effectively final locals.
        String[] logo = new String[1];
        // Polls the server directly over HTTP, outside the app, until a space named Atelier is
        // listed. The IOException is rethrown unchecked because the condition lambda cannot throw
        // checked exceptions.
        assertTrue(com.talletia.softda.host.Waits.await(() -> {
            okhttp3.Request mine = new okhttp3.Request.Builder().url(System.getProperty("space.server")
                    + "zte-km-icenter-space/space/searchMySpaceWithPage?employeeShortId=10001&role=1&start=0&count=100").build();
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(mine).execute()) {
                for (com.google.gson.JsonElement space : new com.google.gson.Gson().fromJson(response.body().string(), com.google.gson.JsonObject.class)
                        .getAsJsonObject("bo").getAsJsonArray("rows")) {
                    // Rows are matched on chName, and if several match, the last one's logoIcon is
                    // kept.
                    if ("Atelier".equals(space.getAsJsonObject().get("chName").getAsString())) logo[0] = space.getAsJsonObject().get("logoIcon").getAsString();
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return logo[0] != null;
        }));
        // The logo URL is also the assertion message, so a failure shows what the server actually
        // stored.
        assertTrue(logo[0], logo[0].contains("/space/image/logo"));
    }
}
