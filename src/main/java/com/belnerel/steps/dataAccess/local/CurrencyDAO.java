/*
 * Read-only lookups on the local Currency table: count all rows, list all rows, or find one row by
 * its currency code.
 */
package com.belnerel.steps.dataAccess.local;

import com.activeandroid.query.Select;
import com.belnerel.steps.model.local.Currency;

import java.util.List;

public class CurrencyDAO {

    private static CurrencyDAO instance;

    public static CurrencyDAO getInstance() {
        if (instance == null) {
            instance = new CurrencyDAO();
        }
        return instance;
    }

    public int countAll() {
        return new Select().from(Currency.class).count();
    }

    public List<Currency> listAll() {
        return new Select().from(Currency.class).execute();
    }

    /**
     * A null code returns null without running a query. If several rows match, executeSingle
     * yields only one of them.
     */
    public Currency findByCode(String code) {
        if (code == null) {
            return null;
        }
        return new Select().from(Currency.class).where("currencyCode = ?", code).executeSingle();
    }

}
