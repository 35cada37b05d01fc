package favorites;

/**
 * Tells whether favorites remain.
 */
public class FavoriteStateEvent {

    private boolean value;

    /**
     * value has no getter, so a receiver can only react to the event arriving.
     */
    public FavoriteStateEvent(boolean value) {
        this.value = value;
    }
}
