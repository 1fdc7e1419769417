/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.galdevan.squareloyalty.square.helper;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }
}
