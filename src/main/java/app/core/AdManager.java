/*
 * Builds AdMob ad requests whose network extras carry the non-personalized flag taken from the
 * Consent SDK's stored status. It also asks that SDK to refresh the status for the configured
 * publisher id, and records in shared preferences whether the splash interstitial has been shown.
 * Callers reach it through the shared instance from getInstance. initConsent starts an
 * asynchronous refresh. buildAdRequest reads whatever status is stored at the moment it runs, so a
 * request built before the refresh finishes uses the status stored earlier.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdManager {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static AdManager instance = new AdManager();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Builds the AdMob network extras. The bundle is empty unless the stored consent status is
     * NON_PERSONALIZED, or UNKNOWN for a request in or possibly in the EEA, in which case "npa"
     * is "1". PERSONALIZED sends no flag.
     */
    private Bundle buildNpaBundle(Context context) {
        Bundle bundle = new Bundle();
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        ConsentStatus consentStatus = consentInformation.getConsentStatus();
        // If the user has not consented to personalized ads, send the non-personalized
        // flag.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED
                || (consentStatus == ConsentStatus.UNKNOWN
                && consentInformation.isRequestLocationInEeaOrUnknown())) {
            bundle.putString("npa", "1");
        }
        return bundle;
    }

    /**
     * Stores the flag in the private preferences file "visualizacaoSplashInterstitial" (mode 0 is
     * Context.MODE_PRIVATE). apply writes to disk in the background, but isSplashVisualized sees
     * the new value at once.
     */
    public void setSplashVisualized(boolean visualized, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("visualizacaoSplashInterstitial", 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("visualizouSplashInterstitial", visualized);

        editor.apply();
    }

    /**
     * Starts an asynchronous consent status update for the publisher id from AppConfig.
     * buildNpaBundle later reads the status through the same ConsentInformation. Any exception
     * thrown while setting this up is logged to CrashReporter rather than passed to the caller.
     */
    public void initConsent(Context context) {
        try {
            ConsentInformation consentInformation
                    = ConsentInformation.getInstance(context);
            String DEBUG_DEVICE_HASHED_ID = "YOUR_TEST_DEVICE_ID";

            consentInformation.addTestDevice(DEBUG_DEVICE_HASHED_ID);

            String publisherId
                    = AppConfig.getInstance().getAdPublisherId();
            consentInformation.requestConsentInfoUpdate(
                    new String[]{publisherId},
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(
                                ConsentStatus consentStatus) {
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(
                                String errorDescription) {
                        }
                    });
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }

    }

    /**
     * Ad extras come from buildNpaBundle. For example, a stored NON_PERSONALIZED status gives
     * extras {"npa":"1"}, and PERSONALIZED gives an empty bundle.
     */
    public AdRequest buildAdRequest(Context context) {

        try {
            List<String> testDeviceIds = Arrays.asList(
                    "YOUR_TEST_DEVICE_ID");

            new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds);

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }


        AdRequest adRequest
                = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, this.buildNpaBundle(context))
                .build();

        return adRequest;
    }

    /**
     * Reads the same file and key that setSplashVisualized writes. The default is false, so a
     * fresh install reports that the splash interstitial has not been shown.
     */
    public boolean isSplashVisualized(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("visualizacaoSplashInterstitial", 0);

        return sharedPreferences.getBoolean("visualizouSplashInterstitial", false);
    }

}
