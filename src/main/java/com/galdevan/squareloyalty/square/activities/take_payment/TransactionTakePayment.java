/*
 * Holds one take-payment transaction row. newInstance reads the datetime, amount, name and phone
 * keys from a JSON object, and the constructor turns the timestamp into a short date for display.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

import com.galdevan.squareloyalty.square.helper.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TransactionTakePayment {

    public String date = "";
    public int amount = 0;
    public String name = "";
    public String phone = "";


    public TransactionTakePayment(String date, int amount, String name, String phone) {
        this.amount = amount;
        this.name = name;
        this.phone = phone;

        // The pattern expects offsets such as +0000. If parsing fails, date keeps its empty
        // default rather than the raw text.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            Date d = sdf.parse(date);
            this.date = AppUtils.formatAsShortDate(d);
        } catch (ParseException e) {
        }
    }

    public static TransactionTakePayment newInstance(JSONObject obj) {
        return new TransactionTakePayment(
                obj.optString("datetime"),
                obj.optInt("amount", 0),
                obj.optString("name"),
                obj.optString("phone")
        );
    }
}
