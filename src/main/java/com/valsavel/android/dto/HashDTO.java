package com.valsavel.android.dto;

/**
 * The device's user hash, sent as JSON ({"hash": ...}) to identify the anonymous user.
 */
public class HashDTO {
    /**
     * Null until setHash is called; no default value is set.
     */
    private String hash;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
