/*
 * Lists a step's expenses as rows and reconciles them with the stored records. Tapping a row
 * records its index and opens ExpenseEditInStepActivity with request code 4. The result either
 * removes that row or replaces it with the edited expense at the same index. syncExpenses marks
 * stored expenses that have no matching row as deleted, then saves every row's expense against the
 * step and its event. There is no button set here, so every child is an expense row.
 */
package com.belnerel.steps.activity.step.section;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.expense.ExpenseEditInStepActivity;
import com.belnerel.steps.custom.activity.StepExpenseView;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.ExpenseService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.List;

public class SectionExpenseFragment extends SectionFragment {

    /**
     * Index of the row last tapped for editing, -1 until a tap. At -1 an edited expense is
     * appended and a delete result removes nothing.
     */
    private int editPosition = -1;

    private void setupView() {
        setLabel(R.string.expense);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupView();
    }

    public void closeExpense() {
        // When only one row exists, a delete asks the host to remove the whole section. Without a
        // remove listener it falls through and removes the remembered row.
        if (1 == getChildCount()) {
            if (removeListener != null) {
                removeListener.remove();
                return;
            }
        }
        if (editPosition != -1)
            removeViewAt(editPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // Result code 1 with request code 4 comes from the edit screen. Its extras carry
                // the edited expense and a delete flag, and the delete flag is acted on first.
                if (requestCode == 4) {
                    if (data == null) break;
                    Expense expense = (Expense) data.getExtras().get("expense_return");
                    boolean isDeleted = data.getExtras().getBoolean("expense_delete");
                    if (isDeleted) {
                        closeExpense();
                        break;
                    }
                    if (expense == null) break;
                    onExpenseEdited(expense);
                }
                break;
            default:
        }
    }

    public StepExpenseView addExpense(Expense expense, boolean isAnimated) {
        return addExpenseAt(expense, -1, isAnimated);
    }

    public StepExpenseView addExpenseAt(final Expense expense, int position, boolean isAnimated) {
        if (expense == null) return null;
        Log.d("dev", "add an expense amount = " + expense.getAmount());

        final Context context = getActivity();
        final StepExpenseView expenseView = new StepExpenseView(context);
        expenseView.setExpense(expense, getChildCount());
        // -1 appends the row. onExpenseEdited passes the remembered index so the replacement takes
        // the old row's place.
        if (position == -1) {
            addView(expenseView, isAnimated);
        } else {
            addViewAt(expenseView, position, isAnimated);
        }

        expenseView.setOnExpenseClickListener(new StepExpenseView.OnExpenseClickListener() {
            @Override
            public void onExpenseClick() {
                // Remembers which row was clicked so the result can replace it in place; read
                // now, as rows move when others are inserted or removed.
                editPosition = ((ViewGroup) expenseView.getParent()).indexOfChild(expenseView);
                // If an edit screen instance already exists, no second one is opened, but
                // editPosition has already been updated to this row.
                if (ExpenseEditInStepActivity.getInstance() != null) return;
                Intent intent = new Intent(context, ExpenseEditInStepActivity.class);
                intent.putExtra("expense", expense);

                startActivityForResult(intent, 4);
            }
        });
        return expenseView;
    }

    public void syncExpenses(Step step) {
        if (step == null) return;
        List<Expense> expenses = step.currentExpense();

        // First pass: each stored expense whose id matches no row's expense is marked deleted, and
        // a row expense without an id never matches. E.g. stored ids 3 and 5, with rows holding 5
        // and a new unsaved expense, mark only 3 deleted.
        for (Expense expense : expenses) {
            boolean found = false;
            for (int index = 0; index < getChildCount(); ++index) {
                Expense curExpense = ((StepExpenseView) getChildViewAt(index)).getExpense();
                if (curExpense.getId() != null && curExpense.getId().equals(expense.getId())) {
                    found = true;
                }
            }
            if (!found) {
                Log.d("dev", "delete expense");
                expense.markDeleted();
            }
        }

        // Second pass: every row's expense, new or existing, is saved against the step and the
        // step's event.
        for (int index = 0; index < getChildCount(); ++index) {
            Expense expense = ((StepExpenseView) getChildViewAt(index)).getExpense();
            if (expense != null) {
                Log.d("dev", "save expense");
                ExpenseService.getInstance().saveExpense(expense, step, step.getEvent());
            }
        }
    }

    public static void clearExpenses(Step step) {
        // Marks every current expense deleted, only for a step with an id.
        if (step != null && step.getId() != null) {
            List<Expense> expenses = step.currentExpense();
            if (BasicUtils.judgeNotNull(expenses)) {
                for (Expense expense : expenses) {
                    expense.markDeleted();
                }
            }
        }
    }

    /**
     * The old row is hidden and the new one is inserted at the same index. The old row leaves only
     * when its animation ends, so while it fades the new row sits just before it.
     */
    public void onExpenseEdited(Expense expense) {
        Log.d("dev", "positionOfEditExpense" + editPosition);
        if (editPosition != -1) {
            removeViewAt(editPosition);
        }
        Log.d("dev", "expense time after send = " + expense.getTime());
        addExpenseAt(expense, editPosition, false);
    }
}
