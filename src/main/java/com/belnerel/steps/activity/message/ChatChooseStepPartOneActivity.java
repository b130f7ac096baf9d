/*
 * First stage of choosing a step to send: it lists the user's events and, on a tap, opens
 * ChatChooseStepPartTwoActivity for that event's id with request code 1. When that screen returns
 * a step, the step is passed on unchanged as the "step" result and this screen finishes. This way
 * the step reaches ChatActivity through this screen's own result.
 */
package com.belnerel.steps.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.activity.event.EventImportAdapter;
import com.belnerel.steps.activity.extra.BaseEventChooseActivity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.EventService;

import java.util.List;

public class ChatChooseStepPartOneActivity extends BaseEventChooseActivity {

    private static ChatChooseStepPartOneActivity instance;

    @Override
    public void loadWindowAnimations() {
        // The static instance is set in this window animation hook. onDestroy clears it only while
        // it still points to this object, so an older screen that ends does not wipe a newer one.
        instance = this;

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void loadEvents(EventImportAdapter adapter) {
        List<Event> data = EventService.getInstance().getUserEvents();
        // The adapter is cleared before filling; a null list from EventService leaves it empty.
        adapter.clear();
        if (data != null) {
            for (Event event : data) {
                adapter.add(event);
            }
        }
    }

    @Override
    protected void onEventItemClicked(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ChatChooseStepPartTwoActivity.class);
        // The event is read from the list's adapter at the tapped position, and only its id goes
        // to the next screen.
        Event event = (Event) parent.getAdapter().getItem(position);
        intent.putExtra("event_id", event.getId());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                Step step = (Step) data.getSerializableExtra("step");
                if (step != null) {
                    Intent intent = new Intent();
                    intent.putExtra("step", step);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

}
