/*
 * Robolectric tests drive the home screen and the trip list of a newly signed-up user, and read
 * the results back from adapters, from EventService and from the intents each tap starts. Each
 * test first resets shared statics and then signs up, because the list views are reached through
 * PersonalEventView.getInstance. The EventTests helpers open home, pick menu entries, confirm
 * snackbars, tap views and return the next started intent. Within a test the order matters: each
 * tap that starts a screen is followed by a next() call, so later checks read later intents.
 */
package com.belnerel.steps.event;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventCreateActivity;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.event.PersonalEventView;
import com.belnerel.steps.custom.activity.CustomRecyclerView;
import com.belnerel.steps.custom.activity.EditTextWithIcon;
import com.belnerel.steps.dataAccess.local.CurrencyDAO;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.qrcode.QRCameraNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen, the "my trips" list and trip creation. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    /**
     * Resets statics so that the singleton views reached through getInstance start from what this
     * test builds.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.resetStatics();
    }

    /**
     * Apart from the five pager pages, this checks two side effects of opening home: the local
     * currency table is no longer empty, and the current installation's owner points at the
     * signed-up user.
     */
    @Test
    public void homeShowsFivePagesAndRunsStartWork() throws Exception {
        AVUser anna = TestApp.signUpAndLogIn("anna", "secret1");
        PersonalEventActivity home = EventTests.openHome();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(CurrencyDAO.getInstance().countAll() > 0);
        assertEquals(anna.getObjectId(), ((AVUser) AVInstallation.getCurrentInstallation().get("owner")).getObjectId());
        // Visits the pages from the last down to the first without animation and idles after each
        // one, so that every page gets its view; page 0 is reached last, and PersonalEventView
        // must then have a view.
        for (int i = 4; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            TestApp.idle();
        }
        assertNotNull(PersonalEventView.getInstance().getView());
    }

    /**
     * The trip is created through the service before home opens, so the list starts with exactly
     * one row, and that trip's id must arrive as the event_id extra when the row is tapped.
     */
    @Test
    public void myTripsCopyDeleteSyncAndQr() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        Event rome = EventService.getInstance().createEvent(RuntimeEnvironment.getApplication(), "Rome");
        PersonalEventActivity home = EventTests.openHome();
        CustomRecyclerView list = PersonalEventView.getInstance().getView().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.frame_layout).performClick();
        Intent detail = EventTests.next();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) rome.getId(), detail.getLongExtra("event_id", 0));

        // Long-press entry 1 copies the trip, after which both the adapter and the service report
        // two trips; the intent the copy starts is read off here so that the next() calls below
        // see only later starts.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.frame_layout).performLongClick();
        EventTests.pick(1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, EventService.getInstance().getUserEvents().size());
        EventTests.next();

        // Entry 2 deletes, but only once the snackbar is confirmed: the count stays 2 before that
        // and becomes 1 after. Syncing then gives the remaining trip a cloud id.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.frame_layout).performLongClick();
        EventTests.pick(2);
        assertEquals(2, list.getAdapter().getItemCount());
        EventTests.confirmSnackbar();
        assertEquals(1, list.getAdapter().getItemCount());
        EventTests.tap(PersonalEventView.getInstance().getView().findViewById(R.id.ll_sync));
        List<Event> left = EventService.getInstance().getUserEvents();
        assertNotNull(left.get(0).getCloudId());

        // Without camera and storage permissions the QR tap starts nothing, so next() is null;
        // after the permissions are granted, the same tap opens the QR camera screen.
        EventTests.tap(PersonalEventView.getInstance().getView().findViewById(R.id.ll_qr_code));
        assertNull(EventTests.next());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EventTests.tap(PersonalEventView.getInstance().getView().findViewById(R.id.ll_qr_code));
        assertEquals(QRCameraNewActivity.class.getName(), EventTests.next().getComponent().getClassName());
    }

    /**
     * A blank title keeps the create screen open and shows the title error toast. With a title,
     * the screen finishes, opens the new trip's detail and adds one row to the home list.
     */
    @Test
    public void createTripRefusesEmptyTitleThenOpensDetail() throws Exception {
        TestApp.signUpAndLogIn("anna", "secret1");
        PersonalEventActivity home = EventTests.openHome();
        EventTests.tap(PersonalEventView.getInstance().getView().findViewById(R.id.ll_add_event));
        Intent create = EventTests.next();
        assertEquals(EventCreateActivity.class.getName(), create.getComponent().getClassName());
        EventCreateActivity screen = Robolectric.buildActivity(EventCreateActivity.class, create).setup().get();
        EventTests.tap(screen.findViewById(R.id.ll_complete));
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.error_event_title), ShadowToast.getTextOfLatestToast());
        ((EditTextWithIcon) screen.findViewById(R.id.edt_title)).setText("Rome");
        EventTests.tap(screen.findViewById(R.id.ll_complete));
        assertTrue(screen.isFinishing());
        Intent detail = EventTests.next();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        CustomRecyclerView list = PersonalEventView.getInstance().getView().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
