/*
 * Hosts the space detail services fragment in a bare FragmentActivity with two service entries,
 * checks that its list shows both, and clicks the first row to check that it starts
 * SpaceEmbedServiceActivity. The test runs under BaseApp, so each run starts Koin, and the After
 * method stops it again.
 */
package cn.com.talletia.app.space.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo;
import cn.com.talletia.app.space.ui.activity.SpaceEmbedServiceActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceDetailServiceFragmentTest {

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        // Koin stays started globally after a test, so stopping it here lets the next test's
        // BaseApp start it afresh instead of finding it already running.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theApplicationsTabListsTheSpacesApplicationsAndOpensANativeOne() {
        ArrayList<SpaceServiceBarInfo> services = new ArrayList<>();
        // Two entries, codes 100003 and 200001, in that order; the row clicked below is position
        // 0, the one with code 100003.
        for (String code : new String[] {"100003", "200001"}) {
            SpaceServiceBarInfo service = new SpaceServiceBarInfo();
            service.setSysCode(code);
            service.setChName("app " + code);
            services.add(service);
        }
        SpaceDetailServiceFragment fragment = SpaceDetailServiceFragment.Companion.getIns(new SpaceInfo("s1"), services);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and idling the main looper then runs the
        // work the fragment posted, so the adapter is filled before it is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.requireView().findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shadow records the intent the click passed to startActivity, so the class started is
        // read from its component without launching anything.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SpaceEmbedServiceActivity.class.getName(), started.getComponent().getClassName());
    }
}
