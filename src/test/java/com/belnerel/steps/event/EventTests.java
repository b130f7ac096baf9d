package com.belnerel.steps.event;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.nispok.snackbar.SnackbarManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the trip tests. */
final class EventTests {

    private EventTests() {
    }

    /** The next screen started, skipping permission requests (intents without a component). */
    static Intent next() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Opens the home screen as after a login, with the screens started so far drained. */
    static PersonalEventActivity openHome() {
        PersonalEventActivity home = Robolectric.buildActivity(PersonalEventActivity.class).setup().get();
        TestApp.idle();
        while (next() != null) {
        }
        return home;
    }

    /** The trip card at an adapter position of a trip list (tap or long press it). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.frame_layout);
    }

    /** Picks an item of the latest list dialog or action sheet. */
    static void pick(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        TestApp.idle();
    }

    /** Taps the confirm action of the snackbar on screen. */
    static void confirmSnackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps after the tap guard's interval, then lets the work settle. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        TestApp.idle();
    }
}
