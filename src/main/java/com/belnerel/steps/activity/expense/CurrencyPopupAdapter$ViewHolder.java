/*
 * Holds the currency label view bound by its ViewInjector.
 */
package com.belnerel.steps.activity.expense;

import android.widget.TextView;

import butterknife.InjectView;

import com.belnerel.steps.R;

class CurrencyPopupAdapter$ViewHolder
{

    @InjectView(R.id.text)
    TextView tvCurrency;
}
