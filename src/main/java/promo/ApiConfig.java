package promo;

/**
 * Paths of the video calls.
 */
public class ApiConfig {

    /**
     * The instance is created eagerly and only assigned here, so getInstance always returns this
     * one object. Every path has no leading slash.
     */
    private static ApiConfig instance = new ApiConfig();

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * Videos of an app: "{appId}".
     */
    public String getPath() {
        // For example, app 12 gives "api/videos/12".
        return "api/videos/";
    }

    /**
     * Most popular videos next to one: "{appId}/{contentId}/{userHash}".
     */
    public String getApiPath() {
        return "api/videos/popular/";
    }

    /**
     * One video: "{contentId}".
     */
    public String getVideoByIdPath() {
        return "api/video/";
    }
}
