/*
 * Keeps the renderers by name in the order putRender added them, so getRender, getRenderCount and
 * the comma-joined text from toString all read the same map.
 */
package com.tormevex.sdk.nativeads;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The renderers of the styles the caller can show, by style name; its text is the comma-separated
 * style names sent with a request.
 */
public class TataNativeMultiAdRenderer {
    /**
     * A LinkedHashMap keeps insertion order, and putting a name again replaces its renderer but
     * keeps its first position, so putting "a", "b", "a" still joins to "a,b".
     */
    private final Map<String, TataAdRenderer> renders = new LinkedHashMap<String, TataAdRenderer>();

    public TataAdRenderer getRender(String renderName) {
        return renders.get(renderName);
    }

    public void putRender(String renderName, TataAdRenderer render) {
        renders.put(renderName, render);
    }

    public int getRenderCount() {
        return renders.size();
    }

    @Override
    public String toString() {
        return TextUtils.join(",", renders.keySet());
    }
}
