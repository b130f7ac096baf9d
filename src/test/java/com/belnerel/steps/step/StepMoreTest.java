/*
 * Covers the input pickers, step reordering, copying steps between trips, flight lookup and
 * message import. Cloud rows are saved with AVObject.save() before the screens that query them are
 * opened. Reordering is driven through DragSortListView's private drop listener, read by
 * reflection. Flight lookup resolves to the editor, to an error toast or to a choice screen,
 * depending on whether the flight number matches one, none or several saved rows.
 */
package com.belnerel.steps.step;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.extra.*;
import com.belnerel.steps.activity.step.*;
import com.belnerel.steps.activity.step.flight.*;
import com.belnerel.steps.activity.step.other.StepMsgImportActivity;
import com.belnerel.steps.custom.activity.StepTransportView;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.*;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;

import static com.belnerel.steps.step.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 6, 7 and 8: pickers, reorder, copy, flight and message import. */
@RunWith(RobolectricTestRunner.class)
public class StepMoreTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    private static Map<String, Object> airport(String name, String zone) {
        // Uses the keys "name" and "timeZoneName" that the ScheduledFlight airport fields are
        // stored with.
        Map<String, Object> airport = new HashMap<>();
        airport.put("name", name);
        airport.put("timeZoneName", zone);
        return airport;
    }

    /**
     * The same path as the flight in StepAddTest: chooser, import screen, then hand-written entry.
     */
    private static StepFlightEditActivity handWrittenFlight(EventDetailActivity detail) {
        tap(detail.findViewById(R.id.ll_add));
        StepCreateChooseActivity choose = next(detail, StepCreateChooseActivity.class);
        tap(choose.findViewById(R.id.iv_flight));
        StepImportFlightActivity imp = next(choose, StepImportFlightActivity.class);
        tap(imp.findViewById(R.id.btn_hand_write));
        return next(imp, StepFlightEditActivity.class);
    }

    @Test
    public void pickersTakeCloudRowsTypedTextAndTimeZones() throws Exception {
        EventDetailActivity detail = trip("ann");
        AVObject airline = new AVObject("Airline");
        airline.put("name", "Air China");
        airline.put("nameCn", "国航");
        airline.put("iataCode", "CA");
        // The search for "ca" must match exactly this row. The field then shows the nameCn value,
        // while the saved flight's airline keeps the name value.
        airline.save();
        StepFlightEditActivity flight = handWrittenFlight(detail);

        search(flight, field(flight, R.string.step_flight_company), "ca", true);
        assertEquals("国航", field(flight, R.string.step_flight_company).getText().toString());
        // Text that matches no row is kept as typed.
        search(flight, field(flight, R.string.step_set_out_airport), "Nowhere Field", false);
        assertEquals("Nowhere Field", field(flight, R.string.step_set_out_airport).getText().toString());

        tap(field(flight, R.string.start_time));
        ViewGroup picker = (ViewGroup) flight.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER").getView();
        // Child 1 of the picker view opens the time-zone search; after a zone is chosen, okPicker
        // confirms the picker itself.
        search(flight, picker.getChildAt(1), "Tokyo", true);
        okPicker(picker);
        complete(flight);
        Step saved = event(detail).currentSteps().get(0);
        assertTrue(saved.getStartTimeZoneName(), saved.getStartTimeZoneName().contains("Tokyo"));
        assertEquals("Nowhere Field", saved.getStepFlight().getDepartureAirportName());
        assertEquals("Air China", saved.getStepFlight().getAirline().getName());
    }

    @Test
    public void reorderMovesStepsBetweenDaysAndShiftsTheTrip() throws Exception {
        EventDetailActivity detail = trip("ann");
        Step train = train(detail, "G1", 8, 12);
        Step hotel = hotel(detail, "Grand", 13, 14);
        // A preparation step with no time at all.
        Step pack = new Step().setTitle("Pack").setCategory("Preparation");
        StepService.getInstance().saveStepWithAlarm(detail, event(detail), pack);
        detail.refreshSteps();
        tap(detail.findViewById(R.id.ll_more));
        // Entry 1 of the more sheet opens the reorder screen.
        chooseInSheet(1);
        StepOrderChangeActivity order = next(detail, StepOrderChangeActivity.class);
        ListView list = find(order.findViewById(android.R.id.content), DragSortListView.class);
        // The drop listener is private, so it is read by reflection to simulate drags as
        // drop(from, to) calls.
        Field f = DragSortListView.class.getDeclaredField("dropListener");
        f.setAccessible(true);
        DragSortListView.DropListener drop = (DragSortListView.DropListener) f.get(list);

        // Moves the trip's start to 20 March 08:00.
        pickTime(order, order.findViewById(R.id.ll_change), 2027, 2, 20, 8);
        int packRow = rowOf(list, pack.getId());
        // Dropping the preparation step onto the train's row must leave it where it was.
        drop.drop(packRow, rowOf(list, train.getId()));
        assertEquals(packRow, rowOf(list, pack.getId()));
        // Dropping the hotel just below the train must land it directly after the train.
        drop.drop(rowOf(list, hotel.getId()), rowOf(list, train.getId()) + 1);
        assertEquals(rowOf(list, train.getId()) + 1, rowOf(list, hotel.getId()));
        complete(order);
        // Both the hotel (first on the 13th) and the train (on the 12th) end up on the 20th, read
        // in the default zone.
        Calendar c = Calendar.getInstance();
        c.setTime(Step.load(Step.class, hotel.getId()).getStartTime());
        assertEquals(20, c.get(Calendar.DAY_OF_MONTH));
        c.setTime(Step.load(Step.class, train.getId()).getStartTime());
        assertEquals(20, c.get(Calendar.DAY_OF_MONTH));
        assertTrue(order.isFinishing());
    }

    @Test
    public void copiesOneStepToAnotherTripAndStepsFromAnotherTrip() throws Exception {
        EventDetailActivity detail = trip("ann");
        Step train = train(detail, "G1", 8, 12);
        Event home = EventService.getInstance().createEvent(RuntimeEnvironment.getApplication(), "Home");

        StepCopyToEventActivity copy = open(StepCopyToEventActivity.class,
                new Intent().putExtra("step_id", train.getId()));
        // Completing with no trip chosen must keep the copy screen open.
        complete(copy);
        assertFalse(copy.isFinishing());
        ListView trips = find(copy.findViewById(android.R.id.content), ListView.class);
        // The target trip row is found by its title.
        trips.performItemClick(null, rowOf(trips, "Home"), 0);
        complete(copy);
        assertEquals(copy.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertEquals("G1", Event.load(Event.class, home.getId()).currentSteps().get(0).getTitle());

        tap(detail.findViewById(R.id.ll_add));
        StepCreateChooseActivity choose = next(detail, StepCreateChooseActivity.class);
        // Copying into this trip goes the other way: pick a source trip, then pick its steps by
        // id.
        tap(choose.findViewById(R.id.ll_copy));
        CopyEventChooseActivity events = next(choose, CopyEventChooseActivity.class);
        ListView from = find(events.findViewById(android.R.id.content), ListView.class);
        from.performItemClick(null, rowOf(from, "Home"), 0);
        CopyStepChooseActivity steps = next(events, CopyStepChooseActivity.class);
        ListView rows = find(steps.findViewById(android.R.id.content), ListView.class);
        Step homeStep = Event.load(Event.class, home.getId()).currentSteps().get(0);
        rows.performItemClick(null, rowOf(rows, homeStep.getId()), 0);
        complete(steps);
        // Two steps: the original train plus the one copied back from Home.
        assertEquals(2, event(detail).currentSteps().size());
    }

    @Test
    public void flightLookupAndMessageImport() throws Exception {
        EventDetailActivity detail = trip("ann");
        // MU1 is stored once and MU2 twice, so one number is unique and the other ambiguous. All
        // three rows fly 09:00 to 13:00 UTC on 10 March.
        for (String no : new String[]{"MU1", "MU2", "MU2"}) {
            AVObject row = new AVObject("ScheduledFlight");
            row.put("flightNo", no);
            row.put("departureAirport", airport("Pudong", "Asia/Shanghai"));
            row.put("arrivalAirport", airport("Narita", "Asia/Tokyo"));
            row.put("departureTime", at(10, 9));
            row.put("arrivalTime", at(10, 13));
            row.save();
        }
        tap(detail.findViewById(R.id.ll_add));
        StepCreateChooseActivity choose = next(detail, StepCreateChooseActivity.class);
        tap(choose.findViewById(R.id.iv_flight));
        StepImportFlightActivity imp = next(choose, StepImportFlightActivity.class);
        pickTime(imp, field(imp, R.string.start_time), 2027, 2, 10, 0);
        // XX9 matches no row, so the import shows an error and stays open.
        field(imp, R.string.step_flight_no).setText("XX9");
        tap(imp.findViewById(R.id.btn_import));
        assertEquals(imp.getString(R.string.error_flight_import), ShadowToast.getTextOfLatestToast());
        assertFalse(imp.isFinishing());
        field(imp, R.string.step_flight_no).setText("MU1");
        tap(imp.findViewById(R.id.btn_import));
        // A single match opens the editor already filled in.
        StepFlightEditActivity one = next(imp, StepFlightEditActivity.class);
        assertEquals("MU1", field(one, R.string.step_flight_no).getText().toString());
        assertEquals("Pudong", field(one, R.string.step_set_out_airport).getText().toString());

        // A fresh import screen is built from the same intent for the second lookup.
        imp = open(StepImportFlightActivity.class, imp.getIntent());
        TestApp.idle();
        pickTime(imp, field(imp, R.string.start_time), 2027, 2, 10, 0);
        field(imp, R.string.step_flight_no).setText("MU2");
        tap(imp.findViewById(R.id.btn_import));
        // Two matches open a choice screen with one StepTransportView each; tapping the second
        // opens its editor.
        StepFlightChooseActivity several = next(imp, StepFlightChooseActivity.class);
        List<StepTransportView> flights = all(several.findViewById(R.id.ll_container), StepTransportView.class);
        assertEquals(2, flights.size());
        tap(flights.get(1));
        assertEquals("MU2", field(next(several, StepFlightEditActivity.class), R.string.step_flight_no).getText().toString());

        tap(detail.findViewById(R.id.ll_add));
        choose = next(detail, StepCreateChooseActivity.class);
        tap(choose.findViewById(R.id.ll_message));
        StepMsgImportActivity message = next(choose, StepMsgImportActivity.class);
        // This message text is not imported: the screen shows an error, stays open and saves no
        // step.
        find(message.findViewById(R.id.ll_content), EditText.class).setText("Flight MU1 10 Mar 09:00 Pudong - Narita");
        complete(message);
        assertEquals(message.getString(R.string.error_msg_import), ShadowToast.getTextOfLatestToast());
        assertFalse(message.isFinishing());
        assertEquals(0, event(detail).currentSteps().size());
    }
}
