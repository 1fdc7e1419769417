package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth, which no registry serves: a failed sign-in with its error code.
 */
public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
