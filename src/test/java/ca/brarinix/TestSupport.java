/*
 * Static helpers shared by the tests. A single RestServer is kept in sServer for the whole JVM, so
 * that calls to startServer from several tests bind port 8090 once. The terms are marked as
 * accepted in the test application's storage. A polling loop drains the main looper until a
 * condition holds.
 */
package ca.brarinix;

import android.os.Looper;

import ca.brarinix.server.RestServer;
import ca.brarinix.utils.StorageUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the REST stand-in, the accepted terms, and waiting for the main
 * looper to deliver what background threads (Retrofit) post to it.
 */
public final class TestSupport {

    private static RestServer sServer;

    private TestSupport() {
    }

    /** Starts the REST stand-in once per test JVM, on the port of the rest_endpoint setting. */
    public static synchronized void startServer() throws IOException {
        // Being synchronized and checking for null keeps one server per JVM; TestSupport never
        // stops it, so later tests reuse it.
        if (sServer == null) {
            sServer = new RestServer();
            sServer.start(RestServer.PORT);
        }
    }

    public static void acceptEula() {
        StorageUtils.writeEulaAccepted(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // It polls every 20 ms for up to 10000 ms. An interrupt is only recorded again and the
        // loop goes on, so only the deadline ends a failing wait.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }
}
