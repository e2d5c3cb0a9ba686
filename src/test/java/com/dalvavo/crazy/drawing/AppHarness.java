package com.dalvavo.crazy.drawing;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in servers on this machine, which the app is pointed at before it starts, and
 * running the app's main looper while its network answers arrive.
 */
public final class AppHarness {
    private static StandInServer server;

    private AppHarness() {
    }

    /** Starts the stand-in servers once; called from @BeforeClass, before the application is created. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
            server.start();
            System.setProperty("crazydrawing.host", "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    /** Runs the main looper, its clock stepping by stepMs, until the condition holds (10 s of real time at most). */
    public static void await(long stepMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        await(0, condition);
    }

    /** Advances the main looper's clock by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
