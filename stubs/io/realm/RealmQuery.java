// Stand-in for io.realm.RealmQuery (realm-android-library 10.11.1): conditions and sort/distinct steps over the
// in-memory table that the Realm stand-in keeps, naming fields by their stored names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<Consumer<List<E>>> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A stored value of another type, such as a String, simply fails to match, whereas Realm
     * rejects a condition whose type does not fit the field.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, stored -> same(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        final List<Long> list = Arrays.asList(values);
        return condition(fieldName, stored -> list.stream().anyMatch(value -> same(stored, value)));
    }

    /** Keeps the first row for each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        final Field field = Realm.field(clazz, fieldName);
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            rows.removeIf(row -> !seen.add(Realm.read(field, row)));
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        steps.add(rows -> rows.sort(comparator(fieldName, sortOrder)));
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        steps.add(rows -> rows.sort(comparator(fieldName1, sortOrder1).thenComparing(comparator(fieldName2, sortOrder2))));
        return this;
    }

    public long count() {
        return findAll().size();
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The rows are a snapshot taken now; unlike Realm's live results, they do not change when
        // the tables change later.
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        synchronized (Realm.TABLES) {
            for (RealmModel row : realm.table(clazz)) {
                if (conditions.stream().allMatch(condition -> condition.test(row))) {
                    rows.add((E) row);
                }
            }
        }
        for (Consumer<List<E>> step : steps) {
            step.accept(rows);
        }
        return new RealmResults<>(realm, rows);
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> test.test(Realm.read(field, row)));
        return this;
    }

    private static boolean same(Object stored, Number value) {
        return stored instanceof Number && value != null
                ? ((Number) stored).longValue() == value.longValue()
                : Objects.equals(stored, value);
    }

    /** Nulls come first in ascending order, as in Realm. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<E> comparator(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        Comparator<E> comparator = Comparator.comparing(row -> (Comparable) Realm.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
    }
}
