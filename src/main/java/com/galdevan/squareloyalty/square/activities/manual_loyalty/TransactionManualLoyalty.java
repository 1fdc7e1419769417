/*
 * Holds one transaction row for display: a formatted short date, an integer amount and a phone
 * number, built from a JSON object by newInstance. The constructor parses the timestamp text and
 * stores it reformatted through AppUtils.formatAsShortDate.
 */
package com.galdevan.squareloyalty.square.activities.manual_loyalty;

import com.galdevan.squareloyalty.square.helper.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TransactionManualLoyalty {
  public String date = "";
  public int amount = 0;
  public String phone = "";

  public TransactionManualLoyalty(String date, int amount, String phone) {
    this.amount = amount;
    this.phone = phone;

    // The pattern expects date, 'T', time to the second, then a numeric zone offset. When the text
    // doesn't match, the ParseException is swallowed and date keeps its initial "".
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    try {
      final Date parsedDate = inputFormat.parse(date);
      this.date = AppUtils.formatAsShortDate(parsedDate);
    } catch (ParseException e) {
    }
  }

  /**
   * Missing keys fall back to defaults: optString gives "" (which then fails to parse as a date)
   * and optInt gives 0.
   */
  public static TransactionManualLoyalty newInstance(JSONObject json) {
    return new TransactionManualLoyalty(
        json.optString("datetime"),
        json.optInt("amount", 0),
        json.optString("phone")
    );
  }
}
