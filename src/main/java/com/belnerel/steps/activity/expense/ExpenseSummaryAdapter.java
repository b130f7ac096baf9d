/*
 * Builds a pinned-section expense list in which section rows (type 1) head groups of item rows
 * (type 0), grouped by step, date or category. addExpense looks for the group's section in
 * summaryList, or appends a new section followed by the item. Later items are inserted after the
 * section's existing items, and highlightPosition is shifted to follow those inserts. getView
 * picks a layout for each row type and reuses recycled views through their tags. It draws the
 * selection, the currency-summary rows and the dividers from selectedPosition,
 * currencySummaryCount and the next row's type. clear resets this state together with the rows.
 */
package com.belnerel.steps.activity.expense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.model.local.Currency;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.SummaryExpense;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionListAdapter;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseSummaryAdapter extends ArrayAdapter<SummaryExpense> implements PinnedSectionListAdapter {
    private Context context;

    /**
     * Holds the rows added by addExpense in the order they were added, not in display order,
     * because inserted items are appended here; addExpense scans it for section rows. Rows from
     * the add...Summary methods go only into the adapter.
     */
    protected List<SummaryExpense> summaryList = new ArrayList<>();
    /**
     * Step whose section getHighlightPosition reports. A value of 0 or less turns highlighting
     * off, since addExpense checks targetStepId > 0.
     */
    private long targetStepId = 0;
    /**
     * Adapter position of the target step's section row, or -1 when there is none. It is set only
     * when that section is first created.
     */
    private int highlightPosition = -1;

    /**
     * Item row drawn with the STEP_EXPENSE_FILTER background; -1 selects no row.
     */
    private int selectedPosition = -1;

    /**
     * Currency summary rows whose position is below this count are drawn without a category icon.
     */
    private int currencySummaryCount = 0;

    public ExpenseSummaryAdapter(Context context, int resource, long targetStepId) {
        super(context, resource);
        this.context = context;
        // The inflater is created once here and reused by getView for every row.
        inflater = LayoutInflater.from(context);
        this.targetStepId = targetStepId;
    }

    // type: 0 groups by step, 1 by date, 2 by category; section rows have type 1, item rows type 0
    public void addExpense(Expense expense, int type) {
        // Stays null when no section of the requested kind matches, which leads to a new section
        // being created below.
        SummaryExpense categorySummary = null;
        for (int i = 0; i < summaryList.size(); i++) {
            SummaryExpense summaryExpense = summaryList.get(i);
            // Only section rows are candidates; item rows kept in summaryList are skipped.
            if (summaryExpense.type == 1) {
                if (type == 0) {


                    // Step groups match on display text, not on step id, so steps with the same
                    // display text share one section. Expenses without a step go under the
                    // expense_without_step title.
                    if ((expense.getStep() == null && context.getString(R.string.expense_without_step).equals(summaryExpense.sectionTitle))
                            || (expense.getStep() != null && StepUtils.getStepDisplayText(context, expense.getStep()).equals(summaryExpense.sectionTitle))) {
                        categorySummary = summaryExpense;
                        break;
                    }

                } else if (type == 2) {
                    if (expense.getCategory().equals(summaryExpense.sectionCategory)) {
                        categorySummary = summaryExpense;
                        break;

                    }
                } else if (type == 1) {
                    // Date groups match the first section whose date falls on the same day as the
                    // expense time.
                    if (DateUtils.getInstance().isSameDay(summaryExpense.date, expense.getTime())) {
                        categorySummary = summaryExpense;
                        break;

                    }
                }
            }
        }
        // The item row is built before the branch, since both branches add it.
        SummaryExpense expenseSummary = new SummaryExpense(expense, type, context);

        if (categorySummary == null) {
            categorySummary = new SummaryExpense(context, expense, type);
            // A new section and its first item go at the end: with 4 rows already present, the
            // section takes position 4 and the item 5.
            categorySummary.listPosition = getCount();
            this.add(categorySummary);
            this.summaryList.add(categorySummary);
            expenseSummary.listPosition = categorySummary.listPosition + 1;
            this.add(expenseSummary);
            this.summaryList.add(expenseSummary);
            // The highlight is recorded only here, on the target step's first expense. Later
            // expenses of that step leave it unchanged unless an insert shifts it.
            if (targetStepId > 0 && expense.getStep() != null && expense.getStep().getId() == targetStepId) {
                highlightPosition = categorySummary.listPosition;
            }

        } else {
            // The item goes after the section's existing items. A section at 3 whose getItemSize()
            // is 2 after this call gets the new row inserted at 5. The section's row is looked up,
            // since inserts above it move it down.
            categorySummary.addItemSize();
            categorySummary.listPosition = getPosition(categorySummary);
            expenseSummary.listPosition = categorySummary.listPosition + categorySummary.getItemSize();
            this.summaryList.add(expenseSummary);
            this.insert(expenseSummary, expenseSummary.listPosition);
            // An insert at or above the highlighted row moves it down one place: a highlight at 6
            // with an insert at 5 becomes 7.
            if (highlightPosition >= expenseSummary.listPosition) {
                highlightPosition++;
            }
        }


    }

    public void setCurrencySummaryCount(int currencySummaryCount) {
        this.currencySummaryCount = currencySummaryCount;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void clear() {
        // Positions and the count refer to rows that are about to be removed, so they are reset
        // together with both lists.
        highlightPosition = -1;
        selectedPosition = -1;
        currencySummaryCount = 0;
        super.clear();
        summaryList.clear();
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as its view type, so it must stay within 0..getViewTypeCount()-1,
        // that is 0 or 1.
        SummaryExpense summaryExpense = getItem(position);
        return summaryExpense.type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    protected final LayoutInflater inflater;

    static class ItemViewHolder {
        @InjectView(R.id.iv_expense)
        ImageView ivExpense;
        @InjectView(R.id.ll_expense)
        LinearLayout llExpense;
        @InjectView(R.id.tv_label)
        TextView tvLabel;
        @InjectView(R.id.tv_subtitle)
        TextView tvSubTitle;
        @InjectView(R.id.tv_expense)
        TextView tvExpense;
        @InjectView(R.id.ll_expense_background)
        LinearLayout llExpenseBackground;
        @InjectView(R.id.view_grey)
        View greyLine;

        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class SectionViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        public SectionViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummaryExpense summaryExpense = getItem(position);
        ItemViewHolder itemViewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        // getItemViewType keeps the two kinds apart, so a recycled convertView in this branch was
        // made by this branch and its tag holds an ItemViewHolder.
        if (summaryExpense.type == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_summay_expense, parent, false);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            // The background is set in both cases so that a recycled view does not keep an earlier
            // row's highlight.
            if (selectedPosition == position) {
                itemViewHolder.llExpenseBackground.setBackgroundColor(context.getResources().getColor(R.color.STEP_EXPENSE_FILTER));
            } else {
                itemViewHolder.llExpenseBackground.setBackground(null);
            }
            Expense expense = summaryExpense.expense;
            // Currency summary rows at the top of the list hide the icon area; every other item
            // row shows its category icon in white.
            if (summaryExpense.isCrrencySummary && position < currencySummaryCount) {
                itemViewHolder.ivExpense.setBackground(null);
                itemViewHolder.llExpense.setVisibility(View.GONE);

            } else {
                IconicFontDrawable iconicFontDrawable = new IconicFontDrawable(context, ExpenseService.getInstance().getCategoryIcon(expense.getCategory()));
                iconicFontDrawable.setIconColor(context.getResources().getColor(R.color.white));
                itemViewHolder.ivExpense.setBackground(iconicFontDrawable);
                itemViewHolder.llExpense.setVisibility(View.VISIBLE);
            }
            itemViewHolder.tvLabel.setText(summaryExpense.itemTitle);
            // The subtitle's visibility is set both ways so that a recycled row does not keep the
            // state of an earlier row.
            if (BasicUtils.judgeNotNull(summaryExpense.itemSubTitle)) {
                itemViewHolder.tvSubTitle.setText(summaryExpense.itemSubTitle);
                itemViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tvSubTitle.setVisibility(View.GONE);
            }
            // The amount is formatted with the expense's own currency code.
            itemViewHolder.tvExpense.setText(ExpenseService.getInstance().formatAmount(expense.getCurrencyCode(), expense.getAmount()));


            // The grey divider shows only when the next row is another item row. It is hidden
            // before a section row and on the last row.
            int nextPosition = position + 1;
            if (nextPosition < this.getCount()) {
                SummaryExpense nextSummaryExpense = getItem(nextPosition);
                if (nextSummaryExpense != null && nextSummaryExpense.type == 0) {
                    itemViewHolder.greyLine.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.greyLine.setVisibility(View.GONE);
                }
            }else{
                itemViewHolder.greyLine.setVisibility(View.GONE);
            }



        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_summary_expense_section, parent, false);
                sectionViewHolder = new SectionViewHolder(convertView);
                convertView.setTag(sectionViewHolder);
            } else {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            }
            sectionViewHolder.tvTitle.setText(summaryExpense.sectionTitle);
        }
        return convertView;
    }

    public int getCurrencySummaryCount() {
        return currencySummaryCount;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Section rows are the rows the pinned-section list keeps stuck at the top.
        return viewType == 1;
    }

    public void addCurrencySummary(Expense expense) {
        // The currency is found by the expense's code, and its getNameCN name becomes the row
        // title. The row is appended to the adapter only, not to summaryList.
        Currency currency = CurrencyDAO.getInstance().findByCode(expense.getCurrencyCode());
        this.add(new SummaryExpense(expense, currency.getNameCN()));
    }

    public void addCategorySummary(Expense expense) {
        // The row is titled with the localized name of the expense's category.
        this.add(new SummaryExpense(expense, context.getString(ExpenseService.getInstance().getCategoryNameRes(expense.getCategory()))));
    }

    public void addDefaultSummary() {
        // Builds a placeholder expense in category Other whose step is titled with the
        // summary_kinds string. It is added through the same constructor addExpense uses for new
        // sections, with type 0.
        Expense defaultExpense = new Expense();
        defaultExpense.setCategory("Other");
        Step step = new Step();
        step.setTitle(context.getString(R.string.summary_kinds));
        defaultExpense.setStep(step);
        this.add(new SummaryExpense(context, defaultExpense, 0));
    }

}
