/*
 * Checks SuperDataMan's typed preferences, its URL rewriting and its asynchronous request path
 * against the test server that ServerTestBase provides. The preference test writes with putInt,
 * reads with a default whose class sets the expected type, and clears the key with savePref(null).
 * The request test sends one success and one failure through the same listener and asserts only
 * after a callback has filled the shared map.
 */
package com.tormevex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmeria.erguo.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SuperDataManTest extends ServerTestBase {

    @Test
    public void preferencesKeepTheirTypeAndFallBackToTheDefault() {
        // Before any write the key holds nothing, so the default comes back.
        assertEquals("none", SuperDataMan.getPref("k", "none"));
        SuperDataMan.putInt("k", 3);
        assertEquals(Integer.valueOf(3), SuperDataMan.getPref("k", 0));
        // A stored value of another type than the default's gives the default.
        assertEquals("none", SuperDataMan.getPref("k", "none"));
        // After savePref with null, the next read gives the default 7 rather than the 3 stored
        // before.
        SuperDataMan.savePref("k", null);
        assertEquals(Integer.valueOf(7), SuperDataMan.getPref("k", 7));
    }

    @Test
    public void everyHostGoesToTheConfiguredServer() {
        assertEquals(server.baseUrl() + "/appserver/api.s?h=ConfigHandler",
                SuperDataMan.resolveUrl("https://server.example/appserver/api.s?h=ConfigHandler"));
        assertEquals(server.baseUrl() + "/", SuperDataMan.resolveUrl("https://api.example"));
    }

    @Test
    public void requestDeliversTheConvertedBodyOrTheErrorOnTheMainThread() throws Exception {
        // Written by the listener callbacks and polled by waitUntil, so each request is checked
        // only after one of them has put a key.
        Map<String, Object> result = new HashMap<>();
        HttpModuleHandleListener listener = new HttpModuleHandleListener() {
            @Override
            public void onResult(Object sender, Object r) {
                result.put("result", r);
            }

            @Override
            public void onEvent(Object sender, String message) {
                result.put("event", message);
            }
        };
        SuperDataMan man = new SuperDataMan();
        man.request("https://server.example/appserver/api.s?h=ConfigHandler", new HashMap<>(), listener,
                json -> json.contains("\"code\":200") ? "ok" : null);
        waitUntil(() -> result.containsKey("result") || result.containsKey("event"));
        assertEquals("ok", result.get("result"));

        // Cleared so the second wait cannot be satisfied by entries from the first request.
        result.clear();
        man.request("https://server.example/appserver/api.s?h=NoSuchHandler", new HashMap<>(), listener, json -> json);
        waitUntil(() -> !result.isEmpty());
        assertNull(result.get("result"));
        // An unknown handler makes the server answer 404, which reaches onEvent as "http 404"
        // while the result entry stays null.
        assertEquals("http 404", result.get("event"));
    }
}
