// Stand-in for Realm (its engine ships only Android native libraries): objects are kept per class,
// keyed by their @PrimaryKey field, and the whole store is written as one JSON file (Gson) under
// the app's files dir at each commit and each delete. Queries return managed copies: changing a
// managed copy's fields does not write through to the store.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Realm, all instances share one static store and transaction flag, so nothing is tied to a
 * thread; close only sets a flag, and a closed instance keeps working where Realm would throw.
 */
public final class Realm {
    private static final Gson GSON = new Gson();
    private static final Type STORE_TYPE =
            new TypeToken<LinkedHashMap<String, LinkedHashMap<String, JsonElement>>>() {
            }.getType();

    private static File file;
    /** Class name -> primary key -> stored object as JSON; read from the file on first use. */
    private static Map<String, Map<String, JsonElement>> store;
    private static boolean inTransaction;

    private boolean closed;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm.json");
        store = null;
        inTransaction = false;
    }

    /**
     * A new instance per call, where Realm returns a cached, reference-counted one per thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        if (store == null) {
            store = load();
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * Opening a transaction twice is allowed here; Realm throws IllegalStateException.
     */
    public void beginTransaction() {
        synchronized (Realm.class) {
            inTransaction = true;
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            checkInTransaction();
            inTransaction = false;
            save();
        }
    }

    /** Stores a copy (replacing any object with the same primary key) and returns it managed. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // An existing object with the same primary key is overwritten, where Realm's copyToRealm
        // throws; objects without a primary key are keyed by content, so equal ones collapse into
        // one.
        synchronized (Realm.class) {
            checkInTransaction();
            JsonElement json = GSON.toJsonTree(object);
            store.computeIfAbsent(object.getClass().getName(), k -> new LinkedHashMap<>())
                    .put(keyOf(object), json);
            return managed(json, (Class<E>) object.getClass());
        }
    }

    /** An unmanaged copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Accepts unmanaged objects too, where Realm throws IllegalArgumentException.
        return GSON.fromJson(GSON.toJsonTree(object), (Class<E>) object.getClass());
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    <E extends RealmObject> List<E> all(Class<E> type) {
        List<E> objects = new ArrayList<>();
        synchronized (Realm.class) {
            Map<String, JsonElement> table = store.get(type.getName());
            if (table != null) {
                for (JsonElement json : table.values()) {
                    objects.add(managed(json, type));
                }
            }
        }
        return objects;
    }

    void delete(RealmObject object) {
        synchronized (Realm.class) {
            checkInTransaction();
            Map<String, JsonElement> table = store.get(object.getClass().getName());
            if (table != null) {
                table.remove(keyOf(object));
            }
            save();
        }
    }

    private <E extends RealmObject> E managed(JsonElement json, Class<E> type) {
        E copy = GSON.fromJson(json, type);
        copy.realm = this;
        return copy;
    }

    private static void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The primary key's value; an object without one is keyed by its whole content. */
    private static String keyOf(RealmObject object) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return String.valueOf(read(f, object));
                }
            }
        }
        return GSON.toJson(object);
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Map<String, JsonElement>> load() {
        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Map<String, Map<String, JsonElement>> loaded = GSON.fromJson(in, STORE_TYPE);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new LinkedHashMap<>();
    }

    private static void save() {
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(store, STORE_TYPE, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
