/*
 * Asks the LocationManager whether location is on, and which enabled provider holds the newest
 * cached fix. No new fix is requested.
 */
package br.com.lanlelin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing service counts as disabled.
        return manager != null && manager.isLocationEnabled();
    }

    /** The newest location any provider knows, or null. */
    @SuppressLint("MissingPermission")
    public static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest time. For example, gps at 1000 ms and network at 2000
            // ms gives the network fix; with no fixes the result stays null.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
