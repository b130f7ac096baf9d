/*
 * Creates an expense for a step named in the launching intent and hands it back as the activity
 * result. canStart reads the step name and category, initViews preselects that category and shows
 * the name, and saveExpense packs the amount, currency and category into the result.
 */
package com.belnerel.steps.activity.expense;

import android.content.Intent;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.service.ExpenseService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

@Deprecated
public class ExpenseCreateInStepActivity extends BaseExpenseActivity {

    private String stepName;
    private String categoryName;

    @Override
    protected boolean saveExpense(boolean continuous) {
        Expense expense = new Expense();
        String strAmount = edtMoney.getText().toString().trim();
        if (BasicUtils.judgeNotNull(strAmount)) {
            try {
                expense.setAmount(Double.parseDouble(strAmount));
            } catch (NumberFormatException e) {
                ToastUtil.showShort(this, R.string.error_expense);
                return false;
            }
            expense.setCurrencyCode(getCurrency().getCurrencyCode());
            expense.setCategory(categoryName);
            Intent intent = new Intent();
            intent.putExtra("expense_return", expense);
            setResult(RESULT_OK, intent);
            return true;
        } else {
            ToastUtil.showShort(this, R.string.error_expense);
            return false;
        }
    }

    @Override
    protected boolean canStart() {
        if (getIntent() != null) {
            stepName = getIntent().getStringExtra("step_name");
            String stepCategory = getIntent().getStringExtra("step_category");
            categoryName = ExpenseService.getInstance().toCategoryName(stepCategory);
        }

        if (!BasicUtils.judgeNotNull(stepName)) {
            ToastUtil.showShort(this, R.string.error_expense_create);
            this.finish();
            return false;
        }


        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectCategory(categoryName);
        setStepLabel(stepName);

    }
}
