// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus
// (type only: the app never reads the adapter states).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
