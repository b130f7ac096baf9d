/*
 * Binds the currency row's TextView with id text into the holder's tvCurrency field; reset clears
 * that field again.
 */
package com.belnerel.steps.activity.expense;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class CurrencyPopupAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, CurrencyPopupAdapter$ViewHolder holder, Object source)
  {
    holder.tvCurrency = ((TextView)finder.findRequiredView(source, R.id.text, "field 'tvCurrency'"));
  }

  public static void reset(CurrencyPopupAdapter$ViewHolder holder)
  {
    holder.tvCurrency = null;
  }
}
