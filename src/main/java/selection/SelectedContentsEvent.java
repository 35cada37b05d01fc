/*
 * Passes a list of ContentItem objects to receivers by reference; the list is set in the
 * constructor and returned unchanged.
 */
package selection;

import app.book.ContentItem;
import java.util.List;

/**
 * Carries the selected contents.
 */
public class SelectedContentsEvent {

    private List<ContentItem> contents;

    public SelectedContentsEvent(List<ContentItem> contents) {
        this.contents = contents;
    }

    public List<ContentItem> getContents() {
        return contents;
    }
}
