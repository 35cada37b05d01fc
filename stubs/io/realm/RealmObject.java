// Stand-in for io.realm.RealmObject (realm-android-library 10.11.1): the base class of the app's Realm models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
