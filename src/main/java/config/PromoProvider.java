package config;

/**
 * Path of the social networks list; takes the app id after it.
 */
public class PromoProvider {

    private static PromoProvider instance = new PromoProvider();

    public static synchronized PromoProvider getInstance() {
        if (instance == null) {
            instance = new PromoProvider();
        }
        return instance;
    }

    /**
     * The path is relative and ends in a slash, so the app id is appended directly.
     */
    public String getPath() {
        return "api/social-networks/";
    }
}
