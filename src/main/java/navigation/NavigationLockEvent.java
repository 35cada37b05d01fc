package navigation;

/**
 * Tells whether the navigation (FAB) is shown.
 */
public class NavigationLockEvent {

    private boolean shown;

    /**
     * true shows the navigation FAB and false hides it.
     */
    public NavigationLockEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
