/*
 * Displays one expense as a row: a themed icon and label chosen from the expense's category, its
 * formatted amount, and an optional note that replaces the label. setExpense fills everything and
 * records the expense and its list position for callers to read back through the getters. Taps on
 * the row container are forwarded to a caller's listener, if one is set.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.service.ExpenseService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

/**
 * Row showing one expense with its category icon, label and amount
 */
public class StepExpenseView extends LinearLayout {
    @InjectView(R.id.iv_expense)
    ImageView ivExpense;
    @InjectView(R.id.tv_label)
    TextView tvLabel;
    @InjectView(R.id.tv_expense)
    TextView tvExpense;
    @InjectView(R.id.ll_expense)
    LinearLayout llExpense;
    /**
     * One drawable is reused across setExpense calls. Each call changes its icon and applies it to
     * ivExpense again.
     */
    IconicFontDrawable iconDrawable;
    private Expense expense;
    /**
     * The index is supplied by the caller. This view only stores and returns it.
     */
    private int position;
    private OnExpenseClickListener clickListener;

    public interface OnExpenseClickListener {
        void onExpenseClick();
    }

    public StepExpenseView(Context context) {
        super(context);
        initView(context);
    }

    public StepExpenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Expense getExpense() {
        return expense;
    }

    public int getPosition() {
        return position;
    }

    public void setExpense(Expense expense, int position) {
        // Category strings are first mapped to an index, with -1 for anything not listed, and the
        // second switch turns the index into an icon and label. Example: "Hotel" gives 0 and the
        // hotel icon and label, while "Taxi" stays -1 and falls to the other icon and label.
        // Matching is case-sensitive, so "hotel" also lands in other.
        int index = -1;
        String category = expense.getCategory();
        switch (category) {
            case "Hotel":
                index = 0;
                break;
            case "Place":
                index = 1;
                break;
            case "Restaurant":
                index = 2;
                break;
            case "Shopping":
                index = 3;
                break;
            case "Transport":
                index = 4;
                break;
        }
        switch (index) {
            case 0:
                iconDrawable.setIcon(StepIcon.EXPENSE_HOTEL);
                tvLabel.setText(R.string.expense_hotel);
                break;
            case 1:
                iconDrawable.setIcon(StepIcon.EXPENSE_PLACE);
                tvLabel.setText(R.string.expense_place);
                break;
            case 2:
                iconDrawable.setIcon(StepIcon.EXPENSE_RESTAURANT);
                tvLabel.setText(R.string.expense_restaurant);
                break;
            case 3:
                iconDrawable.setIcon(StepIcon.EXPENSE_SHOPPING);
                tvLabel.setText(R.string.expense_shopping);
                break;
            case 4:
                iconDrawable.setIcon(StepIcon.EXPENSE_TRANSPORT);
                tvLabel.setText(R.string.expense_transport);
                break;
            default:
                iconDrawable.setIcon(StepIcon.EXPENSE_OTHER);
                tvLabel.setText(R.string.expense_other);
                break;
        }
        // Reapplied after the icon change so the image view shows the drawable with the chosen
        // glyph.
        ivExpense.setBackground(iconDrawable);
        tvExpense.setText(
                ExpenseService.getInstance().formatAmount(
                        expense.getCurrencyCode(),
                        expense.getAmount()));
        // A note that passes judgeNotNull overwrites the category label set above, so notes take
        // precedence in the display.
        if(BasicUtils.judgeNotNull(expense.getNotes())) {
            tvLabel.setText(expense.getNotes());
        }
        this.position = position;
        this.expense = expense;
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops forwarding.
     */
    public void setOnExpenseClickListener(OnExpenseClickListener listener) {
        this.clickListener = listener;
    }

    private void initView(Context context) {
        ButterKnife.inject(this, LayoutInflater.from(context).inflate(R.layout.step_expense_view, this));
        // Starts with the other icon until setExpense picks one.
        iconDrawable = new IconicFontDrawable(context, StepIcon.EXPENSE_OTHER);
        iconDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        llExpense.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onExpenseClick();
                }
            }
        });
    }
}
