package events;

/**
 * Popup update; carries no data.
 */
public class UpdatePopupEvent {
}
