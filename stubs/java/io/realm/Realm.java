// Stand-in for the Realm database (io.realm), which is not served on Maven Central: keeps the
// objects in memory for the life of the process, with only the calls the app makes.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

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
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, rows(clazz));
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> E copyToRealm(E object) {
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
