package listeners;

/**
 * Told when a content item at a pager position is to be removed.
 */
public interface ContentFragmentListener {
    /**
     * contentId names the item, and position is its index in the pager.
     */
    void onItemRemoved(long contentId, int position);
}
