package rating;

/**
 * Asks to show the rating dialog.
 */
public class RateAppEvent {

    private boolean value;

    /**
     * value travels with the request, and receivers read it back with getValue().
     */
    public RateAppEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
