package fabevents;

/**
 * Delay and duration of the FAB animation.
 */
public class FabAnimationEvent {

    /**
     * No constructor here sets these fields, so both read 0 unless set some other way.
     */
    private long delay;
    private long duration;

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }
}
