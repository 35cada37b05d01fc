// Stand-in for io.realm.Realm (realm-android-library 10.11.1), whose Android-only native store and Gradle
// bytecode step cannot run on a JVM. This one keeps every stored object in process memory for the life of the
// process, one table per model class. Fields are read by reflection under their stored names (a field's name,
// or its @RealmField name); a stored object is a copy of the one handed in, and queries return the stored
// (managed) objects, so a change made to them inside a transaction is kept.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * The context is only null-checked; unlike Realm, no native library is loaded.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Returns a new instance on each call with no thread check, unlike Realm, which hands out a
     * reference-counted, thread-confined instance per thread; closing one instance here leaves the
     * others open.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction; if it throws, every table and stored object is put back as it was. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (TABLES) {
            Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
            Map<RealmModel, RealmModel> values = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : TABLES.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmModel row : table.getValue()) {
                    values.put(row, copyOf(row));
                }
            }
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                TABLES.clear();
                TABLES.putAll(tables);
                for (Map.Entry<RealmModel, RealmModel> value : values.entrySet()) {
                    copyFields(value.getValue(), value.getKey());
                }
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    public void insertOrUpdate(RealmModel object) {
        store(object, false);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, false);
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store(object, true));
        }
        return managed;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only marks this instance closed; no stored data is released, unlike Realm's
        // reference-counted close.
        closed = true;
    }

    /** A row whose @PrimaryKey equals the object's is overwritten; otherwise a copy of the object is added. */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E store(E object, boolean needsPrimaryKey) {
        checkInTransaction();
        synchronized (TABLES) {
            List<RealmModel> table = table(object.getClass());
            Field key = null;
            for (Field field : fields(object.getClass()).values()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
            if (key == null && needsPrimaryKey) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
            }
            if (key != null) {
                for (RealmModel row : table) {
                    if (Objects.equals(read(key, row), read(key, object))) {
                        copyFields(object, row);
                        return (E) row;
                    }
                }
            }
            E copy = copyOf(object);
            table.add(copy);
            return copy;
        }
    }

    List<RealmModel> table(Class<?> clazz) {
        synchronized (TABLES) {
            List<RealmModel> table = TABLES.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(clazz, table);
            }
            return table;
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The persisted fields of a model class by stored name: @RealmField's name where given, else the field's. */
    static Map<String, Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                                || field.isAnnotationPresent(Ignore.class)) {
                            continue;
                        }
                        field.setAccessible(true);
                        RealmField realmField = field.getAnnotation(RealmField.class);
                        String name = realmField == null ? field.getName()
                                : realmField.name().isEmpty() ? realmField.value() : realmField.name();
                        fields.put(name, field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies each value by reference except Date, so linked model objects and lists stay shared
     * with the caller instead of being stored in their own tables as Realm does.
     */
    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass()).values()) {
                Object value = field.get(from);
                field.set(to, value instanceof Date ? new Date(((Date) value).getTime()) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model class needs a constructor without arguments: " + object.getClass(), e);
        }
    }
}
