// Stand-in for the Unity Ads 3.7 API com.unity3d.ads.UnityAds (not served). No ad service is rebuilt:
// initialize() with a game id makes every named placement ready; show() of a ready placement reports
// start and completion (to the show listener and to the added IUnityAdsListeners) on the main looper,
// otherwise the show failure the real SDK gives (not initialised / not ready).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityAds {

    /**
     * Holds only COMPLETED; the SDK's enum also has ERROR and SKIPPED.
     */
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_INITIALIZED,
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean initialized;
    private static boolean showing;

    private UnityAds() {
    }

    /**
     * Only sets a flag: testMode is ignored and no ad server is contacted, unlike the SDK.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
        if (context == null || gameId == null || gameId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Unity Ads: invalid context or game id");
                }
            });
            return;
        }
        initialized = true;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isReady(String placementId) {
        return initialized && !showing && placementId != null && !placementId.isEmpty();
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener showListener) {
        if (!initialized) {
            new Handler(Looper.getMainLooper()).post(() -> showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED,
                    "Unity Ads is not initialized"));
            return;
        }
        if (!isReady(placementId)) {
            new Handler(Looper.getMainLooper()).post(() -> showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                    "Placement " + placementId + " is not ready"));
            return;
        }
        showing = true;
        // No ad is drawn and the activity is ignored; start and completion follow in one posted
        // task, with no click callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            showListener.onUnityAdsShowStart(placementId);
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsStart(placementId);
            }
            showing = false;
            showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
