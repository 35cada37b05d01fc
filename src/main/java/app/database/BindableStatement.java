/*
 * Sets the positional parameters of a compiled SQL statement by column index, with one typed
 * setter per SQL value kind, and can be closed.
 */
package app.database;

import java.io.Closeable;

public interface BindableStatement extends Closeable {
    void bindNull(int column);

    void bindDouble(int column, double value);

    void bindLong(int column, long value);

    void bindBlob(int column, byte[] value);

    void bindString(int column, String value);
}
