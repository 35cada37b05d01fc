package promo;

/**
 * Paths of the messages the app posts: reports, ratings, and contact or problem messages.
 */
public class ApiPathProvider {

    private static ApiPathProvider instance = new ApiPathProvider();

    public static synchronized ApiPathProvider getInstance() {
        if (instance == null) {
            instance = new ApiPathProvider();
        }
        return instance;
    }

    /**
     * Unlike the paths that take an id, these three have no trailing slash.
     */
    public String getPath() {
        return "api/reports";
    }

    /**
     * This is the ratings path.
     */
    public String getRatingPath() {
        return "api/ratings";
    }

    public String getApiPath() {
        return "api/feedback";
    }
}
