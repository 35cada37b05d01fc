// Stand-in for the Google consent SDK com.google.ads.consent.ConsentInformation. No consent server is
// rebuilt: the status is the one stored on the device (SharedPreferences "mobileads_consent", key
// "consent_status", UNKNOWN until set), and an update request reports that stored status on the main
// looper, or a failure when no publisher id is given. With no server to place the request, its location
// stays unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    private final SharedPreferences preferences;
    private final List<String> testDevices = new ArrayList<>();

    private ConsentInformation(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Always true here; the real SDK answers false once an update places the request outside
        // the EEA.
        return true;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        boolean hasPublisherId = false;
        if (publisherIds != null) {
            for (String publisherId : publisherIds) {
                hasPublisherId |= publisherId != null && !publisherId.isEmpty();
            }
        }
        final boolean valid = hasPublisherId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                listener.onConsentInfoUpdated(getConsentStatus());
            } else {
                listener.onFailedToUpdateConsentInfo("No publisher id was given.");
            }
        });
    }
}
