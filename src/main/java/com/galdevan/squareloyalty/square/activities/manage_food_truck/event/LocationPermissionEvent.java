package com.galdevan.squareloyalty.square.activities.manage_food_truck.event;

/**
 * Makes the location service re-check permissions and restart tracking.
 */
public class LocationPermissionEvent {
}
