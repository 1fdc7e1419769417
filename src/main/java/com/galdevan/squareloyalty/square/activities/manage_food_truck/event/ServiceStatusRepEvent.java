/*
 * Empty EventBus reply the location service posts while it is registered.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck.event;

public class ServiceStatusRepEvent {
    public ServiceStatusRepEvent()
    {

    }
}
