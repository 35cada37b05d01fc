package events;

/**
 * Content points update; carries no data.
 */
public class UpdateContentPointsEvent {
}
