// Stand-in for Realm's RealmQuery: equality conditions on fields, read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final List<String[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new String[]{fieldName, value});
        return this;
    }

    /** The first matching managed object, or null. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E object : realm.all(type)) {
            if (matches(object)) {
                results.add(object);
            }
        }
        return results;
    }

    private boolean matches(E object) {
        for (String[] condition : conditions) {
            // Non-String fields match by String.valueOf and bad names fail only when an object is
            // checked; Realm's equalTo rejects both.
            Object value = Realm.read(Realm.field(type, condition[0]), object);
            if (!Objects.equals(value == null ? null : String.valueOf(value), condition[1])) {
                return false;
            }
        }
        return true;
    }
}
