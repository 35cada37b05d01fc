/*
 * Plain mutable holder for an exportation request: an app id, an app hash and a requested flag.
 * Values read back exactly as last set, and 0, null and false before that.
 */
package com.valsavel.android.dto;

public class ExportationRequestDTO {
    private int appId;
    private String appHash;
    private boolean exportationRequested;

    public String getAppHash() {
        return appHash;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isExportationRequested() {
        return exportationRequested;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setExportationRequested(boolean exportationRequested) {
        this.exportationRequested = exportationRequested;
    }
}
