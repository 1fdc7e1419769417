/*
 * Carries one location ID as an event payload, set once through the constructor and readable
 * through a public field.
 */
package com.galdevan.squareloyalty.square.model.event;

public class AdminNewOrderEvent {
    public String locationId;

    public AdminNewOrderEvent(String locationId) {
        this.locationId = locationId;
    }
}
