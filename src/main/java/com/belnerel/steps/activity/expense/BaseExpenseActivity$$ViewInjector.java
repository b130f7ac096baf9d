/*
 * Binds the expense screen's views onto BaseExpenseActivity fields and clears them again. inject
 * looks up each of twenty-three view ids in source through the ButterKnife finder, casts the
 * result to the field's widget type and stores it, while reset nulls the same twenty-three fields.
 * The activity calls ButterKnife.inject(this) right after setContentView, so every id must already
 * be present in the inflated layout.
 */
package com.belnerel.steps.activity.expense;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.CustomScrollView;

public class BaseExpenseActivity$$ViewInjector
{
  /**
   * Every binding goes through findRequiredView, so a missing id makes injection fail at once
   * instead of leaving a null field, and the quoted text names the field in that failure. The
   * casts assume each id points at a view of the declared type, such as tv_time at a TextView,
   * otherwise a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, BaseExpenseActivity activity, Object source)
  {
    activity.ivTransport = ((ImageView)finder.findRequiredView(source, R.id.iv_transport_expense, "field 'ivTransport'"));
    activity.ivHotel = ((ImageView)finder.findRequiredView(source, R.id.iv_hotel_expense, "field 'ivHotel'"));
    activity.ivPlace = ((ImageView)finder.findRequiredView(source, R.id.iv_place_expense, "field 'ivPlace'"));
    activity.ivRestaurant = ((ImageView)finder.findRequiredView(source, R.id.iv_restaurant_expense, "field 'ivRestaurant'"));
    activity.ivShopping = ((ImageView)finder.findRequiredView(source, R.id.iv_shopping_expense, "field 'ivShopping'"));
    activity.ivOther = ((ImageView)finder.findRequiredView(source, R.id.iv_other_expense, "field 'ivOther'"));
    activity.llTransport = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_transport, "field 'llTransport'"));
    activity.llHotel = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_hotel, "field 'llHotel'"));
    activity.llPlace = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_place, "field 'llPlace'"));
    activity.llRestaurant = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_restaurant, "field 'llRestaurant'"));
    activity.llShopping = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_shopping, "field 'llShopping'"));
    activity.llOther = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_other, "field 'llOther'"));
    activity.tvAddToStep = ((TextView)finder.findRequiredView(source, R.id.tv_add_to_step, "field 'tvAddToStep'"));
    activity.edtMoney = ((EditText)finder.findRequiredView(source, R.id.edt_money, "field 'edtMoney'"));
    activity.llStep = ((LinearLayout)finder.findRequiredView(source, R.id.ll_add_to_step, "field 'llStep'"));
    activity.llTime = ((LinearLayout)finder.findRequiredView(source, R.id.ll_time, "field 'llTime'"));
    activity.llCurrency = ((LinearLayout)finder.findRequiredView(source, R.id.ll_currency, "field 'llCurrency'"));
    activity.edtNote = ((EditText)finder.findRequiredView(source, R.id.edt_note, "field 'edtNote'"));
    activity.btnDelete = ((Button)finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'"));
    activity.btnSaveToNext = ((Button)finder.findRequiredView(source, R.id.btn_save_and_next, "field 'btnSaveToNext'"));
    activity.tvTime = ((TextView)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"));
    activity.tvCurrency = ((TextView)finder.findRequiredView(source, R.id.tv_currency, "field 'tvCurrency'"));
    activity.scrollView = ((CustomScrollView)finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"));
  }

  /**
   * Sets every field that inject filled back to null, in the same order, so the activity no longer
   * holds its views; code that reads these fields later, such as the delayed keyboard request, has
   * to check for null.
   */
  public static void reset(BaseExpenseActivity activity)
  {
    activity.ivTransport = null;
    activity.ivHotel = null;
    activity.ivPlace = null;
    activity.ivRestaurant = null;
    activity.ivShopping = null;
    activity.ivOther = null;
    activity.llTransport = null;
    activity.llHotel = null;
    activity.llPlace = null;
    activity.llRestaurant = null;
    activity.llShopping = null;
    activity.llOther = null;
    activity.tvAddToStep = null;
    activity.edtMoney = null;
    activity.llStep = null;
    activity.llTime = null;
    activity.llCurrency = null;
    activity.edtNote = null;
    activity.btnDelete = null;
    activity.btnSaveToNext = null;
    activity.tvTime = null;
    activity.tvCurrency = null;
    activity.scrollView = null;
  }
}
