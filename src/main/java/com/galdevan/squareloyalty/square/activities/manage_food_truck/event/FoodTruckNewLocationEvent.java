/*
 * Carries a newly accepted food truck latitude and longitude to EventBus subscribers.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck.event;

public class FoodTruckNewLocationEvent {
  public double lat;
  public double lng;

  public FoodTruckNewLocationEvent(double lat, double lng) {
    this.lat = lat;
    this.lng = lng;
  }
}
