package badgeevents;

/**
 * Badge menu event; carries no data.
 */
public class BadgeMenuEvent {
}
