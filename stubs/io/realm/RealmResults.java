// Stand-in for io.realm.RealmResults (realm-android-library 10.11.1): the rows a query found, which are the
// objects stored by the Realm stand-in, so deleting them removes them from its table.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    /**
     * These rows never change after the query; real RealmResults are live and update as the Realm
     * changes.
     */
    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes the rows from the Realm; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        Set<E> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(rows);
        synchronized (Realm.TABLES) {
            realm.table(rows.get(0).getClass()).removeIf(deleted::contains);
        }
        rows.clear();
        return true;
    }
}
