/*
 * Binds StepExpenseView's category icon, label, amount text and clickable row container from an
 * inflated layout, and reset nulls all four. Every lookup is required, so the layout must hold all
 * four ids before inject runs.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepExpenseView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepExpenseView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_expense, "field 'ivExpense'");
        target.ivExpense = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
        target.tvLabel = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_expense, "field 'tvExpense'");
        target.tvExpense = (TextView) view;
        // llExpense is the container that StepExpenseView attaches its row click listener to.
        view = finder.findRequiredView(source, R.id.ll_expense, "field 'llExpense'");
        target.llExpense = (LinearLayout) view;
    }

    public static void reset(com.belnerel.steps.custom.activity.StepExpenseView target) {
        target.ivExpense = null;
        target.tvLabel = null;
        target.tvExpense = null;
        target.llExpense = null;
    }
}
