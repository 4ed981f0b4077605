/*
 * Checks AdChecker.NetworkUtils.isConnected against three states of the ConnectivityManager
 * shadow. The default active network counts as connected, a disconnected Wi-Fi network does not,
 * and no active network at all does not.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network check My Creation makes before it would show a banner. */
@RunWith(RobolectricTestRunner.class)
public class AdCheckerTest {

    @Test
    public void connectedOnlyWithAConnectedActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AdChecker.NetworkUtils.isConnected(context));
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // The arguments are detailed state, network type, subtype 0, available true and state
        // DISCONNECTED. Being available alone must not count as connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdChecker.NetworkUtils.isConnected(context));
        // A null active network must give false rather than throw.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AdChecker.NetworkUtils.isConnected(context));
    }
}
