package cn.com.talletia.android.sign.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.android.sign.entity.SignHistoryEntity;
import cn.com.talletia.android.sign.repository.SignRepository;
import cn.com.talletia.router.sign.SignResult;

import com.talletia.standin.sign.SignStandInServer;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignServiceTest {
    private static SignStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignStandInServer.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @Before
    public void initRouter() {
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static SignResult result(LiveData<SignResult> live) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return live.getValue();
    }

    @Test
    public void checkAndSignSignsTheLatestAgreementAndListsIt() {
        Context context = ApplicationProvider.getApplicationContext();
        server.publish("icenter", "GDPR", "2.0", "隐私协议", "Privacy", "内容", "Text");
        SignService service = new SignService();
        service.config("icenter", config -> Unit.INSTANCE);

        assertEquals(SignResult.SIGNED, result(service.checkStatusAndSign(context, "10001")));

        List<SignHistoryEntity> signed = SignRepository.Companion.getIns().querySignList(context).blockingGet();
        assertEquals(1, signed.size());
        assertEquals("2.0", signed.get(0).getTreatyVersion());
        assertEquals(SignResult.SIGNED, result(service.signCheck(context, "10001")));
    }

    @Test
    public void checkReportsAnErrorWhenTheServerHasNoAgreement() {
        SignService service = new SignService();
        service.config("unpublished", config -> Unit.INSTANCE);
        assertEquals(SignResult.ERROR, result(service.signCheck(ApplicationProvider.getApplicationContext(), "10002")));
    }
}
