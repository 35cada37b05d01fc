package callbacks;

/**
 * Receives each value an app.reactive.Observable emits.
 */
public interface ResultCallback<T> {
    /**
     * Called once per delivered value, and the value may be null.
     */
    void onResult(T value);
}
