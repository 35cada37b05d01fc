/*
 * Pairs a SQL string with the step that binds its arguments onto a BindableStatement.
 */
package app.database;

public interface Query {
    String getSql();

    void bindTo(BindableStatement statement);
}
