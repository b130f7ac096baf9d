/*
 * Binds the seven child views of an expense item row to the matching fields of
 * ExpenseSummaryAdapter.ItemViewHolder, and clears them again. inject looks up each view in source
 * by resource id through the finder and casts it to the field's type. reset sets every field back
 * to null.
 */
package com.belnerel.steps.activity.expense;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ExpenseSummaryAdapter$ItemViewHolder$$ViewInjector
    {
  /**
   * Every lookup is required: ButterKnife's finder fails when an id is missing and names the
   * quoted field in its message, so the inflated layout must contain all seven ids.
   */
  public static void inject(ButterKnife.Finder finder, final ExpenseSummaryAdapter.ItemViewHolder target, Object source) {
    target.ivExpense = (ImageView) finder.findRequiredView(source, R.id.iv_expense, "field 'ivExpense'");
    target.llExpense = (LinearLayout) finder.findRequiredView(source, R.id.ll_expense, "field 'llExpense'");
    target.tvLabel = (TextView) finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvSubTitle = (TextView) finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubTitle'");
    target.tvExpense = (TextView) finder.findRequiredView(source, R.id.tv_expense, "field 'tvExpense'");
    target.llExpenseBackground = (LinearLayout) finder.findRequiredView(source, R.id.ll_expense_background, "field 'llExpenseBackground'");
    target.greyLine = finder.findRequiredView(source, R.id.view_grey, "field 'greyLine'");
  }

  public static void reset(ExpenseSummaryAdapter.ItemViewHolder target) {
    target.ivExpense = null;
    target.llExpense = null;
    target.tvLabel = null;
    target.tvSubTitle = null;
    target.tvExpense = null;
    target.llExpenseBackground = null;
    target.greyLine = null;
  }
}
