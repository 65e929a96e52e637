// Sign-in stand-in (see README): the local account of the seed data is always signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final FirebaseUser currentUser = new FirebaseUser("localuser", "localuser@localhost");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Never null here, unlike Firebase when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
