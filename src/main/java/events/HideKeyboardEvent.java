package events;

/**
 * Asks to hide the keyboard; carries no data.
 */
public class HideKeyboardEvent {
}
