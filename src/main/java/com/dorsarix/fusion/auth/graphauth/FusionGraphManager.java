/*
 * Keeps a static map of managers by id and launches the graph auth activity. The constructor
 * overwrites one shared static customId, so startAuthActivity uses the most recently created
 * manager's id as both the map key and the GRAPH_UIMANAGER_ID extra, and the activity looks up
 * that same key in onCreate.
 */
package com.dorsarix.fusion.auth.graphauth;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

public class FusionGraphManager {

    /**
     * ConcurrentHashMap rejects null keys, so startAuthActivity throws if the shared customId is
     * still null.
     */
    public static final ConcurrentHashMap<String, FusionGraphManager> instances = new ConcurrentHashMap<>(5);

    public static String customId = null;

    public FusionGraphManager(Context context, String customId) {
        FusionGraphManager.customId = customId;
    }

    public static FusionGraphManager getInstance(String uiMangerId) {
        return instances.get(uiMangerId);
    }

    public static FusionGraphManager create(Context context, String customId) {
        return new FusionGraphManager(context, customId);
    }

    public static String getCustomId() {
        return customId;
    }

    public void startAuthActivity(Context context, String customId) {
        Intent intent = new Intent(context, FusionGraphAuthActivity.class);
        // Required because the activity is started from the application context, which is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GRAPH_UIMANAGER_ID", FusionGraphManager.customId);
        intent.putExtra("customId", customId);
        // The manager is registered before the launch so that the lookup in the activity's
        // onCreate can find it.
        instances.put(FusionGraphManager.customId, this);
        context.getApplicationContext().startActivity(intent);
    }

}
