package exclusiveevents;

/**
 * Exclusive content released; carries no data.
 */
public class ContentReleasedEvent {
}
