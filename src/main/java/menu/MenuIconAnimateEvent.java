package menu;

/**
 * Asks to animate the menu icon; carries no data.
 */
public class MenuIconAnimateEvent {
}
