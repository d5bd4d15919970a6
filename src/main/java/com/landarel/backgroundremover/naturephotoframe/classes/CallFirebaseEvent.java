package com.landarel.backgroundremover.naturephotoframe.classes;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;

/**
 * Logs an analytics event by name through the application's FirebaseAnalytics instance.
 */
public class CallFirebaseEvent {

    public static void firebase_events(String eventName) {
        try {
            // Event names may hold only letters, digits and '_' and at most 40 characters.
            String name = eventName.replaceAll("[^A-Za-z0-9_]", "_");
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
            FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent(name, new Bundle());
        } catch (Exception e) {
            Log.e("CallFirebaseEvent", "Event not logged: " + eventName, e);
        }
    }
}
