package com.landarel.backgroundremover.naturephotoframe.classes;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;

/**
 * Logs an analytics event by name through the application's FirebaseAnalytics instance.
 */
public class CallFirebaseEvent {

    public static void firebase_events(String eventName) {
        // Needs AppController's instance, so this works only after the application's onCreate. The
        // empty Bundle sends no parameters.
        FirebaseAnalytics.getInstance(AppController.Companion.getInstance()).logEvent(eventName, new Bundle());
    }
}
