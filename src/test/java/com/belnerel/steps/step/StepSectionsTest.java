/*
 * Drives the step editor the way a user adds an "other" step to a trip. It fills every section
 * (title, alarm, checklist, note, photo, two expenses, link, file import), saves, then reopens the
 * saved step by its id and checks that each section is shown again. The expense and photo screens
 * are not run. The test takes the intent the editor started for a result and answers it itself, so
 * what is tested is the editor's result handling. Its last part edits the first expense row twice
 * to check that the row is replaced and not added.
 */
package com.belnerel.steps.step;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.expense.ExpenseEditInStepActivity;
import com.belnerel.steps.activity.step.StepCreateChooseActivity;
import com.belnerel.steps.activity.step.other.StepOtherEditActivity;
import com.belnerel.steps.custom.activity.StepExpenseView;
import com.belnerel.steps.model.local.*;
import com.belnerel.steps.service.AlarmService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import static com.belnerel.steps.step.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: every section of the step editor is saved with the step and shown again on edit. */
@RunWith(RobolectricTestRunner.class)
public class StepSectionsTest {

    /**
     * Calls closeAll after every test, whether it passed or failed.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Returns the n-th EditText, counting from 0, in the list that all gives for the container
     * view, so 0 is a section's first field. A section with fewer fields throws
     * IndexOutOfBoundsException.
     */
    private static EditText edit(Activity a, int container, int n) {
        return all(a.findViewById(container), EditText.class).get(n);
    }

    /** Answers the expense editor the screen started with the expense it was given. */
    private static void answerExpense(Activity editor, double amount, int resultCode) {
        // Takes the intent the editor started for a result. It must target the expense editor, and
        // its "expense" extra is the Expense sent back with the new amount and the currency code
        // "CNY".
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ExpenseEditInStepActivity.class.getName(), started.getComponent().getClassName());
        Expense expense = ((Expense) started.getSerializableExtra("expense")).setAmount(amount).setCurrencyCode("CNY");
        // Hands the editor that Expense under "expense_return" with the given code. It then runs
        // queued work and moves the main looper's clock one second on, before the next tap.
        shadowOf(editor).receiveResult(started, resultCode, new Intent().putExtra("expense_return", expense));
        TestApp.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void everySectionIsSavedAndShownAgainOnEdit() throws Exception {
        EventDetailActivity detail = trip("ann");
        tap(detail.findViewById(R.id.ll_add));
        StepCreateChooseActivity choose = next(detail, StepCreateChooseActivity.class);
        tap(choose.findViewById(R.id.iv_other));
        StepOtherEditActivity editor = next(choose, StepOtherEditActivity.class);
        field(editor, R.string.title).setText("Museum");
        tap(editor.findViewById(R.id.ll_alarm_action));
        // The alarm choices open in a dialog whose list holds 10 entries. Index 5 is picked here,
        // and after saving, the stored alarm value must map back to the description at index 5.
        ListView alarms = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(10, alarms.getAdapter().getCount());
        assertNotNull(alarms.getAdapter().getItem(9));
        chooseInSheet(5);
        tap(editor.findViewById(R.id.ll_check_list_action));
        edit(editor, R.id.ll_check_list, 0).setText("Passport");
        tap(editor.findViewById(R.id.ll_remark_action));
        edit(editor, R.id.ll_note, 0).setText("Bring cash");
        // Storage permissions are granted before the picture action, so the tap starts the photo
        // picker for a result. The answer carries one path in "SELECTED_PHOTOS".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(editor.findViewById(R.id.ll_picture_action));
        Intent photoPicker = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(photoPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "SELECTED_PHOTOS", new ArrayList<>(Arrays.asList("/sdcard/a.jpg"))));
        // Adds two expenses, 12 and 30, each through the expense editor answered with RESULT_OK.
        // These become the two rows edited at the end.
        for (double amount : new double[]{12, 30}) {
            tap(editor.findViewById(R.id.ll_expense_action));
            answerExpense(editor, amount, Activity.RESULT_OK);
        }
        // Option 0 of the more-actions sheet adds a link section with two fields: its name first,
        // its address second.
        tap(editor.findViewById(R.id.ll_more_action));
        chooseInSheet(0);
        edit(editor, R.id.ll_link, 0).setText("Tickets");
        edit(editor, R.id.ll_link, 1).setText("http://example.com/t");
        // Option 1 of the same sheet starts the file import screen instead of adding a section.
        tap(editor.findViewById(R.id.ll_more_action));
        chooseInSheet(1);
        assertTrue(shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("IntroduceFileImportActivity"));
        tap(editor.findViewById(R.id.btn_save_and_next));

        // The saved step is read back from the trip behind the detail screen, and each section is
        // checked on the stored object.
        Step step = event(detail).currentSteps().get(0);
        AlarmService alarmService = AlarmService.getInstance(editor);
        assertEquals(alarmService.getDescriptionAt(5), alarmService.getDescriptByValue(step.getAlarm().getValue()));
        assertTrue(step.getCheckListItems().contains("Passport"));
        assertEquals("Bring cash", step.getNotes());
        assertEquals("/sdcard/a.jpg", step.currentPhotos().get(0).getStoredName());
        assertEquals(2, step.currentExpense().size());
        assertTrue(step.getLinks().contains("http://example.com/t"));
        // A document is attached to the step directly, because the import screen is never run.
        // This gives the file section something to show on reopening.
        Document file = new Document().setOriginalName("plan.pdf").setContentType("Pdf");
        file.setStepOfAttachments(step);
        file.saveWithTime();

        // Opening the editor with only "step_id" must load every section from storage.
        StepOtherEditActivity again = open(StepOtherEditActivity.class, new Intent().putExtra("step_id", step.getId()));
        TestApp.idle();
        assertEquals("Museum", field(again, R.string.title).getText().toString());
        assertEquals("Bring cash", edit(again, R.id.ll_note, 0).getText().toString());
        assertEquals("Passport", edit(again, R.id.ll_check_list, 0).getText().toString());
        assertEquals("Tickets", edit(again, R.id.ll_link, 0).getText().toString());
        for (int section : new int[]{R.id.ll_alarm, R.id.ll_photo, R.id.ll_file}) {
            assertTrue(((ViewGroup) again.findViewById(section)).getChildCount() > 0);
        }
        // editing the first expense row twice replaces that row each time
        for (double amount : new double[]{15, 18}) {
            // Clicking the row's first child opens the expense editor for that row. The answer
            // uses result code 1 here, not the RESULT_OK used when adding.
            tap(all(again.findViewById(R.id.ll_expense), StepExpenseView.class).get(0).getChildAt(0));
            answerExpense(again, amount, 1);
        }
        // The first row went from 12 to 15 to 18 while the count stayed 2, so each edit replaced
        // that row; the second row keeps its 30.
        List<StepExpenseView> rows = all(again.findViewById(R.id.ll_expense), StepExpenseView.class);
        assertEquals(2, rows.size());
        assertEquals(18.0, rows.get(0).getExpense().getAmount(), 0.001);
        assertEquals(30.0, rows.get(1).getExpense().getAmount(), 0.001);
    }
}
