// Stand-in for the measurement SDK's client (not served): keeps in memory what it is told (events
// with their parameters, user properties, conditional properties, user id, default parameters)
// and gives the ids a measurement client hands out.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class zzdy {

    public static final class Event {
        public final String origin, name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Object> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Bundle> conditionalUserProperties = Collections.synchronizedList(new ArrayList<>());
    public final Bundle defaultParameters = new Bundle();
    public volatile String userId, minimumSessionDuration;
    private volatile String screenName;
    private final AtomicLong eventIds = new AtomicLong();
    private final String appInstanceId = UUID.randomUUID().toString();
    private final long sessionId = System.currentTimeMillis() / 1000;
    private final String appId, gmpAppId;

    public zzdy(Context context) {
        appId = context.getPackageName();
        // The Firebase project's app id comes from the google_app_id string; this app has none.
        int id = context.getResources().getIdentifier("google_app_id", "string", appId);
        gmpAppId = id == 0 ? null : context.getString(id);
    }

    /** Logs an event: the default parameters, then its own. */
    public void zza(String origin, String name, Bundle params) {
        Bundle all = new Bundle(defaultParameters);
        if (params != null) all.putAll(params);
        if ("screen_view".equals(name)) screenName = all.getString("screen_name");
        events.add(new Event(origin, name, all));
    }

    public void setUserProperty(String name, Object value) {
        userProperties.put(name, value);
    }

    /** The user properties whose names start with name (all for null); "_" names are internal. */
    public Map<String, Object> zza(String origin, String name, boolean includeInternal) {
        Map<String, Object> found = new LinkedHashMap<>();
        synchronized (userProperties) {
            for (Map.Entry<String, Object> e : userProperties.entrySet()) {
                String key = e.getKey();
                if ((name == null || key.startsWith(name)) && (includeInternal || !key.startsWith("_"))) {
                    found.put(key, e.getValue());
                }
            }
        }
        return found;
    }

    /** Sets a conditional user property: its parameters, with its origin and name. */
    public void zzb(String origin, String name, Bundle params) {
        Bundle property = new Bundle(params);
        property.putString("origin", origin);
        property.putString("name", name);
        conditionalUserProperties.add(property);
    }

    /** The conditional user properties set from the origin under the name (all names for null). */
    public List<Bundle> zza(String origin, String name) {
        List<Bundle> found = new ArrayList<>();
        synchronized (conditionalUserProperties) {
            for (Bundle p : conditionalUserProperties) {
                if (origin.equals(p.getString("origin")) && (name == null || name.equals(p.getString("name")))) {
                    found.add(p);
                }
            }
        }
        return found;
    }

    /** The most user properties an app may set. */
    public int zza(String origin) {
        return 25;
    }

    public void zzb(String userId) {
        this.userId = userId;
    }

    public void zzc(String minimumSessionDuration) {
        this.minimumSessionDuration = minimumSessionDuration;
    }

    public void zza(Bundle params) {
        defaultParameters.putAll(params);
    }

    /** A new event id: 1, 2, 3, ... */
    public long zza() {
        return eventIds.incrementAndGet();
    }

    /** The app instance id, made once per client. */
    public String zzc() {
        return appInstanceId;
    }

    public String zzf() {
        return appInstanceId;
    }

    /** The session id: the time the session started, in seconds. */
    public Long zze() {
        return sessionId;
    }

    public String zzg() {
        return gmpAppId;
    }

    /** The screen named by the last screen_view event. */
    public String zzh() {
        return screenName;
    }

    public String zzi() {
        return appId;
    }
}
