package com.talletia.softda.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.router.message.bean.MessageLoginType;
import cn.com.talletia.router.urltransit.UrlTransitInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.util.AppInitService;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.sso.SSOStandInServer;
import com.talletia.standin.userinfo.UserInfoStandInServer;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The URL transit after a sign-in, in a process of its own (HomeAfterSignInTest's earlier tests leave the app's transit state behind). */
@RunWith(RobolectricTestRunner.class)
public class UrlTransitJobsTest {

    /** Home's start reads the URL transit's partner domains: a partner link then opens its transit page in the H5 container. */
    @Test
    public void aPartnerLinkOpensItsTransitPage() throws Exception {
        SSOStandInServer sso = SSOStandInServer.start();
        UserInfoStandInServer transit = UserInfoStandInServer.start();
        try {
            // The partner domain must be registered before init, because the transit service reads
            // the domain list from this server.
            transit.addTranslateDomain("http://partner.example/", "Partner");
            SignIn.signIn("10001", "secret");
            MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
            AppInitService.initMoa(true, MessageLoginType.MESSAGE_LOGIN_MANUAL);
            // await polls the condition and returns whether it came true in time, so a stalled
            // init fails here rather than at a later step.
            assertTrue(await(MoaGlobalVarManager::isInited));
            UrlTransitInterface service = (UrlTransitInterface) ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation();
            // what home's initUrlTransit asks
            service.getOtherDomain();
            // The domain list arrives asynchronously after getOtherDomain, so isHandleUrl is
            // polled until the partner link counts as handled.
            assertTrue(await(() -> service.isHandleUrl("http://partner.example/report?id=7")));

            service.openUrl(Robolectric.buildActivity(Activity.class).setup().get(), "http://partner.example/report?id=7");
            Intent page = Waits.started(WorkbenchWebViewActivity.class);
            assertNotNull(page);
            // The page's parameters travel as one JSON string extra, and Gson turns it back into
            // H5WorkbenchParams to read the URL that was actually opened.
            String opened = new Gson().fromJson(page.getStringExtra("workbenchdetail_params"), H5WorkbenchParams.class).getBaseUrl();
            assertTrue(opened, opened.startsWith("http://partner.example/report?id=7&empNo=") && opened.contains("&token="));

            // with no transit server to answer, the link opens as it is
            UserInfoStandInServer.start().stop();
            // A different id (8) keeps this page's URL apart from the first one's.
            service.openUrl(Robolectric.buildActivity(Activity.class).setup().get(), "http://partner.example/report?id=8");
            page = Waits.started(WorkbenchWebViewActivity.class);
            assertEquals("http://partner.example/report?id=8",
                    new Gson().fromJson(page.getStringExtra("workbenchdetail_params"), H5WorkbenchParams.class).getBaseUrl());
        } finally {
            transit.stop();
            sso.stop();
            // These properties are cleared in finally so that tests later in the same JVM never
            // see them, even when an assertion fails.
            System.clearProperty("user.server");
            System.clearProperty("location.server");
        }
    }
}
