package com.galdevan.squareloyalty.square.activities.manage_food_truck;

import android.location.Location;

public class MapsHelper {
    /**
     * Treats a Location as better than the current fix when there is no current fix
     * or when its coordinates differ from it.
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }


        // Coordinates are compared exactly, so any change, however small, counts as better.
        // Accuracy and age are not weighed.
        return location.getLatitude() != currentBestLocation.getLatitude()
                || location.getLongitude() != currentBestLocation.getLongitude();
    }

}
