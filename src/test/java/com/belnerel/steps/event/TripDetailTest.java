/*
 * Robolectric tests drive one trip's detail screen: its step list, the long-press and "more"
 * menus, the edit screen, publishing and the cover image flow. The static helpers tripWithStep and
 * openDetail are also used by PublishedTripTest to build and open its published trip. Each test
 * signs up, builds a one-step trip and opens its detail from an intent carrying event_id. Menu
 * entries are chosen by position through EventTests.pick, so the asserts here fix which position
 * starts which screen.
 */
package com.belnerel.steps.event;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.Model;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.EventEditActivity;
import com.belnerel.steps.custom.activity.EditTextWithIcon;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trip's detail screen, its menus, editing and publishing. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

    @Before
    public void setUp() throws Exception {
        TestApp.resetStatics();
    }

    /**
     * Creates the trip through the service and saves one "Other" step that starts now in the
     * device's time zone; saveStepWithAlarm ties the step to the trip, and currentSteps reads it
     * back from there.
     */
    static Event tripWithStep(String title) {
        Event trip = EventService.getInstance().createEvent(RuntimeEnvironment.getApplication(), title);
        Step step = new Step();
        step.setTitle("Colosseum").setCategory("Other").setStartTime(new Date())
                .setStartTimeZoneName(TimeZone.getDefault().getID());
        StepService.getInstance().saveStepWithAlarm(RuntimeEnvironment.getApplication(), trip, step);
        return trip;
    }

    /**
     * Builds the detail screen from an intent carrying event_id and idles, so that work posted
     * during setup has finished before the views are read.
     */
    static EventDetailActivity openDetail(Event trip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class);
        intent.putExtra("event_id", trip.getId());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        TestApp.idle();
        return detail;
    }

    /**
     * Returns the position of the first adapter row whose item is a PinedSection of type 0, which
     * the tests use as the step row, or -1 when no row matches.
     */
    static int stepRow(ListView list) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof PinedSection && ((PinedSection) rows.getItem(i)).type == 0) return i;
        }
        return -1;
    }

    /**
     * Gives the simple class name of the next started activity, or null when none was started. The
     * regex strips everything up to the last dot, so "a.b.StepDetailActivity" or
     * ".b.StepDetailActivity" both become "StepDetailActivity".
     */
    static String started() {
        Intent next = EventTests.next();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void detailShowsStepsAndOpensItsScreens() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        Event trip = tripWithStep("Rome");
        Step step = trip.currentSteps().get(0);
        // The end is 720 * 3600 * 1000 ms after the start, which is 720 hours; the L keeps the
        // product in long. The row shows it as "720h" and not in days.
        step.setEndTime(new Date(step.getStartTime().getTime() + 720 * 3600 * 1000L)).saveWithTime();
        EventDetailActivity detail = openDetail(trip);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        int row = stepRow(list);
        assertTrue(row >= 0);
        // a 30-day step shows all its hours
        assertEquals("720h", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_right_time)).getText().toString());

        // A tap opens the step's detail. Long-press entry 0 opens StepOtherEditActivity for this
        // "Other" step, and entry 1 deletes the step once the snackbar is confirmed.
        list.performItemClick(null, row, 0);
        assertEquals("StepDetailActivity", started());
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        EventTests.pick(0);
        assertEquals("StepOtherEditActivity", started());
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        EventTests.pick(1);
        EventTests.confirmSnackbar();
        assertEquals(0, Model.load(Event.class, trip.getId()).currentSteps().size());
        // Refreshing after the delete must not add views: the container's child count is the same
        // before and after refreshSteps.
        ViewGroup container = (ViewGroup) detail.findViewById(R.id.ll_listview_container);
        int shown = container.getChildCount();
        detail.refreshSteps();
        assertEquals(shown, container.getChildCount());

        // The bottom buttons open step creation and the expense summary; download opens
        // PaidActivity for this newly signed-up user.
        EventTests.tap(detail.findViewById(R.id.ll_add));
        assertEquals("StepCreateChooseActivity", started());
        EventTests.tap(detail.findViewById(R.id.ll_expense));
        assertEquals("ExpenseSummaryActivity", started());
        EventTests.tap(detail.findViewById(R.id.ll_download));
        assertEquals("PaidActivity", started());

        // "More" entry 1 reorders the steps and entry 2 shares through a chooser. The chooser
        // intent has no component, so it is read from the application's queue by action and not
        // through started.
        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(1);
        assertEquals("StepOrderChangeActivity", started());
        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * "More" entry 0 opens editing. An empty title shows the title error and "Rome" stays saved;
     * "Roma" is then saved.
     */
    @Test
    public void editRenamesAndDeletesTrip() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        Event trip = tripWithStep("Rome");
        EventDetailActivity detail = openDetail(trip);
        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(0);
        EventEditActivity edit = Robolectric.buildActivity(EventEditActivity.class, EventTests.next()).setup().get();
        EditTextWithIcon title = (EditTextWithIcon) edit.findViewById(R.id.edt_title);
        title.setText("");
        EventTests.tap(edit.findViewById(R.id.ll_complete));
        assertEquals(edit.getString(R.string.error_event_title), ShadowToast.getTextOfLatestToast());
        assertEquals("Rome", Model.load(Event.class, trip.getId()).getTitle());
        title.setText("Roma");
        EventTests.tap(edit.findViewById(R.id.ll_complete));
        assertEquals("Roma", Model.load(Event.class, trip.getId()).getTitle());

        // A second edit screen is built straight from an event_id intent. Deleting there, once
        // confirmed, also finishes the detail screen and leaves the user with no trips.
        edit = Robolectric.buildActivity(EventEditActivity.class, new Intent(detail, EventEditActivity.class)
                .putExtra("event_id", trip.getId())).setup().get();
        EventTests.tap(edit.findViewById(R.id.btn_delete));
        EventTests.confirmSnackbar();
        assertTrue(detail.isFinishing());
        assertEquals(0, EventService.getInstance().getUserEvents().size());
    }

    /**
     * "More" entry 3 asks for a snackbar confirmation and then publishes, but before any sync it
     * only shows publish_event_error. After startSync the trip is reloaded and handed to the
     * detail through setEvent, so the screen holds the row as the sync left it. Publishing then
     * sets isPublic to 1 both locally and on the cloud row. A further pick of entry 3, with no
     * confirmation, sets the local flag back to 0.
     */
    @Test
    public void publishNeedsSyncThenUnpublishes() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        Event trip = tripWithStep("Rome");
        EventDetailActivity detail = openDetail(trip);
        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(3);
        EventTests.confirmSnackbar();
        assertEquals(detail.getString(R.string.publish_event_error), ShadowToast.getTextOfLatestToast());

        ((BubuApplication) RuntimeEnvironment.getApplication()).startSync();
        TestApp.idle();
        trip = Model.load(Event.class, trip.getId());
        detail.setEvent(trip);
        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(3);
        EventTests.confirmSnackbar();
        assertEquals(1, Model.load(Event.class, trip.getId()).getIsPublic());
        assertEquals(1, new AVQuery<AVObject>("Event").get(trip.getCloudId()).getInt("isPublic"));

        EventTests.tap(detail.findViewById(R.id.ll_more));
        EventTests.pick(3);
        assertEquals(0, Model.load(Event.class, trip.getId()).getIsPublic());
    }

    @Test
    public void coverGoesThroughPickerAndCrop() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        Event trip = tripWithStep("Rome");
        EventDetailActivity detail = openDetail(trip);
        EventTests.tap(detail.findViewById(R.id.iv_event_cover));
        // Before storage permissions are granted, the cover tap's result request has no component;
        // after they are granted, the same tap starts the photo picker.
        assertNull(shadowOf(detail).getNextStartedActivityForResult().intent.getComponent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        EventTests.tap(detail.findViewById(R.id.iv_event_cover));
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A real 40 by 30 PNG is written to the app's files directory, so the picked path points
        // at an image that can be decoded.
        File photo = new File(detail.getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picker returns one path under SELECTED_PHOTOS. The crop request that follows carries
        // it as a file URI under "image", and returning that URI as the crop's data extra sets the
        // trip's cover.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("file://" + photo.getAbsolutePath(), crop.getStringExtra("image"));
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", crop.getStringExtra("image")));
        TestApp.idle();
        assertTrue(Model.load(Event.class, trip.getId()).getCoverImage() != null);
    }
}
