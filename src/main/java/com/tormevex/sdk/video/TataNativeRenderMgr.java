/*
 * Keeps one process-wide registry that maps renderer names to TataAdRenderer instances.
 * getRenderMgr creates the single instance lazily under a class lock, while lookups and
 * registration go straight to a plain HashMap that has no lock of its own.
 */
package com.tormevex.sdk.video;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdRenderer;

import java.util.HashMap;
import java.util.Map;

public class TataNativeRenderMgr {
    private static TataNativeRenderMgr videoRenderMgr;

    /**
     * Locking on the class object means the instance is created once even if several threads race
     * on the first call; every later call still takes the lock.
     */
    public static TataNativeRenderMgr getRenderMgr() {
        synchronized (TataNativeRenderMgr.class) {
            if (videoRenderMgr == null) {
                videoRenderMgr = new TataNativeRenderMgr();
            }
            return videoRenderMgr;
        }
    }

    /**
     * Registering a name that is already present replaces the earlier renderer.
     */
    private Map<String, TataAdRenderer> renders = new HashMap<>();

    public TataAdRenderer getRender(String pRenderName) {
        return this.renders.get(pRenderName);
    }

    /**
     * Returns false both for names never registered and for names registered with a null renderer.
     */
    public boolean isRegister(String pRenderName) {
        return this.renders.get(pRenderName) != null;
    }

    public void registerRender(String pRenderName, TataAdRenderer pRender) {
        this.renders.put(pRenderName, pRender);
    }

    /**
     * Looks up by the response's render name, so the response itself must not be null.
     */
    public boolean isRegister(NativeResponse response) {
        return this.renders.get(response.getRenderName()) != null;
    }

}
