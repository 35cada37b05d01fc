// Stand-in for io.realm.RealmModel (realm-android-library 10.11.1): the marker of a class the Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
