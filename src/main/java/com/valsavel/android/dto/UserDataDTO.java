/*
 * Holds a user's account data: app id, app hash, email, two consent flags and a language id.
 * Values are stored and returned as given.
 */
package com.valsavel.android.dto;

public class UserDataDTO {
    private int appId;
    private String appHash;
    private String email;
    /**
     * Both consent flags default to false until their setters run, so an unset flag reads as not
     * accepted.
     */
    private boolean privacyPolicyAccepted;
    private boolean mailMarketingAccepted;
    /**
     * This is an int id. When it is never set it reads 0, which can't be told apart from an
     * explicit 0.
     */
    private int languageId;

    public String getAppHash() {
        return appHash;
    }

    public int getAppId() {
        return appId;
    }

    public String getEmail() {
        return email;
    }

    public int getLanguageId() {
        return languageId;
    }

    public boolean isMailMarketingAccepted() {
        return mailMarketingAccepted;
    }

    public boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setMailMarketingAccepted(boolean mailMarketingAccepted) {
        this.mailMarketingAccepted = mailMarketingAccepted;
    }

    public void setPrivacyPolicyAccepted(boolean privacyPolicyAccepted) {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
    }
}
