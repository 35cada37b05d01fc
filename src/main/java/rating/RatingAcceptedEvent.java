package rating;

/**
 * Posted when the user accepts to rate the app; carries no data.
 */
public class RatingAcceptedEvent {
}
