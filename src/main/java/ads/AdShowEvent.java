package ads;

/**
 * Asks the ad screen to show an ad for the given promotional action type.
 */
public class AdShowEvent {

    private int actionType;
    private int position;

    /**
     * Both values are fixed here; the event has no setters.
     */
    public AdShowEvent(int actionType, int position) {
        this.actionType = actionType;
        this.position = position;
    }

    public int getActionType() {
        return actionType;
    }
}
