package drawer;

/**
 * Asks to open or close the navigation drawer.
 */
public class DrawerShowEvent {

    private boolean open;

    /**
     * True asks to open the drawer, false asks to close it.
     */
    public DrawerShowEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
