/*
 * Starts the main screen with no active network and checks that it shows the internet error toast
 * and makes no call to ShopService.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NoNetworkTest extends AppTestBase {

    @Test
    public void homeShowsTheInternetErrorAndSendsNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Gives any background request time to reach the service, then idles so that a pending
        // toast is shown before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.Internet_Error), ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.isEmpty());
    }
}
