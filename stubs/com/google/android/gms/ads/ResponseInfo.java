// Stand-in for Google Mobile Ads com.google.android.gms.ads.ResponseInfo (type only: the app passes null
// to LoadAdError).
package com.google.android.gms.ads;

public final class ResponseInfo {

    private ResponseInfo() {
    }
}
