package contextmenu;

/**
 * Visibility of the context menu item.
 */
public class ContextMenuVisibilityEvent {

    private boolean value;

    /**
     * There is no setter, so the value is fixed once the event is created.
     */
    public ContextMenuVisibilityEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
