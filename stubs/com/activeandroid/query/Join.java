/* Stand-in for ActiveAndroid's Join (not served by Maven Central): a small working replacement
   with only the members this app calls. */
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class Join {
    private final From from;
    private final Class<? extends Model> table;

    Join(From from, Class<? extends Model> table) {
        this.from = from;
        this.table = table;
    }

    /** Inner join on the given SQL condition. */
    public From on(String on) {
        from.joins.append(" INNER JOIN ").append(Cache.getTableName(table)).append(" ON ").append(on);
        return from;
    }
}
