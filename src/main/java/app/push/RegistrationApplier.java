package app.push;

/**
 * Fills in part of a registration from state kept on the device.
 */
public interface RegistrationApplier {
    /**
     * Changes the given registration in place and returns nothing.
     */
    void applyTo(Registration registration);
}
