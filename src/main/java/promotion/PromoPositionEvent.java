package promotion;

/**
 * Promotional position update; carries no data.
 */
public class PromoPositionEvent {
}
