/*
 * Binds the edit screen's views to the activity's fields by resource id, and clears them again.
 * The base class binding runs first, so inherited fields are set before these. inject looks up
 * each view in source and casts it, and findRequiredView gets a field description to use in its
 * error when a view is missing. reset mirrors inject in the same order and nulls every field that
 * inject set.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;

public class EditCheckListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCheckListActivity target, Object source) {
    BaseCheckListActivity$$ViewInjector.inject(finder, target, source);
    // Both lists use the same drag-sortable class: list_view backs the item tab and drag_list_view
    // backs the group tab.
    target.dndListView = (DragSortListView) finder.findRequiredView(source, R.id.list_view, "field 'dndListView'");
    target.dragGroupListView = (DragSortListView) finder.findRequiredView(source, R.id.drag_list_view, "field 'dragGroupListView'");
    target.edtFocus = (EditText) finder.findRequiredView(source, R.id.edt_focus, "field 'edtFocus'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llComplete = (LinearLayout) finder.findRequiredView(source, R.id.ll_complete, "field 'llComplete'");
    target.ivComplete = (ImageView) finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
  }

  public static void reset(EditCheckListActivity target) {
    BaseCheckListActivity$$ViewInjector.reset(target);
    target.dndListView = null;
    target.dragGroupListView = null;
    target.edtFocus = null;
    target.llBack = null;
    target.llComplete = null;
    target.ivComplete = null;
    target.ivBack = null;
  }
}
