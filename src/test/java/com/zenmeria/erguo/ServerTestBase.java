package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tormevex.base.WebBrowserActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    static final List<Activity> opened = new ArrayList<>();

    /**
     * Players the test opened are released and its windows taken down, as destroying them would, so
     * late work of background threads neither reaches nor lays out its views in the next test.
     */
    @After
    public void closeWindows() {
        List<Window> windows = new ArrayList<>();
        for (Activity a : opened) {
            if (a instanceof PlayerActivity) {
                for (Fragment f : ((PlayerActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f instanceof PlayerPageFragment) ((PlayerPageFragment) f).releasePlayer();
                }
            }
            if (a instanceof EssayReaderActivity) ((EssayReaderActivity) a).releasePlayer(false);
            windows.add(a.getWindow());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) windows.add(d.getWindow());
        for (Window w : windows) {
            View decor = w == null ? null : w.peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) w.getWindowManager().removeViewImmediate(decor);
        }
        opened.clear();
    }

    /** The app's stores keep one instance per process; Robolectric gives each test a new app and new files. */
    public static void resetStores(Class<?>... stores) throws Exception {
        for (Class<?> c : stores) {
            java.lang.reflect.Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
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
        // The member flag as the home screen's start asks it (HomeIndexActivity.loadUserInfo), awaited here so
        // that an earlier test's account can't leave its flag for this one.
        Object[] vip = new Object[1];
        com.zenmeria.erguo.user.User user = UserDataMan.getUserDataMan().getUser();
        UserDataMan.getUserDataMan().refreshVipStatus(user.getOpenId(), user.getLoginType(), new HttpModuleHandleListener() {
            @Override
            public void onResult(Object sender, Object result) {
                vip[0] = "done";
            }

            @Override
            public void onEvent(Object sender, String message) {
                vip[0] = "done";
            }
        });
        waitUntil(() -> vip[0] != null);
    }

    /** Makes the stand-in's user with this number a member for the given days (no paid order can). */
    @SuppressWarnings("unchecked")
    public static void makeMember(String mobile, int days) {
        for (Object u : server.store("users").values()) {
            if (mobile.equals(((java.util.Map<String, Object>) u).get("mobile"))) {
                ((java.util.Map<String, Object>) u).put("vipExpire", System.currentTimeMillis() + days * 86400000L);
            }
        }
    }

    /** Opens the web screen from its intent; checks it loads the stand-in's page at path and that it answers 200. */
    public static WebBrowserActivity openServedPage(Intent web, String path) throws Exception {
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get();
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + path, pageUrl);
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(pageUrl).openConnection()).getResponseCode());
        return page;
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
