package analytics;

/**
 * Analytics event: event name, parameter type and value. The type picks the parameter key the
 * value is logged under.
 */
public class AnalyticsEvent {

    private String name;
    private int type;
    private String value;

    /**
     * Name-only event: type stays 0 and value stays null.
     */
    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /**
     * The value is kept as a String whatever the type.
     */
    public AnalyticsEvent(String name, int type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
