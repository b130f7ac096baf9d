/*
 * Covers the step detail and viewer screens, editing, deleting and alarms. Steps are stored
 * through Screens.train and hotel, and the detail list is refreshed so their rows exist.
 * stepAction long-presses a row and picks from its action sheet. A delete is only applied once the
 * snackbar action is clicked. The alarm test reads the scheduled alarm, fires AlarmReceiver by
 * hand and follows the resulting notification back to a detail screen.
 */
package com.belnerel.steps.step;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.step.*;
import com.belnerel.steps.activity.step.hotel.StepHotelEditActivity;
import com.belnerel.steps.activity.step.place.StepPlaceEditActivity;
import com.belnerel.steps.activity.step.train.StepTrainEditActivity;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.receiver.AlarmReceiver;
import com.nispok.snackbar.SnackbarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belnerel.steps.step.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 9: step detail and viewer, edit and delete, alarms. */
@RunWith(RobolectricTestRunner.class)
public class StepDetailTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    private static void confirmSnackbar() {
        // The snackbar's action view confirms a pending delete; until it is clicked the step stays
        // stored.
        SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        TestApp.idle();
    }

    /** Long-presses the step's row and picks an entry of its action sheet (0 edit, 1 delete). */
    private static void stepAction(EventDetailActivity detail, Step step, int action) {
        ListView list = (ListView) detail.findViewById(R.id.listview);
        int row = rowOf(list, step.getId());
        // Calls the long-click listener directly, with no row view and with the position also
        // passed as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        TestApp.idle();
        chooseInSheet(action);
    }

    @Test
    public void detailPagesTheStepsWithTheCheckOutAndOpensTheEditor() throws Exception {
        EventDetailActivity detail = trip("ann");
        train(detail, "G1", 8, 12);
        Step hotel = hotel(detail, "Grand", 12, 14);
        Document plan = new Document().setOriginalName("plan.pdf").setContentType("Attachment").setUrl("file:///gone/plan.pdf");
        // The attachment points at a file URL that does not exist, so opening it must fail.
        plan.setStepOfAttachments(hotel);
        plan.saveWithTime();
        // Rebuilds the list so that rows for the steps saved outside the screen exist before rowOf
        // searches it.
        detail.refreshSteps();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        int row = rowOf(list, hotel.getId());
        list.performItemClick(null, row, row);
        StepDetailActivity pages = next(detail, StepDetailActivity.class);
        ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
        // Two steps give three pages here.
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator reads "k/3" with k equal to the current page plus one; on page 0 it shows
        // "1/3".
        assertEquals((pager.getCurrentItem() + 1) + "/3", ((TextView) pages.findViewById(R.id.tv_indicator)).getText().toString());
        // an attachment that cannot be fetched: the loading dialog goes away with the failure toast
        for (TextView t : all(pager, TextView.class)) if ("plan.pdf".equals(t.getText().toString())) { tap(t); break; }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse("loading dialog still shown", ShadowDialog.getLatestDialog().isShowing());
        // Page 1 shows the hotel: editing from it opens the hotel editor with the hotel's step_id.
        pager.setCurrentItem(1);
        tap(pages.findViewById(R.id.ll_edit));
        assertEquals(hotel.getId().longValue(), next(pages, StepHotelEditActivity.class).getIntent().getLongExtra("step_id", 0));

        // the viewer opens though a plain detail screen is alive, and offers the copy
        UIHelper.getInstance().startStepViewer(pages, hotel.getEvent().getId(), 0);
        StepViewerActivity viewer = next(pages, StepViewerActivity.class);
        // In the viewer, ll_edit opens the copy-to-trip screen instead of an editor.
        tap(viewer.findViewById(R.id.ll_edit));
        assertTrue(next(viewer, StepCopyToEventActivity.class).getIntent().getLongExtra("step_id", 0) > 0);

        // without a step to show, the detail screen closes
        Intent none = new Intent(detail, StepDetailActivity.class).putExtra("event_id", hotel.getEvent().getId());
        // An intent with only an event_id and no step makes the screen finish during setup.
        assertTrue(open(StepDetailActivity.class, none).isFinishing());
    }

    @Test
    public void editRefusesABadTimeWithoutDuplicatingThenDeletes() throws Exception {
        EventDetailActivity detail = trip("ann");
        Step train = train(detail, "G1", 8, 12);
        detail.refreshSteps();
        stepAction(detail, train, 0);
        StepTrainEditActivity editor = next(detail, StepTrainEditActivity.class);
        assertEquals("G1", field(editor, R.string.train_no).getText().toString());
        // A 06:00 arrival, before the 08:00 departure, must be refused.
        pickTime(editor, field(editor, R.string.arrive_time), 2027, 2, 12, 6);
        tap(editor.findViewById(R.id.btn_save_and_next)); // hidden in edit mode: nothing happens
        complete(editor);
        assertEquals(editor.getString(R.string.error_arrival_time), ShadowToast.getTextOfLatestToast());
        field(editor, R.string.train_no).setText("G7");
        pickTime(editor, field(editor, R.string.arrive_time), 2027, 2, 12, 13);
        complete(editor);
        assertTrue(editor.isFinishing());
        // Still one step, so the accepted edit updated the stored step and did not add a new one.
        assertEquals(1, event(detail).currentSteps().size());
        Step saved = event(detail).currentSteps().get(0);
        assertEquals("G7", saved.getTitle());
        // The start zone name saved by train() is kept through the edit.
        assertEquals("Mars/Olympus", saved.getStartTimeZoneName());

        Intent intent = new Intent(detail, StepTrainEditActivity.class).putExtra("step_id", saved.getId());
        StepTrainEditActivity again = open(StepTrainEditActivity.class, intent);
        TestApp.idle();
        tap(again.findViewById(R.id.btn_delete));
        // Tapping delete alone removes nothing; the step goes only after the snackbar is
        // confirmed.
        assertEquals(1, event(detail).currentSteps().size());
        confirmSnackbar();
        assertTrue(again.isFinishing());
        assertEquals(0, event(detail).currentSteps().size());
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Once the only step is gone, no PinedSection of type 0 may remain in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            assertTrue(!(row instanceof PinedSection) || ((PinedSection) row).type != 0);
        }
    }

    @Test
    public void placeWithoutDetailKeepsItsTimesOnEdit() throws Exception {
        EventDetailActivity detail = trip("ann");
        // A place step with its category, title, time and zone on the Step itself, and no detail
        // object attached.
        Step place = new Step().setCategory("Place").setTitle("Old Town").setStartTime(at(12, 9)).setStartTimeZoneName("Asia/Tokyo");
        place.setEvent(event(detail));
        place.saveWithTime();
        StepPlaceEditActivity editor = open(StepPlaceEditActivity.class, new Intent().putExtra("step_id", place.getId()));
        TestApp.idle();
        // Saving without changes must leave at(12, 9) and the Tokyo zone as they were.
        complete(editor);
        assertTrue(editor.isFinishing());
        Step saved = Step.load(Step.class, place.getId());
        assertEquals(at(12, 9), saved.getStartTime());
        assertEquals("Asia/Tokyo", saved.getStartTimeZoneName());
    }

    @Test
    public void alarmRingsForTheStepAndNotOnceItIsDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventDetailActivity detail = trip("ann");
        Step train = train(detail, "G1", 8, 12);
        detail.refreshSteps();
        stepAction(detail, train, 0);
        StepTrainEditActivity editor = next(detail, StepTrainEditActivity.class);
        tap(editor.findViewById(R.id.ll_alarm_action));
        // Entry 7 of the alarm sheet.
        chooseInSheet(7);
        complete(editor);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The train departs at(12, 8), and the alarm is due at(11, 8), exactly one day earlier.
        assertEquals(at(11, 8).getTime(), alarm.triggerAtTime);
        // Replays the alarm's saved intent straight into the receiver instead of waiting for it to
        // fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notes).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StepDetailActivity.class.getName(), open.getComponent().getClassName());
        StepDetailActivity page = open(StepDetailActivity.class, open);
        // The page reached from the notification holds just the one step.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());

        // Clearing the notifications first means the final count only sees what the second
        // delivery posts.
        notes.cancelAll();
        stepAction(detail, train, 1);
        confirmSnackbar();
        // The same alarm intent, delivered after the step was deleted, must post nothing.
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
    }
}
