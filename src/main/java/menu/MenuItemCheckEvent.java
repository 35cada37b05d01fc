package menu;

/**
 * Carries the id of the navigation item to check.
 */
public class MenuItemCheckEvent {

    private int itemId;

    /**
     * itemId is a menu item resource id, such as R.id.nav_inicio.
     */
    public MenuItemCheckEvent(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
