package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Stand-in for FirebaseUI Auth, which no registry serves: the outcome PhoneSignInActivity puts in
 * its result Intent, either the phone number or an error.
 */
public class IdpResponse {

    static final String EXTRA_PHONE_NUMBER = "com.firebase.ui.auth.PHONE_NUMBER";
    static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.ERROR_CODE";
    static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.ERROR_MESSAGE";

    private final String phoneNumber;
    private final FirebaseUiException error;

    private IdpResponse(String phoneNumber, FirebaseUiException error) {
        this.phoneNumber = phoneNumber;
        this.error = error;
    }

    /** Null when there is no result data, as when the user backed out of sign-in. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) return null;
        FirebaseUiException error = data.hasExtra(EXTRA_ERROR_CODE)
                ? new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, 0),
                        data.getStringExtra(EXTRA_ERROR_MESSAGE))
                : null;
        return new IdpResponse(data.getStringExtra(EXTRA_PHONE_NUMBER), error);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Null on success. */
    public FirebaseUiException getError() {
        return error;
    }
}
