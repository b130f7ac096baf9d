/*
 * Groups expenses by currency code and turns them into display text, string resources, icons and
 * per-currency summary rows; it also saves or removes single expenses. sumAmountsByCurrency is the
 * shared first step, and both formatTotals and buildSummaryList read its map. formatAmount and
 * formatDecimal format through the same priceFormat, so every shown amount has two decimals. The
 * category helpers each fall back to an "other" value for names they do not know. Callers share
 * the one instance that getInstance creates.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.elrotia.android.iconicdroid.icon.Icon;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.expense.ExpenseSummaryAdapter;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.model.local.Currency;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 费用模块的工具服务.
 * Utility methods for expenses.
 */
public class ExpenseService {

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static ExpenseService instance;

    /**
     * Always prints two decimals, with no grouping separator and no digit before the point for
     * values under one. With the default half-even rounding, 1234.567 becomes "1234.57" and 0.5
     * becomes ".50".
     */
    DecimalFormat priceFormat = new DecimalFormat("###.00");

    public static ExpenseService getInstance() {
        if (instance == null) {
            instance = new ExpenseService();
        }
        return instance;
    }

    /**
     * Adds up amounts per currency code in a HashMap, so callers see the entries in no fixed
     * order. A list that judgeNotNull rejects gives an empty map.
     */
    private Map<String, Double> sumAmountsByCurrency(List<Expense> expenses) {
        Map<String, Double> totals = new HashMap<>();
        if (!BasicUtils.judgeNotNull(expenses)) {
            return totals;
        }
        for (Expense expense : expenses) {
            String currencyCode = expense.getCurrencyCode();
            // The first expense of a code stores its amount, and later ones add to it. For CNY 10,
            // USD 5, CNY 2.5 the map ends as {CNY=12.5, USD=5.0}.
            if (totals.get(currencyCode) != null) {
                totals.put(currencyCode, totals.get(currencyCode) + expense.getAmount());
            } else {
                totals.put(currencyCode, expense.getAmount());
            }
        }
        return totals;
    }

    /**
     * Returns the string resource for Shopping, Restaurant, Place, Transport or Hotel. A rejected
     * or unmatched name gets expense_other, and the match is exact and case-sensitive.
     */
    public int getCategoryNameRes(String categoryName) {
        if (BasicUtils.judgeNotNull(categoryName)) {
            switch (categoryName) {
                case "Shopping":
                    return R.string.expense_shopping;
                case "Restaurant":
                    return R.string.expense_restaurant;
                case "Place":
                    return R.string.expense_place;
                case "Transport":
                    return R.string.expense_transport;
                case "Hotel":
                    return R.string.expense_hotel;
                default:
                    break;
            }
        }
        return R.string.expense_other;
    }

    /**
     * Returns 0.0 both for text that judgeNotNull rejects and for text with no leading number, so
     * callers never receive null.
     */
    public Double parseAmount(String amountText) {
        if (!BasicUtils.judgeNotNull(amountText)) {
            return 0.0;
        }

        try {
            // The Chinese locale reads ',' as the grouping mark and '.' as the decimal point, so
            // "1,234.5" gives 1234.5. parse reads only a leading number, so "12abc" gives 12.0.
            return NumberFormat.getNumberInstance(Locale.CHINA).parse(amountText).doubleValue();
        } catch (ParseException e) {
            return 0.0;
        }
    }

    /**
     * Attaches the expense to its event and step and stores it. Returns null without saving when
     * there is no expense or the event has no id yet.
     */
    public Expense saveExpense(Expense expense, Step parentStep, Event ownerEvent) {
        if (expense == null || ownerEvent.getId() == null) {
            return null;
        }
        // The links are set before saveWithTime so that the stored row carries them.
        expense.setEvent(ownerEvent);
        expense.setStep(parentStep);
        expense.saveWithTime();
        return expense;
    }

    /**
     * The flag chooses between markDeleted on the model and a full delete(); a null expense does
     * nothing.
     */
    public void removeExpense(Expense expense, boolean markDeleted) {
        if (expense == null) {
            return;
        }
        if (markDeleted) {
            expense.markDeleted();
        } else {
            expense.delete();
        }
    }

    /**
     * Maps a raw category to one of the names the other helpers match on. Flight and Train fold
     * into Transport. Shopping is not among the cases, so it comes back as "Other", as do null and
     * unknown names.
     */
    public String toCategoryName(String categoryName) {
        if (!BasicUtils.judgeNotNull(categoryName)) {
            return "Other";
        } else {
            switch (categoryName) {
                case "Flight":
                case "Train":
                case "Transport":
                    return "Transport";
                case "Hotel":
                    return "Hotel";
                case "Place":
                    return "Place";
                case "Restaurant":
                    return "Restaurant";
                default:
                    return "Other";
            }
        }
    }

    /**
     * Starts from EXPENSE_OTHER and keeps it for null or unmatched names. It recognises the same
     * five names as getCategoryNameRes.
     */
    public Icon getCategoryIcon(String categoryName) {
        StepIcon icon = StepIcon.EXPENSE_OTHER;
        if (!BasicUtils.judgeNotNull(categoryName)) {
            return icon;
        }
        switch (categoryName) {
            case "Shopping":
                icon = StepIcon.EXPENSE_SHOPPING;
                break;
            case "Restaurant":
                icon = StepIcon.EXPENSE_RESTAURANT;
                break;
            case "Place":
                icon = StepIcon.EXPENSE_PLACE;
                break;
            case "Transport":
                icon = StepIcon.EXPENSE_TRANSPORT;
                break;
            case "Hotel":
                icon = StepIcon.EXPENSE_HOTEL;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Produces one formatted line per currency, in the map's order. An empty or rejected list
     * gives "".
     */
    public String formatTotals(List<Expense> expenses) {
        Map<String, Double> totals = sumAmountsByCurrency(expenses);
        StringBuilder text = new StringBuilder("");
        int index = 0;
        for (Map.Entry<String, Double> entry : totals.entrySet()) {
            String code = entry.getKey();
            double amount = entry.getValue();
            // The newline goes before every entry except the first, so the text has no trailing
            // line break.
            if (index != 0) {
                text.append("\n");
            }
            text.append(this.formatAmount(code, amount));
            index++;
        }
        return text.toString();
    }

    /**
     * Shows the Chinese name and the code, such as "<nameCN> - USD". A null currency gives
     * "error".
     */
    public String formatCurrency(Currency currency) {
        if (currency == null) {
            return "error";
        } else {
            return currency.getNameCN() + " - " + currency.getCurrencyCode();
        }
    }

    public Currency getDefaultCurrency(Context context) {
        return DataUtils.getInstance().getDefaultCurrency(context);
    }

    /**
     * Looks up the currency by code and prints code, then symbol, then the two-decimal amount. A
     * symbol of "$" and 5 give "USD$5.00". An empty code returns null without any lookup.
     */
    public String formatAmount(String currencyCode, double amount) {
        if (currencyCode.isEmpty()) {
            return null;
        } else {
            Currency currency = CurrencyDAO.getInstance().findByCode(currencyCode);
            return currency.getCurrencyCode() + currency.getSymbol() + this.priceFormat.format(amount);
        }
    }

    /**
     * Builds one unsaved Expense per currency, holding that currency's total, for summary display.
     */
    public List<Expense> buildSummaryList(List<Expense> expenses, ExpenseSummaryAdapter adapter) {
        List<Expense> expenseSums = new ArrayList<>();
        Map<String, Double> currencySums = sumAmountsByCurrency(expenses);
        for (Map.Entry<String, Double> entry : currencySums.entrySet()) {
            String code = entry.getKey();
            double amount = entry.getValue();
            Expense expense = new Expense();
            expense.setCurrencyCode(code);
            expense.setAmount(amount);
            // The adapter is optional. When it is given, each summary row is also pushed to it as
            // it is built, in map order.
            if (adapter != null) {
                adapter.addCurrencySummary(expense);
            }
            expenseSums.add(expense);
        }
        return expenseSums;
    }

    /**
     * Uses the same pattern as formatAmount without the currency prefix, so 3.0 gives "3.00".
     */
    public String formatDecimal(Double price) {
        return this.priceFormat.format(price);
    }
}
