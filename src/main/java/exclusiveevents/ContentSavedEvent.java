package exclusiveevents;

/**
 * Tells whether the exclusive content was saved.
 */
public class ContentSavedEvent {

    /**
     * false means the exclusive content was not saved.
     */
    private boolean saved;

    public ContentSavedEvent(boolean saved) {
        this.saved = saved;
    }

    public boolean isSaved() {
        return saved;
    }
}
