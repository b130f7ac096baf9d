/*
 * Binds the step list of BaseStepChooseActivity: inject finds the required view with id list_view
 * in the source, casts it to PinnedSectionZoomListView and assigns it to listView, and reset sets
 * that field back to null.
 */
package com.belnerel.steps.activity.extra;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;

public class BaseStepChooseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.extra.BaseStepChooseActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (PinnedSectionZoomListView)view;
    }

    public static void reset(com.belnerel.steps.activity.extra.BaseStepChooseActivity target) {
        target.listView = null;
    }
}
