/* Stand-in for ActiveAndroid's Select (not served by Maven Central): a small working replacement
   with only the members this app calls. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {}

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
