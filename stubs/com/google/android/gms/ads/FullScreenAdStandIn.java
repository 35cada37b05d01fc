// Part of the Google Mobile Ads stand-in (not a class of the real SDK): what InterstitialAd and RewardedAd share.
// A load with an ad unit id succeeds (an empty id fails as an invalid request, as with the real SDK); an ad is
// shown once, with its callbacks on the main looper, and showing it again reports ERROR_CODE_AD_REUSED.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdStandIn {

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected static <AdT> void load(Context context, String adUnitId, AdRequest adRequest,
                                     final AdLoadCallback<AdT> loadCallback, final AdT ad) {
        if (context == null || adRequest == null || loadCallback == null) {
            throw new IllegalArgumentException("Context, AdRequest and load callback cannot be null.");
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            mainHandler.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                    "Invalid request: the ad unit ID is empty.", MobileAds.ERROR_DOMAIN, null, null)));
        } else {
            mainHandler.post(() -> loadCallback.onAdLoaded(ad));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Shows the ad once: shown, then whileShown (the reward, if any), then dismissed. */
    protected void showOnce(final Runnable whileShown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(FullScreenContentCallback.ERROR_CODE_AD_REUSED,
                            "The ad has already been shown.", MobileAds.ERROR_DOMAIN));
                }
                return;
            }
            shown = true;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            // Unlike the real SDK, which reports dismissal only when the user closes the ad,
            // dismissal here follows at once in the same task.
            whileShown.run();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
