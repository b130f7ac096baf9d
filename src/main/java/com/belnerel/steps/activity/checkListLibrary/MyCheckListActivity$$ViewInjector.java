/*
 * Binds the library screen's expandable list to its field by resource id, and nulls it again on
 * reset. The base class binding runs first in both inject and reset.
 */
package com.belnerel.steps.activity.checkListLibrary;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionExpandableListView;

public class MyCheckListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCheckListActivity target, Object source) {
    BaseCheckListActivity$$ViewInjector.inject(finder, target, source);
    target.listView = (PinnedSectionExpandableListView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
  }

  public static void reset(MyCheckListActivity target) {
    BaseCheckListActivity$$ViewInjector.reset(target);
    target.listView = null;
  }
}
