/*
 * Looks up the amount text view of an ExpenseDetailSectionView by id in source, casts it and
 * stores it in tvAmount; reset sets the field back to null.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ExpenseDetailSectionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpenseDetailSectionView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = (TextView) view;
  }

  public static void reset(ExpenseDetailSectionView target) {
    target.tvAmount = null;
  }
}
