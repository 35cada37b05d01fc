package share;

/**
 * Visibility of the share menu item.
 */
public class ShareIconVisibilityEvent {

    private boolean value;

    /**
     * true shows the share menu item and false hides it.
     */
    public ShareIconVisibilityEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
