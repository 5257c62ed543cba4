package com.zenmeria.erguo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.base.http.SuperDataMan;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Starts the stand-in server on a free loopback port and points the app's one server setting at it.
 */
public abstract class ServerTestBase {

    public static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(StubServer.defaultDataDir()).start(0);
        System.setProperty(SuperDataMan.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(SuperDataMan.SERVER_PROPERTY);
    }

    /** Lets background requests finish and runs their callbacks on the main looper, until cond holds. */
    public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
