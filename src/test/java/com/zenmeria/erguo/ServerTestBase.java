package com.zenmeria.erguo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.AfterClass;
import org.junit.Before;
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

    /**
     * The app's crash handler ends the process; a player thread that an earlier test left running
     * must not end the test JVM that way, so an uncaught exception is only printed here.
     */
    @Before
    public void printUncaughtExceptions() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    /** Signs in with a seed account of the stand-in server (stubs/server/data/users.json), as the account login does. */
    public static void signIn(String mobile, String password) throws InterruptedException {
        Object[] answer = new Object[1];
        UserDataMan.getUserDataMan().loginTataUser(mobile, password, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object sender, Object result) {
                answer[0] = result;
            }

            @Override
            public void onEvent(Object sender, String message) {
                answer[0] = message;
            }
        });
        waitUntil(() -> answer[0] != null);
        if (!"ok".equals(answer[0])) {
            throw new AssertionError("sign-in failed: " + answer[0]);
        }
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
