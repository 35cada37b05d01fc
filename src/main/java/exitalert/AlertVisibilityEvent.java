package exitalert;

/**
 * Tells whether the exit alert may be shown.
 */
public class AlertVisibilityEvent {

    private boolean visible;

    /**
     * false means the exit alert may not be shown for now.
     */
    public AlertVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
