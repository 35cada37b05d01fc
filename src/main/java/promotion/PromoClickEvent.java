package promotion;

/**
 * Click on a promotional action button: the content, its pager position, the action type and
 * whether the pager advances, the action is mandatory and the content was released.
 */
public class PromoClickEvent {

    private long contentId;
    private int position;
    private boolean advance;
    private int actionType;
    private boolean mandatory;
    private boolean released;
    /**
     * The constructor does not set this, so it stays 0 until setMandatoryPosition is called.
     */
    private int mandatoryPosition;

    /**
     * position is the clicked content's pager index. actionType is an int code for the kind of
     * promotional action.
     */
    public PromoClickEvent(long contentId, int position, boolean advance, int actionType, boolean mandatory, boolean released) {
        this.contentId = contentId;
        this.position = position;
        this.advance = advance;
        this.actionType = actionType;
        this.mandatory = mandatory;
        this.released = released;
    }

    public long getContentId() {
        return contentId;
    }

    public int getPosition() {
        return position;
    }

    public boolean shouldAdvance() {
        return advance;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isContentReleased() {
        return released;
    }

    public void setMandatoryPosition(int mandatoryPosition) {
        this.mandatoryPosition = mandatoryPosition;
    }
}
