/*
 * Checks that a trip written through the services survives a database reopen, and that deleting a
 * trip clears everything attached to it. Each test signs up its own account and builds the full
 * sample trip with Trips.make. It then reopens the database through Trips.openDatabase(null), so
 * the reads come from a fresh initialization rather than from objects still in memory.
 */
package com.belnerel.steps.data;

import android.content.Context;

import com.activeandroid.query.Select;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.model.local.*;
import com.belnerel.steps.service.EventService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void tripSavedThroughServicesReadsBackWholeAfterReopen() throws Exception {
        TestApp.signUpAndLogIn("ann", "secret1");
        Context ctx = RuntimeEnvironment.getApplication();
        Event saved = Trips.make(ctx, "Japan");
        String before = Trips.describe(saved, "Current");
        // Ten lines are the title, one line for each of the seven step categories, and the trip's
        // two expenses.
        assertTrue(before, before.contains("35.6812,139.7671") && before.contains("photo room.jpg")
                && before.split("\n").length == 10);

        Trips.openDatabase(null);
        List<Event> events = EventService.getInstance().getUserEvents();
        assertEquals(1, events.size());
        // A different instance shows the trip was read back from the database, not from memory.
        assertNotSame(saved, events.get(0));
        assertEquals(before, Trips.describe(events.get(0), "Current"));
    }

    @Test
    public void deletingTripRemovesItsStepsAndExpenses() throws Exception {
        TestApp.signUpAndLogIn("bob", "secret1");
        Context ctx = RuntimeEnvironment.getApplication();
        Event kept = EventService.getInstance().createEvent(ctx, "Kept");
        Event trip = Trips.make(ctx, "Japan");

        // As the trip list's delete does: the trip waits, marked, for the sync to tell the cloud.
        EventService.getInstance().removeEventLocally(trip, true);
        Trips.openDatabase(null);
        List<Event> events = EventService.getInstance().getUserEvents();
        assertEquals(1, events.size());
        assertEquals(kept.getId(), events.get(0).getId());
        for (Class<?> table : new Class<?>[] {Step.class, Expense.class, Alarm.class, StepHotel.class,
                StepFlight.class, StepPlace.class, StepRestaurant.class, StepTrain.class, StepTransport.class}) {
            // The kept trip has no steps or expenses, so any remaining row would belong to the
            // deleted trip.
            assertEquals(table.getSimpleName(), 0, new Select().from((Class) table).count());
        }
        assertEquals(0, new Select().from(Document.class).where("contentType = ?", "Photo").count());
        // The trip row itself remains, marked Deleted for the sync, which is why getUserEvents
        // returns only Kept.
        assertEquals("Deleted", ((Event) Event.load(Event.class, trip.getId())).getRowStatus());
    }
}
