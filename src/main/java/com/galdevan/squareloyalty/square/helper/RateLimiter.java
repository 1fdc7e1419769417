package com.galdevan.squareloyalty.square.helper;

import java.util.concurrent.TimeUnit;

/**
 * Per-key fetch limiter: a key may be fetched again only once the timeout has passed since its last
 * fetch.
 */
public class RateLimiter<KEY> {

    private final long timeout;

    public RateLimiter(int timeout, TimeUnit timeUnit) {
        this.timeout = timeUnit.toMillis(timeout);
    }
}
