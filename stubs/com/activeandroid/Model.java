/* Stand-in for ActiveAndroid's Model (not served by Maven Central): a small working replacement
   with only the members this app calls. Not Serializable, so a deserialized copy has no id.
   getId() is its only public getter (fastjson serialises getters). */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Model() {}

    public final Long getId() {
        return mId;
    }

    /** Inserts the row (no id yet) or updates it; returns the row id, or -1 when the insert fails. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : Cache.getColumns(getClass())) {
                String name = Cache.columnName(f);
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Model) {
                    values.put(name, ((Model) v).mId);
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Enum) {
                    values.put(name, ((Enum<?>) v).name());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = Cache.getTableName(getClass());
        if (mId == null) {
            long id = Cache.openDatabase().insert(table, null, values);
            // On a failed insert, mId stays null and the object is not cached. ActiveAndroid
            // instead stores the -1 as the id.
            if (id == -1) {
                return -1L;
            }
            mId = id;
            Cache.addEntity(this, id);
        } else {
            Cache.openDatabase().update(table, values, "Id = ?", new String[] {mId.toString()});
        }
        return mId;
    }

    /**
     * Neither this method nor save sends a content-change notification, unlike ActiveAndroid,
     * which notifies the model's content URI.
     */
    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableName(getClass()), "Id = ?", new String[] {mId.toString()});
        Cache.removeEntity(this, mId);
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(Cache.getTableName(type) + "." + foreignKey + " = ?", mId).execute();
    }

    /** The live object of the current row (created if none), with its columns read from the cursor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Model> T fromCursor(Class<T> type, Cursor c) {
        long id = c.getLong(c.getColumnIndexOrThrow("Id"));
        try {
            T model = type.cast(Cache.getEntity(type, id));
            if (model == null) {
                Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                model = ctor.newInstance();
                ((Model) model).mId = id;
                Cache.addEntity(model, id);
            }
            for (Field f : Cache.getColumns(type)) {
                int i = c.getColumnIndex(Cache.columnName(f));
                Class<?> t = f.getType();
                if (i < 0 || (c.isNull(i) && t.isPrimitive())) {
                    continue;
                }
                Object v;
                if (c.isNull(i)) {
                    v = null;
                } else if (Model.class.isAssignableFrom(t)) {
                    Model ref = Cache.getEntity(t, c.getLong(i));
                    v = ref != null ? ref : load((Class<? extends Model>) t, c.getLong(i));
                } else if (t == int.class || t == Integer.class) {
                    v = c.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = c.getLong(i);
                } else if (t == double.class || t == Double.class) {
                    v = c.getDouble(i);
                } else if (t == float.class || t == Float.class) {
                    v = c.getFloat(i);
                } else if (t == short.class || t == Short.class) {
                    v = c.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) c.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = c.getInt(i) != 0;
                } else if (t == Date.class) {
                    v = new Date(c.getLong(i));
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, c.getString(i));
                } else if (t == byte[].class) {
                    v = c.getBlob(i);
                } else {
                    v = c.getString(i);
                }
                f.set(model, v);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot load " + type.getName() + " #" + id, e);
        }
    }
}
