// Stand-in for the Google consent SDK com.google.ads.consent.ConsentInfoUpdateListener.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
