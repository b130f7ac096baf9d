/*
 * Shows the current user's events in a list and, when one is tapped, starts StepImportActivity
 * with that event's id and the copy flag this activity received. A static instance is set in
 * onCreate and cleared in onDestroy, so StepImportActivity can finish this screen once an import
 * completes. onCreate must set the layout and inject views before populateEvents runs, because
 * populateEvents uses listView and the title fragment from that layout.
 */
package com.belnerel.steps.thirdParty.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
 * Lets the user choose an event, then opens {@link StepImportActivity} for it.
 * 
 */
@Deprecated
public class FileOpenerActivity extends BaseFragmentActivity {

	private static FileOpenerActivity instance;

	@InjectView(R.id.list_view) ListView listView;
	
	private boolean copyMode = false;
	
	public static FileOpenerActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static reference, so it is cleared only
		// while it still points to this activity.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	private void populateEvents() {
		
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_title);
		titleFragment.setTitle(getString(R.string.choose_event));
		titleFragment.hideCompleteButton();
		
		final ArrayAdapter<Event> adapter = new EventImportAdapter(this, R.layout.item_event_import_list);
		listView.setAdapter(adapter);
		
		// A null list leaves the adapter empty, because clear() has already run.
		List<Event> events = EventService.getInstance().getUserEvents();
		adapter.clear();
		if (events!=null) {
			for (Event event : events) {
				adapter.add(event);
			}
		}
		
		final FileOpenerActivity activity = this;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				Intent intent = new Intent(activity, StepImportActivity.class);
				// The keys "event_id" and "copy" must match the ones StepImportActivity reads from
				// its intent.
				intent.putExtra("event_id", ((Event) parent.getAdapter().getItem(position)).getId());
				intent.putExtra("copy", copyMode);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_file);
		
		instance = this;
		
		ButterKnife.inject(this);
		
		// When the extra is absent, copyMode stays false, which means single-step selection on the
		// next screen.
		if(getIntent()!=null) 
			copyMode = getIntent().getBooleanExtra("copy", false);
		
		populateEvents();
	}

}
