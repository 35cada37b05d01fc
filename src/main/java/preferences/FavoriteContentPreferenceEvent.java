package preferences;

/**
 * Favorite content preference event; carries no data.
 */
public class FavoriteContentPreferenceEvent {
}
