/*
 * Order record built from raw fields: the constructor parses the date text and reformats the
 * pickup date, and receiptId gives a four-character receipt prefix.
 */
package com.galdevan.squareloyalty.square.model;

import android.text.TextUtils;

import com.galdevan.squareloyalty.square.helper.AppUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Transaction {

    public String id;
    public String receipt = "";
    public Date date;
    public int amount = 0;
    public String note = "";
    public String pickupDate = "";
    public String customerName = "";
    public String delivery = "0";
    public String distance = "";
    public String locationName = "";
    public List<TransactionItem> items;

    /**
     * Codes stored in status; a Transaction holds newOrder until the constructor assigns the given
     * status.
     */
    public static final int newOrder = 1;
    public static final int inProcess = 2;
    public static final int fulfilled = 3;

    @OrderStatus
    public int status = newOrder;

    public boolean isProcessingForClaimButton = false;
    public boolean isProcessingForFulfilled = false;

    /**
     * This annotation is for defining an order status
     * Possible statuses could be:
     * newOrder, inProcess or fulfilled
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatus {
    }

    public Transaction(String id, String receipt, @OrderStatus int status, String date, int amount, String note, String pickupDate, String customerName, String delivery, String distance, String locationName, List<TransactionItem> items) {
        this.id = id;
        this.receipt = receipt;
        // The date text must match yyyy-MM-dd HH:mm:ss in the US locale. On a ParseException the
        // current time is used instead, so badly formed text silently becomes the creation time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            this.date = format.parse(date);
        } catch (ParseException e) {
            this.date = new Date();
        }
        this.amount = amount;
        this.note = note;
        this.items = items;
        this.status = status;
        this.customerName = customerName;
        this.distance = distance;
        this.delivery = delivery;
        this.locationName = locationName;
        // pickupDate keeps its empty default when the input is null or empty, or when
        // AppUtils.formatPickupDate returns empty text.
        if (!TextUtils.isEmpty(pickupDate)) {
            String formattedPickupDate = AppUtils.formatPickupDate(pickupDate);
            if (!TextUtils.isEmpty(formattedPickupDate)) {
                this.pickupDate = formattedPickupDate;
            }
        }
    }

    /**
     * If receipt is shorter than four characters or is null, substring throws, and the catch
     * returns an empty string.
     */
    public String receiptId() {
        try {
            return receipt.substring(0, 4);
        } catch (Exception ex) {
            return "";
        }
    }

}
