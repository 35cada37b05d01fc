package app.model2;

/**
 * Asks the activity to finish; carries no data.
 */
public class ExitEvent {
}
