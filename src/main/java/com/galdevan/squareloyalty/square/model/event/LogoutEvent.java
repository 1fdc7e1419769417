/*
 * Field-less event class whose only information is its own type.
 */
package com.galdevan.squareloyalty.square.model.event;

public class LogoutEvent {
}
