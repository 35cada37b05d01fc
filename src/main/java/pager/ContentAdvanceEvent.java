package pager;

/**
 * Asks the content pager to move forward; carries no data.
 */
public class ContentAdvanceEvent {
}
