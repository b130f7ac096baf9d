/* Stand-in for ActiveAndroid's entry point (not served by Maven Central): a small working
   replacement with only the members this app calls. */
package com.activeandroid;

public final class ActiveAndroid {
    private ActiveAndroid() {}

    /** Opens the database, creating a table per registered model class. */
    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }
}
