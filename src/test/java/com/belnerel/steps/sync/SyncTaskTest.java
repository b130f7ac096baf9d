/*
 * Checks that SyncTask carries a user's trips, steps and checklist groups to the cloud and back.
 * Data made on one install is pushed; then a second database for the same account is filled by the
 * login handling and a sync, and compared with the first. Trips.describe turns a trip into a
 * string, so two copies can be compared whole. Other cases cover an edited step pushed again, a
 * deletion reaching the other install, and a published trip read by another account through a
 * cloud function.
 */
package com.belnerel.steps.sync;

import android.app.Activity;
import android.content.Context;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.data.Trips;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.CheckListGroup;
import com.belnerel.steps.model.transientObject.CheckListItem;
import com.belnerel.steps.service.CheckListService;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.service.syncService.SyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncTaskTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs the task, blocks on get() until it ends and asserts that it reported true. It then runs
     * queued work so the local database is settled before any check.
     */
    private void sync() throws Exception {
        assertTrue(new SyncTask(ctx).execute().get());
        TestApp.idle();
    }

    /** The same account on another install: an empty database, then the login screen's handling. */
    private void secondInstall(String name, String password) throws Exception {
        Trips.openDatabase("second");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserService.handleLoginResult(screen, AVUser.logIn(name, password), null, "bubu");
        TestApp.idle();
    }

    @Test
    public void tripMadeOnOneInstallComesBackWholeOnAnother() throws Exception {
        TestApp.signUpAndLogIn("cara", "secret1");
        Event trip = Trips.make(ctx, "Japan");
        CheckListGroup packing = new CheckListGroup();
        packing.setName("Packing");
        CheckListItem item = new CheckListItem();
        item.setContent("Adapter");
        packing.setCheckListItems(Collections.singletonList(item));
        CheckListService.getInstance().saveCheckListGroups(ctx, Collections.singletonList(packing));
        sync();
        // A changed step is pushed again onto the same cloud objects.
        Step hotel = new Select().from(Step.class).where("category = ?", "Hotel").executeSingle();
        hotel.setNotes("early arrival");
        hotel.saveWithTime();
        sync();
        // After both syncs the cloud still holds 7 Step objects and 1 StepHotel object. So the
        // re-pushed hotel step updated its existing objects rather than adding new ones.
        assertEquals(7, new AVQuery<AVObject>("Step").find().size());
        assertEquals(1, new AVQuery<AVObject>("StepHotel").find().size());
        // Taken before switching databases, as the reference the synced copy must equal.
        String made = Trips.describe(trip, "Current");

        secondInstall("cara", "secret1");
        sync();
        List<Event> events = EventService.getInstance().getUserEvents();
        assertEquals(1, events.size());
        assertEquals(made, Trips.describe(events.get(0), "Current"));
        // Checklist groups saved through CheckListService must also arrive through the sync.
        List<CheckListGroup> groups = CheckListService.getInstance().getCheckListGroups(ctx);
        assertEquals("Packing", groups.get(0).getName());
        assertEquals("Adapter", groups.get(0).getCheckListItems().get(0).getContent());
    }

    @Test
    public void tripDeletedOnOneInstallIsGoneFromTheOtherAfterSync() throws Exception {
        TestApp.signUpAndLogIn("dan", "secret1");
        Trips.make(ctx, "Japan");
        // Two syncs run on the first install before the second install reads the trip.
        sync();
        sync();
        secondInstall("dan", "secret1");
        sync();
        // The trip is removed on the second install with the flag set to true, and the removal is
        // synced up.
        EventService.getInstance().removeEventLocally(EventService.getInstance().getUserEvents().get(0), true);
        sync();

        // Back on the database opened with a null name, one sync must remove the trip and every
        // one of its steps.
        Trips.openDatabase(null);
        sync();
        assertEquals(0, EventService.getInstance().getUserEvents().size());
        assertEquals(0, new Select().from(Step.class).count());
    }

    @Test
    public void publishedTripReadsBackWholeOnAnotherAccountsDiscoverPage() throws Exception {
        TestApp.signUpAndLogIn("eve", "secret1");
        Event trip = Trips.make(ctx, "Japan");
        sync();
        String made = Trips.describe(trip, "Current");
        EventService.getInstance().publishEvent(Robolectric.buildActivity(Activity.class).setup().get(), trip);
        TestApp.idle();
        AVUser.logOut();

        TestApp.signUpAndLogIn("fay", "secret2");
        // Asks for the first page of up to 10 trips: skip 0, limit 10.
        Map<String, Object> page = new HashMap<>();
        page.put("skip", 0);
        page.put("limit", 10);
        // As the discover page lists the latest trips and its viewer downloads the one tapped.
        Object latest = AVCloud.callFunction("fetchLatestFeaturedEvents", page);
        List<Event> found = EventService.getInstance().importEvents(ctx, JSON.toJSONString(latest));
        assertEquals(1, found.size());
        // Listing it again reuses the copy already downloaded.
        assertEquals(found.get(0).getId(), EventService.getInstance().importEvents(ctx, JSON.toJSONString(latest)).get(0).getId());
        // The full trip is fetched from the cloud. Described with "Temp", it must match what the
        // published trip gave with "Current".
        Event read = EventService.getInstance().fetchEventFromCloud(found.get(0));
        assertEquals(made, Trips.describe(read, "Temp"));
    }
}
