package promo;

/**
 * Paths of the user preference calls.
 */
public class PreferencesEndpointProvider {

    private static PreferencesEndpointProvider instance = new PreferencesEndpointProvider();

    public static synchronized PreferencesEndpointProvider getInstance() {
        if (instance == null) {
            instance = new PreferencesEndpointProvider();
        }
        return instance;
    }

    /**
     * Takes the user hash after it.
     */
    public String getGetPreferencesEndpoint() {
        // For example, hash abc gives "api/preferences/abc".
        return "api/preferences/";
    }

    /**
     * This is the same path without the trailing slash. Don't swap it with the getter that takes
     * the hash.
     */
    public String getUpdatePreferencesEndpoint() {
        return "api/preferences";
    }
}
