/*
 * Robolectric tests drive a trip's expense screens: the summary list with its totals, filter,
 * orderings and deletion, the editor opened from the summary, and the editors used inside a step,
 * which hand their results back by intent. The @Before method builds one trip with two steps and
 * three expenses in JPY and USD at fixed hours after START, so the tests can assert exact row
 * positions in the summary. Tests open screens from intents and call settle so posted and delayed
 * main-looper work has run before views are read. pick matches action sheet entries by their text,
 * not by position.
 */
package com.belnerel.steps.expense;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.expense.*;
import com.belnerel.steps.activity.paid.PaidActivity;
import com.belnerel.steps.custom.asyncTask.ImportCurrencyTask;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.dataAccess.local.UserDAO;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Expense;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.SummaryExpense;
import com.belnerel.steps.service.EventService;
import com.nispok.snackbar.SnackbarManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A trip's expenses: the summary, its add/edit editor and the in-step editor. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    /**
     * Expenses are placed at whole-hour offsets from this instant: in UTC, hours 10 and 19 fall on
     * the same day and hour 33 on the next, and the time ordering groups rows by those days.
     */
    private static final long START = 1893456000000L; // 2030-01-01 00:00 UTC
    private Event trip;
    private Step museum, dinner;

    /**
     * Museum (order 1) gets 1000 JPY and 5 USD, and Dinner (order 2) gets 20 USD. Started
     * activities are cleared and statics reset once the data exists, so each test sees only the
     * screens it starts itself.
     */
    @Before
    public void tripWithThreeExpensesInTwoCurrencies() throws Exception {
        TestApp.signUpAndLogIn("money", "secret12");
        ImportCurrencyTask.importIfEmpty(RuntimeEnvironment.getApplication());
        trip = EventService.getInstance().createEvent(RuntimeEnvironment.getApplication(), "Tokyo");
        museum = step("Museum", 1);
        dinner = step("Dinner", 2);
        expense(museum, 1000, "JPY", "Place", 10);
        expense(dinner, 20, "USD", "Restaurant", 19);
        expense(museum, 5, "USD", "Transport", 33);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TestApp.resetStatics();
    }

    /**
     * Builds a step of the shared trip with the given order id and saves it with saveWithTime;
     * trip must already be set.
     */
    private Step step(String title, int order) {
        Step step = Step.newBuilder().withCategory("Other").withTitle(title).withOrderId(order).withEvent(trip).build();
        step.saveWithTime();
        return step;
    }

    /**
     * The expense's time is START plus the given number of hours; with 3600000L the product stays
     * in long.
     */
    private void expense(Step step, double amount, String currency, String category, int hour) {
        Expense.newBuilder().withAmount(amount).withCurrencyCode(currency).withCategory(category)
                .withTime(new Date(START + hour * 3600000L)).withEvent(trip).withStep(step).build().saveWithTime();
    }

    /**
     * Advances the main looper's clock by one second and runs what falls due, so delayed tasks run
     * as well as posted ones.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static SummaryExpense row(ListView list, int position) {
        return (SummaryExpense) list.getItemAtPosition(position);
    }

    /**
     * Returns the position of the total row for one currency code, marked by isCrrencySummary, or
     * -1 when no total row has that code.
     */
    private static int currencyRow(ListView list, String code) {
        for (int i = 0; i < list.getCount(); i++) {
            if (row(list, i).isCrrencySummary && code.equals(row(list, i).expense.getCurrencyCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise tries each child
     * in order until one yields a list, and returns null when none does.
     */
    private static ListView findList(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Taps the entry of the open action sheet whose label contains the given text. */
    private static void pick(String label) {
        // The sheet's list is found inside the latest dialog's window. An item is chosen when its
        // toString contains the text, so a label only needs to include it. When nothing matches,
        // the test fails with the text as its message.
        settle();
        ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < sheet.getCount(); i++) {
            if (sheet.getItemAtPosition(i).toString().contains(label)) {
                sheet.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        fail(label);
    }

    /**
     * Starts the summary the way the app does, through UIHelper from a plain host activity, and
     * builds it from the intent that call started. With dinner's id, the first test asserts that
     * Dinner's section is highlighted.
     */
    private ExpenseSummaryActivity openSummary(long stepId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.getInstance().startExpenseSummaryByStep(from, trip.getId(), stepId);
        ExpenseSummaryActivity summary = Robolectric.buildActivity(ExpenseSummaryActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return summary;
    }

    /**
     * Sets the current user's membership expiry one day ahead and saves it. The summary's add
     * button depends on it: before this it opens PaidActivity, after it the in-event editor.
     */
    private static void makePaid() {
        User user = UserDAO.getInstance().getCurrentUser();
        user.setMemberExpiredDate(new Date(System.currentTimeMillis() + 86400000L));
        user.save();
    }

    @Test
    public void summaryTotalsFiltersGroupsDeletesAndGatesAdding() {
        ExpenseSummaryActivity summary = openSummary(dinner.getId());
        ListView list = (ListView) summary.findViewById(R.id.list_view);
        // two totals; by step: Museum, 1000 JPY, 5 USD, Dinner, 20 USD
        assertEquals(7, list.getCount());
        // The USD total adds 20 and 5, giving 25; Dinner's section at position 5 is highlighted
        // because its id opened the summary.
        assertEquals(25.0, row(list, currencyRow(list, "USD")).expense.getAmount(), 0.001);
        assertEquals("Museum", row(list, 2).sectionTitle);
        assertEquals("Dinner", row(list, 5).sectionTitle);
        assertEquals(5, ((ExpenseSummaryAdapter) list.getAdapter()).getHighlightPosition());
        assertEquals(20.0, row(list, 6).expense.getAmount(), 0.001);

        // A tap on the USD total takes the list from 7 to 6 rows, and a second tap brings back all
        // 7.
        int usd = currencyRow(list, "USD");
        list.performItemClick(null, usd, usd);
        assertEquals(6, list.getCount());
        list.performItemClick(null, usd, usd);
        assertEquals(7, list.getCount());

        summary.findViewById(R.id.ll_order).performClick();
        pick(summary.getString(R.string.expense_order_by_time));
        // two totals; 1 Jan: 1000 JPY, 20 USD; 2 Jan: 5 USD
        assertEquals(1, row(list, 5).type);
        assertEquals(5.0, row(list, 6).expense.getAmount(), 0.001);
        // Under category order, Transport's section is the first row after the two totals.
        // tv_kinds switches the list to per-kind totals, and tv_expense switches back to expense
        // rows before the delete.
        summary.findViewById(R.id.ll_order).performClick();
        pick(summary.getString(R.string.expense_order_by_category));
        assertEquals("Transport", row(list, 2).sectionCategory);
        summary.findViewById(R.id.tv_kinds).performClick();
        // two totals, the kinds header, one total per category and currency
        assertEquals(6, list.getCount());
        summary.findViewById(R.id.tv_expense).performClick();

        // Long-press row 3, then press the snackbar action. The expense is kept but marked
        // "Deleted", and the trip's current expenses drop from three to two.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        Expense deleted = row(list, 3).expense;
        shadowOf(Looper.getMainLooper()).idle();
        SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        assertEquals("Deleted", deleted.getRowStatus());
        assertEquals(2, trip.currentExpense().size());

        summary.findViewById(R.id.ll_create_expense).performClick();
        assertEquals(PaidActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        makePaid();
        settle();
        summary.findViewById(R.id.ll_create_expense).performClick();
        assertEquals(ExpenseEditInEventActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two more JPY expenses at hours 40 and 41 go to Museum and Dinner. Step order still keeps
     * each under its own step: Museum's section at 2 has rows 3 to 5, and Dinner's section at 6
     * has 20 USD at 7 and 9 JPY at 8. The comparator check that follows shows that two blank
     * expenses compare as equal.
     */
    @Test
    public void stepOrderKeepsLaterExpensesUnderTheirStep() {
        expense(museum, 7, "JPY", "Other", 40);
        expense(dinner, 9, "JPY", "Other", 41);
        ExpenseSummaryActivity summary = openSummary(0);
        ListView list = (ListView) summary.findViewById(R.id.list_view);
        summary.findViewById(R.id.ll_order).performClick();
        pick(summary.getString(R.string.expense_order_by_step));
        // two totals; Museum with three, Dinner with two
        assertEquals("Museum", row(list, 2).sectionTitle);
        assertEquals("Dinner", row(list, 6).sectionTitle);
        assertEquals(9.0, row(list, 8).expense.getAmount(), 0.001);
        assertEquals(0, new ComparatorExpenseTime().compare(new Expense(), new Expense()));
    }

    /**
     * With membership set, the add button opens the in-event editor. An empty amount and then "."
     * are both refused with error_expense, and the editor stays open each time.
     */
    @Test
    public void eventEditorRefusesAnEmptyAmountThenSavesEditsAndDeletes() {
        makePaid();
        ExpenseSummaryActivity summary = openSummary(0);
        summary.findViewById(R.id.ll_create_expense).performClick();
        ExpenseEditInEventActivity editor = Robolectric.buildActivity(ExpenseEditInEventActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        settle();
        editor.findViewById(R.id.ll_complete).performClick();
        assertEquals(editor.getString(R.string.error_expense), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // an amount that is not a number is refused too, not saved as 1
        ((EditText) editor.findViewById(R.id.edt_money)).setText(".");
        ShadowToast.reset();
        settle();
        editor.findViewById(R.id.ll_complete).performClick();
        assertEquals(editor.getString(R.string.error_expense), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // Hotel category, 12.5 EUR, a note and the Dinner step are set through the sheets. Saving
        // finishes the editor, makes the expense Dinner's second, and gives the summary that is
        // still open a EUR total row.
        editor.findViewById(R.id.ll_expense_hotel).performClick();
        ((EditText) editor.findViewById(R.id.edt_money)).setText("12.5");
        ((EditText) editor.findViewById(R.id.edt_note)).setText("Ryokan");
        settle();
        editor.findViewById(R.id.ll_currency).performClick();
        pick("EUR");
        editor.findViewById(R.id.ll_add_to_step).performClick();
        pick("Dinner");
        editor.findViewById(R.id.ll_complete).performClick();
        assertTrue(editor.isFinishing());
        List<Expense> saved = dinner.currentExpense();
        assertEquals(2, saved.size());
        Expense ryokan = saved.get(1);
        assertEquals("Hotel 12.5 EUR Ryokan", ryokan.getCategory() + " " + ryokan.getAmount() + " "
                + ryokan.getCurrencyCode() + " " + ryokan.getNotes());
        ListView list = (ListView) summary.findViewById(R.id.list_view);
        assertEquals(12.5, row(list, currencyRow(list, "EUR")).expense.getAmount(), 0.001);

        // Reopened by expense_id, the editor shows the amount with two decimals, "12.50". Delete
        // finishes it with no snackbar step, and Dinner is back to one expense.
        Intent edit = new Intent().putExtra("expense_id", ryokan.getId());
        ExpenseEditInEventActivity again = Robolectric.buildActivity(ExpenseEditInEventActivity.class, edit).setup().get();
        assertEquals("12.50", ((EditText) again.findViewById(R.id.edt_money)).getText().toString());
        settle();
        again.findViewById(R.id.btn_delete).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, dinner.currentExpense().size());

        // Built with no expense_id, the editor finishes during setup and shows
        // error_expense_create.
        ExpenseEditInEventActivity lost = Robolectric.buildActivity(ExpenseEditInEventActivity.class).setup().get();
        assertTrue(lost.isFinishing());
        assertEquals(lost.getString(R.string.error_expense_create), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The in-step editor returns the Expense in its result intent instead of saving it. An empty
     * amount keeps it open. Save-and-next with 30 gives RESULT_OK, expense_again set to true, and
     * the expense under expense_return.
     */
    @Test
    public void stepEditorReturnsNewEditedAndDeletedExpenses() {
        Intent intent = new Intent().putExtra("expense", new Expense().setCategory("Other"));
        ActivityController<ExpenseEditInStepActivity> first = Robolectric.buildActivity(ExpenseEditInStepActivity.class, intent).setup();
        ExpenseEditInStepActivity editor = first.get();
        settle();
        editor.findViewById(R.id.ll_complete).performClick();
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.edt_money)).setText("30");
        settle();
        editor.findViewById(R.id.btn_save_and_next).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getBooleanExtra("expense_again", false));
        Expense returned = (Expense) result.getSerializableExtra("expense_return");
        assertEquals(30.0, returned.getAmount(), 0.001);
        first.destroy();

        ActivityController<ExpenseEditInStepActivity> second = Robolectric.buildActivity(ExpenseEditInStepActivity.class,
                new Intent().putExtra("expense", returned)).setup();
        ExpenseEditInStepActivity edit = second.get();
        settle();
        // Delete returns result code 1, which is Activity.RESULT_FIRST_USER and not RESULT_OK,
        // with expense_delete set to true.
        edit.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("expense_delete", false));
        second.destroy();

        // the creator named by a step hands back the currency picked in it
        ExpenseCreateInStepActivity create = Robolectric.buildActivity(ExpenseCreateInStepActivity.class,
                new Intent().putExtra("step_name", "Museum").putExtra("step_category", "Place")).setup().get();
        settle();
        ((EditText) create.findViewById(R.id.edt_money)).setText("8");
        // The currency picked in the creator's sheet, EUR, comes back on the returned expense
        // under expense_return.
        create.findViewById(R.id.ll_currency).performClick();
        pick("EUR");
        create.findViewById(R.id.ll_complete).performClick();
        assertEquals("EUR", ((Expense) shadowOf(create).getResultIntent().getSerializableExtra("expense_return")).getCurrencyCode());
    }
}
