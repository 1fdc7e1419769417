/*
 * Carries a start or stop command for food truck location tracking over EventBus.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck.event;

public class ControlFoodTruckLocationEvent {
  public enum Type {
    START,
    STOP
  }

  public Type type;

  public ControlFoodTruckLocationEvent(Type type) {
    this.type = type;
  }
}
