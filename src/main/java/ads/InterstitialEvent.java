package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Carries a loaded interstitial, whether it may be shown and the fragment to open after it.
 */
public class InterstitialEvent {

    private String fragmentName;
    private InterstitialAd ad;
    private boolean ready;

    /**
     * No argument is checked.
     */
    public InterstitialEvent(String fragmentName, InterstitialAd ad, boolean ready) {
        this.fragmentName = fragmentName;
        this.ad = ad;
        this.ready = ready;
    }

    public InterstitialAd getAd() {
        return ad;
    }

    /**
     * False means the carried ad may not be shown, even when getAd returns one.
     */
    public boolean isReady() {
        return ready;
    }

    public String getFragmentName() {
        return fragmentName;
    }
}
