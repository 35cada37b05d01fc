package com.google.android.gms.internal.crash;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crash.FirebaseCrash;

import java.util.concurrent.ExecutorService;

import p5.AnalyticsReporter;

/**
 * An interface using which the Crash Reporting API can report crashes to FirebaseAnalytics.
 */
public final class zzq {
    private final AnalyticsReporter zzan;

    public zzq(AnalyticsReporter analyticsConnector) {
        zzan = analyticsConnector;
    }

    /**
     * Sends a crash to Firebase Analytics.
     *
     * @param isFatal   True if the crash was fatal.
     * @param timestamp The time of occurrence of the crash.
     */
    public final void zza(boolean isFatal, long timestamp) {
        Bundle params = new Bundle();
        // Fatality is sent as an int, 1 for fatal and 0 otherwise.
        params.putInt("fatal", isFatal ? 1 : 0);
        params.putLong("timestamp", timestamp);
        // The timestamp is forwarded unchanged; params holds only these two keys.
        zzan.logEvent("crash", "_ae", params);
    }

    public final void zza(Context context, ExecutorService executorService, FirebaseCrash.a_2 listener) {
        // Listener is registered under the same "crash" string used when logging above.
        zzan.registerListener("crash", new zzr(context, executorService, listener));
    }
}
