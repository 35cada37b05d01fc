package viewedevents;

/**
 * Video menu event; carries no data.
 */
public class MenuVideoEvent {
}
