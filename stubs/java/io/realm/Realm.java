// Stand-in for the Realm database (io.realm), which is not served on Maven Central: keeps the
// objects in memory for the life of the process, with only the calls the app makes. Each
// getDefaultInstance is a new handle on the same objects, to be closed by its caller.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private boolean closed, inTransaction;

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, rows(clazz));
    }

    public void beginTransaction() {
        checkOpen();
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        rows(object.getClass()).add(object);
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        rows(clazz).clear();
    }

    private static synchronized List<Object> rows(Class<?> clazz) {
        List<Object> rows = TABLES.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(clazz, rows);
        }
        return rows;
    }
}
