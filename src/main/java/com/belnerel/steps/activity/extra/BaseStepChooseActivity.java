/*
 * Shows the current steps of one event as a checkable, sectioned list, and leaves the meaning of
 * taps and of the title's complete button to subclasses. onCreate binds the views, loads the Event
 * whose id arrives in the event_id extra, and only then calls setupViews. setupViews builds the
 * title, adapter, empty view and click handling, and fills the list from event.currentSteps().
 * Subclasses override onStepItemClicked and onCompleteClicked and share the adapter,
 * selectedPosition and event fields.
 */
package com.belnerel.steps.activity.extra;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.StepCheckListViewAdapter;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.kanak.emptylayout.EmptyLayout;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Common Step Choose Activity
 */
public class BaseStepChooseActivity extends BaseSwipeBackFragmentActivity {

    @InjectView(R.id.list_view)
    PinnedSectionZoomListView listView;

    protected StepCheckListViewAdapter adapter;

    /**
     * Index of the single selected row, for subclasses that keep one; -1 means nothing is selected
     * yet.
     */
    protected int selectedPosition = -1;

    private EmptyLayout emptyLayout;

    private List<Step> steps = new ArrayList<Step>();

    /**
     * Stays null when the extra is missing or 0, or when loading finds nothing, and onCreate then
     * closes the screen before setupViews runs.
     */
    protected Event event = null;

    /**
     * Hook for handling Step Selection Listener
     */
    protected void onStepItemClicked(int position, StepCheckListViewAdapter adapter, PinnedSectionZoomListView listView) {

    }

    /**
     * Hook for handling complete clicked. Does nothing by default
     */
    protected void onCompleteClicked(Context context) {


    }

    /**
     * Setup views
     */
    private void setupViews() {

        // title fragment
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.choose_step));
        titleFragment.setBackIcon(StepIcon.LEFT);
        // The listener is an anonymous inner class, so the activity is captured here to be passed
        // as the Context argument.
        final Context self = this;
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                onCompleteClicked(self);
            }
        });

        // step list view adapter
        adapter = new StepCheckListViewAdapter(this, R.layout.item_step_list);
        listView.setAdapter(adapter);

        // Empty layout for no step existed
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewRes(R.layout.viewstub_step_list_empty_view);

        // Step Item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PinedSection item = (PinedSection) parent.getAdapter().getItem(position);

                // Items of type 1 are not selectable
                if (item.type == 1) {

                    return;
                }

                // Only rows whose section type is not 1 reach the hook, together with the same
                // adapter and list view this activity holds.
                onStepItemClicked(position, adapter, listView);

            }
        });

        // Load step arranged
        steps = event.currentSteps();
        // A null or empty list shows the empty layout instead of rows. Otherwise StepService
        // orders the steps, and they are added to the adapter in the returned order.
        if (steps != null && steps.size() > 0) {

            List<Step> itemList = StepService.getInstance().arrangeSteps(steps, adapter, true);
            for (Step item : itemList) {

                adapter.addStep(item);
            }

        } else {
            // Show default empty view
            emptyLayout.showEmpty();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_import);
        ButterKnife.inject(this);

        if (getIntent() != null) {
            long eventId = getIntent().getLongExtra("event_id", 0);
            // An id of 0, which is also the default when the extra is absent, counts as no event.
            if (eventId != 0) {
                event = Model.load(Event.class, eventId);
            }
        }

        // setupViews dereferences event, so the screen is closed here and returns early rather
        // than building views without one.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
            return;
        }

        setupViews();
    }

}
