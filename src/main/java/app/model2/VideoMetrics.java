/*
 * Immutable description of one video variant: a key, a tag, a label, pixel width and height, and a
 * duration.
 */
package app.model2;

public class VideoMetrics {


    private String label;
    private int width;
    private int height;
    private String tag;
    private int key;
    private int duration;

    /**
     * The key and the tag come before the label, so the constructor order does not match the field
     * order.
     */
    public VideoMetrics(int key, String tag, String label, int width, int height, int duration) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.key = key;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public int getDuration() {
        return duration;
    }

    public String getTag() {
        return tag;
    }

    public int getKey() {
        return key;
    }
}
