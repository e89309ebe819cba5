/*
 * Stand-in for Firebase Realtime Database (not served by any registry): only the member the app
 * calls. The app never reads or writes through it.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }
}
