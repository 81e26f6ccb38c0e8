package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

/**
 * A {@code Callable} that returns the application instance ID from the client held by the given
 * {@link FirebaseAnalytics}.
 *
 * @see FirebaseAnalytics
 * @see Callable
 */
public final class AppInstanceIdTask implements Callable {
    public final FirebaseAnalytics analytics;
    public AppInstanceIdTask(FirebaseAnalytics analytics) { this.analytics = analytics; }

    @Override
    public final Object call() {
        // No result is kept here; each call queries the client again. Callers must cast the Object
        // result.
        return FirebaseAnalytics.k(analytics).zzc();
    }
}
