// Stand-in for Realm's RealmResults: a plain list of managed copies, fixed when the query ran.
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm's results, add and remove work.
 */
@SuppressWarnings("serial")
public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }
}
