// Stand-in for the measurement SDK's task wrapper (not served): wraps each task handed to the
// analytics thread and keeps the thread each wrapped task ran on.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzdg {
    private static final zzdg instance = new zzdg();

    public final List<Thread> threads = Collections.synchronizedList(new ArrayList<>());

    public static zzdg zza() {
        return instance;
    }

    public Runnable zza(Runnable task) {
        return () -> {
            threads.add(Thread.currentThread());
            task.run();
        };
    }
}
