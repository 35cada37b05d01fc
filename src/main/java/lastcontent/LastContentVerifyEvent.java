package lastcontent;

/**
 * Asks to check the last selected content; carries no data.
 */
public class LastContentVerifyEvent {
}
