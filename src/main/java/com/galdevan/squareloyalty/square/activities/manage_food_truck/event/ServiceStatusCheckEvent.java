/*
 * Empty EventBus message asking the location service for a status reply.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck.event;

public class ServiceStatusCheckEvent {
    public ServiceStatusCheckEvent()
    {

    }
}
