package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, which no registry serves: the signed-in user, known only by the
 * phone number entered in com.firebase.ui.auth.PhoneSignInActivity.
 */
public class FirebaseUser {

    private final String phoneNumber;

    public FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
