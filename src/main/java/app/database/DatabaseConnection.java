/*
 * Declares the operations of an open database connection: explicit transaction control through
 * begin, mark-successful and end calls; raw and argument-bound SQL execution; compiling reusable
 * statements; and cursor queries built from a Query, optionally cancellable through a
 * CancellationSignal.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface DatabaseConnection extends Closeable {
    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    void execSql(String sql);

    void execSqlWithArgs(String sql, Object[] bindArgs);

    ExecutableStatement compileStatement(String sql);

    Cursor rawQuery(String sql);

    Cursor rawQueryWithSignal(Query query, CancellationSignal cancellationSignal);

    Cursor query(Query query);

    boolean isOpen();

    boolean isWriteAheadLoggingEnabled();

    List<Pair<String, String>> getAttachedDatabases();

    String getPath();
}
