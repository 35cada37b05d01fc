// Stand-in for io.realm.DynamicRealm (realm-android-library 10.11.1): the string-named view of a Realm that a
// RealmMigration receives; here it only carries the schema being migrated.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
