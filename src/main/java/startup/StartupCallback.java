package startup;

/**
 * Handle returned when a callback is registered on an app.reactive.Observable. onReady() is called
 * once the awaited value has arrived; it stops further deliveries.
 */
public interface StartupCallback {
    void onReady();
}
