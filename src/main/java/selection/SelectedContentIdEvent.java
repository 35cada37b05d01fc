package selection;

/**
 * Carries the id of the selected content.
 */
public class SelectedContentIdEvent {

    private long contentId;

    /**
     * The id is a long, so narrowing it to int can lose digits.
     */
    public SelectedContentIdEvent(long contentId) {
        this.contentId = contentId;
    }

    public long getContentId() {
        return contentId;
    }
}
