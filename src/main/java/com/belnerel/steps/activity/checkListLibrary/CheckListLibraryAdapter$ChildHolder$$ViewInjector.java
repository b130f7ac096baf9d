/*
 * Binds the child row holder's title TextView to the view with id tv_child in the source. reset
 * clears it. A missing view fails with an error that names the field.
 */
package com.belnerel.steps.activity.checkListLibrary;

import com.belnerel.steps.R;

public class CheckListLibraryAdapter$ChildHolder$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.checkListLibrary.CheckListLibraryAdapter.ChildHolder target, Object source) {
    target.title = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_child, "field 'title'");
  }

  public static void reset(com.belnerel.steps.activity.checkListLibrary.CheckListLibraryAdapter.ChildHolder target) {
    target.title = null;
  }
}
