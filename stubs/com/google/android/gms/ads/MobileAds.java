// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: the served
// play-services-ads versions lack the API the app calls. No ad service is
// rebuilt: initialising records the settings and reports completion on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    public static void setAppMuted(boolean muted) {
        // Only recorded here; the real SDK mutes ad audio.
        appMuted = muted;
    }
}
