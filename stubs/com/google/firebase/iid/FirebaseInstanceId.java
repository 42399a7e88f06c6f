/*
 * Stand-in for the Firebase Cloud Messaging client (firebase-iid 9.8.0, which aerogear-android-push
 * needs, is not served, and FCM cannot be reached here): hands out a device token made on this
 * device, as FCM would after registering the app instance.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
        }
        return token;
    }

    public String getToken(String authorizedEntity, String scope) {
        return getToken();
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
