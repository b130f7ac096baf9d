/* Stand-in for ActiveAndroid's From (not served by Maven Central): a small working replacement
   with only the members this app calls. Rows of the selected table are returned as the live
   model objects (one per row). */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    final StringBuilder joins = new StringBuilder();
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public Join join(Class<? extends Model> table) {
        return new Join(this, table);
    }

    /** Adds a condition; several where/and calls are joined with AND. A null argument throws. */
    public From where(String clause, Object... params) {
        where.append(where.length() == 0 ? "(" : " AND (").append(clause).append(')');
        for (Object p : params) {
            args.add(p instanceof Model ? String.valueOf(((Model) p).getId())
                    : p instanceof Date ? String.valueOf(((Date) p).getTime())
                    : p instanceof Boolean ? ((Boolean) p ? "1" : "0")
                    : p instanceof Enum ? ((Enum<?>) p).name() : p.toString());
        }
        return this;
    }

    public From and(String clause, Object... params) {
        return where(clause, params);
    }

    private Cursor query(String columns, String limit) {
        String table = Cache.getTableName(type);
        String sql = "SELECT " + columns + " FROM " + table + joins
                + (where.length() > 0 ? " WHERE " + where : "") + limit;
        return Cache.openDatabase().rawQuery(sql, args.toArray(new String[0]));
    }

    /** Raw, as the app both assigns it to typed lists and casts it to List<T>. */
    @SuppressWarnings("rawtypes")
    public List execute() {
        return load("");
    }

    public <T extends Model> T executeSingle() {
        List<T> result = load(" LIMIT 1");
        return result.isEmpty() ? null : result.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> load(String limit) {
        List<T> result = new ArrayList<>();
        Cursor c = query(Cache.getTableName(type) + ".*", limit);
        try {
            while (c.moveToNext()) {
                result.add((T) Cache.load(type, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public int count() {
        Cursor c = query("COUNT(*)", "");
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
