/*
 * Holds no fields, so receiving an instance is the whole message of this event.
 */
package com.galdevan.squareloyalty.square.model.event;

public class FinishAfterPaymentEvent {
}
