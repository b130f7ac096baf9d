/* Stand-in for ActiveAndroid's Cache (not served by Maven Central): a small working replacement
   with only the members this app calls, plus the table metadata, the open database and the
   identity cache (one live object per row) used by Model and the query classes. */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Cache {
    private static SQLiteOpenHelper helper;
    private static Context context;
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    /**
     * Entities are held by weak references, unlike ActiveAndroid's fixed-size LRU cache. A row's
     * object stays the shared instance only while something else still references it.
     */
    private static final Map<String, WeakReference<Model>> ENTITIES = new HashMap<>();
    private static int purgeAt = 1024;

    private Cache() {}

    static synchronized void initialize(final Configuration config) {
        if (helper != null) {
            // ActiveAndroid ignores every initialize call after the first. This stub returns early
            // only for the same context; a different context closes the old database and empties
            // the identity cache.
            if (context == config.context) {
                return;
            }
            helper.close(); // a new Application: start afresh
            ENTITIES.clear();
        }
        context = config.context;
        helper = new SQLiteOpenHelper(config.context, config.databaseName, null, config.databaseVersion) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> type : config.modelClasses) {
                    createTable(db, type);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // ActiveAndroid's upgrade also runs migration scripts from the app's assets. This
                // stub only creates missing tables, so existing tables keep their old columns.
                onCreate(db);
            }
        };
        helper.getWritableDatabase();
    }

    /** The open database (for the query classes). */
    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    /** The live object of the cursor's current row, filled from it (for the query classes). */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        return Model.fromCursor(type, cursor);
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** @Column fields of the class and its superclasses that have a column type (Lists have none). */
    static synchronized List<Field> getColumns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())
                            && sqlType(f.getType()) != null) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    static String columnName(Field f) {
        String name = f.getAnnotation(Column.class).name();
        return name.isEmpty() ? f.getName() : name;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if ((t.isPrimitive() && t != char.class) || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Date.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        return null;
    }

    private static void createTable(SQLiteDatabase db, Class<?> type) {
        String table = getTableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> indexes = new ArrayList<>();
        for (Field f : getColumns(type)) {
            Column column = f.getAnnotation(Column.class);
            String name = columnName(f);
            sql.append(", ").append(name).append(' ').append(sqlType(f.getType()));
            if (Model.class.isAssignableFrom(f.getType())) {
                sql.append(" REFERENCES ").append(getTableName(f.getType())).append("(Id) ON DELETE ")
                        .append(column.onDelete().name().replace('_', ' '));
            }
            if (column.index()) {
                indexes.add("CREATE INDEX IF NOT EXISTS index_" + table + "_" + name + " ON " + table + "(" + name + ")");
            }
        }
        db.execSQL(sql.append(')').toString());
        for (String index : indexes) {
            db.execSQL(index);
        }
    }

    private static String key(Class<?> type, long id) {
        return getTableName(type) + "#" + id;
    }

    static synchronized Model getEntity(Class<?> type, long id) {
        WeakReference<Model> ref = ENTITIES.get(key(type, id));
        return ref == null ? null : ref.get();
    }

    static synchronized void addEntity(Model model, long id) {
        if (ENTITIES.size() >= purgeAt) {
            for (Iterator<WeakReference<Model>> it = ENTITIES.values().iterator(); it.hasNext(); ) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            purgeAt = Math.max(1024, 2 * ENTITIES.size());
        }
        ENTITIES.put(key(model.getClass(), id), new WeakReference<>(model));
    }

    static synchronized void removeEntity(Model model, long id) {
        ENTITIES.remove(key(model.getClass(), id));
    }
}
