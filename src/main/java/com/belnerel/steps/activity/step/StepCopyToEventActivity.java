/*
 * Copies one step into an event the user picks from a list. The step comes from the intent: by
 * database id when one is given, or else as a serialized object. The list is filled with the
 * user's events, and a row tap toggles its selection. The title bar's complete button runs the
 * copy for the selected event and closes the screen.
 */
package com.belnerel.steps.activity.step;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.extra.BaseEventChooseActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;
import com.marshalchen.common.ui.ToastUtil;

import java.util.List;

public class StepCopyToEventActivity extends BaseEventChooseActivity {
    private StepCopyToEventAdapter adapter;
    private Step step;

    private void submitCopy() {
        Event event = adapter.getSelectedItem();

        // With nothing selected, the screen stays open and only warns, so the user can pick an
        // event and retry.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_check_empty);
        } else {
            StepService.getInstance().copyStep(step, event, "Current");
            ToastUtil.showShort(this, R.string.copy_success);
            finish();
        }
    }

    @Override
    protected void loadWindowAnimations() {

        if (getIntent() != null) {
            // An id of 0 means the extra is absent, since 0 is the default; the serialized step is
            // used instead.
            long stepId = getIntent().getLongExtra("step_id", 0);
            if (stepId != 0) {
                step = Model.load(Step.class, stepId);
            } else {
                step = (Step) getIntent().getSerializableExtra("step");
            }
            // Either source can yield null; the screen then warns and finishes.
            if (step == null) {
                ToastUtil.showShort(this, R.string.error_step_lose);
                finish();
            }
        }
    }

    @Override
    protected void setupViews() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.copy_to_event));
        titleFragment.setCompleteText(getResources().getString(R.string.copy_text));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                submitCopy();
            }
        });

        adapter = new StepCopyToEventAdapter(this, R.layout.item_event_import_list);
        // The adapter is attached before it is filled, so the adds that follow update the list
        // through the adapter.
        listView.setAdapter(adapter);
        fillAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(listView, position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.copy_to_event));

    }

    /**
     * Fills the adapter with the events a step can be copied to.
     *
     * @param eventAdapter
     */
    private void fillAdapter(StepCopyToEventAdapter eventAdapter) {
        List<Event> userEvents = EventService.getInstance().getUserEvents();

        // Clearing first keeps repeated fills from listing an event twice. A null event list
        // leaves the adapter empty.
        eventAdapter.clear();
        if (userEvents != null) {
            for (Event event : userEvents) {
                eventAdapter.add(event);
            }
        }
    }

}
