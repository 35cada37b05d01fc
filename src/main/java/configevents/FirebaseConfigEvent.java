/*
 * Carries four menu flags from the remote configuration, each set once by the constructor and
 * never changed after, since the class has no setters.
 */
package configevents;

/**
 * Menu options read from the remote configuration.
 */
public class FirebaseConfigEvent {

    private boolean shopMenuEnabled;
    private boolean privacyPolicyEnabled;
    private boolean socialMediaEnabled;
    private boolean videoMenuEnabled;

    public FirebaseConfigEvent(boolean shopMenuEnabled, boolean privacyPolicyEnabled, boolean socialMediaEnabled, boolean videoMenuEnabled) {
        this.shopMenuEnabled = shopMenuEnabled;
        this.privacyPolicyEnabled = privacyPolicyEnabled;
        this.socialMediaEnabled = socialMediaEnabled;
        this.videoMenuEnabled = videoMenuEnabled;
    }

    /**
     * Reports the social media flag, the third constructor argument, unchanged.
     */
    public boolean isSocialMediaVisible() {
        return socialMediaEnabled;
    }
}
