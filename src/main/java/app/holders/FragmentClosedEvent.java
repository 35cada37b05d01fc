package app.holders;

/**
 * Posted when a settings screen closes; carries no data.
 */
public class FragmentClosedEvent {
}
