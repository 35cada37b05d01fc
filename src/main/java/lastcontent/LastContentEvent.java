package lastcontent;

/**
 * Tells whether the last selected content is to be restored.
 */
public class LastContentEvent {

    private boolean restoreConfirmed;

    /**
     * false means the last selected content is not to be restored.
     */
    public LastContentEvent(boolean restoreConfirmed) {
        this.restoreConfirmed = restoreConfirmed;
    }

    public boolean isRestoreConfirmed() {
        return restoreConfirmed;
    }
}
