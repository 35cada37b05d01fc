/*
 * A FlagValue constructed from a Boolean default value.
 */
package app.flags;

import app.values.BooleanHolder;

public class BooleanValue implements FlagValue {

    public BooleanValue(Boolean defaultValue) {
        new BooleanHolder(defaultValue);
    }
}
