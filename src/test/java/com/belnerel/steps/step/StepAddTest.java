/*
 * Drives the add-step flow from a trip's detail screen. ll_add opens the kind chooser, a kind icon
 * opens that kind's editor, and "save and next" finishes the editor and starts the chooser again
 * with a higher "index" extra. The first test adds one step of every kind, then reads the steps
 * back from the database and walks the detail list's sections. The second test saves a whole-day
 * step and checks its start and end in the step's own zones.
 */
package com.belnerel.steps.step;

import android.widget.ListView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.step.*;
import com.belnerel.steps.activity.step.flight.*;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static com.belnerel.steps.step.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: a step of each kind added from the trip's detail screen, "save and next" in between. */
@RunWith(RobolectricTestRunner.class)
public class StepAddTest {

    @After
    public void closeScreens() {
        // Destroys every screen opened in the test, so no screen's static state carries into the
        // next test.
        closeAll();
    }

    /** Taps a kind in the chooser and opens its editor. */
    private static StepCreateActivity kind(StepCreateChooseActivity choose, int icon) {
        tap(choose.findViewById(icon));
        // peekNextStartedActivity leaves the intent in the queue for next() to consume. The editor
        // class is taken from that intent because each kind opens its own editor class.
        return next(choose, (Class<StepCreateActivity>) classOf(shadowOf(choose).peekNextStartedActivity()));
    }

    private static StepCreateChooseActivity saveAndNext(StepCreateActivity editor, int nextIndex) {
        // Checks that the editor finished and that the chooser it started carries the given
        // "index". In the long test the index climbs from 2 to 9, one per saved step.
        tap(editor.findViewById(R.id.btn_save_and_next));
        assertTrue(editor.isFinishing());
        StepCreateChooseActivity choose = next(editor, StepCreateChooseActivity.class);
        assertEquals(nextIndex, choose.getIntent().getIntExtra("index", 0));
        return choose;
    }

    @Test
    public void addsOneStepOfEachKindFromTheTrip() throws Exception {
        EventDetailActivity detail = trip("ann");
        tap(detail.findViewById(R.id.ll_add));
        StepCreateChooseActivity choose = next(detail, StepCreateChooseActivity.class);
        // Flights go through the import screen first; btn_hand_write skips the lookup and opens a
        // blank editor.
        tap(choose.findViewById(R.id.iv_flight));
        StepImportFlightActivity imp = next(choose, StepImportFlightActivity.class);
        tap(imp.findViewById(R.id.btn_hand_write));
        StepFlightEditActivity flight = next(imp, StepFlightEditActivity.class);
        field(flight, R.string.step_flight_no).setText("CA981");
        pickTime(flight, field(flight, R.string.start_time), 2027, 2, 10, 13);
        // An arrival at 09:00, before the 13:00 departure on the same day, must be refused with a
        // toast while the editor stays open. Arriving at 23:00 then passes.
        pickTime(flight, field(flight, R.string.arrive_time), 2027, 2, 10, 9);
        tap(flight.findViewById(R.id.btn_save_and_next));
        assertEquals(flight.getString(R.string.error_arrival_time), ShadowToast.getTextOfLatestToast());
        assertFalse(flight.isFinishing());
        pickTime(flight, field(flight, R.string.arrive_time), 2027, 2, 10, 23);
        choose = saveAndNext(flight, 2);

        StepCreateActivity editor = kind(choose, R.id.iv_hotel);
        // false means the typed hotel name itself is taken, not a search row.
        search(editor, field(editor, R.string.hotel_name), "Grand Hotel", false);
        pickTime(editor, field(editor, R.string.time, 0), 2027, 2, 11, 15);
        pickTime(editor, field(editor, R.string.time, 1), 2027, 2, 13, 11);
        choose = saveAndNext(editor, 3);
        editor = kind(choose, R.id.iv_train);
        field(editor, R.string.train_no).setText("G1");
        pickTime(editor, field(editor, R.string.start_time), 2027, 2, 12, 8);
        pickTime(editor, field(editor, R.string.arrive_time), 2027, 2, 12, 12);
        choose = saveAndNext(editor, 4);
        editor = kind(choose, R.id.iv_transport);
        // The transport type comes from an action sheet, and its first entry is taken.
        tap(field(editor, R.string.transport_type));
        chooseInSheet(0);
        pickTime(editor, field(editor, R.string.start_time), 2027, 2, 12, 14);
        pickTime(editor, field(editor, R.string.arrive_time), 2027, 2, 12, 15);
        choose = saveAndNext(editor, 5);
        editor = kind(choose, R.id.iv_place);
        search(editor, field(editor, R.string.place_name), "Old Town", false);
        choose = saveAndNext(editor, 6);
        editor = kind(choose, R.id.iv_restaurant);
        search(editor, field(editor, R.string.restaurant_name), "Noodle Bar", false);
        choose = saveAndNext(editor, 7);
        editor = kind(choose, R.id.iv_other);
        field(editor, R.string.title).setText("Museum pass");
        choose = saveAndNext(editor, 8);
        editor = kind(choose, R.id.iv_prepare);
        field(editor, R.string.title).setText("Pack bags");
        saveAndNext(editor, 9);

        // Each step becomes "category:label", where a flight uses its flight number and every
        // other kind its title. For example, the train gives "Train:G1".
        List<String> kinds = new ArrayList<>();
        for (Step step : event(detail).currentSteps()) {
            kinds.add(step.getCategory() + ":" + (step.getStepFlight() != null ? step.getStepFlight().getFlightNo() : step.getTitle()));
        }
        assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("Flight:CA981", "Hotel:Grand Hotel", "Train:G1",
                "Place:Old Town", "Restaurant:Noodle Bar", ":Museum pass", "Preparation:Pack bags")));
        // Eight steps were saved, but only seven labels are listed above; the transport step has
        // no fixed label and is covered only by this count.
        assertEquals(8, kinds.size());
        // the trip lists each step under its day; the preparation under the preparation header
        ListView list = (ListView) detail.findViewById(R.id.listview);
        PinedSection header = null;
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PinedSection row = (PinedSection) list.getAdapter().getItem(i);
            // A null item or a type 1 item is treated as a section header, and it stays current
            // for the step rows that follow it.
            if (row == null || row.type == 1) {
                header = row;
                continue;
            }
            rows++;
            // The flight must sit under a header whose days value is 1, and the preparation step
            // under a header whose date type is 0.
            if (row.step.getCategory().equals("Flight")) assertEquals(1, header.days);
            if (row.step.getCategory().equals("Preparation")) assertEquals(0, header.getDateType());
        }
        assertEquals(9, rows); // the hotel shows on its check-in and its check-out day
    }

    @Test
    public void wholeDayStepKeepsThePickedDays() throws Exception {
        EventDetailActivity detail = trip("wren");
        tap(detail.findViewById(R.id.ll_add));
        StepCreateActivity editor = kind(next(detail, StepCreateChooseActivity.class), R.id.iv_other);
        field(editor, R.string.title).setText("Festival");
        // Switches the editor to whole-day mode, so the start and finish pickers are reached
        // through ll_start_time and ll_finish_time with the hour set to 0.
        tap(editor.findViewById(R.id.tv_whole_day));
        pickTime(editor, editor.findViewById(R.id.ll_start_time), 2027, 2, 12, 0);
        pickTime(editor, editor.findViewById(R.id.ll_finish_time), 2027, 2, 14, 0);
        complete(editor);
        Step saved = event(detail).currentSteps().get(0);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Each end is formatted in its own saved zone. Midnight on 12 and 14 March shows that the
        // picked days survive saving.
        day.setTimeZone(java.util.TimeZone.getTimeZone(saved.getStartTimeZoneName()));
        assertEquals("2027-03-12 00:00", day.format(saved.getStartTime()));
        day.setTimeZone(java.util.TimeZone.getTimeZone(saved.getEndTimeZoneName()));
        assertEquals("2027-03-14 00:00", day.format(saved.getEndTime()));
    }
}
