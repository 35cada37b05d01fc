package app.values;

/**
 * Holds one Boolean, which may be null.
 */
public class BooleanHolder {
    /**
     * A null value is kept as null; it is not turned into false.
     */
    private final Boolean value;

    public BooleanHolder(Boolean value) {
        this.value = value;
    }
}
