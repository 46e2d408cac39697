package com.google.firebase.dynamiclinks;

/**
 * Stands in for Firebase Dynamic Links (not served, and its link service cannot answer here):
 * short links are made on the device under the prefix the app gives.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    /**
     * Unlike the real getInstance, this needs no initialised FirebaseApp.
     */
    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
