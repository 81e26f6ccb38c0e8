package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

/**
 * A {@code Callable} that returns the current session id from the client held by the given
 * {@link FirebaseAnalytics}.
 */
public final class SessionIdTask implements Callable {

    public final FirebaseAnalytics analytics;
    public SessionIdTask(FirebaseAnalytics analytics) { this.analytics = analytics; }

    @Override
    public final Object call() {
        return FirebaseAnalytics.k(analytics).zze();
    }
}
