/*
 * Hands out request codes from a shared counter that starts at zero, so QR_CODE_TO_TAKE_PAYMENT is
 * 1.
 */
package com.galdevan.squareloyalty.square.helper;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCode {

    private static final AtomicInteger seed = new AtomicInteger();

    public static final int QR_CODE_TO_TAKE_PAYMENT = getFreshInt();

    private static int getFreshInt() {
        return seed.incrementAndGet();
    }

}
