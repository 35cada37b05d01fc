package app.functional;

/**
 * Maps an input of type T to a result of type R through apply.
 */
public interface Function<T, R> {

    /**
     * Function to apply.
     *
     * @param source input source.
     * @return result.
     */
    R apply(T source);

}
