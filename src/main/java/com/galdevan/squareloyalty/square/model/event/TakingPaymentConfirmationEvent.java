/*
 * Event payload with a public confirmation ID and integer amount, which stay null and 0 until
 * assigned.
 */
package com.galdevan.squareloyalty.square.model.event;

public class TakingPaymentConfirmationEvent {
    public String confirmationId;
    public int amount;
}
