// Stand-in for Realm's RealmObject: a managed copy remembers the Realm it came from, so it can
// delete itself from the store.
package io.realm;

/**
 * Other copies of a deleted object stay readable, unlike Realm's.
 */
public abstract class RealmObject {
    /** Set on managed copies only; transient so Gson neither writes nor reads it. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by Realm.");
        }
        realm.delete(this);
        realm = null;
    }
}
