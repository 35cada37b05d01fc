package badgeevents;

/**
 * Store menu event; carries no data.
 */
public class StoreMenuEvent {
}
