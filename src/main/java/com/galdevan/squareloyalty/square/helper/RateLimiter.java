package com.galdevan.squareloyalty.square.helper;

import java.util.concurrent.TimeUnit;

/**
 * Per-key fetch limiter, made with the time a fetched key stays fresh. LocationRepository keeps one
 * but always refetches, so it holds only that timeout.
 */
public class RateLimiter<KEY> {

    private final long timeout;

    public RateLimiter(int timeout, TimeUnit timeUnit) {
        this.timeout = timeUnit.toMillis(timeout);
    }
}
