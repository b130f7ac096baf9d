/* Stand-in for ActiveAndroid's Configuration (not served by Maven Central): a small working
   replacement with only the members this app calls. */
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;
    final List<Class<? extends Model>> modelClasses;

    private Configuration(Builder builder) {
        context = builder.context;
        modelClasses = builder.modelClasses;
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception ignored) {
            // no manifest meta-data: defaults below
        }
        String name = meta == null ? null : meta.getString("AA_DB_NAME");
        databaseName = name != null ? name : "Application.db";
        int version = meta == null ? 0 : meta.getInt("AA_DB_VERSION", 0);
        databaseVersion = version > 0 ? version : 1;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addModelClasses(Class<? extends Model>... classes) {
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        /**
         * Only classes passed to addModelClasses get tables. ActiveAndroid can also find models
         * from AA_MODELS meta-data or by scanning the app.
         */
        public Configuration create() {
            return new Configuration(this);
        }
    }
}
