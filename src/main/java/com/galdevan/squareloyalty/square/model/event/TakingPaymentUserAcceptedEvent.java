/*
 * Event payload holding a single public integer amount, which is 0 until set.
 */
package com.galdevan.squareloyalty.square.model.event;

public class TakingPaymentUserAcceptedEvent {
    public int amount;
}
