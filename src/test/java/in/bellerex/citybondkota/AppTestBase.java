/*
 * Starts a ShopService from DATA before each test, publishes its address in a system property for
 * the app, and stops whichever service the field holds once the test ends. The static helpers idle
 * Robolectric's main looper so that results of the app's background calls reach the views. They
 * also read the activities a screen started from that screen's shadow.
 */
package in.bellerex.citybondkota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.bellerex.local_classes.JSONParser;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopservice.ShopService;

/** Runs each test against a fresh stand-in of the shop web service, on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Path relative to the working directory of the test run; a test that needs other data copies
     * and edits this file instead.
     */
    static final String DATA = "stubs/shopservice/shop-data.txt";
    ShopService service;

    @Before
    public void startService() throws IOException {
        service = useService(ShopService.start(0, DATA));
    }

    @After
    public void stopService() {
        service.stop();
    }

    ShopService useService(ShopService started) {
        // A test that replaces the service calls this again, so the property names the port of the
        // service in use.
        System.setProperty(JSONParser.BASE_URL_PROPERTY, "http://127.0.0.1:" + started.port());
        return started;
    }

    String media() {
        return "http://127.0.0.1:" + service.port() + "/media/";
    }

    /** Runs the main looper until done holds, while the app's background calls finish. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round idles the main looper before checking, so callbacks posted from background
        // threads run first. After 10 s without success it fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Needing a laid-out child lets row() read view holders at once. Needing the exact
                // count keeps this waiting while an older result with another count is still
                // shown.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
            }
        });
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that from started last, checked to be of the given class, and started. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Takes the intent off the queue, so the next call sees the next start. With nothing
        // started the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started", intent != null);
        return intent;
    }
}
