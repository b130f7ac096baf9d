/*
 * Lays out a screen that lists the user's events and passes each tap to a subclass. onCreate sets
 * the layout and binds listView. It then calls the loadWindowAnimations hook, and only after that
 * setupViews, so a subclass can read its intent and set fields before the list is built.
 * setupViews configures the title, attaches an EventImportAdapter, fills it through loadEvents and
 * routes item clicks to onEventItemClicked. Both hooks do nothing here.
 */
package com.belnerel.steps.activity.extra;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventImportAdapter;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;

import java.util.List;

/**
 * Base activity for choosing an event
 */
public class BaseEventChooseActivity extends BaseFragmentActivity {

    /**
     * Bound by ButterKnife.inject in onCreate and null until then, so setupViews must run after
     * injection.
     */
    @InjectView(R.id.list_view)
    protected ListView listView;

    /**
     * Hook run before the views are set up
     */
    protected void loadWindowAnimations() {

    }

    /**
     * Hook to Handle List Item click
     */
    protected void onEventItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Setup views
     */
    protected void setupViews() {

        //title fragment
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.choose_event));
        titleFragment.hideCompleteButton();

        // Adapt for event adapter
        final EventImportAdapter adapter = new EventImportAdapter(this, R.layout.item_event_import_list);
        listView.setAdapter(adapter);

        // Load Event Data
        loadEvents(adapter);

        // item listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEventItemClicked(parent, view, position, id);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_file);
        ButterKnife.inject(this);
        loadWindowAnimations();
        setupViews();

    }

    /**
     * Load event only
     */
    protected void loadEvents(EventImportAdapter adapter) {

        List<Event> events = EventService.getInstance().getUserEvents();
        // Clearing first means a repeated call replaces the rows instead of appending duplicates.
        // A null result from the service leaves the list empty.
        adapter.clear();
        if (events != null) {
            for (Event event : events) {
                adapter.add(event);
            }
        }
    }

}
