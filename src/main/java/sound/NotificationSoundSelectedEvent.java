/*
 * Pairs the chosen sound value with its full path. Both strings are stored as given and read back
 * through getters, with no check for null or empty.
 */
package sound;

/**
 * The notification sound that was picked.
 */
public class NotificationSoundSelectedEvent {

    private String selectedSound;
    private String fullPath;

    public NotificationSoundSelectedEvent(String selectedSound, String fullPath) {
        this.selectedSound = selectedSound;
        this.fullPath = fullPath;
    }

    public String getSelectedSound() {
        return selectedSound;
    }

    public String getFullPath() {
        return fullPath;
    }
}
