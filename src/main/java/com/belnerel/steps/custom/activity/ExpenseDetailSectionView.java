/*
 * Inflates a section layout into this LinearLayout, binds its amount text view, and lets callers
 * set the shown amount as text.
 */
package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;

public class ExpenseDetailSectionView extends LinearLayout{

    @InjectView(R.id.tv_amount)
    TextView tvAmount;

    public ExpenseDetailSectionView(Context context) {
        super(context);
        initView(context);
    }

    public ExpenseDetailSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated views here, so the returned view is this
        // layout and ButterKnife finds tv_amount among its children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.expense_detail_section_view, this);
        ButterKnife.inject(this, v);
    }

    public void setAmount(String amount) {
        tvAmount.setText(amount);
    }
}
