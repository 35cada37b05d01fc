package app.events;

import app.book.ContentItem;
import java.util.List;

/**
 * Carries the new item list of a fragment.
 */
public class ItemsChangedEvent {

    private List<ContentItem> items;

    public ItemsChangedEvent(List<ContentItem> items) {
        // The list is stored as passed; it is not copied.
        this.items = items;
    }
}
