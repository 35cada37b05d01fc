package callbacks;

/**
 * Told when a content item was removed from a list, so the screen holding it can update.
 */
public interface ContentRepository {
    /**
     * Called with the id of the content item that was removed.
     */
    void removeFavorite(long contentId);
}
