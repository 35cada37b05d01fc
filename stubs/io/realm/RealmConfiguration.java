// Stand-in for io.realm.RealmConfiguration (realm-android-library 10.11.1). The Realm stand-in keeps its data in
// process memory, so there is never an older file to migrate or compact: the settings are only kept.
package io.realm;

public class RealmConfiguration {

    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean compactOnLaunch;

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        compactOnLaunch = builder.compactOnLaunch;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;
        private boolean compactOnLaunch;

        public Builder compactOnLaunch() {
            compactOnLaunch = true;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
