/*
 * Reads the last fix that LocationManager already holds, from GPS for FINE and from the network
 * provider for COARSE. No new fix is requested, and failures end in null.
 */
package com.tormevex.sdk.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known location of the permitted accuracy, when it is not older than minTime; null when
 * location is disabled or none is known.
 */
public class LocationHelper {
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context, long minTime, LocationOptions.Accuracy accuracy) {
        if (accuracy == LocationOptions.Accuracy.DISABLED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        String provider = accuracy == LocationOptions.Accuracy.FINE ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location location = lm.getLastKnownLocation(provider);
            // minTime is the oldest age accepted, in milliseconds. For example, with 60000 a fix
            // taken 90 seconds ago gives null, and one taken 30 seconds ago is returned.
            if (location != null && System.currentTimeMillis() - location.getTime() <= minTime) {
                return location;
            }
        } catch (Exception e) {
            // Any exception, such as a missing location permission, is logged and leads to null.
            Logger2.log("Unable to read location", e);
        }
        return null;
    }
}
