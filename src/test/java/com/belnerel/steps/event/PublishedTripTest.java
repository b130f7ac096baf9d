/*
 * Robolectric tests play two users against one cloud store. In setUp the first user builds a
 * one-step trip, syncs it, publishes it and logs out, and the second user signs up. The tests then
 * reach that trip as the second user through the discover pages, search, favourites, a user's
 * published list and a destination card, and check counts on screens and adapters. Each new screen
 * is built through open from the intent the previous tap started, so screens are chained in the
 * order the user meets them. annaId and tripCloudId carry the first user's id and the trip's cloud
 * id past the logout.
 */
package com.belnerel.steps.event;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVObject;
import com.belnerel.steps.model.cloud.AVOSEvent;
import android.view.View;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.collection.MyCollectionActivity;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.event.PublishedEventListActivity;
import com.belnerel.steps.activity.event.comment.EventCommentListActivity;
import com.belnerel.steps.activity.event.discover.EventHotestView;
import com.belnerel.steps.activity.event.discover.EventLastestView;
import com.belnerel.steps.activity.event.discover.SearchEventActivity;
import com.belnerel.steps.activity.event.discover.EventViewerActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.service.EventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Anna publishes a trip; Bob discovers it, likes, favourites, comments and copies it. */
@RunWith(RobolectricTestRunner.class)
public class PublishedTripTest {

    /**
     * Read in setUp before the logout, because after the second sign-up the current user is the
     * second user.
     */
    private String annaId;
    private String tripCloudId;

    @Before
    public void setUp() throws Exception {
        TestApp.resetStatics();
        annaId = TestApp.signUpAndLogIn("anna", "secret1").getObjectId();
        Event trip = TripDetailTest.tripWithStep("Rome");
        ((BubuApplication) RuntimeEnvironment.getApplication()).startSync();
        TestApp.idle();
        EventDetailActivity detail = TripDetailTest.openDetail(trip);
        // The trip is reloaded from the local table so that publishEvent gets the row as the sync
        // left it, with its cloud id; it is reloaded again after publishing to read that id.
        EventService.getInstance().publishEvent(detail, Event.load(Event.class, trip.getId()));
        TestApp.idle();
        tripCloudId = Event.load(Event.class, trip.getId()).getCloudId();
        // Logs out and resets statics before the second sign-up, so no view or user cached for the
        // first user is carried into the tests.
        AVUser.logOut();
        TestApp.resetStatics();
        TestApp.signUpAndLogIn("bob", "secret2");
    }

    /**
     * Takes the next started intent, asserts that it targets the expected class, then builds and
     * sets up that activity from the intent and idles so its loading has run. The test fails if
     * the last tap started a different screen or, through the getComponent call, if it started
     * nothing.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        Intent next = EventTests.next();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestApp.idle();
        return screen;
    }

    @Test
    public void discoverViewLikeFavouriteCommentAndCopy() throws Exception {
        PersonalEventActivity home = EventTests.openHome();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        TestApp.idle();
        // Pager page 1 holds the latest-trips list; the test relies on the published Rome trip
        // being its last row.
        RecyclerView latest = (RecyclerView) EventLastestView.getInstance().getView().findViewById(R.id.list_view);
        int last = latest.getAdapter().getItemCount() - 1;
        EventTests.row(latest, last).performClick();
        EventViewerActivity viewer = open(EventViewerActivity.class);
        // The like counter reads as the likes label followed by the count in parentheses; one tap
        // turns (0) into (1). The collection tap that follows favourites this trip, and the
        // favourites screen counts it further down.
        assertEquals(viewer.getString(R.string.likes) + "(0)", ((TextView) viewer.findViewById(R.id.tv_likes)).getText().toString());

        EventTests.tap(viewer.findViewById(R.id.ll_likes));
        assertEquals(viewer.getString(R.string.likes) + "(1)", ((TextView) viewer.findViewById(R.id.tv_likes)).getText().toString());
        EventTests.tap(viewer.findViewById(R.id.ll_collection));

        EventTests.tap(viewer.findViewById(R.id.ll_comment));
        EventCommentListActivity comments = open(EventCommentListActivity.class);
        EditText input = (EditText) comments.findViewById(R.id.edit_text);
        // A comment made only of spaces is not sent and the list stays empty; a real comment adds
        // one row.
        input.setText("  ");
        EventTests.tap(comments.findViewById(R.id.toolbox_btn_send));
        SwipyListView list = (SwipyListView) comments.findViewById(R.id.swipy_list);
        assertEquals(0, list.getAdapter().getCount());
        input.setText("Lovely trip");
        EventTests.tap(comments.findViewById(R.id.toolbox_btn_send));
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the first comment turns the next message into a reply, which shows as a hint
        // naming the comment's author bob; sending it adds a second row.
        list.getListView().performItemClick(null, 0, 0);
        assertEquals(comments.getString(R.string.comment_to) + "bob", input.getHint().toString());
        input.setText("Thanks");
        EventTests.tap(comments.findViewById(R.id.toolbox_btn_send));
        assertEquals(2, list.getAdapter().getCount());
        // The viewer's comment counter, on the screen behind, counts both messages including the
        // reply.
        assertEquals(viewer.getString(R.string.comment) + "(2)", ((TextView) viewer.findViewById(R.id.tv_comment)).getText().toString());

        // Copy entry 1 plus the dialog's confirm button finish the viewer and open the copy's
        // detail. The copy takes the original's title with " (copy)" appended and is the first of
        // the second user's trips.
        EventTests.tap(viewer.findViewById(R.id.ll_copy_event));
        EventTests.pick(1);
        EventTests.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertTrue(viewer.isFinishing());
        assertEquals(EventDetailActivity.class.getName(), EventTests.next().getComponent().getClassName());
        assertEquals("Rome (copy)", EventService.getInstance().getUserEvents().get(0).getTitle());

        // A second like tap, now on the finished viewer, takes the count from (1) back to (0).
        EventTests.tap(viewer.findViewById(R.id.ll_likes));
        assertEquals(viewer.getString(R.string.likes) + "(0)", ((TextView) viewer.findViewById(R.id.tv_likes)).getText().toString());
        // The finished viewer goes away, so a favourite can open another.
        EventDetailActivity.loadWindowAnimations();

        // A second public trip is saved straight to the cloud and favourited through the
        // addFavorite cloud function, so the favourites screen shows two rows: this one and the
        // trip favourited from the viewer above.
        AVObject tokyo = new AVObject("Event");
        tokyo.put("title", "Tokyo");
        tokyo.put("isPublic", 1);
        tokyo.put("user", AVUser.getCurrentUser());
        tokyo.save();
        Map<String, Object> favourite = new HashMap<>();
        favourite.put("eventCloudId", tokyo.getObjectId());
        AVCloud.callFunction("addFavorite", favourite);
        MyCollectionActivity favourites = (MyCollectionActivity) Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestApp.idle();
        RecyclerView saved = (RecyclerView) favourites.findViewById(R.id.list_view);
        assertEquals(2, saved.getAdapter().getItemCount());
        // A long press followed by the snackbar confirmation removes the first favourite, which
        // leaves one row.
        EventTests.row(saved, 0).performLongClick();
        EventTests.confirmSnackbar();
        assertEquals(1, saved.getAdapter().getItemCount());
        // The row left after a removal opens its own trip.
        String left = ((NewEventListViewRecyclerAdapter) saved.getAdapter()).getItem(0).getCloudId();
        // The tapped row's event_id extra is a local id; loading that id must give the same cloud
        // id as the remaining row.
        EventTests.tap(EventTests.row(saved, 0));
        Intent opened = EventTests.next();
        assertEquals(EventViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(left, Event.load(Event.class, opened.getLongExtra("event_id", 0)).getCloudId());
    }

    /**
     * A Friend that carries only the first user's cloud id is enough for the published list, which
     * shows that user's single published trip.
     */
    @Test
    public void publishedTripsOfAUser() throws Exception {
        Friend anna = new Friend();
        anna.setCloudId(annaId);
        PublishedEventListActivity list = Robolectric.buildActivity(PublishedEventListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishedEventListActivity.class).putExtra("friend", anna)).setup().get();
        TestApp.idle();
        RecyclerView trips = (RecyclerView) list.findViewById(R.id.list_view);
        assertEquals(1, trips.getAdapter().getItemCount());
        Map<String, Object> comment = new HashMap<>();
        comment.put("eventCloudId", tripCloudId);
        comment.put("content", "Nice");
        // Eleven comments are added through the cloud function before the trip is opened. The
        // comment list then shows 10 rows while the viewer's counter shows 11, so the list's row
        // count and the trip's comment count differ.
        for (int i = 0; i < 11; i++) {
            AVCloud.callFunction("addCommentForEvent", comment);
        }
        EventTests.row(trips, 0).performClick();
        EventViewerActivity viewer = open(EventViewerActivity.class);
        EventTests.tap(viewer.findViewById(R.id.ll_comment));
        assertEquals(10, ((SwipyListView) open(EventCommentListActivity.class).findViewById(R.id.swipy_list)).getAdapter().getCount());
        assertEquals(viewer.getString(R.string.comment) + "(11)", ((TextView) viewer.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void searchHottestAndAMissingTrip() throws Exception {
        SearchEventActivity search = Robolectric.buildActivity(SearchEventActivity.class).setup().get();
        EditText words = (EditText) search.findViewById(R.id.edt_search);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.list_view);
        // A blank query only shows the no-content toast. An unmatched word gives no rows, and
        // lower-case "rome" still finds the trip titled "Rome", so this match does not depend on
        // letter case.
        words.setText(" ");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.msg_no_search_content), ShadowToast.getTextOfLatestToast());
        words.setText("Paris");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.idle();
        assertEquals(0, found.getAdapter().getItemCount());
        words.setText("rome");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.idle();
        assertEquals(1, found.getAdapter().getItemCount());
        EventTests.row(found, 0).performClick();
        assertEquals(EventViewerActivity.class.getName(), EventTests.next().getComponent().getClassName());
        // A new search that finds nothing leaves the list empty.
        words.setText("berlin");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.idle();
        assertEquals(0, found.getAdapter().getItemCount());

        // Page 1 of home also holds the hottest list, which has the one published trip.
        PersonalEventActivity home = EventTests.openHome();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        TestApp.idle();
        RecyclerView hottest = (RecyclerView) EventHotestView.getInstance().getView().findViewById(R.id.list_view);
        assertEquals(1, hottest.getAdapter().getItemCount());

        // An event_id that no saved trip has makes the viewer finish during setup and show the
        // error_event_lose toast.
        EventViewerActivity missing = Robolectric.buildActivity(EventViewerActivity.class,
                new Intent(home, EventViewerActivity.class).putExtra("event_id", 999L)).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(missing.getString(R.string.error_event_lose), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destinationsFromPublishedFlightsOpenSearch() throws Exception {
        // Builds the cloud rows for an airport in country code IT, a flight arriving there and a
        // step of the published trip that uses that flight; this makes the trip reachable from
        // that country's destination card.
        AVObject airport = new AVObject("Airport");
        airport.put("isoCountry", "IT");
        airport.put("city", "Rome");
        airport.save();
        AVObject flight = new AVObject("StepFlight");
        flight.put("arrivalAirport", airport);
        flight.save();
        AVObject step = new AVObject("Step");
        step.put("event", AVObject.createWithoutData(AVOSEvent.class, tripCloudId));
        step.put("stepFlight", flight);
        step.save();
        PersonalEventActivity home = EventTests.openHome();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        TestApp.idle();
        // After page 2 is shown, the international tab is opened. The card is found through a view
        // whose text contains "Italy", and the walk climbs parent views until it reaches the
        // fl_content container, which is the view that gets tapped.
        EventTests.tap(home.findViewById(R.id.layoutInternational));
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "Italy", View.FIND_VIEWS_WITH_TEXT);
        View card = found.get(0);
        while (card.getId() != R.id.fl_content) {
            card = (View) card.getParent();
        }
        EventTests.tap(card);
        Intent search = EventTests.next();
        assertEquals(SearchEventActivity.class.getName(), search.getComponent().getClassName());
        // The search keywords are the country's name in Simplified Chinese, as Locale gives it,
        // and not the English label found on the card.
        assertEquals(new Locale("", "IT").getDisplayCountry(Locale.SIMPLIFIED_CHINESE), search.getStringExtra("keywords"));
        // The search finds the trip by the destination's name, not by its title.
        SearchEventActivity trips = Robolectric.buildActivity(SearchEventActivity.class, search).setup().get();
        TestApp.idle();
        assertEquals(1, ((RecyclerView) trips.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }
}
