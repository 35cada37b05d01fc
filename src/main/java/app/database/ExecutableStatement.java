/*
 * A bindable statement that can also be run as a write: an int result for update or delete, and a
 * long for insert.
 */
package app.database;

public interface ExecutableStatement extends BindableStatement {
    int executeUpdateDelete();

    long executeInsert();
}
