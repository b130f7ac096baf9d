/*
 * Creates or edits one expense that belongs to an event and saves it straight through
 * ExpenseService. canStart resolves the expense and event from intent extras and builds the step
 * choices, and initViews then fills the form. Saving and deleting both ask a live
 * ExpenseSummaryActivity to reload its list before this screen finishes. The static instance lets
 * the summary screen see whether an editor is already open.
 */
package com.belnerel.steps.activity.expense;

import android.view.View;
import android.widget.AdapterView;

import com.activeandroid.Model;
import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.ExpenseService;
import com.belnerel.steps.service.StepService;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.List;

public class ExpenseEditInEventActivity extends BaseExpenseActivity {

	private Event event;
	private Expense expense;
	/**
	 * Labels for the add-to-step sheet, built in the same order as steps, so a position in the
	 * sheet is also an index into steps.
	 */
	private String[] stepNames;
	private List<Step> steps;
	/**
	 * Set in canStart and cleared in onDestroy; null whenever no editor of this kind is alive.
	 */
	private static ExpenseEditInEventActivity instance;

	public static ExpenseEditInEventActivity getInstance() {
		return instance;
	}

	/**
	 * Takes the event's current steps, orders them with arrangeSteps, and builds one display label
	 * per step; a null or empty result gives an empty label array, so the sheet opens with no
	 * items.
	 */
	private void loadSteps() {
		steps = event.currentSteps();
		steps = StepService.getInstance().arrangeSteps(steps, null, true);

		if (BasicUtils.judgeNotNull(steps)) {
			stepNames = new String[steps.size()];
			for (int i = 0; i < steps.size(); i++) {
				stepNames[i] = StepUtils.getStepDisplayText(this, steps.get(i));
			}
		} else {
			stepNames = new String[] {};
		}
	}

	@Override
	protected void onAddToStepClick() {
		// The sheet shows stepNames, so the tapped position picks the step at the same index in
		// steps.
		final ActionSheetDialog dialog = new ActionSheetDialog(this, stepNames, null);
		dialog.title(getString(R.string.add_to)).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Repeated taps that isClickAllowed rejects do nothing and leave the sheet open.
				if (!CommonUtils.isClickAllowed()) {
					return;
				}
				setStep(steps.get(position));
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onDeleteClick() {
		AVAnalytics.onEvent(this, "Expense_Actions", "Delete");
		ExpenseService.getInstance().removeExpense(expense, true);
		// The summary screen is only refreshed if it is still alive; otherwise the deletion shows
		// up the next time it loads.
		ExpenseSummaryActivity instance = ExpenseSummaryActivity.getInstance();
		if (instance != null) {
			instance.refreshExpenses();
		}
		finish();
	}

	@Override
	protected boolean canStart() {
		// Registered before validation; if the start fails, finish leads to onDestroy, which
		// clears it again.
		instance = this;
		if (getIntent() != null) {
			// A value of 0 means the extra is absent. An event_id wins; otherwise the event comes
			// from the loaded expense, so an intent with only expense_id 7 loads expense 7 and
			// then its event.
			long eventId = getIntent().getLongExtra("event_id", 0);
			long expenseId = getIntent().getLongExtra("expense_id", 0);
			if (expenseId != 0) {
				expense = Model.load(Expense.class, expenseId);
			}
			if (eventId != 0) {
				event = Model.load(Event.class, eventId);
			} else if (expense != null) {
				event = expense.getEvent();
			}
		}
		// Without an event there is nothing to save into, so the screen closes with an error
		// toast.
		if (!BasicUtils.judgeNotNull(event)) {
			ToastUtil.showShort(this, R.string.error_expense_create);
			finish();
			return false;
		}
		loadSteps();
		return true;
	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points to this activity, so a newer editor's registration is
		// not wiped.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (expense != null) {
			fillFromExpense(expense);
		} else {
			// A new expense starts in the "Other" category.
			selectCategory("Other");
		}
	}

	/**
	 * Asks the summary screen, if alive, to open a fresh event editor; saveExpense uses this for
	 * "save and next".
	 */
	protected void highlightSelectedCategory() {
		ExpenseSummaryActivity instance = ExpenseSummaryActivity.getInstance();
		if (instance != null) {
			instance.loadWindowAnimations();
		}
	}

	@Override
	protected boolean saveExpense(boolean again) {
		// A null expense means create mode; only an existing expense logs the Update event.
		if (expense == null) {
			expense = new Expense();
		} else {
			AVAnalytics.onEvent(this, "Expense_Actions", "Update");
		}

		Double amount = getAmount();
		// Only a positive amount is saved; zero or negative shows a toast, keeps the screen open
		// and returns false.
		if (amount > 0) {
			expense.setAmount(amount);
			expense.setCurrencyCode(getCurrency().getCurrencyCode());
			expense.setCategory(getCategory());
			expense.setNotes(getNote());
			// The time is only overwritten when a calendar value was chosen.
			if (getCalendar() != null) {
				expense.setTime(getCalendar().getTime());
			}
			Step step = getStep();

			ExpenseService.getInstance().saveExpense(expense, step, event);
			ExpenseSummaryActivity instance = ExpenseSummaryActivity.getInstance();
			if (instance != null) {
				instance.refreshExpenses();
			}
			// With again, the next editor is opened before this one finishes.
			if (again) {
				highlightSelectedCategory();
				AVAnalytics.onEvent(this, "Expense_Actions", "Create_and_Next");
			} else {
				AVAnalytics.onEvent(this, "Expense_Actions", "Create");
			}

			finish();
			return true;
		} else {
			ToastUtil.showShort(this, R.string.error_expense);
			return false;
		}
	}

}
