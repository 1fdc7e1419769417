/*
 * Empty marker type, so the event carries no data and its class alone is the signal.
 */
package com.galdevan.squareloyalty.square.model.event;

public class CartDidChangeEvent {
}
