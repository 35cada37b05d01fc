package pager;

/**
 * Asks the content pager to move back; carries no data.
 */
public class ContentRewindEvent {
}
