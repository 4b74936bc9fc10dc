// Stand-in for Realm's RealmObjectProxy: the interface of generated managed proxies (none exist here).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
