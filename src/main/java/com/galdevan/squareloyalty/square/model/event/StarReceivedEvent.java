/*
 * Marker event with no state; subscribers react to its type alone.
 */
package com.galdevan.squareloyalty.square.model.event;

public class StarReceivedEvent {
}
