/*
 * Binds AlarmActivity's list view by id through ButterKnife's finder, which fails if the id is
 * missing; reset sets it back to null.
 */
package com.belnerel.steps.activity.general;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class AlarmActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmActivity target, Object source) {
        target.listView = (ListView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    }

    public static void reset(AlarmActivity target) {
        target.listView = null;
    }
}
