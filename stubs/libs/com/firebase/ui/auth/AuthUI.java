package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Stand-in for FirebaseUI Auth, which no registry serves: builds the Intent that opens
 * PhoneSignInActivity (found through its ACTION_SIGN_IN intent filter, as no Context is passed).
 */
public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in method; only phone sign-in exists. */
    public static class IdpConfig {

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {

        /** Every provider is the phone one, so the list changes nothing. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(PhoneSignInActivity.ACTION_SIGN_IN);
        }
    }
}
