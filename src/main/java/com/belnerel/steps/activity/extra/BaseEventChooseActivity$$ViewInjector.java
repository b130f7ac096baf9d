/*
 * Binds the list view of BaseEventChooseActivity: inject looks up the required view with id
 * list_view in the given source, casts it to ListView and stores it in listView, and reset sets
 * that field back to null.
 */
package com.belnerel.steps.activity.extra;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class BaseEventChooseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.extra.BaseEventChooseActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ListView)view;
    }

    public static void reset(com.belnerel.steps.activity.extra.BaseEventChooseActivity target) {
        target.listView = null;
    }
}
