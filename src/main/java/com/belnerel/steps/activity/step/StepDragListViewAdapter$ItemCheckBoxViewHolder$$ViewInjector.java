/*
 * Binds a drag-list row holder by first running the parent holder's injector for the inherited
 * fields, then binding ivDrag. reset clears the parent fields first, then ivDrag.
 */
package com.belnerel.steps.activity.step;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * ViewInjector
 */
public class StepDragListViewAdapter$ItemCheckBoxViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final StepDragListViewAdapter.ItemCheckBoxViewHolder target, Object source) {
    StepListViewAdapter$ItemViewHolder$$ViewInjector.inject(finder,target,source);
    target.ivDrag = (ImageView) finder.findRequiredView(source, R.id.iv_drag, "field 'ivDrag'");
  }

  public static void reset(StepDragListViewAdapter.ItemCheckBoxViewHolder target) {
    StepListViewAdapter$ItemViewHolder$$ViewInjector.reset(target);
    target.ivDrag = null;
  }
}
