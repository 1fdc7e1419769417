/*
 * Plain value holder whose four public fields, a transaction id, a creation time, a queued flag
 * and a receipt, are set together by its constructor.
 */
package com.galdevan.squareloyalty.square.activities.payment_type;

public class ChargeSavedCartData {

	public String transactionId;

	public String createdAt;

	public boolean isQueuePayment;

	public String receipt;

	public ChargeSavedCartData(String transactionId, String createdAt, boolean isQueuePayment, String receipt) {
		this.transactionId = transactionId;
		this.createdAt = createdAt;
		this.isQueuePayment = isQueuePayment;
		this.receipt = receipt;
	}
}
