package events;

/**
 * Analytics event for an error: event name, parameter type and value.
 */
public class ErrorMessageEvent {

    private String eventName;
    private int type;
    private String value;

    /**
     * All values are stored as given. A null name or value is not checked here.
     */
    public ErrorMessageEvent(String eventName, int type, String value) {
        this.eventName = eventName;
        this.type = type;
        this.value = value;
    }

    public String getEventName() {
        return eventName;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
