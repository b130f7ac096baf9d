/*
 * Binds the summary screen's ten view fields to views looked up by resource id, and reset sets
 * them back to null. ExpenseSummaryActivity calls inject through ButterKnife.inject in onCreate,
 * so these fields are only usable after that call.
 */
package com.belnerel.steps.activity.expense;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListView;

public class ExpenseSummaryActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the field when the id is
   * not in the layout. The views are then cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.expense.ExpenseSummaryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_create_expense, "field 'llCreateExpense'");
    target.llCreateExpense = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (PinnedSectionListView) view;
    // The tv_expense and tv_kinds views are bound to the left and right tab fields.
    view = finder.findRequiredView(source, R.id.tv_expense, "field 'tvLeftTab'");
    target.tvLeftTab = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kinds, "field 'tvRightTab'");
    target.tvRightTab = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder'");
    target.llOrder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_order, "field 'ivOrder'");
    target.ivOrder = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (RelativeLayout) view;
  }

  /**
   * Nulls every field set by inject, so the activity stops holding references to its views.
   */
  public static void reset(com.belnerel.steps.activity.expense.ExpenseSummaryActivity target) {
    target.llCreateExpense = null;
    target.listView = null;
    target.tvLeftTab = null;
    target.tvRightTab = null;
    target.llBack = null;
    target.ivBack = null;
    target.llOrder = null;
    target.ivOrder = null;
    target.ivAdd = null;
    target.llContainer = null;
  }
}
