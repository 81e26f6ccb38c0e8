package app.analytics;

import com.google.android.gms.internal.measurement.zzdg;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@code ThreadPoolExecutor} subclass that runs analytics tasks on at most one background thread.
 * The pool sizes and keep-alive time passed to the constructor are ignored.
 *
 * @see FirebaseAnalytics
 * @see ThreadPoolExecutor
 */
public final class AnalyticsExecutor extends ThreadPoolExecutor {

    public AnalyticsExecutor(FirebaseAnalytics firebaseAnalytics, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                      TimeUnit unit, BlockingQueue workQueue) {
        // Core size 0 lets the single thread exit after 30 idle units of the caller's unit. The
        // caller's sizes and keep-alive are replaced.
        super(0, 1, 30L, unit, workQueue);
    }
    @Override
    public final void execute(Runnable runnable) {
        super.execute(zzdg.zza().zza(runnable));
    }
}
