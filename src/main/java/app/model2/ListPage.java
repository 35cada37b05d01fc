/*
 * One named page of content items, with a count and a timestamp, all set at construction.
 */
package app.model2;

import app.book.ContentItem;

import java.util.List;

public class ListPage {


    private List<ContentItem> items;
    private long timestamp;
    private int count;
    private String name;


    /**
     * The list reference is stored as given, so later changes to that list show through getItems.
     */
    public ListPage(String name, int count, long timestamp, List<ContentItem> items) {

        this.items = items;
        this.timestamp = timestamp;
        this.count = count;
        this.name = name;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

}
