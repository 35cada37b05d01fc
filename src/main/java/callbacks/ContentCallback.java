package callbacks;

import app.book.ContentItem;

import java.util.List;

/**
 * Lets the content pager adapter and the promotional action loader report back to the fragment
 * that shows the content.
 */
public interface ContentCallback {

    /**
     * Receives the full new list of items for the fragment.
     */
    void onContentLoaded(List<ContentItem> items);

    void onContentRemoved(long contentId, int position);

    /**
     * The image retry tap calls this; it triggers no reload of its own.
     */
    void refreshAdapter();
}
