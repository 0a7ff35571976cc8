/*
 * Connectivity checks on the active network, read from ConnectivityManager through the application
 * context. The prompt variants add a warning log or a toast when there is no connection.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.talletia.softda.R;

/**
 * 网络状态检查
 */
public final class NetWorkUtil {

    private static final String TAG = "NetWorkUtil";

    private NetWorkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean netIsConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean netIsWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected active network of TYPE_WIFI counts; a connected mobile network returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return whether the network is connected; without one the user gets a toast
     */
    public static boolean netIsConnectWithToast(Context context) {
        boolean connected = netIsConnect(context);
        if (!connected) {
            Toast.makeText(context.getApplicationContext(), R.string.no_network_prompt_str, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * @return whether the network is connected; without one this is logged
     */
    public static boolean noNetworkPromptProcessing(Context context) {
        boolean connected = netIsConnect(context);
        if (!connected) {
            Log.w(TAG, "no network");
        }
        return connected;
    }

    public static boolean noNetworkPromptProcessingWithToast(Context context) {
        // Connected: the first check returns true and short-circuits. Offline: it logs, then
        // netIsConnect runs again and toasts if still offline, so one call gives one warning log,
        // one toast and false.
        return noNetworkPromptProcessing(context) || netIsConnectWithToast(context);
    }
}
