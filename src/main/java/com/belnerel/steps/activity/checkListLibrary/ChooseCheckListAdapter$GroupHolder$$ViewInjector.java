/*
 * Binds the checkable group row holder's title and select-all TextViews to the views with ids
 * tv_parent and tv_select_all. reset clears both. If either view is absent, findRequiredView fails
 * with an error that names the field.
 */
package com.belnerel.steps.activity.checkListLibrary;

import com.belnerel.steps.R;

public class ChooseCheckListAdapter$GroupHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.checkListLibrary.ChooseCheckListAdapter.GroupHolder target, Object source) {
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_parent, "field 'title'");
    target.tvSelectAll = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
  }

  public static void reset(com.belnerel.steps.activity.checkListLibrary.ChooseCheckListAdapter.GroupHolder target) {
    target.title = null;
    target.tvSelectAll = null;
  }
}
