/*
 * Binds the checkable child row holder's title TextView and checkmark ImageView to the views with
 * ids tv_child and iv_checked. reset nulls both. A missing view fails with an error that names the
 * field.
 */
package com.belnerel.steps.activity.checkListLibrary;

import com.belnerel.steps.R;

public class ChooseCheckListAdapter$ChildHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.checkListLibrary.ChooseCheckListAdapter.ChildHolder target, Object source) {
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_child, "field 'title'");
    target.ivChecked = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_checked, "field 'ivChecked'");
  }

  public static void reset(com.belnerel.steps.activity.checkListLibrary.ChooseCheckListAdapter.ChildHolder target) {
    target.title = null;
    target.ivChecked = null;
  }
}
