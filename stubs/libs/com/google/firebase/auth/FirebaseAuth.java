package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, which no registry serves: keeps the user signed in through
 * com.firebase.ui.auth.PhoneSignInActivity in memory for the life of the process.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until a sign-in has completed. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void updateCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
