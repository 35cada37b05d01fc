package events;

/**
 * Asks to load an image again; carries no data.
 */
public class RetryImageLoadEvent {
}
