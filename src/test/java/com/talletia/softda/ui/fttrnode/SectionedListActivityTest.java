package com.talletia.softda.ui.fttrnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.aeow.R;
import com.talletia.standin.area.AreaStandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The area picker that React Native opens (RNUtilManager.openAreaList), against the area stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SectionedListActivityTest {

    private AreaStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AreaStandInServer.start();
        // Two areas are added in non-sorted order, so the list's order has to come from sorting
        // rather than from insertion.
        server.addArea("08604", "北京联通");
        server.addArea("08616", "安徽联通");
        // The privacy agreement is marked accepted up front; the later agreement test builds on
        // the pick made after this.
        MmkvUtils.INSTANCE.put("privacyAgreement", true, "", null);
    }

    @After
    public void tearDown() {
        server.stop();
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    private static SectionedListActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SectionedListActivity.class)
                .putExtra("isFromRN", true);
        SectionedListActivity activity = Robolectric.buildActivity(SectionedListActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work that fills the list before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The adapter's items are SectionListData, so the cast holds for any position below getCount.
     */
    private static String areaName(ListView list, int position) {
        return ((SectionListData) list.getAdapter().getItem(position)).getAreaName();
    }

    @Test
    public void theServersAreasAreListedByPinyinAndThePickedOneGoesBackToReactNative() {
        SectionedListActivity activity = open();
        ListView list = activity.findViewById(R.id.lv);

        assertEquals(2, list.getAdapter().getCount());
        // 安徽 (An…) sorts before 北京 (Bei…) by pinyin, so the area added second lands at position 0.
        assertEquals("安徽联通", areaName(list, 0));
        shadowOf(list).performItemClick(0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked area goes back as JSON in the areaData extra, and 08616 is the code of the
        // area at position 0.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("areaData").contains("\"areaCode\":\"08616\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheServerTheAreasOfItsLastAnswerAreListed() {
        // The first open stores the server's answer; the second open, made after the server stops,
        // has only that stored answer to show.
        open();
        server.stop();

        ListView list = open().findViewById(R.id.lv);

        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds 北京联通 again, the same pinyin order as the live answer.
        assertEquals("北京联通", areaName(list, 1));
    }

    @Test
    public void withoutTheServerAtTheFirstStartTheBuiltInAreasAreListed() {
        server.stop();

        ListView list = open().findViewById(R.id.lv);

        // With no stored answer and no server, the screen falls back to its built-in list of 34
        // areas.
        assertEquals(34, list.getAdapter().getCount());
    }

    @Test
    public void theUserAgreementLinkKeepsTheAreasAgreementForTheDetailScreen() throws Exception {
        SectionedListActivity activity = open();
        shadowOf((ListView) activity.findViewById(R.id.lv)).performItemClick(0);
        // Setting confirmNetwork before the tap lets the link open the detail screen directly.
        MmkvUtils.INSTANCE.put("confirmNetwork", true, "", null);
        TextView links = activity.findViewById(R.id.dialog_tv_content_third);

        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);

        BooleanSupplier opened = () -> shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .peekNextStartedActivity() != null;
        // This polls for up to 100 × 50 ms, about five seconds, for the detail screen to be
        // started.
        for (int i = 0; i < 100 && !opened.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertEquals(PrivacyDetailActivity.class.getName(), shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.address() + "/fttr/agreement.html?areaCode=08616", MmkvUtils.INSTANCE.getString("url", "", "", null));
    }
}
