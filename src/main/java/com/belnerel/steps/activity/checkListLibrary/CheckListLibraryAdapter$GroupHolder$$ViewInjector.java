/*
 * Binds the group row holder's title, expand indicator ImageView and badge TextView to views found
 * by id in the source, and reset nulls all three. If any view is absent, findRequiredView fails
 * with an error that names that field.
 */
package com.belnerel.steps.activity.checkListLibrary;

import com.belnerel.steps.R;

public class CheckListLibraryAdapter$GroupHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.checkListLibrary.CheckListLibraryAdapter.GroupHolder target, Object source) {
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_parent, "field 'title'");
    target.indicator = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_indicator, "field 'indicator'");
    target.badgeView = (android.widget.TextView) finder.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
  }

  public static void reset(com.belnerel.steps.activity.checkListLibrary.CheckListLibraryAdapter.GroupHolder target) {
    target.title = null;
    target.indicator = null;
    target.badgeView = null;
  }
}
