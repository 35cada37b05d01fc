package app.flags;

/**
 * Marks a typed flag value such as BooleanValue.
 */
public interface FlagValue {
}
