/*
 * Holds one title string for the toolbar, set at construction and returned as is.
 */
package toolbar;

/**
 * Carries the toolbar title.
 */
public class ToolbarTitleEvent {

    private String title;

    public ToolbarTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
