package cn.com.talletia.android.sign.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import cn.com.talletia.android.sign.R;
import cn.com.talletia.android.sign.entity.SignHistoryEntity;
import cn.com.talletia.android.sign.view.SignHistoryActivity;
import cn.com.talletia.android.sign.repository.SignRepository;
import cn.com.talletia.router.sign.SignResult;

import com.talletia.softda.host.Waits;
import com.talletia.standin.sign.SignStandInServer;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SignServiceTest {
    private static SignStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignStandInServer.start();
        // Trampoline runs each task on the calling thread, so blockingGet and the LiveData results
        // are ready without waiting on other threads.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @Before
    public void initRouter() {
        // Robolectric gives each test a new application, so the router is set up again for each
        // one before showSignHistory routes to a screen.
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // The default schedulers are restored so later test classes in the same run are
        // unaffected.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static SignResult result(LiveData<SignResult> live) {
        // Values posted to the main thread are only delivered once the looper is idled; if nothing
        // was posted, the method returns null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return live.getValue();
    }

    @Test
    public void checkAndSignSignsTheLatestAgreementAndListsIt() {
        Context context = ApplicationProvider.getApplicationContext();
        // Version 2.0 is published under the key "icenter", which the service is configured with
        // on the next line.
        server.publish("icenter", "GDPR", "2.0", "隐私协议", "Privacy", "内容", "Text");
        SignService service = new SignService();
        // The Kotlin configuration lambda has to return Unit, so the Java lambda returns
        // Unit.INSTANCE after configuring nothing.
        service.config("icenter", config -> Unit.INSTANCE);

        assertEquals(SignResult.SIGNED, result(service.checkStatusAndSign(context, "10001")));

        // The repository's own record must show exactly one signed agreement, at the published
        // version.
        List<SignHistoryEntity> signed = SignRepository.Companion.getIns().querySignList(context).blockingGet();
        assertEquals(1, signed.size());
        assertEquals("2.0", signed.get(0).getTreatyVersion());
        // Once signed, the plain check also reports SIGNED for the same user.
        assertEquals(SignResult.SIGNED, result(service.signCheck(context, "10001")));
    }

    @Test
    public void aNewUsersHistoryShowsTheUnsignedAgreement() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        server.publish("showsunsigned", "GDPR", "1.0", "隐私协议", "Privacy", "内容", "Text");
        SignService service = new SignService();
        service.config("showsunsigned", config -> {
            // Asking for unsigned agreements to be shown lets the history list the published
            // agreement even though user 10003 has signed nothing.
            config.setShowUnSign(true);
            return Unit.INSTANCE;
        });
        try {
            // the user has signed nothing yet, so the agreement asks to be signed
            service.signCheck(context, "10003");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            service.showSignHistory(host);
            SignHistoryActivity history = Robolectric.buildActivity(SignHistoryActivity.class,
                    Waits.started(SignHistoryActivity.class)).setup().get();
            RecyclerView versions = history.findViewById(R.id.sign_recycler_view);
            // One row is expected, namely version 1.0, which is still unsigned.
            assertTrue(Waits.await(() -> versions.getAdapter().getItemCount() == 1));
        } finally {
            // This runs even when the assertion fails, so showUnSign is turned off again for the
            // "showsunsigned" key.
            service.config("showsunsigned", config -> {
                config.setShowUnSign(false);
                return Unit.INSTANCE;
            });
        }
    }

    @Test
    public void checkReportsAnErrorWhenTheServerHasNoAgreement() {
        SignService service = new SignService();
        service.config("unpublished", config -> Unit.INSTANCE);
        // Nothing is published under "unpublished", so the check reports ERROR rather than SIGNED
        // or a request to sign.
        assertEquals(SignResult.ERROR, result(service.signCheck(ApplicationProvider.getApplicationContext(), "10002")));
    }
}
