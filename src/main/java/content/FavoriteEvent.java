package content;

/**
 * Carries the id of a content item.
 */
public class FavoriteEvent {

    private long id;

    /**
     * The id is stored as given. Zero or negative values are not rejected.
     */
    public FavoriteEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
