package cardevents;

/**
 * Tells whether the last card is selected.
 */
public class LastCardSelectedEvent {

    private boolean selected;

    /**
     * Nothing shown here sets the field, so it reads false.
     */
    public boolean isSelected() {
        return selected;
    }
}
