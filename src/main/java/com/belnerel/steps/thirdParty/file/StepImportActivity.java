/*
 * Loads the event named by the "event_id" extra and lists its current steps, grouped under section
 * header rows. In copy mode each tap toggles a step; otherwise only the last tapped step stays
 * checked. The title's complete button calls completeImport. Outside copy mode, completeImport
 * shows a success toast, finishes FileOpenerActivity through its static instance, opens the
 * personal event screen and finishes this activity. If the id is missing or zero, or loading
 * fails, onCreate finishes before setupList, so setupList can rely on event being non-null.
 */
package com.belnerel.steps.thirdParty.file;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.StepCheckListViewAdapter;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is responsible for populate steps under one event.
 * 
 */
@Deprecated
public class StepImportActivity extends BaseFragmentActivity {

	@InjectView(R.id.list_view) PinnedSectionZoomListView listView;
	private StepCheckListViewAdapter adapter;

	private boolean copyMode = false;
	/**
	 * Stays -1 until the first tap in single-select mode; after that it holds the row to uncheck
	 * when another row is picked.
	 */
	private int lastClickedPosition = -1;
	private List<Step> steps = new ArrayList<Step>();
	
	private Event event = null;
	
	private void setupList() {
		
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_title);
		titleFragment.setTitle(getString(R.string.choose_step));
		titleFragment.setBackIcon(StepIcon.LEFT);
		
		final StepImportActivity activity = this;
		titleFragment
				.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {

					@Override
					public void onComplete() {
						completeImport(activity);
					}
				});
		
		adapter = new StepCheckListViewAdapter(this, R.layout.item_step_list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Section header rows cannot be selected
				if(((PinedSection)adapter.getAdapter().getItem(position)).type==1) {
					return;
				}
				
				// Copy mode lets several steps be checked at once, so each tap flips only the
				// tapped row.
				if(copyMode) {
					if(StepImportActivity.this.adapter.isChecked(position)) {
						StepImportActivity.this.adapter.setItemChecked(listView, position, false);
					} else {
						StepImportActivity.this.adapter.setItemChecked(listView, position, true);
					}
				} else {
					// Single-select mode checks the new row, then unchecks the previous one, and
					// remembers the new position for the next tap.
					StepImportActivity.this.adapter.setItemChecked(listView, position, true);
					StepImportActivity.this.adapter.setItemChecked(listView, lastClickedPosition, false);
					lastClickedPosition = position;
				}
			}
		});
		
		// Steps are passed through StepService's default arrangement together with the adapter
		// before they are added; a null or empty list leaves only an empty list view.
		steps = event.currentSteps();
		if(steps!=null && steps.size()>0) {
			for (Step step : StepService.getInstance().arrangeStepsDefault(steps, adapter)) {
				adapter.addStep(step);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_import);
		
		ButterKnife.inject(this);
		
		if(getIntent()!=null) {
			// A default of 0 doubles as "no id given", so an event with id 0 could never be loaded
			// here.
			long eventId = getIntent().getLongExtra("event_id", 0L);
			copyMode = getIntent().getBooleanExtra("copy", false);
			
			if(eventId!=0) {
				event = Model.load(Event.class, eventId);
			}
		}
		
		if(event==null) {
			ToastUtil.showShort(this, R.string.error_event_lose);
			finish();
			return;
		}
		
		setupList();
	}

	
	private void completeImport(Context context) {
		// In copy mode the complete button does nothing in this method.
		if(!copyMode) {
			ToastUtil.showShort(context, R.string.file_import_success);
			// The chooser screen may already be gone, in which case getInstance returns null and
			// there is nothing to finish.
			if(FileOpenerActivity.getInstance()!=null)
				FileOpenerActivity.getInstance().finish();
			UIHelper.getInstance().startPersonalEvent(context);
			finish();
		}
	}
}
