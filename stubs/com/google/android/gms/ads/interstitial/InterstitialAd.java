// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAd. No ad service
// is rebuilt: a load with an ad unit id succeeds (an empty id fails as an invalid request, as with the
// real SDK), and show() runs the full-screen callbacks the app waits for (shown, then dismissed) on the
// main looper. An ad is shown once; showing it again reports ERROR_CODE_AD_REUSED.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        load(context, adUnitId, adRequest, loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) {
        // The activity is ignored; the real SDK launches the ad from it.
        showOnce(() -> { });
    }
}
