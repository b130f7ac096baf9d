/*
 * Edits an expense handed in as a serializable extra and reports the result to the caller instead
 * of saving it. A valid save returns the edited copy under "expense_return", adding
 * "expense_again" for save-and-next. Delete returns only an "expense_delete" flag. Result code 1
 * marks edit mode and delete, and RESULT_OK marks a new expense.
 */
package com.belnerel.steps.activity.expense;

import android.content.Intent;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Expense;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

public class ExpenseEditInStepActivity extends BaseExpenseActivity {

	private Expense expense;
	private static ExpenseEditInStepActivity instance;

	public static ExpenseEditInStepActivity getInstance() {
		return instance;
	}

	@Override
	protected boolean saveExpense(boolean again) {
		Double amount = getAmount();
		// Zero or negative amounts show a toast and keep the screen open; no result is set.
		if (amount > 0) {
			expense.setAmount(amount);
			expense.setCurrencyCode(getCurrency().getCurrencyCode());
			expense.setCategory(getCategory());
			expense.setNotes(getNote());
			if (getCalendar() != null) {
				expense.setTime(getCalendar().getTime());
			}

			Intent intent = new Intent();

			if (again) {
				intent.putExtra("expense_again", true);
				AVAnalytics.onEvent(this, "Expense_Actions", "Create_and_Next");
			}

			// The changes live only in this copy, so the caller must read it back from the result.
			intent.putExtra("expense_return", expense);

			if (isEditMode()) {
				AVAnalytics.onEvent(this, "Expense_Actions", "Update");
				// Update and delete both use result code 1; a caller tells them apart by the
				// expense_delete extra.
				setResult(1, intent);
			} else {
				AVAnalytics.onEvent(this, "Expense_Actions", "Create");
				setResult(RESULT_OK, intent);
			}

			finish();
			return true;
		} else {
			ToastUtil.showShort(this, R.string.error_expense);
			return false;
		}
	}

	@Override
	protected void onDeleteClick() {
		AVAnalytics.onEvent(this, "Expense_Actions", "Delete");
		Intent intent = new Intent();
		intent.putExtra("expense_delete", true);
		setResult(1, intent);
		finish();
	}

	@Override
	protected boolean canStart() {
		instance=this;
		if (getIntent() != null) {
			// The expense must arrive as a serializable extra under "expense"; without it the
			// screen closes with an error.
			expense = (Expense) getIntent().getSerializableExtra("expense");
		}
		if (!BasicUtils.judgeNotNull(expense)) {
			ToastUtil.showShort(this, R.string.error_expense_create);
			finish();
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The step row is hidden because this editor never sets a step.
		hideStepView();
		fillFromExpense(expense);
	}

}
