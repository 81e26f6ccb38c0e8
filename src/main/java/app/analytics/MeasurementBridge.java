/*
 * Adapts the AnalyticsApi interface to one zzdy instance given at construction: each method passes
 * its arguments through unchanged and returns what the matching zzdy method returns, adding no
 * state, checks or threading.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;

import java.util.List;
import java.util.Map;

import uh.AnalyticsApi;

/**
 * A {@code uh.AnalyticsApi} implementation that delegates every call to the wrapped {@code zzdy} client.
 *
 * @see zzdy
 * @see uh.AnalyticsApi
 */
public final class MeasurementBridge implements AnalyticsApi {

    /**
     * Set once in the constructor and never reassigned; being public, callers can reach the client
     * directly.
     */
    public final zzdy service;

    public MeasurementBridge(zzdy service) {
        this.service = service;
    }
    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        // zza is overloaded on zzdy; argument types pick the String, String, Bundle form here,
        // distinct from the forms used below.
        service.zza(origin, name, params);
    }
    @Override
    public final List getConditionalUserProperties(String origin, String name) {
        return service.zza(origin, name);
    }
    @Override
    public final void setConditionalUserProperty(String origin, String name, Bundle params) {
        service.zzb(origin, name, params);
    }
    @Override
    public final Map getUserProperties(String origin, String name, boolean includeInternal) {
        return service.zza(origin, name, includeInternal);
    }
    @Override
    public final int getMaxUserProperties(String origin) {
        // The count comes straight from zzdy; this adapter enforces no range.
        return service.zza(origin);
    }
    @Override
    public final void setUserId(String userId) {
        service.zzb(userId);
    }
    @Override
    public final void setMinimumSessionDuration(String value) {
        service.zzc(value);
    }
    @Override
    public final void setDefaultEventParameters(Bundle params) {
        service.zza(params);
    }
    @Override
    public final long generateEventId() {
        return service.zza();
    }
    @Override
    public final String getAppInstanceId() {
        return service.zzf();
    }
    @Override
    public final String getGmpAppId() {
        return service.zzg();
    }
    @Override
    public final String getCurrentScreenName() {
        return service.zzh();
    }
    @Override
    public final String getAppId() {
        // Nothing is cached: each getter call queries zzdy again.
        return service.zzi();
    }
}
