// Stand-in for io.realm.RealmMigration (realm-android-library 10.11.1): upgrades a stored schema between versions.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
