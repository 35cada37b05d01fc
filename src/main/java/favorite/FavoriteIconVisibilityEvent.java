package favorite;

/**
 * Visibility of the favorite menu item.
 */
public class FavoriteIconVisibilityEvent {

    private boolean value;

    /**
     * true shows the favorite menu item and false hides it.
     */
    public FavoriteIconVisibilityEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
