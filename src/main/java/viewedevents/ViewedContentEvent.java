package viewedevents;

/**
 * Carries a number of viewed contents to add.
 */
public class ViewedContentEvent {

    private int count;

    /**
     * count is an amount to add, not the new total.
     */
    public ViewedContentEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
