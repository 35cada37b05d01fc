// Stand-in for the AdMob mediation adapter com.google.ads.mediation.admob.AdMobAdapter: the app only
// uses the class as the key of its network extras (AdRequest.Builder.addNetworkExtrasBundle).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
