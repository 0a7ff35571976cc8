/*
 * Tests the top-level network helpers compiled into NetworksKt against Robolectric's shadow
 * ConnectivityManager. The activeNetwork helper installs a fake active NetworkInfo with a chosen
 * detailed state and type. Each test then reads networkType, isWifi and isNetworkConnected.
 * Together the tests show three things: the type comes from the active network whether or not it
 * is connected, a connection needs the CONNECTED state, and no active network maps to NONE.
 */
package cn.com.talletia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworksTest {

    /**
     * Replaces the active network with one of the given detailed state and type, with subtype 0
     * and available set to true. The coarse State is derived from the detailed one: CONNECTED for
     * a CONNECTED detailed state and CONNECTING for any other, so the two states never disagree.
     */
    private void activeNetwork(Context context, NetworkInfo.DetailedState state, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING));
    }

    @Test
    public void aConnectingNetworkHasATypeButIsNotConnected() {
        Context context = ApplicationProvider.getApplicationContext();
        // This is Wi-Fi that is still connecting. The type is already WIFI and isWifi follows the
        // type, yet the network does not count as connected.
        activeNetwork(context, NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI);
        assertEquals(NetworkType.WIFI, NetworksKt.networkType(context));
        assertTrue(NetworksKt.isWifi(context));
        assertFalse(NetworksKt.isNetworkConnected(context));
    }

    @Test
    public void eachConnectedTypeMapsToItsNetworkType() {
        Context context = ApplicationProvider.getApplicationContext();
        activeNetwork(context, NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertEquals(NetworkType.MOBILE, NetworksKt.networkType(context));
        assertFalse(NetworksKt.isWifi(context));
        assertTrue(NetworksKt.isNetworkConnected(context));
        // Ethernet has no NetworkType of its own and falls into OTHER. Calling activeNetwork again
        // replaces the mobile network installed above.
        activeNetwork(context, NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET);
        assertEquals(NetworkType.OTHER, NetworksKt.networkType(context));
    }

    @Test
    public void noActiveNetworkIsNone() {
        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetworkType.NONE, NetworksKt.networkType(context));
        assertFalse(NetworksKt.isNetworkConnected(context));
    }
}
