package viewedevents;

/**
 * Carries the total of viewed contents.
 */
public class ViewedCountEvent {

    private int count;

    /**
     * count is the running total, not an increment.
     */
    public ViewedCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
