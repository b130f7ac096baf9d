/*
 * Helpers that drive Robolectric screens for the step tests. trip() signs a user in, creates an
 * event, runs the currency import and opens the event's detail screen. open() records every
 * ActivityController in OPEN so that closeAll(), called from each test class's @After, destroys
 * the screens newest first. next() consumes the intent an action just started and opens that
 * screen. tap, pickTime, chooseInSheet and search imitate user input and then call TestApp.idle().
 * Fields and views are found by a recursive depth-first walk of the view tree.
 */
package com.belnerel.steps.step;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.custom.asyncTask.ImportCurrencyTask;
import com.belnerel.steps.model.local.*;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared moves of the step tests: a trip on its detail screen, taps, fields, pickers. */
final class Screens {
    /**
     * Static, so it lives across tests in the same JVM; it is emptied only by closeAll(), which is
     * why every test class must call closeAll() after each test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Signs in, makes a trip and opens its detail screen. */
    static EventDetailActivity trip(String user) throws Exception {
        TestApp.signUpAndLogIn(user, "secret1");
        Event event = EventService.getInstance().createEvent(RuntimeEnvironment.getApplication(), "Trip");
        new ImportCurrencyTask(RuntimeEnvironment.getApplication()).execute();
        TestApp.idle();
        // drops the screens the login started
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The event id travels as the "event_id" extra, which event() reads back later from the
        // same screen.
        return open(EventDetailActivity.class, new Intent().putExtra("event_id", event.getId()));
    }

    /** The trip shown by a detail screen, read again from the database. */
    static Event event(Activity detail) {
        // Reloads by the id in the screen's intent, falling back to 0 when the extra is missing.
        // Assertions therefore see what was stored, not an in-memory copy.
        return Event.load(Event.class, detail.getIntent().getLongExtra("event_id", 0));
    }

    /** A saved train step on 12 March 2027 (UTC hours); its zone name is not in the table. */
    static Step train(Activity detail, String no, int depHour, int arrHour) {
        // The times come from at(12, hour). For example, train(detail, "G1", 8, 12) runs from
        // 2027-03-12 08:00 to 12:00 UTC. The train is saved before the step that points to it.
        StepTrain train = new StepTrain().setTrainNo(no).setDepartureTime(at(12, depHour)).setArrivalTime(at(12, arrHour));
        train.saveWithTime();
        Step step = new Step().setStepTrain(train).setStartTimeZoneName("Mars/Olympus");
        // The returned step's id is the key that rowOf and the long-press helpers look up.
        return StepService.getInstance().saveStepWithAlarm(detail, event(detail), step);
    }

    /**
     * Check-in is at 15:00 UTC on inDay and check-out at 11:00 UTC on outDay, so hotel(detail,
     * "Grand", 12, 14) spans 12 to 14 March 2027. No zone name is set on the step.
     */
    static Step hotel(Activity detail, String name, int inDay, int outDay) {
        StepHotel hotel = new StepHotel().setName(name).setCheckInTime(at(inDay, 15)).setCheckOutTime(at(outDay, 11));
        hotel.saveWithTime();
        return StepService.getInstance().saveStepWithAlarm(detail, event(detail), new Step().setStepHotel(hotel));
    }

    /**
     * Calendar months are 0-based, so month 2 is March. clear() zeroes seconds and milliseconds,
     * so two calls with the same arguments give equal Dates, which the Date assertEquals checks
     * rely on. For example, at(11, 8) is 2027-03-11 08:00 UTC.
     */
    static Date at(int day, int hour) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2027, 2, day, hour, 0);
        return c.getTime();
    }

    /** The position in a list of the row holding this step (PinedSection), event title or item. */
    static int rowOf(ListView list, Object wanted) {
        // Each adapter item is reduced to a comparable key: a PinedSection becomes its step's id
        // (null for a section without a step, so it never matches), and an Event becomes its
        // title. wanted must therefore be a Long id, a title String or the item itself. The first
        // match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof PinedSection) row = ((PinedSection) row).step == null ? null : ((PinedSection) row).step.getId();
            if (row instanceof Event) row = ((Event) row).getTitle();
            if (wanted.equals(row)) return i;
        }
        throw new AssertionError("no row " + wanted);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so a second call sees the next
     * one. If nothing was started, the intent is null and the getComponent call throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = open(cls, intent);
        TestApp.idle();
        return a;
    }

    /** Starts a screen; closeAll destroys it, so no screen's static instance outlives its test. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume, so it is visible when
        // returned. Registering the controller first makes sure closeAll destroys it even if setup
        // throws.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        OPEN.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        // Walks backwards so that screens opened from another screen are destroyed before the
        // screen that opened them.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).destroy();
        }
        OPEN.clear();
    }

    /** Taps a view once the tap guards' interval has passed. */
    static void tap(View v) {
        // Advances the main looper's clock by one second, running anything that falls due.
        // Back-to-back taps in a test are therefore never closer together than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        TestApp.idle();
    }

    static void complete(FragmentActivity a) {
        // Needs a FragmentActivity whose title fragment (R.id.fragment_title) holds an ll_complete
        // view; otherwise this line throws a NullPointerException.
        tap(a.getSupportFragmentManager().findFragmentById(R.id.fragment_title).getView().findViewById(R.id.ll_complete));
    }

    /** The n-th text field (0-based) with this hint on the screen. */
    static EditText field(Activity a, int hint, int n) {
        // Compares the resolved hint text; String.valueOf turns a missing hint into "null", so it
        // never matches a real string. Fields are collected in depth-first order, so n counts in
        // layout order. For example, the hotel editor's two R.string.time fields are check-in at 0
        // and check-out at 1.
        List<EditText> found = new ArrayList<>();
        for (EditText e : all(a.findViewById(android.R.id.content), EditText.class)) {
            if (a.getString(hint).equals(String.valueOf(e.getHint()))) found.add(e);
        }
        return found.get(n);
    }

    static EditText field(Activity a, int hint) {
        return field(a, hint, 0);
    }

    /**
     * Pre-order, depth-first, and v itself is included when it matches.
     */
    static <V extends View> List<V> all(View v, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), cls));
        }
        return out;
    }

    static <V extends View> V find(View v, Class<V> cls) {
        // An IndexOutOfBoundsException means no view of that class exists under v.
        return all(v, cls).get(0);
    }

    /** Taps a time field (or button), picks a date and time (month 0-based) and confirms. */
    static void pickTime(FragmentActivity a, View trigger, int y, int m, int d, int h) {
        // The tap must show the picker fragment tagged "SUBLIME_PICKER". The minute is always set
        // to 0, so pickTime(a, f, 2027, 2, 10, 13) picks 10 March 2027 at 13:00.
        tap(trigger);
        ViewGroup picker = (ViewGroup) a.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER").getView();
        find(picker, DatePicker.class).updateDate(y, m, d);
        find(picker, TimePicker.class).setCurrentHour(h);
        find(picker, TimePicker.class).setCurrentMinute(0);
        okPicker(picker);
    }

    static void okPicker(ViewGroup picker) {
        ((ViewGroup) picker.getChildAt(picker.getChildCount() - 1)).getChildAt(2).performClick();
        TestApp.idle();
    }

    static void chooseInSheet(int position) {
        // Clicks a row of the first ListView in the latest dialog, with no row view and with the
        // position also used as the id.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
        TestApp.idle();
    }

    /** Opens the search screen a tap started for a result, types text, returns what it gives. */
    static void search(FragmentActivity from, View trigger, String text, boolean takeFirstRow) {
        tap(trigger);
        // The tap must have started an activity for a result. That intent is reused unchanged when
        // the result is handed back.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity search = open(classOf(intent), intent);
        find(search.findViewById(R.id.edit_text_with_delete), EditText.class).setText(text);
        TestApp.idle();
        ListView list = find(search.findViewById(android.R.id.content), ListView.class);
        // With takeFirstRow, exactly one data row must match and the first row after the headers
        // is chosen. Otherwise tv_search_name is tapped, which hands back the typed text itself
        // (the tests see "Nowhere Field" come back unchanged).
        if (takeFirstRow) {
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
        } else {
            tap(search.findViewById(R.id.tv_search_name));
        }
        // Delivers the search screen's result code and data to the calling screen, as a real
        // return from the search would.
        shadowOf(from).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestApp.idle();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        // Turns the started intent's component name into a class that open() can build. A missing
        // class becomes an IllegalStateException.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
