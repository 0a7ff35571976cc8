package com.talletia.officelocation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import cn.com.talletia.framework.base.mvp.Destroyable;
import cn.com.talletia.router.officelocation.OfficeLocationInfo;

import com.talletia.officelocation.R;
import com.talletia.officelocation.adapter.PositionEditView;
import com.talletia.officelocation.adapter.ProvinceAdapter;
import com.talletia.officelocation.contract.CountryContract;
import com.talletia.officelocation.http.base.BaseAppData;
import com.talletia.officelocation.model.Division;
import com.talletia.officelocation.utils.LocationUtil;
import com.talletia.officelocation.widget.ProvinceView;
import com.talletia.standin.userinfo.UserInfoStandInServer;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class OfficeLocationTest {
    private static UserInfoStandInServer server;

    /** Records what the presenters tell the screens. */
    static class Screen implements CountryContract.CountryView, PositionEditView {
        /**
         * Each callback appends one word, so tests compare the exact sequence, for example loading
         * then success.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the last list delivered by showSuccess, overwritten by the country and province
         * calls in turn.
         */
        BaseAppData<Division> divisions;
        /**
         * Stays null unless updatePositionSuccess is called.
         */
        OfficeLocationInfo saved;

        @Override public void showSuccess(BaseAppData<Division> list) { divisions = list; events.add("success"); }
        @Override public void showError(String msg, String code) { events.add("error " + code); }
        @Override public void loading() { events.add("loading"); }
        @Override public void updatePositionSuccess(OfficeLocationInfo info) { saved = info; events.add("saved"); }
        @Override public void updatePositionFail() { events.add("failed"); }
        @Override public void manageDestroyable(Destroyable destroyable) { }
        @Override public void showProgress() { events.add("progress"); }
        @Override public void showProgress(boolean touchCancelable) { events.add("progress"); }
        @Override public void hideProgress() { events.add("hide"); }
        @Override public void showToast(int resId) { }
        @Override public void showToast(String toastStr) { }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = UserInfoStandInServer.start();
        server.addDivision("CN", "0", "中国", "China", "Z");
        server.addDivision("FR", "0", "法国", "France", "F");
        server.addDivision("310000", "CN", "上海", "Shanghai", "S");
        server.addDivision("750000", "FR", "巴黎", "Paris", "B");
        // Trampoline runs the work on the calling thread, so no waits are needed; the reset in
        // stopServer undoes this after the class.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @Before
    public void initRouter() {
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
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a location holding only the employee, country and province codes.
     */
    private static OfficeLocationInfo location(String employee, String country, String province) {
        OfficeLocationInfo info = new OfficeLocationInfo();
        info.setEmployeeShortId(employee);
        info.setCountryCode(country);
        info.setProvinceCode(province);
        return info;
    }

    @Test
    public void countriesThenProvincesAreListedAndTheLocationSaved() {
        Screen screen = new Screen();
        new CountryPresenter(screen).getContryList();
        // The call runs to the end at once: loading, then success, with no progress or error
        // events.
        assertEquals(List.of("loading", "success"), screen.events);
        // Two rows, CN first: the divisions added with 0 as their second argument, not the two
        // added under CN or FR.
        assertEquals(2, screen.divisions.getRows().size());
        assertEquals("CN", screen.divisions.getRows().get(0).getCode());

        new ProvincePresenter(screen).getProvinceList("CN");
        // The province list replaces divisions; for CN it starts with Shanghai.
        assertEquals("Shanghai", screen.divisions.getRows().get(0).getNameEn());

        OfficeLocationInfo info = location("10001", "CN", "310000");
        new PositionEditPresenter(screen).updatePosition(info);
        // The screen receives the very object passed in, not a copy made from the reply.
        assertSame(info, screen.saved);
        // The second-to-last event is hide, so the progress is hidden before the saved callback,
        // which comes last.
        assertEquals("hide", screen.events.get(screen.events.size() - 2));
    }

    @Test
    public void aCountryPickedAgainOnThePickerListsItsOwnProvinces() {
        Screen screen = new Screen();
        new CountryPresenter(screen).getContryList();
        // Indices 0 and 1 are CN and FR, as asserted in the first test.
        Division china = screen.divisions.getRows().get(0);
        Division france = screen.divisions.getRows().get(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProvinceView provinces = new ProvinceView(activity);
        activity.setContentView(provinces);
        // Idling lets the view finish attaching before the picker steps are called on it.
        shadowOf(Looper.getMainLooper()).idle();

        // the picker's steps: China's provinces, then France picked from the countries, then China again
        provinces.setProvinceCode("CN", "310000");
        provinces.setProvince(france);
        provinces.setProvince(china);

        RecyclerView rows = provinces.findViewById(R.id.mRecyclerProvinceView);
        List<?> shown = ((ProvinceAdapter<?>) rows.getAdapter()).getDatas();
        // After the switch to France and back, the list must show China's Shanghai again, not
        // France's Paris.
        assertEquals("Shanghai", ((Division) shown.get(0)).getNameEn());
    }

    @Test
    public void aLocationTheServerRefusesIsReportedAsFailed() {
        Screen screen = new Screen();
        // Province 999999 was never added to the server.
        new PositionEditPresenter(screen).updatePosition(location("10001", "CN", "999999"));
        assertNull(screen.saved);
        // Exactly progress, hide, failed: no saved event, and the failure is reported after the
        // progress is hidden.
        assertEquals(List.of("progress", "hide", "failed"), screen.events);
    }

    @Test
    public void aSearchFindsTheCountriesAfterOneWithoutAName() {
        // The middle row has null names; the rows on either side both contain an.
        List<Division> rows = List.of(new Division("Angola", "Angola", null, "1", "A", false),
                new Division(null, null, null, "2", null, false), new Division("Andorra", "Andorra", null, "3", "A", false));
        List<Division> found = LocationUtil.filterKey(rows, "an");
        assertEquals(2, found.size());
        // Both named rows are found: the null row is skipped, the search does not stop at it, and
        // Andorra (code 3) comes second.
        assertEquals("3", found.get(1).getCode());
    }
}
