/*
 * Binds the three views of the step-reordering screen onto the activity's fields from the given
 * source, and clears them again. inject must run after the layout is set and before any of those
 * fields are used.
 */
package com.belnerel.steps.activity.step;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionDragListView;

public class StepOrderChangeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, StepOrderChangeActivity target, Object source) {
    target.ivChange = (ImageView) finder.findRequiredView(source, R.id.iv_change, "field 'ivChange'");
    target.llChange = (LinearLayout) finder.findRequiredView(source, R.id.ll_change, "field 'llChange'");
    target.listView = (PinnedSectionDragListView) finder.findRequiredView(source, R.id.listview, "field 'listView'");
  }

  /**
   * Nulls every bound view so the activity no longer holds references to them.
   */
  public static void reset(StepOrderChangeActivity target) {
    target.ivChange = null;
    target.llChange = null;
    target.listView = null;
  }
}
