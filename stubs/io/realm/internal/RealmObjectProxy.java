// Stand-in for io.realm.internal.RealmObjectProxy (realm-android-library 10.11.1): the interface of Realm's
// generated managed subclasses. The Realm stand-in makes none, so models only check for it.
package io.realm.internal;

/**
 * Lacks realmGet$proxyState, which the real interface declares.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
