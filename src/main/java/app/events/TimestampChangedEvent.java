package app.events;

/**
 * Carries the new timestamp of a fragment.
 */
public class TimestampChangedEvent {

    private long timestamp;

    public TimestampChangedEvent(long timestamp) {
        // The value is stored as given; zero is allowed.
        this.timestamp = timestamp;
    }
}
