/*
 * Binds the single title view of a section row to SectionViewHolder.tvTitle as a required view
 * found in source, and reset sets that field back to null.
 */
package com.belnerel.steps.activity.expense;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ExpenseSummaryAdapter$SectionViewHolder$$ViewInjector
    {
  public static void inject(ButterKnife.Finder finder, final ExpenseSummaryAdapter.SectionViewHolder target, Object source) {
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
  }

  public static void reset(ExpenseSummaryAdapter.SectionViewHolder target) {
    target.tvTitle = null;
  }
}
