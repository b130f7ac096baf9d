/*
 * Binds StepImportActivity's listView: inject finds the required R.id.list_view view in source and
 * casts it to PinnedSectionZoomListView, so the layout must use that type there; reset nulls the
 * field.
 */
package com.belnerel.steps.thirdParty.file;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;

public class StepImportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.thirdParty.file.StepImportActivity target, Object source) {
    target.listView = (PinnedSectionZoomListView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
  }

  public static void reset(com.belnerel.steps.thirdParty.file.StepImportActivity target) {
    target.listView = null;
  }
}
