package com.google.firebase.inappmessaging;

import android.util.Log;

/**
 * Stand-in for Firebase In-App Messaging (not served here): there is no messaging service, so a
 * triggered event is only logged.
 */
public final class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.i("FirebaseInAppMessaging", "triggerEvent: " + eventName);
    }
}
