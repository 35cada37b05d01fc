package promo;

/**
 * Path of the "more apps" list; takes the app id after it.
 */
public class RequestKeyProvider {

    private static RequestKeyProvider instance = new RequestKeyProvider();

    public static synchronized RequestKeyProvider getInstance() {
        if (instance == null) {
            instance = new RequestKeyProvider();
        }
        return instance;
    }

    /**
     * For app id 12 the path is "api/more-apps/12", which then goes after the base URL.
     */
    public String getKey() {
        return "api/more-apps/";
    }
}
