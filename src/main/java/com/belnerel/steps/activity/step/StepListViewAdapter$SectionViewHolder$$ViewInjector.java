/*
 * Binds a header row holder's day and date text views by id through the ButterKnife finder,
 * failing if either is missing. reset sets both fields back to null.
 */
package com.belnerel.steps.activity.step;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepListViewAdapter$SectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StepListViewAdapter.SectionViewHolder target, Object source) {
    target.tvDay = (TextView) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
  }

  public static void reset(StepListViewAdapter.SectionViewHolder target) {
    target.tvDay = null;
    target.tvDate = null;
  }
}
