/*
 * Binds the notification list activity's swipyList field to the R.id.list_view view when inject
 * runs, and sets it back to null when reset runs.
 */
package com.belnerel.steps.activity.message;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SwipyListView;

public class NotificationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'swipyList'");
    target.swipyList = (SwipyListView) view;
  }

  public static void reset(NotificationListActivity target) {
    target.swipyList = null;
  }
}
