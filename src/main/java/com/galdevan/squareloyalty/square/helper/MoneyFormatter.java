package com.galdevan.squareloyalty.square.helper;

import java.util.Locale;

public class MoneyFormatter {
    /**
     * stringForPrice for given cents amount
     *
     * 1000 => "$10.00"
     * 100 => "$1.00"
     * 10 => "$0.10"
     * 1 => "$0.01"
     *
     * @param cents
     * @return String with correct format
     */
    public static String stringForPrice(long cents) {
        // Locale.US fixes the dot as separator; -150 cents formats as "$-1.50".
        return String.format(Locale.US, "$%.2f", cents / 100d);
    }
}
