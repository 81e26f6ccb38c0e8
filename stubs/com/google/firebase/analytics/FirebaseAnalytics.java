// Stand-in for Firebase Analytics (not served): one instance per application, whose events and
// user properties go to its measurement client (zzdy), where they can be read back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private final zzdy client;

    private FirebaseAnalytics(Context context) {
        this.context = context;
        client = new zzdy(context);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** The measurement client. */
    public static zzdy k(FirebaseAnalytics analytics) {
        return analytics.client;
    }

    public void logEvent(String name, Bundle params) {
        client.zza("app", name, params);
    }

    public void setUserProperty(String name, String value) {
        client.setUserProperty(name, value);
    }
}
