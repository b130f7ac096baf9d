/*
 * Models one row of the expense summary list through one of three constructors: an expense item, a
 * section header for the given grouping mode, or a total row flagged isCrrencySummary. Item rows
 * take their title from the notes or the category name, and their subtitle depends on the mode.
 * Headers derive their title from the step, date or category of the expense passed in. itemSize
 * starts at 1 and only grows through addItemSize.
 */
package com.belnerel.steps.model.transientObject;

import android.content.Context;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.service.ExpenseService;

import java.util.Date;

/**
 * A row of the expense summary: an expense (type 0) or a section header (type 1). Grouping
 * mode 0 is by step, 1 by date, 2 by category.
 */
public class SummaryExpense {
    public int type;
    public boolean isCrrencySummary;
    public Expense expense;
    public String sectionTitle;
    public String sectionCategory;
    public Date date;
    public int listPosition;
    public String itemTitle;
    public String itemSubTitle;
    private int itemSize = 1;

    /** An expense row. */
    public SummaryExpense(Expense expense, int mode, Context context) {
        this.type = 0;
        this.expense = expense;
        String notes = expense.getNotes();
        String category = categoryName(context, expense.getCategory());
        // Blank or whitespace-only notes fall back to the category name, so notes of "  " show the
        // category; the title is null if the category is null too.
        this.itemTitle = notes != null && !notes.trim().isEmpty() ? notes : category;
        // When grouping by date, the step becomes the subtitle because the header already shows
        // the date. Other modes show the time in date style 5, and an expense without a time keeps
        // a null subtitle.
        if (mode == 1) {
            this.itemSubTitle = expense.getStep() != null ? StepUtils.getStepDisplayText(context, expense.getStep()) : null;
        } else if (expense.getTime() != null) {
            this.itemSubTitle = DateUtils.getInstance().formatDateStyle(expense.getTime(), 5);
        }
    }

    /** A section header. */
    public SummaryExpense(Context context, Expense expense, int mode) {
        this.type = 1;
        this.expense = expense;
        if (mode == 0) {
            this.sectionTitle = expense.getStep() != null ? StepUtils.getStepDisplayText(context, expense.getStep())
                    : context.getString(R.string.expense_without_step);
        } else if (mode == 1) {
            this.date = expense.getTime();
            this.sectionTitle = date != null ? DateUtils.getInstance().formatDateStyle(date, 1) : null;
        } else {
            this.sectionCategory = expense.getCategory();
            this.sectionTitle = categoryName(context, sectionCategory);
        }
    }

    /** A total row, e.g. one per currency. */
    public SummaryExpense(Expense expense, String title) {
        this.type = 0;
        this.expense = expense;
        this.itemTitle = title;
        this.isCrrencySummary = true;
    }

    /**
     * A null category returns null without a resource lookup.
     */
    private static String categoryName(Context context, String category) {
        return category == null ? null : context.getString(ExpenseService.getInstance().getCategoryNameRes(category));
    }

    public void addItemSize() { itemSize++; }
    public int getItemSize() { return itemSize; }
}
