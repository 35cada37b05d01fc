package promo;

/**
 * Paths of the content calls. A path that ends with "/" takes the app id (and what follows it)
 * straight after it.
 */
public class PathProvider {

    private static PathProvider instance = new PathProvider();

    public static synchronized PathProvider getInstance() {
        if (instance == null) {
            instance = new PathProvider();
        }
        return instance;
    }

    /**
     * Content of an app: "{appId}" alone is the surprise draw, "{appId}/{area}" the promotional
     * actions of a screen, "{appId}/{type}/{limit}/{lastContentId}" a page of the feed.
     */
    public String getPath() {
        // Worked example: "api/contents/12/1/20/480" asks app 12 for type 1, with 20 items after
        // content 480.
        return "api/contents/";
    }

    /**
     * Like getPath, this ends in "/" and takes the app id.
     */
    public String getExclusiveContentPath() {
        return "api/exclusive-contents/";
    }

    public String getPopularContentPath() {
        return "api/popular-contents/";
    }

    public String getSearchPath() {
        return "api/search";
    }

    public String getUpdateContentPointsPath() {
        return "api/points";
    }
}
