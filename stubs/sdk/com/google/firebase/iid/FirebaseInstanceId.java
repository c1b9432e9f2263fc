// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): issues this app
// install's push token, a random UUID kept in the app's own preferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here; Firebase's getToken() can return null while a token is still being
     * generated.
     */
    public synchronized String getToken() {
        SharedPreferences p = prefs();
        String t = p == null ? token : p.getString("token", null);
        return t != null ? t : newToken();
    }

    /** Issues a new token; FirebaseInstanceIdService does this on a token-refresh event. */
    synchronized String newToken() {
        token = UUID.randomUUID().toString();
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString("token", token).commit();
        return token;
    }

    private static SharedPreferences prefs() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }
}
