package fragmentevents;

/**
 * Asks the host activity for content; carries no data.
 */
public class ContentRequestEvent {
}
