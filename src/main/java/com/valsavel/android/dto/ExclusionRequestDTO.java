/*
 * Plain mutable holder for an exclusion request: an app id, an app hash and a requested flag.
 * There are no checks. Before being set, the fields read 0, null and false.
 */
package com.valsavel.android.dto;

public class ExclusionRequestDTO {
    private int appId;
    private String appHash;
    private boolean exclusionRequested;

    public String getAppHash() {
        return appHash;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isExclusionRequested() {
        return exclusionRequested;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setExclusionRequested(boolean exclusionRequested) {
        this.exclusionRequested = exclusionRequested;
    }
}
