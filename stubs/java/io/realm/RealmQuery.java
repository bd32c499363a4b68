// Stand-in for the Realm database (io.realm), which is not served on Maven Central: a query over
// the objects kept in memory.
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Object> rows;

    RealmQuery(Class<E> clazz, List<Object> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : clazz.cast(rows.get(0));
    }
}
