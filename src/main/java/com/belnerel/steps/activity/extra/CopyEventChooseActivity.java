/*
 * Lets the user pick a source event whose steps will be copied into the target event named by the
 * target_event_id extra. The hook run before setupViews stores this activity in a static slot and
 * reads the target id. A tap opens CopyStepChooseActivity with the chosen event's id and that
 * target id, and that screen later uses getInstance to close this one.
 */
package com.belnerel.steps.activity.extra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventImportAdapter;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.marshalchen.common.ui.ToastUtil;

import java.util.List;

/**
 * Copy Event chooser Activity
 */
public class CopyEventChooseActivity extends BaseEventChooseActivity {

    private long targetEventId;

    private static CopyEventChooseActivity instance;

    public static CopyEventChooseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the slot still points at this object, so a newer instance registered
        // in the meantime keeps its slot.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Load all events
     */
    @Override
    protected void loadEvents(EventImportAdapter adapter) {

        List<Event> events = EventService.getInstance().getUserEvents();
        adapter.clear();
        if (events != null) {
            for (Event event : events) {
                adapter.add(event);
            }
        }
    }

    /**
     * Get target's event id
     */
    @Override
    public void loadWindowAnimations() {
        instance = this;
        if (getIntent() != null) {
            targetEventId = getIntent().getLongExtra("target_event_id", 0);
        }

        // finish() does not end onCreate, so setupViews still runs after this toast.
        if (targetEventId == 0) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
        }
    }

    /**
     * Link to Step Choose Activity
     */
    @Override
    protected void onEventItemClicked(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, CopyStepChooseActivity.class);
        intent.putExtra("event_id", ((Event) parent.getAdapter().getItem(position)).getId());
        intent.putExtra("target_event_id", targetEventId);
        startActivity(intent);
    }
}
