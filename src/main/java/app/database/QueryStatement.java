/*
 * Holds a SQL string and an optional argument array, and binds the arguments onto any
 * BindableStatement by mapping each Java type to the matching typed setter. bindTo delegates to
 * the static bindArguments, which walks the array and gives each element a 1-based column index.
 * bindArgument then picks the setter from the element's runtime type.
 */
package app.database;

public final class QueryStatement implements Query {
    private final String sql;
    /**
     * May be null, meaning the query takes no arguments; bindArguments then returns without
     * binding anything.
     */
    private final Object[] bindArgs;

    public QueryStatement(String sql) {
        this(sql, null);
    }

    public QueryStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Float widens to double, and Integer, Short and Byte widen to long. Boolean becomes a long,
     * so true binds as 1 and false as 0. Any other type, for example a Character, throws
     * IllegalArgumentException naming the value and its column.
     */
    private static void bindArgument(BindableStatement statement, int column, Object argument) {
        if (argument == null) {
            statement.bindNull(column);
        } else if (argument instanceof byte[]) {
            statement.bindBlob(column, (byte[]) argument);
        } else if (argument instanceof Float) {
            statement.bindDouble(column, (float) argument);
        } else if (argument instanceof Double) {
            statement.bindDouble(column, (double) argument);
        } else if (argument instanceof Long) {
            statement.bindLong(column, (long) argument);
        } else if (argument instanceof Integer) {
            statement.bindLong(column, (int) argument);
        } else if (argument instanceof Short) {
            statement.bindLong(column, (short) argument);
        } else if (argument instanceof Byte) {
            statement.bindLong(column, (byte) argument);
        } else if (argument instanceof String) {
            statement.bindString(column, (String) argument);
        } else if (argument instanceof Boolean) {
            statement.bindLong(column, ((boolean) argument) ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + argument
                    + " at index " + column + " Supported types: null, byte[], float, "
                    + "double, long, int, short, byte, string");
        }
    }

    public static void bindArguments(BindableStatement statement, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        int count = bindArgs.length;
        for (int i = 0; i < count; i++) {
            Object arg = bindArgs[i];
            // SQL parameters are numbered from 1, so array index 0 binds to column 1 and index 2
            // binds to column 3.
            bindArgument(statement, i + 1, arg);
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(BindableStatement statement) {
        bindArguments(statement, bindArgs);
    }
}
