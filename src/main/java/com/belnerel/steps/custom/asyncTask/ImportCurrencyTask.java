/*
 * Seeds the Currency table once: importIfEmpty returns if any row exists, and otherwise saves each
 * four-column row of currencies.csv through ImportTimeZoneTask.saveCsvRows in one transaction.
 */
package com.belnerel.steps.custom.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.model.local.Currency;

/**
 * Fills the Currency table from assets/currencies.csv (currencyCode,name,nameCN,symbol) when it
 * is empty.
 */
public class ImportCurrencyTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public ImportCurrencyTask(Context context) {
        // Only the application context is kept, so the task holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        importIfEmpty(context);
        return null;
    }

    /**
     * Synchronized on this class, so two concurrent calls cannot both see an empty table and
     * import twice.
     */
    public static synchronized void importIfEmpty(Context context) {
        if (CurrencyDAO.getInstance().countAll() > 0) {
            return;
        }
        ImportTimeZoneTask.saveCsvRows(context, "currencies.csv", row -> {
            Currency currency = new Currency();
            currency.setCurrencyCode(row[0]);
            currency.setName(row[1]);
            currency.setNameCN(row[2]);
            currency.setSymbol(row[3]);
            currency.save();
        });
    }
}
