/*
 * Answers, before an ad is requested, whether the device has a connected network, by asking the
 * system connectivity service for its active network.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks made before an ad is requested.
 */
public class AdChecker {

    /**
     * Network state checks.
     */
    public static class NetworkUtils {

        /**
         * True when the device has an active, connected network.
         */
        public static boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the service is missing, this counts as no network, so the method returns false
            // instead of throwing.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
